/*
 * Binds one community entry in the side navigation list. The constructor finds the label once and
 * applies the font only when one is given. Each bind calls populate, which sets the text, the
 * selection background and a click handler that passes the item and its position to the shared
 * presenter.
 */
package com.daltaro.adapters.viewholders;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.Community;
import com.daltaro.model.Font;
import com.daltaro.presenters.SideNavPresenter;

public class LeftNavCommunityViewHolder extends RecyclerView.ViewHolder
{
    private TextView mMenuItemName;
    private int mSelectedHighlight;
    SideNavPresenter mPresenter;

    public LeftNavCommunityViewHolder(final View itemView, Font font, int fontSize, int selectedHighlight, SideNavPresenter presenter)
    {
        super(itemView);
        mMenuItemName = (TextView) itemView.findViewById(R.id.community_text);

        if (font != null)
        {
            UIFactory.applyFont(mMenuItemName, font, fontSize);
        }
        mSelectedHighlight = selectedHighlight;
        mPresenter = presenter;
    }

    public void populate(final Community.CommunityItem item, boolean selected, final int relativePosition)
    {
        mMenuItemName.setText(item.getName());
        // Both branches set the background because a recycled holder keeps the color from its last
        // bind. Leaving out the transparent reset would leave stale highlights on unselected rows.
        if (selected)
        {
            itemView.setBackgroundColor(mSelectedHighlight);
        }
        else
        {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        // A new listener replaces the old one on every bind, so a click always reports the item
        // and relativePosition of the current bind.
        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPresenter.selectCommunityItem(item, relativePosition);
            }
        });
    }
}
