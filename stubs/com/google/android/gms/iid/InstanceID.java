// Stand-in for Google Play services' InstanceID (the push token): Play services is not served on Maven Central.
// The token is computed from the app, an id kept once per install, the sender and the scope.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class InstanceID {

    private final Context mContext;

    private InstanceID(Context context) {
        mContext = context.getApplicationContext();
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * Works offline and never throws, unlike Play services, whose getToken fetches over the
     * network.
     */
    public String getToken(String authorizedEntity, String scope) {
        SharedPreferences prefs = mContext.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).commit();
        }
        String key = mContext.getPackageName() + "|" + id + "|" + authorizedEntity + "|" + scope;
        return id + ":" + UUID.nameUUIDFromBytes(key.getBytes());
    }
}
