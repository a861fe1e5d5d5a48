/*
 * Fetches one page of comments for a sequence with a GET. For sequence 42 and offset 20, the path
 * is /api/comment/all/42/20/ followed by AppConfig.SEQUENCE_PER_PAGE.
 */
package com.daltaro.net;

import com.daltaro.AppConfig;
import com.daltaro.model.Comment;

import java.util.List;

class CommentBySequenceRequest extends GetRequest<List<Comment>> {

    private static final String URI = "/api/comment/all/";

    public CommentBySequenceRequest(String sequenceId, int offset) {
        super(Comment.class, true);
        setRequestUri(URI + sequenceId + "/" + offset + "/" + AppConfig.SEQUENCE_PER_PAGE);
    }

}
