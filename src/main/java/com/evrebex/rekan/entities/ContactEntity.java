package com.evrebex.rekan.entities;

/**
 * One phone contact of the invite list; edit shows the checkbox, check is its state.
 */
public class ContactEntity {

    private String name;
    private String number;
    private boolean edit;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
