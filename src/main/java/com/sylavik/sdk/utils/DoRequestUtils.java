/*
 * Sends a RequestModel as a form-encoded POST on a new background thread and parses the reply body
 * as JSON. Either the JSONObject or an error message then reaches the DataCallback through a
 * Handler on the main looper. post does the blocking HTTP work and throws on any status other than
 * 200. doRequest therefore routes connection, HTTP and JSON parse failures alike into
 * callbackError.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mimetra.sdk.utils.LogUtils;
import com.sylavik.sdk.data.RequestModel;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a request to the SDK's server off the main thread and hands its JSON answer back on the
 * main thread.
 */
public class DoRequestUtils {

    private static final String TAG = LogUtils.makeLogTag(DoRequestUtils.class.getSimpleName());

    public static void doRequest(Context context, final NetUtil.DataCallback<JSONObject> callback,
                                 final RequestModel model) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A body that is not a JSON object throws JSONException here and takes the
                    // error path below.
                    final JSONObject result = new JSONObject(post(model));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callbackSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    LogUtils.LOGD(TAG, model.getUrl() + " failed: " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into the text "null",
                            // so the callback never receives null.
                            callback.callbackError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private static String post(RequestModel model) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(model.getUrl()).openConnection();
        try {
            // Connecting and reading can each wait up to 15 seconds before a timeout exception
            // ends the request.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(model.getEntity().toFormBody().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including other 2xx codes, counts as a failure, and the
            // body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            // This runs whether the request returned or threw, after the body has been fully read
            // on success.
            connection.disconnect();
        }
    }
}
