package com.daltaro.net;

/**
 * Which slice of the festival feed to load: the time window (from, to, in milliseconds), the sort
 * and the number of items. Direction tells which way the feed is being paged: 1 older items, 2
 * newer items, 3 the first load.
 */
public class FestivalFeedConfig {

    /**
     * 1 older items, 2 newer items, 3 first load; no other value is refused here.
     */
    private int direction;
    private String sortTerm;
    private String sortOrder;
    /**
     * Window bounds in milliseconds; 0 when never set.
     */
    private long fromTime;
    private long toTime;
    /**
     * Items per page; 0 when never set.
     */
    private int size;

    /**
     * Each setter returns this, so a config is built in one chain.
     */
    public FestivalFeedConfig setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public FestivalFeedConfig setSortTerm(String sortTerm) {
        this.sortTerm = sortTerm;
        return this;
    }

    public FestivalFeedConfig setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public FestivalFeedConfig setFromTime(long fromTime) {
        this.fromTime = fromTime;
        return this;
    }

    public FestivalFeedConfig setToTime(long toTime) {
        this.toTime = toTime;
        return this;
    }

    public FestivalFeedConfig setSize(int size) {
        this.size = size;
        return this;
    }

    /**
     * The getters are package-private; only the net package reads a config.
     */
    int getDirection() {
        return direction;
    }

    String getSortTerm() {
        return sortTerm;
    }

    String getSortOrder() {
        return sortOrder;
    }

    long getFromTime() {
        return fromTime;
    }

    long getToTime() {
        return toTime;
    }

    int getSize() {
        return size;
    }
}
