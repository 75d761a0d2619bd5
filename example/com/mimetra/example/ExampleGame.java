/*
 * Each step relies on AndroidHost to pump the main looper or to run by hand what the app only
 * asked to start: an activity, an intent service or the buy screen. Robolectric records started
 * activities and services without running them, and later steps take "the next started" one, so
 * the steps must stay in this order. Progress is measured by the size of the game's results list:
 * two entries once init and login have answered, three once the purchase has.
 */
package com.mimetra.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.jalderio.mgame.push.MyGcmListenerService;
import com.qualevel.gamesdk.billing.GooglePlayV3Activity;
import com.qualevel.gamesdk.crop.SDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import stubserver.StubServer;

/**
 * Starts the example game under Robolectric with the stand-ins, logs in and buys through the SDK,
 * and prints what the SDK handed back; then the push registration, the permissions asked for and
 * the notification of one push message. Run it with the README's command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        // The server gets the SDK's own SECRETKEY and PASSPORTKEY from SDKConfig, and the finally
        // block stops it even when a step fails.
        StubServer server = StubServer.start(SDKConfig.SECRETKEY, SDKConfig.PASSPORTKEY);
        try {
            AndroidHost.installPlayStore();
            AndroidHost.installPlayServices();
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            // Runs the intent service that was started while the activity was being set up; the
            // sentTokenToServer flag printed further down is written by it.
            AndroidHost.runStartedService();
            game.login();
            AndroidHost.runStartedActivity(game);
            // Blocks until results holds two entries, or fails after AndroidHost's time limit.
            AndroidHost.awaitResults(game, 2);
            // Drops the activities recorded during login, so the buy screen that is looked up
            // later is the next one the application starts.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            game.buy("gem_499", "10");
            // The SDK starts its billing activity from the game; building it from that intent runs
            // it, and the wait below lasts until billing has asked to start the store's buy
            // screen.
            Activity billing = Robolectric.buildActivity(GooglePlayV3Activity.class,
                    shadowOf(game).getNextStartedActivity()).setup().get();
            AndroidHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            AndroidHost.runBuyScreen(billing);
            AndroidHost.awaitResults(game, 3);
            for (String result : game.results) {
                System.out.println(result);
            }
            System.out.println("push token registered: " + PreferenceManager
                    .getDefaultSharedPreferences(game).getBoolean("sentTokenToServer", false));

            // Confirms the latest alert dialog, then waits for the permission request it leads to
            // before printing what was asked for.
            game.askStorage();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AndroidHost.await(() -> shadowOf(game).getLastRequestedPermission() != null);
            System.out.println("permissions requested: "
                    + Arrays.toString(shadowOf(game).getLastRequestedPermission().requestedPermissions));

            // Delivers one push straight to the listener service with sender, title and message
            // extras; the first active notification is then read back.
            Robolectric.buildService(MyGcmListenerService.class, new Intent().putExtra("from", "812345678901")
                    .putExtra("title", "Castle").putExtra("message", "Energy is full")).create().startCommand(0, 1);
            Notification notification = ((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getActiveNotifications()[0].getNotification();
            System.out.println("notification: " + shadowOf(notification).getContentTitle() + " / "
                    + shadowOf(notification).getContentText());
        } finally {
            server.stop();
        }
    }
}
