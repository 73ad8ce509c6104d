package com.mobile.cloudcubic.home.coordination.workreport.bean;

import java.util.ArrayList;

/**
 * A custom (template-defined) row of a report or task: its type, title, value and options.
 */
public class CalendrCustomBean {
    public int id;
    public int type;
    public String title;
    public String remark;
    public String defaultContent;
    public int checkNull;
    public int customLabelDataID;
    public int customLableItemInfo;
    public String muliteItemID;
    public boolean hasChilds;
    public int singleButtonId;
    public ArrayList<CalendrCustomChildBean> childList = new ArrayList<>();
    public ArrayList<CopyPeople> selectPeopleList = new ArrayList<>();
}
