/*
 * A null string and a zero-length string both count as empty, while whitespace-only strings do
 * not.
 */
package com.sylavik.sdk.utils;

public class StringVerifyUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
