/*
 * Shows a form that adds a new record or edits an existing one, chosen by the "isAdd" intent
 * extra. With 1, it loads the record named by "memberId" and offers edit and delete; any other
 * value starts a blank form for adding. Input passes the same four checks in a fixed order before
 * a form POST goes out through the base class's _Volley helper. Each reply comes back to onSuccess
 * keyed by the integer request code given with the call, so a code must match between the sending
 * site and its branch there. Successful saves and deletes post "ProjectManager" on EventBus.
 */
package com.mobile.cloudcubic.free.staff;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.roles.CheckRoleAuthorizeActivity;
import com.mobile.cloudcubic.free.widget.FlexibleEditText;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：添加/编辑项目经理
 **/
public class AddProjectManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * getText() on these fields is put straight into the Map<String, String> request bodies, so
     * their values go to the server without conversion.
     */
    private FlexibleEditText mMemberName, mMemberMobile, mMemberAddress, mMemberRemarks;
    /**
     * mMemberTime holds the join date, filled through ControlGroupUtils' date dialog for its own
     * view id; mPromptTx is hidden in edit mode.
     */
    private TextView mCheckBook, mMemberTime, mDeleteMemberT, mMemberState, mPromptTx;
    private RelativeLayout mMemberStateRela;
    private Button mAddMemberBtn;
    private TextView mLimemberTime;
    /**
     * Row holding the separation date; the state dialog shows it only after 离职 is picked.
     */
    private RelativeLayout mLimemberRela;

    /**
     * Sent as the id query value in the detail, edit and delete URLs; it is 0 when the extra is
     * absent.
     */
    private int memberId;//项目经理id

    private int isAdd; //是否是编辑信息：1
    /**
     * Also used as the preselected index of the state dialog, whose items run 在职 then 离职 to match
     * 0 and 1, and sent as isseparation when editing.
     */
    private int mCheckTypeId = 0;//在职：0，离职：1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isAdd = getIntent().getIntExtra("isAdd", 0);
        memberId = getIntent().getIntExtra("memberId", 0);
        setOperationContent("保存");
        // Must run before the mode branch below, which sets visibility on views that initView
        // looks up.
        initView();
        if (isAdd == 1) {
            mCheckBook.setVisibility(View.GONE);
            setTitleContent("编辑" + Utils.getCustomName(AddProjectManagerActivity.this, "custom_params_exStr") + "信息");
            setLoadingDiaLog(true);
            // Request code 355 routes the reply to the onSuccess branch that fills the fields; the
            // loading dialog shown just before is cleared in onSuccess or onFailure.
            _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=exdetail&id=" + memberId, 355, AddProjectManagerActivity.this);
            mDeleteMemberT.setText("删除" + Utils.getCustomName(AddProjectManagerActivity.this, "custom_params_exStr"));
            mDeleteMemberT.setVisibility(View.VISIBLE);
            mPromptTx.setVisibility(View.GONE);
        } else {
            setTitleContent("添加" + Utils.getCustomName(AddProjectManagerActivity.this, "custom_params_exStr"));
            // A new record has no employment state yet, so the state row is hidden and the
            // separate add button is shown.
            mAddMemberBtn.setVisibility(View.VISIBLE);
            mMemberStateRela.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.check_book:
                intent = new Intent(this, MobilePhoneAddressBookActivity.class);
                // 296 is matched in onActivityResult together with result code 294 to read back
                // the picked contact.
                startActivityForResult(intent, 296);
                break;
            case R.id.member_time:
                ControlGroupUtils.showDataTimeDialog(AddProjectManagerActivity.this, R.id.member_time);
                break;
            case R.id.delete_member_tx:
                setLoadingDiaLog(true);
                // The delete request is sent right on the tap, with no confirm step, under code
                // 732.
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=deleteexternalstaff&id=" + memberId, 732, AddProjectManagerActivity.this);
                break;
            case R.id.role_authorize:
                intent = new Intent(this, CheckRoleAuthorizeActivity.class);
                startActivityForResult(intent, 565);
                break;
            case R.id.member_department:
                intent = new Intent(this, CheckMemberDepartmentActivity.class);
                startActivity(intent);
                break;
            case R.id.add_staff_btn:
                // Checks stop at the first failure, so only one toast shows; an empty phone is
                // reported before its format is checked.
                if (mMemberName.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(AddProjectManagerActivity.this, "姓名不能为空");
                    return;
                }
                if (mMemberMobile.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(AddProjectManagerActivity.this, "电话不能为空");
                    return;
                }
                if (mMemberTime.getText().toString().length() == 0) {
                    ToastUtils.showShortCenterToast(AddProjectManagerActivity.this, "入职时间不能为空");
                    return;
                }
                if (!Validator.isMobile(mMemberMobile.getText())) {
                    ToastUtils.showShortCenterToast(AddProjectManagerActivity.this, "请输入正确的手机号码");
                    return;
                }
                setLoadingDiaLog(true);
                Map<String, String> maps = new HashMap<>();
                // No separation fields are sent on this path, since a new record starts as 在职.
                maps.put("username", mMemberName.getText());
                maps.put("mobile", mMemberMobile.getText());
                maps.put("positionname", Utils.getCustomName(AddProjectManagerActivity.this, "custom_params_exStr"));
                maps.put("address", mMemberAddress.getText());
                maps.put("remark", mMemberRemarks.getText());
                maps.put("jointime", mMemberTime.getText().toString());
                // Code 20872 differs from the 357 used by onIntentClick, so on success onSuccess
                // clears the form for another entry instead of showing the closing dialog.
                _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=addexternalstaff", 20872, maps, AddProjectManagerActivity.this);
                break;
            case R.id.member_state_rela:
                showSingleChoiceDialog(new String[]{"在职", "离职"});
                break;
            case R.id.limember_time:
                ControlGroupUtils.showDataTimeDialog(AddProjectManagerActivity.this, R.id.limember_time);
                break;
            default:
                break;
        }
    }

    /**
     * @param single_list 列表选择
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        // The window background is made transparent below, after create() and before show(),
        // because getWindow() is only used once the dialog exists.
        AlertDialog.Builder builder = new AlertDialog.Builder(AddProjectManagerActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        // mCheckTypeId as the checked index means that after 离职 is chosen, reopening the dialog
        // preselects item 1.
        builder.setSingleChoiceItems(single_list, mCheckTypeId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The choice is decided by label text rather than by index; any label other than
                // 在职 counts as separation.
                if (single_list[which].equals("在职")) {
                    mCheckTypeId = 0;
                    mLimemberRela.setVisibility(View.GONE);
                } else {
                    mLimemberRela.setVisibility(View.VISIBLE);
                    mCheckTypeId = 1;
                }
                mMemberState.setText(single_list[which]);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addprojectmanager_activity);
    }

    @Override
    protected String setTitleString() {
        // Always returns the add wording; onCreate then sets the title for each mode with
        // setTitleContent.
        String taskView = "添加" + Utils.getCustomName(AddProjectManagerActivity.this, "custom_params_exStr");
        return taskView;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Same checks, in the same order, as the add button in onClick.
        if (mMemberName.getText().length() == 0) {
            ToastUtils.showShortCenterToast(AddProjectManagerActivity.this, "姓名不能为空");
            return;
        }
        if (mMemberMobile.getText().length() == 0) {
            ToastUtils.showShortCenterToast(AddProjectManagerActivity.this, "电话不能为空");
            return;
        }
        if (mMemberTime.getText().toString().length() == 0) {
            ToastUtils.showShortCenterToast(AddProjectManagerActivity.this, "入职时间不能为空");
            return;
        }
        if (!Validator.isMobile(mMemberMobile.getText())) {
            ToastUtils.showShortCenterToast(AddProjectManagerActivity.this, "请输入正确的手机号码");
            return;
        }
        // Edit mode also sends dateofseparation and isseparation; dateofseparation is whatever
        // mLimemberTime holds, which can be empty while the state is 在职.
        if (isAdd == 1) {
            setLoadingDiaLog(true);
            Map<String, String> maps = new HashMap<>();
            maps.put("username", mMemberName.getText());
            maps.put("mobile", mMemberMobile.getText());
            maps.put("positionname", Utils.getCustomName(AddProjectManagerActivity.this, "custom_params_exStr"));
            maps.put("address", mMemberAddress.getText());
            maps.put("remark", mMemberRemarks.getText());
            maps.put("jointime", mMemberTime.getText().toString());
            maps.put("dateofseparation", mLimemberTime.getText().toString());
            maps.put("isseparation", mCheckTypeId + "");
            // Both branches use code 357, so the same onSuccess branch handles the reply to either
            // an edit or an add.
            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=editexternalstaff&id=" + memberId, 357, maps, AddProjectManagerActivity.this);
        } else {
            setLoadingDiaLog(true);
            Map<String, String> maps = new HashMap<>();
            maps.put("username", mMemberName.getText());
            maps.put("mobile", mMemberMobile.getText());
            maps.put("positionname", Utils.getCustomName(AddProjectManagerActivity.this, "custom_params_exStr"));
            maps.put("address", mMemberAddress.getText());
            maps.put("remark", mMemberRemarks.getText());
            maps.put("jointime", mMemberTime.getText().toString());
            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=addexternalstaff", 357, maps, AddProjectManagerActivity.this);
        }
    }

    private void initView() {
        mMemberName = findViewById(R.id.member_name_edit);
        mMemberName.setHint("必填");
        mMemberMobile = findViewById(R.id.member_mobile_edit);
        // The mobile field accepts digits only, so Validator.isMobile sees a plain number string.
        mMemberMobile.setHint("必填(请输入真实的11位手机号码)");
        mMemberMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        mMemberAddress = findViewById(R.id.member_address_edit);
        mMemberAddress.setHint("选填");
        mMemberRemarks = findViewById(R.id.member_remarks_edit);
        mMemberRemarks.setHint("选填");

        mCheckBook = findViewById(R.id.check_book);
        mMemberTime = findViewById(R.id.member_time);
        mLimemberTime = findViewById(R.id.limember_time);
        mDeleteMemberT = findViewById(R.id.delete_member_tx);

        mAddMemberBtn = findViewById(R.id.add_staff_btn);
        mMemberStateRela = findViewById(R.id.member_state_rela);
        mLimemberRela = findViewById(R.id.limember_rela);

        mMemberState = findViewById(R.id.member_state);
        mPromptTx = findViewById(R.id.prompt_tx);

        // Only these six views get this listener; onClick's other cases run only for views wired
        // elsewhere.
        mCheckBook.setOnClickListener(this);
        mMemberTime.setOnClickListener(this);
        mDeleteMemberT.setOnClickListener(this);
        mAddMemberBtn.setOnClickListener(this);
        mMemberStateRela.setOnClickListener(this);
        mLimemberTime.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 294 is the result code the address-book screen must return; spaces are stripped, so "138
        // 1234 5678" becomes "13812345678" before it can reach the mobile check.
        if (requestCode == 296 && resultCode == 294) {
            mMemberName.setText(data.getStringExtra("name"));
            mMemberMobile.setText(data.getStringExtra("mobile").replace(" ", ""));
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Cleared first for every reply, whatever the request code.
        setLoadingDiaLog(false);
        if (requestCode == 355) {
            // The reply is parsed by Utils.jsonIsTrue; status 200 means success, and any other
            // status shows the server's msg.
            JSONObject resultJson = Utils.jsonIsTrue(result);
            JSONObject resultObj;
            if (resultJson.getIntValue("status") == 200) {
                // The record arrives as a JSON string inside "data", so it is parsed a second
                // time.
                resultObj = JSON.parseObject(resultJson.getString("data"));
                mMemberName.setText(resultObj.getString("name"));
                mMemberMobile.setText(resultObj.getString("mobile"));
                mMemberAddress.setText(resultObj.getString("address"));
                mMemberRemarks.setText(resultObj.getString("remark"));
                mMemberTime.setText(resultObj.getString("joinTime"));
                // The label and mCheckTypeId are set from isseparation: 0 shows 在职, any other value shows 离职.
                if (resultObj.getIntValue("isseparation") == 0) {
                    mMemberState.setText("在职");
                } else {
                    mMemberState.setText("离职");
                    mCheckTypeId = 1;
                }
                // Puts the cursor at the end of the loaded name so editing continues after the
                // existing text.
                Utils.setEditCursorLast(mMemberName.getEditText());
            } else {
                DialogBox.alertFins(AddProjectManagerActivity.this, resultJson.getString("msg"));
            }
        } else if (requestCode == 20872) {
            JSONObject resultJson = Utils.jsonIsTrue(result);
            if (resultJson.getIntValue("status") == 200) {
                // Besides the EventBus event, a broadcast tagged "Organization" goes out before
                // the text fields are emptied; the state and separation values are not reset.
                EventBus.getDefault().post("ProjectManager");
                BRConstants.sendBroadcastActivity(AddProjectManagerActivity.this, new String[]{"Organization"});
                mMemberName.setText("");
                mMemberMobile.setText("");
                mMemberAddress.setText("");
                mMemberRemarks.setText("");
                mMemberTime.setText("");
                // Focus goes back to the name field, ready for the next record.
                mMemberName.setFocusableEdit(true);
                ToastUtils.showShortToast(AddProjectManagerActivity.this, resultJson.getString("msg"));
            } else {
                DialogBox.alert(AddProjectManagerActivity.this, resultJson.getString("msg"));
            }
        } else if (requestCode == 357) {
            JSONObject resultJson = Utils.jsonIsTrue(result);
            if (resultJson.getIntValue("status") == 200) {
                EventBus.getDefault().post("ProjectManager");
                // A successful edit or add uses DialogBox.alertFins, while a failure uses
                // DialogBox.alert, the same split used for the detail load.
                DialogBox.alertFins(AddProjectManagerActivity.this, resultJson.getString("msg"));
            } else {
                DialogBox.alert(AddProjectManagerActivity.this, resultJson.getString("msg"));
            }
        } else if (requestCode == 732) {
            JSONObject resultJson = Utils.jsonIsTrue(result);
            if (resultJson.getIntValue("status") == 200) {
                // A successful delete posts the same EventBus event as a save, so screens
                // listening for "ProjectManager" refresh in either case.
                EventBus.getDefault().post("ProjectManager");
                DialogBox.alertFins(AddProjectManagerActivity.this, resultJson.getString("msg"));
            } else {
                DialogBox.alert(AddProjectManagerActivity.this, resultJson.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object msg, int requestCode) {
        setLoadingDiaLog(false);
        // requestCode is not examined, so a failed detail load, save or delete is reported the
        // same way through Config.setRequestFailure.
        Config.setRequestFailure(AddProjectManagerActivity.this, msg);
    }
}
