/*
 * Holds one task row. Every server-supplied field is a String with a getter only, and newbie alone
 * can be changed, through its setter.
 */
package com.evrebex.rekan.entities;

/**
 * One task row; type is a RedirectUtil type and newbie is set by the client.
 */
public class TaskEntity {

    private String title;
    private String reward;
    private String content;
    private String text;
    private String reurl;
    /**
     * Kept as text so it can be matched against RedirectUtil's types without conversion.
     */
    private String type;
    private boolean newbie;

    public String getTitle() {
        return title;
    }

    public String getReward() {
        return reward;
    }

    public String getContent() {
        return content;
    }

    public String getText() {
        return text;
    }

    public String getReurl() {
        return reurl;
    }

    public String getType() {
        return type;
    }

    public boolean isNewbie() {
        return newbie;
    }

    /**
     * The only setter; the title, reward, texts, reurl and type of a task can only be read.
     */
    public void setNewbie(boolean newbie) {
        this.newbie = newbie;
    }
}
