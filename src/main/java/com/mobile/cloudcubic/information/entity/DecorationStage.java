/*
 * Plain holder for one decoration stage whose id, name and remarks are all strings, read and
 * written through lowercase-named accessors that do no checking.
 */
package com.mobile.cloudcubic.information.entity;

/**
 * 装修阶段：id、名称、说明
 */
public class DecorationStage {
    private String id;
    private String name;
    private String remarks;

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getremarks() {
        return remarks;
    }

    public void setremarks(String remarks) {
        this.remarks = remarks;
    }
}
