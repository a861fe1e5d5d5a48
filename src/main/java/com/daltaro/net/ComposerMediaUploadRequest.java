package com.daltaro.net;

import android.net.Uri;

import com.daltaro.model.MediaUpload;

/**
 * A media upload from the chat composer: the same multipart post as MediaUploadRequest, sent to
 * the URL the template gives for it (mediaCreationURL). A relative URL goes to the backend.
 */
class ComposerMediaUploadRequest extends MediaUploadRequest {

    private final String mUrl;

    public ComposerMediaUploadRequest(MediaUpload mediaUpload, String clientUrl) {
        super(mediaUpload);
        String url = new UrlParser(clientUrl).parse();
        // A URL starting with "http" (https too) is used as it is; any other is appended to
        // mEndpoint.
        mUrl = url.startsWith("http") ? url : mEndpoint + url;
        // Only the path is signed, as for the fixed paths.
        setRequestUri(Uri.parse(mUrl).getPath());
    }

    @Override
    protected String prepareUrlString() {
        return mUrl;
    }
}
