/*
 * A progress template node that forms a tree through chilList, with its level, child count and
 * selection flag.
 */
package com.mobile.cloudcubic.free.entity;

import java.util.List;

/**
 * 进度模板节点
 */
public class TemplateNode {
    public int id;
    public String name;
    public int leve;//层级
    public int checkId;//1:选中
    public int chilCount;//子节点数
    public List<TemplateNode> chilList;
}
