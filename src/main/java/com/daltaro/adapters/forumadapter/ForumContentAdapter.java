/*
 * Forum adapter over ViewedContent items: it chooses the view type from the content's string type
 * and ownership, and binds through the chat holder interface. When a row attaches, it also records
 * that row's raw event time as the last main-feed timestamp in session preferences.
 */
package com.daltaro.adapters.forumadapter;

import android.support.v7.widget.RecyclerView;

import com.daltaro.AppUtil;
import com.daltaro.SessionPreferences;
import com.daltaro.adapters.viewholders.livechat.ChatViewHolder;
import com.daltaro.model.festival.ViewedContent;

import java.util.List;

public class ForumContentAdapter extends ForumAdapter {

  private List<ViewedContent> viewedContentList;

  public ForumContentAdapter( List<ViewedContent> viewedContent ) {
    viewedContentList = viewedContent;
  }

  @Override
  public int getItemCount() {
    return viewedContentList == null ? 0 : viewedContentList.size();
  }

  @Override
  @ForumAdapter$EventType
  public int getItemViewType( int position ) {
    int viewType;
    ViewedContent viewedContent = viewedContentList.get( position );
    boolean isSelf = viewedContent.isOwnContent();
    String type = viewedContent.getContent()
                               .getType();

    if( viewedContent.getContent()
                     .getId() == "-100" ) {
      type = "spinner";
    }

    // Switching on a String throws NullPointerException if the type is null; unmatched strings
    // give UNKNOWN, which makes onCreateViewHolder throw.
    switch( type ) {
      case "text":
        viewType = isSelf
            ? SELF_TEXT
            : OTHER_TEXT;
        break;

      case "image":
        viewType = isSelf
            ? SELF_IMAGE
            : OTHER_IMAGE;
        break;

      case "gif":
        viewType = isSelf
            ? SELF_GIF
            : OTHER_GIF;
        break;

      case "video":
        viewType = isSelf
            ? SELF_VIDEO
            : OTHER_VIDEO;
        break;

      // Link, poll and spinner all resolve to types that onCreateViewHolder builds as the
      // transparent loading row.
      case "link":
        viewType = isSelf
            ? SELF_LINK
            : OTHER_LINK;
        break;

      case "poll":
        viewType = SELF_POLL;
        break;

      case "spinner":
        viewType = SPINNER;
        break;

      default:
        viewType = UNKNOWN;
    }
    return viewType;
  }

  @Override
  public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
    // Holders that don't implement the interface are left unbound.
    if( holder instanceof ForumAdapter$ChatViewHolderInterface ) {
      ForumAdapter$ChatViewHolderInterface cvhi = (ForumAdapter$ChatViewHolderInterface) holder;
      ViewedContent viewedContent = viewedContentList.get( position );
      cvhi.setAvatarAndWeight( viewedContent );
      cvhi.setContent( viewedContent );
    }
  }

  @Override
  public void onViewAttachedToWindow( RecyclerView.ViewHolder holder ) {
    super.onViewAttachedToWindow( holder );
    // Only chat holders with an other-user delegate update the stored timestamp, and each such
    // attach overwrites it with that row's time, so scrolling back up can store an older time.
    if( holder instanceof ChatViewHolder ) {
      ChatViewHolder cvh = (ChatViewHolder) holder;
      if( cvh.getOtherUserInfoDelegate() != null ) {
        long rawEventTime = cvh.getOtherUserInfoDelegate()
                               .getRawEventTime();
        SessionPreferences.getInstance()
                          .setLastMainfeedTimestamp( rawEventTime );
        AppUtil.formatDateTime( rawEventTime );
      }

    }
  }


}
