/*
 * Lets a related-content fragment ask its presenter to reload, whatever source backs it.
 */
package com.daltaro.presenters;

public interface RelatedContentPresenter {
    void refresh();
}
