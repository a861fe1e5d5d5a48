/*
 * Lists the user's message conversations and routes into chats. createView builds a ListView
 * inside a pull-to-refresh layout with an empty-state view on top; MessageAdapter holds the rows
 * and calls back through PageLoader, and this fragment fetches each page into it. A tap opens a
 * ChatFragment and marks the conversation read, a long press offers deletion, and the compose item
 * opens a user search whose selection starts a new chat. While resumed, a model listener reloads
 * the list when a push notification arrives. Fetch results reach the empty view through
 * InboxApiCallback.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.Destination;
import com.daltaro.UIFactory;
import com.daltaro.adapters.AbstractRollAdapter;
import com.daltaro.adapters.DialogActionSheetAdapter;
import com.daltaro.adapters.MessageAdapter;
import com.daltaro.callbacks.DestinationActionListener;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks.SelectionListener;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Message;
import com.daltaro.model.Model;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;
import com.daltaro.view.MessageView;

import java.util.List;

public class InboxFragment extends AbstractFragment
        implements AdapterView.OnItemClickListener, AbstractRollAdapter.PageLoader, DestinationActionListener, SelectionListener<User> {

    /**
     * Replaced on every onResume and removed in onPause, so it is registered only while the
     * fragment is visible.
     */
    private PushNotificationListener mPushNotificationListener;

    private SwipeRefreshLayout swipeView;
    private ListView listView;
    MessageView emptyView;

    /**
     * Created in createView; the click, refresh and paging paths all read rows through it, so they
     * assume the view exists.
     */
    MessageAdapter listAdapter;


    class PushNotificationListener implements Model.ModelListener {

        final InboxFragment fragment;

        PushNotificationListener(InboxFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onModelChanged(Model model, Model.Event event, Object data) {
            switch (event) {
                case PUSH_NOTIFICATION_RECEIVED:{
                    // Any push reloads the list from the first page rather than inserting a single
                    // row.
                    fragment.listAdapter.onRefresh();
                    break;
                }
                default: break;
            }
        }

        @Override
        public void onModelFailure(Model model, Model.Event event, Throwable e) {

        }
    }

    private void setDeleteClickListener() {
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener () {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A one-entry action sheet; which is always 0, so the click handler does not check
                // it.
                DialogActionSheetAdapter.DialogItem[] deleteItem = new DialogActionSheetAdapter.DialogItem[1];
                deleteItem[0] = new DialogActionSheetAdapter.DialogItem(getActivity().getString(R.string.delete_conversation), R.drawable.comment_action_sheet_trash);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.conversation);

                builder.setAdapter(new DialogActionSheetAdapter(getActivity(), deleteItem), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is read before remove so the right conversation id is sent; the
                        // row is then dropped locally without waiting for the server, and
                        // ActionCallback only reports the outcome.
                        Requests.deleteConversation(new ActionCallback(getActivity()), listAdapter.get(position).getConversationId());

                        dialog.dismiss();
                        listAdapter.remove(position);
                        listAdapter.notifyDataSetChanged();
                    }
                });

                builder.create().show();
                return true;
            }
        });
    }

    private void startChat(Message message) {
        Activity activity = getActivity();
        // Skips when detached or the activity is closing, since the fragment transaction below
        // needs a live activity and fragment manager.
        if (!isAdded() || activity == null || activity.isFinishing()) {
            return;
        }
        ChatFragment f = ChatFragment.create(getActivity(), message);
        // Lets the chat send Destination.REFRESH back through onAction so this list reloads.
        f.setOnActionListener(this);
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, f)
                .addToBackStack(null)
                .commit();
        // Sent after the transaction is committed, without a callback.
        Requests.markConversationRead(message.getConversationId());
    }


    /**
     * Holds the fragment through WeakCallerObserver and gets it back as reference in each
     * callback; it only drives the empty view, and the adapter handles the rows.
     */
    static class InboxApiCallback extends WeakCallerObserver<List<Message>, InboxFragment> {
        public InboxApiCallback(InboxFragment object) {
            super(object);
        }

        @Override
        public void onFailureCalled(ApiException e, InboxFragment reference) {
            reference.emptyView.showResult();
        }

        @Override
        public void onSuccessCalled(List<Message> result, InboxFragment reference) {
             // A null or empty page switches the empty view from loading to its no-messages
             // message; a non-empty result leaves it as is.
             if (result == null || result.size() == 0) {
                reference.emptyView.showResult();
            }
        }
    }

    @Override
    protected void activityCreated(Bundle savedInstanceState) {
        // The first load runs here, after createView has built listAdapter, unless the activity is
        // already closing.
        if (!getActivity().isFinishing()) {
            listAdapter.onRefresh();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        Activity activity = getActivity();

        emptyView = UIFactory.createEmptyView(activity, ComponentFacade.getEmptyInboxIconId(), R.string.msg_no_message, R.string.msg_no_message_details);
        emptyView.setPadding(0, 0, 0, 0);
        // Stays in the loading state until InboxApiCallback calls showResult.
        emptyView.showLoading();

        listView = new ListView(activity);
        listView.setDivider(new ColorDrawable(UIFactory.dividerColor));
        listView.setDividerHeight(UIFactory.dividerHeight);
        // ListView shows emptyView only while the adapter has no rows, so the overlay does not
        // cover a filled list.
        listView.setEmptyView(emptyView);
        listView.setPadding(0, 0, 0, 0);

        // pull to refresh
        swipeView = UIFactory.createSwipeRefreshLayout(activity, listView);
        listAdapter = new MessageAdapter(activity, listView, swipeView);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        listAdapter.setPageLoader(this);
        listAdapter.setApiListener(new InboxApiCallback(this));

        FrameLayout layout = new FrameLayout(activity);
        layout.setId(R.id.inbox);
        layout.addView(swipeView);
        layout.addView(emptyView);

        // An empty layer with the chat id; onMenuOption looks up a fragment by this id.
        FrameLayout chatLayer = new FrameLayout(activity);
        chatLayer.setId(R.id.chat);
        layout.addView(chatLayer);
        layout.setBackgroundColor(Color.WHITE);

        setDeleteClickListener();

        return layout;
    }

    @Override
    public void onAction(Destination destination) {
        if (destination == Destination.REFRESH) {
            listAdapter.onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message message = listAdapter.get(position);
        startChat(message);
    }

    @Override
    public boolean onMenuOption(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        case R.id.tb_compose: {
            FragmentManager fragmentManager = getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.chat);
            // A UserSearchFragment already held under the chat id is reused; otherwise a new one
            // is made, and either way this fragment receives the selection.
            UserSearchFragment f = (fragment instanceof UserSearchFragment) ? (UserSearchFragment) fragment : new UserSearchFragment();
            f.setUserListener(this);
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, f)
                    .addToBackStack(null)
                    .commit();
            break;
        }
        default:
            // Other menu items are reported as not handled.
            result = false;
            break;
        }
        return result;
    }

    @Override
    public void onNextPage(int pageOffset) {
        // The adapter is passed as the result observer, so the page goes straight into the list;
        // pageOffset comes from the adapter.
        Requests.getMessageConversationList(listAdapter, pageOffset);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume so pushes are ignored while the fragment is not visible.
        model.removeListener(mPushNotificationListener, Model.Event.PUSH_NOTIFICATION_RECEIVED);
    }

    @Override
    public void onRefresh() {
        // Offset 0 reloads from the first page; the swipe layout and adapter trigger this.
        Requests.getMessageConversationList(listAdapter, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPushNotificationListener = new PushNotificationListener(this);
        model.addListener(mPushNotificationListener, Model.Event.PUSH_NOTIFICATION_RECEIVED);
    }

    /**
     * A user picked in the search becomes a new message and opens the same way as a tapped row.
     */
    @Override
    public void onSelected(User item) {
        startChat(ChatFragment.createMessage(item));
    }

    static class ActionCallback implements ResultObserver<Object> {

        /**
         * Set to the activity captured when the delete was requested, and used for the toasts.
         */
        private final Context mContext;

        public ActionCallback(Context context) {
            mContext = context;
        }

        @Override
        public void onSuccess(Object result) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.delete_successful), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(ApiException e) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.delete_failed), Toast.LENGTH_LONG).show();
            // The toast is shown first, then the error goes to the app-wide handler.
            AppUtil.handleError(e);
        }
    }
}
