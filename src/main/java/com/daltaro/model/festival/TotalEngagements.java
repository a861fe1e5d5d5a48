/*
 * Holds per-kind engagement counts for one item as eight int fields with getters and no setters.
 * The fields are therefore filled from outside, for example by deserialization. It extends
 * Component rather than Entity, and toString prints the counts in declaration order.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Component;

public class TotalEngagements extends Component {

    private static final long serialVersionUID = 6890758246957131279L;

    /**
     * Each count is a primitive int, so a count that is never set reads 0 and looks the same as a
     * real zero.
     */
    private int comments;
    private int remixes;
    private int reposts;
    private int gifs;
    private int likes;
    private int memes;
    private int quotes;
    private int votes;

    public int getComments() {
        return comments;
    }

    public int getGifs() {
        return gifs;
    }

    public int getLikes() {
        return likes;
    }

    public int getMemes() {
        return memes;
    }

    public int getQuotes() {
        return quotes;
    }

    public int getRemixes() {
        return remixes;
    }

    public int getReposts() {
        return reposts;
    }

    public int getVotes() {
        return votes;
    }

    @Override
    public String toString() {
        // The field order here follows the declarations above, not the alphabetical order of the
        // getters.
        return "TotalEngagements{" +
                "comments=" + comments +
                ", remixes=" + remixes +
                ", reposts=" + reposts +
                ", gifs=" + gifs +
                ", likes=" + likes +
                ", memes=" + memes +
                ", quotes=" + quotes +
                ", votes=" + votes +
                '}';
    }
}
