/*
 * Notified after a tag label tap has opened its hashtag stream.
 */
package com.daltaro.adapters;

public interface HashtagAdapter$OnHashtagItemClickListener {
    void onItemClicked();
}
