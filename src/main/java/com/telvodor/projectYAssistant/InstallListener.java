/*
 * After the default successful-install handling, this ends the process with System.exit(0).
 */
package com.telvodor.projectYAssistant;

import com.xuexiang.xupdate.listener.impl.DefaultInstallListener;

class InstallListener extends DefaultInstallListener {

    @Override
    public void onInstallApkSuccess() {
        super.onInstallApkSuccess();
        System.exit(0);
    }
}
