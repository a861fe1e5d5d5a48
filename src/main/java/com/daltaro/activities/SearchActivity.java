/*
 * Runs a two-tab search screen: the toolbar enters by a shared-element transition, and two
 * RecyclerViews, people and hashtags, are shown or hidden by the tab bar. A search or Enter action
 * from the keyboard sends the trimmed text to a user search callback and a hashtag search
 * callback. Both callbacks are created in createPage after the views, and onDestroy cancels their
 * requests.
 */
package com.daltaro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.adapters.SearchHashtagAdapter;
import com.daltaro.adapters.SearchUserAdapter;

/**
 * Global search: the query typed in the toolbar looks up people and hashtags, shown on two tabs.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Adapters for the people and hashtag lists; each is created once in createPage.
     */
    SearchUserAdapter resultsAdapter;
    SearchHashtagAdapter hashtagAdapter;

    private EditText mSearchField;
    private RecyclerView mPeopleList;
    private RecyclerView mHashtagList;
    private UserSearchCallback mUserSearchCallback;
    private HashtagSearchCallback mHashtagSearchCallback;

    /**
     * Opens the search with the given view (the home app bar) as the shared element.
     */
    public static void launch(TopNavHomeActivity activity, View sharedView) {
        Intent intent = new Intent(activity, SearchActivity.class);
        // The transition name has to match the one set on the toolbar in createPage, or the
        // shared-element animation has no target.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, "search_enter_anim");
        activity.startActivity(intent, options.toBundle());
    }

    @Override
    protected void createPage(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);

        // The toolbar is assigned to a field inherited from BaseActivity, which this class does
        // not declare.
        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        ViewCompat.setTransitionName(toolbar, "search_enter_anim");
        toolbar.setNavigationIcon(R.drawable.toolbar_back_arrow);
        UIFactory.styleToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both lists start without data, so neither shows a row (not even the "no results" row)
        // before the first search.
        resultsAdapter = new SearchUserAdapter(null, this, "search");
        hashtagAdapter = new SearchHashtagAdapter(null, this);

        mPeopleList = (RecyclerView) findViewById(R.id.people);
        mPeopleList.setLayoutManager(new LinearLayoutManager(this));
        mPeopleList.setAdapter(resultsAdapter);

        mHashtagList = (RecyclerView) findViewById(R.id.hashtags);
        mHashtagList.setLayoutManager(new LinearLayoutManager(this));
        mHashtagList.setAdapter(hashtagAdapter);

        TabLayout tabs = (TabLayout) findViewById(R.id.tab_indicator);
        tabs.addTab(tabs.newTab().setText(R.string.people));
        tabs.addTab(tabs.newTab().setText(R.string.tags));
        UIFactory.styleTabLayout(getResources().getDisplayMetrics(), tabs);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first tab is already selected when it is added, before the listener exists, so the
        // starting visibility is set directly here.
        showTab(0);

        mUserSearchCallback = new UserSearchCallback(this);
        mHashtagSearchCallback = new HashtagSearchCallback(this);

        mSearchField = (EditText) findViewById(R.id.search_field);
        mSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL also covers a hardware Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    search(mSearchField.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Position 0 shows people and position 1 shows hashtags; any other position hides both lists.
     */
    private void showTab(int position) {
        mPeopleList.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        mHashtagList.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Searches people and hashtags for the query; a hashtag query is sent without its '#'.
     */
    final void search(String query) {
        // A query that AppUtil.isEmpty rejects sends no request and leaves the keyboard open. Text
        // made only of spaces becomes empty after the trim done by the caller.
        if (AppUtil.isEmpty(query)) {
            return;
        }
        AppUtil.hideKeyboard(this, mSearchField);
        mUserSearchCallback.search(query);
        // Every '#' is removed, so "#android" is sent as "android" and "a#b" as "ab". The people
        // search gets the query unchanged.
        mHashtagSearchCallback.searchHashtags(query.replace("#", ""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both callbacks are assigned together in createPage, so only one is checked before both
        // requests are cancelled.
        if (mUserSearchCallback != null) {
            mUserSearchCallback.cancelRequest();
            mHashtagSearchCallback.cancelRequest();
        }
    }
}
