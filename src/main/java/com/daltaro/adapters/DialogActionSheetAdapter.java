package com.daltaro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltaro.UIFactory;

/**
 * Adapter to display a dialog item with an icon
 * and a text field.
 */
public class DialogActionSheetAdapter extends ArrayAdapter<DialogActionSheetAdapter.DialogItem>
{
	private final DialogItem[] actions;

	/***
	 * See doc for {@link ArrayAdapter#ArrayAdapter(android.content.Context, int, int, Object[])}
	 */
	public DialogActionSheetAdapter(final Context context, final DialogItem[] actions)
	{
		// ArrayAdapter fills android.R.id.text1 with each item's toString(), which is
		// DialogItem.mText.
		super(context, android.R.layout.select_dialog_item, android.R.id.text1, actions);
		this.actions = actions;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		final View v = super.getView(position, convertView, parent);

		final TextView textView = ((TextView)v.findViewById(android.R.id.text1));

		final DialogItem action = this.actions[position];

		// The icon goes on the left of the text, tinted black, and is set again on every call
		// because convertView may still hold another row's icon.
		textView.setCompoundDrawablesWithIntrinsicBounds(UIFactory.getColoredDrawable(action.mIconId, Color.BLACK), null, null, null);
		textView.setCompoundDrawablePadding(UIFactory.paddingNormal);
		return v;
	}

	/**
	 * Pairs the text shown in a dialog with the Drawable resource to be
	 * shown to the left of the text.
	 */
	public static class DialogItem
	{
		/**
		 * The text to be shown in the dialog.
		 */
		public final String mText;

		/**
		 * The Drawable resource id for the icon to be shown to the
		 * left of the text in the dialog.
		 */
		public final int mIconId;

		public DialogItem(final String text, final int iconId)
		{
			this.mText = text;
			this.mIconId = iconId;
		}

		/**
		 * ArrayAdapter uses this value as the row label, so it must stay the plain text.
		 */
		@Override
		public String toString()
		{
			return this.mText;
		}
	}
}
