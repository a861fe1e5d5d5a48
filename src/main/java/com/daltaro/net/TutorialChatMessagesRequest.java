package com.daltaro.net;

import android.net.Uri;

import com.daltaro.model.festival.ViewedContents;

/**
 * Tutorial chat messages Get Request.
 */
public class TutorialChatMessagesRequest extends GetRequest<ViewedContents> {
    /**
     * The URL must be absolute, because the endpoint is rebuilt from its scheme and host.
     */
    public TutorialChatMessagesRequest(String fetchTutorialChatMessagesUrl) {
        super(ViewedContents.class, true);
        setRequestUri(Uri.parse(fetchTutorialChatMessagesUrl).getPath());
        // Same split as TemplateUrlGetRequest: the query string and port are not kept.
        setEndPoint(Uri.parse(fetchTutorialChatMessagesUrl).getScheme()
                + "://"
                + Uri.parse(fetchTutorialChatMessagesUrl).getHost());
    }
}
