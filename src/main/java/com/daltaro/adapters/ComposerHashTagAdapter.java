/*
 * Shows hashtag suggestions in the post composer. Each row is built with the composer screen and
 * bound with the current selection listener. Both are plain fields set through setters: the screen
 * must be set before rows are created, and the listener before rows are bound.
 */
package com.daltaro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.adapters.viewholders.ComposerHashTagViewHolder;
import com.daltaro.model.Hashtag;
import com.daltaro.model.Screen;

import java.util.List;

public class ComposerHashTagAdapter extends AbstractRecyclerAdapter<Hashtag>
{

	private ComposerHashTagSelectedListener mHashTagSelectedListener;
	private Screen.ComposerScreen mComposerScreen;

	public ComposerHashTagAdapter(final List<Hashtag> hashtags)
	{
		super(hashtags);
	}


	/**
	 * The listener is read on each bind, so replacing it reaches only rows bound afterwards.
	 */
	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int index)
	{
		((ComposerHashTagViewHolder) holder).populate(mData.get(index), mHashTagSelectedListener);
	}

	@Override public ComposerHashTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		final ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.composer_hashtag_recycler_item, parent, false);
		// A holder keeps whatever screen was set when it was created, which is null if the setter
		// has not run yet.
		return new ComposerHashTagViewHolder(root, mComposerScreen);
	}

	public void setHashTagSelectedListener(final ComposerHashTagSelectedListener hashTagSelectedListener)
	{
		mHashTagSelectedListener = hashTagSelectedListener;
	}

	public void setComposerScreen(final Screen.ComposerScreen composerScreen)
	{
		mComposerScreen = composerScreen;
	}

	/**
	 * The callback handed to each bound row.
	 */
	public interface ComposerHashTagSelectedListener
	{

		public void onHashTagSelected(Hashtag hashtag);
	}
}
