/*
 * Stores and reads a user type, role id and server code in one private preferences file through a
 * lazily created single instance. Each method reopens the file from the given Context and writes
 * with commit, so the value is on storage before the call returns. The user type is kept as an int
 * and turned back into a UserType by ordinal, so setUserType must receive a valid UserType
 * ordinal.
 */
package com.sylavik.sdk.utils;

import static com.mimetra.sdk.utils.LogUtils.LOGD;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.sdk.utils.LogUtils;
import com.sylavik.sdk.data.UserType;

public class SharedPreferencesHelper {
    public static final String TAG = LogUtils.makeLogTag(SharedPreferencesHelper.class.getSimpleName());

    private static SharedPreferencesHelper instance;
    /**
     * Zero-length array used only as the monitor guarding instance creation.
     */
    private static byte[] lock = new byte[0];

    private SharedPreferencesHelper() {

    }

    /**
     * The unsynchronized null check skips locking once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from each creating one.
     */
    public static SharedPreferencesHelper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SharedPreferencesHelper();
                }
            }
        }

        return instance;
    }


    public boolean setUserType(Context context, int userType) {

        SharedPreferences sp = context.getSharedPreferences("games37_config", Context.MODE_PRIVATE);
        LOGD(TAG, "current setUserType:" + userType);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("usertype", userType);
        // Returns true only if commit wrote the change to storage.
        return editor.commit();
    }

    public UserType getUserType(Context context) {

        SharedPreferences sp = context.getSharedPreferences("games37_config", Context.MODE_PRIVATE);

        // When nothing is stored, GOOGLE_TYPE's ordinal is the fallback.
        int saveType = sp.getInt("usertype", UserType.GOOGLE_TYPE.ordinal());

        LOGD(TAG, "current getUserType:" + saveType);

        // The stored int indexes values() directly, so a number outside 0 to values().length - 1
        // throws ArrayIndexOutOfBoundsException.
        return UserType.values()[saveType];
    }

    public UserType getUserTypeWithDefault(Context context, int userTypeDefault) {

        SharedPreferences sp = context.getSharedPreferences("games37_config", Context.MODE_PRIVATE);

        // The caller's default replaces GOOGLE_TYPE here and is also used as an index, so it must
        // be a valid ordinal.
        int saveType = sp.getInt("usertype", userTypeDefault);

        LOGD(TAG, "current getUserType:" + saveType);

        return UserType.values()[saveType];
    }

    public void setRoleId(Context context, String roleId) {
        SharedPreferences sp = context.getSharedPreferences("games37_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("roleId", roleId);
        // Unlike setUserType, the commit result is discarded.
        editor.commit();
    }

    public String getRoleId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("games37_config", Context.MODE_PRIVATE);

        // Returns the empty string when no role id has been saved.
        return sp.getString("roleId", "");
    }

    public void setServerCode(Context context, String serverCode) {
        SharedPreferences sp = context.getSharedPreferences("games37_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("serverCode", serverCode);
        editor.commit();
    }

    public String getServerCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("games37_config", Context.MODE_PRIVATE);

        // Like getRoleId, an unsaved server code comes back as the empty string.
        return sp.getString("serverCode", "");
    }
}
