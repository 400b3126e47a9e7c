/*
 * Update description with three string fields: a download URL, a version and a target version.
 * Each starts null and is read and written through plain getters and setters, with no checks.
 */
package com.telvodor.projectYAssistant.plugins.pda.beans;

public class UpdataInfo {
    String downloadUrl;
    String version;
    String targetVersion;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }
}
