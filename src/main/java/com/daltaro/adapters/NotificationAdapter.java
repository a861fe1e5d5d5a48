/*
 * Shows notifications as list rows, reusing a recycled renderer when the list view supplies one
 * and rebinding it to the notification at that position. A renderer inflates its layout and styles
 * the time and message text once. Each bind then loads the creator avatar and sets the read-state
 * background, the formatted subject and the relative creation time. Announcements hide the arrow.
 * When a notification has a creator record, its creator flag and loyalty are copied into a
 * temporary User so the same badge test and binding used for message senders can run.
 */
package com.daltaro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.model.CreatedBy;
import com.daltaro.model.Model;
import com.daltaro.model.Notification;
import com.daltaro.model.festival.User;
import com.daltaro.view.BadgeViews;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;

public class NotificationAdapter extends AbstractRollAdapter<Notification> {

	private static final int ICON_SIZE = UIFactory.iconSize;

	public NotificationAdapter(Context ctx, AbsListView lv, SwipeRefreshLayout swipeRefreshLayout) {
		super(ctx, lv, swipeRefreshLayout, new ArrayList<Notification>());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NotificationRenderer renderer;
		if(convertView == null) {
			renderer = new NotificationRenderer(this);
		}
		else {
			// This cast relies on every row from this adapter being a NotificationRenderer; a
			// recycled view of another type would throw ClassCastException.
			renderer = (NotificationRenderer) convertView;
		}
		
		Notification notification = get(position);
		renderer.setNotification(notification);
		return renderer;
	}
	
	/**
	 * The class is package-private rather than private, unlike the message renderer, so other
	 * classes in this package can reach getArrow and mMessageTextView.
	 */
	static class NotificationRenderer extends RelativeLayout {
		final NotificationAdapter adapter;

		TextView mMessageTextView;
		private TextView mTimeTextView;
		private ImageView mArrowImageView;
		private CircleImageView mAvatarImageView;
		private BadgeViews mBadgeViewHolder = new BadgeViews();

		public NotificationRenderer(NotificationAdapter adapter) {
			super(adapter.ctx);

			this.adapter = adapter;

			RelativeLayout view = (RelativeLayout) LayoutInflater.from(adapter.ctx).inflate(R.layout.view_notification, this, false);
			addView(view);

			mAvatarImageView = (CircleImageView) view.findViewById(R.id.avatar);
			mTimeTextView = (TextView) view.findViewById(R.id.notification_time);
			mMessageTextView = (TextView) view.findViewById(R.id.notification_message);
			mArrowImageView = (ImageView) view.findViewById(R.id.notification_arrow);
			mBadgeViewHolder.setContainer((RelativeLayout) view.findViewById(R.id.avatar_container));

			UIFactory.styleTextView(mTimeTextView, UIFactory.timeFont, UIFactory.secondaryTextColor);
			UIFactory.styleTextView(mMessageTextView, UIFactory.bodyFont, UIFactory.primaryTextColor);
			// Only a left drawable, the clock, is set; passing 0 leaves the other three sides
			// empty.
			mTimeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clock, 0, 0, 0);

			mTimeTextView.setCompoundDrawablePadding(UIFactory.drawablePadding);
		}
		
		ImageView getArrow() {
			return mArrowImageView;
		}
		
		public void setNotification(Notification notification) {
			// With no profile image URL any pending load is cancelled and the default avatar shown.
			if (notification.getCreatorProfileImageUrl() != null) {
				UIFactory.getImageLoader(adapter.ctx).displayImage(notification.getCreatorProfileImageUrl(), mAvatarImageView, UIFactory.getAvatarImageOptions());
			}
			else {
				UIFactory.getImageLoader(adapter.ctx).displayImage(null, mAvatarImageView, UIFactory.getAvatarImageOptions());
			}

			// The background is reset on each bind because rows are recycled; white marks a read
			// notification and the unread colour marks the rest.
			int backgroundColor = notification.isRead() ? Color.WHITE : UIFactory.unreadBackgroundColor;
			setBackgroundColor(backgroundColor);
			
			String msg = notification.getSubject();
			msg = UIFactory.formatText(msg);
			mMessageTextView.setText(msg);
			Date createdAt = notification.getCreatedAt();
			// A null creation date is passed to the formatter as time 0.
			long time = (createdAt == null) ? 0 : createdAt.getTime();
			mTimeTextView.setText(AppUtil.formatTimeAgo(time));
			// equals is called on the type itself, so every notification bound here must carry a
			// non-null type.
			if(notification.getType().equals("announcement"))
				mArrowImageView.setVisibility(View.GONE);

			CreatedBy createdBy = notification.getCreatedBy();
			if (createdBy != null) {
				// Only the creator flag and loyalty are copied into this User, which is all the
				// badge test below reads from it.
				User user = new User();
				user.setIsCreator(createdBy.isCreator());
				user.setFanloyalty(createdBy.getFanloyalty());
				// For example, with a minimum level of 5, a non-creator at level 5 gets a badge
				// and one at level 4 has the holder cleared.
				if (user.isCreator()
						|| (user.getFanloyalty() != null
						&& user.getFanloyalty().getLevel() >=
						Model.getInstance().getInitData().getScaffold().getAvatarBadgeLevelView().getMinLevel())) {
					Context context = mAvatarImageView.getContext();
					AppUtil.bindFanloyaltyBadge(context, user, mBadgeViewHolder,
							(int)context.getResources().getDimension(R.dimen.avatar_size));
				}
				else {
					mBadgeViewHolder.clear();
				}
			}
		}
	}
}
