package com.telvodor.projectYAssistant;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactActivityDelegate;

public class RnActivity extends ReactActivity implements
        ReactInstanceManager.ReactInstanceEventListener {


    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        // Must match the component name registered in JavaScript, or nothing renders.
        return "projectYAssistant";
    }

    /**
     * Returns the instance of the {@link ReactActivityDelegate}. There the RootView is created and
     * you can specify the renderer you wish to use - the new renderer (Fabric) or the old renderer
     * (Paper).
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // The Fabric renderer is used only when the new architecture entry point enables it.
        return new DefaultReactActivityDelegate(
                this,
                getMainComponentName(),
                // If you opted-in for the New Architecture, we enable the Fabric Renderer.
                DefaultNewArchitectureEntryPoint.getFabricEnabled());
    }

    /**
     * Runs once the React context is ready; it currently does nothing.
     */
    @Override
    public void onReactContextInitialized(ReactContext context) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this activity for React context events, after super.onCreate has set up the
        // host.
        ReactInstanceManager instanceManager = getReactNativeHost().getReactInstanceManager();
        instanceManager.addReactInstanceEventListener(this);
        instanceManager.hasStartedCreatingInitialContext();
    }

    @Override
    protected void onDestroy() {
        getReactNativeHost().getReactInstanceManager().removeReactInstanceEventListener(this);
        super.onDestroy();
    }
}
