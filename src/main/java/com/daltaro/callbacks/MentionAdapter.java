/*
 * The adapter for a MentionWatcher's popup: it renders each found User as a row and receives
 * search results as a ResultObserver. Results drive the owner's popup and popupShown fields
 * directly. The owner is held through a WeakReference, so results that arrive after the watcher is
 * gone are ignored.
 */
package com.daltaro.callbacks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.adapters.AbstractRollAdapter;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class MentionAdapter extends AbstractRollAdapter<User> implements ResultObserver<List<User>> {

    private final Activity activity;
    private final WeakReference<MentionWatcher> ownerRef;

    MentionAdapter(Activity activity, MentionWatcher owner) {
        super(activity, new ListView(activity), null, new ArrayList<User>());
        this.activity = activity;
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MentionItemView itemView = new MentionItemView(activity);
        User user = data.get(position);
        // The avatar is loaded only when the user has preview assets; otherwise the row keeps an
        // empty image.
        if (AppUtil.hasPreviewAssets(user.getPreview())) {
            Asset asset = ScreenHelper.pickAsset(user.getPreview().getMedia().getAssets());
            UIFactory.getImageLoader(ctx).displayImage(asset.getImageUrl(), itemView.avatar, UIFactory.getDisplayOptions());
        }
        itemView.nameLabel.setText(user.getName());
        LinearLayout container = new LinearLayout(activity);
        container.addView(itemView);
        return container;
    }

    @Override
    public void onFailure(ApiException e) {
        MentionWatcher owner = ownerRef.get();
        if (owner != null) {
            AppUtil.handleError(e);
            // A failed search closes an open popup instead of leaving earlier results visible.
            if (owner.popupShown) {
                owner.popup.dismiss();
                owner.popupShown = false;
            }
        }
    }

    @Override
    public void onSuccess(List<User> users) {
        MentionWatcher owner = ownerRef.get();
        if (owner != null) {
            // A non-empty page is appended, the popup is shown and this adapter is set as its
            // scroll listener. An empty result hides the popup only when nothing was loaded
            // before, so an empty later page keeps the earlier rows.
            if (users.size() > 0) {
                notifyPageAdded(users);
                owner.popup.show();
                owner.popup.getListView().setOnScrollListener(this);
                owner.popupShown = true;
            } else if (owner.popupShown && data.size() == 0) {
                owner.popup.dismiss();
                owner.popupShown = false;
            }
        }
    }
}
