/*
 * A FrameLayout that calls a one-shot Refreshable after its next layout pass.
 */
package com.daltaro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FramePanel extends FrameLayout
{

    private Refreshable layoutListener;

    public FramePanel(Context context)
    {
        super(context);
    }

    public FramePanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        // The listener is notified once, after the next layout pass, and then cleared.
        if (layoutListener != null)
        {
            // The listener is cleared before refresh runs, so a refresh that sets a new listener
            // keeps it, and one that causes another layout is not called again.
            Refreshable saved = layoutListener;
            layoutListener = null;

            saved.refresh();
        }
    }

    public void setLayoutListener(Refreshable layoutListener)
    {
        this.layoutListener = layoutListener;
    }
}
