package com.mimetra.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.qualevel.gamesdk.billing.GooglePlayV3Activity;
import com.qualevel.gamesdk.crop.SDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Starts the example game under Robolectric with the stand-ins, logs in and buys through the SDK,
 * and prints what the SDK handed back. Run it with the README's command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        StubServer server = StubServer.start(SDKConfig.SECRETKEY, SDKConfig.PASSPORTKEY);
        try {
            AndroidHost.installPlayStore();
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            game.login();
            AndroidHost.runStartedActivity(game);
            AndroidHost.awaitResults(game, 2);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            game.buy("gem_499", "10");
            Activity billing = Robolectric.buildActivity(GooglePlayV3Activity.class,
                    shadowOf(game).getNextStartedActivity()).setup().get();
            AndroidHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            AndroidHost.runBuyScreen(billing);
            AndroidHost.awaitResults(game, 3);
            for (String result : game.results) {
                System.out.println(result);
            }
        } finally {
            server.stop();
        }
    }
}
