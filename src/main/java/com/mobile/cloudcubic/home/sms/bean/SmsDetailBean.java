/*
 * Plain holder for one SMS detail record: public text fields plus an integer id, case code and
 * send count.
 */
package com.mobile.cloudcubic.home.sms.bean;

/**
 * 短信详情实体
 */
public class SmsDetailBean {
    public String title, content, date, createtime, sendTime, type, beginDate, deadline, packageName;//标题，内容，日，创建时间，发送时间 日期，创建时间，套餐
    public int id, isDetails, sendCount;//id,情况0:套餐内短信，1:套餐外短信，2:差量短信发送，3:短信套餐，4:余额下降，5:账号异常，7:短信撤回
}  //12:短信升级
