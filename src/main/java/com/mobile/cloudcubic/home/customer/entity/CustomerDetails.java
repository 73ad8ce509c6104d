/*
 * Holds one partner company of a customer project: its project id, name, code and address, plus
 * the optional joinintention and isanonymity fields. Only the six-argument constructor sets those
 * two optional fields. Nothing changes the fields after construction, so with the four-argument
 * constructor joinintention stays null.
 */
package com.mobile.cloudcubic.home.customer.entity;

/**
 * 客户详情 - 合作单位
 */
public class CustomerDetails {
    private String projectId;
    private String companyName;
    private String companyCode;
    private String companyAddress;
    private String joinintention;
    private String isanonymity;

    public CustomerDetails(String projectId, String companyName, String companyCode, String companyAddress) {
        this.projectId = projectId;
        this.companyName = companyName;
        this.companyCode = companyCode;
        this.companyAddress = companyAddress;
    }

    public CustomerDetails(String projectId, String companyName, String companyCode, String companyAddress,
                           String joinintention, String isanonymity) {
        // Delegates the four shared fields so both constructors fill them the same way, then sets
        // the two extra fields.
        this(projectId, companyName, companyCode, companyAddress);
        this.joinintention = joinintention;
        this.isanonymity = isanonymity;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getJoinintention() {
        return joinintention;
    }
}
