package com.mobile.cloudcubic.free.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 员工附件: 名称 + 图片
 */
public class AttachmentEntity implements Serializable {
    public String name;
    public List<String> imageRows = new ArrayList<String>();//图片地址
    public List<Integer> imageRowsId = new ArrayList<Integer>();//图片id
    public String uploadPath;//已上传的图片地址, 逗号分隔
    public String stringsPath;//待上传的本地图片路径
    public String state;//标识
    public int showType;//0:不显示图片 1:显示
}
