package com.qualevel.gamesdk.crop;

/**
 * The game's SDK settings, read by name through AtlasGameSDK.reflectValueSDKConfigValue.
 * These are sample values; a game puts the ones it was given here.
 */
public class SDKConfig {

    /**
     * These field names are looked up as strings by reflectValueSDKConfigValue, so renaming one
     * breaks its lookup with no compile error.
     */
    public static String PRODUCTID = "1001";
    public static String GAMECODE = "sample";
    public static String PTCODE = "sdkhost";
    public static String SECRETKEY = "sample-secret-key";
    public static String PASSPORTKEY = "sample-passport-key";
    public static String LOCATION = "en";
    public static String FACEBOOK_APP_ID = "100000000000001";
    public static String GOOGLE_API_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsample";
    public static String ADWORDS_APP_ID = "900000001";
    public static String ADWORDS_APP_INSTALL_LABEL = "install-label";
    public static String ADWORDS_APP_INSTALL_VALUE = "0.00";
    public static String ADWORDS_PURCHASE_LABEL = "purchase-label";
    public static String APPFLYER_KEY = "sample-appsflyer-key";
    /**
     * Left empty here, so anything reading these gets empty strings until a game fills them.
     */
    public static String CHARTBOOST_APP_ID = "";
    public static String CHARTBOOST_APP_SIGNATURE = "";
    public static String INMOBI_APP_ID = "sample-inmobi-id";
}
