/*
 * Lists one user's followers, or the accounts that user follows, as cards and loads them page by
 * page from Requests as the list scrolls. mLoader acts as an in-flight flag: a request sets it,
 * and UserCallback or cancel clears it. Both scroll loading and the public loadNextPage start a
 * request only while mLoader is null. UserCallback holds the adapter weakly; on success it
 * advances mNextPage, appends the users, flags the end when a page comes back short and passes the
 * page to the optional mListener, which also receives failures.
 */
package com.daltaro.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.daltaro.AppConfig;
import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Users;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;
import com.daltaro.utils.Cancellable;
import com.daltaro.view.UserCardView;

import java.lang.ref.WeakReference;
import java.util.List;

public class FollowAdapter extends UserAdapter implements AbsListView.OnScrollListener
{
    /**
     * Number of rows left below the visible window at or under which onScroll requests the next
     * page.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    static final int PAGE_SIZE = AppConfig.FOLLOW_PER_PAGE;

    private final UserCallback mUserCallback;
    private final boolean mFollowing;
    private final User mUser;

    int mNextPage = 1;
    /**
     * Set when the last page returned fewer than PAGE_SIZE users; it stops scroll loading but not
     * the public loadNextPage.
     */
    boolean mEndReached;
    Cancellable mLoader;

    ResultObserver<List<User>> mListener;

    public FollowAdapter(final Activity ctx, User user, List<User> currentUserOnly, final boolean following)
    {
        super(ctx, currentUserOnly);
        mFollowing = following;
        mUser = user;
        mFollowTrackingReferrer = following ? "following" : "followers";
        mUserCallback = new UserCallback(ctx, this);
    }

    private void loadNextPage(int page)
    {
        if (mFollowing) {
            mLoader = Requests.getFollowingForUser(mUserCallback, mUser.getId(), page, PAGE_SIZE);
        } else {
            mLoader = Requests.getFollowersForUser(mUserCallback, mUser.getId(), page, PAGE_SIZE);
        }
    }

    /**
     * Clearing mLoader lets a later scroll or loadNextPage request again, and since mNextPage is
     * untouched the same page is asked for.
     */
    public void cancel()
    {
        if (mLoader != null) {
            mLoader.cancel();
            mLoader = null;
        }
    }

    @Override
    public View getUserView(View view, User user)
    {
        UserCardView card = view == null ? new UserCardView(ctx, this, tools) : (UserCardView) view;
        card.setUser(user);
        return card;
    }

    /**
     * Starts a request for mNextPage unless one is pending; unlike onScroll it ignores
     * mEndReached.
     */
    public void loadNextPage()
    {
        if (mLoader == null) {
            loadNextPage(mNextPage);
        }
    }

    @Override
    public void onScroll(final AbsListView l, final int first, final int visible, final int total)
    {
        // No load until the list has scrolled past its first row and holds more than one item.
        if (first >= 1 && total > 1 && mLoader == null && !mEndReached) {
            // Example: total 40, visible 10, first 26 gives 30 <= 31 and loads; at first 24, 30 <=
            // 29 fails and nothing is requested.
            if (total - visible <= first + VISIBLE_THRESHOLD) {
                loadNextPage(mNextPage);
            }
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView l, final int state)
    {

    }

    public void setApiListener(ResultObserver<List<User>> listener)
    {
        mListener = listener;
    }

    static class UserCallback extends WeakCallerObserver<Users, Activity>
    {
        private final WeakReference<FollowAdapter> mAdapter;

        public UserCallback(final Activity activity, final FollowAdapter adapter)
        {
            super(activity);
            mAdapter = new WeakReference<FollowAdapter>(adapter);
        }

        @Override
        public void onFailureCalled(ApiException error, final Activity activity)
        {
            FollowAdapter adapter = mAdapter.get();
            if (adapter != null) {
                // The loader is cleared without advancing mNextPage, so the next scroll retries
                // the same page.
                adapter.mLoader = null;
                if (adapter.mListener != null) {
                    adapter.mListener.onFailure(error);
                } else {
                    AppUtil.handleError(error);
                }
            }
        }

        @Override
        public void onSuccessCalled(Users result, final Activity activity)
        {
            FollowAdapter adapter = mAdapter.get();
            if (adapter != null) {
                ++adapter.mNextPage;
                adapter.mLoader = null;
                List<User> users = result.getUsers();
                // Example with a page size of 20: a page of 12 users marks the end, while a full
                // page of 20 keeps loading enabled.
                adapter.mEndReached = users.size() < FollowAdapter.PAGE_SIZE;
                adapter.addAll(users);
                if (adapter.mListener != null) {
                    adapter.mListener.onSuccess(users);
                }
            }
        }
    }
}
