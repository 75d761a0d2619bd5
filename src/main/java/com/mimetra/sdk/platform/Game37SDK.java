/*
 * Implements the AtlasBaseApi entry points a game calls: init, login, bind, purchase, help pages
 * and Activity lifecycle forwarding. Init delegates settings to AtlasGameSDK, then starts Facebook
 * and the ad manager. Login and bind store the caller's callback in CallbackInstance and open
 * SDKLoginActivity for a result. The host Activity forwards onActivityResult here, where the
 * request code picks handleLoginResult or handleBindResult. Failed logins go out through
 * autoLoginFailed, while the public static autoLoginSuccess reports a success to the same stored
 * callback. Purchases cache order data in shared preferences, then go to Google Play billing or a
 * payment-choice dialog.
 */
package com.mimetra.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ad.sdk.ADManager;
import com.ad.sdk.config.ADConfig;
import com.qualevel.gamesdk.AtlasBaseApi;
import com.qualevel.gamesdk.billing.GooglePlayV3Activity;
import com.qualevel.gamesdk.callback.BindCallback;
import com.qualevel.gamesdk.callback.CallbackInstance;
import com.qualevel.gamesdk.callback.FAQCallback;
import com.qualevel.gamesdk.callback.InitCallback;
import com.qualevel.gamesdk.callback.LoginCallback;
import com.qualevel.gamesdk.callback.LogoutCallback;
import com.qualevel.gamesdk.callback.NoticeCallback;
import com.qualevel.gamesdk.callback.PurchaseCallback;
import com.qualevel.gamesdk.callback.RequestGoogleSkuDetailCallback;
import com.qualevel.gamesdk.callback.ShareCallback;
import com.qualevel.gamesdk.callback.UserCenterCallback;
import com.qualevel.gamesdk.crop.activity.SDKLoginActivity;
import com.qualevel.gamesdk.crop.activity.WebViewActivity;
import com.facebook.appevents.AppEventsLogger;
import com.mimetra.controller.IntentRequest;
import com.mimetra.sdk.business.InteractiveHandle;
import com.mimetra.sdk.business.UserInteractive;
import com.mimetra.sdk.utils.LogUtils;
import com.mimetra.sdk.widget.CustomDialog;
import com.sylavik.sdk.business.BussinessCallsUtils;
import com.sylavik.sdk.business.LoginCallBack;
import com.sylavik.sdk.business.ThirdPaymentCallBack;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.FBUtils;
import com.sylavik.sdk.utils.ResourceMan;
import com.sylavik.sdk.utils.SDKTrackerManager;
import com.sylavik.sdk.utils.SharedPreferencesHelper;
import com.sylavik.sdk.utils.StringVerifyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The state this class relies on lives in singletons (CallbackInstance, UserInformation, FBUtils,
 * ADManager), which is why the static autoLoginSuccess and autoLoginFailed can answer a login
 * started through an instance.
 */
public class Game37SDK implements AtlasBaseApi {

    public static final String TAG = LogUtils.makeLogTag(Game37SDK.class
            .getSimpleName());
    /**
     * 账号类型
     */
    public static final String ACCOUNTTYPE = "userType";
    /**
     * 存储用户id
     */
    public static final String USERID = "userId";
    /**
     * 存储用户与游戏用户的绑定关系id
     */
    public static final String BUSINESS_TOKEN = "businessToken";
    /**
     * 安全校验码
     */
    public static final String SIGN = "sign";
    /**
     * 时间戳
     */
    public static final String TIMESTAMP = "timeStamp";
    /**
     * 开发渠道
     */
    public static final String DEV = "dev";
    /**
     * 游戏unique标识
     */
    public static final String GAMECODE = "gameCode";
    /**
     * facebook用户唯一标识
     */
    public static final String FBID = "fbid";

    /**
     * facebook登陆过期临界
     */
    public static final String EXPIRES = "expiration";

    /**
     * facebook授权下来的访问令牌
     */
    public static final String ACCESS_TOKEN = "accessToken";

    public static final String PERMISSIONS = "permissions";

    /**
     * 统计用的channelId
     */
    public static final String CHANNELID = "channelId";

    public static final String PRODUCTID = "productId";

    public static final String STATUSCODE = "statusCode";

    /**
     * Key for the readable message in result maps, used for the purchase-cancel text and for login
     * failure messages.
     */
    public static final String MESSAGE = "msg";

    public static final String SKUDETAILS = "skuDetails";

    private SDKTrackerManager manager;

    /**
     * Init without a callback; the shared configuration step throws in non-debug mode when
     * SDKConfig lacks a required field, before Facebook and the ad networks start.
     */
    @Override
    public synchronized void sqSDKInit(Activity activity) {
        AtlasGameSDK.initialSDKConfiguration(activity, "", null, false);
        // Facebook is set up here with the application context; onCreate sets it up again with the
        // Activity.
        FBUtils.getInstance().initFacebookSDK(activity.getApplicationContext());
        initAdSdk();
    }

    /**
     * Same steps as the overload above, but the callback receives code 1 with the bundle, gid,
     * pid, ptCode and device values before Facebook and ads are initialised.
     */
    @Override
    public void sqSDKInit(Activity activity, InitCallback callback) {
        AtlasGameSDK.initialSDKConfiguration(activity, "", callback, false);
        FBUtils.getInstance().initFacebookSDK(activity.getApplicationContext());
        initAdSdk();
    }

    /**
     * Logs in with the user type last saved in shared preferences; the result comes back through
     * onActivityResult.
     */
    @Override
    public void sqSDKAutoLogin(Activity activity, LoginCallback callback) {
        autoLogin(activity, callback, true);
    }

    public synchronized void sqSDKPresentLoginView(Activity activity,
                                                   Game37Callback<Object> callback) {

    }

    public void sqSDKRequestLogin(Activity activity, boolean isAutoLogin,
                                  Game37Callback<Object> loginCallback) {

    }

    /**
     * Starts a Facebook login through UserInteractive with no extras; the outcome is handled by
     * the LoginCallBack tagged FACEBOOK_TYPE.
     */
    public void sqSDKRequestFacebookLogin(Activity activity,
                                          Game37Callback<Object> loginCallback) {
        LoginCallBack loginCallBack = new LoginCallBack(activity, null);
        loginCallBack.setLoginType(UserType.FACEBOOK_TYPE);
        UserInteractive userInteractive = new UserInteractive(activity);
        userInteractive.loginAction(null, UserType.FACEBOOK_TYPE, loginCallBack);
    }

    public void sqSDKRequestFacebookBind(Activity activity,
                                         BindCallback bindCallback) {
        System.out.println("----------sqSDKRequestFacebookBind-----------");
        // The callback is stored before the login screen opens, so the result handled for request
        // code BIND_REQUEST_CODE can reach it later.
        CallbackInstance.getInstance().setBindCallback(bindCallback);
        // An already-bound user gets result 0 with their user id at once; otherwise the Facebook
        // session is logged out before SDKLoginActivity opens in Facebook mode.
        if (!UserInformation.getInstance().isBind()) {
            FBUtils.getInstance().logoutByFB();
            Intent authIntent = new Intent(activity, SDKLoginActivity.class);
            authIntent.putExtra("type", UserType.FACEBOOK_TYPE.ordinal());
            // BIND_REQUEST_CODE routes the result to handleBindResult in onActivityResult.
            activity.startActivityForResult(authIntent,
                    SDKLoginActivity.BIND_REQUEST_CODE);
        } else {
            System.out.println("----------callback-----------");
            Map<String, String> map = new HashMap<String, String>();
            map.put(USERID, UserInformation.getInstance().getUserId());
            bindCallback.onResult(0, map);
        }
    }

    /**
     * Sends the chosen server to the backend; the String overload parses its id and makes the same
     * call.
     */
    public void sqSDKReportServerCode(Activity activity, int serverCode) {
        BussinessCallsUtils.doSendSelectServer(activity, serverCode);
    }

    /**
     * Returns the help-center URL without opening it; sqSDKPresentFAQView opens the same URL in a
     * web view.
     */
    public String sqSDKGetServiceURL(Activity context) {
        UserInteractive userInteractive = new UserInteractive(context);
        return userInteractive.getHelpCenterURL();
    }

    /**
     * Clears the cached user information and the Facebook session without calling any callback.
     */
    public void sqSDKRequestLogOut() {
        LogUtils.LOGD(TAG, "request 37games sqSDKRequestLogOut");
        UserInformation.getInstance().initUserInformation();
        FBUtils.getInstance().logoutByFB();
    }

    /**
     * Shows the payment-choice dialog from the recharge_dialog layout: the bottom button opens
     * Google Play billing with the order bundle, and the top button opens WebViewActivity with no
     * extras.
     */
    private void showChooseRechargeModeDialog(final Activity activity, SharedPreferences sp, final PurchaseCallback callback, final Bundle bundle) {
        final CustomDialog mCustomDialog = new CustomDialog(activity, ResourceMan.getStyleId(activity, "MyDialog"));
        mCustomDialog.showDialog(ResourceMan.getLayoutId(activity, "recharge_dialog"), new CustomDialog.ICustomDialog() {
            @Override
            public void showWindowDetail(Window window) {
                Button googlePlayRechargeBtn = window.findViewById(ResourceMan.getResourceId(activity, "dialog_btn_bottom"));
                googlePlayRechargeBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        mCustomDialog.dismissDialog();
                        Intent i = new Intent(activity, GooglePlayV3Activity.class);
                        i.putExtras(bundle);
                        activity.startActivity(i);
                    }
                });
                Button thirdPaymentRechargeBtn = window.findViewById(ResourceMan.getResourceId(activity, "dialog_btn_top"));
                thirdPaymentRechargeBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        mCustomDialog.dismissDialog();
                        Intent i = new Intent(activity, WebViewActivity.class);
                        activity.startActivity(i);
                    }
                });
            }


            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // A key event dismisses the dialog and reports code 0 with msg "User Cancelled" to
                // the purchase callback stored by sqSDKInAppPurchase, then returns false.
                mCustomDialog.dismissDialog();
                Map<String, String> map = new HashMap<String, String>();
                map.put(MESSAGE, "User Cancelled");
                CallbackInstance.getInstance().getPurchaseCallback().onResult(0, map);
                return false;
            }
        });
    }

    /**
     * Forwarded from the host Activity's onCreate: it caches device info, handles the launching
     * Intent, then starts the ad manager, the tracker and Facebook in that order.
     */
    @Override
    public void onCreate(Activity activity) {
        UserInformation.getInstance().initCellPhoneInfo(activity);
        IntentRequest intentRequest = new IntentRequest(activity);
        intentRequest.handleInboundIntent(activity.getIntent());
        ADManager.getInstance().onCreate(activity);
        SDKTrackerManager sdkTrackerManager = new SDKTrackerManager(activity);
        sdkTrackerManager.onCreate();
        FBUtils.getInstance().initFacebookSDK(activity);
        FBUtils.getInstance().initAppEventsLogger(activity);
    }

    @Override
    public void onStart(Activity activity) {
        ADManager.getInstance().onStart(activity);

    }

    /**
     * Facebook app events are activated with FACEBOOK_APP_ID from SDKConfig and deactivated in
     * onPause, so both callbacks need forwarding as a pair.
     */
    @Override
    public void onResume(Activity activity) {
        ADManager.getInstance().onResume(activity);
        AppEventsLogger.activateApp(activity, AtlasGameSDK.reflectValueSDKConfigValue("FACEBOOK_APP_ID"));

    }

    @Override
    public void onPause(Activity activity) {
        ADManager.getInstance().onPause(activity);
        AppEventsLogger.deactivateApp(activity);

    }

    @Override
    public void onStop(Activity activity) {
        ADManager.getInstance().onStop(activity);

    }

    @Override
    public void onDestroy(Activity activity) {
        ADManager.getInstance().onDestroy(activity);

    }

    /**
     * Device info is reloaded only when the cached apps or publish platform value is empty.
     */
    @Override
    public void onRestart(Activity activity) {
        if (StringVerifyUtil.isEmpty(UserInformation.getInstance().getApps())
                || StringVerifyUtil.isEmpty(UserInformation.getInstance()
                .getPublishPlatform())) {
            UserInformation.getInstance().initCellPhoneInfo(activity);
        }
    }

    /**
     * The host Activity has to forward its results here; otherwise SDKLoginActivity results for
     * login and bind are never handled.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        System.out.println("----------onActivityResult----------" + "requestCode:" +
                requestCode + "-------"
                + "resultCode:" + resultCode);
        // LOGIN_REQUEST_CODE comes from the login flows and BIND_REQUEST_CODE from the bind flows.
        // Any other code is passed to Facebook's callback manager.
        if (SDKLoginActivity.LOGIN_REQUEST_CODE == requestCode) {
            handleLoginResult(activity, resultCode, data);
        } else if (SDKLoginActivity.BIND_REQUEST_CODE == requestCode) {
            handleBindResult(activity, resultCode, data);
        } else {
            FBUtils.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Result codes other than RESULT_FAILED and RESULT_SUCCESS match no case, and nothing is
     * reported for them.
     */
    private void handleLoginResult(Activity activity, int resultCode,
                                   Intent data) {
        switch (resultCode) {
            // RESULT_FAILED reports status 10001 with an empty message to the stored login
            // callback.
            case SDKLoginActivity.RESULT_FAILED:
                autoLoginFailed(10001, "");
                break;
            case SDKLoginActivity.RESULT_SUCCESS:
                // When the code is RESULT_SUCCESS, the data must be non-null and carry a "type"
                // ordinal within range of UserType, or this throws.
                Bundle extras = data.getExtras();
                UserType loginType = UserType.values()[extras
                        .getInt("type")];
                // The same extras, including the login type, go both to LoginCallBack and to the
                // server auto-login request.
                LoginCallBack loginCallBack = new LoginCallBack(activity,
                        extras);
                BussinessCallsUtils.doAutoLoginAction(activity, loginType, extras,
                        loginCallBack);
                break;
        }
    }

    private void handleBindResult(final Activity activity, int resultCode,
                                  Intent data) {
        switch (resultCode) {
            // Only a RESULT_SUCCESS result starts the bind; other result codes are ignored.
            case SDKLoginActivity.RESULT_SUCCESS:
                Bundle extras = data.getExtras();
                InteractiveHandle interactiveHandle = new InteractiveHandle(
                        activity);
                // The extras returned by SDKLoginActivity drive the bind request.
                interactiveHandle.SDKrequestBindAction(extras);
                break;

        }
    }

    @Override
    public void sqSDKGuestLogin(Activity activity, LoginCallback callback) {
        // 匿名登陆
        CallbackInstance.getInstance().setLoginCallback(callback);
        LoginCallBack loginCallBack = new LoginCallBack(activity, null);
        // The guest path is tagged GOOGLE_TYPE.
        loginCallBack.setLoginType(UserType.GOOGLE_TYPE);
        UserInteractive userInteractive = new UserInteractive(activity);
        // Guest login goes through SDKrequestBindAction rather than loginAction, and the login
        // callback is stored before it starts.
        userInteractive.SDKrequestBindAction(loginCallBack);
    }

    @Override
    public void sqSDKFacebookLogin(final Activity activity,
                                   LoginCallback callback) {
        CallbackInstance.getInstance().setLoginCallback(callback);
        // The current Facebook session is cleared before SDKLoginActivity opens in Facebook mode.
        FBUtils.getInstance().logoutByFB();
        Intent authIntent = new Intent(activity, SDKLoginActivity.class);
        authIntent.putExtra("type", UserType.FACEBOOK_TYPE.ordinal());
        // LOGIN_REQUEST_CODE routes the result to handleLoginResult.
        activity.startActivityForResult(authIntent, SDKLoginActivity.LOGIN_REQUEST_CODE);
    }

    @Override
    public void sqSDKFacebookBind(Activity activity, BindCallback bindCallback) {
        System.out.println("----------sqSDKRequestFacebookBind-----------");
        CallbackInstance.getInstance().setBindCallback(bindCallback);
        // Unlike sqSDKRequestFacebookBind, this keeps the current Facebook session instead of
        // logging it out before the login screen opens.
        if (!UserInformation.getInstance().isBind()) {
            Intent authIntent = new Intent(activity, SDKLoginActivity.class);
            authIntent.putExtra("type", UserType.FACEBOOK_TYPE.ordinal());
            activity.startActivityForResult(authIntent,
                    SDKLoginActivity.BIND_REQUEST_CODE);
        } else {
            System.out.println("----------callback-----------");
            Map<String, String> map = new HashMap<String, String>();
            map.put(USERID, UserInformation.getInstance().getUserId());
            bindCallback.onResult(0, map);
        }
    }

    @Override
    public void sqSDKPresentLoginView(Activity activity, LoginCallback callback) {

    }

    @Override
    public void sqSDKReportServerCode(Activity activity, String serverId) {
        int sId;
        try {
            // parseInt accepts a leading sign, so "-3" is reported as -3 and "+3" as 3.
            sId = Integer.parseInt(serverId);
        } catch (NumberFormatException e) {
            // A null or non-numeric server id, for example "s1", is not reported.
            return;
        }
        BussinessCallsUtils.doSendSelectServer(activity, sId);
    }

    @Override
    public void sqSDKPresentUserCenterView(Activity activity,
                                           UserCenterCallback callback) {

    }

    @Override
    public void sqSDKPresentOnlineChatView(Activity activity) {
        // The chat view is the FAQ web page; the callback here has empty handlers, and
        // sqSDKPresentFAQView never invokes its callback.
        sqSDKPresentFAQView(activity, new FAQCallback() {

            @Override
            public void onViewShow() {

            }

            @Override
            public void onViewDismiss() {

            }
        });
    }

    @Override
    public void sqSDKPresentFAQView(Activity activity, FAQCallback callback) {
        // The help-center URL from UserInteractive is passed to WebViewActivity under the
        // "requestURL" extra.
        Intent intent = new Intent(activity, WebViewActivity.class);
        UserInteractive userInteractive = new UserInteractive(activity);
        String requestURL = userInteractive.getHelpCenterURL();
        intent.putExtra("requestURL", requestURL);
        activity.startActivity(intent);
    }

    @Override
    public void sqSDKInAppPurchase(final Activity activity, String roleId,
                                   String roleName, String roleLevel, String serverId, String productId,
                                   String cpOrderId, String remark, PurchaseCallback callback) {
        // While the user is not logged in, nothing happens: the callback is neither stored nor
        // called.
        if (UserInformation.getInstance().getLoginStatus()) {
            CallbackInstance.getInstance().setPurchaseCallback(callback);
            // The order is cached in the private UpgradeAppBillingCache preferences with commit,
            // which writes synchronously; the order id is stored there as outOrderId but travels
            // as cpOrderId in the bundle.
            SharedPreferences sp = activity.getSharedPreferences(
                    "UpgradeAppBillingCache", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("productId", productId);
            editor.putString("serverId", serverId);
            editor.putString("roleId", roleId);
            editor.putString("roleName", roleName);
            editor.putString("roleLevel", roleLevel);
            editor.putString("outOrderId", cpOrderId);
            editor.putString("remark", remark);
            editor.commit();
            // This bundle becomes the extras of GooglePlayV3Activity, whether billing opens
            // directly or from the dialog's bottom button.
            final Bundle bundle = new Bundle();
            bundle.putString("productId", productId);
            bundle.putString("serverId", serverId);
            bundle.putString("roleId", roleId);
            bundle.putString("roleName", roleName);
            bundle.putString("roleLevel", roleLevel);
            bundle.putString("cpOrderId", cpOrderId);
            bundle.putString("remark", remark);
            ThirdPaymentCallBack thirdPaymentCallBack = new ThirdPaymentCallBack(activity);
            // Requests the third-party payment status for the role level through
            // ThirdPaymentCallBack; the routing below reads only what is stored under
            // THIRDPARTPAYMENTKEY at this point, defaulting to false.
            BussinessCallsUtils.doGetThirdPaymentStatus(activity, roleLevel, thirdPaymentCallBack);
            String publishPlatform = UserInformation.getInstance()
                    .getPublishPlatform();
            // A platform other than "googlePlay", including null, always shows the choice dialog.
            // On "googlePlay" the dialog appears only when the cached flag is true; otherwise
            // billing opens directly. Example: "googlePlay" with no stored flag goes straight to
            // GooglePlayV3Activity.
            if (!"googlePlay".equals(publishPlatform)) {
                Log.d("googlePlay:", "=" + publishPlatform);
                showChooseRechargeModeDialog(activity, sp, callback, bundle);
            } else {
                boolean currentStatus = sp.getBoolean(ThirdPaymentCallBack.THIRDPARTPAYMENTKEY, false);
                Log.d("googlePlay", "currentStatus:" + currentStatus);
                if (currentStatus) {
                    showChooseRechargeModeDialog(activity, sp, callback, bundle);
                } else {
                    Intent i = new Intent(activity, GooglePlayV3Activity.class);
                    i.putExtras(bundle);
                    activity.startActivity(i);
                }
            }
        }

    }

    @Override
    public void sqSDKReportGoogleEvent(final Context context, String type,
                                       String eventToken) {

    }

    @Override
    public void sqSDKReportFacebookEvent(Context context, String type,
                                         double amount, String currencyCode) {

    }

    @Override
    public void sqSDKPresentNoticeView(Context context,
                                       NoticeCallback noticeCallback) {

    }

    @Override
    public void sqSDKLogout(Context context, LogoutCallback logoutCallback) {

    }

    @Override
    public void sqSDKReportfacebookShareCodeWithTitle(Activity activity,
                                                      String title, String description, String imageURL, String shareURL,
                                                      ShareCallback callback) {

    }

    @Override
    public boolean sqSDKhasLogin() {
        return false;
    }

    /**
     * The saved user type is passed to SDKLoginActivity as its ordinal, which handleLoginResult
     * later turns back into a UserType with UserType.values().
     */
    private void autoLogin(Activity activity, LoginCallback loginCallback,
                           boolean isForceGoogle) {
        CallbackInstance.getInstance().setLoginCallback(loginCallback);
        UserType loginType = SharedPreferencesHelper.getInstance().getUserType(
                activity);
        Intent authIntent = new Intent(activity, SDKLoginActivity.class);
        authIntent.putExtra("type", loginType.ordinal());
        // This uses the same LOGIN_REQUEST_CODE as Facebook login, so both are handled by
        // handleLoginResult.
        activity.startActivityForResult(authIntent, SDKLoginActivity.LOGIN_REQUEST_CODE);
    }

    /**
     * Updates the profile from the server JSON first, so the user type, id and timestamp read
     * below are the new ones, then reports code 1. The sign comes from GAME_TOKEN and is "" when
     * that key is absent (optString); channelId is always "googlePlay".
     */
    public static void autoLoginSuccess(Context context, JSONObject info) {
        UserInformation.getInstance().updateUserProfile(info);

        UserInformation.getInstance().setLoginStatus(true);
        Map<String, String> callbackData = new HashMap<String, String>();
        callbackData.put(ACCOUNTTYPE,
                UserInformation.getInstance().getUserType().toString());
        callbackData.put(USERID, UserInformation.getInstance().getUserId());
        callbackData.put(SIGN, info.optString("GAME_TOKEN"));
        callbackData.put(TIMESTAMP, UserInformation.getInstance()
                .getTimeStamp());
        callbackData.put(DEV, "android");
        callbackData.put(GAMECODE,
                AtlasGameSDK.reflectValueSDKConfigValue("GAMECODE"));
        callbackData.put(CHANNELID, "googlePlay");
        CallbackInstance.getInstance().getLoginCallback()
                .onResult(1, callbackData);
    }

    /**
     * The message is added only when non-empty, so handleLoginResult's call with 10001 and ""
     * sends an empty map.
     */
    public static void autoLoginFailed(int code, String message) {
        Map<String, String> callbackData = new HashMap<String, String>();
        if (!TextUtils.isEmpty(message)) {
            callbackData.put(MESSAGE, message);
        }
        CallbackInstance.getInstance().getLoginCallback()
                .onResult(code, callbackData);
    }


    /**
     * Each ad network is enabled only when its SDKConfig id is non-empty; a missing field gives ""
     * from reflectValueSDKConfigValue and leaves that network off. Example: with CHARTBOOST_APP_ID
     * absent, setChartBoost is never called.
     */
    private void initAdSdk() {
        ADConfig adConfig = new ADConfig();
        String adwordsId = AtlasGameSDK.reflectValueSDKConfigValue("ADWORDS_APP_ID");
        if (!TextUtils.isEmpty(adwordsId)) {
            // Only the id decides; the install label and value are passed as read, and
            // ADWORDS_APP_INSTALL_VALUE is not among the fields AtlasGameSDK validates, so it may
            // be "".
            adConfig.setAdWords(true, adwordsId,
                    AtlasGameSDK.reflectValueSDKConfigValue("ADWORDS_APP_INSTALL_LABEL"),
                    AtlasGameSDK.reflectValueSDKConfigValue("ADWORDS_APP_INSTALL_VALUE")
            );
        }
        String appsFlyerKey = AtlasGameSDK.reflectValueSDKConfigValue("APPFLYER_KEY");
        if (!TextUtils.isEmpty(appsFlyerKey))
            adConfig.setAppsFlyer(true, appsFlyerKey);
        String cbId = AtlasGameSDK.reflectValueSDKConfigValue("CHARTBOOST_APP_ID");
        if (!TextUtils.isEmpty(cbId))
            adConfig.setChartBoost(true, cbId, AtlasGameSDK.reflectValueSDKConfigValue("CHARTBOOST_APP_SIGNATURE"));
        String impId = AtlasGameSDK.reflectValueSDKConfigValue("INMOBI_APP_ID");
        if (!TextUtils.isEmpty(impId))
            adConfig.setInMobi(true, impId);
        // ADManager is initialised with this config even when no network was enabled.
        ADManager.init(adConfig);
    }

    @Override
    public void sqSDKPresentFacebookSocialCenter(Activity activity,
                                                 String serverId, String roleId, String roleName) {
    }

    @Override
    public void sqSDKFacebookShare(Activity activity, String id,
                                   String serverId, String roleId, String roleName, String path,
                                   ShareCallback callback) {
    }

    @Override
    public void sqSDKSetLocalLanguage(Activity activity, int localId) {
    }

    @Override
    public void sqSDKRequestGoogleSkuDetail(
            final Activity activity, List<String> sku,
            RequestGoogleSkuDetailCallback requestGoogleSkuDetailCallback) {

    }
}
