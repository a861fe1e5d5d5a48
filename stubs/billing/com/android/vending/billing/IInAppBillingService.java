// Stand-in for Google Play's in-app billing service interface (IInAppBillingService, billing API 3; not served by any registry).
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The interface of Google Play's billing service, which apps bind with the action
 * {@code com.android.vending.billing.InAppBillingService.BIND} in the package
 * {@code com.android.vending}. Only the calls the app makes are here, and {@link Stub} has no
 * remote proxy: {@link Stub#asInterface} only finds a service in the same process, such as the
 * stand-in {@link InAppBillingService}.
 */
public interface IInAppBillingService extends IInterface {

    /** 0 when billing of the given item type ("inapp" or "subs") is supported. */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /**
     * Details of the products named in the bundle's ITEM_ID_LIST: RESPONSE_CODE and DETAILS_LIST
     * (a JSON object per known product).
     */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    /**
     * RESPONSE_CODE and, when 0, BUY_INTENT: the PendingIntent of Google Play's purchase screen,
     * which returns RESPONSE_CODE, INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE as its result.
     */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    /**
     * No onTransact is overridden, so calls from another process reach no method, unlike the
     * AIDL-generated Stub, which dispatches them.
     */
    abstract class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind the binder, or null when there is none in this process. */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
