/*
 * Shows a page in an in-app web view. The page is the "requestURL" extra or, when that is empty, a
 * direct-login link built from the signed-in account, stored role data and SDK config values,
 * which forwards on to a store page. Only in the second case is needCallback set, and onDestroy
 * then reports a purchase result to the shared callback holder.
 */
package com.qualevel.gamesdk.crop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qualevel.gamesdk.callback.CallbackInstance;
import com.mimetra.sdk.platform.AtlasGameSDK;
import com.sylavik.sdk.data.ThirdPaymentData;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.ui.PBDWebView;
import com.sylavik.sdk.utils.CommonUtils;
import com.sylavik.sdk.utils.ResourceMan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebViewActivity extends Activity {

	PBDWebView viewContent = null;
	String requestURL = null;
	/**
	 * Set only when the URL is built here. It decides whether onDestroy notifies the purchase
	 * listener.
	 */
	boolean needCallback = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestURL = getIntent().getStringExtra("requestURL");
		setContentView(ResourceMan.getLayoutId(this,
				"games37_activity_webview"));
		viewContent = findViewById(ResourceMan.getResourceId(this,
				"webview_content"));

		if (TextUtils.isEmpty(requestURL)) {
			needCallback = true;
			requestURL = getThirdPartyPaymentURL(this);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onStart() {
		super.onStart();
		viewContent.setBackgroundColor(Color.TRANSPARENT);
		viewContent.getBackground().setAlpha(0);

		// onCreate normally fills requestURL already, so this branch builds the link only if it is
		// still empty. The page is loaded again on every start.
		if (TextUtils.isEmpty(requestURL)) {
			needCallback = true;
			requestURL = getThirdPartyPaymentURL(this);
		}
		Log.d("WebViewActivity", "get requestURL, thirdParty:" + needCallback);
		viewContent.loadUrl(requestURL);
	}

	/**
	 * 第三方充值地址：
	 */
	private String getThirdPartyPaymentURL(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(
				"UpgradeAppBillingCache", Context.MODE_PRIVATE);

		String loginAccount = UserInformation.getInstance().getLOGIN_ACCOUNT();
		String timeStamp = CommonUtils.getSystemTimeMillis();
		String secretKey = AtlasGameSDK
				.reflectValueSDKConfigValue("PASSPORTKEY");
		// token is the MD5 of account, timestamp and the PASSPORTKEY config value, joined in that
		// order. sign uses game code, server code, user id and timestamp. Both use the same
		// timestamp as the timeStamp parameter.
		String token = CommonUtils.getMd5EncryptionStr(loginAccount + timeStamp
				+ secretKey);
		String gameCode = AtlasGameSDK
				.reflectValueSDKConfigValue("GAMECODE");

		// Role fields come from the "UpgradeAppBillingCache" preferences and are empty strings
		// when nothing was saved there.
		String serverCode = sp.getString("serverId", "");
		String roleId = sp.getString("roleId", "");
		String roleName = sp.getString("roleName", "");
		String roleLevel = sp.getString("roleLevel", "");
		String userId = UserInformation.getInstance().getUserId();

		String sign = CommonUtils.getMd5EncryptionStr(gameCode + serverCode + userId
				+ timeStamp);

		StringBuilder requestURL = new StringBuilder();
		StringBuilder forwardURL = new StringBuilder();

		requestURL
				.append("http://mpassport.sdkhost.example/login/dirLogin?")
				.append("loginName=" + loginAccount + "&")
				.append("timeStamp=" + timeStamp + "&")
				.append("platformId=3&")
				.append("token=" + token + "&");

		ThirdPaymentData thirdPaymentData = new ThirdPaymentData(serverCode,
				roleName, roleId, roleLevel, loginAccount, userId, timeStamp,
				sign);
		forwardURL.append("http://mstore.sdkhost.example/en/mobile/?");

		Iterator<Map.Entry<String, Object>> it = thirdPaymentData.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> entry = it.next();
			String key = entry.getKey();
			Object value = entry.getValue();
			// Null values are skipped. Every other value is URL-encoded and gets a trailing "&"
			// unless it is the last entry, so entries a=1 and b=2 give "a=1&b=2". If encoding
			// throws, the raw value is kept.
			if (value != null) {
				try {
					value = URLEncoder.encode(value.toString(), "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

				String param = null;
				if (!it.hasNext()) {
					param = key + "=" + value.toString();
				} else {
					param = key + "=" + value.toString() + "&";
				}

				forwardURL.append(param);
			}
		}
		String encodeLink = "";
		try {
			// The whole store URL is encoded again so that it travels as the single value of the
			// forward parameter and its own "?" and "&" do not split the outer query.
			encodeLink = URLEncoder.encode(forwardURL.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		requestURL.append("forward=" + encodeLink);
		return requestURL.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// In this case, closing the page always reports state code 0 with the message "User
		// Cancelled", whatever happened inside the page.
		if (needCallback) {
			Map<String, String> purchaseInfo = new HashMap<String, String>();
			purchaseInfo.put("msg", "User Cancelled");
			CallbackInstance.getInstance().getPurchaseCallback().onResult(0, purchaseInfo);
		}
	}

}
