package com.qualevel.gamesdk.billing.libs;

/**
 * The outcome of an in-app billing operation: a response code (0 is success) and its message.
 */
public class IabResult {

    private final int mResponse;
    private final String mMessage;

    /**
     * The outcome is appended to the message, e.g. "Purchase" with 7 becomes "Purchase failed
     * (response: 7)".
     */
    IabResult(int response, String message) {
        mResponse = response;
        mMessage = message + (response == IabHelper.BILLING_RESPONSE_RESULT_OK ? " succeeded" : " failed")
                + " (response: " + response + ")";
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isFailure() {
        return mResponse != IabHelper.BILLING_RESPONSE_RESULT_OK;
    }
}
