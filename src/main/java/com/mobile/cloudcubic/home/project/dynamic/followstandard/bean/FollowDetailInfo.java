/*
 * Holds one follow-up detail's check result, its text fields and its picture path lists.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.bean;

import java.util.ArrayList;

/**
 * Target:关注详细信息
 */
public class FollowDetailInfo {
    public int id;
    public int checkStatus=-1;      //是否符合标准
    public String explainStr="",reality="",remark,stringsPath="";//不合格说明 实际值 备注
    /**
     * Both lists start empty, not null.
     */
    public ArrayList<String> picList = new ArrayList<String>(),addPicList = new ArrayList<String>();   //添加本地照片
}
