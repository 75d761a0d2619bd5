/*
 * startSetup binds the Play Store's billing service and reports whether in-app billing is
 * supported; inventory queries, consumption and purchases then call the bound
 * IInAppBillingService. Each operation passes flagStartAsync and later flagEndAsync, so one
 * started while another is open throws IabAsyncInProgressException. Query and consume run as
 * Runnables posted to the main-thread Handler, while a purchase stays open until the caller passes
 * the activity result to handleActivityResult. disposeWhenFinished unbinds at once or, if an
 * operation is open, as soon as it ends.
 */
package com.qualevel.gamesdk.billing.libs;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Play Store's in-app billing (API version 3). Operations run one at a time on the main thread.
 */
public class IabHelper {

    /**
     * Codes 0 and above come from the billing service; the negative IABHELPER codes are produced
     * by this class for failures seen locally.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    private static final String TAG = "IabHelper";
    private static final int API = 3;
    private static final String INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    private final Context mContext;
    private final String mPackage;
    /**
     * Work is posted here, so query and consume listeners are called on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private boolean mDisposed;
    /**
     * Set by flagStartAsync and cleared by flagEndAsync; at most one operation is open at a time.
     */
    private boolean mAsyncInProgress;
    private boolean mDisposeAfterAsync;
    /**
     * Request code and listener of the open purchase; a result is only handled when its code
     * matches while the listener is set.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    // The SDK's server checks the purchase signature (the delivery request carries it).
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mPackage = ctx.getPackageName();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Setup answers from the connection callback: BILLING_UNAVAILABLE by default, replaced by
        // the service's isBillingSupported answer for inapp, or -1001 when that call throws.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (mService != null) {
                        response = mService.isBillingSupported(API, mPackage, INAPP);
                    }
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                listener.onIabSetupFinished(new IabResult(response, "Billing setup"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // bindService returns false when no service matches, for example with no Play Store
        // installed, and setup then fails at once with code 3.
        if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing setup"));
        }
    }

    // The game sells no subscriptions, so moreSubsSkus is not queried.
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        // The flag is taken before posting, so a second call made before the Runnable runs already
        // throws.
        flagStartAsync("refresh inventory");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inv = new Inventory();
                int response;
                try {
                    response = refreshInventory(inv, querySkuDetails, moreItemSkus);
                } catch (RemoteException | JSONException e) {
                    response = IABHELPER_BAD_RESPONSE;
                }
                flagEndAsync();
                // flagEndAsync runs first, so if disposeWhenFinished was called meanwhile the
                // helper is disposed here and the listener is not called.
                if (!mDisposed) {
                    listener.onQueryInventoryFinished(new IabResult(response, "Inventory refresh"), inv);
                }
            }
        });
    }

    private int refreshInventory(Inventory inv, boolean querySkuDetails, List<String> moreSkus)
            throws RemoteException, JSONException {
        // A non-OK RESPONSE_CODE from getPurchases is returned as it is, and no SKU details are
        // fetched.
        Bundle owned = mService.getPurchases(API, mPackage, INAPP, null);
        int response = owned.getInt(RESPONSE_CODE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // Data and signatures are paired by index; a later purchase of the same SKU replaces an
        // earlier one in the map.
        for (int i = 0; i < dataList.size(); i++) {
            Purchase purchase = new Purchase(dataList.get(i), signatureList.get(i));
            inv.mPurchaseMap.put(purchase.getSku(), purchase);
        }
        // Owned SKUs plus moreSkus: owned [gem_499] with moreSkus [gem_999] queries both, and a
        // SKU in both lists is sent twice.
        ArrayList<String> skus = new ArrayList<String>(inv.mPurchaseMap.keySet());
        if (moreSkus != null) {
            skus.addAll(moreSkus);
        }
        // Without a details request, or with no SKUs at all, the inventory holds only purchases
        // and the result is OK.
        if (!querySkuDetails || skus.isEmpty()) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        Bundle details = mService.getSkuDetails(API, mPackage, INAPP, query);
        response = details.getInt(RESPONSE_CODE);
        // Details are parsed only on OK; otherwise the purchases already read stay in inv and the
        // details code is returned.
        if (response == BILLING_RESPONSE_RESULT_OK) {
            for (String json : details.getStringArrayList("DETAILS_LIST")) {
                SkuDetails d = new SkuDetails(json);
                inv.mSkuMap.put(d.mSku, d);
            }
        }
        return response;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        consumeAsyncInternal(Collections.singletonList(purchase), listener, null);
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) throws IabAsyncInProgressException {
        consumeAsyncInternal(purchases, null, listener);
    }

    /**
     * The single overload passes only singleListener and the list overload only multiListener.
     */
    private void consumeAsyncInternal(final List<Purchase> purchases, final OnConsumeFinishedListener singleListener,
                                      final OnConsumeMultiFinishedListener multiListener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<IabResult> results = new ArrayList<IabResult>();
                // Purchases are consumed in list order; a failed one becomes its own result and
                // does not stop the rest.
                for (Purchase purchase : purchases) {
                    results.add(consume(purchase));
                }
                flagEndAsync();
                if (mDisposed) {
                    return;
                }
                if (singleListener != null) {
                    singleListener.onConsumeFinished(purchases.get(0), results.get(0));
                }
                if (multiListener != null) {
                    multiListener.onConsumeMultiFinished(purchases, results);
                }
            }
        });
    }

    private IabResult consume(Purchase purchase) {
        int response;
        try {
            // Consumption is keyed by the purchase token; the service's code, 0 on success,
            // becomes the result.
            response = mService.consumePurchase(API, mPackage, purchase.mToken);
        } catch (RemoteException e) {
            response = IABHELPER_REMOTE_EXCEPTION;
        }
        return new IabResult(response, "Consume of sku " + purchase.getSku());
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        // On success the flag stays set until handleActivityResult clears it, so nothing else can
        // start while the buy screen is open.
        flagStartAsync("launchPurchaseFlow");
        int response;
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API, mPackage, sku, INAPP, extraData);
            response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                // Request code and listener are stored before launching, since the buy screen's
                // result is matched through them.
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            response = IABHELPER_SEND_INTENT_FAILED;
        }
        // Every failure, including a non-OK getBuyIntent code passed on as it is, clears listener
        // and flag and answers at once with a null purchase.
        mPurchaseListener = null;
        flagEndAsync();
        listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results meant for other requests return false so the caller handles them; a repeat
        // result is ignored too, since the listener is cleared on the first.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        flagEndAsync();
        // A missing RESPONSE_CODE counts as OK and a null intent as bad response; the activity
        // result code then decides first, so canceled gives -1005 and anything but RESULT_OK gives
        // -1006. Only RESULT_OK with response 0 parses a Purchase; RESULT_OK with RESPONSE_CODE 1
        // passes on 1 with no purchase.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        logDebug("Purchase result: " + resultCode + ", response: " + response);
        Purchase purchase = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            response = IABHELPER_USER_CANCELLED;
        } else if (resultCode != Activity.RESULT_OK) {
            response = IABHELPER_UNKNOWN_PURCHASE_RESPONSE;
        } else if (response == BILLING_RESPONSE_RESULT_OK) {
            try {
                purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
            } catch (JSONException e) {
                response = IABHELPER_BAD_RESPONSE;
            }
        }
        listener.onIabPurchaseFinished(new IabResult(response, "Purchase"), purchase);
        return true;
    }

    /**
     * While an operation is open, disposal waits and flagEndAsync performs it when that operation
     * ends.
     */
    public void disposeWhenFinished() {
        if (mAsyncInProgress) {
            mDisposeAfterAsync = true;
        } else {
            dispose();
        }
    }

    private void dispose() {
        mDisposed = true;
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException(operation + ": another operation is in progress.");
        }
        mAsyncInProgress = true;
    }

    private void flagEndAsync() {
        mAsyncInProgress = false;
        // A pending disposeWhenFinished takes effect as soon as the open operation ends.
        if (mDisposeAfterAsync) {
            dispose();
        }
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Checked, so every caller of an operation has to handle the busy case.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }
}
