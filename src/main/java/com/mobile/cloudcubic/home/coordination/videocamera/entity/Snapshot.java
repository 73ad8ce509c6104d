package com.mobile.cloudcubic.home.coordination.videocamera.entity;

/**
 * A camera snapshot: its thumbnail and full picture. A date header of the gallery holds the date
 * as its original.
 */
public class Snapshot {
    private String small;
    private String original;

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }
}
