/*
 * An ExpandableListView for use inside another scrolling parent. It measures to the full height of
 * all its rows and reports move events as handled without passing them to the list. setEmptyText
 * puts a hidden no-content view next to it in its parent and registers that view as the list's
 * empty view.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.mobile.cloudcubic.R;

/**
 * 按内容展开全部高度的ExpandListView
 */
public class MyExpandListView extends ExpandableListView {

    private Context context;

    public MyExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MyExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyExpandListView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's size bits can hold. With
        // AT_MOST the list measures every child, instead of stopping at the height the parent
        // offers.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private void init(Context context) {
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_MOVE returns true without reaching super, so the list never scrolls by itself and
        // its rows see no moves. DOWN and UP still go through, so taps and group expansion keep
        // working.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                return true;

            case MotionEvent.ACTION_UP:
                break;

            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置空数据View
     */
    public void setEmptyText(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.all_nocontent, null);
        View nocontentImg = view.findViewById(R.id.nocontent_img);
        nocontentImg.setVisibility(View.VISIBLE);
        nocontentImg.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // It starts GONE; setEmptyView then shows it only while the adapter has no data.
        view.setVisibility(View.GONE);
        ((ViewGroup) getParent()).addView(view);
        setEmptyView(view);
    }
}
