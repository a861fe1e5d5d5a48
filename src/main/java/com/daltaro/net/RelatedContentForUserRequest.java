/*
 * Builds a related-content URL for a track from a facade template, then serves that URL with a
 * user_id query parameter added.
 */
package com.daltaro.net;

import com.daltaro.model.ComponentFacade;
import com.daltaro.model.festival.ViewedContents;

public class RelatedContentForUserRequest extends GetRequest<ViewedContents> {

    private static final String USER_ID_PARAM = "?user_id=";
    private String parsedUrl;

    public RelatedContentForUserRequest(final String pTrackId, final String userId) {
        super(ViewedContents.class, true);

        // The template is filled with the track id as context, the current time as the from time
        // and 0 as the to time.
        String url = new UrlParser(ComponentFacade.getRelatedContentForUserUrl())
                .context(pTrackId)
                .fromTime(System.currentTimeMillis())
                .toTime(0)
                .parse();

        setRequestUri(url);

        // For example, a parsed URL "…/related" and user "42" give "…/related?user_id=42".
        parsedUrl = new StringBuilder(url)
                .append(USER_ID_PARAM)
                .append(userId)
                .toString();
    }

    /**
     * Returns the precomputed URL with user_id instead of the URI stored by setRequestUri.
     */
    @Override
    public String prepareUrlString() {
        return parsedUrl;
    }
}
