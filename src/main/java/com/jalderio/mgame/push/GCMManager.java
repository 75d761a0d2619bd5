/*
 * Registers for Google push messages. It builds a local broadcast receiver that listens for the
 * "registrationComplete" action and logs whether the "sentTokenToServer" preference is true. If
 * Google Play Services is available, it then starts RegistrationIntentService. Create must run
 * before onResume or onPause, because both use the receiver that Create builds, and
 * isReceiverRegistered keeps that receiver from being registered twice. When Play Services is
 * unavailable, the "ShowGCMError" preference lets the error logging and the plugin notification
 * happen only until that flag is first set.
 */
package com.jalderio.mgame.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jalderio.mgame.plugin.PluginCallback;

public class GCMManager {

    private static final String TAG = "GCM";
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Tracks whether the receiver is currently registered with LocalBroadcastManager.
     * registerReceiver sets it and onPause clears it.
     */
    private boolean isReceiverRegistered;
    Context context = null;
    String regid;

    public GCMManager(Context vContext) {
        context = vContext;
    }

    public void Create() {

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // 토큰을 전송한후 나타나야 할 FLAG (Shared Property : sentTokenToServer )
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                // The flag defaults to false when it has never been written, so a broadcast that
                // arrives before any token is sent logs the error message.
                boolean sentToken = sharedPreferences
                        .getBoolean("sentTokenToServer", false);

                // 토큰 MSG를 출력한다
                if (sentToken) {
                    Log.i(TAG, "gcm_send_message");
                } else {
                    Log.i(TAG, "token_error_message");
                }
            }
        };

        // The receiver is registered before the service is started, so it is already listening
        // when the service runs.
        registerReceiver();

        if (checkPlayServices()) {

            // GCM Instance Id Token 을 가져오는 서비스 시작
            Intent intent = new Intent(context, RegistrationIntentService.class);
            context.startService(intent);
        }
    }

    public void onResume() {
        registerReceiver();
    }

    public void onPause() {
        // Clearing the flag after unregistering lets the next onResume register the receiver
        // again.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mRegistrationBroadcastReceiver);
        isReceiverRegistered = false;
    }

    private void registerReceiver() {

        // This check makes a Create followed by onResume register only once.
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(context).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
            isReceiverRegistered = true;
        }
    }

    private boolean checkPlayServices() {

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        Log.i("GCM", "GCM Version" + GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);

        boolean bResult = true;

        if (resultCode != ConnectionResult.SUCCESS) {
            // The error branch runs only while "ShowGCMError" is false. SetShowedGCMError then
            // sets it, so later calls only return false, with no log and no plugin callback.
            if (!isShowedGCMError()) {
                // A user-resolvable code is only logged. Any other failure code also tells the
                // Unity side to disable push.
                if (apiAvailability.isUserResolvableError(resultCode)) {
                    Log.e("GCM", "This device doesn't supported GCM. But isUserResolvableError");
                } else {

                    // 여기서 GCM푸쉬 을 끄자
                    PluginCallback.Sendunity3dGCMDisable();
                    Log.e("GCM", "This device doesn't supported GCM.");
                }

                SetShowedGCMError();
            }

            // Any code other than SUCCESS returns false, whether or not the error was handled
            // earlier, so the registration service is never started.
            bResult = false;
        } else {
            Log.i("GCM", "This device is supported GCM");
        }

        return bResult;
    }

    private boolean isShowedGCMError() {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("ShowGCMError", false);
    }

    private void SetShowedGCMError() {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        // apply() writes asynchronously. The flag is visible in memory right away, but it may
        // reach disk later.
        sharedPreferences.edit().putBoolean("ShowGCMError", true).apply();
    }
}
