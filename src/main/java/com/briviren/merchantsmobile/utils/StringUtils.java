/*
 * Null-tolerant string checks and defaults.
 */
package com.briviren.merchantsmobile.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 是否为空字符串(null、""或只有空白)
     */
    public static boolean isEmptyString(String str) {
        // trim() removes leading and trailing characters up to the space character, so "  " counts
        // as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * null时返回""
     */
    public static String getAvailableString(String str) {
        return str == null ? "" : str;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
