/*
 * Image-loader callback that puts a loaded avatar bitmap into its profile header and into the
 * owning fragment's background, or shows the default avatar if loading fails.
 */
package com.daltaro.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.daltaro.AppUtil;
import com.daltaro.callbacks.BitmapLoadingListener;

class AvatarLoadListener extends BitmapLoadingListener {

    final ProfileHeaderLayout owner;

    AvatarLoadListener ( final ProfileHeaderLayout parent ) {
        owner = parent;
    }

    @Override
    public void loadingComplete ( String imageUri, final View view, final Bitmap bitmap ) {

        owner.setAvatar( bitmap );
        // The same bitmap drives both the header image and the fragment background, as in the
        // default-avatar path of the header.
        owner.fragment.setBackground( bitmap );
    }

    @Override
    public void onLoadingFailed ( final String imageUri, final View view, final FailReason failReason ) {

        owner.showDefaultAvatar();
        AppUtil.handleError ( failReason.getCause() );
    }
}
