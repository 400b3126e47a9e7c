/*
 * Shows the login web page in a WebView with JavaScript and DOM storage enabled, behind a cover
 * view that is hidden shortly after loading finishes. onCreate first clears the stored React
 * Native start info. It then sets a WebViewClient that marks the page as running in the Android
 * WebView, loads the login URL, and registers NativeJavaScriptInterface as "NativeInterface" so
 * the page can call routeToRn. Back presses go back through the WebView history before the
 * activity is left.
 */
package com.telvodor.projectYAssistant;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mmkv.MMKV;

public class NativeWebviewActivity extends AppCompatActivity {
    private WebView webView;
    private View coverView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // 如果点击退出登录进入该页面，需要在该页面加载前首先移除mmkv的用户信息
        MMKV.defaultMMKV().remove("rn_page_init_info");

        // 初始化视图
        webView = findViewById(R.id.webview);
        coverView = findViewById(R.id.coverview);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // android标识，供H5判断是否在原生webView中
                webView.evaluateJavascript("window.nativeWebView = 'android';", null);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Setting the flag on every resource load, as well as at page start, keeps
                // repeating it throughout the load instead of only once.
                super.onLoadResource(view, url);
                // android标识，供H5判断是否在原生webView中
                webView.evaluateJavascript("window.nativeWebView = 'android';", null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // WebViewClient callbacks run on the UI thread, so this Handler posts there. The
                // cover is hidden 700 ms after each page finishes, including later pages.
                new Handler().postDelayed(() -> {
                    // 隐藏 coverView
                    coverView.setVisibility(View.GONE);
                }, 700); // 延迟 700 毫秒
            }


        });
        WebSettings webSettings = webView.getSettings();
        // 如果加载的是带js的页面则需要设置一下
        webSettings.setJavaScriptEnabled(true); // 启用Js
        // 支持H5中的localStorage、sessionStorage
        webSettings.setDomStorageEnabled(true); //关键点

        // 加载html页面
        webView.loadUrl("https://login.service.example/mobile-web");

        // 注入Javascript接口，H5通过NativeInterface调用
        webView.addJavascriptInterface(new NativeJavaScriptInterface(this), "NativeInterface");

    }

    /**
     * 监听back，如果webview还能返回，则webview返回上一页，否则正常退出
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed(); // 正常返回逻辑
        }
    }


}
