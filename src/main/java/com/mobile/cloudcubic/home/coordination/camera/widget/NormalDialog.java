/*
 * A dialog with no title that can fill itself with a spinner and a connecting message, side by
 * side, and show at once.
 */
package com.mobile.cloudcubic.home.coordination.camera.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Dialog of the monitoring screens; showLoadingDialog2 shows it as a cancelable "connecting"
 * spinner.
 */
public class NormalDialog extends Dialog {

    public NormalDialog(Context context) {
        super(context);
        // This must run before any content is set, because Android only accepts window features
        // requested that early.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void showLoadingDialog2() {
        LinearLayout layout = new LinearLayout(getContext());
        // This is 20 dp converted to pixels; on a density-2 screen it gives 40 px.
        int padding = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getContext()));
        TextView textView = new TextView(getContext());
        textView.setText("正在连接设备...");
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        setContentView(layout);
        // Lets the back key dismiss the spinner.
        setCancelable(true);
        show();
    }
}
