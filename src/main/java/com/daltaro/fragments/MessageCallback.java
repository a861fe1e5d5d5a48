/*
 * Merges pages of messages into the chat list. A DOES_N0T_EXIST failure turns the screen into a
 * new chat, and other failures go to handleError. A success sets the header name, marks the
 * message read and hides the throbber. It then resolves the other user's id; without one, nothing
 * is merged. The first page is added whole. Later results are merged by date: newer items go to
 * the top and older pages are appended. Only non-first loads also mark the conversation read on
 * the server and look for an avatar.
 */
package com.daltaro.fragments;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks.ErrorCode;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Message;
import com.daltaro.net.Requests;
import com.sileria.util.Utils;

import java.util.Date;
import java.util.List;

class MessageCallback extends WeakCallerObserver<List<Message>, ChatFragment> {

    public MessageCallback(ChatFragment chatFragment) {
        super(chatFragment);
    }

    @Override
    public void onFailureCalled(ApiException ex, ChatFragment chatFragment) {
        if (ex.getErrorCode() == ErrorCode.DOES_N0T_EXIST) {
            chatFragment.newMessage = true;
            chatFragment.throbber.hideProgress();
            chatFragment.sender.setText(chatFragment.message.getOtherInterlocutorName());
        }
        else
            AppUtil.handleError(ex);
    }

    @Override
    public void onSuccessCalled(List<Message> items, ChatFragment chatFragment) {
        // An empty page only shows the no-conversations text. The header, read flag and list stay
        // unchanged.
        if (Utils.isEmpty(items))
            chatFragment.throbber.showMessage(R.string.msg_no_conversations);
        else {
            // The stored name wins. Otherwise the name is taken from the fetched items.
            if (chatFragment.message.getOtherInterlocutorName() == null)
                chatFragment.sender.setText(AppUtil.getOtherSenderName(items));
            else
                chatFragment.sender.setText(chatFragment.message.getOtherInterlocutorName());

            chatFragment.message.setRead(true);

            chatFragment.throbber.hideProgress();

            if (ChatFragment.validateUserId(items, chatFragment.message, chatFragment.model.getUserLogin())) {
                chatFragment.adapter.incrementPageAndReset();

                List<Message> messages = chatFragment.adapter.getData();
                // An adapter with no rows takes the whole page as-is.
                if (messages == null || messages.size() == 0) {
                    // 1st page
                    chatFragment.adapter.addAll(items);
                }
                else {
                    // Items are expected newest first, so index 0 is the newest and the last index
                    // the oldest, both in the list and in the batch.
                    Date topMessageOfList = messages.get(0).getPostedAt();
                    Date bottomMessageOfList = messages.get(messages.size()-1).getPostedAt();
                    Date topMessageOfNewItems = items.get(0).getPostedAt();
                    if (topMessageOfNewItems.after(topMessageOfList)) {
                        // Filter only the messages that are newer.
                        int i = 1;
                        // Counts the leading items newer than the list's top. For example, with a
                        // top of 10:05 and items 10:07, 10:06, 10:04, i stops at 2, so 10:07 and
                        // 10:06 are prepended.
                        while (i < items.size())
                            if (items.get(i).getPostedAt().after(topMessageOfList))
                                i++;
                            else
                                break;
                        chatFragment.adapter.addAll(0, items.subList(0, i));
                        chatFragment.chatList.setSelection(chatFragment.chatList.getCount()-1);
                    }

                    // A batch whose newest item predates the list's oldest is an older page and is
                    // appended whole. A batch that fits neither case, such as a reload of page 1
                    // with no new messages, adds nothing.
                    if (topMessageOfNewItems.before(bottomMessageOfList)) {
                        chatFragment.adapter.addAll(items);
                        chatFragment.chatList.setSelection(items.size());
                    }

                    // These two steps sit in the else branch, so they run only when the adapter
                    // already held rows.
                    Requests.markConversationRead(chatFragment.message.getConversationId());
                    if (AppUtil.isEmpty(chatFragment.message.getOtherInterlocutorAvatar()))
                        chatFragment.findOtherInterLocutorAvatar(items);
                }
            }
        }
    }
}
