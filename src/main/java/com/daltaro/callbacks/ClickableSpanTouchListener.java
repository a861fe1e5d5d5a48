/*
 * A touch handler for a TextView that finds the ClickableSpan under the finger and clicks it when
 * the finger lifts. It maps the touch point to a character offset through the view's Layout and
 * looks up spans at that offset. Touches off a span, or with other actions, are not consumed and
 * fall through to the view.
 */
package com.daltaro.callbacks;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ClickableSpanTouchListener implements View.OnTouchListener {
    /**
     * Consumes touches on a ClickableSpan and clicks it on ACTION_UP; other touches are not consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView textView = (TextView) v;

        CharSequence text = textView.getText();
        Spannable buffer =
                Spannable.Factory.getInstance().newSpannable(text);
        TextView widget = textView;

        int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to text-layout coordinates: a touch at x=120 with 20 px
            // total left padding and no scroll gives x=100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link =
                    buffer.getSpans(off, off, ClickableSpan.class);

            // Only the first span found at the offset is clicked; consuming ACTION_DOWN as well
            // keeps the view from handling a press that lands on a link.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                }
                return true;
            }
        }
        return false;
    }
}
