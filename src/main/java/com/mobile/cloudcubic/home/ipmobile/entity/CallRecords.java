package com.mobile.cloudcubic.home.ipmobile.entity;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;

import java.util.List;

/**
 * One IP-phone call record; isPlay 1 while its recording is playing.
 */
public class CallRecords {
    public int id;
    public int callType;
    public int level;
    public int accessRight;     //0 可查看
    public int isPlay;
    public String name;
    public String companyName;
    public String contactMobile;
    public String createTime;
    public String duration;
    public String url;          //录音地址
    public List<FlowLayoutEntity> lables;
}
