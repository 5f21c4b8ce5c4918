package com.priroria.aiw.yex.model;

/**
 * A bridge request's outcome, answered to the page as JSON.
 */
public class AsyncResultModel {

    private boolean success;
    private String data;
    private String errorMsg;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
