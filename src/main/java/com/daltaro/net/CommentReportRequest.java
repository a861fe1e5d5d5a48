/*
 * Builds the POST that flags one comment: the constructor sets the flag path, and getParams
 * returns a fresh map with comment_id as its single form field.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import com.daltaro.model.Comment;

import java.util.Map;

/**
 * Flags a comment as inappropriate, sending its id as the comment_id form field.
 */
class CommentReportRequest extends PostRequest<Comment> {

    private static final String URI = "/api/comment/flag";

    private final String commentId;

    public CommentReportRequest(final String commentId) {
        super(Comment.class, true);
        // Kept as given and not checked here.
        this.commentId = commentId;
        setRequestUri(URI);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new ArrayMap<>();
        params.put("comment_id", commentId);
        return params;
    }
}
