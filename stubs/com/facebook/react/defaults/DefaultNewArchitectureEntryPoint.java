// Stand-in for React Native's DefaultNewArchitectureEntryPoint (com.facebook.react.defaults): the new
// architecture (Fabric) is not loaded.
package com.facebook.react.defaults;

public class DefaultNewArchitectureEntryPoint {
    public static boolean getFabricEnabled() {
        return false;
    }
}
