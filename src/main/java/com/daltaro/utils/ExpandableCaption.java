/*
 * Collapses and expands a caption TextView on tap by animating its maxLines between two limits and
 * rotating an arrow. The arrow is shown only when the measured line count is above the collapsed
 * limit. setCaption attaches one WeakClickListener to both the arrow and the caption, then toggles
 * from an expanded state, so each new caption starts collapsed.
 */
package com.daltaro.utils;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.Screen;
import com.daltaro.model.StageScreen;

public class ExpandableCaption {

    private boolean expanded = false;
    TextView captionView;
    ImageView arrowView;
    private WeakClickListener clickListener;

    /**
     * Both limits are static, so every new instance overwrites them for all existing ones.
     */
    static int collapsedMaxLines;
    private static int expandedMaxLines;
    private StageScreen screen;
    /**
     * Line count recorded at the last collapse; the arrow's alpha is decided by comparing it with
     * collapsedMaxLines.
     */
    int lineCount;

    public ExpandableCaption(FrameLayout root, int collapsedMaxLines, int expandedMaxLines, StageScreen screen) {
        super();
        this.clickListener = new WeakClickListener(this);
        captionView = (TextView) root.findViewById(R.id.caption_textview);
        arrowView = (ImageView) root.findViewById(R.id.arrow_down);
        ExpandableCaption.collapsedMaxLines = collapsedMaxLines;
        ExpandableCaption.expandedMaxLines = expandedMaxLines;
        this.screen = screen;
    }

    private void applyMaxLines(final int maxLines, final TextView textView) {
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.invalidate();
        // line count is only known after layout; the arrow shows when the text exceeds the collapsed lines
        textView.post(new Runnable(){
            public void run(){
                // Only the expanded state gets a scrolling movement method, so text beyond the
                // expanded limit can be scrolled.
                textView.setMovementMethod(maxLines == collapsedMaxLines ? null : new ScrollingMovementMethod());
                if(maxLines == collapsedMaxLines) {
                    lineCount = textView.getLineCount();
                }
                arrowView.setAlpha(lineCount > collapsedMaxLines ? 1 : 0);
            }
        });
    }
    
    void toggleExpanded(TextView textView) {

        // Example with limits 2 and 6: collapsed goes to 6 lines and the arrow turns from 0 to 180
        // degrees; expanded goes back to 2 and the arrow turns from 180 to 0.
        int to = !expanded ? expandedMaxLines : collapsedMaxLines;
        int from = !expanded ? collapsedMaxLines : expandedMaxLines;
        float fromAngle = !expanded ? 0 : 180;
        float toAngle = !expanded ? 180 : 0;

        // Sets the target limit at once; the ObjectAnimator then steps maxLines from the old value
        // to the new one over 275 ms.
        applyMaxLines(to, textView);

        ObjectAnimator.ofInt(textView, "maxLines", from, to).setDuration(1 * 275).start();
        arrowView.startAnimation(UIFactory.createRotateAnimation(fromAngle, toAngle, null, 275));
        expanded = !expanded;
        textView.invalidate();
    }

    public void setCaption(String caption) {
        // Forcing expanded to true makes the toggle pick collapsedMaxLines. Because the text is
        // set after the toggle, the posted measurement runs on the new caption.
        expanded = true;
        arrowView.setOnClickListener(clickListener);
        captionView.setOnClickListener(clickListener);
        toggleExpanded(captionView);
        captionView.setText(caption);
    }
}
