package com.daltaro.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.adapters.ShelfSequenceListAdapter;
import com.daltaro.model.AbstractSequence;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Model;
import com.daltaro.model.Stream;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows one stream in a list, loading pages from the model and counting a row impression once per
 * sequence when enough of it is on screen.
 */
public class StreamFragment extends AbstractStreamFragment implements Model.ModelListener
{
    //The layoutmanager for the list view
    private LinearLayoutManager mLayoutManager;

    //The view that contains the list
    protected RecyclerView mListView;

    //The adapter that serves the list its data
    ShelfSequenceListAdapter mSequenceListAdapter;

    //The refresher for the stream
    SwipeRefreshLayout mSwipeRefreshLayout;

    //The stream being represented by the fragment
    Stream mStream;

    //save the state of the recycler view
    private Parcelable mListViewState;

    //Set when a deep link starts so that onStart refreshes the stream
    private boolean isDeepLinkStart;

    //Percent of row that needs to going to be visible to count the Sequence as impression
    float mAboveTheFoldFraction;

    //Set of sequence ids that we've already counted as above the fold
    Set<String> mViewsAlreadyAtf;

    private StreamFragment$StreamPagingScrollListener mStreamPagingScrollListener;

    public StreamFragment()
    {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Read once here; the adapter below fetches the activity again.
        Activity activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_stream, container, false);

        //register as a listener for the stream
        Model.getInstance().addListener(this, Model.Event.STREAM);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.stream_swipe_layout);
        UIFactory.styleRefreshLayout(mSwipeRefreshLayout);
        UIFactory.setupRefreshLayout(mSwipeRefreshLayout);
        mListView = (RecyclerView) view.findViewById(R.id.stream_list);
        mLayoutManager = new LinearLayoutManager(activity);
        mListView.setLayoutManager(mLayoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(new StreamFragment$StreamRefreshListener(this));

        // A fresh set per view, so impressions already counted do not carry over into a new view.
        mViewsAlreadyAtf = new HashSet<>();
        mAboveTheFoldFraction = model.getInitData().getStreamAtfViewThreshold();

        // The adapter must exist before the paging listener, which holds on to it.
        mSequenceListAdapter = new ShelfSequenceListAdapter(getActivity(), mSwipeRefreshLayout, screen);
        mStreamPagingScrollListener = new StreamFragment$StreamPagingScrollListener(this, mSequenceListAdapter,
                mLayoutManager);
        //Scroll listeners for pagination and other actions
        AbstractStreamFragment.DelegatingScrollListener delegatingScrollListener = new AbstractStreamFragment.DelegatingScrollListener();
        // The paging listener and the impression listener share one delegating listener, so both
        // see every scroll.
        delegatingScrollListener.addDelegatingScrollListener(mStreamPagingScrollListener);
        delegatingScrollListener.addDelegatingScrollListener(new StreamFragment$StreamScrollListener(this));
        mListView.addOnScrollListener(delegatingScrollListener);

        labelRecyclerViewForTest();

        //load the stream
        mStream = model.loadStream(screen.getId(), ComponentFacade.getStreamUrlFor(screen), ComponentFacade.getStreamTypeFor(screen));
        // A stream the model already holds is shown at once; an empty one waits for a STREAM
        // event.
        if (mStream.getStreamData().size() > 0)
        {
            // Treated as a first page so the adapter is set on the list.
            saveItems(mStream.getStreamData(), true);
        }

        return view;
    }

    /**
     * Subclasses override this so UI tests can tell the stream fragments apart by tag.
     */
    protected void labelRecyclerViewForTest()
    {
        mListView.setTag(R.id.ui_test_stream_tag, StreamFragment.class.toString());
    }

    @Override
    public void create(Bundle bundle)
    {
        // These events outlive the view, so they are registered for the fragment's whole life and
        // removed in onDestroy.
        Model.getInstance().addListener(this, Model.Event.SEQUENCE_DELETE,
                Model.Event.SEQUENCE_CREATE, Model.Event.DEEPLINK_START);
    }

    /**
     * Reloads from page one; the result arrives as a STREAM event handled in onModelChanged.
     */
    final void refreshStream()
    {
        mStream.getFirstPage();
    }

    private void saveItems(List<AbstractSequence> sequences, boolean isFirstPage)
    {
        // Both loading flags are cleared first so paging can ask for the next page after this one
        // is shown.
        mSwipeRefreshLayout.setRefreshing(false);
        mStreamPagingScrollListener.setLoading(false);
        if (isFirstPage)
        {
            // A first page replaces all rows and sets the adapter again; later pages go to
            // checkForNewItems. The adapter keeps a copy, so SEQUENCE_DELETE still finds the item
            // that the model has already taken out of the stream's list.
            mSequenceListAdapter.setData(new ArrayList<>(sequences));
            mListView.setAdapter(mSequenceListAdapter);
        }
        else
        {
            mSequenceListAdapter.checkForNewItems(sequences);
        }
        // Hides the loading row, passing the current item count.
        mSequenceListAdapter.setLoading(false, mLayoutManager.getItemCount());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        model.removeListener(this, Model.Event.SEQUENCE_DELETE, Model.Event.SEQUENCE_CREATE,
                Model.Event.DEEPLINK_START);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        //remove yourself as a listener
        Model.getInstance().removeListener(this, Model.Event.STREAM);
    }

    @Override
    public void onModelChanged(Model model, Model.Event type, Object data)
    {
        switch(type)
        {
            case STREAM:
                Stream stream = (Stream)data;
                //save the stream if it's the same stream and contents
                if(stream.equals(mStream))
                {
                    if(stream.getStreamData().size() > 0)
                    {
                        // Page 1 replaces the list; any other page number adds to it.
                        boolean isFirstPage = stream.getStreamPage() == 1;
                        saveItems(stream.getStreamData(), isFirstPage);
                    }
                }
                break;
            case DEEPLINK_START:
                // Only flagged here; the refresh happens in the next onStart.
                isDeepLinkStart  = true;
                break;
            case SEQUENCE_DELETE:
                mSequenceListAdapter.removeItem((String)data);
                break;
            case SEQUENCE_CREATE:
                // A new sequence makes the list out of date, so the spinner is shown and page one
                // is loaded again.
                mSwipeRefreshLayout.setRefreshing(true);
                refreshStream();
                break;
        }
    }

    @Override
    public void onModelFailure(Model model, Model.Event type, Throwable error)
    {
        switch (type)
        {
            case STREAM:
                // A failed page load must clear both loading flags, or paging would never ask
                // again.
                mSequenceListAdapter.setLoading(false, mLayoutManager.getItemCount());
                mStreamPagingScrollListener.setLoading(false);
                AppUtil.handleErrorWithActivity(error, getActivity());
                break;
        }

        // Runs for every failed event, not just STREAM, so the spinner never stays on.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Scroll position is saved here and restored in onResume.
        mListViewState = mLayoutManager.onSaveInstanceState();
        //remove yourself as a listener
        Model.getInstance().removeListener(this, Model.Event.STREAM);
        // A refresh still running at pause is stopped and its animation cleared, so it does not
        // show on return.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.destroyDrawingCache();
            mSwipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (mListViewState != null) {
            mLayoutManager.onRestoreInstanceState(mListViewState);
        }
        // Clearing the set lets rows count as impressions again after each resume.
        mViewsAlreadyAtf.clear();
        Model.getInstance().addListener(this, Model.Event.STREAM);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (isDeepLinkStart)
        {
            // Cleared before refreshing so one deep link causes only one reload.
            isDeepLinkStart = false;
            refreshStream();
        }
    }
}
