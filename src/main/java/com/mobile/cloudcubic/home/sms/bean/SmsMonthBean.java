package com.mobile.cloudcubic.home.sms.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A period of the SMS balance history: SMS gained and used, and its detail rows.
 */
public class SmsMonthBean {
    public String date;
    public String getCount;
    public String useCount;
    public List<SmsDetailBean> beanList = new ArrayList<>();
}
