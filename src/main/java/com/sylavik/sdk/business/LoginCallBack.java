/*
 * Turns the server's login answer into a stored account type and a call to Game37SDK. Result 1
 * counts as success; any other result, or a network error, counts as failure. The type comes from
 * the constructor's Bundle or from setLoginType, and must be set before the answer arrives.
 */
package com.sylavik.sdk.business;

import android.app.Activity;
import android.os.Bundle;

import com.mimetra.sdk.platform.Game37SDK;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import org.json.JSONObject;

/**
 * Handles the server's login answer and reports it to the game's LoginCallback.
 */
public class LoginCallBack implements NetUtil.DataCallback<JSONObject> {

    private final Activity activity;
    private UserType loginType;

    public LoginCallBack(Activity activity, Bundle bundle) {
        this.activity = activity;
        // The Bundle's "type" is a UserType ordinal. A missing key reads as 0, which is
        // GOOGLE_TYPE, and a value outside 0 to 3 throws.
        loginType = bundle == null ? UserType.NULL_TYPE : UserType.values()[bundle.getInt("type")];
    }

    public void setLoginType(UserType loginType) {
        this.loginType = loginType;
    }

    @Override
    public void callbackSuccess(JSONObject paramObject) {
        if (paramObject.optInt("result") == 1) {
            UserInformation.getInstance().setUserType(loginType);
            // The ordinal is what gets saved, so reordering UserType would change the meaning of
            // stored values.
            SharedPreferencesHelper.getInstance().setUserType(activity, loginType.ordinal());
            Game37SDK.autoLoginSuccess(activity, paramObject.optJSONObject("data"));
        } else {
            Game37SDK.autoLoginFailed(paramObject.optInt("result"), paramObject.optString("msg"));
        }
    }

    @Override
    public void callbackError(String error) {
        // Network errors are reported with result code 0 and the error text.
        Game37SDK.autoLoginFailed(0, error);
    }
}
