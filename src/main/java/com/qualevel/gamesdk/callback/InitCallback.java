/*
 * Listener given a single result as a state code plus string parameters.
 */
package com.qualevel.gamesdk.callback;

import java.util.Map;

public interface InitCallback {

    void onResult(int stateCode, Map<String, String> params);
}
