/*
 * Shows sequences in a ViewPager transformed by OnePageListener. The constructor builds no views;
 * setData inflates and wires them. For that reason setMarqueeStream, which uses adapter and
 * rootLayout, needs a setData call first. setData keeps the previous list when given null or an
 * empty list.
 */
package com.daltaro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.activities.BaseActivity;
import com.daltaro.adapters.MarqueePagerAdapter;
import com.daltaro.model.Sequence;
import com.daltaro.model.Stream;
import com.sileria.util.Utils;

import java.util.Collections;
import java.util.List;

@SuppressLint("ViewConstructor")
public class MarqueeOneView extends BaseMarqueeView
{
	private ViewGroup rootLayout;
	private ViewPager pager;
	MarqueePagerAdapter adapter;

	private List<Sequence> sequences = Collections.emptyList();

	private final BaseActivity activity = (BaseActivity) getContext();

	public MarqueeOneView(Context context)
	{
		super(context);
	}

	private void setUpViews()
	{
		rootLayout = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.marquee_one, this, false);
		pager = (ViewPager) rootLayout.findViewById(R.id.pager);
		pager.setOnTouchListener(new RefreshTouchListener(this));
		adapter = new MarqueePagerAdapter(activity, sequences);

		pager.setAdapter(adapter);
		pager.invalidate();
		pager.setPageTransformer(false, new OnePageListener(this));

		setCustomScroller(pager);
		setupAutoAdvance(this,pager);

		addView(rootLayout);
	}

	/**
	 * Jumps to the first page only when the layout becomes visible again after being hidden.
	 * Refreshing data while it is visible keeps the current page.
	 */
	private void updateVisibility()
	{
		if (sequences.isEmpty())
		{
			rootLayout.setVisibility(GONE);
		} else if (rootLayout.getVisibility() != VISIBLE)
		{
			rootLayout.setVisibility(VISIBLE);
			pager.setCurrentItem(0);
		}
	}

	/**
	 * Each call runs setUpViews, which inflates a fresh layout, adds it as another child, and
	 * repoints rootLayout, pager and adapter at it.
	 */
	@Override
	public void setData(List<Sequence> sequences)
	{
		if (sequences != null && !Utils.isEmpty(sequences))
			this.sequences = sequences;

		setUpViews();
		updateVisibility();
	}

	@Override
	public void setMarqueeStream(Stream marqueeStream)
	{
		// A null stream or empty marquee data gives an empty list, which hides the layout.
		if (marqueeStream == null || Utils.isEmpty(marqueeStream.getMarqueeData()))
		{
			sequences = Collections.emptyList();
		} else
		{
			sequences = marqueeStream.getMarqueeData();
		}

		adapter.setData(sequences);

		updateVisibility();
	}

}
