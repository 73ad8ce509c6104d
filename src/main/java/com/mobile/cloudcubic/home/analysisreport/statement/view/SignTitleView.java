/*
 * Builds a horizontal bar of four equal-width TextViews, each tagged with its index and sharing
 * this view as click listener. A click stores the index in checkIndex, recolours all four through
 * refresh, then calls the matching CheckChangListener method if a listener is set. checkIndex
 * starts at 0, so the first option is highlighted before any click.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 四个选项的标题切换栏
 */
public class SignTitleView extends LinearLayout implements View.OnClickListener {

    private TextView[] buttons = new TextView[4];
    private int checkColor;
    private int normalColor;
    private int checkIndex;
    private CheckChangListener changeListener;

    public SignTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Defaults until setColor is called: light holo blue and white.
        checkColor = context.getResources().getColor(android.R.color.holo_blue_light);
        normalColor = context.getResources().getColor(android.R.color.white);
        for (int i = 0; i < buttons.length; i++) {
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setTag(i);
            button.setOnClickListener(this);
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            buttons[i] = button;
        }
        refresh();
    }

    /**
     * @param checkColorRes  选中项的底色, 未选中项的文字颜色
     * @param normalColorRes 未选中项的底色, 选中项的文字颜色
     */
    public void setColor(int checkColorRes, int normalColorRes) {
        checkColor = getResources().getColor(checkColorRes);
        normalColor = getResources().getColor(normalColorRes);
        setBackgroundColor(checkColor);
        refresh();
    }

    public void setText(String text1, String text2, String text3, String text4) {
        buttons[0].setText(text1);
        buttons[1].setText(text2);
        buttons[2].setText(text3);
        buttons[3].setText(text4);
    }

    public void setChangeListener(CheckChangListener changeListener) {
        this.changeListener = changeListener;
    }

    private void refresh() {
        for (int i = 0; i < buttons.length; i++) {
            // Checked and unchecked swap the two colors: with the defaults and checkIndex 2,
            // option 2 gets a blue background with white text and the other three white
            // backgrounds with blue text.
            buttons[i].setBackgroundColor(i == checkIndex ? checkColor : normalColor);
            buttons[i].setTextColor(i == checkIndex ? normalColor : checkColor);
        }
    }

    @Override
    public void onClick(View v) {
        checkIndex = (Integer) v.getTag();
        // The highlight updates before the listener check, so it works with no listener; clicking
        // the already-checked option calls its method again.
        refresh();
        if (changeListener == null) {
            return;
        }
        if (checkIndex == 0) {
            changeListener.button1();
        } else if (checkIndex == 1) {
            changeListener.button2();
        } else if (checkIndex == 2) {
            changeListener.button3();
        } else {
            changeListener.button4();
        }
    }

    public interface CheckChangListener {
        void button1();

        void button2();

        void button3();

        void button4();
    }
}
