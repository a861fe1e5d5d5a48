/*
 * Holds a subscription component's product ids for the Apple and Google Play stores; the getters
 * return them unchanged and toString prints both.
 */
package com.daltaro.model;

public class Subscription extends Component
{
    private String appleProductId;
    private String googlePlayProductID;

    public String getAppleProductId()
    {
        return appleProductId;
    }

    public String getGoogleplayProductId()
    {
        return googlePlayProductID;
    }


    @Override
    public String toString()
    {
        return
                "subscription{" +
                        "appleProductID=" + appleProductId +
                        ", googlePlayProductID=" + googlePlayProductID +
                        "}";
    }

}
