/*
 * Login tests on SdkTestBase. Without Play Services, auto-login falls back to an anonymous device
 * account whose id stays the same on the next login. With Play Services, a Google account and
 * token give a Google login, and a Google failure after an earlier Google login reports 10001.
 * Facebook login uses the signed-in Facebook user. A wrong passport key makes the server refuse
 * the sign.
 */
package com.mimetra.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.mimetra.example.AndroidHost;
import com.qualevel.gamesdk.crop.SDKConfig;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import org.junit.Test;

public class LoginTest extends SdkTestBase {

    @Test
    public void withoutPlayServicesAutoLoginFallsToTheDevicesAnonymousAccount() {
        startGame();
        String first = login();
        // The sign must be 32 lowercase hex digits, and the map prints its keys in alphabetical
        // order.
        assertTrue(first, first.matches("login 1 \\{channelId=googlePlay, dev=android, gameCode=sample,"
                + " sign=[0-9a-f]{32}, timeStamp=\\d+, userId=\\d+, userType=ANYNOMOUS_TYPE}"));
        assertEquals(UserType.ANYNOMOUS_TYPE, SharedPreferencesHelper.getInstance().getUserType(game));
        // Pulls the numeric id out of the first result, so "...userId=42, ..." gives "42".
        String userId = first.replaceAll(".*userId=(\\d+).*", "$1");
        assertTrue(login().contains("userId=" + userId + ","));
    }

    @Test
    public void googleAccountLogsInWithItsToken() {
        startGame();
        AndroidHost.installPlayServices();
        Account account = new Account("player@example.com", "com.google");
        shadowOf(AccountManager.get(game)).addAccount(account);
        // Stores a token for the account so that a token request for it succeeds.
        AccountManager.get(game).setAuthToken(account, "oauth2:profile", "google-token-1");
        assertTrue(login().contains("userType=GOOGLE_TYPE"));
    }

    @Test
    public void googleFailingAfterAGoogleLoginReports10001() {
        startGame();
        AndroidHost.installPlayServices();
        SharedPreferencesHelper.getInstance().setUserType(game, UserType.GOOGLE_TYPE.ordinal());
        // No Google account is added here, so with the stored type set to Google the login reports
        // 10001 with an empty map.
        assertEquals("login 10001 {}", login());
    }

    @Test
    public void facebookLoginUsesTheSignedInFacebookUser() {
        startGame();
        String result = facebookLogin("fb-1");
        assertTrue(result, result.matches("facebook 1 .*userType=FACEBOOK_TYPE}"));
    }

    @Test
    public void refusedLoginReportsTheServersCodeAndMessage() {
        startGame();
        String key = SDKConfig.PASSPORTKEY;
        // A wrong key breaks the request's sign, and the server's code 20001 and message are
        // passed through unchanged.
        SDKConfig.PASSPORTKEY = "wrong-key";
        try {
            assertEquals("login 20001 {msg=sign error}", login());
        } finally {
            SDKConfig.PASSPORTKEY = key;
        }
    }
}
