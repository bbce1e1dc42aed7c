/*
 * Reads lists and view trees the way a test checks what a user sees. row scrolls, then forces an
 * exact 1080 by 1920 measure and layout so that a holder exists for the position. texts walks the
 * tree depth first and joins the text of each visible TextView.
 */
package com.evvenia.gali;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Reads lists as a user sees them: the row at a position, and the texts a row shows. */
public final class Rows {

    private Rows() {
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Scrolls the list to a row, lays it out on a phone-sized screen and returns the row's view. */
    public static View row(RecyclerView list, int position) {
        // Scrolling before the layout pass brings the wanted row on screen. The position must be
        // below count, or no holder is found.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Every text shown under a view, each followed by "|". */
    public static String texts(View view) {
        // Only a TextView's own visibility is checked. A gone ViewGroup's visible children still
        // count, so a group holding a visible "A" and a gone "B" yields "A|".
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "|" : "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
