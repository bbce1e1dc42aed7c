/*
 * Wraps one Dialog built from progress_dialog with a transparent window background, so only the
 * layout's own content is visible. It cannot be cancelled by Back or outside taps, so only
 * hideDiaolg closes it. Both methods check isShowing first, which makes repeated show or hide
 * calls harmless.
 */
package com.evvenia.Classes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.evvenia.R;

/**
 * A modal progress dialog that screens show while a request is under way.
 */
public class ProgressBar {

    private final Dialog dialog;

    public ProgressBar(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideDiaolg() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
