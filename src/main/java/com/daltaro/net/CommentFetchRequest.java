/*
 * Fetches a single comment with a GET to /api/comment/fetch/ followed by its id, parsing the reply
 * as a Comment.
 */
package com.daltaro.net;

import com.daltaro.model.Comment;

class CommentFetchRequest extends GetRequest<Comment> {

    private static final String URI = "/api/comment/fetch/";

    public CommentFetchRequest(String id) {
        super(Comment.class, true);
        setRequestUri(URI + id);
    }

}
