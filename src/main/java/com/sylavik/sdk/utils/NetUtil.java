/*
 * Holds the callback type that DoRequestUtils uses to report a parsed result or an error message.
 */
package com.sylavik.sdk.utils;

public class NetUtil {

    public interface DataCallback<T> {

        void callbackSuccess(T paramObject);

        void callbackError(String error);
    }
}
