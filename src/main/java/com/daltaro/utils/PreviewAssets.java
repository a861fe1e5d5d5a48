package com.daltaro.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.model.Asset;
import com.daltaro.model.Preview;
import com.daltaro.model.PreviewAsset;
import com.daltaro.model.Sequence;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Picks the preview image of a sequence and builds the "base sequence view" that shows it: the
 * preview image (R.id.sequence_image1), a texture view under it for muted autoplay of stream
 * videos (R.id.sequence_texture_view; PlayerStateListener hides the image once playback is ready) and a play
 * icon for videos and GIFs. The view is built in code inside a given container.
 */
public class PreviewAssets
{
	// ===========================================================
	// Preview asset
	// ===========================================================

	/**
	 * The narrowest preview asset at least as wide as the screen; if none is, the widest one.
	 * Null when the sequence has no preview assets.
	 */
	public static PreviewAsset getPreviewAsset(final Sequence sequence)
	{
		Preview preview = sequence == null ? null : sequence.getPreview();
		List<PreviewAsset> assets = preview == null ? null : preview.getAssets();
		if (AppUtil.isEmpty(assets))
		{
			return null;
		}

		// The screen width is compared directly with the asset widths.
		int width = ScreenHelper.getWidth();
		PreviewAsset optimum = null;
		PreviewAsset small = null;
		// Example: screen 1080, assets 720, 1280 and 1920 give 1280. Assets 480 and 720 give 720.
		// Among equal widths the first one listed wins, because both comparisons are strict.
		for (PreviewAsset asset : assets)
		{
			if (asset.getWidth() >= width)
			{
				if (optimum == null || asset.getWidth() < optimum.getWidth())
				{
					optimum = asset;
				}
			}
			else if (small == null || asset.getWidth() > small.getWidth())
			{
				small = asset;
			}
		}

		return optimum != null ? optimum : small;
	}

	public static PreviewAsset forSequence(final Sequence sequence)
	{
		return getPreviewAsset(sequence);
	}

	public static PreviewAsset pickAsset(final Sequence sequence)
	{
		return getPreviewAsset(sequence);
	}

	/**
	 * Height of the preview at the given width, from the preview asset's aspect ratio. Without an
	 * asset (or its size) the preview is square; with squareForPortrait a portrait preview is
	 * capped to a square.
	 */
	public static int getPreviewHeight(final Sequence sequence, final int width, final boolean squareForPortrait)
	{
		PreviewAsset asset = getPreviewAsset(sequence);
		// A zero or negative size also keeps the division below from dividing by zero.
		if (asset == null || asset.getWidth() <= 0 || asset.getHeight() <= 0)
		{
			return width;
		}

		// Multiplying in long keeps large sizes from overflowing int. Example: width 1080 with a
		// 1920x1080 asset gives 1080*1080/1920 = 607 (truncated from 607.5). A 1080x1920 asset
		// gives 1920, or 1080 when squareForPortrait is set.
		int height = (int) ((long) width * asset.getHeight() / asset.getWidth());
		if (squareForPortrait && height > width)
		{
			height = width;
		}
		return height;
	}

	/**
	 * Height of the preview at the full screen width.
	 */
	public static int getSequenceHeight(final Sequence sequence, final boolean squareForPortrait)
	{
		return getPreviewHeight(sequence, ScreenHelper.getWidth(), squareForPortrait);
	}

	public static Drawable getDefaultBackground()
	{
		return new ColorDrawable(UIFactory.placeholderColor);
	}

	public static void openSequence(final Activity activity, final Sequence sequence)
	{
		AppUtil.openSequenceWithIntent(activity, sequence, null);
	}

	// ===========================================================
	// Base sequence view
	// ===========================================================

	/**
	 * Builds an empty base sequence view (not added to the container); it is bound when sequence
	 * is not null.
	 */
	public static View createPreviewView(final ViewGroup container, final Sequence sequence)
	{
		// The container only supplies the context; the caller adds the view.
		SequenceView view = new SequenceView(container.getContext());
		if (sequence != null)
		{
			bindSequenceView(view, sequence, new PlaybackSettings());
		}
		return view;
	}

	/**
	 * Replaces the content of the container with a new, empty base sequence view.
	 */
	public static View createPreview(final ViewGroup container)
	{
		// Whatever the container held, including an earlier sequence view, is removed, so it holds
		// just the new one.
		container.removeAllViews();
		View view = createPreviewView(container, null);
		container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	public static void setupPreview(final ViewGroup container)
	{
		createPreview(container);
	}

	public static void preparePreviewHolder(final ViewGroup container)
	{
		createPreview(container);
	}

	/**
	 * Replaces the content of the container with a base sequence view bound to the sequence.
	 */
	public static View bindBaseSequenceView(final ViewGroup container, final Sequence sequence, final PreviewSettings settings)
	{
		View view = createPreview(container);
		bindSequenceView(view, sequence, settings);
		return view;
	}

	public static View bindSequence(final ViewGroup container, final Sequence sequence, final PreviewSettings settings)
	{
		return bindBaseSequenceView(container, sequence, settings);
	}

	public static View loadBaseSequenceView(final ViewGroup container, final Sequence sequence, final PreviewSettings settings)
	{
		return bindBaseSequenceView(container, sequence, settings);
	}

	public static View inflateSequenceView(final ViewGroup container, final Sequence sequence, final PreviewSettings settings)
	{
		return bindBaseSequenceView(container, sequence, settings);
	}

	public static void bindPreview(final View view, final Sequence sequence, final PreviewSettings settings)
	{
		bindSequenceView(view, sequence, settings);
	}

	/**
	 * The base sequence view in the container, or null when none was built there yet.
	 */
	public static View findSequenceView(final ViewGroup container)
	{
		// Only direct children are searched, so a sequence view nested deeper is not found.
		for (int i = 0; i < container.getChildCount(); i++)
		{
			View child = container.getChildAt(i);
			if (child instanceof SequenceView)
			{
				return child;
			}
		}
		return null;
	}

	public static ImageView findSequenceImage(final ViewGroup container)
	{
		// Searches the whole subtree and returns the first match, or null.
		return (ImageView) container.findViewById(R.id.sequence_image1);
	}

	/**
	 * Shows the sequence in a view made here: its preview image (or the settings' missing-preview
	 * image), the play icon for videos and GIFs, and muted autoplay when the first asset asks for
	 * it and the settings allow it.
	 */
	public static void bindSequenceView(final View view, final Sequence sequence, final PreviewSettings settings)
	{
		// The view must have been built by createPreviewView or createPreview; any other view
		// throws ClassCastException.
		SequenceView bsv = (SequenceView) view;

		PreviewAsset previewAsset = getPreviewAsset(sequence);
		// Made visible on every bind, because a reused view may have had its image hidden by
		// playback of an earlier sequence.
		bsv.image.setVisibility(View.VISIBLE);
		if (previewAsset != null && !AppUtil.isEmpty(previewAsset.getImageUrl()))
		{
			ImageLoader.getInstance().displayImage(previewAsset.getImageUrl(), bsv.image);
		}
		else
		{
			// Cancels a load still running for an earlier sequence, so it can't overwrite the
			// missing-preview image.
			ImageLoader.getInstance().cancelDisplayTask(bsv.image);
			bsv.image.setImageResource(settings.getMissingPreviewAsset());
		}

		// sequence must not be null here, unlike in getPreviewAsset.
		int category = sequence.getCategoryType();
		boolean isVideo = category == Sequence.VIDEO || category == Sequence.GIF;

		if (isVideo)
		{
			int size = settings.getPlayIconSize();
			// Sized on every bind from the settings, replacing the wrap-content size the icon
			// starts with.
			bsv.icon.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
			bsv.icon.setVisibility(View.VISIBLE);
		}
		else
		{
			bsv.icon.setVisibility(View.GONE);
		}

		List<Asset> assets = AppUtil.getAssetsOf(sequence);
		// Only the first asset's autoplay flag counts.
		boolean autoplay = isVideo && !settings.forceDisableAutoPlay()
			&& !AppUtil.isEmpty(assets) && assets.get(0).getStreamAutoplay();

		bsv.texture.setVisibility(autoplay ? View.VISIBLE : View.GONE);
		if (autoplay)
		{
			// One attach listener per view. Rebinding points it at the new sequence, so the
			// texture never carries two. When autoplay is off, it is removed and released.
			if (bsv.attachListener == null)
			{
				bsv.attachListener = new TextureViewAttachListener(bsv.texture, sequence);
				bsv.texture.addOnAttachStateChangeListener(bsv.attachListener);
			}
			else
			{
				bsv.attachListener.updateSequence(sequence);
			}
		}
		else if (bsv.attachListener != null)
		{
			bsv.texture.removeOnAttachStateChangeListener(bsv.attachListener);
			bsv.attachListener.release();
			bsv.attachListener = null;
		}
	}

	/**
	 * The base sequence view: texture view, preview image and play icon, stacked.
	 */
	private static class SequenceView extends FrameLayout
	{
		final ImageView image;
		final TextureView texture;
		final ImageView icon;
		/**
		 * Null whenever the view is not bound for autoplay.
		 */
		TextureViewAttachListener attachListener;

		SequenceView(final Context context)
		{
			super(context);

			// The texture lies under the image, which is hidden once playback is ready.
			texture = new TextureView(context);
			texture.setId(R.id.sequence_texture_view);
			texture.setVisibility(View.GONE);
			addView(texture, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			image = new ImageView(context);
			image.setId(R.id.sequence_image1);
			// Fills the view and crops the overflow, whatever the image's aspect ratio.
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			// Added last, so it is drawn over the image.
			icon = new ImageView(context);
			icon.setImageResource(R.drawable.d_play_video_icon);
			icon.setVisibility(View.GONE);
			addView(icon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}
}
