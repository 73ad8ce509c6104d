/*
 * Plain holder of a grid entry's id, icon drawable resource and label, set together by the
 * constructor.
 */
package com.mobile.cloudcubic.fragment.decoration.entity;

/**
 * 首页管理宫格的一项：id 决定打开的界面，icon 为图标资源
 */
public class FrameWorkEntity {
    public int id;
    public int icon;
    public String name;

    public FrameWorkEntity(int id, int icon, String name) {
        this.id = id;
        this.icon = icon;
        this.name = name;
    }
}
