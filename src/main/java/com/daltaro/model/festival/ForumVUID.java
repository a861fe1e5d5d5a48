/*
 * Pairs a source string with a long sequence number, with plain getters and setters and no
 * ordering logic.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;

public class ForumVUID extends Entity {

    private static final long serialVersionUID = 7384898403861016261L;
    private long sequence;
    private String source;

    public long getSequence() {
        return sequence;
    }

    public String getSource() {
        return source;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        // Wraps the numeric sequence in quotes, e.g. sequence 5 prints as sequence='5'.
        return "ForumVUID{" +
                "source='" + source + '\'' +
                ", sequence='" + sequence + '\'' +
                '}';
    }
}
