package com.mobile.cloudcubic.home.coordination.workplan.news.beans;

/**
 * A person on a work plan or report (executor, copy, reader).
 */
public class PeopleInfo {
    public String id;
    public String name;
    public String headUrl;
}
