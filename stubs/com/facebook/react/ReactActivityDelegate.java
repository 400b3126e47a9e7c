// Stand-in for React Native's ReactActivityDelegate (com.facebook.react): starts the main component on the
// application's React Native host and reports the activity's lifecycle to it.
package com.facebook.react;

import android.os.Bundle;

public class ReactActivityDelegate {
    private final ReactActivity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    protected void onCreate(Bundle savedInstanceState) {
        ReactInstanceManager manager = getReactNativeHost().getReactInstanceManager();
        if (!manager.hasStartedCreatingInitialContext()) {
            manager.createReactContextInBackground();
        }
        manager.runApplication(mainComponentName);
    }

    protected void onResume() {
        getReactNativeHost().getReactInstanceManager().onHostResume(activity);
    }

    protected void onDestroy() {
        getReactNativeHost().getReactInstanceManager().onHostDestroy(activity);
    }
}
