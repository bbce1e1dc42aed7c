package rubikstudio.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

/**
 * Stand-in for the LuckyWheel library's view (the library is not served here): draws each item's
 * topText on a segment of its colour, item 0 centred at the top, and turns the wheel so that a
 * target item ends at the top.
 */
public class LuckyWheelView extends View {

    private final Paint segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private List<LuckyItem> items = new ArrayList<>();
    private int rounds = 1;
    private boolean touchEnabled = true;

    public LuckyWheelView(Context context) {
        this(context, null);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().density);
    }

    public void setData(List<LuckyItem> data) {
        items = data;
        invalidate();
    }

    public void setRound(int round) {
        rounds = round;
    }

    /**
     * Stored but never read, so touch never spins this wheel, unlike the library, where enabling
     * touch lets a swipe spin it.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Turns the wheel through the set rounds and stops with the item at index at the top. */
    public void startLuckyWheelWithTargetIndex(int index) {
        if (items.isEmpty()) {
            return;
        }
        float sweep = 360f / items.size();
        float target = 360f * rounds - index * sweep;
        setRotation(0);
        animate().rotation(target).setDuration(3000L).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        bounds.set(left, top, left + size, top + size);
        float sweep = 360f / items.size();
        float radius = size / 2f;
        for (int i = 0; i < items.size(); i++) {
            LuckyItem item = items.get(i);
            float start = -90f - sweep / 2f + i * sweep;
            segmentPaint.setColor(Color.parseColor(item.color));
            canvas.drawArc(bounds, start, sweep, true, segmentPaint);
            double middle = Math.toRadians(start + sweep / 2f);
            float x = bounds.centerX() + (float) (Math.cos(middle) * radius * 0.7);
            float y = bounds.centerY() + (float) (Math.sin(middle) * radius * 0.7) - (textPaint.ascent() + textPaint.descent()) / 2f;
            canvas.drawText(item.topText, x, y, textPaint);
        }
    }
}
