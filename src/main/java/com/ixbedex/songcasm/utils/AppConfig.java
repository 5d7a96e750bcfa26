package com.ixbedex.songcasm.utils;

/**
 * Shows which features, need to be enabled currently
 */
public class AppConfig {
    /**
     * Private constructor, so the class only holds compile-time constants.
     */
    private AppConfig() {
    }

    /**
     * These are compile-time constants, so code guarded by a false flag can be dropped by the
     * compiler.
     */
    public static final boolean IS_EXCLUSIVE_APP = true;
    // turn on or off the ads
    public static final boolean SHOW_HOME_PAGE_AD = false;
    public static final boolean SHOW_SEARCH_AD = false;
    public static final boolean SHOW_CHART_AD = false;

    // used for acr cloud identification
    public static final String AR_CLOUD_HOST = "identify-eu-west-1.acrcloud.com";
    public static final String AR_CLOUD_ACCESS_KEY = "YOUR_ACRCLOUD_ACCESS_KEY";
    public static final String AR_CLOUD_ACCESS_SECRET = "YOUR_ACRCLOUD_ACCESS_SECRET";

    // used for deezer api access
    public static final String DEEZER_APPID = "YOUR_DEEZER_APP_ID";
}
