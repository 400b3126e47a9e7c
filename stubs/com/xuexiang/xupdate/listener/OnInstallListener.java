// Stand-in for XUpdate's OnInstallListener (not served).
package com.xuexiang.xupdate.listener;

import android.content.Context;

import java.io.File;

public interface OnInstallListener {
    boolean onInstallApk(Context context, File apkFile);

    void onInstallApkSuccess();
}
