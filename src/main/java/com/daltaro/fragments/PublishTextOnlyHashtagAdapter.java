/*
 * Renders each Hashtag as a row with a ring-and-check marker and the tag text prefixed with "#".
 * Rows are built once and rebound on reuse; the marker views are found by id and the text by its
 * position as child 1.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.Hashtag;

import java.util.ArrayList;

/**
 * Rows of the text post's suggested hashtags: a ring (R.id.fragment_publish_textonly_hashtag_item_image)
 * with a check mark (R.id.fragment_publish_textonly_hashtag_item_check) and "#tag". Rows start
 * unchecked; PublishTextOnlyFragment marks the tags that are in the text.
 */
public class PublishTextOnlyHashtagAdapter extends ArrayAdapter<Hashtag>
{
    public PublishTextOnlyHashtagAdapter(Activity activity, ArrayList<Hashtag> hashtags)
    {
        super(activity, 0, hashtags);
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
            // The background is set only when the row is built, unlike the colour adapter, which
            // resets it on every bind.
            row.setBackgroundColor(PublishTextOnlyColorAdapter.ROW_BACKGROUND);

            FrameLayout marker = new FrameLayout(getContext());
            ImageView ring = new ImageView(getContext());
            ring.setId(R.id.fragment_publish_textonly_hashtag_item_image);
            marker.addView(ring, new FrameLayout.LayoutParams(UIFactory.ICON_SIZE_MEDIUM, UIFactory.ICON_SIZE_MEDIUM));
            ImageView check = new ImageView(getContext());
            check.setId(R.id.fragment_publish_textonly_hashtag_item_check);
            check.setImageResource(R.drawable.poll_check);
            // The check is stacked over the ring in the same FrameLayout, centred and at the same
            // size.
            marker.addView(check, new FrameLayout.LayoutParams(UIFactory.ICON_SIZE_MEDIUM, UIFactory.ICON_SIZE_MEDIUM, Gravity.CENTER));
            row.addView(marker);

            TextView tag = new TextView(getContext());
            tag.setTextColor(Color.WHITE);
            tag.setPadding(UIFactory.paddingMedium, 0, 0, 0);
            row.addView(tag);
        }

        // Ring image, tint and hidden check are reset on every bind, so a recycled row that was
        // marked for another tag shows as unchecked.
        ImageView ring = (ImageView) row.findViewById(R.id.fragment_publish_textonly_hashtag_item_image);
        ring.setImageResource(R.drawable.circle_stroke_white);
        ring.setColorFilter(Color.WHITE);
        row.findViewById(R.id.fragment_publish_textonly_hashtag_item_check).setVisibility(View.GONE);
        ((TextView) row.getChildAt(1)).setText("#" + getItem(position).getTag());

        return row;
    }
}
