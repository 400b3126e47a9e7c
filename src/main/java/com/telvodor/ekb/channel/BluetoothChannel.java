/*
 * Registers the "bluetooth" channel. The same channel is given to BluetoothStateReceiver for its
 * pushes to Dart, and it answers isEnabled queries itself.
 */
package com.telvodor.ekb.channel;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.telvodor.ekb.receiver.BluetoothStateReceiver;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * 蓝牙通道：状态变化经 receiver 发给 Dart，isEnabled 查询蓝牙是否打开
 */
public class BluetoothChannel {

    public static void register(FlutterEngine flutterEngine, BluetoothStateReceiver receiver, Context context) {
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "bluetooth");
        // The receiver keeps this channel, so register must run before any state broadcast arrives
        // that the receiver would forward.
        receiver.setChannel(channel);
        channel.setMethodCallHandler((call, result) -> {
            if (call.method.equals("isEnabled")) {
                // The adapter is looked up on every call, so the answer always reflects the live
                // state.
                BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                // A device with no Bluetooth adapter answers false instead of failing.
                result.success(adapter != null && adapter.isEnabled());
            } else {
                result.notImplemented();
            }
        });
    }
}
