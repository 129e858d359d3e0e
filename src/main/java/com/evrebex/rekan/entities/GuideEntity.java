/*
 * Describes one guide page that can be passed whole in an Intent or Bundle, because it implements
 * Serializable. It can be built empty and filled through setters, or filled at once through the
 * three-argument constructor.
 */
package com.evrebex.rekan.entities;

import java.io.Serializable;

/**
 * One guide page: its serial number and remote image, or a bundled drawable (resource).
 */
public class GuideEntity implements Serializable {

    private String serial;
    private String imageUrl;
    /**
     * A drawable resource id; it reads 0 when it was never set, for example after the no-argument
     * constructor.
     */
    private int resource;

    public GuideEntity() {
    }

    /**
     * Stores the arguments as given, with no checks, so a null serial or imageUrl stays null.
     */
    public GuideEntity(String serial, String imageUrl, int resource) {
        this.serial = serial;
        this.imageUrl = imageUrl;
        this.resource = resource;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }
}
