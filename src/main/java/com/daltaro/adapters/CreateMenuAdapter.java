/*
 * Shows the entries of the new-post menu. The entries come from the CreateSheetScreen component
 * that the Model returns when the adapter is built. Each row gets an uppercased title, an icon and
 * a stored identifier, and on Lollipop and later a staggered slide-in followed by a short bounce
 * up and back down. A tap switches on the identifier to open a text, poll or workspace publish
 * flow, then closes the menu through the listener if one was given, otherwise through NewPostMenu.
 */
package com.daltaro.adapters;

import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.activities.BaseActivity;
import com.daltaro.activities.ActivityType;
import com.daltaro.activities.WorkspaceActivity;
import com.daltaro.fragments.PublishPollFragment;
import com.daltaro.fragments.PublishTextOnlyFragment;
import com.daltaro.model.Model;
import com.daltaro.model.Screen;
import com.daltaro.view.NewPostMenu;
import com.daltaro.view.FabTabListener;

import java.util.Locale;

/**
 * Adapter for CreateMenu (FABMenu)
 */
public class CreateMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private BaseActivity mAbstractPage;
    FloatingActionButton mFab;
    FabTabListener mListener;
    Screen.CreateSheetScreen mCreateSheetScreen;
    /**
     * The highest position animated so far. Starting at -1 lets position 0 animate, and rows
     * scrolled back into view do not animate again.
     */
    private int mLastPosition = -1;

    public CreateMenuAdapter(BaseActivity mAbstractPage, FloatingActionButton mFab,
                             FabTabListener mListener)
    {
        this.mAbstractPage = mAbstractPage;
        this.mFab = mFab;
        this.mListener = mListener;
        // The screen is fetched once here, but its item list is read again on every bind and
        // count.
        this.mCreateSheetScreen = (Screen.CreateSheetScreen)Model.getInstance().getComponent(NewPostMenu.class);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        CreateMenuItem item = ((CreateMenuItem)holder);
        // Uppercased with the device's default locale.
        item.mTextView.setText(mCreateSheetScreen.getMenuItems().get(position).getTitle().toUpperCase(Locale
                .getDefault()));
        // Stored on the holder for the click switch, and replaced on each rebind.
        item.mIdentifier = mCreateSheetScreen.getMenuItems().get(position).getIdentifier();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setAnimation(item.mContainer, position);

        // Maps the icon's image url string to a local drawable resource.
        int icon = UIFactory.getIconResource(mCreateSheetScreen.getMenuItems().get(position).getIcon().getImageUrl());
        item.mImageView.setImageResource(icon);
    }

    @Override
    public CreateMenuItem onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.create_menu_item, parent, false);
        // The adapter is passed in so the holder can read the screen's font and text color.
        return new CreateMenuItem(this, v, mAbstractPage, mFab, mListener);
    }

    @Override
    public int getItemCount()
    {
        return mCreateSheetScreen.getMenuItems().size();
    }


    /**
     * Slide-in time grows with position (position * 100 + 200 ms), so row 0 takes 200 ms and row 3
     * takes 500 ms, which staggers the rows. The end of each stage starts the next: slide, 100 ms
     * bounce, 100 ms back.
     */
    private void setAnimation(final View view, int position)
    {
        if(position > mLastPosition)
        {
            // Slide
            Animation animation = AnimationUtils.loadAnimation(mAbstractPage, R.anim.push_up_in);
            // StaggerDuration * Position + extra for preview animation
            animation.setDuration(position * 100 + 200);

            final Animation bounce = AnimationUtils.loadAnimation(mAbstractPage, R.anim.push_up);
            bounce.setDuration(100);

            final Animation back = AnimationUtils.loadAnimation(mAbstractPage, R.anim.push_down);
            back.setDuration(100);

            view.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    view.startAnimation(bounce);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });


            bounce.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    view.startAnimation(back);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });
            view.startAnimation(animation);
            // Recorded only after animating, so each position animates at most once for this
            // adapter.
            mLastPosition = position;
        }
    }

    public static class CreateMenuItem extends RecyclerView.ViewHolder
    {
        public TextView mTextView;
        public ImageView mImageView;
        String mIdentifier;
        LinearLayout mContainer;

        /**
         * Font and color are applied once when the holder is created, not again on each bind.
         */
        public CreateMenuItem(final CreateMenuAdapter adapter, View view, final BaseActivity abstractPage, final FloatingActionButton fab,
                              final FabTabListener listener)
        {
            super(view);
            mTextView = (TextView)view.findViewById(R.id.menu_item_text);
            mImageView = (ImageView)view.findViewById(R.id.menu_item_icon);
            mContainer = (LinearLayout)view.findViewById(R.id.container);

            // Apply Theme
            UIFactory.applyFont(mTextView, adapter.mCreateSheetScreen.getFontHeading1());
            mTextView.setTextColor(adapter.mCreateSheetScreen.getColorText().getColor());


            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // mIdentifier must not be null, since a switch on a null String throws
                    // NullPointerException. Identifiers without a case do nothing and leave the
                    // menu open.
                    switch(mIdentifier)
                    {
                        case "Create Text":
                            PublishTextOnlyFragment.showTextPublish(abstractPage.getFragmentManager(), null);

                            // Every handled case closes the menu this way: through the listener
                            // when one was given, otherwise through NewPostMenu's static close.
                            if(listener != null)
                                listener.closeFABMenu(fab);
                            else
                                NewPostMenu.closeNewPostDialog(fab);
                            break;
                        case "Create Image":
                            // Each workspace launch passes its own number and ActivityType (9201
                            // image, 9202 video, 9203 GIF).
                            WorkspaceActivity.launchForResult(abstractPage, 9201, ActivityType.IMAGE_PUBLISH);
                            if(listener != null)
                                listener.closeFABMenu(fab);
                            else
                                NewPostMenu.closeNewPostDialog(fab);
                            break;
                        case "Create Video":
                            WorkspaceActivity.launchForResult(abstractPage, 9202, ActivityType.VIDEO_PUBLISH);
                            if(listener != null)
                            {
                                listener.closeFABMenu(fab);
                            }
                            else
                            {
                                NewPostMenu.closeNewPostDialog(fab);
                            }
                            break;
                        case "Create GIF":
                            WorkspaceActivity.launchForResult(abstractPage, 9203, ActivityType.GIF_PUBLISH);
                            if(listener != null)
                                listener.closeFABMenu(fab);
                            else
                                NewPostMenu.closeNewPostDialog(fab);
                            break;
                        case "Create Poll":
                        {
                            PublishPollFragment fragment = new PublishPollFragment();
                            // The poll screen replaces the current fragment inside this activity
                            // instead of starting a new activity.
                            abstractPage.replaceFragment(fragment, null, true);

                            if (listener != null)
                                listener.closeFABMenu(fab);
                            else
                                NewPostMenu.closeNewPostDialog(fab);
                            break;
                        }
                        default:
                            // Do nothing
                            break;
                    }
                }
            });
        }
    }
}
