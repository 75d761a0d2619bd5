/*
 * Sends a signed /login/bind request with the Facebook id and access token from the extras for the
 * current user, and answers through the BindCallback held by CallbackInstance. A reply whose
 * result field is 1 marks the user as bound and answers with state 1 and the user id; any other
 * reply, or a failed request, answers with state 0 and a message.
 */
package com.mimetra.sdk.business;

import android.app.Activity;
import android.os.Bundle;

import com.mimetra.sdk.platform.Game37SDK;
import com.qualevel.gamesdk.callback.BindCallback;
import com.qualevel.gamesdk.callback.CallbackInstance;
import com.sylavik.sdk.business.BussinessCallsUtils;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a Facebook account to the logged-in user and answers the stored BindCallback.
 */
public class InteractiveHandle {

    private final Activity activity;

    public InteractiveHandle(Activity activity) {
        this.activity = activity;
    }

    public void SDKrequestBindAction(Bundle extras) {
        // Read once before the request, so the success answer carries the id the bind was sent
        // for.
        final String userId = UserInformation.getInstance().getUserId();
        Bundle params = new Bundle();
        params.putString("fbid", extras.getString(Game37SDK.FBID));
        params.putString("accessToken", extras.getString(Game37SDK.ACCESS_TOKEN));
        BussinessCallsUtils.doSignedRequest(activity, "/login/bind", userId, params,
                new NetUtil.DataCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject paramObject) {
                        if (paramObject.optInt("result") == 1) {
                            UserInformation.getInstance().setBind(true);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put(Game37SDK.USERID, userId);
                            bindCallback().onResult(1, map);
                        } else {
                            // A rejected reply goes down the error path; its msg field, or an
                            // empty string when absent, becomes the message.
                            callbackError(paramObject.optString("msg"));
                        }
                    }

                    @Override
                    public void callbackError(String error) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put(Game37SDK.MESSAGE, error);
                        bindCallback().onResult(0, map);
                    }
                });
    }

    /**
     * The callback is looked up when the answer arrives, not when the request starts.
     */
    private static BindCallback bindCallback() {
        return CallbackInstance.getInstance().getBindCallback();
    }
}
