/*
 * React Native package that contributes one native module, an RnPDAPlugin built on the given React
 * context, and no view managers of its own.
 */
package com.telvodor.projectYAssistant.plugins.pda;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class RnPDAPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RnPDAPlugin(reactContext));
        return modules;
    }
}
