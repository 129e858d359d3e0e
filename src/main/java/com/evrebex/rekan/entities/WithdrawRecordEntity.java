/*
 * Carries one page of withdrawal records as read-only data. Each record's fields are Strings with
 * getters only, and an unassigned withdrawRecordVos list reads as null.
 */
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

    public String getMessage() {
        return message;
    }

    public List<WithdrawRecordVosBean> getWithdrawRecordVos() {
        return withdrawRecordVos;
    }

    /**
     * One withdrawal; status "0" under review, "1" succeeded, "2" failed.
     */
    public static class WithdrawRecordVosBean {

        private String orderNo;
        /**
         * Compared as text against "0", "1" and "2"; a null or any other value matches none of the
         * three.
         */
        private String status;
        /**
         * The date arrives and stays as text; this class neither parses nor formats it.
         */
        private String date;
        private String describe;

        public String getOrderNo() {
            return orderNo;
        }

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
