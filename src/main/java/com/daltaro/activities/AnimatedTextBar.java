package com.daltaro.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.daltaro.UIFactory;

/** Text bar with a highlight background.
 * Animating the highlight creates the effect of highlighting or unhighlighting the whole text bar.
 */
class AnimatedTextBar extends TextView implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    // ====================================================================
    // Private
    // ====================================================================

    final PollPage page;
    /**
     * The color shown when nothing is highlighted.
     */
    private final int defaultColor;
    private final int highlightColor;
    private int currentColor;
    private int highlightStart;
    private int highlightEnd;
    /**
     * While true, onDraw paints the moving highlight band over the base color.
     */
    private boolean animating;
    /**
     * True when a vote is withdrawn: the band then grows from the right edge to the left.
     */
    private boolean reversed;
    private final Paint paint = new Paint();


    // ====================================================================
    // Constructors
    // ====================================================================

    /** Create the text bar, setting colors, typeface and text size. */
    public AnimatedTextBar(PollPage page, String text, int color) {
        super(page);
        this.page = page;
        highlightColor = page.opaqueHighlightColor;
        currentColor = color;
        defaultColor = color;

        // Setup text.
        setText(text);
        setTextColor(Color.WHITE);
        setTypeface(UIFactory.getTypeface(UIFactory.pollBarFont));
        page.noIdTools.setTextSize(this, UIFactory.pollBarFont.getFontSize());

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }


    // ====================================================================
    // Methods
    // ====================================================================

    /** Simply turns off the highlight. */
    final void resetColor() {
        currentColor = defaultColor;
        invalidate();
    }

    /** Extends the highlight across the whole component. */
    final void animateHighlight(Boolean castVote) {
        // A null vote means no vote: the highlight is turned off at once with no animation.
        if (castVote == null) {resetColor();} else {
            animating = true;
            reversed = !castVote;
            // Needs a laid out view; with a width of 0 the delay below divides by zero.
            final int width = getWidth();

            final int startValue = reversed ? width : 0;
            final int endValue = reversed ? 0 : width;

            // Reset component.
            currentColor = defaultColor;
            // Both edges start at the same point, so the band begins empty.
            highlightStart = highlightEnd = reversed ? width : 0;

            final ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
            animator.addUpdateListener(this);
            animator.addListener(this);

            // Finish the highlight when the image gets to the middle.
            final int startDelay = (int) ((float) (page.pollBitmap.getWidth() >> 1) / width * PollPage.MEDIUM_ANIM_TIME);
            // The animation runs for the time left after that delay, 225 in the example.
            animator.setDuration(PollPage.MEDIUM_ANIM_TIME - startDelay);
            // Only half the delay is waited, 37 in the example, so the band starts a little
            // earlier.
            animator.setStartDelay(startDelay >> 1);

            animator.start();
        }
    }


    // ====================================================================
    // Overridden methods
    // ====================================================================

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        // After the band has covered the bar, the full bar is drawn in the highlight color.
        currentColor = highlightColor;
        animating = false;
        invalidate();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {}

    @Override
    public void onAnimationStart(Animator animation) {}

    /** Updates either the left or right edge of the overlay rectangle. */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final int value = (Integer) animation.getAnimatedValue();

        // Forward moves the right edge, reversed moves the left edge; the other edge stays at its
        // start.
        if (reversed) {highlightStart = value;} else {highlightEnd = value;}

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();

        // Fill whole area with the current color.
        paint.setColor(currentColor);
        // The base color is drawn first so the band and text are painted over it.
        canvas.drawRect(0, 0, width, height, paint);

        // Paint overlay highlight during the animation.
        if (animating) {
            paint.setColor(highlightColor);
            canvas.drawRect(highlightStart, 0, highlightEnd, height, paint);
        }

        // Now draw the text.
        super.onDraw(canvas);
    }

}
