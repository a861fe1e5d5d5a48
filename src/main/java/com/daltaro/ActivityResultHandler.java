/*
 * Routes results of started activities for a BaseActivity. onActivityResult first drops cancelled
 * or data-less results, then dispatchResult picks a receiver by request code: code 64206 goes to
 * FacebookLoginHelper, and code 140 goes to the FindFriendsFragment shown in the fragment
 * container.
 */
package com.daltaro;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

import com.creator.xmen.R;
import com.daltaro.activities.BaseActivity;
import com.daltaro.fragments.FindFriendsFragment;
import com.daltaro.utils.FacebookLoginHelper;

public class ActivityResultHandler {
    public void onActivityResult(BaseActivity activity, final int requestCode, final int resultCode, final Intent data) {
        // Ignore null responses
        if (data == null || resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        // Reached only with non-null data and a result other than RESULT_CANCELED.
        dispatchResult(activity, requestCode, resultCode, data);
    }

    /**
     * Public, so callers can skip that filter; request codes other than 64206 and 140 are ignored.
     */
    public void dispatchResult(BaseActivity activity, final int requestCode, final int resultCode, final Intent data) {
        final FragmentManager fragmentManager = activity.getFragmentManager();

        if (requestCode == 64206) {
            FacebookLoginHelper.handleActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 140) {
            final Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
            if (fragment != null && fragment instanceof FindFriendsFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
