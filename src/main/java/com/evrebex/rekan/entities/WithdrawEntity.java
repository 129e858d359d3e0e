package com.evrebex.rekan.entities;

import java.util.List;

/**
 * Withdraw screen data: balance (numeric text), the amounts offered and the WeChat/subscription state.
 */
public class WithdrawEntity {

    private boolean result;
    private String message;
    private String balance;
    private List<Integer> moneys;
    private String wxNickName;
    private String isSubscribed;
    private String note;
    private String isWithdrawal;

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

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public List<Integer> getMoneys() {
        return moneys;
    }

    public void setMoneys(List<Integer> moneys) {
        this.moneys = moneys;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    public String getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(String isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getIsWithdrawal() {
        return isWithdrawal;
    }

    public void setIsWithdrawal(String isWithdrawal) {
        this.isWithdrawal = isWithdrawal;
    }
}
