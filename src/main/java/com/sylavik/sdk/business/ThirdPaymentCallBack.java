/*
 * Acts only on an answer that has result 1 and a data object.
 */
package com.sylavik.sdk.business;

import android.app.Activity;

import com.sylavik.sdk.utils.NetUtil;

import org.json.JSONObject;

/**
 * Keeps the server's third-party payment flag where sqSDKInAppPurchase reads it.
 */
public class ThirdPaymentCallBack implements NetUtil.DataCallback<JSONObject> {

    public static final String THIRDPARTPAYMENTKEY = "thirdPartPayment";

    private final Activity activity;

    public ThirdPaymentCallBack(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void callbackSuccess(JSONObject paramObject) {
        JSONObject data = paramObject.optJSONObject("data");
        if (paramObject.optInt("result") == 1 && data != null) {
            // A status of 1 stores true and any other status stores false. A failed answer or a
            // network error leaves the previous value untouched.
            activity.getSharedPreferences("UpgradeAppBillingCache", 0).edit()
                    .putBoolean(THIRDPARTPAYMENTKEY, data.optInt("status") == 1).commit();
        }
    }

    @Override
    public void callbackError(String error) {
    }
}
