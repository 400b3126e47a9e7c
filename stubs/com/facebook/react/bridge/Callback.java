// Stand-in for React Native's Callback (com.facebook.react.bridge): a JavaScript function given to native code.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
