/*
 * A serializable form field with its type; childList nests further FormField entries as its
 * options.
 */
package com.mobile.cloudcubic.free.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 表单字段 (及其选项)
 */
public class FormField implements Serializable {
    public int id;
    public String fieldName;
    public int typeId;
    public String typeName;
    public int isItem;
    public ArrayList<FormField> childList;
}
