/*
 * Sends clicks from the composer's buttons to fragment actions, chosen by view id. The fragment is
 * held weakly, so clicks that arrive after it has been collected are ignored. Ids not listed here
 * do nothing.
 */
package com.daltaro.fragments;

import android.view.View;

import com.creator.xmen.R;

import java.lang.ref.WeakReference;

class ComposerFragment$ViewClickListener implements View.OnClickListener {

    WeakReference<ComposerFragment> mWeakReference;

    public ComposerFragment$ViewClickListener(ComposerFragment fragment) {
        mWeakReference = new WeakReference<>(fragment);
    }

    @Override
    public void onClick(View view) {
        ComposerFragment fragment = mWeakReference.get();
        if (fragment != null) {
            switch (view.getId()) {
                case R.id.composer_library_iv:
                    fragment.openLibrary();
                    break;
                case R.id.composer_preview_thumbnail:
                    fragment.showPreviewDeleteConfirmDialog();
                    break;
                case R.id.composer_hashtag_iv:
                    fragment.hashTagClicked();
                    break;
                // The multiline post button also leaves publish mode after sending, which hides
                // the preview and unlocks the media icons. The single-line button below only
                // sends.
                case R.id.composer_post_button:
                    fragment.sendChatMessages();
                    fragment.setPublishMode(false);
                    break;
                case R.id.composer_post_button_singleline:
                    fragment.sendChatMessages();
                    break;
                case R.id.composer_camera_iv:
                    fragment.showCameraSelectionDialog();
                    break;
                case R.id.composer_gif_iv:
                    fragment.openGif();
                    break;
            }
        }
    }
}
