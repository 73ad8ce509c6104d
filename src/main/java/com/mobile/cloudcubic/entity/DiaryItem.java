/*
 * Plain holder for one news-list row. itemType picks the row kind, and data holds the
 * InformationModel, which is set through setInformationModel and read back with getData; data
 * stays null on rows that never set it.
 */
package com.mobile.cloudcubic.entity;

/**
 * 资讯列表的一行：itemType 区分表头等行型，资讯行带 InformationModel
 */
public class DiaryItem {
    private int itemType;
    private InformationModel data;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public InformationModel getData() {
        return data;
    }

    public void setInformationModel(InformationModel data) {
        this.data = data;
    }
}
