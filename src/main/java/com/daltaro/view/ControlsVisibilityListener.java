/*
 * Callback told when the media controls appear or disappear.
 */
package com.daltaro.view;

public interface ControlsVisibilityListener {

	void onVisibilityChanged(boolean visible);

}
