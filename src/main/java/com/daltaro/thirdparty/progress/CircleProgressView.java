/*
 * Draws a progress ring centred in the view. onDraw turns progress/max into a clamped fraction,
 * paints the unfinished arc from the end of the finished sweep back round to 3 o'clock, then the
 * finished arc from 0 degrees, and writes the rounded percentage in the middle. The setters only
 * change a field or a paint and call invalidate(), so each change shows on the next draw. The
 * finished colour is also the colour of the text.
 */
package com.daltaro.thirdparty.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws progress as a ring: the finished part from 3 o'clock clockwise, the rest in the
 * unfinished colour, and the percentage in the middle unless the text size is 0. Rotate the view
 * by -90 to start the ring at the top.
 */
public class CircleProgressView extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    private int max = 100;
    private int progress;

    public CircleProgressView(Context context) {
        super(context);
        // 4 dp in pixels for the screen's density, e.g. 8 px at density 2, used for both rings.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        // A stroke is centred on the arc's path, which is why onDraw insets the ring by half a
        // stroke.
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(strokeWidth);
        finishedPaint.setColor(Color.WHITE);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(strokeWidth);
        unfinishedPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        textPaint.setColor(color);
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedPaint.setColor(color);
        invalidate();
    }

    public void setFinishedStrokeWidth(float width) {
        finishedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float width) {
        unfinishedPaint.setStrokeWidth(width);
        invalidate();
    }

    /** The size of the percentage text in pixels; 0 draws no text. */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The ring is centred in the view, with the strokes inside its bounds.
        float inset = Math.max(finishedPaint.getStrokeWidth(), unfinishedPaint.getStrokeWidth()) / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - inset;
        // A view no bigger than the strokes draws nothing, not even text.
        if (radius <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        ringBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        // The fraction is clamped to 0..1, so progress above max fills the ring and negative
        // progress shows none, and a max of 0 or less gives 0 without dividing; e.g. 30 of 120
        // gives 0.25 and a 90° sweep.
        float fraction = max > 0 ? Math.max(0f, Math.min(1f, (float) progress / max)) : 0f;
        float sweep = 360f * fraction;
        // The unfinished arc starts where the finished one ends, so together they cover 360°
        // without overlapping.
        canvas.drawArc(ringBounds, sweep, 360f - sweep, false, unfinishedPaint);
        canvas.drawArc(ringBounds, 0f, sweep, false, finishedPaint);

        if (textPaint.getTextSize() > 0) {
            // Math.round(0.25 * 100) gives 25, shown as "25%".
            String text = Math.round(fraction * 100) + "%";
            // Ascent is negative, so shifting by half of ascent plus descent centres the text's
            // height on centerY instead of resting it there.
            float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, centerX, baseline, textPaint);
        }
    }
}
