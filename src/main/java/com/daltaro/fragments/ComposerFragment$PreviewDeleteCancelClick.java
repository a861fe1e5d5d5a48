/*
 * Cancels the preview-delete confirmation dialog and leaves the attached media untouched.
 */
package com.daltaro.fragments;

import android.content.DialogInterface;

class ComposerFragment$PreviewDeleteCancelClick implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
