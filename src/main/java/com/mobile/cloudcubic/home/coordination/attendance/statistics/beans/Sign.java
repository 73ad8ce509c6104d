package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

/**
 * A clock-in mark of a person, drawn as a coloured label.
 */
public class Sign {
    public String content;
    public String fontColor;
    public String backColor;
    public String borderColor;
}
