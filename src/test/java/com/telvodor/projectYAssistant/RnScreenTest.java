package com.telvodor.projectYAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.tencent.mmkv.MMKV;
import com.telvodor.projectYAssistant.plugins.pda.RnPDAPlugin;
import com.telvodor.projectYAssistant.plugins.pda.TTSUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RnScreenTest {
    private RnActivity activity;
    private ReactContext reactContext;
    private RnPDAPlugin plugin;

    /** Starts RnActivity and answers the React context its host built, as JavaScript reaches it. */
    static ReactContext startRnScreen() {
        Robolectric.setupActivity(RnActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    @Before
    public void openRnScreen() {
        reactContext = startRnScreen();
        activity = (RnActivity) reactContext.getCurrentActivity();
        plugin = (RnPDAPlugin) reactContext.getNativeModule("RnPDAPlugin");
    }

    private static String answer(java.util.function.Consumer<com.facebook.react.bridge.Callback> call) {
        List<Object> answers = new ArrayList<>();
        call.accept(args -> answers.add(args[0]));
        return (String) answers.get(0);
    }

    @Test
    public void startsComponentWithModuleAndForgetsDestroyedScreen() {
        assertEquals(List.of("projectYAssistant"), reactContext.getRunningApplications());
        assertNotNull(plugin);
        assertTrue(activity instanceof RnActivity);
        Robolectric.buildActivity(RnActivity.class).setup().destroy();
        assertEquals(List.of(activity), ReflectionHelpers.getField(((ReactApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager(), "listeners"));
    }

    @Test
    public void getTokenAnswersLoginToken() {
        assertEquals("", answer(plugin::getToken));
        NativeWebviewActivity login = Robolectric.setupActivity(NativeWebviewActivity.class);
        ((NativeJavaScriptInterface) shadowOf((android.webkit.WebView) login.findViewById(R.id.webview))
                .getJavascriptInterface("NativeInterface")).routeToRn("tok");
        assertEquals("tok", answer(plugin::getToken));
    }

    @Test
    public void getPageInitInfoAnswersStoredOrEmpty() {
        assertEquals("{}", answer(plugin::getPageInitInfo));
        MMKV.defaultMMKV().putString("rn_page_init_info", "{\"path\":\"Home\"}");
        assertEquals("{\"path\":\"Home\"}", answer(plugin::getPageInitInfo));
    }

    @Test
    public void toastUsesCustomLayout() {
        plugin.sendNativeMethod("{\"cmd\":\"CMD_TOAST\",\"value\":{\"msg\":\"Done\"}}");
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_text);
        assertEquals("Done", text.getText().toString());
    }

    @Test
    public void navigationCommands() {
        plugin.sendNativeMethod("{\"cmd\":\"CMD_GO_APP_WEB\"}");
        assertEquals(CordovaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("app", MMKV.defaultMMKV().getString("initApp", ""));
        plugin.sendNativeMethod("{\"cmd\":\"CMD_VOICE\"}");
        assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        plugin.sendNativeMethod("{\"cmd\":\"CMD_TTS\"}");
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        plugin.sendNativeMethod("{\"cmd\":\"CMD_SYS_HOME\"}");
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        plugin.sendNativeMethod("{\"cmd\":\"route_pop\"}");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Data from Current Activity", shadowOf(activity).getResultIntent().getStringExtra("return_key_string"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goLoginOpensLoginAndCloses() {
        plugin.sendNativeMethod("{\"cmd\":\"CMD_GO_LOGIN\"}");
        assertEquals(NativeWebviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishNativeActivityCloses() {
        plugin.sendNativeMethod("{\"cmd\":\"cmd_finish_native_activity\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sidChangesCrashReportSid() {
        plugin.sendNativeMethod("{\"cmd\":\"CMD_SID\",\"value\":{\"sid\":\"7\"}}");
        assertEquals("7", RnPDAPlugin.SID);
    }

    @Test
    public void speechQueuesOrFlushesAtRate() {
        TextToSpeech tts = TTSUtils.getInstance().getmSpeech();
        ShadowTextToSpeech speech = shadowOf(tts);
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        plugin.sendNativeMethod("{\"cmd\":\"tts_speak\",\"value\":{\"text\":\"one\",\"speechRate\":1.5}}");
        assertEquals("one", speech.getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_ADD, speech.getQueueMode());
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));

        plugin.sendNativeMethod("{\"cmd\":\"tts_speak_flush\",\"value\":{\"text\":\"two\",\"speechRate\":0.5}}");
        assertEquals("two", speech.getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, speech.getQueueMode());
        assertEquals(50, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
    }

    private List<Object[]> scan(Intent intent) throws InterruptedException {
        Thread.sleep(250); // sendDataToRN passes at most one scan each 200 ms
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return reactContext.getJsModuleCalls();
    }

    @Test
    public void scannerBroadcastsReachJavaScript() throws Exception {
        plugin.sendNativeMethod("{\"cmd\":\"PDA_TYPE_SETTING\",\"value\":{}}");

        List<Object[]> events = scan(new Intent("android.intent.action.SCANRESULT").putExtra("value", "\tABC123\n"));
        assertEquals(1, events.size());
        assertEquals("pdaCodeDataFromNative", events.get(0)[0]);
        assertEquals("ABC123", events.get(0)[1]);

        events = scan(new Intent("scan.rcv.message").putExtra("barocode", "\r\nXY\u00019\r\n".getBytes()));
        assertEquals("XY9", events.get(1)[1]);

        events = scan(new Intent("android.intent.action.SCANRESULT"));
        assertEquals(2, events.size());
        assertEquals("条码解析失败，请检查pda解析配置", ShadowToast.getTextOfLatestToast());

        plugin.sendNativeMethod("{\"cmd\":\"CMD_UNREGIST_PDA\"}");
        events = scan(new Intent("android.intent.action.SCANRESULT").putExtra("value", "ABC124"));
        assertEquals(2, events.size());
    }
}
