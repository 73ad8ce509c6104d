package com.mobile.cloudcubic.free.skydrive.bean;

/**
 * 文档目录的一级: 目录id 和 标题
 */
public class IndexInfo {
    public int lastId;
    public String titleString;
}
