/*
 * Places child label TextViews left to right and starts a new row when the next child would pass
 * the right edge minus the horizontal gap. setLables rebuilds the children from entities.
 * onMeasure computes the total height with the same wrapping rule that onLayout uses to place the
 * children, so the two must change together. Both gaps come from styled attributes, with a 10 px
 * default.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;

import java.util.List;

/**
 * 自适应标签view
 */
public class LableFlowLayout extends ViewGroup {
	/**
	 * Read from LineBreakLayout indexes 0 and 1, defaulting to 10 px; the single-argument
	 * constructor leaves both at 0.
	 */
	private int LEFT_RIGHT_SPACE ; // 标签左右间距
	private int ROW_SPACE;

	public LableFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineBreakLayout);
		LEFT_RIGHT_SPACE  = typedArray.getDimensionPixelSize(0, 10);
		ROW_SPACE = typedArray.getDimensionPixelSize(1, 10);
        typedArray.recycle();
	}
	
	public LableFlowLayout(Context context) {
		super(context);
	}
		
	public LableFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineBreakLayout);
		LEFT_RIGHT_SPACE  = typedArray.getDimensionPixelSize(0, 10);
		ROW_SPACE = typedArray.getDimensionPixelSize(1, 10);
        typedArray.recycle();
	}
	
	
	public void setLables(List<FlowLayoutEntity> list) {
		removeAllViews();
		if (list != null && list.size() > 0) {
			LayoutInflater inflater = LayoutInflater.from(getContext());					
			for (FlowLayoutEntity item:list) {
				TextView textView = (TextView)inflater.inflate(R.layout.all_lableflowlayout_view, null);
				textView.setText(item.lable);
				// Colours are stored without '#', so "FF0000" becomes "#FF0000"; parseColor throws
				// IllegalArgumentException on a malformed value.
				textView.setTextColor(Color.parseColor("#"+item.textColor));
				textView.setBackgroundColor(Color.parseColor("#"+item.backColor));
				addView(textView);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured first so that their measured sizes can be read below.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int modeWidth = MeasureSpec.getMode(heightMeasureSpec);

		int autoAreaHeight = 0, lineWidth = 0;

		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

		// When the height spec is not EXACTLY, each new row adds the height of the child that
		// starts it plus ROW_SPACE. For example, with widths 100, 100, 100, a parent 250 wide and
		// gaps of 10: child 1 fits (210 ≤ 240), and child 2 wraps (320 > 240), making two rows.
		if (modeWidth != MeasureSpec.EXACTLY) {
			int count = getChildCount();
			if(count<=0)
			{
				autoAreaHeight=0;
			}
			else {
				for (int i = 0; i < count; i++) {
					View childView = getChildAt(i);
					int w = childView.getMeasuredWidth();
					int h = childView.getMeasuredHeight();
					int currentWidth = lineWidth + w;
					if (i == 0) {
						autoAreaHeight = h + ROW_SPACE;
						lineWidth = w + LEFT_RIGHT_SPACE;
					} else {							
						if (currentWidth > parentWidth - LEFT_RIGHT_SPACE) {
							autoAreaHeight += h + ROW_SPACE;
							lineWidth = w + LEFT_RIGHT_SPACE;
						} else {
							lineWidth = currentWidth + LEFT_RIGHT_SPACE;
						}

					}
				}
			}
		} else {
			// With an exact height, the given size is kept as it is.
			autoAreaHeight = parentHeight;
		}
		setMeasuredDimension(parentWidth, autoAreaHeight);
	}

	/**
	 * 布局
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int parentRight = r - l;
		int resultRight = 0, resultBottom = 0;

		for (int i = 0, count = getChildCount(); i < count; i++) {
			View childView = getChildAt(i);

			int w = childView.getMeasuredWidth();
			int h = childView.getMeasuredHeight();

			int currentRight = resultRight + w;
			if (i == 0) {
				// resultBottom is the bottom edge of the current row, set by the height of the
				// child that opened it.
				resultBottom = h + ROW_SPACE;
			} else if (currentRight > parentRight - LEFT_RIGHT_SPACE) {
				resultBottom += h + ROW_SPACE;
				currentRight = w;
			}
			// The child ends at currentRight, and the next one starts LEFT_RIGHT_SPACE further on;
			// for example, a 100-wide first child sits at 0–100 and the next one starts at 110.
			childView.layout(currentRight - w, resultBottom - h, currentRight,
					resultBottom);
			resultRight = currentRight + LEFT_RIGHT_SPACE;
		}
	}

}
