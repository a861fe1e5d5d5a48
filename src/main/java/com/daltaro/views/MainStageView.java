/*
 * Lets a presenter replace the main stage media and the content shown in its attribution bar.
 */
package com.daltaro.views;

import com.daltaro.model.festival.StageMedia;
import com.daltaro.model.festival.ViewedContent;

public interface MainStageView
{
    void updateMainStage(StageMedia stageMedia);
    void updateMainStageAttributionBar(ViewedContent viewedContent);
}
