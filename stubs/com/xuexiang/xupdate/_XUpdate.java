// Stand-in for XUpdate's _XUpdate (not served): installs a downloaded apk through the install listener.
package com.xuexiang.xupdate;

import android.content.Context;

import java.io.File;

public class _XUpdate {
    public static void startInstallApk(Context context, File apkFile) {
        if (XUpdate.get().onInstallListener.onInstallApk(context, apkFile)) {
            XUpdate.get().onInstallListener.onInstallApkSuccess();
        }
    }
}
