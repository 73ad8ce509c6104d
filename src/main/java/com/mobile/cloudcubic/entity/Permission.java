/*
 * Holds a fixed set of integer status flags as a serializable value object. The constructor fills
 * all ten fields at once, and each field then has a plain getter and setter. Nothing here checks
 * or interprets the values, so the meaning of any particular number lies with the code that builds
 * or reads the object.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

public class Permission implements Serializable
{
    /**
     * 监理
     */
    private int jianliStatus;
    /**
     * 物料
     */
    private int wlStatus;
    private int nbStatus;
    /**
     * 云端
     */
    private int cloudStatus;
    /**
     * 客户
     */
    private int clientStatus;
    /**
     * 总经理
     */
    private int zongjingli;
    /**
     * 经理
     */
    private int jingliStatus;

    /**
     * 工程总管
     */
    private int gongchengguanli;

    /**
     * Stored as an int like the other flags rather than as a boolean, so callers compare it
     * against their own numeric codes.
     */
    private int isOpenERP;

    private int isapplyStatus;

    public int getJianliStatus()
    {
        return jianliStatus;
    }

    public void setJianliStatus(int jianliStatus)
    {
        this.jianliStatus = jianliStatus;
    }

    public int getWlStatus()
    {
        return wlStatus;
    }

    public void setWlStatus(int wlStatus)
    {
        this.wlStatus = wlStatus;
    }

    public int getCloudStatus()
    {
        return cloudStatus;
    }

    public void setCloudStatus(int cloudStatus)
    {
        this.cloudStatus = cloudStatus;
    }

    public int getClientStatus()
    {
        return clientStatus;
    }

    public void setClientStatus(int clientStatus)
    {
        this.clientStatus = clientStatus;
    }

    public int getJingliStatus()
    {
        return jingliStatus;
    }

    public void setJingliStatus(int jingliStatus)
    {
        this.jingliStatus = jingliStatus;
    }

    public int getNbStatus()
    {
        return nbStatus;
    }

    public void setNbStatus(int nbStatus)
    {
        this.nbStatus = nbStatus;
    }

    public int getGongchengguanli()
    {
        return gongchengguanli;
    }

    public void setGongchengguanli(int gongchengguanli)
    {
        this.gongchengguanli = gongchengguanli;
    }

    public int getZongjingli()
    {
        return zongjingli;
    }

    public void setZongjingli(int zongjingli)
    {
        this.zongjingli = zongjingli;
    }

    /**
     * These accessors read and write the field directly with no range check, the same as every
     * other accessor in this class.
     */
    public int getIsOpenERP() {
        return isOpenERP;
    }

    public void setIsOpenERP(int isOpenERP) {
        this.isOpenERP = isOpenERP;
    }

    public int getIsapplyStatus() {
        return isapplyStatus;
    }

    public void setIsapplyStatus(int isapplyStatus) {
        this.isapplyStatus = isapplyStatus;
    }

    /**
     * This is the only constructor, so every instance must be given all ten values. Its parameter
     * order differs from the field order above: jingliStatus and nbStatus follow clientStatus, and
     * gongchengguanli comes before zongjingli, so positional arguments must follow this signature,
     * not the declarations.
     */
    public Permission(int jianliStatus, int wlStatus, int cloudStatus, int clientStatus,
                      int jingliStatus, int nbStatus, int gongchengguanli, int zongjingli,
                      int isOpenERP, int isapplyStatus)
    {
        super();
        this.jianliStatus = jianliStatus;
        this.wlStatus = wlStatus;
        this.cloudStatus = cloudStatus;
        this.clientStatus = clientStatus;
        this.jingliStatus = jingliStatus;
        this.nbStatus = nbStatus;
        this.gongchengguanli = gongchengguanli;
        this.zongjingli = zongjingli;
        this.isOpenERP = isOpenERP;
        this.isapplyStatus = isapplyStatus;
    }

}
