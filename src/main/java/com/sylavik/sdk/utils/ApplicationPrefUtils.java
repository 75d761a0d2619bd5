/*
 * Reads and writes the saved advertising id in the private "games37_application" preferences.
 */
package com.sylavik.sdk.utils;

import android.content.Context;

public class ApplicationPrefUtils {

    private static final String PREF_NAME = "games37_application";
    private static final String GOOGLE_ADVERTISE_ID = "googleAdvertiseId";

    public static String getGoogleAdveriseId(Context context) {
        // Returns an empty string, not null, when nothing has been saved. doAutoLoginAction then
        // falls back to a device UUID.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(GOOGLE_ADVERTISE_ID, "");
    }

    public static void setGoogleAdveriseId(Context context, String id) {
        // commit writes to storage before returning.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(GOOGLE_ADVERTISE_ID, id).commit();
    }
}
