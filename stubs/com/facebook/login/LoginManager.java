// Stand-in for the Facebook SDK's LoginManager (a sign-in service, not rebuilt here). No Facebook
// app or site is reachable, so a login is cancelled unless a test's own call to signInAs has
// chosen the user who signs in; that user then gets a new session token.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Date;
import java.util.UUID;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private static Profile signingInUser;
    private static String signingInUserId;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public static void signInAs(String userId, String name) {
        signingInUserId = userId;
        signingInUser = userId == null ? null : new Profile(userId, name);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> answer = callback;
        // Answers on the main looper with no activity result, unlike the SDK, whose answer comes
        // through CallbackManager.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (signingInUser == null) {
                answer.onCancel();
                return;
            }
            AccessToken token = new AccessToken(FacebookSdk.getApplicationId() + "|" + UUID.randomUUID(),
                    signingInUserId, new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000));
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(signingInUser);
            answer.onSuccess(new LoginResult(token));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
