/*
 * Holds one headline as four plain Strings with getters and setters. The time is kept as text and
 * never parsed here, so any formatting or ordering by time is left to the caller.
 */
package com.evrebex.rekan.entities;

/**
 * One hot-news headline.
 */
public class HotspotEntity {

    private String id;
    private String title;
    private String url;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
