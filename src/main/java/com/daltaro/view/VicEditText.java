/*
 * An EditText with a clear button drawn at its right edge: a tap that starts and ends in that zone
 * empties the text and calls the clear listener. Every touch still goes on to EditText's own
 * handling.
 */
package com.daltaro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.Font;
import com.sileria.android.Resource;

public class VicEditText extends EditText
{

    private int clearButtonWidth;
    private View.OnClickListener clearListener;
    private boolean clearPressed;

    public VicEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initClearButton();
    }

    public VicEditText(Context context)
    {
        super(context);
        initClearButton();
    }

    public VicEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initClearButton();
    }

    private void initClearButton()
    {
        Drawable img = Resource.getImage(R.drawable.cancel_button);
        setCompoundDrawablePadding(UIFactory.drawablePadding);
        setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);

        // The touch zone is the drawable's width minus the padding; a 48 px image with 8 px
        // padding gives a 40 px zone at the right edge.
        clearButtonWidth = img.getIntrinsicWidth() - UIFactory.drawablePadding;
    }

    public void setFontAndColor(Font font, int color)
    {
        setFont(font);
        setTextColor(color); // Text Color
        setHintTextColor(color); // Hint color
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch(event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // The view-relative X is compared with the view's width, so the zone stays on
                // the right edge wherever the view is placed.
                if(event.getX() >= getWidth() - clearButtonWidth)
                {
                    clearPressed = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // The clear happens only when the press also started in the zone, so a drag into
                // it from the text does not clear.
                if(clearPressed && event.getX() >= getWidth() - clearButtonWidth)
                {
                    clearPressed = false;
                    // Passing null sets empty text, and the listener is called afterwards, so it
                    // sees the field already empty.
                    this.setText(null);
                    if(clearListener != null)
                    {
                        clearListener.onClick(VicEditText.this);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the pending press.
                clearPressed = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setFont(Font font)
    {
        setTypeface(UIFactory.getTypeface(font));
        // The font size is applied in scaled pixels, so it follows the user's text size setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, font.getFontSize());
    }

    public void setOnClearListener(View.OnClickListener clearListener)
    {
        this.clearListener = clearListener;
    }
}
