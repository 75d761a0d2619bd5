/*
 * Gives every instance the same device UUID. The first constructor call in a process reads it from
 * a private preferences file, or makes a random one and stores it there. Later processes then load
 * that stored value.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A device id made once per install and kept in the preferences.
 */
public class DeviceUUIDFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static UUID uuid;

    public DeviceUUIDFactory(Context context) {
        if (uuid == null) {
            synchronized (DeviceUUIDFactory.class) {
                // This is checked again under the class lock so that two threads passing the outer
                // check together don't each generate and store a different id.
                if (uuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id == null) {
                        id = UUID.randomUUID().toString();
                        prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
                    }
                    uuid = UUID.fromString(id);
                }
            }
        }
    }

    public UUID getDeviceUUID() {
        return uuid;
    }
}
