/*
 * Stretchable header for a ListView: an image, an optional slogan and a search and shortcut bar,
 * added as the list's first header row. A downward drag at the top of the list grows the header's
 * layout height by a damped scale held between 1 and 2. On release, finishPull may call the
 * refresh listener and animates the height back. Scrolling moves the header image for a parallax
 * effect and passes each scroll event to the caller's listener. The shortcut buttons open their
 * screen when Utils.isUser reports a user, and otherwise open login with Utils.loginError set to
 * 5.
 */
package com.mobile.cloudcubic.home;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.zxing.CaptuActivity;
import com.mobile.cloudcubic.zxing.ShowCodeActivity;

public class PullToZoomListView extends ListView {
    /**
     * Base pull-back duration, multiplied by the current scale, so a header at scale 2 settles
     * over 400 ms.
     */
    private static final int MIN_SETTLE_DURATION = 200; // ms
    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            // Quintic ease-out, (input - 1)^5 + 1, so 0 maps to 0 and 1 maps to 1, and input 0.5
            // already gives 0.96875; most of the pull-back happens early.
            float f = input - 1.0f;
            return f * f * f * f * f + 1.0f;
        }
    };
    // 实例变量
    private FrameLayout mHeaderContainer;
    /**
     * Fills the header container with CENTER_CROP, is shifted for parallax by the scroll listener,
     * and is handed out by getHeaderImageView.
     */
    private ImageView mHeaderImg;
    // 变量
    private AbsListView.OnScrollListener mScrollListener;
    /**
     * Resting header height derived from the screen width in init; every scale in this class is a
     * header height divided by this value.
     */
    private int mHeaderHeight;

    private int mScreenHeight;
    private int mScreenWidth;

    /**
     * Set on ACTION_DOWN and after a non-stretching finish, and cleared by the first stretching
     * move, so each gesture sends at most one ACTION_CANCEL to the list.
     */
    private boolean isNeedCancelParent;
    private float mLastMotionX;
    private float mLastMotionY;
    private float mLastScale;
    /**
     * Release threshold: onRefresh fires only when the last stretch scale exceeds 1.2.
     */
    private float REFRESH_SCALE = 1.2f;
    private final float mMaxScale = 2.0f;
    /**
     * Clamped scale last applied to the header height; finishPull and pullBackAnimation read it
     * after the drag ends.
     */
    private float mScale;
    private int mTouchSlop;
    private Context mContext;
    private OnRefreshListener mRefreshListener;
    /**
     * view is the progress layout, hidden until the header stretches; inflaView is the slogan and
     * homeView the search bar laid over the image.
     */
    private View view, inflaView, homeView;

    public PullToZoomListView(Context context) {
        super(context);
        init(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The context must be an Activity, because it is cast to read the window's display metrics and
     * later to check the user.
     */
    private void init(Context context) {
        mContext = context;
        // Saved city from the "cloudcity" preferences, empty by default; a non-empty value
        // overrides plain addresses in setAddressText.
        cityarea = mContext.getSharedPreferences("cloudcity", Context.MODE_PRIVATE).getString("citys", "");//城市;
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration
                .get(context));
        mHeaderContainer = new FrameLayout(context);

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        mScreenHeight = metrics.heightPixels;
        mScreenWidth = metrics.widthPixels;
        // Header height keeps a fixed ratio to the width; a 1080 px wide screen gives (int) 555.43
        // = 555 px.
        mHeaderHeight = (int) (mScreenWidth * 0.5142857142857142);
        mHeaderContainer
                .setLayoutParams(new AbsListView.LayoutParams(mScreenWidth, mHeaderHeight));
        mHeaderImg = new ImageView(context);
        FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mHeaderImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mHeaderImg.setLayoutParams(imgLayoutParams);
        view = LayoutInflater.from(mContext).inflate(R.layout.home_view_progressbar_main, null);
        view.setVisibility(View.GONE);
        inflaView = LayoutInflater.from(mContext).inflate(R.layout.home_view_slogan_main, null);
        homeView = LayoutInflater.from(mContext).inflate(R.layout.home_view_head_search, null);//快速选择；
        Adaptation(homeView);
        mHeaderContainer.addView(mHeaderImg);
        // FrameLayout children stack in add order: image at the bottom, then the slogan (skipped
        // for pack type 6), then the search bar on top.
        if (ProjectDisUtils.getAppPackType()!=6) { //去掉标语；
            mHeaderContainer.addView(inflaView);
        }
        mHeaderContainer.addView(homeView);
        addHeaderView(mHeaderContainer);
        // Calls super because the overridden setOnScrollListener only stores the caller's
        // listener; this internal listener stays installed and forwards to it.
        super.setOnScrollListener(new InternalScrollerListener());
    }

    private RelativeLayout home_color_rela, head_search_rela, message_rela;
    private TextView home_address_tx, searchtoser_tx, samllarch_tx, code_tx, sweep_tx, sign_tx, messagenum_tx;//定位的城市地址；
    private String city, cityarea;//地址范围；
    private double latitude, longitude;//坐标；
    private int cloudStatus;//云请求返回状态；

    /**
     * Binds the search bar's views and sizes them by screen width (bar height 0.095 × 1080 = 102
     * px), then wires the address and shortcut clicks.
     */
    private void Adaptation(View view) {
        home_color_rela = (RelativeLayout) view.findViewById(R.id.home_color_rela);//home头部颜色
        head_search_rela = (RelativeLayout) view.findViewById(R.id.head_search_rela);//包含小建筑；
        message_rela = (RelativeLayout) view.findViewById(R.id.message_rela);
        home_address_tx = (TextView) view.findViewById(R.id.home_address_tx);
        searchtoser_tx = (TextView) view.findViewById(R.id.searchtoser_tx);
        samllarch_tx = (TextView) view.findViewById(R.id.samllarch_tx);
        code_tx = (TextView) view.findViewById(R.id.code_tx);
        sweep_tx = (TextView) view.findViewById(R.id.sweep_tx);
        sign_tx = (TextView) view.findViewById(R.id.sign_tx);
        messagenum_tx = (TextView) view.findViewById(R.id.messagenum_tx);
        DynamicView.dynamicMarginRela(0, 0, (int) (mScreenWidth * 0.07F), 0, messagenum_tx);
        DynamicView.dynamicSizeRela(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (mScreenWidth * 0.095f), head_search_rela);
        DynamicView.dynamicPadding((int) (mScreenWidth * 0.07F), (int) (mScreenWidth * 0.018f), (int) (mScreenWidth * 0.09f), (int) (mScreenWidth * 0.018f), head_search_rela);
        DynamicView.dynamicPadding(0, (int) (mScreenWidth * 0.008f), 0, 0, message_rela);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.04f), (int) (mScreenWidth * 0.04f), messagenum_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.062f), RelativeLayout.LayoutParams.MATCH_PARENT, samllarch_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.062f), RelativeLayout.LayoutParams.MATCH_PARENT, code_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.062f), RelativeLayout.LayoutParams.MATCH_PARENT, sweep_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.061f), RelativeLayout.LayoutParams.MATCH_PARENT, sign_tx);
        home_address_tx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A city tap goes to the refresh listener's onCity, so setOnRefreshListener has to
                // be called before the bar is shown.
                mRefreshListener.onCity();
            }
        });
        //小建筑点击事件；
        samllarch_tx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isUser((Activity) mContext))
                    mContext.startActivity(new Intent(mContext, HomeNewSearchActivity.class));
                else {
                    // Each shortcut sets loginError to 5 before opening the login screen when no
                    // user is present.
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                }
            }
        });

        code_tx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isUser((Activity) mContext)) {
                    Intent intent = new Intent(mContext, ShowCodeActivity.class);
                    Bundle bd = new Bundle();
                    // ShowCodeActivity gets 2 under "num" inside the "data" bundle; the scan
                    // screen below gets 1 under the same keys.
                    bd.putInt("num", 2);
                    intent.putExtra("data", bd);
                    mContext.startActivity(intent);
                } else {
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                }
            }
        });

        sweep_tx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isUser((Activity) mContext)) {
                    //扫一扫
                    Intent intent = new Intent(mContext, CaptuActivity.class);
                    Bundle bd = new Bundle();
                    bd.putInt("num", 1);
                    intent.putExtra("data", bd);
                    mContext.startActivity(intent);
                } else {
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                }
            }
        });

        sign_tx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {//签到
                if (Utils.isUser((Activity) mContext))
                    mContext.startActivity(new Intent(v.getContext(), SignActivity.class));
                else {
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                }
            }
        });

    }

    /**
     * A "company" or "city" marker is stripped and the rest shown without touching city, e.g.
     * "Shenzhencity" shows "Shenzhen"; any other address loses to a saved cityarea, and city
     * records whichever text is shown.
     */
    public void setAddressText(String address) {//地址赋值；
        if (address.contains("company")) {
            home_address_tx.setText(address.replace("company", ""));
        } else if (address.contains("city")) {
            home_address_tx.setText(address.replace("city", ""));
        } else {
            if (cityarea.equals("")) {
                city = address;
                home_address_tx.setText(address);
            } else {
                city = cityarea;
                home_address_tx.setText(cityarea);
            }
        }
    }

    public void setCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * A count of 0 hides the badge, counts above 9 show "9+", and any other value, negatives
     * included, is shown as written.
     */
    public void setMessageText(int msgnum, int cloudStatus) {//消息信息赋值；
        this.cloudStatus = cloudStatus;
        if (msgnum == 0) message_rela.setVisibility(View.GONE);
        else if (msgnum > 9) {
            message_rela.setVisibility(View.VISIBLE);
            messagenum_tx.setText("9+");
        } else {
            message_rela.setVisibility(View.VISIBLE);
            messagenum_tx.setText(msgnum + "");
        }
    }

    /**
     * Takes the argument as the alpha of the bar colour (57, 58, 62), capped at 255, and does not
     * call super, so this method changes only the bar colour, not the view's scroll position.
     */
    @Override
    public void setScrollY(int argb) {//滑动度；
        if (argb > 255)
            home_color_rela.setBackgroundColor(Color.argb(255, 57, 58, 62));
        else
            home_color_rela.setBackgroundColor(Color.argb(argb, 57, 58, 62));
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Stored only; InternalScrollerListener forwards callbacks to it.
        mScrollListener = onScrollListener;
    }

    protected int mActivePointerId = INVALID_POINTER;
    private static final int INVALID_POINTER = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int downIndex = MotionEventCompat.getActionIndex(event);
                float x = MotionEventCompat.getX(event, downIndex);
                float y = MotionEventCompat.getY(event, downIndex);
                mActivePointerId = MotionEventCompat.getPointerId(event, downIndex);
                if (mActivePointerId == INVALID_POINTER)
                    break;
                mLastMotionX = x;
                mLastMotionY = y;
                abortAnimation();
                // Record the last scale.
                mLastScale = mHeaderContainer.getBottom() / mHeaderHeight;
                isNeedCancelParent = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveIndex = MotionEventCompat.getActionIndex(event);
                // For ACTION_MOVE the action index is 0, so the first pointer's position drives
                // the stretch.
                mActivePointerId = MotionEventCompat.getPointerId(event, moveIndex);
                if (mActivePointerId != INVALID_POINTER) {
                    // While the header is partly scrolled off, only the finger position is
                    // tracked, so stretching starts from where the finger is once the header is
                    // fully visible.
                    if (mHeaderContainer.getBottom() < mHeaderHeight) {
                        mLastMotionY = MotionEventCompat.getY(event, moveIndex);
                        break;
                    }
                    ViewGroup.LayoutParams layoutParams = mHeaderContainer.getLayoutParams();
                    float currentY = MotionEventCompat.getY(event, moveIndex);
                    float deltaY = currentY - mLastMotionY;
                    float rawScale = (deltaY + mHeaderContainer.getBottom()) / mHeaderHeight;
                    // Damped scale sits halfway between the previous and raw scales: at rest (555
                    // px, scale 1) a 40 px drag gives raw 595/555 = 1.072 and damped 1.036, which
                    // exceeds 1 and starts the stretch.
                    float dampedScale = (rawScale - mLastScale) / 2.0f + mLastScale;
                    if ((mLastScale > 1.0D) || (dampedScale > mLastScale)) {
                        /***mLastScale：往上推大于1和下拉结合；注意****/
                        mLastScale = (1.0F * deltaY * 0.5f * (mHeaderHeight * 1.0F / layoutParams.height) + layoutParams.height) * 1.0F / mHeaderHeight;
                        mScale = clamp(mLastScale, 1.0F, mMaxScale);

                        Log.v("zgy", "=======mScale=====" + mLastScale + ",f = " + dampedScale);

                        view.setVisibility(View.VISIBLE);
                        layoutParams.height = (int) (mScale * mHeaderHeight);
                        mHeaderContainer.setLayoutParams(layoutParams);
                        mLastMotionY = currentY;
                        // The first stretching move cancels the list's own press and scroll
                        // handling; returning true keeps the list from scrolling while the header
                        // stretches.
                        if (isNeedCancelParent) {
                            isNeedCancelParent = false;
                            MotionEvent cancelEvent = MotionEvent
                                    .obtain(event);
                            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(cancelEvent);
                        }
                        return true;
                    }
                    // A move that neither grows nor follows an earlier stretch puts the header
                    // back to resting height and lets the list scroll.
                    layoutParams.height = mHeaderHeight;
                    mHeaderContainer.setLayoutParams(layoutParams);
                    break;
                }

                // Reached when the pointer id is invalid; ends the pull and re-arms the cancel for
                // the next stretch.
                finishPull();
                isNeedCancelParent = true;
                break;
            case MotionEvent.ACTION_UP:
                finishPull();
                view.setVisibility(View.GONE);
                break;
            // Only a secondary pointer matching the active id ends the pull.
            case MotionEventCompat.ACTION_POINTER_UP:
                int upIndex = MotionEventCompat.getActionIndex(event);
                if (MotionEventCompat.getPointerId(event, upIndex) == mActivePointerId)
                    finishPull();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Acts only while the header is taller than its resting height, using the scale from the last
     * stretching move: a 700 px header (scale 1.26) fires onRefresh if a listener is set, then
     * springs back either way.
     */
    private void finishPull() {
        mActivePointerId = INVALID_POINTER;
        if (mHeaderContainer.getBottom() > mHeaderHeight) {
            Log.v("zgy", "===super====onTouchEvent========");
            if (mScale > REFRESH_SCALE && mRefreshListener != null)
                mRefreshListener.onRefresh();
            pullBackAnimation();
        }
    }

    @TargetApi(11)
    private void pullBackAnimation() {
        // Animates the scale from mScale to 1 and sets the header height to resting height times
        // each value; at scale 1.5 this runs for 300 ms, and the height never drops below the
        // resting height.
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{mScale, 1.0f});
        animator.setInterpolator(sInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            @TargetApi(11)
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast holds because init gave the container AbsListView.LayoutParams.
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) mHeaderContainer
                        .getLayoutParams();
                layoutParams.height = (int) (mHeaderHeight * ((Float) animation
                        .getAnimatedValue()).floatValue());
                mHeaderContainer.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration((long) (MIN_SETTLE_DURATION * mScale));
        animator.start();
    }


    public void computeRefresh() {
        int mActivePointerId2 = mActivePointerId;
    }

    private void abortAnimation() {
    }

    private float clamp(float value, float min, float max) {
        // Limits value to [min, max]: clamp(2.3, 1, 2) is 2 and clamp(0.8, 1, 2) is 1.
        return Math.min(Math.max(value, min), max);
    }

    private int getPointerIndex(MotionEvent event, int pointerId) {
        // Returns the pointer's index, and clears the active pointer id when the event does not
        // contain that pointer.
        int pointerIndex = MotionEventCompat.findPointerIndex(event, pointerId);
        if (pointerIndex == INVALID_POINTER)
            mActivePointerId = INVALID_POINTER;
        return pointerIndex;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mRefreshListener = onRefreshListener;
    }

    public ImageView getHeaderImageView() {
        return mHeaderImg;
    }

    private class InternalScrollerListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(absListView, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // Offset is how far the header has scrolled off the top; at bottom 355 of 555 it is
            // 200 and the image shifts by -60, moving at 0.3 of the list's pace.
            float offset = mHeaderHeight - mHeaderContainer.getBottom();

            if ((offset > 0) && (offset < mHeaderHeight)) {
                mHeaderImg.scrollTo(0, -(int) (offset * 0.3));
            } else {
                // Stretched or fully hidden headers reset the image offset, and only when it is
                // not already 0.
                if (mHeaderImg.getScrollY() != 0)
                    mHeaderImg.scrollTo(0, 0);
            }

            if (mScrollListener != null) {
                mScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
        }
    }

    /**
     * onRefresh is called from finishPull on release beyond the refresh scale, and onCity when the
     * address text is tapped.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onCity();//刷新城市；
    }
}
