/*
 * Carries the picked people in one list that starts empty rather than null.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.bean;

import java.util.ArrayList;

/**
 * 打开选人界面时带过去的已选人员（以粘性事件发送）
 */
public class SelectMeasureInfo {
    public ArrayList<MeasurePeopleInfo> peopleList = new ArrayList<>();
}
