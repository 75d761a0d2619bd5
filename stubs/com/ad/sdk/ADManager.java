// Stand-in for the ad SDK (an ad service, not rebuilt here): logs the networks it was set up with
// and the lifecycle calls it gets.
package com.ad.sdk;

import android.app.Activity;
import android.util.Log;

import com.ad.sdk.config.ADConfig;

public class ADManager {

    private static final String TAG = "ADManager";
    private static final ADManager instance = new ADManager();

    public static void init(ADConfig config) {
        Log.i(TAG, "init " + config);
    }

    public static ADManager getInstance() {
        return instance;
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + activity.getClass().getSimpleName());
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart " + activity.getClass().getSimpleName());
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop " + activity.getClass().getSimpleName());
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy " + activity.getClass().getSimpleName());
    }
}
