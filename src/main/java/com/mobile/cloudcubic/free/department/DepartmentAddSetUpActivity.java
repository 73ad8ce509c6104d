/*
 * Screen that either creates a department or edits an existing one, chosen by the "isAdd" extra.
 * isAdd 1 means edit: it loads the department detail, shows the delete row and saves with
 * action=edit. Any other value means add: it shows the quick-add button and saves with action=add.
 * Picker screens started for a result fill the ID fields and labels, and a local "AddSetUp"
 * broadcast supplies the chosen parent department. Every network reply arrives in onSuccess and is
 * routed by its request code, and the receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.mobile.cloudcubic.free.department;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class DepartmentAddSetUpActivity extends BaseActivity implements View.OnClickListener {

    private EditText mDepartmentNameEdit;
    private TextView mUpDepartment, mDepartmentTypeTx, mDepartmentLeaderTx, mSuperiorLeaderTx, mDepartmentAddressTx, mDeleteDepartmentTx;
    private Button mAddDepartmentBtn;

    /**
     * Stay 0.0 until a map address is chosen or the edit detail supplies them, and 0 is sent to
     * the server as an empty string.
     */
    private double latitude, longitude;
    private String mTitleName;
    /**
     * isAdd selects the mode; the remaining IDs are the values posted on save, each defaulting to
     * 0 when nothing has been chosen or loaded.
     */
    private int isAdd, departmentId, parentId, depatmanagerId, deptparentmanagerId, depttypeId;


    /**
     * Receives the parent department picked elsewhere through the "AddSetUp" action.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("AddSetUp")) {
                // In edit mode the pick becomes the new parent, sent as parentid. In add mode it
                // replaces departmentId, which the add URL then uses as the parent.
                if (isAdd == 1) {
                    parentId = intent.getIntExtra("departmentId", 0);
                } else {
                    departmentId = intent.getIntExtra("departmentId", 0);
                }
                mUpDepartment.setText(intent.getStringExtra("name"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Only 1 is treated as edit by the code below; a missing extra reads as 0, so the screen
        // opens in add mode.
        isAdd = getIntent().getIntExtra("isAdd", 0);//0新增1编辑
        mTitleName = getIntent().getStringExtra("name");
        // In edit mode this is the department being edited; in add mode it is the parent that new
        // departments are created under.
        departmentId = getIntent().getIntExtra("departmentId", 0);

        // Registered before the views are looked up, so the receiver can fire before mUpDepartment
        // is assigned; it is unregistered in onDestroy.
        regFilter();

        mDepartmentNameEdit = findViewById(R.id.department_name_edit);
        mUpDepartment = findViewById(R.id.up_department);
        mDepartmentTypeTx = findViewById(R.id.department_type_tx);
        mDepartmentLeaderTx = findViewById(R.id.department_leader_tx);
        mSuperiorLeaderTx = findViewById(R.id.superior_leader_tx);
        mDepartmentAddressTx = findViewById(R.id.department_address_tx);
        mDeleteDepartmentTx = findViewById(R.id.delete_department_tx);
        mAddDepartmentBtn = findViewById(R.id.add_department_btn);

        if (isAdd == 1) {
            setTitleContent("部门设置");
            // The detail request is sent only when a name was passed in, so an edit opened without
            // a name shows empty fields and keeps the zero IDs.
            if (mTitleName != null && !mTitleName.equals("")) {
                mDepartmentNameEdit.setText(mTitleName);
                setLoadingDiaLog(true);
                // Request code 355 on the network channel is separate from the 355 used with
                // startActivityForResult in onClick, so the two never collide.
                _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=detail&departmentId=" + departmentId, 355, this);
            }
            mDeleteDepartmentTx.setVisibility(View.VISIBLE);
        } else {
            setTitleContent("添加部门");
            // Pre-fills the parent label so the non-empty parent check in onIntentClick passes
            // without opening the picker.
            mUpDepartment.setText(getIntent().getStringExtra("mCompanyName"));//默认上级部门
            mAddDepartmentBtn.setVisibility(View.VISIBLE);
        }

        setOperationContent("保存");

        mUpDepartment.setOnClickListener(this);
        mDepartmentTypeTx.setOnClickListener(this);
        mDepartmentLeaderTx.setOnClickListener(this);
        mSuperiorLeaderTx.setOnClickListener(this);
        mDepartmentAddressTx.setOnClickListener(this);
        mDeleteDepartmentTx.setOnClickListener(this);
        mAddDepartmentBtn.setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.free_department_department_add_setup_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Both checks read only the visible text, so a label filled from intent extras satisfies
        // them even when no ID was chosen.
        if (mDepartmentNameEdit.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "部门名称不能为空");
        } else if (mUpDepartment.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "上级部门不能为空");
        } else {
            if (isAdd == 1) {
                setLoadingDiaLog(true);
                Map<String, String> mPaMap = new HashMap<>();
                mPaMap.put("name", mDepartmentNameEdit.getText().toString());
                // Example: if no address was picked, latitude is 0.0 and "" is sent; if 31.2 was
                // picked, "31.2" is sent.
                if (latitude == 0) {
                    mPaMap.put("latitude", "");
                } else {
                    mPaMap.put("latitude", latitude + "");
                }
                if (longitude == 0) {
                    mPaMap.put("longitude", "");
                } else {
                    mPaMap.put("longitude", longitude + "");
                }
                mPaMap.put("depttype", depttypeId + "");
                mPaMap.put("depatmanager", depatmanagerId + "");
                mPaMap.put("deptparentmanager", deptparentmanagerId + "");
                mPaMap.put("address", mDepartmentAddressTx.getText().toString());
                // Edit save sends both the department's own ID and parentId, which is either from
                // the detail reply or from the "AddSetUp" broadcast; the reply is handled under
                // request code 357.
                _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=edit&departmentid=" + departmentId + "&parentid=" + parentId, 357, mPaMap, this);
            } else {
                setLoadingDiaLog(true);
                Map<String, String> mPaMap = new HashMap<>();
                mPaMap.put("name", mDepartmentNameEdit.getText().toString());
                if (latitude == 0) {
                    mPaMap.put("latitude", "");
                } else {
                    mPaMap.put("latitude", latitude + "");
                }
                if (longitude == 0) {
                    mPaMap.put("longitude", "");
                } else {
                    mPaMap.put("longitude", longitude + "");
                }
                mPaMap.put("depttype", depttypeId + "");
                mPaMap.put("depatmanager", depatmanagerId + "");
                mPaMap.put("deptparentmanager", deptparentmanagerId + "");
                mPaMap.put("address", mDepartmentAddressTx.getText().toString());
                // Add save uses the same form as edit but has no parentid; departmentId acts as
                // the parent, and the reply shares request code 357.
                _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=add&departmentid=" + departmentId, 357, mPaMap, this);
            }
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Quick-add reply from the add button.
        if (requestCode == 20872) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                mDepartmentNameEdit.setText("");
                // On success the form is reset to an empty name under the default parent, so
                // another department can be added without leaving the screen.
                mUpDepartment.setText(getIntent().getStringExtra("mCompanyName"));//默认上级部门
                EventBus.getDefault().post("DepartmentManagement");
                DialogBox.alert(this, obj.getString("msg"));
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        } else if (requestCode == 357) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                EventBus.getDefault().post("DepartmentManagement");
                // Besides the EventBus event, an "Organization" broadcast is sent; then alertFins
                // is used instead of the plain alert used on failure.
                BRConstants.sendBroadcastActivity(this, new String[]{"Organization"});
                DialogBox.alertFins(this, obj.getString("msg"));
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        } else if (requestCode == 732) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                EventBus.getDefault().post("DepartmentManagement");
                DialogBox.alertFins(this, obj.getString("msg"));
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        } else if (requestCode == 355) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                // The "data" field is a string that holds JSON, so it is parsed a second time.
                JSONObject data = JSON.parseObject(obj.getString("data"));
                parentId = data.getIntValue("parentId");
                mDepartmentNameEdit.setText(data.getString("name"));
                mUpDepartment.setText(data.getString("departmentName"));
                depttypeId = data.getIntValue("deptType"); //部门类型
                mDepartmentTypeTx.setText(data.getString("deptTypeName"));
                depatmanagerId = data.getIntValue("deptParentManagerId"); //部门主管
                mDepartmentLeaderTx.setText(data.getString("deptParentManagerName"));
                deptparentmanagerId = data.getIntValue("deptManagerId"); //上级主管
                mSuperiorLeaderTx.setText(data.getString("deptManagerName"));
                latitude = data.getDoubleValue("latitude");
                longitude = data.getDoubleValue("longitude");
                mDepartmentAddressTx.setText(data.getString("address"));
            } else {
                // A failed detail load uses alertFins rather than alert, so no partly filled form
                // is left to save.
                DialogBox.alertFins(this, obj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Every failed request, whatever its code, goes through one handler after hiding the
        // loading dialog.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up_department:
                // This picker returns nothing through onActivityResult, because no branch handles
                // 291; the choice arrives through the "AddSetUp" broadcast instead.
                startActivityForResult(new Intent(this, CheckDepartmentActivity.class), 291);//请选择在公司结构上级部门
                break;
            case R.id.department_type_tx:
                startActivityForResult(new Intent(this, ChoiseDepartmentTypeActivity.class), 355);//部门类型
                break;
            case R.id.department_leader_tx:
                Intent intent_leader = new Intent(this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                // Both manager pickers are given a "num" of 1 inside the "data" bundle, and their
                // results come back as addId/addName.
                bundle.putInt("num", 1);
                intent_leader.putExtra("data", bundle);
                startActivityForResult(intent_leader, 371);  //部门主管
                break;
            case R.id.superior_leader_tx:
                Intent intent_s_leader = new Intent(this, XZPersonnelActivity.class);
                Bundle bundle_s_leader = new Bundle();
                bundle_s_leader.putInt("num", 1);
                intent_s_leader.putExtra("data", bundle_s_leader);
                startActivityForResult(intent_s_leader, 387);  //上级主管
                break;
            case R.id.department_address_tx:
                startActivityForResult(new Intent(this, ChoiseMapAddressActivity.class), 403); //部门地址
                break;
            case R.id.delete_department_tx:   //删除按钮
                // The delete request is sent only after the user confirms; cancel just closes the
                // dialog.
                new AlertDialog(this).builder().setMsg("确定删除该部门？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=delete&departmentid=" + departmentId, 732, DepartmentAddSetUpActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            // Quick add repeats the save validation but posts only the name, with none of the
            // type, manager or location fields.
            case R.id.add_department_btn:
                if (mDepartmentNameEdit.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "部门名称不能为空");
                } else if (mUpDepartment.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "上级部门不能为空");
                } else {
                    setLoadingDiaLog(true);
                    Map<String, String> map = new HashMap<>();
                    map.put("name", mDepartmentNameEdit.getText().toString());
                    _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=add&departmentid=" + departmentId, 20872, map, this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs both the request code it started with and the result code that picker
        // returns; any other pair, such as a cancelled picker, leaves the fields unchanged.
        if (requestCode == 355 && resultCode == 1848) {
            depttypeId = data.getIntExtra("depttypeId", 0);  //部门类型ID
            mDepartmentTypeTx.setText(data.getStringExtra("depttypeName"));  //部门类型
        } else if (requestCode == 371 && resultCode == 256) {
            // The picker returns the person ID as a string, so it is parsed to an int here.
            depatmanagerId = Integer.valueOf(data.getStringExtra("addId"));  //部门主管ID
            mDepartmentLeaderTx.setText(data.getStringExtra("addName"));  //部门主管
        } else if (requestCode == 387 && resultCode == 256) {
            deptparentmanagerId = Integer.valueOf(data.getStringExtra("addId"));  //上级主管ID
            mSuperiorLeaderTx.setText(data.getStringExtra("addName")); //上级主管
        } else if (requestCode == 403 && resultCode == 339) {
            // Stored coordinates are sent by the next save; 0 is used if an extra is absent.
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            mDepartmentAddressTx.setText(data.getStringExtra("address"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with regFilter in onCreate, which is the only place the receiver is registered.
        unregisterReceiver(mReceiver);
    }

    public void regFilter() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("AddSetUp");
        // Android 13 and higher needs an explicit export flag, and the receiver is kept not
        // exported because "AddSetUp" is sent only inside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, mFilter);
        }
    }

    @Override
    protected String setTitleString() {
        // Title string given to the base class. onCreate replaces it with "添加部门" in add mode.
        return "部门设置";
    }

}
