/*
 * Shows the user's notifications as a paged, pull-to-refresh list and opens whatever a tapped
 * notification links to. createView builds a ListView inside a swipe-refresh layout, adds a
 * message view that starts out loading, and wires the adapter to this fragment as its page loader
 * and API listener. activityCreated clears stored and posted notifications and then starts the
 * first refresh. Page requests send their results to the adapter, while this fragment's own
 * onSuccess and onFailure only move the empty view out of its loading state. A tap parses the
 * notification's deep link and fetches a sequence, opens a chat or fetches a profile through
 * weakly held callbacks, and every tap is marked read.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.Destination;
import com.daltaro.SessionPreferences;
import com.daltaro.UIFactory;
import com.daltaro.adapters.AbstractRollAdapter.PageLoader;
import com.daltaro.adapters.NotificationAdapter;
import com.daltaro.callbacks.DestinationActionListener;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Message;
import com.daltaro.model.Model;
import com.daltaro.model.Notification;
import com.daltaro.model.PushNotification$DeepLink;
import com.daltaro.model.Sequence;
import com.daltaro.model.Sort;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;
import com.daltaro.utils.NotificationHelper;
import com.daltaro.view.MessageView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The Notification List fragment
 */
public class NotificationFragment extends AbstractFragment implements OnItemClickListener,
        PageLoader, ResultObserver<List<Notification>>, DestinationActionListener
{
    private NotificationAdapter listAdapter;
    private ListView listView;
    private MessageView emptyView;
    private SwipeRefreshLayout swipeView;

    public NotificationFragment()
    {
    }

    @Override
    protected void activityCreated(Bundle savedInstanceState)
    {
        // Clears saved and posted notifications before the list is loaded.
        SessionPreferences.getInstance().clearNotifications();
        NotificationHelper.cancelNotifications(getActivity());
        // Skips the refresh when the activity is already closing; the access is still recorded.
        if (!getActivity().isFinishing())
        {
            listAdapter.onRefresh();
        }
        Model.getInstance().notificationAccessed();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Activity activity = getActivity();
        emptyView = UIFactory.createMessageView(activity, R.drawable.empty_state_bookmark, R.string.msg_no_notifications, R.string.msg_no_notifications_details);
        emptyView.setPadding(0, 0, 0, 0);
        // Stays in the loading state until onFailure, or onSuccess with an empty list, calls
        // showResult.
        emptyView.showLoading();

        listView = new ListView(activity);
        listView.setDivider(new ColorDrawable(UIFactory.dividerColor));
        listView.setDividerHeight(UIFactory.dividerHeight);
        listView.setEmptyView(emptyView);
        swipeView = UIFactory.createSwipeRefresh(activity, listView);
        listAdapter = new NotificationAdapter(activity, listView, swipeView);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        listAdapter.setPageLoader(this);
        listAdapter.setApiListener(this);

        FrameLayout root = new FrameLayout(activity);
        root.setId(R.id.inbox);
        root.addView(swipeView);
        root.addView(emptyView);

        FrameLayout notifications = new FrameLayout(activity);
        notifications.setId(R.id.notifications);
        // An empty container is added on top with the notifications id; nothing in this fragment
        // fills it.
        root.addView(notifications);

        root.setBackgroundColor(Color.WHITE);
        return root;
    }

    @Override
    public void onAction(Destination destination)
    {
        // Only REFRESH is handled; other destinations are ignored.
        if (destination == Destination.REFRESH)
        {
            listAdapter.onRefresh();
        }
    }

    @Override
    public void onFailure(ApiException exception)
    {
        emptyView.showResult();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Notification notification = listAdapter.get(position);

        if (notification.getDeepLink() != null)
        {
            // Each branch uses the link's first segment as an id. A link type not listed here
            // opens nothing, but the tap is still marked read.
            PushNotification$DeepLink deepLink = new PushNotification$DeepLink(notification.getDeepLink());

            switch (deepLink.getDeepLinkType())
            {
                case CONTENT:
                    // CONTENT passes no link, so only the sequence opens. COMMENT passes the full
                    // link as intent data so the opened screen also receives it.
                    SequenceFetchCallback fetchCallback = new SequenceFetchCallback(null, getActivity());
                    Requests.getSequence(fetchCallback, deepLink.getSegments().get(0));
                    break;
                case COMMENT:
                    SequenceFetchCallback fetchCbWithDeepLink = new SequenceFetchCallback(notification.getDeepLink(), getActivity());
                    Requests.getSequence(fetchCbWithDeepLink, deepLink.getSegments().get(0));
                    break;
                case INBOX:
                    Message message = new Message();
                    message.setConversationId(deepLink.getSegments().get(0));
                    ChatFragment.createAndDisplay(getActivity(), message);
                    break;
                case PROFILE:
                    Requests.getUsers(new UserInfoCallback(this), deepLink.getSegments().get(0));
                    break;
            }
        }

        // Runs for every tap, whether or not the notification had a link.
        Requests.markNotificationRead(notification.getId());
    }

    @Override
    public void onNextPage(int nextPage)
    {
        // Results go to the adapter, newest first. onRefresh below makes the same request for page
        // 1.
        Requests.getNotificationsList(listAdapter, Sort.desc, nextPage);
    }

    @Override
    public void onRefresh()
    {
        Requests.getNotificationsList(listAdapter, Sort.desc, 1);
    }

    @Override
    public void onSuccess(List<Notification> notifications)
    {
        // A non-empty result leaves the empty view alone; the adapter shows the rows.
        if (notifications == null || notifications.size() == 0)
        {
            emptyView.showResult();
        }
    }

    /**
     * Shows the profile of the first user returned.
     */
    private static class UserInfoCallback implements ResultObserver<List<User>>
    {
        /**
         * Held weakly so a pending request does not keep the fragment alive. If the fragment has
         * been collected, the result is dropped.
         */
        private WeakReference<NotificationFragment> mFragRef;

        public UserInfoCallback(NotificationFragment frag)
        {
            mFragRef = new WeakReference<>(frag);
        }

        @Override
        public void onFailure(ApiException error)
        {
        }

        @Override
        public void onSuccess(List<User> result)
        {
            NotificationFragment frag = mFragRef.get();
            if (frag != null)
            {
                // Only the first user in the result is shown.
                ProfileFragment.show(frag.getFragmentManager(), R.id.fragment_container, result.get(0));
            }
        }
    }

    private static class SequenceFetchCallback implements ResultObserver<List<Sequence>>
    {
        /**
         * Null for content links; otherwise the full deep link, set as the intent data.
         */
        private String mDeepLink;

        private WeakReference<Activity> mActivityRef;

        public SequenceFetchCallback(String deepLink, Activity activity)
        {
            mDeepLink = deepLink;
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFailure(ApiException error)
        {

        }

        @Override
        public void onSuccess(List<Sequence> sequences)
        {
            Activity activity = mActivityRef.get();
            if (activity != null)
            {
                // Only the first sequence is used; it is passed both as the "sequence" extra and
                // as a direct argument.
                Sequence sequence = sequences.get(0);
                Intent intent = new Intent();
                intent.putExtra("sequence", sequence);
                if (mDeepLink != null)
                {
                    intent.setData(Uri.parse(mDeepLink));
                }
                AppUtil.openSequenceWithIntent(activity, sequence, intent);
            }
        }
    }

}
