/*
 * Lets the user pick one approval role for a process node and returns it with result code 0x836.
 * initData fills five fixed roles, and a row tap marks exactly one of them selected. The adapter's
 * edit callback, on the selected role only, opens a picker for that role's detail. The project job
 * and project related person pickers return through onActivityResult, while the designated-person
 * picker returns through the "AddProcessNode" broadcast, which updates the role at the broadcast's
 * positionId. The positionId this screen received is passed back unchanged so the caller updates
 * the right node.
 */
package com.mobile.cloudcubic.free.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.AuditRolesAdapter;
import com.mobile.cloudcubic.free.entity.AuditRoles;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

//审核角色
public class AuditRolesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListViewScroll childList;
    private AuditRolesAdapter mAdapter = null;
    private ArrayList<AuditRoles> mList = new ArrayList<AuditRoles>();
    /**
     * Index of the node in the calling screen; it is only returned in the result, not used to
     * index this list.
     */
    private int positionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        positionId = this.getIntent().getIntExtra("positionId", 0);
        setOperationContent("确定");
        childList = (ListViewScroll) findViewById(R.id.child_list);
        // The list is filled before the adapter is created from it.
        initData();
        regFilter();
        mAdapter = new AuditRolesAdapter(this, mList);
        mAdapter.setOprationListener(new AuditRolesAdapter.OperationAuditRole() {

            @Override
            public void edit(int position) {
                AuditRoles auditRoles = mList.get(position);
                // Only the currently selected role opens a picker; tapping edit on any other row
                // does nothing.
                if(auditRoles.isSelect!=1){
                    return;
                }
                // Roles are matched by display name, and any role other than the two project roles
                // opens the designated-person picker. Each picker receives the role's list
                // position, not the node's positionId.
                if(auditRoles.name.equals("项目岗位")){
                    Intent intent = new Intent(AuditRolesActivity.this, CheckProjectJobActivity.class);
                    intent.putExtra("positionId", position);
                    startActivityForResult(intent, 0x635);
                }else if(auditRoles.name.equals("项目关联人")){
                    Intent intent = new Intent(AuditRolesActivity.this, CheckProjectRelatedPersonActivity.class);
                    intent.putExtra("positionId", position);
                    startActivityForResult(intent, 0x535);
                }else{
                    Intent intent = new Intent(AuditRolesActivity.this, DesignatedPersonCheckActivity.class);
                    intent.putExtra("positionId", position);
                    // No result is expected; the choice returns through the broadcast handled by
                    // mReceiver.
                    startActivity(intent);
                }
            }
        });
        childList.setAdapter(mAdapter);
        childList.setOnItemClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.free_process_auditroles_activity);
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Hands the selected role back to the node it was opened for (AddProcessNodeActivity reads 0x836).
        for (AuditRoles auditRoles : mList) {
            // The result maps roleId to memberId, approvalId to typeId and auditRole to
            // memberName; with the first role still selected and unchanged, that is memberId 0,
            // typeId 0 and memberName "公司上级".
            if (auditRoles.isSelect == 1) {
                Intent intent = new Intent();
                intent.putExtra("positionId", positionId);
                intent.putExtra("memberId", auditRoles.roleId);
                intent.putExtra("typeId", auditRoles.approvalId);
                intent.putExtra("memberName", auditRoles.auditRole);
                setResult(0x836, intent);
                finish();
            }
        }
    }

    /** 请求成功返回 */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject mObject = null;
        // Shows the server's msg in a dialog whatever the status is.
        if (requestCode == 0x5188) {
            mObject = Utils.jsonIsTrue(result);
            if (mObject.getIntValue("status") == 200) {
                DialogBox.alert(this, mObject.getString("msg"));
            } else {
                DialogBox.alert(this, mObject.getString("msg"));
            }
        }
    }

    /** 联网失败返回 */
    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return "审核角色";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing every flag and then setting the tapped one keeps a single selection; for
        // example, tapping index 2 leaves only "项目岗位" marked 1.
        for(int i=0;i<mList.size();i++){
            AuditRoles auditRoles = mList.get(i);
            auditRoles.isSelect = 0;
            mList.set(i, auditRoles);
        }
        AuditRoles auditRoles = mList.get(position);
        auditRoles.isSelect = 1;
        mList.set(position, auditRoles);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A project job result stores jobId as roleId, while approvalId keeps its value of 3.
        if (requestCode == 0x635 && resultCode == 0x738) {
            int positionId = data.getIntExtra("positionId", 0);
            AuditRoles auditRoles = mList.get(positionId);
            auditRoles.roleId = data.getIntExtra("jobId",0);
            auditRoles.auditRole = data.getStringExtra("jobName");
            mList.set(positionId, auditRoles);
            mAdapter.notifyDataSetChanged();
        }else if(requestCode == 0x535 && resultCode == 0x738){
            int positionId = data.getIntExtra("positionId", 0);
            AuditRoles auditRoles = mList.get(positionId);
            auditRoles.roleId = 0;
            auditRoles.approvalId = data.getIntExtra("jobId",0);
            auditRoles.auditRole = data.getStringExtra("jobName");
            mList.set(positionId, auditRoles);
            mAdapter.notifyDataSetChanged();
        }
    }
    private void initData(){
    	// The first role starts selected, so confirming without tapping a row returns "公司上级".
    	AuditRoles auditRoles1 = new AuditRoles();
        auditRoles1.isCheck = 0;
        auditRoles1.approvalId = 0;
        auditRoles1.isSelect = 1;
        auditRoles1.roleId=0;
        auditRoles1.name = "公司上级";
        auditRoles1.auditRole = "公司上级";
        auditRoles1.roleHint = "";
        mList.add(auditRoles1);
        
        AuditRoles auditRoles1_1 = new AuditRoles();
        auditRoles1_1.isCheck = 0;
        auditRoles1_1.approvalId = 2;
        auditRoles1_1.roleId=0;
        auditRoles1_1.name = "项目上级";
        auditRoles1_1.auditRole = "项目上级";
        auditRoles1_1.roleHint = "";
        mList.add(auditRoles1_1);
       
        AuditRoles auditRoles2 = new AuditRoles();
        // Roles with isCheck 1 start with an empty auditRole and a hint prompting the user to
        // choose.
        auditRoles2.isCheck = 1;
        auditRoles2.approvalId = 3;
        auditRoles2.name = "项目岗位";
        auditRoles2.auditRole = "";
        auditRoles2.roleHint = "请选择项目岗位";
        mList.add(auditRoles2);
        AuditRoles auditRoles3 = new AuditRoles();
        auditRoles3.isCheck = 1;
        auditRoles3.approvalId = 1;
        auditRoles3.name = "指定人";
        auditRoles3.auditRole = "";
        auditRoles3.roleHint = "请选择指定人";
        mList.add(auditRoles3);
        
        AuditRoles auditRoles4 = new AuditRoles();
        auditRoles4.isCheck = 1;
        // This role's approvalId is set from the related-person picker result in onActivityResult.
        auditRoles4.name = "项目关联人";
        auditRoles4.auditRole = "";
        auditRoles4.roleHint = "请选择指定人";
        mList.add(auditRoles4);
    }
    @Override  
    protected void onDestroy() {  
        super.onDestroy();
        // Pairs with the regFilter call in onCreate.
        unregisterReceiver(mReceiver);
    }  
    public void regFilter() {
        IntentFilter dynamic_filter = new IntentFilter();
        dynamic_filter.addAction("AddProcessNode");// 添加动态广播的Action
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, dynamic_filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, dynamic_filter);
        }
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Unlike AddProcessNodeActivity, this receiver has no groupId check, and here
            // positionId is the role's list position. When this screen is open over
            // AddProcessNodeActivity, both receive the broadcast, and the node screen applies it
            // only when its groupId is 1.
            if (action.equals("AddProcessNode")) {// 选择成员
                int positionId = intent.getIntExtra("positionId", 0);
                if (positionId < 0 || positionId >= mList.size()) {
                    return;
                }
                AuditRoles auditRoles = mList.get(positionId);
                // Only roleId and auditRole change, and approvalId keeps the role's own value, for
                // example 1 for "指定人".
                auditRoles.roleId = intent.getIntExtra("memberId", 0);
                auditRoles.auditRole = intent.getStringExtra("memberName");
                mList.set(positionId, auditRoles);
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
