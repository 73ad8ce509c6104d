/*
 * Edits an attendance rule and saves it: start and end times come from time pickers, the location
 * comes from ChoiseMapAddressActivity (request 403), and the allowed deviation comes from a
 * single-choice list. On save, the screen posts the stored latitude and longitude to the
 * department handler. It uses action=edit when isAdd is 1 and action=add otherwise, and the
 * response comes back under request code 357. latitude and longitude are shared state: the map
 * result or a 355 response writes them, and the save step reads them. isChoiseLocation decides
 * whether cancelling the picker closes the whole screen.
 */
package com.mobile.cloudcubic.home.coordination.attendance;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.department.ChoiseMapAddressActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

//考勤规则
public class AttendanceRuleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Clicking a row container opens its picker, and the result is written into the matching
     * TextView.
     */
    private RelativeLayout mGoToWorkTimeRela, mGoOffWorkTimeRela, mAttendanceLocationRela, mAttendanceDeviationRela;
    private TextView mGoToWorkTimeTx, mGoOffWorkTimeTx, mAttendanceLocationTx, mAttendanceDeviationTx;
    private Button mAddSaveBtn;
    /**
     * Index 4 preselects "500米" the first time the list opens; after a choice, the list reopens on
     * the last pick. isAdd comes from the intent, where 1 means edit. isChoiseLocation stays 0
     * until the user taps the location row.
     */
    private int mCheckFixedIndex = 4, isAdd, isChoiseLocation;//标记弹窗选择的位置
    /**
     * The dialog's "which" maps straight to this array, e.g. which=2 shows "300米".
     */
    private String[] mMetre = {"100米", "200米", "300米", "400米", "500米", "600米", "700米", "800米", "900米", "1000米"};
    /**
     * A value of 0 counts as "not set", and the save step sends it as an empty string.
     */
    private double latitude, longitude;//地址纬度、地址经度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The default is 0 when the extra is absent, as when launched from AttendanceActivity.
        isAdd = getIntent().getIntExtra("isAdd", 0);
        mGoToWorkTimeRela = (RelativeLayout) findViewById(R.id.gotoworktime_rela);
        mGoOffWorkTimeRela = (RelativeLayout) findViewById(R.id.gooffworktime_rela);
        mAttendanceLocationRela = (RelativeLayout) findViewById(R.id.attendance_location_rela);
        mAttendanceDeviationRela = (RelativeLayout) findViewById(R.id.allowable_deviation_rela);

        mGoToWorkTimeTx = (TextView) findViewById(R.id.gotoworktime_tx);
        mGoOffWorkTimeTx = (TextView) findViewById(R.id.gooffworktime_tx);
        mAttendanceLocationTx = (TextView) findViewById(R.id.attendance_location_tx);
        mAttendanceDeviationTx = (TextView) findViewById(R.id.allowable_deviation_tx);

        mAddSaveBtn = (Button) findViewById(R.id.attendance_save_tx);

        // When adding, the map picker opens immediately; if it is cancelled, onActivityResult
        // finishes this screen because isChoiseLocation is still 0.
        if (isAdd != 1) {
            startActivityForResult(new Intent(this, ChoiseMapAddressActivity.class), 403);
        }

        mGoToWorkTimeRela.setOnClickListener(this);
        mGoOffWorkTimeRela.setOnClickListener(this);
        mAttendanceLocationRela.setOnClickListener(this);
        mAttendanceDeviationRela.setOnClickListener(this);
        mAddSaveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gotoworktime_rela:
                // The picker starts at the current time in 24-hour mode (the final true argument).
                Calendar c = Calendar.getInstance();
                TimePickerDialog mTime = new TimePickerDialog(this, R.style.DatePickerDialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Both parts are zero-padded, e.g. 9 and 5 become "09:05".
                        mGoToWorkTimeTx.setText(mBackTime(hourOfDay) + ":" + mBackTime(minute));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
                mTime.show();
                break;
            case R.id.gooffworktime_rela:
                Calendar mCalendar = Calendar.getInstance();
                TimePickerDialog mTimes = new TimePickerDialog(this, R.style.DatePickerDialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mGoOffWorkTimeTx.setText(mBackTime(hourOfDay) + ":" + mBackTime(minute));
                    }
                }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
                mTimes.show();
                break;
            case R.id.attendance_location_rela:
                // Set before launching, so that cancelling the picker from this row leaves the
                // screen open.
                isChoiseLocation = 1;
                startActivityForResult(new Intent(this, ChoiseMapAddressActivity.class), 403);
                break;
            case R.id.allowable_deviation_rela:
                showChoiceFixedDialog();
                break;
            case R.id.attendance_save_tx://保存
                // An empty location label means no address result has arrived yet, so saving is
                // refused with a toast.
                if (mAttendanceLocationTx.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "考勤地点不能为空");
                    return;
                }
                if (isAdd == 1) {
                    setLoadingDiaLog(true);
                    Map<String, Object> mMap = new HashMap<String, Object>();
                    // A zero coordinate is sent as "", and any other value as its string form,
                    // e.g. 31.23 becomes "31.23"; the request map carries only these two fields.
                    if (latitude == 0) {
                        mMap.put("latitude", "");
                    } else {
                        mMap.put("latitude", latitude + "");
                    }
                    if (longitude == 0) {
                        mMap.put("longitude", "");
                    } else {
                        mMap.put("longitude", longitude + "");
                    }
                    // Both branches use request code 357 and leave the departmentid query value
                    // empty; only the action differs.
                    _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=edit&departmentid=", 357, mMap, this);
                } else {
                    setLoadingDiaLog(true);
                    Map<String, Object> mMap = new HashMap<String, Object>();
                    if (latitude == 0) {
                        mMap.put("latitude", "");
                    } else {
                        mMap.put("latitude", latitude + "");
                    }
                    if (longitude == 0) {
                        mMap.put("longitude", "");
                    } else {
                        mMap.put("longitude", longitude + "");
                    }
                    _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=add&departmentid=", 357, mMap, this);
                }
                break;
        }
    }

    /**
     * Values below 10 get a leading zero, e.g. 7 gives "07" while 15 stays "15".
     */
    private String mBackTime(int mTime) {
        String mTimes;
        if (mTime < 10) {
            mTimes = "0" + mTime;
        } else {
            mTimes = mTime + "";
        }
        return mTimes;
    }

    //允许偏差 弹出窗
    private void showChoiceFixedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        // Choosing an item stores its index, shows its label and closes the dialog at once, with
        // no confirm step.
        builder.setSingleChoiceItems(mMetre, mCheckFixedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckFixedIndex = which;
                mAttendanceDeviationTx.setText(mMetre[which]);
                dialog.dismiss();
            }
        });
        // The only button, labelled cancel, just dismisses and keeps the earlier selection.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog mAlertDialog = builder.create();
        // getWindow() is only available after create(), so the background must be cleared between
        // create() and show().
        mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mAlertDialog.show();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_attendancerule_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Each branch parses the result with Utils.jsonIsTrue and treats status 200 as success;
        // any other status shows the server's msg.
        if (requestCode == 20872) {
            JSONObject mJson = Utils.jsonIsTrue(result);
            if (mJson.getIntValue("status") == 200) {
                mGoToWorkTimeTx.setText(getIntent().getStringExtra("mCompanyName"));

                EventBus.getDefault().post("DepartmentManagement");//通知刷新

                DialogBox.alert(this, mJson.getString("msg"));
            } else {
                DialogBox.alert(this, mJson.getString("msg"));
            }
        } else if (requestCode == 357) {
            JSONObject mJson = Utils.jsonIsTrue(result);
            // On a successful save, a "DepartmentManagement" event is posted first, whether the
            // rule was added or edited.
            if (mJson.getIntValue("status") == 200) {
                EventBus.getDefault().post("DepartmentManagement");//通知刷新
                // When adding, the dialog leads on to AttendanceSignListActivity with a "data"
                // bundle of id 0 and num 2, and the registered AttendanceActivity is removed
                // first. When editing, alertFins is used instead.
                if (isAdd == 0) {//isAdd == 0 添加
                    Intent mIntent = new Intent(this, AttendanceSignListActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("id", 0);
                    mBundle.putInt("num", 2);
                    mIntent.putExtra("data", mBundle);

                    SysApplication.getInstance().removeActivity(AttendanceActivity.class);
                    DialogBox.alertIntent(this, mJson.getString("msg"), mIntent);
                } else {
                    DialogBox.alertFins(this, mJson.getString("msg"));
                }
                // The "Organization" broadcast goes out after either success path.
                BRConstants.sendBroadcastActivity(this, new String[]{"Organization"});
            } else {
                DialogBox.alert(this, mJson.getString("msg"));
            }
        } else if (requestCode == 732) {
            JSONObject mJson = Utils.jsonIsTrue(result);
            if (mJson.getIntValue("status") == 200) {
                EventBus.getDefault().post("DepartmentManagement");//通知刷新
                DialogBox.alertFins(this, mJson.getString("msg"));
            } else {
                DialogBox.alert(this, mJson.getString("msg"));
            }
        } else if (requestCode == 355) {
            JSONObject mJson = Utils.jsonIsTrue(result);
            if (mJson.getIntValue("status") == 200) {
                // "data" holds nested JSON that is parsed again. Coordinates missing from it read
                // as 0, so a later save would send them as empty strings.
                JSONObject mData = JSON.parseObject(mJson.getString("data"));
                mGoToWorkTimeTx.setText(mData.getString("departmentName"));

                latitude = mData.getDoubleValue("latitude");//地址纬度
                longitude = mData.getDoubleValue("longitude");//地址经度
            } else {
                DialogBox.alertFins(this, mJson.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 403:
                // Result 339 carries the picked address, with coordinates defaulting to 0. Any
                // other result leaves the stored values alone and closes the screen only when the
                // picker was opened automatically from onCreate.
                if (resultCode == 339) {//选择地址
                    latitude = data.getDoubleExtra("latitude", 0);
                    longitude = data.getDoubleExtra("longitude", 0);
                    mAttendanceLocationTx.setText(data.getStringExtra("address"));
                } else {
                    if (isChoiseLocation == 0) {
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "考勤规则";
    }
}
