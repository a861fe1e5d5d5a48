/*
 * Builds the POST that deletes one comment: the constructor fixes the path, and getParams returns
 * a new map whose only entry is the id.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import com.daltaro.model.Comment;

import java.util.Map;

/**
 * Deletes a comment, sending its id as the comment_id form field.
 */
class CommentRemoveRequest extends PostRequest<Comment> {

    private static final String URI = "/api/comment/remove";

    private final String commentId;

    public CommentRemoveRequest(final String commentId) {
        super(Comment.class, true);
        this.commentId = commentId;
        setRequestUri(URI);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new ArrayMap<>();
        // The id goes out as given; nothing here checks it for null or empty.
        params.put("comment_id", commentId);
        return params;
    }
}
