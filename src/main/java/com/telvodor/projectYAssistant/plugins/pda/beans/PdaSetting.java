/*
 * Mutable bean holding a mobile type, scan key and data key as strings and a data type as an int.
 * The fields keep snake_case names while the accessors use camel case. Unset strings read as null
 * and the int reads as 0.
 */
package com.telvodor.projectYAssistant.plugins.pda.beans;

public class PdaSetting {
    String mobile_type;
    String scan_key;
    String data_key;
    int data_type;

    public String getMobileType() {
        return mobile_type;
    }

    public void setMobileType(String mobile_type) {
        this.mobile_type = mobile_type;
    }

    public String getScanKey() {
        return scan_key;
    }

    public void setScanKey(String scan_key) {
        this.scan_key = scan_key;
    }

    public String getDataKey() {
        return data_key;
    }

    public void setDataKey(String data_key) {
        this.data_key = data_key;
    }

    public int getDataType() {
        return data_type;
    }

    public void setDataType(int data_type) {
        this.data_type = data_type;
    }
}
