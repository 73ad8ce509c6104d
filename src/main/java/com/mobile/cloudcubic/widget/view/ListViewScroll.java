/*
 * A ListView that measures itself to the full height of its rows and drops move events, so it
 * shows every row and does not scroll itself. setEmptyText builds a placeholder view from a
 * layout, adds it to this list's parent and makes it the empty view.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mobile.cloudcubic.R;

public class ListViewScroll extends ListView {
	
	public ListViewScroll(Context context) {
		super(context);
	}

	public ListViewScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the size in its low 30 bits, so Integer.MAX_VALUE >> 2 is the largest
		// size it can hold; AT_MOST with it lets ListView measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Move events are consumed without being dispatched, so drags never reach the list or its
		// rows, while down and up still pass through and taps keep working.
		if(ev.getAction()==MotionEvent.ACTION_MOVE)
			return true;
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * The list must already have a ViewGroup parent, and each call adds another placeholder to it.
	 */
	public void setEmptyText(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.all_nocontent, null);
        View imgView = view.findViewById(R.id.nocontent_img);
		imgView.setVisibility(View.VISIBLE);
		imgView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
        // The placeholder starts GONE; setEmptyView then shows or hides it depending on whether
        // the adapter is empty.
        view.setVisibility(View.GONE);
        ((ViewGroup)getParent()).addView(view);
        setEmptyView(view);
	}
}
