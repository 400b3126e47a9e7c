// Stand-in for XUpdate's UpdateManager (not served): downloads an apk through the given IUpdateHttpService
// into apkCacheDir and reports to the listener on the main thread.
package com.xuexiang.xupdate;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

public class UpdateManager {
    private final Builder builder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UpdateManager(Builder builder) {
        this.builder = builder;
    }

    public void download(String downloadUrl, OnFileDownloadListener listener) {
        builder.updateHttpService.download(downloadUrl, builder.apkCacheDir, Uri.parse(downloadUrl).getLastPathSegment(),
                new IUpdateHttpService.DownloadCallback() {
                    @Override
                    public void onStart() {
                        mainHandler.post(listener::onStart);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        mainHandler.post(() -> listener.onProgress(progress, total));
                    }

                    @Override
                    public void onSuccess(File file) {
                        mainHandler.post(() -> listener.onCompleted(file));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mainHandler.post(() -> listener.onError(throwable));
                    }
                });
    }

    public static class Builder {
        private String apkCacheDir;
        private IUpdateHttpService updateHttpService;

        /**
         * The context is ignored in this stub, while XUpdate's builder keeps it for the update it
         * builds.
         */
        Builder(Context context) {
        }

        public Builder apkCacheDir(String apkCacheDir) {
            this.apkCacheDir = apkCacheDir;
            return this;
        }

        public Builder updateHttpService(IUpdateHttpService updateHttpService) {
            this.updateHttpService = updateHttpService;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }
    }
}
