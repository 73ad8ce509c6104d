/*
 * Edits a list of process nodes, each with a name and an approver, and returns the list to the
 * caller with result code 0x838. The list arrives in the "nodelist" extra, and ProcessNodeAdapter
 * renders it and reports delete and edit taps. Editing a node opens DesignatedPersonCheckActivity
 * when groupId is 1, otherwise AuditRolesActivity for a result. The chosen approver comes back
 * through the "AddProcessNode" broadcast or through onActivityResult. A refresh rebuilds rows from
 * mList, so each path that changes the list first copies typed node names from the visible rows
 * into mList, relying on row i matching list index i.
 */
package com.mobile.cloudcubic.free.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.ProcessNodeAdapter;
import com.mobile.cloudcubic.free.entity.ProcessEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

//批量添加节点
public class AddProcessNodeActivity extends BaseActivity implements View.OnClickListener {

    private ListViewScroll childList;
    private LinearLayout mAddNodeLinear;
    private ProcessNodeAdapter mAdapter = null;
    private ArrayList<ProcessEntity> mList;
    /**
     * 1 selects the designated-person flow for editing, and it is the only value for which the
     * broadcast receiver applies a selection.
     */
    private int groupId;
    private int flowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        flowId = this.getIntent().getIntExtra("flowId", 0);
        groupId = this.getIntent().getIntExtra("groupId", 0);
        mList = (ArrayList<ProcessEntity>) this.getIntent().getSerializableExtra("nodelist");
        if(mList==null){
        	mList = new ArrayList<ProcessEntity>();
        }
        setOperationContent("保存");
        childList = (ListViewScroll) findViewById(R.id.child_list);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mAddNodeLinear.setOnClickListener(this);
        mAdapter = new ProcessNodeAdapter(this, mList);
        mAdapter.setOprationListener(new ProcessNodeAdapter.OperationProcessNode() {

            @Override
            public void delete(int positionId) {
                // Saves typed names before the removal so the refresh keeps edits; rows are read
                // while their positions still match the list, before the indexes shift.
                for (int i = 0; i < childList.getChildCount()&&mList.size()==childList.getChildCount(); i++) {
                    LinearLayout tempLinear = (LinearLayout) childList.getChildAt(i);
                    EditText nodeName = (EditText) tempLinear.findViewById(R.id.node_name_edit);
                    mList.get(i).nodeName = nodeName.getText().toString();
                }
                // There is no lower limit here: the last node can be removed, which leaves an
                // empty list that save accepts.
                mList.remove(positionId);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void edit(int positionId) {
            	if(groupId==1){//指定人
            		Intent intent = new Intent(AddProcessNodeActivity.this, DesignatedPersonCheckActivity.class);
                    intent.putExtra("positionId", positionId);
                    // Started without a result; the choice returns through the "AddProcessNode"
                    // broadcast registered in regFilter, carrying this positionId.
                    startActivity(intent);
                    return;
            	}
                Intent intent = new Intent(AddProcessNodeActivity.this, AuditRolesActivity.class);
                intent.putExtra("positionId", positionId);
                // Request code 0x866 is matched in onActivityResult together with result code
                // 0x836.
                startActivityForResult(intent, 0x866);
            }
        });
        childList.setAdapter(mAdapter);
       regFilter();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.free_process_addprocessnode_activity);
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    /** 保存 */
    @Override
    protected void onIntentClick(View view) {
        // Reads both the name and the approver label from each row into its entity before
        // validating.
        for (int i = 0; i < childList.getChildCount()&&mList.size()==childList.getChildCount(); i++) {
            LinearLayout tempLinear = (LinearLayout) childList.getChildAt(i);
            TextView roleName = (TextView) tempLinear.findViewById(R.id.approval_role_name_tx);
            ProcessEntity processEntity = mList.get(i);
            EditText nodeName = (EditText) tempLinear.findViewById(R.id.node_name_edit);
            processEntity.nodeName = nodeName.getText().toString();
            processEntity.addAuditStatus = roleName.getText().toString();
            mList.set(i, processEntity);
        }
        boolean isHaveError = false;
        // Stops at the first problem, checking a node's name before its approver, so only one
        // toast shows; for example, node 0 complete and node 1 with an empty name gives
        // "节点名称不能为空".
        for (int i = 0; i < mList.size(); i++) {
            if(mList.get(i).nodeName.equals("")){
                isHaveError = true;
                ToastUtils.showShortToast(this,"节点名称不能为空");
                break;
            }
            if(mList.get(i).addAuditStatus.equals("")){
                isHaveError = true;
                ToastUtils.showShortToast(this,"审核人不能为空");
                break;
            }
        }
        if(!isHaveError){
            Intent intent = new Intent();
            intent.putExtra("nodelist", mList);
            this.setResult(0x838, intent); // 数据回传
            this.finish();
        }
    }

    /** 请求成功返回 */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject mObject = null;
        // 0x163 delivers a node list that replaces mList through Bind, while 0x2dc only reports
        // the server message; a non-200 status in either case shows msg through
        // DialogBox.alertFins.
        if (requestCode == 0x163) { //获取节点
            mObject = Utils.jsonIsTrue(result);
            if (mObject.getIntValue("status") == 200) {
                //返回结果
                Bind(JSON.parseObject(mObject.getString("data")));
            } else {
                DialogBox.alertFins(this, mObject.getString("msg"));
            }
        } else if (requestCode == 0x2dc) {
            mObject = Utils.jsonIsTrue(result);
            if (mObject.getIntValue("status") == 200) {
                ToastUtils.showShortToast(this, mObject.getString("msg"));
            } else {
                DialogBox.alertFins(this, mObject.getString("msg"));
            }
        }
    }

    /**
     * Clears and refills mList in place rather than assigning a new list, then refreshes the
     * adapter; a missing "rows" array leaves the list empty. The server field "type" is stored as
     * processType.
     */
    public void Bind(JSONObject mObject){
        mList.clear();
        //节点列表
        JSONArray mJSONArray = JSON.parseArray(mObject.getString("rows"));
        if(mJSONArray!=null){
            for(int i=0;i<mJSONArray.size();i++){
                // Each element is parsed again from its string form, and null results are skipped.
                JSONObject nodeObject = JSON.parseObject(mJSONArray.get(i).toString());
                if(nodeObject!=null){
                    ProcessEntity mProcess = new ProcessEntity();
                    mProcess.id = nodeObject.getIntValue("id");
                    mProcess.nodeName = nodeObject.getString("nodeName");
                    mProcess.addAuditStatus = nodeObject.getString("addAuditStatus");
                    mProcess.userId = nodeObject.getIntValue("userId");
                    mProcess.processType = nodeObject.getIntValue("type");
                    mList.add(mProcess);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /** 请求失败 */
    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return "流程节点";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_node_linear:
                // Same copy-back as on save, so typed names and approver labels survive the
                // refresh that shows the new blank node.
                for (int i = 0; i < childList.getChildCount()&&mList.size()==childList.getChildCount(); i++) {
                    LinearLayout tempLinear = (LinearLayout) childList.getChildAt(i);
                    TextView roleName = (TextView) tempLinear.findViewById(R.id.approval_role_name_tx);
                    ProcessEntity processEntity = mList.get(i);
                    EditText nodeName = (EditText) tempLinear.findViewById(R.id.node_name_edit);
                    processEntity.nodeName = nodeName.getText().toString();
                    processEntity.addAuditStatus = roleName.getText().toString();
                    mList.set(i, processEntity);
                }
                // A new node starts with id 0 and an empty name and approver, so save is rejected
                // until both are filled.
                ProcessEntity processEntity = new ProcessEntity();
                processEntity.id = 0;
                processEntity.nodeName = "";
                processEntity.addAuditStatus = "";
                mList.add(processEntity);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x866 && resultCode == 0x836) {
              // Only names are copied back here; the approver fields stay as stored in mList, and
              // the chosen node's approver is set below.
              for (int i = 0; i < childList.getChildCount()&&mList.size()==childList.getChildCount(); i++) {
                  ProcessEntity processEntity = mList.get(i);
                  LinearLayout tempLinear = (LinearLayout) childList.getChildAt(i);
                  EditText nodeName = (EditText) tempLinear.findViewById(R.id.node_name_edit);
                  processEntity.nodeName = nodeName.getText().toString();
                  mList.set(i, processEntity);
              }
              

            // positionId is the index sent to AuditRolesActivity and echoed back; memberId, typeId
            // and memberName become userId, processType and addAuditStatus.
            int positionId = data.getIntExtra("positionId", 0);
            ProcessEntity processEntity = mList.get(positionId);
            processEntity.userId = data.getIntExtra("memberId",0);
            processEntity.processType = data.getIntExtra("typeId",0);
            processEntity.addAuditStatus = data.getStringExtra("memberName");
            mList.set(positionId, processEntity);
            mAdapter.notifyDataSetChanged();
        }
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
        // From Android 13 (TIRAMISU) on, the receiver is registered as not exported, so it
        // receives only broadcasts from this app.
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
            // Applies only in designated-person mode; otherwise this screen ignores the broadcast.
            // AuditRolesActivity listens for the same action.
            if (action.equals("AddProcessNode")&&groupId==1) {// 选择成员
                for (int i = 0; i < childList.getChildCount()&&mList.size()==childList.getChildCount(); i++) {
                    ProcessEntity processEntity = mList.get(i);
                    LinearLayout tempLinear = (LinearLayout) childList.getChildAt(i);
                    EditText nodeName = (EditText) tempLinear.findViewById(R.id.node_name_edit);
                    processEntity.nodeName = nodeName.getText().toString();
                    mList.set(i, processEntity);
                }
                int positionId = intent.getIntExtra("positionId", 0);
                // Out-of-range positions are ignored; for example, a positionId of 3 with three
                // nodes returns without a change.
                if (positionId < 0 || positionId >= mList.size()) {
                    return;
                }
                ProcessEntity processEntity = mList.get(positionId);
                processEntity.userId = intent.getIntExtra("memberId",0);
                processEntity.processType = intent.getIntExtra("typeId",0);
                processEntity.addAuditStatus = intent.getStringExtra("memberName");
                mList.set(positionId, processEntity);
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
