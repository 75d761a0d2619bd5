/*
 * Parses one item's details JSON once in the constructor and exposes the price and currency. The
 * item id stays package-visible.
 */
package com.qualevel.gamesdk.billing.libs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item's details from the billing service: its price in micros and currency.
 */
public class SkuDetails {

    final String mSku;
    private final String mPriceMicros;
    private final String mCurrencyCode;

    SkuDetails(String json) throws JSONException {
        // Absent fields read as empty strings. The price stays the service's text, not a number.
        JSONObject o = new JSONObject(json);
        mSku = o.optString("productId");
        mPriceMicros = o.optString("price_amount_micros");
        mCurrencyCode = o.optString("price_currency_code");
    }

    public String getPriceMicros() {
        return mPriceMicros;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }
}
