/*
 * Edits an existing comment, reusing CommentPostRequest's fields and adding the comment id.
 */
package com.daltaro.net;

import com.daltaro.AppUtil;
import com.daltaro.model.Comment;

import java.util.Map;

class CommentEditRequest extends CommentPostRequest {

    public static final String URI = "/api/comment/edit";

    public CommentEditRequest(Comment comment) {
        super(comment, URI);
    }

    @Override
    protected Map<String, String> getPostData() {
        // comment_id is added only when the comment has an id; the parent's getPostData result is
        // then returned.
        if (!AppUtil.isEmpty(comment.getId())) {
            postData.put("comment_id", comment.getId());
        }
        return super.getPostData();
    }

}
