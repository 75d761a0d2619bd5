/*
 * Reports an app install conversion to AdWords the first time onCreate runs, using ids read from
 * the SDK config. It then records a flag in the SDKTracker preferences so that later launches skip
 * the report.
 */
package com.sylavik.sdk.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.mimetra.sdk.platform.AtlasGameSDK;

/**
 * Reports the game's install to AdWords, once per install.
 */
public class SDKTrackerManager {

    private final Activity activity;

    public SDKTrackerManager(Activity activity) {
        this.activity = activity;
    }

    public void onCreate() {
        SharedPreferences sp = activity.getSharedPreferences("SDKTracker", 0);
        if (!sp.getBoolean("installReported", false)) {
            AdWordsConversionReporter.reportWithConversionId(activity.getApplicationContext(),
                    AtlasGameSDK.reflectValueSDKConfigValue("ADWORDS_APP_ID"),
                    AtlasGameSDK.reflectValueSDKConfigValue("ADWORDS_APP_INSTALL_LABEL"),
                    AtlasGameSDK.reflectValueSDKConfigValue("ADWORDS_APP_INSTALL_VALUE"), false);
            // commit writes synchronously, so the flag is stored before onCreate returns. The flag
            // is set right after the report call, whatever that call's outcome.
            sp.edit().putBoolean("installReported", true).commit();
        }
    }
}
