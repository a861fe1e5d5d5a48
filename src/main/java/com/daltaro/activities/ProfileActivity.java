/*
 * Displays a user profile as a passive view: onCreate reads the User extra, builds
 * ProfilePresenter with this activity as its UserProfileView and calls bind. The interface methods
 * below set the toolbar, the menu, the background, the profile card and the related content. Three
 * toolbar menus exist, one each for another user, the user's own profile and a creator, and each
 * has its own item listener. Leaving by back press or by the toolbar arrow picks a slide or fade
 * exit animation from the "source" extra.
 */
package com.daltaro.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.fragments.CreatorProfileCardFragment;
import com.daltaro.fragments.RelatedContentFragment;
import com.daltaro.fragments.UserProfileCardFragment;
import com.daltaro.model.Background;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.TemplateImageHelper;
import com.daltaro.model.festival.User;
import com.daltaro.presenters.ProfilePresenter;
import com.daltaro.views.UserProfileView;

public class ProfileActivity extends android.support.v7.app.AppCompatActivity implements UserProfileView {

    /**
     * Key under which both the launching intent and the card fragments' argument bundles carry the
     * serialized User.
     */
    public static final String USER = "User";
    /**
     * When this extra equals SIDE_NAV, ignoring case, the exit slides out to the right instead of
     * fading.
     */
    public static final String SOURCE_KEY = "source";
    public static final String SIDE_NAV = "side_nav";
    private View rootView;
    ProfilePresenter presenter;
    Toolbar toolbar;

    @Override
    public void navigateToWebPage(String url) {
        AppUtil.shareLink(url, this);
    }

    @Override
    public void navigateToActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // The right_nav view is the one that setBackground styles.
        rootView = findViewById(R.id.right_nav);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // Expects a User stored under USER in the intent extras; if that key is missing, the
        // presenter receives a null user.
        User user = (User) this.getIntent().getExtras().get(USER);
        presenter = new ProfilePresenter(this, user);
        // bind comes after toolbar and rootView are assigned, since the UserProfileView methods
        // below dereference them.
        presenter.bind();
    }

    @Override
    public void onBackPressed() {
        // super runs first, and overridePendingTransition then sets the animation for the closing
        // transition.
        super.onBackPressed();

        Bundle bundle = this.getIntent().getExtras();
        String animation = (String) bundle.get(SOURCE_KEY);
        // A missing source, or any value other than side_nav, falls through to the fade.
        if (animation != null && animation.equalsIgnoreCase(SIDE_NAV)) {
            overridePendingTransition(R.anim.slide_none, R.anim.slide_out_to_right);
        } else {
            overridePendingTransition(R.anim.none, R.anim.fade_out);
        }
    }

    @Override
    public void setUserProfileNavigation() {
        toolbar.inflateMenu(R.menu.menu_profile_user_other);
        toolbar.setOnMenuItemClickListener(new ProfileFlagMenuListener(this));
    }

    @Override
    public void setSelfProfileNavigation() {
        toolbar.inflateMenu(R.menu.menu_profile_user);
        toolbar.setOnMenuItemClickListener(new ProfileOptionsMenuListener(this));
    }

    @Override
    public void setCreatorProfileNavigation() {
        toolbar.inflateMenu(R.menu.menu_profile_creator);
        toolbar.setOnMenuItemClickListener(new ProfileVipMenuListener(this));
    }

    @Override
    public void setBackground(Background background) {
        background.stylizeViewBackground(rootView);
    }

    @Override
    public void setRelatedContent(String username) {
        RelatedContentFragment relatedContentFragment = RelatedContentFragment.getUserProfileInstance(username);
        addFragment(R.id.related_content, relatedContentFragment);
    }

    @Override
    public void setProfileCard(User user) {
        Fragment fragment = new UserProfileCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER, user);
        fragment.setArguments(bundle);
        addFragment(R.id.profile_card, fragment);
    }

    @Override
    public void setCreatorProfileCard(User creator) {
        CreatorProfileCardFragment cardFragment = new CreatorProfileCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER, creator);
        cardFragment.setArguments(bundle);
        addFragment(R.id.profile_card, cardFragment);
    }

    private void addFragment(int container, Fragment fragment){
        // Uses add rather than replace, so calling a card or content setter twice stacks a second
        // fragment in the same container.
        getSupportFragmentManager().beginTransaction().add(container, fragment).commit();
    }

    @Override
    public void setupToolbar(int color) {
        toolbar.setNavigationIcon(R.drawable.top_bar_back_arrow);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the arrow through onBackPressed so it gets the same exit transition as
                // the system back key.
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(color);
        Drawable overflowIcon = TemplateImageHelper.loadIconForResult("", R.drawable.closeupview_overflow);
        toolbar.setOverflowIcon(overflowIcon);
        setMenuItemIcons();
        UIFactory.tintToolbar(toolbar, ComponentFacade.getNavBarIconTintColor());
    }

    private void setMenuItemIcons(){
        Menu menu = toolbar.getMenu();
        for(int i =0; i < menu.size(); i++){
            MenuItem item = menu.getItem(i);
            int id = item.getItemId();
        }
    }

}
