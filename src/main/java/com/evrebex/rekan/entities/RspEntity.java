package com.evrebex.rekan.entities;

/**
 * Response envelope of every backend call: result, error code and message, and the payload.
 */
public class RspEntity<T> {

    private boolean result;
    private String errorCode;
    private String errorMessage;
    private T payload;

    public boolean isResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getPayload() {
        return payload;
    }
}
