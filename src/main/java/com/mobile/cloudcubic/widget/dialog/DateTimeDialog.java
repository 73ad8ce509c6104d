/*
 * Builds a dialog in code from a DatePicker, a 24-hour TimePicker and a row with cancel and OK
 * buttons. Both buttons dismiss the dialog, and only OK formats the picker values and passes them
 * to the listener. Text dates go through parse, which returns milliseconds or 0, and setPickers
 * copies a millisecond time into both pickers. setDate, setMaxDate and setRangeDate each call show
 * themselves, so setOldDate and the listener must be set before them.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date and a time and hands them to the listener as "yyyy-MM-dd HH:mm". setOldDate starts
 * from a given value; setDate, setMaxDate and setRangeDate start from it, bound the choice and show.
 */
public class DateTimeDialog extends Dialog implements View.OnClickListener {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private GetDateTimeListen mListen;

    public interface GetDateTimeListen {
        void getDateTime(String dateTime);
    }

    public DateTimeDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mDatePicker = new DatePicker(context);
        mTimePicker = new TimePicker(context);
        mTimePicker.setIs24HourView(true);
        root.addView(mDatePicker);
        root.addView(mTimePicker);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        // The standard button ids let onClick tell the two buttons apart without keeping
        // references to them.
        cancel.setId(android.R.id.button2);
        cancel.setOnClickListener(this);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setId(android.R.id.button1);
        ok.setOnClickListener(this);
        // A width of 0 with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setTitle("选择时间");
        setContentView(root);
    }

    public DateTimeDialog setOnDateTimePickerListen(GetDateTimeListen listen) {
        mListen = listen;
        return this;
    }

    /** Starts the pickers at the given "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd") text, if it parses. */
    public DateTimeDialog setOldDate(String date) {
        long time = parse(date);
        // A result of 0 means empty or unparseable text, so the pickers keep their current date
        // and time.
        if (time > 0) {
            setPickers(time);
        }
        return this;
    }

    public void setDate(long time) {
        setPickers(time);
        show();
    }

    /** No later date than now. */
    public void setMaxDate() {
        // Only the upper bound is set here, and the minimum stays as it was.
        mDatePicker.setMaxDate(System.currentTimeMillis());
        show();
    }

    /** From the given date up to the given number of days after it. */
    public void setRangeDate(String date, int days) {
        long begin = parse(date);
        if (begin > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(begin);
            // Hour and minute are zeroed so the minimum is the start of the given day. Seconds and
            // milliseconds are already zero because the parsed text has none. With days 3, the
            // last day that can be picked is three days after the first.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            mDatePicker.setMinDate(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, days);
            mDatePicker.setMaxDate(calendar.getTimeInMillis());
        }
        show();
    }

    private void setPickers(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DatePicker and Calendar both count months from 0, so no conversion is needed.
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    private static long parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            // The full format is tried first. Only if it fails is the date-only form tried, which
            // gives midnight of that day.
            return new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime();
            } catch (ParseException e1) {
                return 0;
            }
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The cancel button, with id button2, only closes the dialog.
        if (v.getId() == android.R.id.button1 && mListen != null) {
            Calendar calendar = Calendar.getInstance();
            // Seconds are left at the current time, but the output format drops them.
            calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                    mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
            mListen.getDateTime(new SimpleDateFormat(FORMAT, Locale.getDefault()).format(calendar.getTime()));
        }
    }
}
