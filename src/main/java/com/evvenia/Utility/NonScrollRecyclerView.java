/*
 * Measures the list with a very large AT_MOST height so that every row is laid out. It then fixes
 * the layout height to the result, leaving all scrolling to the enclosing scroll container.
 */
package com.evvenia.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows all its rows and leaves scrolling to the list it sits in.
 */
public class NonScrollRecyclerView extends RecyclerView {

    public NonScrollRecyclerView(Context context) {
        super(context);
    }

    public NonScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The shift by two keeps the size inside the bits a MeasureSpec has for size; the full
        // MAX_VALUE would spill into the mode bits.
        int expanded = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expanded);
        getLayoutParams().height = getMeasuredHeight();
    }
}
