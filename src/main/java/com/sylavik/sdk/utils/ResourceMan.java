package com.sylavik.sdk.utils;

import android.content.Context;

/**
 * Looks up the SDK's resources by name, so the SDK does not depend on the game's R class.
 */
public class ResourceMan {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getResourceId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * Returns 0 when the app package has no resource of that name and type. The name excludes the
     * type prefix.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
