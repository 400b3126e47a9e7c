// Stand-in for XUpdate (com.xuexiang.xupdate, not served): the global install listener and the builder
// of a download-only UpdateManager.
package com.xuexiang.xupdate;

import android.content.Context;

import com.xuexiang.xupdate.listener.OnInstallListener;
import com.xuexiang.xupdate.listener.impl.DefaultInstallListener;

public class XUpdate {
    private static final XUpdate INSTANCE = new XUpdate();
    OnInstallListener onInstallListener = new DefaultInstallListener();

    public static XUpdate get() {
        return INSTANCE;
    }

    public XUpdate setOnInstallListener(OnInstallListener listener) {
        onInstallListener = listener;
        return this;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
