/*
 * Binds the creator entry in the side navigation. The name is always set. The avatar is loaded
 * asynchronously through the Universal Image Loader only when the user has preview assets. A click
 * opens that user's profile through the presenter passed to populate.
 */
package com.daltaro.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.ScreenHelper;
import com.daltaro.model.Font;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.User;
import com.daltaro.presenters.SideNavPresenter;

public class LeftNavCreatorViewHolder extends RecyclerView.ViewHolder
{
    private ImageView mCreatorAvatar;
    private TextView mCreatorName;

    public LeftNavCreatorViewHolder(View itemView, Font font, int fontSize)
    {
        super(itemView);
        mCreatorAvatar = (ImageView) itemView.findViewById(R.id.creator_avatar);
        mCreatorName = (TextView) itemView.findViewById(R.id.creator_name);

        if (font != null)
        {
            UIFactory.applyFont(mCreatorName, font, fontSize);
        }
    }

    public void populate(final User user, final SideNavPresenter presenter)
    {
        mCreatorName.setText(user.getName());
        if (AppUtil.hasPreviewAssets(user.getPreview()))
        {
            // Picks the asset that fits the avatar's minimum width. When the user has no preview
            // assets, or no asset fits, no load starts and the ImageView is not touched during
            // this bind.
            Asset asset = ScreenHelper.pickAssetForWidth(mCreatorAvatar.getMinimumWidth(), user.getPreview().getMedia().getAssets());
            if (asset != null)
            {
                ImageLoader.getInstance().displayImage(asset.getImageUrl(), mCreatorAvatar, UIFactory.getDisplayImageOptions());
            }
        }

        // The user and presenter are captured by this bind's listener rather than stored in
        // fields. A click therefore opens the profile of the user bound most recently.
        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                presenter.showProfile(user);
            }
        });
    }
}
