/*
 * Shows a two-button confirmation dialog as soon as it is constructed and reports the choice
 * through IselectResult. Either button dismisses the dialog before calling cancel or check, while
 * touching outside dismisses it without calling either. The second constructor also sets the
 * button labels; the first keeps the labels from the layout. The object keeps no state of its own.
 */
package com.mobile.cloudcubic.free.information.news.bean;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * 重新审批对话框
 */
public class ReCheckDialog {
    /**
     * Message-only variant: text1 fills the message line and the buttons keep their layout text.
     */
    public ReCheckDialog(Context context, String text1, final IselectResult iselectResult) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.home_edittext_save_dialog, null);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvCheck = (TextView) view.findViewById(R.id.tv_check);
        TextView textView1 = (TextView) view.findViewById(R.id.tv_text1);
        textView1.setText(text1);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                iselectResult.cancel();
            }
        });
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                iselectResult.check();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(view);
    }

    /**
     * Same dialog with custom labels: okText goes on the check button, which calls check, and
     * cancelText goes on the cancel button.
     */
    public ReCheckDialog(Context context, String text1,String okText,String cancelText, final IselectResult iselectResult) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.home_edittext_save_dialog, null);
        TextView textView1 = (TextView) view.findViewById(R.id.tv_text1);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvCheck = (TextView) view.findViewById(R.id.tv_check);
        tvCancle.setText(cancelText);
        tvCheck.setText(okText);
        textView1.setText(text1);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                iselectResult.cancel();
            }
        });
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                iselectResult.check();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(view);
    }

    /**
     * Callback for the two buttons; one method runs per button tap, after the dialog has been
     * dismissed.
     */
    public interface IselectResult {
        public void cancel();

        public void check();
    }
}
