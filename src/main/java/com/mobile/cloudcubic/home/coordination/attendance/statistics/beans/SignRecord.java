/*
 * Holds one sign-in record as public fields with no logic. It pairs raw values such as ids, state
 * codes and dates with display-ready strings and color strings.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

import java.util.ArrayList;

/**
 * 签到记录
 */
public class SignRecord {
    public int id;
    public String memo;
    public String workSignDate;
    public int idd;
    public int userid;
    public int signState;
    public int exceptiontype;
    public String timeStr;
    public String exceptionStr;
    public String memoStr;
    public String signDateStr;
    public String exceptionIcon;
    public String fromId;
    public String userName;
    public int isFrontWork;

    public String signAddress;

    public String exceptionStateStr;
    public String exceptionBackColor;
    public String exceptionFontColor;
    public String signStateStr;
    public int workFlowInfoCount;
    public String workFlowName;
    public int isShowLine;
    /**
     * Stays null until assigned, as do all String fields, while int fields default to 0.
     */
    public ArrayList<String> mImageList;
    public int isInnerSign;//0值外勤打卡 1值内勤打卡
    public int isnoSign;//是否属于未打卡，值为1 默认值为0
    public String signStateRemark;
    public int signCardTomorrowTime;//第二天签退是否按时间截取，1为是，0为否

    /**
     * If this is never set, the default of 0 means scheduled punch.
     */
    public int signType;//打卡类型，0表示排班打卡，1表示自由打卡

    public String signStateColor;
    public String signDate;
    public String signBlockStr;//打卡板块展示的文字
    public String signBlockColor;//打卡板块展示的颜色
}
