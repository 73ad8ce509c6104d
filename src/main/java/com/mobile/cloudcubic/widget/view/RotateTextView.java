/*
 * Draws a filled right triangle of side lable_size from the view's origin, bounded by the top
 * edge, the line x = size and the diagonal from the origin. It then writes a short label rotated
 * 45° along that diagonal, over whatever the TextView itself has drawn. The label and colours come
 * from the two setText overloads, which store them in fields and call invalidate so that onDraw
 * picks them up.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class RotateTextView extends TextView {
    private String text;
    private String backColor;
    private String textColor;
    private Paint mPaint;
    private int resBg= R.color.wuse40;

    public RotateTextView(Context context){
        super(context);
        init();
    }

    public RotateTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    private void init(){

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int size = (int) getResources().getDimension(R.dimen.lable_size);// 画三角形背景
        mPaint = new Paint(); // 获得画笔
        try{
            // backColor is a hex string without the '#'. An unparsable value, or a resBg id that
            // is not a colour, lands in the catch and uses wuse40.
            if(backColor != null){
                mPaint.setColor(Color.parseColor("#"+backColor));
            }else{
                mPaint.setColor(getResources().getColor(resBg));// 画笔颜色
            }
        }catch (Exception e){
            mPaint.setColor(getResources().getColor(R.color.wuse40));// 画笔颜色
        }
        // Forces full opacity even when the parsed colour carries an alpha.
        mPaint.setAlpha(255);
        mPaint.setStyle(Paint.Style.FILL); // 画笔风格为实线
        Path path = new Path(); // 创建路径
        path.moveTo(0, 0);
        path.lineTo(size, 0);
        path.lineTo(size, size);
        path.close();
        canvas.drawPath(path, mPaint); // 绘制路径
        int textSize = (int) getResources().getDimension(R.dimen.textsize9);
        Paint p = new Paint();// 字体模型

        if(textColor != null){
            // textColor is parsed as given, so it must include the leading '#', and it has no
            // fallback like the background colour.
            p.setColor(Color.parseColor(textColor));
        }else{
            p.setColor(Color.WHITE);// 字体颜色
        }

        p.setTextSize(textSize);// 字体大小
        // The rotation is about the view's origin, so the x axis now runs along the triangle's
        // diagonal, whose half-length is size / √2.
        canvas.rotate(45);
        // Centres the label on the diagonal, taking each character as about textSize wide; size
        // 60, textSize 18 and two characters give 42.4 − 18 = 24.4. A baseline of −5 places the
        // glyphs on the triangle's side of the diagonal.
        canvas.drawText(text, size / (float) Math.sqrt(2) - (text.length() * textSize / 2), -5, p);
    }

    /**
     * @param text
     * @param resBg 背景颜色
     */
    public void setText(String text,int resBg)
    {
        this.text = text;
        // backColor is not reset, so a colour set earlier through the other overload still takes
        // precedence over resBg.
        this.resBg=resBg;
        invalidate();
    }

    public void setText(String text,String backColor,String textColor)
    {
        this.text = text;
        this.backColor=backColor;
        this.textColor=textColor;
        invalidate();
    }
}
