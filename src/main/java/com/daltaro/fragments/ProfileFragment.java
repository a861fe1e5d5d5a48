/*
 * Shows a user's profile. It builds a header view with ComponentFactory and, when the user has
 * sequences, puts a paged RecyclerView below it with pull-to-refresh and a parallax header.
 * callRequests decides whether the profile is the logged-in user's and starts up to three of the
 * four tracked requests. Each callback nulls its Cancellable field and calls createContent once
 * the others are null, so those fields double as the pending-load state. The fragment also listens
 * to Model events to drop deleted sequences, refresh on login and clear the level-up badge.
 */
package com.daltaro.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.adapters.SequenceListAdapter;
import com.daltaro.callbacks.CloseListener;
import com.daltaro.filters.DarkBlurFilter;
import com.daltaro.model.Alert;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.ComponentFactory;
import com.daltaro.model.Model;
import com.daltaro.model.Sequence;
import com.daltaro.model.UserFollowCounts;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.net.Requests;
import com.daltaro.utils.Cancellable;
import com.daltaro.view.FollowCountsListener;
import com.daltaro.view.ProfileHeaderLayout;
import com.daltaro.view.ProfileHeaderView;
import com.sileria.android.Resource;
import com.sileria.android.Tools;
import com.sileria.android.view.LoadingPanel;
import com.sileria.util.Utils;

import java.util.List;

public class ProfileFragment extends AbstractStreamFragment implements CloseListener, Model.ModelListener
{
    /**
     * Loading panel added over the layout in createView and hidden by whichever callback builds
     * the content.
     */
    LoadingPanel mProgress;

    /**
     * Profile user, taken from the "user" argument, from saved state, or from the logged-in user
     * when neither is set.
     */
    User mUser;

    /**
     * First page of sequences; it stays null until loaded, and when it is empty createContent
     * shows the header alone.
     */
    protected List<Sequence> mUserStream;

    /**
     * Header view from ComponentFactory; it is null until createContent runs, and
     * UserFollowCountsCallback and onClose use that as the first-build marker.
     */
    View mProfile;

    UserFollowCounts mUserFollowCounts;

    /**
     * Each non-null Cancellable marks a pending request; a callback sets its field to null on
     * arrival and treats a field that is already null as a discarded result.
     */
    Cancellable mFollowUserCheckTask;

    Cancellable mFollowersCountTask;

    Cancellable mUserStreamTask;

    Cancellable mCurrentUserTask;

    /**
     * Set by IsFollowerCallback and passed to the profile view when the content is built.
     */
    public boolean mIsFollower;

    LinearLayoutManager mLayoutManager;

    /**
     * Set only when the header is a ProfileHeaderLayout; ProfileScrollListener then moves the
     * header by half the scroll offset.
     */
    boolean mIsParallaxEnabled;

    private RecyclerView mListView;

    private FrameLayout mMainLayout;

    protected SequenceListAdapter         mProfileSequenceAdapter;
    private   Tools                       mTools;
    private   Activity                    mCtx;
    ProfilePagingScrollListener           mPagingScrollListener;
    private   ImageView                   mBg;
    /**
     * Handles only the first stream page; later pages and refreshes go to mSequenceCallback.
     */
    private   UserStreamCallback          mStreamCallback        = new UserStreamCallback(this);
    ProfileSequenceCallback               mSequenceCallback      = new ProfileSequenceCallback(this);
    SwipeRefreshLayout                    mSwipeLayout;
    /**
     * True for the logged-in user's own profile; callRequests decides it, and it turns off the
     * custom toolbar and the auto-hiding action bar.
     */
    private   boolean                     mCurrentUser;
    private   Toolbar                     mToolbar;
    private   ViewGroup                   mProfileContainer;
    /**
     * Last header top offset seen by ProfileScrollListener, so the header is moved only when the
     * offset changes.
     */
    int                                   mLastTopValue          = 0;

    /**
     * Replaces the container's content with a new profile for creator and adds the change to the
     * back stack.
     */
    public static void show(FragmentManager manager, int containerId, User creator)
    {
        ProfileFragment fragment = createAndPrepareFragment(creator);
        manager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
    }

    /**
     * Passes the user as a Serializable under "user", which callRequests reads while mUser is
     * still null.
     */
    public static ProfileFragment createAndPrepareFragment(User user)
    {
        ProfileFragment result = new ProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        result.setArguments(args);
        return result;
    }

    @Override
    protected void activityCreated(Bundle savedInstanceState)
    {
        // Keeps an existing mUser and otherwise falls back to the copy saved by
        // onSaveInstanceState.
        if (mUser == null && savedInstanceState != null) {
            mUser = (User) savedInstanceState.getSerializable("user");
        }
    }

    @Override
    protected void create(Bundle savedInstanceState)
    {
        // Without init data, nothing is requested and no model listener is registered.
        if (model.getInitData() == null) return;

        mCtx = getActivity();
        mTools = new Tools(mCtx);

        // Requests start before the view exists; createView starts them again only if no task is
        // pending and not all data is loaded.
        callRequests();

        if (!mCurrentUser) {
            this.setAutoHideActionBar(true);
        }
        // Registers for deletes and alerts, and onDestroy removes the same pair; LOGIN is added
        // and removed separately in onResume and onPause.
        Model.getInstance().addListener(this, new Model.Event[] {Model.Event.SEQUENCE_DELETE, Model.Event.ALERTS});
    }

    @SuppressLint("NewApi")
    public void createContent()
    {
        mProfile = ComponentFactory.getProfileView(mCtx, mUser, mUserFollowCounts, this, mIsFollower);
        if (Utils.isEmpty(mUserStream)) {
            // Screen width by parent height; the top margin equal to the toolbar height keeps the
            // header from sitting under the toolbar.
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(mTools.width(), FrameLayout.LayoutParams.MATCH_PARENT);
            if (mToolbar != null) {
                params.setMargins(0, mToolbar.getHeight(), 0, 0);
            }
            mMainLayout.addView(mProfile, params);
        } else {

            // Pull-to-refresh is wired only in the list case, because the refresh reloads through
            // the adapter's callback.
            mSwipeLayout.setOnRefreshListener(mRefreshListener);

            if (!mCurrentUser) {
                UIFactory.setupOtherUserSwipeLayout(mSwipeLayout);
            } else {
                UIFactory.setupCurrentUserSwipeLayout(mSwipeLayout);
            }

            if (mProfile instanceof ProfileHeaderLayout) {
                mIsParallaxEnabled = true;
            }

            mProfileContainer.addView(mProfile);
            mProfileSequenceAdapter = new SequenceListAdapter(mCtx, mUserStream);
            // The header container becomes the adapter's header row, so the header scrolls with
            // the sequences.
            mProfileSequenceAdapter.addHeader(mProfileContainer);
            mListView.setAdapter(mProfileSequenceAdapter);

            // The paging listener is created here, so it exists only when the list was built.
            mPagingScrollListener = new ProfilePagingScrollListener(this, mProfileSequenceAdapter, mLayoutManager);

            DelegatingScrollListener listener = new DelegatingScrollListener();
            listener.addDelegatingScrollListener(mPagingScrollListener);
            listener.addDelegatingScrollListener(new ProfileScrollListener(this));

            mListView.addOnScrollListener(listener);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates the profile layout and adds the custom toolbar for other users plus a centered
        // progress panel. It then either builds content from data already held or starts the
        // requests.
        mMainLayout = (FrameLayout) inflater.inflate(R.layout.layout_profile, container, false);
        mListView = (RecyclerView) mMainLayout.findViewById(R.id.list_view);
        mLayoutManager = new LinearLayoutManager(mCtx);
        mListView.setLayoutManager(mLayoutManager);

        mBg = (ImageView) mMainLayout.findViewById(R.id.layout_profile_bg);
        mSwipeLayout = (SwipeRefreshLayout) mMainLayout.findViewById(R.id.swipe_layout);

        final UserLogin currentUser = Model.getInstance().getUserLogin();

        mProfileContainer = (ViewGroup) inflater.inflate(R.layout.profile_container, mListView, false);

        // Decides both the toolbar title and whether the compose menu is offered.
        boolean currentUserProfile = (currentUser == null && mUser == null) || mUser.equals(currentUser);

        if (!mCurrentUser) {
            createCustomToolbar(currentUserProfile);
        }

        mProgress = new LoadingPanel(getActivity(), android.R.attr.progressBarStyle);
        mMainLayout.addView(mProgress);
        mProgress.setGravity(Gravity.CENTER);

        // Reuse already loaded data, otherwise start loading unless requests are still pending
        if (mUserFollowCounts != null && mUserStream != null) {
            mProgress.setVisibility(View.GONE);
            createContent();
        } else if (mFollowersCountTask == null && mFollowUserCheckTask == null && mUserStreamTask == null && mCurrentUserTask == null) {
            callRequests();
        }
        UIFactory.styleSwipeLayout(mSwipeLayout);
        return mMainLayout;
    }

    /**
     * Shows the toolbar with a back navigation icon. The title is the R.string.me text for one's
     * own profile and the user's name otherwise. The inbox compose menu is added only for other
     * users on an account that is not anonymous.
     */
    private void createCustomToolbar(boolean currentUserProfile)
    {
        mToolbar = (Toolbar) mMainLayout.findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) mMainLayout.findViewById(R.id.title);

        String title = currentUserProfile ? Resource.getString(R.string.me) : mUser.getName();
        ImageView action = UIFactory.createBackButton(mTools);

        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.setBackgroundColor(ComponentFacade.getNavBarBackgroundColor());
        tvTitle.setText(title);
        UIFactory.styleTitle(tvTitle);
        mToolbar.setNavigationIcon(action.getDrawable());
        mToolbar.setNavigationContentDescription(title);
        UIFactory.styleNavigationIcon(action.getDrawable());
        mToolbar.setNavigationOnClickListener(new ProfileBackClickListener(this));

        if (!currentUserProfile && !model.isAnonAccount()) {
            mToolbar.inflateMenu(R.menu.menu_topnav_inbox);
            UIFactory.styleToolbar(mToolbar);
            mToolbar.setOnMenuItemClickListener(new ProfileMenuItemListener(this));
        }

        UIFactory.styleMenu(mToolbar.getMenu());
        // The transition name lets a shared-element transition target this toolbar.
        ViewCompat.setTransitionName(mToolbar, "search_profile_anim");
    }

    /**
     * followers and following both open FollowFragment and differ only in the isFollowing flag.
     */
    public void followers()
    {
        showFollowFragment(false);
    }

    public void following()
    {
        showFollowFragment(true);
    }

    @Override
    public void onClose()
    {
        // Runs when a FollowFragment opened by showFollowFragment closes. It reloads the counts
        // only once the header exists and no count request is pending, so UserFollowCountsCallback
        // updates the header rather than rebuilding it.
        if (mProfile != null && mFollowersCountTask == null && mUser != null) {
            mFollowersCountTask = Requests.getFollowCounts(new UserFollowCountsCallback(this), mUser.getId());
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // A callback that checks its field and arrives after this finds it null and skips building
        // content.
        mFollowUserCheckTask = null;
        mFollowersCountTask = null;
        mUserStreamTask = null;
        Model.getInstance().removeListener(this, new Model.Event[] {Model.Event.SEQUENCE_DELETE, Model.Event.ALERTS});
    }

    @Override
    public void onModelChanged(Model model, Model.Event evt, Object data)
    {
        switch (evt) {
            case SEQUENCE_DELETE:
                if (mUserStream != null && mProfileSequenceAdapter != null) {
                    // The adapter exists only when the stream was non-empty. If the stream is
                    // non-null but empty, the adapter is null and nothing is removed.
                    mProfileSequenceAdapter.removeItem((String) data);
                }
                break;
            // LOGIN is received only between onResume and onPause; the header's counts are
            // cleared, and in the list case the refresh listener reloads page 1 and the user.
            case LOGIN:
            case ACCOUNT_UPDATE:
                if (mProfile != null) {
                    ((FollowCountsListener) mProfile).clearFollowCounts();

                    if (mProfileSequenceAdapter != null) {
                        mRefreshListener.onRefresh();
                    }
                }
                break;
            case ALERTS:
                // The loop stops at the first levelUp alert, so numUpdates is only 0 or 1 and just
                // flags whether one exists.
                int numUpdates = 0;
                final List<Alert> alerts = model.getAlerts();

                if (!AppUtil.isEmpty(alerts) && mProfile instanceof ProfileHeaderView) {

                    for (Alert alert : alerts) {
                        if (alert.getType().equals("levelUp")) {
                            numUpdates++;
                            break;
                        }
                    }
                    if (numUpdates != 0) {
                        ((ProfileHeaderView) mProfile).removeBadge();
                    }
                }
                break;
        }
    }

    @Override
    public void onModelFailure(Model model, Model.Event evt, Throwable error)
    {
        AppUtil.handleError(error);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // LOGIN is observed only while the fragment is resumed, matching the registration in
        // onResume.
        Model.getInstance().removeListener(this, Model.Event.LOGIN);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Model.getInstance().addListener(this, Model.Event.LOGIN);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved under the same key that activityCreated reads back.
        outState.putSerializable("user", mUser);
    }

    public void setBackground(int resId)
    {
        setBackground(Resource.getBitmap(resId));
    }

    /**
     * Shows the bitmap through DarkBlurFilter in the background image view; an
     * IllegalStateException while filtering or setting it leaves the previous image.
     */
    public void setBackground(Bitmap bitmap)
    {
        DarkBlurFilter filter = new DarkBlurFilter("");
        try {
            mBg.setImageBitmap(filter.filter(bitmap, null));
        }
        catch (IllegalStateException e) {
        }
    }

    /**
     * Resolves the profile user and starts the follow check for another user, or the current-user
     * lookup for the logged-in user, plus the follow counts and the first stream page. For
     * example, a "user" argument equal to the login still takes the first branch and gets a follow
     * check, because the equality test runs only when mUser was already set.
     */
    private void callRequests()
    {
        Bundle extras = getArguments();

        if (mUser == null) {
            if (extras != null && extras.getSerializable("user") != null) {
                mCurrentUser = false;
                mUser = (User) extras.getSerializable("user");
                mFollowUserCheckTask = Requests.followUserCheck(new IsFollowerCallback(this), mUser.getId());
            } else {
                // With no argument, this falls back to the logged-in user. If that is null,
                // no request is made.
                mUser = model.getUserLogin();
                mCurrentUser = true;
                if (mUser != null) {
                    mCurrentUserTask = Requests.getUsers(new CurrentUserCallback(this, mUser), mUser.getId());
                }
            }
        } else {
            if (mUser.equals(model.getUserLogin())) {
                mCurrentUserTask = Requests.getUsers(new CurrentUserCallback(this, mUser), mUser.getId());
                mCurrentUser = true;
            } else {
                mCurrentUser = false;
                mFollowUserCheckTask = Requests.followUserCheck(new IsFollowerCallback(this), mUser.getId());
            }
        }
        if (mUser != null) {
            mFollowersCountTask = Requests.getFollowCounts(new UserFollowCountsCallback(this), mUser.getId());
            // Pages start at 1, and ProfilePagingScrollListener continues from 2.
            mUserStreamTask = Requests.getSequenceByUser(mStreamCallback, mUser.getId(), 1);
        }
    }

    public void showFollowFragment(boolean isFollowing)
    {
        // Uses R.id.fragment_container rather than the container passed to show, and registers
        // this fragment as close listener so onClose runs on return.
        FollowFragment follow = FollowFragment.createAndPrepareFragment(mUser, isFollowing);
        follow.setOnCloseListener(this);
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, follow).addToBackStack(null).commit();
    }

    /**
     * Shared by the swipe layout and by onModelChanged on LOGIN.
     */
    public SwipeRefreshLayout.OnRefreshListener mRefreshListener = new ProfileRefreshListener(this);
}
