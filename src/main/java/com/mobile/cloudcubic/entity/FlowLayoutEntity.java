package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**
 * 标签实体类
 */
public class FlowLayoutEntity implements Serializable {
    /**
     * Tag with label and colours kept as strings.
     */
    public int id;
    public String lable;
    public String textColor;
    public String backColor;
}
