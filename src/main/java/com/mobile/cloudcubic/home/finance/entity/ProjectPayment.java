package com.mobile.cloudcubic.home.finance.entity;

/**
 * One row of a finance list (payments, deposits, flows, sales): plain public fields that the
 * list screens fill from the reply and the adapters show.
 */
public class ProjectPayment {
    public int id;
    public int status;
    public int bytype;                      //业务类型
    public int dataId;                      //单据ID
    public int projectId;                   //项目ID
    public int isNeedCheck;                 //1 显示选择框
    public int isCheck;                     //1 已选中
    public int checkNull;
    public String name;
    public String content;
    public String contentStr;
    public String money1;
    public String money1Str;
    public String money2;
    public String money2Str;
    public String statusStr;
    public String statusbackcolor;
    public String statusfontcolor;
}
