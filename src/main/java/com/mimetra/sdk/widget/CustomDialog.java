/*
 * Content and key handling come from an ICustomDialog: showDialog stores it, sets the layout,
 * shows the dialog and only then hands it the window.
 */
package com.mimetra.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.Window;

/**
 * A dialog showing one of the SDK's layouts; its caller sets up the views and handles keys.
 */
public class CustomDialog extends Dialog {

    private ICustomDialog customDialog;

    public interface ICustomDialog {

        void showWindowDetail(Window window);

        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    public CustomDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    public void showDialog(int layoutId, ICustomDialog customDialog) {
        this.customDialog = customDialog;
        setContentView(layoutId);
        show();
        customDialog.showWindowDetail(getWindow());
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener sees each key first; Dialog's own handling runs only when it returns false,
        // so showDialog must have set it before any key arrives.
        return customDialog.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
