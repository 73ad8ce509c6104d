/*
 * Form for adding or editing one node of a progress template. The intent's isAdd extra picks the
 * mode: 1 loads the node's details from the server (request 357) and shows a delete button, and
 * any other value starts with an empty form. Tapping the parent-node field opens
 * GetProgressNodeActivity, whose choice comes back as an EventBus Intent that onEventMainThread
 * uses to fill parentNodeId, currentLevel and the shown name. onIntentClick validates the form and
 * posts the node (request 20872). onSuccess dispatches on the request code, and a successful save
 * or delete posts string events such as "TemplateNode" for other screens.
 */
package com.mobile.cloudcubic.free.template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/*
   添加进度节点界面
 */
public class AddProgressNodeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Level of the chosen parent node, which decides whether the start-day row is shown; it is set
     * from the intent and again from the picker event.
     */
    private int currentLevel;//当前节点的层级
    /**
     * Sent as parentnodeid on both add and edit, and replaced by the server's value after the
     * detail load.
     */
    private int parentNodeId;//父节点ID
    /**
     * In edit mode this is the id of the node itself, used for the detail, edit and delete
     * requests; in add mode the same extra is sent as templateid and passed to the picker as
     * tempateId.
     */
    private int nodeId;//节点Id
    private TextView mNameEdit;//名称
    private EditText mProgressEdit;//进度名称
    private EditText mDayNumberEdit;//天数
    private EditText mWeightNumberEdit;//权重值
    private EditText mStartDayEdit;//第几天开始
    private EditText mRemarksEdit;//备注信息
    /**
     * Only looked up in edit mode, where it is made visible and opens the delete confirmation;
     * when adding, the field stays null.
     */
    private Button mProcessSubmitBtn;//删除
    private LinearLayout mStartDayLinear;//当前几天开始根布局
    private LinearLayout mWeightNumberLinear;//权重值根布局
    /**
     * Starts at 0 and is flipped between 0 and 1 by the fromstartdate row, then sent as isbegin;
     * the detail load does not change it.
     */
    private int isStartDate;//是否从起始日开始
    private LinearLayout mFromstartdateLinear;//从起始日开始根布局
    private View mFromstartdateView;//从起始日开始辨识
    /**
     * Any other value, including the default 0, means adding a node.
     */
    private int isAdd;//是否是编辑进入（1为编辑）
    /**
     * 0 hides the weight row and leaves weight out of the request; any other value shows the row
     * and submits it.
     */
    private int isOpenWeight;//是否开启权重
    /**
     * Read from the intent only in edit mode, where it is passed to the parent picker instead of
     * nodeId.
     */
    private int templateId;//当前模板Id


    /**
     * Reads the mode and node context from the intent before binding the views. It then either
     * requests the node's details (edit) or sets the start-day row by level (add).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//加入Activity栈中进行管理
        // 注册EventBus
        EventBus.getDefault().register(this);
        setOperationContent("保存");
        isAdd = getIntent().getIntExtra("isAdd", 0);
        isOpenWeight = getIntent().getIntExtra("isOpenWeight", 0);
        currentLevel = getIntent().getIntExtra("currentLevel", 0);
        nodeId = getIntent().getIntExtra("nodeId", 0);
        parentNodeId = getIntent().getIntExtra("parentNodeId", 0);
        mNameEdit = (TextView)findViewById(R.id.template_name_tx);
        mNameEdit.setText(getIntent().getStringExtra("nodeTitle"));
        mProgressEdit = (EditText)findViewById(R.id.process_name_edit);
        mDayNumberEdit = (EditText)findViewById(R.id.day_number_edit);
        mStartDayEdit = (EditText)findViewById(R.id.start_day_edit);
        mWeightNumberEdit = (EditText)findViewById(R.id.weight_number_edit);
        mRemarksEdit = (EditText)findViewById(R.id.remarks_info_edit);
        mStartDayLinear = (LinearLayout)findViewById(R.id.start_day_linear);
        // Hidden by default. In edit mode only a later parent choice in onEventMainThread can show
        // it again.
        mStartDayLinear.setVisibility(View.GONE);
        mWeightNumberLinear = (LinearLayout)findViewById(R.id.weight_linear);
        if(isOpenWeight == 0)
        {
            mWeightNumberLinear.setVisibility(View.GONE);
        }
        mFromstartdateLinear = (LinearLayout)findViewById(R.id.fromstartdate_linear);
        mFromstartdateView = findViewById(R.id.fromstartdate_view);
        mFromstartdateLinear.setOnClickListener(this);
        mNameEdit.setOnClickListener(this);
        if (isAdd == 1)//编辑进入
        {
            setTitleContent("设置进度节点");
            templateId = getIntent().getIntExtra("templateId",0);
            mProcessSubmitBtn = (Button)findViewById(R.id.process_submit_btn);
            mProcessSubmitBtn.setVisibility(View.VISIBLE);
            mProcessSubmitBtn.setOnClickListener(this);
            setLoadingDiaLog(true);
            // The response arrives in onSuccess as request code 357 and fills the form; the
            // loading dialog opened just above is closed there or in onFailure.
            _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodedetail&nodeid=" + nodeId, 357,AddProgressNodeActivity.this);
        }
        else
        {
            // A parent at level 1 hides the start-day row. Any other level shows it, including 0
            // when no currentLevel extra was given.
            if(currentLevel == 1)
            {
                mStartDayLinear.setVisibility(View.GONE);
            }
            else
            {
                mStartDayLinear.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Called by EventBus on the main thread for each posted Intent; only the action
     * "AddProgressNode", which GetProgressNodeActivity posts, is handled.
     */
    public void onEventMainThread(Intent intent)
    {
        if(intent.getAction().equals("AddProgressNode"))
        {
            // The key is spelled "prentNodeId" to match the extra that GetProgressNodeActivity
            // writes; a missing extra yields 0.
            parentNodeId = intent.getIntExtra("prentNodeId",0);
            currentLevel = intent.getIntExtra("currentLevel",0);
            if(currentLevel == 1)
            {
                mStartDayLinear.setVisibility(View.GONE);
            }
            else
            {
                mStartDayLinear.setVisibility(View.VISIBLE);
            }
            mNameEdit.setText(intent.getStringExtra("name"));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering events to a
        // destroyed activity and stops holding a reference to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_addprogressnode_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Checks the three required fields in order and toasts only the first empty one. For example,
     * with a parent chosen but no progress name, only the progress-name message appears and
     * nothing is sent.
     */
    @Override
    protected void onIntentClick(View view) {
        if (mNameEdit.getText().length() == 0) {
            ToastUtils.showShortToast(AddProgressNodeActivity.this, "上级节点不能为空");
        } else if (mProgressEdit.getText().length() == 0) {
            ToastUtils.showShortToast(AddProgressNodeActivity.this, "进度名称不能为空");
        }  else if (mDayNumberEdit.getText().length() == 0) {
            ToastUtils.showShortToast(AddProgressNodeActivity.this, "默认天数不能为空");
        }   else {
            setLoadingDiaLog(true);
            Map<String, String> map = new HashMap<String, String>();
            map.put("nodeName", mProgressEdit.getText().toString());
            map.put("day", mDayNumberEdit.getText().toString());
            map.put("accepttemplateid", "0");
            map.put("remark",mRemarksEdit.getText().toString());
            // beginday is sent even while the start-day row is hidden, carrying whatever text the
            // field holds, which may be empty.
            map.put("beginday",mStartDayEdit.getText().toString());
            if(isOpenWeight != 0)
            {
                try {
                    // A weight that parses above 100 stops the submit. For example, "150" closes
                    // the loading dialog opened above and returns, while "80" or an empty field
                    // goes through.
                    if (mWeightNumberEdit.getText().length() > 0 && Integer.valueOf(mWeightNumberEdit.getText().toString()) > 100) {
                        setLoadingDiaLog(false);
                        ToastUtils.showShortCenterToast(AddProgressNodeActivity.this, "权重不能大于100");
                        return;
                    }
                }catch (Exception e)
                {
                    // 非数字的权重值照常提交
                }
                map.put("weight",mWeightNumberEdit.getText().toString());
            }
            map.put("isbegin",isStartDate+"");
            // Both branches use request code 20872, so onSuccess handles add and edit results in
            // one place. Edit addresses the node by nodeId, while add puts nodeId into templateid.
            if (isAdd == 1)
            {
                //编辑节点
                _Volley().volleyStringRequest_POST("/newmobilehandle/ContructionProjectTemplate.ashx?action=editnode&nodeid=" + nodeId + "&parentnodeid=" + parentNodeId, 20872, map, AddProgressNodeActivity.this);
            }
            else
            {
                //新增节点
                _Volley().volleyStringRequest_POST("/newmobilehandle/ContructionProjectTemplate.ashx?action=addnode&parentnodeid=" + parentNodeId + "&templateid=" + nodeId, 20872, map, AddProgressNodeActivity.this);
            }
        }
    }

    @Override
    protected String setTitleString() {
        return "添加进度节点";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 20872)//新增/编辑进度节点
        {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status") == 200)
            {
                // "TemplateNode" is posted for both add and edit. An edit also posts
                // "TemplateNodeChild" followed by the new name, so the name "Tiling" gives
                // "TemplateNodeChildTiling".
                EventBus.getDefault().post("TemplateNode");
                if(isAdd == 1)//编辑成功
                {
                    EventBus.getDefault().post("TemplateNodeChild"+mProgressEdit.getText().toString());
                }
                DialogBox.alertFins(AddProgressNodeActivity.this,jsonObject.getString("msg"));
            }
            else
            {
                DialogBox.alert(AddProgressNodeActivity.this,jsonObject.getString("msg"));
            }
        }
        else if(requestCode == 357)//获取节点详情
        {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status") == 200)
            {
                JSONObject mdata = JSON.parseObject(jsonObject.getString("data"));
                // The node and parent ids from the server replace the intent values, so a later
                // edit or delete uses them.
                nodeId = mdata.getIntValue("id");
                parentNodeId = mdata.getIntValue("parentNodeId");
                mNameEdit.setText(mdata.getString("parentNodeName"));
                // getIntValue turns a missing day into 0, so the field then shows "0".
                mDayNumberEdit.setText(mdata.getIntValue("day")+"");
                mProgressEdit.setText(mdata.getString("name"));
                mWeightNumberEdit.setText(mdata.getString("weight"));
                mRemarksEdit.setText(mdata.getString("remark"));
                Utils.setEditCursorLast(mProgressEdit);
            }
            else
            {
                DialogBox.alert(AddProgressNodeActivity.this,jsonObject.getString("msg"));
            }
        }
        else if(requestCode == 732)//删除节点
        {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status") == 200)
            {
                // A delete posts only "TemplateNode", without the child event that an edit sends.
                EventBus.getDefault().post("TemplateNode");
                DialogBox.alertFins(AddProgressNodeActivity.this,jsonObject.getString("msg"));
            }
            else
            {
                DialogBox.alert(AddProgressNodeActivity.this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // A failure of any request, whatever its code, closes the loading dialog and passes the
        // error to Config.setRequestFailure.
        Config.setRequestFailure(AddProgressNodeActivity.this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.process_submit_btn://删除
                // No delete request is sent until the user confirms. The cancel listener is empty,
                // so cancelling sends nothing.
                new AlertDialog(AddProgressNodeActivity.this)
                        .builder()
                        .setTitle(getResources().getString(R.string.activity_name))
                        .setMsg("删除后，该进度及节点的设置将从模板内被清除，确定要删除该进度？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                // The result comes back to onSuccess as request code 732.
                                _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=deletenode&nodeid="+nodeId, 732, AddProgressNodeActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.template_name_tx://进度节点分类
                // The picker starts at the root (parentId 0) and reports its choice back through
                // onEventMainThread, not through an activity result.
                Intent getProgressIntent = new Intent(AddProgressNodeActivity.this, GetProgressNodeActivity.class);
                getProgressIntent.putExtra("parentId", 0);
                // Edit mode passes the template id read from the intent, while add mode passes
                // nodeId under the picker's tempateId key.
                if(isAdd == 1)
                {
                    getProgressIntent.putExtra("tempateId", templateId);
                }
                else
                {
                    getProgressIntent.putExtra("tempateId", nodeId);
                }
                startActivity(getProgressIntent);
                break;
            case R.id.fromstartdate_linear://是否从起始日开始
                // Each tap flips the flag between 0 and 1 and swaps the row's marker drawable to
                // match.
                if(isStartDate == 0)
                {
                    isStartDate = 1;
                    mFromstartdateView.setBackgroundResource(R.drawable.selected_work);
                }
                else
                {
                    isStartDate = 0;
                    mFromstartdateView.setBackgroundResource(R.drawable.uncheck_work);
                }
                break;
            default:
                break;

        }
    }
}
