package com.sylavik.sdk.data;

/**
 * The account types; the ordinal is what is saved and passed in intents.
 */
public enum UserType {
    /**
     * Order matters: reordering or inserting a constant changes what saved ordinals mean.
     */
    GOOGLE_TYPE, ANYNOMOUS_TYPE, FACEBOOK_TYPE, NULL_TYPE
}
