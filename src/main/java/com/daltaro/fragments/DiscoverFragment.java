/*
 * Builds the Discover screen in code. A view flipper shows a landing list of suggested people and
 * trending hashtags, or a tabbed People/Tags search view, under a search bar. Edits to the search
 * field reach onAction, which flips to the tabs and passes the query to the people and hashtag
 * search handlers, whose results fill the tab adapters. Landing data is requested after the view
 * is created and again on login or sequence-creation events. Follow and unfollow events from the
 * model update the matching rows in every adapter. The package-private fields are read directly by
 * the helper classes in this package.
 */
package com.daltaro.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.activities.BaseActivity;
import com.daltaro.adapters.HashtagAdapter;
import com.daltaro.adapters.HashtagAdapter$OnHashtagItemClickListener;
import com.daltaro.adapters.UserAdapter;
import com.daltaro.adapters.UserLargeAdapter;
import com.daltaro.AppUtil;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Hashtag;
import com.daltaro.model.Model;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;
import com.daltaro.view.FabTabListener;
import com.daltaro.view.MessageView;
import com.daltaro.view.VicEditText;
import com.daltaro.view.menuicon.MenuIconAnimator;
import com.sileria.android.Resource;
import com.sileria.android.Tools;
import com.sileria.android.event.ActionListener;
import com.sileria.android.event.DelayedTextWatcher;
import com.sileria.android.view.HorzListView;
import com.sileria.util.Utils;

import java.util.List;

public class DiscoverFragment extends AbstractFragment implements TabHost.OnTabChangeListener, FabTabListener, ActionListener {

    private MenuItem mSearchButton;

    private FloatingActionButton mFab;

    /**
     * Toolbar scroll flags saved by onTabSelected and put back by onTabUnselected; stays 0 until
     * onTabSelected has run once.
     */
    private int mToolbarScrollFlags;

    private LinearLayout mLayout;
    private LinearLayout mSearchbar;

    /**
     * Message that DiscoverHashtagCallback shows when the trending list is empty; it sits in
     * mEmptyHashtagMessageHolder, a header of mTrendList.
     */
    View mEmptyHashtagMsg;
    private LinearLayout mEmptyHashtagMessageHolder;
    /**
     * Parts of the suggested-people empty frame; DiscoverUserCallback hides the spinner and shows
     * the text when no suggestions come back.
     */
    FrameLayout mSuggestedEmptyText;
    ProgressBar mSuggestedProgress;

    /**
     * Child 0 is the landing list and child 1 the tabbed search view; onAction and
     * backArrowPressed switch between them.
     */
    private ViewFlipper mFlipper;
    VicEditText mSearch;
    private ListView mTrendList;

    private Toolbar mToolbar;

    /**
     * Built once in createView and played in pairs: showing the search icon hides the fab, and
     * hiding it brings the fab back.
     */
    ObjectAnimator mSearchIconHideAnimator;
    ObjectAnimator mSearchIconShowAnimator;
    ObjectAnimator mFabHideScaleAnimator;
    ObjectAnimator mFabShowScaleAnimator;

    /**
     * Landing adapters: the horizontal suggested-people strip and the trending hashtag list.
     */
    UserLargeAdapter mSuggestAdapter;
    HashtagAdapter mTrendAdapter;

    /**
     * Each handler tracks only its own pending request, so a new query cancels its own earlier
     * search and not the other one.
     */
    private final HashtagCallback mHashtagTask = new HashtagCallback(this);
    private final PeopleCallback mPeopleTask = new PeopleCallback(this);

    /**
     * Adapters behind the People and Tags search tabs.
     */
    UserAdapter mPeopleAdapter;
    HashtagAdapter mHashtagAdapter;

    BaseActivity mCtx;

    /**
     * Tab tags passed to newTabSpec; onTabChanged receives them but restyles tabs by index
     * instead.
     */
    private static final String sPeople = "people";
    private static final String sHashtags = "hashtags";

    private Tools mTools;

    /**
     * Model listeners registered in createView and removed in onDestroy; each holds this fragment
     * so it can reach the adapters.
     */
    private final ModelCallback mModelCallback = new ModelCallback(this);
    private final HashtagFollowCallback mHashtagFollowCallback = new HashtagFollowCallback(this);
    private final HashtagUnfollowCallback mHashtagUnfollowCallback = new HashtagUnfollowCallback(this);
    private final UserFollowCallback mUserFollowCallback = new UserFollowCallback(this);
    private final UserUnfollowCallback mUserUnfollowCallback = new UserUnfollowCallback(this);
    private final DiscoverUserCallback mDiscoverUserCallback = new DiscoverUserCallback(this);
    private final DiscoverHashtagCallback mDiscoverHashtagCallback = new DiscoverHashtagCallback(this);

    /**
     * Shared by the suggestion strip and the people result list; its lookup casts the list's
     * adapter to UserAdapter.
     */
    private UserClickListener mUserClickListener = new UserClickListener(this);
    private HashtagAdapter$OnHashtagItemClickListener mHashtagItemClickListener = new HashtagClickListener(this);


    /**
     * The tab's content is the existing child with contentId inside the tab content frame, so
     * createTabContent must already have stamped that id.
     */
    private void addTab(TabHost tabHost, String tabName, int contentId, int nameId) {
        ViewGroup tabView = createCustomView(nameId);
        TabHost.TabSpec spec = tabHost.newTabSpec(tabName);
        spec.setIndicator(tabView);
        spec.setContent(contentId);
        tabHost.addTab(spec);
    }

    /**
     * Leaves search mode: hides the keyboard and the search bar, restores activity navigation and
     * returns the flipper to the landing list. Both icons in the search header call it.
     */
    final void backArrowPressed() {
        AppUtil.hideKeyboard(mCtx, mSearch);
        mSearchbar.setVisibility(View.GONE);
        mLayout.setPadding(0, 0, 0, 0);
        showActivityNavigations();
        mFlipper.setDisplayedChild(0);
    }

    /**
     * Tab indicator: a label whose colour follows the selected state, stacked over an empty frame
     * whose state-list background switches between the indicator and highlight colours.
     */
    private ViewGroup createCustomView(int nameId) {
        StateListDrawable sld = UIFactory.newStateDrawable(
                new ColorDrawable(UIFactory.tabIndicatorColor),
                new ColorDrawable(UIFactory.tabHighlightColor));
        TextView labelView = UIFactory.newTabLabel(nameId, UIFactory.primaryFont, UIFactory.tabTextColor, mTools);
        labelView.setTextColor(UIFactory.newColorStateList(UIFactory.tabTextColor, UIFactory.tabHighlightColor));
        labelView.setPadding(UIFactory.tabPadding, 0, UIFactory.tabPadding, UIFactory.edgePadding);
        // The android.R.id.title id is how createTabView and onTabChanged find the label to set
        // its weight.
        mTools.stamp(labelView, android.R.id.title);

        FrameLayout indicatorView = mTools.newFrame();
        indicatorView.setBackground(sld);
        // The frame has no children, so this top padding alone sets its height, which is the
        // underline's thickness.
        indicatorView.setPadding(0, UIFactory.innerPadding, 0, 0);

        // Wrap in layout
        LinearLayout tabView = new LinearLayout(mCtx);
        tabView.setBackgroundColor(UIFactory.tabBackgroundColor);
        tabView.setOrientation(LinearLayout.VERTICAL);
        tabView.setGravity(Gravity.CENTER);
        tabView.setPadding(0, UIFactory.tabPadding, 0, 0);
        tabView.addView(labelView);
        tabView.addView(indicatorView);
        return tabView;
    }

    /**
     * Frame holding a dark gray message, centred horizontally and pushed down by messagePadding;
     * callers toggle its visibility.
     */
    private FrameLayout createEmptyView(int textId) {

        FrameLayout view = new FrameLayout(mCtx);

        TextView textView = UIFactory.newTextView(R.string.cancel, UIFactory.messageFont, Color.DKGRAY, mTools);
        textView.setText(textId);
        textView.setPadding(0, UIFactory.messagePadding, 0, 0);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL);
        view.addView(textView, param);

        return view;
    }

    /**
     * Section heading for the landing list: heading font and colour, start-aligned and centred
     * vertically on a dark gray band.
     */
    private TextView createHeading(int nameId) {
        TextView heading = UIFactory.newTextView(nameId, UIFactory.headingFont, UIFactory.headingTextColor, mTools);
        heading.setPadding(UIFactory.headingPadding, UIFactory.innerPadding, UIFactory.headingPadding, UIFactory.innerPadding);
        heading.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        heading.setBackgroundColor(Resource.getColor(R.color.bg_dk_gray));
        return heading;
    }

    /**
     * Builds the landing list. mTrendList gets four headers, in order: the suggested-people
     * heading, the suggestion card, the trending heading and the empty-trend holder, all above the
     * trending hashtag rows. The card overlays the horizontal list on its empty frame, so the
     * spinner or the empty text shows until suggestions arrive.
     */
    private View createLandingView() {

        // Suggested people card
        mSuggestAdapter = new UserLargeAdapter(mCtx, null, "discover.suggest");
        mTrendAdapter = new HashtagAdapter(mCtx, model.getUserLogin());
        mSuggestAdapter.setLayoutParams(new HorzListView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // An invisible row built from the logged-in user, or from a blank User when there is none,
        // keeps one row's height so the card does not collapse while loading.
        User user = Utils.defaultIfNull(Model.getInstance().getUserLogin(), new User());
        View lastItem = mSuggestAdapter.getUserView(null, user);
        lastItem.setVisibility(View.INVISIBLE);

        mSuggestedProgress = new ProgressBar(mCtx, null, android.R.attr.progressBarStyle);
        mSuggestedProgress.setId(android.R.id.progress);

        // Empty text
        mSuggestedEmptyText = createEmptyView(R.string.no_suggested_people);
        mSuggestedEmptyText.setVisibility(View.GONE);

        // One frame holds the spacer row, the spinner and the empty text, and serves as the
        // strip's empty view.
        FrameLayout layout = mTools.stamp(mTools.newFrame(lastItem, mSuggestedProgress, mSuggestedEmptyText), android.R.id.empty);
        HorzListView suggestList = new HorzListView(mCtx);
        suggestList.setEmptyView(layout);
        suggestList.setOnItemClickListener(mUserClickListener);
        // The empty frame is added first so the list draws on top of it.
        FrameLayout suggestCard = mTools.newFrame(layout, suggestList);

        // Rest of screen
        mTrendList = createTagsList(null, null);
        mTrendList.setPadding(0, 0, 0, UIFactory.edgePadding);
        mTrendList.addHeaderView(createHeading(R.string.suggested_people));
        mTrendList.addHeaderView(suggestCard);
        mTrendList.addHeaderView(createHeading(R.string.trending_tags));

        // Wrap the empty message in its holder layout
        mEmptyHashtagMsg = createEmptyView(R.string.empty_trending_hashtags);
        mEmptyHashtagMsg.setVisibility(View.GONE);
        // Needs mEmptyHashtagMessageHolder, which createView inflates before it calls this method.
        mEmptyHashtagMessageHolder.addView(mEmptyHashtagMsg);

        // Every header is added before setAdapter, which older ListView versions require.
        mTrendList.addHeaderView(mEmptyHashtagMessageHolder);

        // Add / set adapter
        suggestList.setAdapter(mSuggestAdapter);
        mTrendList.setAdapter(mTrendAdapter);
        return mTrendList;
    }

    /**
     * People tab content: a list of search results without dividers, backed by mPeopleAdapter,
     * with a no-users message as its empty view.
     */
    private FrameLayout createPeopleList() {
        MessageView emptyView = UIFactory.newMessageView(
                mCtx, ComponentFacade.getUserIconId(),
                R.string.msg_no_users, R.string.msg_no_users_details);

        ListView list = new ListView(mCtx);
        list.setDividerHeight(0);
        list.setEmptyView(emptyView);
        list.setOnItemClickListener(mUserClickListener);

        // People
        mPeopleAdapter = new UserAdapter(mCtx, null, "discover.search");
        list.setAdapter(mPeopleAdapter);
        // The list hides itself and the message shows while the adapter has no rows.
        return mTools.newFrame(emptyView, list);
    }

    /**
     * Builds the search bar as a row with a back arrow, a search icon and a weighted search field,
     * and inserts it as the first child of mLayout. Both icons leave search mode. mLayout must
     * already exist.
     */
    private void createSearchHeader() {
        // Hint text at a smaller size
        String str = Resource.getString(R.string.search_people_tag);
        SpannableString hintString = new SpannableString(str);
        // The span covers the whole hint and shrinks it to 85% of the field's text size.
        hintString.setSpan(new RelativeSizeSpan(0.85f), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mSearch = new VicEditText(mCtx);
        mSearch.setSingleLine();
        mSearch.setFocusableInTouchMode(true);
        mSearch.setFontAndColor(UIFactory.primaryFont, ComponentFacade.getNavBarTextColor());
        mSearch.setHint(hintString);
        mSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Text edits reach onAction through the DelayedTextWatcher, with this fragment as the
        // action listener.
        mSearch.addTextChangedListener(new DelayedTextWatcher(mSearch, this));
        mSearch.setPadding(UIFactory.innerPadding, UIFactory.edgePadding, UIFactory.innerPadding, UIFactory.edgePadding);

        LinearLayout searchHeader = mTools.stamp(new LinearLayout(mCtx), R.id.search_header);
        searchHeader.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL);
        searchHeader.setOrientation(LinearLayout.HORIZONTAL);
        searchHeader.setBackgroundColor(ComponentFacade.getNavBarBackgroundColor());
        searchHeader.setPadding(UIFactory.edgePadding, UIFactory.headingPadding, 0, UIFactory.dividerSize);

        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                backArrowPressed();
            }
        };
        ImageView backImage = UIFactory.newBackButton(mTools);
        Drawable backDrawable = backImage.getDrawable();
        UIFactory.tintIcon(backDrawable);
        backImage.setOnClickListener(clickListener);
        backImage.setPadding(UIFactory.dividerSize, 0, UIFactory.dividerSize, 0);
        searchHeader.addView(backImage);

        Drawable searchIcon = Resource.getImage(R.drawable.search_icon);
        UIFactory.tintDrawable(searchIcon, ComponentFacade.getNavBarIconTintColor());
        searchHeader.addView(mTools.newImage(searchIcon, clickListener));

        // Width 0 with weight 1 gives the field all the space left after the two icons.
        LinearLayout.LayoutParams searchParams = Tools.linearParam(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        searchParams.setMargins(UIFactory.innerPadding, 0, UIFactory.headingPadding, 0);
        searchHeader.addView(mSearch, searchParams);

        // Add to the main layout
        mLayout.addView(searchHeader, 0,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        mSearchbar = searchHeader;
    }

    /**
     * Content frame with the android.R.id.tabcontent id that TabHost.setup looks for. Each child
     * is stamped with the id that addTab later binds to a tab.
     */
    private FrameLayout createTabContent() {
        FrameLayout frame = new FrameLayout(mCtx);
        frame.setId(android.R.id.tabcontent);

        frame.addView(mTools.stamp(createPeopleList(), R.id.people));
        frame.addView(mTools.stamp(createTagList(), R.id.hashtags));

        return frame;
    }

    /**
     * Assembles a TabHost by hand: a vertical root with the tab widget over a weighted content
     * frame. setup runs after the root is added so it can find the widget and the content frame,
     * and tabs are added only after setup.
     */
    private View createTabView() {

        LinearLayout tabRoot = new LinearLayout(mCtx);
        tabRoot.setGravity(Gravity.FILL);
        tabRoot.setOrientation(LinearLayout.VERTICAL);

        // Add tab headers
        LinearLayout.LayoutParams param = Tools.linearParam(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 0, 0, UIFactory.dividerSize);
        tabRoot.addView(UIFactory.newTabWidget(mCtx), param);
        tabRoot.addView(createTabContent(), Tools.linearParam(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1f));

        // Add views to tabs
        TabHost host = new TabHost(mCtx, null);
        host.setId(android.R.id.tabhost);
        host.addView(tabRoot);
        host.setup();
        host.setOnTabChangedListener(this);
        host.getTabWidget().setDividerDrawable(null);

        addTab(host, sPeople, R.id.people, R.string.people);
        addTab(host, sHashtags, R.id.hashtags, R.string.tags);

        // Bold the title of the current tab
        TextView titleView = (TextView) host.getTabWidget().getChildAt(host.getCurrentTab()).findViewById(android.R.id.title);
        titleView.setTypeface(UIFactory.getTypeface(UIFactory.primaryFont), Typeface.BOLD);

        return host;
    }

    /**
     * Tags tab content: a list backed by mHashtagAdapter with a hashtag empty message. Clicks on
     * hashtag items hide the keyboard.
     */
    private FrameLayout createTagList() {
        MessageView emptyView = UIFactory.newMessageView(
                mCtx, R.drawable.hashtag_large,
                R.string.msg_no_tags, R.string.msg_no_tags_details);

        mHashtagAdapter = new HashtagAdapter(mCtx, model.getUserLogin());
        ListView list = createTagsList(mHashtagAdapter, emptyView);
        mHashtagAdapter.setOnHashtagItemClickListener(mHashtagItemClickListener);

        list.setPadding(0, UIFactory.edgePadding, 0, 0);
        return mTools.newFrame(list, emptyView);
    }

    /**
     * Shared list styling: no selector highlight, transparent dividers dividerSize high, and
     * scrollbars outside the padding. The adapter and empty view are optional, so the landing list
     * can get its headers before its adapter.
     */
    private ListView createTagsList(HashtagAdapter adapter, View emptyView) {
        ListView list = new ListView(mCtx);
        list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list.setDivider(new ColorDrawable(Color.TRANSPARENT));
        list.setDividerHeight(UIFactory.dividerSize);
        list.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        if (emptyView != null) {
            list.setEmptyView(emptyView);
        }
        if (adapter != null) {
            list.setAdapter(adapter);
        }
        return list;
    }

    /**
     * Asks for suggested users and trending hashtags; DiscoverUserCallback and
     * DiscoverHashtagCallback put the results into the landing adapters.
     */
    final void makeDataRequest() {
        Requests.userDiscover(mDiscoverUserCallback);
        Requests.discoverHashtags(mDiscoverHashtagCallback);
    }

    /**
     * Marks the first row whose tag equals tagName as selected for a follow event and unselected
     * for any other event, then refreshes the list. A null adapter, null data or no match changes
     * nothing. For example, unfollowing the tag at index 2 calls setSelected(2, false).
     */
    final void updateHashtagAdapter(HashtagAdapter adapter, Model.Event event, String tagName) {
        if (adapter != null) {
            List<Hashtag> hashtags = adapter.getData();
            if (hashtags != null) {
                for (int i = 0; i < hashtags.size(); i++) {
                    if (hashtags.get(i).getTag().equals(tagName)) {
                        adapter.setSelected(i, event == Model.Event.HASHTAG_FOLLOWED);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Sets the following flag on the first user whose id equals userId, true only for
     * USER_FOLLOWED, and refreshes the list. The User in the list is changed in place, and later
     * entries with the same id are not touched.
     */
    final void updateUserAdapter(List<User> users, UserAdapter adapter, Model.Event event, String userId) {
        if (users != null && adapter != null) {
            for (int i = 0; i < users.size(); i++) {
                User user = users.get(i);
                if (user.getId().equals(userId)) {
                    user.setFollowing(event == Model.Event.USER_FOLLOWED);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void closeFABMenu(FloatingActionButton fab) {
        // This method is an override from a fab menu tab fragment and is not used for this fragment
    }

    /**
     * Builds the whole screen. The animators need the toolbar's search item and the fab from the
     * activity layout. The empty-trend holder is inflated before createLandingView uses it. The
     * flipper is added to mLayout before createSearchHeader inserts the bar at index 0.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mCtx = (BaseActivity) getActivity();
        mTools = Tools.createNoIdInstance(mCtx);
        mToolbar = (Toolbar) mCtx.findViewById(R.id.toolbar);
        mSearchButton = mToolbar.getMenu().findItem(R.id.tb_search);
        mFab = (FloatingActionButton) mCtx.findViewById(R.id.fab_add);

        mSearchIconShowAnimator = MenuIconAnimator.animateIconShow(mSearchButton);
        mSearchIconHideAnimator = MenuIconAnimator.animateIconHide(mSearchButton);
        mFabHideScaleAnimator = UIFactory.newFabHideAnimator(mFab);
        mFabShowScaleAnimator = UIFactory.newFabShowAnimator(mFab);

        // Make root view
        mLayout = new LinearLayout(mCtx);
        mLayout.setGravity(Gravity.FILL);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(Color.WHITE);
        mLayout.setPadding(0, 0, 0, 0);

        mFlipper = new ViewFlipper(mCtx);
        // Inflated without a parent because createLandingView attaches it as a list header.
        mEmptyHashtagMessageHolder = (LinearLayout) inflater.inflate(R.layout.discover_empty_view_holder, null);

        mFlipper.addView(createLandingView());
        mFlipper.addView(createTabView());
        mLayout.addView(mFlipper, Tools.linearParam(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1f));
        createSearchHeader();

        // Add listeners
        model.addListener(mModelCallback, Model.Event.LOGIN, Model.Event.SEQUENCE_CREATE);
        model.addListener(mUserFollowCallback, Model.Event.USER_FOLLOWED);
        model.addListener(mUserUnfollowCallback, Model.Event.USER_UNFOLLOWED);
        model.addListener(mHashtagFollowCallback, Model.Event.HASHTAG_FOLLOWED);
        model.addListener(mHashtagUnfollowCallback, Model.Event.HASHTAG_UNFOLLOWED);

        return mLayout;
    }

    @Override
    protected View getRootScrollingView() {
        return mLayout;
    }

    @Override
    public boolean isFABMenuOpen() {
        // This method is an override from a fab menu tab fragment and is not used for this fragment
        return false;
    }

    /**
     * Runs when the search text settles. Empty text returns to the landing list. Otherwise the tab
     * view is shown and both searches start with the same query, each cancelling its own earlier
     * request. For example, the text "art" shows child 1 and sends "art" to the user and hashtag
     * searches.
     */
    @Override
    public void onAction() {
        String query = mSearch.getText().toString();
        if (query.isEmpty()) {
            mFlipper.setDisplayedChild(0);
        } else {

            // Are we already showing search results?
            if (mFlipper.getDisplayedChild() != 1) {
                mFlipper.setDisplayedChild(1);
            }

            // Run search requests
            mPeopleTask.search(query);

            mHashtagTask.search(query);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Remove listeners.
        model.removeListener(mModelCallback, Model.Event.LOGIN, Model.Event.SEQUENCE_CREATE);
        model.removeListener(mUserFollowCallback, Model.Event.USER_FOLLOWED);
        model.removeListener(mUserUnfollowCallback, Model.Event.USER_UNFOLLOWED);
        model.removeListener(mHashtagFollowCallback, Model.Event.HASHTAG_FOLLOWED);
        model.removeListener(mHashtagUnfollowCallback, Model.Event.HASHTAG_UNFOLLOWED);
    }

    /**
     * Restyles every tab title, bold for the current index and normal for the rest. Does nothing
     * when the fragment has no view yet.
     */
    @Override
    public void onTabChanged(String tabName) {
        View view = getView();
        if (view != null) {
            TabHost tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
            int count = tabHost.getTabWidget().getTabCount();
            for (int i = 0; i < count; i++) {
                TextView titleView = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                if (i == tabHost.getCurrentTab()) {
                    titleView.setTypeface(UIFactory.getTypeface(UIFactory.primaryFont), Typeface.BOLD);
                } else {
                    titleView.setTypeface(UIFactory.getTypeface(UIFactory.primaryFont), Typeface.NORMAL);
                }
            }
        }
    }

    /**
     * Runs when this fragment's tab is selected. It saves and clears the toolbar's scroll flags,
     * forces the app bar back into view, then shows the search icon while shrinking the fab.
     */
    @Override
    public void onTabSelected() {
        // Now disable toolbar scrolling
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
        mToolbarScrollFlags = params.getScrollFlags();
        // Flags of 0 stop the toolbar from scrolling; onTabUnselected restores the saved value.
        params.setScrollFlags(0);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coordinator_layout);
        AppBarLayout appbarLayout = (AppBarLayout) getActivity().findViewById(R.id.appbar_layout);
        if (coordinatorLayout != null && appbarLayout != null) {
            AppBarLayout.Behavior appBarLayoutBehavior =
                    (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appbarLayout.getLayoutParams()).getBehavior();
            // A large negative dy is an upward pre-scroll, so the behavior expands an app bar that
            // had scrolled away. The consumed array is discarded.
            appBarLayoutBehavior.onNestedPreScroll(coordinatorLayout, appbarLayout, null, 0, -1000, new int[2]);
        }

        // Now play the icon animations
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mSearchIconShowAnimator, mFabHideScaleAnimator);
        animatorSet.start();
    }

    /**
     * Undoes onTabSelected: restores the saved scroll flags, then hides the search icon and brings
     * the fab back. If onTabSelected never ran, the restored flags are 0.
     */
    @Override
    public void onTabUnselected() {

        // First turn toolbar scrolling back on
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
        params.setScrollFlags(mToolbarScrollFlags);
        // Now play the icon animations
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mSearchIconHideAnimator, mFabShowScaleAnimator);
        animatorSet.start();
    }

    /**
     * Loads the landing data only once the view exists, so the callbacks find the adapters that
     * createView set up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        makeDataRequest();
    }

    @Override
    public void openFABMenu(FloatingActionButton fab) {
        // This method is an override from a fab menu tab fragment and is not used for this fragment
    }
}
