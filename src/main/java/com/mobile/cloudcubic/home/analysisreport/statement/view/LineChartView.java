/*
 * Lays out two chart halves side by side: leftView stays in place while rightView sits inside a
 * HorizontalScrollView with its scroll bar hidden. Every data call is forwarded to both halves so
 * they stay in step, and setTitle reaches only rightView.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 折线图: 左侧固定刻度 + 可横向滑动的折线
 */
public class LineChartView extends LinearLayout {

    private LineChartLeftView leftView;
    private LineChartRightView rightView;

    public LineChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        leftView = new LineChartLeftView(context, null);
        rightView = new LineChartRightView(context, null);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.addView(rightView);
        addView(leftView);
        // Width 0 with weight 1 gives the scroll view all the width left after leftView takes its
        // own.
        addView(scrollView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String successStr, String abandonStr) {
        rightView.setTitle(successStr, abandonStr);
    }

    public void clearData() {
        leftView.clearData();
        rightView.clearData();
        requestLayout();
    }

    public void add(String title, String percent, String percent2) {
        leftView.add(title, percent, percent2);
        rightView.add(title, percent, percent2);
        // Asks for a new layout pass once both halves hold the new point.
        requestLayout();
    }
}
