/*
 * Listener told when a view is shown and when it is dismissed.
 */
package com.qualevel.gamesdk.callback;

public interface NoticeCallback {

    void onViewShow();

    void onViewDismiss();
}
