/*
 * One static check that compares Build.MANUFACTURER, ignoring case, with a fixed vendor string.
 */
package com.telvodor.projectYAssistant.utils;

import android.os.Build;

public class CommonUtils {


    /**
     * 判断是否是华为的设备
     *
     * @return true 华为，false 否
     */
    public static boolean isHuaweiDevice() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
