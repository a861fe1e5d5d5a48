/*
 * Builds the side-nav home screen from the init data's scaffold. createPage styles the container
 * from the center screen, wires the stage fragment to a MainStagePresenter and requests the main
 * feed's first page, then sets up the toolbar and the three-section drawer. The drawer is one
 * RecyclerView over a CompositeAdapter whose creators, community and trending children are filled
 * by SideNavPresenter through the CommunityView setters. The stage presenter is registered only
 * between onResume and onPause, and onDestroy releases the EventBus listener and stops the
 * side-nav presenter.
 */
package com.daltaro.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.creator.xmen.R;
import com.daltaro.SessionPreferences;
import com.daltaro.UIFactory;
import com.daltaro.adapters.compositeadapter.CommunityMenuAdapter;
import com.daltaro.adapters.compositeadapter.CompositeAdapter;
import com.daltaro.adapters.compositeadapter.CreatorsAdapter;
import com.daltaro.adapters.compositeadapter.TrendingHashtagsAdapter;
import com.daltaro.fragments.BaseStageFragment;
import com.daltaro.fragments.ForumChatFragment;
import com.daltaro.model.Background;
import com.daltaro.model.Community;
import com.daltaro.model.ComponentAwareHandler;
import com.daltaro.model.Hashtag;
import com.daltaro.model.Scaffold;
import com.daltaro.model.Screen;
import com.daltaro.model.Screen$ForumScreen;
import com.daltaro.model.festival.StageMedia;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.net.FestivalFeedConfig;
import com.daltaro.net.Requests;
import com.daltaro.presenters.MainStagePresenter;
import com.daltaro.presenters.SideNavPresenter;
import com.daltaro.theme.MenuTheme;
import com.daltaro.utils.EventBus;
import com.daltaro.views.CommunityView;
import com.daltaro.views.MainStageView;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Home of the side-nav ("festival") scaffold: the community drawer on the left (creators,
 * community streams, trending hashtags), the main stage over the main feed in the middle and the
 * right navigation button in the toolbar. Drawer selections reach the feed through the EventBus.
 */
public class SideNavHomeActivity extends BaseActivity implements CommunityView, MainStageView, ComponentAwareHandler {

    /**
     * The init data's scaffold cast to the side-nav kind; the cast throws ClassCastException if
     * the scaffold is of another kind.
     */
    Scaffold.SideNavScaffold sideNavScaffold;
    /**
     * Assigned outside the center-screen check in createPage, so it is null when the scaffold has
     * no center screen.
     */
    Screen mainFeed;
    DrawerLayout drawerLayout;
    /**
     * Holds the live chat callback through which the main feed's rows are replaced, both by
     * applyMainFeed and by the stage presenter it is passed to.
     */
    ForumChatFragment chatView;

    private BaseStageFragment mStageFragment;
    private Toolbar mToolbar;
    private SideNavPresenter mSideNavPresenter;
    /**
     * Stays null when there is no center screen, which is why onResume and onPause check it before
     * use.
     */
    private MainStagePresenter mMainStagePresenter;
    /**
     * Kept as a field so onDestroy can unregister the same instance it registered.
     */
    private ChatEventListener mChatEventListener;

    /**
     * The drawer list's adapter; each CommunityView setter that changes data updates one child and
     * then notifies this composite.
     */
    private CompositeAdapter mDrawerAdapter;
    private CreatorsAdapter mCreatorsAdapter;
    private CommunityMenuAdapter mCommunityAdapter;
    private TrendingHashtagsAdapter mTrendingAdapter;

    @Override
    protected void createPage(Bundle savedInstanceState) {
        setContentView(R.layout.activity_side_nav_home);

        sideNavScaffold = (Scaffold.SideNavScaffold) model.getInitData().getScaffold();
        Screen$ForumScreen centerScreen = sideNavScaffold.getCenterScreen();

        FragmentManager fragmentManager = getFragmentManager();
        chatView = (ForumChatFragment) fragmentManager.findFragmentById(R.id.livechat_fragment);
        mStageFragment = (BaseStageFragment) fragmentManager.findFragmentById(R.id.top_stage);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (centerScreen != null) {
            // The center screen's background goes on the whole activity container, not just the
            // stage.
            centerScreen.getBackground().stylizeViewBackground(findViewById(R.id.side_nav_activity_container));
            mStageFragment.setStageScreen(centerScreen.getStageScreen());

            // The main stage: alerts load their content onto the stage, and the stage height
            // becomes the feed's top padding.
            mMainStagePresenter = new MainStagePresenter(this, centerScreen.getNetworkResources(),
                    chatView.getLiveChatCallback(), sideNavScaffold.getRelatedContentContext());
            mStageFragment.setControllerEventsListener(mMainStagePresenter.getPaddingListener());

            // The main feed's first page comes through the activity: it puts the feed into content
            // mode, in which later pages and the drawer's selections apply.
            String mainFeedUrl = centerScreen.getNetworkResources().getMainFeedUrl();
            // The query asks for 15 items sorted by released_at, newest first, in the range from
            // the current time back to 0.
            Requests.getFestivalFeed(new ViewedContentsCallback(this, true, mainFeedUrl), mainFeedUrl,
                    new FestivalFeedConfig().setDirection(3).setSortTerm("released_at").setSortOrder("desc")
                            .setFromTime(System.currentTimeMillis()).setToTime(0L).setSize(15));
        }
        mainFeed = centerScreen;

        setupToolbar();
        // setupDrawer creates mSideNavPresenter, so it must run before mSideNavPresenter.load()
        // below.
        setupDrawer();

        // Drawer selections arrive as EventBus events; the presenter posts the default stream in
        // load(), so the listener is registered first.
        mChatEventListener = new ChatEventListener(this);
        EventBus.getInstance().register(mChatEventListener);
        mSideNavPresenter.load();

        // Registered on the drawer layout's view tree, so the listener is called on its layout
        // passes, when the views have their sizes.
        drawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new CoachmarkLayoutListener(this));

        // The first arrival plays the template's tutorial, as the top-menu home plays the welcome
        // video (play_welcome); once played, it is not shown again.
        SessionPreferences settings = SessionPreferences.getInstance();
        // Both conditions must hold; with no tutorial the flag is left set, and it is cleared
        // before the tutorial starts, so the tutorial plays once.
        if (sideNavScaffold.getTutorial() != null && settings.isPlayWelcome()) {
            settings.setPlayWelcome(false);
            startActivity(new Intent(this, sideNavScaffold.getTutorial().getHandler()));
        }
    }

    private void setupToolbar() {
        // The title is the app name from the init data; the drawer-arrow navigation icon opens the
        // start-side drawer on click.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(model.getInitData().getAppName());
        UIFactory.styleToolbar(mToolbar);
        mToolbar.setNavigationIcon(new DrawerArrowDrawable(this));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.right_nav).setOnClickListener(new RightNavClickListener(this));
    }

    private void setupDrawer() {
        // The presenter gets this activity as its CommunityView, and createDrawerAdapter returns
        // the MenuTheme that styles all three sections below.
        mSideNavPresenter = new SideNavPresenter(this);
        MenuTheme theme = mSideNavPresenter.createDrawerAdapter();

        // Each child adapter is given the presenter, and all three headers use the theme's header
        // font and text color.
        mCreatorsAdapter = new CreatorsAdapter(mSideNavPresenter);
        mCreatorsAdapter.setHeaderStyle(theme.getHeaderFont(), theme.getTextColor());
        mCreatorsAdapter.setCreatorStyle(theme.getParagraphFont(), theme.getTextContentColor());

        mCommunityAdapter = new CommunityMenuAdapter(mSideNavPresenter);
        mCommunityAdapter.setHeaderStyle(theme.getHeaderFont(), theme.getTextColor());
        mCommunityAdapter.setMenuStyle(theme.getNavigationItemsFont(), theme.getTextNavItemColor(), theme.getAccentColor());

        mTrendingAdapter = new TrendingHashtagsAdapter(mSideNavPresenter);
        mTrendingAdapter.setHeaderStyle(theme.getHeaderFont(), theme.getTextColor());
        mTrendingAdapter.setTrendingHashtagStyle(theme.getParagraphFont(), theme.getLinkColor(), theme.getAccentColor());

        // The addAdapter order sets the drawer's order: creators, community items, then trending
        // hashtags; CompositeAdapter offsets each child's rows by the row counts of those before
        // it.
        mDrawerAdapter = new CompositeAdapter();
        mDrawerAdapter.addAdapter(mCreatorsAdapter);
        mDrawerAdapter.addAdapter(mCommunityAdapter);
        mDrawerAdapter.addAdapter(mTrendingAdapter);

        RecyclerView drawerList = (RecyclerView) findViewById(R.id.left_drawer_list);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(mDrawerAdapter);

        View drawer = findViewById(R.id.left_drawer);
        Background background = theme.getBackground();
        // Without a theme background the drawer keeps the one from its layout.
        if (background != null) {
            background.stylizeViewBackground(drawer);
        }
        findViewById(R.id.left_drawer_close).setOnClickListener(new DrawerCloseListener(drawerLayout));
    }

    /**
     * Shows contents in the main feed in place of its rows.
     */
    void applyMainFeed(List<ViewedContent> contents, boolean scrollToTop, String streamUrl) {
        // The chat fragment's live chat callback does the replacement; scrollToTop and streamUrl
        // are passed through unchanged.
        chatView.getLiveChatCallback().replaceContentObjects(contents, scrollToTop, streamUrl);
    }

    void closeDrawer() {
        hideSoftKeyboard(this);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Does nothing when no view has focus; otherwise hides the keyboard through the focused view's
     * window token, with no flags.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open start drawer; only with it closed does the default back
        // handling run.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMainStagePresenter != null) {
            // The stage presenter is registered only while the activity is resumed; onPause
            // unregisters it.
            mMainStagePresenter.register();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMainStagePresenter != null) {
            mMainStagePresenter.unregister();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks let onDestroy run even if createPage stopped before these fields were
        // set.
        if (mChatEventListener != null) {
            EventBus.getInstance().unregister(mChatEventListener);
        }
        if (mSideNavPresenter != null) {
            mSideNavPresenter.stop();
        }
    }

    // ===========================================================
    // CommunityView
    // ===========================================================

    @Override
    public void setCreators(List<User> creators) {
        // Each of these setters changes one child and then redraws the whole composite rather than
        // a range.
        mCreatorsAdapter.setCreators(creators);
        mDrawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTrendingHashtags(List<Hashtag> hashtags) {
        mTrendingAdapter.setTags(hashtags);
        mDrawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setVipEnabled(boolean vipEnabled) {
        mCreatorsAdapter.setVipEnabled(vipEnabled);
        mDrawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCommunityMenuItems(List<Community.CommunityItem> items) {
        mCommunityAdapter.setMenuItems(items);
        mDrawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSelectedCommunityItem(Community.CommunityItem item) {
        // No composite notify follows; any change notice the child sends reaches the list through
        // the observer CompositeAdapter registered on it.
        mCommunityAdapter.setSelected(item);
    }

    @Override
    public void setSelectedCommunityItem(int index) {
        mCommunityAdapter.setSelected(index);
    }

    @Override
    public void setSelectedHashtag(int index) {
        mTrendingAdapter.setSelected(index);
    }

    @Override
    public void navigateToActivity(Class cls, Map<String, Serializable> args) {
        // Each map entry becomes an extra under its key; an empty map starts the activity with no
        // extras.
        Intent intent = new Intent(this, cls);
        for (Map.Entry<String, Serializable> arg : args.entrySet()) {
            intent.putExtra(arg.getKey(), arg.getValue());
        }
        startActivity(intent);
    }

    @Override
    public void navigateToActivity(Class cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public void setHeaders(String creator, String topic, String account) {
        // The three headers follow the drawer order: creator to creators, topic to community,
        // account to trending.
        mCreatorsAdapter.setHeader(creator);
        mCommunityAdapter.setHeader(topic);
        mTrendingAdapter.setHeader(account);
        mDrawerAdapter.notifyDataSetChanged();
    }

    // ===========================================================
    // MainStageView
    // ===========================================================

    @Override
    public void updateMainStage(StageMedia stageMedia) {
        mStageFragment.getStageController().updateContent(stageMedia, 0L);
    }

    @Override
    public void updateMainStageAttributionBar(ViewedContent viewedContent) {
        mStageFragment.getStageController().updateAttributionBar(viewedContent);
    }
}
