package com.mobile.cloudcubic.mine.entity;

/**
 * A poster: name, picture and thumbnail, its price in points and the user's point balance.
 */
public class PosterDataEntity {
    public int id;
    public String name;
    public String path;
    public String zoomPath;
    public String integral;
    public String myexchange;
}
