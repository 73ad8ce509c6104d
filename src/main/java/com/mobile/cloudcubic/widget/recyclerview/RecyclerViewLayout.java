/*
 * Builds its own RecyclerViewRelease in code and makes it fill the layout, so callers reach the
 * list only through setAdapter and the layout-manager setters. mLoading is one shared busy flag. A
 * pull refresh or a load-more sets it, and only onStaggRefreshFinish clears it. The caller must
 * therefore call onStaggRefreshFinish after every load, or onMore will never fire again.
 */
package com.mobile.cloudcubic.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * Pull-to-refresh list: a RecyclerViewRelease inside a SwipeRefreshLayout. Pulling down calls
 * onRefresh, reaching the last row calls onMore; onStaggRefreshFinish ends either and shows the rows the
 * caller added to its list.
 */
public class RecyclerViewLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerViewRelease mRecyclerView;
    private RefreshRecyclerListener mListener;
    private boolean mLoading;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerViewRelease(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This fires only while scrolling down (dy > 0) when the list cannot scroll
                // further down. mLoading stops repeated calls while a load is still running.
                if (dy > 0 && !mLoading && mListener != null && !recyclerView.canScrollVertically(1)) {
                    mLoading = true;
                    mListener.onMore();
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setLinearLayoutManager(Context context) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /** Two columns of rows of different heights. */
    public void setStaggeredLayoutManager() {
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    public void setItemTouchHelper() {
        mRecyclerView.setItemTouchHelper();
    }

    public void setRefreshRecyclerStaggListener(RefreshRecyclerListener listener) {
        mListener = listener;
    }

    public void onStaggRefreshFinish() {
        mLoading = false;
        setRefreshing(false);
        // The null check lets finish be called before any adapter is set.
        if (mRecyclerView.getAdapter() != null) mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        if (mListener != null) {
            // Setting the flag here keeps the end-of-list check from starting a load-more while a
            // refresh runs.
            mLoading = true;
            mListener.onRefresh();
        } else {
            // Without a listener, the spinner is stopped at once so it does not keep turning.
            setRefreshing(false);
        }
    }
}
