/*
 * Listener that receives one result: an integer state code and string parameters.
 */
package com.qualevel.gamesdk.callback;

import java.util.Map;

public interface BindCallback {

    void onResult(int stateCode, Map<String, String> params);
}
