/*
 * Looks up a string resource by its name in the app's package and returns its text.
 */
package com.jalderio.mgame.util;

import android.content.Context;

public class Util {

    public static String GetStringByName(String name, Context context) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(id);
    }
}
