/*
 * Lets a user add a new employee or edit an existing one by posting a form to the InsideEmployee
 * handler. onCreate reads isAdd: a value of 1 loads the employee's details (request 355) and
 * offers deletion. Any other value starts a blank form whose department may be preset by the
 * caller. Department picks arrive through the "AddMember" broadcast that regFilter registers,
 * while contact and role picks return through onActivityResult; these set the departmentId and
 * roleId that each save sends. onSuccess routes every response by its request code and, on status
 * 200, posts EventBus strings and an "Organization" broadcast so other screens can refresh.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**Description：相应请求添加员工或修改员工*/
public class AddMemberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * getText on these wrappers yields a String, which is why its value goes straight into the
     * String parameter maps.
     */
    private FlexibleEditText mMemberName,mMemberMobile,mMemberNumber;
    private TextView mCheckBook,mMemberDepartment,mMemberTime,mMemberState,mLimemberTime,mRoleAuthorize,mDeleteMemberT,mPromptTx;
    private Button mAddMemberBtn;
    private RelativeLayout mMemberStateRela,mLimemberRela;

    /**
     * memberId goes into the detail, edit and delete URLs. departmentId and roleId are the ids
     * sent with each save; they are set from the caller's extras, the loaded details, the
     * "AddMember" broadcast or the role picker. isAdd equal to 1 means edit mode, and isIntent
     * above 0 locks the department.
     */
    private int memberId,departmentId,roleId,isAdd,isIntent;
    /**
     * Employment state, where 0 is on the job and 1 is separated; it is also the checked row index
     * in showSingleChoiceDialog and is sent as isseparation on edit.
     */
    private int mCheckTypeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isAdd = getIntent().getIntExtra("isAdd", 0);//是否编辑信息：1编辑，其它新增
        memberId = getIntent().getIntExtra("memberId", 0);//用户id

        setOperationContent("保存");
        // Registered in onCreate and unregistered in onDestroy, so department picks can reach
        // mReceiver for the whole life of the screen.
        regFilter();

        // Must run before the mode branch below, because both branches use the views it looks up;
        // otherwise fields such as mCheckBook would still be null.
        initView();
        if(isAdd == 1){
            mCheckBook.setVisibility(View.GONE);
            setTitleContent("编辑员工信息");
            setLoadingDiaLog(true);
            // The form stays empty until request 355 comes back in onSuccess; memberId is 0 when
            // the extra is missing.
            _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=userdetail&id="+memberId, 355, this);
            mDeleteMemberT.setVisibility(View.VISIBLE);
            mPromptTx.setVisibility(View.GONE);
        }else{
            setTitleContent("添加员工");
            // Add mode shows the separate add button and hides the employment-state row, because a
            // new employee has no separation to choose.
            mAddMemberBtn.setVisibility(View.VISIBLE);
            mMemberStateRela.setVisibility(View.GONE);
            //isIntent 大于0时不允许选择部门
            isIntent = getIntent().getIntExtra("isIntent", 0);
            departmentId = getIntent().getIntExtra("departmentId", 0);
            mMemberDepartment.setText(getIntent().getStringExtra("name"));
            if(isIntent >0){
                // Hides the department row; onClick also checks isIntent, so the picker cannot
                // open even if the view is reached.
                findViewById(R.id.member_department_view).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addmember_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加员工";
    }

    @Override
    protected void onBackClick(View v){
        finish();
    }
    /**
     * Handles the title bar operation button labelled by setOperationContent. Checks run in order
     * (empty name, empty mobile, then Validator.isMobile), and only the first failure is shown.
     * Edit mode posts to action=edit with memberId plus the separation date and isseparation,
     * while add mode sends the same fields without those two. Both use request code 357, so
     * onSuccess handles them the same way.
     */
    @Override
    protected void onIntentClick(View v){
        if (mMemberName.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "姓名不能为空");
        } else if (mMemberMobile.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "电话不能为空");
        } else if (!Validator.isMobile(mMemberMobile.getText())) {
            ToastUtils.showShortCenterToast(this, "请输入正确的手机号码");
        }else{
            if(isAdd == 1){
                setLoadingDiaLog(true);
                Map<String,String> params = new HashMap<String,String>();
                params.put("name", mMemberName.getText());
                params.put("mobile", mMemberMobile.getText());
                params.put("code", mMemberNumber.getText());
                // Date labels are sent as their displayed text, which is an empty string when no
                // date was picked.
                params.put("jointime", mMemberTime.getText().toString());
                params.put("dateofseparation", mLimemberTime.getText().toString());
                params.put("departmentid", departmentId+"");
                params.put("roleid", roleId+"");
                params.put("isseparation", mCheckTypeId + "");
                _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=edit&userid="+memberId, 357, params, this);
            }else{
                setLoadingDiaLog(true);
                Map<String,String> params = new HashMap<String,String>();
                params.put("name", mMemberName.getText());
                params.put("mobile", mMemberMobile.getText());
                params.put("code", mMemberNumber.getText());
                params.put("jointime", mMemberTime.getText().toString());
                params.put("departmentid", departmentId+"");
                params.put("roleid", roleId+"");
                _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=add", 357, params, this);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_book:
                // Request code 296 pairs with result code 294 in onActivityResult.
                startActivityForResult(new Intent(AddMemberActivity.this, MobilePhoneAddressBookActivity.class), 296);
                break;
            case R.id.member_department:
                // The department picker returns its choice through the "AddMember" broadcast, not
                // an activity result, so it is started without a request code.
                if(isIntent<=0){
                    startActivity(new Intent(AddMemberActivity.this,CheckMemberDepartmentActivity.class));
                }
                break;
            case R.id.member_time:
                ControlGroupUtils.showDataTimeDialog(this, R.id.member_time);
                break;
            case R.id.limember_time:
                ControlGroupUtils.showDataTimeDialog(this, R.id.limember_time);
                break;
            case R.id.role_authorize:
                // Request code 565 pairs with result code 598 in onActivityResult.
                startActivityForResult(new Intent(this, CheckRoleAuthorizeActivity.class), 565);
                break;
            case R.id.delete_member_tx:
                new AlertDialog(AddMemberActivity.this).builder()
                        .setTitle("["+getResources().getString(R.string.activity_name)+"]")
                        .setMsg("您确定要删除该员工？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                // The delete request 732 is sent only after the positive button is
                                // pressed; the negative listener's body is empty.
                                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=delete&id="+memberId, 732, AddMemberActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            // Runs the same checks as onIntentClick but posts with request code 20872, so a
            // success clears the form for another entry instead of taking the 357 path.
            case R.id.add_staff_btn:
                if (mMemberName.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "姓名不能为空");
                } else if (mMemberMobile.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "电话不能为空");
                } else{
                    if (Validator.isMobile(mMemberMobile.getText())){
                        setLoadingDiaLog(true);
                        Map<String,String> params = new HashMap<String,String>();
                        params.put("name", mMemberName.getText());
                        params.put("mobile", mMemberMobile.getText());
                        params.put("code", mMemberNumber.getText());
                        params.put("jointime", mMemberTime.getText().toString());
                        params.put("departmentid", departmentId+"");
                        params.put("roleid", roleId+"");
                        _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=add", 20872, params, this);
                    }else{
                        ToastUtils.showShortCenterToast(this, "请输入正确的手机号码");
                    }
                }
                break;
            case R.id.member_state_rela:
                // The order matters: index 0 is on the job and index 1 is separated, matching the
                // values of mCheckTypeId.
                showSingleChoiceDialog(new String[]{"在职","离职"});
                break;
        }
    }

    /**显示列表选择弹窗*/
    private void showSingleChoiceDialog(final String[] single_list) {
        // A Holo light themed builder; its window background is set to transparent after create.
        android.app.AlertDialog.Builder singleChoiceDialog =
                new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("请选择");
        // mCheckTypeId is used as the checked index, so it must be 0 or 1 to fall within this
        // two-item list.
        singleChoiceDialog.setSingleChoiceItems(single_list, mCheckTypeId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking "离职" shows the separation-date row and sets 1; picking "在职" hides it and
                // sets 0, which onIntentClick then sends as isseparation.
                if(single_list[which].equals("在职")){
                    mCheckTypeId = 0;
                    mLimemberRela.setVisibility(View.GONE);
                }else{
                    mLimemberRela.setVisibility(View.VISIBLE);
                    mCheckTypeId = 1;
                }
                mMemberState.setText(single_list[which]);
                dialog.dismiss();
            }
        });
        singleChoiceDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog mDatePickerDialog = singleChoiceDialog.create();
        mDatePickerDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        mDatePickerDialog.show();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog is hidden first for every response, whatever the request code.
        setLoadingDiaLog(false);
        if(requestCode == 355){
            // Utils.jsonIsTrue gives the response object; status 200 counts as success, and any
            // other status shows the server's msg.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status") == 200) {
                JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                mMemberName.setText(dataObject.getString("userName"));
                mMemberMobile.setText(dataObject.getString("mobile"));
                mMemberNumber.setText(dataObject.getString("code"));
                departmentId = dataObject.getIntValue("departmentId");
                mMemberDepartment.setText(dataObject.getString("departmentName"));
                mMemberTime.setText(dataObject.getString("entryDate"));
                roleId = dataObject.getIntValue("roleId");
                mRoleAuthorize.setText(dataObject.getString("roleName"));
                // The server value is taken as-is; for example, isseparation 1 shows "离职" and
                // preselects row 1 when the state dialog opens.
                mCheckTypeId = dataObject.getIntValue("isseparation");
                if(dataObject.getIntValue("isseparation") == 0){
                    mMemberState.setText("在职");
                }else{
                    mMemberState.setText("离职");
                }
                // Places the cursor after the loaded name so editing continues at its end.
                Utils.setEditCursorLast(mMemberName.getEditText());
            }else{
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        }else if(requestCode == 20872){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200) {
                // Plain string events; listeners tell the kinds apart by text, so these exact
                // strings must stay in step with theirs.
                EventBus.getDefault().post("DepartmentManagementMember");
                EventBus.getDefault().post("DepartmentManagement");
                EventBus.getDefault().post("Employee");
                BRConstants.sendBroadcastActivity(this, new String[]{"Organization"});

                // departmentId and roleId are reset to 0 together with their labels, so the next
                // entry does not inherit the previous department or role; a department the caller
                // fixed (isIntent above 0) can't be chosen again, so it stays.
                mMemberName.setText("");
                mMemberMobile.setText("");
                mMemberNumber.setText("");
                if(isIntent<=0){
                    departmentId = 0;
                    mMemberDepartment.setText("");
                }
                mMemberTime.setText("");
                roleId = 0;
                mRoleAuthorize.setText("");
                mMemberName.setFocusableEdit(true);
                ToastUtils.showShortToast(AddMemberActivity.this, jsonObject.getString("msg"));
            }else{
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if(requestCode == 357){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200) {
                // The edit/save path also posts "AuthorizedEmployee", which the add-button path
                // does not.
                EventBus.getDefault().post("Employee");
                EventBus.getDefault().post("DepartmentManagementMember");
                EventBus.getDefault().post("DepartmentManagement");
                EventBus.getDefault().post("AuthorizedEmployee");
                BRConstants.sendBroadcastActivity(this, new String[]{"Organization"});
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }else{
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if(requestCode == 732){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200) {
                // A successful delete posts only these two events and sends no "Organization"
                // broadcast.
                EventBus.getDefault().post("Employee");
                EventBus.getDefault().post("DepartmentManagementMember");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }else{
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }
    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failed request, whatever its code, hides the loading dialog and passes the error to
        // Config.setRequestFailure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**初始化布局*/
    private void initView(){
        // Hints mark which fields are required and which are optional; the required ones are
        // checked again before each save.
        mMemberName = (FlexibleEditText) findViewById(R.id.member_name_edit);
        mMemberName.setHint("必填");

        mMemberMobile= (FlexibleEditText) findViewById(R.id.member_mobile_edit);
        mMemberMobile.setHint("必填(请输入真实的11位手机号码)");
        // Limits the keyboard to digits; the format itself is still checked by Validator.isMobile
        // before any save.
        mMemberMobile.setInputType(InputType.TYPE_CLASS_NUMBER);

        mMemberNumber= (FlexibleEditText) findViewById(R.id.member_number_edit);
        mMemberNumber.setHint("选填");
        mCheckBook = (TextView)findViewById(R.id.check_book);
        mMemberDepartment = (TextView)findViewById(R.id.member_department);
        mMemberTime = (TextView)findViewById(R.id.member_time);
        mLimemberTime = (TextView)findViewById(R.id.limember_time);
        mRoleAuthorize = (TextView)findViewById(R.id.role_authorize);
        mDeleteMemberT = (TextView)findViewById(R.id.delete_member_tx);
        mAddMemberBtn = (Button)findViewById(R.id.add_staff_btn);
        mMemberStateRela = (RelativeLayout)findViewById(R.id.member_state_rela);//判断是否在职条件
        mLimemberRela = (RelativeLayout)findViewById(R.id.limember_rela);//离职时间
        mMemberState = (TextView)findViewById(R.id.member_state);
        mPromptTx = (TextView)findViewById(R.id.prompt_tx);

        // All eight clickable views share onClick, which tells them apart by view id.
        mCheckBook.setOnClickListener(this);
        mMemberDepartment.setOnClickListener(this);
        mMemberTime.setOnClickListener(this);
        mRoleAuthorize.setOnClickListener(this);
        mDeleteMemberT.setOnClickListener(this);
        mAddMemberBtn.setOnClickListener(this);
        mMemberStateRela.setOnClickListener(this);
        // The separation-date label is wired even while its row is hidden, and it becomes
        // reachable once "离职" is chosen.
        mLimemberTime.setOnClickListener(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Spaces are removed from the picked number, so for example "123 456" becomes "123456"
        // before it reaches the mobile field.
        if(requestCode == 296 && resultCode == 294){
            mMemberName.setText(data.getStringExtra("name"));
            mMemberMobile.setText(data.getStringExtra("mobile").replace(" ",""));
        }else if(requestCode == 565 && resultCode == 598){
            // roleId falls back to 0 when the extra is missing, the same value the add-button
            // success path resets it to.
            roleId = data.getIntExtra("roleId", 0);
            mRoleAuthorize.setText(data.getStringExtra("rolename"));
        }
    }

    //选择部门回调监听
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "AddMember" action updates the department; departmentId defaults to 0 when
            // the extra is absent.
            if (intent.getAction().equals("AddMember")) {
                departmentId = intent.getIntExtra("departmentId", 0);
                mMemberDepartment.setText(intent.getStringExtra("name"));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registerReceiver call in regFilter made from onCreate.
        unregisterReceiver(mReceiver);
    }

    /**注册广播**/
    public void regFilter() {
        // Filters on "AddMember" only, the same action that mReceiver checks.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AddMember");
        registerReceiver(mReceiver, intentFilter);
    }
}
