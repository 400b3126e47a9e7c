// Stand-in for React Native's ReactContext (com.facebook.react.bridge): holds the native modules by name as
// JavaScript reaches them, the resumed activity, and, for the JavaScript side's stand-in to read, the
// components started and every call made on a JavaScript module (such as emitted events).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<String, NativeModule> nativeModules = new HashMap<>();
    private final List<String> runningApplications = new ArrayList<>();
    private final List<Object[]> jsModuleCalls = new ArrayList<>();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void addNativeModule(NativeModule module) {
        nativeModules.put(module.getName(), module);
    }

    /** The module that JavaScript reaches as NativeModules[name]. */
    public NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    jsModuleCalls.add(args);
                    return null;
                });
    }

    /** Arguments of each JavaScript module call, e.g. {eventName, data} for an emitted event. */
    public List<Object[]> getJsModuleCalls() {
        return jsModuleCalls;
    }

    public List<String> getRunningApplications() {
        return runningApplications;
    }
}
