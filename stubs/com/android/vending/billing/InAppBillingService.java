// Stands in for the Play Store's in-app billing service (the store's side of IInAppBillingService):
// a billing service of another app, not served on Maven Central. It keeps the owned purchases of
// each package; the digits in a sku are its price in cents (a sku without digits is not on sale).
// Its buy screen answers unpaid unless a test's own call sets setPaid(true).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class InAppBillingService extends Service {

    /** package -> sku -> {purchase data, signature} */
    private static final Map<String, Map<String, String[]>> sOwned = new HashMap<String, Map<String, String[]>>();
    static boolean sPaid;

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    private final IInAppBillingService.Stub mBinder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Only "inapp" counts here, so "subs" gives 3, while the Play Store accepts
            // subscriptions at version 3.
            return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Locale locale = getResources().getConfiguration().getLocales().get(0);
            String currency = Currency.getInstance(locale.getCountry().isEmpty() ? Locale.US : locale).getCurrencyCode();
            ArrayList<String> details = new ArrayList<String>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                long cents = priceCents(sku);
                if (cents >= 0) {
                    // Each entry has only these four fields; the Play Store also sends a formatted
                    // "price", a "title" and a "description".
                    details.add(json("productId", sku, "type", type, "price_amount_micros", cents * 10000,
                            "price_currency_code", currency));
                }
            }
            Bundle answer = response(0);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            if (owned(packageName).containsKey(sku)) {
                return response(7);
            }
            if (priceCents(sku) < 0) {
                return response(4);
            }
            Intent buy = new Intent().setClassName("com.android.vending", PurchaseActivity.class.getName());
            buy.putExtra("packageName", packageName).putExtra("sku", sku).putExtra("developerPayload", developerPayload);
            Bundle answer = response(0);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, buy,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<String>();
            ArrayList<String> data = new ArrayList<String>();
            ArrayList<String> signatures = new ArrayList<String>();
            // Every owned sku comes back in one answer, whatever the type, and the continuation
            // token is ignored; the Play Store pages its answer and can send
            // INAPP_CONTINUATION_TOKEN.
            for (Map.Entry<String, String[]> e : owned(packageName).entrySet()) {
                skus.add(e.getKey());
                data.add(e.getValue()[0]);
                signatures.add(e.getValue()[1]);
            }
            Bundle answer = response(0);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            for (Map.Entry<String, String[]> e : owned(packageName).entrySet()) {
                if (e.getValue()[0].contains("\"purchaseToken\":\"" + purchaseToken + "\"")) {
                    owned(packageName).remove(e.getKey());
                    return 0;
                }
            }
            return 8;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Makes the package own the sku: its purchase data and signature.
     */
    static synchronized String[] own(String packageName, String sku, String developerPayload) {
        String token = UUID.randomUUID().toString();
        long time = System.currentTimeMillis();
        String data = json("orderId", "GPA." + time + "-" + owned(packageName).size(), "packageName", packageName,
                "productId", sku, "purchaseTime", time, "purchaseState", 0, "developerPayload", developerPayload,
                "purchaseToken", token);
        String[] purchase = {data, sign(data)};
        owned(packageName).put(sku, purchase);
        return purchase;
    }

    private static synchronized Map<String, String[]> owned(String packageName) {
        Map<String, String[]> owned = sOwned.get(packageName);
        if (owned == null) {
            owned = new LinkedHashMap<String, String[]>();
            sOwned.put(packageName, owned);
        }
        return owned;
    }

    private static long priceCents(String sku) {
        String digits = sku.replaceAll("\\D", "");
        return digits.isEmpty() ? -1 : Long.parseLong(digits);
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    private static String sign(String data) {
        try {
            // The signature is a Base64 SHA-256 digest of the data, not the RSA signature made
            // with the app's key that the Play Store returns.
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes()), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String json(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o.toString();
    }
}
