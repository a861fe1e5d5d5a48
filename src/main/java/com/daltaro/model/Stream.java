/*
 * Keeps a paged, duplicate-free list of AbstractSequence items for one screen, fed by an
 * ApiCommand chosen from the stream type. The constructor builds the command with a ResultObserver
 * and requests the first page. Each successful response goes to an AsyncTask: doInBackground
 * merges it into mStreamData, and onPostExecute then notifies the StreamListeners. Failures reach
 * the listeners through notifyFailure. getFirstPage and getNextPage copy the command's page number
 * into mStreamPage, and the merges read that number to decide between replacing and appending.
 */
package com.daltaro.model;

import android.os.AsyncTask;

import com.daltaro.AppConstants;
import com.daltaro.ErrorLogger;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks.AppException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.net.commands.ApiCommand;
import com.daltaro.net.commands.FeedCommand$Builder;
import com.daltaro.net.commands.FeedCommand;
import com.daltaro.net.commands.StreamWithMarqueeCommand$Builder;
import com.daltaro.net.commands.StreamWithMarqueeCommand;
import com.sileria.util.EventListenerList;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Stream<T extends AbstractSequence>  {

    /**
     * Starts at 1 so that the response to the constructor's request is merged as a first page.
     */
    private int mStreamPage = 1;

    private boolean mHasNext = true;

    private List<T> mMarqueeData = new ArrayList<T>(AppConstants.SEQUENCE_PER_PAGE);

    /**
     * Volatile because the background thread of the AsyncTask replaces it while other threads may
     * read it.
     */
    private volatile List<T> mStreamData = new ArrayList<T>(AppConstants.SEQUENCE_PER_PAGE * 5);

    private List<T> mCurrentPageData = new ArrayList<T>(AppConstants.SEQUENCE_PER_PAGE);

    private final String mScreenId;

    private final String mStreamUrl;

    private EventListenerList mListeners = new EventListenerList();

    /**
     * Each slot holds the latest merge task of its kind, so a newer response can cancel one that
     * is still running. A task clears its slot when it finishes.
     */
    AsyncTask mDeDuplicateStreamWithMarquee;

    AsyncTask mDeDuplicateStreamWithFeed;

    private ApiCommand mApiCommand;

    private ResultObserver<? extends Entity> mApiCallbackListener;

    /**
     * streamType must not be null. Any value other than "stream-with-marquee" or "feed" leaves
     * mApiCommand null, so getFirstPage and getNextPage then throw NullPointerException.
     */
    Stream(String screenId, String streamUrl, String streamType) {
        mScreenId = screenId;
        mStreamUrl = streamUrl;
        initializeStream(streamType);
    }

    private void initializeStream(String streamType) {
        try {
            if (streamType.equals("stream-with-marquee")) {
                mApiCallbackListener = new StreamWithMarqueeListener(this);
                mApiCommand = new StreamWithMarqueeCommand$Builder()
                        .callback(mApiCallbackListener)
                        .streamId(mStreamUrl)
                        .build();
                mApiCommand.executeFirstPage();
            }
            else if (streamType.equals("feed")) {
                mApiCallbackListener = new StreamWithFeedListener(this);
                mApiCommand = new FeedCommand$Builder()
                        .callback(mApiCallbackListener)
                        .streamId(mStreamUrl)
                        .build();
                mApiCommand.executeFirstPage();
            }

        } catch (AppException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The listener list stores a class and a listener in alternating slots, so the loop steps by 2
     * from the end and reads the listener at i + 1. The cast holds because addListener registers
     * listeners only under StreamListener.class.
     */
    final void notifyChange() {
        Object[] listeners = mListeners.getListenerList();
        for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
            ((StreamListener)listeners[i + 1]).onStreamChanged(Stream.this);
        }
    }

    final void notifyFailure(ApiException e) {
        Object[] listeners = mListeners.getListenerList();
        for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
            ((StreamListener)listeners[i + 1]).onStreamFailure(e);
        }
    }

    /**
     * Deduplication relies on T's equals and hashCode. Page 1 keeps only the new items,
     * deduplicated. Later pages append, keeping first occurrences: existing [A, B] plus [B, C]
     * gives [A, B, C]. A page number below 1 neither replaces nor appends, so the new items are
     * dropped.
     */
    public void DeDuplicateStreamFeed(Feed feed){
        List<T> items = (List) feed.getItems();
        if (mStreamPage == 1 ) {
            // Takes the feed's own list rather than a copy; the deduplicated result below then
            // replaces it with a new list.
            mStreamData = items;
        }
        mHasNext = items.size() > 0;

        Set<T> removeDuplicate= new LinkedHashSet<T>(mStreamData);

        if (mStreamPage > 1 ) {
            removeDuplicate.addAll(items);
        }

        mStreamData = new ArrayList<T>(removeDuplicate);

    }

    /**
     * Page 1 replaces the data and later pages are appended after it, with the first occurrence of
     * each item kept in order.
     */
    public void DeDuplicateStreamWithMarquee(StreamWithMarquee streamObject){
        List<T> marquee = (List) streamObject.getMarquee();
        List<T> content = (List) streamObject.getContent();

        // Kept raw, before deduplication, so getCurrentPageData returns the latest response
        // exactly as received.
        mCurrentPageData = content;

        if (mStreamPage == 1 ) {
            // The marquee is taken only from page 1, and later pages leave it unchanged.
            mMarqueeData = marquee;
        }

        mHasNext = content.size() > 0;

        // When the page is 1 or below, the set starts from the content alone and earlier stream
        // data is discarded. On later pages it starts from the existing data, so new items land
        // after it.
        Set<T> removeDuplicate= new LinkedHashSet<T>(mStreamPage > 1 ? mStreamData : content);

        if (mStreamPage > 1 ) {
            removeDuplicate.addAll(content);
        }

        mStreamData = new ArrayList<T>(removeDuplicate);
    }

    void addListener( StreamListener listener ) {
        mListeners.add(StreamListener.class, listener);
    }

    /**
     * Equality rests on mScreenId alone, with two null ids counting as equal. Streams with
     * different URLs or data therefore compare equal when the screen id matches, and hashCode
     * follows the same rule.
     */
    @Override
    public boolean equals( Object obj ) {
        boolean result = true;
        if (this == obj) {
            //same object
        } else if ((obj == null) || !(obj instanceof Stream)) {
            result = false;
        } else {
            Stream<T> stream = (Stream<T>) obj;
            if ( mScreenId != null) {
                result = mScreenId.equals(stream.mScreenId);
            } else if ( stream.mScreenId != null ) {
                result = false;
            }
        }
        return result;
    }

    public ResultObserver getApiCallbackListener(){
        return mApiCallbackListener;
    }

    public List<T> getCurrentPageData(){
        return mCurrentPageData;
    }

    /**
     * The page number is read back from the command after the request is issued, because the merge
     * step uses it to choose between replacing and appending.
     */
    public void getFirstPage() {
        mApiCommand.executeFirstPage();
        mStreamPage = mApiCommand.getPage();
    }

    public List<T> getMarqueeData() {
        return mMarqueeData;
    }

    public void getNextPage() {
        mApiCommand.executeNextPage();
        mStreamPage = mApiCommand.getPage();
    }

    public List<T> getStreamData() {
        return mStreamData;
    }

    public int getStreamPage() {
        return mStreamPage;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }

    public boolean hasNext(){
        return mHasNext;
    }

    @Override
    public int hashCode() {
        return mScreenId != null ? mScreenId.hashCode() : 0;
    }

    void removeListener( StreamListener listener ) {
        mListeners.remove(StreamListener.class, listener);
    }

    /**
     * Changes how the next merge treats its response: a value of 1 or below replaces the data, and
     * a value above 1 appends to it.
     */
    public void setStreamPage(int streamPage) {
        mStreamPage = streamPage;
    }

    @Override
    public String toString() {
        return "Stream{"
                + "mScreenId="
                + mScreenId
                + ", mStreamUrl="
                + mStreamUrl
                + ", mStreamPage="
                + mStreamPage
                + ", mStreamData="
                + mStreamData
                + ", mMarqueeData="
                + mMarqueeData
                + '}';
    }

    /**
     * Runs DeDuplicateStreamFeed off the UI thread, then notifies the listeners in onPostExecute
     * and clears mDeDuplicateStreamWithFeed. A cancelled task gets onCancelled in place of
     * onPostExecute, so it neither notifies nor clears the slot.
     */
    public static class DeDuplicateFeedTask extends AsyncTask<Feed, Void, Void>  {

        Stream mStream;

        public DeDuplicateFeedTask(Stream stream) {
            mStream = stream;
        }

        @Override
        protected Void doInBackground(Feed... params) {
            mStream.DeDuplicateStreamFeed(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mStream.notifyChange();
            mStream.mDeDuplicateStreamWithFeed = null;
        }
    }

    /**
     * Marquee counterpart of DeDuplicateFeedTask, with the same order of notifying first and
     * clearing second on completion.
     */
    public static class DeDuplicateMarqueeTask extends AsyncTask<StreamWithMarquee, Void, Void>  {

        Stream mStream;

        public DeDuplicateMarqueeTask(Stream stream) {
            mStream = stream;
        }

        @Override
        protected Void doInBackground(StreamWithMarquee... params) {
            mStream.DeDuplicateStreamWithMarquee(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mStream.notifyChange();
            mStream.mDeDuplicateStreamWithMarquee = null;
        }
    }

    /**
     * Callbacks registered through addListener: onStreamChanged fires after each completed merge,
     * and onStreamFailure fires on each failed request.
     */
    interface StreamListener {

        void onStreamChanged(Stream stream);
        void onStreamFailure(ApiException e);

    }

    static class StreamWithFeedListener implements ResultObserver<Feed> {

        private Stream mStreamReference;

        public StreamWithFeedListener(Stream stream) {
            mStreamReference = stream;
        }

        @Override
        public void onFailure(ApiException e) {
            mStreamReference.notifyFailure(e);
            ErrorLogger.log(e);
        }

        /**
         * Only a task in the RUNNING state is cancelled. cancel(true) interrupts its thread, but
         * the merge never checks isCancelled, so it may still finish updating the data. The new
         * task then takes the old one's place in the slot.
         */
        @Override
        public void onSuccess(Feed object) {
            AsyncTask newFeedTask = mStreamReference.mDeDuplicateStreamWithFeed;
            if (newFeedTask != null && newFeedTask.getStatus() == AsyncTask.Status.RUNNING) {
                newFeedTask.cancel(true);
            }
            newFeedTask = new DeDuplicateFeedTask(mStreamReference).execute(object);
            mStreamReference.mDeDuplicateStreamWithFeed = newFeedTask;
        }
    }

    static class StreamWithMarqueeListener implements ResultObserver<StreamWithMarquee> {

        private Stream mStreamReference;

        public StreamWithMarqueeListener(Stream stream) {
            mStreamReference = stream;
        }

        @Override
        public void onFailure(ApiException e) {
            mStreamReference.notifyFailure(e);
            ErrorLogger.log(e);
        }

        /**
         * Uses the same cancel-and-replace steps as the feed listener, applied to
         * mDeDuplicateStreamWithMarquee.
         */
        @Override
        public void onSuccess(StreamWithMarquee object) {
            AsyncTask newFeedTask = mStreamReference.mDeDuplicateStreamWithMarquee;
            if (newFeedTask != null && newFeedTask.getStatus() == AsyncTask.Status.RUNNING) {
                newFeedTask.cancel(true);
            }
            newFeedTask = new DeDuplicateMarqueeTask(mStreamReference).execute(object);
            mStreamReference.mDeDuplicateStreamWithMarquee = newFeedTask;
        }
    }

}
