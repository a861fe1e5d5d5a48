/*
 * Shared base for the forum list adapters: it maps the integer view types below to a row layout
 * and holder, while each subclass supplies the item list, item count, view type per position and
 * binding. RecyclerView calls getItemViewType, passes the result to onCreateViewHolder here, then
 * binds through the subclass's onBindViewHolder.
 */
package com.daltaro.adapters.forumadapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.adapters.viewholders.LoadingViewHolder;
import com.daltaro.adapters.viewholders.livechat.ChatImageViewHolder;
import com.daltaro.adapters.viewholders.livechat.ChatTextViewHolder;
import com.daltaro.adapters.viewholders.livechat.ChatVideoViewHolder;

public abstract class ForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View type codes; UNKNOWN is what subclasses return for unsupported items and has no case in
   * onCreateViewHolder, so it reaches the default branch.
   */
  public static final int UNKNOWN = -1;
  public static final int SELF_TEXT = 0;
  public static final int SELF_IMAGE = 1;
  public static final int SELF_GIF = 2;
  public static final int SELF_VIDEO = 3;
  public static final int SELF_POLL = 4;
  public static final int SELF_LINK = 5;
  public static final int OTHER_TEXT = 6;
  public static final int OTHER_IMAGE = 7;
  public static final int OTHER_GIF = 8;
  public static final int OTHER_VIDEO = 9;
  public static final int OTHER_POLL = 10;
  public static final int OTHER_LINK = 11;
  public static final int SPINNER = 12;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
    RecyclerView.ViewHolder holder;
    Context context = parent.getContext();
    View view;
    switch( viewType ) {
      case SELF_TEXT:
        view = LayoutInflater.from( context )
                             .inflate( R.layout.row_forum_self_text, parent, false );
        holder = new ChatTextViewHolder( view, false );
        break;
      case SELF_IMAGE:
        view = LayoutInflater.from( context )
                             .inflate( R.layout.row_forum_self_image, parent, false );
        holder = new ChatImageViewHolder( view, false );
        break;
      case SELF_VIDEO:
      case SELF_GIF:
        view = LayoutInflater.from( context )
                             .inflate( R.layout.row_forum_self_video, parent, false );
        holder = new ChatVideoViewHolder( view, false );
        break;
      // Poll, link and spinner rows all get the same loading row, with its background made
      // transparent.
      case SELF_POLL:
      case SELF_LINK:
      case OTHER_POLL:
      case OTHER_LINK:
      case SPINNER:
        view = LayoutInflater.from( context )
                             .inflate( R.layout.footer_loading_holder, parent, false );
        view.setBackgroundColor( Color.TRANSPARENT );
        holder = new LoadingViewHolder( view );
        break;
      case OTHER_TEXT:
        view = LayoutInflater.from( context )
                             .inflate( R.layout.row_forum_other_text, parent, false );
        holder = new ChatTextViewHolder( view, true );
        break;
      case OTHER_IMAGE:
        view = LayoutInflater.from( context )
                             .inflate( R.layout.row_forum_other_image, parent, false );
        holder = new ChatImageViewHolder( view, true );
        break;
      case OTHER_VIDEO:
      case OTHER_GIF:
        view = LayoutInflater.from( context )
                             .inflate( R.layout.row_forum_other_video, parent, false );
        holder = new ChatVideoViewHolder( view, true );
        break;
      // Any unmatched code, UNKNOWN included, throws; for example viewType -1 gives "illegal
      // viewType:-1".
      default:
        throw new IllegalArgumentException( "illegal viewType:" + viewType );
    }
    return holder;
  }
}
