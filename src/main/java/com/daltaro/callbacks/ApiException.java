/*
 * A Volley error that carries an ErrorCode. It can be built from an enum value, from a numeric
 * code looked up through ErrorCode.fromCode, or from a wrapped cause.
 */
package com.daltaro.callbacks;

import com.android.volley.VolleyError;

public class ApiException extends VolleyError {

    private ErrorCode errorCode;

    public ApiException(ErrorCode errorCode) {
        super(errorCode.getMessage());
        this.errorCode = errorCode;
    }

    public ApiException(int errorCode) {
        this(ErrorCode.fromCode(errorCode));
    }

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = ErrorCode.fromCode(errorCode);
    }

    /**
     * This form sets no error code, so getErrorCode returns null.
     */
    public ApiException(Throwable cause) {
        super(cause);
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
