/*
 * Keeps one shared builder: initTipDialog must run with a context before showTipDialog, which sets
 * title, text and two buttons, both sent to the same handler, and shows it.
 */
package com.mimetra.sdk.platform;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows the SDK's tip dialog.
 */
public class DialogManager {

    private static final DialogManager instance = new DialogManager();

    private AlertDialog.Builder builder;

    public static DialogManager getInstance() {
        return instance;
    }

    public DialogManager initTipDialog(Context context) {
        // Not cancelable, so the dialog only closes through a button.
        builder = new AlertDialog.Builder(context).setCancelable(false);
        return this;
    }

    public void showTipDialog(String title, String content, String confirm, String exit,
                              DialogResultHandler handler) {
        builder.setTitle(title).setMessage(content).setPositiveButton(confirm, handler)
                .setNegativeButton(exit, handler).show();
    }
}
