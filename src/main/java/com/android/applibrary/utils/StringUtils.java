package com.android.applibrary.utils;

/**
 * String helpers.
 */
public class StringUtils {

    /** True for null and for "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
