/*
 * Registers the "activity" channel, whose one method, moveTaskToBack, sends the app to the
 * background.
 */
package com.telvodor.ekb.channel;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * Activity 通道：moveTaskToBack 把应用切到后台
 */
public class ActivityChannel {

    public static void register(FlutterEngine flutterEngine, Activity activity) {
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "activity")
                .setMethodCallHandler((call, result) -> {
                    if (call.method.equals("moveTaskToBack")) {
                        // Passing true moves the task even when this activity is not the task
                        // root. Dart receives the boolean that reports whether the move happened.
                        result.success(activity.moveTaskToBack(true));
                    } else {
                        result.notImplemented();
                    }
                });
    }
}
