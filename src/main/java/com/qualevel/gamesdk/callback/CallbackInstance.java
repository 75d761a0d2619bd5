/*
 * Holds one process-wide set of SDK result listeners, which the game registers through the setters
 * and SDK screens fetch through the getters; the web payment screen does this for purchases. The
 * single instance is built lazily with double-checked locking. Most getters install a do-nothing
 * listener on first read when none is set, so callers can invoke the result without a null check.
 * The bind and user-center getters return whatever was set, which may be null.
 */
package com.qualevel.gamesdk.callback;

import java.util.Map;

public class CallbackInstance {
	
	private LogoutCallback mLogoutCallback;
	private LoginCallback mLoginCallback;
	private FAQCallback mFaqCallback;
	private NoticeCallback mNoticeCallback;
	private PurchaseCallback mPurchaseCallback;
	private UserCenterCallback mUserCenterCallback;
	private ShareCallback mShareCallback;
	private BindCallback bindCallback;
	/**
	 * volatile makes the fully built object visible to other threads once it is assigned, and the
	 * unlocked first check in getInstance relies on that.
	 */
	private static volatile CallbackInstance instance = null;

	/**
	 * The first null test skips locking after creation. The second test, inside the lock, stops
	 * two threads that both saw null from creating two instances.
	 */
	public static  CallbackInstance getInstance() {
		if (instance == null) {
			synchronized (CallbackInstance.class) {
				if (instance == null) {
					instance = new CallbackInstance();
				}
			}
		}
		return instance;
	}
	
	public FAQCallback getFaqCallback() {
		// Passing null to the setter puts the field back into this state, so the next read
		// installs a fresh no-op listener; the other defaulting getters behave the same way.
		if (mFaqCallback == null) {
			mFaqCallback = new FAQCallback() {
				
				@Override
				public void onViewShow() {
				}
				
				@Override
				public void onViewDismiss() {
				}
			};
		}
		return mFaqCallback;
	}
	
	
	public void setFaqCallback(FAQCallback faqCallback) {
		mFaqCallback = faqCallback;
	}
	
	
	

	public LoginCallback getLoginCallback() {
		if (mLoginCallback == null) {
			mLoginCallback = new LoginCallback() {
				
				@Override
				public void onResult(int stateCode, Map<String, String> params) {

				}
			};
		}
		return mLoginCallback;
	}

	public void setLoginCallback(LoginCallback loginCallback) {
		mLoginCallback = loginCallback;
	}

	public LogoutCallback getLogoutCallback() {
		if (mLogoutCallback == null) {
			mLogoutCallback = new LogoutCallback() {
				
				@Override
				public void onFinished() {

				}
			};
		}
		return mLogoutCallback;
	}

	public void setLogoutCallback(LogoutCallback logoutCallback) {
		mLogoutCallback = logoutCallback;
	}

	/**
	 * Unlike the defaulting getters, this returns null until a listener is set.
	 */
	public BindCallback getBindCallback() {
		return bindCallback;
	}
	
	public void setBindCallback(BindCallback bindCallback) {
		this.bindCallback = bindCallback;
	}
	
	public NoticeCallback getNoticeCallback() {
		if (mNoticeCallback == null) {
			mNoticeCallback = new NoticeCallback() {
				
				@Override
				public void onViewShow() {
					
				}
				
				@Override
				public void onViewDismiss() {
					
				}
			};
		}
		return mNoticeCallback;
	}
	
	
	public void setNoticeCallback(NoticeCallback noticeCallback) {
		mNoticeCallback = noticeCallback;
	}
	
	
	public PurchaseCallback getPurchaseCallback() {
		if (mPurchaseCallback == null) {
			mPurchaseCallback = new PurchaseCallback() {
				
				@Override
				public void onResult(int stateCode, Map<String, String> params) {
					
				}
			};
		}
		return mPurchaseCallback;
	}
	
	
	public void setPurchaseCallback(PurchaseCallback purchaseCallback) {
		mPurchaseCallback = purchaseCallback;
	}
	
	
	/**
	 * This can return null, because this getter installs no default listener.
	 */
	public UserCenterCallback getUserCenterCallback() {
		return mUserCenterCallback;
	}
	
	
	public void setUserCenterCallback(UserCenterCallback userCenterCallback) {
		if (mUserCenterCallback == null) {
			mUserCenterCallback = new UserCenterCallback() {
				
				@Override
				public void onViewShow() {
					
				}
				
				@Override
				public void onViewDismiss() {
					
				}
			};
		}
		mUserCenterCallback = userCenterCallback;
	}
	
	

    public ShareCallback getShareCallback() {
		if (mShareCallback == null) {
			mShareCallback = new ShareCallback() {

				@Override
				public void onResult(int stateCode, Map<String, String> shareResult) {


				}
			};
		}
        return mShareCallback;
    }

	public void setShareCallback(ShareCallback shareCallback) {
		mShareCallback = shareCallback;
	}
	
}
