/*
 * Five-star rating widget: a tap or drag fills stars, and on release it sends a whole-number
 * rating to a listener. setSelection shows a given rating, where a fractional part shows a half
 * star. onLayout works out five square slots in rectFList. Touch handling and setSelection swap
 * entries in bitmapList. onDraw draws each bitmap into the slot at the same index, so both lists
 * must have been filled first.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;
import java.util.List;

public class RatingView extends View {

    private int height, width;

    /**
     * Used for unselected slots; in this code bitmapList always holds five entries, one per slot.
     */
    private Bitmap emptyStar = BitmapFactory.decodeResource(getResources(), R.mipmap.evaluate);

    private List<Bitmap> bitmapList = new ArrayList<>();
    private List<RectF> rectFList;
    private Rect rect;
    private int ratingSize, gapY;
    private RatingChangeListener listener;
    private boolean isLayout, canTouch = true;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap selectB = BitmapFactory.decodeResource(getResources(), R.mipmap.evaluate_sele);
    private Bitmap selectMiddleB = BitmapFactory.decodeResource(getResources(), R.mipmap.evaluate_sele01);

    public RatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 5; i++) {
            bitmapList.add(emptyStar);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        int imageW = dp(6);
        // Five stars share the width minus four 6dp gaps; e.g. width 300px at density 2 gives gaps
        // of 12 and stars (300-48)/5 = 50 wide.
        ratingSize = ((width - imageW * 4) / 5);
        rect = new Rect(0, 0, width, height);
        rectFList = new ArrayList<>();
        // A view taller than a star uses the width-based size; e.g. height 80 gives gapY (80-50)/2
        // = 15.
        if (height > ratingSize) {
            // stars fill the width and are centred vertically
            gapY = (height - ratingSize) / 2;
            for (int i = 0; i < 5; i++) {
                int x = i * (ratingSize + imageW);
                rectFList.add(new RectF(x, gapY, x + ratingSize, gapY + ratingSize));
            }
        } else {
            // stars fill the height and are centred horizontally
            int gap = (width - imageW * 4 - height * 5) / 2;
            for (int i = 0; i < 5; i++) {
                int x = gap + i * (height + imageW);
                rectFList.add(new RectF(x, 0, x + height, height));
            }
        }
        // Tells setSelection that slots exist, so it is worth redrawing.
        isLayout = true;
    }

    /**
     * Multiplies by screen density and truncates, e.g. 6 at density 2.75 gives 16.
     */
    private int dp(int px) {
        return (int) (this.getResources().getDisplayMetrics().density * px);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            return false;
        }
        // Each event starts from all-empty stars, so moving left during a drag clears stars that
        // were filled before.
        bitmapList.clear();
        for (int i = 0; i < 5; i++) {
            bitmapList.add(emptyStar);
        }
        float x;
        float onRatio = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                for (int i = 0; i < rectFList.size(); i++) {
                    float right = rectFList.get(i).right;
                    float left = rectFList.get(i).left;
                    float middle = (right + left) / 2;
                    // Passing a star's midpoint fills it and every star before it; touching only
                    // its left half shows a half star. With 50px stars and 12px gaps, x=70 is left
                    // of star 1's midpoint 87, so star 0 is full and star 1 is half.
                    if (x >= middle) {
                        for (int index = i; index >= 0; index--) {
                            bitmapList.remove(index);
                            bitmapList.add(index, selectB);
                        }
                    } else if (x >= left && x <= right) {
                        bitmapList.remove(i);
                        bitmapList.add(i, selectMiddleB);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                x = event.getX();
                for (int i = 0; i < rectFList.size(); i++) {
                    float right = rectFList.get(i).right;
                    float left = rectFList.get(i).left;
                    float middle = (right + left) / 2;
                    // On release, a half-touched star counts as full. The rating is the index of
                    // the last star reached plus one. A touch in a gap keeps the star before it,
                    // right of all stars gives 5, and left of the first star gives 0.
                    if (x >= middle) {
                        for (int index = i; index >= 0; index--) {
                            bitmapList.remove(index);
                            bitmapList.add(index, selectB);
                        }
                        onRatio = i + 1;
                    } else if (x >= left && x <= right) {
                        bitmapList.remove(i);
                        bitmapList.add(i, selectB);
                        onRatio = i + 1;
                    }
                }
                Log.e("select", "onTouchEvent: " + onRatio);
                if (listener != null) {
                    listener.select(onRatio);
                }
                invalidate();
                break;
        }
        return true;
    }

    public void setRatingListener(RatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Fills whole stars up to num, then shows a half star after them if num has a fraction; e.g.
     * 3.5 fills stars 0-2 and half-fills star 3. Values above 5 fill all five.
     */
    public void setSelection(float num) {
        if (num <= 5) {
            int inum = (int) num;
            for (int i = 0; i < inum; i++) {
                bitmapList.remove(i);
                bitmapList.add(i, selectB);
            }
            if(num > inum) {
                bitmapList.remove(inum);
                bitmapList.add(inum, selectMiddleB);
            }
        } else {
            bitmapList.clear();
            for (int i = 0; i < 5; i++) {
                bitmapList.add(selectB);
            }
        }
        if (isLayout)
            invalidate();
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws each whole bitmap, scaled, into its star slot.
        for (int i = 0; i < bitmapList.size(); i++) {
            canvas.drawBitmap(bitmapList.get(i), null, rectFList.get(i), paint);
        }
    }

    /**
     * Touch handling only ever passes a whole number from 0 to 5.
     */
    public interface RatingChangeListener {
        void select(float ratio);
    }
}
