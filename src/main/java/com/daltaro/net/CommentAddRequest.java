package com.daltaro.net;

import com.daltaro.model.Comment;

/**
 * Posts a new comment on a sequence.
 */
class CommentAddRequest extends CommentPostRequest {

    private static final String URI = "/api/comment/add";

    public CommentAddRequest(Comment comment) {
        // All fields and the media part come from CommentPostRequest; only the path differs.
        super(comment, URI);
    }
}
