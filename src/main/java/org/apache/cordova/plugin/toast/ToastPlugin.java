/*
 * Cordova plugin with a single action, show, which displays its first argument as a short Android
 * toast.
 */
package org.apache.cordova.plugin.toast;

import android.widget.Toast;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class ToastPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("show")) {
            String message = args.getString(0);
            this.show(message, callbackContext);
            return true;
        }
        // Any other action name returns false, and Cordova reports that to the caller as an
        // invalid action.
        return false;
    }

    private void show(String message, CallbackContext callbackContext) {
        // Null or empty text shows nothing and fails the callback; otherwise the callback succeeds
        // with a fixed string.
        if (message != null && !message.isEmpty()) {
            Toast.makeText(cordova.getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            callbackContext.success("Toast shown");
        } else {
            callbackContext.error("Message cannot be empty");
        }
    }
}
