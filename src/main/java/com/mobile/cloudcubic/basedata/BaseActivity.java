/*
 * Base screen for activities that share one top bar layout (back button, title, one or two
 * operation buttons and a help entry), plus a loading dialog. onCreate sets that layout, then
 * calls the subclass's onCreateView, then init() binds the bar views, sets the title from
 * setTitleString and routes clicks to onBackClick and onIntentClick. Helpers change the bar and
 * dialog afterwards. Tapping outside a focused EditText hides the keyboard, and memory-trim
 * callbacks may request garbage collection.
 */
package com.mobile.cloudcubic.basedata;

import android.app.Activity;
import android.app.ActivityManager;
import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import com.mobile.cloudcubic.ExitthEApplication;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

/**
 * 基础Activity，统一管理顶部操作栏和加载对话框
 * 
 */
public abstract class BaseActivity extends FragmentActivity implements HttpManagerIn {
	private Button backBtn;// 回退键
	private Button operationBtn;// 操作键
	private Button operationBtn1;// 操作键
	private View allOperation;
	private View allOperation1;
	private View allBack;
	private TextView allTitleName;// 标题任务名字

	private LoadingDialog mDialog;
	private Context context;
	private View helpView; //帮助
	private LinearLayout titlehelpLinear; //帮助布局
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_operation_main);
		// Runs before init(), so bar fields are still null here; setTitleContent and
		// setLoadingContent tolerate that, the other setters do not.
		onCreateView(savedInstanceState);
		context=this;
		init();
	}

	/**
	 * Every screen gets the same shared HttpCilentManager instance from this.
	 */
	public HttpCilentManager _Volley() {
		return HttpCilentManager.getInstance();
	}
	
 
	
	private void init() {
		mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
		allBack = findViewById(R.id.all_back);
		allOperation = findViewById(R.id.all_operation);
		allOperation1 = findViewById(R.id.all_operation1);
		backBtn = (Button) findViewById(R.id.all_back_btn);
		operationBtn = (Button) findViewById(R.id.all_operation_btn);
		operationBtn1 = (Button) findViewById(R.id.all_operation_btn1);
		allTitleName = (TextView) findViewById(R.id.all_titlename);
		titlehelpLinear = (LinearLayout) findViewById(R.id.titlehelp_linear);
		helpView = findViewById(R.id.help_view);
		allTitleName.setText(setTitleString());
        // The second operation slot is optional in layouts; when it exists it starts hidden, and
        // the code assumes operationBtn1 exists with it.
        if(allOperation1 != null) {
			allOperation1.setVisibility(View.GONE);
			operationBtn1.setVisibility(View.GONE);
        }
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
		});
		operationBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onIntentClick(v);
			}
		});
		// Each activity that runs init() becomes the shared context, so it points at the latest
		// one created.
		ExitthEApplication.mContext = this;
		// The help entry is shown only when HelpIntentManager recognises the name of the task's
		// top activity; a click then opens that help.
		if (HelpIntentManager.getIntentActivityName((Activity) context, getRunningActivityName())) {
			if (titlehelpLinear != null && helpView != null) {
				helpView.setVisibility(View.VISIBLE);
				titlehelpLinear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (helpView.getVisibility() == View.VISIBLE) {
							HelpIntentManager.setGoIntent(context, getRunningActivityName());
						}
					}
				});
			}
		}
	}
		

	/**
	 * After onDestroy the dialog is null, so late calls only log and return.
	 */
	protected void setLoadingDiaLog(boolean isShow) {
		if (null == mDialog) {
			Log.i("BaseActivity.this", "对话框为空！");
			return;
		}
		if (isShow)
			mDialog.show();
		else
			mDialog.dismiss();
	}

	protected void setBackImage(int res) {
		allBack.setBackgroundResource(res);
	}

	protected void setOperationImage(int res) {
		allOperation.setBackgroundResource(res);
	}

	protected void setOperationImage1(int res) {
		allOperation1.setBackgroundResource(res);
	}

	protected void setOperationContent(String content) {
		operationBtn.setText(content);
	}

	protected String getOperationContent() {
		return operationBtn.getText().toString();
	}

	protected String getTitleContent() {
		return allTitleName.getText().toString();
	}

	protected void setLoadingContent(String content) {
		if (null != mDialog) {
			mDialog.setText(content);
		}
	}

	protected void setTitleContent(String content) {
		if (null != allTitleName) {
			allTitleName.setText(content);
		}
	}

	protected Button getAllOperation() {
		return operationBtn;
	}

	/**
	 * An empty value hides the help entry. Otherwise the entry is shown and its click listener
	 * replaces the one set in init, opening help for base and value.
	 */
	protected void setHelpView(final String base, final String value) {
		if (TextUtils.isEmpty(value)) {
			if (null != titlehelpLinear && null != helpView) {
				helpView.setVisibility(View.GONE);
			}
		} else {
			if (null != titlehelpLinear && null != helpView) {
				helpView.setVisibility(View.VISIBLE);
				titlehelpLinear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (helpView.getVisibility() == View.VISIBLE) {
							HelpIntentManager.setIntent(context, base, value);
						}
					}
				});
			}
		}
	}

	protected abstract void onCreateView(Bundle savedInstanceState);

	protected abstract void onBackClick(View v);

	protected abstract void onIntentClick(View v);

	protected abstract String setTitleString();

	/**
	 * The dialog is dismissed and nulled so later show/hide calls reach the null check instead of
	 * a dead dialog.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Garbage collection is requested for the running-low, running-critical and UI-hidden
		// levels; the background level does nothing.
		switch (level) {
		case TRIM_MEMORY_RUNNING_LOW:
			System.gc();
			break;
		case TRIM_MEMORY_RUNNING_CRITICAL:
			System.gc();
			break;
		case TRIM_MEMORY_UI_HIDDEN:
			System.gc();
			break;
		case TRIM_MEMORY_BACKGROUND:
			break;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity touch events only arrive for touches no view consumed, so this reacts to taps
		// on empty areas.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, event)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.onTouchEvent(event);
	}
	
	
	// 获取InputMethodManager，隐藏软键盘
	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 判定是否需要隐藏
	private boolean isShouldHideKeyboard(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			// Example: an EditText at (20,100) sized 300x50 gives left 20, right 320, top 100,
			// bottom 150; a tap at (50,120) keeps the keyboard, a tap at (50,200) hides it. The
			// comparisons are strict, so a tap exactly on an edge counts as outside.
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}
	
	/**
	 * Reads the top activity of the most recent task and falls back to this class's name when the
	 * list is empty.
	 */
	private String getRunningActivityName(){  
		ActivityManager activityManager=(ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);  
		List<ActivityManager.RunningTaskInfo> tasks=activityManager.getRunningTasks(1);
		return tasks.isEmpty() ? getClass().getName() : tasks.get(0).topActivity.getClassName();
	}
	
	/**
	 * Shows a toast for each entry in the app's list whose class name matches the running
	 * activity, then returns the runtime class of the list's first entry.
	 */
	private Class<? extends Activity> checkActivity(){  
		for (int i = 0; i < SysApplication.getInstance().getmList().size(); i++) {
			if(SysApplication.getInstance().getmList().get(i).getComponentName().getClassName().equals(getRunningActivityName())){
				ToastUtils.showShortCenterToast(getWindow().getDecorView().getContext(), SysApplication.getInstance().getmList().get(i).getComponentName().getClassName());
			}
		}
		return SysApplication.getInstance().getmList().get(0).getClass();
	}
	
}
