/*
 * Resolves UI appearance values (icons, colors, fonts, prompts, screens) from the scaffold in the
 * Model singleton's init data, and stores many of them in a shared cache keyed by int identifier.
 * Property getters build a "get"-prefixed method name, look it up by reflection on the runtime
 * class of a screen, background or selector, and invoke it. A failed invocation therefore yields
 * null, while a property with no such getter throws. Icon lookups find top-nav menu items by
 * identifier string, cast their destinations to the expected screen types, and turn image URLs
 * into bundled drawable ids through UIFactory. The static fields are read when the class loads, so
 * the Model's init data must already exist before any member here is first used.
 */
package com.daltaro.model;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.creator.xmen.R;
import com.daltaro.UIFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * Internal helper class that houses the component data into groups (icons, colors, etc) and
 * caches the resolved values.
 */
class ComponentFacadeHelper {

    /*
     * Component data identifiers
     */
    static final int DEFAULT_AVATAR_ICON_ID = 10;
    /**
     * These identifiers are the keys into COMPONENT_CACHE, and each value is distinct; a new
     * identifier must not reuse an existing number, or its cached entry would overwrite another
     * one.
     */
    static final int EDIT_PROFILE_BUTTON_ID = 11;
    static final int FOLLOW_COUNTS_BACKGROUND_COLOR = 30;
    static final int FOLLOW_HASHTAG_ICON_ID = 40;
    static final int FOLLOW_USER_ICON_ID = 50;
    static final int FOLLOW_USER_FLOATING_BUTTON_ICON_ID = 60;
    static final int FOLLOWING_BUTTON_ID = 61;
    static final int FOLLOWING_HASHTAG_ICON_COLOR = 70;
    static final int FOLLOWING_HASHTAG_ICON_ID = 80;
    static final int FOLLOWING_USER_ICON_COLOR = 90;
    static final int FOLLOWING_USER_ICON_ID = 100;
    static final int FOLLOWING_USER_FLOATING_BUTTON_ICON_ID = 110;
    static final int FOLLOWING_PAGE_UNSELECTED_SELECTOR_ICON_COLOR = 120;
    static final int INBOX_COMPOSE_MESSAGE_ICON_ID = 130;
    static final int INBOX_EMPTY_INBOX_ICON_ID = 140;
    static final int NAV_BAR_BACKGROUND_COLOR = 170;
    static final int NAV_BAR_CHANNELS_ICON_ID = 180;
    static final int NAV_BAR_CREATE_POST_ICON_ID = 200;
    static final int NAV_BAR_FIND_FRIENDS_ICON_ID = 210;
    static final int NAV_BAR_INBOX_ICON_ID = 220;
    static final int NAV_BAR_MENU_ICON_ID = 150;
    static final int NAV_BAR_PROFILE_ICON_ID = 230;
    static final int NAV_BAR_SETTINGS_ICON_ID = 240;
    static final int PLAY_VIDEO_ICON_ID = 250;
    static final int POLL_CREATE_ICON_ID = 270;
    static final int POLL_OR_ICON_ID = 280;
    static final int PROFILE_USER_ICON_ID = 290;
    static final int SEARCH_LARGE_ICON_ID = 291;
    static final int SEARCH_SMALL_ICON_ID = 292;
    static final int SELECTOR_BACKGROUND_COLOR = 300;
    static final int SELECTOR_INDICATOR_COLOR = 310;
    static final int SELECTOR_TEXT_COLOR = 320;
    static final int SELECTOR_TEXT_COLORS = 330;
    static final int STREAM_URL = 340;
    static final int USER_ICON_ID = 350;
    static final int TROPHY_SCREEN = 360;
    static final int FORUM_SCREEN = 370;
    static final int TUTORIAL_SCREEN = 380;

    /**
     * Property names used to look up stream data on a screen.
     */
    static final String STREAM_TYPE_IDENTIFIER = "streamType";
    /**
     * Both names are passed to getMethodForProp, so "streamUrl" resolves the getter getStreamUrl
     * and "streamType" resolves getStreamType; changing the string changes which getter is called.
     */
    static final String STREAM_URL_IDENTIFIER = "streamUrl";

    /*
     * Data used internally
     */
    static final Scaffold SCAFFOLD = Model.getInstance().getInitData().getScaffold();
    /**
     * These fields are set in declaration order when the class loads, so SELECTOR and the top-nav
     * items come from the scaffold present at that moment. A scaffold replaced later in the Model
     * is not picked up, except by getTutorialScreen, which reads the Model again.
     */
    static final MultiScreenSelector SELECTOR = SCAFFOLD.getSelector();
    static final List<Menu$MenuItem> sTopNavMenuItems = ComponentFactory.getTopNavMenuItems();
    /**
     * The icon and color getters below write here on every call, overwriting the entry for their
     * identifier instead of returning a value cached earlier.
     */
    static final ComponentCache COMPONENT_CACHE = new ComponentCache();

    static Integer getBackgroundColor(Background background) {
        // Looks up getColor on the runtime class of the background, so a Background subclass
        // without it throws UnsupportedOperationException. The Integer cast is outside
        // invokeMethod's try, so a getter returning another type throws ClassCastException here,
        // not null.
        return (Integer) invokeMethod(getMethodForProp(background.getClass(), "color"), background);
    }

    static Integer getBackgroundEndColor(Background background) {
        // "endColor" resolves to getEndColor; null and exception behaviour match
        // getBackgroundColor.
        return (Integer) invokeMethod(getMethodForProp(background.getClass(), "endColor"), background);
    }

    static Integer getBackgroundStartColor(Background background) {
        return (Integer) invokeMethod(getMethodForProp(background.getClass(), "startColor"), background);
    }

    static String getButtonPrompt(Screen screen) {
        // Screen getters resolve per concrete subclass, so only screens that expose
        // getButtonPrompt work; others throw UnsupportedOperationException from getMethodForProp.
        return (String) invokeMethod(getMethodForProp(screen.getClass(), "buttonPrompt"), screen);
    }

    static String getButtonSuccessMessage(Screen screen) {
        return (String) invokeMethod(getMethodForProp(screen.getClass(), "buttonSuccessMessage"), screen);
    }

    static Screen$ForumScreen getCenterScreen() {
        // The cast assumes a SideNavScaffold; any other scaffold type throws ClassCastException.
        return ((Scaffold.SideNavScaffold) SCAFFOLD).getCenterScreen();
    }

    static Integer getColorAccent(Screen screen) {
        // Example: "colorAccent" resolves to getColorAccent on the screen's class, and the result
        // is cast to Integer.
        return (Integer) invokeMethod(getMethodForProp(screen.getClass(), "colorAccent"), screen);
    }

    static Integer getColorAccentSecondary(Screen screen) {
        return (Integer) invokeMethod(getMethodForProp(screen.getClass(), "colorAccentSecondary"), screen);
    }

    static Integer getColorLink(Screen screen) {
        return (Integer) invokeMethod(getMethodForProp(screen.getClass(), "colorLink"), screen);
    }

    static Integer getColorText(Screen screen) {
        return (Integer) invokeMethod(getMethodForProp(screen.getClass(), "colorText"), screen);
    }

    static Integer getColorTextContent(Screen screen) {
        return (Integer) invokeMethod(getMethodForProp(screen.getClass(), "colorTextContent"), screen);
    }

    static Integer getColorTextPlaceholder(Screen screen) {
        return (Integer) invokeMethod(getMethodForProp(screen.getClass(), "colorTextPlaceholder"), screen);
    }

    static Integer getCreatorColor(Screen screen) {
        return (Integer) invokeMethod(getMethodForProp(screen.getClass(), "creatorColor"), screen);
    }

    static Font getCreatorFont(Screen screen) {
        return (Font) invokeMethod(getMethodForProp(screen.getClass(), "creatorFont"), screen);
    }

    static Integer getDefaultAvatarIconId() {
        Integer iconId;
        Screen$UserProfileScreen userProfileScreen = SCAFFOLD.getUserProfileView();

        // Fall back to the bundled drawable when no profile view is configured
        if (userProfileScreen != null) {
            // The default avatar icon is not null-checked, so a configured profile view must
            // supply one.
            String url = userProfileScreen.getDefaultAvatarIcon().getImageUrl();
            iconId = UIFactory.getBundledImageId(url);
        } else {
            iconId = R.drawable.d_default_avatar_icon;
        }
        // Cached whether the id came from the configured URL or from the bundled fallback
        // drawable.
        COMPONENT_CACHE.putComponent(DEFAULT_AVATAR_ICON_ID, iconId);
        return iconId;
    }

    static Integer getEditProfileButtonId() {
        Integer iconid = null;
        // Only a StaticProfileHeader carries this button. With any other header, the method
        // returns null and leaves the cache entry unchanged. The profile view is assumed non-null
        // here, unlike in getDefaultAvatarIconId.
        if (SCAFFOLD.getUserProfileView().getUserProfileHeader() instanceof StreamHeader.StaticProfileHeader) {
            String url = ((StreamHeader.StaticProfileHeader) SCAFFOLD.getUserProfileView().getUserProfileHeader())
                    .getEditProfileButton().getImageUrl();
            iconid = UIFactory.getBundledImageId(url);
            COMPONENT_CACHE.putComponent(EDIT_PROFILE_BUTTON_ID, iconid);
        }
        return iconid;
    }

    static Integer getFollowUserForFloatingButtonIconId() {
        Integer iconId = null;
        // This is the counterpart of the static-header getters: with a StaticProfileHeader it
        // returns null, and with a FloatingProfileHeader the static-header getters return null.
        if (SCAFFOLD.getUserProfileView().getUserProfileHeader() instanceof StreamHeader.FloatingProfileHeader) {
            // This only works for FloatingProfileHeader
            String url = ((StreamHeader.FloatingProfileHeader) SCAFFOLD.getUserProfileView().getUserProfileHeader())
                    .getUserFollowFloatingButton().getImageUrl();
            iconId = UIFactory.getBundledImageId(url);
            COMPONENT_CACHE.putComponent(FOLLOW_USER_FLOATING_BUTTON_ICON_ID, iconId);
        }
        return iconId;
    }

    static Integer getFollowingButtonId() {
        Integer iconId = null;
        // Same pattern as getEditProfileButtonId, reading the following-profile button; returns
        // null and skips caching for non-static headers.
        if (SCAFFOLD.getUserProfileView().getUserProfileHeader() instanceof StreamHeader.StaticProfileHeader) {
            String url = ((StreamHeader.StaticProfileHeader) SCAFFOLD.getUserProfileView().getUserProfileHeader())
                    .getFollowingProfileButton().getImageUrl();
            iconId = UIFactory.getBundledImageId(url);
            COMPONENT_CACHE.putComponent(FOLLOWING_BUTTON_ID, iconId);
        }
        return iconId;
    }

    static Integer getFollowingUserForFloatingButtonIconId() {
        Integer iconId = null;
        if (SCAFFOLD.getUserProfileView().getUserProfileHeader() instanceof StreamHeader.FloatingProfileHeader) {
            // This only works for FloatingProfileHeader
            String url = ((StreamHeader.FloatingProfileHeader) SCAFFOLD.getUserProfileView().getUserProfileHeader())
                    .getUserFollowingFloatingButton().getImageUrl();
            iconId = UIFactory.getBundledImageId(url);
            COMPONENT_CACHE.putComponent(FOLLOWING_USER_FLOATING_BUTTON_ICON_ID, iconId);
        }
        return iconId;
    }

    static Font getFontButton1(Screen screen) {
        return (Font) invokeMethod(getMethodForProp(screen.getClass(), "fontButton1"), screen);
    }

    static Font getFontHeading1(Screen screen) {
        return (Font) invokeMethod(getMethodForProp(screen.getClass(), "fontHeading1"), screen);
    }

    static Font getFontHeading2(Screen screen) {
        return (Font) invokeMethod(getMethodForProp(screen.getClass(), "fontHeading2"), screen);
    }

    static Font getFontLabel1(Screen screen) {
        return (Font) invokeMethod(getMethodForProp(screen.getClass(), "fontLabel1"), screen);
    }

    static Font getFontParagraph(Screen screen) {
        return (Font) invokeMethod(getMethodForProp(screen.getClass(), "fontParagraph"), screen);
    }

    static TemplateImageHelper getInboxComposeMessageIcon() {
        // Looks up the literal "Menu Inbox" identifier. If no such item exists, or its destination
        // holds no InboxScreen, the chained calls below throw NullPointerException. The resulting
        // helper is not cached.
        Menu$MenuItem menuItem = getMenuItemInternal("Menu Inbox",
                sTopNavMenuItems);
        // The inbox item's destination must be a BasicMultiScreen, or the cast throws
        // ClassCastException.
        Screen.BasicMultiScreen screen = (Screen.BasicMultiScreen) menuItem.getDestination();
        Screen$InboxScreen inboxScreen = getInboxScreenInternal(screen);
        TemplateImage templateImage = inboxScreen.getComposeMessageIcon();
        return new TemplateImageHelper(templateImage);
    }

    static Integer getInboxEmptyInboxIconId() {
        Menu$MenuItem menuItem = getMenuItemInternal("Menu Inbox",
                sTopNavMenuItems);
        Screen.BasicMultiScreen screen = (Screen.BasicMultiScreen) menuItem.getDestination();
        Screen$InboxScreen inboxScreen = getInboxScreenInternal(screen);
        String url = inboxScreen.getEmptyInboxIcon().getImageUrl();
        Integer iconId = UIFactory.getBundledImageId(url);
        COMPONENT_CACHE.putComponent(INBOX_EMPTY_INBOX_ICON_ID, iconId);
        return iconId;
    }

    @Nullable
    private static Screen$InboxScreen getInboxScreenInternal(Screen.BasicMultiScreen screen) {
        // Returns the first InboxScreen in sub-screen order, or null when there is none or the
        // list is empty.
        Screen$InboxScreen inboxScreen = null;
        List<Screen> screens = screen.getScreens();
        for (Screen subScreen : screens) {
            if (subScreen instanceof Screen$InboxScreen) {
                inboxScreen = (Screen$InboxScreen) subScreen;
                break;
            }
        }
        return inboxScreen;
    }

    @Nullable
    private static Menu$MenuItem getMenuItemInternal(String identifier, List<Menu$MenuItem> list) {
        // Linear scan in which the first item with an equal identifier wins; an item whose
        // identifier is null would throw NullPointerException on equals.
        Menu$MenuItem item = null;
        for (Menu$MenuItem currentItem : list) {
            if (currentItem.getIdentifier().equals(identifier)) {
                item = currentItem;
                break;
            }
        }

        return item;
    }

    // Setup a method prefix with get and concatenate "propName"
    private static Method getMethodForProp(Class<?> cls, String methodName) {
        // Example: "colorAccent" becomes "getcolorAccent", and the next line upper-cases index 3
        // to give "getColorAccent". The property name must be non-empty, or charAt(3) throws.
        StringBuilder builder = new StringBuilder("get").append(methodName);
        builder.setCharAt(3, Character.toUpperCase(builder.charAt(3)));
        // getMethods lists public methods, including inherited ones. Matching is by name only, so
        // the first overload found is used whatever its parameters; a getter that needs arguments
        // then fails inside invokeMethod and yields null.
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(builder.toString())) {
                return method;
            }
        }
        // A missing getter is reported by throwing rather than being swallowed, unlike failures
        // during invocation.
        throw new UnsupportedOperationException(
                cls.getName() + " does not contain property: " + methodName);
    }

    static Integer getNavBarBackgroundColor() {
        Background background = SCAFFOLD.getNavigationBarAppearance().getBackground();
        Integer iconId = getBackgroundColor(background);
        // The local named iconId holds a color integer read from the navigation bar background.
        COMPONENT_CACHE.putComponent(NAV_BAR_BACKGROUND_COLOR, iconId);
        return iconId;
    }

    @Nullable
    static TemplateImageHelper getNavBarChannelsIcon() {
        Menu$MenuItem item = getMenuItemInternal("Menu Channels", sTopNavMenuItems);
        // This is the only nav-icon getter that tolerates a missing item, returning null instead
        // of throwing.
        return item != null ? new TemplateImageHelper(item.getIcon()) : null;
    }

    static TemplateImageHelper getNavBarCommunityIcon() {
        Menu$MenuItem item = getMenuItemInternal("Menu Home", sTopNavMenuItems);
        // No null check: a top-nav list without "Menu Home" makes item.getIcon() throw
        // NullPointerException.
        return new TemplateImageHelper(item.getIcon());
    }

    static TemplateImageHelper getNavBarFindFriendsIcon() {
        Menu$MenuItem menuItem = getMenuItemInternal("Menu Profile",
                sTopNavMenuItems);
        // The profile item's destination must be a CurrentUserProfileScreen; the find-friends icon
        // is read from that screen, not from the menu item.
        Screen.CurrentUserProfileScreen screen = (Screen.CurrentUserProfileScreen) menuItem
                .getDestination();
        TemplateImage templateImage = screen.getFindFriendsIcon();
        return new TemplateImageHelper(templateImage);
    }

    static TemplateImageHelper getNavBarInboxIcon() {
        Menu$MenuItem item = getMenuItemInternal("Menu Inbox", sTopNavMenuItems);
        return new TemplateImageHelper(item.getIcon());
    }

    static TemplateImageHelper getNavBarProfileIcon() {
        Menu$MenuItem item = getMenuItemInternal("Menu Profile", sTopNavMenuItems);
        return new TemplateImageHelper(item.getIcon());
    }

    @Nullable
    static TemplateImageHelper getNavBarSettingsIcon() {
        Menu$MenuItem item = getMenuItemInternal("Menu Profile", sTopNavMenuItems);
        // Searches the profile item's accessory menu items for "Menu Settings" and returns null
        // when none matches.
        List<Menu$MenuItem> menuItems = item.getAccessoryScreenMenuItems();
        TemplateImageHelper imageHelper = null;
        for (Menu$MenuItem currentItem : menuItems) {
            if (currentItem.getIdentifier().equals("Menu Settings")) {
                imageHelper = new TemplateImageHelper(currentItem.getIcon());
                break;
            }
        }
        return imageHelper;
    }

    static Integer getNavBarTextColor(Scaffold.NavigationBarAppearance appearance) {
        // The text color is resolved reflectively on the appearance's runtime class, with the same
        // rules as the screen getters.
        return (Integer) invokeMethod(getMethodForProp(appearance.getClass(), "textColor"),
                appearance);
    }

    static Integer getPlayVideoIconId() {
        Integer iconId;
        ContentView contentView = SCAFFOLD.getContentView();

        // Without a content view, the bundled play-video drawable is used and cached instead.
        if (contentView != null) {
            String url = contentView.getPlayVideoIcon().getImageUrl();
            iconId = UIFactory.getBundledImageId(url);
        } else {
            iconId = R.drawable.d_play_video_icon;
        }
        COMPONENT_CACHE.putComponent(PLAY_VIDEO_ICON_ID, iconId);
        return iconId;
    }

    static Integer getPollCreateIconId() {
        // Looks up "Create Poll" among the create sheet's menu items; a missing item makes
        // menuItem.getIcon() throw NullPointerException.
        List<Menu$MenuItem> menuItems = SCAFFOLD.getCreateSheetScreen().getMenuItems();
        Menu$MenuItem menuItem = getMenuItemInternal("Create Poll", menuItems);
        String url = menuItem.getIcon().getImageUrl();
        Integer iconId = UIFactory.getBundledImageId(url);
        COMPONENT_CACHE.putComponent(POLL_CREATE_ICON_ID, iconId);
        return iconId;
    }

    static Integer getPollOrIconId() {
        // Assumes the content view is a StandardContentView; unlike getPlayVideoIconId, there is
        // no fallback when it is null or another type.
        String url = ((ContentView.StandardContentView) SCAFFOLD.getContentView()).getOrIcon()
                .getImageUrl();
        Integer iconId = UIFactory.getBundledImageId(url);
        COMPONENT_CACHE.putComponent(POLL_OR_ICON_ID, iconId);
        return iconId;
    }

    static String getPrompt(Screen screen) {
        return (String) invokeMethod(getMethodForProp(screen.getClass(), "prompt"), screen);
    }

    static Integer getPromptColor(Screen screen) {
        return (Integer) invokeMethod(getMethodForProp(screen.getClass(), "promptColor"), screen);
    }

    static Font getPromptFont(Screen screen) {
        return (Font) invokeMethod(getMethodForProp(screen.getClass(), "promptFont"), screen);
    }

    static List<String> getPrompts(Screen screen) {
        // The cast is unchecked, so the element type is not verified until a caller reads an
        // element.
        return (List<String>) invokeMethod(getMethodForProp(screen.getClass(), "prompts"), screen);
    }

    static String getScreenPrompt(Screen screen) {
        return (String) invokeMethod(getMethodForProp(screen.getClass(), "screenPrompt"), screen);
    }

    static String getScreenSuccessMessage(Screen screen) {
        return (String) invokeMethod(getMethodForProp(screen.getClass(), "screenSuccessMessage"),
                screen);
    }

    static TemplateImageHelper getSearchSmallIcon() {
        // Follows the same inbox path as getInboxComposeMessageIcon but reads the small search
        // icon; the result is not cached.
        Menu$MenuItem menuItem = getMenuItemInternal("Menu Inbox",
                sTopNavMenuItems);
        Screen.BasicMultiScreen screen = (Screen.BasicMultiScreen) menuItem.getDestination();
        Screen$InboxScreen inboxScreen = getInboxScreenInternal(screen);
        TemplateImage templateImage = inboxScreen.getSearchSmallIcon();
        return new TemplateImageHelper(templateImage);
    }

    @Nullable
    static Drawable getSelectorBackground() {
        Drawable background = null;
        // Basic and text-bar selectors share one background and the rounded selector gets its own;
        // any other selector type yields null. The result is not cached.
        if (SELECTOR instanceof MultiScreenSelector.BasicMultiScreenSelector || SELECTOR
                instanceof MultiScreenSelector.TextBarScreenSelector) {
            background = UIFactory.newSelectorBackground();
        } else if (SELECTOR instanceof MultiScreenSelector.RoundedMultiScreenSelector) {
            background = UIFactory.newRoundedSelectorBackground();
        }
        return background;
    }

    static Integer getSelectorBackgroundColor() {
        Background background = SELECTOR.getBackground();
        Integer iconId = getBackgroundColor(background);
        COMPONENT_CACHE.putComponent(SELECTOR_BACKGROUND_COLOR, iconId);
        return iconId;
    }

    static Integer getSelectorIndicatorColor() {
        Integer iconId = (Integer) invokeMethod(
                getMethodForProp(SELECTOR.getClass(), "colorAccentSecondary"), SELECTOR);
        COMPONENT_CACHE.putComponent(SELECTOR_INDICATOR_COLOR, iconId);
        return iconId;
    }

    static Integer getSelectorTextColor() {
        Integer iconId = (Integer) invokeMethod(
                getMethodForProp(SELECTOR.getClass(), "colorText"), SELECTOR);
        COMPONENT_CACHE.putComponent(SELECTOR_TEXT_COLOR, iconId);
        return iconId;
    }

    @Nullable
    static ColorStateList getSelectorTextColors() {
        ColorStateList colorStateList = null;
        if (SELECTOR instanceof MultiScreenSelector.BasicMultiScreenSelector
                || SELECTOR instanceof MultiScreenSelector.TextBarScreenSelector) {
            colorStateList = UIFactory.newSelectorTextColors();
        } else if (SELECTOR instanceof MultiScreenSelector.RoundedMultiScreenSelector) {
            colorStateList = UIFactory.newRoundedSelectorTextColors();
        }
        // Cached even when null, which happens for a selector type outside the three handled
        // above.
        COMPONENT_CACHE.putComponent(SELECTOR_TEXT_COLORS, colorStateList);
        return colorStateList;
    }

    /**
     * ComponentDatum has SOURCE retention, so this annotation has no effect at runtime.
     */
    @ComponentDatum
    static String getStreamTypeFor(Screen screen) {
        return (String) invokeMethod(getMethodForProp(screen.getClass(), STREAM_TYPE_IDENTIFIER), screen);
    }

    @ComponentDatum
    static String getStreamUrlFor(Screen screen) {
        return (String) invokeMethod(getMethodForProp(screen.getClass(), STREAM_URL_IDENTIFIER), screen);
    }

    @Nullable
    static Screen$TrophyScreen getTrophyScreen(){

        Screen.CurrentUserProfileScreen screen = null;
        // Iterates getTopNavMenu().getMenuItems() rather than sTopNavMenuItems. There is no break,
        // so if several items are "Menu Profile", the last one wins, and its destination must be a
        // CurrentUserProfileScreen.
        for (Menu$MenuItem item : ComponentFactory.getTopNavMenu().getMenuItems()) {
            if (item.getIdentifier().equals("Menu Profile")) {
                screen = (Screen.CurrentUserProfileScreen) item.getDestination();
            }
        }

        Screen$TrophyScreen trophyScreen = null;
        // Caches only when a profile screen was found; a null trophy case from that screen is
        // cached as null.
        if (screen != null) {
            trophyScreen = screen.getTrophyCaseScreen();
            COMPONENT_CACHE.putComponent(TROPHY_SCREEN, trophyScreen);
        }
        return trophyScreen;
    }

    @Nullable
    static Screen$TutorialScreen getTutorialScreen(){
        // Reads the scaffold from the Model again instead of using SCAFFOLD, and it must be a
        // SideNavScaffold. A null tutorial is still cached.
        Scaffold.SideNavScaffold scaffold = (Scaffold.SideNavScaffold) Model.getInstance()
                .getInitData().getScaffold();
        Screen$TutorialScreen screen = scaffold.getTutorial();
        COMPONENT_CACHE.putComponent(TUTORIAL_SCREEN, screen);
        return screen;
    }

    static Integer getUserIconId() {
        // Assumes both a profile view and its user icon are configured; either missing throws
        // NullPointerException.
        String url = SCAFFOLD.getUserProfileView().getUserIcon().getImageUrl();
        Integer iconId = UIFactory.getBundledImageId(url);
        COMPONENT_CACHE.putComponent(USER_ICON_ID, iconId);
        return iconId;
    }

    private static Object invokeMethod(Method method, Object object) {
        Object result = null;
        try {
            // Any exception from invoke, including access errors, argument mismatches or one
            // thrown inside the getter, is swallowed. A null result can therefore mean either an
            // unset property or a failed call.
            if (method != null) {
                result = method.invoke(object);
            }
        } catch (Exception checked) {
            // Squash the exceptions please
        }

        return result;
    }

    /**
     * Simple wrapper around HashMap that only stores component data keyed by its identifier.
     */
    static class ComponentCache extends HashMap<Integer, Object> {

        ComponentCache() {
            super();
        }

        // This map must check for ComponentDatum typedefs
        @Override
        public Object get(Object key) {
            // Plain get throws, so reads must go through getComponent; other HashMap methods are
            // not overridden here.
            throw new UnsupportedOperationException("This map must check for ComponentDatum typedefs");
        }

        <T> T getComponent(@ComponentDatum int identifier) {
            // The unchecked cast means a type mismatch shows up as ClassCastException where the
            // caller assigns the result. A missing key returns null.
            return (T) super.get(identifier);
        }

        /**
         * Overridden to throw so writes go through putComponent, which reaches the map through
         * super.put.
         */
        @Override
        public Object put(Integer key, Object value) {
            // This map must check for ComponentDatum typedefs
            throw new UnsupportedOperationException("This map must check for ComponentDatum typedefs");
        }

        // Only let callers that adhere to the typedef perform puts
        void putComponent(@ComponentDatum int identifier, Object object) {
            // Stores any value, including null, replacing an earlier entry for the same
            // identifier.
            super.put(identifier, object);
        }
    }

    /**
     * Simple annotation to mark any int as a component datum.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ComponentDatum {
    }
}
