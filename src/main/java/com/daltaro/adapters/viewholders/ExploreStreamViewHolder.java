/*
 * Explore grid cell: populate builds a preview inside the cell's FrameLayout, binds the sequence
 * with autoplay forced off, and wires clicks to an optional listener. setHeight then sizes the
 * preview and the cell from the display width and the view type given at construction.
 */
package com.daltaro.adapters.viewholders;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.adapters.ExploreStreamAdapter;
import com.daltaro.model.Sequence;
import com.daltaro.utils.PreviewAssets;
import com.daltaro.utils.PreviewSettings;

public class ExploreStreamViewHolder extends RecyclerView.ViewHolder {

  /**
   * Raw pixel margin, not converted from dp; it is added back to the cell's size around the
   * preview.
   */
  public final static int MARGIN_SIZE = 14;

  Sequence mSequence;
  ExploreStreamViewHolder$OnExploreItemViewClickedListener mOnExploreItemViewClickedListener;
  private View mBsv;
  private FrameLayout mSequenceView;
  private int mViewType;
  private Activity mAct;

  /**
   * Shared, stateless preview settings: icon sizes from UIFactory, the missing-preview drawable,
   * and autoplay disabled.
   */
  static final PreviewSettings sBSVLoaderHelper = new PreviewSettings() {

    @Override
    public int getPlayIconSize() {
      return UIFactory.PLAY_ICON_SIZE;
    }

    @Override
    public int getPollIconSize() {
      return UIFactory.POLL_ICON_SIZE;
    }

    @Override
    public int getMissingPreviewAsset() {
      return R.drawable.missing_preview;
    }

    @Override
    public boolean forceDisableAutoPlay() {
      return true;
    }
  };

  public ExploreStreamViewHolder( final Activity act, View v, int viewType ) {
    super( v );
    // The item view must be a FrameLayout or this cast throws.
    mSequenceView = (FrameLayout) v;
    mViewType = viewType;
    mAct = act;
  }

  public void populate( Sequence sequence ) {
    mSequence = sequence;

    // A new preview is created on every populate, so setHeight must size the one made by the
    // latest call.
    mBsv = PreviewAssets.createPreview( mSequenceView );
    PreviewAssets.bindPreview( mBsv, sequence, sBSVLoaderHelper );

    mSequenceView.setOnClickListener( new View.OnClickListener() {
      @Override
      public void onClick( View v ) {
        // Listener and adapter position are read at click time, so a listener set after populate
        // still receives clicks.
        if( mOnExploreItemViewClickedListener != null ) {
          mOnExploreItemViewClickedListener.onExploreItemClicked( v, mSequence, getAdapterPosition() );
        }
      }
    } );
  }

  public void setExploreClickListener( ExploreStreamViewHolder$OnExploreItemViewClickedListener exploreItemViewClickedListener ) {
    mOnExploreItemViewClickedListener = exploreItemViewClickedListener;
  }

  /**
   * Must follow populate, since it uses the preview and sequence set there. Example: a 1080 px
   * display gives width 1080/2 - 14 = 526; ITEM_TYPE_RECENT_ITEM_FIRST_RIGHT gives height 295
   * (16:9); ITEM_TYPE_RECENT_ITEM_FIRST_LEFT stays square; other types also stay square.
   */
  public void setHeight() {
    final int width = ( AppUtil.getDisplaySize( mAct ).x / 2 ) - MARGIN_SIZE;
    int height = width;

    mBsv.getLayoutParams().width = width;

    switch( mViewType ) {
      case ExploreStreamAdapter.ITEM_TYPE_RECENT_ITEM_FIRST_LEFT:
        break;
      case ExploreStreamAdapter.ITEM_TYPE_RECENT_ITEM_FIRST_RIGHT:
        height = (int) ( width * ( 9f / 16f ) );
        break;
      case ExploreStreamAdapter.ITEM_TYPE_RECENT_ITEM:
        height = PreviewAssets.getPreviewHeight( mSequence, width, true );
        break;
    }

    // The preview gets exactly width by height and the cell adds MARGIN_SIZE to both, e.g. 526 by
    // 526 inside 540 by 540.
    mBsv.getLayoutParams().height = height;

    mSequenceView.getLayoutParams().width = width + MARGIN_SIZE;
    mSequenceView.getLayoutParams().height = height + MARGIN_SIZE;

  }
}
