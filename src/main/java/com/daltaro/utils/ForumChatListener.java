/*
 * Listener contract for receiving a ForumChat result.
 */
package com.daltaro.utils;

import com.daltaro.model.festival.ForumChat;

public interface ForumChatListener {
    void onChatReceived(ForumChat result);
}
