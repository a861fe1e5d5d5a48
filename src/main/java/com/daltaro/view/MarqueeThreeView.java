/*
 * Shows sequences in a ViewPager with a caption overlay that ThreePageListener updates while pages
 * scroll. setData builds the views and keeps the previous list on null or empty input.
 * setMarqueeStream swaps the list, clears the rootLayout tag and updates visibility. That tag
 * records which item's caption text is currently shown.
 */
package com.daltaro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.activities.BaseActivity;
import com.daltaro.adapters.MarqueeThreePagerAdapter;
import com.daltaro.model.Sequence;
import com.daltaro.model.Stream;
import com.sileria.util.Utils;

import java.util.Collections;
import java.util.List;

@SuppressLint("ViewConstructor")
public class MarqueeThreeView extends BaseMarqueeView
{
	private RelativeLayout rootLayout;
	private ViewPager pager;
	MarqueeThreePagerAdapter adapter;
	private TextView captionView;

	private List<Sequence> sequences = Collections.emptyList();

	private final BaseActivity activity = (BaseActivity) getContext();

	public MarqueeThreeView(Context context)
	{
		super(context);
	}

	/**
	 * Acts only while the page is within half a page of centre. The caption appears only when the
	 * sequence has no entry label but does have a name. Its alpha falls linearly from 255 at
	 * centre to 0 at ±0.5; for example, 0.25 gives 127.
	 */
	void updateCaption(View view, float pagePosition)
	{
		float position = Math.abs(pagePosition);
		if (position > 0.5)
			return;

		int currentItem;
		if (view == null)
			currentItem = pager.getCurrentItem();
		else
			currentItem = (int) view.getTag();

		// currentItem comes from the page tag or the pager, and it must be a valid index into
		// sequences or get throws.
		String entryLabel = sequences.get(currentItem).getEntryLabel();
		String caption = sequences.get(currentItem).getName();

		if (Utils.isEmpty(entryLabel) && !Utils.isEmpty(caption))
		{
			captionView.setTextColor(captionView.getTextColors().withAlpha((int) (((0.5 - position) / 0.5) * 0xff)));
			captionView.setVisibility(View.VISIBLE);
			Object tag = rootLayout.getTag();

			//(int)tag != currentItem would be an easier statement but it throws an exception if there is no "tag yet"
			boolean setTag = true;
			if (tag != null && (int) tag == currentItem)
				setTag = false;

			// The text is set only when the item differs from the one stored in the tag, so
			// scrolling frames for the same item just fade the colour.
			if (setTag)
			{
				captionView.setText(caption);
				rootLayout.setTag(currentItem);
			}
		} else
			captionView.setVisibility(View.GONE);
	}

	private void setUpViews()
	{
		//Layout
		rootLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.marquee_three, this, false);
		pager = (ViewPager) rootLayout.findViewById(R.id.pager);
		captionView = (TextView) rootLayout.findViewById(R.id.caption_text);
		UIFactory.applyStyle(captionView, UIFactory.captionStyle);

		// Width fills the parent and height equals the screen width.
		FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				ScreenHelper.getWidth());
		rootLayout.setLayoutParams(rootLayoutParams);

		adapter = new MarqueeThreePagerAdapter(activity, sequences);
		pager.setAdapter(adapter);
		pager.setPageTransformer(false, new ThreePageListener(this));
		pager.setBackground(new ColorDrawable(UIFactory.pagerBackgroundColor));
		pager.setOnTouchListener(new RefreshTouchListener(this));

		setCustomScroller(pager);
		setupAutoAdvance(this, pager);

		addView(rootLayout);
	}

	private void updateVisibility()
	{
		if (sequences.isEmpty())
		{
			rootLayout.setVisibility(GONE);
		} else
		{
			rootLayout.setVisibility(VISIBLE);
		}
	}

	@Override
	public void setData(List<Sequence> sequences)
	{
		// Null or empty input leaves the previous list in place, yet the views are still rebuilt.
		if (sequences != null && !Utils.isEmpty(sequences))
			this.sequences = sequences;

		setUpViews();
		updateVisibility();
	}

	@Override
	public void setMarqueeStream(Stream marqueeStream)
	{
		if (marqueeStream == null || Utils.isEmpty(marqueeStream.getMarqueeData()))
		{
			sequences = Collections.emptyList();
		} else
		{
			sequences = marqueeStream.getMarqueeData();
		}
		adapter.setData(sequences);
		// Clearing the tag forces the next updateCaption to set the text, even if the item index
		// matches one from the old list.
		rootLayout.setTag(null);

		updateVisibility();
	}
}
