package com.telvodor.projectYAssistant;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.telvodor.ekb.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here: each launcher activity of the manifest, printing what
 * it shows. Run with {@code mvn -q test -Dtest=StartApp}; the test suite leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        NativeWebviewActivity login = Robolectric.setupActivity(NativeWebviewActivity.class);
        WebView webView = login.findViewById(R.id.webview);
        System.out.println("Login screen (NativeWebviewActivity) loaded: " + shadowOf(webView).getLastLoadedUrl());

        MainActivity flutter = Robolectric.setupActivity(MainActivity.class);
        System.out.println("Flutter screen (com.telvodor.ekb.MainActivity) channels: "
                + flutter.getFlutterEngine().getDartExecutor().getBinaryMessenger().getHandlers().keySet());
    }
}
