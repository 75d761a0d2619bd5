// Stand-in for Google Play services' GoogleApiAvailability: Play services is not served on Maven Central.
// Availability is whether the package com.google.android.gms is installed (and enabled) on the device.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {

    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 8487000;
    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return sInstance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
        // The installed version is not compared, unlike Play services, which can answer update
        // required.
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return ConnectionResult.SERVICE_DISABLED;
        }
        return ConnectionResult.SUCCESS;
    }

    // A disabled package the user can enable again; a missing one has nothing on the device to fix.
    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_DISABLED;
    }
}
