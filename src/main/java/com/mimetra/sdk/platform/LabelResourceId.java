package com.mimetra.sdk.platform;

/**
 * The names of the SDK's label strings.
 */
public class LabelResourceId {

    /**
     * Each value is a string resource name passed to LabelResource.
     */
    public static final String ALERT_CONFRIM = "alert_confirm";
    public static final String ALERT_EXIT = "alert_exit";
}
