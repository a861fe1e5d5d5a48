/*
 * Renders a sequence's first node as a square image area and a block of text: the first asset's
 * data becomes linkified text, and a second asset's data, if present, is loaded as the image,
 * otherwise the first asset's background color fills the area. initialize() builds the views and
 * must run before refresh(), which can be called again to rebind. Long-pressing the text copies
 * the raw asset text to the clipboard.
 */
package com.daltaro.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.model.Asset;
import com.daltaro.model.Node;
import com.daltaro.model.Sequence;

import java.util.List;

@SuppressLint("ViewConstructor")
public class TextRenderView extends SequencePreviewView
{
	private FrameLayout container;
	private TextView textView;
	private ImageView imageView;

	protected TextRenderView(final Context context, final Sequence sequence)
	{
		super(context, sequence);
		this.context = context;
	}

	@Override
	public void setupContent()
	{
	}

	@Override
	protected void buildLayout()
	{
		previewImage = tools.newImage();
		masterView.addView(previewImage);
	}

	@Override
	public void initialize(final Context context)
	{
		buildLayout();

		container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_text_renderer, masterView, false);
		imageView = (ImageView) container.findViewById(R.id.view_text_renderer_image);
		textView = (TextView) container.findViewById(R.id.view_text_renderer_text);
		ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();
		// The image area is made square, both sides set to tools.width().
		imageViewLayoutParams.height = imageViewLayoutParams.width = tools.width();
		imageView.setLayoutParams(imageViewLayoutParams);
		imageView.setBackgroundColor(UIFactory.placeholderColor);
		textView.setTypeface(UIFactory.getTypeface(UIFactory.bodyFont));
		tools.setTextSize(textView, UIFactory.bodyFont.getFontSize());
		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setText("");

		masterView.addView(container);

		refresh();
	}

	private void clearContent()
	{
		imageView.setBackgroundColor(UIFactory.placeholderColor);
		textView.setText(null);
		textView.setOnLongClickListener(null);
	}

	@Override
	public void loadPreview()
	{
	}

	final Context context;

	/**
	 * Kept as a field because the long-press listener reads it when pressed, so it copies from the
	 * assets of the latest refresh.
	 */
	List<com.daltaro.model.Asset> assets;

	@Override
	public void refresh()
	{
		List<Node> nodes = sequence.getNodes();
		// An empty node list or an empty asset list resets to the placeholder and removes the text
		// and the long-press listener.
		if (AppUtil.isEmpty(nodes))
		{
			clearContent();
			return;
		}
		assets = nodes.get(0).getAssets();
		if (assets == null || assets.size() == 0)
		{
			clearContent();
			return;
		}

		String text = assets.get(0).getData();
		textView.setText(text);
		// The raw text is set first because buildSpannable is given the TextView, not the string;
		// context must be an Activity for this cast.
		SpannableString content = UIFactory.buildSpannable((Activity) context, textView);
		content.setSpan(new BackgroundColorSpan(Color.WHITE),0,content.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

		Linkify.addLinks(content, Linkify.WEB_URLS);
		UIFactory.styleLinks(content);

		textView.setText(content);

		// long press copies the text to the clipboard
		OnLongClickListener longClickListener = new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the asset's plain data, not the styled spannable.
				ClipData clip = ClipData.newPlainText("", assets.get(0).getData());
				clipboard.setPrimaryClip(clip);
				return true;
			}
		};
		textView.setOnLongClickListener(longClickListener);

		imageView.setImageDrawable(null);
		// Each refresh drops the previous image and sets the tile background; the color branch
		// below replaces that background.
		imageView.setBackground(tileDrawable);
		if (assets.size() > 1)
		{
			String imageUrl = assets.get(1).getData();
			ImageLoader.getInstance().displayImage(imageUrl, imageView);
		}
		else
		{
			try
			{
				imageView.setBackgroundColor(assets.get(0).getBackgroundColor());
			}
			catch (Asset.InvalidColorException e)
			{
				imageView.setBackgroundColor(UIFactory.placeholderColor);
			}
		}
	}

	@Override
	public View getPreview()
	{
		return previewImage;

	}

	/**
	 * Returns null until initialize() has run.
	 */
	public FrameLayout getView()
	{
		return container;
	}
}
