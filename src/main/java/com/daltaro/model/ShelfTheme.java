/*
 * Models a shelf's visual theme as a Jackson polymorphic type: the JSON "name" property selects
 * one of three nested subclasses, and each subclass binds dotted keys for backgrounds, fonts and
 * colors. Color getters unwrap the value to an int through Color.getColor(), while fonts,
 * backgrounds and images are returned as objects. A missing or unrecognised name falls back to the
 * bare ShelfTheme, which carries no theme fields.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonSubTypes.Type;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * The "name" value picks the class: "list.shelf" gives ListShelf, "trending.shelf" gives
 * TrendingShelf and "trendingTopic.shelf" gives TrendingTopicShelf. The keys must match exactly,
 * so any change of case or spelling falls back to the default ShelfTheme.
 */
@JsonSubTypes({
		@Type(value = ShelfTheme.ListShelf.class, name = "list.shelf"),
		@Type(value = ShelfTheme.TrendingShelf.class, name = "trending.shelf"),
		@Type(value = ShelfTheme.TrendingTopicShelf.class, name = "trendingTopic.shelf")
})

@JsonTypeInfo(
		use = JsonTypeInfo.Id.NAME,
		property = "name",
		defaultImpl = ShelfTheme.class,
		include = JsonTypeInfo.As.PROPERTY)

public class ShelfTheme extends Entity
{
	private static final long serialVersionUID = 8300194071710188803L;

	// The base class has no fields of its own, so this prints an empty body, which is also what a
	// defaulted theme prints.
	@Override
	public String toString()
	{
		return "ShelfTheme{"
				+ "}";
	}

	// Theme for "list.shelf", made of two backgrounds, four fonts and four colors.
	public static class ListShelf extends ShelfTheme
	{
		private static final long serialVersionUID = 6874752157279743755L;

		@JsonProperty("background")
		Background background;

		@JsonProperty("loadingBackground")
		Background loadingBackground;


		/**
		 * Keys such as "font.paragraph" are single literal JSON names, not nested paths.
		 */
		@JsonProperty("font.paragraph")
		Font fontParagraph;

		@JsonProperty("font.header")
		Font fontHeader;

		@JsonProperty("font.label2")
		Font fontLabel2;

		@JsonProperty("font.label3")
		Font fontLabel3;


		@JsonProperty("color.text")
		Color colorText;

		@JsonProperty("color.link")
		Color colorLink;

		@JsonProperty("color.accent")
		Color colorAccent;

		@JsonProperty("color.standard.textPost")
		Color colorStandardTextpost;

		/**
		 * Returns the Background object with no check, so an absent "background" key gives null
		 * here, whereas the color getters throw instead.
		 */
		public Background getBackground()
		{
			return background;
		}
		/**
		 * Dereferences the Color field, so a theme without "color.accent" throws
		 * NullPointerException here rather than returning a default. The other color getters
		 * behave the same way.
		 */
		public int getColorAccent()
		{
			return colorAccent.getColor();
		}

		public int getColorLink()
		{
			return colorLink.getColor();
		}

		public int getColorStandardTextpost()
		{
			return colorStandardTextpost.getColor();
		}

		public int getColorText()
		{
			return colorText.getColor();
		}

		public Font getFontHeader()
		{
			return fontHeader;
		}

		public Font getFontLabel2()
		{
			return fontLabel2;
		}

		public Font getFontLabel3()
		{
			return fontLabel3;
		}

		public Font getFontParagraph()
		{
			return fontParagraph;
		}

		public Background getLoadingBackground()
		{
			return loadingBackground;
		}

		@Override
		public String toString()
		{
			return "ListShelf{"
					+ "background="
					+ background
					+ ", fontLabel3="
					+ fontLabel3
					+ ", colorText="
					+ colorText
					+ ", fontParagraph="
					+ fontParagraph
					+ ", colorLink="
					+ colorLink
					+ ", fontHeader="
					+ fontHeader
					+ ", colorAccent="
					+ colorAccent
					+ ", loadingBackground="
					+ loadingBackground
					+ ", fontLabel2="
					+ fontLabel2
					+ ", colorStandardTextpost="
					+ colorStandardTextpost
					+ '}';
		}
	}

	// Theme for "trending.shelf", which adds secondary text and link colors, two more heading
	// fonts and three BackendImage icons.
	public static class TrendingShelf extends ShelfTheme
	{
		private static final long serialVersionUID = -2579544496203005584L;

		@JsonProperty("background")
		private Background background;

		@JsonProperty("loadingBackground")
		private Background loadingBackground;

		@JsonProperty("font.paragraph")
		private Font fontParagraph;

		@JsonProperty("font.header")
		private Font fontHeader;

		@JsonProperty("font.heading2")
		private Font fontHeading2;

		@JsonProperty("font.heading4")
		private Font fontHeading4;

		@JsonProperty("font.label2")
		private Font fontLabel2;

		@JsonProperty("color.text")
		private Color colorText;

		@JsonProperty("color.text.secondary")
		private Color colorTextSecondary;

		@JsonProperty("color.link")
		private Color colorLink;

		@JsonProperty("color.link.secondary")
		private Color colorLinkSecondary;

		@JsonProperty("color.accent")
		private Color colorAccent;

		@JsonProperty("color.standard.textPost")
		private Color colorStandardTextPost;

		/**
		 * These icons are bound from snake_case keys, unlike the dotted keys above.
		 */
		@JsonProperty("follow_user_icon")
		private BackendImage followUserIcon;

		@JsonProperty("followed_user_icon")
		private BackendImage followedUserIcon;

		@JsonProperty("followed_user_background_icon")
		private BackendImage followedUserBackgroundIcon;


		public Background getBackground()
		{
			return background;
		}


		/**
		 * As in ListShelf, a missing "color.accent" makes this throw NullPointerException.
		 */
		public int getColorAccent()
		{
			return colorAccent.getColor();
		}

		public int getColorLink()
		{
			return colorLink.getColor();
		}

		/**
		 * Read from "color.link.secondary", and throws NullPointerException if that key was
		 * absent.
		 */
		public int getColorLinkSecondary()
		{
			return colorLinkSecondary.getColor();
		}

		public int getColorStandardTextPost()
		{
			return colorStandardTextPost.getColor();
		}

		public int getColorText()
		{
			return colorText.getColor();
		}

		/**
		 * Read from "color.text.secondary", and throws NullPointerException if that key is
		 * missing.
		 */
		public int getColorTextSecondary()
		{
			return colorTextSecondary.getColor();
		}

		public BackendImage getFollowUserIcon()
		{
			return followUserIcon;
		}

		public BackendImage getFollowedUserIcon()
		{
			return followedUserIcon;
		}

		public Font getFontHeader()
		{
			return fontHeader;
		}

		public Font getFontHeading2()
		{
			return fontHeading2;
		}

		public Font getFontHeading4()
		{
			return fontHeading4;
		}

		public Font getFontLabel2()
		{
			return fontLabel2;
		}

		public Font getFontParagraph()
		{
			return fontParagraph;
		}

		public Background getLoadingBackground()
		{
			return loadingBackground;
		}

		@Override
		public String toString()
		{
			return "TrendingShelf{"
					+ "background="
					+ background
					+ ", fontHeading4="
					+ fontHeading4
					+ ", colorText="
					+ colorText
					+ ", fontLabel2="
					+ fontLabel2
					+ ", fontHeader="
					+ fontHeader
					+ ", fontHeading2="
					+ fontHeading2
					+ ", colorLinkSecondary="
					+ colorLinkSecondary
					+ ", colorAccent="
					+ colorAccent
					+ ", colorLink="
					+ colorLink
					+ ", followUserIcon="
					+ followUserIcon
					+ ", followedUserIcon="
					+ followedUserIcon
					+ ", followedUserBackgroundIcon="
					+ followedUserBackgroundIcon
					+ ", loadingBackground="
					+ loadingBackground
					+ ", fontParagraph="
					+ fontParagraph
					+ ", colorTextSecondary="
					+ colorTextSecondary
					+ ", colorStandardTextPost="
					+ colorStandardTextPost
					+ '}';
		}
	}

	// Theme for "trendingTopic.shelf", the smallest variant, with one background, two label fonts
	// and a text color.
	public static class TrendingTopicShelf extends ShelfTheme
	{
		private static final long serialVersionUID = 1175774862558980070L;

	    /**
	     * Returned as is by getBackground, so it is null when the key is absent.
	     */
	    @JsonProperty("background")
	    private Background background;

	    @JsonProperty("font.label1")
	    private Font fontLabel1;

	    @JsonProperty("font.label2")
	    private Font fontLabel2;

		@JsonProperty("color.text")
		private Color colorText;

		public Background getBackground()
		{
			return background;
		}

		/**
		 * Unwraps the color to an int through getColor(), and throws NullPointerException if
		 * "color.text" was absent.
		 */
		public int getColorText() {
			return colorText.getColor();
		}

		public Font getFontLabel1()
		{
			return fontLabel1;
		}

		public Font getFontLabel2()
		{
			return fontLabel2;
		}

		@Override
		public String toString()
		{
			return "TrendingTopicShelf{"
					+ "background="
					+ background
					+ ", fontLabel1="
					+ fontLabel1
					+ ", colorText="
					+ colorText
					+ ", fontLabel2="
					+ fontLabel2
					+ '}';
		}
	}
}
