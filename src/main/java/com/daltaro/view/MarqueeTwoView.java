/*
 * Shows sequences in a ViewPager over a layered background in which each sequence's preview image
 * fades in as its page centres. A headline or caption shows text for the centred item. setData
 * builds the views and layers and keeps the previous list on null or empty input. setMarqueeStream
 * swaps the list, rebuilds the layers, clears the text tag and refreshes the text. TwoPageListener
 * calls setLayerAlpha and updateCaptionAndHeadline on every scroll frame, and TwoImageCallback
 * places loaded bitmaps into layers.
 */
package com.daltaro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.activities.BaseActivity;
import com.daltaro.adapters.MarqueeTwoPagerAdapter;
import com.daltaro.model.PreviewAsset;
import com.daltaro.model.Sequence;
import com.daltaro.model.Stream;
import com.daltaro.utils.CachedImageLoader;
import com.daltaro.utils.PreviewAssets;
import com.sileria.util.Utils;

import java.util.Collections;
import java.util.List;

@SuppressLint("ViewConstructor")
public class MarqueeTwoView extends BaseMarqueeView
{
	private RelativeLayout rootLayout;
	private ViewPager pager;
	private ImageView backgroundImage;
	private TextView captionView , headlineText, headlineBar;
	private View headlineContainer;

	private List<Sequence> sequences = Collections.emptyList();
	MarqueeTwoPagerAdapter adapter;

	private final BaseActivity activity = (BaseActivity) getContext();

	/**
	 * The base colour: its RGB is kept while its alpha is varied for the fade.
	 */
	private int textColor;
	/**
	 * Package-visible so that TwoImageCallback can replace layers by id. Each layer id equals its
	 * index.
	 */
	LayerDrawable layers;

	public MarqueeTwoView(Context context)
	{
		super(context);
	}

	/**
	 * Does nothing beyond ±0.5. Text changes only when the item differs from the one stored in the
	 * rootLayout tag. An entry label takes priority and fills both the headline text and the bar.
	 * Otherwise a name shows the caption. With neither, both become INVISIBLE, so they keep their
	 * space.
	 */
	void updateCaptionAndHeadline(View view, float pagePosition)
	{
		float position = Math.abs(pagePosition);
		if (position > 0.5)
			return;

		int currentItem;
		if (view == null)
			currentItem = pager.getCurrentItem();
		else
			currentItem = (int) view.getTag();

		Object tag = rootLayout.getTag();

		//(int)tag != currentItem would be an easier statement but it throws an exception if there is no "tag yet"
		boolean setTag = true;
		if (tag != null && (int) tag == currentItem)
			setTag = false;

		if (setTag)
		{
			if (!Utils.isEmpty(sequences.get(currentItem).getEntryLabel()))
			{
				captionView.setVisibility(View.GONE);

				headlineContainer.setVisibility(View.VISIBLE);
				headlineText.setText(sequences.get(currentItem).getEntryLabel());
				headlineBar.setText(sequences.get(currentItem).getEntryLabel());
				headlineText.forceLayout();
				headlineBar.forceLayout();
			} else if (!Utils.isEmpty(sequences.get(currentItem).getName()))
			{
				headlineContainer.setVisibility(View.GONE);
				captionView.setVisibility(View.VISIBLE);

				captionView.setText(sequences.get(currentItem).getName());
			} else
			{
				headlineContainer.setVisibility(View.INVISIBLE);
				captionView.setVisibility(View.INVISIBLE);
			}
			rootLayout.setTag(currentItem);
		}

		//fading should happen regardless of changes
		double alphaRatio = (0.5 - position) / 0.5;
		int intermediateColor = android.graphics.Color.argb((int) (alphaRatio * 0xff),
				android.graphics.Color.red(textColor),
				android.graphics.Color.green(textColor), android.graphics.Color.blue(textColor));

		captionView.setTextColor(intermediateColor);
		headlineText.setTextColor(intermediateColor);
		headlineBar.setBackgroundColor(intermediateColor);
	}

	/**
	 * Full opacity at centre, falling linearly to 0 at ±1; position 0.25 gives 191. There is no
	 * range check here. TwoPageListener passes only |position| < 1, and TwoImageCallback passes 0.
	 */
	final void setLayerAlpha(View view, float position)
	{
		int currentItem;
		if (view == null)
			currentItem = pager.getCurrentItem();
		else
			currentItem = (int) view.getTag();

		int layerToSet = (int) ((1 - Math.abs(position)) * 0xff);
		// sometimes there are more pages on the screen than we have sequences
		if (currentItem > layers.getNumberOfLayers() - 1)
			return;

		layers.getDrawable(currentItem).setAlpha(layerToSet);
	}

	private void setUpViews()
	{
		//Layout
		rootLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.marquee_two, this, false);
		pager = (ViewPager) rootLayout.findViewById(R.id.pager);
		backgroundImage = (ImageView) rootLayout.findViewById(R.id.vp_background);

		captionView = (TextView) rootLayout.findViewById(R.id.caption_text);
		headlineText = (TextView) rootLayout.findViewById(R.id.marquee_headline);
		headlineContainer = rootLayout.findViewById(R.id.headline_container);
		headlineBar = (TextView) rootLayout.findViewById(R.id.headline_bar);

		textColor = UIFactory.marqueeTextColor;
		UIFactory.applyStyle(captionView, UIFactory.captionStyle);
		UIFactory.applyStyle(headlineText, UIFactory.headlineStyle);
		UIFactory.applyStyle(headlineBar, UIFactory.headlineStyle);

		// Must run after backgroundImage is found, because it sets the drawable on that view.
		updateLayers();

		// Runs before the adapter is set. A null view makes it read pager.getCurrentItem(), which
		// is the first item on a freshly inflated pager.
		if (!Utils.isEmpty(sequences))
			updateCaptionAndHeadline(null, 0);

		adapter = new MarqueeTwoPagerAdapter(activity, sequences);
		pager.setAdapter(adapter);
		pager.setPageTransformer(false, new TwoPageListener(this));
		pager.setOnTouchListener(new RefreshTouchListener(this));

		setCustomScroller(pager);
		setupAutoAdvance(this,pager);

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

	/**
	 * Builds one hidden colour layer per sequence plus a last layer at 70% of the background
	 * colour's alpha; an alpha of 255 gives 178. Ids equal indices. It then requests the preview
	 * images, with i counting every sequence so that each callback targets the matching layer.
	 */
	private void updateLayers()
	{
		Drawable[] ds = new Drawable[sequences.size() <= 0 ? 1 : sequences.size() + 1];
		//first layers are 0 opacity (will initially be set to be clear)
		for (int i = 0; i < ds.length - 1; i++)
		{
			ds[i] = new ColorDrawable(UIFactory.marqueeBackgroundColor);
			ds[i].setAlpha(0);
		}
		//but the last layer should be filled in with some opacity
		int finalColor = android.graphics.Color.argb((int) (0.7 * android.graphics.Color.alpha(UIFactory.marqueeBackgroundColor)), android.graphics.Color.red(UIFactory.marqueeBackgroundColor), android.graphics.Color.green(UIFactory.marqueeBackgroundColor), android.graphics.Color.blue(UIFactory.marqueeBackgroundColor));
		ds[ds.length - 1] = new ColorDrawable(finalColor);

		LayerDrawable drawable = new LayerDrawable(ds);
		for (int i = 0; i < drawable.getNumberOfLayers(); i++)
		{
			drawable.setId(i, i);
		}
		backgroundImage.setImageDrawable(drawable);
		this.layers = drawable;

		CachedImageLoader imageLoader = CachedImageLoader.getInstance();

		int i = 0;
		for (Sequence s : sequences)
		{
			PreviewAsset previewAsset = PreviewAssets.pickAsset(s);
			if (previewAsset != null)
			{
				String imageUrl = previewAsset.getImageUrl();
				if (!AppUtil.isEmpty(imageUrl))
				{
					imageLoader.loadImage(imageUrl,
							new TwoImageCallback(this, i));
				}

			}
			i++;
		}

	}

	@Override
	public void setData(List<Sequence> sequences)
	{
		if (sequences != null && !Utils.isEmpty(sequences))
			this.sequences = sequences;

		// Each call inflates a fresh layout, adds it as a child and rebuilds the layers.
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

		// Rebuilds the layers so their count matches the new list before any new images arrive.
		updateLayers();
		rootLayout.setTag(null);
		// The guard is needed because updateCaptionAndHeadline indexes into sequences, which would
		// throw on an empty list.
		if (!Utils.isEmpty(sequences))
			updateCaptionAndHeadline(null, 0);
		updateVisibility();
	}
}
