// Stand-in for React Native's DeviceEventManagerModule (com.facebook.react.modules.core): the JavaScript
// module through which native code emits device events.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
