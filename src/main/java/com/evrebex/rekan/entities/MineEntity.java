/*
 * Holds one result object as plain fields with getters and setters: sign-in state, balances,
 * counts, activity values, and lists of sign-in entries, daily and newbie tasks, functional
 * entries and rotating items. Nothing here validates or derives a value; each getter returns the
 * stored field and each setter replaces it. Three static nested classes model the list elements.
 * The two task lists use TaskEntity, the same type TaskAdapter binds row by row.
 */
package com.evrebex.rekan.entities;

import java.util.List;

public class MineEntity {

    /**
     * Unset booleans read false and unset ints read 0, so a value that was never set cannot be
     * told apart from a real false or zero.
     */
    private boolean is_sign;
    private String message;
    /**
     * money, gold, friend_num and read_num are Strings, so callers must parse them before any
     * arithmetic or comparison, and any of them may be null if never set.
     */
    private String money;
    private String r_type;
    /**
     * isShowActivity is a String rather than a boolean, so checking it means comparing strings.
     */
    private String isShowActivity;
    private String friend_num;
    private String gold;
    private boolean result;
    /**
     * totalCount, unreadCount and readCount are set independently; nothing here keeps totalCount
     * equal to the other two added together.
     */
    private int totalCount;
    private int unreadCount;
    private int readCount;
    private String read_num;
    private String reurl;
    private String f_img;
    private String activity_img;
    private String activity_rurl;
    private String activity_type;
    private String date;
    /**
     * The list fields start null, not empty, until their setter runs, so code iterating them must
     * handle null.
     */
    private List<SignIndexVoBean> signIndexVo;
    private List<TaskEntity> dailyTaskVos;
    private List<TaskEntity> newbieTaskVos;
    private List<FunctionalAreaVosBean> functionalAreaVos;
    private List<RotationsBean> rotations;

    public String getR_type() {
        return r_type;
    }

    public void setR_type(String r_type) {
        this.r_type = r_type;
    }

    public String getActivity_img() {
        return activity_img;
    }

    public void setActivity_img(String activity_img) {
        this.activity_img = activity_img;
    }

    public String getActivity_rurl() {
        return activity_rurl;
    }

    public void setActivity_rurl(String activity_rurl) {
        this.activity_rurl = activity_rurl;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getIsShowActivity() {
        return isShowActivity;
    }

    public void setIsShowActivity(String isShowActivity) {
        this.isShowActivity = isShowActivity;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getF_img() {
        return f_img;
    }

    public void setF_img(String f_img) {
        this.f_img = f_img;
    }

    public String getFriend_num() {
        return friend_num;
    }

    public void setFriend_num(String friend_num) {
        this.friend_num = friend_num;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    /**
     * The name comes from applying the JavaBean "is" prefix for boolean getters to the field
     * is_sign.
     */
    public boolean isIs_sign() {
        return is_sign;
    }

    public void setIs_sign(boolean is_sign) {
        this.is_sign = is_sign;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getRead_num() {
        return read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getReurl() {
        return reurl;
    }

    public void setReurl(String reurl) {
        this.reurl = reurl;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Returns the stored list itself, so a change a caller makes to it is seen by every later
     * caller of this getter.
     */
    public List<TaskEntity> getDailyTaskVos() {
        return dailyTaskVos;
    }

    public void setDailyTaskVos(List<TaskEntity> dailyTaskVos) {
        this.dailyTaskVos = dailyTaskVos;
    }

    public List<FunctionalAreaVosBean> getFunctionalAreaVos() {
        return functionalAreaVos;
    }

    public void setFunctionalAreaVos(List<FunctionalAreaVosBean> functionalAreaVos) {
        this.functionalAreaVos = functionalAreaVos;
    }

    public List<TaskEntity> getNewbieTaskVos() {
        return newbieTaskVos;
    }

    public void setNewbieTaskVos(List<TaskEntity> newbieTaskVos) {
        this.newbieTaskVos = newbieTaskVos;
    }

    public List<RotationsBean> getRotations() {
        return rotations;
    }

    public void setRotations(List<RotationsBean> rotations) {
        this.rotations = rotations;
    }

    public List<SignIndexVoBean> getSignIndexVo() {
        return signIndexVo;
    }

    public void setSignIndexVo(List<SignIndexVoBean> signIndexVo) {
        this.signIndexVo = signIndexVo;
    }

    /**
     * One element of signIndexVo. Its gold and is_sign are per entry and separate from the outer
     * fields of the same names. s_date is a plain String with no format enforced.
     */
    public static class SignIndexVoBean {

        private String gold;
        private boolean is_sign;
        private String s_date;

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public boolean isIs_sign() {
            return is_sign;
        }

        public void setIs_sign(boolean is_sign) {
            this.is_sign = is_sign;
        }

        public String getS_date() {
            return s_date;
        }

        public void setS_date(String s_date) {
            this.s_date = s_date;
        }
    }

    /**
     * Element of functionalAreaVos; is_show here is a real boolean, unlike the outer
     * isShowActivity String.
     */
    public static class FunctionalAreaVosBean {
        private String content;
        private String imgUrl;
        private boolean is_show;
        private String reurl;
        private String type;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public boolean isIs_show() {
            return is_show;
        }

        public void setIs_show(boolean is_show) {
            this.is_show = is_show;
        }

        public String getReurl() {
            return reurl;
        }

        public void setReurl(String reurl) {
            this.reurl = reurl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Element of rotations, with the imgUrl, reurl and type fields of FunctionalAreaVosBean but
     * without content or is_show. The two classes share no supertype, so code handling both must
     * treat them separately.
     */
    public static class RotationsBean {
        private String imgUrl;
        private String reurl;
        private String type;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getReurl() {
            return reurl;
        }

        public void setReurl(String reurl) {
            this.reurl = reurl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
