/*
 * Callbacks a forum row holder implements so either adapter can bind it: avatar and weight first,
 * then content, from a ForumChat or ViewedContent item.
 */
package com.daltaro.adapters.forumadapter;

import com.daltaro.model.festival.ForumChat;
import com.daltaro.model.festival.ViewedContent;

public interface ForumAdapter$ChatViewHolderInterface {

  void setAvatarAndWeight( ForumChat forumChat );

  void setAvatarAndWeight( ViewedContent viewedContent );

  void setContent( ForumChat forumChat );

  void setContent( ViewedContent viewedContent );

  void onViewDetached();
}
