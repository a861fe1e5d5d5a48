/*
 * Jackson-bound model of one content item, with server field names mapped through JsonProperty and
 * id, name and streamId inherited from AbstractSequence. getCategoryType reduces the Category
 * enum, the GIF-style flag and streamContentType to one int type code, and getAction turns that
 * code into a Destination, checking the first asset for videos. Permissions arrive as an int
 * bitmask that hasCommentPermissions tests. liked and unliked keep the liked flag and the like
 * count in SequenceCounts in step, and updateSequence overwrites this instance in place from
 * another sequence.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.AppUtil;
import com.daltaro.Destination;
import com.daltaro.model.festival.User;

import java.util.Date;
import java.util.List;

@Deprecated
public class Sequence extends AbstractSequence
{
	/**
	 * Type codes returned by getCategoryType share one int space with list item codes such as
	 * HEADER, ITEM_TYPE_FOOTER and the SHELF_ values. A new code must not reuse any existing
	 * number, because callers compare these ints directly.
	 */
	public static final int ANNOUNCEMENT                = 7;
	public static final int GIF                         = 1;
	public static final int HEADER                      = 12;
	public static final int IMAGE                       = 2;
	public static final int ITEM_TYPE_FOOTER            = 11;
	public static final int MEME                        = 5;
	/**
	 * Each PERMISSION_ value occupies its own bit from 0 to 11, so flags combine with OR. For
	 * example, a permissions value of 9 is 1 | 8, which grants PERMISSION_DELETE and
	 * PERMISSION_COMMENTS.
	 */
	public static final int PERMISSION_COMMENTS         = 1 << 3; // 8
	public static final int PERMISSION_COMMENT_ADD_GIF  = 1 << 11; // 2048
	public static final int PERMISSION_COMMENT_DELETE   = 1 << 6; // 64
	public static final int PERMISSION_COMMENT_EDIT     = 1 << 5; // 32
	public static final int PERMISSION_DELETE           = 1 << 0; // 1
	public static final int PERMISSION_GIF              = 1 << 8; // 256
	public static final int PERMISSION_MEME             = 1 << 9; // 512
	public static final int PERMISSION_QUOTE            = 1 << 10; // 1024
	public static final int PERMISSION_REMIX            = 1 << 1; // 2
	public static final int PERMISSION_REPOSTS          = 1 << 4; // 16
	public static final int PERMISSION_SEQUENCE_FLAG    = 1 << 7; // 128
	public static final int PERMISSION_VOTE_COUNTS      = 1 << 2; // 4
	public static final int POLL                        = 3;
	public static final int QUOTE                       = 4;
	public static final int SHELF_FEATURED_COLLECTION   = 17;
	public static final int SHELF_MARQUEE               = 13;
	public static final int SHELF_TRENDING_HASHTAG      = 14;
	public static final int SHELF_TRENDING_TOPIC        = 16;
	public static final int SHELF_TRENDING_USER         = 15;
	public static final int STREAM                      = 6;
	public static final int TEXT                        = 8;
	public static final int UNKNOWN                     = 10;
	public static final int VIDEO                       = 0;

	@JsonProperty("ad_break")
	private AdBreak adBreak;
	private Category category;
	/**
	 * Boxed so that an absent JSON value stays null, and getCount reports that case as 0.
	 */
	private Integer count;

	@JsonProperty("created_by")
	private String createdBy;
	private String description;

	@JsonProperty("display_order")
	private int displayOrder;

	@JsonProperty("entry_label")
	private String entryLabel;

	@JsonProperty("expires_at")
	private Date expiresAt;

	@JsonProperty("has_reposted")
	private boolean hasReposted;

	@JsonProperty("is_featured")
	private boolean isFeatured;

	@JsonProperty("is_gif_style")
	private boolean isGifStyle;

	@JsonProperty("is_remix")
	private boolean isRemix;

	@JsonProperty("is_repost")
	private boolean isRepost;

	/**
	 * Tracks whether the current user likes this item. liked and unliked change it only together
	 * with the like count.
	 */
	@JsonProperty("am_liking")
	private boolean liked;

	@JsonProperty("name_embedded_in_content")
	private boolean nameEmbeddedInContent;
	private List<Node> nodes;

	@JsonProperty("parent_user")
	private User parentUser;

	@JsonProperty("parent_user_id")
	private String parentUserId;
	/**
	 * Bitmask made of the PERMISSION_ constants, tested with a bitwise AND as in
	 * hasCommentPermissions.
	 */
	private int permissions;
	private Preview preview;

	@JsonProperty("released_at")
	private Date releasedAt;

	@JsonProperty("sequence_counts")
	private SequenceCounts sequenceCounts;
	private String status;

	@JsonProperty("stream_content_type")
	private StreamContentType streamContentType;

	/**
	 * Nested sequences of the same type, so a stream item can itself carry stream items.
	 */
	@JsonProperty("stream_items")
	private List<Sequence> streamItems;
	private Tracking tracking;

	@JsonProperty("trending_topic_name")
	private String trendingTopicName;

	@JsonProperty("ugc_post_allowed")
	private boolean ugcPostAllowed;
	private User user;
	private static final long serialVersionUID = 8299576722662040005L;

	/**
	 * Determine if the sequence has comment permission
	 * @param sequencePermissions flags returned via the Sequence object
	 * @return true if has permission to comments
	 */
	public static boolean hasCommentPermissions(final int sequencePermissions) {
		// Tests a single bit. For example, 24 & 8 = 8 gives true, while 16 & 8 = 0 gives false.
		return (sequencePermissions & PERMISSION_COMMENTS) != 0; // 8
	}

	/**
	 * Determines whether this is a YouTube video based off of the remote source
	 * of the sequence.
	 *
	 * @param assets List of assets in sequence.
	 * @return boolean whether or not video is from YouTube.
	 */
	private boolean isYouTubeVideoPage(List<Asset> assets) {
		// Only the first asset is examined; an empty list, as judged by AppUtil.isEmpty, or a null
		// first entry gives false.
		if (!AppUtil.isEmpty(assets) && assets.get(0) != null) {
			Asset asset = assets.get(0);
			// The item must be marked for remote playback and its source must equal "youtube"
			// exactly, including case.
			return asset.isRemotePlayback() && asset.getRemoteSource().equals("youtube");
		}
		return false;
	}

	/**
	 * Get the action to be performed for this Sequence
	 *
	 * @return Destination identifier
	 */
	@Deprecated
	public Destination getAction() {
		// Relies on getCategoryType. MEME, QUOTE, TEXT, STREAM, UNKNOWN and any other code not
		// listed fall to the default case and give CONTENT_VIEW, and a GIF-style video reaches
		// VIDEO_VIEW through the GIF case.
		int category = getCategoryType();
		Destination destination;
		switch (category) {
			case IMAGE:
				destination = Destination.CONTENT_VIEW;
				break;
			case GIF:
				destination = Destination.VIDEO_VIEW;
				break;
			case VIDEO:
				// Only true videos check their assets. For example, an owner_video whose first
				// asset plays remotely from "youtube" gives YOUTUBE_VIDEO_VIEW.
				destination = isYouTubeVideoPage(AppUtil.getAssetsOf(this)) ? Destination.YOUTUBE_VIDEO_VIEW : Destination.VIDEO_VIEW;
				break;
			case POLL:
				destination = Destination.POLL_VIEW;
				break;
			case ANNOUNCEMENT:
				destination = Destination.ANNOUNCEMENT_VIEW;
				break;
			default:
				destination = Destination.CONTENT_VIEW;
		}
		return destination;
	}

	public AdBreak getAdBreak() {
		return adBreak;
	}


	public Category getCategory() {
		return category;
	}

	/**
	 * Get the category of this sequence
	 *
	 * @return one of the sequence type int constants
	 */
    public int getCategoryType() {
	    // The category takes priority; streamContentType is used only when category is null. A
	    // null category with a non-null streamContentType gives STREAM, and with both null the
	    // result is UNKNOWN.
	    if (category != null) {
		    switch (category) {
			    case stream:
				    return STREAM;
				case ugc_text:
				case owner_text:
					return TEXT;
			    case ugc_video:
			    case owner_video:
			    case ugc_video_remix:
			    case owner_video_remix:
			    case ugc_video_repost:
			    case owner_video_repost:
				    // The same video categories split on the GIF-style flag. For example, a
				    // ugc_video_repost with is_gif_style true gives GIF (1), and with false gives
				    // VIDEO (0).
				    return isGifStyle() ? GIF : VIDEO;
			    case owner_image_meme:
			    case ugc_image_meme:
			    case ugc_meme_repost:
			    case owner_meme_repost:
			    case owner_meme_secret:
			    case ugc_meme_secret:
				    return MEME;
			    case ugc_image:
			    case owner_image:
			    case ugc_image_repost:
			    case owner_image_repost:
				    return IMAGE;
				case owner_image_secret:
				case ugc_image_secret:
				case owner_secret_repost:
				case ugc_secret_repost:
					return QUOTE;
			    case ugc_poll:
			    case owner_poll:
				    return POLL;
			    case owner_announcement:
					return ANNOUNCEMENT;
		        // Category values not listed above, including any added to the enum later, map to
		        // UNKNOWN (10).
		        default:
			        return UNKNOWN;
		    }
	    }
	    else if (streamContentType == null)
	    {
		    return UNKNOWN;
	    }
	    return STREAM;
    }

	public int getCount() {
		// A missing count reads as 0, so callers never unbox null.
		return (count == null ? 0 : count);
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getDescription() {
		return description;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public String getEntryLabel() {
		return entryLabel;
	}

	public Date getExpiresAt() {
		return expiresAt;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public boolean getNameEmbeddedInContent() {
		return nameEmbeddedInContent;
	}

	public List<Node> getNodes() {
		return nodes;
	}

	public User getParentUser() {
		return parentUser;
	}

	public String getParentUserId() {
		return parentUserId;
	}

	public int getPermissions() {
		return permissions;
	}

	public Preview getPreview() {
		return preview;
	}

	public Date getReleasedAt() {
		return releasedAt;
	}

	public SequenceCounts getSequenceCounts() {
		return sequenceCounts;
	}

	public String getStatus() {
		return status;
	}

	public StreamContentType getStreamContentType() {
		return streamContentType;
	}

	public List<Sequence> getStreamItems() {
		return streamItems;
	}

	public Tracking getTracking() {
		return tracking;
	}

	public String getTrendingTopicName() {
		return trendingTopicName;
	}

	public User getUser() {
		return user;
	}

	public boolean hasReposted() {
		return hasReposted;
	}

	public boolean isFeatured() {
		return isFeatured;
	}

	public boolean isGifStyle() {
		return isGifStyle;
	}

	public boolean isLiked() {
		return liked;
	}

	public boolean isRemix() {
		return isRemix;
	}

	public boolean isRepost() {
		return isRepost;
	}

	public boolean isUgcPostAllowed() {
		return ugcPostAllowed;
	}

	/**
	 * Idempotent: the count rises only on a change from not liked to liked, so a second call does
	 * nothing. The first call requires sequenceCounts to be non-null.
	 */
	public void liked() {
		if (!liked) {
			liked = true;
			sequenceCounts.incrementLikeCount();
		}
	}

	/**
	 * Changing the category changes what getCategoryType and getAction return from then on.
	 */
	public void setCategory(final Category category) {
		this.category = category;
	}


	public void setHasReposted(final boolean hasReposted) {
		this.hasReposted = hasReposted;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Replaces the whole bitmask instead of adding to it, so callers that want to add one flag
	 * must OR it with getPermissions first.
	 */
	public void setPermissions(final int permissions) {
		this.permissions = permissions;
	}

	public void setPreview(final Preview preview) {
		this.preview = preview;
	}

	public void setSequenceCounts(final SequenceCounts sequenceCounts) {
		this.sequenceCounts = sequenceCounts;
	}

	public void setTracking(final Tracking tracking) {
		this.tracking = tracking;
	}

	public void setTrendingTopicName(final String trendingTopicName) {
		this.trendingTopicName = trendingTopicName;
	}

	public void setUser(final User user) {
		this.user = user;
	}

	@Override
    public String toString() {
        return "Sequence{"
	            + "count=" + count
	            + ", id='" + id + '\''
	            + ", createdBy='" + createdBy + '\''
	            + ", name='" + name + '\''
	            + ", trendingTopicName ='" + trendingTopicName + '\''
	            + ", description='" + description + '\''
	            + ", permissions=" + permissions
	            + ", preview=" + preview
	            + ", status='" + status + '\''
	            + ", category=" + category
	            + ", nameEmbeddedInContent=" + nameEmbeddedInContent
	            + ", isRemix=" + isRemix
	            + ", isRepost=" + isRepost
	            + ", hasReposted=" + hasReposted
	            + ", isFeatured=" + isFeatured
	            + ", releasedAt=" + releasedAt
	            + ", displayOrder=" + displayOrder
	            + ", expiresAt=" + expiresAt
	            + ", sequenceCounts=" + sequenceCounts
	            + ", parentUserId='" + parentUserId + '\''
	            + ", user=" + user
	            + ", parentUser=" + parentUser
	            + ", tracking=" + tracking
	            + ", nodes=" + nodes
	            + ", streamContentType=" + streamContentType
	            + ", adBreak=" + adBreak
	            + ", streamItems=" + streamItems
	            + ", streamId=" + streamId
	            + ", ugcPostAllowed=" + ugcPostAllowed
	            + ", entryLabel=" + entryLabel
				+ ", isGifStyle=" + isGifStyle
	            + '}';
    }

	/**
	 * Mirrors liked(): the count drops only on a change from liked to not liked, and that change
	 * needs a non-null sequenceCounts.
	 */
	public void unliked() {
        if (liked) {
			liked = false;
			sequenceCounts.decrementLikeCount();
		}
    }

	/**
	 * Utility method to perform full value copy of all fields from input sequence
	 * @param fromSequence source {@link Sequence} to update this with
	 */
	public void updateSequence(final Sequence fromSequence) {
		// Plain assignments, so lists, dates and nested objects such as nodes, streamItems and
		// sequenceCounts end up shared with fromSequence. The liked, isGifStyle, ugcPostAllowed,
		// trendingTopicName and streamId fields are not touched and keep their current values.
		this.adBreak = fromSequence.adBreak;
		this.category = fromSequence.category;
		this.count = fromSequence.count;
		this.createdBy = fromSequence.createdBy;
		this.description = fromSequence.description;
		this.displayOrder = fromSequence.displayOrder;
		this.entryLabel = fromSequence.entryLabel;
		this.expiresAt = fromSequence.expiresAt;
		this.hasReposted = fromSequence.hasReposted;
		this.id = fromSequence.id;
		this.isFeatured = fromSequence.isFeatured;
		this.isRemix = fromSequence.isRemix;
		this.isRepost = fromSequence.isRepost;
		this.name = fromSequence.name;
		this.nameEmbeddedInContent = fromSequence.nameEmbeddedInContent;
		this.nodes = fromSequence.nodes;
		this.permissions = fromSequence.permissions;
		this.preview = fromSequence.preview;
		this.releasedAt = fromSequence.releasedAt;
		this.sequenceCounts = fromSequence.sequenceCounts;
		this.status = fromSequence.status;
		this.streamContentType = fromSequence.streamContentType;
		this.streamItems = fromSequence.streamItems;
		this.tracking = fromSequence.tracking;

		// The parent user, parent user id and user are overwritten only when the source has a
		// value, so a source without them leaves the existing ones in place.
		if (fromSequence.parentUser != null) {
			this.parentUser = fromSequence.parentUser;
		}

		if (fromSequence.parentUserId != null) {
			this.parentUserId = fromSequence.parentUserId;
		}

		if (fromSequence.user != null) {
			this.user = fromSequence.user;
		}
	}
}
