/*
 * mWeekStart holds the Sunday of the week shown, and mSelected holds the chosen day. Both start
 * from today. onDraw paints seven cells from mWeekStart, and onTouchEvent moves mWeekStart by
 * whole weeks or sets mSelected. dispatchTouchEvent marks events that reach the view through its
 * own touch path, so that only those can select a day.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * One week of days (Sunday to Saturday). A sideways swipe shows the week before or after and
 * reports its month ("M月") through getMonth; a tap on a day selects it and reports it as
 * "yyyy-M-d" through getTime. Swipes may also be handed in from the screen with onTouchEvent.
 */
public class CalendarSelectorView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private Calendar mWeekStart = Calendar.getInstance();
    private Calendar mSelected = Calendar.getInstance();
    private CalendarLinstens mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is true only while an event comes through this view's own dispatch. Events handed in
     * from the screen leave it false.
     */
    private boolean mOwnEvent;
    private float mDownX;
    /**
     * Holds the down time of the gesture that last changed the week, so one gesture moves the week
     * only once even if its up event arrives twice.
     */
    private long mSwipedDownTime = -1;

    public interface CalendarLinstens {
        void getMonth(String month);

        void getTime(String time);
    }

    public CalendarSelectorView(Context context) {
        this(context, null);
    }

    public CalendarSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DAY_OF_WEEK counts Sunday as 1, so adding 1 minus that value steps back to Sunday.
        // Wednesday (4) steps back 3 days.
        mWeekStart.add(Calendar.DAY_OF_MONTH, 1 - mWeekStart.get(Calendar.DAY_OF_WEEK));
    }

    public void setCalendarLinstens(CalendarLinstens listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for 60 dp and the width takes whatever the parent offers.
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        float density = getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        Calendar day = (Calendar) mWeekStart.clone();
        for (int i = 0; i < 7; i++) {
            float cx = cell * i + cell / 2;
            // Comparing year and day of year matches the day without looking at the time of day.
            boolean selected = day.get(Calendar.YEAR) == mSelected.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == mSelected.get(Calendar.DAY_OF_YEAR);
            mPaint.setTextSize(12 * density);
            mPaint.setColor(Color.GRAY);
            canvas.drawText(WEEK[i], cx, getHeight() * 0.35f, mPaint);
            if (selected) {
                mPaint.setColor(Color.parseColor("#14A4F4"));
                canvas.drawCircle(cx, getHeight() * 0.68f, 14 * density, mPaint);
            }
            mPaint.setTextSize(14 * density);
            mPaint.setColor(selected ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), cx, getHeight() * 0.68f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        mOwnEvent = true;
        boolean handled = super.dispatchTouchEvent(event);
        mOwnEvent = false;
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the distance is measured the same way whether
                // the event came from this view or from the screen.
                mDownX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getRawX() - mDownX;
                // A swipe must move more than a fifth of the width, for example 216 px on a 1080
                // px view. A move to the left shows the next week.
                if (Math.abs(dx) > getWidth() / 5f) {
                    if (mSwipedDownTime != event.getDownTime()) {
                        mSwipedDownTime = event.getDownTime();
                        mWeekStart.add(Calendar.DAY_OF_MONTH, dx < 0 ? 7 : -7);
                        invalidate();
                        if (mListener != null) {
                            // Calendar months start at 0, so 1 is added. The month reported is the
                            // month of the new week's Sunday.
                            mListener.getMonth((mWeekStart.get(Calendar.MONTH) + 1) + "月");
                        }
                    }
                } else if (mOwnEvent && getWidth() > 0) {
                    // The tap's x is divided by the cell width and clamped to 0..6. On a 700 px
                    // view, x 250 gives index 2, which is Tuesday.
                    int index = Math.max(0, Math.min(6, (int) (event.getX() / (getWidth() / 7f))));
                    mSelected = (Calendar) mWeekStart.clone();
                    mSelected.add(Calendar.DAY_OF_MONTH, index);
                    invalidate();
                    if (mListener != null) {
                        mListener.getTime(mSelected.get(Calendar.YEAR) + "-" + (mSelected.get(Calendar.MONTH) + 1)
                                + "-" + mSelected.get(Calendar.DAY_OF_MONTH));
                    }
                }
                break;
        }
        // Every event is consumed so the matching up event is delivered here.
        return true;
    }
}
