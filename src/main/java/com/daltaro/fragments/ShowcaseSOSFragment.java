/*
 * Lists sequences in a vertical RecyclerView in one of two modes, chosen by whether a sequence_id
 * argument exists. Without one, the list comes from the screen's directory stream, loaded through
 * the model, and updates from Model STREAM and MARQUEE events. With one, it comes from a
 * Requests.getSequenceStream call. Both paths end in SOSApiCallback, which builds the adapter and
 * stops the spinner. Tapping an item opens an intent, pushes a nested ShowcaseSOSFragment or
 * pushes a DynamicStreamFragment, and action bar visibility is refreshed on resume and whenever
 * the back stack returns to this fragment.
 */
package com.daltaro.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.activities.BaseActivity;
import com.daltaro.adapters.ShowcaseSOSAdapter;
import com.daltaro.adapters.ShowcaseSOSAndMarqueeAdapter;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Model;
import com.daltaro.model.Sequence;
import com.daltaro.model.Stream;
import com.daltaro.model.StreamContentType;
import com.daltaro.net.Requests;
import com.sileria.util.Utils;

import java.util.List;

public class ShowcaseSOSFragment extends AbstractFragment implements Model.ModelListener {
    /**
     * These fields are package-private because the static SOSApiCallback writes and reads them
     * through the fragment it is handed.
     */
    RecyclerView mSOSList;
    ShowcaseSOSAdapter mAdapter;
    /**
     * Set only in directory mode. In nested mode it stays null, so onModelChanged's equality check
     * never matches and model events are ignored.
     */
    Stream mDirectoryStream;
    ContentLoadingProgressBar mProgressBar;
    StreamItemClickListener mStreamItemClickListener;

    private RelativeLayout mRoot;
    private RecyclerView.LayoutManager mSOSManager;
    private static final String KEY_TITLE = "title";
    /**
     * Decides in SOSApiCallback whether the marquee-capable adapter is built.
     */
    private static final int STREAM_TYPE_NON_DIRECTORY = 1;
    private static final int STREAM_TYPE_DIRECTORY = 0;

    private String mSequenceId;
    private String mTitle;
    /**
     * Only assigned in directory mode. onModelChanged's STREAM branch uses it, but only after its
     * source check, which can only match in directory mode.
     */
    private SOSApiCallback mApiCallback;
    private TopBarHandler mTopBarHandler;

    /**
     * Argument keys match those read in create. A null showcaseId gives the directory behaviour.
     */
    public static ShowcaseSOSFragment createAndPrepareFragment(String showcaseId, String showcaseTitle) {
        ShowcaseSOSFragment fragment = new ShowcaseSOSFragment();
        Bundle args = new Bundle();
        args.putString("sequence_id", showcaseId);
        args.putString(KEY_TITLE, showcaseTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (RelativeLayout) inflater.inflate(R.layout.fragment_showcase_channel_sos, container, false);
        mSOSManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mSOSList = (RecyclerView) mRoot.findViewById(R.id.sos_view);
        mSOSList.setPadding(0, 0, 0, 0);
        mSOSList.setLayoutManager(mSOSManager);

        mProgressBar = (ContentLoadingProgressBar) mRoot.findViewById(R.id.progress_bar);

        final Toolbar toolbar = (Toolbar) mRoot.findViewById(R.id.toolbar);
        if (mSequenceId != null) {
            final TextView titleTextView = (TextView) toolbar.findViewById(R.id.topbar_title);
            UIFactory.setupToolbar(toolbar, titleTextView, mTitle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    }
            );
        } else {
            toolbar.setVisibility(View.GONE);
        }

        mTopBarHandler = new TopBarHandler();
        // Registered here and removed in onDestroyView, so each view lifetime adds exactly one
        // listener.
        getFragmentManager().addOnBackStackChangedListener(mTopBarHandler);

        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTopBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getFragmentManager().removeOnBackStackChangedListener(mTopBarHandler);
    }

    /**
     * Directory mode shows the activity's action bar. Nested mode hides it, because it shows its
     * own toolbar instead.
     */
    final void refreshTopBar() {
        if (mSequenceId == null) {
            setAutoHideActionBar(false);
            ((BaseActivity) getActivity()).showActionBar();
        } else {
            setAutoHideActionBar(true);
            ((BaseActivity) getActivity()).hideActionBar();
        }
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager manager = getFragmentManager();
        // With an empty stack it returns false so the caller handles back. Otherwise it pops at
        // once and returns whether that succeeded.
        return manager.getBackStackEntryCount() == 0 ? false : manager.popBackStackImmediate();
    }

    @Override
    protected void activityCreated(Bundle savedInstanceState) {
        // Directory mode with cached stream data builds the list at once through the same
        // mApiCallback that STREAM events use, and returns before the spinner shows. Without
        // cached data, the spinner waits for a STREAM event.
        if (mSequenceId == null) {
            mApiCallback = new SOSApiCallback(this, STREAM_TYPE_DIRECTORY);
            String screenId = screen.getId();
            mDirectoryStream = model.loadStream(screenId, ComponentFacade.getStreamUrlFor(screen), ComponentFacade.getStreamTypeFor(screen));
            if (!Utils.isEmpty(mDirectoryStream.getStreamData())) {
                mApiCallback.onSuccess(mDirectoryStream.getStreamData());
                return;
            }
        } else {
            Requests.getSequenceStream(new SOSApiCallback(this, STREAM_TYPE_NON_DIRECTORY), mSequenceId, 1);
        }
        mProgressBar.show();
    }

    @Override
    protected void create(final Bundle savedInstance) {
        if (getArguments() != null) {
            mSequenceId = getArguments().getString("sequence_id");
            mTitle = getArguments().getString(KEY_TITLE);
        }
        mStreamItemClickListener = new StreamItemClickListener();
        Model.getInstance().addListener(this, new Model.Event[]{Model.Event.MARQUEE, Model.Event.STREAM});
    }

    @Override
    public void onModelChanged(Model model, Model.Event event, Object source) {
        // Filters out events for other streams. MARQUEE is applied only once the directory adapter
        // exists. While mAdapter is null, the instanceof test fails and the event is dropped.
        if (source.equals(mDirectoryStream)) {
            switch (event) {
                case MARQUEE:
                    if (mAdapter instanceof ShowcaseSOSAndMarqueeAdapter) {
                        ((ShowcaseSOSAndMarqueeAdapter) mAdapter).setMarqueeStream((Stream) source);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case STREAM:
                    mApiCallback.onSuccess(mDirectoryStream.getStreamData());
                    break;
            }
        }
    }

    @Override
    public void onModelFailure(Model model, Model.Event event, Throwable error) {
        // If the model change failed, we'll keep the existing data, but the spinner stops.
        if (event == Model.Event.STREAM && mProgressBar != null) {
            mProgressBar.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same two events registered in create.
        Model.getInstance().removeListener(this, new Model.Event[]{Model.Event.MARQUEE, Model.Event.STREAM});
    }

    /**
     * As a static nested class it holds no implicit fragment reference. Each result method
     * receives the fragment as a parameter instead.
     */
    private static class SOSApiCallback extends WeakCallerObserver<List<Sequence>, ShowcaseSOSFragment> {

        private int streamType;

        SOSApiCallback(final ShowcaseSOSFragment callerRef, final int streamType) {
            super(callerRef);
            this.streamType = streamType;
        }

        @Override
        public void onSuccessCalled(final List<Sequence> sequenceList, final ShowcaseSOSFragment showcaseSOSFragment) {
            // Each success replaces the whole adapter. The directory variant also gets
            // mDirectoryStream for its marquee.
            if (streamType == STREAM_TYPE_DIRECTORY) {
                showcaseSOSFragment.mAdapter = new ShowcaseSOSAndMarqueeAdapter(sequenceList, showcaseSOSFragment.mDirectoryStream, showcaseSOSFragment.mStreamItemClickListener);
            } else {
                showcaseSOSFragment.mAdapter = new ShowcaseSOSAdapter(sequenceList, showcaseSOSFragment.mStreamItemClickListener);
            }
            showcaseSOSFragment.mSOSList.setAdapter(showcaseSOSFragment.mAdapter);
            showcaseSOSFragment.mProgressBar.hide();
        }

        @Override
        public void onFailureCalled(final ApiException e, final ShowcaseSOSFragment showcaseSOSFragment) {
            AppUtil.handleError(e);
            showcaseSOSFragment.mProgressBar.hide();
        }
    }

    private class StreamItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Requires every clickable item view to carry its Sequence as the tag.
            Sequence sequence = (Sequence) v.getTag();
            // A null content type opens an intent, "stream" pushes a nested list, and "content"
            // pushes a dynamic stream. Any other type does nothing.
            if (sequence.getStreamContentType() == null) {
                AppUtil.openSequenceWithIntent(getActivity(), sequence, null);
            } else if (sequence.getStreamContentType().equals(StreamContentType.stream)) {
                try {
                    ShowcaseSOSFragment sosFragment = createAndPrepareFragment(sequence.getId(), sequence.getName());
                    ((BaseActivity) getActivity()).addFragment(sosFragment, sequence.getId(), true, sequence.getId());
                } catch (IllegalStateException e) {
                    // ignored: the fragment is simply not added
                }
            } else if (sequence.getStreamContentType().equals(StreamContentType.content)) {
                DynamicStreamFragment dynamicStreamFrag = DynamicStreamFragment.getDynamicStreamFragment(sequence.getId(), sequence.getName(), sequence.isUgcPostAllowed(), sequence.getStreamId());
                ((BaseActivity) getActivity()).addFragment(dynamicStreamFrag, sequence.getId(), true, sequence.getId());
            }
        }
    }

    private class TopBarHandler implements FragmentManager.OnBackStackChangedListener {
        @Override
        public void onBackStackChanged() {
            // For example, with count 2 it takes the entry at index 1, looks up the fragment
            // tagged with that entry's name, and refreshes only if it is this instance. Count 0
            // means the base state and always refreshes.
            int count = getFragmentManager().getBackStackEntryCount();
            // It's possible for onBackStackChanged to be called for changes to other
            // fragments that are added on top of this one, but we only care about
            // when we're back in a state where this fragment is back on top.
            if (count == 0) {
                refreshTopBar();
            } else {
                FragmentManager.BackStackEntry entry = getFragmentManager().getBackStackEntryAt(count - 1);
                Fragment fragment = getFragmentManager().findFragmentByTag(entry.getName());
                if (fragment == ShowcaseSOSFragment.this) {
                    refreshTopBar();
                }
            }
        }
    }
}
