/*
 * A single scrolling list turns into either a live chat feed or a paged content feed, fixed by
 * whichever comes first while the mode is undecided: a chat message or a full content replacement.
 * Data arrives through ChatCallback, which holds the fragment weakly and changes the list, while
 * the presenter returns fetched pages through applyNewPage. In content mode, when an idle list
 * shows either end, the fragment asks the presenter for 15 more items in that direction and
 * inserts a spinner item there. A "new messages" banner appears when items arrive while the user
 * is scrolled away from the bottom, and tapping it scrolls down and hides it. removeAllObjects
 * empties the lists and sets the mode back to undecided.
 */
package com.daltaro.fragments;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.adapters.forumadapter.ForumAdapter$ChatViewHolderInterface;
import com.daltaro.adapters.forumadapter.ForumChatAdapter;
import com.daltaro.adapters.forumadapter.ForumContentAdapter;
import com.daltaro.layoutmanagers.SmoothScrollLinearLayoutManager;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Screen;
import com.daltaro.model.festival.ForumChat;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.presenters.FestivalFeedPresenter;
import com.daltaro.net.FestivalFeedConfig;
import com.daltaro.views.ForumChatView;
import com.daltaro.utils.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ForumChatFragment extends Fragment implements ForumChatView
{
    /**
     * The list stacks from the end only when the fragment's tag equals this value, so a short list
     * rests against the bottom.
     */
    private static final String MAIN_FEED = "mainfeed";
    /**
     * hideNewMessagesView waits twice this value, 800 ms, before it hides the banner.
     */
    private static final int ANIMATION_DELAY = 400;
    /**
     * Delay before replaceContentObjects smooth-scrolls to the first position after it swaps
     * adapters.
     */
    private static final int SCROLL_DELAY = 100;
    private static final int PADDING_ANIMATION_DURATION = 1000;

    /**
     * Loaded in onCreateView; showing and hiding the banner use them, so neither may run before
     * the view exists.
     */
    private Animation mInAnimation;
    private Animation mOutAnimation;

    /**
     * Created in the constructor, so it exists before onCreateView and can be handed out through
     * getLiveChatCallback early.
     */
    private ChatCallback mLiveChatCallback;

    RecyclerView mRecyclerView;
    /**
     * Backing list of the ForumChatAdapter in chat mode; it is changed in place so adapter
     * notifications match its indices.
     */
    List<ForumChat> mForumChatEvents;
    /**
     * Backing list of the ForumContentAdapter in content mode; paging reads the timestamps of its
     * first and last items.
     */
    List<ViewedContent> mViewedContentList;
    SmoothScrollLinearLayoutManager mLinearLayoutManager;
    /**
     * Holds a ForumChatAdapter or a ForumContentAdapter; the callbacks check which one it is to
     * decide whether to build a new one.
     */
    RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    TextView mNewMessages;
    /**
     * Stored by replaceContentObjects and passed to every page request made while scrolling.
     */
    String streamUrl;
    FestivalFeedPresenter presenter;

    // 0 = not decided yet, 1 = content feed, 2 = chat
    int chatMode;
    private ResultCallback mControllerEventsListener;

    public ForumChatFragment()
    {
        chatMode = 0;
        mLiveChatCallback = new ChatCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The presenter is created with the view, so getPresenter returns null until onCreateView
        // has run.
        presenter = new FestivalFeedPresenter(this);
        View view = inflater.inflate(R.layout.fragment_livechat, container, false);
        mInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
        mOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_down_out);

        mNewMessages = (TextView) view.findViewById(R.id.new_messages);
        mNewMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                scrollToBottom();
                hideNewMessagesView();
            }
        });
        Screen.ChatFeedScreen chatFeed = ComponentFacade.getCenterScreen().getChatFeed();
        mNewMessages.setTextColor(chatFeed.getColorNewItemsText());
        UIFactory.applyFont(mNewMessages, chatFeed.getFontNewItems());

        mRecyclerView = (RecyclerView) view.findViewById(R.id.live_events_list);
        mLinearLayoutManager = new SmoothScrollLinearLayoutManager(getActivity());
        String tag = getTag();
        // getTag is null when the fragment was added without a tag, which gives top-anchored
        // stacking.
        mLinearLayoutManager.setStackFromEnd(tag != null && tag.equals(MAIN_FEED));
        // 1 is the vertical orientation constant of LinearLayoutManager.
        mLinearLayoutManager.setOrientation(1);
        mLinearLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // The progress bar stays hidden; a spinner item inside the list shows paging instead.
        progressBar.setVisibility(View.GONE);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The check runs only when scrolling settles, so one fling leads to at most one
                // request rather than one per frame.
                if (recyclerView.getAdapter() != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (chatMode == 2) {
                        // In chat mode, fully seeing the last item means every new message has
                        // been seen, so the banner goes away.
                        if (lastVisibleItem == recyclerView.getAdapter().getItemCount() - 1) {
                            hideNewMessagesView();
                        }
                    } else if (chatMode == 1) {
                        int firstVisibleItem = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        // Load more data from bottom
                        FestivalFeedConfig config;
                        // Example: with 20 items and item 19 fully visible, a page is requested
                        // starting one below the last item's timestamp, so that item is not
                        // fetched again.
                        if(lastVisibleItem == recyclerView.getAdapter().getItemCount() - 1){
                            // An end item of view type 12 suppresses the request.
                            if (mAdapter.getItemViewType(lastVisibleItem) != 12) {
                                config = new FestivalFeedConfig()
                                        .setDirection(1)
                                        .setFromTime(mViewedContentList.get(mViewedContentList.size() - 1).getContent().getTimeStamp() - 1)
                                        .setToTime(0L)
                                        .setSortTerm("released_at")
                                        .setSortOrder("desc")
                                        .setSize(15);
                                presenter.loadFeedPage(1,
                                                       streamUrl, config);
                                // The spinner goes in right after the request; the page itself
                                // comes back through applyNewPage.
                                addSpinner(1);
                                hideNewMessagesView();
                            }
                        }
                        // Load more data from top
                        else if(firstVisibleItem == 0){
                            if (mAdapter.getItemViewType(firstVisibleItem) != 12) {
                                // The top request runs from one above the first item's timestamp
                                // up to the current time, so the first item is not fetched again.
                                config = new FestivalFeedConfig()
                                        .setDirection(2)
                                        .setFromTime(mViewedContentList.get(0).getContent().getTimeStamp() + 1)
                                        .setToTime(System.currentTimeMillis())
                                        .setSortTerm("released_at")
                                        .setSortOrder("desc")
                                        .setSize(15);

                                presenter.loadFeedPage(2,
                                                       streamUrl, config);
                                addSpinner(2);
                                hideNewMessagesView();
                            }
                        }
                    }
                }
            }
        });

        // Holders that implement the chat view holder interface are told through onViewDetached
        // when their view leaves the window.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                if(holder instanceof ForumAdapter$ChatViewHolderInterface){
                    ((ForumAdapter$ChatViewHolderInterface)holder).onViewDetached();
                }
            }
        });

        // The banner starts hidden; the visibility checks in showNewMessagesView and
        // hideNewMessagesView depend on this.
        mNewMessages.setVisibility(View.GONE);

        return view;
    }

    @Override
    public ChatCallback getLiveChatCallback()
    {
        return mLiveChatCallback;
    }

    @Override
    public FestivalFeedPresenter getPresenter()
    {
        return presenter;
    }

    final void scrollToBottom()
    {
        // Smooth-scrolls to the last adapter position of whichever adapter is current.
        mLinearLayoutManager.smoothScrollToPosition(mRecyclerView, null, mAdapter.getItemCount() - 1);
    }

    final void showNewMessagesView()
    {
        // The guard keeps the enter animation from restarting with every message while the banner
        // is already shown.
        if(mNewMessages.getVisibility() != View.VISIBLE) {
            mNewMessages.setVisibility(View.VISIBLE);
            mNewMessages.startAnimation(mInAnimation);
        }
    }

    final void hideNewMessagesView()
    {
        // A banner that is already gone gets no exit animation and no delayed task.
        if(mNewMessages.getVisibility() == View.GONE) {
            return;
        }

        mNewMessages.startAnimation(mOutAnimation);

        // The view is hidden only after the exit animation has had time to run. The runnable is
        // posted with twice the delay, so hiding happens about two delays later, and
        // setVisibility is pushed back to the UI thread.
        new Handler().postDelayed(
                (new Runnable() {
                    @Override
                    public void run()
                    {
                        // getActivity() returns null once the fragment is detached; the banner is
                        // then left as it is.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                mNewMessages.setVisibility(View.GONE);
                            }
                        });
                    }
                }),
                ANIMATION_DELAY * 2
        );
    }

    @Override
    public void applyNewPage(List<ViewedContent> viewedContents, int direction, String streamUrl) {
        // Pages are ignored unless the fragment is in content mode.
        if (chatMode == 1) {
            switch (direction){
                case 1:
                    // Direction 1 appends; example: 15 old items and a 15-item page notify
                    // positions 15 to 29.
                    int oldSize = mViewedContentList.size();
                    mViewedContentList.addAll(viewedContents);
                    mAdapter.notifyItemRangeInserted(oldSize, viewedContents.size());
                    mLiveChatCallback.removeObjects("-100");
                    break;
                case 2:
                    // Direction 2 prepends, so every existing item moves down by the page size.
                    mViewedContentList.addAll(0, viewedContents);
                    mAdapter.notifyItemRangeInserted(0, viewedContents.size());
                    break;
                case 3:
                    // Direction 3 replaces the whole list through the callback, which also stores
                    // the stream URL and asks for a scroll to the top.
                    mLiveChatCallback.replaceContentObjects(viewedContents, true, streamUrl);
                    break;
                default:
                    break;
            }
            // Items whose content id is "-100" are removed after a page of any direction is
            // applied.
            mLiveChatCallback.removeObjects("-100");
        }
    }

    @Override
    public void setControllerEventsListener(ResultCallback resultCallback)
    {
        mControllerEventsListener = resultCallback;
    }

    private void addSpinner(int direction) {
        // The spinner goes at the end being loaded; the list jumps there and then smooth-scrolls
        // so it is in view.
        ViewedContent spinner = ViewedContent.getSpinnerViewedContent();
        if(direction == 1) {
            mViewedContentList.add(spinner);
            int position = mViewedContentList.size() - 1;
            mAdapter.notifyItemInserted(position);
            mRecyclerView.scrollToPosition(position);
            mRecyclerView.smoothScrollToPosition(position);
        } else {
            mViewedContentList.add(0, spinner);
            mAdapter.notifyItemInserted(0);
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Keeps only a weak reference, so holding the callback does not keep the fragment alive; every
     * method returns quietly once the fragment has been collected.
     */
    public static class ChatCallback implements com.daltaro.utils.ForumChatView
    {
        private WeakReference<ForumChatFragment> mRef;

        public ChatCallback(ForumChatFragment fragment)
        {
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void appendChat(final ForumChat chat)
        {
            if (chat == null) {
                return;
            }
            final ForumChatFragment fragment = mRef.get();
            if (fragment == null) {
                return;
            }
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            // The first chat message fixes the mode to chat; in content mode chat messages are
            // dropped.
            if (fragment.chatMode == 0) {
                fragment.chatMode = 2;
            }
            if (fragment.chatMode != 2) {
                return;
            }

            // The list and adapter are changed on the UI thread, because appendChat itself may be
            // called from elsewhere.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The first message, or a switch from another adapter type, builds a fresh
                    // list and adapter without any scroll or banner.
                    if (fragment.mAdapter == null || !(fragment.mAdapter instanceof ForumChatAdapter)) {
                        fragment.mForumChatEvents = new ArrayList<>();
                        fragment.mForumChatEvents.add(chat);
                        fragment.mAdapter = new ForumChatAdapter(fragment.mForumChatEvents);
                        fragment.mRecyclerView.setAdapter(fragment.mAdapter);
                    }
                    else {
                        // Measured before inserting, since after the insert the old last item is
                        // no longer the last one.
                        boolean atBottom = isAtBottom(fragment);
                        fragment.mForumChatEvents.add(chat);
                        fragment.mAdapter.notifyItemInserted(fragment.mForumChatEvents.size() - 1);
                        if (atBottom) {
                            fragment.scrollToBottom();
                        } else {
                            fragment.showNewMessagesView();
                        }
                    }
                }
            });
        }

        /**
         * Example: with 10 items, a last fully visible position of 9 gives true and 7 gives false;
         * NO_POSITION, when no item is fully visible, counts as the bottom.
         */
        static boolean isAtBottom(final ForumChatFragment fragment)
        {
            int lastVisibleItemPosition = fragment.mLinearLayoutManager
                    .findLastCompletelyVisibleItemPosition();
            boolean atBottom = lastVisibleItemPosition ==
                    fragment.mRecyclerView
                            .getAdapter().getItemCount() -1;
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION)
            {
                return atBottom;
            }
            return true;
        }

        public void appendViewedContent(final ViewedContent content)
        {
            if (content == null) {
                return;
            }
            final ForumChatFragment fragment = mRef.get();
            if (fragment == null) {
                return;
            }
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            // An undecided mode is treated as content mode here without being stored
            if (fragment.chatMode != 0 && fragment.chatMode != 1) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // As in appendChat, a missing or different adapter is replaced by a new one
                    // over a one-item list.
                    if (fragment.mAdapter == null
                        || !(fragment.mAdapter instanceof ForumContentAdapter))
                    {
                        fragment.mViewedContentList = new ArrayList<>();
                        fragment.mViewedContentList.add(content);
                        fragment.mAdapter = new ForumContentAdapter(fragment.mViewedContentList);
                        fragment.mRecyclerView.setAdapter(fragment.mAdapter);
                    }
                    else {
                        boolean atBottom = isAtBottom(fragment);
                        // The index equals the size, so the item is appended and its position is
                        // the one notified.
                        int insertIndex = fragment.mViewedContentList.size();
                        fragment.mViewedContentList.add(insertIndex, content);
                        fragment.mAdapter.notifyItemInserted(insertIndex);
                        if (atBottom) {
                            fragment.scrollToBottom();
                        } else {
                            fragment.showNewMessagesView();
                        }
                    }
                }
            });
        }

        /**
         * Returns 3, outside the values 0 to 2 that chatMode takes, when the fragment is gone.
         */
        public int getChatMode()
        {
            ForumChatFragment fragment = mRef.get();
            if (fragment == null) {
                return 3;
            }
            return fragment.chatMode;
        }

        /**
         * Acts on the content list when one exists; each match is removed and notified at its
         * index, and len shrinks along with the list.
         */
        public void removeObjects(final String contentId)
        {
            final ForumChatFragment fragment = mRef.get();
            if (fragment == null) {
                return;
            }
            if (fragment.mViewedContentList != null) {
                int len = fragment.mViewedContentList.size();
                for (int i = 0; i < len; i++)
                {
                    // Each item must have content with a non-null id for this comparison.
                    if (fragment.mViewedContentList.get(i).getContent().getId().equals(contentId))
                    {
                        fragment.mViewedContentList.remove(i);
                        len --;
                        fragment.mAdapter.notifyItemRemoved(i);
                    }
                }
                return;
            }

            if (fragment.mForumChatEvents != null) {
            }
        }

        /**
         * Both lists are cleared in place, so the bound adapter stays attached and one
         * notifyDataSetChanged refreshes it; the mode then returns to undecided.
         */
        public void removeAllObjects()
        {
            ForumChatFragment fragment = mRef.get();
            if (fragment == null) {
                return;
            }
            if (fragment.mViewedContentList != null) {
                fragment.mViewedContentList.clear();
            }
            if (fragment.mForumChatEvents != null) {
                fragment.mForumChatEvents.clear();
            }
            if (fragment.mAdapter != null) {
                fragment.mAdapter.notifyDataSetChanged();
            }
            fragment.chatMode = 0;
        }

        /**
         * The given list becomes the backing list itself, so later paging changes the caller's
         * list too.
         */
        public void replaceContentObjects(List<ViewedContent> newViewedContentObjects, final boolean scrollToBottom, String streamUrl)
        {
            final ForumChatFragment fragment = mRef.get();
            if (fragment == null) {
                return;
            }
            // The stream URL is stored even when chat mode makes the rest of the method return
            // early.
            fragment.streamUrl = streamUrl;

            if (fragment.chatMode == 0) {
                fragment.chatMode = 1;
            }
            if (fragment.chatMode != 1) {
                return;
            }

            fragment.mViewedContentList = newViewedContentObjects;
            fragment.mAdapter = new ForumContentAdapter(newViewedContentObjects);
            // The adapter swap happens on the calling thread; only the scroll below is posted to
            // the UI thread.
            fragment.mRecyclerView.setAdapter(fragment.mAdapter);

            Activity activity = fragment.getActivity();
            if(scrollToBottom && activity != null) {
                 activity.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         // The scroll to position 0 runs SCROLL_DELAY ms after the runnable
                         // reaches the UI thread.
                         new Handler().postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 fragment.mLinearLayoutManager.smoothScrollToPosition(fragment.mRecyclerView, null, 0);
                             }
                         },
                         SCROLL_DELAY);
                     }
                 });
            }
        }

        @Override
        public void setPaddingTop(int paddingTop)
        {
            ForumChatFragment fragment = mRef.get();
            if (fragment == null) {
                return;
            }

            final View view = fragment.mRecyclerView;

            // Animate the list's top padding from its current value
            ValueAnimator va = ValueAnimator.ofInt(view.getPaddingTop(), paddingTop);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    int value = (Integer) animation.getAnimatedValue();
                    // Each frame sets the left, right and bottom padding to 0.
                    view.setPadding(0, value, 0, 0);
                }
            });
            // Set animation value speed
            va.setDuration(1000);
            va.start();
        }
    }
}
