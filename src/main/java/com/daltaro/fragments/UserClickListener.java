/*
 * Item click handler for the suggestion strip and the people results. It casts the list's adapter
 * to UserAdapter to get the user at the clicked position, opens that user's profile in the
 * fragment container, and hides the search keyboard.
 */
package com.daltaro.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.adapters.UserAdapter;
import com.daltaro.model.festival.User;

class UserClickListener implements AdapterView.OnItemClickListener {

    final DiscoverFragment fragment;

    UserClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        User user = ((UserAdapter) adapterView.getAdapter()).get(pos);
        ProfileFragment.show(fragment.getFragmentManager(), R.id.fragment_container, user);
        AppUtil.hideKeyboard(fragment.mCtx, fragment.mSearch);
    }
}
