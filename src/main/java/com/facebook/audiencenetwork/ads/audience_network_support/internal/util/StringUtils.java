/*
 * Checks a string for null or length zero; a string of spaces counts as not empty.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.util;

public class StringUtils {

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
