package com.daltaro.fragments;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.festival.User;
import com.sileria.util.Utils;

import java.util.List;

/**
 * Callbacks run with the fragment passed in by WeakCallerObserver.
 */
class PeopleCallback extends WeakCallerObserver<List<User>, FollowFragment>
{
	public PeopleCallback(FollowFragment caller)
	{
		super(caller);
	}

	public void onFailureCalled(ApiException e, FollowFragment caller)
	{
		// Clearing the listener ends this load; a later loadFollows sets a new one.
		caller.mPeopleAdapter.setApiListener(null);
		AppUtil.handleError(e);
		caller.mEmptyPeopleView.showResult();
	}

	public void onSuccessCalled(List<User> data, FollowFragment caller)
	{
		caller.mPeopleAdapter.setApiListener(null);
		// Handles both null and empty lists. Rows that did arrive are already in the adapter.
		if (Utils.isEmpty(data))
			caller.mEmptyPeopleView.showResult();
	}
}
