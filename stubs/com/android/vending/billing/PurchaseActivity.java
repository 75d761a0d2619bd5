// Stands in for the Play Store's buy screen (a billing service of another app, not served on Maven
// Central): the user pays only when a test's own call has set InAppBillingService.setPaid(true);
// otherwise the purchase comes back cancelled.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        if (InAppBillingService.sPaid) {
            Intent buy = getIntent();
            String[] purchase = InAppBillingService.own(buy.getStringExtra("packageName"), buy.getStringExtra("sku"),
                    buy.getStringExtra("developerPayload"));
            data.putExtra("RESPONSE_CODE", 0);
            data.putExtra("INAPP_PURCHASE_DATA", purchase[0]);
            data.putExtra("INAPP_DATA_SIGNATURE", purchase[1]);
            setResult(RESULT_OK, data);
        } else {
            data.putExtra("RESPONSE_CODE", 1);
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }
}
