/*
 * Flat record for one customer entry, with public fields for meetings, budget, staff, status and
 * labels, most of them held as strings. It implements Serializable, so an instance can go through
 * Java serialization, for example as an Intent extra. That only succeeds if every field value can
 * be serialized too, including each FlowLayoutEntity in lables.
 */
package com.mobile.cloudcubic.home.customer.entity;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Description 客户
 */
public class AllCustomerList implements Serializable {

    public int id;
    public int custSum;//约见次数
    public int isExpired;
    public int isReach;
    public int isSelect;
    public int treasureId;
    public int isShow;
    public String customerName;//客户名称
    public String letterTime;//约见时间
    public String custType;//约见方式
    /**
     * Int form that sits beside the string custType; the two are separate fields and nothing here
     * keeps them in step.
     */
    public int custTypeInt;
    public String allPrice;//预算
    public String realPrice;
    public String time;//创建时间
    public String companyname;
    public String projectName;//项目名
    public String exName;
    public String isRead;
    public String jlName;//经理名字
    public String gcName;
    public String customerMobile;//客户电话
    public String createName;//创建人
    public String negotiate;//谈单人
    public String stress;
    public String design;//设计师
    public String business;
    public String measure;
    public String reportDesign;//报备设计
    /**
     * Status text, with its background and font colours kept as plain strings in the next two
     * fields.
     */
    public String statusStr;
    public String statusbackcolor;
    public String statusfontcolor;
    public List<FlowLayoutEntity> lables;
    public String reportService;
    public String service;//客服
    public String blanceTime;
    public String dayOrTime;
    public int paiDanStatu;//排单状态
    public int negotiateCount;
    /**
     * Int status, held apart from the text in statusStr.
     */
    public int status;

    public String companycode;
}
