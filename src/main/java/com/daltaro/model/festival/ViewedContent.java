/*
 * Represents one entry in a viewed-content feed: the content, its author, total counts and the
 * current viewer's own engagement state. getSpinnerViewedContent builds a placeholder entry whose
 * content has id SPINNER_ID and type "spinner". The type checks and isOwnContent dereference
 * content or author, so those must be set before the checks are called.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Component;
import com.daltaro.model.Model;

public class ViewedContent extends Component {

    private static final long serialVersionUID = 9123694675043670751L;

    /**
     * The logged-in UserLogin from Model must be non-null here, because toAuthor is called on it.
     * The resulting author carries only the id.
     */
    public static ViewedContent getSpinnerViewedContent() {
        ViewedContent viewedContent = new ViewedContent();

        viewedContent.content = new Content();
        viewedContent.content.setId(SPINNER_ID);
        viewedContent.content.setType("spinner");
        viewedContent.author = Model.getInstance().getUserLogin().toAuthor();

        return viewedContent;
    }

    private Content content;
    private User author;
    private TotalEngagements totalEngagements;
    private ViewerEngagements viewerEngagements;

    /**
     * This is a compile-time constant String, so the static method above sees its value even
     * though it is declared earlier.
     */
    public static final String SPINNER_ID = "-100";

    public ViewedContent() { }

    public User getAuthor() {
        return author;
    }

    public Content getContent() {
        return content;
    }

    public TotalEngagements getTotalEngagements() {
        return totalEngagements;
    }

    public ViewerEngagements getViewerEngagements() {
        return viewerEngagements;
    }

    /**
     * Returns false when no user is logged in or the user's id is null; otherwise it compares ids
     * with equals. author must be set before this is called.
     */
    public boolean isOwnContent() {
        final UserLogin user = Model.getInstance().getUserLogin();
        return user!=null && user.getId() != null && user.getId().equals(author.getId());
    }

    /**
     * The literal-first equals calls return false for a null type. video, gif and image pass this
     * check, while isVideo below accepts only video and gif.
     */
    public boolean isValidRelatedContentType() {
        String type = this.content.getType();

        return "video".equals(type) || "gif".equals(type) || "image".equals(type);
    }

    public boolean isVideo() {
        String type = this.content.getType();

        return "video".equals(type) || "gif".equals(type);
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setViewerEngagements(ViewerEngagements viewerEngagements) {
        this.viewerEngagements = viewerEngagements;
    }

    @Override
    public String toString() {
        return "ViewedContent{" +
                "content=" + content +
                ", author=" + author +
                ", totalEngagements=" + totalEngagements +
                ", viewerEngagements=" + viewerEngagements +
                '}';
    }
}
