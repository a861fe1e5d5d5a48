/*
 * Looks up the Google Play services advertising ID off the main thread and stores it in
 * AdBreakController's static field, where buildAdTagUrl reads it.
 */
package com.daltaro.ads;

import android.os.AsyncTask;

import com.daltaro.VictoriousApp;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

class AdvertisingIdTask extends AsyncTask<Void, Void, Void>
{
    @Override
    protected Void doInBackground( final Void... params )
    {
        try
        {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo( VictoriousApp.getAppContext() );
            // When the user has limited ad tracking, the ID is left null and ad URLs get an empty
            // ID.
            if( !adInfo.isLimitAdTrackingEnabled() )
            {
                AdBreakController.advertisingId = adInfo.getId();
            }
        }
        catch( IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e )
        {
            // do nothing
        }
        return null;
    }
}
