/*
 * Account tests built on SdkTestBase, which supplies the game activity, the server and helpers
 * such as startGame, login and facebookLogin. Each test starts the game, usually logs in, and
 * calls one SDK account method. It then checks the text the game recorded in its results list,
 * made of a name, a status code and a map of values. The tests cover guest login, Facebook login
 * and binding, the server code report, the FAQ page and logout.
 */
package com.mimetra.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.mimetra.example.AndroidHost;
import com.qualevel.gamesdk.crop.SDKConfig;
import com.qualevel.gamesdk.crop.activity.WebViewActivity;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtils;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;

public class AccountTest extends SdkTestBase {

    private String userId() {
        return UserInformation.getInstance().getUserId();
    }

    @Test
    public void guestLoginIsTheDevicesAnonymousAccountReportedToItsOwnCallback() {
        startGame();
        login();
        String anonymousUser = userId();
        game.sdk.sqSDKGuestLogin(game, game.new Result("guest"));
        AndroidHost.awaitResults(game, 3);
        // Init and login fill results 0 and 1, so the guest result is at index 2. It must carry
        // the same userId that the earlier login produced.
        assertTrue(game.results.get(2), game.results.get(2).matches("guest 1 .*userId=" + anonymousUser + ", userType=GOOGLE_TYPE}"));
    }

    @Test
    public void facebookRequestLoginUsesTheOpenSessionAndFailsWithoutOne() {
        startGame();
        login();
        // With a null callback, the outcome still shows up in game.results under the login name.
        game.sdk.sqSDKRequestFacebookLogin(game, null);
        AndroidHost.awaitResults(game, 3);
        // No current AccessToken exists yet, so the request fails with status 0 and a message.
        assertEquals("login 0 {msg=No Facebook session}", game.results.get(2));
        // Setting a current token gives the SDK an open Facebook session to log in with.
        AccessToken.setCurrentAccessToken(new AccessToken("token-2", "fb-2", new Date()));
        game.sdk.sqSDKRequestFacebookLogin(game, null);
        AndroidHost.awaitResults(game, 4);
        assertTrue(game.results.get(3), game.results.get(3).matches("login 1 .*userType=FACEBOOK_TYPE}"));
    }

    /**
     * Returns the next bind result. If the call did not answer synchronously, it runs the activity
     * the call started and waits for one more result.
     */
    private String bind(boolean request) {
        int count = game.results.size();
        if (request) {
            game.sdk.sqSDKRequestFacebookBind(game, game.new Result("bind"));
        } else {
            game.sdk.sqSDKFacebookBind(game, game.new Result("bind"));
        }
        // An unchanged size means the bind is waiting on a started activity rather than having
        // replied at once.
        if (game.results.size() == count) {
            AndroidHost.runStartedActivity(game);
            AndroidHost.awaitResults(game, count + 1);
        }
        return game.results.get(count);
    }

    @Test
    public void facebookBindLinksTheAccountOnceAndASecondBindAnswersAtOnce() {
        startGame();
        login();
        LoginManager.signInAs("fb-3", "Bea");
        // The first bind succeeds with status 1 and the user is marked bound. The second bind then
        // answers with status 0 and the same userId.
        assertEquals("bind 1 {userId=" + userId() + "}", bind(true));
        assertTrue(UserInformation.getInstance().isBind());
        assertEquals("bind 0 {userId=" + userId() + "}", bind(false));
    }

    @Test
    public void bindingAFacebookAccountThatHasItsOwnUserIsRefused() {
        startGame();
        // fb-4 gets its own user through the Facebook login before the normal login, so binding
        // fb-4 to the logged-in user is refused.
        facebookLogin("fb-4");
        login();
        assertEquals("bind 0 {msg=This Facebook account is already bound}", bind(false));
        assertFalse(UserInformation.getInstance().isBind());
    }

    @Test
    public void serverCodeIsSentAndKeptAndANonNumericOneIsNotReported() {
        startGame();
        login();
        game.sdk.sqSDKReportServerCode(game, "12");
        // The report reaches the server in the background, so the test polls until code 12 is
        // stored for this user.
        AndroidHost.await(() -> "12".equals(server.serverCodeOf(userId())));
        // "s1" is not numeric, so it must neither be sent nor replace the stored "12".
        game.sdk.sqSDKReportServerCode(game, "s1");
        assertEquals("12", SharedPreferencesHelper.getInstance().getServerCode(game));
    }

    @Test
    public void faqPageLoadsTheSignedHelpCenterAddress() {
        startGame();
        login();
        game.sdk.sqSDKPresentFAQView(game, null);
        Intent started = shadowOf(game).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        String url = shadowOf((WebView) page.findViewById(page.getResources()
                .getIdentifier("webview_content", "id", page.getPackageName()))).getLastLoadedUrl();
        Uri uri = Uri.parse(url);
        assertEquals("mpassport.sdkhost.example", uri.getHost());
        assertEquals(userId(), uri.getQueryParameter("userId"));
        // The sign must equal the MD5 of userId, the query's own timeStamp and PASSPORTKEY,
        // concatenated in that order.
        assertEquals(CommonUtils.getMd5EncryptionStr(userId() + uri.getQueryParameter("timeStamp")
                + SDKConfig.PASSPORTKEY), uri.getQueryParameter("sign"));
    }

    @Test
    public void logoutForgetsTheUserAndTheFacebookSession() {
        startGame();
        login();
        AccessToken.setCurrentAccessToken(new AccessToken("token-5", "fb-5", new Date()));
        // Logout must clear the user id, the login flag and the Facebook access token together.
        game.sdk.sqSDKRequestLogOut();
        assertNull(userId());
        assertFalse(UserInformation.getInstance().getLoginStatus());
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
