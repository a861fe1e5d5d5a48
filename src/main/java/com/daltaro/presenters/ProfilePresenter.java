/*
 * Drives a user profile screen. bind chooses the navigation and card variants by comparing the
 * profile with the signed-in user and checking for the API_OWNER access level. It also points
 * related content at the profile's id and applies the configured background and toolbar color. The
 * menu methods open other screens, most of them by casting the view to Activity. logout clears the
 * model before it opens the login page.
 */
package com.daltaro.presenters;

import android.app.Activity;

import com.daltaro.activities.LoginAndRegistrationPage;
import com.daltaro.activities.PushNotificationsPage;
import com.daltaro.activities.SimpleStreamActivity;
import com.daltaro.fragments.PreferencesFragment;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Model;
import com.daltaro.model.Screen$ForumProfileScreen;
import com.daltaro.model.Screen;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.net.Requests;
import com.daltaro.views.UserProfileView;

public class ProfilePresenter {
    private UserProfileView view;
    private User user;
    private Model model;

    public ProfilePresenter(UserProfileView view, User user) {
        this.view = view;
        this.user = user;
        this.model = Model.getInstance();
    }

    /**
     * The own-profile check wins over the creator check, so an API_OWNER viewing their own page
     * gets self navigation. Ids are compared ignoring case.
     */
    private void updateNavigation() {
        String userId = "";
        User loggedInUser = model.getUserLogin();
        if (loggedInUser != null) {
            userId = loggedInUser.getId();
        }
        String profileUserId = user.getId();
        if (userId != null && profileUserId != null
                && userId.equalsIgnoreCase(profileUserId)) {
            view.setSelfProfileNavigation();
        } else if ("API_OWNER".equalsIgnoreCase(user.getAccessLevel())) {
            view.setCreatorProfileNavigation();
        } else {
            view.setUserProfileNavigation();
        }
    }

    private void updateProfileCard() {
        // Unlike navigation, the card shows the creator variant even on the user's own profile.
        if ("API_OWNER".equalsIgnoreCase(user.getAccessLevel())) {
            view.setCreatorProfileCard(user);
        } else {
            view.setProfileCard(user);
        }
    }

    public void bind() {
        updateNavigation();
        updateProfileCard();
        view.setRelatedContent(user.getId());
        // The component is looked up by the view's runtime class and cast to the profile screen
        // type. Any other component type stored there would throw ClassCastException.
        Screen$ForumProfileScreen profileScreen = (Screen$ForumProfileScreen) model.getComponent(
                view.getClass());

        view.setBackground(profileScreen.getBackground());

        view.setupToolbar(ComponentFacade.getNavBarBackgroundColor());
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    public void onViewCreated() {

    }

    public void onHomeClicked() {

    }

    public void onSettingsClicked() {
    }

    /** The menu's items as the app offers them elsewhere; the view must be an Activity. */
    public void showLikedPosts() {
        SimpleStreamActivity.openLikedPosts((Activity) view);
    }

    public void showNotifications() {
        SimpleStreamActivity.openNotifications((Activity) view);
    }

    public void showPushNotificationSettings() {
        view.navigateToActivity(PushNotificationsPage.class);
    }

    public void sendFeedback() {
        PreferencesFragment.sendSupportMail((Activity) view);
    }

    public void openTermsOfService() {
        // The terms page is fetched and then shown through HtmlPageCallback, which receives the
        // view as an Activity.
        Requests.getTos(new HtmlPageCallback((Activity) view));
    }

    /** The signed-in user's VIP state is the one their login carries. */
    public void showVip() {
        UserLogin loggedInUser = model.getUserLogin();
        view.navigateToActivity(SideNavPresenter.vipActivity(loggedInUser != null && loggedInUser.getVip().isActive()));
    }

    public void openPrivacyPolicy() {
        // The privacy URL comes from the model's init data, the same place
        // VipPresenter.getPrivacyUrl reads it from.
        String url = model.getInitData().getPrivacyUrl();
        view.navigateToWebPage(url);
    }

    public void logout() {
        Model.getInstance().logout();
        view.navigateToActivity(LoginAndRegistrationPage.class);
    }
}
