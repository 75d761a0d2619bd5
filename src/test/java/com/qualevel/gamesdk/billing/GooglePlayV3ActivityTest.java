package com.qualevel.gamesdk.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseActivity;
import com.qualevel.gamesdk.callback.CallbackInstance;
import com.qualevel.gamesdk.callback.PurchaseCallback;
import com.qualevel.gamesdk.crop.SDKConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayV3ActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Integer code;
    private Map<String, String> answer;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(SDKConfig.SECRETKEY, SDKConfig.PASSPORTKEY);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                Robolectric.setupService(InAppBillingService.class).onBind(null));
        CallbackInstance.getInstance().setPurchaseCallback(new PurchaseCallback() {
            @Override
            public void onResult(int stateCode, Map<String, String> params) {
                code = stateCode;
                answer = params;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        InAppBillingService.setPaid(false);
    }

    private GooglePlayV3Activity open(String sku) {
        Intent i = new Intent(app, GooglePlayV3Activity.class).putExtra("productId", sku).putExtra("serverId", "s1").putExtra("cpOrderId", "cp1");
        return Robolectric.buildActivity(GooglePlayV3Activity.class, i).setup().get();
    }

    private void await(boolean buyScreen) throws Exception {
        for (int i = 0; i < 500 && code == null && !(buyScreen && shadowOf(app).peekNextStartedActivity() != null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void pay(GooglePlayV3Activity gp) throws Exception {
        await(true);
        PurchaseActivity store = Robolectric.buildActivity(PurchaseActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
        shadowOf(gp).callOnActivityResult(188, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        await(false);
    }

    @Test
    public void paid() throws Exception {
        InAppBillingService.setPaid(true);
        pay(open("gem_499"));
        System.out.println(code + " " + answer);
    }

    @Test
    public void unpaid() throws Exception {
        pay(open("gem_499"));
        System.out.println(code + " " + answer);
    }
}
