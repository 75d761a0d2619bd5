/*
 * Runs a sign-in screen with no layout. onCreate checks Play services, picks the first Google
 * account on the device and asks AccountManager for a token without blocking. Each branch ends in
 * backResult, which sets the result and finishes the activity. The caller reads the outcome from
 * the result code and the "code" extra.
 */
package com.qualevel.gamesdk.crop.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mimetra.sdk.utils.LogUtils;
import com.sylavik.sdk.utils.StringVerifyUtil;

/**
 * Google sign-in with the device's Google account: answers 80001 with the account's token as
 * "code", 80002 when sign-in fails, 80003 when Google Play services are unavailable.
 */
public class GoogleActivity extends Activity {

    public static final String TAG = LogUtils.makeLogTag(GoogleActivity.class.getSimpleName());

    public static final int RESULT_GOOGLE_SIGNIN_SUCCESS = 80001;
    public static final int RESULT_GOOGLE_SIGNIN_FAILED = 80002;
    public static final int RESULT_GOOGLE_SIGNIN_UNAVAILABLE = 80003;

    private static final String AUTH_TOKEN_TYPE = "oauth2:profile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
                != ConnectionResult.SUCCESS) {
            backResult(RESULT_GOOGLE_SIGNIN_UNAVAILABLE, null);
            return;
        }
        // Only the first account is used. With none there is nothing to request a token for, so
        // failure is reported at once.
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length == 0) {
            backResult(RESULT_GOOGLE_SIGNIN_FAILED, null);
            return;
        }
        // Passing this activity lets AccountManager show its own prompt when one is needed. With
        // no handler given, the callback runs later on the main thread.
        AccountManager.get(this).getAuthToken(accounts[0], AUTH_TOKEN_TYPE, null, this,
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        String token = null;
                        try {
                            // getResult throws on cancellation, I/O or authenticator errors. These
                            // are only logged, which leaves token null so the check below reports
                            // failure.
                            token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                        } catch (Exception e) {
                            LogUtils.LOGD(TAG, "google sign-in failed: " + e);
                        }
                        if (StringVerifyUtil.isEmpty(token)) {
                            backResult(RESULT_GOOGLE_SIGNIN_FAILED, null);
                        } else {
                            backResult(RESULT_GOOGLE_SIGNIN_SUCCESS, token);
                        }
                    }
                }, null);
    }

    /**
     * The "code" extra is always present, and it is null on the failure paths.
     */
    private void backResult(int resultCode, String code) {
        setResult(resultCode, new Intent().putExtra("code", code));
        finish();
    }
}
