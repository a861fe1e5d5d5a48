/*
 * Models one forum chat message: sender, text, timestamp, a type string and optional media.
 * getEventType turns the attached media's type string into an int code. isOwnContent checks the
 * sender against the logged-in user held by the Model singleton.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;
import com.daltaro.model.Model;

public class ForumChat extends Entity {

    /**
     * The int codes returned by getEventType. The *_STRING constants are the ForumMedia type
     * values that map to them.
     */
    public static final int GIF = 2;
    public static final String GIF_STRING = "GIF";
    public static final int IMAGE = 1;
    public static final String IMAGE_STRING = "IMAGE";
    /**
     * String values for the type field. getEventType ignores type and looks only at media.
     */
    public static final String MESSAGE_TYPE_MEDIA = "MEDIA";
    public static final String MESSAGE_TYPE_TEXT = "TEXT";
    public static final int TEXT = 0;
    public static final int UNKNOWN = -1;
    public static final int VIDEO = 3;
    public static final String VIDEO_STRING = "VIDEO";

    public static final int VOTE_TYPE = 4;
    public static final String VOTE_TYPE_STRING = "VOTE_TYPE";
    private static final long serialVersionUID = 1485944302862056467L;
    private ForumMedia media;
    private String text;
    private long timeStamp;
    private String type;
    private ForumUser user;

    /**
     * A message with no media is TEXT (0). Otherwise the media type string picks the code, e.g.
     * VIDEO gives 3, and any other string gives UNKNOWN (-1).
     */
    public int getEventType() {
        if (media == null) {
            return TEXT;
        } else {
            // Calls equals on media.getType(), so a null media type throws NullPointerException.
            // The match is case-sensitive, so gif yields UNKNOWN.
            if (media.getType().equals(IMAGE_STRING)) {
                return IMAGE;
            } else if (media.getType().equals(VIDEO_STRING)) {
                return VIDEO;
            } else if (media.getType().equals(GIF_STRING)) {
                return GIF;
            } else if (media.getType().equals(VOTE_TYPE_STRING)) {
                return VOTE_TYPE;
            } else {
                return UNKNOWN;
            }
        }
    }

    public ForumMedia getMedia() {
        return media;
    }

    public String getText() {
        return text;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getType() {
        return type;
    }

    public ForumUser getUser() {
        return user;
    }

    /**
     * Returns true only when there is a sender and a logged-in user with a non-null id, and the
     * two ids are equal. Every other case yields false.
     */
    public boolean isOwnContent() {
        boolean isOwn = false;
        if (user != null) {
            // Reads the shared login on each call, so the answer follows the current session
            // rather than the one at creation time.
            UserLogin userLogin = Model.getInstance().getUserLogin();
            if (userLogin != null && userLogin.getId() != null) {
                // The login id is the receiver of equals, so a null sender id gives false instead
                // of throwing.
                if (userLogin.getId().equals(user.getId())) {
                    isOwn = true;
                }
            }
        }
        return isOwn;
    }

    public void setMedia(ForumMedia media) {
        this.media = media;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(ForumUser user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "ForumChat{" +
                "timeStamp=" + timeStamp +
                ", user=" + user +
                ", text='" + text + '\'' +
                ", media=" + media +
                ", type='" + type + '\'' +
                '}';
    }
}
