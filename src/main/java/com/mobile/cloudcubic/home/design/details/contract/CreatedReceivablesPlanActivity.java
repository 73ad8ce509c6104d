/*
 * Builds and submits a receivables plan for one contract, made of two lists: cost nodes in mList,
 * each with an amount and an optional fixed collection period, and installment periods in
 * mProportion, each with a percentage. As amounts are typed, the node callbacks keep several
 * totals in shared fields: the aggregate total as the sum of all node amounts, the fixed total as
 * the sum of node amounts bound to a period, and the installment payment as the aggregate minus
 * the fixed total. updateProportion then gives each period the fixed amount of its bound nodes
 * plus its percentage share of the installment payment. onCreate reads the intent, binds views,
 * seeds one blank row in each list and requests the contract's explanatory text and total (request
 * 732). Saving joins both lists into pipe- and comma-separated strings and POSTs them (request
 * 20872); on success it broadcasts refresh keys to the contract screens and closes.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.NewsCostStructureAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.NewsProportionInfoAdapter;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;


/**
 * Serves as the click listener for four views, though onClick acts only on the save button and
 * lets the rest fall to its default branch.
 */
public class CreatedReceivablesPlanActivity extends BaseActivity implements View.OnClickListener {
    private ListViewScroll childList;
    private ListViewScroll proportionList;
    private LinearLayout mCollectionPlanLinear ;
    private RelativeLayout mCheckBystagesRela;
    private LinearLayout mAddNodeLinear;
    private TextView mContractSumpriceTx ;
    private TextView mCheckProcess, mInstallmentPaymentTx;
    private TextView mFixedCollectionTx, mAggregateCollectionTx;
    private TextView mSaveCollectionPlanTx;
    /**
     * Filled from the str field of the illustrate response (request 732).
     */
    private String illustrateStr;
    /**
     * Becomes true once a non-empty amount has been typed into any node; after that, clearing an
     * amount still recomputes the totals, and updateProportion also refreshes the installment
     * label.
     */
    private boolean isInput;

    private int projectId;
    private int typeId;
    private int id;
    private NewsCostStructureAdapter mAdapter = null;
    /**
     * Starts from the totalAmount intent extra and is replaced by the server's value; it falls
     * back to 0 whenever parsing fails.
     */
    private double mContractSumPrice = 0d;
    /**
     * Zero-based index of the chosen number of installments, so the period count is index + 1
     * (index 2 gives 3 periods), which is also sent as paynumber.
     */
    private int mCheckPeriodIndex;
    /**
     * Last row picked in the fixed-period dialog; one value is shared by all nodes and marks the
     * preselected item the next time the dialog opens.
     */
    private int mCheckFixedIndex;
    /**
     * Maps a dialog row to a period id: row 0 means no period and row i means period i. Proportion
     * rows take entries 1..N, so their hireId matches nodes bound through the fixed dialog; with
     * ten entries, the period count must stay at nine or below to index this table.
     */
    private int[] mFixedCollectionPeriod = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    /**
     * Sum of every node amount, recomputed live while a node amount is typed.
     */
    private double mInputAggregateCollection = 0d;
    /**
     * Aggregate minus fixed total; each period's percentage is applied to this value.
     */
    private double mInstallMentPayment = 0d;
    /**
     * Real display height cached by hasNavigationBar and read by checkDeviceHasNavigationBar, so
     * the first must run before the second.
     */
    private int creenRealHeight;

    /**
     * Cost nodes; a node's hireId holds its bound period id, where 0 means no period.
     */
    private ArrayList<CostStructure> mList = new ArrayList<CostStructure>();
    /**
     * Installment periods; each row's hireId is the period number that nodes bind to.
     */
    private ArrayList<ProportionInfo> mProportion = new ArrayList<ProportionInfo>();
    private NewsProportionInfoAdapter mProportionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the application-wide activity list.
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("type", 0);
        // Double.valueOf throws when the extra is missing or not numeric, so the catch resets the
        // total to 0.
        try {
            mContractSumPrice = Double.valueOf(getIntent().getStringExtra("totalAmount"));
        } catch (Exception e) {
            mContractSumPrice = 0d;
        }
        // initView must run first, because initData attaches adapters to the list views that
        // initView looks up.
        initView();
        initData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_contract_createdreceivablesplan_activity);
    }

    @Override
    protected void onBackClick(View view) {
        // Confirms before leaving: the positive button finishes the activity, and the negative
        // button's empty handler just lets the dialog close.
        new AlertDialog(this).builder().setMsg("付款计划未创建，确定放弃编辑？").setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "创建收款计划";
    }

    private void initView() {
        childList = (ListViewScroll) findViewById(R.id.child_list);
        proportionList = (ListViewScroll) findViewById(R.id.proportion_list);
        mCollectionPlanLinear = (LinearLayout) findViewById(R.id.collection_plan_linear);
        mCheckBystagesRela = (RelativeLayout) findViewById(R.id.check_bystages_rela);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mContractSumpriceTx = (TextView) findViewById(R.id.contract_sumprice);
        mCheckProcess = (TextView) findViewById(R.id.check_process);
        mInstallmentPaymentTx = (TextView) findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = (TextView) findViewById(R.id.fixed_collection_tx);
        mAggregateCollectionTx = (TextView) findViewById(R.id.aggregate_collection_tx);
        mSaveCollectionPlanTx = (TextView) findViewById(R.id.save_collection_plan_tx);

        // Of these four listeners, only the save button has a branch in onClick.
        mCollectionPlanLinear.setOnClickListener(this);
        mCheckBystagesRela.setOnClickListener(this);
        mAddNodeLinear.setOnClickListener(this);
        mSaveCollectionPlanTx.setOnClickListener(this);
    }

    private void initData() {
        // Seeds one blank node so the list starts with an editable row; the fields are empty
        // strings rather than null because later code calls equals on money and hirePurchase.
        if (mList.size() == 0) {
            CostStructure structure = new CostStructure();
            structure.id = 0;
            structure.name = "";
            structure.money = "";
            structure.remark = "";
            structure.hirePurchase = "";
            structure.costInfo = "";
            mList.add(structure);
        }
        mAdapter = new NewsCostStructureAdapter(this, mList);
        mAdapter.setOprationListener(new NewsCostStructureAdapter.OperationCostStructure() {
            @Override
            public void delete(int position) {
                // Removing a node can change fixed totals, so updateProportion recomputes them.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                updateProportion();
                ToastUtils.showShortCenterToast(CreatedReceivablesPlanActivity.this, "删除成功");
            }

            @Override
            public void edit(int position) {
                // Builds "none" plus one label per period; with mCheckPeriodIndex 2 the array has
                // 4 items, "无", "第1/3期", "第2/3期", "第3/3期", whose indexes match
                // mFixedCollectionPeriod.
                String[] mFixedCollection = new String[mCheckPeriodIndex + 2];
                for (int i = 0; i < mCheckPeriodIndex + 2; i++) {
                    if (i == 0) {
                        mFixedCollection[i] = "无";
                    } else {
                        mFixedCollection[i] = "第" + i + "/" + (mCheckPeriodIndex + 1) + "期";
                    }
                }
                showChoiceFixedDialog(mFixedCollection, position);
            }

            @Override
            public void input(int position, String money) {
                // A lone "." is ignored because Double.valueOf would throw on it.
                if (!money.equals(".")) {
                    double moeny = 0;
                    if (!money.equals("")) {
                        CostStructure structure = mList.get(position);
                        // The text being typed replaces this row's stored amount, while other rows
                        // use their committed money; with stored 100 and 50, typing 80 into row 0
                        // gives 80 + 50 = 130.
                        moeny = Double.valueOf(money);
                    }
                    for (int i = 0; i < mList.size(); i++) {
                        if (!mList.get(i).money.equals("") && i != position) {
                            moeny += Double.valueOf(mList.get(i).money);
                        }
                    }
                    // Until something has been typed, an empty field leaves the totals untouched;
                    // after isInput is set, clearing a field recomputes them.
                    if (!money.equals("") || isInput) {
                        isInput = true;
                        mInputAggregateCollection = moeny;
                        // The fixed total is read back from the text that updateProportion writes,
                        // so that text must parse as a number.
                        mInstallMentPayment = mInputAggregateCollection - Double.valueOf(mFixedCollectionTx.getText().toString());
                        mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
                        for (int i = 0; i < mProportion.size(); i++) {
                            double proportionMoney = 0;
                            ProportionInfo info = mProportion.get(i);
                            proportionMoney = info.fqMoeny;
                        }
                        mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));
                    }
                }
            }

            @Override
            public void end(int position, String money) {
                if (!money.equals(".")) {
                    CostStructure structure = mList.get(position);
                    structure.money = money;
                    mList.set(position, structure);
                    // The committed amount may belong to a bound node, so per-period and fixed
                    // totals are recomputed.
                    updateProportion();
                }
            }
        });
        childList.setAdapter(mAdapter);

        // Seeds period 1 with hireId 1, so nodes bound to "1/1" count toward it.
        if (mProportion.size() == 0) {
            ProportionInfo info = new ProportionInfo();
            info.Proportion = "第1期";
            info.hireId = 1;
            info.hirePurchase = "";
            info.remark = "";
            info.fqMoeny = 0d;
            info.gdMoeny = 0d;
            info.hjMoeny = 0d;
            mProportion.add(info);
        }
        mProportionAdapter = new NewsProportionInfoAdapter(this, mProportion);
        mProportionAdapter.setOprationListener(new NewsProportionInfoAdapter.OperationProportionInfo() {
            @Override
            public void input(int position, String money) {
                if (!money.equals(".")) {
                    double moeny = mInstallMentPayment;
                    if (!money.equals("")) {
                        moeny = Double.valueOf(money);
                    }
                    for (int i = 0; i < mProportion.size(); i++) {
                        ProportionInfo info = mProportion.get(i);
                        if (i != position) {
                            moeny += info.fqMoeny;
                        }
                    }
                    // Refreshes the aggregate label from the value kept by node input; the
                    // percentage typed here does not change that value.
                    mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));
                }
            }

            @Override
            public void end(int position, String plan) {
                if (!plan.equals(".")) {
                    ProportionInfo info = mProportion.get(position);
                    info.hirePurchase = plan;
                    // An empty percentage means no installment share.
                    if (plan.equals("")) {
                        info.fqMoeny = 0d;
                    } else {
                        info.fqMoeny = mInstallMentPayment * (Double.valueOf(plan) / 100);
                    }
                    info.hjMoeny = info.fqMoeny + info.gdMoeny;
                    mProportion.set(position, info);
                }
            }
        });
        proportionList.setAdapter(mProportionAdapter);

        // Registers the receiver before the request; onDestroy unregisters it.
        regFilter();
        setLoadingDiaLog(true);
        // Request code 732 selects the illustrate branch in onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=illustrate&projectId=" + projectId + "&type=" + typeId, 732, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Dispatches on the request code: 355 rebinds nodes, 732 loads the explanation and total,
        // and 20872 handles the save result.
        if (requestCode == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // A status of 200 means success; any other status shows the server's msg.
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject obj = JSON.parseObject(jsonObject.getString("data"));
                Bind(obj);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject obj = JSON.parseObject(jsonObject.getString("data"));
                illustrateStr = obj.getString("str");
                try {
                    // The server total replaces the intent value and falls back to 0 when it
                    // cannot be parsed.
                    mContractSumPrice = Double.valueOf(obj.getString("totalAmount"));
                } catch (Exception e) {
                    mContractSumPrice = 0d;
                }
                mContractSumpriceTx.setText(mContractSumPrice + "");
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Three refresh broadcasts let the contract screens reload before this one
                // finishes.
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_plan"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_details"}, true);
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(CreatedReceivablesPlanActivity.this, error);
    }

    /**
     * Rebuilds mList from the rows array, skipping null entries; a missing array leaves the list
     * empty.
     */
    public void Bind(JSONObject obj) {
        mList.clear();
        JSONArray array = JSON.parseArray(obj.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (object != null) {
                    CostStructure data = new CostStructure();
                    data.id = object.getIntValue("id");
                    data.name = object.getString("nodeName");
                    data.hirePurchase = object.getString("addAuditStatus");
                    data.hireId = object.getIntValue("userId");
                    data.money = "" + object.getIntValue("type");
                    mList.add(data);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_collection_plan_tx:
                requestSubmitData();
                break;
            default:
                break;
        }
    }

    private void requestSubmitData() {
        // Each node becomes "name|money|hireId|remark", joined by commas; a node ("A", "100", 1,
        // "") gives "A|100|1|".
        String nodeStr = "";
        for (int i = 0; i < mList.size(); i++) {
            if (nodeStr.equals("")) {
                nodeStr = mList.get(i).name + "|" + mList.get(i).money + "|" + mList.get(i).hireId + "|"
                        + mList.get(i).remark;
            } else {
                nodeStr += "," + mList.get(i).name + "|" + mList.get(i).money + "|" + mList.get(i).hireId + "|"
                        + mList.get(i).remark;
            }
        }

        String proportionStr = "";
        boolean isEmpty = false;
        // Each period becomes "percent|remark", with the percent normalised by Double.valueOf so
        // "30" is sent as "30.0"; the first empty percent aborts the loop.
        for (int i = 0; i < mProportion.size(); i++) {
            if (mProportion.get(i).hirePurchase.equals("")) {
                isEmpty = true;
                break;
            }
            if (proportionStr.equals("")) {
                proportionStr = Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark;
            } else {
                proportionStr += "," + Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark;
            }
        }
        // Nothing is sent when any period lacks a percentage; a toast asks for one.
        if (isEmpty) {
            ToastUtils.showShortToast(CreatedReceivablesPlanActivity.this, "分期收款比例不能为空，请输入");
            return;
        }

        setLoadingDiaLog(true);
        setOperationContent("数据提交中");
        Map<String, String> map = new HashMap<>();
        map.put("coststructure", nodeStr);
        map.put("primecostscalestr", proportionStr);
        // paynumber is the period count, mCheckPeriodIndex + 1.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=addpaymentplan&projectId=" + projectId
                + "&id=" + id + "&type=" + typeId + "&paynumber=" + (mCheckPeriodIndex + 1), 20872, map, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before notifyDataSetChanged rebinds rows from the model, the text in each visible row is
        // copied back into mList; this is done only when every node has a visible row, and
        // otherwise the copy stops.
        if (requestCode == 2150 && resultCode == 2102) {
            for (int i = 0; i < childList.getChildCount(); i++) {
                if (mList.size() == childList.getChildCount()) {
                    LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                    EditText moneyEdit = (EditText) linear.findViewById(R.id.rece_money_edit);
                    EditText mRemarksEdit = (EditText) linear.findViewById(R.id.cost_remarks_edit);
                    CostStructure structure = mList.get(i);
                    EditText nameEdit = (EditText) linear.findViewById(R.id.rece_name_edit);
                    structure.name = nameEdit.getText().toString();
                    structure.money = moneyEdit.getText().toString();
                    structure.remark = mRemarksEdit.getText().toString();
                    mList.set(i, structure);
                } else {
                    break;
                }
            }

            // The picked member's id and name are stored on the node at positionId, which defaults
            // to 0.
            int position = data.getIntExtra("positionId", 0);
            CostStructure structure = mList.get(position);
            structure.hireId = data.getIntExtra("memberId", 0);
            structure.hirePurchase = data.getStringExtra("memberName");
            mList.set(position, structure);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Picking row "which" rebuilds the periods as which + 1 blank rows with hireId 1 to which + 1,
     * discarding earlier percentages and remarks.
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        android.app.AlertDialog.Builder singleChoiceDialog = new android.app.AlertDialog.Builder(CreatedReceivablesPlanActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择分期收款");
        singleChoiceDialog.setSingleChoiceItems(single_list, mCheckPeriodIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckPeriodIndex = which;
                mCheckProcess.setText(single_list[which]);
                mProportion.clear();
                for (int i = 0; i < mCheckPeriodIndex + 1; i++) {
                    ProportionInfo info = new ProportionInfo();
                    info.Proportion = "第" + (i + 1) + "期";
                    info.hirePurchase = "";
                    info.remark = "";
                    info.hireId = mFixedCollectionPeriod[i + 1];
                    info.fqMoeny = 0d;
                    info.gdMoeny = 0d;
                    info.hjMoeny = 0d;
                    mProportion.add(info);
                }
                mProportionAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        singleChoiceDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = singleChoiceDialog.create();
        // Gives the Holo dialog a transparent window background.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
    }

    private void showChoiceFixedDialog(final String[] single_list, final int k) {
        android.app.AlertDialog.Builder singleChoiceDialog = new android.app.AlertDialog.Builder(CreatedReceivablesPlanActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择固定收款期数");
        singleChoiceDialog.setSingleChoiceItems(single_list, mCheckFixedIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckFixedIndex = which;
                // Copies visible row text into mList before rebinding, for the same reason as in
                // onActivityResult.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                        EditText moneyEdit = (EditText) linear.findViewById(R.id.rece_money_edit);
                        EditText mRemarksEdit = (EditText) linear.findViewById(R.id.cost_remarks_edit);
                        CostStructure structure = mList.get(i);
                        EditText nameEdit = (EditText) linear.findViewById(R.id.rece_name_edit);
                        structure.name = nameEdit.getText().toString();
                        structure.money = moneyEdit.getText().toString();
                        structure.remark = mRemarksEdit.getText().toString();
                        mList.set(i, structure);
                    } else {
                        break;
                    }
                }
                // Binds node k to the chosen period; row 0 gives hireId 0, which keeps the node
                // out of the fixed total.
                CostStructure structure = mList.get(k);
                structure.hireId = mFixedCollectionPeriod[which];
                structure.hirePurchase = single_list[which];
                mList.set(k, structure);
                mAdapter.notifyDataSetChanged();
                updateProportion();
                dialog.dismiss();
            }
        });
        singleChoiceDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = singleChoiceDialog.create();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
    }

    private void updateProportion() {
        // For each visible period, gdMoeny is the sum of node amounts whose hireId equals that
        // period's id: nodes (100, period 1), (50, period 1) and (30, none) give period 1 a value
        // of 150. Row remarks are also pulled from the edit text. This is done only when every
        // period has a visible row.
        for (int i = 0; i < proportionList.getChildCount(); i++) {
            if (mProportion.size() == proportionList.getChildCount()) {
                double moeny = 0d;
                ProportionInfo info = mProportion.get(i);
                for (int j = 0; j < mList.size(); j++) {
                    if (info.hireId == mList.get(j).hireId) {
                        if (!mList.get(j).money.equals("")) {
                            moeny += Double.valueOf(mList.get(j).money);
                        }
                    }
                }
                LinearLayout linear = (LinearLayout) proportionList.getChildAt(i);
                EditText remarkEdit = (EditText) linear.findViewById(R.id.proportion_setting_edit);
                info.remark = remarkEdit.getText().toString();
                info.gdMoeny = moeny;
                info.hjMoeny = info.fqMoeny + info.gdMoeny;
                mProportion.set(i, info);
            } else {
                break;
            }
        }
        // Rebinding is skipped while the keyboard is up, so the field being typed into is not
        // redrawn.
        if (!isSoftShowing()) {
            mProportionAdapter.notifyDataSetChanged();
        }
        // The fixed total counts every node bound to any period: in the example, 150, leaving an
        // installment payment of 180 - 150 = 30.
        double FrozenMoney = 0d;
        for (int j = 0; j < mList.size(); j++) {
            if (mList.get(j).hireId > 0) {
                if (!mList.get(j).money.equals("")) {
                    FrozenMoney += Double.valueOf(mList.get(j).money);
                }
            }
        }
        mFixedCollectionTx.setText("" + Utils.mPlanDf.format(FrozenMoney));
        mInstallMentPayment = mInputAggregateCollection - FrozenMoney;
        // The installment label is updated only after the first typed amount.
        if (isInput) {
            mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
        }
    }

    // The soft keyboard counts as shown when the visible frame ends above the decor view's bottom
    private boolean isSoftShowing() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // When a navigation bar is present, its height is subtracted so the bar is not mistaken
        // for the keyboard; the && also makes sure hasNavigationBar has cached creenRealHeight
        // before checkDeviceHasNavigationBar reads it.
        if (hasNavigationBar(CreatedReceivablesPlanActivity.this) && checkDeviceHasNavigationBar(getWindowManager())) {
            int dpi = screenHeight - rect.bottom - getBottomStatusHeight(CreatedReceivablesPlanActivity.this);
            return dpi > 0;
        }
        return screenHeight - rect.bottom != 0;
    }

    /**
     * Reads the real display metrics directly on API 17 and above, and through reflection below
     * that, resetting to defaults on failure; the real height is then cached in creenRealHeight.
     * The result starts from the system bool config_showNavigationBar and is overridden by the
     * qemu.hw.mainkeys property: "1" means no bar and "0" means a bar. Any reflection failure on
     * that property returns false.
     */
    public boolean hasNavigationBar(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realDisplayMetrics);
        } else {
            try {
                Class c;
                c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, realDisplayMetrics);
            } catch (Exception e) {
                realDisplayMetrics.setToDefaults();
                e.printStackTrace();
            }
        }

        creenRealHeight = realDisplayMetrics.heightPixels;
        int screenRealWidth = realDisplayMetrics.widthPixels;
        double realScreenLenth = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));

        Resources res = activity.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar = false;
        if (id > 0) {
            hasNavBar = res.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavBar = true;
            }
        } catch (Exception e) {
            return false;
        }
        return hasNavBar;
    }

    /**
     * Returns true when the cached real height exceeds the current display width; it depends on
     * hasNavigationBar having run first.
     */
    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
        boolean hasNavigationBar = false;
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int dispalyWidth = dm.widthPixels;
        int dispalyHeight = dm.heightPixels;
        int realHeight = creenRealHeight;
        hasNavigationBar = realHeight - dispalyWidth > 0;
        return hasNavigationBar;
    }

    /**
     * Real height minus the height available to the app: for example, 1920 - 1794 = 126 pixels.
     */
    public int getBottomStatusHeight(Context context) {
        int totalHeight = getRealScreenHeight(context);

        int contentHeight = getScreenHeight(context);

        return totalHeight - contentHeight;
    }

    /**
     * Calls Display.getRealMetrics through reflection and returns 0 if that fails.
     */
    public int getRealScreenHeight(Context ctx) {
        int dpi = 0;
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings({"rawtypes", "unchecked"})
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    public int getScreenHeight(Context ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with regFilter, which initData calls.
        unregisterReceiver(mReceiver);
    }

    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddProcessNode");
        registerReceiver(mReceiver, filter);
    }

    /**
     * Receives the AddProcessNode action registered in regFilter; the matching branch takes no
     * action.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("AddProcessNode")) {

            }
        }
    };
}
