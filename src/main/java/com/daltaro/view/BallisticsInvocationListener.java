package com.daltaro.view;

import java.util.List;

/**
 * Told by BallisticsView when a ballistic vote is invoked, with the vote type's tracking urls.
 */
public interface BallisticsInvocationListener
{
	void onBallisticsInvoked(List<String> ballisticTrackingUrls);
}
