package com.mobile.cloudcubic.home.coordination.process.entity;

/**
 * The ids of one form control: row id, label view id, control type, sub item (control) id,
 * whether it is required and whether it shows.
 */
public class IdType {
    public int id;
    public int lableid;
    public int type;
    public int subItemId;
    public int checkNull;
    public int isShow;

    public IdType(int id, int lableid, int type, int subItemId, int checkNull) {
        this.id = id;
        this.lableid = lableid;
        this.type = type;
        this.subItemId = subItemId;
        this.checkNull = checkNull;
    }

    public IdType(int id, int lableid, int type, int subItemId, int checkNull, int isShow) {
        this(id, lableid, type, subItemId, checkNull);
        this.isShow = isShow;
    }
}
