package com.mobile.cloudcubic.free.skydrive.bean;

/**
 * 文档数据实体
 */
public class DocumentInfo {
    /**
     * Field names match the keys of the server data they are filled from.
     */
    public String name;//文档名字
    /**
     * 1 marks a folder; any other value is a file.
     */
    public int isfolder;//是否是文件夹 1->文件夹
    public int id;
    public String filepath;//文件路径
    public  String code;
    public String personnelName;//用户名字
    public String createTime;//创建时间
    public String filesize;//文件大小

}
