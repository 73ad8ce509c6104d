/*
 * Custom view that draws a ring chart of counts with leader-line labels, a total in the middle,
 * and tap selection of slices. Callers call clearData, then addData for each slice, then
 * invalidate. addData sums the counts into totalPercentage and picks the largest one as the
 * initial selection. onDraw turns each count into a sweep angle starting at the top, then draws
 * the arc and its label and adds a touch region to regions. onTouchEvent looks up those regions to
 * change clickPosition and redraw.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;

public class AnnulusStatisticsView extends View {

    private Paint paint;
    private ArrayList<Info> list = new ArrayList<>();//注意这里取百分比整数是不合适的，不然可能不到100,或超过100
    private int marginL = 100;//左外边距  dp
    /**
     * Sum of all added counts; each slice's share is its count divided by this sum.
     */
    private int totalPercentage;

    private float paintWidth;
    private Context context;
    private float radius;
    private int clickPosition;//点击的哪一块
    private ArrayList<Region> regions = new ArrayList<>();//每块的区域
    private Region globalRegion;
    private float boder;//扇形边框宽度的一半
    private int maximum;//占比最多的值


    /**
     * One slice. percentage holds the raw count, not a fraction, and a non-zero colorRes wins over
     * colorStr.
     */
    private class Info {
        String name;
        float percentage;
        int colorRes;
        String colorStr;
    }

    public AnnulusStatisticsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The default ring thickness is 20dp; setBorderWidth and setPaintStokeWidth change it.
        paintWidth = dp2px(20);
        paint = new Paint();
        paint.setStrokeWidth(paintWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int  width  = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.AT_MOST);
        setMeasuredDimension(width, (int) (width - dp2px(marginL)));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Half the stroke width. The touch region below extends twice this, one full stroke, on
        // each side of the arc's center line.
        boder = paint.getStrokeWidth()/2;

        float width = getMeasuredWidth();
        float height = getMeasuredHeight();
        float marginLpx = dp2px(marginL);
        globalRegion = new Region(0, 0, (int) width, (int) height);//整个View区域

        // The ring's diameter is the width less a margin on each side. For example, a 1080px width
        // with 100dp at 3x density gives 1080 - 600 = 480px.
        float r = width - marginLpx * 2;
        float top = (height - r) / 2;
        RectF rectF = new RectF(marginLpx,top,width-marginLpx,top+r);

        // With no slices, a full placeholder ring is drawn and the center total is skipped.
        if (list.size() == 0) {
            paint.setColor(context.getResources().getColor(R.color.buleSkyLight2));
            canvas.drawArc(rectF, 0, 360, false, paint);
            return;
        }

        // Angles follow Canvas, clockwise from the positive x axis, so -90 is the top of the ring
        // and a full turn ends at 270.
        float startAngle = -90;// 起始角度
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(2);
        linePaint.setAntiAlias(true);

        radius = (rectF.bottom - rectF.top) / 2;//半径
        centerX = (int) (rectF.left + (rectF.right-rectF.left) / 2);
        centerY = (int) (rectF.top + (rectF.bottom-rectF.top) / 2);

        Point center =new Point(centerX,centerY);

        // Zero-count slices are not drawn and add an empty touch region, so region indexes
        // match list indexes.
        for (int i = 0; i < list.size(); i++) {
            Info info = list.get(i);

            if (info.percentage != 0) {
                // Share of the total; for example, counts 3 and 1 give 0.75 and 0.25.
                float percentage = info.percentage / totalPercentage;

                // Color order: a resource id first; otherwise the light default when colorStr is
                // empty; otherwise the parsed string, falling back to the default when parsing
                // throws.
                if (info.colorRes != 0) {
                    paint.setColor(context.getResources().getColor(info.colorRes));
                } else if (TextUtils.isEmpty(info.colorStr)) {
                    paint.setColor(Color.parseColor("#e7f5fe"));
                } else {
                    try {
                        paint.setColor(Color.parseColor(info.colorStr));
                    } catch (Exception x) {
                        paint.setColor(Color.parseColor("#e7f5fe"));
                        Log.e(getClass().getName(),"onDraw: wrong color ");
                    }
                }
                linePaint.setColor(paint.getColor());
                float sweepAngle = 360 * percentage;//转换为角度
                // The last slice sweeps to exactly 270, which closes the ring despite float
                // rounding. With counts 3 and 1, the first slice sweeps 270 from -90 to 180, and
                // the last gets 270 - 180 = 90.
                if (i == list.size() - 1) {
                    sweepAngle = 270 - startAngle;
                }

                // Labels hang off the middle of the slice, e.g. 45 degrees for a slice from -90 to
                // 180.
                float centerAngle = startAngle + sweepAngle / 2;

                float startX = (float) (radius * Math.cos(Math.toRadians(centerAngle))) + center.x;
                float startY = (float) (radius * Math.sin(Math.toRadians(centerAngle))) + center.y;//画线起始点的x,y

                //实际宽度的一半
                float actualWidthHalf = paint.getStrokeWidth() / 2;
                // The leader line reaches 3 stroke half-widths past the ring's center line, or 3.5
                // for the selected slice, so that slice's label sits further out.
                float proportion = 3f;
                if(clickPosition==i){
                    proportion= 3.5f;
                }
                float endX = (float) ((radius + actualWidthHalf * proportion) * Math.cos(Math.toRadians(centerAngle))) + center.x;
                float endY = (float) ((radius + actualWidthHalf * proportion) * Math.sin(Math.toRadians(centerAngle))) + center.y;
                float digit = 0;//数值占位
                float digit2 = 0;//百分比占位

                String st1 = info.name + ":" + (int) info.percentage + "人";
                // Truncated to a whole percent, so three counts of 1 each show 33%.
                String st2 = "(" + (int) (percentage * 100) + "%)";

                textPaint = new Paint();
                textPaint.setStrokeWidth(3);
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(dp2px(10));
                textPaint.setColor(Color.parseColor("#3e3a39"));

                Paint textPaint2 = new Paint();
                textPaint2.setStrokeWidth(3);
                textPaint2.setAntiAlias(true);
                textPaint2.setTextSize(dp2px(10));
                textPaint2.setColor(Color.parseColor("#949495"));

                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float space = (fontMetrics.bottom - fontMetrics.top)/2 + fontMetrics.leading;

                float lineHeight = fontMetrics.bottom - fontMetrics.top;
                float baseLineOffset = fontMetrics.descent - fontMetrics.leading;//baseline 的偏移量

                float width1 = textPaint.measureText(st1);
                float width2 = textPaint.measureText(st2);

                canvas.drawLine(startX, startY, endX, endY, linePaint);

                // Label placement depends on the quadrant of the line end, in screen coordinates
                // where y grows downward. On the left, the text ends at the line end and the
                // underline runs leftward; on the right, the text starts there and the underline
                // runs rightward.
                if(((int)endX)<center.x&&((int)endY)<=center.y){

                    digit = 0;
                    digit2 = 0;
                    startX = endX;
                    startY = endY;
                    endX = endX - width1;
                    canvas.drawText(st1, endX + digit, endY - baseLineOffset, textPaint);
                    canvas.drawText(st2, endX + digit2, endY + lineHeight - baseLineOffset, textPaint2);

                    canvas.drawLine(startX, startY, endX, endY, linePaint);

                } else if(((int)endX)>=center.x&&((int)endY)<center.y){
                    digit = 0;
                    digit2 = 0;

                    canvas.drawText(st1, endX + digit, endY - baseLineOffset, textPaint);
                    canvas.drawText(st2, endX + digit2, endY + lineHeight - baseLineOffset, textPaint2);

                    startX = endX;
                    startY = endY;
                    endX = endX + width1;
                    canvas.drawLine(startX, startY, endX, endY, linePaint);

                } else if(((int)endX)<=center.x&&((int)endY)>center.y){

                    // A line end that rounds to the center x, i.e. a slice centered straight down,
                    // puts both strings on one row centered under the line, half a line lower,
                    // with no underline.
                    if(((int)(endX+0.5))==center.x){
                        digit = - width1/2 - width2/2;
                        digit2 = -width2/2+width1/2;
                        endY+=space;
                        canvas.drawText(st1, endX + digit, endY, textPaint);
                        canvas.drawText(st2, endX + digit2, endY, textPaint2);

                    } else {
                        digit = -width1;
                        digit2 = -width1;

                        canvas.drawText(st1, endX + digit, endY - baseLineOffset, textPaint);
                        canvas.drawText(st2, endX + digit2, endY + lineHeight - baseLineOffset, textPaint2);

                        startX = endX;
                        startY = endY;
                        endX = endX - width1;

                        canvas.drawLine(startX, startY, endX, endY, linePaint);
                    }

                } else if(((int)endX)>center.x&&((int)endY)>=center.y){
                    digit = 0;
                    digit2 = 0;

                    canvas.drawText(st1, endX + digit, endY - baseLineOffset, textPaint);
                    canvas.drawText(st2, endX + digit2, endY + lineHeight - baseLineOffset, textPaint2);

                    startX = endX;
                    startY = endY;
                    endX = endX + width1;
                    canvas.drawLine(startX, startY, endX, endY, linePaint);

                }
                // The selection halo is a wider arc just outside the ring, in the slice color at
                // alpha 0x1F. It is built from colorStr, so slices added by color resource, or
                // with a bad string, draw no halo because the exception is swallowed.
                if (clickPosition == i) {//在边界画个选中标识

                    Paint paint3 = new Paint();
                    paint3.setStyle(Paint.Style.STROKE);
                    paint3.setAntiAlias(true);
                    float w = boder * 1.3f;
                    paint3.setStrokeWidth(boder * 1.3f);
                    try {
                        paint3.setColor(Color.parseColor("#1F" + info.colorStr.replace("#", "")));//alpha ->0.12
                        canvas.drawArc(new RectF(rectF.left - w, rectF.top - w, rectF.right + w, rectF.bottom+w), startAngle, sweepAngle+1, false, paint3);
                    } catch (Exception e) {
                    }
                }

                // 区域的path
                Path path = new Path();
                // The touch region is the ring segment widened by one stroke width inward and
                // outward. It is built as the inner arc forward, then the outer arc backward, then
                // closed.
                RectF innerRf = new RectF();
                innerRf.left = rectF.left+boder*2;
                innerRf.top = rectF.top+boder*2;
                innerRf.right = rectF.right-boder*2;
                innerRf.bottom = rectF.bottom-boder*2;
                // Each arc runs one degree past its sweep, so neighboring slices overlap and leave
                // no gap.
                path.addArc(innerRf, startAngle, sweepAngle+1);
                RectF outerRf = new RectF();
                outerRf.left = rectF.left-boder*2;
                outerRf.top = rectF.top-boder*2;
                outerRf.right = rectF.right+boder*2;
                outerRf.bottom = rectF.bottom+boder*2;
                path.arcTo(outerRf, startAngle + sweepAngle+1, -sweepAngle-1);
                path.close();
                Region region = new Region();
                region.setPath(path, globalRegion);
                regions.add(region);

                paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(rectF, startAngle, sweepAngle+1, false, paint);

                // Clamped so that float error cannot push later slices past the top of the ring.
                startAngle += sweepAngle;
                if(startAngle>270){
                    startAngle=270;
                }
            } else {
                regions.add(new Region());
            }

        }
        String mes = "共" + totalPercentage + "人";
        float fontSize = 16;

        // 所有数值都为0时还没有创建文字画笔
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
        }
        textPaint.setTextSize(dp2px((int) fontSize));
        float textWidth = textPaint.measureText(mes);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The center total's font starts at 16dp and drops 2dp per step until the text is no wider
        // than the ring diameter less a small margin, stopping at 2dp.
        while(textWidth > radius*2-dp2px((int)boder) && fontSize > 2){
            fontSize-=2;
            textPaint.setTextSize(dp2px((int) fontSize));
            textWidth = textPaint.measureText(mes);
            fontMetrics = textPaint.getFontMetrics();

        }
        float space = (fontMetrics.bottom - fontMetrics.top)/2 + fontMetrics.leading;
        canvas.drawText(mes, centerX - textWidth / 2, centerY+space/2, textPaint);
    }

    float downX;
    float downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A release counts as a tap only if it moved less than 10dp on both axes, but any
                // release still triggers a redraw.
                if (Math.abs(downX - event.getX()) < dp2px(10) && Math.abs(downY - event.getY()) < dp2px(10)) {
                    // The first region containing the point wins; tapping the already selected
                    // slice returns false without a redraw.
                    for (int i = 0; i < regions.size(); i++) {
                        boolean isSeclect = regions.get(i).contains((int) event.getX(), (int) event.getY());
                        if (isSeclect) {
                            if (clickPosition == i) {
                                return false;
                            }
                            clickPosition = i;
                            break;
                        }
                    }

                }
                invalidate();
                break;
        }
        return true;
    }

    private float startx;
    private float starty;

    private Paint textPaint;
    private int centerY;
    private int centerX;

    /**
     * Changes the ring thickness, and with it the derived touch-region and halo widths, on the
     * next redraw.
     */
    public void setBorderWidth(float width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Resets the selection to slice 0 and empties the touch regions; addData calls after this
     * choose the largest count again.
     */
    public void clearData() {
        list.clear();
        totalPercentage = 0;
        maximum = 0;
        regions.clear();
        clickPosition = 0;
        invalidate();
    }

    public void setMarginL(int marginL) {
        this.marginL = marginL;
        invalidate();
    }

    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.context.getResources().getDisplayMetrics());
    }

    /**
     * Unlike setBorderWidth, this does not invalidate, so the change shows only on the next
     * redraw.
     */
    public void setPaintStokeWidth(int width){
        paint.setStrokeWidth(width);
    }
    
    /**
     * Only a strictly larger count moves the selection, so ties keep the earlier slice and
     * all-zero data keeps the reset selection. For example, counts 5, 8, 8 select index 1.
     */
    public void addData(String name, String colorStr, int percentage) {
        Info info = new Info();
        info.name = name;
        info.colorStr = colorStr;
        info.percentage = percentage;
        if(maximum<percentage){
            clickPosition = list.size();
            maximum = percentage;
        }
        totalPercentage += info.percentage;
        list.add(info);
    }
    /**
     * Same as the string overload, but the color comes from a resource id, which onDraw prefers
     * over colorStr.
     */
    public void addData(String name, @ColorRes int colorRes, int percentage) {
        Info info = new Info();
        info.name = name;
        info.colorRes = colorRes;
        info.percentage = percentage;
        if(maximum<percentage){
            clickPosition = list.size();
            maximum = percentage;
        }
        totalPercentage += info.percentage;
        list.add(info);
    }
}
