/*
 * Receives the outcome of a follow or unfollow request sent by ProfileHeaderView. The base
 * observer hands back the caller, which is cast to ProfileHeaderView. Failures go to the app's
 * error handler unless the relationship already exists, and successes post a user-changed event to
 * the model.
 */
package com.daltaro.view;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks.ErrorCode;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Model;
import com.daltaro.model.Model.Event;

@SuppressWarnings({"rawtypes", "unchecked"})
class FollowCallback extends WeakCallerObserver
{
	public FollowCallback (ProfileHeaderView view)
	{
		super(view);
	}
	
	public void reportError (ApiException exception, ProfileHeaderView view)
	{
		if (!exception.getErrorCode().equals(ErrorCode.FOLLOW_RELATIONSHIP_EXISTS))
		{
			AppUtil.handleError(exception);
		}
    } 
	
	public void notifyFollowChanged(Object response, ProfileHeaderView view)
	{
		// The event is chosen from the profile user's isFollowing() value, not from the header's
		// own flag: true posts USER_UNFOLLOWED and false posts USER_FOLLOWED.
		if (view.user.isFollowing())
		{
			Model.getInstance().notifyUserChanged(Event.USER_UNFOLLOWED, view.user.getId());
		}
		else
		{
			Model.getInstance().notifyUserChanged(Event.USER_FOLLOWED, view.user.getId());
		}
    }

	@Override
	public void onFailureCalled(ApiException exception, Object caller)
	{
		reportError(exception, (ProfileHeaderView)caller);
	}

	@Override
	public void onSuccessCalled(Object response, Object caller)
	{
		notifyFollowChanged(response, (ProfileHeaderView) caller);
	}
}
