/*
 * Base activity for the login screens, giving each one the shared header layout, a loading dialog
 * and a tap-outside-to-hide-keyboard rule. onCreate inflates the header layout, then lets the
 * subclass build its own views in onCreateView, and only after that binds the header views in
 * initView. The protected setters all use fields bound in initView, so they are usable only once
 * onCreate has returned, not from inside onCreateView. The subclass supplies the title text and
 * the back-arrow action through the abstract methods.
 */
package com.mobile.cloudcubic.login.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

/** 透明状态栏类，添加此标题样式的类必须继承此类，在setContentView(R.layout.*)的时候调用改节面中的视图控件**/
public abstract class TransStatusBarActivity extends AppCompatActivity {
    /**
     * Created in initView and cleared in onDestroy, so it is null before initView runs and after
     * the activity is destroyed.
     */
    private LoadingDialog mDialog;
    private ImageView backIv;
    private TextView titleTv, explainTv;   // 标题TextView、说明TextView
    protected TextView mHeadTv, hintTv;    // 主标题TextView、提示文字TextView

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 布局文件封装
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_decorate_head_layout);
        onCreateView(savedInstanceState);
        initView();
    }

    private void initView() {
        mDialog = new LoadingDialog(TransStatusBarActivity.this, R.style.LodingDialogStyle);
        backIv = (ImageView) findViewById(R.id.iv_back);
        titleTv = (TextView) findViewById(R.id.tv_title);
        explainTv = (TextView) findViewById(R.id.tv_explain);
        mHeadTv = (TextView) findViewById(R.id.tv_head);
        hintTv = (TextView) findViewById(R.id.tv_code_hint);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
        titleTv.setText(setTitleName());
        // setLetterSpacing exists only from API 21, so older devices get a fixed 27sp title size
        // instead of tighter spacing.
        if (Build.VERSION.SDK_INT > 20) {
            titleTv.setLetterSpacing(-0.05f);
        } else {
            titleTv.setTextSize(27f);
        }
    }

    // 用于设置标题类容（中文字）
    protected abstract String setTitleName();

    // 用于视图控件的初始化加载，使用时注意初始化函数的时机
    protected abstract void onCreateView(Bundle savedInstanceState);

    // 标题返回的事件处理
    protected abstract void backClick();

    // 设置转圈是否显示，true为显示，false为不显示
    protected void setLoadingDiaLog(boolean isLoad) {
        // This guards calls made before initView or after onDestroy, when the dialog has been set
        // to null; such calls only log.
        if (mDialog == null) {
            Log.i("BaseActivity.this", "对话框为空！");
        } else {
            if (isLoad) {
                mDialog.show();
            } else {
                mDialog.dismiss();
            }
        }
    }

    /**
     * While the dialog is null the message is silently dropped, so it has to be set again if the
     * dialog is recreated.
     */
    protected void setLoadingContent(String msg) {
        if (mDialog != null) {
            mDialog.setText(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing before nulling closes a dialog that is still showing; the null then routes
        // later setLoadingDiaLog calls to the log branch.
        mDialog.dismiss();
        mDialog = null;
    }

    // 是否显示返回的箭头图片
    protected void hideBack() {
        // INVISIBLE keeps the arrow's space in the layout, so the title does not shift left.
        backIv.setVisibility(View.INVISIBLE);
    }

    // 设置说明字体类容
    protected void setExplainContent(String explainStr) {
        explainTv.setText(explainStr);
    }

    // 底层提示文字类容
    protected void setHintTvContent(String hintContent) {
        hintTv.setText(hintContent);
    }

    // 底层提示文字颜色变换
    protected void setHintTvColor(int colorId) {
        // colorId must be a color resource id, which getColor resolves, not a packed ARGB value.
        hintTv.setTextColor(this.getResources().getColor(colorId));
    }

    // 修改标题文本类容
    protected void setTitleBarName(String titleContent) {
        titleTv.setText(titleContent);
    }

    /** Android4.4及以上设置透明状态栏，并移除与状态栏等高的占位视图 */
    private void setStatusBarUpperAPI19() {
        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // A first child of the content frame whose layout height equals the status bar height is
        // treated as a placeholder and removed; with a 72px status bar, only a child declared
        // exactly 72px tall is removed.
        ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null && mChildView.getLayoutParams() != null) {
            int mChildHeight = mChildView.getLayoutParams().height;
            if (mChildHeight == getStatusBarHeight()) {
                mContentView.removeView(mChildView);
            }
        }
        // The new first child is told not to fit system windows, so it draws under the translucent
        // status bar instead of being padded below it.
        if (mContentView.getChildAt(0) != null) {
            ViewCompat.setFitsSystemWindows(mContentView.getChildAt(0), false);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarUpperAPI21() {
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content extend behind the status bar, and
        // the transparent color leaves that bar showing the content.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    // 或取状态栏高度
    private int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the system dimension is absent, in which case the height
        // stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The keyboard check runs only on ACTION_DOWN, and the event is still dispatched normally
        // afterwards, so the tap also reaches the view under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获取当前得到焦点的View
            View v = getCurrentFocus();
            // 调用isShouldHideInput(v, ev)方法，如果为true
            if (isShouldHideInput(v, ev)) {
                // 收起键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for a focused
                    // EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            return super.dispatchTouchEvent(ev);
        }

        // Other actions go to the window first and fall back to the activity's onTouchEvent, the
        // same steps the framework's default dispatch takes.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }

    /**
     * 判定是否需要隐藏软键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // The EditText's window-relative box is compared with the event's x and y using strict
        // bounds; for a field at left 40, top 200, 600 wide and 100 high, a touch at (100, 250) is
        // inside and returns false, and a touch at (100, 400) returns true.
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 判断当前焦点在EditText内还是在图片上，如果是这样则不隐藏软键盘
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event
                    .getY() < bottom)
                    && !(v instanceof ImageView);
        }

        // When nothing has focus or the focus is not an EditText, the keyboard is left alone.
        return false;
    }
}
