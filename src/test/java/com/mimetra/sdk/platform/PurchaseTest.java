/*
 * Purchase tests on SdkTestBase. choiceDialog walks the path to the payment choice. Buying before
 * login starts nothing, and the first purchase after login goes straight to Google Play. Once the
 * server's third-party flag is cached, the next purchase shows a dialog offering third-party
 * payment or Google Play. The tests then press each choice and check that backing out reports a
 * user cancel.
 */
package com.mimetra.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.mimetra.example.AndroidHost;
import com.qualevel.gamesdk.billing.GooglePlayV3Activity;
import com.qualevel.gamesdk.crop.activity.WebViewActivity;
import com.sylavik.sdk.business.ThirdPaymentCallBack;
import com.sylavik.sdk.data.UserInformation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PurchaseTest extends SdkTestBase {

    private Dialog choiceDialog() {
        startGame();
        game.buy("gem_499", "10");
        // Before login, a purchase starts no activity.
        assertNull(shadowOf(game).getNextStartedActivity());
        login();
        // Sets the server's third-party payment level to 5, below the role level 10 used in each
        // purchase.
        server.setThirdPaymentLevel(5);
        game.buy("gem_499", "10");
        Intent google = shadowOf(game).getNextStartedActivity();
        assertEquals(GooglePlayV3Activity.class.getName(), google.getComponent().getClassName());
        // Waits until the flag from the server is saved in the billing cache, after which a
        // purchase shows the choice dialog.
        AndroidHost.await(() -> game.getSharedPreferences("UpgradeAppBillingCache", 0)
                .getBoolean(ThirdPaymentCallBack.THIRDPARTPAYMENTKEY, false));
        game.buy("gem_499", "10");
        return ShadowDialog.getLatestDialog();
    }

    private void click(Dialog dialog, String button) {
        // Dialog buttons are looked up by resource name in the game's package.
        dialog.findViewById(game.getResources().getIdentifier(button, "id", game.getPackageName())).performClick();
    }

    @Test
    public void flaggedRoleGetsTheChoiceAndThirdPartyPaymentOpensTheSignedPage() {
        click(choiceDialog(), "dialog_btn_top");
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        String url = shadowOf((WebView) page.get().findViewById(game.getResources()
                .getIdentifier("webview_content", "id", game.getPackageName()))).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://mpassport.sdkhost.example/login/dirLogin?loginName="
                + UserInformation.getInstance().getLOGIN_ACCOUNT() + "&"));
        // The role level sits URL-encoded inside a nested parameter, where %3D is "=" and %26 is
        // "&", so this reads roleLevel=10&loginAccount.
        assertTrue(url, url.contains("roleLevel%3D10%26loginAccount"));
        // Closing the page without paying must leave a user cancel as the latest result.
        page.destroy();
        assertEquals("purchase 0 {msg=User Cancelled}", game.results.get(game.results.size() - 1));
    }

    @Test
    public void choiceOfGooglePlayCarriesTheOrderAndAKeyPressCancels() {
        click(choiceDialog(), "dialog_btn_bottom");
        Intent google = shadowOf(game).getNextStartedActivity();
        assertEquals("gem_499", google.getStringExtra("productId"));
        assertEquals("10", google.getStringExtra("roleLevel"));
        // Buying again shows the choice dialog, which the back key then dismisses with a cancel.
        game.buy("gem_499", "10");
        ShadowDialog.getLatestDialog().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK));
        assertEquals("purchase 0 {msg=User Cancelled}", game.results.get(game.results.size() - 1));
    }
}
