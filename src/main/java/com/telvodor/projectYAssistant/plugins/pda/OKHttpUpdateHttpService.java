/*
 * Implements XUpdate's download hook with OkHttp. The request is queued asynchronously. The
 * response body is streamed in 8 KB chunks into path/fileName, and progress is reported as a
 * fraction after each chunk. onSuccess follows once the file is closed. A failure to connect, a
 * non-2xx status or an I/O error while writing all end in onError with the IOException. onStart
 * fires synchronously on the caller's thread, and every later callback runs on OkHttp's thread.
 */
package com.telvodor.projectYAssistant.plugins.pda;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 使用 OkHttp 下载更新包
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {
    /**
     * One client per service instance. ApkDownloader creates a new service for each download.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public void download(String url, String path, String fileName, DownloadCallback callback) {
        // Fires before the request is built, so a malformed URL that makes Request.Builder throw
        // surfaces to the caller after onStart, not through onError.
        callback.onStart();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Try-with-resources closes the body on every path, including the non-2xx throw
                // below.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status goes down the same onError path as a network failure, and
                    // no file is created.
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);
                    File dir = new File(path);
                    // The return value is ignored. If the directory cannot be made, opening the
                    // FileOutputStream throws and the catch reports it.
                    dir.mkdirs();
                    File file = new File(dir, fileName);
                    // OkHttp gives -1 when the length is unknown.
                    long total = body.contentLength();
                    long done = 0;
                    // FileOutputStream truncates an existing file with the same name, so a
                    // repeated download replaces the old one.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Example: with total 200 and 50 bytes done, the fraction is 0.25.
                            // With an unknown or zero total it stays 0, and total is passed
                            // through unchanged.
                            callback.onProgress(total > 0 ? (float) done / total : 0, total);
                        }
                    }
                    // Runs only after the inner resources have closed, so the file is complete
                    // when the callback receives it.
                    callback.onSuccess(file);
                } catch (IOException e) {
                    callback.onError(e);
                }
            }
        });
    }
}
