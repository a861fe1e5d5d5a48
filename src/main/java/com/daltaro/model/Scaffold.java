/*
 * Describes the app's root layout as a configuration component read from JSON by Jackson: its
 * screens, menus, login view, navigation bar look and local notifications. Jackson reads the
 * "name" property to choose which class to build: the base Scaffold, the side-navigation variant
 * or the older top-menu variant. Fields carrying ComponentHandlerMapping name the activity,
 * fragment, dialog or presenter class linked to that piece of configuration. Callers mostly read
 * values through getters. A few package-private setters let code in this package replace the
 * initial screen, menu, profile view or left navigation after deserialization.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.daltaro.activities.ChatTutorialActivity;
import com.daltaro.activities.ComponentDialog;
import com.daltaro.activities.ProfileActivity;
import com.daltaro.activities.SideNavHomeActivity;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.fragments.EditImageFragment;
import com.daltaro.fragments.EditVideoFragment;
import com.daltaro.fragments.GalleryFragment;
import com.daltaro.fragments.GifSearchFragment;
import com.daltaro.fragments.HashtagStreamFragment;
import com.daltaro.fragments.ProfileFragment;
import com.daltaro.fragments.PublishPollFragment;
import com.daltaro.model.festival.CloseUpViewComponent;
import com.daltaro.presenters.CloseUpViewPresenter;
import com.daltaro.view.NewPostMenu;

import java.util.List;

/**
 * This class stores attributes to be used by an Entity that defines the scaffold configuration
 */
@JsonSubTypes({
        // Each "name" value listed here selects the subclass Jackson builds. Because the type info
        // below sets defaultImpl to Scaffold itself, a name not in this list, or no name at all,
        // yields a plain Scaffold instead of a failed parse.
        @JsonSubTypes.Type(name = "topMenu.scaffold", value = Scaffold.TopMenuScaffold.class), // legacy
        @JsonSubTypes.Type(name = "sideNav.scaffold", value = Scaffold.SideNavScaffold.class)
})

@JsonTypeInfo(defaultImpl = Scaffold.class, include = JsonTypeInfo.As.PROPERTY, property = "name", use = JsonTypeInfo.Id.NAME)
public class Scaffold extends Component {
    // Java serialization checks this value, so changing it makes previously serialized Scaffold
    // instances unreadable.
    static final long serialVersionUID = -4512087280706578833L;

    private AnimatedBadge avatarBadgeLevelView;
    private ContentView contentView;
    // The JSON key is "createSheet", not the field name, so renaming the field does not change the
    // wire format.
    @JsonProperty("createSheet")
    @ComponentHandlerMapping(NewPostMenu.class)
    private Screen.CreateSheetScreen createSheetScreen;
    private ContentView firstTimeContent;
    // gifWorkspace has no getter in this class. It is read only where this class exposes it, such
    // as toString, or by code that inspects the field itself.
    @ComponentHandlerMapping(GifSearchFragment.class)
    private Screen gifWorkspace;
    @ComponentHandlerMapping(HashtagStreamFragment.class)
    private Screen hashtagStream;
    @ComponentHandlerMapping(GalleryFragment.class)
    private Screen$ImageVideoLibraryScreen imageVideoLibraryScreen;
    @ComponentHandlerMapping(EditImageFragment.class)
    private Screen imageWorkspace;
    private Screen initialScreen;
    // Stays null when the JSON has no such key. The getter returns this same list object, so
    // callers must handle null.
    private List<LocalNotification> localNotifications;
    private LoginAndRegistrationView loginAndRegistrationView;
    private NavigationBarAppearance navigationBarAppearance;
    private Menu menu;
    @ComponentHandlerMapping(PublishPollFragment.class)
    private Screen pollWorkspace;
    @ComponentHandlerMapping(ComponentDialog.class)
    private PublishScreen publishScreen;
    private MultiScreenSelector selector;
    // A primitive boolean, so it is false when the key is absent. For example, "{}" deserializes
    // to a scaffold that does not show login on startup.
    private boolean showLoginOnStartup;
    @ComponentHandlerMapping(ProfileFragment.class)
    private Screen$UserProfileScreen userProfileView;
    @ComponentHandlerMapping(EditVideoFragment.class)
    private Screen videoWorkspace;

    public AnimatedBadge getAvatarBadgeLevelView() {
        return avatarBadgeLevelView;
    }

    @Deprecated
    public ContentView getContentView() {
        return contentView;
    }

    public Screen.CreateSheetScreen getCreateSheetScreen() {
        return createSheetScreen;
    }

    public ContentView getFirstTimeContent() {
        return firstTimeContent;
    }

    // getHashtagStream and getHashtagStreamScreen both return the same hashtagStream field.
    // Setting it from JSON therefore affects callers of either method.
    public Screen getHashtagStream() {
        return hashtagStream;
    }

    public Screen getHashtagStreamScreen() {
        return hashtagStream;
    }

    public Screen getInitialScreen() {
        return initialScreen;
    }

    public List<LocalNotification> getLocalNotifications() {
        return localNotifications;
    }

    public LoginAndRegistrationView getLoginAndRegistrationView() {
        return loginAndRegistrationView;
    }

    public Menu getMenu() {
        return menu;
    }

    public NavigationBarAppearance getNavigationBarAppearance() {
        return navigationBarAppearance;
    }

    public MultiScreenSelector getSelector() {
        return selector;
    }

    @Deprecated
    public Screen$UserProfileScreen getUserProfileView() {
        return userProfileView;
    }

    public boolean isShowLoginOnStartup() {
        return showLoginOnStartup;
    }

    // These setters are package-private, so only code in com.daltaro.model can replace these
    // values after Jackson has filled them.
    void setInitialScreen(Screen initialScreen) {
        this.initialScreen = initialScreen;
    }

    void setMenu(Menu menu) {
        this.menu = menu;
    }

    void setUserProfileView(Screen$UserProfileScreen userProfileView) {
        this.userProfileView = userProfileView;
    }

    // Lists every field declared in this class. The subclasses override this method and print only
    // their own fields, not these.
    @Override
    public String toString() {
        return "Scaffold{" +
                "navigationBarAppearance=" + navigationBarAppearance +
                ", loginAndRegistrationView=" + loginAndRegistrationView +
                ", initialScreen=" + initialScreen +
                ", contentView=" + contentView +
                ", selector=" + selector +
                ", userProfileView=" + userProfileView +
                ", firstTimeContent=" + firstTimeContent +
                ", hashtagStream=" + hashtagStream +
                ", createSheetScreen=" + createSheetScreen +
                ", showLoginOnStartup=" + showLoginOnStartup +
                ", menu=" + menu +
                ", localNotifications=" + localNotifications +
                ", gifWorkspace=" + gifWorkspace +
                ", pollWorkspace=" + pollWorkspace +
                ", videoWorkspace=" + videoWorkspace +
                ", imageWorkspace=" + imageWorkspace +
                ", publishScreen=" + publishScreen +
                ", imageVideoLibraryScreen=" + imageVideoLibraryScreen +
                ", avatarBadgeLevelView=" + avatarBadgeLevelView +
                '}';
    }

    /**
     * This class stores attributes of the Navigation Bar Appearance
     */
    public static class NavigationBarAppearance extends Entity {

        /**
         * These are the string values that creatorLogoStyle can be compared against. This class
         * does not check the incoming string, and getCreatorLogoStyle returns it unchanged.
         */
        public static final String CREATOR_LOGO_FULL = "full";
        public static final String CREATOR_LOGO_SQUAREDICON = "squareIcon";
        public static final String CREATOR_LOGO_CIRCLEICON = "circleIcon";
        public static final String CREATOR_LOGO_STYLEUNKNOWN = "unknown";
        static final long serialVersionUID = -7046074167155400261L;

        private Background background;
        /**
         * Jackson treats "color.text" as one literal key containing a dot, not as a path into a
         * nested object.
         */
        @JsonProperty("color.text")
        private Color textColor;
        private String creatorLogoStyle;

        public Background getBackground() {
            return background;
        }

        public String getCreatorLogoStyle() {
            return creatorLogoStyle;
        }

        /**
         * Converts the stored Color to an int through getColor. This requires "color.text" to have
         * been present; if it was missing, textColor is null and the call throws
         * NullPointerException.
         */
        public int getTextColor() {
            return textColor.getColor();
        }

        @Override
        public String toString() {
            return "NavigationBarAppearance{" +
                    "background=" + background +
                    ", textColor=" + textColor +
                    ", creatorLogoStyle='" + creatorLogoStyle + '\'' +
                    '}';
        }
    }

    // Built when "name" is "sideNav.scaffold". It inherits every Scaffold field, so one JSON
    // object can fill both the base settings and the side-navigation screens below.
    @ComponentHandlerMapping(SideNavHomeActivity.class)
    public static class SideNavScaffold extends Scaffold {

        private static final long serialVersionUID = -2711808529213655588L;

        private Screen$ForumScreen centerScreen;
        @JsonProperty("closeUpView")
        @ComponentHandlerMapping(CloseUpViewPresenter.class)
        private CloseUpViewComponent closeUpViewComponent;
        /**
         * The fully qualified name points to the Coachmark in the festival package. That is a
         * different type from the Coachmark used by TopMenuScaffold, so the two subclasses'
         * coachmark lists are not interchangeable.
         */
        private List<com.daltaro.model.festival.Coachmark> coachmarks;
        private ListMenu leftNavigation;
        private Screen notificationScreen;
        /**
         * The key "related.content.context" is matched as one literal string, dots included.
         */
        @JsonProperty("related.content.context")
        private String relatedContentContext;
        private Screen rightNavigation;
        private Screen settingsScreen;
        @ComponentHandlerMapping(ChatTutorialActivity.class)
        private Screen$TutorialScreen tutorial;
        /**
         * This field is separate from the inherited userProfileView. Each has its own handler
         * mapping, and JSON may set either one or both.
         */
        @ComponentHandlerMapping(ProfileActivity.class)
        private Screen userProfileScreen;
        private Screen$ForumScreen vipForum;

        @SuppressWarnings("unused")
        public Screen$ForumScreen getCenterScreen() {
            return centerScreen;
        }

        public CloseUpViewComponent getCloseUpViewComponent() {
            return closeUpViewComponent;
        }

        public List<com.daltaro.model.festival.Coachmark> getCoachmarks() {
            return coachmarks;
        }

        public ListMenu getLeftNavigation() {
            return leftNavigation;
        }

        public Screen getNotificationScreen() {
            return notificationScreen;
        }

        public String getRelatedContentContext() {
            return relatedContentContext;
        }

        public Screen getRightNavigation() {
            return rightNavigation;
        }

        public Screen getSettingsScreen() {
            return settingsScreen;
        }

        public Screen$TutorialScreen getTutorial() {
            return tutorial;
        }

        public Screen getUserProfileScreen() {
            return userProfileScreen;
        }

        @SuppressWarnings("unused")
        public Screen$ForumScreen getVipForum() {
            return vipForum;
        }

        /**
         * Package-private like the base setters, so the left menu can be swapped only from inside
         * com.daltaro.model.
         */
        void setLeftNavigation(ListMenu leftNavigation) {
            this.leftNavigation = leftNavigation;
        }

        /**
         * Prints only the fields declared in SideNavScaffold. Inherited values such as menu or
         * initialScreen do not appear here and must be read through their getters.
         */
        @Override
        public String toString() {
            return "SideNavScaffold{" +
                    "leftNavigation=" + leftNavigation +
                    ", rightNavigation=" + rightNavigation +
                    ", centerScreen=" + centerScreen +
                    ", vipForum=" + vipForum +
                    ", closeUpViewComponent=" + closeUpViewComponent +
                    ", tutorial=" + tutorial +
                    ", relatedContentContext='" + relatedContentContext + '\'' +
                    ", settingsScreen=" + settingsScreen +
                    ", notificationScreen=" + notificationScreen +
                    ", userProfileScreen=" + userProfileScreen +
                    ", coachmarks=" + coachmarks +
                    '}';
        }
    }

    /**
     * This class stores attributes to be used by an Entity that defines the component scaffold configuration
     */
    @ComponentHandlerMapping(TopNavHomeActivity.class)
    @Deprecated
    public static class TopMenuScaffold extends Scaffold {

        /**
         * Built when "name" is "topMenu.scaffold". Its coachmarks use the Coachmark type from this
         * package.
         */
        static final long serialVersionUID = -177412998933510073L;

        private List<Coachmark> coachmarks;
        /**
         * The JSON key uses snake_case, "create_icon", unlike the camelCase keys used elsewhere in
         * this class.
         */
        @JsonProperty("create_icon")
        private TemplateImage createIcon;

        public List<Coachmark> getCoachmarks() {
            return coachmarks;
        }

        public TemplateImage getCreateIcon() {
            return createIcon;
        }

        /**
         * Prints only createIcon and coachmarks. Inherited Scaffold fields are left out of the
         * output.
         */
        @Override
        public String toString() {
            return "TopMenuScaffold{" +
                    ", createIcon=" + createIcon +
                    ", coachmarks=" + coachmarks +
                    '}';
        }
    }
}
