/*
 * Plain holder of four public strings, with no behaviour.
 */
package com.mobile.cloudcubic.home.design.details.entity;

/**
 * 审核/驳回意见的一行：头像、操作人、时间与意见
 */
public class MeasureOpinion {
    public String headImg;
    public String name;
    public String time;
    public String opinion;
}
