/*
 * View contract that appends chat entries and adjusts its top padding.
 */
package com.daltaro.utils;

import com.daltaro.model.festival.ForumChat;

public interface ForumChatView {
    void appendChat(ForumChat chat);
    void setPaddingTop(int paddingTop);
}
