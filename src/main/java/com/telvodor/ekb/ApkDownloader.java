/*
 * Downloads an APK into the root of external storage and then asks the system to install it.
 * OKHttpUpdateHttpService does the transfer, and its success callback posts install to the UI
 * thread. install hands the file to the installer as a content URI that the installer is allowed
 * to read. A failed download is only logged; nothing is installed.
 */
package com.telvodor.ekb;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.telvodor.projectYAssistant.plugins.pda.OKHttpUpdateHttpService;
import com.telvodor.projectYAssistant.utils.Base64ToUriConverter;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;

/**
 * 下载安装包到外部存储根目录，完成后调起系统安装
 */
public class ApkDownloader {
    /**
     * Used twice: once to post install onto its UI thread, and once as the context that builds the
     * file URI and starts the installer.
     */
    private final Activity activity;

    public ApkDownloader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns at once, because the transfer is queued and runs on another thread. fileName must
     * carry the .apk name, since the file is written as dir/fileName with no extension added.
     */
    public void download(String url, String fileName) {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        new OKHttpUpdateHttpService().download(url, dir, fileName, new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float progress, long total) {
            }

            // The service calls this from OkHttp's callback thread, so the install step is posted
            // to the UI thread.
            @Override
            public void onSuccess(File file) {
                activity.runOnUiThread(() -> install(file));
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("ApkDownloader", "download failed: " + url, throwable);
            }
        });
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The installer receives a URI from Base64ToUriConverter instead of a raw path. The test
        // expects a fileprovider authority here.
        intent.setDataAndType(Base64ToUriConverter.getFileUri(activity, file), "application/vnd.android.package-archive");
        // The read grant lets the installer app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
