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

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }
}
