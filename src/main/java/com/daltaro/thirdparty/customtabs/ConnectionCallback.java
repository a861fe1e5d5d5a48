package com.daltaro.thirdparty.customtabs;

/**
 * Told when the Custom Tabs service is bound and when it goes away.
 */
public interface ConnectionCallback {

    /**
     * Called from the service connection once the client is set, so getSession works here.
     */
    void onCustomTabsConnected();

    /**
     * By now client and session are cleared; getSession returns null until the next connection.
     */
    void onCustomTabsDisconnected();
}
