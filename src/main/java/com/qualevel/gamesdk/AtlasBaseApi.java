/*
 * Covers set-up, login and binding, server and event reports, the user center, FAQ, chat and
 * notice views, purchases, sharing, logout, language, SKU detail queries and the Activity
 * lifecycle hooks. Calls that produce an answer take a callback interface for it, while report and
 * view calls without one give nothing back. sqSDKhasLogin is the only method with a return value.
 */
package com.qualevel.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualevel.gamesdk.callback.BindCallback;
import com.qualevel.gamesdk.callback.FAQCallback;
import com.qualevel.gamesdk.callback.InitCallback;
import com.qualevel.gamesdk.callback.LoginCallback;
import com.qualevel.gamesdk.callback.LogoutCallback;
import com.qualevel.gamesdk.callback.NoticeCallback;
import com.qualevel.gamesdk.callback.PurchaseCallback;
import com.qualevel.gamesdk.callback.RequestGoogleSkuDetailCallback;
import com.qualevel.gamesdk.callback.ShareCallback;
import com.qualevel.gamesdk.callback.UserCenterCallback;

import java.util.List;

/**
 * The calls a game makes into the SDK.
 */
public interface AtlasBaseApi {

    /**
     * Without a callback the game gets no init outcome from this call.
     */
    void sqSDKInit(Activity activity);

    void sqSDKInit(Activity activity, InitCallback callback);

    void sqSDKAutoLogin(Activity activity, LoginCallback callback);

    void sqSDKGuestLogin(Activity activity, LoginCallback callback);

    void sqSDKFacebookLogin(Activity activity, LoginCallback callback);

    void sqSDKFacebookBind(Activity activity, BindCallback bindCallback);

    void sqSDKPresentLoginView(Activity activity, LoginCallback callback);

    void sqSDKReportServerCode(Activity activity, String serverId);

    void sqSDKPresentUserCenterView(Activity activity, UserCenterCallback callback);

    void sqSDKPresentOnlineChatView(Activity activity);

    void sqSDKPresentFAQView(Activity activity, FAQCallback callback);

    /**
     * Buys productId for the named role on serverId; cpOrderId is the game's own order reference,
     * which GameActivity makes unique for each call.
     */
    void sqSDKInAppPurchase(Activity activity, String roleId, String roleName, String roleLevel,
                            String serverId, String productId, String cpOrderId, String remark,
                            PurchaseCallback callback);

    void sqSDKReportGoogleEvent(Context context, String type, String eventToken);

    void sqSDKReportFacebookEvent(Context context, String type, double amount, String currencyCode);

    void sqSDKPresentNoticeView(Context context, NoticeCallback noticeCallback);

    void sqSDKLogout(Context context, LogoutCallback logoutCallback);

    void sqSDKReportfacebookShareCodeWithTitle(Activity activity, String title, String description,
                                               String imageURL, String shareURL, ShareCallback callback);

    /**
     * The one query that returns its answer directly rather than through a callback.
     */
    boolean sqSDKhasLogin();

    void sqSDKPresentFacebookSocialCenter(Activity activity, String serverId, String roleId,
                                          String roleName);

    void sqSDKFacebookShare(Activity activity, String id, String serverId, String roleId,
                            String roleName, String path, ShareCallback callback);

    void sqSDKSetLocalLanguage(Activity activity, int localId);

    void sqSDKRequestGoogleSkuDetail(Activity activity, List<String> sku,
                                     RequestGoogleSkuDetailCallback requestGoogleSkuDetailCallback);

    /**
     * GameActivity calls each hook after the framework's own callback, and passes every activity
     * result to onActivityResult.
     */
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
