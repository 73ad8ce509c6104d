/*
 * A GridView that measures tall enough to lay out every row and consumes move events without
 * passing them to the grid, so it sits fully expanded inside a scrolling parent.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * 自定义GridView
 */
public class MyGridView extends GridView {
	
    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
       super(context, attrs);
    }
    
    public MyGridView(Context context) {
       super(context);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

     // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, so AT_MOST leaves room
     // for all rows.
     int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
             MeasureSpec.AT_MOST);
     super.onMeasure(widthMeasureSpec, expandSpec);
    }
    
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			break;

		// Moves stop here with true; down and up still reach the grid, so item taps still work.
		case MotionEvent.ACTION_MOVE:
			return true;

		case MotionEvent.ACTION_UP:

			break;

		default:
			break;
		}

		return super.dispatchTouchEvent(ev);
	}
}
