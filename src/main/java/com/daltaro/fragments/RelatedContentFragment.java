/*
 * Shows a three-column grid of related content in one of two modes. It shows items related to a
 * viewed item when built with getCloseUpViewInstance, or items for a user profile when built with
 * getUserProfileInstance. Each factory stores the mode's input field and a matching presenter. The
 * presenter reaches back into the fragment only through the View interface, implemented by
 * ViewImpl over a weak reference. In onCreateView the grid and adapter are built first, and then
 * presenter.refresh is called. The presenter reads the input through the View getters and pushes
 * results into the adapter with setData.
 */
package com.daltaro.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.presenters.MainFeedRelatedPresenter;
import com.daltaro.presenters.ProfileRelatedPresenter;
import com.daltaro.presenters.RelatedContentPresenter;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.view.related.RelatedContentAdapter;
import com.daltaro.view.related.RelatedContentSpacing;

import java.lang.ref.WeakReference;
import java.util.List;

public class RelatedContentFragment extends Fragment {

    /**
     * Replaced on every onCreateView. setData always writes to the adapter of the current view.
     */
    RelatedContentAdapter adapter;
    /**
     * Assigned only in the two factory methods, and kept across configuration changes because the
     * instance is retained.
     */
    private RelatedContentPresenter presenter;

    private ViewGroup rootView;

    // related closeup data field
    // stays null in the user profile instance
    ViewedContent content;

    /**
     * Set only by getUserProfileInstance, so it stays null in the close-up instance.
     */
    String userId;

    /**
     * The presenter is set on the instance, not in arguments, so the instance is retained across
     * configuration changes to keep it.
     */
    public static RelatedContentFragment getCloseUpViewInstance(ViewedContent content){
        RelatedContentFragment fragment = new RelatedContentFragment();
        fragment.content = content;
        fragment.setRetainInstance(true);
        // The presenter gets its own ViewImpl, which points back at this fragment.
        fragment.presenter = new MainFeedRelatedPresenter(new ViewImpl(fragment));
        return fragment;
    }

    public static RelatedContentFragment getUserProfileInstance(String userId){
        RelatedContentFragment fragment = new RelatedContentFragment();
        fragment.userId = userId;
        fragment.setRetainInstance(true);
        fragment.presenter = new ProfileRelatedPresenter(new ViewImpl(fragment));
        return fragment;
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_related_content, container, false);
        initLayout();

        // Runs after initLayout so the adapter exists before any setData call reaches it.
        presenter.refresh();
        return rootView;
    }

    private void initLayout() {
        adapter = new RelatedContentAdapter();
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.related_content_recycler_view);
        // Three columns, scrolling vertically, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RelatedContentSpacing(3, 8, false));
    }

    /**
     * This name hides android.view.View inside the class, which is why onCreateView spells out the
     * full android.view.View type.
     */
    public interface View {
        String getProfileUserId();

        ViewedContent getViewedContent();

        void setData(List<ViewedContent> items);
    }

    static class ViewImpl implements View {
        /**
         * A weak reference keeps the presenter from holding the fragment in memory. Once the
         * fragment is collected, the getters return null and setData does nothing.
         */
        private final WeakReference<RelatedContentFragment> fragRef;
        /**
         * Refreshed from fragRef on every call by validateAndSetRef, and read only right after it
         * succeeds.
         */
        private RelatedContentFragment frag;

        ViewImpl( RelatedContentFragment fragment){
            fragRef = new WeakReference<>( fragment );
        }

        /**
         * Returns false when the fragment has been collected. It also caches the live fragment in
         * frag for the caller.
         */
        private boolean validateAndSetRef(){
            frag = fragRef.get();
            if(frag == null) return false;
            return true;
        }

        @Override
        public String getProfileUserId() {
            if(!validateAndSetRef()) return null;
            return frag.userId;
        }

        @Override
        public ViewedContent getViewedContent() {
            if(!validateAndSetRef()) return null;
            return frag.content;
        }

        @Override
        public void setData(List<ViewedContent> items) {
            if(!validateAndSetRef()) return;
            frag.adapter.setItems(items);
        }
    }
}
