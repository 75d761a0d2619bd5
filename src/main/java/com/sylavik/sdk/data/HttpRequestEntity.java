/*
 * Holds a Bundle of request fields and renders it as a form-encoded body. toString returns the
 * same text.
 */
package com.sylavik.sdk.data;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The fields of a request to the SDK's server, taken from a Bundle.
 */
public class HttpRequestEntity {

    private final Bundle params;

    public HttpRequestEntity(Bundle params) {
        // A null Bundle becomes an empty one, so toFormBody then returns an empty string.
        this.params = params == null ? new Bundle() : params;
    }

    /**
     * The fields as an application/x-www-form-urlencoded body.
     */
    public String toFormBody() {
        StringBuilder body = new StringBuilder();
        try {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                // A null value is skipped along with its key, so a null id produces no "id=" pair
                // at all.
                if (value == null) {
                    continue;
                }
                // An ampersand goes before every pair except the first. Pairs follow the Bundle's
                // key iteration order, which is not insertion order.
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are URL-encoded as UTF-8, so "a b" becomes "a+b".
                body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(value.toString(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    @Override
    public String toString() {
        return toFormBody();
    }
}
