/*
 * Carries one friends page as read-only data, apart from the isawaken setter on each friend. The
 * page-level fields have getters only, and a parentRelationVos list that was never assigned reads
 * as null.
 */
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

    public String getMessage() {
        return message;
    }

    public String getBtext() {
        return btext;
    }

    public List<ParentRelationVosBean> getParentRelationVos() {
        return parentRelationVos;
    }

    /**
     * One friend; awaken "1" offers the wake-up button, isawaken "1" means already woken.
     */
    public static class ParentRelationVosBean {

        /**
         * A primitive int, so it reads 0 when never assigned; it is the id that a Message.FRIENDS
         * event carries as its Integer params.
         */
        private int id;
        private String phone;
        /**
         * Money arrives and stays as text; nothing here parses it.
         */
        private String money;
        private String awaken;
        /**
         * Compared as the text "1", not as a boolean, so any other value, including null, counts
         * as not woken.
         */
        private String isawaken;

        public int getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getMoney() {
            return money;
        }

        public String getAwaken() {
            return awaken;
        }

        public String getIsawaken() {
            return isawaken;
        }

        /**
         * The only setter in the file, so isawaken is the one field the client can change after
         * the friend arrives.
         */
        public void setIsawaken(String isawaken) {
            this.isawaken = isawaken;
        }
    }
}
