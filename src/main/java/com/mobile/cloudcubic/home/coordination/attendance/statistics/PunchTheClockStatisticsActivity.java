/*
 * Screen with two tabs, a punch-the-clock fragment and a statistics fragment, switched by a
 * RadioGroup through FragmentTabAdapter. onCreate reads the isAddMac intent extra, which defaults
 * to 1. A stored permission preference of 0 forces it to 0, and only then does onIntentClick open
 * the WiFi sign-in setup. Every touch is first handed to the registered TouchListener objects, in
 * registration order, before normal handling. Results from started activities are rebroadcast as
 * "Photo_callback" on RESULT_OK and as "File_callback" otherwise.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.config.FragmentTabAdapter;
import com.mobile.cloudcubic.home.coordination.AddWifiSignInActivity;
import com.mobile.cloudcubic.home.coordination.attendance.AttendanceRuleActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.FragmentPunchTheClock;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.FragmentStatistics;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤打卡
 */
public class PunchTheClockStatisticsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RadioGroup rgs;
    private RadioButton tabra, tabrb;
    private List<Fragment> fragments;

    /**
     * Only 0 lets onIntentClick start AddWifiSignInActivity; any other value makes it do nothing.
     */
    private int isAddMac;//是否可以添加wifi和地点 0\1

    // 将触摸事件转发给注册的监听者
    public interface TouchListener {

        void onTouchEvent(MotionEvent event);

        void onDispatchTouchEvent(MotionEvent event);
    }

    /**
     * ArrayList keeps duplicates, so a listener registered twice is called twice, and one
     * unregister call removes only its first entry.
     */
    private ArrayList<TouchListener> mTouchListeners = new ArrayList<TouchListener>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不恢复旧的Fragment，标签页由下方重新创建
        super.onCreate(null);
        SysApplication.getInstance().addActivity(this);

        // With the extra missing and the preference not 0, the flag stays 1 and onIntentClick does
        // nothing.
        isAddMac = getIntent().getIntExtra("isAddMac", 1);
        // The preference overrides the intent: isAddMac=1 with the preference 0 ends up as 0, and
        // the operation image is shown.
        if(SharePreferencesUtils.getBasePreferencesInteger(this,"permission_params_isSignEditWifi")==0){
            isAddMac=0;
            setOperationImage(R.mipmap.icon_all_attendance_set);
        }

        // A missing or empty title extra skips the call; a non-empty one is handed to
        // setLoadingDiaLog.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setLoadingDiaLog(getIntent().getStringExtra("title"));
        }

        // These ids must exist in the layout set in onCreateView.
        rgs = (RadioGroup) findViewById(R.id.tabs_rg);
        tabra = (RadioButton) findViewById(R.id.tab_rb_a);
        tabrb = (RadioButton) findViewById(R.id.tab_rb_b);

        // Index 0 is the punch-the-clock tab and index 1 the statistics tab, the same order in
        // which rgsDrawable gives tab_rb_a and tab_rb_b their icons.
        fragments = new ArrayList<>();
        fragments.add(new FragmentPunchTheClock());
        fragments.add(new FragmentStatistics());
        rgsDrawable();
        // The adapter instance is not kept; it is built only for its effect of linking rgs to
        // tab_content.
        new FragmentTabAdapter(this, fragments, R.id.tab_content, rgs);

    }

    //标签图标
    private void rgsDrawable() {
        Drawable drawablea = getResources().getDrawable(R.drawable.selector_sign_punchtheclock);
        // Bounds scale with screen width; setCompoundDrawables draws nothing sized without them. A
        // width of 1080 gives 0.077*1080 = 83.16 -> 83 px wide and 0.060*1080 = 64.8 -> 64 px
        // high.
        drawablea.setBounds(0, 0, (int) (DynamicView.dynamicWidth(this) * 0.077f), (int) (DynamicView.dynamicWidth(this) * 0.060f));

        Drawable drawableb = getResources().getDrawable(R.drawable.selector_sign_statistics);
        drawableb.setBounds(0, 0, (int) (DynamicView.dynamicWidth(this) * 0.077f), (int) (DynamicView.dynamicWidth(this) * 0.060f));
        // The top slot puts each icon above its tab label.
        tabra.setCompoundDrawables(null, drawablea, null, null);
        tabrb.setCompoundDrawables(null, drawableb, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only attendance_tx is handled; any other id falls through to the empty default.
            case R.id.attendance_tx:
                startActivity(new Intent(PunchTheClockStatisticsActivity.this, AttendanceRuleActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_statistics_punchtheclockstatistics_activity);
    }


    @Override
    protected String setTitleString() {
        return "考勤打卡";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if (isAddMac == 0) {
            startActivity(new Intent(this, AddWifiSignInActivity.class));
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Both callbacks call setLoadingDiaLog(false); a failure is also passed to
        // Config.setRequestFailure with the error.
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(PunchTheClockStatisticsActivity.this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is ignored, so a cancel from any started screen sends File_callback.
        if (resultCode == RESULT_OK) {
            Intent photoIntent = new Intent();
            photoIntent.setAction("Photo_callback");
            sendBroadcast(photoIntent);
        } else {
            Intent FileIntent = new Intent();
            FileIntent.setAction("File_callback");
            sendBroadcast(FileIntent);
        }
    }

    public void registerMyTouchListener(TouchListener listener) {
        mTouchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(TouchListener listener) {
        mTouchListeners.remove(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Listeners run before super and their work does not change the returned value. A listener
        // must not register or unregister from inside this loop, or ArrayList iteration throws
        // ConcurrentModificationException.
        for (TouchListener listener : mTouchListeners) {
            listener.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees every event before child views do. Listeners get
        // onDispatchTouchEvent even when a child consumes the event, while onTouchEvent above runs
        // only when no view consumed it.
        for (TouchListener listener : mTouchListeners) {
            listener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
