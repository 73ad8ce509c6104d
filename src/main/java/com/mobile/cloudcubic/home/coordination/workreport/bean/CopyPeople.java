package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * A person, department or company picked as a recipient (copy, executor, reader). isCompany marks
 * a company/department entry; choisetype tells which of the three it is.
 */
public class CopyPeople {
    public int id;
    public String stringId;
    public String name;
    public String headUrl;
    public boolean isCompany;
    public int companyId;
    public int departmentId;
    public String companyName;
    public int choisetype;
    public int choiseCount;
    public int isChoise;
}
