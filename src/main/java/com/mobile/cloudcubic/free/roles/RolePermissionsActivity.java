/*
 * Shows one role's name and permission tree, loaded from the server for the role id in the
 * launching intent, and lets the user rename or delete the role or open the authorized-employee
 * and permission-editing screens. onCreate wires the views, builds the rename dialog through
 * builder(), and sends the permission-list request. onSuccess routes each response by request
 * code: 355 rebuilds the list in initDatas, 20872 finishes a rename and 732 finishes a delete. A
 * "RolePermissions" event on the EventBus reloads the list, and a successful rename or delete
 * posts "RoleAuthorize". The isAdd flag stops a second rename from being sent while one is
 * pending.
 */
package com.mobile.cloudcubic.free.roles;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.RolePermissionsAdapter;
import com.mobile.cloudcubic.free.entity.AssignRoleChild;
import com.mobile.cloudcubic.free.entity.AssignRolePermissions;
import com.mobile.cloudcubic.free.widget.FlexibleEditText;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RolePermissionsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView mCompanyNameTx;
    private ListView mRoleList;
    private View mEditView;
    private View mDeleteView;
    private LinearLayout mAuthorizedEmployeeLinear;
    private LinearLayout mModifyPermissionsLinear;
    /**
     * Belongs to the rename dialog, not the activity layout; builder() creates it, so it is null
     * until builder() has run.
     */
    private FlexibleEditText mDepartmentName;
    /**
     * Role every request is made for; it is also forwarded to the two child screens.
     */
    private int roleId;
    private RolePermissionsAdapter mAdapter;
    /**
     * The adapter holds this same list, so initDatas fills it in place and then calls
     * notifyDataSetChanged instead of replacing it.
     */
    private List<AssignRolePermissions> mDatas = new ArrayList<>();
    private Dialog mDialog;
    private Button mSaveAdd;
    /**
     * True from the moment a rename request is sent until onSuccess for 20872 or any onFailure
     * clears it.
     */
    private boolean isAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Falls back to 4301 when the launching intent carries no "roleId" extra.
        roleId = getIntent().getIntExtra("roleId", 4301);
        // Paired with the unregister in onDestroy; without it onEventMainThread would never
        // receive the reload event.
        EventBus.getDefault().register(this);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mRoleList = (ListView) findViewById(R.id.assignrole_view);
        mRoleList.setOnItemClickListener(this);
        mEditView = findViewById(R.id.edit_view);
        mDeleteView = findViewById(R.id.delete_view);
        mEditView.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);
        mAuthorizedEmployeeLinear = (LinearLayout) findViewById(R.id.authorized_employee_linear);
        mAuthorizedEmployeeLinear.setOnClickListener(this);
        mModifyPermissionsLinear = (LinearLayout) findViewById(R.id.modify_permissions_linear);
        mModifyPermissionsLinear.setOnClickListener(this);
        // The adapter is given the list that initDatas later clears and refills.
        mAdapter = new RolePermissionsAdapter(RolePermissionsActivity.this, mDatas);
        mRoleList.setAdapter(mAdapter);
        // Must run before any click on edit_view or save_add_btn, because those cases read
        // mDepartmentName.
        builder();
        setLoadingDiaLog(true);
        // Request code 355 sends the reply to initDatas through onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=powerlist&type=1&roleid=" + roleId, 355, this);
    }

    /**
     * Called by EventBus for posted strings; any key other than "RolePermissions" is ignored, and
     * that key repeats the request onCreate makes.
     */
    public void onEventMainThread(String key) {
        if (key.equals("RolePermissions")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=powerlist&type=1&roleid=" + roleId, 355, this);
        }
    }

    @Override

    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_roles_rolepermissions_activity);
    }

    @Override
    protected String setTitleString() {
        return "角色权限";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_view:
                setDialog(true);
                // Fills the field with the name currently shown in the header and puts the cursor
                // at the end so the user can edit it straight away.
                mDepartmentName.setText(mCompanyNameTx.getText().toString());
                Utils.setEditCursorLast(mDepartmentName.getEditText());
                break;
            case R.id.authorized_employee_linear:
                Intent intent = new Intent(RolePermissionsActivity.this, AuthorizedEmployeeActivity.class);
                intent.putExtra("roleId", roleId);
                startActivity(intent);
                break;
            case R.id.modify_permissions_linear:
                Intent minter = new Intent(RolePermissionsActivity.this, AssignRolePermissionsActivity.class);
                minter.putExtra("roleId", roleId);
                // Passes isUpdate as 1 along with the role id to the permission-editing screen.
                minter.putExtra("isUpdate", 1);
                startActivity(minter);
                break;
            case R.id.delete_view:
                new AlertDialog(RolePermissionsActivity.this).builder()
                        .setTitle("[" + RolePermissionsActivity.this.getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该角色？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                // Sent only after the user confirms; the reply comes back under
                                // code 732.
                                _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=deleterole&roleid=" + roleId, 732, RolePermissionsActivity.this);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                break;
            // The close icon and save_btn both only dismiss the dialog; the rename request is sent
            // from save_add_btn.
            case R.id.close_added_createcompany_dialog:
            case R.id.save_btn:
                setDialog(false);
                break;
            case R.id.save_add_btn:
                // Repeated taps while a rename is in flight send nothing more, because isAdd stays
                // true until a reply or failure arrives.
                if (!isAdd) {
                    isAdd = true;
                    setLoadingDiaLog(true);
                    Map<String, Object> params = new HashMap<>();
                    // The current text of the dialog field is posted as "name".
                    params.put("name", mDepartmentName.getText());
                    _Volley().volleyStringRequest_POST("/newmobilehandle/role.ashx?action=editrolename&roleid=" + roleId, 20872, params, this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog is hidden for every reply, whatever its request code.
        setLoadingDiaLog(false);
        if (requestCode == 355) {
            initDatas(result);
        } else if (requestCode == 20872) {
            // Cleared before the status check, so a refused rename can be tried again.
            isAdd = false;
            JSONObject jsStr = Utils.jsonIsTrue(result);
            if (jsStr.getIntValue("status") == 200) {
                // The header takes the name from the edit field, not from the server reply.
                mCompanyNameTx.setText(mDepartmentName.getText());
                // Posted only after the server reports status 200, for both rename and delete.
                EventBus.getDefault().post("RoleAuthorize");
                setDialog(false);
                DialogBox.alert(this, jsStr.getString("msg"));
            } else {
                DialogBox.alert(this, jsStr.getString("msg"));
            }
        } else if (requestCode == 732) {
            JSONObject jsStr = Utils.jsonIsTrue(result);
            if (jsStr.getIntValue("status") == 200) {
                EventBus.getDefault().post("RoleAuthorize");
                DialogBox.alertFins(this, jsStr.getString("msg"));
            } else {
                DialogBox.alert(this, jsStr.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Clears isAdd on a failure of any request, not only the rename, so the save button works
        // again.
        isAdd = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(RolePermissionsActivity.this, error);
    }

    /**
     * Turns the 355 reply into mDatas: data.roleName sets the header, and each entry in data.rows
     * becomes a top-level item whose functionList gives its own functions and whose chilList gives
     * sub-groups, each with a chilFunctionList.
     */
    private void initDatas(String result) {
        JSONObject jsStr = Utils.jsonIsTrue(result);
        if (jsStr.getIntValue("status") == 200) {
            // The list is cleared only when status is 200, so a failed reload leaves the old items
            // on screen.
            mDatas.clear();
            // If the "rows" field is missing, rowArray is null and the list stays empty before the
            // adapter is notified.
            JSONObject rows = JSON.parseObject(jsStr.getString("data"));
            mCompanyNameTx.setText(rows.getString("roleName"));
            JSONArray rowArray = JSON.parseArray(rows.getString("rows"));
            if (rowArray != null) {
                JSONObject item;
                JSONObject children;
                JSONObject assigns;
                for (int i = 0; i < rowArray.size(); i++) {
                    // Each element is converted back to a string and parsed again into a
                    // JSONObject.
                    item = JSON.parseObject(rowArray.get(i).toString());
                    if (item != null) {
                        AssignRolePermissions bean = new AssignRolePermissions();
                        bean.id = item.getIntValue("id");
                        bean.name = item.getString("name");
                        bean.isMemu = item.getIntValue("isMemu");
                        // Always set to a list, even when functionList is missing, so code reading
                        // children never meets null.
                        bean.children = new ArrayList<>();
                        JSONArray childrenArray = JSON.parseArray(item.getString("functionList"));
                        if (childrenArray != null) {
                            for (int j = 0; j < childrenArray.size(); j++) {
                                children = JSON.parseObject(childrenArray.get(j).toString());
                                if (children != null) {
                                    AssignRoleChild childBean = new AssignRoleChild();
                                    childBean.id = children.getIntValue("functionId");
                                    childBean.name = children.getString("functionName");
                                    // isSelect is read as an int flag; getIntValue gives 0 when
                                    // the field is absent.
                                    childBean.isCheck = children.getIntValue("isSelect");
                                    bean.children.add(childBean);
                                }
                            }
                        }
                        // Also always set to a list, which the size check below relies on.
                        bean.assign = new ArrayList<>();
                        JSONArray assignArray = JSON.parseArray(item.getString("chilList"));
                        if (assignArray != null) {
                            for (int j = 0; j < assignArray.size(); j++) {
                                assigns = JSON.parseObject(assignArray.get(j).toString());
                                if (assigns != null) {
                                    AssignRolePermissions bean1 = new AssignRolePermissions();
                                    bean1.id = assigns.getIntValue("chilId");
                                    bean1.name = assigns.getString("chilName");
                                    bean1.children = new ArrayList<>();
                                    JSONArray childrenArray1 = JSON.parseArray(assigns.getString("chilFunctionList"));
                                    if (childrenArray1 != null) {
                                        for (int k = 0; k < childrenArray1.size(); k++) {
                                            JSONObject asg = JSON.parseObject(childrenArray1.get(k).toString());
                                            if (asg != null) {
                                                AssignRoleChild vbean = new AssignRoleChild();
                                                vbean.id = asg.getIntValue("chilFunctionId");
                                                vbean.name = asg.getString("chilFunctionName");
                                                vbean.isCheck = asg.getIntValue("chilIsSelect");
                                                bean1.children.add(vbean);
                                            }
                                        }
                                    }
                                    // A sub-group is kept only when it has at least one function.
                                    // For example, a chilList entry with an empty chilFunctionList
                                    // is dropped here.
                                    if (bean1.children.size() != 0) {
                                        bean.assign.add(bean1);
                                    }
                                }
                            }
                        }
                        // Menu entries without any sub permissions are hidden
                        if (bean.isMemu == 1 && bean.assign.size() == 0) {

                        } else {
                            // Example: a row with isMemu 1 whose only sub-group was dropped above
                            // has an assign size of 0 and is not added, while a row with isMemu 0
                            // is added even when it has no functions or sub-groups.
                            mDatas.add(bean);
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // A non-200 status shows the server's msg through alertFins instead of updating the
            // list.
            DialogBox.alertFins(RolePermissionsActivity.this, jsStr.getString("msg"));
        }
    }

    /**
     * Inflates the rename dialog once; the same dialog and field are reused for every edit.
     */
    private void builder() {
        View dialogView = LayoutInflater.from(RolePermissionsActivity.this).inflate(R.layout.free_roles_roleoernussuibs_dialog, null);
        ImageView m_add_createcompany_dialog = (ImageView) dialogView
                .findViewById(R.id.close_added_createcompany_dialog);
        mDepartmentName = (FlexibleEditText) dialogView
                .findViewById(R.id.department_name_edit);
        mDepartmentName.setEditBackGround(R.drawable.updatepwdbk);
        mDepartmentName.setEditPanding();
        mDepartmentName.setHint("必填(最多5个字哦)");
        // The field's input type is set through the widget's own setter.
        mDepartmentName.setInputType(4);
        Button save_btn = (Button) dialogView.findViewById(R.id.save_btn);
        mSaveAdd = (Button) dialogView.findViewById(R.id.save_add_btn);
        mDialog = new Dialog(RolePermissionsActivity.this, R.style.AlertDialogStyle);
        mDialog.setContentView(dialogView);
        // The dialog cannot be closed with back or by touching outside it, so only its buttons
        // close it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        m_add_createcompany_dialog.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        // All three dialog buttons are routed to this activity's onClick and told apart by view
        // id.
        mSaveAdd.setOnClickListener(this);
    }

    /**
     * Shows the dialog when m is true and dismisses it otherwise; it does nothing if builder() has
     * not run yet.
     */
    public void setDialog(boolean m) {
        if (mDialog == null) {
            return;
        }
        if (m) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }
}
