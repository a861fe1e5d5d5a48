/*
 * Holds the application-wide configuration that Jackson binds from one JSON object: app name,
 * store, support, privacy and terms links, ad systems, tracking, subscription, screen definitions,
 * and a set of deprecated colour and font entries. Most JSON keys are dotted or snake-case names
 * that @JsonProperty maps onto fields, and some fields carry no annotation. Callers read values
 * through getters. Only a few fields have setters, so the rest keep whatever was bound. Colour
 * getters unwrap a Color into an int through its getColor method, and three of them fall back to a
 * resource when the key was absent.
 */
package com.daltaro.model;

import com.creator.xmen.R;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.model.festival.NetworkResources;

import java.util.List;

public class InitData extends Entity {

    /**
     * Fixed serialization version: changing it, or changing the fields incompatibly, stops
     * instances serialized earlier from being read back.
     */
    private static final long serialVersionUID = -7980868985736605171L;

    public Screen.AchievementScreen getAchievementScreen() {
        return achievementScreen;
    }

    public List<AdSystem> getAdSystems() {
        return adSystems;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    @Deprecated
    public Background getBackground() {
        return background;
    }

    @Deprecated
    public int getColor() {
        // Reads color with no null check, so the color field must be set before this is called;
        // the int is whatever Color.getColor yields.
        return color.getColor();
    }

    @Deprecated
    public int getColorAccent() {
        // Falls back to R.color.accent1 only when colorAccent is null, as when "color.accent" was
        // missing from the JSON; otherwise the bound Color supplies the value through
        // colorAccent.getColor().
        return colorAccent == null ? R.color.accent1 : colorAccent.getColor();
    }

    @Deprecated
    public int getColorAccentSecondary() {
        // Same fallback pattern as getColorAccent, with R.color.accent2 returned when
        // "color.accent.secondary" was not bound.
        return colorAccentSecondary == null ? R.color.accent2 : colorAccentSecondary.getColor();
    }

    @Deprecated
    public int getColorBackground() {
        // Like the cancel, text and text-content getters, this has no fallback and needs
        // colorBackground to be non-null, or the call throws a NullPointerException.
        return colorBackground.getColor();
    }

    @Deprecated
    public int getColorCancel() {
        return colorCancel.getColor();
    }

    @Deprecated
    public int getColorLink() {
        // Link colour falls back to R.color.link1 when "color.link" was missing, matching the
        // accent getters.
        return colorLink == null ? R.color.link1 : colorLink.getColor();
    }

    @Deprecated
    public int getColorText() {
        return colorText.getColor();
    }

    @Deprecated
    public int getColorTextContent() {
        return colorTextContent.getColor();
    }

    public String getEmailSupport() {
        return emailSupport;
    }

    @Deprecated
    public Font getFontButton1() {
        // Font getters return the bound Font object itself, or null when its "font.*" key was
        // missing; no font has a fallback.
        return fontButton1;
    }

    @Deprecated
    public Font getFontButton2() {
        return fontButton2;
    }

    @Deprecated
    public Font getFontHeader() {
        return fontHeader;
    }

    @Deprecated
    public Font getFontHeading1() {
        return fontHeading1;
    }

    @Deprecated
    public Font getFontHeading2() {
        return fontHeading2;
    }

    @Deprecated
    public Font getFontHeading3() {
        return fontHeading3;
    }

    @Deprecated
    public Font getFontHeading4() {
        return fontHeading4;
    }

    @Deprecated
    public Font getFontLabel1() {
        return fontLabel1;
    }

    @Deprecated
    public Font getFontLabel2() {
        return fontLabel2;
    }

    @Deprecated
    public Font getFontLabel3() {
        return fontLabel3;
    }

    @Deprecated
    public Font getFontLabel4() {
        return fontLabel4;
    }

    @Deprecated
    public Font getFontParagraph() {
        return fontParagraph;
    }

    public String getGooglePlayStoreUrl() {
        return googlePlayStoreUrl;
    }

    public Screen$LevelUpScreen getLevelUpScreen() {
        return levelUpScreen;
    }

    public NetworkResources getNetworkResources() {
        return networkResources;
    }

    public Owner getOwner() {
        return owner;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public Scaffold getScaffold() {
        return scaffold;
    }

    public float getStreamAtfViewThreshold() {
        // Zero when "stream_atf_view_threshold" was absent, because a primitive float field
        // defaults to 0.0f and has no null state.
        return streamAtfViewThreshold;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public String getTosUrl() {
        return tosUrl;
    }

    public Tracking getTracking() {
        return tracking;
    }

    public List<VoteType> getVoteTypes() {
        return voteTypes;
    }

    /**
     * Setters are package-private, so only code in com.daltaro.model can replace these
     * values after binding; setTracking alone is public.
     */
    @Deprecated
    void setColor(Color color) {
        // Replaces only the reference; getColor reads the field on each call, so later getter
        // calls see the new Color.
        this.color = color;
    }

    @Deprecated
    void setColorAccent(Color colorAccent) {
        // Passing null here turns the R.color.accent1 fallback in getColorAccent back on.
        this.colorAccent = colorAccent;
    }

    @Deprecated
    void setColorAccentSecondary(Color colorAccentSecondary) {
        // Null turns the R.color.accent2 fallback back on.
        this.colorAccentSecondary = colorAccentSecondary;
    }

    @Deprecated
    void setColorBackground(Color colorBackground) {
        this.colorBackground = colorBackground;
    }

    @Deprecated
    void setColorCancel(Color colorCancel) {
        this.colorCancel = colorCancel;
    }

    @Deprecated
    void setColorLink(Color colorLink) {
        // Null turns the R.color.link1 fallback in getColorLink back on.
        this.colorLink = colorLink;
    }

    @Deprecated
    void setColorText(Color colorText) {
        this.colorText = colorText;
    }

    @Deprecated
    void setColorTextContent(Color colorTextContent) {
        this.colorTextContent = colorTextContent;
    }

    void setNetworkResources(NetworkResources networkResources) {
        // Unlike the other setters in this class, this one is not deprecated.
        this.networkResources = networkResources;
    }

    @Deprecated
    void setScaffold(Scaffold scaffold) {
        this.scaffold = scaffold;
    }

    @Deprecated
    public void setTracking(Tracking tracking) {
        this.tracking = tracking;
    }

    @Deprecated
    void setVoteTypes(List<VoteType> voteTypes) {
        this.voteTypes = voteTypes;
    }

    /**
     * JSON key names differ from field names in three ways: dotted forms such as "color.accent",
     * snake case such as "ad_systems", and upper-case URL suffixes such as "appStoreURL". Renaming
     * a field leaves binding unchanged, but changing an annotation value changes which key is
     * read.
     */
    @JsonProperty("achievementScreen")
    private Screen.AchievementScreen achievementScreen;
    @JsonProperty("ad_systems")
    private List<AdSystem> adSystems;
    private String appName;
    @JsonProperty("appStoreURL")
    private String appStoreUrl;
    private Background background;
    private Color color;
    @JsonProperty("color.accent")
    private Color colorAccent;
    @JsonProperty("color.accent.secondary")
    private Color colorAccentSecondary;
    @JsonProperty("color.background")
    private Color colorBackground;
    @JsonProperty("color.cancel")
    private Color colorCancel;
    @JsonProperty("color.link")
    private Color colorLink;
    @JsonProperty("color.text")
    private Color colorText;
    @JsonProperty("color.text.content")
    private Color colorTextContent;

    @JsonProperty("email.support")
    private String           emailSupport;
    @JsonProperty("font.button1")
    private Font             fontButton1;
    @JsonProperty("font.button2")
    private Font             fontButton2;
    @JsonProperty("font.header")
    private Font             fontHeader;
    @JsonProperty("font.heading1")
    private Font             fontHeading1;
    @JsonProperty("font.heading2")
    private Font             fontHeading2;
    @JsonProperty("font.heading3")
    private Font             fontHeading3;
    @JsonProperty("font.heading4")
    private Font             fontHeading4;
    @JsonProperty("font.label1")
    private Font             fontLabel1;
    @JsonProperty("font.label2")
    private Font             fontLabel2;
    @JsonProperty("font.label3")
    private Font             fontLabel3;
    @JsonProperty("font.label4")
    private Font             fontLabel4;
    @JsonProperty("font.paragraph")
    private Font             fontParagraph;
    @JsonProperty("googlePlayStoreURL")
    private String           googlePlayStoreUrl;
    @JsonProperty("levelUpScreen")
    private Screen$LevelUpScreen levelUpScreen;
    private NetworkResources networkResources;
    private Owner                  owner;
    @JsonProperty("privacyURL")
    private String               privacyUrl;
    private Scaffold             scaffold;
    @JsonProperty("stream_atf_view_threshold")
    private float                streamAtfViewThreshold;
    private Subscription         subscription;
    @JsonProperty("tosURL")
    private String               tosUrl;
    private Tracking tracking;
    private List<VoteType>     voteTypes;

    @Override
    public String toString() {
        // The field list is written by hand, so a new field appears only if it is appended here;
        // achievementScreen and levelUpScreen are not included, and the order differs from the
        // declarations.
        return "InitData{"
                     + "adSystems=" + adSystems
                     + ", appName='" + appName + '\''
                     + ", scaffold=" + scaffold
                     + ", streamAtfViewThreshold=" + streamAtfViewThreshold
                     + ", voteTypes=" + voteTypes
                     + ", tracking=" + tracking
                     + ", owner=" + owner
                     + ", color=" + color
                     + ", colorBackground=" + colorBackground
                     + ", colorCancel=" + colorCancel
                     + ", colorText=" + colorText
                     + ", colorTextContent=" + colorTextContent
                     + ", colorLink=" + colorLink
                     + ", colorAccent=" + colorAccent
                     + ", colorAccentSecondary=" + colorAccentSecondary
                     + ", fontHeader=" + fontHeader
                     + ", fontHeading1=" + fontHeading1
                     + ", fontHeading2=" + fontHeading2
                     + ", fontHeading3=" + fontHeading3
                     + ", fontHeading4=" + fontHeading4
                     + ", fontParagraph=" + fontParagraph
                     + ", fontLabel1=" + fontLabel1
                     + ", fontLabel2=" + fontLabel2
                     + ", fontLabel3=" + fontLabel3
                     + ", fontLabel4=" + fontLabel4
                     + ", fontButton1=" + fontButton1
                     + ", fontButton2=" + fontButton2
                     + ", emailSupport='" + emailSupport + '\''
                     + ", privacyUrl='" + privacyUrl + '\''
                     + ", tosUrl='" + tosUrl + '\''
                     + ", background=" + background
                     + ", appStoreUrl='" + appStoreUrl + '\''
                     + ", googlePlayStoreUrl='" + googlePlayStoreUrl + '\''
                     + ", networkResources=" + networkResources
                     + "'" + ", subscription=" + subscription
                     + '}';
    }

}
