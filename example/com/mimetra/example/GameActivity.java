/*
 * Each lifecycle callback calls the framework's own method first and only then the SDK, and
 * onActivityResult is passed on unfiltered, so the SDK sees every result, including the billing
 * one. The push manager receives only creation, resume and pause. login, buy and askStorage are
 * the entry points a driver calls, and it can wait on the size of results.
 */
package com.mimetra.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalderio.mgame.push.GCMManager;
import com.jalderio.mgame.util.PermissionsUtil;
import com.mimetra.sdk.platform.Game37SDK;
import com.qualevel.gamesdk.callback.BindCallback;
import com.qualevel.gamesdk.callback.InitCallback;
import com.qualevel.gamesdk.callback.LoginCallback;
import com.qualevel.gamesdk.callback.PurchaseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A game's part: it creates the SDK and the push manager, initialises them, forwards its lifecycle
 * and activity results, logs in and buys through the SDK, and asks for storage permission. What
 * the SDK hands back is kept in results.
 */
public class GameActivity extends Activity {

    public final Game37SDK sdk = new Game37SDK();
    /**
     * Appended in the order the SDK answers, as "name code {params}"; drivers read its size from
     * outside.
     */
    public final List<String> results = new ArrayList<String>();
    private GCMManager gcm;

    /**
     * One class serves all four callback kinds, so each SDK call gets a Result whose name tags its
     * line.
     */
    public class Result implements InitCallback, LoginCallback, BindCallback, PurchaseCallback {

        private final String name;

        public Result(String name) {
            this.name = name;
        }

        @Override
        public void onResult(int stateCode, Map<String, String> params) {
            // TreeMap sorts by key, so {b=2, a=1} is stored as {a=1, b=2} and a printed line never
            // depends on the SDK's map order.
            results.add(name + " " + stateCode + " " + new TreeMap<String, String>(params));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk.sqSDKInit(this, new Result("init"));
        sdk.onCreate(this);
        // gcm is set only here, and onResume and onPause use it, so they depend on onCreate having
        // run first.
        gcm = new GCMManager(this);
        gcm.Create();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
        gcm.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
        gcm.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    public void login() {
        sdk.sqSDKAutoLogin(this, new Result("login"));
    }

    public void buy(String productId, String roleLevel) {
        // Each purchase gets a fresh order id such as cp-123456789 from System.nanoTime; role,
        // name and server are fixed values.
        sdk.sqSDKInAppPurchase(this, "role-1", "Hero", roleLevel, "1", productId,
                "cp-" + System.nanoTime(), "", new Result("purchase"));
    }

    public void askStorage() {
        PermissionsUtil.FCheckPermission(this);
    }
}
