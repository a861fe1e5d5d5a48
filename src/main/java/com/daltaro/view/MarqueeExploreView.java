/*
 * Shows a paged marquee of sequences over a stacked background whose layers fade in as their page
 * nears the centre. Construction inflates the layout and wires the pager with ExplorePageListener,
 * which drives the tilt, tint and layer fade. It also builds the background LayerDrawable and
 * starts the image loads that ExploreImageCallback drops into those layers. setData replaces the
 * list, hands it to the adapter, rebuilds the layers and hides the whole layout when the list is
 * empty. adapter and layers are package-visible because the listener and callback reach into them.
 */
package com.daltaro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.activities.BaseActivity;
import com.daltaro.adapters.MarqueeExplorePagerAdapter;
import com.daltaro.model.PreviewAsset;
import com.daltaro.model.Sequence;
import com.daltaro.model.Stream;
import com.daltaro.utils.CachedImageLoader;
import com.daltaro.utils.PreviewAssets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ViewConstructor")
public class MarqueeExploreView extends BaseMarqueeView
{
	private RelativeLayout rootLayout;
	private ViewPager pager;
	private ImageView backgroundImage;

	/**
	 * ExplorePageListener uses this adapter to find the preview view inside each page.
	 */
	MarqueeExplorePagerAdapter adapter;

	private List<Sequence> sequences = Collections.emptyList();
	/**
	 * Holds one layer per sequence plus a final dark layer, and each layer id equals its index.
	 * updateLayers replaces the whole object.
	 */
	LayerDrawable layers;

	/**
	 * The field initializer runs after super(context), so getContext() is already set. The context
	 * must be a BaseActivity, or this cast throws during construction.
	 */
	private final BaseActivity activity = (BaseActivity) getContext();

	
	public MarqueeExploreView(Context context)
	{
		super(context);

		// Gives the adapter a fresh ArrayList instead of the shared immutable empty list.
		sequences = new ArrayList<>();

		setUpViews();
		updateVisibility();
	}


	/**
	 * Overlays black whose alpha grows with distance from centre. At |position| 0.5 the alpha is
	 * (int)(0.5*255*0.6) = 76, and at 1.0 it is 153. Views with no sequence_image1 are left
	 * unchanged.
	 */
	void tintImage(float positionPeek, View view)
	{
		ImageView iv = (ImageView) view.findViewById(R.id.sequence_image1);
		if (iv != null)
		{
			int alpha = (int) (Math.abs(positionPeek) * 0xff * .6);
			int color = android.graphics.Color.argb(alpha, android.graphics.Color.red(Color.BLACK),
					android.graphics.Color.green(Color.BLACK), android.graphics.Color.blue(Color.BLACK));
			iv.setColorFilter(color);
			iv.invalidate();
		}
	}

	/**
	 * Fades the background layer of the page's item. The alpha is 60% of 255, scaled by closeness
	 * to centre, so position 0 gives 153 and position 0.5 gives (int)(0.5*255*0.6) = 76. The item
	 * comes from the page's tag, which must hold an Integer or the unboxing cast throws. With a
	 * null view it comes from the pager's current item. Positions beyond ±1 are ignored.
	 */
	void setLayerAlpha(View view, float position)
	{
		if (position > 1.0 || position < -1.0)
			return;

		int currentItem;
		if (view == null)
			currentItem = pager.getCurrentItem();
		else
		{
			currentItem = (int) view.getTag();
		}
		int layerToSet = (int) (((1 - Math.abs(position)) * 0xff) * .6);
		// sometimes there are more pages on the screen than we have sequences
		if (currentItem > layers.getNumberOfLayers() - 1)
			return;

		layers.getDrawable(currentItem).setAlpha(layerToSet);
		backgroundImage.invalidate();
	}

	/**
	 * backgroundImage must be looked up before updateLayers runs, because updateLayers sets the
	 * drawable on it. The layout is inflated without attaching and is added as a child only at the
	 * end.
	 */
	private void setUpViews()
	{
		//Layout
		rootLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.marquee_explore, this, false);

		PagerContainer pagerContainer = (PagerContainer) rootLayout.findViewById(R.id.pager_container);

		backgroundImage = (ImageView) rootLayout.findViewById(R.id.pager_background);
		pager = (ViewPager) pagerContainer.findViewById(R.id.pager);
		// The first height equals the screen width. onAttachedToWindow later replaces it with a
		// shorter height.
		FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				ScreenHelper.getWidth());
		rootLayout.setLayoutParams(rootLayoutParams);

		adapter = new MarqueeExplorePagerAdapter(activity, sequences);
		pager.setAdapter(adapter);
		// Keeps three pages on each side alive, so neighbouring pages exist and get transformed
		// while they peek in.
		pager.setOffscreenPageLimit(3);
		// Without this, rotated pages and pages drawn past the bounds by the negative margin would
		// be clipped.
		setClipChildren(false);

		pager.setPageTransformer(false, new ExplorePageListener(this));

		pager.setOnTouchListener(new RefreshTouchListener(this));

		setCustomScroller(pager);
		setupAutoAdvance(this,pager);

		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, getResources()
				.getDisplayMetrics());
		// A negative margin of 26dp converted to pixels makes neighbouring pages overlap, so their
		// edges show beside the centred page.
		pager.setPageMargin(-margin);

		updateLayers();

		addView(rootLayout);
	}

	/**
	 * Hides the entire layout, background included, when there are no sequences.
	 */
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
	 * Builds sequences.size()+1 layers: a transparent colour layer for each sequence and a last
	 * black layer at alpha 0x99. With no sequences, only the black layer is built. For example, 3
	 * sequences give 4 layers with ids 0 to 3. It then requests each sequence's preview image.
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
		//but the last layer should be black 
		ds[ds.length - 1] = new ColorDrawable(android.graphics.Color.argb(0x99, 0, 0, 0));

		LayerDrawable drawable = new LayerDrawable(ds);
		// Ids equal their positions, so setDrawableByLayerId(index) in the callback replaces the
		// layer for sequence index.
		for (int i = 0; i < drawable.getNumberOfLayers(); i++)
		{
			drawable.setId(i, i);
		}
		backgroundImage.setImageDrawable(drawable);
		this.layers = drawable;

		CachedImageLoader imageLoader = CachedImageLoader.getInstance();

		// i counts every sequence, including those with no asset or URL, so each callback index
		// matches its sequence's layer.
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
							new ExploreImageCallback(this, i));
				}

			}
			i++;
		}

	}

	@Override
	protected void onAttachedToWindow()
	{

		super.onAttachedToWindow();
		ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
		// The height becomes the screen width divided by 1.6, so a 1080-pixel width gives 675.
		params.height = (int) (ScreenHelper.getWidth() / 1.6);
		rootLayout.setLayoutParams(params);

		invalidate();
	}

	/**
	 * Unlike the other marquee views, this one keeps the views built in the constructor and only
	 * refreshes the adapter, layers and visibility.
	 */
	@Override
	public void setData(List<Sequence> sequences)
	{
		this.sequences = sequences;
		adapter.setData(this.sequences);

		updateLayers();
		updateVisibility();
	}

	/**
	 * Does nothing here: this view gets its data only through setData.
	 */
	@Override
	public void setMarqueeStream(Stream marqueeStream)
	{
	}
}
