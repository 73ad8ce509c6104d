/*
 * Builds a bottom dialog with year, month and day wheels and reports the chosen date through
 * SelectDayI as the three values joined by hyphens. Years run from the current one; for the
 * current year, months and days start at today, and for other years they start at 1. The init
 * methods and the wheel listeners share the list and current-value fields, rebuilding a list in
 * place and pushing it back with refreshData. getDaysByYearMonth gives the month lengths.
 */
package com.mobile.cloudcubic.free.information.news.bean;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class InformationUtils {
    /**
     * Mode codes for creating or editing each entry kind; each NEW code is even and its EDIT
     * partner is the next odd number.
     */
    public final static int NEW_ANNOUNCE=0;
    public final static int EDIT_ANNOUNCE=1;
    public final static int NEW_METTING=2;
    public final static int EDIT_METTING=3;
    public final static int NEW_TRAIN=4;
    public final static int EDIT_TRAIN=5;
    public final static int NEW_RULE=6;
    public final static int EDIT_RULE=7;
    public final static int NEW_WORLD=8;
    public final static int EDIT_WROLD=9;

    private ArrayList<String> dayList=new ArrayList<>();
    private String dayStr="1";
    private ArrayList<String> monthList=new ArrayList<>();
    private String monthStr="1";
    private ArrayList<String> yearList=new ArrayList<>();
    private AlertDialog dialog;
    /**
     * Year and month that day counts are computed for; the listeners update them as the wheels
     * settle, and a failed parse keeps the previous value.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private String yearStr;

    public void showDayDialog(Context context, final SelectDayI timeI) {
        dialog = new AlertDialog.Builder(context, R.style.ActionSheetDialogStyle).create();
        // Order matters: initDay counts days with currentYear and currentMonth, which initYear and
        // initMonth first set from today.
        initYear();
        initMonth();
        initDay();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.home_bottom_day_dialog, null);
        final WheelView wheelYear = (WheelView) view.findViewById(R.id.wheelView_day);
        final WheelView wheelmonth = (WheelView) view.findViewById(R.id.wheelView_hour);
        final WheelView wheelDay = (WheelView) view.findViewById(R.id.wheelView_time);
        TextView tvConfirm=(TextView)view.findViewById(R.id.tv_confirm);
        wheelYear.setCyclic(false);
        wheelYear.setData(yearList);
        wheelYear.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                yearStr=text;
                try {
                    currentYear=Integer.valueOf(text);
                }catch (Exception e){}
                // id is the chosen index, and index 0 is the current year because yearList starts
                // there, so months and days restart from today; e.g. in month 11 the months
                // offered are 11 and 12.
                if(id==0){
                    initMonth();
                    initDay();
                    wheelmonth.refreshData(monthList);
                    wheelDay.refreshData(dayList);
                }else{
                    monthList.clear();
                    for (int i=1;i<=12;i++){
                        monthList.add(i+"");
                    }
                    dayList.clear();
                    // The month and day restart at their first entries, matching the wheels being
                    // reset below.
                    currentMonth=1;
                    monthStr="1";
                    dayStr="1";
                    for (int i=1;i<=getDaysByYearMonth(currentYear,currentMonth);i++){
                        dayList.add(i+"");
                    }
                }
                // Both wheels go back to their first entry so their positions line up with the
                // rebuilt lists.
                wheelmonth.setDefault(0);
                wheelDay.setDefault(0);
                wheelmonth.refreshData(monthList);
                wheelDay.refreshData(dayList);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        wheelmonth.setCyclic(false);
        wheelmonth.setData(monthList);
        wheelmonth.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                try {
                    currentMonth=Integer.valueOf(text);
                }catch (Exception e){}
                // Index 0 is the first month on offer; only when the chosen year is the real
                // current year is that today's month, so days then start from today.
                if(id==0){
                    // This local shadows the field: it holds the real current year, while
                    // InformationUtils.this.currentYear is the year chosen on the wheel.
                    int currentYear=0;
                    try {
                        SimpleDateFormat uidFormat = new SimpleDateFormat("yyyy");
                        currentYear=Integer.valueOf(uidFormat.format(new Date()));
                    }catch (Exception e){}
                    if(InformationUtils.this.currentYear==currentYear){
                        initDay();
                    }else {
                        dayList.clear();
                        for (int i=1;i<=getDaysByYearMonth(InformationUtils.this.currentYear,currentMonth);i++){
                            dayList.add(i+"");
                        }
                    }
                }else{
                    dayList.clear();
                    for (int i=1;i<=getDaysByYearMonth(currentYear,currentMonth);i++){
                        dayList.add(i+"");
                    }
                }
                wheelDay.setDefault(0);
                wheelDay.refreshData(dayList);
            }

            @Override
            public void selecting(int id, String text) {
                // monthStr is taken while scrolling rather than in endSelect, so it holds the last
                // month the wheel passed over.
                monthStr=text;
            }
        });
        wheelDay.setCyclic(false);
        wheelDay.setData(dayList);
        wheelDay.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                dayStr=text;
            }

            @Override
            public void selecting(int id, String text) {
                dayStr=text;
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument joins the three stored strings with hyphens, and the second
                // is always an empty string.
                timeI.selectDay(yearStr+"-"+monthStr+"-"+dayStr,"");
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Sets dayStr to today's day and fills days from today to the end of currentYear and
     * currentMonth; e.g. day 28 in a 30-day month gives 28, 29, 30.
     */
    private void initDay() {
        dayList.clear();
        SimpleDateFormat uidFormat = new SimpleDateFormat("dd");
        dayStr = uidFormat.format(new Date());
        try {
            currentDay=Integer.valueOf(dayStr);
        }catch (Exception e){}
        for (int i=currentDay;i<=getDaysByYearMonth(currentYear,currentMonth);i++){
            dayList.add(i+"");
        }
    }

    /**
     * Sets monthStr to today's month and fills the months from it to 12; e.g. month 10 gives 10,
     * 11, 12.
     */
    private void initMonth() {
        monthList.clear();
        SimpleDateFormat uidFormat = new SimpleDateFormat("MM");
        monthStr = uidFormat.format(new Date());
        try {
            currentMonth=Integer.valueOf(monthStr);
        }catch (Exception e){}
        for (int i=currentMonth;i<=12;i++){
            monthList.add(i+"");
        }
    }

    /**
     * Sets yearStr to the current year and appends that year and the next 99 to yearList.
     */
    private void initYear() {
        SimpleDateFormat uidFormat = new SimpleDateFormat("yyyy");
        yearStr= uidFormat.format(new Date());
        try {
            currentYear=Integer.valueOf(yearStr);
        }catch (Exception e){}
        for (int i=currentYear;i<currentYear+100;i++){
            yearList.add(i+"");
        }
    }

    /**
     * month is 1-based and is converted to Calendar's 0-based field; rolling the 1st back one day
     * wraps within the same month to its last day, so a non-leap February gives 28.
     */
    public int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }

    public interface SelectDayI {
        public void selectDay(String dayStr, String timeStr);
    }
}
