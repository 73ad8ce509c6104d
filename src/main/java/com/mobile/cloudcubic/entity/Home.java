/*
 * Serializable description of one home section: a title, an intro, and arrays describing its
 * buttons. Three constructors fill different sets of fields: one takes local icon ints, and the
 * others take id, data id and icon string arrays, with or without menu codes. Any array a
 * constructor does not take stays null, so callers must read only the arrays filled by the
 * constructor they used. Arrays are stored by reference, not copied.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

public class Home implements Serializable {
    private String mineTitle;//板块名
    private String mimeContent;//板块介绍
    /**
     * Passed in separately rather than counted from any array, so it can differ from the array
     * lengths.
     */
    private int mineCount;//内容填充按钮长度 专门用来区分是否在内容按钮里面購建lineariLayout
    private String[] minePicName;//按钮名
    private int[] minePics;//按钮的图标
    private int[] idList;//应用编号
    private int[] dataIdList;
    private String[] iconList;
    private String[] menuCode;
    /**
     * Public and set by no constructor, so it stays null until a caller assigns it directly.
     */
    public int[] isSelect;//保存是否选中
    
	public int[] getIdList() {
        return idList;
    }

    public int[] getDataIdList() {
        return dataIdList;
    }

    public String[] getIconList() {
        return iconList;
    }

    /**
     * With this constructor idList, dataIdList, iconList and menuCode remain null.
     */
    public Home(String mineTitle, String mimeContent, int[] minePics, String[] minePicName, int mineCount) {
        this.mineTitle = mineTitle;
        this.mimeContent = mimeContent;
        this.minePics = minePics;
        this.minePicName = minePicName;
        this.mineCount = mineCount;
    }
    public int getMineCount() {
        return mineCount;
    }

    public String getMineTitle() {
        return mineTitle;
    }

    public String getMimeContent() {
        return mimeContent;
    }

    public int[] getMinePics() {
        return minePics;
    }

    public void setMinePics(int[] minePics) {
        this.minePics = minePics;
    }

    public String[] getMinePicName() {
        return minePicName;
    }

    public String[] getMenuCode() {
        return menuCode;
    }

    /**
     * This is the only constructor that sets menuCode; minePics stays null.
     */
    public Home(String mineTitle, String mimeContent, int[] idList, int[] dataIdList, String[] iconList, String[] minePicName, String[] menuCode, int mineCount) {
        this.mineTitle = mineTitle;
        this.mimeContent = mimeContent;
        this.idList = idList;
        this.dataIdList = dataIdList;
        this.iconList = iconList;
        this.minePicName = minePicName;
        this.menuCode = menuCode;
        this.mineCount = mineCount;
    }

    /**
     * Same as the constructor above, except that menuCode stays null, so getMenuCode returns null
     * for sections built this way.
     */
    public Home(String mineTitle, String mimeContent, int[] idList, int[] dataIdList, String[] iconList, String[] minePicName, int mineCount) {
        this.mineTitle = mineTitle;
        this.mimeContent = mimeContent;
        this.idList = idList;
        this.dataIdList = dataIdList;
        this.iconList = iconList;
        this.minePicName = minePicName;
        this.mineCount = mineCount;
    }
}
