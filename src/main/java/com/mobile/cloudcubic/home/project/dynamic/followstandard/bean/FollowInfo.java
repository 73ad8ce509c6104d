package com.mobile.cloudcubic.home.project.dynamic.followstandard.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One standard follow-up of a node: who did it, when, and the standards it checked.
 */
public class FollowInfo {
    public int cspid;
    public int num;
    public String headUrl, userName, createTime;
    /**
     * Starts empty, never null, so standards can be appended to right away.
     */
    public List<StandardInfo> standardInfoList = new ArrayList<StandardInfo>();
}
