// Stand-in for ExoPlayer r1's AspectRatioFrameLayout (com.google.android.exoplayer r1.5; not served by any registry).
package com.google.android.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for ExoPlayer r1's {@code AspectRatioFrameLayout} (the library is not served): a
 * FrameLayout that shrinks one of its measured sides so that it keeps the aspect ratio it is
 * given.
 */
public final class AspectRatioFrameLayout extends FrameLayout {

    // Width divided by height; 0 until set, which keeps the layout's own size.
    private float aspectRatio;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float widthHeightRatio) {
        if (aspectRatio != widthHeightRatio) {
            aspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (aspectRatio <= 0 || width == 0 || height == 0) {
            return;
        }

        // A wider ratio than the measured box keeps the width and lowers the height; a narrower
        // one keeps the height and narrows the width.
        float measuredRatio = (float) width / height;
        // Any difference reshapes the box, where ExoPlayer's layout leaves differences within 1%
        // alone.
        if (aspectRatio > measuredRatio) {
            height = (int) (width / aspectRatio);
        } else if (aspectRatio < measuredRatio) {
            width = (int) (height * aspectRatio);
        } else {
            return;
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
