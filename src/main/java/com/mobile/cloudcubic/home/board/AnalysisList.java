/*
 * Plain holder: an int icon plus badge and content strings.
 */
package com.mobile.cloudcubic.home.board;

/**
 * 分析界面选项
 */
public class AnalysisList {
    public int icon;
    public String badge;
    public String content;
}
