package com.daltaro.activities;

import android.content.Intent;

/**
 * An activity result held back until it can be handled (SplashPage keeps one until init is done).
 */
class PendingActivityResult {
    private final int requestCode;
    private final int resultCode;
    /**
     * May be null, since onActivityResult gets no Intent when the finished activity returned none.
     */
    private final Intent data;

    PendingActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
