/*
 * Builds related-content requests for one piece of content by filling a URL template with the
 * track, the content id and the content's release time.
 */
package com.daltaro.net;

import com.daltaro.model.ComponentFacade;
import com.daltaro.model.festival.Content;
import com.daltaro.model.festival.ViewedContents;

public class RelatedContentRequest extends TemplateUrlGetRequest<ViewedContents> {

    /**
     * Private so that instances come only from the factory, which resolves the template first.
     */
    private RelatedContentRequest(final String url) {
        super(ViewedContents.class, true, url);
    }

    /**
     * The content's release time serves as the from time and 0 as the to time.
     */
    public static RelatedContentRequest getRelatedContentRequest(final String pTrackId,
                                                                 final Content pContent) {
        String parsedUrl = new UrlParser(ComponentFacade.getRelatedContentUrl())
                .context(pTrackId)
                .contentId(pContent.getId())
                .fromTime(pContent.getReleasedAt())
                .toTime(0)
                .parse();

        return new RelatedContentRequest(parsedUrl);
    }
}
