// Stand-in for React Native (com.facebook.react; its Android artifact needs native libraries that can't
// load here): the application that owns the React Native host.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
