package com.evrebex.rekan.entities;

/**
 * One news channel (a tab); edit is the client's delete-mode flag in the channel editor.
 */
public class ChannelEntity {

    private String id;
    private String name;
    private String url;
    private boolean edit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
