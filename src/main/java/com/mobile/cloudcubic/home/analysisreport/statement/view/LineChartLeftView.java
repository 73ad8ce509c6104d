/*
 * Draws the vertical percentage scale to the left of the line chart: a fixed 45dp-wide strip with
 * a grey axis line at its right edge and labels that step 20% per row. add raises maxPercent (the
 * level of the largest value) and remeasures. The height formula matches LineChartRightView's, so
 * both scales line up when they get the same itemHeight and data.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

/**
 * 折线图左侧刻度
 */
public class LineChartLeftView extends View {

    private Context context;
    /**
     * Strip reserved under the baseline for the x-axis names, 40dp high.
     */
    float bottomHeight;

    int screenWidth;
    private int itemHeight = 30;

    private ArrayList<LineCharData> list = new ArrayList<>();
    /**
     * Largest value in tens, rounded up and kept even; it sets the number of rows and labels, and
     * only clearData lowers it.
     */
    private int maxPercent;

    public LineChartLeftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bottomHeight = dp2px(40);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are ignored. Height is maxPercent/2 + 2 rows plus the bottom strip, so
        // maxPercent 6 gives 5 rows, one more than its 4 labels.
        setMeasuredDimension((int) dp2px(45), (int) ((maxPercent / 2 + 2) * (int) dp2px(itemHeight) + bottomHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(dp2px(10));
        float height = getMeasuredHeight();

        //画外边的线
        Paint paint2 = new Paint();
        paint2.setStrokeWidth(dp2px(2));
        paint2.setColor(Color.parseColor("#d9d9d9"));
        paint2.setAntiAlias(true);
        // The axis runs from the top to half a dp below the baseline, reaching the lower edge of
        // the 1dp baseline drawn by LineChartRightView.
        canvas.drawLine(dp2px(45), 0, dp2px(45), height - bottomHeight + dp2px(1) / 2, paint2);

        //纵轴刻度文字
        ArrayList<String> dataStr = new ArrayList<String>();
        // The loop yields maxPercent/2 + 1 labels, each showing i*2, so each row is worth 20%.
        // maxPercent 6 gives 0, 20%, 40%, 60%; with no data only "0" is drawn.
        for (int i = 0; i <= maxPercent * 5; i += 10) {
            if (i == 0) dataStr.add(i + "");
            else dataStr.add((i * 2) + "%");
        }

        //左侧刻度的文字居右
        for (int i = 0; i < dataStr.size(); i++) {
            String str = dataStr.get(i);
            // Labels are right aligned at 36dp and spaced by itemHeight.
            canvas.drawText(str, dp2px(36) - paint.measureText(str), height - bottomHeight - i * dp2px(itemHeight), paint);
        }
    }

    public void clearData() {
        list.clear();
        maxPercent = 0;
        invalidate();
    }

    /**
     * 添加数据
     *
     * @param title   x轴的名称
     * @param percent 第一个百分比
     * @param rat     第二个百分比
     */
    public void add(String title, int percent, int rat) {
        LineCharData bean = new LineCharData();
        bean.name = title;
        bean.result = percent;
        bean.result2 = rat;

        int tempY = percent > rat ? percent : rat;
        // Level is the value in tens rounded up, e.g. 41 gives 5 and 40 gives 4.
        int level = (int) Math.ceil(tempY / 10.0f);
        if (maxPercent < level) {
            maxPercent = level;
        }
        // Odd levels are raised by one so that maxPercent*5 is a multiple of 10 and the label loop
        // ends exactly on the top value. For example, 41 gives level 5, which is raised to 6
        // (60%).
        if (maxPercent % 2 == 1) {
            maxPercent += 1;
        }
        list.add(bean);
        // measure(0, 0) is enough because onMeasure ignores the specs; it updates the measured
        // height that onDraw reads straight away.
        measure(0, 0);
        invalidate();
    }

    public void add(String title, String percent, String rat) {
        LineCharData bean = new LineCharData();
        bean.name = title;
        // Float.parseFloat throws NumberFormatException for non-numeric text, and nothing here
        // catches it.
        bean.result = Float.parseFloat(percent);
        bean.result2 = Float.parseFloat(rat);

        float tempY = Math.max(bean.result, bean.result2);
        int level = (int) Math.ceil(tempY / 10.0f);
        if (maxPercent < level) {
            maxPercent = level;
        }
        if (maxPercent % 2 == 1) {
            maxPercent += 1;
        }
        list.add(bean);
        measure(0, 0);
        requestLayout();
        invalidate();
    }


    /**
     * dp转px
     */
    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }


    private class LineCharData {
        public String name;
        public float result;
        public float result2;
    }
}
