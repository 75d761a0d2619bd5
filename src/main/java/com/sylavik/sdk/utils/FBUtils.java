/*
 * Wraps the Facebook SDK behind one shared instance. It initialises the Facebook SDK with an app
 * id read from the SDK config. It runs a read-permission login whose result arrives through the
 * static CallbackManager, which only fires if the activity forwards its activity results to it. A
 * successful login is flattened into a string-keyed map for FBCallback, while cancel and error
 * come back as a message. It also logs named events with a value and currency.
 */
package com.sylavik.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.mimetra.sdk.platform.AtlasGameSDK;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Facebook login and app events.
 */
public class FBUtils {

    private static final FBUtils instance = new FBUtils();
    /**
     * This manager is created once when the class loads and is shared by every login.
     */
    private static final CallbackManager callbackManager = CallbackManager.Factory.create();

    private AppEventsLogger appEventsLogger;

    public interface FBCallback {

        void successResponse(Map<String, Object> params);

        void failResponse(String errorStr);
    }

    public static FBUtils getInstance() {
        return instance;
    }

    public static CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void initFacebookSDK(Context context) {
        String appId = AtlasGameSDK.reflectValueSDKConfigValue("FACEBOOK_APP_ID");
        // Setup is skipped when no app id is configured or the Facebook SDK is already
        // initialised, so calls after the first do nothing.
        if (!StringVerifyUtil.isEmpty(appId) && !FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId(appId);
            FacebookSdk.sdkInitialize(context.getApplicationContext());
        }
    }

    public void initAppEventsLogger(Context context) {
        appEventsLogger = AppEventsLogger.newLogger(context);
    }

    public void loginByFB(Activity activity, final FBCallback callback) {
        // The callback is registered again on every login call, and it captures that call's
        // FBCallback.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken token = result.getAccessToken();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("accessToken", token.getToken());
                params.put("fbid", token.getUserId());
                // The expiry is sent as milliseconds since the epoch, in string form.
                params.put("expiration", String.valueOf(token.getExpires().getTime()));
                Profile profile = Profile.getCurrentProfile();
                // The profile can be null right after login, and then name and picture are left
                // out of the map.
                if (profile != null) {
                    params.put("name", profile.getName());
                    // Requests a 100 by 100 picture URI, and String.valueOf turns a null URI into
                    // the text "null".
                    params.put("picture", String.valueOf(profile.getProfilePictureUri(100, 100)));
                }
                callback.successResponse(params);
            }

            @Override
            public void onCancel() {
                callback.failResponse("cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                callback.failResponse(error.getMessage());
            }
        });
        // Only the public_profile read permission is requested.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public void logoutByFB() {
        LoginManager.getInstance().logOut();
    }

    public void logCustomEvent(Context context, String eventName, double value, String currency) {
        // The logger is created lazily, so events can be logged even if initAppEventsLogger was
        // never called.
        if (appEventsLogger == null) {
            initAppEventsLogger(context);
        }
        Bundle parameters = new Bundle();
        // The currency code is the only parameter, and value goes in as the event's numeric value.
        parameters.putString("fb_currency", currency);
        appEventsLogger.logEvent(eventName, value, parameters);
    }
}
