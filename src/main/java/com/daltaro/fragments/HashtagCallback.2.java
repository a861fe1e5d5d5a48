package com.daltaro.fragments;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.model.Hashtag;
import com.daltaro.net.Requests;

import java.lang.ref.WeakReference;
import java.util.List;

class HashtagCallback extends CallbackHandler<List<Hashtag>>
{
	/**
	 * Weak reference, so a pending request does not keep a closed fragment in memory.
	 */
	private WeakReference<FollowFragment> mFrag;
	
	public HashtagCallback(FollowFragment frag)
	{
		this.mFrag = new WeakReference<FollowFragment>(frag);
	}

	public void getHashtags()
	{
		cancel();
		// Requests page 1 only.
		task = Requests.getSubscribedHashtags(this, 1);
	}

	public void onFailure(ApiException e)
	{
		FollowFragment frag = this.mFrag.get();
		// Does nothing when the fragment is gone, and task is left unchanged.
		if (frag != null)
		{
			AppUtil.handleError(e);
			task = null;
			frag.mEmptyHashtagView.showResult();
		}
	}

	public void onSuccess(List<Hashtag> data)
	{
		FollowFragment frag = this.mFrag.get();
		if (frag != null)
		{
			frag.mHashtagAdapter.setData(data);
			// Every item returned is marked selected, since these are hashtags the user already
			// follows.
			frag.mHashtagAdapter.setSelectedAll(true);
			task = null;
			if (data.size() == 0)
				frag.mEmptyHashtagView.showResult();
		}
	}
}
