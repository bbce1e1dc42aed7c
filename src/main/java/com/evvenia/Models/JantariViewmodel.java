/*
 * Keeps two Android View references together as a pair. They are set once in the constructor and
 * only read afterwards, and nothing here builds them from JSON.
 */
package com.evvenia.Models;

import android.view.View;

public class JantariViewmodel {

    View viewtext;

    View viewetxt;


    public JantariViewmodel(View viewtext, View viewetxt) {
        this.viewtext = viewtext;
        this.viewetxt = viewetxt;
    }

    public View getViewtext() {
        return viewtext;
    }

    public View getViewetxt() {
        return viewetxt;
    }
}
