/*
 * A small view that, when clicked, toggles a PopupWindow holding a left and a right action, shown
 * to the left of this view and vertically centred on it. A tap on either action calls
 * onItemClickListenner with the position taken from this view's tag, then closes the window.
 * setHide picks which action to leave out. setVisibility also plays a horizontal scale animation
 * anchored at the right edge.
 */
package com.mobile.cloudcubic.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import com.mobile.cloudcubic.R;

/**
 * Description 添加菜单
 */
public class MenuItem extends View implements View.OnClickListener,View.OnTouchListener {
    private PopupWindow window;
    private View leftItem;
    private View rightItem;
    /*弹出菜单显示标识*/
    private boolean isShowWindow;
    private Context context;
    private onItemClickListenner listenner;
    private int position;

    private int menuCount;
    /*隐藏 0：显示 ,1：隐藏左边,2：隐藏右边*/
    private int  hideValue;

    public interface onItemClickListenner{
        public void onLeftItemClick(View view, int position);
        public void onRightItemClick(View view, int position);
    }
    /**
     * Constructors chain, and each one also calls init, so init can run up to three times, and
     * each run replaces the window.
     */
    public MenuItem(Context context) {
        this(context, null);
        init(context);
    }
    public MenuItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        init(context);
    }
    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context=context;
        isShowWindow=false;
        window = new PopupWindow(context, null, R.style.menuWindowStyle);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setAnimationStyle(R.style.AnimatorPopWindowStyle);
        int menuWidth= (int) context.getResources().getDimension(R.dimen.menu_width);
        int menuHeight= (int) context.getResources().getDimension(R.dimen.menu_height);
        // The menu_count dimension serves as the TouchDelegate rectangle and as the horizontal gap
        // between the popup and this view.
        menuCount= (int) context.getResources().getDimension(R.dimen.menu_count);
        window.setWidth(menuWidth);
        window.setHeight(menuHeight);
        TouchDelegate mTouch=new TouchDelegate(new Rect(menuCount,menuCount,menuCount,menuCount),this);
        this.setTouchDelegate(mTouch);
        // onClick only opens the menu when this view's id is R.id.menu_item, so the layout must
        // give it that id.
        this.setOnClickListener(this);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            // Scales only the x axis, with the pivot at the right edge, so the view grows to the
            // left when shown and shrinks toward the right when hidden.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
            scaleAnimation.setDuration(200);
            scaleAnimation.setFillAfter(false);
            startAnimation(scaleAnimation);
        } else {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
            scaleAnimation.setDuration(200);
            scaleAnimation.setFillAfter(false);
            startAnimation(scaleAnimation);
        }
        super.setVisibility(visibility);
    }

    /**
     * Each show inflates a new content view, so getLeftItem and getRightItem return the latest
     * pair and are null before the first show.
     */
    private void isShowMenu(){
        if(isShowWindow ){
            View view = LayoutInflater.from(context).inflate(R.layout.widget_menu_item, null);
            leftItem = view.findViewById(R.id.left_item);
            rightItem = view.findViewById(R.id.right_item);
            // hideValue 1 hides the left action, 2 hides the right one, and any other value shows
            // both.
            if(hideValue==1) {
                leftItem.setVisibility(GONE);
            }else if(hideValue==2){
                rightItem.setVisibility(GONE);
            }
            leftItem.setOnClickListener(this);
            rightItem.setOnClickListener(this);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setOnTouchListener(this);
            window.setContentView(view);
            // showAsDropDown anchors at this view's bottom-left. With a popup height of 60 and a
            // view height of 40, y = -50, which puts the popup's top at -10 and its centre at 20,
            // the view's own centre; x puts the popup's right edge menu_count px left of the view.
            window.showAsDropDown(this, -window.getWidth()-menuCount, -(window.getHeight()+getHeight())/2);
        }else{
            window.dismiss();
        }
    }

    public void setHide(int hideValue){
        this.hideValue=hideValue;
    }

    public View getLeftItem() {
        return leftItem;
    }

    public View getRightItem() {
        return rightItem;
    }

    public void setItemClick(onItemClickListenner listenner){
        this.listenner=listenner;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.menu_item:{
                if(isShowWindow){
                    isShowWindow=false;
                }else{
                    isShowWindow=true;
                }
                // The tag must be an Integer; with no tag, position keeps its previous value.
                if(view.getTag()!=null) position=(int)view.getTag();
                isShowMenu();
            }break;
            case R.id.left_item:{
                // A listener must be set before the actions are tapped; after the callback the
                // window closes and the toggle resets.
                listenner.onLeftItemClick(view,position);
                isShowWindow=false;
                window.dismiss();
            }break;
            case R.id.right_item:{
                listenner.onRightItemClick(view,position);
                isShowWindow=false;
                window.dismiss();
            }break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()){
            // A touch outside the popup closes it and is consumed.
            case MotionEvent.ACTION_OUTSIDE:
                if(window!=null && window.isShowing()){
                    window.dismiss();
                }
                return true;
        }
        return false;
    }
}
