/*
 * A small view that works as a toggle: each click flips isShowWindow and either builds a two-entry
 * menu in a PopupWindow to its left or closes that window. This view must carry the id menu_item
 * and an Integer tag holding its row position; the tag is read on every toggle and a missing tag
 * throws on unboxing. Either menu entry passes the entry view and that stored position to the
 * listener, then closes the window. setCollectText must come before opening, because the label
 * text is copied only while the menu is built.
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
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * 消息页点击Item更多按钮显示的
 * 自定义menu 浮动窗口
 */
@SuppressLint("ClickableViewAccessibility")
public class MessageMenuItem extends View implements View.OnClickListener,View.OnTouchListener{

	
	private Context context;
	private boolean isShowWindow;
	private PopupWindow window;
	private int menuCount;
	
	private onItemClickListenner listenner;
	private int position;
	private String mCollectValue;
	private TextView conllectTx;
	
	public MessageMenuItem(Context context) {
		this(context, null);
		init(context);
	}
	
	public MessageMenuItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}

	public MessageMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context){
		this.context = context;
		isShowWindow = false;
		// One popup is created here and reused for every opening; its size comes from dimension
		// resources, so the menu layout has to fit within menu_width by menu_height.
		window = new PopupWindow(context, null, R.style.menuWindowStyle);
		window.setOutsideTouchable(true);
		window.setTouchable(true);
		window.setAnimationStyle(R.style.AnimatorPopWindowStyle);
		int width = (int) context.getResources().getDimension(R.dimen.menu_width);
		int height = (int) context.getResources().getDimension(R.dimen.menu_height);
		// menuCount is a pixel dimension and serves as the gap between the popup and this view.
		menuCount = (int) context.getResources().getDimension(R.dimen.menu_count);
		window.setWidth(width);
		window.setHeight(height);
		setTouchDelegate(new TouchDelegate(new Rect(menuCount,menuCount,menuCount,menuCount), MessageMenuItem.this));
		setOnClickListener(this);
	}

	/**
	 * 设置View的显示状态 并做动画
	 */
	@Override
	public void setVisibility(int visibility) {
		// Both branches scale only along X, over 200 ms, around the view's right edge:
		// Animation.RESTART has the same int value as RELATIVE_TO_SELF, so the pivot 1f is the
		// right edge. Showing grows from zero width and hiding shrinks to it, and fillAfter false
		// keeps no transform once the animation ends.
		if (visibility == View.VISIBLE) {
			Animation animation = new ScaleAnimation(0, 1f, 1f, 1f,
					Animation.RESTART, 1f, Animation.RESTART, 1f);
			animation.setDuration(200);
			animation.setFillAfter(false);
			startAnimation(animation);
		} else {
			Animation animation = new ScaleAnimation(1f, 0, 1f, 1f,
					Animation.RESTART, 1f, Animation.RESTART, 1f);
			animation.setDuration(200);
			animation.setFillAfter(false);
			startAnimation(animation);
		}
		super.setVisibility(visibility);
	}
	
	/**
	 * 显示或关闭menu窗口
	 */
	private void isShowMenu(){
		// onClick has already flipped isShowWindow, so true here means open. The content is
		// inflated again on each opening, so conllectTx always refers to the newest menu.
		if (isShowWindow) {
			View view = LayoutInflater.from(context).inflate(R.layout.widget_message_menu_item, null);
			View titleRelativeLayout = view.findViewById(R.id.collect_menu_item);
			View contentRelativeLayout = view.findViewById(R.id.comment_menu_item);
			conllectTx = (TextView)view.findViewById(R.id.collect_tx);
			conllectTx.setText(mCollectValue);
			titleRelativeLayout.setOnClickListener(this);
			contentRelativeLayout.setOnClickListener(this);
			view.setFocusable(true);  
			view.setFocusableInTouchMode(true);
			view.setOnTouchListener(this);
			window.setContentView(view);
			// With width W and gap m, the x offset -(W + m) ends the popup m px left of this view.
			// Example for y: popup 100, view 40 gives 140 / 2.3 = 60.8, cast to 60. The popup top
			// is lifted 60 px above the view's bottom, which puts its centre 10 px below the
			// view's centre.
			window.showAsDropDown(this,-window.getWidth() - menuCount, -(int)((window.getHeight() + getHeight())/2.3));
		}else{
			window.dismiss();
		}
	}
	
	/**
	 * The value is only stored; it appears the next time the menu opens.
	 */
	public void setCollectText(String collect){
		mCollectValue = collect;
	}
	
	public void setItemClick(onItemClickListenner snListenner){
		this.listenner = snListenner;
	}
	
	public interface onItemClickListenner{
		void onItemClick(View v, int position);
	}

	
	
	/**
	 * This handler serves this view and both menu entries, told apart by id. The listener receives
	 * the entry view itself, so it tells collect from comment by v.getId(). It must be set before
	 * an entry is tapped.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_item:
			if (isShowWindow) {
				isShowWindow = false;
			}else {
				isShowWindow = true;
			}
			position = (Integer) v.getTag();
			isShowMenu();
			break;
		case R.id.collect_menu_item:
			listenner.onItemClick(v,position);
			window.dismiss();
			break;
		case R.id.comment_menu_item:
			listenner.onItemClick(v,position);
			window.dismiss();
			break;
		}
	}
	
	/**
	 * Set on the menu content; because the window is outside-touchable, ACTION_OUTSIDE arrives
	 * here and closes it. Every other event returns false, so the entries still receive their
	 * clicks.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_OUTSIDE:
			if (window != null && window.isShowing()) {
				window.dismiss();
			}
			return true;
		}
		return false;
	}
}
