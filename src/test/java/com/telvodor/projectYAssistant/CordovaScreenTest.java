/*
 * Robolectric tests for the Cordova screen. Each test opens CordovaActivity, reaches its web view,
 * and calls the PdaMessage and ToastPlugin plugins directly through the plugin manager, the way
 * the page's exec bridge would. Replies are captured by Reply instead of going to JavaScript.
 * State that crosses screens, such as page info and the chosen app, is checked in MMKV, and
 * started intents are checked on the activity shadow.
 */
package com.telvodor.projectYAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.tencent.mmkv.MMKV;
import com.telvodor.projectYAssistant.plugins.pda.RnPDAPlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CordovaScreenTest {
    private CordovaActivity activity;
    private CordovaWebView appView;

    /** What the page's JavaScript callback receives. */
    private static class Reply extends CallbackContext {
        PluginResult result;

        Reply(CordovaWebView webView) {
            super("callback", webView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            result = pluginResult;
        }
    }

    @Before
    public void openCordovaScreen() {
        activity = Robolectric.setupActivity(CordovaActivity.class);
        // appView is a field of the Cordova base activity that this test cannot reach directly, so
        // it is read by reflection.
        appView = ReflectionHelpers.getField(activity, "appView");
    }

    /** Calls the plugin as cordova.exec(success, error, feature, action, args) does. */
    private Reply exec(String feature, String action, String args) throws Exception {
        Reply reply = new Reply(appView);
        CordovaPlugin plugin = appView.getPluginManager().getPlugin(feature);
        plugin.execute(action, new JSONArray(args), reply);
        return reply;
    }

    @Test
    public void loadsWebAppOfConfigXml() {
        // The web view's last loaded URL is the launch page that onCreate loaded.
        assertEquals("https://localhost/index.html", shadowOf((WebView) appView.getView()).getLastLoadedUrl());
        assertTrue(appView.getPluginManager().getPlugin("PdaMessage") instanceof cordova.plugin.pda.message.PdaMessage);
        assertTrue(appView.getPluginManager().getPlugin("ToastPlugin") instanceof org.apache.cordova.plugin.toast.ToastPlugin);
    }

    @Test
    public void shareSavesImageAndOpensShareSheet() throws Exception {
        // A base64 image data URL given as the share content.
        String png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
        JSONObject value = new JSONObject().put("content", png).put("title", "Share it").put("desc", "d");
        // The single argument is the command object serialized to a string, so the JSON is nested
        // inside a JSON array.
        exec("PdaMessage", "sendNativeMethod", new JSONArray().put(new JSONObject().put("cmd", "share").put("value", value).toString()).toString());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share it", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is written into the shared media store before sharing, so the stream URI is a
        // media-store image URI.
        assertTrue(image.toString().startsWith("content://media/external/images/media"));
    }

    @Test
    public void getRnValueAnswersOnceWhatRnSet() throws Exception {
        ((RnPDAPlugin) RnScreenTest.startRnScreen().getNativeModule("RnPDAPlugin"))
                .sendNativeMethod("{\"cmd\":\"cmd_set_rn_value\",\"value\":{\"key\":\"scan\",\"value\":\"42\"}}");
        // The escaped text decodes to an array holding one string, whose value is the command
        // object asking for key "scan".
        String args = "[\"{\\\"cmd\\\":\\\"cmd_get_rn_value\\\",\\\"value\\\":\\\"scan\\\"}\"]";
        // The first read returns "42". The second returns an empty string, so each value set from
        // the React Native side can be read once.
        assertEquals("{\"scan\":\"42\"}", exec("PdaMessage", "sendNativeMethod", args).result.getMessage());
        assertEquals("{\"scan\":\"\"}", exec("PdaMessage", "sendNativeMethod", args).result.getMessage());
    }

    @Test
    public void routeCommandsOpenRnScreenAndStorePageInfo() throws Exception {
        // push starts the React Native screen by intent action, stores the value object as page
        // init info and keeps this screen open.
        exec("PdaMessage", "sendNativeMethod", "[\"{\\\"cmd\\\":\\\"push\\\",\\\"value\\\":{\\\"path\\\":\\\"Scan\\\"}}\"]");
        assertEquals("com.telvodor.projectYAssistant.RnActivity", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("{\"path\":\"Scan\"}", MMKV.defaultMMKV().getString("rn_page_init_info", ""));
        assertFalse(activity.isFinishing());

        // pop neither starts anything nor finishes the screen.
        exec("PdaMessage", "sendNativeMethod", "[\"{\\\"cmd\\\":\\\"pop\\\"}\"]");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        exec("PdaMessage", "sendNativeMethod", "[\"{\\\"cmd\\\":\\\"replace\\\",\\\"value\\\":{\\\"path\\\":\\\"Home\\\"}}\"]");
        assertTrue(activity.isFinishing());
        // The default passed in is "app", so this passes whether initApp is "app" or was never
        // written.
        assertEquals("app", MMKV.defaultMMKV().getString("initApp", "app"));

        // The previous screen has finished, so a fresh one is opened for the next command.
        openCordovaScreen();
        exec("PdaMessage", "sendNativeMethod", "[\"{\\\"cmd\\\":\\\"pda\\\",\\\"value\\\":{\\\"path\\\":\\\"Home\\\"}}\"]");
        assertEquals("com.telvodor.projectYAssistant.RnActivity", shadowOf(activity).getNextStartedActivity().getAction());
        // The pda command records "pda" as the app to start, opens the React Native screen and
        // finishes this one.
        assertEquals("pda", MMKV.defaultMMKV().getString("initApp", "app"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getPageInitInfoAnswersStoredJsonOrEmpty() throws Exception {
        // With nothing stored, pageInfo is the string "{}", not a nested object.
        assertEquals("{\"pageInfo\":\"{}\"}", exec("PdaMessage", "getPageInitInfo", "[]").result.getMessage());
        MMKV.defaultMMKV().putString("rn_page_init_info", "{\"path\":\"Home\"}");
        // The stored JSON comes back as a string value inside pageInfo, so the expected text is
        // built with JSONObject to get the same escaping.
        assertEquals(new JSONObject().put("pageInfo", "{\"path\":\"Home\"}").toString(),
                exec("PdaMessage", "getPageInitInfo", "[]").result.getMessage());
    }

    @Test
    public void goLoginClearsSessionAndOpensLogin() throws Exception {
        MMKV.defaultMMKV().putString("rn_page_init_info", "{\"path\":\"Home\"}");
        CookieManager.getInstance().setCookie("https://localhost", "sid=1");
        exec("PdaMessage", "goLogin", "[]");
        // The default here is "{}" as well, so the check passes whether the key is removed or
        // reset to "{}".
        assertEquals("{}", MMKV.defaultMMKV().getString("rn_page_init_info", "{}"));
        assertNull(CookieManager.getInstance().getCookie("https://localhost"));
        assertEquals(NativeWebviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // goLogin also closes the Cordova screen after opening the login screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toastShowsTextOrRefusesEmpty() throws Exception {
        Reply shown = exec("ToastPlugin", "show", "[\"Saved\"]");
        // getStatus returns an int, so the status is compared through its ordinal.
        assertEquals(PluginResult.Status.OK.ordinal(), shown.result.getStatus());
        assertEquals("Toast shown", shown.result.getStrMessage());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        Reply refused = exec("ToastPlugin", "show", "[\"\"]");
        assertEquals(PluginResult.Status.ERROR.ordinal(), refused.result.getStatus());
        assertEquals("Message cannot be empty", refused.result.getStrMessage());
        // Still one toast: the empty message was refused without showing anything.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
