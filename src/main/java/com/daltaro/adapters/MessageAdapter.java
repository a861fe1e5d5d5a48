/*
 * Shows messages as list rows through an adapter that starts from an empty list and passes the
 * list view and pull-to-refresh layout to its base class. getView reuses a recycled row when it is
 * given one and rebinds it to the message at that position. Each row is a renderer that inflates
 * and styles its layout once. Every bind then sets the avatar, sender, text, read-state
 * background, loyalty badge and relative time. API failures with the DOES_N0T_EXIST code are
 * dropped, and other failures go to the base handler.
 */
package com.daltaro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks.ErrorCode;
import com.daltaro.model.Message;
import com.daltaro.model.Model;
import com.daltaro.model.festival.User;
import com.daltaro.view.BadgeViews;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;

public class MessageAdapter extends AbstractRollAdapter<Message> {

	public MessageAdapter(Context ctx, AbsListView lv, SwipeRefreshLayout swipeRefreshLayout) {
		super(ctx, lv, swipeRefreshLayout, new ArrayList<Message>());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MessageRenderer renderer;
		if(convertView == null) {
			renderer = new MessageRenderer(this);
		}
		else {
			// The cast holds because every row this adapter hands out is a MessageRenderer; a
			// recycled view of any other type would throw ClassCastException here.
			renderer = (MessageRenderer) convertView;
		}
		renderer.setMessage(get(position));

		return renderer;
	}

	@Override
	public void onFailure(ApiException ex) {
		if (ex.getErrorCode() != ErrorCode.DOES_N0T_EXIST) {
			super.onFailure(ex);
		}
	}

	/**
	 * The renderer is itself the row view, so its child references are kept as fields and no
	 * findViewById lookup is needed on each bind.
	 */
	private static class MessageRenderer extends RelativeLayout {
		final MessageAdapter adapter;

		private TextView mSenderTextView;
		private TextView mTimeTextView;
		private TextView mMessageTextView;
		private CircleImageView mAvatarImageView;
		private BadgeViews mBadgeViewHolder = new BadgeViews();

		public MessageRenderer(MessageAdapter adapter) {
			super(adapter.ctx);
			this.adapter = adapter;

			setPadding(UIFactory.horizontalPadding, UIFactory.topPadding, UIFactory.horizontalPadding, 0);
			// Inflating with attachToRoot false and then calling addView keeps the layout
			// parameters from the XML, which need a parent to be resolved.
			RelativeLayout view = (RelativeLayout) LayoutInflater.from(adapter.ctx).inflate(R.layout.view_message, this, false);
			addView(view);

			mAvatarImageView = (CircleImageView) view.findViewById(R.id.avatar);
			mTimeTextView = (TextView) view.findViewById(R.id.message_time);
			mSenderTextView = (TextView) view.findViewById(R.id.message_sender);
			mMessageTextView = (TextView) view.findViewById(R.id.message_message);
			mBadgeViewHolder.setContainer((RelativeLayout) view.findViewById(R.id.avatar_container));

			mTimeTextView.setTypeface(UIFactory.getTypeface(UIFactory.timeFont));
			mSenderTextView.setTypeface(UIFactory.getTypeface(UIFactory.bodyFont));
			mMessageTextView.setTypeface(UIFactory.getTypeface(UIFactory.bodyFont));

			mTimeTextView.setTextColor(UIFactory.secondaryTextColor);
			mSenderTextView.setTextColor(UIFactory.accentColor);
			mMessageTextView.setTextColor(Color.BLACK);
		}
		
		public void setMessage(Message message) {
			UIFactory.getImageLoader(adapter.ctx).displayImage(message.getOtherInterlocutorAvatar(), mAvatarImageView, UIFactory.getAvatarImageOptions());
			mSenderTextView.setText(AppUtil.defaultIfEmpty(message.getSenderName(), message.getOtherInterlocutorName()));
			mMessageTextView.setText(message.getText());

			// The background is set on every bind because rows are recycled; without this, a
			// reused row could keep the unread colour of a previous message.
			int backgroundColor = message.isRead() ? Color.WHITE : UIFactory.unreadBackgroundColor;
			this.setBackgroundColor(backgroundColor);

			User otherInterlocutorUser = message.getOtherInterlocutorUser();
			// A badge is shown for creators, or when the loyalty level reaches the minimum from
			// init data. For example, with a minimum of 3, level 3 binds a badge and level 2
			// clears the holder, which also stops a recycled row from keeping an earlier badge.
			if (otherInterlocutorUser != null && (otherInterlocutorUser.isCreator()
					|| (otherInterlocutorUser.getFanloyalty() != null
					&& otherInterlocutorUser.getFanloyalty().getLevel() >=
					Model.getInstance().getInitData().getScaffold().getAvatarBadgeLevelView().getMinLevel()))) {
				Context context = mAvatarImageView.getContext();
				AppUtil.bindFanloyaltyBadge(context, otherInterlocutorUser, mBadgeViewHolder,
						(int)context.getResources().getDimension(R.dimen.avatar_size));
			}
			else {
				mBadgeViewHolder.clear();
			}

			Date createdAt = message.getPostedAt();
			// A missing posted date is formatted as time 0 instead of passing null on.
			long time = (createdAt == null) ? 0 : createdAt.getTime();
			mTimeTextView.setText(AppUtil.formatTimeAgo(time));
		}
	}
}
