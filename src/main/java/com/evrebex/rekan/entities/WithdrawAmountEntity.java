package com.evrebex.rekan.entities;

/**
 * One withdrawal amount of the grid and whether it is selected.
 */
public class WithdrawAmountEntity {

    private int money;
    private boolean check;

    public WithdrawAmountEntity(int money, boolean check) {
        this.money = money;
        this.check = check;
    }

    public int getMoney() {
        return money;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
