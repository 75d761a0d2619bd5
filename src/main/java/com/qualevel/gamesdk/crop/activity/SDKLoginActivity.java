/*
 * Runs one sign-in attempt with no screen of its own, returns the outcome to the starting activity
 * through setResult, and then finishes. The login type comes from the "type" extra or, when there
 * is no intent, from the stored user type. handleCurrentType then either starts GoogleActivity,
 * resolves an anonymous identity, or starts the FACEBOOK_TYPE flow. Child results come back
 * through onActivityResult: Google outcomes are handled here, and every other request code is
 * forwarded to the callback manager that the FACEBOOK_TYPE callbacks rely on. Each finished path
 * ends in backResult.
 */
package com.qualevel.gamesdk.crop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mimetra.sdk.utils.LogUtils;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.ApplicationPrefUtils;
import com.sylavik.sdk.utils.CommonUtils;
import com.sylavik.sdk.utils.DeviceUUIDFactory;
import com.sylavik.sdk.utils.FBUtils;
import com.sylavik.sdk.utils.SharedPreferencesHelper;
import com.sylavik.sdk.utils.StringVerifyUtil;

import java.util.Map;

public class SDKLoginActivity extends Activity {

	public static final String TAG = SDKLoginActivity.class.getSimpleName();

	public static final int LOGIN_REQUEST_CODE = 30000;

	public static final int RESULT_CANCEL = 30001;
	public static final int RESULT_FAILED = 30002;
	public static final int RESULT_SUCCESS = 30003;
	public static final int RESULT_ERROR = 30004;

	public static final int BIND_REQUEST_CODE = 40000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserType type = UserType.NULL_TYPE;
		Intent intent = getIntent();
		if (intent != null) {
			// The extra holds a UserType ordinal. A missing extra gives 0, which selects the first
			// constant, and a value outside the enum's range throws.
			int typeOrder = intent.getIntExtra("type", 0);
			type = UserType.values()[typeOrder];
		} else {
			// 获取当前登陆类型
			type = SharedPreferencesHelper.getInstance().getUserType(this);
		}
		LogUtils.LOGD(TAG,
				"current user type:" + type + "(default:google_type)");
		// 1.进入页面需要判断当前SDK使用方式
		handleCurrentType(type);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Google sign-in result
		if(requestCode == 80000){
			switch (resultCode) {
			case GoogleActivity.RESULT_GOOGLE_SIGNIN_SUCCESS:
				String gsid = data.getStringExtra("code");
				
				LogUtils.LOGD(TAG, "onActivityResult-------------------" + gsid);
				
				Bundle bundle = new Bundle();
				bundle.putString("code", gsid);
				backResult(RESULT_SUCCESS, UserType.GOOGLE_TYPE, bundle);
				break;
			case GoogleActivity.RESULT_GOOGLE_SIGNIN_FAILED:
				LogUtils.LOGD(TAG, "onActivityResult-------------------" + "GOOGLE_SIGNIN_FAILED");
				//google账号尝试自动登陆失败，调用匿名登陆，取出上次登陆UserType查看
				handleGoogleSignResult();
				break;
			case GoogleActivity.RESULT_GOOGLE_SIGNIN_UNAVAILABLE:
				LogUtils.LOGD(TAG, "onActivityResult-------------------" + "GOOGLE_SIGNIN_UNVALIABLE");
				//google账号尝试自动登陆失败，调用匿名登陆，取出上次登陆UserType查看
				handleGoogleSignResult();
				break;
			default:
				break;
			
			}
		}else {//其它登录因为需要回调结果，需要继续
			FBUtils.getCallbackManager().onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * google账号尝试自动登陆失败，调用匿名登陆，取出上次登陆UserType查看
	 */
	private void handleGoogleSignResult() {
		// Falls back to ANYNOMOUS_TYPE when no type is stored. If the stored type is GOOGLE_TYPE,
		// the caller gets RESULT_FAILED with GOOGLE_TYPE so it can show a Google login page.
		// Otherwise the activity logs in anonymously instead.
		UserType lastLoginType = SharedPreferencesHelper.getInstance().getUserTypeWithDefault(this, UserType.ANYNOMOUS_TYPE.ordinal());
		if(lastLoginType == UserType.GOOGLE_TYPE){
			//上次google登陆为可用登陆，需要显示google登陆页面
			backResult(RESULT_FAILED, UserType.GOOGLE_TYPE, new Bundle());
		}else{
			handleCurrentType(UserType.ANYNOMOUS_TYPE);
		}
	}

	private void handleCurrentType(UserType type) {
		switch (type) {

		case GOOGLE_TYPE:
			Intent intent = new Intent(this, GoogleActivity.class);
			startActivityForResult(intent, 80000);
			break;
		case ANYNOMOUS_TYPE:
			// A stored advertising id gives an immediate success. Otherwise the id is fetched on a
			// new thread and, if it is still empty, replaced by a device UUID. Either value is
			// stored before success is returned.
			String gpid = ApplicationPrefUtils.getGoogleAdveriseId(this);
			final Bundle bundle = new Bundle();
			if(StringVerifyUtil.isEmpty(gpid)){
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						String gpid = CommonUtils.getGoogleAdvertisingId(SDKLoginActivity.this);
						if(StringVerifyUtil.isEmpty(gpid)){//获取gpid为空，就自己生成一个
							gpid = new DeviceUUIDFactory(SDKLoginActivity.this).getDeviceUUID().toString();
						}
						ApplicationPrefUtils.setGoogleAdveriseId(SDKLoginActivity.this, gpid);
						
						backResult(RESULT_SUCCESS, UserType.ANYNOMOUS_TYPE, bundle);
					}
				}).start();
			}else{
				backResult(RESULT_SUCCESS, UserType.ANYNOMOUS_TYPE, bundle);
			}
			
			
			break;
		case FACEBOOK_TYPE:
			FBUtils.getInstance().loginByFB(this, new FBUtils.FBCallback() {

				@Override
				public void successResponse(Map<String, Object> params) {
					System.out.println("-------params------" + params.keySet());
					// Each value is cast to String, so a non-String value under one of these keys
					// throws ClassCastException, and a missing key becomes a null entry in the
					// bundle.
					String businessToken = (String)params.get("businessToken");
					String accessToken = (String)params.get("accessToken");
					String name = (String)params.get("name");
					String picture = (String)params.get("picture");
					String fbid = (String)params.get("fbid");
					String expiration = (String)params.get("expiration");
					
					Bundle bundle = new Bundle();
					bundle.putString("businessToken", businessToken);
					bundle.putString("accessToken", accessToken);
					bundle.putString("name", name);
					bundle.putString("picture", picture);
					bundle.putString("fbid", fbid);
					bundle.putString("expiration", expiration);
					
					backResult(RESULT_SUCCESS, UserType.FACEBOOK_TYPE, bundle);
				}

				@Override
				public void failResponse(String errorStr) {
					System.out.println("-------params------" + errorStr);
					backResult(RESULT_ERROR, UserType.NULL_TYPE, new Bundle());
				}
			});
			break;
		// Types without a case, such as NULL_TYPE, start nothing and never reach backResult, so
		// the activity stays open.
		default:
			break;

		}
	}

	private void backResult(int resultCode, UserType type, Bundle bundle) {
		LogUtils.LOGD(TAG, "-----backResult------------" + resultCode);
		if(bundle != null){
			// The type ordinal is written into the bundle that becomes the result extras. The
			// caller reads it back under "type" next to "code" or the six FACEBOOK_TYPE fields.
			bundle.putInt("type", type.ordinal());
		}else{
			setResult(resultCode);
		}
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(resultCode, intent);
		finish();
	}
}
