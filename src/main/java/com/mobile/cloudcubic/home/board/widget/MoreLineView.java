/*
 * Draws several polylines over a shared x axis on a Canvas. Setters store labels, spacing, data or
 * popup mode and then request redraw; onMeasure widens the view to fit every label, and onDraw
 * scales all lines against one common maximum before drawing axis, labels, dots and optional value
 * labels.
 */
package com.mobile.cloudcubic.home.board.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

/**
 * 多条折线图: x 轴为 bottomTextList, 每条线一组数值, 颜色依次与客户趋势饼图一致
 */
public class MoreLineView extends View {
    public static final int SHOW_POPUPS_ALL = 1;
    public static final int SHOW_POPUPS_MAXMIN_ONLY = 2;
    public static final int SHOW_POPUPS_NONE = 3;

    private static final String[] COLORS = {"#FF765F", "#30ADED", "#2AC8B9", "#FFBC31"};
    private ArrayList<String> bottomTextList = new ArrayList<String>();
    /**
     * Each inner list is one line, and index i of every list sits above label i.
     */
    private ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
    private int spacing;
    private int showPopupType = SHOW_POPUPS_ALL;
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MoreLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(dp2px(2));
        textPaint.setTextSize(dp2px(11));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setShowPopup(int showPopupType) {
        this.showPopupType = showPopupType;
        invalidate();
    }

    /**
     * @param bottomTextList x 轴文字
     * @param spacing        相邻两点的间距 (px)
     */
    public void setBottomTextList(ArrayList<String> bottomTextList, int spacing) {
        this.bottomTextList = bottomTextList;
        this.spacing = spacing;
        requestLayout();
        invalidate();
    }

    public void setDataList(ArrayList<ArrayList<Integer>> dataLists) {
        this.dataLists = dataLists;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content width is the label count times spacing plus 40dp: 12 labels at 60 px spacing
        // plus 80 px at density 2 gives 800 px. The spec size then acts only as a lower bound,
        // whatever the spec mode.
        int width = Math.max(getSuggestedMinimumWidth(), (int) (bottomTextList.size() * spacing + dp2px(40)));
        width = Math.max(width, MeasureSpec.getSize(widthMeasureSpec));
        // getDefaultSize returns 200dp only for an UNSPECIFIED spec; otherwise it returns the spec
        // size.
        setMeasuredDimension(width, getDefaultSize((int) dp2px(200), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = dp2px(20);
        float top = dp2px(20);
        float bottom = getHeight() - dp2px(25);
        // Starting at 1 keeps the divisor non-zero when data is empty or every value is zero or
        // below.
        int max = 1;
        for (ArrayList<Integer> list : dataLists) {
            for (Integer value : list) {
                max = Math.max(max, value);
            }
        }
        // The axis is drawn in grey first; each line then sets its own color on the same paint.
        linePaint.setColor(Color.parseColor("#d9d9d9"));
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        for (int i = 0; i < bottomTextList.size(); i++) {
            canvas.drawText(bottomTextList.get(i), left + i * spacing, getHeight() - dp2px(8), textPaint);
        }
        for (int l = 0; l < dataLists.size(); l++) {
            ArrayList<Integer> list = dataLists.get(l);
            linePaint.setColor(Color.parseColor(COLORS[l % COLORS.length]));
            // Per-line extremes are used only to pick popups in SHOW_POPUPS_MAXMIN_ONLY mode, and
            // ties mark every equal point.
            int maxValue = Integer.MIN_VALUE, minValue = Integer.MAX_VALUE;
            for (Integer value : list) {
                maxValue = Math.max(maxValue, value);
                minValue = Math.min(minValue, value);
            }
            float lastX = 0, lastY = 0;
            for (int i = 0; i < list.size(); i++) {
                float x = left + i * spacing;
                // The shared max scales all lines alike: with bottom - top = 155 px, max 100 and
                // value 50, y = bottom - 77.5.
                float y = bottom - (bottom - top) * list.get(i) / max;
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, linePaint);
                }
                canvas.drawCircle(x, y, dp2px(3), linePaint);
                if (showPopupType == SHOW_POPUPS_ALL || (showPopupType == SHOW_POPUPS_MAXMIN_ONLY
                        && (list.get(i) == maxValue || list.get(i) == minValue))) {
                    canvas.drawText(String.valueOf(list.get(i)), x, y - dp2px(6), textPaint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }

    /**
     * Converts using the screen's display metrics, so dp2px(20) is 40 px at density 2.
     */
    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
