/*
 * Builds its whole layout in code: a centred row holding an hour wheel and a half-hour wheel, then
 * a row of two buttons. The view is the click listener for both buttons and tells them apart by
 * comparing against the one button it keeps in a field. Nothing reaches the caller until
 * setOnResultListener has been called.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Picks a length of work time: whole hours (0 to 24) and a half-hour wheel ("00"/"30", index 0/1).
 * 确定 hands both values to onConfirm, 取消 calls onCancel.
 */
public class SelectTimePicker extends LinearLayout implements View.OnClickListener {
    private NumberPicker mHourPicker;
    private NumberPicker mMinutePicker;
    private Button mCancelBtn;
    private OnResultListener mListener;

    public interface OnResultListener {
        void onConfirm(int h, int m);

        void onCancel();
    }

    public SelectTimePicker(Context context) {
        this(context, null);
    }

    public SelectTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        mHourPicker = new NumberPicker(context);
        mHourPicker.setMinValue(0);
        // The upper bound is inclusive, so 25 hour values, 0 through 24, are offered.
        mHourPicker.setMaxValue(24);
        mMinutePicker = new NumberPicker(context);
        mMinutePicker.setMinValue(0);
        mMinutePicker.setMaxValue(1);
        // The wheel's value stays an index, so onConfirm receives m as 0 or 1 rather than minutes.
        // For example, 7 h 30 arrives as h = 7, m = 1.
        mMinutePicker.setDisplayedValues(new String[]{"00", "30"});
        pickers.addView(mHourPicker);
        pickers.addView(mMinutePicker);
        addView(pickers);
        LinearLayout buttons = new LinearLayout(context);
        mCancelBtn = new Button(context);
        mCancelBtn.setText("取消");
        mCancelBtn.setOnClickListener(this);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(this);
        // Width 0 with weight 1 on both buttons splits the row evenly between them.
        buttons.addView(mCancelBtn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons);
    }

    public void setOnResultListener(OnResultListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are dropped.
        if (mListener == null) {
            return;
        }
        // Only the cancel button is compared, so a click from any other view this is registered on
        // counts as confirm.
        if (v == mCancelBtn) {
            mListener.onCancel();
        } else {
            // Both wheels are read at click time, so the result is whatever is showing when 确定 is
            // tapped.
            mListener.onConfirm(mHourPicker.getValue(), mMinutePicker.getValue());
        }
    }
}
