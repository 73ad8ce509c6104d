/*
 * Replaces a TextView's measured height with an estimate built from wrapped line counts, and keeps
 * the width from the normal measure pass. The estimate divides each text line's drawn width by the
 * screen width minus this view's and its LinearLayout parent's horizontal padding. It multiplies
 * the resulting line count by the font's ascent-to-descent height plus the extra line spacing,
 * then adds the compound top and bottom padding.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ReoprtMeasureTextView extends TextView {
    private Context context;

    public ReoprtMeasureTextView(Context context) {
        super(context);
        this.context=context;
    }

    public ReoprtMeasureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public ReoprtMeasureTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Until the TextView has built its layout, the height from super.onMeasure is left in
        // place.
        if (getLayout() != null)
        {
            setMeasuredDimension(
                    getMeasuredWidth(),
                    (int) Math.ceil(getMaxLineHeight(getText().toString()))  + getCompoundPaddingTop() + getCompoundPaddingBottom());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private float getMaxLineHeight(String str)
    {
        float height = 0;
        int maxLine;
        // Starts from the full screen width rather than the parent's measured width. The parent
        // must be a LinearLayout or the casts below throw ClassCastException.
        float oWidth =context.getResources().getDisplayMetrics().widthPixels;
        float LinearWidth=((LinearLayout)getParent()).getPaddingLeft();
        float LinearrWidth=((LinearLayout)getParent()).getPaddingRight();
        if(str.contains("\n")){
            // String.split drops trailing empty parts, so "a\n" yields one segment. Each segment
            // counts as one line plus its extra wraps; segments needing 1, 3 and 0 lines give 3 +
            // 2 = 5.
            String strs0[] = str.split("\n");
            int lines =  strs0.length;
            for(String st:strs0){
                int line=measureText(st,0,oWidth,oWidth,LinearWidth,LinearrWidth);
                if(line > 1){
                    lines+=(line-1);
                }
            }
            // Only this multi-line branch caps the count at getMaxLines. The single-line branch
            // uses the computed count as is, so empty text gives 0 lines and a height of just the
            // padding.
            if(lines > getMaxLines()){
                lines=getMaxLines();
            }
            maxLine =  lines;
            height = (getPaint().getFontMetrics().descent- getPaint().getFontMetrics().ascent+getLineSpacingExtra())*maxLine;
        }else{
            int lines=measureText(str,0,oWidth,oWidth,LinearWidth,LinearrWidth);
            maxLine =  lines;
            height = (getPaint().getFontMetrics().descent- getPaint().getFontMetrics().ascent+getLineSpacingExtra())*maxLine;
        }
        return height;
    }

    private int measureText(String text,int measuredWidth,float oWidth,float maxAutoW,float nWidth,float mWidth){
        int lines;
        // Both callers pass 0, so only this branch runs: text 500 px wide over 200 px of available
        // width gives ceil(2.5) = 3 lines.
        if(measuredWidth == 0){
            lines = (int) Math.ceil(getPaint().measureText(text)/(oWidth-this.getPaddingLeft()-nWidth-mWidth-this.getPaddingRight()));
        }else{
            lines = (int) Math.ceil(getPaint().measureText(text)/(maxAutoW-this.getPaddingLeft()-this.getPaddingRight()));
        }
        return lines;
    }

}
