/*
 * Carries the withdraw screen's data as read-only fields with getters only. The amounts come as a
 * list of Integer, while the balance and the flag fields stay as text.
 */
package com.evrebex.rekan.entities;

import java.util.List;

/**
 * Withdraw screen data: balance (numeric text), the amounts offered and the WeChat/subscription state.
 */
public class WithdrawEntity {

    private boolean result;
    private String message;
    /**
     * Numeric text; callers must parse it before comparing it against an amount.
     */
    private String balance;
    /**
     * Holds boxed Integers, so unboxing a null element throws a NullPointerException; the list
     * itself reads as null if never assigned.
     */
    private List<Integer> moneys;
    private String wxNickName;
    /**
     * Both isSubscribed and isWithdrawal are Strings, not booleans, so they are tested by
     * comparing their text.
     */
    private String isSubscribed;
    private String note;
    private String isWithdrawal;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getBalance() {
        return balance;
    }

    public List<Integer> getMoneys() {
        return moneys;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public String getIsSubscribed() {
        return isSubscribed;
    }

    public String getNote() {
        return note;
    }

    public String getIsWithdrawal() {
        return isWithdrawal;
    }
}
