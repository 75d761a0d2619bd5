/*
 * An empty interface that declares no methods, so implementers receive no calls through it.
 */
package com.qualevel.gamesdk.callback;

public interface RequestGoogleSkuDetailCallback {
}
