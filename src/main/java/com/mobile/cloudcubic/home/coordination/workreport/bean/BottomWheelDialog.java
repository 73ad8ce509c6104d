/*
 * Shows a list of strings as a wheel in a dialog at the bottom of the screen. The constructor
 * builds a title-less Dialog and one NumberPicker that is kept for the object's life. Each show
 * call builds a new cancel/confirm bar, puts the picker under it, and anchors the window full
 * width at the bottom. Confirm passes the picker's value and the matching string to the listener.
 * Any dismissal fires the MyDismissListener. Because the picker is reused, the last chosen
 * position stays selected on the next show.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Dialog at the bottom of the screen with a wheel of the given strings; confirming hands back the
 * chosen position and string.
 */
public class BottomWheelDialog {

    private Dialog dialog;
    private NumberPicker picker;
    private List<String> list;
    private MyDismissListener dismissListener;

    public interface SelectChangeListener {
        void select(int position, String str);
    }

    public interface MyDismissListener {
        void dismiss();
    }

    public BottomWheelDialog(Context context, List<String> list) {
        this.list = list;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        picker = new NumberPicker(context);
        // Blocking descendant focus stops the picker's inner text field from taking focus and
        // opening the keyboard, so values change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (list.size() > 0) {
            // Picker values run from 0 to size − 1, so getValue is directly a list index. For
            // example, three strings give values 0, 1 and 2.
            picker.setDisplayedValues(list.toArray(new String[list.size()]));
            picker.setMinValue(0);
            picker.setMaxValue(list.size() - 1);
        }
        // Without wrapping, the wheel stops at the first and last string.
        picker.setWrapSelectorWheel(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs for every kind of dismissal: the cancel button, the confirm button, and any
                // other way the dialog closes.
                if (dismissListener != null) dismissListener.dismiss();
            }
        });
    }

    public void setDismissListener(MyDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show(final SelectChangeListener listener) {
        Context context = dialog.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button ok = new Button(context);
        ok.setText("确定");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancel, lp);
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        // On a second show, the reused picker is still a child of the previous root, and adding a
        // view that already has a parent throws. So it is detached first.
        if (picker.getParent() != null) ((ViewGroup) picker.getParent()).removeView(picker);
        root.addView(picker);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With an empty list no range was set, so confirm just closes the dialog and
                // reports nothing.
                if (list.size() > 0) {
                    listener.select(picker.getValue(), list.get(picker.getValue()));
                }
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Bottom gravity together with a match-parent width makes the dialog a full-width sheet
        // along the screen's bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
