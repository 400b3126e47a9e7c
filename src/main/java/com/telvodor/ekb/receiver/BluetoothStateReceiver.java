/*
 * Turns Bluetooth broadcasts into one of four words and pushes each word to Dart through the
 * "bluetooth" channel as the "bluetoothState" method. Adapter on/off comes from
 * ACTION_STATE_CHANGED or from two literal action strings. Link connect and disconnect come from
 * the ACL actions. Any other action, or any other adapter state, sends nothing.
 */
package com.telvodor.ekb.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.MethodChannel;

/**
 * 蓝牙状态广播，把新的状态（on、off、connected、disconnected）发给 Dart
 */
public class BluetoothStateReceiver extends BroadcastReceiver {
    /**
     * Stays null until setChannel runs. onReceive uses it without a check, so the channel has to
     * be set before a mapped broadcast arrives.
     */
    private MethodChannel channel;

    public void setChannel(MethodChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = null;
        switch (intent.getAction()) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // If the extra is missing, the default ERROR matches neither branch. TURNING_ON
                // and TURNING_OFF are ignored in the same way, so only the final states reach
                // Dart.
                int adapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (adapterState == BluetoothAdapter.STATE_ON) {
                    state = "on";
                } else if (adapterState == BluetoothAdapter.STATE_OFF) {
                    state = "off";
                }
                break;
            // These literal action strings are matched in addition to the framework constant, and
            // they map straight to on and off.
            case "android.bluetooth.BluetoothAdapter.STATE_ON":
                state = "on";
                break;
            case "android.bluetooth.BluetoothAdapter.STATE_OFF":
                state = "off";
                break;
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                state = "connected";
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                state = "disconnected";
                break;
        }
        // A null state here means the action or state was not one of the mapped cases, so Dart
        // receives nothing.
        if (state != null) {
            channel.invokeMethod("bluetoothState", state);
        }
    }
}
