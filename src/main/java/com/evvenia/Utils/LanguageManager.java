/*
 * Stores a chosen language code in the default SharedPreferences and applies it as the locale of
 * the JVM and of a context's resources. getInstance creates one shared instance from the first
 * context it receives. setLanguage saves the code and then applies it, while applyLanguage reads
 * the saved code back and applies it. Static helpers return the supported codes and the matching
 * display names in the same order.
 */
package com.evvenia.Utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LanguageManager {
    /**
     * Created once and reused; later calls ignore their context argument, so the preferences
     * always come from the first context passed.
     */
    private static LanguageManager instance;
    private SharedPreferences preferences;
    private static final String SELECTED_LANGUAGE = "";
    private static final String DEFAULT_LANGUAGE = "";

    // Define all supported languages
    public static final String ENGLISH = "";
    public static final String HINDI = "";
    public static final String BENGALI = "";
    public static final String TELUGU = "";
    public static final String MARATHI = "";
    public static final String TAMIL = "";
    public static final String GUJARATI = "";
    public static final String URDU = "";
    public static final String KANNADA = "";
    public static final String ODIA = "";
    public static final String PUNJABI = "";
    public static final String MALAYALAM = "";
    public static final String ASSAMESE = "";

    private LanguageManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static LanguageManager getInstance(Context context) {
        if (instance == null) {
            instance = new LanguageManager(context);
        }
        return instance;
    }

    /**
     * apply() writes to disk asynchronously, but the in-memory preferences already hold the new
     * code, so an immediate getCurrentLanguage call sees it.
     */
    public void setLanguage(Context context, String languageCode) {
        // Save language preference
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_LANGUAGE, languageCode);
        editor.apply();

        // Update configuration
        updateLanguage(context, languageCode);
    }

    /**
     * Returns DEFAULT_LANGUAGE when nothing has been saved yet.
     */
    public String getCurrentLanguage() {
        return preferences.getString(SELECTED_LANGUAGE, DEFAULT_LANGUAGE);
    }

    public void updateLanguage(Context context, String languageCode) {
        // Locale.setDefault changes the default for the whole process, so formatting done with the
        // default locale anywhere is affected, not only this context.
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        // The Configuration returned here is modified in place and then pushed back through
        // updateConfiguration.
        Configuration configuration = resources.getConfiguration();

        // From API 24 (N) the setter is used; below that, the deprecated public locale field is
        // assigned directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        // An Activity or other ContextWrapper may wrap a base context with its own Resources, so
        // the same configuration is applied there too; a null base context is skipped.
        if (context instanceof ContextWrapper) {
            Context appContext = ((ContextWrapper) context).getBaseContext();
            if (appContext != null) {
                Resources appResources = appContext.getResources();
                appResources.updateConfiguration(configuration, appResources.getDisplayMetrics());
            }
        }
    }

    public void applyLanguage(Context context) {
        String languageCode = getCurrentLanguage();
        updateLanguage(context, languageCode);
    }

    // Helper method to get language display name
    public static String getLanguageDisplayName(String languageCode) {
        // Codes outside the listed ones fall to the default branch; a null code throws
        // NullPointerException, because a switch on a String calls hashCode.
        switch (languageCode) {
            case "en":
                return "";
            case "hi":
                return "";
            case "bn":
                return "";
            case "te":
                return "";
            case "mr":
                return "";
            case "ta":
                return "";
            case "gu":
                return "";
            case "ur":
                return "";
            case "kn":
                return "";
            case "or":
                return "";
            case "pa":
                return "";
            case "ml":
                return "";
            case "as":
                return "";
            default:
                return "";
        }
    }

    // Helper method to get all supported language codes
    public static String[] getAllLanguageCodes() {
        // A new array is built on each call, so callers may modify it; its order matches
        // getAllLanguageNames index for index.
        return new String[]{
                ENGLISH, HINDI, BENGALI, TELUGU, MARATHI,
                TAMIL, GUJARATI, URDU, KANNADA, ODIA,
                PUNJABI, MALAYALAM, ASSAMESE
        };
    }

    // Helper method to get all language display names
    public static String[] getAllLanguageNames() {
        // Each constant is passed through getLanguageDisplayName, so an entry's name is whatever
        // that switch returns for the constant's value.
        return new String[]{
                getLanguageDisplayName(ENGLISH),
                getLanguageDisplayName(HINDI),
                getLanguageDisplayName(BENGALI),
                getLanguageDisplayName(TELUGU),
                getLanguageDisplayName(MARATHI),
                getLanguageDisplayName(TAMIL),
                getLanguageDisplayName(GUJARATI),
                getLanguageDisplayName(URDU),
                getLanguageDisplayName(KANNADA),
                getLanguageDisplayName(ODIA),
                getLanguageDisplayName(PUNJABI),
                getLanguageDisplayName(MALAYALAM),
                getLanguageDisplayName(ASSAMESE)
        };
    }
}
