/*
 * Holds one row of a custom form: its type, labels, show and required flags, the user's current
 * answer and its option list. The picker code reads these fields and writes the answer back into
 * them. Rows can nest through mMoreAttrs.
 */
package com.mobile.cloudcubic.home.customer.addcustom.entity;

import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:自定义控件
 */
public class CustomAttrs implements Serializable {
    /**
     * 控件类型
     */
    public int type;
    /**
     * 主键
     */
    public int id;
    /**
     * 项目自定义数据字段主键
     */
    public int customLabelDataID;
    /**
     * 控件名字
     */
    public String name;
    /**
     * 控件标识
     */
    public int keyId;
    /**
     * 是否显示该控件
     */
    public int isShow;

    /**
     * The meaning depends on the writer. getDefineTypeIntent stores the chosen child's id here.
     * The first choiseSingleData overload stores the option index. The second overload stores an
     * id taken from its id array.
     */
    public int choiseId;
    /**
     * 输入的数据
     */
    public String inputStr;
    /**
     * 选取的单选数据
     */
    public int number;
    /**
     * 选取的多选数据
     */
    public String choiseIdStr;
    /**
     * 默认显示的提示语
     */
    public String inputHint;
    /**
     * 选项的list
     */
    public ArrayList<CalendrCustomChildBean> childList;
    /**
     * 控件后面跟的车型图片
     */
    public int auIcon;
    /**
     * 控件后面的文字
     */
    public String auStr;
    /**
     * 控件唯一id 为了找到控件位置
     */
    public int guid;
    /**
     * 客户的基本信息还是联系人的信息 （0客户，1联系人）
     */
    public int custType;
    /**
     * 版本的信息
     */
    public int category;
    /**
     * 是否关闭验证
     */
    public int isPass;
    /**
     * 是否必填 (1必填)
     */
    public int isRequired;
    /**
     * (1有子项，0没有) 有子项的话 前面的加号减号是展开的还是隐藏的
     */
    public int ishide;
    /**
     * 判断控件输入还是选择(0，输入)(1，选择)
     */
    public int isinput;
    /**
     * 另一种控件id
     */
    public String keyName;
    /**
     * 更多区域控件list
     */
    public List<CustomAttrs> mMoreAttrs;
}
