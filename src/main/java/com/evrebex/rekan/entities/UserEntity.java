/*
 * Holds the signed-in user's profile. Unlike the other entities, every field has both a getter and
 * a setter, so the same object can be filled field by field and stored. The response flag and
 * message sit beside the profile fields, so a stored copy keeps them as well.
 */
package com.evrebex.rekan.entities;

/**
 * Signed-in user's profile as the user calls answer it and as it is stored in preferences.
 */
public class UserEntity {

    /**
     * Defaults to false when never set, so an object built locally reads as a failed result until
     * setResult(true) is called.
     */
    private boolean result;
    private String message;
    private String account;
    /**
     * Stored and returned as given; nothing here checks or refreshes it.
     */
    private String token;
    private String userPhone;
    private String headImg;
    private String nickName;
    private String realname;
    /**
     * Sex and age are both kept as text with no range or format check, so a caller that needs a
     * number must parse age itself.
     */
    private String sex;
    private String age;
    /**
     * Named with underscores unlike its neighbours; its getter and setter keep the same spelling,
     * so a rename has to update both.
     */
    private String wechat_nickname;
    /**
     * Kept as plain text and returned unchanged by its getter.
     */
    private String id_number;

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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getWechat_nickname() {
        return wechat_nickname;
    }

    public void setWechat_nickname(String wechat_nickname) {
        this.wechat_nickname = wechat_nickname;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }
}
