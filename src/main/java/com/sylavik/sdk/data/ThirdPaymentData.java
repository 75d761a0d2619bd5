package com.sylavik.sdk.data;

import java.util.LinkedHashMap;

/**
 * The fields of the third-party payment page, in the order the page reads them.
 */
public class ThirdPaymentData extends LinkedHashMap<String, Object> {

    public ThirdPaymentData(String serverCode, String roleName, String roleId, String roleLevel,
                            String loginAccount, String userId, String timeStamp, String sign) {
        // LinkedHashMap keeps these puts in order, so moving a line changes the field order the
        // page receives.
        put("serverCode", serverCode);
        put("roleName", roleName);
        put("roleId", roleId);
        put("roleLevel", roleLevel);
        put("loginAccount", loginAccount);
        put("userId", userId);
        put("timeStamp", timeStamp);
        put("sign", sign);
    }
}
