package com.daltaro.views;

import android.app.Fragment;
import android.content.Intent;

/**
 * Host that keeps a fragment stack and shows progress and messages.
 */
public interface FragmentHostView
{
    void pushFragment(Fragment fragment);

    void navigateBack();

    /**
     * The argument is a string resource id, not literal text.
     */
    void showProgress(int resourceId);

    void showMessage(int resourceId);

    void onActivityResult2(int requestCode, int resultCode, Intent data);
}
