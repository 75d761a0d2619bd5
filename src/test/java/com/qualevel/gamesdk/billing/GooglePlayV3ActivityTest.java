package com.qualevel.gamesdk.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseActivity;
import com.mimetra.example.AndroidHost;
import com.mimetra.sdk.platform.SdkTestBase;
import com.qualevel.gamesdk.crop.SDKConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class GooglePlayV3ActivityTest extends SdkTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installPlayStore() {
        AndroidHost.installPlayStore();
        startGame();
        login();
        // Drops the activities started during login, so the getNextStartedActivity in buy gets the
        // billing screen this purchase starts.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void unpay() {
        InAppBillingService.setPaid(false);
    }

    /** Buys through the SDK and runs its billing screen until the store's buy screen opens or the game is answered. */
    private ActivityController<GooglePlayV3Activity> buy(String sku) {
        final int count = game.results.size();
        game.buy(sku, "1");
        ActivityController<GooglePlayV3Activity> billing = Robolectric.buildActivity(GooglePlayV3Activity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        // Either outcome ends the wait: a new result means the game was answered, and a started
        // activity, such as the store's buy screen, means the purchase waits on it.
        AndroidHost.await(() -> game.results.size() > count || shadowOf(app).peekNextStartedActivity() != null);
        return billing;
    }

    /** Runs the store's buy screen and hands its answer back to the billing screen. */
    private void payOrCancel(GooglePlayV3Activity billing) {
        int count = game.results.size();
        AndroidHost.runBuyScreen(billing);
        AndroidHost.awaitResults(game, count + 1);
    }

    private String lastResult() {
        return game.results.get(game.results.size() - 1);
    }

    @Test
    public void paidPurchaseIsConsumedAndDelivered() {
        InAppBillingService.setPaid(true);
        payOrCancel(buy("gem_499").get());
        assertEquals("purchase 1 {productId=gem_499}", lastResult());
        // The default true makes this fail if the SDK never wrote the key after delivering.
        assertFalse(app.getSharedPreferences("InAppBillingCache", 0).getBoolean("firstPurchase", true));
        int count = game.results.size();
        // Buying gem_499 again opens the buy screen only because the first purchase was consumed;
        // an owned sku makes the store answer 7, and then no buy screen is started.
        buy("gem_499");
        assertEquals(PurchaseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(count, game.results.size());
    }

    @Test
    public void unpaidPurchaseComesBackCancelled() {
        payOrCancel(buy("gem_499").get());
        assertEquals("purchase 0 {msg=[10000]User Cancled}", lastResult());
    }

    @Test
    public void leftoverPurchaseIsDeliveredBeforeBuying() {
        InAppBillingService.setPaid(true);
        ActivityController<GooglePlayV3Activity> closed = buy("gem_199");
        // Paid, but the game closes before the store's answer comes back.
        Robolectric.buildActivity(PurchaseActivity.class, shadowOf(app).getNextStartedActivity()).create();
        // Destroying the billing screen before it gets the store's answer leaves gem_199 owned in
        // the store and not consumed.
        closed.pause().stop().destroy();
        // With payment off, a successful result can only come from the leftover gem_199, not from
        // a new gem_499 buy.
        InAppBillingService.setPaid(false);
        int count = game.results.size();
        buy("gem_499");
        AndroidHost.awaitResults(game, count + 1);
        assertEquals("purchase 1 {productId=gem_199}", lastResult());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void missingGoogleKeyReports10003() {
        String saved = SDKConfig.GOOGLE_API_KEY;
        // The finally restores the static key even if buy throws, so later tests see the real
        // value.
        SDKConfig.GOOGLE_API_KEY = "";
        try {
            buy("gem_499");
        } finally {
            SDKConfig.GOOGLE_API_KEY = saved;
        }
        assertEquals("purchase 0 {msg=[10003]GOOGLE_API_KEY is null}", lastResult());
    }

    @Test
    public void orderRefusedByTheServerReportsItsMessage() {
        String saved = SDKConfig.SECRETKEY;
        // The stub server was started with the old SECRETKEY, so the SDK's request no longer
        // matches and the server's own message comes back.
        SDKConfig.SECRETKEY = "another-key";
        try {
            buy("gem_499");
        } finally {
            SDKConfig.SECRETKEY = saved;
        }
        assertEquals("purchase 0 {msg=sign error}", lastResult());
    }
}
