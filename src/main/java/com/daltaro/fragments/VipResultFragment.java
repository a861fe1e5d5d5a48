/*
 * Builds the result screen of the VIP purchase in code: a centred message chosen by the
 * "subscriptionSuccess" argument and an OK button. The button's action depends on that same flag.
 * After a success it calls the presenter's closeScreen, and otherwise it finishes the host
 * activity, so setPresenter must be called before a successful result can be dismissed. On resume,
 * the host, which must implement FragmentHostView, hides its progress indicator.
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
 * Tells whether the VIP subscription succeeded (argument "subscriptionSuccess"); its button
 * closes the pay gate, through the presenter (on to the VIP screen) after a success.
 */
public class VipResultFragment extends Fragment
{
    private VipPresenter mPresenter;

    public void setPresenter(VipPresenter presenter)
    {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Tools tools = new Tools(getActivity());
        // False when there is no arguments bundle or the key is absent, since getBoolean defaults
        // to false; final so the anonymous click listener can capture it.
        final boolean success = getArguments() != null && getArguments().getBoolean("subscriptionSuccess");

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(UIFactory.paddingXLarge, UIFactory.paddingXLarge, UIFactory.paddingXLarge, UIFactory.paddingXLarge);

        TextView message = UIFactory.newTextView(success ? R.string.vip_result_success : R.string.vip_result_failure,
                UIFactory.titleFont, UIFactory.getTextColor(UIFactory.titleFont), tools);
        message.setGravity(Gravity.CENTER);
        layout.addView(message);

        // The platform's own OK string labels the button, which is drawn as accent-coloured text
        // rather than a filled background.
        TextView done = UIFactory.newTextView(android.R.string.ok, UIFactory.buttonFont, UIFactory.accentColor, tools);
        done.setGravity(Gravity.CENTER);
        done.setPadding(UIFactory.paddingLarge, UIFactory.paddingXLarge, UIFactory.paddingLarge, UIFactory.paddingLarge);
        done.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // only a member goes on to the VIP screen; otherwise the pay gate just closes
                if (success)
                    mPresenter.closeScreen();
                else
                    getActivity().finish();
            }
        });
        layout.addView(done);

        return layout;
    }

    @Override
    public void onResume()
    {
        // As on the pay gate, the cast on the next line throws ClassCastException when the host
        // activity does not implement FragmentHostView.
        super.onResume();
        ((FragmentHostView) getActivity()).setProgressVisibility(View.GONE);
    }
}
