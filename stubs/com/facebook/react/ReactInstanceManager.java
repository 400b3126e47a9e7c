// Stand-in for React Native's ReactInstanceManager (com.facebook.react; no JavaScript engine here): builds
// the React context from the host's packages, runs the requested components in it, tells listeners when
// it is ready and keeps the resumed activity.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final List<ReactInstanceEventListener> listeners = new ArrayList<>();
    private final List<String> pendingApplications = new ArrayList<>();
    private boolean startedCreatingInitialContext;
    private ReactContext currentReactContext;
    private Activity currentActivity;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = packages;
    }

    /**
     * React Native builds the context on a background thread and asserts this is called only once.
     * Here the build is posted to the main looper, so the context is ready only after that looper
     * is idled, and a second call builds it again.
     */
    public void createReactContextInBackground() {
        startedCreatingInitialContext = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            ReactApplicationContext context = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : packages) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    context.addNativeModule(module);
                }
            }
            context.onHostResume(currentActivity);
            currentReactContext = context;
            pendingApplications.forEach(this::runApplication);
            pendingApplications.clear();
            for (ReactInstanceEventListener listener : new ArrayList<>(listeners)) {
                listener.onReactContextInitialized(context);
            }
        });
    }

    public boolean hasStartedCreatingInitialContext() {
        return startedCreatingInitialContext;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    /** Starts the JavaScript component {@code appKey}, once the context is ready. */
    void runApplication(String appKey) {
        if (currentReactContext == null) {
            pendingApplications.add(appKey);
        } else {
            currentReactContext.getRunningApplications().add(appKey);
        }
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostDestroy(Activity activity) {
        if (currentActivity == activity) {
            onHostResume(null);
        }
    }

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }
}
