/*
 * Becomes the process-wide handler for uncaught exceptions when constructed. On a crash it logs
 * the stack trace, then a new thread base64-encodes the trace into a JSON error record and posts
 * it with OkHttp. The request's finally block kills the process whatever the response, so that
 * thread is where the app ends.
 */
package com.telvodor.projectYAssistant.utils;

import android.app.Application;
import android.util.Base64;
import android.util.Log;

import com.telvodor.projectYAssistant.plugins.pda.RnPDAPlugin;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 收集崩溃信息，打印日志并上报
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private final OkHttpClient client = new OkHttpClient();
    private Application mApplication;

    /**
     * Creating an instance is enough to take over crash handling for every thread without its own
     * handler.
     */
    public CrashHandler(Application application) {
        mApplication = application;
        //将当前实例设为系统默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A null throwable returns with no log, no report and no kill.
        if (ex == null) {
            return;
        }
        //收集异常信息
        collectionExceptionInfo(ex);
        sendExceptionInfo(ex);
    }

    /**
     * 收集异常信息
     *
     * @param ex 异常堆栈信息
     */
    private void collectionExceptionInfo(Throwable ex) {
        // Any failure here is only logged, so the report is still sent afterwards.
        try {
            Writer info = new StringWriter();
            PrintWriter printWriter = new PrintWriter(info);
            ex.printStackTrace(printWriter);
            String result = info.toString();
            printWriter.close();
            info.close();
            Log.i(TAG, result);
        } catch (Exception e) {
            Log.i(TAG, "collectionExceptionInfo: " + e);
        }
    }

    /**
     * OkHttp's execute blocks, so the send runs on its own thread. If rendering the trace fails,
     * the process is killed at once with no report.
     */
    private void sendExceptionInfo(Throwable ex) {
        try {
            Writer info = new StringWriter();
            PrintWriter printWriter = new PrintWriter(info);
            ex.printStackTrace(printWriter);
            String result = info.toString();
            printWriter.close();
            info.close();
            new Thread(() -> {
                sendMessage(result);
            }).start();
        } catch (Exception e) {
            Log.i(TAG, "collectionExceptionInfo: " + e);
            //结束进程
            android.os.Process.killProcess(android.os.Process.myPid());

        }
    }

    /**
     * "a\nb\tc" is encoded as "a b c". The last replaceAll drops the line breaks Base64.DEFAULT
     * inserts, and base64 output needs no JSON escaping.
     */
    public static String str2Base64(String str) {
        byte[] encode = Base64.encode(str.replaceAll("\n\t", " ").replaceAll("\n", " ").replaceAll("\r", " ").replaceAll("\t", " ").getBytes(), Base64.DEFAULT);
        return new String(encode).replaceAll("\n", "");
    }

    private void sendMessage(String error) {
        UUID uuid = UUID.randomUUID();
        String message = str2Base64(error);
        // A fresh random UUID becomes each report's uniqueId. RnPDAPlugin.SID is inserted
        // unquoted, as a raw JSON value.
        RequestBody body = RequestBody.create("[{\"uniqueId\": \"" + uuid.toString() + "\",\"service\": \"yproject-app\",\"serviceVersion\": \"prod\",\"pagePath\": \"android\",\"category\": \"android\"," +
                "\"grade\": \"Error\",\"errorUrl\": \"android\",\"line\": 0,\"col\": 0,\"message\": \"" + message + "\",\"stack\": \"\",\"sid\": " + RnPDAPlugin.SID + ",\"userName\": \"admin\"," +
                "\"firstReportedError\": true}]", MediaType.get("application/json; charset=utf-8"));
        Request request = new Request.Builder()
                .header("Content-Type", "application/json")
                .header("Accept", "*/*")
                .url("https://logs.example/oap/browser/errorLogs")
                .post(body)
                .build();
        // A non-2xx reply becomes an exception. Either way, the finally block kills the process.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful())
                throw new IOException("Unexpected code " + response);

            System.out.println(response.body().string());

        } catch (Exception e) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } finally {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
