package com.mobile.cloudcubic.home.finance.entity;

/**
 * One label/value row of a finance details screen. isIntent above 0 marks a row that opens
 * another screen with idStr; status 1 shows statusStr as a badge in statuscolor.
 */
public class PaymentDetails {
    public int id;
    public String idStr;            //跳转用的单据ID
    public String name;             //标题
    public String namecolor;
    public String content;          //内容
    public String contentcolor;
    public int isIntent;            //跳转类型，0 不跳转
    public int status;              //1 显示状态
    public String statusStr;
    public String statuscolor;

    public PaymentDetails() {
    }

    public PaymentDetails(String idStr, String name, String content, String contentcolor, int isIntent, int status, String statusStr) {
        this.idStr = idStr;
        this.name = name;
        this.content = content;
        this.contentcolor = contentcolor;
        this.isIntent = isIntent;
        this.status = status;
        this.statusStr = statusStr;
    }

    public PaymentDetails(String idStr, String name, String content, String contentcolor, int isIntent, int status, String statusStr, String statuscolor) {
        this(idStr, name, content, contentcolor, isIntent, status, statusStr);
        this.statuscolor = statuscolor;
    }
}
