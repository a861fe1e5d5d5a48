/*
 * Requests one page of the sequence feed. The feed kind selects the path segment, and the offset
 * and page size follow as further segments.
 */
package com.daltaro.net;

import android.support.annotation.IntDef;

import com.daltaro.AppConfig;
import com.daltaro.model.Feed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SequenceFeedRequest extends GetRequest<Feed> {

    /**
     * Source-only int annotation, so lint flags arguments other than the three feed constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FEED_RECENT, FEED_FOLLOWING, FEED_EXPLORE})
    public @interface FeedType {}

    private static final String URI = "/api/sequence/feed/";

    public static final int FEED_RECENT = 1;
    public static final int FEED_FOLLOWING = 2;
    public static final int FEED_EXPLORE = 3;

    public SequenceFeedRequest(@FeedType int feedType, int offset){
        super(Feed.class, true);
        String uri = URI;
        switch( feedType ){
            case FEED_RECENT:
                uri += "recent/";
                break;
            case FEED_FOLLOWING:
                uri += "following/";
                break;
            case FEED_EXPLORE:
                uri += "explore/";
                break;
            default:
                // Any other int fails at construction time instead of producing a bad path.
                throw new IllegalArgumentException("Unsupported feedType. Only FEED_RECENT, FEED_FOLLOWING and FEED_EXPLORE constants are supported");
        }
        // For example, FEED_FOLLOWING with offset 20 gives "/api/sequence/feed/following/20/" plus
        // AppConfig.SEQUENCE_PER_PAGE.
        uri += offset + "/" + AppConfig.SEQUENCE_PER_PAGE;
        setRequestUri( uri );
    }
}
