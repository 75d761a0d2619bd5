// Stand-in for Google Play services' ConnectionResult: Play services is not served on Maven Central.
// Only the codes GoogleApiAvailability returns here.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_DISABLED = 3;
}
