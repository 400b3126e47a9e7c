// Stand-in for XUpdate's DefaultInstallListener (not served): starts the package installer for the apk.
package com.xuexiang.xupdate.listener.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xuexiang.xupdate.listener.OnInstallListener;

import java.io.File;

public class DefaultInstallListener implements OnInstallListener {

    @Override
    public boolean onInstallApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public void onInstallApkSuccess() {
        // the library's own success handling has nothing to do here
    }
}
