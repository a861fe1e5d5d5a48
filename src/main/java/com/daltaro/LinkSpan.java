/*
 * A clickable text span that forwards clicks to a View.OnClickListener and draws its text in
 * UIFactory.linkColor with no underline.
 */
package com.daltaro;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Custom linkspan to override underline behavior
 */
public class LinkSpan extends ClickableSpan
{
    private final View.OnClickListener listener;

    public LinkSpan(View.OnClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget)
    {
        // A null listener passed to the constructor fails here on the first click.
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        ds.setColor(UIFactory.linkColor);
        ds.setUnderlineText(false);
    }
}
