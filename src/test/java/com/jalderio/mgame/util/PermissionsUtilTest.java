/*
 * Robolectric tests for PermissionsUtil.FCheckPermission on a bare activity. When storage is not
 * granted, a reminder dialog must appear first, and the request is made only after its OK button
 * is pressed. When storage is already granted, no dialog appears and only the remaining permission
 * is requested. Both cases use request code 100.
 */
package com.jalderio.mgame.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsUtilTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void storageNotGrantedAsksFirstThenRequestsTheMissing() {
        PermissionsUtil.FCheckPermission(activity);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Storage permission", shadowOf(dialog).getTitle());
        assertEquals(Util.GetStringByName("mgame_remind_msg", activity), shadowOf(dialog).getMessage());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Nothing has been requested yet, because the request waits for the user to confirm the
        // dialog.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click posted before the last request is read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // Without storage granted, the whole requestPermissions array is asked for.
        assertArrayEquals(PermissionsUtil.requestPermissions, request.requestedPermissions);
    }

    @Test
    public void storageGrantedRequestsTheRestWithoutDialog() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        PermissionsUtil.FCheckPermission(activity);

        assertNull(ShadowAlertDialog.getLatestDialog());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // With storage already granted, only RECORD_AUDIO is left to request.
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
    }
}
