/*
 * Receives whether the game needs an update, with the text to show.
 */
package com.mimetra.sdk.platform;

public interface GetGameVersionUpdateStatusCallback {

    void onGetGameVersionUpdateStatusCallback(boolean isNeedUpdate, String content);
}
