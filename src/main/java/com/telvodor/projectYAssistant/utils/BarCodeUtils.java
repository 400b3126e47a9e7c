package com.telvodor.projectYAssistant.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class BarCodeUtils {

    public static String filtrationChar(String content) {
        char[] ch = content.toCharArray();
        StringBuilder temp2 = new StringBuilder();
        for (char value : ch) {
            if (value > 31) {
                temp2.append(value);
            }
        }
        content = temp2.toString();
        return content;
    }

    public static String trimFirstChar(String location) {
        if (TextUtils.isEmpty(location)) return "";
        boolean trimming = true;

        while (trimming) {
            location = location.substring(Pattern.matches("[\\r\\n\\t]+.*", location) ? 1 : 0);
            trimming = Pattern.matches("[\\r\\n\\t]+.*", location);
        }
        return location;
    }

    public static String trimLastChar(String location) {
        if (TextUtils.isEmpty(location)) return "";
        boolean trimming = true;
        while (trimming) {
            int length = Pattern.matches(".*[\\r\\n\\t]+", location) ? location.length() - 1 : location.length();
            location = location.substring(0, length);
            trimming = Pattern.matches(".*[\\r\\n\\t]+", location);
        }
        return location;
    }

}
