/*
 * Robolectric tests for the native login screen, NativeWebviewActivity. They check that opening it
 * resets stored page info and configures and loads its web view. Once loading finishes, a cover
 * view hides after a delay. Back navigation walks web history first. The "NativeInterface"
 * JavaScript bridge routes to the Cordova or React Native screen depending on the stored initApp
 * value, the API level and the manufacturer.
 */
package com.telvodor.projectYAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void appStartsAndLoginPageLoadsMarksItselfAndUncovers() {
        // Robolectric builds the application class named in the manifest, so
        // MainApplication.onCreate has run, and MMKV is ready, before any test line.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MMKV.defaultMMKV().putString("rn_page_init_info", "{\"path\":\"Old\"}");
        NativeWebviewActivity activity = Robolectric.setupActivity(NativeWebviewActivity.class);
        // The default is also "{}", so this holds whether the old entry was removed or
        // overwritten.
        assertEquals("{}", MMKV.defaultMMKV().getString("rn_page_init_info", "{}"));

        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://login.service.example/mobile-web", shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());

        // The client is called by hand, because the shadow web view does not run page loads
        // itself.
        shadow.getWebViewClient().onPageStarted(webView, shadow.getLastLoadedUrl(), null);
        // Page start injects a script that marks the page as running inside the Android web view.
        assertEquals("window.nativeWebView = 'android';", shadow.getLastEvaluatedJavascript());
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        // The cover is still visible 699 ms after the page finishes and gone one millisecond
        // later, so it hides 700 ms after onPageFinished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(699));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.coverview).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.GONE, activity.findViewById(R.id.coverview).getVisibility());
    }

    @Test
    public void backWalksWebViewHistoryFirst() {
        NativeWebviewActivity activity = Robolectric.setupActivity(NativeWebviewActivity.class);
        ShadowWebView shadow = shadowOf((WebView) activity.findViewById(R.id.webview));
        shadow.setCanGoBack(true);
        activity.onBackPressed();
        // With history available, back calls goBack once and keeps the screen open. Without
        // history, back finishes the activity.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The bridge is read back by the name the activity registered it under.
     */
    private static NativeJavaScriptInterface nativeInterface(NativeWebviewActivity activity) {
        return (NativeJavaScriptInterface) shadowOf((WebView) activity.findViewById(R.id.webview))
                .getJavascriptInterface("NativeInterface");
    }

    @Test
    public void routeToRnStoresTokenAndOpensScreenByInitApp() {
        NativeWebviewActivity activity = Robolectric.setupActivity(NativeWebviewActivity.class);
        nativeInterface(activity).routeToRn("tok");

        // The stored page info starts at path "Home" with an empty value and carries the token.
        JsonObject info = JsonParser.parseString(MMKV.defaultMMKV().getString("rn_page_init_info", "")).getAsJsonObject();
        assertEquals("", info.get("value").getAsString());
        assertEquals("tok", info.get("token").getAsString());
        assertEquals("Home", info.get("path").getAsString());
        // The token is also kept separately in SharedPreferences under "web_token".
        assertEquals("tok", activity.getSharedPreferences("web_token", Context.MODE_PRIVATE).getString("web_token", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // With no initApp stored, the route goes to the Cordova screen, and the login screen
        // finishes.
        assertEquals(CordovaActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        MMKV.defaultMMKV().putString("initApp", "pda");
        NativeWebviewActivity again = Robolectric.setupActivity(NativeWebviewActivity.class);
        nativeInterface(again).routeToRn("tok2");
        // With initApp set to "pda", the same call opens the React Native screen.
        assertEquals(RnActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routeBelowApi30OpensCordovaOnHuaweiOnly() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared by every test in the JVM, so the original value is put
        // back in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            NativeWebviewActivity other = Robolectric.setupActivity(NativeWebviewActivity.class);
            nativeInterface(other).routeToRn("tok");
            // At API 29 with the default manufacturer, the route goes to the React Native screen
            // even though no initApp is stored.
            assertEquals(RnActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());

            ShadowBuild.setManufacturer("HUAWEI");
            NativeWebviewActivity huawei = Robolectric.setupActivity(NativeWebviewActivity.class);
            nativeInterface(huawei).routeToRn("tok");
            // With the manufacturer set by ShadowBuild, the same API level routes to the Cordova
            // screen.
            assertEquals(CordovaActivity.class.getName(), shadowOf(huawei).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
