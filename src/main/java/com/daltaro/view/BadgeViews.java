/*
 * Holds the views of one badge — its container, icon and label — so the icon and label can be
 * taken off screen together. clear detaches each from its current parent and forgets it, leaving
 * the container in place.
 */
package com.daltaro.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BadgeViews
{
	private RelativeLayout container;
	private ImageView icon;
	private TextView label;
	
	public TextView getLabel()
	{
		return label;
	}
	
	public void setIcon (ImageView view)
	{
		icon = view;
	}
	
	public void setContainer (RelativeLayout cont)
	{
		container = cont;
	}
	
	public void setLabel(TextView _label)
	{
		label = _label;
	}

	public RelativeLayout getContainer()
	{
		return container;
	}

	/**
	 * Each stored view must still be attached when clear runs, because its parent is cast and used
	 * without a null check.
	 */
	public void clear()
	{
		if (icon != null)
		{
			((ViewGroup)icon.getParent()).removeView(icon);
			icon = null;
		}
		if (label != null)
		{
			((ViewGroup)label.getParent()).removeView(label);
			label = null;
		}
	}
	
}
