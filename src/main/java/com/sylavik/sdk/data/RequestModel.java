/*
 * Holds a request URL together with the entity that supplies its form body.
 */
package com.sylavik.sdk.data;

import android.content.Context;

public class RequestModel {

    private final String url;
    private final HttpRequestEntity entity;

    public RequestModel(String url, Context context, HttpRequestEntity entity) {
        this.url = url;
        this.entity = entity;
    }

    public String getUrl() {
        return url;
    }

    public HttpRequestEntity getEntity() {
        return entity;
    }
}
