/*
 * Passes a Delete key release in the composer's text field to the fragment. The fragment is held
 * through a weak reference, so this listener does not keep it alive.
 */
package com.daltaro.fragments;

import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.WeakReference;

class ComposerFragment$EditTextKeyListener implements View.OnKeyListener {

	WeakReference<ComposerFragment> mWeakReference;

	public  ComposerFragment$EditTextKeyListener(ComposerFragment fragment) {
		mWeakReference = new WeakReference<>(fragment);
	}


	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

		boolean isReported = false;
		ComposerFragment fragment = mWeakReference.get();
		if (fragment != null) {
			// Only ACTION_UP is matched, so one press and release reports once rather than twice.
			if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) && keyEvent.getAction() == KeyEvent.ACTION_UP) {
				fragment.delKeyEventListener();
				isReported = true;
			}
		}
		// Returns false for other keys, for other actions, and once the fragment is gone, so the
		// view's default handling still gets the event.
		return isReported;
	}
}
