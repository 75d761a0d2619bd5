package com.mimetra.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The update dialog's buttons: confirm opens the game's store page, exit closes the game.
 */
public class DialogResultHandler implements DialogInterface.OnClickListener {

    private final Context context;

    public DialogResultHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button opens the market: link for this package.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // When the context is not an Activity, exit does nothing.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
