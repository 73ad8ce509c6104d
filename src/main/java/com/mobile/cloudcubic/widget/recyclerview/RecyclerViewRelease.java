/*
 * The touch callback built in setItemTouchHelper allows only up and down drags and no swipe. Each
 * drag step goes through onMove. If the adapter is a RecycleAdapter, its list entries are swapped;
 * any other adapter is only told to animate the move, so its data keeps the old order. The
 * listener is optional and is told after the fact about each move and each drawn drag offset.
 */
package com.mobile.cloudcubic.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

/**
 * RecyclerView whose rows can be long-pressed and dragged into a new order (setItemTouchHelper);
 * the adapter's list follows the drag and the DeleteRecyclerListener hears each swap.
 */
public class RecyclerViewRelease extends RecyclerView {
    private DeleteRecyclerListener mDeleteListener;

    public interface DeleteRecyclerListener {
        void onDelete(RecyclerView.ViewHolder holder);

        void onSwap(int fromPosition, int toPosition);

        void onSmoothScrollBy(float dx, float dy);
    }

    public RecyclerViewRelease(Context context) {
        super(context);
    }

    public RecyclerViewRelease(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewRelease(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLinearLayoutManager(Context context, int orientation) {
        setLayoutManager(new LinearLayoutManager(context, orientation, false));
    }

    public void setDeleteRecyclerListener(DeleteRecyclerListener listener) {
        mDeleteListener = listener;
    }

    public void setItemTouchHelper() {
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                // The 0 gives no swipe directions, so rows can be dragged but not swiped away.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
                // These are the adapter positions at the time of this step, so a long drag arrives
                // as several calls, each from the dragged row's current place to the row it
                // passed.
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                if (recyclerView.getAdapter() instanceof RecycleAdapter) {
                    ((RecycleAdapter) recyclerView.getAdapter()).onItemMove(from, to);
                } else {
                    recyclerView.getAdapter().notifyItemMoved(from, to);
                }
                if (mDeleteListener != null) {
                    mDeleteListener.onSwap(from, to);
                }
                // Returning true tells ItemTouchHelper that the move was done, so it keeps
                // tracking the holder at its new position.
                return true;
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                if (mDeleteListener != null) {
                    mDeleteListener.onDelete(viewHolder);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, ViewHolder viewHolder, float dX, float dY,
                                    int actionState, boolean isCurrentlyActive) {
                // The base call shifts the dragged view by dX and dY. The listener then gets the
                // same offsets on each drawn frame of the drag.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                if (mDeleteListener != null) {
                    mDeleteListener.onSmoothScrollBy(dX, dY);
                }
            }
        }).attachToRecyclerView(this);
    }
}
