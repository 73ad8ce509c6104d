/*
 * A ListView that measures itself to the full height of its rows and only lets mostly horizontal
 * drags through, so horizontal swipes still reach its rows while vertical drags are dropped. The
 * touch point of each down event is kept in downX and downY and compared with every move.
 * setEmptyText adds a placeholder empty view to this list's parent.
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

public class ListViewScrollH extends ListView {
	public ListViewScrollH(Context context) {
		super(context);
	}

	public ListViewScrollH(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewScrollH(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	/**
	 * Touch point of the latest ACTION_DOWN, used as the origin for the direction test on moves.
	 */
	float downX=0f;
	float downY=0f;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				downX=ev.getX();
				downY=ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
					// Horizontal distance must exceed vertical: from a down at (100,100), a move
					// to (130,110) is dispatched, but a move to (105,140) is consumed and dropped.
					if(Math.abs(ev.getX()-downX)>Math.abs(ev.getY()-downY)){
						return super.dispatchTouchEvent(ev);
					}else{
						return true;
					}
		}
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Needs a ViewGroup parent already in place; each call adds one more placeholder.
	 */
	public void setEmptyText(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.all_nocontent, null);
        View imgView = view.findViewById(R.id.nocontent_img);
		imgView.setVisibility(View.VISIBLE);
		imgView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
        view.setVisibility(View.GONE);
        ((ViewGroup)getParent()).addView(view);
        setEmptyView(view);
	}
}
