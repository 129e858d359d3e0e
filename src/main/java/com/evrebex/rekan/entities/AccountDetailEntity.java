/*
 * Carries one ledger page as read-only data: the class has no setters or constructor, so callers
 * only read the result flag, message and both record lists. A list that was never assigned reads
 * as null, not as an empty list.
 */
package com.evrebex.rekan.entities;

import java.util.List;

/**
 * One page of the gold (goldRecordvos) or cash (withdrawRecordVos) ledger.
 */
public class AccountDetailEntity {

    private boolean result;
    private String message;
    private List<RecordBean> goldRecordvos;
    private List<RecordBean> withdrawRecordVos;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<RecordBean> getGoldRecordvos() {
        return goldRecordvos;
    }

    public List<RecordBean> getWithdrawRecordVos() {
        return withdrawRecordVos;
    }
}
