/*
 * Binds a trending hashtag entry and shows the tag with a leading '#'. Selection is shown by
 * moving the highlight color between the whole row and the text's own shape background. Clicks
 * forward the hashtag and its relative position to the presenter.
 */
package com.daltaro.adapters.viewholders;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.Font;
import com.daltaro.model.Hashtag;
import com.daltaro.presenters.SideNavPresenter;

public class LeftNavTrendingHashtagViewHolder extends RecyclerView.ViewHolder
{
    SideNavPresenter mPresenter;
    private GradientDrawable mHashtagBackground;
    private int mSelectedColor;
    private TextView mTextView;

    public LeftNavTrendingHashtagViewHolder(View itemView, SideNavPresenter presenter, Font font, int fontSize, int selectedColor)
    {
        super(itemView);
        mPresenter = presenter;
        mTextView = (TextView) itemView.findViewById(R.id.hashtag);
        if (font != null)
        {
            UIFactory.applyFont(mTextView, font, fontSize);
        }
        // The text view's background must be a GradientDrawable, or this cast throws. It is tinted
        // with the selection color and kept in a field so populate can put it back after clearing
        // it.
        mHashtagBackground = (GradientDrawable) mTextView.getBackground();
        mHashtagBackground.setColor(selectedColor);
        mSelectedColor = selectedColor;
    }

    public void populate(final Hashtag hashtag, boolean itemSelected, final int relativePosition)
    {
        // For example, a tag "music" is displayed as "#music".
        String hashtagText = String.format("#%s", hashtag.getTag());
        mTextView.setText(hashtagText);

        if (itemSelected)
        {
            itemView.setBackgroundColor(mSelectedColor);
            // Resource id 0 removes the text's background while the whole row carries the
            // selection color. The else branch restores the saved drawable.
            mTextView.setBackgroundResource(0);
        }
        else
        {
            itemView.setBackgroundColor(Color.TRANSPARENT);
            mTextView.setBackground(mHashtagBackground);
        }
        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPresenter.selectHashtag(hashtag, relativePosition);
            }
        });
    }
}
