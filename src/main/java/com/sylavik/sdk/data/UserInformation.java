/*
 * Holds one process-wide record of the device and the current user. The app package and publish
 * platform are set by initCellPhoneInfo. The user fields are set by updateUserProfile and the
 * setters, and cleared by initUserInformation. Login code writes this record and request builders
 * read the user id from it, with no locking between them.
 */
package com.sylavik.sdk.data;

import android.content.Context;

import com.mimetra.sdk.platform.AtlasGameSDK;

import org.json.JSONObject;

/**
 * The device's and the logged-in user's information.
 */
public class UserInformation {

    private static final UserInformation instance = new UserInformation();

    private String apps;
    private String publishPlatform;
    private String userId;
    private String loginAccount;
    private String timeStamp;
    private UserType userType = UserType.NULL_TYPE;
    private boolean bind;
    private boolean loginStatus;

    private UserInformation() {
    }

    public static UserInformation getInstance() {
        return instance;
    }

    public void initCellPhoneInfo(Context context) {
        apps = context.getPackageName();
        publishPlatform = AtlasGameSDK.PUBLISHPLATFORM;
    }

    /**
     * Forgets the logged-in user.
     */
    public void initUserInformation() {
        // Only the user fields are reset; apps and publishPlatform keep their values.
        userId = null;
        loginAccount = null;
        timeStamp = null;
        userType = UserType.NULL_TYPE;
        bind = false;
        loginStatus = false;
    }

    /**
     * Reads the user from the server's login answer.
     */
    public void updateUserProfile(JSONObject info) {
        // The keys are upper-case, and absent ones read as empty strings rather than null.
        // userType and loginStatus are not touched here and must be set separately.
        userId = info.optString("USER_ID");
        loginAccount = info.optString("LOGIN_ACCOUNT");
        timeStamp = info.optString("TIMESTAMP");
        // A BIND of 1 means bound; any other value, or a missing one, means not bound.
        bind = info.optInt("BIND") == 1;
    }

    public String getApps() {
        return apps;
    }

    public String getPublishPlatform() {
        return publishPlatform;
    }

    public String getUserId() {
        return userId;
    }

    public String getLOGIN_ACCOUNT() {
        return loginAccount;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }
}
