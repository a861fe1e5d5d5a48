/*
 * View contract that shows stage media at a playback position and a chat caption.
 */
package com.daltaro.utils;

import com.daltaro.model.festival.ForumChat;
import com.daltaro.model.festival.StageMedia;

public interface StageContentView {
    void updateContent(StageMedia mediaContent, long position);
    void updateStageCaption(ForumChat chat);
}
