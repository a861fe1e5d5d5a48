/*
 * Renders each ColorData as a horizontal row with a round swatch and the colour's name in white.
 * getView builds the row once and rebinds it on reuse, relying on the swatch being child 0 and the
 * name child 1.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.sileria.android.Tools;

import java.util.ArrayList;

/**
 * Rows of the text post's colour list: a swatch of the colour (an empty ring for "no colour")
 * and its name, on the dark row background that PublishTextOnlyFragment resets rows to.
 */
public class PublishTextOnlyColorAdapter extends ArrayAdapter<ColorData>
{
    /**
     * Shared with PublishTextOnlyHashtagAdapter so both lists use the same row colour.
     */
    static final int ROW_BACKGROUND = 0xff333333;

    private final Tools mTools;

    public PublishTextOnlyColorAdapter(Activity activity, ArrayList<ColorData> colors)
    {
        super(activity, 0, colors);
        mTools = new Tools(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null)
        {
            row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(UIFactory.paddingMedium, UIFactory.paddingSmall, UIFactory.paddingMedium, UIFactory.paddingSmall);

            ImageView swatch = new ImageView(getContext());
            row.addView(swatch, new LinearLayout.LayoutParams(UIFactory.ICON_SIZE_MEDIUM, UIFactory.ICON_SIZE_MEDIUM));

            TextView name = new TextView(getContext());
            name.setTextColor(Color.WHITE);
            name.setPadding(UIFactory.paddingMedium, 0, 0, 0);
            row.addView(name);
        }
        // Set on every bind, not only on creation, so a recycled row whose background was changed
        // elsewhere shows the default again.
        row.setBackgroundColor(ROW_BACKGROUND);

        ColorData color = getItem(position);
        ImageView swatch = (ImageView) row.getChildAt(0);
        // A null value means no colour and shows a white outlined ring; otherwise a filled circle
        // is tinted with the value.
        if (color.getValue() == null)
        {
            swatch.setImageResource(R.drawable.circle_stroke_white);
            swatch.setColorFilter(Color.WHITE);
        }
        else
        {
            swatch.setImageResource(R.drawable.circle_fill);
            swatch.setColorFilter(color.getValue());
        }
        ((TextView) row.getChildAt(1)).setText(color.getName());

        return row;
    }
}
