package com.daltaro.net;

import com.daltaro.AppUtil;
import com.daltaro.model.Comment;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the requests that send a comment: a multipart POST of the comment's fields, with the
 * comment's media file (mediaUploadUrl, a local path) as the media_data part when there is one.
 * The reply is the comment as the server stored it.
 */
abstract class CommentPostRequest extends MultipartPost<Comment> {

    private static final String UPLOAD_FIELD = "media_data";

    protected final Comment comment;

    /**
     * Subclasses add their own fields to this map in getPostData before calling super.
     */
    protected final Map<String, String> postData = new HashMap<>();

    /**
     * getPostData runs inside this constructor, so an override runs before the subclass
     * constructor body and sees none of the subclass's own fields set.
     */
    CommentPostRequest(Comment comment, String uri) {
        super(Comment.class);
        this.comment = comment;
        setRequestUri(uri);

        MultipartSerializer serializer = new MultipartSerializer();
        setMultipartSerializer(serializer);
        // The file part is added only for a non-empty local path; otherwise only the fields are
        // sent.
        if (!AppUtil.isEmpty(comment.getMediaUploadUrl())) {
            Map<String, String> uploadFiles = new HashMap<>();
            uploadFiles.put(UPLOAD_FIELD, comment.getMediaUploadUrl());
            serializer.setUploadFiles(uploadFiles);
        }
        // The fields are taken from the comment now; later changes to it are not sent.
        serializer.setPostData(getPostData());
    }

    /**
     * The comment's fields; empty ones are left out.
     */
    protected Map<String, String> getPostData() {
        if (!AppUtil.isEmpty(comment.getSequenceId())) {
            postData.put("sequence_id", comment.getSequenceId());
        }
        if (comment.getText() != null) {
            // Text is trimmed, so blank text still goes as an empty field; only null text is left
            // out.
            postData.put("text", comment.getText().trim());
        }
        if (!AppUtil.isEmpty(comment.getParentId())) {
            postData.put("parent_id", comment.getParentId());
        }
        // media_type goes only with a file, so it never names a missing upload.
        if (comment.getMediaType() != null && !AppUtil.isEmpty(comment.getMediaUploadUrl())) {
            postData.put("media_type", comment.getMediaType().toString());
        }
        return postData;
    }
}
