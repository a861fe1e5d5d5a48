/*
 * Hosts a tabbed inbox: the screen named by the "screen" intent extra supplies the child screens
 * that TopNavInboxPagerAdapter turns into ViewPager pages, and the TabLayout mirrors that pager.
 * The toolbar's compose action is forwarded to the InboxFragment on the messages page, and a
 * page-change listener shows that action only while that page is selected. createPage must find
 * the views and the compose item before it registers the listeners that use them. A back-stack
 * listener brings the action bar back once every pushed fragment has been popped.
 */
package com.daltaro.activities;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.adapters.TopNavInboxPagerAdapter;
import com.daltaro.adapters.TopNavInboxPagerAdapter$TopNavInboxPagerItem;
import com.daltaro.fragments.InboxFragment;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Screen;

public class TopNavInboxActivity extends BaseActivity
{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private View.OnClickListener navigationClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            onBackPressed();
        }
    };
    private FragmentManager.OnBackStackChangedListener backStackListener =
        new FragmentManager.OnBackStackChangedListener()
    {
        @Override
        public void onBackStackChanged()
        {
            // Acts only when the last entry is popped, for example when the count goes from 1 to
            // 0; pushes and partial pops leave the action bar as it is.
            if (getFragmentManager().getBackStackEntryCount() == 0)
            {
                showActionBar();
            }
        }
    };

    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener()
    {
        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            boolean result = false;
            if (item.getItemId() == R.id.tb_compose)
            {
                // The fragment is looked up by enum ordinal, so the adapter's page order must
                // match the declaration order of TopNavInboxPagerItem, or the cast fails or lands
                // on the wrong page.
                int index = TopNavInboxPagerAdapter$TopNavInboxPagerItem.MESSAGES.ordinal();
                InboxFragment inboxFragment = (InboxFragment) pagerAdapter.getFragmentAtPosition(index);
                // The fragment decides whether the click was consumed; any other menu id returns
                // false so the toolbar can handle it.
                result = inboxFragment.onMenuOption(item);
            }
            return result;
        }
    };
    /**
     * Assigned in createPage and read by the listeners above, which therefore assume createPage
     * has already run.
     */
    TopNavInboxPagerAdapter pagerAdapter;
    MenuItem composeItem;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener()
    {
        // The compose item is only visible on the messages page
        @Override
        public void onPageSelected(int position)
        {
            // fromInt maps the pager position back to the enum, and every value other than
            // MESSAGES falls to the default branch.
            switch ((TopNavInboxPagerAdapter$TopNavInboxPagerItem.fromInt(position)))
            {
                case MESSAGES:
                    composeItem.setVisible(true);
                    break;
                default:
                    composeItem.setVisible(false);
                    break;
            }
        }
    };

    @Override
    protected void createPage(android.os.Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_top_nav_inbox);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // titleView is resolved here, before the setTitle call below, because the overridden
        // setTitle writes straight into it.
        titleView = (TextView) toolbar.findViewById(R.id.title);
        toolbar.setBackgroundColor(ComponentFacade.getNavBarBackgroundColor());
        toolbar.inflateMenu(R.menu.menu_topnav_inbox);
        toolbar.setNavigationIcon(R.drawable.toolbar_back_arrow);
        toolbar.setOnMenuItemClickListener(menuItemClickListener);
        toolbar.setNavigationOnClickListener(navigationClickListener);

        UIFactory.styleToolbar(toolbar);
        // Fetched before the page-change listener is attached, because that listener dereferences
        // composeItem on every page switch.
        composeItem = toolbar.getMenu().findItem(R.id.tb_compose);
        UIFactory.styleTitle(titleView);
        UIFactory.styleMenu(toolbar.getMenu());
        UIFactory.styleIcon(toolbar.getNavigationIcon());

        setTitle(getResources().getString(R.string.inbox));

        tabLayout = (TabLayout) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // The extra names a screen in the model, and that screen must be a Screen.BasicMultiScreen
        // or the cast below throws ClassCastException.
        String screenKey = (String) getIntent().getSerializableExtra("screen");
        Screen screen = model.getScreen(screenKey);

        viewPager.addOnPageChangeListener(pageChangeListener);
        pagerAdapter = new TopNavInboxPagerAdapter(getFragmentManager(),
                ((Screen.BasicMultiScreen)screen).getScreens());
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so that the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        UIFactory.styleTabLayout(getResources().getDisplayMetrics(), tabLayout);

        boolean notificationMode = getIntent().getBooleanExtra("notification_mode", false);

        // Notification launches open the pager at index 1 instead of 0; that switch fires
        // onPageSelected, which sets compose visibility for the page, whereas the first page shown
        // by default fires no selection event.
        if (notificationMode)
        {
            viewPager.setCurrentItem(1);
        }

        getFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters the listener added in createPage so the fragment manager stops calling back
        // into a destroyed activity.
        getFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    @Override
    public void setTitle(CharSequence title)
    {
        // The title goes to the toolbar's own TextView instead of the framework title, and that
        // view is forced visible.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }
}
