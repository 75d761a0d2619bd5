/*
 * Returns the text of the string resource whose name is the given id.
 */
package com.mimetra.sdk.platform;

import android.content.Context;

public class LabelResource {

    public static String getLabelResNameById(String id, Context context) {
        return context.getString(context.getResources().getIdentifier(id, "string",
                context.getPackageName()));
    }
}
