/*
 * Loads a role's permissions from the server and shows every function as one row in a
 * multiple-choice list, ticking the rows the server marks as selected. The save button posts the
 * ids of the ticked rows. Both requests return to onSuccess and are told apart by request code:
 * 20872 is the save, and any other code is handled as the list load. Row i of the ListView,
 * functionNames[i] and functions[i] always describe the same function, so the checked positions
 * can be mapped back to ids. A successful save posts two EventBus strings that other screens
 * listen for, then closes with the server's message.
 */
package com.mobile.cloudcubic.free.roles;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.AssignRoleChild;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分配角色权限: 列出各模块的功能, 勾选后保存, 并通知角色权限页刷新
 */
public class AssignRolePermissionsActivity extends BaseActivity {
    private ListView functionList;
    /**
     * Kept parallel to functionNames. The adapter is backed by functionNames itself, so the list
     * changes by editing these lists and then calling notifyDataSetChanged.
     */
    private List<AssignRoleChild> functions = new ArrayList<AssignRoleChild>();
    private List<String> functionNames = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;
    private int roleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the extra is missing. The same id goes into both the load request and
        // the save request.
        roleId = getIntent().getIntExtra("roleId", 0);
        setOperationContent("保存");
        functionList = (ListView) findViewById(R.id.function_list);
        functionList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, functionNames);
        functionList.setAdapter(mAdapter);
        setLoadingDiaLog(true);
        // Request code 355 marks the list load. The type parameter is the isUpdate extra, 0 when
        // absent.
        _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=powerlist&type=" + getIntent().getIntExtra("isUpdate", 0)
                + "&roleid=" + roleId, 355, this);
    }

    /**
     * Appends one row per array entry. A null array, as when the key is missing, adds nothing.
     * Top-level and child modules use different JSON keys, so the caller names them. A missing
     * select key reads as 0 through getIntValue. For example, module "客户" and function "录入" give
     * the row "客户 - 录入".
     */
    private void addFunctions(String moduleName, JSONArray array, String idKey, String nameKey, String selectKey) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            AssignRoleChild child = new AssignRoleChild();
            child.id = object.getIntValue(idKey);
            child.name = object.getString(nameKey);
            child.isCheck = object.getIntValue(selectKey);
            functions.add(child);
            functionNames.add(moduleName + " - " + child.name);
        }
    }

    @Override
    protected void onIntentClick(View v) {
        // A comma goes only between ids. If rows 0 and 2 are ticked with ids 5 and 9, ids is
        // "5,9". With nothing ticked, an empty string is still posted.
        String ids = "";
        for (int i = 0; i < functions.size(); i++) {
            if (functionList.isItemChecked(i)) {
                ids += (ids.equals("") ? "" : ",") + functions.get(i).id;
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("ids", ids);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/role.ashx?action=assignpower&roleid=" + roleId, 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status from either request shows the server message and stops, so the current
        // list stays as it is.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // A save response: other screens are told to refresh, and alertFins shows the message.
        if (requestCode == 20872) {
            EventBus.getDefault().post("RolePermissions");
            EventBus.getDefault().post("RoleAuthorize");
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        // A load replaces the whole list rather than adding to it.
        functions.clear();
        functionNames.clear();
        JSONObject data = JSON.parseObject(json.getString("data"));
        // A missing data object or rows field leaves the list empty.
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject item = rows.getJSONObject(i);
                // A module's own functions come first, followed by each child module's functions,
                // so the rows for one module stay together.
                addFunctions(item.getString("name"), JSON.parseArray(item.getString("functionList")), "functionId", "functionName", "isSelect");
                JSONArray chilList = JSON.parseArray(item.getString("chilList"));
                if (chilList != null) {
                    for (int j = 0; j < chilList.size(); j++) {
                        JSONObject chil = chilList.getJSONObject(j);
                        addFunctions(chil.getString("chilName"), JSON.parseArray(chil.getString("chilFunctionList")),
                                "chilFunctionId", "chilFunctionName", "chilIsSelect");
                    }
                }
            }
        }
        // The adapter is told about the new rows before the checks are set, so setItemChecked(i)
        // applies to the freshly loaded row i.
        mAdapter.notifyDataSetChanged();
        for (int i = 0; i < functions.size(); i++) {
            functionList.setItemChecked(i, functions.get(i).isCheck == 1);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Hides the loading dialog and passes the error to Config, which reports it.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_roles_assignrolepermissions_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "分配权限";
    }
}
