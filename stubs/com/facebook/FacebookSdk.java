// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): keeps the app id it is given.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    private static String applicationId;
    private static boolean initialized;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void sdkInitialize(Context context) {
        // Reads no app id from the manifest, unlike the SDK.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
