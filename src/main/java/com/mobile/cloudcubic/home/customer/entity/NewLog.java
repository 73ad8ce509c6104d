/*
 * Groups tracking log entries under one year and month; memos starts as an empty list, not null.
 */
package com.mobile.cloudcubic.home.customer.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按月分组的跟单日志
 */
public class NewLog {
    public String year;
    public String month;
    public List<DocuLog> memos = new ArrayList<DocuLog>();
}
