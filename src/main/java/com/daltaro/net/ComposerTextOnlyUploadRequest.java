package com.daltaro.net;

import android.net.Uri;

import com.daltaro.model.TextOnlyUpload;

/**
 * A text post from the chat composer: the same multipart post as TextOnlyUploadRequest, sent to
 * the URL the template gives for it (textCreationURL). A relative URL goes to the backend.
 */
class ComposerTextOnlyUploadRequest extends TextOnlyUploadRequest {

    private final String mUrl;

    public ComposerTextOnlyUploadRequest(TextOnlyUpload textOnlyUpload, String clientUrl) {
        super(textOnlyUpload);
        String url = new UrlParser(clientUrl).parse();
        // Same rule as the media upload: an "http" URL stays, a relative one gets mEndpoint in
        // front.
        mUrl = url.startsWith("http") ? url : mEndpoint + url;
        setRequestUri(Uri.parse(mUrl).getPath());
    }

    @Override
    protected String prepareUrlString() {
        return mUrl;
    }
}
