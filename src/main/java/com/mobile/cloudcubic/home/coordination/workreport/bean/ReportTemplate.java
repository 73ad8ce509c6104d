package com.mobile.cloudcubic.home.coordination.workreport.bean;

import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;

/**
 * A content field of a report template, with the custom rows shown before and after it and the
 * input that holds its value.
 */
public class ReportTemplate {
    public String id;
    public String titleStr;
    public String remark;
    public int type;
    public int checkNunn;
    public JSONArray afterCustomRows;
    public JSONArray beforeCustomRows;
    public EditText editText;
}
