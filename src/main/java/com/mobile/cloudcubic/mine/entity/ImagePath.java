package com.mobile.cloudcubic.mine.entity;

/**
 * One score item of an evaluation: the path of its star image and its name.
 */
public class ImagePath {
    private String path;
    private String text;

    public ImagePath(String path, String text) {
        this.path = path;
        this.text = text;
    }

    public String getPath() {
        return path;
    }

    public String getText() {
        return text;
    }
}
