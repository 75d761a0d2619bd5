package com.mimetra.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Plays Android's part under Robolectric: runs the main thread until an answer comes, and runs the
 * activities a screen starts, handing their results back to it.
 */
public class AndroidHost {

    /**
     * Drains the main looper, then tests done; repeats every 10 ms until done holds, or fails with
     * an AssertionError after 15 seconds. Testing only after the drain lets work that other
     * threads posted to the main thread land first.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            try {
                // The pause gives background threads time to post their answers before the next
                // drain.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * count is the total number of results kept so far, not the number of new ones.
     */
    public static void awaitResults(GameActivity game, int count) {
        await(() -> game.results.size() >= count);
    }

    /**
     * Runs the activity that from started last, and those it starts in turn, until it finishes;
     * then hands its result back to from. Returns the activity that ran.
     */
    public static Activity runStartedActivity(Activity from) {
        // Taking the intent consumes it, so each started activity is run only once.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Activity activity;
        try {
            activity = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), started.intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // An activity may start others before it finishes; each one is run in turn, and its result
        // handed back, before waiting again.
        while (!activity.isFinishing()) {
            await(() -> activity.isFinishing() || shadowOf(activity).peekNextStartedActivityForResult() != null);
            if (!activity.isFinishing()) {
                runStartedActivity(activity);
            }
        }
        // A negative request code means the activity was started without asking for a result, so
        // nothing is handed back.
        if (started.requestCode >= 0) {
            shadowOf(from).receiveResult(started.intent, shadowOf(activity).getResultCode(),
                    shadowOf(activity).getResultIntent());
        }
        return activity;
    }

    /** Lets the billing helper bind the Play Store's billing service stand-in. */
    public static void installPlayStore() {
        // Maps the bind intent to the service's binder so bindService succeeds. The action and
        // package must match those IabHelper binds with.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                Robolectric.setupService(InAppBillingService.class).onBind(null));
    }

    /** Installs Google Play services, so that push registration can start. */
    public static void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
    }

    /** Runs the intent service that was started last, up to its end, and then the main thread. */
    public static void runStartedService() {
        // IntentService handles its work on its own looper, whose thread is named
        // "IntentService[...]". Those loopers are drained first, then the main looper, which takes
        // the broadcasts the service sent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        try {
            Robolectric.buildService(Class.forName(started.getComponent().getClassName())
                    .asSubclass(IntentService.class), started).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().startsWith("IntentService[")) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the store's buy screen that billing opened and hands its answer back to billing. */
    public static void runBuyScreen(Activity billing) {
        // The store's screen is only created, and its result is read at once. The request code is
        // the one billing passed to startIntentSenderForResult, so IabHelper accepts the answer.
        Activity store = Robolectric.buildActivity(PurchaseActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().get();
        shadowOf(billing).callOnActivityResult(shadowOf(billing).getLastIntentSenderRequest().requestCode,
                shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
    }
}
