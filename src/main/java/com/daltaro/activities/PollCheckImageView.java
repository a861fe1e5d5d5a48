/*
 * Draws the poll image and, on a vote, animates a highlight sweep with a centered check mark.
 * animateCheck swaps in a blank background and sets the check overlay, then moves one edge of a
 * clip rectangle across the width. Each animation frame draws the highlighted composite only
 * inside that rectangle. When the animation ends, the whole view shows the composite with the
 * check on top. A null vote instead restores the plain poll image and drops the overlay.
 */
package com.daltaro.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.ImageView;

import com.creator.xmen.R;
import com.sileria.android.Effects;
import com.sileria.android.Resource;

/** Image overlay which shows an animated checkmark and background on the voted answer.
 */
class PollCheckImageView extends ImageView implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    // ====================================================================
    // Private
    // ====================================================================

    final PollPage page;
    /**
     * Reused on every draw to hold the centered position of the overlay.
     */
    private final Rect destRect = new Rect();
    /**
     * Used as both source and destination of the sweep, so composite pixels land where they sit in
     * the bitmap. Its top is never set and stays 0.
     */
    private final Rect clipRect = new Rect();
    private Bitmap overlayBitmap;
    private final Bitmap blankBitmap;
    private final Bitmap checkedComposite;
    private final Bitmap checkBitmap;
    private Bitmap currentBitmap;
    private boolean reversed;
    private boolean animating;


    // ====================================================================
    // Constructors
    // ====================================================================

    /** Creates a composite bitmap to be reused. */
    public PollCheckImageView(PollPage page) {
        super(page);
        this.page = page;
        // onDraw never calls super, so what appears on screen comes from currentBitmap, which
        // starts as this same bitmap.
        this.setImageBitmap(page.pollBitmap);

        blankBitmap = Resource.getBitmap(R.drawable.d_poll_blank);
        // The composite is built once here and reused for every sweep and every end state.
        checkedComposite = Effects.createChromaKeyComposite(blankBitmap, Color.WHITE, page.opaqueHighlightColor, 2f);
        checkBitmap = Resource.getBitmap(R.drawable.poll_check);
        currentBitmap = page.pollBitmap;
    }


    // ====================================================================
    // Methods
    // ====================================================================

    /** Restores the default bitmap and removes the check overlay. */
    final void resetBitmap() {
        currentBitmap = page.pollBitmap;
        // No invalidate is called here, so the restored bitmap appears on the next redraw.
        overlayBitmap = null;
    }

    /** Extends the highlight across the whole component. */
    final void animateCheck(Boolean castVote) {
        if (castVote == null) {resetBitmap();} else {
            animating = true;
            reversed = !castVote;
            final int width = getWidth();

            final int startValue = reversed ? width : 0;
            final int endValue = reversed ? 0 : width;

            // Both edges start at the same side so the first frame shows no highlight. For
            // example, with width 300 and reversed set, left and right start at 300 and left
            // animates down to 0.
            clipRect.left = clipRect.right = reversed ? width : 0;
            clipRect.bottom = getHeight();
            currentBitmap = blankBitmap;
            overlayBitmap = checkBitmap;

            final ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
            animator.addUpdateListener(this);
            animator.addListener(this);
            // The duration scales with this view's width relative to half the comment shelf's
            // width. For example, a 200-pixel view with an 800-pixel shelf gives 200 / 400, which
            // is half of MEDIUM_ANIM_TIME.
            animator.setDuration((int) ((float) width / (page.findViewById(R.id.activity_content_page_comment_shelf).getWidth() >> 1) * PollPage.MEDIUM_ANIM_TIME));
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
        // The overlay is left set, so the check stays drawn over the full composite.
        currentBitmap = checkedComposite;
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

        // A forward sweep grows the right edge, and a reversed one moves the left edge leftward.
        if (reversed) {clipRect.left = value;} else {clipRect.right = value;}

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();

        // Draw background image.
        canvas.drawBitmap(currentBitmap, 0, 0, null);

        // Paint overlay highlight during the animation.
        if (animating) {
            canvas.drawBitmap(checkedComposite, clipRect, clipRect, null);
        }

        if (overlayBitmap != null) {
            // Places the overlay's size centered in the view and writes the result into destRect.
            Effects.calcCenter(width, height, overlayBitmap.getWidth(), overlayBitmap.getHeight(), true, destRect);
            canvas.drawBitmap(overlayBitmap, null, destRect, null);
        }
    }

}
