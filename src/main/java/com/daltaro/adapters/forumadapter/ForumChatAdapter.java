/*
 * Forum chat adapter over a list of ForumChat events: each event's type and ownership choose a
 * view type, and binding pushes the event into any holder that implements the chat holder
 * interface.
 */
package com.daltaro.adapters.forumadapter;

import android.support.v7.widget.RecyclerView;

import com.daltaro.model.festival.ForumChat;

import java.util.List;

public class ForumChatAdapter extends ForumAdapter {

  /**
   * Kept by reference, so changes to the caller's list show up once RecyclerView is notified; null
   * counts as an empty list.
   */
  private List<ForumChat> mForumChatEvents;

  public ForumChatAdapter( List<ForumChat> forumChatEvents ) {
    mForumChatEvents = forumChatEvents;
  }

  @Override
  public int getItemCount() {
    return mForumChatEvents == null ? 0 : mForumChatEvents.size();
  }

  @Override
  @ForumAdapter$EventType
  public int getItemViewType( int position ) {
    // Ownership picks the SELF_ or OTHER_ variant of each type; for example, an own IMAGE event
    // gives SELF_IMAGE (1), while another user's gives OTHER_IMAGE (7).
    int viewType = UNKNOWN;
    ForumChat forumChat = mForumChatEvents.get( position );
    boolean isSelf = forumChat.isOwnContent();
    int eventType = forumChat.getEventType();
    switch( eventType ) {
      case ForumChat.TEXT:
        viewType = isSelf
            ? SELF_TEXT
            : OTHER_TEXT;
        break;

      case ForumChat.IMAGE:
        viewType = isSelf
            ? SELF_IMAGE
            : OTHER_IMAGE;
        break;

      case ForumChat.GIF:
        viewType = isSelf
            ? SELF_GIF
            : OTHER_GIF;
        break;

      case ForumChat.VIDEO:
        viewType = isSelf
            ? SELF_VIDEO
            : OTHER_VIDEO;
        break;

      // Other event types become UNKNOWN, which makes onCreateViewHolder throw.
      default:
        viewType = UNKNOWN;
        break;
    }
    return viewType;
  }

  @Override
  public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
    // An UnsupportedOperationException from either setter is swallowed, so if setAvatarAndWeight
    // throws, setContent is skipped and the row stays partly bound.
    try {
      if( holder instanceof ForumAdapter$ChatViewHolderInterface ) {
        ForumAdapter$ChatViewHolderInterface cvhi = (ForumAdapter$ChatViewHolderInterface) holder;
        ForumChat forumChat = mForumChatEvents.get( position );
        cvhi.setAvatarAndWeight( forumChat );
        cvhi.setContent( forumChat );
      }
    } catch( UnsupportedOperationException ignored ) {

    }
  }
}
