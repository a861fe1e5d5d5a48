/*
 * Models one app screen and its nested screen types as Jackson reads them from JSON, picking the
 * concrete class from the "name" property and falling back to plain Screen for unknown names.
 * Every instance passes through the Screen constructor, which fixes a non-empty id (generating a
 * UUID if the JSON has none) and registers the instance with the Model singleton under that id, so
 * nested screens are registered as they are read. Equality and hashing depend only on the id and
 * the concrete class. Many subclass getters unwrap a Color into an int, so they need their JSON
 * key to have been present.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.daltaro.fragments.CollectionFragment;
import com.daltaro.fragments.CurrentUserProfileFragment;
import com.daltaro.fragments.DiscoverFragment;
import com.daltaro.fragments.ExploreFragment;
import com.daltaro.fragments.ProfileFragment;
import com.daltaro.model.festival.ComposerItems;
import com.sileria.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Each entry binds a JSON "name" value to a class. ChatFeedScreen is listed under both
 * "chatFeed.subscreen" and "mainFeed.subscreen", so either name yields the same class. A name
 * missing from this table deserializes as a plain Screen because of defaultImpl below.
 */
@JsonSubTypes(
{
    @JsonSubTypes.Type(value = ProfilePictureScreen.class, name = "addProfilePicture.screen"),
    @JsonSubTypes.Type(value = Screen.BasicMultiScreen.class, name = "basic.multiScreen"),
    @JsonSubTypes.Type(value = Screen.CollectionsDirectoryScreen.class, name = "collections.screen"),
    @JsonSubTypes.Type(value = Screen.ExploreScreen.class, name = "explore.screen"),
    @JsonSubTypes.Type(value = Screen.CurrentUserProfileScreen.class, name = "currentUserProfile.screen"),
    @JsonSubTypes.Type(value = Screen$FollowingStreamScreen.class, name = "followingStream.screen"),
    @JsonSubTypes.Type(value = Screen.DiscoverScreen.class, name = "discover.screen"),
    @JsonSubTypes.Type(value = StreamScreen.class, name = "stream.screen"),
    @JsonSubTypes.Type(value = Screen$HashtagStreamScreen.class, name = "hashtagStream.screen"),
    @JsonSubTypes.Type(value = Screen$InboxScreen.class, name = "inbox.screen"),
    @JsonSubTypes.Type(value = RegistrationNameScreen.class, name = "modernEnterNameScreen.screen"),
    @JsonSubTypes.Type(value = Screen$LoginAndRegistrationScreen$LandingScreen.class, name = "modernLanding.screen"),
    @JsonSubTypes.Type(value = Screen$LoginAndRegistrationScreen$LoginEmailAndPasswordScreen.class, name = "modernLoginEmailAndPassword.screen"),
    @JsonSubTypes.Type(value = RegisterEmailAndPasswordScreen.class, name = "modernRegisterEmailAndPassword.screen"),
    @JsonSubTypes.Type(value = ResetPasswordScreen.class, name = "modernResetPassword.screen"),
    @JsonSubTypes.Type(value = ResetTokenScreen.class, name = "modernResetToken.screen"),
    @JsonSubTypes.Type(value = Screen$LevelUpScreen.class, name = "levelUp.interstitial"),
    @JsonSubTypes.Type(value = Screen.AchievementScreen.class, name = "achievement.interstitial"),
    @JsonSubTypes.Type(value = NotificationsScreen.class, name = "notifications.screen"),
    @JsonSubTypes.Type(value = Screen$LoginAndRegistrationScreen$LoadingScreen.class, name = "modernLoading.screen"),
    @JsonSubTypes.Type(value = SuggestedUsersScreen.class, name = "suggestedUsers.screen"),
    @JsonSubTypes.Type(value = Screen$UserProfileScreen.class, name = "userProfile.screen"),
    @JsonSubTypes.Type(value = Screen.CreateSheetScreen.class, name = "standard.createSheet"),
    @JsonSubTypes.Type(value = SettingsScreen.class, name = "settings.screen"),
    @JsonSubTypes.Type(value = ShowcaseDirectoryScreen.class, name = "showcase.screen"),
    @JsonSubTypes.Type(value = StreamDirectoryScreen.class, name = "streamDirectory.screen"),
    @JsonSubTypes.Type(value = Screen$TrophyScreen.class, name = "trophyCase.screen"),
    @JsonSubTypes.Type(value = Screen$ForumScreen.class, name = "forum.screen"),
    @JsonSubTypes.Type(value = Screen.ComposerScreen.class, name = "composer.subscreen"),
    @JsonSubTypes.Type(value = Screen.ChatFeedScreen.class, name = "chatFeed.subscreen"),
    @JsonSubTypes.Type(value = Screen.ChatFeedScreen.class, name = "mainFeed.subscreen"),
    @JsonSubTypes.Type(value = StageScreen.class, name = "stage.subscreen"),
    @JsonSubTypes.Type(value = Screen$ImageCameraScreen.class, name = "imageCamera.screen"),
    @JsonSubTypes.Type(value = Screen$ImageCreateFlowScreen.class, name = "image.creationFlow"),
    @JsonSubTypes.Type(value = Screen$ImageVideoLibraryScreen.class, name = "imageVideoGallery.screen"),
    @JsonSubTypes.Type(value = Screen$GifCreateFlowScreen.class, name = "gif.creationFlow"),
    @JsonSubTypes.Type(value = Screen$VideoCreateFlowScreen.class, name = "video.creationFlow"),
    @JsonSubTypes.Type(value = Screen$VideoCameraScreen.class, name = "videoCamera.screen"),
    @JsonSubTypes.Type(value = PublishScreen.class, name = "publish.screen"),
    @JsonSubTypes.Type(value = Screen$TutorialScreen.class, name = "tutorial.screen"),
    @JsonSubTypes.Type(value = Screen$ForumProfileScreen.class, name = "forumProfile.screen"),
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        property = "name",
        defaultImpl = Screen.class,
        include = JsonTypeInfo.As.PROPERTY,
        visible = true
)
public class Screen extends Component
{
    public static final String FEED = "feed";
    public static final String STREAM_WITH_MARQUEE = "stream-with-marquee";
    static final long serialVersionUID = 254105962383636080L;

    // Nested screens are read through the same polymorphic mapping, so each one runs the Screen
    // constructor and is registered with the Model in its own right.
    private List<Screen> accessoryScreens;
    private Menu$MenuItem actionButtonItem;
    private Background background;
    private String id;
    // The JSON key is "referenceID" with capital letters, while the getter is named
    // getReferenceId; the annotation bridges the two.
    @JsonProperty("referenceID")
    private String referenceId;
    private String title;
    private TemplateImage titleImage;
    private List<TemplateImage> imageSet;

    // Jackson calls this creator with the JSON "id" before it sets any other property.
    // Registration therefore happens while title, background and all subclass fields are still
    // null, and anything reading the Model during deserialization sees the partly filled instance.
    @JsonCreator
    public Screen(@JsonProperty("id") String id)
    {
        // On an empty id, getId() is called while this.id is still null, so it generates a random
        // UUID and stores it through setId; the same value is then assigned here. Example: JSON
        // without "id" gives id null, getId sets and returns a UUID string, and the Model
        // registers the screen under that string.
        if (Utils.isEmpty(id))
        {
            id = getId();
        }
        this.id = id;
        // The Model is keyed by id, so two screens sharing an id in the JSON are both passed to
        // addScreen under the same key; what the Model does with the second is decided there.
        Model.getInstance().addScreen(id, this);
    }

    // Decides by instanceof, so subclasses of the listed types also count. Example: an
    // ExploreScreen or a CollectionsDirectoryScreen returns true, while DiscoverScreen,
    // ComposerScreen and plain Screen return false.
    public boolean doesScreenHaveStream()
    {
        return this instanceof StreamScreen ||
                this instanceof ShowcaseDirectoryScreen ||
                this instanceof StreamDirectoryScreen ||
                this instanceof CollectionsDirectoryScreen ||
                this instanceof Screen$FollowingStreamScreen ||
                this instanceof ExploreScreen;
    }

    // Two screens are equal only if their runtime classes match exactly and their ids are equal,
    // so a plain Screen and a BasicMultiScreen with the same id are not equal. The id is non-null
    // after construction, but a later setId(null) would make this throw.
    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        final Screen screen = (Screen)o;

        return id.equals(screen.id);

    }

    public List<Screen> getAccessoryScreens()
    {
        return accessoryScreens;
    }

    public Menu$MenuItem getActionButtonItem()
    {
        return actionButtonItem;
    }

    public Background getBackground()
    {
        return background;
    }

    // Lazily assigns a random UUID when the id is null. The constructor relies on this to fill an
    // empty id, and any later call after setId(null) generates a new one.
    public String getId()
    {
        if (id == null)
        {
            setId(UUID.randomUUID().toString());
        }
        return id;
    }

    public String getReferenceId()
    {
        return referenceId;
    }

    public String getTitle()
    {
        return title;
    }

    public TemplateImage getTitleImage()
    {
        return titleImage;
    }

    // Hashes only the id, matching equals. Because setId can change the id, a screen whose id is
    // changed after it was put in a hash-based set or map can no longer be found there.
    @Override
    public int hashCode()
    {
        return id.hashCode();
    }

    // The setter also carries the "id" JSON mapping. Unlike the constructor it does not register
    // the screen with the Model and does not replace an empty value.
    @JsonProperty("id")
    public void setId(String id)
    {
        this.id = id;
    }

    // Covers only the listed base fields; actionButtonItem and imageSet are not printed.
    // Subclasses that call super.toString() embed this text inside their own.
    @Override
    public String toString()
    {
        return "Screen{" +
                "accessoryScreens=" + accessoryScreens +
                ", background=" + background +
                ", id='" + id + '\'' +
                ", referenceId='" + referenceId + '\'' +
                ", title='" + title + '\'' +
                ", titleImage=" + titleImage +
                '}';
    }

    // Declares its own background field and overrides getBackground to return it. Code that reads
    // the background through a Screen reference therefore gets this subclass value rather than the
    // base class field.
    public static class AchievementScreen extends Screen
    {
        static final long serialVersionUID = -8938459085175645359L;

        private AnimatedBadge animatedBadge;
        private Background background;
        /**
         * The theme keys in the JSON are dotted strings such as "button.title" and
         * "font.heading3", so each field needs an explicit mapping to its Java name.
         */
        @JsonProperty("button.title")
        private String buttonTitle;
        @JsonProperty("color.link")
        private Color colorLink;
        @JsonProperty("color.text")
        private Color colorText;
        @JsonProperty("color.text.content")
        private Color colorTextContent;
        @JsonProperty("font.heading3")
        private Font fontHeading3;
        @JsonProperty("font.heading4")
        private Font fontHeading4;
        @JsonProperty("font.paragraph")
        private Font fontParagraph;

        public AchievementScreen(@JsonProperty("id") String id)
        {
            super(id);
        }

        public AnimatedBadge getAnimatedBadge()
        {
            return animatedBadge;
        }

        @Override
        public Background getBackground()
        {
            return background;
        }

        public String getButtonTitle()
        {
            return buttonTitle;
        }

        /**
         * Returns the int held by the Color. If "color.link" was absent from the JSON the field is
         * null and this throws a NullPointerException; the other two color getters behave the same
         * way.
         */
        public int getColorLink()
        {
            return colorLink.getColor();
        }

        public int getColorText()
        {
            return colorText.getColor();
        }

        public int getColorTextContent()
        {
            return colorTextContent.getColor();
        }

        public Font getFontHeading3()
        {
            return fontHeading3;
        }

        public Font getFontHeading4()
        {
            return fontHeading4;
        }

        public Font getFontParagraph()
        {
            return fontParagraph;
        }

        @Override
        public String toString()
        {
            return "AchievementScreen{" +
                    "buttonTitle=" + buttonTitle +
                    ", background=" + background +
                    ", animatedBadge=" + animatedBadge +
                    ", fontHeading3=" + fontHeading3 +
                    ", fontHeading4=" + fontHeading4 +
                    ", fontHeadingParagraph=" + fontParagraph +
                    ", colorLink=" + colorLink +
                    ", colorText=" + colorText +
                    ", colorTextContent=" + colorTextContent +
                    '}';
        }
    }

    // Holds a group of nested screens. Both initial and each element of screens are deserialized
    // polymorphically, so they are registered with the Model before this container's own fields
    // are set.
    public static class BasicMultiScreen extends Screen
    {
        static final long serialVersionUID = 620579070128005327L;

        private Screen initial;
        private List<Screen> screens;

        public BasicMultiScreen(@JsonProperty("id") String id)
        {
            super(id);
        }

        public Screen getInitial()
        {
            return initial;
        }

        public List<Screen> getScreens()
        {
            return screens;
        }

        @Override
        public String toString()
        {
            // Prefixes the base class text, so the id, title and background show up inside this
            // output as well.
            return "BasicMultiScreen{" + super.toString() +
                    ", initial=" + initial +
                    ", screens=" + screens +
                    '}';
        }
    }

    // Reached from both the "chatFeed.subscreen" and "mainFeed.subscreen" type names. Its toString
    // prints the name field but no getter exposes it.
    public static class ChatFeedScreen extends Screen
    {
        private static final long serialVersionUID = 183977341695342625L;
        private String name;

        /**
         * Each color is stored as a Color object and unwrapped on read. Every int color getter
         * below throws if its key was missing.
         */
        @JsonProperty("color.message.border")
        private Color colorMessageBorder;
        @JsonProperty("color.message.bubble")
        private Color colorMessageBubble;
        @JsonProperty("color.message.text")
        private Color colorMessageText;
        @JsonProperty("color.newItems.text")
        private Color colorNewItemsText;
        @JsonProperty("color.timestamp.text")
        private Color colorTimestampText;
        @JsonProperty("color.username.text")
        private Color colorUsernameText;
        @JsonProperty("font.newItems")
        private Font fontNewItems;
        @JsonProperty("font.message")
        private Font fontMessage;
        /**
         * The JSON key "font.timestamp.text" holds a Font here, even though other screens use
         * "color.*" keys for text styling.
         */
        @JsonProperty("font.timestamp.text")
        private Font fontTimeStamp;
        private String context;

        public ChatFeedScreen(@JsonProperty("id") String id)
        {
            super(id);
        }

        /**
         * Unwraps the Color into the int that the getter returns.
         */
        public int getColorMessageBorder()
        {
            return colorMessageBorder.getColor();
        }

        public int getColorMessageBubble()
        {
            return colorMessageBubble.getColor();
        }

        public int getColorMessageText()
        {
            return colorMessageText.getColor();
        }

        public int getColorNewItemsText()
        {
            return colorNewItemsText.getColor();
        }

        public int getColorTimestampText()
        {
            return colorTimestampText.getColor();
        }

        public int getColorUsernameText()
        {
            return colorUsernameText.getColor();
        }

        public Font getFontMessage()
        {
            return fontMessage;
        }

        public Font getFontNewItems()
        {
            return fontNewItems;
        }

        public Font getFontTimeStamp()
        {
            return fontTimeStamp;
        }

        @Override
        public String toString()
        {
            return "ChatFeedScreen{" +
                    "name='" + name + '\'' +
                    ", fontNewItems=" + fontNewItems +
                    ", fontMessage=" + fontMessage +
                    ", fontTimeStamp=" + fontTimeStamp +
                    ", colorTimestampText=" + colorTimestampText +
                    ", colorNewItemsText=" + colorNewItemsText +
                    ", colorMessageText=" + colorMessageText +
                    ", colorMessageBorder=" + colorMessageBorder +
                    ", colorUsernameText=" + colorUsernameText +
                    ", colorMessageBubble=" + colorMessageBubble +
                    '}';
        }
    }

    // The annotation names the fragment class that handles this screen. doesScreenHaveStream
    // returns true for it, and it carries the stream's URL and type from "streamURL" and
    // "streamType".
    @ComponentHandlerMapping(CollectionFragment.class)
    public static class CollectionsDirectoryScreen extends Screen
    {
        static final long serialVersionUID = -2520603486869250507L;

        @JsonProperty("streamType")
        private String streamType;
        @JsonProperty("streamURL")
        private String streamUrl;

        /**
         * Only passes the id to Screen, where the id is filled in and the screen is registered.
         */
        public CollectionsDirectoryScreen(@JsonProperty("id") String id) { super(id); }

        public String getStreamType()
        {
            return streamType;
        }

        public String getStreamUrl()
        {
            return streamUrl;
        }

        @Override
        public String toString()
        {
            // Prefixes the base class text, so the id, title and background appear before the
            // stream fields.
            return "CollectionsDirectoryScreen{" + super.toString() +
                    ", streamUrl='" + streamUrl + '\'' +
                    ", streamType='" + streamType + '\'' +
                    '}';
        }
    }

    // Holds the styling and item lists for a text composer. Several JSON keys that other screens
    // use for text or links map here to different roles, for example "color.link" to the hashtag
    // separator and "color.accent.secondary" to the input text area.
    public static class ComposerScreen extends Screen
    {
        private static final long serialVersionUID = 1659788115064070470L;

        /**
         * Both item lists start empty, so their getters return a list rather than null when the
         * JSON omits the keys.
         */
        private List<ComposerItems> userItems = new ArrayList<>();
        private List<ComposerItems> creatorItems = new ArrayList<>();
        private Background background;
        private Font hashtagBackground;
        /**
         * Boxed Integer so that an absent key stays null. Callers must check for null before
         * unboxing it to an int.
         */
        private Integer maximumTextLength;
        private String inputTextPrompt;
        private String confirmKeyText;

        @JsonProperty("color.text")
        private Color colorText;
        @JsonProperty("color.text.placeholder")
        private Color colorTextPlaceholder;
        @JsonProperty("font.paragraph")
        private Font fontText;
        @JsonProperty("font.label4")
        private Font fontSendButtonText;
        @JsonProperty("color.accent.enabled")
        private Color colorSendButtonEnabled;
        @JsonProperty("color.accent.disabled")
        private Color colorSendButtonDisabled;

        /**
         * This color is printed by toString, but no getter returns it.
         */
        @JsonProperty("color.accent.secondary")
        private Color colorInputTextArea;
        @JsonProperty("color.link")
        private Color colorHashTagSeparator;
        @JsonProperty("color.link.secondary")
        private Color colorHashTagBarSeparator;

        @JsonProperty("color.link.enabled")
        private Color colorSendButtonTextEnabled;
        @JsonProperty("color.link.disabled")
        private Color colorSendButtonTextDisabled;

        @JsonProperty("color.suggestedHashtag.text")
        private Color colorSuggestedHashtagText;
        @JsonProperty("font.suggestedHashtag.text")
        private Font fontSuggestedHashtagText;

        @JsonProperty("color.icons.enabled")
        private Color colorIconsEnabled;
        @JsonProperty("color.icons.disabled")
        private Color colorIconsDisabled;

        public ComposerScreen(@JsonProperty("id") String id)
        {
            super(id);
        }

        /**
         * Converts the Color's alpha channel to a 0–1 float by dividing by 255. Example: alpha 255
         * gives 1.0 and alpha 128 gives about 0.502. It throws if "color.icons.disabled" was
         * absent.
         */
        public float getAlphaIconsDisabled()
        {
            return colorIconsDisabled.getAlpha() / 255f;
        }

        /**
         * Scales "color.icons.enabled" the same way as the disabled variant above.
         */
        public float getAlphaIconsEnabled()
        {
            return colorIconsEnabled.getAlpha() / 255f;
        }

        /**
         * Returns this subclass's own background field, which hides the base class value for any
         * caller going through Screen.
         */
        @Override
        public Background getBackground()
        {
            return background;
        }

        /**
         * Unwraps the Color into the int that the getter returns; the same applies to the other
         * int color getters below.
         */
        public int getColorSendButtonDisabled()
        {
            return colorSendButtonDisabled.getColor();
        }

        public int getColorSendButtonEnabled()
        {
            return colorSendButtonEnabled.getColor();
        }

        public int getColorSendButtonTextDisabled()
        {
            return colorSendButtonTextDisabled.getColor();
        }

        public int getColorSendButtonTextEnabled()
        {
            return colorSendButtonTextEnabled.getColor();
        }

        public int getColorSuggestedHashtagText()
        {
            return colorSuggestedHashtagText.getColor();
        }

        public int getColorText()
        {
            return colorText.getColor();
        }

        public int getColorTextPlaceholder()
        {
            return colorTextPlaceholder.getColor();
        }

        public String getConfirmKeyText()
        {
            return confirmKeyText;
        }

        public List<ComposerItems> getCreatorItems()
        {
            return creatorItems;
        }

        public Font getFontSendButtonText()
        {
            return fontSendButtonText;
        }

        public Font getFontSuggestedHashtagText()
        {
            return fontSuggestedHashtagText;
        }

        public Font getFontText()
        {
            return fontText;
        }

        public String getInputTextPrompt()
        {
            return inputTextPrompt;
        }

        /**
         * Returns null when the JSON has no maximumTextLength.
         */
        public Integer getMaximumTextLength()
        {
            return maximumTextLength;
        }

        public List<ComposerItems> getUserItems()
        {
            return userItems;
        }

        @Override
        public String toString()
        {
            return "ComposerScreen{" +
                    "userItems=" + userItems +
                    ", creatorItems=" + creatorItems +
                    ", background=" + background +
                    ", hashtagBackground=" + hashtagBackground +
                    ", maximumTextLength=" + maximumTextLength +
                    ", inputTextPrompt='" + inputTextPrompt + '\'' +
                    ", confirmKeyText='" + confirmKeyText + '\'' +
                    ", colorText=" + colorText +
                    ", colorTextPlaceholder=" + colorTextPlaceholder +
                    ", fontText=" + fontText +
                    ", fontSendButtonText=" + fontSendButtonText +
                    ", colorSendButtonEnabled=" + colorSendButtonEnabled +
                    ", colorSendButtonDisabled=" + colorSendButtonDisabled +
                    ", colorInputTextArea=" + colorInputTextArea +
                    ", colorHashTagSeparator=" + colorHashTagSeparator +
                    ", colorHashTagBarSeparator=" + colorHashTagBarSeparator +
                    ", colorSendButtonTextEnabled=" + colorSendButtonTextEnabled +
                    ", colorSendButtonTextDisabled=" + colorSendButtonTextDisabled +
                    ", colorSuggestedHashtagText=" + colorSuggestedHashtagText +
                    ", fontSuggestedHashtagText=" + fontSuggestedHashtagText +
                    ", colorIconsEnabled=" + colorIconsEnabled +
                    ", colorIconsDisabled=" + colorIconsDisabled +
                    '}';
        }
    }

    // Unlike most screens here, its color getters return the Color objects themselves, so callers
    // must unwrap them and handle null. Its background getter hides the base class field the same
    // way as AchievementScreen's.
    public static class CreateSheetScreen extends Screen
    {
        static final long serialVersionUID = -8938458455176474259L;

        /**
         * Package-private and without a JSON annotation; getMenuItems is the accessor callers use.
         */
        List<Menu$MenuItem> items;
        @JsonProperty("font.heading1")
        private Font fontHeading1;
        @JsonProperty("color.link")
        private Color colorLink;
        @JsonProperty("color.text")
        private Color colorText;
        private Background background;

        public CreateSheetScreen(@JsonProperty("id") String id)
        {
            super(id);
        }

        @Override
        public Background getBackground()
        {
            return background;
        }

        public Color getColorLink()
        {
            return colorLink;
        }

        public Color getColorText()
        {
            return colorText;
        }

        public Font getFontHeading1()
        {
            return fontHeading1;
        }

        public List<Menu$MenuItem> getMenuItems()
        {
            return items;
        }

        @Override
        public String toString()
        {
            // The label printed is "CreateSheet", not the class name.
            return "CreateSheet{" +
                    "items=" + items +
                    ", fontHeading1=" + fontHeading1 +
                    ", colorLink=" + colorLink +
                    ", colorText=" + colorText +
                    ", background=" + background +
                    '}';
        }
    }

    // The annotation names the fragment class that handles this screen. It extends
    // Screen$UserProfileScreen and overrides getFindFriendsIcon to return its own field, and it
    // also carries a nested trophy case screen.
    @ComponentHandlerMapping(CurrentUserProfileFragment.class)
    public static class CurrentUserProfileScreen extends Screen$UserProfileScreen
    {
        static final long serialVersionUID = -8098548444149074259L;

        private TemplateImage findFriendsIcon;
        /**
         * Read from JSON as a nested screen, so it goes through the Screen constructor and is
         * registered with the Model.
         */
        private Screen$TrophyScreen trophyCaseScreen;

        public CurrentUserProfileScreen(@JsonProperty("id") String id) { super(id); }

        @Override
        public TemplateImage getFindFriendsIcon()
        {
            return findFriendsIcon;
        }

        public Screen$TrophyScreen getTrophyCaseScreen()
        {
            return trophyCaseScreen;
        }

        @Override
        public String toString()
        {
            // Prints only this subclass's two fields, without the id or any inherited fields.
            return "CurrentUserProfileScreen{" +
                    "findFriendsIcon=" + findFriendsIcon +
                    ", trophyCaseScreen=" + trophyCaseScreen +
                    '}';
        }
    }

    // The annotation names the fragment class that handles this screen. Its only extra data is the
    // icon read from the "search_small_icon" key; doesScreenHaveStream returns false for it.
    @ComponentHandlerMapping(DiscoverFragment.class)
    public static class DiscoverScreen extends Screen
    {
        static final long serialVersionUID = -4803592611708502417L;

        public DiscoverScreen(@JsonProperty("id") String id)
        {
            super(id);
        }

        @JsonProperty("search_small_icon")
        private TemplateImage searchSmallIcon;

        public TemplateImage getSearchSmallIcon()
        {
            return searchSmallIcon;
        }

        @Override
        public String toString()
        {
            // Prints only the icon, without the id or any inherited fields.
            return "DiscoverScreen{" +
                    "searchSmallIcon=" + searchSmallIcon +
                    '}';
        }
    }

    // The annotation names the fragment class that handles this screen. doesScreenHaveStream
    // returns true for it. Besides its own stream URL and type, it holds a nested
    // destinationStream screen, which is also registered with the Model when it is read.
    @ComponentHandlerMapping(ExploreFragment.class)
    public static class ExploreScreen extends Screen
    {
        private static final long serialVersionUID = -4167882569067230596L;

        /**
         * The title text comes from "stream.title", while the title styling comes from
         * "color.text" and "font.heading3".
         */
        @JsonProperty("color.text")
        private Color titleColor;
        @JsonProperty("font.heading3")
        private Font titleFont;
        @JsonProperty("color.text.placeholder")
        private Color searchSecondaryColor;
        @JsonProperty("color.text.secondary")
        private Color searchColor;
        @JsonProperty("color.accent.secondary")
        private Color searchBGColor;
        @JsonProperty("font.label3")
        private Font searchFont;
        @JsonProperty("color.standard.textPost")
        private Color textPostColor;
        @JsonProperty("streamURL")
        private String streamUrl;
        @JsonProperty("streamType")
        private String streamType;
        @JsonProperty("stream.title")
        private String titleText;
        /**
         * Typed as StreamScreen, so the JSON value must resolve through the type table to
         * StreamScreen or a subclass of it.
         */
        private StreamScreen destinationStream;
        private MarqueeCell marqueeCell;
        private ShelfTheme trendingTopics;
        private Background loadingBackground;

        public ExploreScreen(@JsonProperty("id") String id)
        {
            super(id);
        }

        public StreamScreen getDestinationStream()
        {
            return destinationStream;
        }

        public Background getLoadingBackground() { return loadingBackground; }

        public MarqueeCell getMarqueeCell()
        {
            return marqueeCell;
        }

        /**
         * Unwraps "color.accent.secondary" into an int. Like the other int color getters here, it
         * throws if the key was missing.
         */
        public int getSearchBGColor()
        {
            return searchBGColor.getColor();
        }

        public int getSearchColor()
        {
            return searchColor.getColor();
        }

        public Font getSearchFont()
        {
            return searchFont;
        }

        public int getSearchSecondaryColor()
        {
            return searchSecondaryColor.getColor();
        }

        public String getStreamType()
        {
            return streamType;
        }

        public String getStreamUrl()
        {
            return streamUrl;
        }

        public int getTextPostColor()
        {
            return textPostColor.getColor();
        }

        /**
         * Returns the int held by the "color.text" Color. ExploreScreen does not override
         * toString, so printing it uses the base class text.
         */
        public int getTitleColor()
        {
            return titleColor.getColor();
        }

        public Font getTitleFont()
        {
            return titleFont;
        }

        public String getTitleText()
        {
            return titleText;
        }

        public ShelfTheme getTrendingTopics()
        {
            return trendingTopics;
        }
    }
}
