/*
 * Static helpers for work-report screens: string keys and int codes, a spacing adjuster for
 * TabLayout tabs, today's date as Chinese text with the weekday, and three dialogs that pick a
 * reminder time. The day, week and month dialogs share the static fields day, hour, time and
 * selectIndex. Each show method first resets them to its defaults, the wheel listeners overwrite
 * them while the user scrolls, and the confirm button reads them to build two strings for a
 * SelectDayI callback. Because this state is static, opening a second picker resets the values the
 * first one would read on confirm.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReportUtils {
    public static final String DAILYLIST = "dailylist";
    public static final String WEEKLYLIST = "weeklylist";
    public static final String MONTHLYLIST = "monthlylist";
    public static final String TASKLIST = "tasklist";

    public static final int ALLREPORT = 0;//全部日报
    public static final int MINEREPORT = 1;//我的日报
    public static final int VISIBLE = 1;

    //分享日报的类型--部门
    public static final int DEPRTMENT = 1;
    public static final int PEOPLE = 2;
    /**
     * Has the same value as PEOPLE, so a value of 2 matches both constants in any comparison.
     */
    public static final int COPY = 2;
    /**
     * 执行人
     */
    public static final int EXECUTOR = 6;
    /**
     * Shown as the first entry of every day wheel and compared with the selected text on confirm,
     * so the wheel must hand back exactly this string for the no-reminder branch to run.
     */
    public static final String NO_REMIND = "不提醒";//不提醒选项

    /**
     * -TabLayout赋值宽
     *
     * @param tabLayout
     * @param margin
     */
    public static void reflex(final TabLayout tabLayout, final int margin) {
        // Posting delays the work until the TabLayout has been attached and laid out, so its tab
        // views exist and may already have real widths; the Runnable runs on the UI thread.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    // Despite its name this is the margin argument converted from dp to pixels,
                    // and it is used as both the left and the right margin.
                    int dp10 = Utils.dp2px(tabLayout.getContext(), margin);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is cleared so the tab's width comes out equal to the text width
                        // set below.
                        tabView.setPadding(0, 0, 0, 0);

                        //因为我们不能知道tabView的宽度，所以我们先用mTextView的宽度来代替
                        int width = mTextView.getWidth();
                        // The width is 0 if the text has not been laid out yet; measure(0, 0)
                        // passes UNSPECIFIED specs, so the measured width is the text's natural
                        // width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距,宽度注意要用像素单位（px)

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Each tab takes up its text width plus a margin on each side: for
                        // example, 120 px of text with a 30 px margin fills 180 px of the strip.
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static String getTime() {
        Date date = new Date();
        // A new formatter is created on each call, using the default locale and time zone; the
        // result has the form yyyy年MM月dd日, then two spaces, then the weekday name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String[] weekNames = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weekNames
        // from 0; for example, Saturday gives 7 - 1 = 6, which is 星期六.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return simpleDateFormat.format(date) + "  " + weekNames[w];
    }

    /**
     * 日 选择提醒时间
     */
    private static String day;
    /**
     * hour holds the zero-padded hour "00" to "23", and time holds the zero-padded minute "00" to
     * "59".
     */
    private static String hour;
    private static String time;

    public static void showDayDialog(Context context, SelectDayI timeI) {
        // These presets match the wheel defaults set below (day index 1 is 每日, hour index 18 is
        // "18", the minute wheel has no setDefault), so confirming without scrolling gives 每日
        // 18:00.
        day = "每日";
        hour = "18";
        time = "00";
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        ArrayList<String> hourList = new ArrayList<>();
        ArrayList<String> timeList = new ArrayList<>();
        ArrayList<String> dayList = new ArrayList<>();
        dayList.add(NO_REMIND);
        dayList.add("每日");
        // Each hour's list index equals the hour itself, so setDefault(18) selects "18"; the
        // minute list below follows the same rule for "00" to "59".
        for (int hourValue = 0; hourValue < 24; hourValue++) {
            if (hourValue < 10) {
                hourList.add("0" + hourValue);
            } else {
                hourList.add(hourValue + "");
            }
        }
        for (int minute = 0; minute < 60; minute++) {
            if (minute < 10) {
                timeList.add("0" + minute);
            } else {
                timeList.add(minute + "");
            }
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.home_workreport_daily_settings_day_dialog, null);
        WheelView wheelViewDay = (WheelView) view.findViewById(R.id.wheelView_day);
        WheelView wheelViewHour = (WheelView) view.findViewById(R.id.wheelView_hour);
        WheelView wheelViewTime = (WheelView) view.findViewById(R.id.wheelView_time);
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        wheelViewDay.setCyclic(false);
        wheelViewDay.setData(dayList);
        wheelViewDay.setDefault(1);
        wheelViewDay.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
            }

            @Override
            public void selecting(int id, String text) {
                day = text;
                // The daily confirm handler never reads selectIndex; only the week and month
                // dialogs encode it.
                selectIndex = id;
            }
        });
        wheelViewDay.setVisibility(View.VISIBLE);
        // The hour and minute wheels wrap around, while the daily day wheel, with only two
        // entries, stops at its ends.
        wheelViewHour.setCyclic(true);
        wheelViewHour.setData(hourList);
        wheelViewHour.setDefault(18);
        wheelViewHour.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
            }

            @Override
            public void selecting(int id, String text) {
                hour = text;
            }
        });
        wheelViewTime.setCyclic(true);
        wheelViewTime.setData(timeList);
        wheelViewTime.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
            }

            @Override
            public void selecting(int id, String text) {
                time = text;
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // day is never null here because the method set it at the start. For no reminder
                // the check string is empty; otherwise day 每日, hour "09" and time "30" give "每日
                // 09:30" and "09:30".
                if (day.equals(NO_REMIND)) {
                    timeI.selectDay(NO_REMIND, "");
                } else {
                    timeI.selectDay(day + " " + hour + ":" + time, hour + ":" + time);
                }
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // setContentView has to come after show(), because AlertDialog installs its own layout
        // when it is first shown and would replace a view set earlier.
        dialog.setContentView(view);
    }

    /**
     * The position of the chosen entry in the day wheel, where NO_REMIND is 0; the week and month
     * dialogs send it as the number before the comma in their check string.
     */
    private static int selectIndex;

    /**
     * 周 选择提醒时间
     */
    public static void showWeekDialog(Context context, SelectDayI timeI) {
        // selectIndex is reset with the day text, so Monday maps to 1 and, by list position,
        // Sunday maps to 7.
        day = "每周星期一";
        selectIndex = 1;
        hour = "18";
        time = "00";
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        ArrayList<String> hourList = new ArrayList<>();
        ArrayList<String> timeList = new ArrayList<>();
        ArrayList<String> dayList = new ArrayList<>();
        dayList.add(NO_REMIND);
        dayList.add("每周星期一");
        dayList.add("每周星期二");
        dayList.add("每周星期三");
        dayList.add("每周星期四");
        dayList.add("每周星期五");
        dayList.add("每周星期六");
        dayList.add("每周星期日");
        for (int hourValue = 0; hourValue < 24; hourValue++) {
            if (hourValue < 10) {
                hourList.add("0" + hourValue);
            } else {
                hourList.add(hourValue + "");
            }
        }
        for (int minute = 0; minute < 60; minute++) {
            if (minute < 10) {
                timeList.add("0" + minute);
            } else {
                timeList.add(minute + "");
            }
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.home_workreport_daily_settings_day_dialog, null);
        WheelView wheelViewDay = (WheelView) view.findViewById(R.id.wheelView_day);
        WheelView wheelViewHour = (WheelView) view.findViewById(R.id.wheelView_hour);
        WheelView wheelViewTime = (WheelView) view.findViewById(R.id.wheelView_time);
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        wheelViewDay.setCyclic(false);
        wheelViewDay.setData(dayList);
        wheelViewDay.setDefault(1);
        wheelViewDay.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
            }

            @Override
            public void selecting(int id, String text) {
                day = text;
                selectIndex = id;
            }
        });
        wheelViewHour.setCyclic(true);
        wheelViewHour.setData(hourList);
        wheelViewHour.setDefault(18);
        wheelViewHour.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
            }

            @Override
            public void selecting(int id, String text) {
                hour = text;
            }
        });
        wheelViewTime.setCyclic(true);
        wheelViewTime.setData(timeList);
        wheelViewTime.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
            }

            @Override
            public void selecting(int id, String text) {
                time = text;
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (day.equals(NO_REMIND)) {
                    // No reminder is sent as "0|0", unlike the empty string in the daily dialog.
                    // Otherwise, for example, 每周星期三 (index 3) at 08:05 gives "每周星期三 08:05" and
                    // "3,08:05".
                    timeI.selectWeek(NO_REMIND, "0|0");
                } else {
                    timeI.selectWeek(day + " " + hour + ":" + time, selectIndex + "," + hour + ":" + time);
                }

                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(view);
    }

    /**
     * The first argument of each method is display text and the second is the compact form built
     * from the wheel selections. Each dialog calls only its own method: day calls selectDay, week
     * calls selectWeek, month calls selectMonth.
     */
    public interface SelectDayI {
        void selectDay(String dayStr, String checkTime);

        void selectWeek(String weekStr, String checkWeek);

        void selectMonth(String weekStr, String checkMonth);
    }

    /**
     * 月 选择提醒时间
     */
    public static void showMonthDialog(Context context, SelectDayI timeI) {
        // Index 1 of the wheel is the first day and index 2 is the last day, and these become the
        // number in the check string.
        day = "每月第一天";
        selectIndex = 1;
        hour = "18";
        time = "00";
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        ArrayList<String> hourList = new ArrayList<>();
        ArrayList<String> timeList = new ArrayList<>();
        ArrayList<String> dayList = new ArrayList<>();
        dayList.add(NO_REMIND);
        dayList.add("每月第一天");
        dayList.add("每月最后一天");
        for (int hourValue = 0; hourValue < 24; hourValue++) {
            if (hourValue < 10) {
                hourList.add("0" + hourValue);
            } else {
                hourList.add(hourValue + "");
            }
        }
        for (int minute = 0; minute < 60; minute++) {
            if (minute < 10) {
                timeList.add("0" + minute);
            } else {
                timeList.add(minute + "");
            }
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.home_workreport_daily_settings_day_dialog, null);
        WheelView wheelViewDay = (WheelView) view.findViewById(R.id.wheelView_day);
        WheelView wheelViewHour = (WheelView) view.findViewById(R.id.wheelView_hour);
        WheelView wheelViewTime = (WheelView) view.findViewById(R.id.wheelView_time);
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        // Unlike the other two dialogs, this day wheel is cyclic, so scrolling past 每月最后一天 comes
        // back round to NO_REMIND.
        wheelViewDay.setCyclic(true);
        wheelViewDay.setData(dayList);
        wheelViewDay.setDefault(1);
        wheelViewDay.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
            }

            @Override
            public void selecting(int id, String text) {
                selectIndex = id;
                day = text;
            }
        });
        wheelViewHour.setCyclic(true);
        wheelViewHour.setData(hourList);
        wheelViewHour.setDefault(18);
        wheelViewHour.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
            }

            @Override
            public void selecting(int id, String text) {
                hour = text;
            }
        });
        wheelViewTime.setCyclic(true);
        wheelViewTime.setData(timeList);
        wheelViewTime.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
            }

            @Override
            public void selecting(int id, String text) {
                time = text;
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (day.equals(NO_REMIND)) {
                    timeI.selectMonth(NO_REMIND, "0|0");
                } else {
                    // For example, 每月最后一天 at 18:00 gives "每月最后一天 18:00" and "2,18:00".
                    timeI.selectMonth(day + " " + hour + ":" + time, selectIndex + "," + hour + ":" + time);
                }
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(view);
    }

    /**
     * The time argument is ignored, and the picker opens at its defaults just as with
     * showDayDialog.
     */
    public static void showDayDialogStr(Context context, SelectDayI timeI, String time) {
        showDayDialog(context, timeI);
    }

    /**
     * The time argument is ignored, and the weekly picker opens at Monday 18:00.
     */
    public static void showWeekDialogStr(Context context, SelectDayI timeI, String time) {
        showWeekDialog(context, timeI);
    }

    /**
     * The time argument is ignored, and the monthly picker opens at the first day at 18:00.
     */
    public static void showMonthDialogStr(Context context, SelectDayI timeI, String time) {
        showMonthDialog(context, timeI);
    }

}
