/*
 * Shows a stream of sequences in a two-column staggered grid, fed by a Stream loaded from the
 * shared model, and keeps it in step with model events. create registers for delete, create and
 * stream events. createView loads the stream and builds the adapter, then wires swipe-to-refresh
 * and one scroll listener that drives both above-the-fold tracking pings and paging. Stream
 * results come back through onModelChanged: page 1 replaces the data and gets a header inserted,
 * while later pages are appended. Loading flags on the adapter and the paging listener are set
 * when a next page is requested and cleared on append or on a STREAM failure.
 */
package com.daltaro.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.adapters.AbstractRecyclerAdapter;
import com.daltaro.adapters.ExploreStreamAdapter;
import com.daltaro.model.AbstractSequence;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Model;
import com.daltaro.model.PerfAnalytics;
import com.daltaro.model.PerfAnalytics$Event;
import com.daltaro.model.Sequence;
import com.daltaro.model.Stream;
import com.daltaro.net.Requests;
import com.daltaro.utils.EndlessScrollListener;
import com.daltaro.utils.SequenceProvider;
import com.daltaro.view.menuicon.MenuIconAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ExploreFragment extends AbstractStreamFragment implements Model.ModelListener {

    /**
     * A single header marker shared by every instance of this fragment; the static block gives it
     * the type "header" so the adapter can tell it apart from sequence items.
     */
    private static AbstractSequence sHeader = new AbstractSequence();

    private RecyclerView mListView;

    /**
     * Layout manager state captured in onPause and restored in onResume, so the scroll position
     * survives a pause.
     */
    private Parcelable mListViewState;
    private StaggeredGridLayoutManager mLayoutManager;

    ExploreStreamAdapter mAdapter;

    private Activity mCtx;

    /**
     * Minimum visible fraction, read from init data, that a cell must reach before its view ping
     * is sent.
     */
    float mAboveTheFoldFraction;
    /**
     * Used as a set of sequence ids already pinged, with null values; onResume clears it so cells
     * are pinged again after a resume.
     */
    ArrayMap<String, Object> mViewsAlreadyAtf;

    /**
     * The list last handed to saveItems; it is the same object given to the adapter, and the
     * header is inserted into it in place, not into a copy.
     */
    private List<AbstractSequence> mAbstractSequenceList;

    private ExploreStreamPagingScrollListener mPagingScrollListener;

    Stream mStream;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private ObjectAnimator mSearchIconShowAnimator;
    private ObjectAnimator mSearchIconHideAnimator;

    static {
        sHeader.setType("header");
    }

    @Override
    public void create(Bundle savedInstanceState) {
        // The event set must match the one removed in onDestroy, or the model keeps a reference to
        // this fragment.
        Model.getInstance().addListener(this,
                new Model.Event[]{Model.Event.SEQUENCE_DELETE, Model.Event.SEQUENCE_CREATE, Model.Event.STREAM});
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCtx = getActivity();

        View v = inflater.inflate(R.layout.fragment_stream, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.stream_swipe_layout);
        UIFactory.styleSwipeRefreshLayout(mSwipeRefreshLayout);

        // If the stream already holds data, it is shown at once without waiting for a STREAM
        // event.
        mStream = model.loadStream(screen.getId(),
                ComponentFacade.getStreamUrlFor(screen), ComponentFacade.getStreamTypeFor(screen));
        mAdapter = new ExploreStreamAdapter(mCtx, new ArrayList<AbstractSequence>(), screen, mStream);

        if (mStream.getStreamData().size() > 0) {
            saveItems(mStream.getStreamData());
        }

        mListView = (RecyclerView) v.findViewById(R.id.stream_list);

        // Two spans, vertical, so the paging listener has to pick one span's first visible
        // position.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mListView.setLayoutManager(mLayoutManager);
        mListView.setAdapter(mAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new ExploreSwipeRefreshListener(this));

        // Assumes the activity layout has a toolbar whose menu contains the search item; the show
        // and hide animators are started on tab selection changes.
        Toolbar toolbar = (Toolbar) mCtx.findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(R.id.tb_search);

        mSearchIconShowAnimator = MenuIconAnimator.animateIconShow(item);
        mSearchIconHideAnimator = MenuIconAnimator.animateIconHide(item);

        mPagingScrollListener = new ExploreStreamPagingScrollListener(mAdapter, this, mLayoutManager);
        // Both listeners receive every scroll event, the tracking listener first and then the
        // paging one.
        DelegatingScrollListener delegatingScrollListener = new DelegatingScrollListener();
        delegatingScrollListener.addDelegatingScrollListener(new StreamScrollListener(this));
        delegatingScrollListener.addDelegatingScrollListener(mPagingScrollListener);

        mListView.addOnScrollListener(delegatingScrollListener);

        mViewsAlreadyAtf = new ArrayMap<>();

        mAboveTheFoldFraction = model.getInitData().getStreamAtfViewThreshold();


        UIFactory.applyBackground(v, screen.getBackground());
        mListView.setTag(R.id.ui_test_stream_tag, ExploreFragment.class.toString());

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Model.getInstance().removeListener(this,
                new Model.Event[]{Model.Event.SEQUENCE_DELETE, Model.Event.SEQUENCE_CREATE, Model.Event.STREAM});
    }

    @Override
    public void onModelChanged(Model model, Model.Event event, Object data) {
        switch (event) {
            case SEQUENCE_DELETE:
                // For SEQUENCE_DELETE the payload is the deleted sequence's id.
                String id = (String) data;
                mAdapter.removeItem(id);
                break;
            case SEQUENCE_CREATE:
                // A newly created sequence triggers a full reload from page 1 with the spinner
                // shown.
                mSwipeRefreshLayout.setRefreshing(true);
                refresh();
                break;
            case STREAM:
                Stream stream = (Stream) data;
                // Events for other streams are ignored; page 1 replaces everything, and any other
                // page is added to the end.
                if (stream.equals(mStream)) {
                    if (stream.getStreamPage() == 1) {
                        saveItems(stream.getStreamData());
                    } else {
                        appendItems(stream.getStreamData());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onModelFailure(Model model, Model.Event event, Throwable e) {
        // Only STREAM failures after createView are handled; clearing both loading flags lets the
        // next scroll retry paging.
        if (event == Model.Event.STREAM && mPagingScrollListener != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setLoading(false);
            mPagingScrollListener.setLoading(false);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        mListViewState = mLayoutManager.onSaveInstanceState();

        // Stops a spinner still running at pause so it is not left animating when the fragment
        // returns.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.destroyDrawingCache();
            mSwipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mListViewState != null) {
            mLayoutManager.onRestoreInstanceState(mListViewState);
        }
        mViewsAlreadyAtf.clear();
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        mSearchIconShowAnimator.start();
    }

    @Override
    public void onTabUnselected() {
        super.onTabUnselected();
        mSearchIconHideAnimator.start();
    }

    /**
     * Only requests page 1; the result arrives later as a STREAM event and goes through saveItems.
     */
    final void refresh() {
        mStream.getFirstPage();
        trackRefresh();
    }


    /**
     * Clears the loading flags that loadNextPage set, allowing the next page request.
     */
    private void appendItems(List<AbstractSequence> items) {
        mAdapter.addItemsToEnd(items);
        mAdapter.setLoading(false);
        mPagingScrollListener.setLoading(false);
    }
    
    /**
     * Example: [promo, seqA, seqB] becomes [promo, header, seqA, seqB]; a list with no "sequence"
     * item gets no header, and the contains check stops a second insertion if the same list is
     * saved again.
     */
    private void saveItems(List<AbstractSequence> items) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAbstractSequenceList = items;
        // Insert the header once, right before the first sequence item
        if (!mAbstractSequenceList.contains(sHeader)) {
            for (int i = 0; i < mAbstractSequenceList.size(); i++) {
                if (mAbstractSequenceList.get(i).getType().equals("sequence")) {
                    mAbstractSequenceList.add(i, sHeader);
                    break;
                }
            }
        }
        mAdapter.setData(mAbstractSequenceList);
    }

    public void trackRefresh() {
        // Skipped before any data has been saved; otherwise timing is keyed by the first element's
        // stream id.
        if (!AppUtil.isEmpty(mAbstractSequenceList)) {
            PerfAnalytics.startTrackingFor(PerfAnalytics$Event.STREAM_REFRESH, mAbstractSequenceList.get(0).getStreamId());
        }
    }

    /**
     * Requests the next stream page when the grid is scrolled to the end, holding the fragment
     * only weakly.
     */
    public static class ExploreStreamPagingScrollListener extends EndlessScrollListener {
        private WeakReference<ExploreFragment> mFragmentRef;
        protected StaggeredGridLayoutManager mLayoutManager;

        public ExploreStreamPagingScrollListener(AbstractRecyclerAdapter adapter, ExploreFragment streamFragment,
                                                 StaggeredGridLayoutManager layoutManager) {
            super(adapter);
            mFragmentRef = new WeakReference<>(streamFragment);
            mLayoutManager = layoutManager;
        }

        /**
         * findFirstVisibleItemPositions returns one position per span, and passing null lets it
         * allocate the array; only the first span's value is used, and 0 is returned when there is
         * no layout manager.
         */
        public int getFirstVisibleItemPosition() {
            int firstVisibleItemPosition = 0;
            if (mLayoutManager != null) {
                int[] indexes = mLayoutManager.findFirstVisibleItemPositions((int[])null);
                if (indexes.length > 0) {
                    firstVisibleItemPosition = indexes[0];
                }
            }
            return  firstVisibleItemPosition;
        }

        @Override
        public boolean loadNextPage() {
            ExploreFragment exploreFragment = mFragmentRef.get();

            boolean loadingNextPage = false;
            if (exploreFragment != null && exploreFragment.mStream.hasNext()) {
                setLoading(true);
                exploreFragment.mAdapter.setLoading(true);
                exploreFragment.mStream.getNextPage();
                loadingNextPage = true;
            }
            return loadingNextPage;
        }

        @Override
        public boolean shouldLoadNextPage() {
            boolean shouldLoadNextPage = false;
            ExploreFragment exploreFragment = mFragmentRef.get();
            if (exploreFragment != null) {
                int totalItemCount = mLayoutManager.getItemCount();
                int visibleItemCount = mLayoutManager.getChildCount();
                if (totalItemCount != 0 && visibleItemCount + getFirstVisibleItemPosition() >= totalItemCount) {
                    shouldLoadNextPage = true;
                }
            }
            return shouldLoadNextPage;
        }
    }

    /**
     * Forwards pull-to-refresh to the fragment if it still exists.
     */
    static class ExploreSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private WeakReference<ExploreFragment> mRef;

        public ExploreSwipeRefreshListener(ExploreFragment streamFragment) {
            mRef = new WeakReference<>(streamFragment);
        }

        @Override
        public void onRefresh() {
            ExploreFragment streamFragment = mRef.get();
            if (streamFragment != null) {
                streamFragment.refresh();
            }
        }
    }

    /**
     * Sends a one-time view ping for each sequence cell whose visible fraction reaches the
     * fragment's threshold.
     */
    static class StreamScrollListener extends RecyclerView.OnScrollListener {
        protected WeakReference<ExploreFragment> mStreamFragment;

        public StreamScrollListener(ExploreFragment streamFragment) {
            mStreamFragment = new WeakReference<>(streamFragment);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            ExploreFragment fragment = mStreamFragment.get();
            if (fragment != null) {
                SequenceProvider sequenceProvider;

                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View item = recyclerView.getChildAt(i);
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(item);

                    Point displaySize = AppUtil.getDisplaySize(fragment.getActivity());

                    int[] locationOnScreen = new int[2];
                    item.getLocationOnScreen(locationOnScreen);
                    // Measured from the cell's top to the bottom of the display and then divided
                    // by the list height, for example (1920 - 1440) / 1600 = 0.3.
                    float pixelsVisible = displaySize.y - locationOnScreen[1];
                    float visibleFraction = pixelsVisible / recyclerView.getHeight();

                    if (viewHolder instanceof SequenceProvider) {
                        sequenceProvider = (SequenceProvider) viewHolder;
                        Sequence sequence = sequenceProvider.getSequence();
                        // A holder with no sequence ends the pass for this whole scroll event, so
                        // children after it are checked on a later scroll.
                        if (sequence == null) {
                            return;
                        }

                        // Send the cell view ping only the first time a sequence passes the fold threshold
                        if (visibleFraction >= fragment.mAboveTheFoldFraction) {
                            if (!fragment.mViewsAlreadyAtf.containsKey(sequence.getId())) {
                                // The id is recorded before the ping, so it is marked even when
                                // the sequence has no tracking data.
                                fragment.mViewsAlreadyAtf.put(sequence.getId(), null);

                                if (sequence.getTracking() != null)
                                    Requests.sendTrackingPingWithStreamId(sequence.getTracking().getCellView(),
                                            sequence.getStreamId());
                            }
                        }
                    }
                }
            }
        }
    }

}
