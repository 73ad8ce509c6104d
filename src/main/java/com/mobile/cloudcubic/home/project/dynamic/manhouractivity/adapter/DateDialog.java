/*
 * Shows a modal date picker with cancel and confirm buttons. On confirm it reports the chosen date
 * to the registered listener as a year-month-day string with zero-padded month and day, then
 * dismisses. onCreate sets the layout and wires the views, so the listener is set through the
 * chainable setter before the dialog is shown.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;

public class DateDialog extends Dialog implements View.OnClickListener {
    private DatePicker datePicker;
    private Context mContext;
    private TextView cancelTx;
    private TextView datermineTx;
    private DateTimeDialog.GetDateTimeListen listens;

    public DateDialog(Context context) {
        super(context);
        mContext = context;
    }

    public DateDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public DateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_choise_date_dialog);
        // Touching outside does not close the dialog, so it can only be closed through one of its
        // two buttons.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        cancelTx = (TextView) findViewById(R.id.cancel_tx);
        datermineTx = (TextView) findViewById(R.id.determine_tx);
        cancelTx.setOnClickListener(this);
        datermineTx.setOnClickListener(this);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) datePicker.getLayoutParams();
        // The picker height is the value Utils.getUISize returns for the factor 0.375. The context
        // is cast to Activity, so the dialog must be created with an Activity.
        layoutParams.height = Utils.getUISize((Activity) mContext, 0.375);
        datePicker.setLayoutParams(layoutParams);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.determine_tx:
                if (listens != null) {
                    // DatePicker months count from zero, so one is added. For example, month index
                    // 2 and day 5 give "03" and "05".
                    listens.getDateTime(datePicker.getYear() + "-" + isDate(datePicker.getMonth() + 1) + "-" + isDate(datePicker.getDayOfMonth()));
                }
                // The dialog is dismissed whether or not a listener is set.
                dismiss();
                break;
            case R.id.cancel_tx:
                dismiss();
                break;
        }
    }

    /**
     * Left-pads one-digit values with a zero: 7 becomes "07" and 12 stays "12".
     */
    String isDate(int date){
        if(date<10){
            return "0"+date;
        }else {
            return date+"";
        }
    }

    /**
     * Returns this so the call can be chained with show().
     */
    public DateDialog setOnDateTimePickerListen(DateTimeDialog.GetDateTimeListen getDateTimeListen) {
        listens = getDateTimeListen;
        return this;
    }

    public interface GetDateTimeListen {
        public void getDateTime(String dateTime);
    }

}
