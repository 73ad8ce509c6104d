package com.mobile.cloudcubic.home.push.house;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Post text folded to a few lines, with a "全文"/"收起" switch under it when the text is longer.
 * The fold state comes in with setText and goes out to the OnIsExtend listener on each switch;
 * the list is laid out again so the row takes its new height.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_LINES = 5;
    private TextView mContent;
    private TextView mSwitch;
    private ListView mList;
    private String mExtend = "全文";
    private OnIsExtend mListener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new TextView(context);
        mContent.setTextColor(Color.parseColor("#333333"));
        mSwitch = new TextView(context);
        mSwitch.setTextColor(Color.parseColor("#14a4f4"));
        mSwitch.setOnClickListener(this);
        addView(mContent);
        addView(mSwitch);
    }

    public void setText(String text, ListView list, String extend) {
        mList = list;
        mExtend = extend;
        mContent.setText(text);
        mContent.post(new Runnable() {
            @Override
            public void run() {
                showState();
            }
        });
        showState();
    }

    private void showState() {
        boolean folded = mExtend.equals("全文");
        mContent.setMaxLines(folded ? MAX_LINES : Integer.MAX_VALUE);
        mSwitch.setText(mExtend);
        int lines = mContent.getLineCount();
        mSwitch.setVisibility(lines > MAX_LINES || !folded ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        mExtend = mExtend.equals("全文") ? "收起" : "全文";
        showState();
        if (mListener != null) {
            mListener.onClick(mExtend);
        }
        if (mList != null) {
            mList.requestLayout();
        }
    }

    public void setOnExtendListener(OnIsExtend listener) {
        mListener = listener;
    }

    public interface OnIsExtend {
        void onClick(String isExtend);
    }
}
