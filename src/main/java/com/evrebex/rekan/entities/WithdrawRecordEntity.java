package com.evrebex.rekan.entities;

import java.util.List;

/**
 * One page of withdrawal records.
 */
public class WithdrawRecordEntity {

    private boolean result;
    private String message;
    private List<WithdrawRecordVosBean> withdrawRecordVos;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<WithdrawRecordVosBean> getWithdrawRecordVos() {
        return withdrawRecordVos;
    }

    public void setWithdrawRecordVos(List<WithdrawRecordVosBean> withdrawRecordVos) {
        this.withdrawRecordVos = withdrawRecordVos;
    }

    /**
     * One withdrawal; status "0" under review, "1" succeeded, "2" failed.
     */
    public static class WithdrawRecordVosBean {

        private String orderNo;
        private String status;
        private String date;
        private String describe;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
