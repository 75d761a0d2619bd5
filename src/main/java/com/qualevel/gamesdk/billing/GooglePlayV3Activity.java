/*
 * Runs one Google Play in-app purchase for the SKU named in the launching intent and reports the
 * outcome through the shared purchase callback. onCreate starts IabHelper setup, and setupListener
 * then queries the inventory for that SKU. If owned but unconsumed purchases turn up, they are
 * consumed and each is sent for delivery, and no new purchase starts. Otherwise an order is
 * submitted to the billing server, and its returned order id becomes the developer payload for
 * launchPurchaseFlow; a successful purchase is consumed and then posted for delivery by
 * asyncRequestSendGoods. The listeners share purchaseBundle, purchaseSku and callbackSku, and
 * every failure path ends in purchaseException.
 */
package com.qualevel.gamesdk.billing;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.qualevel.gamesdk.billing.libs.IabHelper;
import com.qualevel.gamesdk.billing.libs.IabResult;
import com.qualevel.gamesdk.billing.libs.Inventory;
import com.qualevel.gamesdk.billing.libs.Purchase;
import com.qualevel.gamesdk.billing.libs.SkuDetails;
import com.qualevel.gamesdk.callback.CallbackInstance;
import com.mimetra.sdk.platform.AtlasGameSDK;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.sylavik.sdk.data.HttpRequestEntity;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtils;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.FBUtils;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.ResourceMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class GooglePlayV3Activity extends Activity {

    private static final String TAG = GooglePlayV3Activity.class.getSimpleName();
    /**
     * Created in onCreate only when the configured Google key is non-empty, and stays null
     * otherwise.
     */
    private IabHelper mIabHelper;
    /**
     * Stays null unless onCreate reaches the setup branch, and becomes true once setup succeeds;
     * onDestroy disposes the helper only when it is true.
     */
    private AtomicBoolean iabSetupStatus = null;
    /**
     * Extras of the launching intent; serverId and cpOrderId are read from it, and the signed
     * order fields are then added to it in place, so it is both the submit request body and the
     * later source of the first-purchase price.
     */
    private Bundle purchaseBundle;
    /**
     * Read with String.valueOf, so a missing productId extra becomes the text "null" rather than
     * null.
     */
    private String purchaseSku;
    /**
     * SKU of the purchase whose delivery request uses the finishing callback; it is set just
     * before that request so the success path can return it as productId.
     */
    private String callbackSku;

    /**
     * Google play 初始化完成后的回调
     */
    IabHelper.OnIabSetupFinishedListener setupListener = new IabHelper.OnIabSetupFinishedListener() {
        @Override
        public void onIabSetupFinished(IabResult result) {
            if (result.isFailure()) {
                Log.d(TAG, "---onIabSetupFinished---" + result.getMessage());
                // Setup failure uses code 10003, the same code onCreate uses for a missing key.
                purchaseException(10003, result.getMessage(), true);
            } else {
                // Marks setup as done so that onDestroy knows the helper must be disposed.
                iabSetupStatus.compareAndSet(false, true);
                // Details are asked for only the SKU being bought; the true flag requests item
                // details along with owned purchases, and the query callback needs those details
                // for the local price.
                ArrayList<String> skuList = new ArrayList<String>();
                skuList.add(purchaseSku);
                try {
                    mIabHelper.queryInventoryAsync(true, skuList, null, queryFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    // When another helper operation is still running, the activity just closes
                    // without calling the purchase callback.
                    finish();
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * 查询商品信息完成后的回调
     */
    IabHelper.QueryInventoryFinishedListener queryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            if (result.isFailure()) {
                Log.d(TAG, "---onQueryInventoryFinished---result:" + result.getMessage());
                purchaseException(10004, result.getMessage(), true);
            } else {
                List<Purchase> purchasedList = inv.getAllPurchases();
                Log.d(TAG, "-----onQueryInventoryFinished----" + purchasedList.toString());
                // Any owned purchase found here was bought earlier but never consumed; these are
                // consumed and delivered by consumeMultiListener, and this run starts no new
                // purchase.
                if (purchasedList.size() > 0) {
                    Log.d(TAG, "-----onQueryInventoryFinished----" + purchasedList.size());
                    try {
                        mIabHelper.consumeAsync(purchasedList, consumeMultiListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        finish();
                        e.printStackTrace();
                    }
                    //just consume unfinished purchases ,not need to do others
                } else {
                    // Empty strings remain when the SKU has no details, so the sign and the bundle
                    // still get values.
                    String localCurrency = "";
                    String localMoney = "";
                    SkuDetails skuDetails = inv.getSkuDetails(purchaseSku);
                    Log.d(TAG, "---skuDetails---:" + skuDetails);
                    if (skuDetails != null) {
                        localCurrency = skuDetails.getCurrencyCode();
                        // Price micros are the price times one million, for example "990000" for
                        // 0.99.
                        localMoney = skuDetails.getPriceMicros();
                    }
                    String time = CommonUtils.getSystemTimeMillis();
                    String secretKey = AtlasGameSDK.reflectValueSDKConfigValue("SECRETKEY");
                    String loginAccount = UserInformation.getInstance().getLOGIN_ACCOUNT();
                    String gameId =  AtlasGameSDK.reflectValueSDKConfigValue("PRODUCTID");
                    String serverId = purchaseBundle.getString("serverId");
                    String outOrderID = purchaseBundle.getString("cpOrderId");
                    // The sign hashes these parts in this exact order, and any change to their
                    // order or set changes the result; with no SKU details, the empty price and
                    // currency add nothing to the string.
                    String signSource = secretKey + gameId + serverId + loginAccount + purchaseSku + outOrderID + localMoney + localCurrency + time;
                    String encryptionSign = CommonUtils.getMd5EncryptionStr(signSource);
                    // The added fields join the caller's extras in one bundle, which is handed
                    // whole to HttpRequestEntity.
                    purchaseBundle.putString("loginAccount", loginAccount);
                    purchaseBundle.putString("localMoney", localMoney);
                    purchaseBundle.putString("localCurrency", localCurrency);
                    purchaseBundle.putString("sign", encryptionSign);
                    purchaseBundle.putString("timeStamp", time);
                    purchaseBundle.putString("gameId", gameId);
                    purchaseBundle.putString("gameCode", AtlasGameSDK.reflectValueSDKConfigValue("GAMECODE"));
                    HttpRequestEntity requestEntity = new HttpRequestEntity(purchaseBundle);
                    Log.d(TAG, "---HttpRequestEntity---:" + requestEntity);
                    // The submit reply arrives in orderCallback, which starts the Play purchase
                    // flow.
                    DoRequestUtils.doRequest(GooglePlayV3Activity.this, orderCallback, new RequestModel("https://billing.example/en/google_play/submit", GooglePlayV3Activity.this, requestEntity));
                }
            }
        }
    };
    /**
     * 支付操作完成后的回调
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            if (result.isFailure()) {
                // The store's cancel code and IabHelper's own cancel code both map to 10000, so
                // callers see a single cancel result.
                if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED || result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED) {
                    purchaseException(10000, "User Cancled", true);
                } else {
                    purchaseException(10005, result.getMessage(), true);
                }
            } else {
                try {
                    // The item is consumed before delivery is requested, and delivery starts only
                    // from the consume callback.
                    mIabHelper.consumeAsync(info, consumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    finish();
                    e.printStackTrace();
                }
            }
        }

    };
    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isFailure()) {
                // A consume failure reports 10006, and no delivery request is sent.
                purchaseException(10006, result.getMessage(), true);
            } else {
                asyncRequestSendGoods(purchase, true);
            }
        }
    };

    IabHelper.OnConsumeMultiFinishedListener consumeMultiListener = new IabHelper.OnConsumeMultiFinishedListener() {
        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
            // purchases and results are read by the same index k, with one result per purchase.
            int resultsSize = results.size();
            for (int k = 0; k < resultsSize; k++) {
                IabResult result = results.get(k);
                // A failed consume is only logged; that purchase gets no delivery request and no
                // callback.
                if (result.isFailure()) {
                    Log.d(TAG, "OnConsumeMultiFinishedListener----" + purchases.get(k).toString());
                } else {
                    Log.d(TAG, "OnConsumeMultiFinishedListener----consume finished:" + purchases.get(k).getSku());
                    // Only the last index uses the finishing delivery callback, which closes the
                    // activity and reports success; earlier items use sendGoodsCallback, which
                    // keeps the activity open.
                    asyncRequestSendGoods(purchases.get(k), k == resultsSize - 1);
                }
            }
        }
    };

    NetUtil.DataCallback<JSONObject> orderCallback = new NetUtil.DataCallback<JSONObject>() {
        @Override
        public void callbackSuccess(JSONObject paramObject) {
            // A result of 1 means the server created the order; data.orderId becomes the developer
            // payload of the purchase, and asyncRequestSendGoods later reads it back via
            // getDeveloperPayload.
            if (paramObject.optInt("result") == 1) {
                String googleOrderId = paramObject.optJSONObject("data").optString("orderId");
                try {
                    // Request code 188 is the one the helper matches when onActivityResult
                    // forwards the result of the purchase screen.
                    mIabHelper.launchPurchaseFlow(GooglePlayV3Activity.this, purchaseSku, 188, purchaseFinishedListener, googleOrderId);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    finish();
                    e.printStackTrace();
                }
            } else {
                CommonUtils.showToast(GooglePlayV3Activity.this, paramObject.optString("msg"));
                Log.d(TAG, "获取order id 失败");
                // A server refusal passes the server message through without a prefix, while the
                // network error below gets the [10001] prefix.
                purchaseException(10002, paramObject.optString("msg"), false);
            }
        }

        @Override
        public void callbackError(String error) {
            CommonUtils.showToast(GooglePlayV3Activity.this, error);
            purchaseException(10001, error, true);
        }
    };
    NetUtil.DataCallback<JSONObject> sendGoodsCallback = new NetUtil.DataCallback<JSONObject>() {

        @Override
        public void callbackSuccess(JSONObject paramObject) {
            if (paramObject.optInt("result") == 1) {
                Log.d(TAG, "发货成功");
                // The preference flag defaults to true, so the conversion report and the
                // first_purchase event fire only on the first successful delivery recorded in this
                // file.
                final SharedPreferences sp = getSharedPreferences("InAppBillingCache", MODE_PRIVATE);
                final SharedPreferences.Editor editor = sp.edit();
                final boolean firstPurchase = sp.getBoolean("firstPurchase", true);
                if (firstPurchase) {
                    editor.putBoolean("firstPurchase", false);
                    AdWordsConversionReporter.reportWithConversionId(GooglePlayV3Activity.this.getApplicationContext(), AtlasGameSDK.reflectValueSDKConfigValue("ADWORDS_APP_ID"),
                             AtlasGameSDK.reflectValueSDKConfigValue("ADWORDS_PURCHASE_LABEL"), "1.00", true);
                    String priceInfo = purchaseBundle.getString("localMoney");
                    String currency = purchaseBundle.getString("localCurrency");
                    double price;
                    // This also covers delivery of pending purchases, where localMoney was never
                    // put into the bundle and getString yields null; the fallback is then 0.99
                    // USD.
                    if (TextUtils.isEmpty(priceInfo)) {
                        price = 0.99;
                        currency = "USD";
                    } else {
                        // Micros are converted to units, for example "990000" / 1000000 = 0.99.
                        price = Double.parseDouble(priceInfo) / 1000000;
                    }
                    FBUtils.getInstance().logCustomEvent(GooglePlayV3Activity.this, "first_purchase", price, currency);
                }
                // Writes synchronously; when the flag was already false, nothing was changed.
                editor.commit();
            } else {
                // A refusal here finishes the activity with result 0 even while later items are
                // still being delivered.
                purchaseException(10002, paramObject.optString("msg"), false);
                Log.d(TAG, "发货失败");
            }
        }

        @Override
        public void callbackError(String error) {
            CommonUtils.showToast(GooglePlayV3Activity.this, error);
            purchaseException(10001, error, true);
        }
    };
    /**
     * Same handling as sendGoodsCallback, except that success also closes the activity and reports
     * result 1 with callbackSku.
     */
    NetUtil.DataCallback<JSONObject> sendGoodsCallbackWithFinish = new NetUtil.DataCallback<JSONObject>() {

        @Override
        public void callbackSuccess(JSONObject paramObject) {
            if (paramObject.optInt("result") == 1) {
                Log.d(TAG, "发货成功");
                final SharedPreferences sp = getSharedPreferences("InAppBillingCache", MODE_PRIVATE);
                final SharedPreferences.Editor editor = sp.edit();
                final boolean firstPurchase = sp.getBoolean("firstPurchase", true);
                if (firstPurchase) {
                    editor.putBoolean("firstPurchase", false);
                    AdWordsConversionReporter.reportWithConversionId(GooglePlayV3Activity.this.getApplicationContext(), AtlasGameSDK.reflectValueSDKConfigValue("ADWORDS_APP_ID"),
                             AtlasGameSDK.reflectValueSDKConfigValue("ADWORDS_PURCHASE_LABEL"), "1.00", true);
                    String priceInfo = purchaseBundle.getString("localMoney");
                    String currency = purchaseBundle.getString("localCurrency");
                    double price;
                    if (TextUtils.isEmpty(priceInfo)) {
                        price = 0.99;
                        currency = "USD";
                    } else {
                        price = Double.parseDouble(priceInfo) / 1000000;
                    }
                    FBUtils.getInstance().logCustomEvent(GooglePlayV3Activity.this, "first_purchase", price, currency);
                }
                editor.commit();
                // finish only schedules the activity's destruction, so the callback below still
                // runs.
                finish();
                Map<String, String> purchaseInfo = new HashMap<String, String>();
                purchaseInfo.put("productId", callbackSku);
                CallbackInstance.getInstance().getPurchaseCallback().onResult(1, purchaseInfo);
            } else {
                purchaseException(10002, paramObject.optString("msg"), false);
                Log.d(TAG, "发货失败");
            }
        }

        @Override
        public void callbackError(String error) {
            CommonUtils.showToast(GooglePlayV3Activity.this, error);
            purchaseException(10001, error, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(ResourceMan.getLayoutId(this, "sdk_activity_googlepay"));
        ImageView loadingView = this.findViewById(ResourceMan.getResourceId(this, "pay_loading_image"));
        AnimatorSet animatorSet = new AnimatorSet();
        // The loading image fades between opaque and transparent without end, 800 ms each way,
        // while the billing steps run.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loadingView, "alpha", 1f, 0f);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setRepeatCount(Animation.INFINITE);
        animatorSet.play(objectAnimator);
        animatorSet.setDuration(800);
        animatorSet.start();
        purchaseBundle = getIntent().getExtras();
        purchaseSku = String.valueOf(purchaseBundle.get("productId"));
        String googleKey =  AtlasGameSDK.reflectValueSDKConfigValue("GOOGLE_API_KEY");
        if (TextUtils.isEmpty(googleKey)) {
            Log.d(TAG, "------onCreate--------reflectValueSDKConfigValue:GOOGLE_API_KEY is null");
            // purchaseException finishes the activity right away, and the helper and
            // iabSetupStatus are never created.
            purchaseException(10003, "GOOGLE_API_KEY is null", true);
        } else {
            iabSetupStatus = new AtomicBoolean(false);
            mIabHelper = new IabHelper(this, googleKey);
            mIabHelper.enableDebugLogging(true);
            // Setup completes asynchronously in setupListener, which drives every later step.
            mIabHelper.startSetup(setupListener);
        }
    }

    /**
     * Builds and posts a delivery request for one consumed purchase. The sign hashes the secret
     * key, the raw purchase JSON, its store signature, the developer payload (the server order id
     * from orderCallback) and the timestamp, in that order. lastNode picks the finishing callback,
     * which closes the activity and reports success.
     */
    private void asyncRequestSendGoods(Purchase purchasedItem, boolean lastNode) {
        final String time = CommonUtils.getSystemTimeMillis();
        final String secretKey = AtlasGameSDK.reflectValueSDKConfigValue("SECRETKEY");
        final String purchaseData = purchasedItem.getOriginalJson();
        final String dataSignature = purchasedItem.getSignature();
        final String orderId = purchasedItem.getDeveloperPayload();
        final String encryptionSign = CommonUtils.getMd5EncryptionStr(secretKey + purchaseData + dataSignature + orderId + time);

        Bundle bundle = new Bundle();
        bundle.putString("gameId", AtlasGameSDK.reflectValueSDKConfigValue("PRODUCTID"));
        bundle.putString("productId", purchasedItem.getSku());
        bundle.putString("timeStamp", time);
        bundle.putString("sign", encryptionSign);
        bundle.putString("purchaseData", purchaseData);
        bundle.putString("dataSignature", dataSignature);
        bundle.putString("orderId", orderId);
        bundle.putString("gameCode", AtlasGameSDK.reflectValueSDKConfigValue("GAMECODE"));
        HttpRequestEntity requestEntity = new HttpRequestEntity(bundle);
        if (lastNode) {
            // Set before the request is sent, so that the finishing callback reads this purchase's
            // SKU.
            callbackSku = purchasedItem.getSku();
            DoRequestUtils.doRequest(GooglePlayV3Activity.this, sendGoodsCallbackWithFinish, new RequestModel("https://billing.example/en/google_play/callback", GooglePlayV3Activity.this, requestEntity));
        } else {
            DoRequestUtils.doRequest(GooglePlayV3Activity.this, sendGoodsCallback, new RequestModel("https://billing.example/en/google_play/callback", GooglePlayV3Activity.this, requestEntity));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposal happens only after a successful setup; if setup failed or never began, the
        // helper is left as it is.
        if (mIabHelper != null && iabSetupStatus.get()) {
            mIabHelper.disposeWhenFinished();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the helper, which acts on the request code of its purchase flow;
        // super is not called.
        mIabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finishes first, then reports result 0; appendCode adds the code as a prefix, so code 10004
     * with msg "x" gives "[10004]x".
     */
    private void purchaseException(int code, String msg, boolean appendCode) {
        finish();
        Map<String, String> purchaseInfo = new HashMap<String, String>();
        if (appendCode) {
            purchaseInfo.put("msg", "[" + code + "]" + msg);
        } else {
            purchaseInfo.put("msg", msg);
        }
        CallbackInstance.getInstance().getPurchaseCallback().onResult(0, purchaseInfo);
    }

}
