/*
 * Draws one row of a vertical timeline: a dot bitmap and, for the default dot_selected resource, a
 * vertical line running down from it. setCircleBg picks the bitmap and the row's position and asks
 * for a redraw. onDraw decodes that resource on each pass and scales it through the shared Matrix,
 * to circleSize for dot_selected or to endCircleSize for any other resource. Only row 0 of a
 * dot_selected row is shifted down by offSet.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.cloudcubic.R;

/**
 * 自定义本机垂直线
 */
public class LinearView extends View {
    private Paint mPaint,mLPaint;
    private int circleBg = R.drawable.dot_selected;
    /**
     * circleSize is the dot size for dot_selected and endCircleSize the size for other resources;
     * endCircleSize also sets the column width that the small dot and the line are centred in.
     */
    private float circleSize=0f,endCircleSize=0f,offSet=0f;
    private Matrix matrix;
    private int position;

    public LinearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public LinearView(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public LinearView(Context context) {
        this(context, null);
    }
    private void init(Context context) {
        circleSize=getResources().getDimension(R.dimen.dot_dynamic);
        endCircleSize=getResources().getDimension(R.dimen.dot_dynamic_select);
        offSet=getResources().getDimension(R.dimen.offSet);
        matrix=new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);//防抖动
        mLPaint=new Paint();
        mLPaint.setAntiAlias(true);
        mLPaint.setColor(getResources().getColor(R.color.wuse34));
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is decoded from resources on every draw, so a new resource from setCircleBg
        // takes effect on the next pass.
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), circleBg);
        if (circleBg==R.drawable.dot_selected){
            // Only the first row is pushed down by offSet, so the top of the timeline starts lower
            // than the rows after it.
            if(position==0){
                canvas.translate(0, offSet);
            }
            matrix.setScale(circleSize/mBitmap.getWidth(), circleSize/mBitmap.getHeight());
            // Centres the smaller dot in the endCircleSize-wide column; with endCircleSize 20 and
            // circleSize 12 the dot moves right by 4 and is moved back afterwards, so the line's x
            // stays in column coordinates.
            canvas.translate(((endCircleSize-circleSize)*0.5f), 0);
            canvas.drawBitmap(mBitmap, matrix, mPaint);
            canvas.translate(-((endCircleSize-circleSize)*0.5f), 0);
            // The line runs at the column centre from circleSize minus the size difference to past
            // the bottom edge; with 12 and 20 it goes from 4 to getHeight() + 28.
            canvas.drawLine(endCircleSize*0.5f, circleSize-(endCircleSize-circleSize), endCircleSize*0.5f,getHeight()+(endCircleSize+(endCircleSize-circleSize)), mLPaint);
        }else {
            // Any other resource is drawn at the full endCircleSize from the top-left, with no
            // offset and no line.
            matrix.setScale(endCircleSize/mBitmap.getWidth(), endCircleSize/mBitmap.getHeight());
            canvas.drawBitmap(mBitmap, matrix, mPaint);
        }
    }
    /**
     * position only affects drawing while circleBg is dot_selected.
     */
    public void setCircleBg(int circleBg,int position) {
        this.circleBg = circleBg;
        this.position=position;
        invalidate();
    }
}
