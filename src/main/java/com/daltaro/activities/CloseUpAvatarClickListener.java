package com.daltaro.activities;

import android.view.View;

/**
 * Shows the author's profile when the header avatar or author name is clicked.
 */
class CloseUpAvatarClickListener implements View.OnClickListener
{
    final CloseUpViewPresenter presenter;

    CloseUpAvatarClickListener( CloseUpViewPresenter presenter )
    {
        this.presenter = presenter;
    }

    @Override
    public void onClick( View v )
    {
        // Both the avatar and the author name share this listener, so both lead to the same
        // action.
        presenter.listener.showUserProfile();
    }
}
