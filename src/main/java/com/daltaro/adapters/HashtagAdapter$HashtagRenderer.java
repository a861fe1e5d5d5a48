/*
 * LinearLayout row for HashtagAdapter that wraps the inflated view_hashtag layout: an
 * accent-colored tag label and a follow button. Both listeners hold this renderer and read its
 * adapter and index when tapped, so setTag, called on every getView, is what points a reused
 * renderer at its current row.
 */
package com.daltaro.adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;

class HashtagAdapter$HashtagRenderer extends LinearLayout
{
    final HashtagAdapter adapter;

    /**
     * Position last bound by setTag; the listeners use it to look up the hashtag and its
     * selection.
     */
    int       index;
    private final ImageView mButton;
    private final TextView  mTextViewTag;

    public HashtagAdapter$HashtagRenderer(HashtagAdapter adapter, ViewGroup parent)
    {
        super(adapter.ctx);

        this.adapter = adapter;
        View view = adapter.inflater.inflate(R.layout.view_hashtag, parent, false);

        setGravity(Gravity.FILL);
        setPadding(UIFactory.leftPadding, 0, UIFactory.rightPadding, 0);

        mTextViewTag = (TextView) view.findViewById(R.id.hashtag_tag);
        mTextViewTag.setBackgroundColor(UIFactory.accentColor);
        mTextViewTag.setOnClickListener(new HashtagAdapter$HashtagRenderer$HashtagClickListener(this));

        UIFactory.styleTextView(mTextViewTag, UIFactory.hashtagStyle, -1);

        mButton = (ImageView) view.findViewById(R.id.follow_button);
        mButton.setOnClickListener(new HashtagAdapter$HashtagRenderer$HashtagButtonClickListener(this));

        addView(view);
    }

    public void setTag(String tag, int index)
    {
        this.index = index;

        // Bare tag without '#', which the label click listener reads back and prefixes.
        mTextViewTag.setTag(tag);
        mTextViewTag.setMaxWidth(adapter.mMaxTagSize);
        mTextViewTag.setText("#" + tag);

        // Selected means followed in this adapter, so the icon shows the current follow state.
        if (adapter.isSelected(index))
            mButton.setImageDrawable(adapter.followingIcon);
        else
            mButton.setImageDrawable(adapter.followIcon);
    }
}
