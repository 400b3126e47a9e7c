/*
 * This bridge lets page JavaScript pass a token, which is saved to MMKV and shared preferences
 * before the current activity is replaced by CordovaActivity or RnActivity. routeToRn is the only
 * entry point. The go* helpers cast the stored context to Activity, so the bridge must be built
 * with an Activity. On API 30 and later, the target is chosen from the "initApp" MMKV key; on
 * older versions it depends on the device maker check.
 */
package com.telvodor.projectYAssistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.telvodor.projectYAssistant.utils.CommonUtils;

/**
 * 兼容H5，手机层的接口
 */
class NativeJavaScriptInterface {
    Context context;

    public NativeJavaScriptInterface(Context context) {
        this.context = context;
    }

    /**
     * Callable from page JavaScript. It stores the token as the React Native start info under
     * "rn_page_init_info", and under "web_token" for RnPDAPlugin.getToken, before leaving this page.
     */
    @JavascriptInterface
    public void routeToRn(String token) {
        // The stored JSON holds an empty "value", the token, and the path "Home"; pretty printing
        // changes only the formatting.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("value", "");
        userInfo.addProperty("token", token);
        userInfo.addProperty("path", "Home");
        MMKV.defaultMMKV().putString("rn_page_init_info", gson.toJson(userInfo));
        // apply() updates the in-memory preference at once and writes to disk in the background,
        // so the next activity can read the token.
        context.getSharedPreferences("web_token", Context.MODE_PRIVATE).edit().putString("web_token", token).apply();
        goToNextPage();
    }

    private void goApp() {
        Intent intent = new Intent(context, CordovaActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);  // 关闭过渡动画
        ((Activity) context).finish();
    }

    private void goPDA() {
        Intent intent = new Intent(context, RnActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);  // 关闭过渡动画
        ((Activity) context).finish();
    }

    /**
     * On API 30 and later, only the exact string "pda" selects RnActivity; a missing key defaults
     * to "app" and leads to CordovaActivity. Below API 30, Huawei devices go to CordovaActivity
     * and all other devices go to RnActivity.
     */
    private void goToNextPage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {  // 判断android版本，>= 30按initApp的设置选择
            MMKV mmkv = MMKV.defaultMMKV();
            String preApp = mmkv.getString("initApp", "app");
            if (preApp.equals("pda")) {
                goPDA();
            } else {
                goApp();
            }
        } else {
            if (CommonUtils.isHuaweiDevice()) {  // 判断是否华为手机，是走app
                goApp();
            } else {
                goPDA();
            }
        }
    }
}
