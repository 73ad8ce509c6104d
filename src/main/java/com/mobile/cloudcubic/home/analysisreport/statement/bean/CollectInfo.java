/*
 * Plain mutable holder for one report entry: a name, an integer count and its text forms, plus
 * type, unit and flag fields that callers fill in.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.bean;

public class CollectInfo {

    public String countString;
    public String floatCountStr;
    public int count;
    public String name;
    public int type;
    public int unitType;
    public String unitName;
    public boolean isFigure;
    public int projectType; //4:弃单率，5：签单率

    public CollectInfo(){}

    public CollectInfo(String name) {
        this.name = name;
    }
}
