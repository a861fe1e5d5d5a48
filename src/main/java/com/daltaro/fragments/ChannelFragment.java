/*
 * Shows a two-column grid of sequences: either the children of one Sequence passed in the
 * arguments or, with no arguments, a directory stream loaded from the Model for the current
 * screen. onResume rebuilds the ChannelAdapter each time and starts a refresh. Sequence pages are
 * requested through Requests with the adapter as callback, while directory pages arrive as Model
 * STREAM events filtered by onModelChanged. Clicking an item either opens another ChannelFragment
 * for a stream of streams or replaces the container with a DynamicStreamFragment on the back
 * stack. A titled top bar replaces the action bar only in the sequence case.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.activities.BaseActivity;
import com.daltaro.adapters.AbstractRollAdapter;
import com.daltaro.adapters.ChannelAdapter;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Model;
import com.daltaro.model.PerfAnalytics;
import com.daltaro.model.PerfAnalytics$Event;
import com.daltaro.model.Sequence;
import com.daltaro.model.Stream;
import com.daltaro.model.StreamContentType;
import com.daltaro.net.Requests;
import com.daltaro.view.TopBarView;
import com.sileria.android.Kit;
import com.sileria.android.view.LoadingPanel;
import com.sileria.util.Utils;

import java.util.List;

public class ChannelFragment extends AbstractFragment
        implements AdapterView.OnItemClickListener, AbstractRollAdapter.PageLoader, Model.ModelListener {

    protected static final String SEQUENCE = "sequence";
    protected static final String TITLE = "title";

    /**
     * Factory for the sequence case: stores the sequence and its name as arguments, which
     * createView reads back.
     */
    public static ChannelFragment create(Sequence sequence) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SEQUENCE, sequence);
        bundle.putString(TITLE, sequence.getName());
        fragment.setArguments(bundle);
        return fragment;
    }

    protected Sequence mSequence;
    protected String mTitle;
    protected ChannelAdapter adapter;
    /**
     * Empty view of the grid: shows progress while a page loads and the error text on API failure.
     */
    protected LoadingPanel throbber;
    protected SwipeRefreshLayout swipeView;
    protected AbsListView view;
    protected TopBarView topBar;
    /**
     * Set only in the directory case, by onRefresh; onModelChanged compares incoming streams
     * against it.
     */
    protected Stream mDirectoryStream;

    @Override
    protected void create(Bundle savedInstanceState) {
        // The listener stays registered from create until onDestroy, not only while the fragment
        // is resumed.
        model.addListener(this, Model.Event.STREAM);
    }

    /**
     * Replaces any earlier adapter on each resume; API results go to a weakly held
     * ChannelApiCallback, and page requests come back to this fragment.
     */
    protected void createAdapter() {
        AbsListView view = this.view;

        adapter = new ChannelAdapter(view, swipeView, this);

        view.setAdapter(adapter);
        adapter.setApiListener(new ChannelApiCallback(this));
        adapter.setPageLoader(this);
        // Icon size is half the screen width minus three spacings; for example, a width of 1080 px
        // and spacing of 8 give 540 - 24 = 516.
        adapter.setIconSize(Kit.getDisplayMetrics().widthPixels/2 - 3 * UIFactory.spacing);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity context = getActivity();

        // The channel directory (a menu screen, made without arguments) has no sequence or title.
        if (getArguments() != null) {
            mSequence = (Sequence) getArguments().getSerializable(SEQUENCE);
            mTitle = getArguments().getString(TITLE);
        }

        GridView view = new GridView(context);

        view.setVerticalSpacing(UIFactory.spacing);
        view.setHorizontalSpacing(UIFactory.spacing);
        view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        view.setNumColumns(2);
        view.setPadding(UIFactory.spacing, UIFactory.verticalPadding, UIFactory.spacing, UIFactory.verticalPadding);
        view.setSelector(UIFactory.listSelector);
        view.setOnItemClickListener(this);

        this.view = view;

        swipeView = UIFactory.createSwipeRefreshLayout(context, view);
        UIFactory.styleSwipeRefreshLayout(swipeView);

        throbber = new LoadingPanel(context, android.R.attr.progressBarStyleLarge);

        // The throbber doubles as the grid's empty view, so it shows whenever the adapter has no
        // items.
        view.setEmptyView(throbber);

        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(Color.WHITE);
        box.addView(swipeView);
        box.addView(throbber);

        topBar = new TopBarView(getActivity(), Utils.defaultIfEmpty(mTitle, ""));
        // Tapping anywhere on the top bar acts as back.
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelFragment.this.onBackPressed();
            }
        });
        box.addView(topBar);

        return box;
    }

    /**
     * Used for the directory: the activity's action bar is shown and this fragment's own top bar
     * is hidden.
     */
    private void hideTopBar() {
        setAutoHideActionBar(false);
        ((BaseActivity) getActivity()).showActionBar();
        topBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false on an empty back stack so the caller handles back itself; otherwise pops
        // synchronously and returns whether a pop happened.
        return getFragmentManager().getBackStackEntryCount() == 0 ? false : getFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.removeListener(this, Model.Event.STREAM);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Sequence sequence = adapter.get(position);

        // A stream of streams drills down into another channel grid; any other content type opens
        // a dynamic stream in place, which back returns from.
        if(sequence.getStreamContentType() == StreamContentType.stream) {
            onStreamOfStreamClick(sequence);
        } else {
            DynamicStreamFragment dynamicStreamFragment = DynamicStreamFragment.getDynamicStreamFragment(
                    sequence.getId(), sequence.getName(), sequence.isUgcPostAllowed(), sequence.getStreamId());
            getFragmentManager().beginTransaction().replace(R.id.fragment_container, dynamicStreamFragment)
                    .addToBackStack(null).commit();
        }
    }

    @Override
    public void onModelChanged(Model model, Model.Event e, Object data) {
        if(e == Model.Event.STREAM) {
            Stream stream = (Stream) data;
            // Model stream events go to every listener, so only the stream this fragment loaded is
            // passed on to the adapter; a later page passes only its own data.
            if(stream.equals(mDirectoryStream)) {
                adapter.onSuccess(stream.getStreamPage() > 1 ? stream.getCurrentPageData() : stream.getStreamData());
            }
        }
    }

    @Override
    public void onModelFailure(Model model, Model.Event e, Throwable t) {
        // Only ApiException failures reach the adapter; other throwables are ignored.
        if(t instanceof ApiException) {
            adapter.onFailure((ApiException) t);
        }
    }

    @Override
    public void onNextPage(int page) {
        // Progress shows before either request; for the directory, the result arrives later
        // through onModelChanged.
        throbber.showProgress(null);
        if (mSequence == null) {
            mDirectoryStream.getNextPage();
        } else {
            Requests.getSequenceStream(adapter, mSequence.getId(), page);
        }
    }

    @Override
    public void onRefresh() {
        PerfAnalytics.startTrackingFor(PerfAnalytics$Event.STREAM_REFRESH);
        if (mSequence == null){
            // Loads the screen's stream from the model; if it already holds data, the adapter gets
            // it at once and the throbber is not shown.
            mDirectoryStream = model.loadStream(screen.getId(),ComponentFacade.getStreamUrlFor(screen),ComponentFacade.getStreamTypeFor(screen));
            if(!Utils.isEmpty(mDirectoryStream.getStreamData())) {
                adapter.onSuccess(mDirectoryStream.getStreamData());
                return;
            }
        } else {
            // A sequence always restarts from page 1, with the adapter as the callback.
            Requests.getSequenceStream(adapter, mSequence.getId(), 1);
        }
        throbber.showProgress(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the adapter is recreated on each resume, the grid content is reloaded every time
        // the fragment returns.
        createAdapter();
        if (mSequence == null) {
            // The directory refreshes through the adapter; the sequence path calls this.onRefresh
            // directly and also moves the grid below the top bar with topBarPadding.
            adapter.onRefresh();
            hideTopBar();
        } else {
            onRefresh();
            view.setPadding(UIFactory.spacing, UIFactory.topBarPadding, UIFactory.spacing, UIFactory.verticalPadding);
            showTopBar();
        }
    }

    /**
     * Mirror of hideTopBar for the sequence case: auto-hide is turned on, the action bar is hidden
     * and the fragment's top bar is shown.
     */
    private void showTopBar() {
        setAutoHideActionBar(true);
        ((BaseActivity) getActivity()).hideActionBar();
        topBar.setVisibility(View.VISIBLE);
    }

    protected void onStreamOfStreamClick(Sequence sequence) {
        AppUtil.showFragment(getActivity(), ChannelFragment.create(sequence));
    }

    /**
     * Holds the fragment weakly via WeakCallerObserver; it updates only the throbber, while the
     * adapter handles the data.
     */
    public static class ChannelApiCallback extends WeakCallerObserver<List<Sequence>, ChannelFragment> {
        public ChannelApiCallback(ChannelFragment fragment) {
            super(fragment);
        }

        @Override
        public void onFailureCalled(ApiException tr, ChannelFragment fragment) {
            fragment.throbber.showMessage(R.string.default_error);
        }

        @Override
        public void onSuccessCalled(List<Sequence> sequences, ChannelFragment fragment) {
            fragment.throbber.hideProgress();
        }
    }

}
