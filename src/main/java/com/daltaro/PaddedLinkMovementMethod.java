package com.daltaro;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Keeps taps on blank space past the end of the text from being treated as link clicks.
 */
public class PaddedLinkMovementMethod extends LinkMovementMethod
{
    @Override
    public boolean onTouchEvent(TextView textView, Spannable text, MotionEvent event)
    {
        int action = event.getAction();

        if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)
        {
            int x = (int)event.getX();
            int y = (int)event.getY();

            // Converts the touch from view coordinates to layout coordinates by removing padding
            // and adding scroll.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int clickedPosition = layout.getOffsetForHorizontal(line, x);

            // If the clicked target is before the actual end of the end of the line of text then kill this
            // method of interpreting the event and let the super method decide what to do with it (ie. see if we
            // clicked a link). I.e. this method won't do anything if we clicked on some blank space (x paddding) beyond
            // the actual used space of text.
            if(clickedPosition < textView.getText().length())
            {
                return super.onTouchEvent(textView, text, event);
            }
            else
            {
                return true;
            }
        }
        else
        {
            // Only DOWN and UP are filtered; moves, cancels and the rest go straight to the
            // default handling.
            return super.onTouchEvent(textView, text, event);
        }
    }
}
