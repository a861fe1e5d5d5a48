/*
 * Builds, once per process in the static initializer, the app's top-navigation state from the
 * scaffold held in Model's init data. It caches the top menu, the profile header style and the
 * first marquee cell found among the menu's destination screens, registers every reached screen
 * with Model by id, and fills a lowercase-name map to string resources. The public static methods
 * read only this cached state to pick view classes, menu items and translated names. Model's init
 * data must therefore be loaded before anything first touches this class, because the static
 * initializer reads it without a null check.
 */
package com.daltaro.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.creator.xmen.R;
import com.daltaro.Destination;
import com.daltaro.fragments.ProfileFragment;
import com.daltaro.model.MarqueeCell$BlurredMarqueeCell;
import com.daltaro.model.MarqueeCell$InsetMarqueeCell;
import com.daltaro.model.Menu$MenuItem;
import com.daltaro.model.Menu$TopMenu;
import com.daltaro.model.Scaffold.TopMenuScaffold;
import com.daltaro.model.Screen.BasicMultiScreen;
import com.daltaro.model.StreamScreen;
import com.daltaro.view.CarouselContainer;
import com.daltaro.view.MarqueeOneView;
import com.daltaro.view.MarqueeThreeView;
import com.daltaro.view.MarqueeTwoView;
import com.daltaro.view.ProfileHeaderLayout;
import com.daltaro.view.ProfileHeaderView;
import com.sileria.android.Resource;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Component factory for creating {@link android.view.View}s based on the type of {@link Component} it receives.
 */
public class ComponentFactory {
    /**
     * These `= null` initializers come before the static block in the source, so they run first
     * and the block's assignments survive; placing them after the block would reset the cached
     * values to null.
     */
    private static Menu$TopMenu sTopNavMenu = null;
    private static StreamHeader sProfileStreamHeader = null;
    private static Map<String, Integer> sTranslatedHeaders = null;
    private static MarqueeCell sMarquee = null;

    static {
        // The top-nav setup runs before the header map is filled, and both finish before any
        // static method can run. Callers never see an unset map.
        initializeTopNavComponents();
        initializeTranslatedHeadersMap();
    }

    /**
     * Maps a menu item's identifier string to a Destination by exact, case-sensitive match, e.g.
     * "Menu Inbox" gives INBOX. Any other identifier throws UnsupportedOperationException, and a
     * null identifier makes the String switch throw NullPointerException.
     */
    @Deprecated
    public static Destination getActionFor(Menu$MenuItem menuItem) {
        final Destination action;
        switch (menuItem.getIdentifier()) {
            case "Menu Home":
                action = Destination.HOME;
                break;
            case "Menu Inbox":
                action = Destination.INBOX;
                break;
            case "Menu Channels":
                action = Destination.CHANNELS;
                break;
            case "Menu Profile":
                action = Destination.PROFILE;
                break;
            case "Menu Settings":
                action = Destination.SETTINGS;
                break;
            case "Menu Channel":
                action = Destination.CHANNEL;
                break;
            default:
                throw new UnsupportedOperationException();
        }

        return action;
    }

    /**
     * The cached profile header type decides the view class. When the scaffold was not a top-menu
     * scaffold the cache is null, instanceof is false, and ProfileHeaderView is used.
     */
    public static View getProfileView(Activity activity,
            com.daltaro.model.festival.User user,
            UserFollowCounts followCounts,
            ProfileFragment profileFragment,
            boolean isSelf) {
        final View view;
        if (sProfileStreamHeader instanceof StreamHeader.FloatingProfileHeader) {
            final ProfileHeaderLayout profileLayout =
                    new ProfileHeaderLayout(activity, user, followCounts, profileFragment, isSelf);
            // Each branch calls buildLayout before returning, so callers receive a view whose
            // layout is already built.
            profileLayout.buildLayout();
            view = profileLayout;
        } else {
            final ProfileHeaderView modernProfileLayout =
                    new ProfileHeaderView(activity, user, followCounts, profileFragment, isSelf);
            modernProfileLayout.buildLayout();
            view = modernProfileLayout;
        }

        return view;
    }

    /**
     * Every member is static, so the class is never instantiated.
     */
    private ComponentFactory() {
    }

    public static Menu$TopMenu getTopNavMenu() {
        return sTopNavMenu;
    }

    /**
     * Never returns null. It yields an immutable empty list when there is no top menu or the menu
     * has no items, so callers can iterate without checks.
     */
    public static List<Menu$MenuItem> getTopNavMenuItems() {
        return (sTopNavMenu == null || sTopNavMenu.getMenuItems() == null)
                ? Collections.<Menu$MenuItem>emptyList()
                : sTopNavMenu.getMenuItems();
    }

    /**
     * Return a translated display name for application pages
     *
     * @param displayName - The String identifier for the page. This is a lookup key for localization.
     *
     * @return A translated String name for the page.
     */
    public static String getTranslatedDisplayName(String displayName) {
        // Lowercasing with Locale.US keeps keys such as "INBOX" mapping to "inbox" under any
        // device locale, Turkish included. A null displayName throws NullPointerException here.
        final String key = displayName.toLowerCase(Locale.US);

        // Unknown names fall through unchanged. "Home" becomes key "home" and resolves to
        // R.string.home's text, while "Trending" has no entry and returns "Trending" as given.
        String translatedDisplayName = displayName;

        final Integer translatedNameResourceId = sTranslatedHeaders.get(key);

        if (translatedNameResourceId != null) {
            translatedDisplayName = Resource.getString(translatedNameResourceId);
        }

        return translatedDisplayName;
    }

    /**
     * Initializes the active Marquee. Only set if null.
     *
     * @param screen The {@link Screen} to initialize from, may contain {@link MarqueeCell} or not.
     */
    private static void initializationFromScreen(Screen screen) {
        // Only StreamScreen instances can supply a marquee cell. The first non-null cell, in the
        // order screens are visited, wins, and later ones are ignored.
        if (screen instanceof StreamScreen) {
            final StreamScreen streamScreen = (StreamScreen)screen;

            if (sMarquee == null) {
                sMarquee = streamScreen.getMarqueeCell();
            }
        }
    }

    /**
     * Reads the scaffold and, only for a top-menu scaffold, caches its profile header and menu and
     * then walks each menu item's destination. For any other scaffold type every cached field
     * stays null. newMarquee then falls back to MarqueeOneView, getProfileView to
     * ProfileHeaderView, and getTopNavMenuItems to an empty list.
     */
    private static void initializeTopNavComponents() {
        final Scaffold scaffold = Model.getInstance().getInitData().getScaffold();

        if (scaffold instanceof Scaffold.TopMenuScaffold) {
            final TopMenuScaffold topMenuScaffold = (Scaffold.TopMenuScaffold)scaffold;
            sProfileStreamHeader = topMenuScaffold.getUserProfileView().getUserProfileHeader();
            // The cast throws ClassCastException if the scaffold's menu is of any other type.
            sTopNavMenu = (Menu$TopMenu)topMenuScaffold.getMenu();

            final List<Menu$MenuItem> topNavMenuItems = sTopNavMenu.getMenuItems();

            for (int i = 0; i < topNavMenuItems.size(); i++) {
                final Menu$MenuItem menuItem = topNavMenuItems.get(i);
                Screen setupScreen = menuItem.getDestination();

                // For a multi-screen destination, each nested screen is checked for a marquee and
                // registered by its own id first, then the container is registered under its id.
                // For a destination with nested screens A and B, addScreen receives A, then B,
                // then the container.
                if (setupScreen instanceof BasicMultiScreen) {
                    final BasicMultiScreen multiScreen = (BasicMultiScreen)setupScreen;
                    final List<Screen> nestedScreens = multiScreen.getScreens();

                    for (int s = 0; s < nestedScreens.size(); s++) {
                        final Screen screen = nestedScreens.get(s);
                        initializationFromScreen(screen);

                        Model.getInstance().addScreen(screen.getId(), screen);
                    }

                    Model.getInstance().addScreen(multiScreen.getId(), multiScreen);
                } else {
                    initializationFromScreen(setupScreen);

                    Model.getInstance().addScreen(setupScreen.getId(), setupScreen);
                }
            }
        }
    }

    /**
     * Keys must be lowercase because getTranslatedDisplayName lowercases before lookup. A
     * mixed-case key here would never match.
     */
    private static void initializeTranslatedHeadersMap() {
        final Map<String, Integer> modifiableMap = new HashMap<>();
        modifiableMap.put("channel", R.string.channel);
        modifiableMap.put("channels", R.string.channels);
        modifiableMap.put("discover", R.string.discover);
        modifiableMap.put("featured", R.string.featured);
        modifiableMap.put("following", R.string.following);
        modifiableMap.put("home", R.string.home);
        modifiableMap.put("explore", R.string.explore);
        modifiableMap.put("inbox", R.string.inbox);
        modifiableMap.put("me", R.string.me);
        modifiableMap.put("notifications", R.string.notifications);
        modifiableMap.put("owner", R.string.owner);
        modifiableMap.put("profile", R.string.profile);
        modifiableMap.put("recent", R.string.recent);
        modifiableMap.put("settings", R.string.settings);
        // The map is wrapped as unmodifiable, so the lookup table cannot change after class
        // initialization.
        sTranslatedHeaders = Collections.unmodifiableMap(modifiableMap);
    }

    /**
     * Return the appropriate {@link com.daltaro.view.CarouselContainer} for the active {@link MarqueeCell}.
     * Defaults to {@link com.daltaro.view.MarqueeOneView} if unknown.
     *
     * @param context The {@link Context} to create the {@link View} in.
     * @return A {@link CarouselContainer} implementation for the active {@link MarqueeCell} instance.
     */
    public static CarouselContainer newMarquee(Context context) {
        final CarouselContainer carousel;

        // Selection goes by the concrete marquee cell class: blurred gives MarqueeTwoView, inset
        // gives MarqueeThreeView, and any other cell, including none cached, gives MarqueeOneView.
        if (sMarquee instanceof MarqueeCell$BlurredMarqueeCell) {
            carousel = new MarqueeTwoView(context);
        } else if (sMarquee instanceof MarqueeCell$InsetMarqueeCell) {
            carousel = new MarqueeThreeView(context);
        } else {
            carousel = new MarqueeOneView(context);
        }

        return carousel;
    }
}
