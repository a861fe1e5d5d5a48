/*
 * Gives the app static access to UI screens, colors, fonts and icons. Many getters first look up a
 * key in the shared COMPONENT_CACHE and return that value when it is non-null; otherwise they
 * return what ComponentFacadeHelper computes. Other getters pass straight to the helper or read
 * the navigation bar appearance of the shared SCAFFOLD. Several methods cast SCAFFOLD to
 * Scaffold.SideNavScaffold to reach the profile screen, close-up view and right navigation. The
 * icon setters get a TemplateImageHelper from the helper and apply the given icon id to a MenuItem
 * or ImageView.
 */
package com.daltaro.model;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.widget.ImageView;

import com.daltaro.model.festival.CloseUpViewComponent;
import com.daltaro.model.festival.Media;
import com.daltaro.model.festival.NetworkResources;
import com.daltaro.model.festival.Preview;
import com.daltaro.model.festival.UserUrl;

import java.util.List;

import static com.daltaro.model.ComponentFacadeHelper.COMPONENT_CACHE;
import static com.daltaro.model.ComponentFacadeHelper.DEFAULT_AVATAR_ICON_ID;
import static com.daltaro.model.ComponentFacadeHelper.EDIT_PROFILE_BUTTON_ID;
import static com.daltaro.model.ComponentFacadeHelper.FOLLOWING_BUTTON_ID;
import static com.daltaro.model.ComponentFacadeHelper.FOLLOWING_USER_FLOATING_BUTTON_ICON_ID;
import static com.daltaro.model.ComponentFacadeHelper.FOLLOW_USER_FLOATING_BUTTON_ICON_ID;
import static com.daltaro.model.ComponentFacadeHelper.FORUM_SCREEN;
import static com.daltaro.model.ComponentFacadeHelper.INBOX_EMPTY_INBOX_ICON_ID;
import static com.daltaro.model.ComponentFacadeHelper.NAV_BAR_BACKGROUND_COLOR;
import static com.daltaro.model.ComponentFacadeHelper.PLAY_VIDEO_ICON_ID;
import static com.daltaro.model.ComponentFacadeHelper.POLL_CREATE_ICON_ID;
import static com.daltaro.model.ComponentFacadeHelper.POLL_OR_ICON_ID;
import static com.daltaro.model.ComponentFacadeHelper.SCAFFOLD;
import static com.daltaro.model.ComponentFacadeHelper.SELECTOR_BACKGROUND_COLOR;
import static com.daltaro.model.ComponentFacadeHelper.SELECTOR_INDICATOR_COLOR;
import static com.daltaro.model.ComponentFacadeHelper.SELECTOR_TEXT_COLOR;
import static com.daltaro.model.ComponentFacadeHelper.SELECTOR_TEXT_COLORS;
import static com.daltaro.model.ComponentFacadeHelper.TROPHY_SCREEN;
import static com.daltaro.model.ComponentFacadeHelper.TUTORIAL_SCREEN;
import static com.daltaro.model.ComponentFacadeHelper.USER_ICON_ID;

/**
 * Holds no state of its own; every method is static and reads COMPONENT_CACHE, SCAFFOLD or the
 * helper. In the cache-first getters, a null from the cache counts as a miss, and the helper's
 * result is returned as is.
 */
public class ComponentFacade {

  /**
   * A cached FORUM_SCREEN entry is cast to Screen$ForumScreen, so a cached screen of another
   * Screen subtype makes this throw ClassCastException rather than fall back to the helper.
   */
  public static Screen$ForumScreen getCenterScreen() {
    Screen component = COMPONENT_CACHE.getComponent(FORUM_SCREEN);
    if (component != null) {
      return (Screen$ForumScreen) component;
    }

    return ComponentFacadeHelper.getCenterScreen();
  }

  public static int getColorAccent(Screen pScreen) {
    return ComponentFacadeHelper.getColorAccent(pScreen);
  }

  public static int getColorAccentSecondary(Screen pScreen) {
    return ComponentFacadeHelper.getColorAccentSecondary(pScreen);
  }

  public static int getColorLink(Screen pScreen) {
    return ComponentFacadeHelper.getColorLink(pScreen);
  }

  public static int getColorText(Screen pScreen) {
    return ComponentFacadeHelper.getColorText(pScreen);
  }

  public static int getColorTextContent(Screen pScreen) {
    return ComponentFacadeHelper.getColorTextContent(pScreen);
  }

  public static int getColorTextPlaceholder(Screen pScreen) {
    return ComponentFacadeHelper.getColorTextPlaceholder(pScreen);
  }

  public static int getCreatorColor(Screen pScreen) {
    return ComponentFacadeHelper.getCreatorColor(pScreen);
  }

  public static Font getCreatorFont(Screen pScreen) {
    return ComponentFacadeHelper.getCreatorFont(pScreen);
  }

  /**
   * Returns the boxed Integer from the cache or the helper without unboxing, so the caller decides
   * how to treat it.
   */
  public static Integer getDefaultAvatarIconId() {
    Integer avatarIconId = COMPONENT_CACHE.getComponent(DEFAULT_AVATAR_ICON_ID);
    if (avatarIconId != null) {
      return avatarIconId;
    }

    return ComponentFacadeHelper.getDefaultAvatarIconId();
  }

  public static Integer getEditProfileButtonId() {
    Integer editProfileButtonId = COMPONENT_CACHE.getComponent(EDIT_PROFILE_BUTTON_ID);
    if (editProfileButtonId != null) {
      return editProfileButtonId;
    }

    return ComponentFacadeHelper.getEditProfileButtonId();
  }

  public static Integer getEmptyInboxIconId() {
    Integer emptyInboxIconId = COMPONENT_CACHE.getComponent(INBOX_EMPTY_INBOX_ICON_ID);
    if (emptyInboxIconId != null) {
      return emptyInboxIconId;
    }

    return ComponentFacadeHelper.getInboxEmptyInboxIconId();
  }

  public static Integer getFollowUserForFloatingButtonIconId() {
    Integer iconId = COMPONENT_CACHE.getComponent(FOLLOW_USER_FLOATING_BUTTON_ICON_ID);
    if (iconId != null) {
      return iconId;
    }

    return ComponentFacadeHelper.getFollowUserForFloatingButtonIconId();
  }

  public static Integer getFollowingButtonId() {
    Integer followingButtonId = COMPONENT_CACHE.getComponent(FOLLOWING_BUTTON_ID);
    if (followingButtonId != null) {
      return followingButtonId;
    }

    return ComponentFacadeHelper.getFollowingButtonId();
  }

  public static Integer getFollowingUserForFloatingButtonIconId() {
    Integer iconId = COMPONENT_CACHE.getComponent(FOLLOWING_USER_FLOATING_BUTTON_ICON_ID);
    if (iconId != null) {
      return iconId;
    }

    return ComponentFacadeHelper.getFollowingUserForFloatingButtonIconId();
  }

  public static Font getFontButton1(Screen pScreen) {
    return ComponentFacadeHelper.getFontButton1(pScreen);
  }

  public static Font getFontHeading1(Screen pScreen) {
    return ComponentFacadeHelper.getFontHeading1(pScreen);
  }

  public static Font getFontHeading2(Screen pScreen) {
    return ComponentFacadeHelper.getFontHeading2(pScreen);
  }

  public static Font getFontLabel1(Screen pScreen) {
    return ComponentFacadeHelper.getFontLabel1(pScreen);
  }

  public static Font getFontParagraph(Screen pScreen) {
    return ComponentFacadeHelper.getFontParagraph(pScreen);
  }

  /**
   * Reads SCAFFOLD's navigation bar appearance directly on every call, with no cache lookup.
   */
  public static String getNavBarCreatorLogoStyle() {
    return SCAFFOLD.getNavigationBarAppearance().getCreatorLogoStyle();
  }

  /**
   * Returns the appearance's text color, so the icon tint is always the same value as
   * getNavBarTextColor().
   */
  public static int getNavBarIconTintColor() {
    return SCAFFOLD.getNavigationBarAppearance().getTextColor();
  }

  public static int getNavBarTextColor() {
    return SCAFFOLD.getNavigationBarAppearance().getTextColor();
  }

  /**
   * Unlike the no-argument overload, this uses the given appearance and lets the helper derive the
   * color instead of reading getTextColor() directly.
   */
  public static int getNavBarTextColor(Scaffold.NavigationBarAppearance pAppearance) {
    return ComponentFacadeHelper.getNavBarTextColor(pAppearance);
  }

  /**
   * The cached Integer is unboxed to int on return.
   */
  public static int getNavBarBackgroundColor() {
    Integer backgroundColor = COMPONENT_CACHE.getComponent(NAV_BAR_BACKGROUND_COLOR);
    if (backgroundColor != null) {
      return backgroundColor;
    }

    return ComponentFacadeHelper.getNavBarBackgroundColor();
  }

  /**
   * Goes through getCenterScreen(), so a cached forum screen is preferred over the helper's. It
   * depends on that call returning a screen before it reads the network resources.
   */
  public static NetworkResources getNetworkResources() {
    Screen$ForumScreen screen = ComponentFacade.getCenterScreen();
    return screen.getNetworkResources();
  }

  public static Integer getPlayVideoIconId() {
    Integer playVideoIconId = COMPONENT_CACHE.getComponent(PLAY_VIDEO_ICON_ID);
    if (playVideoIconId != null) {
      return playVideoIconId;
    }

    return ComponentFacadeHelper.getPlayVideoIconId();
  }

  public static Integer getPollCreateIconId() {
    Integer iconId = COMPONENT_CACHE.getComponent(POLL_CREATE_ICON_ID);
    if (iconId != null) {
      return iconId;
    }

    return ComponentFacadeHelper.getPollCreateIconId();
  }

  public static Integer getPollOrIconId() {
    Integer iconId = COMPONENT_CACHE.getComponent(POLL_OR_ICON_ID);
    if (iconId != null) {
      return iconId;
    }

    return ComponentFacadeHelper.getPollOrIconId();
  }

  /**
   * Chooses the image source from the preview's type string. For example, type "media" returns the
   * first asset's image URL, type "url" returns the UserUrl's data, and any other type returns the
   * empty string. A null type makes the String switch throw NullPointerException, and a "media"
   * preview with no assets fails on get(0).
   */
  public static String getPreviewMediaAsset(Preview pPreview) {
    final String type = pPreview.getType();
    final Media media = pPreview.getMedia();
    final UserUrl url = pPreview.getUrl();

    // Stays empty when the type matches neither case, so callers get "" rather than null for
    // unknown types.
    String imageUrl = "";
    switch (type) {
      case "media":
        imageUrl = media.getAssets().get(0).getImageUrl();
        break;
      case "url":
        imageUrl = url.getData();
        break;
    }

    return imageUrl;
  }

  /**
   * Returns null instead of throwing when SCAFFOLD is not a SideNavScaffold or its profile screen
   * is not a Screen$ForumProfileScreen. Callers must check for null.
   */
  public static Screen$ForumProfileScreen getProfileScreen() {
    Screen$ForumProfileScreen screen = null;
    try {
      screen = (Screen$ForumProfileScreen) ((Scaffold.SideNavScaffold) SCAFFOLD).getUserProfileScreen();
    } catch (ClassCastException ignore) {
      //The scaffold or its profile screen is not of the expected type
    }

    return screen;
  }

  public static String getPrompt(Screen pScreen) {
    return ComponentFacadeHelper.getPrompt(pScreen);
  }

  public static int getPromptColor(Screen pScreen) {
    return ComponentFacadeHelper.getPromptColor(pScreen);
  }

  public static Font getPromptFont(Screen pScreen) {
    return ComponentFacadeHelper.getPromptFont(pScreen);
  }

  public static List<String> getPrompts(Screen pScreen) {
    return ComponentFacadeHelper.getPrompts(pScreen);
  }

  /**
   * Returns "" when getProfileScreen() yields null, and the profile screen's stream URL otherwise.
   */
  public static String getRelatedContentForUserUrl() {
    final Screen$ForumProfileScreen profileScreen = ComponentFacade.getProfileScreen();

    String url = "";
    if (profileScreen != null) {
      url = profileScreen.getStreamUrl();
    }
    return url;
  }

  /**
   * This cast is not guarded, so a ClassCastException reaches the caller when SCAFFOLD is not a
   * SideNavScaffold.
   */
  public static String getRelatedContentUrl() {
    return ((Scaffold.SideNavScaffold) SCAFFOLD).getCloseUpViewComponent().getStreamUrl();
  }

  /**
   * The scaffold's right-navigation entry is used only for its reference id. The screen that is
   * returned is looked up again through the Model singleton by that id.
   */
  public static Screen getRightNavigation() {
    Screen rightNavigation = ((Scaffold.SideNavScaffold) SCAFFOLD).getRightNavigation();
    return Model.getInstance().getScreen(rightNavigation.getReferenceId());
  }

  /**
   * Same unguarded SideNavScaffold cast as getRelatedContentUrl().
   */
  public static CloseUpViewComponent getCloseUpView() {
    return ((Scaffold.SideNavScaffold) SCAFFOLD).getCloseUpViewComponent();
  }

  /**
   * The cache key is SELECTOR_INDICATOR_COLOR, and the fallback is the helper's selector indicator
   * color.
   */
  public static int getSelectedSegmentIndicatorColor() {
    Integer selectorIndicatorColor = COMPONENT_CACHE.getComponent(SELECTOR_INDICATOR_COLOR);
    if (selectorIndicatorColor != null) {
      return selectorIndicatorColor;
    }
    return ComponentFacadeHelper.getSelectorIndicatorColor();
  }

  /**
   * Delegates to the helper on every call, with no cache lookup.
   */
  public static Drawable getSelectorBackground() {
    return ComponentFacadeHelper.getSelectorBackground();
  }

  public static int getSelectorBackgroundColor() {
    Integer selectorBackgroundColor = COMPONENT_CACHE.getComponent(SELECTOR_BACKGROUND_COLOR);
    if (selectorBackgroundColor != null) {
      return selectorBackgroundColor;
    }

    return ComponentFacadeHelper.getSelectorBackgroundColor();
  }

  public static int getSelectorTextColor() {
    Integer selectedTextColor = COMPONENT_CACHE.getComponent(SELECTOR_TEXT_COLOR);
    if (selectedTextColor != null) {
      return selectedTextColor;
    }

    return ComponentFacadeHelper.getSelectorTextColor();
  }

  public static ColorStateList getSelectorTextColors() {
    // The cached value is cast to ColorStateList, so a cached value of another type throws
    // ClassCastException here.
    ColorStateList colorStateList = (ColorStateList) COMPONENT_CACHE.getComponent(SELECTOR_TEXT_COLORS);
    if (colorStateList != null) {
      return colorStateList;
    }

    return ComponentFacadeHelper.getSelectorTextColors();
  }

  public static String getScreenPrompt(Screen pScreen) {
    return ComponentFacadeHelper.getScreenPrompt(pScreen);
  }

  public static String getScreenSuccessMessage(Screen pScreen) {
    return ComponentFacadeHelper.getScreenSuccessMessage(pScreen);
  }

  /**
   * Uses the same cache key and the same helper fallback as getSelectorBackgroundColor(), so the
   * rounded selector's selected text color always equals the selector background color.
   */
  public static int getRoundedSelectorSelectedTextColor() {
    Integer roundedSelectorColor = COMPONENT_CACHE.getComponent(SELECTOR_BACKGROUND_COLOR);
    if (roundedSelectorColor != null) {
      return roundedSelectorColor;
    }
    return ComponentFacadeHelper.getSelectorBackgroundColor();
  }

  /**
   * Resolves to the navigation bar text color through getNavBarIconTintColor(), with no cache
   * lookup.
   */
  public static int getUnselectedSegmentIndicatorColor() {
    return getNavBarIconTintColor();
  }

  /**
   * Same key and fallback as getSelectorTextColor(), so the two always return the same value.
   */
  public static int getRoundedSelectorUnselectedTextColor() {
    Integer roundedSelectorColor = COMPONENT_CACHE.getComponent(SELECTOR_TEXT_COLOR);
    if (roundedSelectorColor != null) {
      return roundedSelectorColor;
    }

    return ComponentFacadeHelper.getSelectorTextColor();
  }

  public static String getStreamTypeFor(Screen pScreen) {
    return ComponentFacadeHelper.getStreamTypeFor(pScreen);
  }

  public static String getStreamUrlFor(Screen pScreen) {
    return ComponentFacadeHelper.getStreamUrlFor(pScreen);
  }

  /**
   * A cached TROPHY_SCREEN entry is cast to Screen$TrophyScreen. A wrong subtype throws instead of
   * falling back to the helper.
   */
  public static Screen$TrophyScreen getTrophyScreen() {
    Screen component = COMPONENT_CACHE.getComponent(TROPHY_SCREEN);
    if (component != null) {
      return (Screen$TrophyScreen) component;
    }

    return ComponentFacadeHelper.getTrophyScreen();
  }

  /**
   * A cached TUTORIAL_SCREEN entry is cast to Screen$TutorialScreen under the same rule as
   * getTrophyScreen().
   */
  public static Screen$TutorialScreen getTutorialScreen() {
    Screen component = COMPONENT_CACHE.getComponent(TUTORIAL_SCREEN);
    if (component != null) {
      return (Screen$TutorialScreen) component;
    }

    return ComponentFacadeHelper.getTutorialScreen();
  }

  /**
   * Background colors are always computed by the helper from the given Background and are never
   * cached here.
   */
  public static int getBackgroundColor(Background pBackground) {
    return ComponentFacadeHelper.getBackgroundColor(pBackground);
  }

  public static int getBackgroundEndColor(Background pBackground) {
    return ComponentFacadeHelper.getBackgroundEndColor(pBackground);
  }

  public static int getBackgroundStartColor(Background pBackground) {
    return ComponentFacadeHelper.getBackgroundStartColor(pBackground);
  }

  public static String getButtonPrompt(Screen pScreen) {
    return ComponentFacadeHelper.getButtonPrompt(pScreen);
  }

  public static String getButtonSuccessMessage(Screen pScreen) {
    return ComponentFacadeHelper.getButtonSuccessMessage(pScreen);
  }

  /**
   * Cache-first like the other icon-id getters: USER_ICON_ID from the cache, otherwise the
   * helper's value.
   */
  public static Integer getUserIconId() {
    Integer userIconId = COMPONENT_CACHE.getComponent(USER_ICON_ID);
    if (userIconId != null) {
      return userIconId;
    }

    return ComponentFacadeHelper.getUserIconId();
  }

  /**
   * The MenuItem and ImageView overloads use the same compose-message TemplateImageHelper and
   * differ only in the target view type.
   */
  public static void setInboxComposeMessageIcon(MenuItem menuItem, int iconId) {
    ComponentFacadeHelper.getInboxComposeMessageIcon().setIcon(menuItem, iconId);
  }

  public static void setInboxComposeMessageIcon(ImageView imageView, int iconId) {
    ComponentFacadeHelper.getInboxComposeMessageIcon().setIcon(imageView, iconId);
  }

  /**
   * When the helper has no channels icon, the menu item is hidden and iconId is not used.
   * Otherwise the helper sets the icon and leaves visibility unchanged.
   */
  public static void setNavBarChannelsIcon(MenuItem menuItem, int iconId) {
    TemplateImageHelper navBarChannelsIcon = ComponentFacadeHelper.getNavBarChannelsIcon();

    if (navBarChannelsIcon != null) {
      navBarChannelsIcon.setIcon(menuItem, iconId);
    } else {
      //Hide the menu option when no icon is supplied.
      menuItem.setVisible(false);
    }
  }

  /**
   * Applies the icon straight through the helper's find-friends TemplateImageHelper.
   */
  public static void setNavBarFindFriendsIcon(MenuItem menuItem, int iconId) {
    ComponentFacadeHelper.getNavBarFindFriendsIcon().setIcon(menuItem, iconId);
  }

  /**
   * Targets an ImageView instead of a MenuItem, using the helper's inbox icon.
   */
  public static void setNavBarInboxIcon(ImageView imageView, int iconId) {
    ComponentFacadeHelper.getNavBarInboxIcon().setIcon(imageView, iconId);
  }

  public static void setNavBarProfileIcon(MenuItem menuItem, int iconId) {
    ComponentFacadeHelper.getNavBarProfileIcon().setIcon(menuItem, iconId);
  }

  /**
   * Same hide-on-null rule as setNavBarChannelsIcon: a null settings icon helper makes the item
   * invisible.
   */
  public static void setNavBarSettingsIcon(MenuItem menuItem, int iconId) {
    TemplateImageHelper navBarSettingsIcon = ComponentFacadeHelper.getNavBarSettingsIcon();

    if (navBarSettingsIcon != null) {
      navBarSettingsIcon.setIcon(menuItem, iconId);
    } else {
      //Hide the menu option when no icon is supplied.
      menuItem.setVisible(false);
    }
  }

  /**
   * Applies the small search icon to the menu item through the helper's TemplateImageHelper.
   */
  public static void setSearchSmallIcon(MenuItem menuItem, int iconId) {
    ComponentFacadeHelper.getSearchSmallIcon().setIcon(menuItem, iconId);
  }
}
