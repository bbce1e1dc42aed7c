package com.evvenia.Utils;

import android.content.Context;

/**
 * Lightweight translation helper for activities.
 *
 * Translation is currently a pass-through: callbacks receive the original text.
 */
public class TranslationManager {

    public interface TranslationCallback {
        void onTranslated(String translatedText);
    }

    private final Context appContext;

    private static TranslationManager instance;

    private TranslationManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static synchronized TranslationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TranslationManager(context);
        }
        return instance;
    }

    /**
     * Passes the text back unchanged.
     */
    public void translateToAppLanguage(String text, TranslationCallback callback) {
        callback.onTranslated(text);
    }

    /**
     * Passes the text back unchanged; the target language is ignored.
     */
    public void translate(String text, String targetLangCode, TranslationCallback callback) {
        callback.onTranslated(text);
    }
}
