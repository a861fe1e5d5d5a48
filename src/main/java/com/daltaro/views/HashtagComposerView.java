package com.daltaro.views;

import com.daltaro.model.Hashtag;

import java.util.List;

/// Defines the view interface for the hashtag composer
public interface HashtagComposerView
{
    /// Displays the given hashtag list
    void setHashTagList(List<Hashtag> treeMap);

    /**
     * Empties the hashtag list shown by the composer.
     */
    void clearHashTagList();
    
    void disableComposer();
    
    void enableComposer();

    /**
     * Reports the hashtag the user picked from the list.
     */
    void hashTagSelected(Hashtag hashtag);
}
