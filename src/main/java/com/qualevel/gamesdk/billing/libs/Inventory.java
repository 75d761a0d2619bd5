package com.qualevel.gamesdk.billing.libs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The owned purchases and the item details read from the billing service.
 */
public class Inventory {

    /**
     * Both maps keep insertion order, so purchases are listed in the order they were added.
     */
    final Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
    final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public List<Purchase> getAllPurchases() {
        // A copy, so changing the returned list leaves the inventory unchanged.
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }
}
