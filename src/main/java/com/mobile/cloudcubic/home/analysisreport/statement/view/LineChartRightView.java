/*
 * Draws the scrollable data area of a two-series line chart. Each added item gets a 50dp column,
 * with its name under the baseline, a light grid, two filled polylines and value labels above each
 * point; tapping a column shows a popup with both values. add parses the two values, raises
 * maxPercent the same way as LineChartLeftView and remeasures. onDraw then rebuilds topPoints
 * (first value) and bottomPoints (second value), which onTouchEvent reads to find the tapped
 * column. A tap stores that column and its points and redraws; a drag, a tap outside the data, or
 * clearData removes the selection.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 双数据折线图 右侧表格数据
 */
public class LineChartRightView extends View {

    private Context context;
    float bottomHeight;
    int screenWidth;
    private int itemHeight = 30;
    private int maxPercent;
    private ArrayList<LineCharData> list = new ArrayList<>();
    /**
     * Labels shown in the popup before each value; setTitle replaces them.
     */
    private String abandonStr = "弃单率:"; //数据点击时需要显示的数据
    private String successStr = "签单率:";
    private float downX;
    private float downY;
    private boolean isMove;
    /**
     * Points of the tapped column. An x of 0 means nothing is selected, because real points sit at
     * least 25dp from the left edge.
     */
    private Point clickPoint1 = new Point(), clickPoint2 = new Point();
    private int clickPosition;
    /**
     * Rebuilt on each onDraw and read by onTouchEvent, so taps are matched against the points from
     * the most recent draw.
     */
    private ArrayList<Point> topPoints = new ArrayList<>();
    private ArrayList<Point> bottomPoints = new ArrayList<>();
    public String color1 = "#14a4f4";
    public String color2 = "#29cbcb";

    public LineChartRightView(Context context, @Nullable AttributeSet attrs) {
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
        // Width is 50dp per item, and under 200dp an extra 200dp is added: 3 items give 150 + 200
        // = 350dp, while 5 give 250dp. Height uses the same formula as LineChartLeftView.
        int itemH = (int) dp2px(itemHeight);
        int itemW = (int) (list.size() * dp2px(50));
        if (itemW < dp2px(200)) {
            itemW += dp2px(200);
        }

        setMeasuredDimension(itemW, (int) ((maxPercent / 2 + 2) * itemH + bottomHeight));
    }

    public void setTitle(String successStr, String abandonStr) {
        this.successStr = successStr;
        this.abandonStr = abandonStr;
    }

    public void setTitleColor(String color1, String color2) {
        this.color1 = color1;
        this.color2 = color2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(dp2px(10));
        float height = getMeasuredHeight();

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float dp = dp2px(4);
        // Leading plus half the text height; it is added to a y so that text drawn there hangs
        // below that y.
        float toup = fontMetrics.leading + (fontMetrics.bottom - fontMetrics.top) / 2;


        //画背景横线
        Paint paintbg = new Paint();
        paintbg.setStrokeWidth(dp2px(1));
        paintbg.setColor(Color.parseColor("#d9d9d9"));
        paintbg.setAntiAlias(true);

        //纵轴刻度
        ArrayList<String> dataStr = new ArrayList<String>();
        // Only the number of these labels is used here; it sets how many grid rows are drawn and
        // the value of startY.
        for (int i = 0; i <= maxPercent * 5; i += 10) {
            if (i == 0) dataStr.add(i + "");
            else dataStr.add(i + "%");
        }
        // Pixel height of the top label row above the baseline, (maxPercent/2) rows; a value of
        // maxPercent*10 maps to this height. With maxPercent 6, itemHeight 30 and density 2: 3*60
        // = 180px, so a value of 30 sits 30*180/60 = 90px above the baseline.
        float startY = (dataStr.size() - 1) * dp2px(itemHeight);
        // Holds the y of the baseline, not an x.
        float startX = height - bottomHeight;
        topPoints.clear();
        bottomPoints.clear();
        for (int i = 0; i < list.size(); i++) {
            LineCharData temp = list.get(i);
            //画底部横线
            canvas.drawLine(0, startX, dp2px(50) * (i + 1), startX, paintbg);
            String name = temp.name;
            // Names are split the same way as in HistogramView: 4 characters on the first line,
            // and at most 3 plus an ellipsis on the second.
            if (name.length() > 4) {
                String name2 = "";
                if (name.length() > 8) {
                    name2 = name.substring(4, 7) + "…";
                } else name2 = name.substring(4, name.length());
                name = name.substring(0, 4);
                // Centres the first line in column i; the second line is drawn one text height
                // lower at the same x.
                float js = (dp2px(50) - paint.measureText(name)) / 2 + dp2px(50 * i);
                canvas.drawText(name, js, height - dp2px(32) + toup, paint);
                canvas.drawText(name2, js, height - dp2px(32) + toup + fontMetrics.bottom - fontMetrics.top, paint);
            } else {
                canvas.drawText(name, (dp2px(50) - paint.measureText(name)) / 2 + dp2px(50 * i), height - dp2px(32) + toup, paint);
            }
            //画背景网格线
            Paint paint1 = new Paint();
            paint1.setAntiAlias(true);
            paint1.setStrokeWidth(dp2px(1) / 2);
            paint1.setColor(Color.parseColor("#f4f4f4"));
            // Grid rows start at j = 1 because row 0 is the baseline.
            for (int j = 1; j < dataStr.size(); j++) {
                float startx = dp2px(50) * i;
                float starty = height - bottomHeight - j * dp2px(itemHeight);
                canvas.drawLine(startx, starty, startx + dp2px(50), starty, paint1);
            }
            // Column centre, rounded to whole pixels; both points of the column share it.
            int js = (int) (i * dp2px(50) + (dp2px(50) / 2) + 0.5);
            Point pointQuxian = new Point();
            pointQuxian.x = js;
            // A zero value goes straight to the baseline without dividing, so an all-zero data set
            // with maxPercent 0 never divides by zero.
            if (temp.result2 == 0)
                pointQuxian.y = (int) (height - bottomHeight);
            else
                pointQuxian.y = (int) (height - bottomHeight - (temp.result2 * startY) / (maxPercent * 10));
            bottomPoints.add(pointQuxian);

            Point pointLeiJi = new Point();
            pointLeiJi.x = js;
            if (temp.result == 0)
                pointLeiJi.y = (int) (height - bottomHeight);
            else
                pointLeiJi.y = (int) (height - bottomHeight - (temp.result * startY) / (maxPercent * 10));
            topPoints.add(pointLeiJi);
        }

        Paint paintstop = new Paint();
        paintstop.setStyle(Paint.Style.FILL);
        paintstop.setColor(Color.parseColor("#ffffff"));
        paintstop.setAntiAlias(true);
        // Both series are drawn before the click marker and the value labels, so those stay on
        // top.
        drowTop(canvas, height, dp, paintstop);
        drowBottom(canvas, height, dp, paintstop);

        //显示点击数据
        if (clickPoint1.x != 0 && clickPoint2.x != 0) {
            Paint paintClick = new Paint();
            paintClick.setAntiAlias(true);
            paintClick.setStyle(Paint.Style.FILL);
            paintClick.setColor(Color.parseColor("#ff765f"));
            paintClick.setStrokeWidth(dp2px(1));
            drawClickPoint(canvas, dp, paintClick);
            drawClick(canvas, paint, height, fontMetrics, toup, paintClick);
        }

        //显示数据
        for (int i = 0; i < list.size(); i++) {
            LineCharData temp = list.get(i);
            float width2 = paint.measureText(temp.result2Str + "%");
            float width1 = paint.measureText(temp.resultStr + "%");
            Point pointQuxian = bottomPoints.get(i);
            Point pointLeiJi1 = topPoints.get(i);
            canvas.drawText(temp.result2Str + "%", pointLeiJi1.x - width2 / 2, pointQuxian.y - dp - fontMetrics.bottom, paint);
            canvas.drawText(temp.resultStr + "%", pointLeiJi1.x - width1 / 2, pointLeiJi1.y - dp - fontMetrics.bottom, paint);
        }
    }

    /**
     * 点击时矩形框显示点击的详情
     */
    private void drawClick(Canvas canvas, Paint paint, float height, Paint.FontMetrics fontMetrics, float toup, Paint paintClick) {
        RectF rectF = new RectF();
        float x = clickPoint1.x;
        LineCharData temp = list.get(clickPosition);
        float wName = paint.measureText(temp.name);
        // The data row is measured 16dp wider than its text, matching the 16dp offset used for
        // abandonStr below; the box then adds 16dp of padding.
        float wData = paint.measureText(successStr + temp.resultStr + "%" + abandonStr + temp.result2Str + "%") + dp2px(16);
        // The box is centred on the tapped column. For example, a tap at x = 500 with 200px of
        // content and density 2 gives left = 500 - (200 + 32)/2 = 384.
        rectF.left = x - (Math.max(wName, wData) + dp2px(16)) / 2.0f;
        rectF.top = dp2px(5);
        rectF.right = rectF.left + Math.max(wName, wData) + dp2px(16);
        rectF.bottom = dp2px(22) + 2 * (fontMetrics.bottom - fontMetrics.top);

        // Moves the box left in 10dp steps until its right edge is at least 12.5dp inside the
        // view, then right in 5dp steps until its left edge is at least 12.5dp in. If the box is
        // too wide for both, the second loop decides its position.
        while (rectF.right > getMeasuredWidth() - dp2px(25) / 2.0f) {
            rectF.right -= dp2px(10);
            rectF.left -= dp2px(10);
        }
        while (rectF.left < dp2px(25) / 2.0f) {
            rectF.right += dp2px(5);
            rectF.left += dp2px(5);
        }
        Paint paintt = new Paint();
        paintt.setAntiAlias(true);
        paintt.setStyle(Paint.Style.FILL);
        paintt.setColor(Color.parseColor("#99000000"));
        canvas.drawRoundRect(rectF, dp2px(2), dp2px(2), paintt);

        int white = Color.parseColor("#ffffff");
        int color1 = Color.parseColor("#14a4f4");
        int color2 = Color.parseColor("#29cbcb");
        Paint paint1 = new Paint();
        paint1.setColor(white);
        paint1.setTextSize(dp2px(10));
        paint1.setAntiAlias(true);
        // The name goes on the first row, 8dp in from the box edge.
        canvas.drawText(temp.name, rectF.left + dp2px(8), rectF.top + dp2px(8) + toup, paint1);

        float width5 = paint1.measureText(successStr);
        float width6 = paint1.measureText(abandonStr);
        // The second row sits one text height plus 6dp below the first.
        float starty = rectF.top + dp2px(14) + toup + fontMetrics.bottom - fontMetrics.top;
        canvas.drawText(successStr, rectF.left + dp2px(8), starty, paint1);
        paint1.setColor(color1);
        canvas.drawText(temp.resultStr + "%", rectF.left + dp2px(8) + width5, starty, paint1);


        // Measured with paint1, which has the same 10dp text size as paint, so the widths match
        // the box measured above.
        float width3 = paint1.measureText(successStr + temp.resultStr + "%");
        paint1.setColor(white);
        canvas.drawText(abandonStr, rectF.left + dp2px(16) + width3, starty, paint1);
        paint1.setColor(color2);
        canvas.drawText(temp.result2Str + "%", rectF.left + dp2px(16) + width3 + width6, starty, paint1);


        Path path = new Path();
        // Switches the click paint to stroke only after drawClickPoint has used it filled; the
        // line then runs from the baseline up to the box bottom.
        paintClick.setStyle(Paint.Style.STROKE);
        path.moveTo(clickPoint1.x, height - bottomHeight);
        path.lineTo(clickPoint1.x, rectF.bottom);
        canvas.drawPath(path, paintClick);
    }


    /**
     * Draws the first series in three steps. First a translucent area from the baseline up through
     * topPoints and back down, then the line over it, then each point as a white disc with a
     * coloured ring. With no points it draws nothing.
     */
    private void drowTop(Canvas canvas, float height, float dp, Paint paintCircle) {
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setColor(Color.parseColor("#14a4f4"));
        paint1.setStrokeWidth(dp2px(1));
        Path path = new Path();

        Paint paintt = new Paint();
        paintt.setAntiAlias(true);
        paintt.setStyle(Paint.Style.FILL);
        paintt.setColor(Color.parseColor("#1f14a4f4"));
        paintt.setStrokeWidth(dp2px(1));
        Path patht = new Path();
        for (int i = 0; i < topPoints.size(); i++) {
            Point point = topPoints.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
                // The fill path starts on the baseline below the first point and ends below the
                // last one, so filling closes the area along the baseline.
                patht.moveTo(point.x, height - bottomHeight);
            } else path.lineTo(point.x, point.y);
            patht.lineTo(point.x, point.y);
            if (i == topPoints.size() - 1) {
                patht.lineTo(point.x, height - bottomHeight);
            }
        }
        canvas.drawPath(patht, paintt);
        canvas.drawPath(path, paint1);
        for (int i = 0; i < topPoints.size(); i++) {
            Point point = topPoints.get(i);
            canvas.drawCircle(point.x, point.y, dp, paintCircle);
            canvas.drawCircle(point.x, point.y, dp, paint1);
        }
    }

    /**
     * Works like drowTop for bottomPoints, but the line is drawn before the translucent fill and
     * each ring before its white disc, so the fill and discs lie over them.
     */
    private void drowBottom(Canvas canvas, float height, float dp, Paint paintCircle) {
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(Color.parseColor("#29cbcb"));
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(dp2px(1));

        Paint paintt = new Paint();
        paintt.setAntiAlias(true);
        paintt.setStyle(Paint.Style.FILL);
        paintt.setColor(Color.parseColor("#1f29cbcb"));
        paintt.setStrokeWidth(dp2px(1));

        Path path2 = new Path();
        Path patht = new Path();
        for (int i = 0; i < bottomPoints.size(); i++) {
            Point point = bottomPoints.get(i);
            if (i == 0) {
                path2.moveTo(point.x, point.y);
                patht.moveTo(point.x, height - bottomHeight);
            } else path2.lineTo(point.x, point.y);
            patht.lineTo(point.x, point.y);
            if (i == bottomPoints.size() - 1) {
                patht.lineTo(point.x, height - bottomHeight);
            }
        }
        canvas.drawPath(path2, paint2);
        canvas.drawPath(patht, paintt);
        for (int i = 0; i < bottomPoints.size(); i++) {
            Point point = bottomPoints.get(i);
            canvas.drawCircle(point.x, point.y, dp, paint2);
            canvas.drawCircle(point.x, point.y, dp, paintCircle);
        }
    }

    private void drawClickPoint(Canvas canvas, float dp, Paint paint2) {
        // Selected points get a filled circle 0.5dp larger than the regular markers, drawn over
        // them.
        canvas.drawCircle(clickPoint1.x, clickPoint1.y, dp2px(1) / 2 + dp, paint2);
        canvas.drawCircle(clickPoint2.x, clickPoint2.y, dp2px(1) / 2 + dp, paint2);
    }


    /**
     * The point lists are left as they are and are rebuilt on the next draw.
     */
    public void clearData() {
        list.clear();
        maxPercent = 0;
        clearClick();
        invalidate();
    }

    /**
     * 添加数据
     *
     * @param title    x轴的名称
     * @param percent  第一个百分比
     * @param percent2 第二个百分比
     */
    public void add(String title, String percent, String percent2) {
        LineCharData bean = new LineCharData();
        bean.name = title;
        // Float.parseFloat throws NumberFormatException for non-numeric text, and nothing here
        // catches it.
        bean.result = Float.parseFloat(percent);
        bean.result2 = Float.parseFloat(percent2);
        // The raw strings are kept for the labels, so values show exactly as passed in, e.g.
        // "12.50" rather than 12.5.
        bean.resultStr = percent;
        bean.result2Str = percent2;

        float tempY = Math.max(bean.result, bean.result2);
        int level = (int) Math.ceil(tempY / 10.0f);
        if (maxPercent < level) {
            maxPercent = level;
        }
        if (maxPercent % 2 == 1) {
            maxPercent += 1;
        }
        list.add(bean);
        // measure(0, 0) updates the measured size at once because onMeasure ignores the specs;
        // requestLayout then asks the parent to lay the view out again.
        measure(0, 0);
        requestLayout();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move of more than 20px on either axis counts as a drag and clears the
                // selection; smaller moves are treated as finger jitter.
                if (Math.abs(event.getX() - downX) > 20 || Math.abs(event.getY() - downY) > 20) {
                    isMove = true;
                    clearClick();
                } else {
                    isMove = false; //有时候down但是手指颤抖 导致move会执行
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isMove) {
                    clearClick();
                    return true;
                }
                int clickX = (int) event.getX();
                // Column index from x at 50dp per column; x = 230 at density 2 gives 230/100,
                // which becomes 2.
                int temp = (int) (clickX / dp2px(50));
                if (temp >= bottomPoints.size()) {
                    clearClick();
                    return true;
                }
                Point point1 = bottomPoints.get(temp); //未签
                Point point2 = topPoints.get(temp); //累计
                int clickY = (int) event.getY();
                int bottomY = (int) (getMeasuredHeight() - bottomHeight);
                // Taps within 20dp above the baseline, or less than 20dp below the top point
                // (which includes anywhere above it), clear the selection.
                if ((bottomY - clickY) < dp2px(20) || (clickY - point2.y) < dp2px(20)) {
                    clearClick();
                    return true;
                }
                // Selects the column when the tap is within 25dp of either point's x, or lies
                // between the baseline and the top point.
                if ((point1.x - dp2px(50) / 2) < clickX && (point1.x + dp2px(50) / 2 > clickX) || ((point2.x - dp2px(50) / 2) < clickX && (point2.x + dp2px(50) / 2 > clickX)) || ((bottomY > clickY) && (clickY > point2.y))) {
                    clickPosition = temp;
                    clickPoint1.x = point1.x;
                    clickPoint1.y = point1.y;
                    clickPoint2.x = point2.x;
                    clickPoint2.y = point2.y;
                    invalidate();
                } else {
                    clearClick();
                }
                break;
        }
        // DOWN and MOVE also end here, after updating the drag state above.
        return super.onTouchEvent(event);
    }

    /**
     * 清除上一个点击
     */
    private void clearClick() {
        // Invalidates only when something was selected, so repeated clears during a drag do not
        // trigger extra redraws.
        if (clickPoint1.x != 0 || clickPoint1.y != 0) {
            clickPoint1.x = 0;
            clickPoint1.y = 0;
            clickPoint2.x = 0;
            clickPoint2.y = 0;
            invalidate();
        }
    }

    /**
     * Exact float conversion with no rounding; callers cast to int where whole pixels are needed.
     */
    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private class LineCharData {
        public String name;
        public float result;
        public float result2;
        public String resultStr;
        public String result2Str;
    }
}
