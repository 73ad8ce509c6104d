/*
 * Draws a 3 by 3 grid of outlined circles in a square centred in the view and fills the circles
 * named by a digit string. onLayout derives the radius and centring offsets from the measured
 * size. onDraw rebuilds the circle centres from them on each pass, and drawSoildCirle then looks
 * those centres up, so filling depends on onDraw having just refilled the list. setSelectPoint and
 * reset only change the string and request a redraw.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NineSmallView extends View {

    private static final String TAG = "NineSmallView";

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);  //画笔
    private Paint soildPaint;
    private int paintColor = Color.parseColor("#949495");  //画笔颜色
    /**
     * radious is a tenth of the shorter side; toHeight or toWidth, whichever onLayout sets, shifts
     * the grid so the square is centred.
     */
    private int radious, toHeight, toWidth, realRadious;  //圆半径
    private int selectColor = Color.parseColor("#14A4F4");

    private List<PointInfo> pointInfoList;  //圆心坐标集合
    private int paintWidth;
    private int difference;
    private String selectPoints = "";

    public NineSmallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        pointInfoList = new ArrayList<>();

        soildPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(paintColor);
        soildPaint.setColor(selectColor);
        soildPaint.setStyle(Paint.Style.FILL);  //用来实心绘制圆
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // Example for 300 wide by 400 high: radious 30, toHeight (400 - 300) / 2 = 50, and toWidth
        // is left as it was.
        if (height > width) {
            radious = width / 10;
            toHeight = (height - width) / 2;
        } else {
            radious = height / 10;
            toWidth = (width - height) / 2;
        }


        //按半径计算线宽，并增大实际半径
        soildPaint.setStrokeWidth(radious / 4);
        // Example with radious 30: stroke 30 / 4 = 7, paintWidth 7, difference 15, realRadious 45.
        // Circles are drawn with radius 45 - 7 = 38.
        paintWidth = (int) (soildPaint.getStrokeWidth() + 0.5);

        difference = radious / 2;
        realRadious = radious + difference;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The list is rebuilt on each draw, so centres follow the latest layout and stay in row
        // order.
        pointInfoList.clear();

        //循环画圆
        int pointX = toWidth + realRadious;
        int pointY = toHeight + realRadious;
        // Centres step by 4 * radious - difference. With radious 30 that is 105, so the centres
        // sit at 45, 150 and 255 from the square's edge. The last circle reaches 255 + 38 = 293,
        // inside the 300 px square. Index i * 3 + j numbers the circles row by row: 1 top-left, 3
        // top-right, 9 bottom-right.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                PointInfo pointInfo = new PointInfo();
                pointInfo.pointX = pointX;
                pointInfo.pointY = pointY;
                pointInfoList.add(pointInfo);
                canvas.drawCircle(pointX, pointY, realRadious - paintWidth, paint);
                pointX = pointX + radious * 4 - difference;
            }
            pointX = toWidth + realRadious;
            pointY = pointY + radious * 4 - difference;
        }

        drawSoildCirle(canvas);  //画大实心圆
    }

    public void setSelectPoint(String points) {
        this.selectPoints = points;
        invalidate();
    }

    private void drawSoildCirle(Canvas canvas) {
        if (!selectPoints.equals("")) {
            String[] arrays = selectPoints.split("");
            Log.e(TAG, "drawSoildCirle: " + arrays.length);

            for (String value : arrays) {
                Log.e(TAG, "drawSoildCirle: "+value);

                // split("") yields single characters, so each digit names one circle; any empty
                // piece is skipped.
                if (value.equals("")) {
                    continue;
                }
                int index = 0;
                try {
                    // A non-digit character ends this pass; circles filled before it stay drawn,
                    // and the ones after it are not filled.
                    index = Integer.parseInt(value);
                }catch(NumberFormatException e){
                    e.printStackTrace();
                    return;
                }

                // Digits 1 to 9 map to indexes 0 to 8; "0" gives index -1 and get throws.
                PointInfo pointInfo = pointInfoList.get(index - 1);
                canvas.drawCircle(pointInfo.pointX, pointInfo.pointY, realRadious - paintWidth, soildPaint);
            }
        }

    }

    /**
     * Only the fills are cleared; the outlines are drawn again on the next pass.
     */
    public void reset(){
        selectPoints = "";
        invalidate();
    }


    private class PointInfo {
        //圆点坐标
        int pointX;
        int pointY;
    }
}
