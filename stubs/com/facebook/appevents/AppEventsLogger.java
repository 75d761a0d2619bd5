// Stand-in for the Facebook SDK's app events (an ad-tracking service, not rebuilt here): logs what
// it would send.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context, String applicationId) {
        Log.i(TAG, "activateApp " + applicationId);
    }

    public static void deactivateApp(Context context) {
        Log.i(TAG, "deactivateApp");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        // Null parameters throw here; the SDK accepts them.
        Log.i(TAG, "logEvent " + eventName + " " + valueToSum + " " + parameters.getString("fb_currency"));
    }
}
