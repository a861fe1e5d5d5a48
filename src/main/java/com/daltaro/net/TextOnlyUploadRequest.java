/*
 * Posts a text-only item as a multipart form. The constructor builds a MultipartSerializer,
 * attaches the background image file under "background_image" when one is set, and adds the
 * non-empty text fields as form data. The JSON reply is parsed as a Map and reduced to its
 * "sequence_id" string.
 */
package com.daltaro.net;

import com.android.volley.ParseError;
import com.daltaro.AppUtil;
import com.daltaro.model.TextOnlyUpload;

import java.util.HashMap;
import java.util.Map;

class TextOnlyUploadRequest extends MultipartPost<String> {

    private static final String URI = "/api/text/create";

    private static final String UPLOAD_FIELD = "background_image";

    private TextOnlyUpload mTextOnlyUpload;

    public TextOnlyUploadRequest(TextOnlyUpload textOnlyUpload) {
        super(Map.class);
        setRequestUri(URI);
        this.mTextOnlyUpload = textOnlyUpload;
        MultipartSerializer serializer = new MultipartSerializer();
        setMultipartSerializer(serializer);

        // When AppUtil.isEmpty reports no background image, no file part is set at all.
        if (!AppUtil.isEmpty(mTextOnlyUpload.getBackgroundImage())) {
            Map<String, String> files = new HashMap<String, String>();
            files.put(UPLOAD_FIELD, mTextOnlyUpload.getBackgroundImage());
            serializer.setUploadFiles(files);
        }

        // getPostData reads mTextOnlyUpload, so it must run after that field is assigned above.
        serializer.setPostData(getPostData());
    }

    @Override
    protected String prepareUrlString() {
        return mEndpoint + URI;
    }

    @Override
    protected String processData(String jsonData) throws ParseError {
        // The base was built with Map.class, so the parsed value is a Map and is cast through
        // Object to reach that type.
        Map<String, String> properties = (Map<String, String>) (Object) super.processData(jsonData);
        // A reply without "sequence_id" yields the text "null".
        return properties.get("sequence_id") + "";
    }

    /**
     * Fields that AppUtil.isEmpty reports as empty are left out rather than sent blank. With only
     * content and background colour set, the form carries just those two keys.
     */
    private Map<String, String> getPostData() {
        Map<String, String> data = new HashMap<String, String>();

        if (!AppUtil.isEmpty(mTextOnlyUpload.getName())) {
            data.put("name", mTextOnlyUpload.getName());
        }

        if (!AppUtil.isEmpty(mTextOnlyUpload.getDescription())) {
            data.put("description", mTextOnlyUpload.getDescription());
        }

        if (!AppUtil.isEmpty(mTextOnlyUpload.getContent())) {
            data.put("content", mTextOnlyUpload.getContent());
        }

        if (!AppUtil.isEmpty(mTextOnlyUpload.getBackgroundColor())) {
            data.put("background_color", mTextOnlyUpload.getBackgroundColor());
        }

        return data;
    }
}
