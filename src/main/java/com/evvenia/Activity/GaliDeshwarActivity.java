/*
 * Only shows the activity_gali_deshwar layout; finds() and init() have empty bodies, so onCreate
 * does nothing beyond setting the content view.
 */
package com.evvenia.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evvenia.R;

public class GaliDeshwarActivity extends AppCompatActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gali_deshwar);
        init();
    }
    
    public void finds() {
    }
    
    public void init() {
    }
}
