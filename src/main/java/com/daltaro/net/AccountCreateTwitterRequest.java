/*
 * Sets up the Twitter account-creation request by handing the token pair and device uuid to
 * TwitterRequest and fixing its path.
 */
package com.daltaro.net;

class AccountCreateTwitterRequest extends TwitterRequest {

    public AccountCreateTwitterRequest(String accessToken, String accessTokenSecret, String uuid) {
        super(accessToken, accessTokenSecret, uuid, false, 1);
        setRequestUri("/api/account/create/via_twitter_modern");
    }

}
