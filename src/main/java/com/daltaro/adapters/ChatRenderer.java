/*
 * Builds and fills one chat row: a column on each side with an avatar above a time label, and a
 * middle bubble with the text and an optional media thumbnail. The constructor creates all views
 * once, and setMessage reconfigures them for each Message, so any state one message sets must be
 * reset there for the next row that reuses the view. When the message's sender id equals the
 * logged-in user's id, the bubble goes on the right with that user's avatar. Otherwise it goes on
 * the left with the sender's avatar, a profile tap and a long-press dialog that flags the message
 * through Requests.
 */
package com.daltaro.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.AppUtil;
import com.daltaro.AssetHelper;
import com.daltaro.CommonUtils;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.MediaType;
import com.daltaro.model.Message;
import com.daltaro.model.Model;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.fragments.MediaPreviewPageFragment;
import com.daltaro.net.Requests;
import com.sileria.android.Resource;
import com.sileria.android.Tools;
import com.sileria.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

/**
 * renders a message.. i.e. a conversation bubble
 */
class ChatRenderer extends LinearLayout
{
    // ===========================================================
    // Fields
    // ===========================================================

    final ChatAdapter adapter;

    /**
     * sender is the left avatar for other users' messages; user is the right avatar for the
     * logged-in user's own messages.
     */
    private ImageView sender, user;

    /**
     * Time labels under each avatar; only the one on the message's side shows text.
     */
    private TextView userTime, senderTime;

    /**
     * msgContainer is the weighted middle column; midContainer inside it is the bubble whose
     * background and gravity change per side.
     */
    private LinearLayout msgContainer, midContainer;

    /**
     * Side columns, each holding an avatar above its time label.
     */
    private LinearLayout layoutLeft, layoutRight;

    private TextView msg;

    /**
     * Thumbnail view; mVideoPlayIcon is overlaid, centered on it, for video messages.
     */
    private ImageView image;
    private ImageView mVideoPlayIcon;

    // ===========================================================
    // Constructors
    // ===========================================================

    public ChatRenderer(ChatAdapter adapter)
    {
        super(adapter.ctx);
        this.adapter = adapter;

        setPadding(UIFactory.rowPadding, UIFactory.rowPadding, UIFactory.rowPadding, UIFactory.bubblePadding);

        // Width 0 with weight 1 makes the side columns share leftover width by weight; both
        // columns get this one params object.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;

        layoutLeft = new LinearLayout(adapter.ctx);
        layoutLeft.setOrientation(LinearLayout.VERTICAL);
        layoutLeft.setLayoutParams(lp);
        // The left column is added now and the right column last, so the row reads left column,
        // bubble, right column.
        addView(layoutLeft);

        layoutRight = new LinearLayout(adapter.ctx);
        layoutRight.setOrientation(LinearLayout.VERTICAL);
        layoutRight.setLayoutParams(lp);

        // left
        sender = new CircleImageView(adapter.ctx);
        // Avatars are squares of AVATAR_SIZE, centered in their column.
        layoutLeft.addView(sender, new LinearLayout.LayoutParams(ChatAdapter.AVATAR_SIZE, ChatAdapter.AVATAR_SIZE));
        LinearLayout.LayoutParams lp2 = ((LinearLayout.LayoutParams) sender.getLayoutParams());
        lp2.gravity = Gravity.CENTER_HORIZONTAL;

        // right
        user = new CircleImageView(adapter.ctx);
        layoutRight.addView(user, new LinearLayout.LayoutParams(ChatAdapter.AVATAR_SIZE, ChatAdapter.AVATAR_SIZE));
         ((LinearLayout.LayoutParams) user.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

        // mid
        msgContainer = new LinearLayout(adapter.ctx);
        midContainer = new LinearLayout(adapter.ctx);
        midContainer.setOrientation(LinearLayout.VERTICAL);
        midContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp1.weight = 6;
        msgContainer.setLayoutParams(lp1);
        msgContainer.setOrientation(LinearLayout.VERTICAL);

        // Message text label inside the bubble; setMessage sets its text last.
        msg = UIFactory.newLabel(null, UIFactory.messageTextSize, Color.BLACK, adapter.mTools);
        midContainer.addView(msg, Tools.frameParam(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        senderTime = UIFactory.newLabel(null, UIFactory.timeTextSize, UIFactory.timeTextColor, adapter.mTools);
        // Both time labels show the clock icon to the left of the text.
        senderTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clock, 0, 0, 0);
        senderTime.setCompoundDrawablePadding(UIFactory.iconPadding);
        senderTime.setPadding(0, UIFactory.iconPadding, 0, 0);
        layoutLeft.addView(senderTime, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) senderTime.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

        userTime = UIFactory.newLabel(null, UIFactory.timeTextSize, UIFactory.timeTextColor, adapter.mTools);
        userTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clock, 0, 0, 0);
        userTime.setCompoundDrawablePadding(UIFactory.iconPadding);
        userTime.setPadding(0, UIFactory.iconPadding, 0, 0);
        layoutRight.addView(userTime, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) userTime.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

        image = adapter.mTools.newImage();
        image.setAdjustViewBounds(true);
        // Play icon overlaid on the thumbnail; setImage decides whether it shows.
        mVideoPlayIcon = adapter.mTools.newImage(ComponentFacade.getPlayVideoIconId());

        RelativeLayout thumbnailLayout = new RelativeLayout(adapter.ctx);

        // The thumbnail spans the width and the play icon sits centered over it.
        thumbnailLayout.addView(this.image, Tools.relativeParam(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT, null));
        thumbnailLayout.addView(this.mVideoPlayIcon, Tools.relativeParam(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT, null));

        image.setVisibility(VISIBLE);
        midContainer.addView(thumbnailLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // These params replace the weight-6 ones set above; with both side columns at weight 1,
        // the bubble column gets 5 of 7 parts of the free width.
        lp1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp1.weight = 5;
        msgContainer.setLayoutParams(lp1);
        msgContainer.addView(midContainer);

        addView(msgContainer);

        addView(layoutRight);
    }

    /**
     * Sets a new tap listener on the left avatar at each bind, so a tap opens this message's
     * sender profile; the view's context must be an Activity for the cast.
     */
    private void addProfileClickListener(final Message message)
    {
        sender.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AppUtil.showUserProfile(((Activity) getContext()).getFragmentManager(), message.getSenderUser());
            }
        });
    }

    private void setImage(final Message message)
    {
        // With no thumbnail URL, both the image and the play icon are hidden.
        if(Utils.isEmpty(message.getThumbnailUrl()))
        {
            image.setVisibility(GONE);
            mVideoPlayIcon.setVisibility(GONE);
        }
        else
        {
            // For a media type other than image or video, the play icon keeps its earlier
            // visibility.
            if(message.getMediaType() == MediaType.image)
            {
                mVideoPlayIcon.setVisibility(GONE);
            }
            else if(message.getMediaType() == MediaType.video)
            {
                mVideoPlayIcon.setVisibility(VISIBLE);
            }

            // a leading slash marks a local file
            if (message.getThumbnailUrl().charAt(0) == '/')
            {
                // A path such as /a/b.jpg is set directly as a URI; other strings go through the
                // shared image loader.
                image.setImageURI(Uri.parse(message.getThumbnailUrl()));
            }
            else
            {
                ImageLoader.getInstance().displayImage(message.getThumbnailUrl(), image);
            }

            image.setVisibility(VISIBLE);

            // Tapping the thumbnail opens a media preview of this message; adapter.ctx must be an
            // Activity.
            image.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MediaPreviewPageFragment.showMediaPreview(((Activity)adapter.ctx).getFragmentManager(), message);
                }
            });
        }
    }

    public void setMessage(final Message message)
    {
        // A user login must be present, since its id is read without a check.
        UserLogin userLogin = Model.getInstance().getUserLogin();
        // When the login id matches the message's sender id, the bubble goes on the right.
        boolean isSender = Utils.equals(userLogin.getId(), message.getSenderUserId());

        Date date = message.getPostedAt();
        // A missing date becomes 0, and any time of 0 or less shows a placeholder in place of a
        // relative time.
        long time = (date == null) ? 0 : date.getTime();
        if (isSender) // Right Bubble
        {
            user.setVisibility(VISIBLE);
            // INVISIBLE, unlike GONE, keeps the hidden avatar and time taking up their space.
            sender.setVisibility(INVISIBLE);
            userTime.setVisibility(VISIBLE);
            senderTime.setVisibility(INVISIBLE);
            // Without preview assets, the right avatar is not touched.
            if (AppUtil.hasPreviewAssets(userLogin.getPreview()))
            {
                Asset asset = AssetHelper.selectAsset(userLogin.getPreview().getMedia().getAssets());
                UIFactory.getImageLoader(adapter.ctx).displayImage(asset.getImageUrl(), user, UIFactory.getAvatarOptions());
            }
            msg.setPadding(UIFactory.bubblePadding, UIFactory.bubblePadding, UIFactory.bubblePadding, UIFactory.bubblePadding);
            userTime.setText(time <= 0 ? "\u2026" : AppUtil.formatTimeAgo(time));
            // The other side's time is cleared so a recycled row shows only one time.
            senderTime.setText(null);
            ((LinearLayout.LayoutParams) midContainer.getLayoutParams()).gravity = Gravity.TOP | Gravity.RIGHT;
            ((LinearLayout.LayoutParams) msg.getLayoutParams()).gravity = Gravity.TOP | Gravity.RIGHT;
            // Right bubbles use the drawable as is; left bubbles below get a tinted one.
            midContainer.setBackgroundResource(R.drawable.chat_bubble_right);
            setImage(message);
            // a recycled row may still carry the report action of another message
            setOnLongClickListener(null);
        }
        else // Left Bubble
        {
            user.setVisibility(INVISIBLE);
            sender.setVisibility(VISIBLE);
            userTime.setVisibility(INVISIBLE);
            senderTime.setVisibility(VISIBLE);
            User senderUser = message.getSenderUser();
            // A missing sender or missing preview assets fall back to the default avatar.
            if (senderUser != null && AppUtil.hasPreviewAssets(senderUser.getPreview()))
            {
                Asset asset = AssetHelper.selectAsset(senderUser.getPreview().getMedia().getAssets());
                UIFactory.getImageLoader(adapter.ctx).displayImage(asset.getImageUrl(), sender, UIFactory.getAvatarOptions());
            }
            else
            {
                sender.setImageDrawable(UIFactory.getDefaultAvatar());
            }
            // Only left rows get the profile tap.
            addProfileClickListener(message);
            msg.setPadding(UIFactory.bubblePadding, UIFactory.bubblePadding, UIFactory.bubblePadding, UIFactory.bubblePadding);
            userTime.setText(null);
            senderTime.setText(time <= 0 ? "\u2026" : AppUtil.formatTimeAgo(time));
            ((LinearLayout.LayoutParams) midContainer.getLayoutParams()).gravity = Gravity.TOP | Gravity.LEFT;
            ((LinearLayout.LayoutParams) msg.getLayoutParams()).gravity = Gravity.TOP | Gravity.LEFT;
            Drawable background = Resource.getImage(R.drawable.chat_bubble_left);
            // MULTIPLY tints the drawable: white areas take bubbleColor while darker parts stay
            // darker.
            background.setColorFilter(UIFactory.bubbleColor, PorterDuff.Mode.MULTIPLY);
            midContainer.setBackground(background);
            setImage(message);
            // A long press opens an action sheet whose single item reports this message.
            setOnLongClickListener(new OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    DialogActionSheetAdapter.DialogItem[] items = {
                            new DialogActionSheetAdapter.DialogItem(adapter.ctx.getString(R.string.report), R.drawable.comment_action_sheet_flag)
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.ctx);
                    builder.setTitle(R.string.comment_action_sheet_title);
                    ListAdapter dialogAdapter = new DialogActionSheetAdapter(v.getContext(), items);
                    builder.setAdapter(dialogAdapter, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Flags the message by id; the result is shown as a toast, and a
                            // failure is also passed to handleError.
                            Requests.flagMessage(new ResultObserver<String>()
                            {
                                @Override
                                public void onFailure(ApiException exception)
                                {
                                    Toast.makeText(adapter.ctx, Resource.getString(R.string.flag_failed), Toast.LENGTH_LONG).show();
                                    AppUtil.handleError(exception);
                                }

                                @Override
                                public void onSuccess(String response)
                                {
                                    Toast.makeText(adapter.ctx, Resource.getString(R.string.flag_successful), Toast.LENGTH_LONG).show();
                                }
                            }, message.getId());

                            // The dialog closes right after the request is sent, without waiting
                            // for its result.
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();

                    // Returning true consumes the long press.
                    return true;
                }
            });
        }

        // Text is set for both sides after the side setup, then any links in it are made
        // clickable.
        msg.setText(message.getText());

        CommonUtils.linkifyText(msg);
    }
}
