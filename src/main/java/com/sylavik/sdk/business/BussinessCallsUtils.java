/*
 * Builds passport-server requests for login, server choice, version check and third-party payment
 * status. Each public call fills a Bundle with its own fields and hands it to doSignedRequest.
 * That method adds the shared fields and the sign, then passes the request to DoRequestUtils.
 * Answers come back through NetUtil.DataCallback objects: LoginCallBack and ThirdPaymentCallBack
 * for two calls, and inline callbacks that only log or forward to a game callback for the others.
 */
package com.sylavik.sdk.business;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mimetra.sdk.platform.AtlasGameSDK;
import com.mimetra.sdk.platform.GetGameVersionUpdateStatusCallback;
import com.mimetra.sdk.utils.LogUtils;
import com.sylavik.sdk.data.HttpRequestEntity;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.ApplicationPrefUtils;
import com.sylavik.sdk.utils.CommonUtils;
import com.sylavik.sdk.utils.DeviceUUIDFactory;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.SharedPreferencesHelper;
import com.sylavik.sdk.utils.StringVerifyUtil;

import org.json.JSONObject;

/**
 * The SDK's calls to its passport server. Each request carries the game's code and id, a time
 * stamp and a sign made from the caller's id, the time stamp and PASSPORTKEY.
 */
public class BussinessCallsUtils {

    public static final String TAG = LogUtils.makeLogTag(BussinessCallsUtils.class.getSimpleName());

    public static final String PASSPORT_URL = "http://mpassport.sdkhost.example";

    /**
     * Picks the id that is sent and signed according to the account type. For example, a
     * FACEBOOK_TYPE call sends id=fbid, accessToken and loginType=FACEBOOK_TYPE, plus the shared
     * fields. The Google and Facebook cases read from the bundle, so it must not be null for them.
     */
    public static void doAutoLoginAction(Activity activity, UserType type, Bundle bundle,
                                         LoginCallBack loginCallBack) {
        Bundle params = new Bundle();
        String id;
        switch (type) {
            case GOOGLE_TYPE:
                id = bundle.getString("code");
                break;
            case FACEBOOK_TYPE:
                id = bundle.getString("fbid");
                params.putString("accessToken", bundle.getString("accessToken"));
                break;
            default:
                // Any other type logs in by device. It uses the saved advertising id, or a
                // generated device UUID when none has been saved, so a device without a stored id
                // still gets one.
                id = ApplicationPrefUtils.getGoogleAdveriseId(activity);
                if (StringVerifyUtil.isEmpty(id)) {
                    id = new DeviceUUIDFactory(activity).getDeviceUUID().toString();
                }
                break;
        }
        // The server receives the enum name, not its ordinal.
        params.putString("loginType", type.name());
        doSignedRequest(activity, "/login/autoLogin", id, params, loginCallBack);
    }

    public static void doSendSelectServer(Activity activity, int serverCode) {
        // The choice is saved locally before the request, so it stays saved even if the request
        // fails. The server's answer is only logged.
        SharedPreferencesHelper.getInstance().setServerCode(activity, String.valueOf(serverCode));
        Bundle params = new Bundle();
        params.putString("serverCode", String.valueOf(serverCode));
        doSignedRequest(activity, "/server/select", UserInformation.getInstance().getUserId(), params,
                new NetUtil.DataCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject paramObject) {
                        LogUtils.LOGD(TAG, "select server: " + paramObject);
                    }

                    @Override
                    public void callbackError(String error) {
                        LogUtils.LOGD(TAG, "select server failed: " + error);
                    }
                });
    }

    /**
     * The game is identified by its GAMECODE rather than a user id. The game callback fires only
     * on result 1 with a data object. Errors and other results are logged or dropped, so the
     * callback may never run.
     */
    public static void getGameVersionUpdateStatus(Context context,
                                                  final GetGameVersionUpdateStatusCallback callback) {
        Bundle params = new Bundle();
        try {
            // Sends the installed package's versionCode. If the package cannot be found, "0" is
            // sent instead.
            params.putString("versionCode", String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            params.putString("versionCode", "0");
        }
        doSignedRequest(context, "/game/version", AtlasGameSDK.reflectValueSDKConfigValue("GAMECODE"),
                params, new NetUtil.DataCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject paramObject) {
                        JSONObject data = paramObject.optJSONObject("data");
                        if (paramObject.optInt("result") == 1 && data != null) {
                            callback.onGetGameVersionUpdateStatusCallback(data.optBoolean("update"),
                                    data.optString("content"));
                        }
                    }

                    @Override
                    public void callbackError(String error) {
                        LogUtils.LOGD(TAG, "version check failed: " + error);
                    }
                });
    }

    public static void doGetThirdPaymentStatus(Activity activity, String roleLevel,
                                               ThirdPaymentCallBack callBack) {
        Bundle params = new Bundle();
        params.putString("roleLevel", roleLevel);
        // The answer goes to the given ThirdPaymentCallBack, which stores the flag.
        doSignedRequest(activity, "/payment/thirdStatus", UserInformation.getInstance().getUserId(),
                params, callBack);
    }

    /**
     * Posts params to the passport server, signed for the given id.
     */
    public static void doSignedRequest(Context context, String path, String id, Bundle params,
                                       NetUtil.DataCallback<JSONObject> callback) {
        // The same timestamp goes into both the field and the sign. Reading the clock twice could
        // make the two differ.
        String timeStamp = CommonUtils.getSystemTimeMillis();
        // Writes into the caller's Bundle, so these shared fields overwrite any caller field with
        // the same name.
        params.putString("id", id);
        params.putString("gameId", AtlasGameSDK.reflectValueSDKConfigValue("PRODUCTID"));
        params.putString("gameCode", AtlasGameSDK.reflectValueSDKConfigValue("GAMECODE"));
        params.putString("timeStamp", timeStamp);
        // The sign is the lowercase hex MD5 of id, timestamp and PASSPORTKEY joined with nothing
        // between them. For id "42" and timestamp "1000", the hashed text is "421000" followed by
        // the key.
        params.putString("sign", CommonUtils.getMd5EncryptionStr(id + timeStamp
                + AtlasGameSDK.reflectValueSDKConfigValue("PASSPORTKEY")));
        // The URL is PASSPORT_URL with the path appended, for example PASSPORT_URL +
        // "/login/autoLogin". The body is built from the params by HttpRequestEntity.
        DoRequestUtils.doRequest(context, callback, new RequestModel(PASSPORT_URL + path, context,
                new HttpRequestEntity(params)));
    }
}
