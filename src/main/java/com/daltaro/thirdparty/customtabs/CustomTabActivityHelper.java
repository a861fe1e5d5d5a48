package com.daltaro.thirdparty.customtabs;

import android.content.ComponentName;
import android.content.Context;
import android.support.customtabs.CustomTabsCallback;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;

/**
 * Binds the Custom Tabs service of the browser that provides one, warms the browser up and hands
 * out the session that Custom Tabs are opened in.
 */
public class CustomTabActivityHelper {

    /**
     * Non-null only between connection and disconnection.
     */
    private CustomTabsClient client;
    private CustomTabsSession session;
    private ConnectionCallback connectionCallback;

    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    /**
     * Does nothing when the service is already bound or no browser provides Custom Tabs.
     */
    public void bindCustomTabsService(Context context) {
        if (client != null) {
            return;
        }
        // No preferred packages are passed; the library picks the browser.
        String packageName = CustomTabsClient.getPackageName(context, null);
        if (packageName == null) {
            return;
        }

        CustomTabsServiceConnection connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient customTabsClient) {
                client = customTabsClient;
                // Flags 0: warm up with no options.
                client.warmup(0L);
                if (connectionCallback != null) {
                    connectionCallback.onCustomTabsConnected();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                client = null;
                // The session belongs to the lost client, so it goes with it.
                session = null;
                if (connectionCallback != null) {
                    connectionCallback.onCustomTabsDisconnected();
                }
            }
        };
        CustomTabsClient.bindCustomTabsService(context, packageName, connection);
    }

    /**
     * The session is made on the first call while bound; later calls return it whatever
     * callback they pass. Null while the service is not bound.
     */
    public CustomTabsSession getSession(CustomTabsCallback callback) {
        if (client == null) {
            // Cleared so no session of an unbound client is handed out.
            session = null;
        } else if (session == null) {
            session = client.newSession(callback);
        }
        return session;
    }
}
