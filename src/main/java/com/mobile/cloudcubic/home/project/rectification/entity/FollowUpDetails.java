package com.mobile.cloudcubic.home.project.rectification.entity;

import java.util.List;

/**
 * One group of follow-up records (a follow-up, review or acceptance type) with its entries.
 */
public class FollowUpDetails {

    public int type;
    public String typeStr;
    public int count;
    public List<FollowUpDeatilsItem> chilRows;
}
