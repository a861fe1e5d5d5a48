/*
 * Holds one suggested hashtag row in the composer: the constructor finds the text view, and
 * populate styles it from the composer screen, shows the tag with a leading "#" and reports taps
 * to the listener.
 */
package com.daltaro.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.adapters.ComposerHashTagAdapter;
import com.daltaro.model.Hashtag;
import com.daltaro.model.Screen;

public class ComposerHashTagViewHolder extends RecyclerView.ViewHolder {

  /**
   * Package-visible so code in this package can read the bound tag; populate replaces it on each
   * rebind.
   */
  Hashtag mHashtag;
  private TextView mHashtagText;

  private Screen.ComposerScreen mComposerScreen;
  private LinearLayout mHashTagContainerLL;


  public ComposerHashTagViewHolder( View v, Screen.ComposerScreen composerScreen ) {
    super( v );
    mComposerScreen = composerScreen;
    mHashTagContainerLL = (LinearLayout) itemView.findViewById( R.id.composer_hashtag_recycler_item_ll );
    mHashtagText = (TextView) itemView.findViewById( R.id.composer_hashtag_tv );
  }

  private void styleHashTagContainer() {
    // Without a composer screen, the text keeps its layout styling.
    if( mComposerScreen != null ) {
      UIFactory.applyFontAndColor( mHashtagText, mComposerScreen.getFontSuggestedHashtagText(),
                                   mComposerScreen.getColorSuggestedHashtagText() );
    }
  }

  Hashtag getHashtag() {
    return mHashtag;
  }

  TextView getHashtagText() {
    return mHashtagText;
  }

  public void populate( Hashtag hashtag, final ComposerHashTagAdapter.ComposerHashTagSelectedListener listener ) {
    styleHashTagContainer();
    mHashtag = hashtag;
    mHashtagText.setText( "#" + mHashtag.getTag() );

    // Each populate replaces the previous listener; it reads mHashtag at tap time and does nothing
    // if no listener was given.
    mHashtagText.setOnClickListener( new View.OnClickListener() {
      @Override
      public void onClick( View v ) {
        if( listener != null ) {
          listener.onHashTagSelected( mHashtag );
        }
      }
    } );
  }
}
