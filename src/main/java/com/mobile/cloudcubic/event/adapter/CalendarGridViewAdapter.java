/*
 * Lays out the current month as cells for a 7-column grid, Sunday first: blank cells up to the
 * weekday of the 1st, then one cell per day numbered from 1. Days that appear in signedDays for
 * the current year and month are drawn white on blue. The constructor works out the blank count
 * and the month length once, from the clock at that moment. getView then numbers each cell from
 * its position, and isSigned checks the day against the list.
 */
package com.mobile.cloudcubic.event.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 签到日历：本月的日期按星期排成 7 列（前面用空格补齐到 1 号所在的星期），已签到的日子标成蓝底白字。
 */
public class CalendarGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Calendar> signedDays;
    /** 1 号之前的空格数 */
    private int offset;
    /**
     * Number of days in the month that was current at construction, 28 to 31.
     */
    private int daysInMonth;

    public CalendarGridViewAdapter(Context context, ArrayList<Calendar> signedDays) {
        this.mContext = context;
        this.signedDays = signedDays;
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar.SUNDAY is 1, so offset runs 0 to 6. For example, if the 1st is a Wednesday
        // (DAY_OF_WEEK 4), offset is 3 and day 1 lands in the fourth column.
        offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public int getCount() {
        // Blank cells plus days: with offset 3 in a 31-day month, this gives 34 cells.
        return offset + daysInMonth;
    }

    @Override
    public Object getItem(int position) {
        // Blank cells give null, and the others give the day as an Integer; with offset 3,
        // position 3 gives 1.
        return position < offset ? null : position - offset + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scans the whole list on each call. An entry matches only if its year and month equal the
     * clock's at call time and its day of month equals day.
     */
    private boolean isSigned(int day) {
        Calendar today = Calendar.getInstance();
        for (Calendar c : signedDays) {
            if (c.get(Calendar.YEAR) == today.get(Calendar.YEAR) && c.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                    && c.get(Calendar.DAY_OF_MONTH) == day) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast straight to TextView, so every view this adapter returns must be
        // a TextView.
        TextView dayView = (TextView) convertView;
        if (dayView == null) {
            dayView = new TextView(mContext);
            dayView.setGravity(Gravity.CENTER);
            // 36dp converted to pixels for the screen density.
            int height = (int) (36 * mContext.getResources().getDisplayMetrics().density);
            dayView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // Both text and background are cleared because a recycled view may have shown a signed
        // day.
        if (position < offset) {
            dayView.setText("");
            dayView.setBackgroundColor(Color.TRANSPARENT);
            return dayView;
        }
        int day = position - offset + 1;
        dayView.setText(String.valueOf(day));
        boolean signed = isSigned(day);
        // Signed days use white text on the blue fill, and other days use dark gray on
        // transparent.
        dayView.setTextColor(signed ? Color.WHITE : Color.DKGRAY);
        dayView.setBackgroundColor(signed ? Color.parseColor("#3A8FE4") : Color.TRANSPARENT);
        return dayView;
    }
}
