/*
 * Confirm button of the preview-delete dialog. It has the fragment drop its media file and leave
 * publish mode, then cancels the dialog; if the fragment has been collected, it does nothing.
 */
package com.daltaro.fragments;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

class ComposerFragment$PreviewDeleteConfirmClick implements DialogInterface.OnClickListener {

	WeakReference<ComposerFragment> mWeakReference;

	public ComposerFragment$PreviewDeleteConfirmClick(ComposerFragment fragment) {
		mWeakReference = new WeakReference<>(fragment);
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		ComposerFragment fragment = mWeakReference.get();
		if (fragment != null) {
			fragment.deleteMediaFile();
			dialogInterface.cancel();
		}
	}
}
