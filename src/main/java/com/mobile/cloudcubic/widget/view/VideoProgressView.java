/*
 * A hand-drawn horizontal seek bar: a blue line left of a round white thumb and a grey line right
 * of it, with the thumb's x position as the only geometry that changes between draws. Progress is
 * an integer percent mapped onto the span between two thumb-radius margins. setProgress moves the
 * thumb from outside, while dragging moves it from touch and reports percentages through the
 * listener. A configuration change sets firstDraw, so the next layout reads the new size and the
 * next draw repositions the thumb from the stored progress.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 视频进度显示
 */
public class VideoProgressView extends View {
    private Paint leftPaint; //左边的画笔
    private Paint rightPaint;//右边的画笔
    private Paint cicleP;   //圆形收缩滑块
    /**
     * Filled in onLayout only while firstDraw is set, so they hold the size from the most recent
     * first layout.
     */
    private int width, height; //组件的宽度和高度
    private int lineHeight;   //线的纵坐标
    private int radious;    // 圆的半径
    private int pointCx = 0;//圆形滑块开始点x
    private boolean firstDraw = true; //第一次加载，用来解决旋转屏幕问题
    private String TAG = "VideoProgressView";
    private ProgressChangeListener changeListener;
    private boolean layoutComplete; //布局是否初始化成功
    /**
     * Last percent given to setProgress. onDraw uses it to place the thumb after a size change.
     */
    private int progress;//当前播放进度
    private boolean isTouch; //是否进行滑动操作

    public VideoProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftPaint.setColor(Color.parseColor("#14A4F4"));
        leftPaint.setStyle(Paint.Style.FILL);
        leftPaint.setStrokeWidth(6);
        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setColor(Color.parseColor("#949495"));
        rightPaint.setStyle(Paint.Style.FILL);
        rightPaint.setStrokeWidth(6);
        cicleP = new Paint(Paint.ANTI_ALIAS_FLAG);
        cicleP.setStyle(Paint.Style.FILL);
        cicleP.setColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wsize = widthMeasureSpec;
        int hsize = heightMeasureSpec;
        int h = MeasureSpec.getSize(hsize);
        hsize = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        setMeasuredDimension(wsize, hsize);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        firstDraw = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (firstDraw) {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            // Centers the stroke vertically. Example: a height of 40 and a stroke of 6 put the
            // line at y = 17. The radius equals half the height, so the thumb fills the view's
            // height and its center x ranges from radious to width - radious.
            lineHeight = (int) ((height - rightPaint.getStrokeWidth()) / 2);
            pointCx = height / 2;
            radious = height / 2;
            layoutComplete = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (firstDraw) {
            // Maps percent to the thumb center. The travel is width minus height (two radii),
            // offset by one radius. Example: width 440, height 40 and progress 50 give 50*400/100
            // + 20 = 220.
            pointCx = (progress * (width - height) / 100) + radious;
            firstDraw = false;
        }
        // Clamping keeps the whole thumb inside the view, including touch positions past either
        // end.
        if (pointCx <= radious) {
            pointCx = radious;
        } else if (pointCx >= width - radious) {
            pointCx = width - radious;
        }
        canvas.drawLine(0, lineHeight, pointCx, lineHeight, leftPaint);//左边的绘制
        canvas.drawLine(pointCx, lineHeight, width, lineHeight, rightPaint);//右边的绘制
        canvas.drawCircle(pointCx, radious, radious, cicleP); //中间小滑块的绘制
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops parent views, such as a scrolling container, from taking over the gesture once the
        // bar receives a touch.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isTouch = true;
                pointCx = (int) event.getX();
                invalidate();
                // Inverse of the mapping in onDraw. With width 440 and height 40, a touch at x 120
                // gives (120-20)*100/400 = 25. The raw x is not clamped here, so the percent can
                // fall outside 0 to 100 and is clamped before it is reported.
                int currentScroll = (pointCx - radious) * 100 / (width - height);
                if (changeListener != null) {
                    if (currentScroll < 0) {
                        currentScroll = 0;
                    } else if (currentScroll > 100) {
                        currentScroll = 100;
                    }
                    // Reported continuously while dragging. The change callback is sent only on
                    // release.
                    changeListener.progressScroll(currentScroll);
                }
                break;
            case MotionEvent.ACTION_UP:
                pointCx = (int) event.getX();
                if (pointCx <= radious) {
                    pointCx = radious;
                } else if (pointCx > (width - radious)) {
                    pointCx = width - radious;
                }
                currentScroll = (pointCx - radious) * 100 / (width - height);
                Log.e(TAG, "onTouchEvent: " + currentScroll);
                invalidate();
                if (changeListener != null) {
                    if (currentScroll < 0) {
                        currentScroll = 0;
                    } else if (currentScroll > 100) {
                        currentScroll = 100;
                    }
                    changeListener.change(currentScroll);
                }
                // Clearing isTouch lets setProgress move the thumb again after the finger lifts.
                isTouch = false;
                break;
        }
        return true;
    }

    /***
     * 进度条更改
     *
     * @param changeListener 进度回调
     */
    public void setProgressChangeListener(ProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /***
     * 设置当前进度显示
     *
     * @param progressNow 当前进度
     */
    public void setProgress(int progressNow) {
        // While the user drags, outside progress updates are ignored so the thumb does not jump
        // away from the finger. Before the first layout, the value is only stored and is applied
        // on the first draw.
        if (isTouch) return;
        this.progress = progressNow;
        if (layoutComplete) {
            pointCx = (progress * (width - height) / 100) + radious;
            invalidate();
        }
    }

    /**
     * progressScroll fires on every down and move event, and change fires once on release. Both
     * receive a percent clamped to 0 to 100.
     */
    public interface ProgressChangeListener {

        /****
         * 进度改变事件
         *
         * @param currentIndex 当前改变进度
         */
        void change(int currentIndex);

        /****
         * 滚动事件监听
         *
         * @param currentScroll 当前滚动进度
         */
        void progressScroll(int currentScroll);
    }
}
