/*
 * Host screen contract for pushing fragments, going back, forwarding activity results, and setting
 * progress and close icon visibility.
 */
package com.daltaro.views;

import android.app.Fragment;
import android.content.Intent;

public interface FragmentHostView
{
    void pushFragment(Fragment fragment);

    void navigateBack();

    void onActivityResult2(int requestCode, int resultCode, Intent data);

    void setProgressVisibility(int visibility);

    void setCloseIconVisibility(int visibility);
}
