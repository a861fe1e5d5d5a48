/*
 * Builds and drives the side navigation drawer from the left navigation menu in the model's init
 * data. load fills the headers, sends the creators, hashtags and user-details requests, selects
 * the first community stream and registers for LOGIN and SEQUENCE_CREATE events; stop removes that
 * listener. Selecting a community item or a hashtag highlights it, clears the other list with -1
 * and posts the stream URL to the EventBus with code 0. vipActive starts false, is set only by
 * UserCallback, and decides which VIP screen opens.
 */
package com.daltaro.presenters;

import com.daltaro.activities.ProfileActivity;
import com.daltaro.activities.VipActivity;
import com.daltaro.activities.VipPaygateActivity;
import com.daltaro.model.Community;
import com.daltaro.model.Hashtag;
import com.daltaro.model.ListMenu;
import com.daltaro.model.Model;
import com.daltaro.model.Scaffold;
import com.daltaro.model.Subscription;
import com.daltaro.model.festival.NetworkResources;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.net.Requests;
import com.daltaro.net.UrlParser;
import com.daltaro.theme.MenuTheme;
import com.daltaro.utils.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SideNavPresenter {
    com.daltaro.views.CommunityView view;

    private ListMenu menu;
    private Model.ModelListener modelListener;
    private EventBus streamLoader;

    HashtagsCallback hashtagsCallback;
    private CreatorsCallback creatorsCallback;
    /**
     * Stays false until a user-details response reports an active VIP. showVip reads it.
     */
    boolean vipActive;

    public SideNavPresenter(com.daltaro.views.CommunityView view) {
        this.view = view;
        // Runs first and throws if the scaffold is not a side navigation scaffold, so the
        // presenter can only exist for that layout.
        menu = findLeftNavigation();
        modelListener = new SideNavModelListener(this);
        streamLoader = EventBus.getInstance();
        hashtagsCallback = new HashtagsCallback(this);
        creatorsCallback = new CreatorsCallback(this);
    }

    private String getUserInfoUrl() {
        Model model = Model.getInstance();
        NetworkResources networkResources = model.getInitData().getNetworkResources();
        return networkResources.getUserInfoURL();
    }

    private String getUserId() {
        Model model = Model.getInstance();
        String userId = null;
        UserLogin userLogin = model.getUserLogin();
        if (userLogin != null) {
            userId = userLogin.getId();
        }
        return userId;
    }

    private ListMenu findLeftNavigation() {
        Model model = Model.getInstance();
        Scaffold scaffold = model.getInitData().getScaffold();
        if (scaffold instanceof Scaffold.SideNavScaffold) {
            Scaffold.SideNavScaffold sideNavScaffold = (Scaffold.SideNavScaffold) scaffold;
            return sideNavScaffold.getLeftNavigation();
        } else {
            throw new IllegalArgumentException("Wrong scaffold type.");
        }
    }

    public void load() {
        view.setVipEnabled(true);
        setHeaders();

        String url = menu.getCreators().getCreatorsUrl();
        // The creators URL comes from the menu, not from the network resources. The result arrives
        // in CreatorsCallback.
        Requests.getCreators(creatorsCallback, url);

        loadDefaultStream();

        Model model = Model.getInstance();
        // Registered after the initial requests. Later logins and sequence creations request
        // hashtags again through SideNavModelListener.
        model.addListener(modelListener, Model.Event.LOGIN, Model.Event.SEQUENCE_CREATE);

        Requests.discoverHashtags(hashtagsCallback);

        // Fetch the user's VIP status, used to decide whether the VIP pay gate should be shown
        String userInfoUrl = getUserInfoUrl();
        String userId = getUserId();
        UserCallback callback = new UserCallback(this);
        Requests.getUserDetails(callback, userInfoUrl, userId);
    }

    public void selectCommunityItem(Community.CommunityItem item, int position) {
        view.setSelectedCommunityItem(position);
        view.setSelectedHashtag(-1);

        String streamUrl = item.getStreamUrl();
        streamLoader.post(0, streamUrl);
    }

    public void selectHashtag(Hashtag hashtag, int position) {
        view.setSelectedCommunityItem(-1);
        view.setSelectedHashtag(position);

        String streamUrl = menu.getTrendingHashtags().getStreamUrl();
        // The hashtag's tag is applied to the trending stream URL through UrlParser, and the
        // declared macros are then parsed into the URL that gets posted.
        String url = new UrlParser(streamUrl).hashtag(hashtag.getTag()).parseDeclaredMacros();
        streamLoader.post(0, url);
    }

    public void showProfile(User user) {
        // Posts code 1 with no payload before leaving the screen. showVip does the same.
        streamLoader.post(1, null);
        Map<String, Serializable> parameters = new HashMap<>();
        parameters.put("User", user);
        parameters.put("source", "side_nav");

        view.navigateToActivity(ProfileActivity.class, parameters);
    }

    public void stop() {
        Model model = Model.getInstance();
        // Must follow load, which added this same listener instance.
        model.removeListener(modelListener);
    }

    public void showVip() {
        streamLoader.post(1, null);
        view.navigateToActivity(vipActivity(vipActive));
    }

    /** The VIP screen for a member (or with no production product), else the pay gate. */
    public static Class<?> vipActivity(boolean vipActive) {
        Model model = Model.getInstance();
        Subscription subscription = model.getInitData().getSubscription();
        String googleplayId = subscription.getGoogleplayProductId();

        Class<?> activity = VipActivity.class;

        // Example: a product id that is "test_google_sku", null or empty always gives VipActivity.
        // A real id gives VipPaygateActivity unless vipActive is true.
        boolean productionVipAllowed = !"test_google_sku".equals(googleplayId)
                && googleplayId != null && googleplayId.length() > 0;

        if (productionVipAllowed && !vipActive) {
            activity = VipPaygateActivity.class;
        }

        return activity;
    }

    public MenuTheme createDrawerAdapter() {
        return new MenuTheme(menu);
    }

    void setHeaders() {
        // Each of the three menu sections must be present, or this throws before the view is
        // touched.
        String creatorsTitle = menu.getCreators().getTitle();
        String navigationTitle = menu.getCommunity().getTitle();
        String trendingTitle = menu.getTrendingHashtags().getTitle();

        view.setHeaders(creatorsTitle, navigationTitle, trendingTitle);
    }

    /**
     * An empty community list leaves nothing selected and posts no stream. Otherwise the first
     * item is selected as an object, the hashtag selection is cleared and the item's stream URL is
     * posted with code 0.
     */
    void loadDefaultStream() {
        List<Community.CommunityItem> items = menu.getCommunity().getItems();
        view.setCommunityMenuItems(items);

        if (!items.isEmpty()) {
            Community.CommunityItem item = items.get(0);
            view.setSelectedCommunityItem(item);
            view.setSelectedHashtag(-1);
            String url = items.get(0).getStreamUrl();
            streamLoader.post(0, url);
        }
    }
}
