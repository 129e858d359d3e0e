/*
 * Carries one notification page. The page fields have getters only; within each notification,
 * readTime alone has a setter. A msgDetailList that was never assigned reads as null.
 */
package com.evrebex.rekan.entities;

import java.util.List;

/**
 * One page of the notification list.
 */
public class MessagesEntity {

    private boolean result;
    /**
     * Read-only list; a page that was never filled yields null here rather than an empty list.
     */
    private List<MsgDetailListBean> msgDetailList;

    public boolean isResult() {
        return result;
    }

    public List<MsgDetailListBean> getMsgDetailList() {
        return msgDetailList;
    }

    /**
     * One notification; an empty readTime means unread, clickType is a RedirectUtil type.
     */
    public static class MsgDetailListBean {

        private String pushId;
        private String entry;
        private String summary;
        private String pushTime;
        /**
         * Kept as text; since null is also possible, callers check it with an empty-or-null test
         * rather than equals("").
         */
        private String readTime;
        private String url;
        /**
         * A String, so callers compare it against RedirectUtil types as text.
         */
        private String clickType;

        public String getPushId() {
            return pushId;
        }

        public String getEntry() {
            return entry;
        }

        public String getSummary() {
            return summary;
        }

        public String getPushTime() {
            return pushTime;
        }

        public String getReadTime() {
            return readTime;
        }

        /**
         * The only setter on a notification, so the client can mark it read by giving readTime a
         * value.
         */
        public void setReadTime(String readTime) {
            this.readTime = readTime;
        }

        public String getUrl() {
            return url;
        }

        public String getClickType() {
            return clickType;
        }
    }
}
