package com.evrebex.rekan.entities;

import java.util.List;

/**
 * One page of the friends list with its description text (btext).
 */
public class FriendsEntity {

    private boolean result;
    private String message;
    private String btext;
    private List<ParentRelationVosBean> parentRelationVos;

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

    public String getBtext() {
        return btext;
    }

    public void setBtext(String btext) {
        this.btext = btext;
    }

    public List<ParentRelationVosBean> getParentRelationVos() {
        return parentRelationVos;
    }

    public void setParentRelationVos(List<ParentRelationVosBean> parentRelationVos) {
        this.parentRelationVos = parentRelationVos;
    }

    /**
     * One friend; awaken "1" offers the wake-up button, isawaken "1" means already woken.
     */
    public static class ParentRelationVosBean {

        private int id;
        private String phone;
        private String money;
        private String awaken;
        private String isawaken;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getAwaken() {
            return awaken;
        }

        public void setAwaken(String awaken) {
            this.awaken = awaken;
        }

        public String getIsawaken() {
            return isawaken;
        }

        public void setIsawaken(String isawaken) {
            this.isawaken = isawaken;
        }
    }
}
