/*
 * A key/value pair of strings with bean accessors. Both fields start null.
 */
package com.telvodor.projectYAssistant.plugins.pda.beans;

public class RnValue {
    String key;
    String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
