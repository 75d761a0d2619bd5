/*
 * Starts logins through BussinessCallsUtils.doAutoLoginAction and builds a signed help-center
 * link. A Facebook login without a bundle builds one from the current Facebook access token, or
 * fails at once through the callback when there is none; the guest login sends an empty bundle
 * with the anonymous type.
 */
package com.mimetra.sdk.business;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.mimetra.sdk.platform.AtlasGameSDK;
import com.sylavik.sdk.business.BussinessCallsUtils;
import com.sylavik.sdk.business.LoginCallBack;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.CommonUtils;

/**
 * Logins the game asks for without the login screen, and the help-center address.
 */
public class UserInteractive {

    private final Activity activity;

    public UserInteractive(Activity activity) {
        this.activity = activity;
    }

    /**
     * Logs in with the given type; with no bundle, a Facebook login uses the open Facebook session.
     */
    public void loginAction(Bundle bundle, UserType type, LoginCallBack loginCallBack) {
        // Only the Facebook type is filled in from the session; any other type passes a null
        // bundle on unchanged.
        if (bundle == null && type == UserType.FACEBOOK_TYPE) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken == null) {
                loginCallBack.callbackError("No Facebook session");
                return;
            }
            bundle = new Bundle();
            bundle.putString("fbid", accessToken.getUserId());
            bundle.putString("accessToken", accessToken.getToken());
        }
        BussinessCallsUtils.doAutoLoginAction(activity, type, bundle, loginCallBack);
    }

    /**
     * The guest login: the anonymous account of this device.
     */
    public void SDKrequestBindAction(LoginCallBack loginCallBack) {
        BussinessCallsUtils.doAutoLoginAction(activity, UserType.ANYNOMOUS_TYPE, new Bundle(),
                loginCallBack);
    }

    public String getHelpCenterURL() {
        String gameCode = AtlasGameSDK.reflectValueSDKConfigValue("GAMECODE");
        String userId = UserInformation.getInstance().getUserId();
        String timeStamp = CommonUtils.getSystemTimeMillis();
        // The sign is the MD5 of user id, timestamp and PASSPORTKEY joined with no separators in
        // that order; the key itself never appears in the link.
        String sign = CommonUtils.getMd5EncryptionStr(userId + timeStamp
                + AtlasGameSDK.reflectValueSDKConfigValue("PASSPORTKEY"));
        return BussinessCallsUtils.PASSPORT_URL + "/help/center?gameCode=" + gameCode + "&userId="
                + userId + "&timeStamp=" + timeStamp + "&sign=" + sign;
    }
}
