/*
 * Builds the app's ad adapter from the ad systems listed in the model's init data. create walks
 * that list and passes the first IMA entry to createImaAdapter. createImaAdapter inflates the ad
 * layout and initialises it with that entry's VAST redirect limit and the IMA SDK factory.
 */
package com.daltaro.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.model.AdSystem;
import com.daltaro.model.AdSystem.AdSystemType;
import com.daltaro.model.Model;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import java.util.List;

public class AdAdapterFactory
{
    public static AdAdapter create( Context context, ViewGroup rootView )
    {
        // Stays null when the list is null or holds no IMA entry, so callers must handle a null
        // adapter.
        AdAdapter adAdapter = null;

        List<AdSystem> adSystems = Model.getInstance().getInitData().getAdSystems();

        if( adSystems != null )
        {
            for( int i = 0; i < adSystems.size(); i++ )
            {
                AdSystem adSystem = adSystems.get( i );
                AdSystemType adSystemType = adSystem.getAdSystemType();

                if( adSystemType == AdSystemType.IMA )
                {
                    adAdapter = createImaAdapter( context, rootView, adSystem );
                    break;
                }
            }
        }

        return adAdapter;

    }

    private static AdAdapter createImaAdapter( Context context, ViewGroup rootView, AdSystem adSystem )
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // The root view only supplies layout params because attachToRoot is false, so the caller
        // must add the returned view itself.
        ImaAdapter imaAdapter = (ImaAdapter) inflater.inflate( R.layout.video_ad_layout, rootView, false );
        imaAdapter.init( adSystem.getMaxVastRedirects(), ImaSdkFactory.getInstance() );
        return imaAdapter;
    }
}
