/*
 * Fetches a GCM token on the service's worker thread, records in the default shared preferences
 * whether that worked, and then broadcasts registrationComplete locally in either case.
 */
package com.jalderio.mgame.push;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    // GCM sender id (the game's Google project number)
    private static final String SENDER_ID = "812345678901";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // Any exception from the token request ends in the false branch; the token itself is
            // only logged.
            String token = InstanceID.getInstance(this).getToken(SENDER_ID, "GCM");
            Log.i(TAG, "GCM Registration Token: " + token);
            // apply writes to disk in the background, but readers in this process see the new
            // value at once.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // GCMManager's receiver reads sentTokenToServer when this arrives
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
