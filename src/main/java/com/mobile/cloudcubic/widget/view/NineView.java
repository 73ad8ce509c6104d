/*
 * A 3 by 3 pattern pad: the user drags across circles, and the circle numbers visited, 1 to 9 in
 * row order, are joined into a string given to the listener when the finger lifts. onDraw
 * recomputes the centres into pointInfoList. onTouchEvent tests touches against them and appends
 * hits to downPointInfoList and str. Drawing then fills the visited circles, joins them and adds a
 * trailing line to the finger. isLastPoint also inserts a circle lying midway between two hits.
 * Patterns of fewer than four circles are still reported, then shown in the error colour.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NineView extends View {

    private static final String TAG = "NineView";

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);  //画笔
    private Paint soildPaint;
    private int paintColor = Color.parseColor("#14A4F4");  //画笔颜色
    private int wrongColor = Color.parseColor("#fe5f6e");  //错误时的画笔颜色
    private int realRadious;  //圆半径

    private List<PointInfo> pointInfoList;  //圆心坐标集合
    private List<PointInfo> downPointInfoList;
    private PointInfo lastPoint;

    private float downX = 0;
    private float downY = 0;

    private CompleteListener completeListener;
    private String str = "";

    public NineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        pointInfoList = new ArrayList<>();
        downPointInfoList = new ArrayList<>();
        lastPoint = new PointInfo();

        // realRadious is 30 dp in pixels. The solid paint's stroke width, a quarter of it, sets
        // the thickness of the connecting lines.
        realRadious = dp2px(30);

        soildPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(paintColor);
        soildPaint.setColor(paintColor);
        soildPaint.setStyle(Paint.Style.FILL);  //用来实心绘制圆
        soildPaint.setStrokeWidth(realRadious / 4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height ignores the parent's spec: six radii plus 180 dp. Example at density 2:
        // radius 60 px, height 360 + 360 = 720 px. Only the width follows the spec.
        int realHeight = realRadious * 6 + dp2px(180);

        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, realHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        pointInfoList.clear();

        //循环画圆
        int pointX = dp2px(48) + realRadious;
        // Example at density 2 (r = 60): x centres 156, 360, 564, and y centres 146, 362, 578.
        // Each step is a diameter plus 42 dp across and a diameter plus 48 dp down, so the circles
        // need a width of at least 624 px.
        int pointY = dp2px(42) + realRadious + (int) (paint.getStrokeWidth() + 0.5);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                PointInfo pointInfo = new PointInfo();
                pointInfo.pointX = pointX;
                pointInfo.pointY = pointY;
                pointInfoList.add(pointInfo);
                canvas.drawCircle(pointX, pointY, realRadious, paint);
                pointX = pointX + realRadious * 2 + dp2px(42);
            }
            pointX = dp2px(48) + realRadious;
            pointY = pointY + realRadious * 2 + dp2px(48);
        }

        drawSoildCirle(canvas);  //画大实心圆
        drawMoveLine(canvas);  //画连接线

    }

    private int dp2px(int value) {
        // The density is multiplied before the result is rounded to whole pixels.
        return (int) (getResources().getDisplayMetrics().density * value + 0.5f);
    }

    private void drawSoildCirle(Canvas canvas) {
        // Each visited circle gets a dot of half the radius and a line to the next visited circle,
        // in visiting order. The last one has no outgoing line here; drawMoveLine supplies the
        // line to the finger.
        for (int i = 0; i < downPointInfoList.size(); i++) {
            PointInfo pointInfo = downPointInfoList.get(i);
            canvas.drawCircle(pointInfo.pointX, pointInfo.pointY, realRadious / 2, soildPaint);

            PointInfo newPoint = new PointInfo();
            if (i < downPointInfoList.size() - 1) {
                newPoint.pointX = downPointInfoList.get(i + 1).pointX;
                newPoint.pointY = downPointInfoList.get(i + 1).pointY;
                canvas.drawLine(pointInfo.pointX, pointInfo.pointY, newPoint.pointX, newPoint.pointY, soildPaint);
            }
        }
    }

    private void drawMoveLine(Canvas canvas) {
        if (downPointInfoList.size() != 0) {
            // After ACTION_UP, lastPoint and the finger position are both zeroed, so this line
            // shrinks to a point at the origin and the finished pattern shows without a tail.
            canvas.drawLine(lastPoint.pointX, lastPoint.pointY, downX, downY, soildPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            // A new press restores the normal colour and clears the previous pattern. The hit test
            // uses a square of side 2 * realRadious around each centre. A press on a circle makes
            // it lastPoint and the first entry; a press between circles starts an empty pattern.
            case MotionEvent.ACTION_DOWN:
                paint.setColor(paintColor);
                soildPaint.setColor(paintColor);
                downPointInfoList.clear();
                str = "";
                downX = event.getX();
                downY = event.getY();

                for (int i = 0; i < pointInfoList.size(); i++) {
                    PointInfo pointInfo = pointInfoList.get(i);
                    if (Math.abs(downX - pointInfo.pointX) < realRadious && Math.abs(downY - pointInfo.pointY) < realRadious) {
                        lastPoint.pointX = pointInfo.pointX;
                        lastPoint.pointY = pointInfo.pointY;
                        downPointInfoList.add(pointInfo);
                        str = str + (i + 1);
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                downX = event.getX();
                downY = event.getY();
                for (int i = 0; i < pointInfoList.size(); i++) {
                    PointInfo pointInfo = pointInfoList.get(i);
                    // Hits during a move go through isLastPoint, which rejects the circle just
                    // added and any circle already in the pattern. It may first insert a skipped
                    // middle circle, so that digit enters str before this one.
                    if (Math.abs(downX - pointInfo.pointX) < realRadious && Math.abs(downY - pointInfo.pointY) < realRadious && isLastPoint(pointInfo)) {
                        str = str + (i + 1);
                        downPointInfoList.add(pointInfo);
                        invalidate();
                    }
                }
                // The redraw always happens, so the trailing line follows the finger even when no
                // circle is hit.
                invalidate();
                break;

            case MotionEvent.ACTION_UP:

                // A drag that touched no circle leaves str empty and is not reported. Any other
                // pattern is reported, and one shorter than four digits is then recoloured by
                // setError.
                if (completeListener != null && !str.equals("")) {
                    completeListener.result(str);
                    if (str.length() < 4) {
                        setError();
                    }

                }
                Log.e(TAG, "onTouchEvent: " + str);

                // downPointInfoList and str are kept, so the pattern stays on screen until the
                // next press or reset; only the trailing line collapses.
                lastPoint.pointX = 0;
                lastPoint.pointY = 0;
                downX = 0;
                downY = 0;
                invalidate();

                break;
        }


        // Returning true for every action keeps the later events of the gesture coming to this
        // view.
        return true;
    }


    /**
     * Clears the drawn pattern and restores the colour; str is left until the next press clears
     * it.
     */
    public void reset() {
        downPointInfoList.clear();
        paint.setColor(paintColor);
        soildPaint.setColor(paintColor);
        invalidate();
    }

    /**
     * Only recolours; the pattern stays until reset or a new press, and either one restores the
     * normal colour.
     */
    public void setError() {
        paint.setColor(wrongColor);
        soildPaint.setColor(wrongColor);
        invalidate();
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public interface CompleteListener {
        void result(String password);
    }

    /**
     * Besides the check, this changes state. When it returns true it may add a skipped middle
     * circle to the pattern and str, and it moves lastPoint to currentPoint.
     */
    private boolean isLastPoint(PointInfo currentPoint) {

        //连续两次在同一个位置
        if (currentPoint.pointX == lastPoint.pointX && currentPoint.pointY == lastPoint.pointY) {
            return false;
        }

        //在画过的点上画
        for (int i = 0; i < downPointInfoList.size(); i++) {
            PointInfo pointInfo = downPointInfoList.get(i);
            if (pointInfo.pointX == currentPoint.pointX && pointInfo.pointY == currentPoint.pointY) {
                return false;
            }
        }

        // Centres are more than two radii apart, so at most one circle can lie within a radius of
        // this integer midpoint, and it is added only if not yet visited. Example at density 2:
        // from circle 1 (156,146) to circle 3 (564,146) the midpoint (360,146) hits circle 2, so
        // str grows "1", "12", "123"; from 1 to 9 the midpoint hits 5.
        int centerXPoint = (currentPoint.pointX + lastPoint.pointX) / 2;
        int centerYPoint = (currentPoint.pointY + lastPoint.pointY) / 2;

        boolean isNeed = true;
        for (int i = 0; i < pointInfoList.size(); i++) {
            PointInfo pointInfo = pointInfoList.get(i);
            if (Math.abs(pointInfo.pointX - centerXPoint) < realRadious && Math.abs(pointInfo.pointY - centerYPoint) < realRadious) {
                for (int j = 0; j < downPointInfoList.size(); j++) {
                    PointInfo pointInfo1 = downPointInfoList.get(j);
                    if (pointInfo1.pointX == pointInfo.pointX && pointInfo1.pointY == pointInfo.pointY) {
                        isNeed = false;
                        break;
                    }
                }

                if (isNeed) {
                    downPointInfoList.add(pointInfo);
                    str = str + (i + 1);
                    break;
                }
            }
        }

        // lastPoint moves only on an accepted hit, so it always marks the pattern's end for the
        // trailing line and the next midpoint check.
        lastPoint.pointX = currentPoint.pointX;
        lastPoint.pointY = currentPoint.pointY;
        return true;
    }

    private class PointInfo {
        //圆点坐标
        int pointX;
        int pointY;
    }

}
