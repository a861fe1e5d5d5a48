/*
 * Builds a horizontal navigation bar with a back button and a single-line title that takes the
 * remaining width, colored from ComponentFacade; setTextButton can append a labelled button at the
 * right end.
 */
package com.daltaro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.ComponentFacade;
import com.sileria.android.Resource;
import com.sileria.android.Tools;

@Deprecated
@SuppressLint("ViewConstructor")
public class TopBarView extends LinearLayout
{
	private ImageView backButton;
	private ImageView imageIconButton;
	private TextView titleView;
	private TextView textButton;
	private final Tools tools;

	public TopBarView(Context context,int title)
	{
		// A resource id of 0 gives an empty title instead of a resource lookup.
		this(context,title == 0? "" : Resource.getString(title));
	}
	
	public TopBarView(Context context, String title)
	{
		super(context);
		setId(R.id.topbar);
		// tools must exist before buildLayout, which uses it to create every child view.
		tools = Tools.createNoIdInstance(getContext());

		buildLayout(title);
	}

	private void buildLayout(String title)
	{
		backButton = UIFactory.createBackButton(tools);
		UIFactory.tintNavBarIcon(backButton.getDrawable());

		titleView = UIFactory.createTextView(title, UIFactory.titleFont, ComponentFacade.getNavBarTextColor(), tools);
		titleView.setPadding(UIFactory.paddingSmall,UIFactory.paddingSmall,UIFactory.paddingSmall,UIFactory.paddingSmall);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);

		setBackgroundColor(ComponentFacade.getNavBarBackgroundColor());

		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(UIFactory.paddingMedium, 0, 0, 0);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		addView(backButton);
		// Width 0 with weight 1 lets the title fill the space between the back button and any text
		// button, ellipsizing at the end.
		addView(titleView, Tools.linearParam(0, LayoutParams.WRAP_CONTENT, 1f));
	}

	/**
	 * Each call appends another button after the existing ones; textButton then refers only to the
	 * newest.
	 */
	public void setTextButton(int title, OnClickListener listener) {
		TextView buttonView = UIFactory.createTextView(Resource.getString(title),
				UIFactory.labelFont,
				ComponentFacade.getNavBarTextColor(),
				tools);
		buttonView.setPadding(UIFactory.paddingMedium,UIFactory.paddingMedium,UIFactory.paddingLarge,UIFactory.paddingMedium);
		buttonView.setSingleLine();
		buttonView.setEllipsize(TextUtils.TruncateAt.END);
		buttonView.setOnClickListener(listener);
		addView(buttonView);
		textButton = buttonView;
	}

	public ImageView getBackButton()
	{
		return backButton;
	}

	public ImageView getImageIconButton()
	{
		return imageIconButton;
	}

	public TextView getTextButton()
	{
		return textButton;
	}

	public void setBackButton(int drawable)
	{
		backButton.setImageResource(drawable);
	}

	public void setBackListener(OnClickListener listener)
	{
		// The title shares the back listener, so tapping either one goes back; calling
		// setTitleListener afterwards replaces only the title's listener.
		backButton.setOnClickListener(listener);
		titleView.setOnClickListener(listener);
	}

	public void setTitle(String title)
	{
		titleView.setText(title);
	}

	public void setTitleListener(OnClickListener listener)
	{
		titleView.setOnClickListener(listener);
	}
}
