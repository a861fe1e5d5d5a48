/*
 * Provides a Shape that fills a triangle in a settable color. The path is rebuilt on each resize,
 * with its apex at the top center, lowered by UIFactory.topOffset, and its base along the bottom
 * edge. draw restores only the paint's color, so the anti-alias, style and stroke width it sets
 * stay on the shared paint.
 */
package com.daltaro.activities;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.shapes.Shape;

import com.daltaro.UIFactory;

/** Draws a triangle.
 * The area is full height and width, with the tip at the top center and the base along the bottom edge.
 */
class TriangleShape extends Shape {

    // ====================================================================
    // Private
    // ====================================================================

    private Path path = new Path();

    /**
     * Until setFillColor is called this stays 0, which is fully transparent.
     */
    private int fillColor;


    // ====================================================================
    // Methods
    // ====================================================================

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }


    // ====================================================================
    // Overrider methods
    // ====================================================================

    @Override
    public void draw(Canvas canvas, Paint paint) {
        final int oldColor = paint.getColor();

        paint.setAntiAlias(true);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1f);
        canvas.drawPath(path, paint);

        paint.setColor(oldColor);
    }

    @Override
    protected void onResize(float width, float height) {
        // Sizes are truncated to whole pixels. For example, a width of 101 puts the apex at x =
        // 50.
        final int w = (int) getWidth();
        final int h = (int) getHeight();

        path.reset();
        path.moveTo((w >> 1), UIFactory.topOffset); // top center.
        path.lineTo(0f, h);
        path.lineTo(w, h);
        path.close();
    }

}
