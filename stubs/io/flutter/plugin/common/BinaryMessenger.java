// Stand-in for Flutter's BinaryMessenger (io.flutter, not served; an engine): keeps each channel's
// handler, lets the Dart side's stand-in call one, and records what Android sends to Dart.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<Object[]> sentToDart = new ArrayList<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    void send(String channel, String method, Object arguments) {
        sentToDart.add(new Object[]{channel, method, arguments});
    }

    /** Channels that have a handler, as Dart can reach them. */
    public Map<String, MethodChannel.MethodCallHandler> getHandlers() {
        return handlers;
    }

    /** The Dart side calls {@code method} on {@code channel}; false when no handler is set for it. */
    public boolean callFromDart(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(new MethodCall(method, arguments), result);
        return true;
    }

    /** What Android sent to Dart, each {channel, method, arguments}, in order. */
    public List<Object[]> getSentToDart() {
        return sentToDart;
    }
}
