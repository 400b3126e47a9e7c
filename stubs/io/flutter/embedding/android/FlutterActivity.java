// Stand-in for the Flutter engine's FlutterActivity (io.flutter, not served; an engine): an Activity
// whose onCreate makes a FlutterEngine and hands it to configureFlutterEngine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // the host's part: an app overrides it to add channels and plugins
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
