/*
 * Keeps an activity's resources in the language held by LanguageManager. The saved code is applied
 * to the base context before it is attached, applied again after onCreate and after each
 * configuration change, and changeLanguage stores a new code and recreates the activity so the
 * whole lifecycle runs again with it.
 */
package com.evvenia.Base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evvenia.Utils.LanguageManager;

public class BaseActivity extends AppCompatActivity {
    protected LanguageManager languageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        languageManager = LanguageManager.getInstance(this);
        languageManager.applyLanguage(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the manager is fetched here as well, before
        // the field is used.
        languageManager = LanguageManager.getInstance(newBase);
        String currentLanguage = languageManager.getCurrentLanguage();
        languageManager.updateLanguage(newBase, currentLanguage);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        languageManager.applyLanguage(this);
    }

    protected void changeLanguage(String languageCode) {
        languageManager.setLanguage(this, languageCode);
        recreate(); // Restart activity to apply new language
    }
}
