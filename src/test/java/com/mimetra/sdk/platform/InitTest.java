/*
 * Tests what starting the game does: the init report in result 0 and which ad networks get set up.
 * They also cover how a configured publish platform is applied and the update dialog for a newer
 * server version. Finally, they check the exception thrown when a required config field is empty.
 * Tests that change static config restore it in a finally block so later tests see the defaults.
 */
package com.mimetra.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.mimetra.example.AndroidHost;
import com.qualevel.gamesdk.crop.SDKConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class InitTest extends SdkTestBase {

    @Test
    public void initReportsTheGameAndSetsUpOnlyConfiguredAdNetworks() {
        startGame();
        assertEquals("init 1 {bundle=com.mimetra.sdk, device=android, gid=1001, pid=googlePlay, ptCode=sdkhost}",
                game.results.get(0));
        // The first ADManager log line names the networks that were set up. ChartBoost must not be
        // among them.
        String adInit = ShadowLog.getLogsForTag("ADManager").get(0).msg;
        assertTrue(adInit, adInit.contains("AdWords 900000001") && adInit.contains("InMobi")
                && !adInit.contains("ChartBoost"));
    }

    @Test
    public void configuredPublishPlatformIsUsedWhileThePidStays() {
        // The game starts once with the defaults, then the meta-data is changed and the game
        // starts again so the new label is read.
        startGame();
        AtlasGameSDK.metaData.putString(AtlasGameSDK.PUBLISHPLATFORM_LABEL, "web");
        try {
            startGame();
            assertEquals("web", AtlasGameSDK.PUBLISHPLATFORM);
            // PUBLISHPLATFORM takes the configured value while the init report still sends
            // pid=googlePlay.
            assertTrue(game.results.get(0), game.results.get(0).contains("pid=googlePlay"));
        } finally {
            AtlasGameSDK.metaData.putString(AtlasGameSDK.PUBLISHPLATFORM_LABEL, "googlePlay");
        }
    }

    private AlertDialog updateDialog() {
        // The server advertises version 2, so startGame's version check shows the update dialog.
        server.setNewestVersion(2);
        startGame();
        // The version check answers in the background, so the dialog is polled for rather than
        // expected at once.
        AndroidHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 2 is out. Please update the game.", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void newerVersionConfirmOpensTheStorePage() {
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's work run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=com.mimetra.sdk", store.getDataString());
        // Confirming opens the store page but leaves the game running.
        assertFalse(game.isFinishing());
    }

    @Test
    public void newerVersionExitClosesTheGame() {
        AlertDialog dialog = updateDialog();
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        startGame();
        // Gives the background version check time to answer, then idles the looper so any dialog
        // it posted would appear.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test(expected = RuntimeException.class)
    public void emptyRequiredFieldOutsideDebugModeThrows() {
        String saved = SDKConfig.ADWORDS_PURCHASE_LABEL;
        // An empty purchase label makes startGame throw the expected RuntimeException, and the
        // finally block restores the label either way.
        SDKConfig.ADWORDS_PURCHASE_LABEL = "";
        try {
            startGame();
        } finally {
            SDKConfig.ADWORDS_PURCHASE_LABEL = saved;
        }
    }
}
