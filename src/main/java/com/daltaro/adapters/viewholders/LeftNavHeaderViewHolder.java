/*
 * Binds a section header in the side navigation, showing the title in upper case. A subscribe link
 * can be shown as well; it opens the VIP screen through the presenter.
 */
package com.daltaro.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.Font;
import com.daltaro.presenters.SideNavPresenter;

public class LeftNavHeaderViewHolder extends RecyclerView.ViewHolder
{
    private TextView mHeaderName;
    private TextView mSubscribe;

    public LeftNavHeaderViewHolder(final View itemView, Font font, int fontSize)
    {
        super(itemView);
        mHeaderName = (TextView) itemView.findViewById(R.id.header_name);
        mSubscribe = (TextView) itemView.findViewById(R.id.vip_subscribe);

        if (font != null)
        {
            UIFactory.applyFont(mHeaderName, font, fontSize);
            UIFactory.applyFont(mSubscribe, font, fontSize);
        }
    }

    /**
     * Every header bind goes through here, so the subscribe link starts hidden. INVISIBLE keeps
     * its layout space, so the header keeps its size whether or not the link shows.
     */
    public void populate(String headerName)
    {
        mHeaderName.setText(headerName.toUpperCase());
        mSubscribe.setVisibility(View.INVISIBLE);
    }

    public void populate(String headerName, final SideNavPresenter presenter, boolean showSubscribe)
    {
        // The listener is attached only when showSubscribe is true. Otherwise the link stays
        // invisible from the call above.
        populate(headerName);

        if (showSubscribe)
        {
            mSubscribe.setVisibility(View.VISIBLE);
            mSubscribe.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    presenter.showVip();
                }
            });
        }
    }
}
