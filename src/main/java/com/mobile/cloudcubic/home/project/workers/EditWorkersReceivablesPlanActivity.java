/*
 * Shows and edits a project's payment plan as two linked lists: cost items in mList, each of which
 * can be tied to a fixed installment, and installment rows in mProportion, each holding a
 * percentage. Loading runs in two steps keyed by request code: onCreate sends 732 for the
 * description and contract total, and its success sends 355 for the plan, which Bind turns into
 * both lists. Adapter callbacks, the two choice dialogs and updateProportion all change the shared
 * lists and the running totals: aggregate, fixed and installment amount, where installment equals
 * aggregate minus fixed. Saving posts both lists with code 20872, and success broadcasts a refresh
 * and closes the screen.
 */
package com.mobile.cloudcubic.home.project.workers;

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
import android.view.View.OnClickListener;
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
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkersNewsCostStructureAdapter;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkersNewsProportionInfoAdapter;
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
 * Handles clicks itself and takes network replies through onSuccess and onFailure, which separate
 * requests by the integer code passed with each call.
 */
public class EditWorkersReceivablesPlanActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mCheckBystagesRela;
    private LinearLayout mCollectionPlanLinear, mAddNodeLinear;
    private TextView mCheckProcess, mInstallmentPaymentTx, mFixedCollectionTx, mAggregateCollectionTx, mSaveCollectionPlanTx, mContractSumpriceTx;
    private ListViewScroll childList, proportionList;
    private WorkersNewsCostStructureAdapter mAdapter = null;
    private WorkersNewsProportionInfoAdapter mProportionAdapter;

    /**
     * Zero-based, so the installment count is this value plus one; Bind sets it from the server's
     * "number" minus one, and the period dialog sets it from the chosen row.
     */
    private int mCheckPeriodIndex;//分期选择索引
    private int projectId;
    /**
     * One value shared by every cost row, so the fixed-period dialog opens with whatever was last
     * picked for any row.
     */
    private int mCheckFixedIndex;//固定付款期间选择索引

    /**
     * mInstallMentPayment is kept equal to mInputAggregateCollection minus the fixed total, by the
     * cost input callback and by updateProportion; each installment's amount is a percentage of
     * it.
     */
    private double mContractSumPrice = 0.00, mInputAggregateCollection = 0, mInstallMentPayment = 0.00;//合同总额、输入的合计收款、分期收款
    /**
     * Entry i equals i, so a dialog index maps straight to a hireId; 0 means the row has no fixed
     * installment, and the period dialog uses entries 1 to 9, which allows at most nine
     * installments.
     */
    private int[] mFixedCollectionPeriod = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * Becomes true on the first non-empty amount typed into a cost row; until then clearing a
     * field changes nothing, and updateProportion leaves the installment text from the server on
     * screen.
     */
    private boolean isInput;

    /**
     * Both lists are handed to their adapters by reference, so every change here must be followed
     * by notifyDataSetChanged to show up.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();
    private ArrayList<ProportionInfo> mProportion = new ArrayList<>();
    /**
     * Filled from the "str" field of the 732 reply.
     */
    private String illustrateStr;

    /**
     * Written as a side effect of hasNavigationBar and read by checkDeviceHasNavigationBar, so it
     * is zero until hasNavigationBar has run.
     */
    private int creenRealHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the extra is missing; every request URL on this screen carries this
        // id.
        projectId = getIntent().getIntExtra("projectId", 0);
        // Double.valueOf throws on a null or non-numeric extra, and both cases fall back to 0; the
        // 732 reply and Bind overwrite this value later.
        try {
            String mSumPrice = getIntent().getStringExtra("totalAmount");
            mContractSumPrice = Double.valueOf(mSumPrice);
        } catch (Exception ex) {
            mContractSumPrice = 0.00;
        }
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

        mCollectionPlanLinear.setOnClickListener(this);
        mCheckBystagesRela.setOnClickListener(this);
        mAddNodeLinear.setOnClickListener(this);
        mSaveCollectionPlanTx.setOnClickListener(this);

        // Always true here because the list starts empty, so one blank row is shown before the
        // server data arrives; its empty money string is skipped by every summing loop.
        if (mList.size() == 0) {
            CostStructure info = new CostStructure();
            info.id = 0;
            info.name = "";
            info.money = "";
            info.remark = "";
            info.hirePurchase = "";
            info.costInfo = "";
            mList.add(info);
        }

        /**
         * 付款结构底部列表适配器
         */
        mAdapter = new WorkersNewsCostStructureAdapter(this, mList);
        mAdapter.setOprationListener(new WorkersNewsCostStructureAdapter.OperationCostStructure() {

            @Override
            public void edit(int position) {
                // Builds one label more than there are installments, with index 0 as the none
                // entry. For example, with mCheckPeriodIndex 2 the array holds 4 labels: the none
                // entry and "第1/3期" to "第3/3期", and the chosen index later becomes the hireId
                // through mFixedCollectionPeriod.
                String[] fixedNumber = new String[mCheckPeriodIndex + 2];
                for (int i = 0; i < mCheckPeriodIndex + 2; i++) {
                    if (i == 0) {
                        fixedNumber[i] = "无";
                    } else {
                        fixedNumber[i] = "第" + i + "/" + (mCheckPeriodIndex + 1) + "期";
                    }
                }
                showChoiceFixedDialog(fixedNumber, position);
            }

            @Override
            public void delete(final int position) {
                // The removed row may have counted toward a fixed total, so updateProportion
                // recomputes the totals after the refresh.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                updateProportion();
                ToastUtils.showShortCenterToast(EditWorkersReceivablesPlanActivity.this, "删除成功");
            }

            @Override
            public void input(int position, String money) {
                // A lone "." cannot be parsed by Double.valueOf, so nothing is recomputed until a
                // digit follows.
                if (money.equals(".")) {
                    return;
                }
                double collectionMoney = 0;
                if (!money.equals("")) {
                    CostStructure info = mList.get(position);
                    collectionMoney = Double.valueOf(money);
                }
                // The trial total takes the live text for this row and the stored money of every
                // other row, because mList money is only committed in end(). With stored rows
                // "100" and "50", typing "30" in row 1 gives 100 + 30 = 130.
                double aggregateCollection = collectionMoney;
                for (int i = 0; i < mList.size(); i++) {
                    if (!mList.get(i).money.equals("") && i != position) {
                        aggregateCollection += Double.valueOf(mList.get(i).money);
                    }
                }
                // Clearing a field before anything real has been typed keeps the loaded totals as
                // they are.
                if (money.equals("") && !isInput) {
                    return;
                }
                isInput = true;

                mInputAggregateCollection = aggregateCollection;  //试算的合计收款
                // The installment amount is the trial total minus the fixed total on screen; this
                // needs that text to be a plain number, as written by updateProportion or loaded
                // in Bind.
                mInstallMentPayment = mInputAggregateCollection - Double.valueOf(mFixedCollectionTx.getText().toString());
                mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
                double proportionPrice = 0;
                for (int i = 0; i < mProportion.size(); i++) {
                    ProportionInfo info = mProportion.get(i);
                    proportionPrice += info.fqMoeny; //所有阶段付款金额
                }
                mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));
            }

            @Override
            public void end(int position, String remarks) {
                if (remarks.equals(".")) {
                    return;
                }
                CostStructure info = mList.get(position);
                info.money = remarks;
                mList.set(position, info);
                updateProportion();
            }
        });

        childList.setAdapter(mAdapter);

        //分期设置底部列表适配器
        if (mProportion.size() == 0) { //默认显示第一行的数据
            // hireId 1 lets cost rows fixed to the first installment count toward this row in
            // updateProportion.
            ProportionInfo info = new ProportionInfo();
            info.Proportion = "第1期";
            info.hireId = 1;
            info.hirePurchase = "";
            info.remark = "";
            info.fqMoeny = 0;//分期金额
            info.gdMoeny = 0;//固定金额
            info.hjMoeny = 0;//合计金额
            mProportion.add(info);
        }

        mProportionAdapter = new WorkersNewsProportionInfoAdapter(this, mProportion);
        mProportionAdapter.setOprationListener(new WorkersNewsProportionInfoAdapter.OperationProportionInfo() {

            // Only shows the current trial aggregate again; each row's installment amount is
            // worked out in end() once the percentage is committed.
            @Override
            public void input(int position, String ratio) {
                if (ratio.equals(".")) {
                    return;
                }
                double ratioDouble = 100;
                if (!ratio.equals("")) {
                    ratioDouble = Double.valueOf(ratio);
                }
                double outPutPrice = mInstallMentPayment;  //分期付款就是试算的分期付款
                double proportionPrice = 0;
                double inputDouble = 0;

                for (int i = 0; i < mProportion.size(); i++) {
                    ProportionInfo info = mProportion.get(i);
                    proportionPrice += info.fqMoeny; //所有阶段付款金额
                    if (i != position) {
                        inputDouble += info.fqMoeny; //所有阶段付款金额
                    }
                }
                mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));
            }

            @Override
            public void end(int position, String ratio) {
                if (ratio.equals(".")) {
                    return;
                }
                ProportionInfo info = mProportion.get(position);
                info.hirePurchase = ratio;  //阶段付款比例
                if (ratio.equals("")) {
                    info.fqMoeny = 0;
                } else {
                    info.fqMoeny = mInstallMentPayment * (Double.valueOf(info.hirePurchase) / 100);  //阶段付款
                }
                info.hjMoeny = info.fqMoeny + info.gdMoeny;  //合计金额 ＝阶段付款+固定金额
                mProportion.set(position, info);
            }
        });
        proportionList.setAdapter(mProportionAdapter);
        // Registers the receiver that onDestroy unregisters; the two calls must stay paired once
        // per instance.
        regFilter();
        setLoadingDiaLog(true);
        // First step of loading; the 732 reply sends the plan request 355.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getpayplandesc&projectId=" + projectId, 732, this);
    }

    @Override
    protected String setTitleString() {
        return "创建付款计划";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_project_workers_contract_createdreceivablesplan_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        // Leaving needs confirmation: only the positive button finishes, and the negative button
        // just closes the dialog.
        new AlertDialog(this).builder().setMsg("付款计划未创建，确定放弃编辑？")
                .setCancelable(false).setPositiveButton("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }


    @Override
    public void onSuccess(String result, int what) {
        setLoadingDiaLog(false);
        JSONObject mObject;
        // Plan reply: a status of 200 hands the parsed "data" object to Bind, which replaces both
        // lists.
        if (what == 355) {
            mObject = Utils.jsonIsTrue(result);
            if (mObject.getIntValue("status") == 200) {
                Bind(JSON.parseObject(mObject.getString("data")));
            } else {
                DialogBox.alertFins(this, mObject.getString("msg"));
            }
        } else if (what == 732) {
            mObject = Utils.jsonIsTrue(result);
            if (mObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(mObject.getString("data"));
                // The server's totalAmount replaces the value from the intent, falling back to 0
                // if it does not parse.
                illustrateStr = object.getString("str");
                try {
                    String mSumPrice = object.getString("totalAmount");
                    mContractSumPrice = Double.valueOf(mSumPrice);
                } catch (Exception ex) {
                    mContractSumPrice = 0.00;
                }
                mContractSumpriceTx.setText(mContractSumPrice + "");
                // The plan is fetched only after the description succeeds, so on failure the lists
                // keep their seeded blank rows.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getpayplan&projectId=" + projectId, 355, this);
            } else {
                DialogBox.alert(this, mObject.getString("msg"));
            }
        } else if (what == 20872) {
            mObject = Utils.jsonIsTrue(result);
            if (mObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(EditWorkersReceivablesPlanActivity.this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(EditWorkersReceivablesPlanActivity.this, new String[]{"design_contract_plan"}, true);
                BRConstants.sendBroadcastActivity(EditWorkersReceivablesPlanActivity.this, new String[]{"design_contract_details"}, true);
                ToastUtils.showShortToast(this, mObject.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, mObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int what) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * 绑定数据
     */
    public void Bind(JSONObject json) {
        // A null object leaves every field and both lists unchanged.
        if (json != null) {
            try {
                mContractSumPrice = Double.valueOf(json.getString("contractAmount"));
            } catch (Exception ex) {
                mContractSumPrice = 0.00;
            }
            try {
                mContractSumpriceTx.setText(mContractSumPrice + "");
                mCheckProcess.setText(json.getIntValue("number") + "期");
                // A "number" of 3 becomes index 2, so the period dialog opens with its third entry
                // checked; a missing number reads as 0, which gives index -1, and the dialog then
                // opens with nothing checked.
                mCheckPeriodIndex = json.getIntValue("number") - 1;
                //分期付款
                mInstallmentPaymentTx.setText(json.getString("fenqitotal"));
                mFixedCollectionTx.setText(json.getString("jianjietotal"));
                mAggregateCollectionTx.setText(json.getString("total"));
                mInstallMentPayment = json.getDoubleValue("fenqitotal");
                mInputAggregateCollection = json.getDoubleValue("total");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            //付款结构
            JSONArray array = JSON.parseArray(json.getString("piePays"));
            mList.clear();
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    CostStructure info = new CostStructure();
                    info.id = obj.getIntValue("id");
                    info.name = obj.getString("costName");
                    info.money = obj.getString("cost");
                    info.remark = obj.getString("remark");
                    info.hireId = obj.getIntValue("payNumber");
                    info.hirePurchase = obj.getString("payNumberName").replace("分期收款", "无").replace("固定", "").replace("收款", "期");
                    mList.add(info);
                }
            }
            // Installment rows get hireId i + 1 from their position, so they number 1 to n and
            // match the hireIds used by cost rows; "%" is stripped from rate so submit can parse
            // it as a number.
            JSONArray inputArray = JSON.parseArray(json.getString("pieDetailList"));
            mProportion.clear();
            if (inputArray != null) {
                for (int i = 0; i < inputArray.size(); i++) {
                    JSONObject obj = inputArray.getJSONObject(i);
                    ProportionInfo info = new ProportionInfo();
                    info.id = obj.getIntValue("id");
                    info.Proportion = obj.getString("payNumber");
                    info.hireId = i + 1;
                    info.remark = obj.getString("remark");
                    info.hirePurchase = obj.getString("rate").replace("%", "");
                    info.installmentPayment = obj.getString("fenqi");
                    info.fixedCollection = obj.getString("guding");
                    info.aggregateCollection = obj.getString("total");
                    mProportion.add(info);
                }
            }
            // Both adapters refresh only after both lists are rebuilt.
            mAdapter.notifyDataSetChanged();
            mProportionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_node_linear:
                // The new row has empty strings for every text field, so the summing loops skip it
                // until an amount is entered.
                CostStructure mCost = new CostStructure();
                mCost.name = "";
                mCost.money = "";
                mCost.remark = "";
                mCost.costInfo = "";
                mCost.hirePurchase = "";
                mList.add(mCost);
                mAdapter.notifyDataSetChanged();
                updateProportion();
                break;
            case R.id.check_bystages_rela:
                // Offers "第1期" to "第9期", built from entries 1 to 9; choosing index which means
                // which + 1 installments.
                final String[] mPeriod = new String[mFixedCollectionPeriod.length - 1];
                for (int i = 1; i < mFixedCollectionPeriod.length; i++) {
                    mPeriod[i - 1] = "第" + i + "期";
                }
                showSingleChoiceDialog(mPeriod);
                break;
            case R.id.save_collection_plan_tx:
                requestSubmitData();
                break;
        }
    }

    private void requestSubmitData() {
        // One object per cost row; "number" carries the row's hireId, where 0 means the row is not
        // tied to an installment.
        JSONArray paynumbers = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            JSONObject paynumber = new JSONObject();
            paynumber.put("costName", mList.get(i).name);
            paynumber.put("cost", mList.get(i).money);
            paynumber.put("number", mList.get(i).hireId);
            paynumber.put("remark", mList.get(i).remark);
            paynumbers.add(paynumber);
        }

        JSONArray list = new JSONArray();

        boolean isPerNull = false;
        // Installment rows are numbered from 1 by position, and the rate is sent as a double; the
        // first empty percentage stops the loop, shows a toast and sends nothing.
        for (int i = 0; i < mProportion.size(); i++) {
            ProportionInfo info = mProportion.get(i);
            if (info.hirePurchase.equals("")) {  //如果有一个分期期数比例为空，暂停后面执行
                isPerNull = true;
                break;
            }
            JSONObject paynumber = new JSONObject();
            paynumber.put("number", i + 1);
            paynumber.put("rate", Double.valueOf(info.hirePurchase));
            paynumber.put("remark", mProportion.get(i).remark);
            list.add(paynumber);
        }
        if (isPerNull) {
            ToastUtils.showShortToast(this, "分期付款比例不能为空，请输入");
            return;
        }
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, Object> params = new HashMap<>();
        params.put("costlist", paynumbers.toString());
        params.put("paynumbers", list.toString());
        // Both lists go as JSON strings in the form body, while the installment count goes in the
        // query string as mCheckPeriodIndex + 1.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=editpayplan&projectId=" + projectId + "&paynumber=" + (mCheckPeriodIndex + 1), 20872, params, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Visible row text is copied into mList first, but only when every row is on screen,
        // because only then does child i match mList entry i; after that the chosen installment
        // from the extras is written to row positionId, which defaults to 0.
        if (requestCode == 2150 && resultCode == 2102) {
            for (int i = 0; i < childList.getChildCount(); i++) {
                if (mList.size() == childList.getChildCount()) {
                    LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                    EditText nameInput = (EditText) linear.findViewById(R.id.rece_name_edit);
                    EditText moneyInput = (EditText) linear.findViewById(R.id.rece_money_edit);
                    EditText remarksInput = (EditText) linear.findViewById(R.id.cost_remarks_edit);

                    CostStructure info = mList.get(i);
                    info.name = nameInput.getText().toString();
                    info.money = moneyInput.getText().toString();
                    info.remark = remarksInput.getText().toString();
                    mList.set(i, info);
                }
            }

            //分期付款数据添加
            int positionId = data.getIntExtra("positionId", 0);
            CostStructure info = mList.get(positionId);
            info.hireId = data.getIntExtra("memberId", 0);
            info.hirePurchase = data.getStringExtra("memberName");
            mList.set(positionId, info);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 分期删除更新
     */
    private void updateProportion() {
        double aggregateCollection = 0;
        // For each installment, adds up the money of cost rows with the same hireId. For example,
        // for installment 2 with cost rows (2, "300"), (2, "200") and (0, "50"), gdMoeny is 500
        // and hjMoeny is fqMoeny + 500; the remark is also read back from the row's EditText,
        // which needs every row on screen.
        for (int i = 0; i < proportionList.getChildCount(); i++) {
            if (mProportion.size() == proportionList.getChildCount()) {
                ProportionInfo info = mProportion.get(i);
                double fixedCollection = 0;
                for (int j = 0; j < mList.size(); j++) {
                    if (info.hireId == mList.get(j).hireId && !mList.get(j).money.equals("")) {
                        fixedCollection += Double.valueOf(mList.get(j).money);
                    }
                }

                LinearLayout linear = (LinearLayout) proportionList.getChildAt(i);
                EditText remarksEdit = (EditText) linear.findViewById(R.id.proportion_setting_edit);
                info.remark = remarksEdit.getText().toString();
                info.gdMoeny = fixedCollection;
                info.hjMoeny = info.fqMoeny + info.gdMoeny;
                mProportion.set(i, info);
            }
        }
        // While the keyboard is up the refresh is skipped so the focused EditText is not rebound
        // under the user; the model is still updated.
        if (!isSoftShowing()) {
            mProportionAdapter.notifyDataSetChanged();
        }
        //合并所有的固定收款金额
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).hireId > 0 && !mList.get(i).money.equals("")) {
                aggregateCollection += Double.valueOf(mList.get(i).money);
            }
        }
        mFixedCollectionTx.setText("" + Utils.mPlanDf.format(aggregateCollection));
        mInstallMentPayment = mInputAggregateCollection - aggregateCollection;
        // Before the first input, the installment text loaded from the server stays on screen.
        if (isInput) {
            mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
        }
    }

    private void showSingleChoiceDialog(final String[] single_list) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择分期付款");
        // The current index decides which entry starts checked.
        builder.setSingleChoiceItems(single_list, mCheckPeriodIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any choice rebuilds every installment row with an empty percentage and zero
                // amounts, and hireIds 1 to which + 1; for example, which = 2 gives three rows
                // with hireIds 1, 2 and 3.
                mCheckPeriodIndex = which;
                mCheckProcess.setText(single_list[which]);
                mProportion.clear();
                for (int i = 0; i < mCheckPeriodIndex + 1; i++) {
                    ProportionInfo proportion = new ProportionInfo();
                    proportion.Proportion = "第" + (i + 1) + "期";
                    proportion.hirePurchase = "";
                    proportion.remark = "";
                    proportion.hireId = mFixedCollectionPeriod[i + 1];
                    proportion.fqMoeny = 0;
                    proportion.gdMoeny = 0;
                    proportion.hjMoeny = 0;
                    mProportion.add(proportion);
                }
                mProportionAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        // The only button is labeled cancel and just dismisses; a choice applies as soon as a row
        // is tapped.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        // The transparent window background lets the Holo dialog theme draw its own frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    private void showChoiceFixedDialog(final String[] single_list, final int position) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择固定付款期数");
        builder.setSingleChoiceItems(single_list, mCheckFixedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckFixedIndex = which;
                // Copies the three inputs of each visible row back into mList, because
                // notifyDataSetChanged below rebinds the rows from the model and would otherwise
                // drop text that has not been committed.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                        EditText nameInput = (EditText) linear.findViewById(R.id.rece_money_edit);
                        EditText moneyInput = (EditText) linear.findViewById(R.id.cost_remarks_edit);
                        EditText remarksInput = (EditText) linear.findViewById(R.id.rece_name_edit);

                        CostStructure info = mList.get(i);
                        info.name = remarksInput.getText().toString();
                        info.money = nameInput.getText().toString();
                        info.remark = moneyInput.getText().toString();
                        mList.set(i, info);
                    }
                }

                CostStructure info = mList.get(position);
                // The index equals the installment number (0 for none); with at most nine
                // installments from the period dialog, the label array has at most ten entries,
                // which stays inside mFixedCollectionPeriod.
                info.hireId = mFixedCollectionPeriod[which];
                info.hirePurchase = single_list[which];
                mList.set(position, info);
                mAdapter.notifyDataSetChanged();
                // A new hireId moves this row's amount to another installment, so the totals are
                // rebuilt.
                updateProportion();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    //*************************************是否有底部虚拟按键栏判断
    public boolean hasNavigationBar(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        DisplayMetrics realMetrics = new DisplayMetrics();
        // getRealMetrics is public from API 17; older systems reach it by reflection, and any
        // failure resets the metrics to defaults.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(realMetrics);
        } else {
            try {
                Class displayClass = Class.forName("android.view.Display");
                Method getRealMetrics = displayClass.getMethod("getRealMetrics", new Class[]{DisplayMetrics.class});
                getRealMetrics.invoke(display, new Object[]{realMetrics});
            } catch (Exception e) {
                realMetrics.setToDefaults();
                e.printStackTrace();
            }
        }
        // Stores the full physical height for checkDeviceHasNavigationBar, which cannot compute it
        // itself.
        this.creenRealHeight = realMetrics.heightPixels;
        int realWidthPixels = realMetrics.widthPixels;
        double diagonal = Math.sqrt(Math.pow((double) widthPixels, 2.0D) + Math.pow((double) heightPixels, 2.0D));
        Resources resources = activity.getResources();
        // Uses the framework's config_showNavigationBar resource when it exists, otherwise false.
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean showNavigationBar = identifier > 0?resources.getBoolean(identifier):false;

        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", new Class[]{String.class});
            // The qemu.hw.mainkeys system property overrides the resource: "1" means hardware keys
            // and no bar, "0" forces a bar, and any other value falls through; a reflection
            // failure returns false.
            String mainKeys = (String) get.invoke(systemProperties, new Object[]{"qemu.hw.mainkeys"});
            if ("1".equals(mainKeys)) {
                return false;
            }

            if ("0".equals(mainKeys)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return showNavigationBar;
    }

    /**
     * Depends on creenRealHeight having been set by hasNavigationBar; isSoftShowing calls that
     * method first, so the stored height is current.
     */
    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width1 = dm.widthPixels;
        int height1 = dm.heightPixels;
        if (creenRealHeight - width1 > 0) return true;//有navigationBar
        else return false; //没有navigationBar
    }

    /**
     * Real height minus usable height, which is the bottom bar's height when there is one; for
     * example, 2340 - 2200 gives 140. Because getRealScreenHeight returns 0 on failure, the result
     * can then be negative.
     */
    public int getBottomStatusHeight(Context context) {
        int totalHeight = getRealScreenHeight(context);
        int contentHeight = getScreenHeight(context);
        return totalHeight - contentHeight;
    }

    /**
     * Returns the real screen height in pixels, or 0 if the reflective call
     * fails.
     */
    public int getRealScreenHeight(Context context) {
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        // Always goes through reflection, whatever the API level.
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


    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the area the app can use, without system decorations, so it can be
        // smaller than the real height.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 判断输入时候有键盘弹出
     */
    private boolean isSoftShowing() {
        // The keyboard shrinks the window's visible frame, so a gap below rect.bottom means the
        // keyboard is up. For example, a decor height of 2340 and rect.bottom of 1400 give a diff
        // of 940 and a result of true; when a navigation bar is found, its height is subtracted
        // first and the gap must be positive.
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int diff = 0;
        if (!hasNavigationBar(this)) {
            diff = screenHeight - rect.bottom;
        } else {
            if (checkDeviceHasNavigationBar(getWindowManager())) {
                diff = screenHeight - rect.bottom - getBottomStatusHeight(this);
                return diff > 0;
            } else {
                diff = screenHeight - rect.bottom;
            }
        }
        return diff != 0;
    }

    /**
     * Listens for the "AddProcessNode" action registered in regFilter.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("AddProcessNode")) {

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver was never registered, so this relies on
        // regFilter having run in onCreate.
        this.unregisterReceiver(mReceiver);
    }

    /**
     * 注册广播
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddProcessNode");
        this.registerReceiver(mReceiver, filter);
    }
}
