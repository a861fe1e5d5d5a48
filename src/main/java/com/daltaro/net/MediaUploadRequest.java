/*
 * Uploads media and its metadata as an authenticated multipart POST and returns the new sequence
 * id. The constructor attaches a MultipartSerializer and adds the media file under media_data only
 * when the upload asks for it. It then fills the form fields from getPostData, which sends only
 * fields that are set. processData reads sequence_id from the map-shaped response.
 */
package com.daltaro.net;

import com.android.volley.ParseError;
import com.daltaro.AppUtil;
import com.daltaro.model.MediaUpload;

import java.util.HashMap;
import java.util.Map;

class MediaUploadRequest extends MultipartPost<String> {

    private static final String URI = "/api/mediaupload/create";

    private static final String UPLOAD_FIELD = "media_data";

    private MediaUpload mMediaUpload;

    public MediaUploadRequest(MediaUpload mediaUpload) {
        // Map.class makes the base class parse the response into a map, which processData then
        // reads.
        super(Map.class);
        setRequestUri(URI);

        // Must be assigned before getPostData runs at the end of the constructor, since that
        // method reads every field from it.
        mMediaUpload = mediaUpload;

        MultipartSerializer serializer = new MultipartSerializer();
        setMultipartSerializer(serializer);


        // Without a file to upload, the serializer receives no upload files, only the post data
        // set below.
        if (mediaUpload.getShouldUploadFile()) {
            Map<String, String> uploadFiles = new HashMap<>();
            uploadFiles.put(UPLOAD_FIELD, mMediaUpload.getMediaData());
            serializer.setUploadFiles(uploadFiles);
        }
        serializer.setPostData(getPostData());
    }

    /**
     * Builds the text form fields; each field is added only when its value is present, so the
     * server sees absent keys rather than empty or null values.
     */
    private Map<String, String> getPostData() {
        final Map<String, String> postData = new HashMap<>();

        // Name and description are checked with AppUtil.isEmpty, while most other fields need only
        // be non-null.
        if (!AppUtil.isEmpty(mMediaUpload.getName())) {
            postData.put("name", mMediaUpload.getName());
        }
        if (!AppUtil.isEmpty(mMediaUpload.getDescription())) {
            postData.put("description", mMediaUpload.getDescription());
        }
        if (mMediaUpload.getExpiresAt() != null) {
            postData.put("expires_at", mMediaUpload.getExpiresAt().toString());
        }
        if (mMediaUpload.getPlayback() != null) {
            postData.put("playback", mMediaUpload.getPlayback().toString());
        }
        if (mMediaUpload.getSpeed() != null) {
            // Speed is sent in its getValue() form, not through toString.
            postData.put("speed", mMediaUpload.getSpeed().getValue());
        }
        if (mMediaUpload.getParentSequenceId() != null) {
            postData.put("parent_sequence_id", mMediaUpload.getParentSequenceId());
        }
        if (mMediaUpload.getParentNodeId() != null) {
            postData.put("parent_node_id", mMediaUpload.getParentNodeId());
        }
        if (mMediaUpload.getSubCategory() != null) {
            postData.put("subcategory", mMediaUpload.getSubCategory().toString());
        }
        if (mMediaUpload.getStreamId() != null) {
            postData.put("stream_id", mMediaUpload.getStreamId());
        }
        if (mMediaUpload.getFacebookAccessToken() != null) {
            postData.put("facebook_access_token", mMediaUpload.getFacebookAccessToken());
        }
        if (mMediaUpload.getTwitterAccessToken() != null) {
            postData.put("twitter_access_token", mMediaUpload.getTwitterAccessToken());
        }
        if (mMediaUpload.getTwitterAccessSecret() != null) {
            postData.put("twitter_access_secret", mMediaUpload.getTwitterAccessSecret());
        }
        // Flag fields are sent as "true" only when set; a false flag is omitted rather than sent
        // as "false".
        if (mMediaUpload.getIsGifStyle()) {
            postData.put("is_gif_style", "true");
        }
        // Source, filter name and text tool type are skipped when null or empty.
        if (mMediaUpload.getMediaSource() != null && !mMediaUpload.getMediaSource()
                                                                  .isEmpty()) {
            postData.put("source", mMediaUpload.getMediaSource());
        }
        if (mMediaUpload.getDidCrop()) {
            postData.put("did_crop", "true");
        }
        if (mMediaUpload.getDidTrim()) {
            postData.put("did_trim", "true");
        }
        if (mMediaUpload.getFilterName() != null && !mMediaUpload.getFilterName()
                                                                 .isEmpty()) {
            postData.put("filter_name", mMediaUpload.getFilterName());
        }
        if (mMediaUpload.getTextToolType() != null && !mMediaUpload.getTextToolType()
                                                                   .isEmpty()) {
            postData.put("text_tool_type", mMediaUpload.getTextToolType());
        }
        if (mMediaUpload.getRemoteId() != null) {
            postData.put("remote_id", mMediaUpload.getRemoteId());
        }
        return postData;
    }

    /**
     * The URL is the inherited endpoint plus the fixed path.
     */
    @Override
    protected String prepareUrlString() {
        return mEndpoint + URI;
    }

    // The base class parses the response into a map; return its sequence id.
    @Override
    protected String processData(String responseAsString) throws ParseError {
        Map<String, String> responseMap =
                (Map<String, String>) (Object) super.processData(responseAsString);
        // A missing sequence_id yields the string "null", not null.
        return responseMap.get("sequence_id") + "";
    }
}
