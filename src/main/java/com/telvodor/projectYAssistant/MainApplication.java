/*
 * Application entry point. It serves a React Native host whose only package is RnPDAPackage. At
 * startup it initializes MMKV, creates a CrashHandler, initializes the TTSUtils singleton and sets
 * an install listener on XUpdate. MMKV is initialized first in onCreate, ahead of the code that
 * follows and ahead of the screens the tests open, which read MMKV.defaultMMKV().
 */
package com.telvodor.projectYAssistant;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.tencent.mmkv.MMKV;
import com.telvodor.projectYAssistant.plugins.pda.RnPDAPackage;
import com.telvodor.projectYAssistant.plugins.pda.TTSUtils;
import com.telvodor.projectYAssistant.utils.CrashHandler;
import com.xuexiang.xupdate.XUpdate;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Built once per application, so every React Native screen shares this host and its package
     * list.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            List<ReactPackage> packages = new ArrayList<>();
            packages.add(new RnPDAPackage());
            return packages;
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before MMKV.defaultMMKV() is used anywhere.
        MMKV.initialize(this);
        new CrashHandler(this);
        TTSUtils.getInstance().init(this);
        XUpdate.get().setOnInstallListener(new InstallListener());
    }
}
