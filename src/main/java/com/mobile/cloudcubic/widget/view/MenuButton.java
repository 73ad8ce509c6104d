/*
 * A FrameLayout holding three item views stacked under a circular main button, all bottom-centred.
 * OpenMenu fans the items up (openStyle 1) or down (openStyle 2) by animating translationY,
 * rotation and alpha; CloseMenu plays this back in reverse with a stagger. Items are added before
 * the main button, so child indexes 0 to 2 are the items, and the main button is drawn on top of
 * them. Clicks on any child go to the single ItemClickListenter, and the layout height is fixed to
 * fit all items.
 */
package com.mobile.cloudcubic.widget.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mobile.cloudcubic.R;

/**
 * Description 圆形按钮（添加按钮）
 */
public class MenuButton extends FrameLayout implements View.OnClickListener {
    private Context context;
    /**
     * 是否打开
     */
    private boolean isOpen;
    /**
     * 按钮数组
     */
    private int[] backgrouds = {
            R.mipmap.icon_follow_up_nor,
            R.mipmap.icon_engineering_node_nor,
            R.mipmap.icon_completion_rate_nor,
    };
    /**
     * 动画
     */
    private ObjectAnimator translationOpen, translationClose;
    /**
     * 样式， 1：上方打开， 2：下方打开
     */
    private int openStyle;
    /**
     * 圆形大小
     */
    private int menuSize;
    /**
     * 子项的圆形大小
     */
    private int itemSize;

    /**
     * 子项之间的间隔
     */
    private int itemSpec;
    /**
     * 圆形按钮
     */
    private View menuBt;
    /**
     * All three items share resId and the main button has menuId, so items are told apart by their
     * tag, not their id.
     */
    @IdRes
    final int menuId = 0x00008594;
    @IdRes
    final int resId = 0x00006626;
    private ItemClickListenter listenter;

    public interface ItemClickListenter {
        void itemOnClick(View view, int position);
    }

    public void setItemOnClickListenner(ItemClickListenter listenner) {
        this.listenter = listenner;
    }

    /**
     * 设置中间按钮样式图片
     */
    public void setMenuBg(@DrawableRes int res) {
        // The open and close animations set fixed icons on the main button when they end, so a
        // background set here is replaced after the next open or close.
        menuBt.setBackgroundResource(res);
    }

    public MenuButton(Context context) {
        this(context, null);
    }

    public MenuButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height is ignored: menuSize 100, itemSize 100 and itemSpec 20 give 100 +
        // 120 * 3 = 460 px exactly.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(menuSize + (itemSize + itemSpec) * backgrouds.length, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 初始化样式
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        isOpen = false;
        // Attributes are read by index 0 to 3, so their order must match the MenuButton styleable
        // declaration.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.MenuButton);
        int menuBgRes = t.getResourceId(0, R.mipmap.icon_append_nor);
        // openStyle defaults to 1; any value other than 1 or 2 leaves Y at 0, so the items do not
        // move.
        openStyle = t.getInteger(1, 1);
        // Sizes missing from the layout attributes default to 100 px.
        menuSize = (int) t.getDimension(2, 100);
        itemSize = (int) t.getDimension(3, 100);
        itemSpec = (int) getResources().getDimension(R.dimen.itemSpec);

        for (int i = 0; i < backgrouds.length; i++) {
            View view = new View(context);
            view.setId(resId);
            LayoutParams params = new LayoutParams(itemSize, itemSize);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // Centres each item vertically on the main button: a menuSize of 100 and an itemSize
            // of 60 give a bottom margin of 20.
            params.bottomMargin = (menuSize - itemSize) / 2;
            view.setLayoutParams(params);
            view.setBackgroundResource(backgrouds[i]);
            // The tag is the position that onClick reports for this item.
            view.setTag(i);
            view.setOnClickListener(this);
            addView(view);
        }
        // Added last so it covers the items while closed; it has no tag, so it reports position 0,
        // the same as item 0.
        menuBt = new View(context);
        menuBt.setId(menuId);
        LayoutParams params = new LayoutParams(menuSize, menuSize);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        menuBt.setLayoutParams(params);
        setMenuBg(menuBgRes);
        menuBt.setOnClickListener(this);
        addView(menuBt);
    }

    /**
     * 展开菜单
     */
    public void OpenMenu() {
        // After the 500 ms turn to 45 degrees, the end listener swaps in the selected icon.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(menuBt, "rotation", 0f, 45f);
        rotation.setDuration(500);
        rotation.start();
        rotation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                menuBt.setBackgroundResource(R.mipmap.icon_append_sel);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Neither open nor close tracks state, so the caller decides which to call. Item i moves
        // by (i + 1) * (itemSpec + itemSize); with 20 and 100 the offsets are 120, 240 and 360,
        // negative for upward.
        for (int i = 0; i < backgrouds.length; i++) {
            int Y = 0;
            if (openStyle == 1)
                Y = -(i + 1) * (itemSpec + itemSize);
            else if (openStyle == 2)
                Y = (i + 1) * (itemSpec + itemSize);
            AnimatorSet animatorSet = new AnimatorSet();
            // All items start together and fade from 0.2 to full alpha over 500 ms.
            animatorSet.play(ObjectAnimator.ofFloat(getChildAt(i), "translationY", 0f, Y))
                    .with(ObjectAnimator.ofFloat(getChildAt(i), "rotation", 0f, 45f))
                    .with(ObjectAnimator.ofFloat(getChildAt(i), "alpha", 0.2f, 1f));
            animatorSet.setDuration(500);
            animatorSet.start();
        }
    }

    /**
     * 收回菜单
     */
    public void CloseMenu() {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(menuBt, "rotation", 45f, 0f);
        rotation.setDuration(500);
        rotation.start();
        rotation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                menuBt.setBackgroundResource(R.mipmap.icon_append_nor);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        for (int i = 0; i < backgrouds.length; i++) {
            int Y = 0;
            if (openStyle == 1)
                Y = -(i + 1) * (itemSpec + itemSize);
            else if (openStyle == 2)
                Y = (i + 1) * (itemSpec + itemSize);

            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator o1 = ObjectAnimator.ofFloat(getChildAt(i), "translationY", Y, 0f);
            // Staggers the return by 70 ms per item: 0, 70 and 140 ms, so the last item ends at
            // 540 ms and stays at alpha 0.2 under the main button.
            o1.setStartDelay(i*(70));
            ObjectAnimator o2 = ObjectAnimator.ofFloat(getChildAt(i), "alpha", 1f, 0.2f);
            o2.setStartDelay(i*(70));
            ObjectAnimator o3 = ObjectAnimator.ofFloat(getChildAt(i), "rotation", 45f, 0f);
            o3.setStartDelay(i*(70));
            animatorSet.play(o3)
                    .with(o1)
                    .with(o2);
            animatorSet.setDuration(400);
            animatorSet.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Item clicks report the item's tag as position and the main button reports 0, and a click
        // made before a listener is set throws an exception.
        listenter.itemOnClick(v, v.getTag() instanceof Integer ? (Integer) v.getTag() : 0);
    }
}
