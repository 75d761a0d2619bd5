package com.mimetra.sdk.platform;

import com.facebook.login.LoginManager;
import com.mimetra.example.AndroidHost;
import com.mimetra.example.GameActivity;
import com.qualevel.gamesdk.crop.SDKConfig;
import com.sylavik.sdk.data.UserInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Starts the server stand-in and a game for each test, with no one logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected StubServer server;
    protected GameActivity game;

    @Before
    public void startServer() throws Exception {
        UserInformation.getInstance().initUserInformation();
        // No Facebook user is chosen, so a Facebook login is cancelled unless the test calls
        // signInAs itself.
        LoginManager.signInAs(null, null);
        LoginManager.getInstance().logOut();
        // The server starts with the keys the SDK signs with, so a test that changes
        // SDKConfig.SECRETKEY afterwards gets refused.
        server = StubServer.start(SDKConfig.SECRETKEY, SDKConfig.PASSPORTKEY);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected GameActivity startGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        return game;
    }

    /** Runs the game's auto login through the login screens; returns the login result. */
    protected String login() {
        // Counted first so the wait is for this login's own result: with 2 earlier results it
        // waits for 3 and returns index 2.
        int count = game.results.size();
        game.login();
        AndroidHost.runStartedActivity(game);
        AndroidHost.awaitResults(game, count + 1);
        return game.results.get(count);
    }

    /** Runs the game's Facebook login for the given Facebook user; returns the login result. */
    protected String facebookLogin(String fbid) {
        int count = game.results.size();
        LoginManager.signInAs(fbid, "Player " + fbid);
        game.sdk.sqSDKFacebookLogin(game, game.new Result("facebook"));
        AndroidHost.runStartedActivity(game);
        AndroidHost.awaitResults(game, count + 1);
        return game.results.get(count);
    }
}
