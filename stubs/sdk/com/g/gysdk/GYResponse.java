// Stand-in for the Getui verification (GY) SDK's result: the ids of a pass or the reason of a failure.
package com.g.gysdk;

public class GYResponse {

    private final String gyuid;
    private final String validate;
    private final String reqId;
    private final String msg;

    GYResponse(String gyuid, String validate, String reqId, String msg) {
        this.gyuid = gyuid;
        this.validate = validate;
        this.reqId = reqId;
        this.msg = msg;
    }

    public String getGyuid() {
        return gyuid;
    }

    public String getValidate() {
        return validate;
    }

    public String getReqId() {
        return reqId;
    }

    public String getMsg() {
        return msg;
    }
}
