/*
 * Image view meant to be square: onMeasure passes the width spec in place of the height spec, so
 * both dimensions are measured under the same constraint.
 */
package com.mobile.cloudcubic.free.information.news.bean;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class EqualImageView extends AppCompatImageView{
    public EqualImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
