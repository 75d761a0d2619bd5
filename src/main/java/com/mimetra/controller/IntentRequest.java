/*
 * Logs the data URI of an incoming intent; a null intent or one without data logs nothing.
 */
package com.mimetra.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mimetra.sdk.utils.LogUtils;

/**
 * Reads the link the game was opened with.
 */
public class IntentRequest {

    /**
     * The tag comes out as sdk_IntentRequest.
     */
    private static final String TAG = LogUtils.makeLogTag(IntentRequest.class.getSimpleName());

    public IntentRequest(Activity activity) {
    }

    public void handleInboundIntent(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data != null) {
            LogUtils.LOGD(TAG, "opened with link: " + data);
        }
    }
}
