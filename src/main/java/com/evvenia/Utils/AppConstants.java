package com.evvenia.Utils;

/**
 * Application-wide constant values that are shared between multiple components.
 */
public final class AppConstants {

    private AppConstants() {
        // Prevent instantiation
    }

    /** Preference name used for customer related details in SharedPreferences. */
    public static final String PREF_CUSTOMER_DETAILS = "CustomerDetails";

    /** Preference name for application level data. */
    public static final String PREF_APP_DATA = "AppData";

    /** URL hosting the JSON metadata for in-app APK update checks. */
    public static String UPDATE_CHECK_URL =
            "https://updates.example/admin/ApkVersionCheck.json";

    /** Intent extra key for passing the update download URL between components. */
    public static final String EXTRA_UPDATE_URL = "extra_update_url";
}
