/*
 * Builds an Android Dialog from an inflated layout and sets it up through chained calls. builder
 * must run first, because it creates every view and the Dialog that the other setters write to.
 * The setters fill in text, add views to the middle group and set click handlers, and four flags
 * record which parts were asked for. show turns those flags into visibility, adds a default title
 * or button when none was given, and then shows the Dialog. Calling builder again discards the
 * earlier views and clears the flags.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * Centered confirm dialog: a title, a message and up to two buttons. A button closes the dialog
 * and then calls the listener it was given (a null listener only closes).
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private LinearLayout dialog_Group;
    private Button btn_neg;
    private Button btn_pos;
    /**
     * These flags are written by the setters and read only by show, which hides every part that no
     * setter asked for.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        showTitle = false;
        showMsg = false;
        showPosBtn = false;
        showNegBtn = false;
        // The layout is inflated with no parent, so the card's size is set by hand further down.
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        dialog_Group = (LinearLayout) view.findViewById(R.id.dialog_Group);
        // Clearing the group means it holds only views passed to setView or setProgress.
        dialog_Group.removeAllViews();
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The card gets a fixed width of 85% of the screen, so 1080 px gives 918 px, and its
        // height follows the content.
        lLayout_bg.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        // Empty or null text is replaced by a default title, so calling setTitle never leaves a
        // blank title line.
        txt_title.setText(TextUtils.isEmpty(title) ? "提示" : title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        txt_msg.setText(TextUtils.isEmpty(msg) ? "内容" : msg);
        return this;
    }

    /** Puts the given view between the message and the buttons. */
    public AlertDialog setView(View view, Context context) {
        dialog_Group.addView(view);
        return this;
    }

    /** Puts the given progress or picture view between the message and the buttons. */
    public AlertDialog setProgress(View view) {
        dialog_Group.addView(view);
        return this;
    }

    /** Rounds the dialog's corners on a white ground. */
    public AlertDialog setBackGround() {
        return setBackGround(5, Color.WHITE);
    }

    /** Rounds the dialog's corners by the given dp on the given colour. */
    public AlertDialog setBackGround(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is in dp and is turned into pixels here. For example, 5 dp at density 3 gives
        // 15 px.
        drawable.setCornerRadius(radius * context.getResources().getDisplayMetrics().density);
        drawable.setColor(color);
        lLayout_bg.setBackgroundDrawable(drawable);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        // This writes to the Dialog that builder created, so builder must run first.
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final OnClickListener listener) {
        showPosBtn = true;
        btn_pos.setText(TextUtils.isEmpty(text) ? "确定" : text);
        btn_pos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the caller's listener runs.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final OnClickListener listener) {
        showNegBtn = true;
        btn_neg.setText(TextUtils.isEmpty(text) ? "取消" : text);
        btn_neg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        // With neither a title nor a message set, the title line shows the default text so the
        // card is not empty.
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
        }
        // The title is shown when it was set or when there is no message. Title only shows the
        // title, message only shows the message, both shows both, and neither shows the default
        // title.
        txt_title.setVisibility(showTitle || !showMsg ? View.VISIBLE : View.GONE);
        txt_msg.setVisibility(showMsg ? View.VISIBLE : View.GONE);
        // With no button set, a positive button with default text is shown that only closes the
        // dialog, so there is always a button to leave by.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            showPosBtn = true;
        }
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
