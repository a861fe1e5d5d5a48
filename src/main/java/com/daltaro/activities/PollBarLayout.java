package com.daltaro.activities;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltaro.AppUtil;
import com.daltaro.UIFactory;

/** Layout containing the bar for one of the two possible poll answers.
 * Includes a triangle top above a label sized based on the vote percentage.
 */
class PollBarLayout extends LinearLayout implements ValueAnimator.AnimatorUpdateListener {

    // ====================================================================
    // Private
    // ====================================================================

    final PollPage page;
    /**
     * Shows the percentage; its height is what grows to show the vote share.
     */
    private TextView label;
    private ImageView image;
    private TriangleShape triangle;


    // ====================================================================
    // Constructors
    // ====================================================================

    /** Creates the triangle image and the label, initially hidden. */
    public PollBarLayout(PollPage page) {
        super(page);
        this.page = page;
        setOrientation(VERTICAL);
        setGravity(Gravity.FILL);
        // Hidden until the first updateBar call.
        setVisibility(View.GONE);

        triangle = new TriangleShape();

        image = page.noIdTools.newImage();
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The triangle top is drawn at the size of the graph top bitmap.
        image.setImageDrawable(PollPage.createShapeDrawable(triangle, page.graphTopBitmap.getWidth(), page.graphTopBitmap.getHeight()));

        // Shows answer 1's label until updateBar sets the percentage; a null label becomes empty.
        label = UIFactory.createLabel(AppUtil.nullToEmpty(page.answer1.getLabel()), UIFactory.pollResultFont, Color.WHITE, page.noIdTools);
        label.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        this.addView(image, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(label, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }


    // ====================================================================
    // Methods
    // ====================================================================

    /** Update the vote percentage, resize to reflect it and set the color.
     * The resize is animated unless the computed height is below the label's text height.
     */
    public void updateBar(float fraction, int color) {
        // Each call both shows the bar and restarts its growth.
        setVisibility(View.VISIBLE);

        triangle.setFillColor(color);

        // The fraction is from 0 to 1; 0.456 shows as "46%".
        label.setText(Math.round(100f * fraction) + "%");
        // Measured on "100" so the bar is always tall enough for any percentage text.
        final int minHeight = page.noIdTools.getTextHeight(label.getPaint(), "100"); // max is 3 chars.
        // Only the graph height left after the triangle and one line of text is split by the
        // fraction. With a graph of 500, a top of 40 and text of 30, a fraction of 0.5 gives 215.
        final int maxHeight = (int) ((page.graphHeight - page.graphTopBitmap.getHeight() - minHeight) * fraction);
        label.setBackgroundColor(color);

        // Animate unless the bar would be shorter than the text.
        if (maxHeight >= minHeight) {
            ValueAnimator animator = ValueAnimator.ofInt(minHeight, maxHeight);
            animator.addUpdateListener(this);
            // The overshoot makes the bar pass its target height briefly before settling.
            animator.setInterpolator(new OvershootInterpolator());
            animator.setDuration(PollPage.MEDIUM_ANIM_TIME);
            animator.start();
        }
        else {
            // Don't animate, snap into place.
            label.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }

        this.invalidate();
    }


    // ====================================================================
    // Overridden methods
    // ====================================================================

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each step sets the label height and asks for a new layout, so the triangle moves up with
        // it.
        int value = (Integer) animation.getAnimatedValue();
        label.getLayoutParams().height = value;
        requestLayout();
    }

}
