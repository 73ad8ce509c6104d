package com.echo.holographlibrary;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Donut chart of one ring of slices, drawn and hit-tested by MultiSeriesDonutGraph; a tap on a
 * slice reports its index.
 */
public class PieGraph extends MultiSeriesDonutGraph {

	public interface OnSliceClickedListener {
		void onClick(int index);
	}

	public PieGraph(Context context) {
		super(context);
	}

	public PieGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The ring is a third of the radius thick, leaving the middle free for a caption. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setThickness(Math.min(w, h) / 6f);
	}

	public void addSlice(PieSlice slice) {
		addSlice(0, slice);
	}

	public void setOnSliceClickedListener(final OnSliceClickedListener listener) {
		setOnSliceClickedListener(new OnSeriesSliceClickedListener() {
			@Override
			public void onClick(int series, int index) {
				listener.onClick(index);
			}
		});
	}
}
