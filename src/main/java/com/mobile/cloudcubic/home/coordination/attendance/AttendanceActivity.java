/*
 * Shows the attendance landing screen: a square image and one button that opens
 * AttendanceRuleActivity. onCreateView supplies the layout and onCreate then binds the views. The
 * screen registers itself with SysApplication, so AttendanceRuleActivity can later call
 * removeActivity on it after a rule is added. The network callbacks only hide the loading dialog
 * and report failures.
 */
package com.mobile.cloudcubic.home.coordination.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

//考勤
public class AttendanceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mAttendanceImg;//考勤图片

    private Button mAddSaveBtn;//添加并保存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets AttendanceRuleActivity call
        // SysApplication.removeActivity(AttendanceActivity.class) once a new rule is saved.
        SysApplication.getInstance().addActivity(this);
        mAttendanceImg = (ImageView) findViewById(R.id.attendance_img);
        mAddSaveBtn = (Button) findViewById(R.id.attendance_tx);

        // Both width and height get the same computed size, so the image is always square.
        DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.75), Utils.getUISize(this, 0.75), mAttendanceImg);
        mAttendanceImg.setImageBitmap(Utils.readBitMap(this, R.mipmap.attendance_bg));
        mAddSaveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attendance_tx://添加并保存
                // No extras are passed, so the rule screen reads isAdd as 0, opens the map picker
                // at once and saves with action=add.
                startActivity(new Intent(this, AttendanceRuleActivity.class));
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_attendance_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * This screen starts no requests of its own, so the callback only clears the loading dialog.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "考勤";
    }
}
