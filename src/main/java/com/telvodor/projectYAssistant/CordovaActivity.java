/*
 * Cordova screen: loads the configured start page, then passes itself to AndroidBug5497Workaround.
 */
package com.telvodor.projectYAssistant;

import android.os.Bundle;

public class CordovaActivity extends org.apache.cordova.CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // launchUrl 来自 res/xml/config.xml 的 <content src>
        loadUrl(launchUrl);
        AndroidBug5497Workaround.assistActivity(this);
    }
}
