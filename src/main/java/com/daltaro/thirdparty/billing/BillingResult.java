package com.daltaro.thirdparty.billing;

/**
 * The outcome of a billing step: Google Play's response code (0 is success) or one of
 * {@link IabHelper}'s own negative codes, and a message.
 */
public class BillingResult {

    private final int response;
    private final String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /**
     * Only 0 counts as success; every Google Play error and every negative helper code is a
     * failure.
     */
    public boolean isSuccess() {
        return response == IabHelper.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    /**
     * Message and code together, e.g. "Purchased (response 0)".
     */
    public String getMessage() {
        return message + " (response " + response + ")";
    }
}
