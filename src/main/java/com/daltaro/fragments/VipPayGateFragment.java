/*
 * Builds the VIP pay gate view in code as one white vertical column: a title, a full-width
 * accent-coloured subscribe button whose label carries the price from the fragment arguments, and
 * two caption links. Each tap goes to the VipPresenter given through setPresenter, which calls
 * queryInventory, loadTerms or openPrivacyPolicy. The presenter must therefore be set before the
 * view can be tapped. On resume, the host activity, which must implement FragmentHostView, is told
 * to hide its progress indicator.
 */
package com.daltaro.fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.presenters.VipPresenter;
import com.daltaro.views.FragmentHostView;
import com.sileria.android.Tools;

/**
 * The VIP pay gate: the subscription price (argument "subscriptionPrice") with a subscribe button
 * that starts the purchase, and links to the terms of service and privacy policy.
 */
public class VipPayGateFragment extends Fragment
{
    /**
     * Shared by all three click listeners; null until setPresenter runs.
     */
    private VipPresenter mPresenter;

    public void setPresenter(VipPresenter presenter)
    {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Tools tools = new Tools(getActivity());
        // With no arguments bundle, or no "subscriptionPrice" key, price stays null and the button
        // label below gets an empty string in its place.
        String price = getArguments() == null ? null : getArguments().getString("subscriptionPrice");

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(UIFactory.paddingXLarge, UIFactory.paddingXLarge, UIFactory.paddingXLarge, UIFactory.paddingXLarge);

        TextView title = UIFactory.newTextView(R.string.vip_paygate_title, UIFactory.titleFont, UIFactory.getTextColor(UIFactory.titleFont), tools);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        // The price fills the format argument of vip_subscribe_for_x through getString; for
        // example, a price string of "4.99" goes into that slot exactly as given.
        TextView subscribe = UIFactory.newTextView(getString(R.string.vip_subscribe_for_x, price == null ? "" : price),
                UIFactory.buttonFont, Color.WHITE, tools);
        subscribe.setGravity(Gravity.CENTER);
        subscribe.setBackgroundColor(UIFactory.accentColor);
        subscribe.setPadding(UIFactory.paddingLarge, UIFactory.paddingLarge, UIFactory.paddingLarge, UIFactory.paddingLarge);
        subscribe.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPresenter.queryInventory();
            }
        });
        // MATCH_PARENT width stretches the button across the padded column, and the vertical
        // margins set it apart from the title above and the links below.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0, UIFactory.paddingXLarge, 0, UIFactory.paddingXLarge);
        layout.addView(subscribe, buttonParams);

        TextView terms = UIFactory.newTextView(R.string.link_text_tos, UIFactory.captionFont, UIFactory.linkColor, tools);
        terms.setPadding(0, UIFactory.paddingMedium, 0, UIFactory.paddingMedium);
        terms.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPresenter.loadTerms();
            }
        });
        layout.addView(terms);

        TextView privacy = UIFactory.newTextView(R.string.link_text_privacy_policy, UIFactory.captionFont, UIFactory.linkColor, tools);
        privacy.setPadding(0, UIFactory.paddingMedium, 0, UIFactory.paddingMedium);
        privacy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPresenter.openPrivacyPolicy();
            }
        });
        layout.addView(privacy);

        return layout;
    }

    /**
     * The host activity must implement FragmentHostView, or the cast below throws
     * ClassCastException.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // The price is known now, so the host's querying spinner goes away.
        ((FragmentHostView) getActivity()).setProgressVisibility(View.GONE);
    }
}
