/*
 * Holds counters for comments, likes, reposts, memes and gifs, an expire value and a list of
 * VoteTypeCount entries; likes and reposts can also be moved up or down by one in place.
 */
package com.daltaro.model;

import java.util.List;

public class SequenceCounts extends Entity
{

	private static final long serialVersionUID = -8384865283895169112L;

    private int comments;
    private long expire;
    private int likes;
    private int reposts;
    private int memes;
    private int gifs;
    private List<VoteTypeCount> votetypes;

    /**
     * No lower bound is kept, so a decrement from 0 leaves -1.
     */
    public void decrementLikeCount()
    {
        likes--;
    }

    /**
     * The rule for likes applies here too: nothing stops reposts going below 0.
     */
    public void decrementRepostsCount() {
        reposts--;
    }

    public int getComments()
    {
        return comments;
    }

    public long getExpire()
    {
        return expire;
    }

    public int getGifs(){return gifs;}

    public int getLikes()
    {
        return likes;
    }

    public int getMemes(){return memes;}

    public int getReposts()
    {
        return reposts;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<VoteTypeCount> getVotetypes()
    {
        return votetypes;
    }

    public void incrementLikeCount()
    {
        likes++;
    }

    public void incrementRepostsCount() {
        reposts++;
    }

    /**
     * The Integer is unboxed on assignment, so a null argument throws NullPointerException.
     */
    public void setComments(Integer comments)
    {
        this.comments = comments;
    }

    public void setVotetypes(List<VoteTypeCount> votetypes) { this.votetypes = votetypes;}

    @Override
    public String toString()
    {
        return "SequenceCounts{"
                + "comments="
                + comments
                + ", expire="
                + expire
                + ", reposts="
                + reposts
                + ", memes="
                + memes
                + ", gifs="
                + gifs
                + ", votetypes="
                + votetypes
                + '}';
    }
}
