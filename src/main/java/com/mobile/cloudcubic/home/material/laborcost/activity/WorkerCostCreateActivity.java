/*
 * Runs the screen for filing a worker labour-cost application on a project. On start it fetches an
 * order number and the project's approval-flow settings. Picking a worker, then optionally a
 * worker type and an approval flow, fills fields that build the budget grid and the submit URL.
 * Submitting first uploads the local images; the upload response then drives the final order POST.
 * Request codes 0x2dc and 0x165 are each used both for a network request and for an activity
 * result, so they are told apart only by which callback receives them.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.view.RecyclerDrawableDecoration;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.material.laborcost.adapter.CountAdapter;
import com.mobile.cloudcubic.home.material.laborcost.bean.CountInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.PeopleInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.WorkerCostSign;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on the selector rows and the submit button itself, and watches the cost field so
 * the budget grid is recalculated on each keystroke.
 */
public class WorkerCostCreateActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    //编号
    private int id;
    private ImageSelectView mSelectView;
    private LinearLayout selectApproveLine, selectWorkerLine,selectWorkerTypeLine;
    private TextView serialNumberTv, workerTv, workerTypeTv,apporveTv, submitTv,auditTv,auditPeopleTv,applyPeopleTv;
    private EditText costEt, remarkEt;
    //需要用户选择
    private TextView spendTv, numberTv, addressTv, bankNameTv, bankAccountTv, applyDateTv;
    //统计列
    private RecyclerView countRecyv;
    /**
     * Filled by setSelectData with up to eight cells shown in a four-column grid: first the
     * whole-budget row, then the per-worker-type quota row.
     */
    private ArrayList<CountInfo> countList = new ArrayList<>();
    private CountAdapter countAdapter;
    private String projectAddress;
    /**
     * Set only by the worker picker result and null until then; setSelectData and the worker-type
     * dialog both read and change it.
     */
    private PeopleInfo peopleInfo;
    /**
     * -1 means no payee has been chosen yet, and postPic refuses to submit while it stays -1.
     */
    private int exid = -1;
    /**
     * 0 means no flow is chosen; postPic checks this only when the flow is enabled (isChonseFlow
     * == 1).
     */
    private int flowId = 0;
    private int workFlowCount;//审批流
    private int isChonseFlow; //审批流
    /**
     * Inflated on the first worker pick; until then spendTv, numberTv, countRecyv and the other
     * detail views stay null.
     */
    private ViewStub dataStub;
    private String msgStr;
    /**
     * orderNo comes from the 0x2dc response; fee is read from the cost field only when submit
     * passes validation.
     */
    String orderNo, fee;
    private List<AllTitleBar> workerType = new ArrayList<>();//工人工种
    /**
     * Id of the chosen worker type, sent as stockdetail; it is 0 when the picked worker has no
     * types.
     */
    private int stockdetail;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_worker_cost_apply);
        // The project id defaults to 0 if the extra is absent; it is used in every request and
        // passed to both picker screens.
        id = getIntent().getIntExtra("projectId", 0);
        projectAddress = getIntent().getStringExtra("projectAddress");
    }

    @Override
    protected String setTitleString() {
        return "工人工费申请";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        // Nine grid cells, matching the picker's maximum of nine images.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            // The picker receives the current selection, so the list it returns replaces the whole
            // selection; that result arrives in onActivityResult under 0x2dc.
            @Override
            public void click() {
                //启动图片选择器
                Intent intent = new Intent(WorkerCostCreateActivity.this, ImagesSelectorActivity.class);
                // 设置最大的可选择图片数
                intent.putExtra("selector_max_image_number", 9);
                // 设置图片的最小尺寸
                intent.putExtra("selector_min_image_size", 100000);
                // 显示相机按钮（这里显示拍照按钮）
                intent.putExtra("selector_show_camera", true);
                // 默认选择的图片的路径
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                //跳转界面
                startActivityForResult(intent, 0x2dc);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        selectApproveLine = (LinearLayout) findViewById(R.id.line_select_approve);
        selectWorkerLine = (LinearLayout) findViewById(R.id.line_select_worker);
        selectWorkerTypeLine = (LinearLayout) findViewById(R.id.line_select_worker_type);
        serialNumberTv = (TextView) findViewById(R.id.tv_serial_number);
        workerTv = (TextView) findViewById(R.id.tv_worker);
        workerTypeTv = (TextView) findViewById(R.id.tv_worker_type);
        apporveTv = (TextView) findViewById(R.id.tv_apporve);
        submitTv = (TextView) findViewById(R.id.tv_submit);
        submitTv.setOnClickListener(this);
        selectApproveLine.setOnClickListener(this);
        selectWorkerLine.setOnClickListener(this);
        selectWorkerTypeLine.setOnClickListener(this);
        costEt = (EditText) findViewById(R.id.et_cost);
        remarkEt = (EditText) findViewById(R.id.et_remark);
        dataStub = (ViewStub) findViewById(R.id.stub_data);
        CustomViewUtils utils = new CustomViewUtils();
        InputFilter[] filters = {utils.getFilter()};
        // Decimal number input plus the shared filter from CustomViewUtils; the watcher is
        // attached before the stub exists, which is why onTextChanged checks spendTv for null.
        costEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        costEt.addTextChangedListener(this);
        costEt.setFilters(filters);
        setLoadingDiaLog(true);
        // Both GETs run at once, and whichever response or failure arrives first hides the loading
        // dialog.
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getusercostcode", 0x2dc, this);
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=10&projectid=" + id, 0x165, this);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Network responses are dispatched by request code; 0x2dc here is the order-number
        // request, not the image picker.
        if (requestCode == 0x2dc) {
            JSONObject json = JSON.parseObject(result);
            orderNo = json.getString("num");
            serialNumberTv.setText("单据编号：" + orderNo);
        } else if (requestCode == 0x5168) {
            // The upload response string is passed whole as the imagePath of the order POST.
            postData(result);
        } else if (requestCode == 0x5188) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // On status 200 a true event is posted on the EventBus before the finishing dialog is
            // shown; any other status only shows a toast with the message.
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
        } else if (requestCode == 0x165) {//审批流
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                isChonseFlow = data.getIntValue("isEnable");
                // isEnable 1 shows the approval row and makes postPic require a flow; the returned
                // workFlowId preselects one, which the user may replace.
                if (isChonseFlow == 1) {
                    selectApproveLine.setVisibility(View.VISIBLE);
                } else {
                    selectApproveLine.setVisibility(View.GONE);
                }
                flowId = data.getIntValue("workFlowId");
                apporveTv.setText(data.getString("workFlowName"));
            } else if (jsonObject.getIntValue("status") == 500) {
                // Status 500 shows the server message, and any other non-200 status is ignored.
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failure hides the loading dialog and shows a toast; no entered field is reset, so
        // the user can submit again.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here 0x2dc is the image picker result, and the returned list replaces the view's
        // results.
        if (requestCode == 0x2dc) {
            if (resultCode == RESULT_OK) {
                //获取选择器返回的数据
                ArrayList<String> images = data.getStringArrayListExtra("selector_results");
                //刷新界面
                mSelectView.setResults(images);
            }
        } else if (requestCode == 0x165) {//审批流
            if (resultCode == RESULT_OK) {
                // Replaces the default flow id from the settings response; a missing extra gives
                // 0, which postPic then rejects when flows are enabled.
                flowId = data.getIntExtra("id", 0);
                apporveTv.setText(data.getStringExtra("name"));
                Log.e("approveId", "onActivityResult: " + flowId);
            }
        }else if (requestCode == 0x163){
            //选择工人
            if (resultCode == RESULT_OK) {
                // A new worker replaces the type list and preselects its first type. With no
                // types, stockdetail becomes 0 and the label is cleared, but the row is still
                // shown and tapping it only shows a toast.
                peopleInfo =(PeopleInfo) data.getSerializableExtra("peopleInfo");
                workerType.clear();
                workerType.addAll(peopleInfo.stockRows);
                if (workerType.size() > 0){
                    stockdetail = workerType.get(0).id;
                    workerTypeTv.setText(workerType.get(0).name);
                }
                else{
                    stockdetail = 0;
                    workerTypeTv.setText("");
                }
                selectWorkerTypeLine.setVisibility(View.VISIBLE);
                setSelectData();
            }
        }
    }

    /**
     * 显示用户选择的工人信息
     */
    private void setSelectData(){
        // Recording the payee id here clears postPic's first check.
        exid = peopleInfo.id;//支付对象id
        workerTv.setText(peopleInfo.name);
        // getParent returns null once the stub has been inflated, so inflation happens only on the
        // first call and later calls reuse the found views.
        if (dataStub.getParent() != null) {
            inflateStub();
        }
        numberTv.setText(peopleInfo.mobile);
        addressTv.setText(projectAddress);
        bankNameTv.setText(peopleInfo.bankName);
        bankAccountTv.setText(peopleInfo.bankAccount);
        // The apply date is today's date as yyyy.MM.dd, and it is rewritten on every call,
        // including every keystroke in the cost field.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
        String nowDate = dateformat.format(new Date());
        applyDateTv.setText(nowDate);
        countList.clear();
        //初始化预算控制
        try {
            // A null or non-numeric budget string throws into the empty catch, leaving countList
            // with only the cells added before the failure.
            float zJPrice = Float.parseFloat(peopleInfo.ysTotal);//总预算
            float yiPrice = Float.parseFloat(peopleInfo.ysRealTotal);//已付款
            float spentPrice = Float.parseFloat(peopleInfo.ysTotalRemain);//预余
            float price = 0f;
            if (costEt.getText() != null && !TextUtils.isEmpty(costEt.getText().toString())) {
                String cost = costEt.getText().toString();
                price = costEt.getText() == null ? 0f : Float.parseFloat(cost);
            }
            // Example: ysTotalRemain "1000" with a cost of 1200 gives -200.0, shown as "-200.0";
            // the cell is flagged only when total control (isOpenTotalXZ) is 1.
            spentPrice -= price;
            boolean flag = false;
            if (spentPrice < 0 && peopleInfo.isOpenTotalXZ == 1) {
                flag = true;
            }
            countList.add(new CountInfo("预算总额", peopleInfo.ysTotal));
            countList.add(new CountInfo("已付总额", peopleInfo.ysRealTotal));
            countList.add(new CountInfo("预算总余额", spentPrice + "", flag));
            if (peopleInfo.isOpenTotalXZ == 1)
                countList.add(new CountInfo("预算控制", WorkerCostSign.RIGHT));
            else countList.add(new CountInfo("预算控制", WorkerCostSign.WRONG));
            //初始化控制额度
             zJPrice = Float.parseFloat(peopleInfo.ysPrice);//预算额度
             yiPrice = Float.parseFloat(peopleInfo.realPrice);//已付款
             spentPrice = Float.parseFloat(peopleInfo.ysRemain);//预余
            spentPrice -= price;
            flag = false;
            // The same overdraft rule as the total row, using the per-type switch isOpenXZ
            // instead.
            if (spentPrice < 0 && peopleInfo.isOpenXZ == 1) {
                flag = true;
            }
            countList.add(new CountInfo("预算额度", peopleInfo.ysPrice));
            countList.add(new CountInfo("已付额度", peopleInfo.realPrice));
            countList.add(new CountInfo("预算余额", spentPrice + "", flag));
            if (peopleInfo.isOpenXZ == 1)
                countList.add(new CountInfo("预算控制", WorkerCostSign.RIGHT));
            else countList.add(new CountInfo("预算控制", WorkerCostSign.WRONG));
        } catch (Exception e) {
        }
        // The adapter wraps countList itself, which is cleared and refilled in place, so later
        // calls only notify it; the layout and decoration are also added only once, so they never
        // stack.
        if (countAdapter == null) {
            countAdapter = new CountAdapter(this, countList);
            countRecyv.setLayoutManager(new GridLayoutManager(this, 4));
            countRecyv.addItemDecoration(new RecyclerDrawableDecoration(getResources().getDrawable(R.drawable.recyv_item_decoration)));
            countRecyv.setAdapter(countAdapter);
        } else {
            countAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 初始化stub对象
     */
    private void inflateStub() {
        // Inflating replaces the stub in the hierarchy, so the views inside it can be found only
        // after this call.
        dataStub.inflate();
        spendTv = (TextView) findViewById(R.id.tv_all_spend);
        numberTv = (TextView) findViewById(R.id.tv_number);
        addressTv = (TextView) findViewById(R.id.tv_address);
        bankNameTv = (TextView) findViewById(R.id.tv_bank_name);
        bankAccountTv = (TextView) findViewById(R.id.tv_bank_account);
        applyDateTv = (TextView) findViewById(R.id.tv_apply_date);
        applyPeopleTv = (TextView) findViewById(R.id.tv_apply_people);
        countRecyv = (RecyclerView) findViewById(R.id.recyv_count);
        auditTv = (TextView) findViewById(R.id.tv_audit);
        auditPeopleTv = (TextView) findViewById(R.id.tv_audit_people);
        // The audit label and auditor are hidden on this creation screen, and the applicant name
        // comes from the stored "userinfoname" preference.
        auditTv.setVisibility(View.GONE);
        auditPeopleTv.setVisibility(View.GONE);
        applyPeopleTv.setText(SharePreferencesUtils.getBasePreferencesStr(this,"userinfoname"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_select_approve:
                // The chosen flow comes back under 0x165 in onActivityResult.
                startActivityForResult(new Intent(this, SelectApproveActivity.class)
                        .putExtra("projectId", id), 0x165);
                break;
            case R.id.line_select_worker:
                startActivityForResult(new Intent(this, SelectWorkerActivity.class)
                        .putExtra("projectId", id), 0x163);
                break;
            case R.id.line_select_worker_type://工种
                // The list is empty before any worker is picked and for workers without types, so
                // the dialog would have no items.
                if (workerType.size() == 0){
                    ToastUtils.showShortCenterToast(this,"该工人暂无工种");
                    return;
                }
                String[] title = new String[workerType.size()];
                for (int i = 0; i < workerType.size();i++) {
                    title[i] = workerType.get(i).name;
                }
                // A one-element array lets the anonymous listener record the choice. It starts at
                // 0, matching the dialog's preselected first item rather than the type currently
                // shown.
                final int[] whichPosition = {0};
                new AlertDialog.Builder(WorkerCostCreateActivity.this)
                        .setTitle("选择工人工种")
                        .setSingleChoiceItems(title, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                whichPosition[0] = which;
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                try{
                                    AllTitleBar allTitleBar = workerType.get(whichPosition[0]);
                                    workerTypeTv.setText(allTitleBar.name);
                                    stockdetail = allTitleBar.id;
                                    // Copying the type's quota into peopleInfo makes the following
                                    // setSelectData rebuild the second grid row from it.
                                    peopleInfo.ysPrice = allTitleBar.ysPrice;
                                    peopleInfo.realPrice = allTitleBar.realPrice;
                                    peopleInfo.ysRemain = allTitleBar.ysRemain;
                                    setSelectData();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create()
                        .show();
                break;
            case R.id.tv_submit:
                // Submit starts with the image upload, and the order itself is posted only after
                // the upload succeeds.
                postPic();
                break;
        }
    }


    /**
     * 上传图片
     */
    private void postPic() {
        // Checks run in order (payee, available flows, chosen flow, cost), and only the first
        // failing check shows its message.
        if (exid == -1) {
            ToastUtils.showShortToast(this, "请选择支付对象");
        }else if (isChonseFlow == 1 && workFlowCount == 0) {
                ToastUtils.showShortCenterToast(this, msgStr);
            } else if (isChonseFlow == 1 && flowId == 0) {
                ToastUtils.showShortToast(this, "请选择一项审批流程");
            }else if (costEt.getText() == null || TextUtils.isEmpty(costEt.getText().toString())){
                ToastUtils.showShortToast(this, "请输入工费");
            } else {
            fee= costEt.getText().toString();
            ArrayList<String> temp = new ArrayList();
            //只上传本地的图片
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                    temp.add(mSelectView.getResults().get(i));
                }
            }
            if (temp.size() > 0) {
                setOperationContent("上传图片中");
            }
            setLoadingDiaLog(true);
            // The upload runs even when temp is empty, so every submit goes through the 0x5168
            // response to reach postData.
            _Volley().volleyUpload(temp, 0x5168, this);
        }
    }

    /**
     * 发布功能
     *
     * @param imgStr 上传后的图片路径
     */
    private void postData( String imgStr) {
        // Only the remark, images and order number go in the body; project, payee, flow, fee and
        // type go in the query string.
        Map<String, Object> params = new HashMap<>();
        if (remarkEt.getText() != null) {
            params.put("remark", remarkEt.getText().toString());
        }
        params.put("imagePath", imgStr);
        params.put("orderNo", orderNo);
        setLoadingDiaLog(true);
        // fee is the raw text of the cost field as it stood at submit time, and status=1 and
        // isnew=1 are fixed.
        _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=addworkercostorder" +
                "&projectid=" + id + "&exid=" + exid + "&flowId=" + flowId
                + "&fee=" + fee + "&status=1&stockdetail=" + stockdetail + "&isnew=1", 0x5188, params, this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Before a worker is picked spendTv is null, so typing does nothing; after that, typing
        // "12.5" shows "12.5元" and subtracts 12.5 from both remaining balances.
        if (spendTv != null) {
            spendTv.setText(charSequence.toString() + "元");
            setSelectData();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }


}
