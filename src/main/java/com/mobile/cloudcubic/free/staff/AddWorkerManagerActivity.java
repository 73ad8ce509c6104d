/*
 * Adds or edits a worker record on the server, chosen by the "isAdd" intent extra: 1 loads the
 * existing record (reply id 355) and offers delete, any other value shows the add button and hides
 * the employment-state row. The user fills the form directly, from the phone address book (request
 * 296), from date dialogs, or through an "AddWork" broadcast that supplies the worker type. Saving
 * from the title button posts an edit or an add that both reply as 357, while the add button posts
 * with id 20872 and clears the form for another entry. onSuccess routes every reply by its request
 * id, and successful writes post the "ProjectManager" EventBus event.
 */
package com.mobile.cloudcubic.free.staff;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
 * 描述：添加、编辑工人信息
 */
public class AddWorkerManagerActivity extends BaseActivity implements View.OnClickListener {

    private FlexibleEditText mMemberName;
    private FlexibleEditText mMemberMobile;
    private FlexibleEditText mMemberAddress;
    private FlexibleEditText mMemberRemarks;
    private TextView mCheckBook;
    private TextView mMemberType;
    private TextView mMemberTime;
    /**
     * Text of the separation date; its row mLimemberRela is shown only after "离职" is picked in the
     * state dialog.
     */
    private TextView mLimemberTime;
    private TextView mDeleteMemberT;
    private Button mAddMemberBtn;
    private TextView mMemberState;
    private LinearLayout mMemberTypeLinear;
    private RelativeLayout mMemberStateRela;
    private RelativeLayout mLimemberRela;
    /**
     * isAdd is 1 in edit mode; memberId is the record id put into the detail, edit and delete
     * URLs; category is the worker type id posted as "category"; mCheckTypeId is 0 for employed
     * and 1 for left, used as the dialog preselection and posted as isseparation.
     */
    private int isAdd, memberId, category, mCheckTypeId = 0;
    private TextView mPromptTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver registered by regFilter here is unregistered in onDestroy, so the two calls
        // stay paired for each instance.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isAdd = getIntent().getIntExtra("isAdd", 0);
        memberId = getIntent().getIntExtra("memberId", 0);
        setOperationContent("保存");
        regFilter();
        initView();
        if (isAdd == 1) {
            mCheckBook.setVisibility(View.GONE);
            setTitleContent("编辑工人信息");
            // The loading dialog stays up until onSuccess or onFailure hides it for reply id 355.
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=exdetail&id=" + memberId, 355, this);
            mDeleteMemberT.setText("删除工人");
            mDeleteMemberT.setVisibility(View.VISIBLE);
            mPromptTx.setVisibility(View.GONE);
        } else {
            setTitleContent("添加工人");
            mAddMemberBtn.setVisibility(View.VISIBLE);
            mMemberStateRela.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id; the request codes 296 and 565 passed to
        // startActivityForResult are the ones onActivityResult must match.
        switch (view.getId()) {
            case R.id.check_book://查看手机通讯录
                startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
                break;
            case R.id.member_type_linear://工人类别
                startActivity(new Intent(this, CheckMemberTypeActivity.class));
                break;
            case R.id.role_authorize:
                startActivityForResult(new Intent(this, CheckRoleAuthorizeActivity.class), 565);
                break;
            case R.id.add_staff_btn://添加工人
                // Checks run in order (name, mobile, join date, worker type) and the first empty
                // one shows its toast and stops; only then is the mobile format checked.
                if (mMemberName.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "姓名不能为空");
                    return;
                }
                if (mMemberMobile.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "电话不能为空");
                    return;
                }
                if (mMemberTime.getText().toString().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "入职时间不能为空");
                    return;
                }
                if (mMemberType.getText().toString().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "工人类别不能为空");
                    return;
                }
                if (Validator.isMobile(mMemberMobile.getText())) {
                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<>();
                    params.put("username", mMemberName.getText());
                    params.put("mobile", mMemberMobile.getText());
                    params.put("positionname", "工人");
                    params.put("address", mMemberAddress.getText());
                    params.put("remark", mMemberRemarks.getText());
                    params.put("jointime", mMemberTime.getText().toString());
                    params.put("type", "1");
                    params.put("category",category + "");
                    // Reply id 20872 makes onSuccess clear the form and stay open instead of
                    // closing, so several workers can be added in a row.
                    _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=addexternalstaff", 20872, params, this);
                } else {
                    ToastUtils.showShortCenterToast(this, "请输入正确的手机号码");
                }
                break;
            case R.id.delete_member_tx://删除
                setLoadingDiaLog(true);
                // Reply id 732 goes through the same success and failure handling as an edit.
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=deleteexternalstaff&id=" + memberId, 732, this);
                break;
            case R.id.member_time://入职时间
                ControlGroupUtils.showDataTimeDialog(this, R.id.member_time);
                break;
            case R.id.limember_time://离职时间
                ControlGroupUtils.showDataTimeDialog(this, R.id.limember_time);
                break;
            case R.id.member_department://所在部门
                startActivity(new Intent(this, CheckMemberDepartmentActivity.class));
                break;
            case R.id.member_state_rela:
                // The option order matches mCheckTypeId: index 0 is employed, index 1 is left, so
                // the dialog preselection lines up with the stored state.
                String[] single_list = {"在职", "离职"};
                showSingleChoiceDialog(single_list);
                break;
        }
    }

    /**
     * 在职状态选择弹出框
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        // The list preselects index mCheckTypeId; a pick updates the state, the separation-date
        // row and the label, while the "取 消" button only dismisses and leaves everything
        // unchanged.
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("请选择");
        singleChoiceDialog.setSingleChoiceItems(single_list, mCheckTypeId,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is decided by the label text rather than the index; for
                        // example which = 1 gives "离职", so mCheckTypeId becomes 1 and the
                        // separation-date row appears.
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
        singleChoiceDialog.setPositiveButton("取 消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = singleChoiceDialog.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//解决对话框背景不透明(对话框背景不透明解决方法)
        dialog.show();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose view ids initView looks up.
        setContentView(R.layout.free_staff_addprojectmanager_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Same checks as the add button, but a malformed mobile returns early here instead of
        // falling into an else branch.
        if (mMemberName.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "姓名不能为空");
            return;
        }
        if (mMemberMobile.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "电话不能为空");
            return;
        }
        if (mMemberTime.getText().toString().length() == 0) {
            ToastUtils.showShortCenterToast(this, "入职时间不能为空");
            return;
        }
        if (mMemberType.getText().toString().length() == 0) {
            ToastUtils.showShortCenterToast(this, "工人类别不能为空");
            return;
        }
        if (!Validator.isMobile(mMemberMobile.getText())) {
            ToastUtils.showShortCenterToast(this, "请输入正确的手机号码");
            return;
        }
        // The edit post sends the separation date and isseparation but no "type"; the add post
        // sends "type" = "1" and no separation fields. Both use reply id 357, so success shows the
        // message and ends the screen.
        if (isAdd == 1) {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("username", mMemberName.getText());
            params.put("mobile", mMemberMobile.getText());
            params.put("positionname", "工人");
            params.put("address", mMemberAddress.getText());
            params.put("remark", mMemberRemarks.getText());
            params.put("jointime", mMemberTime.getText().toString());
            // Posted as whatever the separation-date text shows, which is empty when no date was
            // ever picked.
            params.put("dateofseparation", mLimemberTime.getText().toString());
            params.put("isseparation", mCheckTypeId + "");
            params.put("category",category + "");
            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=editexternalstaff&id=" + memberId, 357, params, this);
        } else {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("username", mMemberName.getText());
            params.put("mobile", mMemberMobile.getText());
            params.put("positionname", "工人");
            params.put("address", mMemberAddress.getText());
            params.put("remark", mMemberRemarks.getText());
            params.put("jointime", mMemberTime.getText().toString());
            params.put("type", "1");
            params.put("category",category + "");
            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=addexternalstaff", 357, params, this);
        }
    }

    @Override
    public void onSuccess(String result, int id) {
        // The loading dialog is hidden first for every reply id, including ids not handled below.
        setLoadingDiaLog(false);
        if (id == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            // A status of 200 in the parsed reply marks success; any other status shows the
            // server's "msg".
            if (object.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(object.getString("data"));
                mMemberName.setText(data.getString("name"));
                mMemberMobile.setText(data.getString("mobile"));
                mMemberAddress.setText(data.getString("address"));
                mMemberRemarks.setText(data.getString("remark"));
                mMemberTime.setText(data.getString("joinTime"));
                mMemberType.setText(data.getString("workertypename"));
                // Keeping the loaded type id means a later save posts the same type unless the
                // AddWork broadcast changes it.
                category = data.getIntValue("workertypeid");
                // The label and mCheckTypeId are both set from isseparation, so the dialog
                // preselection and the posted isseparation start from the loaded state until the
                // user picks again.
                if (data.getIntValue("isseparation") == 0) {
                    mCheckTypeId = 0;
                    mMemberState.setText("在职");
                } else {
                    mCheckTypeId = 1;
                    mMemberState.setText("离职");
                }
                // Moves the cursor to the end of the filled-in name.
                Utils.setEditCursorLast(mMemberName.getEditText());
            } else {
                // A failed load is reported with alertFins, the same call used after a successful
                // edit or delete, rather than alert.
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (id == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Notifies listeners through EventBus and through the "Organization" broadcast
                // before the form is reset.
                EventBus.getDefault().post("ProjectManager");
                BRConstants.sendBroadcastActivity(this, new String[]{"Organization"});
                mMemberName.setText("");
                mMemberMobile.setText("");
                mMemberAddress.setText("");
                mMemberRemarks.setText("");
                mMemberTime.setText("");
                mMemberType.setText("");
                // Resets category to 0 along with the type label, so the next entry must pick a
                // type again before the empty-type check passes.
                category = 0;
                // Focus returns to the name field to start the next entry; the employment-state
                // label is not touched because that row is hidden when adding.
                mMemberName.setFocusableEdit(true);
                ToastUtils.showShortToast(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (id == 357) {
            // Reply to the title-button save in either mode; on success listeners are notified and
            // the message is shown with alertFins.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                EventBus.getDefault().post("ProjectManager");
                DialogBox.alertFins(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (id == 732) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                EventBus.getDefault().post("ProjectManager");
                DialogBox.alertFins(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        // Every failed request, whatever its id, hides the loading dialog and hands the error to
        // Config.setRequestFailure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    private void initView() {
        mMemberName = findViewById(R.id.member_name_edit);
        mMemberName.setHint("必填");
        // The mobile field takes numeric input only, matching the 11-digit hint and the later
        // Validator.isMobile check.
        mMemberMobile = findViewById(R.id.member_mobile_edit);
        mMemberMobile.setHint("必填(请输入真实的11位手机号码)");
        mMemberMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        mMemberAddress = findViewById(R.id.member_address_edit);
        mMemberAddress.setHint("选填");
        mMemberRemarks = findViewById(R.id.member_remarks_edit);
        mMemberRemarks.setHint("选填");
        mCheckBook = findViewById(R.id.check_book);
        mMemberTime = findViewById(R.id.member_time);
        mLimemberTime = findViewById(R.id.limember_time);
        mMemberTypeLinear = findViewById(R.id.member_type_linear);
        // The worker-type row is made visible here in both modes.
        mMemberTypeLinear.setVisibility(View.VISIBLE);
        mMemberType = findViewById(R.id.member_type);
        mDeleteMemberT = findViewById(R.id.delete_member_tx);
        mAddMemberBtn = findViewById(R.id.add_staff_btn);
        mMemberStateRela = findViewById(R.id.member_state_rela);
        mLimemberRela = findViewById(R.id.limember_rela);
        mMemberState = findViewById(R.id.member_state);
        mPromptTx = findViewById(R.id.prompt_tx);
        // Only these seven views get this activity as click listener, so onClick cases for other
        // ids are reached only if the layout sets them elsewhere.
        mCheckBook.setOnClickListener(this);
        mMemberTime.setOnClickListener(this);
        mMemberTypeLinear.setOnClickListener(this);
        mDeleteMemberT.setOnClickListener(this);
        mAddMemberBtn.setOnClickListener(this);
        mMemberStateRela.setOnClickListener(this);
        mLimemberTime.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 294 marks a contact picked from the address book; other results leave the
        // form unchanged.
        if (requestCode == 296 && resultCode == 294) {
            mMemberName.setText(data.getStringExtra("name"));
            // Spaces are stripped so a number such as "138 0000 0000" becomes "13800000000" before
            // it is validated and posted.
            mMemberMobile.setText(data.getStringExtra("mobile").replace(" ", ""));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in regFilter made during onCreate.
        unregisterReceiver(mReceiver);
    }

    /**
     * 注册广播
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        // Only the "AddWork" action is delivered to mReceiver.
        filter.addAction("AddWork");
        registerReceiver(mReceiver, filter);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("AddWork")) {
                // The type id defaults to 0 when the extra is missing; the "name" extra becomes
                // the visible type label checked by the empty-type rule.
                category = intent.getIntExtra("workertypeid", 0);
                mMemberType.setText(intent.getStringExtra("name"));
            }
        }


    };

    @Override
    protected String setTitleString() {
        // Default title; edit mode sets its own title through setTitleContent in onCreate.
        return "添加工人";
    }
}
