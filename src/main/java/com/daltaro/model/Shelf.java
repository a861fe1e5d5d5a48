/*
 * Extends AbstractSequence with shelf content: a list of Sequence items, follower and post counts,
 * a caption, a preview, a hashtag, a stream URL and a user, each bound to the JSON key of the same
 * name.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Shelf extends AbstractSequence
{
	private static final long serialVersionUID = 3838912953593463303L;


	/**
	 * Kept as the String it arrives as and never parsed to a number. postCount follows the same
	 * rule.
	 */
	@JsonProperty("followersCount")
	private String followersCount;

	@JsonProperty("items")
	private List<Sequence> items;

	@JsonProperty("postCount")
	private String postCount;

    @JsonProperty("caption")
    private String caption;

    @JsonProperty("preview")
    private Preview preview;

    @JsonProperty("hashtag")
    private Hashtag hashtag;

	@JsonProperty("streamUrl")
	private String streamUrl;

	/**
	 * Typed as the User class from the festival package, named in full rather than imported.
	 */
	@JsonProperty("user")
	private com.daltaro.model.festival.User user;

    public String getCaption()
	{
		return caption;
	}

	public String getFollowersCount()
	{
		return followersCount;
	}

    public Hashtag getHashtag()
	{
		return hashtag;
	}

	public List<Sequence> getItems()
	{
		return items;
	}

	public String getPostCount()
	{
		return postCount;
	}

	public Preview getPreview()
	{
		return preview;
	}

	public String getStreamUrl()
	{
		return streamUrl;
	}

	public com.daltaro.model.festival.User getUser()
	{
		return user;
	}

	@Override
	public String toString()
	{
		// id, type, subtype, name and title are inherited from AbstractSequence and are printed
		// before the shelf's own fields.
		return "Shelf{"
				+ "id='"
				+ id
				+ '\''
				+ ", type='"
				+ type
				+ '\''
				+ ", subtype="
				+ subtype
				+ ", name='"
				+ name
				+ '\''
				+ ", title='"
				+ title
				+ '\''
				+ ", postCount='"
				+ postCount
				+ '\''
				+ ", followersCount='"
				+ followersCount
				+ '\''
				+ ", streamUrl='"
				+ streamUrl
				+ '\''
				+ ", items="
				+ items
				+ ", user="
				+ user
				+ ", hashtag="
				+ hashtag
				+ ", caption='"
				+ caption
				+ '\''
				+ ", preview="
				+ preview
				+ '}';
	}
}
