// Stand-in for the Google IMA SDK v3 (not served by any registry): an error of ad loading or playing.
package com.google.ads.interactivemedia.v3.api;

/**
 * Error of an ad request or of ad playback.
 */
public class AdError extends Exception {

    public enum AdErrorType {
        LOAD
    }

    public enum AdErrorCode {
        VAST_EMPTY_RESPONSE
    }

    private final AdErrorType errorType;
    private final AdErrorCode errorCode;

    public AdError(AdErrorType errorType, AdErrorCode errorCode, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public AdErrorType getErrorType() {
        return errorType;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }
}
