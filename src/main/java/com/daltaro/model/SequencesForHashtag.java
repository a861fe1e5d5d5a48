/*
 * Pairs a Hashtag with a list of Sequence items, and reads and writes that list under the JSON key
 * "content".
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SequencesForHashtag extends Entity
{
    private static final long serialVersionUID = 5135902451769988515L;


    private Hashtag hashtag;

    /**
     * Only the JSON name is "content", so renaming this Java field leaves the JSON mapping
     * unchanged.
     */
    @JsonProperty("content")
    private List<Sequence> sequences;

    public Hashtag getHashtag()
    {
        return hashtag;
    }

    public List<Sequence> getSequences()
    {
        return sequences;
    }

    public void setHashtag(Hashtag hashtag)
    {
        this.hashtag = hashtag;
    }

    /**
     * Stores the given list reference as is.
     */
    public void setSequences(List<Sequence> sequences)
    {
        this.sequences = sequences;
    }

    @Override
    public String toString()
    {
        return "SequencesForHashtag{"
                + "hashtag="
                + hashtag
                + ", sequences="
                + sequences
                + '}';
    }
}
