package com.daltaro;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.activities.BaseActivity;
import com.daltaro.fragments.HashtagStreamFragment;
import com.daltaro.model.Background;
import com.daltaro.model.Comment;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Font;
import com.daltaro.model.Hashtag;
import com.daltaro.model.InitData;
import com.daltaro.model.Mention;
import com.daltaro.model.Menu$MenuItem;
import com.daltaro.model.Model;
import com.daltaro.model.Sequence;
import com.daltaro.model.TemplateImage;
import com.daltaro.model.festival.User;
import com.daltaro.view.MessageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sileria.android.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Builds and styles views from the template's look: fonts, colours, icons and the spacing used
 * across the app. Template values are read when the class is first used, which is after the
 * template (InitData) has been loaded; missing template values fall back to the defaults here.
 * Sizes are in pixels for this device.
 */
public final class UIFactory {

    /**
     * Static fields initialise in the order written. RESOURCES and METRICS must come before the
     * first dp() call, and STYLE_COLORS before the first style() call.
     */
    private static final Resources RESOURCES = VictoriousApp.getAppResources();
    private static final DisplayMetrics METRICS = RESOURCES.getDisplayMetrics();

    /**
     * Text colour of each text style below; read by getTextColor and the applyTextStyle family.
     */
    private static final Map<Font, Integer> STYLE_COLORS = new IdentityHashMap<>();
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    /**
     * This rounds to whole pixels. Example: dp(8) at density 2.0 is 16, dp(2) at 1.5 is 3.
     */
    private static int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, METRICS));
    }

    //<editor-fold desc="Spacing and sizes (px)">

    public static final int PADDING_XSMALL = dp(2);
    /**
     * All sizes here are fixed when the class loads and do not follow later density changes.
     */
    public static final int PADDING_SMALL = dp(4);
    public static final int PADDING = dp(8);
    public static final int PADDING_MEDIUM = dp(8);
    public static final int PADDING_LARGE = dp(12);
    public static final int PADDING_XLARGE = dp(16);
    public static final int PADDING_XXLARGE = dp(24);
    public static final int PADDING_HUGE = dp(32);

    public static final int paddingTiny = dp(2);
    public static final int paddingXSmall = dp(4);
    public static final int paddingSmall = dp(6);
    public static final int paddingMedium = dp(8);
    public static final int paddingNormal = dp(10);
    public static final int paddingLarge = dp(12);
    public static final int paddingXLarge = dp(16);
    public static final int paddingXXLarge = dp(24);
    public static final int paddingHuge = dp(32);
    public static final int paddingNarrow = dp(6);
    public static final int paddingWide = dp(16);
    public static final int paddingHorizontal = dp(16);
    public static final int paddingVertical = dp(8);

    public static final int ITEM_SPACING = dp(8);
    public static final int OUTER_PADDING = dp(16);
    public static final int SECTION_PADDING = dp(16);
    public static final int CARD_MARGIN = dp(8);
    public static final int BAR_PADDING = dp(8);
    public static final int BUTTON_TOP_SPACING = dp(16);
    public static final int BUTTON_BOTTOM_SPACING = dp(16);
    public static final int AVATAR_BOTTOM_SPACING = dp(8);
    public static final int VOTES_BOTTOM_PADDING = dp(4);
    public static final int INSET_STEP = dp(4);

    public static final int defaultPadding = dp(8);
    public static final int smallPadding = dp(4);
    public static final int horizontalPadding = dp(16);
    public static final int verticalPadding = dp(8);
    public static final int horizontalSpacing = dp(12);
    public static final int wideSpacing = dp(24);
    public static final int spacing = dp(4);
    public static final int itemPadding = dp(8);
    public static final int innerPadding = dp(4);
    public static final int contentPadding = dp(12);
    public static final int textPadding = dp(8);
    public static final int textMargin = dp(8);
    public static final int iconPadding = dp(8);
    public static final int imagePadding = dp(2);
    public static final int inputPadding = dp(8);
    public static final int rowPadding = dp(8);
    public static final int bubblePadding = dp(10);
    public static final int messagePadding = dp(8);
    public static final int edgePadding = dp(8);
    public static final int headingPadding = dp(12);
    public static final int headerEndPadding = dp(8);
    public static final int sidePadding = dp(12);
    public static final int leftPadding = dp(12);
    public static final int rightPadding = dp(12);
    public static final int topPadding = dp(12);
    public static final int bottomPadding = dp(12);
    public static final int tabPadding = dp(8);
    public static final int drawablePadding = dp(8);
    public static final int buttonVerticalPadding = dp(12);
    public static final int barTopPadding = dp(8);
    public static final int barBottomPadding = dp(8);
    public static final int topBarPadding = dp(8);
    public static final int taglineTopPadding = dp(4);
    public static final int taglineBottomPadding = dp(12);
    public static final int listPaddingTop = dp(8);
    public static final int sideMargin = dp(16);
    public static final int topMargin = dp(8);
    public static final int bottomMargin = dp(16);
    public static final int iconTopMargin = dp(48);
    public static final int dividerHeight = dp(1);
    public static final int dividerSize = dp(1);
    public static final int dividerWidth = dp(1);
    public static final int separatorSize = dp(1);
    public static final int strokeWidth = dp(2);
    public static final int borderWidth = dp(1);
    public static final int avatarBorderWidth = dp(2);
    public static final int logoInsetOffset = dp(1);
    public static final int arrowOffset = dp(1);
    public static final int gradientHeight = dp(96);
    public static final int graphBarWidth = dp(48);
    public static final int listSpacing = dp(4);
    public static final int popupHeight = dp(200);
    public static final int pageTranslationDistance = dp(64);
    /**
     * dp returns a rounded int, so this float and the badge sizes below are always whole pixels.
     */
    public static final float topOffset = dp(2);

    /**
     * How many items before the end of a list the next page starts loading.
     */
    public static final int offscreenThreshold = 5;

    public static final int ICON_SIZE_SMALL = dp(24);
    public static final int ICON_SIZE_MEDIUM = dp(32);
    public static final int ICON_SIZE_LARGE = dp(48);
    public static final int PLAY_ICON_SIZE = dp(48);
    public static final int POLL_ICON_SIZE = dp(40);
    public static final int playIconSize = dp(48);
    public static final int pollIconSize = dp(40);
    public static final int marqueePlayIconSize = dp(64);
    public static final int marqueePollIconSize = dp(56);
    public static final int marqueeTwoPlayIconSize = dp(48);
    public static final int marqueeTwoPollIconSize = dp(40);
    public static final int marqueeThreePlayIconSize = dp(40);
    public static final int marqueeThreePollIconSize = dp(32);
    public static final int iconSize = dp(64);
    public static final int alertIconSize = dp(48);
    public static final int avatarSize = dp(40);
    public static final int AVATAR_SIZE = dp(40);
    public static final int LARGE_AVATAR_SIZE = dp(80);
    public static final int AVATAR_BORDER = dp(2);
    public static final int BADGE_SIZE = dp(24);
    public static final float BADGE_MARGIN = dp(2);
    public static final double achievementBadgeSize = dp(120);
    public static final double levelUpBadgeSize = dp(160);

    /**
     * Side of the square profile picture sent to the server, in pixels of the picture itself.
     */
    public static final int PROFILE_IMAGE_SIZE = 640;

    /**
     * Resource id of the selector drawn behind pressed list rows.
     */
    public static final int listSelector = android.R.drawable.list_selector_background;
    //</editor-fold>

    //<editor-fold desc="Colours">

    /**
     * Brand colours from the template (the InitData colour keys), each with a fallback.
     */
    public static final int accentColor;
    public static final int linkColor;
    public static final int textColor;
    public static final int backgroundColor;
    public static final int secondaryTextColor;
    public static final int COLOR_ACCENT;

    static {
        // This is read once, when the class loads. With no template yet (null), every colour keeps
        // its fallback below.
        InitData initData = Model.getInstance().getInitData();
        int accent = RESOURCES.getColor(R.color.accent1);
        int link = RESOURCES.getColor(R.color.link1);
        // These fallbacks are ARGB: opaque black text, opaque white background and an opaque grey
        // for secondary text.
        int text = 0xFF000000;
        int background = 0xFFFFFFFF;
        int content = 0xFF757575;
        if (initData != null) {
            // The accent and link getters hand back the fallback's resource id, not a colour,
            // when the template lacks the key; that id is resolved here.
            int value = initData.getColorAccent();
            accent = value == R.color.accent1 ? accent : value;
            value = initData.getColorLink();
            link = value == R.color.link1 ? link : value;
            // The other getters throw when their key is missing; the fallback then stays.
            try {
                text = initData.getColorText();
            } catch (NullPointerException ignored) {
            }
            try {
                background = initData.getColorBackground();
            } catch (NullPointerException ignored) {
            }
            try {
                content = initData.getColorTextContent();
            } catch (NullPointerException ignored) {
            }
        }
        accentColor = accent;
        COLOR_ACCENT = accent;
        linkColor = link;
        textColor = text;
        backgroundColor = background;
        secondaryTextColor = content;
    }

    /**
     * These copy the colours assigned in the static block above, so they must stay below it. Each
     * is fixed once the class has loaded.
     */
    public static final int highlightColor = accentColor;
    public static final int themeColor = accentColor;
    public static final int progressColor = accentColor;
    public static final int notificationColor = accentColor;
    public static final int tabHighlightColor = accentColor;
    public static final int tabIndicatorColor = 0xFFE0E0E0;
    public static final int tabTextColor = secondaryTextColor;
    public static final int tabBackgroundColor = backgroundColor;
    public static final int selectedColor = accentColor;
    public static final int unselectedColor = 0xFF424242;
    public static final int toggleCheckedColor = accentColor;
    public static final int toggleIconTint = 0xFFFFFFFF;
    public static final int circleTintColor = accentColor;
    public static final int pollColor1 = accentColor;
    public static final int pollColor2 = linkColor;
    public static final int pollHighlightColor = 0xFFFFFFFF;
    public static final int usernameColor = linkColor;
    public static final int primaryTextColor = textColor;
    public static final int defaultTextColor = textColor;
    public static final int headingTextColor = textColor;
    public static final int titleBarTextColor = textColor;
    public static final int subtitleColor = secondaryTextColor;
    public static final int timeTextColor = secondaryTextColor;
    public static final int hintColor = 0xFF9E9E9E;
    public static final int placeholderColor = 0xFFE0E0E0;
    public static final int dividerColor = 0x1F000000;
    public static final int separatorColor = 0x1F000000;
    public static final int defaultBackgroundColor = backgroundColor;
    public static final int pagerBackgroundColor = backgroundColor;
    public static final int titleBackgroundColor = 0x99000000;
    public static final int titleBarBackgroundColor = backgroundColor;
    public static final int dialogBackgroundColor = 0xCC000000;
    public static final int barBackgroundColor = backgroundColor;
    public static final int buttonBarColor = 0xFFF5F5F5;
    public static final int buttonColor = accentColor;
    public static final int buttonBackgroundColor = accentColor;
    public static final int iconBackgroundColor = 0xFFF5F5F5;
    public static final int bubbleColor = 0xFFECEFF1;
    public static final int unreadBackgroundColor = 0xFFE3F2FD;
    public static final int standardColor = accentColor;
    public static final int marqueeBackgroundColor = 0xFF000000;
    public static final int marqueeTextColor = 0xFFFFFFFF;
    public static final int overlayColor = 0x66000000;
    public static final int overlayBaseColor = 0xFF000000;
    public static final int overlayTintColor = accentColor;
    public static final int backgroundTint = 0x66000000;
    public static final int COLOR_INACTIVE = 0xFF9E9E9E;
    public static final int COLOR_LIGHT_BACKGROUND = 0xFFF5F5F5;
    public static final int COLOR_TAB_BACKGROUND = 0xFFFFFFFF;
    public static final int COLOR_TEXT_SECONDARY = secondaryTextColor;
    public static final int COUNTS_BACKGROUND_COLOR = 0x80000000;
    public static final int LOCKED_ICON_TINT = 0xFF9E9E9E;
    //</editor-fold>

    //<editor-fold desc="Fonts and text styles">

    /**
     * A copy of the template font (or a plain font of the fallback size when the template has
     * none), registered with its text colour.
     */
    private static Font style(Font templateFont, int fallbackSize, int color) {
        // Each style gets its own Font, so styles built from the same template font stay separate
        // objects.
        Font font = new Font();
        if (templateFont != null) {
            font.setFontName(templateFont.getFontName());
            // A template size of 0 or less counts as missing and takes the fallback size.
            font.setFontSize(templateFont.getFontSize() > 0 ? templateFont.getFontSize() : fallbackSize);
            font.setComplexUnit(templateFont.getComplexUnit());
        } else {
            font.setFontSize(fallbackSize);
        }
        // STYLE_COLORS is keyed by identity, so each style keeps its own colour even when two hold
        // equal values. For example, titleFont and FONT_TITLE share HEADING1 at 20 but differ in
        // colour.
        STYLE_COLORS.put(font, color);
        return font;
    }

    private static InitData initData() {
        return Model.getInstance().getInitData();
    }

    /**
     * A template that lacks a font gives null here, and style() then builds a plain font of the
     * fallback size.
     */
    private static final Font HEADING1 = initData() != null ? initData().getFontHeading1() : null;
    private static final Font HEADING2 = initData() != null ? initData().getFontHeading2() : null;
    private static final Font HEADING3 = initData() != null ? initData().getFontHeading3() : null;
    private static final Font HEADING4 = initData() != null ? initData().getFontHeading4() : null;
    private static final Font HEADER = initData() != null ? initData().getFontHeader() : null;
    private static final Font PARAGRAPH = initData() != null ? initData().getFontParagraph() : null;
    private static final Font LABEL1 = initData() != null ? initData().getFontLabel1() : null;
    private static final Font LABEL2 = initData() != null ? initData().getFontLabel2() : null;
    private static final Font LABEL3 = initData() != null ? initData().getFontLabel3() : null;
    private static final Font LABEL4 = initData() != null ? initData().getFontLabel4() : null;
    private static final Font BUTTON1 = initData() != null ? initData().getFontButton1() : null;
    private static final Font BUTTON2 = initData() != null ? initData().getFontButton2() : null;

    public static final Font titleFont = style(HEADING1, 20, textColor);
    public static final Font headingFont = style(HEADING2, 18, textColor);
    public static final Font fontHeading2 = style(HEADING2, 18, textColor);
    public static final Font headerFont = style(HEADER, 18, textColor);
    public static final Font navBarTitleFont = style(HEADER, 18, textColor);
    public static final Font titleBarFont = style(HEADER, 18, textColor);
    public static final Font primaryFont = style(HEADING3, 16, textColor);
    public static final Font bodyFont = style(PARAGRAPH, 14, textColor);
    public static final Font paragraphFont = style(PARAGRAPH, 14, textColor);
    public static final Font defaultFont = style(PARAGRAPH, 14, textColor);
    public static final Font textFont = style(PARAGRAPH, 14, textColor);
    public static final Font commentFont = style(PARAGRAPH, 14, textColor);
    public static final Font messageFont = style(PARAGRAPH, 14, textColor);
    public static final Font inputFont = style(PARAGRAPH, 16, textColor);
    public static final Font inputFontFamily = style(PARAGRAPH, 16, textColor);
    public static final Font hintFont = style(PARAGRAPH, 14, hintColor);
    public static final Font labelFont = style(LABEL1, 14, textColor);
    public static final Font captionFont = style(LABEL2, 12, secondaryTextColor);
    public static final Font hashtagFont = style(LABEL1, 14, linkColor);
    public static final Font timeFont = style(LABEL4, 10, secondaryTextColor);
    public static final Font playerTimeFont = style(LABEL3, 12, 0xFFFFFFFF);
    public static final Font pollBarFont = style(LABEL1, 14, 0xFFFFFFFF);
    public static final Font pollResultFont = style(HEADING2, 18, 0xFFFFFFFF);
    public static final Font answerFont = style(HEADING3, 16, 0xFFFFFFFF);
    public static final Font fontCharCount = style(LABEL3, 12, secondaryTextColor);
    public static final Font buttonFont = style(BUTTON1, 16, accentColor);
    public static final Font BUTTON_FONT = style(BUTTON2, 16, accentColor);
    public static final Font SEARCH_FONT = style(PARAGRAPH, 16, textColor);

    /**
     * Image caption tools: meme text is bold and large, quotes a serif face.
     */
    public static final Font memeFont = memeFont();
    public static final Font quoteFont = quoteFont();

    private static Font memeFont() {
        // The name is set after style() has registered the font. Because the colour map is keyed
        // by identity, the white colour still applies.
        Font font = style(null, 40, 0xFFFFFFFF);
        font.setFontName("sans-serif-condensed-bold");
        return font;
    }

    private static Font quoteFont() {
        Font font = style(null, 32, 0xFFFFFFFF);
        font.setFontName("serif");
        return font;
    }

    public static final Font FONT_TITLE = style(HEADING1, 20, 0xFFFFFFFF);
    public static final Font FONT_SUBTITLE = style(LABEL1, 14, 0xFFFFFFFF);
    public static final Font FONT_BODY = style(PARAGRAPH, 14, 0xFFFFFFFF);
    public static final Font FONT_CAPTION = style(LABEL2, 12, 0xFFFFFFFF);
    public static final Font FONT_BADGE_CAPTION = style(LABEL4, 8, 0xFFFFFFFF);
    public static final Font FONT_BADGE_NUMBER = style(LABEL1, 12, 0xFFFFFFFF);

    public static final Font titleTextSize = style(HEADING1, 20, textColor);
    public static final Font TEXT_SIZE_TITLE = style(HEADING1, 20, textColor);
    public static final Font NAME_TEXT_SIZE = style(HEADING4, 16, textColor);
    public static final Font SUBTITLE_TEXT_SIZE = style(LABEL2, 12, secondaryTextColor);
    public static final Font bodyTextSize = style(PARAGRAPH, 14, textColor);
    public static final Font messageTextSize = style(PARAGRAPH, 14, textColor);
    public static final Font labelTextSize = style(LABEL2, 12, textColor);
    public static final Font countTextSize = style(HEADING2, 18, textColor);
    public static final Font linkTextSize = style(LABEL1, 14, linkColor);
    public static final Font timeTextSize = style(LABEL4, 10, secondaryTextColor);
    public static final Font TEXT_SIZE_SMALL = style(LABEL3, 12, textColor);
    public static final Font TEXT_SIZE_BUTTON = style(BUTTON1, 16, 0xFFFFFFFF);

    public static final Font titleTextStyle = style(HEADING2, 18, textColor);
    public static final Font messageTextStyle = style(PARAGRAPH, 14, secondaryTextColor);
    public static final Font headlineTextStyle = style(HEADING1, 20, 0xFFFFFFFF);
    public static final Font captionTextStyle = style(LABEL2, 12, secondaryTextColor);
    public static final Font buttonTextStyle = style(BUTTON1, 16, 0xFFFFFFFF);
    public static final Font smallTextStyle = style(LABEL3, 12, secondaryTextColor);
    public static final Font bylineTextStyle = style(LABEL3, 12, secondaryTextColor);
    public static final Font locationTextStyle = style(LABEL2, 12, secondaryTextColor);
    public static final Font userNameTextStyle = style(HEADING4, 16, textColor);
    public static final Font authorTextStyle = style(HEADING4, 14, accentColor);
    public static final Font headlineStyle = style(HEADING1, 20, 0xFFFFFFFF);
    public static final Font captionStyle = style(LABEL2, 12, 0xFFFFFFFF);
    public static final Font headerStyle = style(HEADER, 18, textColor);
    public static final Font inputStyle = style(PARAGRAPH, 16, textColor);
    public static final Font hashtagStyle = style(LABEL1, 14, linkColor);
    public static final Font TITLE_STYLE = style(HEADING3, 16, textColor);
    public static final Font COUNT_STYLE = style(LABEL2, 12, secondaryTextColor);
    public static final Font BUTTON_STYLE = style(BUTTON1, 16, accentColor);
    public static final Font PRIMARY_TEXT_STYLE = style(HEADING4, 16, textColor);
    public static final Font SECONDARY_TEXT_STYLE = style(LABEL2, 12, secondaryTextColor);
    public static final Font VERSION_TEXT_STYLE = style(LABEL3, 12, secondaryTextColor);
    public static final Font VOTES_STYLE = style(LABEL3, 12, 0xFFFFFFFF);
    public static final Font LEVEL_LOCK_STYLE = style(LABEL4, 10, 0xFFFFFFFF);
    public static final Font STYLE_NAME = style(HEADING4, 16, textColor);
    public static final Font STYLE_CHILD_COUNT = style(LABEL2, 12, secondaryTextColor);
    public static final Font STYLE_STREAM_TITLE = style(HEADING2, 18, 0xFFFFFFFF);
    public static final Font STYLE_SOS_TITLE = style(HEADING1, 20, 0xFFFFFFFF);
    //</editor-fold>

    private UIFactory() {
    }

    //<editor-fold desc="Typefaces and text">

    /**
     * The typeface of a font: a font file of that name under assets/fonts, else the system family
     * of that name; the default typeface when the font or its name is missing. Loaded once.
     */
    public static Typeface getTypeface(Font font) {
        String name = font != null ? font.getFontName() : null;
        if (TextUtils.isEmpty(name)) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = TYPEFACES.get(name);
        // Both asset fonts and system fallbacks are cached, so a name with no asset file is tried
        // against assets only once.
        if (typeface == null) {
            typeface = loadTypeface(name);
            TYPEFACES.put(name, typeface);
        }
        return typeface;
    }

    private static Typeface loadTypeface(String name) {
        // .ttf is tried before .otf; the file name keeps the font name's case.
        for (String extension : new String[]{".ttf", ".otf"}) {
            try {
                // createFromAsset throws a RuntimeException when no such asset exists; that is
                // what moves on to the next extension.
                return Typeface.createFromAsset(RESOURCES.getAssets(), "fonts/" + name + extension);
            } catch (RuntimeException notThere) {
                // try the next form
            }
        }
        // Locale.US keeps the "bold" and "italic" checks independent of the device language.
        // Example: "MyFont-BoldItalic" gives BOLD_ITALIC.
        String lower = name.toLowerCase(Locale.US);
        int style = Typeface.NORMAL;
        if (lower.contains("bold")) {
            style = lower.contains("italic") ? Typeface.BOLD_ITALIC : Typeface.BOLD;
        } else if (lower.contains("italic")) {
            style = Typeface.ITALIC;
        }
        // An unknown family name gives the default family in the chosen style.
        return Typeface.create(name, style);
    }

    public static Typeface getFont(Font font) {
        return getTypeface(font);
    }

    /**
     * Text colour that goes with a text style; the template's text colour for other fonts.
     */
    public static int getTextColor(Font style) {
        // Only fonts made by style() have an entry. An equal-looking Font from elsewhere falls
        // back to textColor.
        Integer color = STYLE_COLORS.get(style);
        return color != null ? color : textColor;
    }

    private static void setTextSize(TextView view, Font font) {
        // A size of 0 or less keeps the view's current size; otherwise the font's own unit is
        // used.
        if (font != null && font.getFontSize() > 0) {
            view.setTextSize(font.getComplexUnit(), font.getFontSize());
        }
    }

    /**
     * Typeface and size of the font; the text colour is left as it is.
     */
    public static void applyFont(TextView view, Font font) {
        view.setTypeface(getTypeface(font));
        setTextSize(view, font);
    }

    /**
     * Typeface of the font at the given size (sp).
     */
    public static void applyFont(TextView view, Font font, int fontSize) {
        view.setTypeface(getTypeface(font));
        // The font's size and unit are ignored here; the given size is always in sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }

    /**
     * Font and colour; a null font keeps the view's typeface and size.
     */
    public static void applyFontAndColor(TextView view, Font font, int color) {
        if (font != null) {
            applyFont(view, font);
        }
        // The colour is always set, even when a null font leaves the typeface and size alone.
        view.setTextColor(color);
    }

    public static void setFontAndColor(TextView view, Font font, int color) {
        applyFontAndColor(view, font, color);
    }

    public static void applyTextStyle(TextView view, Font font, int color) {
        applyFontAndColor(view, font, color);
    }

    /**
     * Font and the style's own colour.
     */
    public static void applyTextStyle(TextView view, Font style) {
        // The colour comes from the style's registration, or textColor for a font not made by
        // style().
        applyFontAndColor(view, style, getTextColor(style));
    }

    public static void applyStyle(TextView view, Font style) {
        applyTextStyle(view, style);
    }

    public static void applyTextStyleAndColor(TextView view, Font style, int color) {
        applyFontAndColor(view, style, color);
    }

    public static void applyTitleTextStyle(TextView view, Font font, int color) {
        applyFontAndColor(view, font, color);
    }

    public static void setTextStyle(TextView view, Font font, int color) {
        applyFontAndColor(view, font, color);
    }

    public static void styleText(TextView view, Font font, int color) {
        applyFontAndColor(view, font, color);
    }

    public static void styleLabel(TextView view, Font font, int color) {
        applyFontAndColor(view, font, color);
    }

    public static void styleButton(TextView view, Font font, int color) {
        applyFontAndColor(view, font, color);
    }

    public static void styleTextView(TextView view, Font font, int color) {
        applyFontAndColor(view, font, color);
    }

    /**
     * The template's title look: title font in the title colour.
     */
    public static void styleTextView(TextView view) {
        applyTextStyle(view, titleFont);
    }

    /**
     * Text colour and size (sp) for an edit field; the typeface stays.
     */
    public static void styleEditText(EditText view, int color, float textSize) {
        view.setTextColor(color);
        // The hint always takes hintColor, whatever the text colour passed in.
        view.setHintTextColor(hintColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * The look of text fields: input font and colour, hint colour.
     */
    public static void formatEditText(EditText view) {
        applyTextStyle(view, inputFont);
        view.setHintTextColor(hintColor);
    }

    /**
     * Server text for display: trimmed, with runs of spaces and tabs collapsed; null gives "".
     */
    public static String formatText(String text) {
        // Line breaks survive; only spaces and tabs collapse. Example: "  a \t b  " gives "a b".
        return text == null ? "" : text.trim().replaceAll("[ \\t]+", " ");
    }

    /**
     * Text view with the font's typeface and size, the colour, and the text (null for none).
     */
    public static TextView createTextView(CharSequence text, Font font, int color, Tools tools) {
        // A null font keeps the TextView's default typeface and size.
        TextView view = new TextView(tools.getContext());
        applyFontAndColor(view, font, color);
        view.setText(text);
        return view;
    }

    public static TextView createTextView(int textId, Font font, int color, Tools tools) {
        // getText keeps any styling in the string resource.
        return createTextView(tools.getContext().getText(textId), font, color, tools);
    }

    public static TextView newTextView(CharSequence text, Font font, int color, Tools tools) {
        return createTextView(text, font, color, tools);
    }

    public static TextView newTextView(int textId, Font font, int color, Tools tools) {
        return createTextView(textId, font, color, tools);
    }

    public static TextView createText(CharSequence text, Font font, int color, Tools tools) {
        return createTextView(text, font, color, tools);
    }

    public static TextView createLabel(CharSequence text, Font font, int color, Tools tools) {
        return createTextView(text, font, color, tools);
    }

    public static TextView createLabel(int textId, Font font, int color, Tools tools) {
        return createTextView(textId, font, color, tools);
    }

    public static TextView newLabel(CharSequence text, Font font, int color, Tools tools) {
        return createTextView(text, font, color, tools);
    }

    /**
     * A title: a label on one line, cut with an ellipsis.
     */
    public static TextView newTitleLabel(CharSequence text, Font font, int color, Tools tools) {
        TextView view = createTextView(text, font, color, tools);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    /**
     * A tab title, centred.
     */
    public static TextView newTabLabel(int textId, Font font, int color, Tools tools) {
        TextView view = createTextView(textId, font, color, tools);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        return view;
    }

    /**
     * A text that acts as a button: centred, padded and clickable.
     */
    public static TextView createTextButton(int textId, Font font, int color, Tools tools) {
        TextView view = createTextView(textId, font, color, tools);
        view.setGravity(Gravity.CENTER);
        view.setPadding(paddingMedium, paddingMedium, paddingMedium, paddingMedium);
        view.setClickable(true);
        return view;
    }

    /**
     * An edit field with the hint, font and colour.
     */
    public static EditText newEditText(int hintId, Font font, int color, Tools tools) {
        EditText view = new EditText(tools.getContext());
        applyFontAndColor(view, font, color);
        view.setHint(hintId);
        view.setHintTextColor(hintColor);
        return view;
    }

    /**
     * An edit field in the form look: input font, one line, padded.
     */
    public static EditText newFormField(int hintId, Tools tools) {
        EditText view = newEditText(hintId, inputFont, getTextColor(inputFont), tools);
        view.setSingleLine();
        view.setPadding(inputPadding, inputPadding, inputPadding, inputPadding);
        return view;
    }

    public static EditText createEditText(int hintId, Tools tools) {
        return newFormField(hintId, tools);
    }

    /**
     * Text colours for tabs: the selected colour when selected, else the normal colour.
     */
    public static ColorStateList newColorStateList(int normalColor, int selectedColor) {
        // The first matching state set wins, so the empty set must stay last as the catch-all.
        // Pressed also shows the selected colour.
        return new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_pressed}, {}},
                new int[]{selectedColor, selectedColor, normalColor});
    }

    /**
     * Sets the text size so the text fits the room: factor times the width less the padding
     * (a factor above 1 lets it run over that many lines). It starts at the font's size and only
     * shrinks.
     */
    private static void fitText(TextView view, CharSequence text, Font font, float factor, int padding, int width) {
        // Example: a 20sp font at density 2 is 40px, width 1080 and padding 64 at factor 2 give a
        // room of 2032. A text measuring 2540 is then set to 40 * 2032 / 2540 = 32px.
        float size = TypedValue.applyDimension(font.getComplexUnit(), font.getFontSize(), METRICS);
        float room = factor * (width - padding);
        // With an empty text, or a width not larger than the padding, the font's own size stays.
        if (text != null && text.length() > 0 && room > 0) {
            Paint paint = new Paint(view.getPaint());
            paint.setTypeface(getTypeface(font));
            paint.setTextSize(size);
            float needed = paint.measureText(text.toString());
            if (needed > room) {
                size = size * room / needed;
            }
        }
        view.setTypeface(getTypeface(font));
        // The size is already in pixels, so the font's own unit must not be applied again.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public static void fitTextSize(TextView view, Font font, float factor, int padding, Tools tools) {
        fitText(view, view.getText(), font, factor, padding, tools.width());
    }

    public static void scaleTextSize(TextView view, Font font, float factor, int padding, Tools tools) {
        fitText(view, view.getText(), font, factor, padding, tools.width());
    }

    public static void fitEditTextSize(EditText view, Font font, float factor, int padding, int width) {
        // An empty field is sized for its hint, so the placeholder fits too.
        CharSequence text = view.getText().length() > 0 ? view.getText() : view.getHint();
        fitText(view, text, font, factor, padding, width);
    }
    //</editor-fold>

    //<editor-fold desc="Links">

    /**
     * Stored mentions ("@{42:bob}") become their on-screen form (the name between zero-width
     * spaces), which attachLinkHandlers makes clickable.
     */
    public static String linkifyMentions(String text) {
        // Null text gives null, not an empty string.
        if (text == null) {
            return null;
        }
        Matcher matcher = AppUtil.findMentions(text);
        // Matcher.appendReplacement takes a StringBuffer here.
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement keeps any '$' or '\' in a name literal instead of treating it as a
            // group reference. Example: "@{42:bob}" becomes "bob" between two U+200B.
            matcher.appendReplacement(result, Matcher.quoteReplacement("\u200b" + matcher.group(2) + "\u200b"));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Makes the comment's mentions in the text view open the mentioned user's profile. A tap
     * elsewhere on the text goes to the click listener, when one is given.
     */
    public static void attachLinkHandlers(final FragmentManager fragmentManager, TextView view,
                                          View.OnClickListener textClickListener, Comment comment) {
        // Spans are set on a copy of the shown text, which then replaces it.
        SpannableString text = new SpannableString(view.getText());
        Matcher matcher = AppUtil.findInvisibleSpans(text.toString());
        while (matcher.find()) {
            // Only matches that the comment resolves to a mention become links; other matches stay
            // plain text.
            final Mention mention = comment.getMentionForDisplayableFormat(matcher.group());
            if (mention != null) {
                text.setSpan(new LinkSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The profile opens from a user holding only the id.
                        User user = new User();
                        user.setId(mention.getUserId());
                        AppUtil.showUserProfile(fragmentManager, user);
                    }
                }), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(text);
        view.setMovementMethod(new PaddedLinkMovementMethod());
        // Without a listener, taps outside the links do nothing extra.
        if (textClickListener != null) {
            view.setOnClickListener(textClickListener);
        }
    }

    /**
     * Makes the user named in the byline open that user's profile.
     */
    public static void linkifyByline(Sequence sequence, TextView byline, final Activity activity) {
        final User owner = AppUtil.getSequenceOwner(sequence);
        CharSequence text = byline.getText();
        // With no owner, no name or no text, the byline stays as it is.
        if (owner == null || TextUtils.isEmpty(owner.getName()) || text == null) {
            return;
        }
        // Only the first occurrence of the name is linked, and the match is case sensitive. A
        // byline without the name stays plain.
        int start = text.toString().indexOf(owner.getName());
        if (start < 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new LinkSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.showUserProfile(activity.getFragmentManager(), owner);
            }
        }), start, start + owner.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        byline.setText(spannable);
        byline.setMovementMethod(new PaddedLinkMovementMethod());
    }

    /**
     * Makes the hashtags in the title open their hashtag stream.
     */
    public static void linkifyTitle(Activity activity, TextView title) {
        SpannableString spannable = buildSpannable(activity, title);
        title.setText(spannable);
        title.setMovementMethod(new PaddedLinkMovementMethod());
    }

    /**
     * The text view's text with each hashtag as a link that opens the hashtag's stream.
     */
    public static SpannableString buildSpannable(final Activity activity, TextView view) {
        SpannableString spannable = new SpannableString(view.getText());
        Matcher matcher = AppUtil.matchHashtags(spannable);
        while (matcher.find()) {
            // substring(1) drops the leading '#': "#cats" opens the stream for "cats".
            final String tag = matcher.group().substring(1);
            spannable.setSpan(new LinkSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Hashtag hashtag = new Hashtag();
                    hashtag.setTag(tag);
                    HashtagStreamFragment.createAndDisplay(activity.getFragmentManager(), hashtag);
                }
            }), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Gives the web links of the text the app's link look (link colour, no underline).
     */
    public static void styleLinks(SpannableString text) {
        // getSpans returns an array, so removing spans inside the loop does not disturb the
        // iteration.
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            // The new span keeps the old span's range and flags.
            text.removeSpan(span);
            text.setSpan(new LinkSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap still runs the original URLSpan, so the web link keeps opening as
                    // before.
                    span.onClick(v);
                }
            }), start, end, flags);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Messages">

    public static void showMessage(Context context, String message) {
        // Long duration here, short in showToast.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String message) {
        showMessage(context, message);
    }

    /**
     * An error in a dialog the user closes.
     */
    public static void showErrorMessage(Activity activity, String message) {
        // A null listener on OK just closes the dialog. The activity must still be running to show
        // it.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showAlert(Activity activity, String message) {
        showErrorMessage(activity, message);
    }

    public static void showAlert(Activity activity, int titleId, int messageId, Tools tools) {
        new AlertDialog.Builder(activity)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * "Following <name>" after a follow.
     */
    public static void showFollowedToast(Context context, String name) {
        showToast(context, context.getString(R.string.following) + " " + AppUtil.nullToEmpty(name));
    }

    public static void showFollowConfirmation(Context context, String name) {
        showFollowedToast(context, name);
    }

    public static void showFollowMessage(Context context, String name) {
        showFollowedToast(context, name);
    }

    public static void onHashtagFollowed(Context context, String tag) {
        // Example: "cats" and "#cats" both give "#cats"; null gives "#".
        String hashtag = tag != null && tag.startsWith("#") ? tag : "#" + AppUtil.nullToEmpty(tag);
        showFollowedToast(context, hashtag);
    }
    //</editor-fold>

    //<editor-fold desc="Template icons and images">

    /**
     * The drawable bundled under the name of a template image URL (its last path segment without
     * extension, e.g. ".../D_play_video_icon.png" gives d_play_video_icon); null when the app has
     * no such drawable.
     */
    public static Integer getBundledImageId(String imageUrl) {
        // Null or empty URLs give null.
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        String name = imageUrl;
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        // This cuts at the first dot, so "a.b.png" gives "a".
        int dot = name.indexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        // Resource names allow only lowercase letters, digits and underscores. Example:
        // "Play-Icon" gives "play_icon".
        name = name.toLowerCase(Locale.US).replace('-', '_');
        int id = RESOURCES.getIdentifier(name, "drawable", VictoriousApp.getAppContext().getPackageName());
        // getIdentifier returns 0 when no such drawable exists.
        return id != 0 ? id : null;
    }

    public static Integer getImageResourceId(String imageUrl) {
        return getBundledImageId(imageUrl);
    }

    /**
     * As b, with 0 for no drawable.
     */
    public static int getIconResource(String imageUrl) {
        Integer id = getBundledImageId(imageUrl);
        return id != null ? id : 0;
    }

    /**
     * The URL of the image in the set best fitting this screen: the lowest scale at or above the
     * screen density, else the highest scale there is.
     */
    public static String getImageAssetUrl(List<TemplateImage> imageSet) {
        if (AppUtil.isEmpty(imageSet)) {
            return null;
        }
        float density = METRICS.density;
        TemplateImage best = null;
        TemplateImage highest = null;
        for (TemplateImage image : imageSet) {
            // The comparisons are strict, so on equal scales the first image in the list wins.
            if (highest == null || image.getScale() > highest.getScale()) {
                highest = image;
            }
            // Example: at density 2.0, scales 1, 2 and 3 give 2; at density 3.5 none qualify, and
            // the highest, 3, is used.
            if (image.getScale() >= density && (best == null || image.getScale() < best.getScale())) {
                best = image;
            }
        }
        // The list is not empty here, so highest is never null.
        return (best != null ? best : highest).getImageUrl();
    }

    public static String createIconImages(List<TemplateImage> imageSet) {
        return getImageAssetUrl(imageSet);
    }

    private static Drawable drawable(int id) {
        // mutate lets each caller tint its copy without changing other drawables from the same
        // resource.
        return RESOURCES.getDrawable(id).mutate();
    }

    /**
     * The template's follow icon, else the bundled one.
     */
    public static Drawable getFollowIcon() {
        Integer id = null;
        try {
            id = ComponentFacade.getFollowUserForFloatingButtonIconId();
        } catch (NullPointerException noProfileView) {
            // the template has no user profile view to take the icon from
        }
        return drawable(id != null ? id : R.drawable.hashtag_follow_stream);
    }

    public static Drawable getFollowingIcon() {
        Integer id = null;
        try {
            id = ComponentFacade.getFollowingUserForFloatingButtonIconId();
        } catch (NullPointerException noProfileView) {
            // the template has no user profile view to take the icon from
        }
        return drawable(id != null ? id : R.drawable.user_following_icon);
    }

    public static Drawable followDrawable() {
        return getFollowIcon();
    }

    public static Drawable followingDrawable() {
        return getFollowingIcon();
    }

    public static Drawable getDefaultAvatar() {
        return drawable(defaultAvatarId());
    }

    /**
     * The template's default avatar, or the bundled one when the template names a drawable the
     * app does not have.
     */
    private static int defaultAvatarId() {
        // A null id from the template falls back to the bundled avatar.
        Integer id = ComponentFacade.getDefaultAvatarIconId();
        return id != null ? id : R.drawable.d_default_avatar_icon;
    }

    /**
     * The circle behind an avatar picture.
     */
    public static Drawable getAvatarBackground() {
        return createIconBackground(placeholderColor);
    }

    /**
     * The drawable tinted in the colour.
     */
    public static Drawable getColoredDrawable(int drawableId, int color) {
        Drawable drawable = drawable(drawableId);
        tintDrawable(drawable, color);
        return drawable;
    }

    /**
     * The bitmap of the drawable resource, tinted in the colour.
     */
    public static Bitmap tintedBitmap(int drawableId, int color) {
        // The result is a new bitmap of the same size; the decoded source is not changed.
        Bitmap source = BitmapFactory.decodeResource(RESOURCES, drawableId);
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps the source's shape and transparency and replaces every visible pixel with
        // the colour.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * The floating action button shows the item's icon in the accent colour; without an item it
     * is hidden.
     */
    public static void setupActionButton(FloatingActionButton button, Menu$MenuItem item) {
        // A null item hides the button; a later call with an item shows it again.
        if (item == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        if (item.getIcon() != null) {
            Integer id = getBundledImageId(item.getIcon().getImageUrl());
            // When no bundled drawable matches, the button keeps the image it already has.
            if (id != null) {
                button.setImageResource(id);
            }
        }
        button.setBackgroundTintList(ColorStateList.valueOf(accentColor));
        button.setContentDescription(item.getTitle());
    }
    //</editor-fold>

    //<editor-fold desc="Drawables">

    /**
     * Tints in the colour; a null drawable is ignored.
     */
    public static void tintDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            // mutate keeps the filter off other drawables that share the same state.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Tints in the navigation bar's icon colour.
     */
    public static void tintDrawable(Drawable drawable) {
        // The navigation bar colour is read from the template at every call.
        tintDrawable(drawable, ComponentFacade.getNavBarIconTintColor());
    }

    public static void tintNavBarIcon(Drawable drawable) {
        tintDrawable(drawable);
    }

    public static void tintIcon(Drawable drawable) {
        tintDrawable(drawable);
    }

    public static void styleIcon(Drawable drawable) {
        tintDrawable(drawable);
    }

    public static void styleNavigationIcon(Drawable drawable) {
        tintDrawable(drawable);
    }

    /**
     * Filled circle.
     */
    public static Drawable createIconBackground(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        return circle;
    }

    /**
     * Rounded rectangle filled with the colour, with a border of the given colour and width.
     */
    public static Drawable createBackground(int color, int borderColor, int borderWidth) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(dp(4));
        shape.setColor(color);
        // A width of 0 draws no border; newButtonBackground relies on this.
        shape.setStroke(borderWidth, borderColor);
        return shape;
    }

    /**
     * Accent button background, darker while pressed.
     */
    public static Drawable newButtonBackground() {
        // Each channel drops to four fifths, using integer division; alpha is kept. Example:
        // 0xFF3366CC gives 0xFF2851A3.
        int pressed = android.graphics.Color.argb(android.graphics.Color.alpha(accentColor),
                android.graphics.Color.red(accentColor) * 4 / 5,
                android.graphics.Color.green(accentColor) * 4 / 5,
                android.graphics.Color.blue(accentColor) * 4 / 5);
        StateListDrawable states = new StateListDrawable();
        // The pressed state is added before the empty catch-all set; added later, it would never
        // match.
        states.addState(new int[]{android.R.attr.state_pressed}, createBackground(pressed, pressed, 0));
        states.addState(new int[]{}, createBackground(accentColor, accentColor, 0));
        return states;
    }

    /**
     * Square outline (no fill) in the colour, drawn over a logo.
     */
    public static Drawable createSquareFrame(int color) {
        GradientDrawable frame = new GradientDrawable();
        frame.setShape(GradientDrawable.RECTANGLE);
        // The transparent fill lets the logo underneath show through the frame.
        frame.setColor(android.graphics.Color.TRANSPARENT);
        frame.setStroke(strokeWidth, color);
        return frame;
    }

    /**
     * The selected drawable while selected (or pressed), else the normal one.
     */
    public static StateListDrawable newStateDrawable(Drawable normal, Drawable selected) {
        StateListDrawable states = new StateListDrawable();
        // Selected and pressed both come before the empty catch-all, which must stay last.
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        states.addState(new int[]{android.R.attr.state_pressed}, selected);
        states.addState(new int[]{}, normal);
        return states;
    }

    /**
     * Lays the background on the view; a background kind that cannot be drawn on a view keeps
     * the view as it is.
     */
    public static void applyBackground(View view, Background background) {
        // A null background leaves the view untouched.
        if (background == null) {
            return;
        }
        try {
            background.stylizeViewBackground(view);
        } catch (UnsupportedOperationException e) {
            // The error is reported and the view keeps its current background.
            AppUtil.handleError(e);
        }
    }

    public static void styleBackground(View view, Background background) {
        applyBackground(view, background);
    }

    /**
     * Shows the image at the URL, blurred, as the view's background; the placeholder while it
     * loads or when it fails.
     */
    public static void setBackgroundImage(final View view, String imageUrl, final int placeholderId) {
        // The placeholder is set first, so it shows while loading and stays on failure or with no
        // URL.
        view.setBackgroundResource(placeholderId);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        com.daltaro.utils.CachedImageLoader.getInstance().loadImage(imageUrl,
                new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String uri, View loadedView, Bitmap bitmap) {
                        // A null bitmap keeps the placeholder.
                        if (bitmap != null) {
                            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                        }
                    }
                });
    }

    /**
     * Background of a basic or text-bar tab selector: the selector's background colour.
     */
    public static Drawable newSelectorBackground() {
        return new ColorDrawable(ComponentFacade.getSelectorBackgroundColor());
    }

    /**
     * Background of a rounded tab selector: a pill outlined in the selector's text colour.
     */
    public static Drawable newRoundedSelectorBackground() {
        GradientDrawable pill = new GradientDrawable();
        pill.setShape(GradientDrawable.RECTANGLE);
        pill.setCornerRadius(dp(16));
        pill.setColor(ComponentFacade.getSelectorBackgroundColor());
        pill.setStroke(dp(1), ComponentFacade.getSelectorTextColor());
        return pill;
    }

    /**
     * Tab text colours of a basic or text-bar selector: the text colour when selected, faded to
     * half otherwise.
     */
    public static ColorStateList newSelectorTextColors() {
        int color = ComponentFacade.getSelectorTextColor();
        // The alpha is halved and the RGB kept. Example: 0xFF112233 gives 0x7F112233.
        int faded = (color & 0x00FFFFFF) | ((android.graphics.Color.alpha(color) / 2) << 24);
        return newColorStateList(faded, color);
    }

    /**
     * Tab text colours of a rounded selector: the selected pill is filled, so its text takes the
     * background colour.
     */
    public static ColorStateList newRoundedSelectorTextColors() {
        // The unselected colour comes first because newColorStateList takes the normal colour
        // before the selected one.
        return newColorStateList(ComponentFacade.getRoundedSelectorUnselectedTextColor(),
                ComponentFacade.getRoundedSelectorSelectedTextColor());
    }
    //</editor-fold>

    //<editor-fold desc="Toolbars and pages">

    /**
     * The window of every page takes the template's background colour.
     */
    public static void setUpPage(BaseActivity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
    }

    /**
     * Navigation bar colours on the toolbar: background, navigation and overflow icons, items.
     */
    public static void styleToolbar(Toolbar toolbar) {
        toolbar.setBackgroundColor(ComponentFacade.getNavBarBackgroundColor());
        tintToolbar(toolbar, ComponentFacade.getNavBarIconTintColor());
    }

    public static void tintToolbar(Toolbar toolbar, int color) {
        // Missing icons are skipped by tintDrawable's null check.
        tintDrawable(toolbar.getNavigationIcon(), color);
        tintDrawable(toolbar.getOverflowIcon(), color);
        tintMenu(toolbar.getMenu(), color);
    }

    public static void tintToolbarIcons(Toolbar toolbar, int color) {
        tintToolbar(toolbar, color);
    }

    private static void tintMenu(Menu menu, int color) {
        // Only top-level items are tinted; items inside submenus keep their colour.
        for (int index = 0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);
            tintDrawable(item.getIcon(), color);
        }
    }

    public static void tintMenu(Menu menu) {
        tintMenu(menu, ComponentFacade.getNavBarIconTintColor());
    }

    public static void styleMenu(Menu menu) {
        tintMenu(menu);
    }

    /**
     * Navigation bar title: header font in the navigation bar's text colour.
     */
    public static void styleTitle(TextView title) {
        applyFontAndColor(title, navBarTitleFont, ComponentFacade.getNavBarTextColor());
    }

    public static void styleNavBarTitle(TextView title) {
        styleTitle(title);
    }

    /**
     * A toolbar with a back arrow that runs the listener, and the title text.
     */
    public static void setupToolbar(Toolbar toolbar, TextView title, String text, View.OnClickListener backListener) {
        // The navigation icon is set before styleToolbar so that styleToolbar tints it. Setting it
        // afterwards would leave it untinted.
        toolbar.setNavigationIcon(R.drawable.toolbar_back_arrow);
        toolbar.setNavigationOnClickListener(backListener);
        styleToolbar(toolbar);
        // The title view is optional; the toolbar is styled either way.
        if (title != null) {
            title.setText(text);
            styleTitle(title);
        }
    }

    /**
     * A title that closes the screen when tapped, shown with a close mark at its end.
     */
    public static void setupTitle(Activity activity, TextView title, View.OnClickListener closeListener) {
        Drawable close = activity.getResources().getDrawable(R.drawable.x_icon).mutate();
        // The close mark takes the title's current text colour, so style the title before this
        // call. mutate keeps the tint off other users of the resource.
        tintDrawable(close, title.getCurrentTextColor());
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, close, null);
        title.setCompoundDrawablePadding(drawablePadding);
        title.setOnClickListener(closeListener);
    }

    /**
     * An image button showing the back arrow in the navigation bar's icon colour.
     */
    public static ImageView createBackButton(Tools tools) {
        ImageView button = new ImageView(tools.getContext());
        button.setImageDrawable(drawable(R.drawable.toolbar_back_arrow));
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        tintNavBarIcon(button.getDrawable());
        return button;
    }

    public static ImageView newBackButton(Tools tools) {
        return createBackButton(tools);
    }

    public static ImageView createNavigationIcon(Tools tools) {
        return createBackButton(tools);
    }

    /**
     * Tab bar in the selector's colours; scrollable when the tabs do not fit the screen width.
     */
    public static void styleTabLayout(DisplayMetrics metrics, TabLayout tabLayout) {
        tabLayout.setBackgroundColor(ComponentFacade.getSelectorBackgroundColor());
        tabLayout.setSelectedTabIndicatorColor(ComponentFacade.getSelectedSegmentIndicatorColor());
        ColorStateList colors = ComponentFacade.getSelectorTextColors();
        if (colors != null) {
            tabLayout.setTabTextColors(colors);
        }
        int minTabWidth = dp(96);
        // Example: five tabs at density 3 need 5 * 288 = 1440px, which is more than 1080, so the
        // tabs scroll.
        boolean scrollable = tabLayout.getTabCount() * minTabWidth > metrics.widthPixels;
        tabLayout.setTabMode(scrollable ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
    }

    /**
     * The tab strip of a TabHost (it must carry the id android.R.id.tabs).
     */
    public static View newTabWidget(Context context) {
        TabWidget tabs = new TabWidget(context);
        // The TabHost finds its tab strip by this id.
        tabs.setId(android.R.id.tabs);
        tabs.setBackgroundColor(tabBackgroundColor);
        tabs.setStripEnabled(false);
        return tabs;
    }

    /**
     * Pull-to-refresh spinner in the accent colour.
     */
    public static void styleSwipeRefreshLayout(SwipeRefreshLayout layout) {
        layout.setColorSchemeColors(accentColor);
    }

    public static void styleRefreshLayout(SwipeRefreshLayout layout) {
        styleSwipeRefreshLayout(layout);
    }

    public static void styleSwipeLayout(SwipeRefreshLayout layout) {
        styleSwipeRefreshLayout(layout);
    }

    /**
     * The spinner starts below the toolbar.
     */
    public static void setupRefreshLayout(SwipeRefreshLayout layout) {
        layout.setProgressViewOffset(false, 0, dp(64));
    }

    /**
     * On another user's profile the spinner starts below the profile's toolbar.
     */
    public static void setupOtherUserSwipeLayout(SwipeRefreshLayout layout) {
        layout.setProgressViewOffset(false, 0, dp(64));
    }

    /**
     * On the own profile (inside the tab bar page) the spinner starts lower, below the tabs too.
     */
    public static void setupCurrentUserSwipeLayout(SwipeRefreshLayout layout) {
        layout.setProgressViewOffset(false, 0, dp(112));
    }

    /**
     * Wraps the list in a pull-to-refresh layout styled in the accent colour.
     */
    public static SwipeRefreshLayout createSwipeRefreshLayout(Context context, AbsListView list) {
        SwipeRefreshLayout layout = new SwipeRefreshLayout(context);
        // The list must not already have a parent; addView throws if it does.
        layout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        styleSwipeRefreshLayout(layout);
        return layout;
    }

    public static SwipeRefreshLayout createSwipeRefresh(Context context, AbsListView list) {
        return createSwipeRefreshLayout(context, list);
    }

    /**
     * The view shown when a list is empty: icon, title and message.
     */
    public static MessageView createEmptyView(Context context, Integer iconId, int titleId, int messageId) {
        MessageView view = new MessageView(context);
        if (iconId != null) {
            view.setIcon(iconId);
        }
        view.setTitle(titleId);
        view.setMessage(messageId);
        return view;
    }

    public static MessageView createMessageView(Context context, int iconId, int titleId, int messageId) {
        return createEmptyView(context, iconId, titleId, messageId);
    }

    public static MessageView newMessageView(Context context, Integer iconId, int titleId, int messageId) {
        return createEmptyView(context, iconId, titleId, messageId);
    }

    /**
     * A button in the given colours with the text.
     */
    private static Button createButton(Context context, int textId, int textColor, Drawable background,
                                       View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(textId);
        // setAllCaps(false) shows the text as written rather than in the theme's capitals.
        button.setAllCaps(false);
        applyFontAndColor(button, buttonFont, textColor);
        button.setBackground(background);
        // Horizontal padding is wider than vertical: 12dp at the sides, 4dp at the top and bottom.
        button.setPadding(paddingLarge, paddingSmall, paddingLarge, paddingSmall);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Accent-filled "follow" button.
     */
    public static Button createFollowButton(int textId, View.OnClickListener listener, Context context) {
        return createButton(context, textId, 0xFFFFFFFF, newButtonBackground(), listener);
    }

    /**
     * Outlined "following" button.
     */
    public static Button createFollowingButton(int textId, View.OnClickListener listener, Context context) {
        // 0x00FFFFFF is fully transparent, so only the accent outline and text show.
        return createButton(context, textId, accentColor, createBackground(0x00FFFFFF, accentColor, borderWidth), listener);
    }

    public static Button createEditButton(int textId, View.OnClickListener listener, Context context) {
        return createButton(context, textId, textColor, createBackground(0x00FFFFFF, textColor, borderWidth), listener);
    }
    //</editor-fold>

    //<editor-fold desc="Animations">

    public static AlphaAnimation createAlphaAnimation(float from, float to, int duration) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        // fillAfter keeps the end alpha once the animation finishes, instead of snapping back.
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Turns a view around its centre and keeps the end angle; a null interpolator is the default
     * one.
     */
    public static Animation createRotateAnimation(float fromDegrees, float toDegrees, Interpolator interpolator, int duration) {
        // The pivot is the view's own centre (0.5 of its width and height).
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        return animation;
    }

    public static ObjectAnimator newFabHideAnimator(FloatingActionButton fab) {
        // This shrinks both axes from 1 to 0 over 200 ms; newFabShowAnimator is the reverse.
        return ObjectAnimator.ofPropertyValuesHolder(fab,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f)).setDuration(200);
    }

    public static ObjectAnimator newFabShowAnimator(FloatingActionButton fab) {
        return ObjectAnimator.ofPropertyValuesHolder(fab,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)).setDuration(200);
    }
    //</editor-fold>

    //<editor-fold desc="Image loading">

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * The app's image loader (set up by Toolkit for the application context).
     */
    public static ImageLoader getImageLoader(Context context) {
        // The context is ignored; the shared instance is returned.
        return ImageLoader.getInstance();
    }

    private static DisplayImageOptions.Builder cachedOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
    }

    /**
     * Avatars: the template's default avatar while loading, when empty and on failure.
     */
    private static DisplayImageOptions avatarOptions() {
        // The avatar id is read from the template each time the options are built.
        int avatar = defaultAvatarId();
        return cachedOptions()
                .showImageOnLoading(avatar)
                .showImageForEmptyUri(avatar)
                .showImageOnFail(avatar)
                .build();
    }

    public static DisplayImageOptions getAvatarDisplayOptions() {
        return avatarOptions();
    }

    public static DisplayImageOptions getAvatarImageOptions() {
        return avatarOptions();
    }

    public static DisplayImageOptions getAvatarOptions() {
        return avatarOptions();
    }

    public static DisplayImageOptions getDisplayOptions() {
        return avatarOptions();
    }

    /**
     * Other images: cached, with the placeholder colour while loading.
     */
    public static DisplayImageOptions getImageOptions() {
        return cachedOptions()
                .showImageOnLoading(new ColorDrawable(placeholderColor))
                .build();
    }

    public static DisplayImageOptions getDefaultImageOptions() {
        return getImageOptions();
    }

    public static DisplayImageOptions getDisplayImageOptions() {
        return getImageOptions();
    }

    /**
     * Loads the image for the listener, decoded to about the given width (0 for the screen size).
     */
    public static void loadImage(ImageLoadingListener listener, String url, int width) {
        // The target is square. Example: 300 gives 300x300. A null size leaves the choice to the
        // loader.
        ImageSize size = width > 0 ? new ImageSize(width, width) : null;
        ImageLoader.getInstance().loadImage(url, size, listener);
    }

    /**
     * Shows a local image file, decoded to the view's width (or the screen width before layout).
     */
    public static void loadImage(ImageView view, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            // The message is the file's path, or "null" when no file was given.
            throw new FileNotFoundException(String.valueOf(file));
        }
        // Before layout the view's width is 0, so the screen width is used.
        int width = view.getWidth() > 0 ? view.getWidth() : METRICS.widthPixels;
        view.setImageBitmap(loadScaledBitmap(file, width));
    }

    public static void loadBitmap(ImageLoadingListener listener, String url) {
        ImageLoader.getInstance().loadImage(url, listener);
    }

    /**
     * Loads the app's own logo (the launcher icon).
     */
    public static void loadAppLogo(ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage("drawable://" + R.mipmap.ic_launcher, listener);
    }

    /**
     * Shows a picked media file in the view: a video by its first frame, an image decoded to the
     * view's size.
     */
    public static void showMediaPreview(ImageView view, File file, String mimeType) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        Bitmap bitmap;
        // Any MIME type containing "video" counts as a video; a null type is treated as an image.
        if (mimeType != null && mimeType.contains("video")) {
            bitmap = android.media.ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
                    android.provider.MediaStore.Video.Thumbnails.MINI_KIND);
        } else {
            // Before layout, half the screen width is used.
            int width = view.getWidth() > 0 ? view.getWidth() : METRICS.widthPixels / 2;
            bitmap = loadScaledBitmap(file, width);
        }
        view.setImageBitmap(bitmap);
    }
    //</editor-fold>

    //<editor-fold desc="Bitmaps">

    public static Bitmap decodeBitmap(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Decodes the file at about the width (sampled by powers of two, never below the width), in
     * the given pixel format.
     */
    public static Bitmap decodeSampledBitmap(File file, int width, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass reads the size without decoding pixels. If the file cannot be
        // read, outWidth stays negative and the sample stays 1.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        if (width > 0) {
            // Example: a 4000px wide file at width 640 gets sample 4 and decodes 1000 wide. Sample
            // 8 would give 500, below the width.
            while (options.outWidth / (sample * 2) >= width) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The pixel format applies to the full decode, not to the bounds pass above.
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Decodes the file, upright per its EXIF orientation, scaled to the width (aspect kept).
     */
    public static Bitmap loadScaledBitmap(File file, int width) {
        Bitmap bitmap = decodeSampledBitmap(file, width, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            return null;
        }
        // Rotation comes before scaling, so the width applies to the upright picture.
        bitmap = rotateUpright(bitmap, file);
        if (width > 0 && bitmap.getWidth() != width) {
            // Example: 1000x750 at width 640 gives 640x480. The height never drops below 1.
            int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    private static Bitmap rotateUpright(Bitmap bitmap, File file) {
        int degrees;
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the 90, 180 and 270 rotations are handled; other EXIF orientations leave the
            // bitmap as decoded.
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            // A file whose EXIF cannot be read is treated as upright.
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales to fit within width x height, keeping the aspect; a smaller bitmap stays as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // A bitmap that already fits is never enlarged.
        if (bitmap.getWidth() <= width && bitmap.getHeight() <= height) {
            return bitmap;
        }
        // Example: 2000x1000 into 1000x1000 gives a scale of 0.5, so 1000x500.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * The picture for a profile: upright and centre-cropped to a PROFILE_IMAGE_SIZE square.
     */
    public static Bitmap processImage(File file) {
        Bitmap bitmap = loadScaledBitmap(file, PROFILE_IMAGE_SIZE);
        // A landscape picture would be shorter than the square after the first load. It is
        // reloaded so that its height reaches PROFILE_IMAGE_SIZE. Example: 4000x3000 loads at
        // 640x480, then again at 853x640.
        if (bitmap != null && bitmap.getHeight() < bitmap.getWidth()) {
            bitmap = loadScaledBitmap(file, Math.round((float) PROFILE_IMAGE_SIZE * bitmap.getWidth() / bitmap.getHeight()));
        }
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The centre is cropped; for 853x640 the crop starts 106 pixels from the left.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // The final scale gives exactly PROFILE_IMAGE_SIZE on each side, even when rounding left
        // the crop a pixel short.
        return Bitmap.createScaledBitmap(square, PROFILE_IMAGE_SIZE, PROFILE_IMAGE_SIZE, true);
    }

    /**
     * The image at width x height with the meme text of the field on it: white with a black
     * outline, along the bottom.
     */
    public static Bitmap buildMemeBitmap(Activity activity, Bitmap image, EditText field, int width, int height) {
        // copy gives a mutable ARGB_8888 bitmap, which a Canvas needs to draw on; the passed image
        // is not changed.
        Bitmap result = Bitmap.createScaledBitmap(image, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Meme text is drawn in the device locale's upper case.
        String text = field.getText().toString().toUpperCase(Locale.getDefault());
        // Example: at density 3, a 1080px image leaves 1080 - 2 * 48 = 984px for the text.
        int textWidth = width - 2 * horizontalPadding;
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(field.getTypeface());
        paint.setTextSize(field.getTextSize());

        // The outline is drawn first and the fill on top, so the black stroke shows only around
        // the letters.
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is a twelfth of the text size, at least 2px; a 48px text gets a 4px outline.
        paint.setStrokeWidth(Math.max(2f, field.getTextSize() / 12));
        paint.setColor(0xFF000000);
        StaticLayout outline = new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        // The block of text sits on the bottom edge, verticalPadding above it, however many lines
        // it wraps to.
        float top = height - outline.getHeight() - verticalPadding;
        // save and restore put the origin back, so the fill pass below starts from the same point
        // as the outline.
        canvas.save();
        canvas.translate(horizontalPadding, top);
        outline.draw(canvas);
        canvas.restore();

        // The fill copies the outline paint (typeface, size, stroke width) and only switches to
        // filled white.
        TextPaint fill = new TextPaint(paint);
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(0xFFFFFFFF);
        StaticLayout layout = new StaticLayout(text, fill, textWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.translate(horizontalPadding, top);
        layout.draw(canvas);
        canvas.restore();
        return result;
    }

    /**
     * The image at width x height, darkened, with the quote text of the field centred on it.
     */
    public static Bitmap buildQuoteBitmap(Activity activity, Bitmap image, EditText field, int width, int height) {
        Bitmap result = Bitmap.createScaledBitmap(image, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // The translucent black overlay darkens the whole image before the text goes on.
        canvas.drawColor(overlayColor);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(field.getTypeface());
        paint.setTextSize(field.getTextSize());
        paint.setColor(0xFFFFFFFF);
        // The quote box is two paddings narrower on each side; the shift by 2 * horizontalPadding
        // centres it.
        int textWidth = width - 4 * horizontalPadding;
        StaticLayout layout = new StaticLayout(field.getText().toString(), paint, textWidth,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        // Vertically centred: a 300px layout on a 1080px image starts at 390.
        canvas.translate(2 * horizontalPadding, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
        return result;
    }
    //</editor-fold>
}
