/*
 * Plain data holder for an account summary: amounts and totals kept as strings, two int minimums,
 * a double rate, a result flag and message, plus three record lists. Its accessors only read and
 * write fields, with no validation or conversion.
 */
package com.evrebex.rekan.entities;

import java.util.ArrayList;
import java.util.List;

public class AccountEntity {

    private String date;
    private String gold;
    private String isConvert;
    private String message;
    /**
     * Primitive fields default to 0, with rate at 0.0 and result at false, when never set; string
     * and list fields stay null.
     */
    private int minGold;
    private int minPiggyGold;
    private String money;
    private double rate;
    private boolean result;
    private String totalGold;
    private String totalMoney;
    /**
     * goldRecordvos and withdrawRecordVos share the RecordBean element type and are declared as
     * ArrayList, whereas goldSevenVos is any List.
     */
    private ArrayList<RecordBean> goldRecordvos;
    private List<GoldSevenVosBean> goldSevenVos;
    private ArrayList<RecordBean> withdrawRecordVos;

    public int getMinPiggyGold() {
        return minPiggyGold;
    }

    public void setMinPiggyGold(int minPiggyGold) {
        this.minPiggyGold = minPiggyGold;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getIsConvert() {
        return isConvert;
    }

    public void setIsConvert(String isConvert) {
        this.isConvert = isConvert;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMinGold() {
        return minGold;
    }

    public void setMinGold(int minGold) {
        this.minGold = minGold;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(String totalGold) {
        this.totalGold = totalGold;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by callers show up in
     * this entity.
     */
    public ArrayList<RecordBean> getGoldRecordvos() {
        return goldRecordvos;
    }

    public void setGoldRecordvos(ArrayList<RecordBean> goldRecordvos) {
        this.goldRecordvos = goldRecordvos;
    }

    public List<GoldSevenVosBean> getGoldSevenVos() {
        return goldSevenVos;
    }

    public void setGoldSevenVos(List<GoldSevenVosBean> goldSevenVos) {
        this.goldSevenVos = goldSevenVos;
    }

    public ArrayList<RecordBean> getWithdrawRecordVos() {
        return withdrawRecordVos;
    }

    public void setWithdrawRecordVos(ArrayList<RecordBean> withdrawRecordVos) {
        this.withdrawRecordVos = withdrawRecordVos;
    }

    /**
     * Static nested class, so instances can be created without an enclosing AccountEntity; it
     * pairs a date string with a gold string for each entry of goldSevenVos.
     */
    public static class GoldSevenVosBean {

        private String date;
        private String gold;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }
    }
}
