/*
 * An abstract ScrollView base that holds one item-click listener and leaves storing the adapter to
 * subclasses through getAdapter and setAdapter. A subclass calls performItemClick when an item is
 * tapped; it forwards the call to the listener and returns true, or returns false when no listener
 * is set.
 */
package com.mobile.cloudcubic.information.view.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ScrollView;

/**
 * 瀑布流（多列错落排列）列表的基类：持有一个 Adapter，点击某一项时通知 OnItemClickListener。
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ScrollView {

	public interface OnItemClickListener {
		/**
		 * @param position 项的位置，列表头算第 0 项
		 */
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener mOnItemClickListener;

	public PLA_AdapterView(Context context) {
		super(context);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		// Passing null clears the listener, after which performItemClick returns false.
		mOnItemClickListener = listener;
	}

	public boolean performItemClick(View view, int position, long id) {
		if (mOnItemClickListener == null) {
			return false;
		}
		mOnItemClickListener.onItemClick(this, view, position, id);
		return true;
	}
}
