/*
 * Shows a featured collection shelf of up to seven sequences. The constructor collects the seven
 * slot layouts in id order, computes a slot width of one fifth of the screen and applies the theme
 * styling once. populate sets the texts, fills a preview into each slot that has an item, hides
 * the rest and attaches the shared click listener, which reads mShelf to open the collection.
 */
package com.daltaro.adapters.viewholders;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.VictoriousApp;
import com.daltaro.model.Sequence;
import com.daltaro.model.Shelf;
import com.daltaro.model.ShelfTheme;
import com.daltaro.utils.PreviewAssets;
import com.daltaro.utils.PreviewSettings;

import java.util.ArrayList;

public class FeaturedCollectionViewHolder extends RecyclerView.ViewHolder {

  /**
   * Package-visible because the click listener reads it; set by populate.
   */
  Shelf mShelf;
  /**
   * One listener instance serves all slots and tells them apart by view id.
   */
  private FeaturedCollectionViewHolder$ItemOnClickListener mItemOnClickListener = new FeaturedCollectionViewHolder$ItemOnClickListener(
      this );
  private Activity mAct;
  private FrameLayout mShelfView;
  private int mViewType;
  private TextView title;
  private TextView desc;
  private TextView frameLabel;
  private ArrayList<ViewGroup> mSequenceLayouts;
  private int mWidth;
  private ShelfTheme.ListShelf mShelfTemplateData;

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

  /**
   * 5dp in pixels, computed once when the class loads from the app's display metrics, e.g. 10 px
   * at a density of 2.
   */
  private static final float MARGIN = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 5,
                                                                 VictoriousApp.getAppResources()
                                                                              .getDisplayMetrics() );
  public FeaturedCollectionViewHolder( final Activity act, View v, int viewType,
                                       ShelfTheme.ListShelf shelfTemplateData ) {
    super( v );
    mAct = act;
    mShelfView = (FrameLayout) v;
    mViewType = viewType;
    mShelfTemplateData = shelfTemplateData;

    // The order must match ids 0 to 6, since the click listener maps each id to the item at that
    // index.
    mSequenceLayouts = new ArrayList<ViewGroup>( 7 );

    mSequenceLayouts.add( (ViewGroup) mShelfView.findViewById( R.id.featured_collection_seq_0 ) );
    mSequenceLayouts.add( (ViewGroup) mShelfView.findViewById( R.id.featured_collection_seq_1 ) );
    mSequenceLayouts.add( (ViewGroup) mShelfView.findViewById( R.id.featured_collection_seq_2 ) );
    mSequenceLayouts.add( (ViewGroup) mShelfView.findViewById( R.id.featured_collection_seq_3 ) );
    mSequenceLayouts.add( (ViewGroup) mShelfView.findViewById( R.id.featured_collection_seq_4 ) );
    mSequenceLayouts.add( (ViewGroup) mShelfView.findViewById( R.id.featured_collection_seq_5 ) );
    mSequenceLayouts.add( (ViewGroup) mShelfView.findViewById( R.id.featured_collection_seq_6 ) );

    // Each slot is mWidth square and the first slot is twice as wide and tall, e.g. a 1080 px
    // screen gives 216 and 432.
    mWidth = ScreenHelper.getWidth() / 5;

    title = (TextView) mShelfView.findViewById( R.id.featured_collection_holder_title );
    desc = (TextView) mShelfView.findViewById( R.id.featured_collection_holder_desc );
    frameLabel = (TextView) mShelfView.findViewById( R.id.featured_collection_holder_framelabel );

    // Without template data, the views keep their layout styling; populate never reapplies
    // styling.
    if( mShelfTemplateData != null ) {
      UIFactory.applyBackground( mShelfView, mShelfTemplateData.getBackground() );
      UIFactory.applyFontAndColor( title, mShelfTemplateData.getFontHeader(), mShelfTemplateData.getColorText() );
      UIFactory.applyFontAndColor( desc, mShelfTemplateData.getFontLabel2(), mShelfTemplateData.getColorText() );
      UIFactory.applyFont( frameLabel, mShelfTemplateData.getFontParagraph() );
    }
  }

  private void populateSequence( ViewGroup seqLayout, Sequence sequence, int index ) {
    // A new preview is created in the slot on every populate.
    View bsv = PreviewAssets.createPreview( seqLayout );
    PreviewAssets.bindPreview( bsv, sequence, sBSVLoaderHelper );

    int width = mWidth;

    // The first slot also sizes the ootd container to the same square as its preview, e.g. 432 -
    // 10 = 422 px.
    if( index == 0 ) {
      width = width * 2;

      mShelfView.findViewById( R.id.featured_collection_holder_ootd_container )
                .getLayoutParams().width = mShelfView.findViewById( R.id.featured_collection_holder_ootd_container )
                                                     .getLayoutParams().height = width - (int) MARGIN;
    }

    // The preview is the slot size minus MARGIN, e.g. 216 - 10 = 206 inside a 216 px slot.
    bsv.getLayoutParams().width = bsv.getLayoutParams().height = width - (int) MARGIN;
    seqLayout.getLayoutParams().width = seqLayout.getLayoutParams().height = width;
  }

  public void populate( Shelf shelf ) {
    mShelf = shelf;

    // An empty title, caption or name leaves that view's current text unchanged.
    if( !AppUtil.isEmpty( mShelf.getTitle() ) ) {
      title.setText( mShelf.getTitle() );
    }

    if( !AppUtil.isEmpty( mShelf.getCaption() ) ) {
      desc.setText( mShelf.getCaption() );
    }

    if( !AppUtil.isEmpty( mShelf.getName() ) ) {
      frameLabel.setText( mShelf.getName() );
    }

    // Items beyond seven are not shown, and slots past the item count are set GONE, e.g. a
    // three-item shelf shows slots 0 to 2.
    for( int i = 0; i < mSequenceLayouts.size(); i++ ) {
      if( i < mShelf.getItems()
                    .size() ) {
        ViewGroup seqLayout = mSequenceLayouts.get( i );
        seqLayout.setVisibility( View.VISIBLE );
        populateSequence( seqLayout, mShelf.getItems()
                                           .get( i ),
                          i );
        seqLayout.setOnClickListener( mItemOnClickListener );
      } else {
        mSequenceLayouts.get( i )
                        .setVisibility( View.GONE );
      }
    }
  }
}
