/*
 * Creates a poll through a multipart POST. The two answer media files are uploaded as file parts,
 * and the text fields are sent as form fields. From the response map, the new sequence_id is
 * returned as a string.
 */
package com.daltaro.net;

import com.android.volley.ParseError;
import com.daltaro.model.PollUpload;

import java.util.HashMap;
import java.util.Map;

class PollCreateRequest extends MultipartPost<String> {

    private static final String URI = "/api/poll/create";

    private PollUpload mPollUpload;

    /**
     * The serializer is fully configured here, so later changes to the PollUpload object are not
     * reflected in the body.
     */
    public PollCreateRequest(final PollUpload pollUpload) {
        super(Map.class);
        this.setRequestUri(URI);
        // This must be assigned before the lines below read the upload's media paths and fields.
        mPollUpload = pollUpload;
        MultipartSerializer multipartSerializer = new MultipartSerializer();
        setMultipartSerializer(multipartSerializer);
        Map<String, String> uploadfiles = new HashMap<>();
        // Both media keys are always present, but the serializer skips a part whose path is null
        // or empty.
        uploadfiles.put("answer1_media", mPollUpload.getAnswer1Media());
        uploadfiles.put("answer2_media", mPollUpload.getAnswer2Media());
        multipartSerializer.setUploadFiles(uploadfiles);
        multipartSerializer.setPostData(getPostData());
    }

    /**
     * The name, question and both answer labels are always put, even when null; description and
     * expires_at are added only when non-null, with expires_at taken from toString().
     */
    private Map<String, String> getPostData() {
        final Map<String, String> knownProperties = new HashMap<>();
        knownProperties.put("name", mPollUpload.getName());
        knownProperties.put("question", mPollUpload.getQuestion());
        knownProperties.put("answer1_label", mPollUpload.getAnswer1Label());
        knownProperties.put("answer2_label", mPollUpload.getAnswer2Label());
        if (mPollUpload.getDescription() != null) {
            knownProperties.put("description", mPollUpload.getDescription());
        }
        if (mPollUpload.getExpiresAt() != null) {
            knownProperties.put("expires_at", mPollUpload.getExpiresAt().toString());
        }
        return knownProperties;
    }

    @Override
    protected String prepareUrlString() {
        // Returns the endpoint plus the fixed URI, ignoring anything setRequestUri stored.
        return mEndpoint + URI;
    }

    @Override
    protected String processData(String responseString) throws ParseError {
        Map<String, String> responseMap = (Map<String, String>) (Object) super.processData(responseString);

        Object result = responseMap.get("sequence_id");

        // String concatenation turns a missing sequence_id into the text "null" rather than a null
        // reference.
        return "" + result;
    }
}
