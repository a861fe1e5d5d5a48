/*
 * Shows the post stream for one hashtag and lets a signed-in user follow or unfollow it from the
 * toolbar. The static factories build a HashtagStreamCommand builder for the tag and seed the
 * follow flag from the Hashtag. customizeView inflates the toolbar item and asks the server for
 * the current follow state, then registers a model listener that onDestroy removes. A toggle flips
 * mFollowingHashtag at once, sends the request and broadcasts the change through Model, so any
 * open stream for the same tag updates its icon through that listener.
 */
package com.daltaro.fragments;

import android.app.FragmentManager;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Hashtag;
import com.daltaro.model.Model;
import com.daltaro.model.Sequence;
import com.daltaro.net.Requests;
import com.daltaro.net.commands.ApiCommandBuilder;
import com.daltaro.net.commands.HashtagStreamCommand;
import com.daltaro.net.commands.HashtagStreamCommand$Builder;

import java.util.List;

/**
 * Display a list of hashtag sequences.
 */
public class HashtagStreamFragment extends DynamicStreamFragment {

    /**
     * Local follow state that picks the toolbar icon; it is set by the factories, the server
     * check, toggles and model events, whichever runs last.
     */
    boolean mFollowingHashtag;
    private ProgressBar mSpinner;
    /**
     * Created with the fragment so the same instance is passed to addListener and removeListener.
     */
    private ModelListenerCallback mModelListenerCallback = new ModelListenerCallback(this);

    class ModelListenerCallback implements Model.ModelListener {

        final HashtagStreamFragment fragment;

        ModelListenerCallback(HashtagStreamFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onModelChanged(Model model, Model.Event event, Object data) {
            if(event != Model.Event.HASHTAG_FOLLOWED && event != Model.Event.HASHTAG_UNFOLLOWED) {
                return;
            }
            // The broadcast tag has no '#', while mStreamName may keep it, so both forms are
            // compared: a stream named "#cats" matches the data "cats" through the second test.
            if(fragment.mStreamName.equals(data)
                    || fragment.mStreamName.equals("#" + (String) data)) {
                fragment.mFollowingHashtag = (event == Model.Event.HASHTAG_FOLLOWED);
                fragment.updateIcon();
            }
        }

        @Override
        public void onModelFailure(Model model, Model.Event event, Throwable e) {
        }
    }

    /**
     * Sets mBuilder and mStreamName, which the base stream fragment uses to load and title the
     * stream; callers add payload or display steps on top.
     */
    private static HashtagStreamFragment create(Hashtag hashtag) {
        ApiCommandBuilder<HashtagStreamCommand> builder = new HashtagStreamCommand$Builder();
        String tagName = hashtag.getTag();
        builder.hashtag(tagName);

        HashtagStreamFragment fragment = new HashtagStreamFragment();
        fragment.mBuilder = builder;
        fragment.mStreamName = tagName;
        fragment.mFollowingHashtag = hashtag.isFollowing();
        return fragment;
    }

    /**
     * The initial sequences and scroll target let a stream open with data already shown and jump
     * to one item.
     */
    public static HashtagStreamFragment create(Hashtag hashtag, List<Sequence> initialData,
                                               Sequence scrollToSequence) {
        HashtagStreamFragment fragment = create(hashtag);
        fragment.mPayload = initialData;
        fragment.mScrollToSequence = scrollToSequence;
        return fragment;
    }

    /**
     * Replaces whatever is in fragment_container and pushes the swap on the back stack, so Back
     * returns to the previous screen.
     */
    public static HashtagStreamFragment createAndDisplay(FragmentManager fragmentManager,
                                                         Hashtag hashtag) {
        HashtagStreamFragment fragment = create(hashtag);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
        return fragment;
    }

    private String getRawHashtag() {
        // Removes only the first '#', so "#cats" becomes "cats"; the server calls get this bare
        // form.
        return mStreamName.replaceFirst("#", "");
    }

    final void switchSelected() {
        String tag = getRawHashtag();
        // Unfollow is sent without an observer, while follow reports failures through
        // AppUtil.handleError.
        if(mFollowingHashtag) {
            Requests.unfollowHashtag(tag);
        } else {
            Requests.followHashtag(new ResultObserver<Object>() {
                @Override
                public void onSuccess(Object object) {
                }

                @Override
                public void onFailure(ApiException e) {
                    AppUtil.handleError(e);
                }
            }, tag);
        }
        // The flag, broadcast and icon change at once without waiting for the request; a failed
        // follow is not rolled back here.
        mFollowingHashtag = !mFollowingHashtag;
        String message = mStreamName.charAt(0) == '#' ? mStreamName.substring(1) : mStreamName;
        Model.getInstance().notifyHashtagChanged(mFollowingHashtag
                ? Model.Event.HASHTAG_FOLLOWED : Model.Event.HASHTAG_UNFOLLOWED, message);
        updateIcon();
    }

    final void updateIcon() {
        // Anonymous accounts never get the menu inflated in customizeView, so there is no item 0
        // to set an icon on.
        if (model.isAnonAccount()) {
            return;
        }

        int iconResId = mFollowingHashtag ? R.drawable.hashtag_following_stream : R.drawable.hashtag_follow_stream;
        Drawable navbarDrawable = getResources().getDrawable(iconResId);
        // The drawable is tinted before use so the icon matches the other nav bar icons.
        UIFactory.tintDrawable(navbarDrawable, ComponentFacade.getNavBarIconTintColor());
        mToolbar.getMenu().getItem(0).setIcon(navbarDrawable);
    }

    @Override
    protected int getErrorMsgId() {
        return R.string.invalid_hashtag;
    }

    @Override
    protected void customizeView(RelativeLayout rootView) {
        super.customizeView(rootView);
        if (!model.isAnonAccount()) {
          mToolbar.inflateMenu(R.menu.menu_topnav_inbox);
          // Starts with the following icon; updateIcon below replaces it from mFollowingHashtag.
          mToolbar.getMenu().getItem(0).setIcon(R.drawable.hashtag_following_stream);
          mToolbar.getMenu().getItem(0).setTitle(R.string.follow);
          mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
              @Override
              public boolean onMenuItemClick(MenuItem item) {
                  switchSelected();
                  // Returns false, so the click is reported as not handled even though the toggle
                  // ran.
                  return false;
              }
          });
          // A tag opened from a post link carries no follow state, so it is asked for here.
          updateTagStatus();
        }
        updateIcon();
        // Registered for both events so a follow change made elsewhere updates this screen.
        Model.getInstance().addListener(mModelListenerCallback, Model.Event.HASHTAG_FOLLOWED);
        Model.getInstance().addListener(mModelListenerCallback, Model.Event.HASHTAG_UNFOLLOWED);
        ViewCompat.setTransitionName(mToolbar, "search_hashtag_anim");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in customizeView so the model stops calling back into a
        // destroyed fragment.
        Model.getInstance().removeListener(mModelListenerCallback, Model.Event.HASHTAG_FOLLOWED);
        Model.getInstance().removeListener(mModelListenerCallback, Model.Event.HASHTAG_UNFOLLOWED);
    }

    public void updateTagStatus() {
        Requests.isSubscribedToHashtag(new ResultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // A null answer counts as not following.
                mFollowingHashtag = result != null ? result.booleanValue() : false;
                updateIcon();
            }

            @Override
            public void onFailure(ApiException e) {
                AppUtil.handleError(e);
            }
        }, getRawHashtag());
    }

}
