/*
 * A Dialog with the given or default style whose layout is inflated only in onCreate, which runs
 * when it is first shown. Text set before that is kept in mText and applied in onCreate.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * Modal spinner shown while a request runs; setText changes the line under the spinner.
 */
public class LoadingDialog extends Dialog {
    private TextView mTextView;
    private CharSequence mText;

    public LoadingDialog(Context context) {
        super(context, R.style.LodingDialogStyle);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // A touch outside does not close it. The back key can still cancel it, since a Dialog is
        // cancelable by default.
        setCanceledOnTouchOutside(false);
        mTextView = (TextView) findViewById(R.id.loading_text);
        if (mText != null) {
            mTextView.setText(mText);
        }
    }

    public void setText(CharSequence text) {
        // The text is always stored, so it is still there if onCreate runs after this call.
        mText = text;
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }
}
