/*
 * Static cleaners for scanned text that drop control characters or strip leading or trailing \r,
 * \n and \t.
 */
package com.telvodor.projectYAssistant.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class BarCodeUtils {

    /**
     * Keeps chars above 31, so "A\tB\r" becomes "AB". A null content throws.
     */
    public static String filtrationChar(String content) {
        char[] ch = content.toCharArray();
        StringBuilder filtered = new StringBuilder();
        for (char value : ch) {
            if (value > 31) {
                filtered.append(value);
            }
        }
        return filtered.toString();
    }

    public static String trimFirstChar(String content) {
        if (TextUtils.isEmpty(content)) return "";
        boolean trimming = true;

        while (trimming) {
            // matches() must fit the whole string, so one leading char is cut per pass: "\n\tX"
            // becomes "\tX", then "X".
            content = content.substring(Pattern.matches("[\\r\\n\\t]+.*", content) ? 1 : 0);
            trimming = Pattern.matches("[\\r\\n\\t]+.*", content);
        }
        return content;
    }

    public static String trimLastChar(String content) {
        if (TextUtils.isEmpty(content)) return "";
        boolean trimming = true;
        while (trimming) {
            // Same loop from the end: "X\r\n" becomes "X\r", then "X".
            int length = Pattern.matches(".*[\\r\\n\\t]+", content) ? content.length() - 1 : content.length();
            content = content.substring(0, length);
            trimming = Pattern.matches(".*[\\r\\n\\t]+", content);
        }
        return content;
    }

}
