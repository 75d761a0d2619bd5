/*
 * Listener with one no-argument notice that an operation has finished.
 */
package com.qualevel.gamesdk.callback;

public interface LogoutCallback {

    void onFinished();
}
