/*
 * Builds and submits a payment plan for one project. The plan has a list of fixed-cost rows and a
 * list of installment rows whose percentages split the amount left after the fixed costs. onCreate
 * seeds one blank row in each list, wires the adapter callbacks and asks the server for the
 * contract total. Each edit to a cost row goes through updateProportion, which sums cost amounts
 * per installment number into the installment rows and recomputes the fixed and installment
 * totals. The lists mList and mProportion are shared by both adapters, the choice dialogs and the
 * submit step, which serialises both lists into a POST and closes the screen on success.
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
 * 项目详情----》创建收款计划
 */
public class CreatedWorkersReceivablesPlanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows the fixed-cost rows from mList; the code reads its child views directly to copy typed
     * text back into mList before a refresh.
     */
    private ListViewScroll childList;
    /**
     * Shows the installment rows from mProportion; updateProportion reads each row's remark field
     * from here.
     */
    private ListViewScroll proportionList;
    private LinearLayout mCollectionPlanLinear, mAddNodeLinear;
    private RelativeLayout mCheckBystagesRela;
    private TextView mCheckProcess, mContractSumpriceTx, mInstallmentPaymentTx, mFixedCollectionTx,
            mAggregateCollectionTx, mSaveCollectionPlanTx;//选中期数，合同总价，分期付款，固定收款，总计收款，保存
    private WorkersNewsCostStructureAdapter mAdapter = null;
    private WorkersNewsProportionInfoAdapter mProportionAdapter;
    /**
     * mInputAggregateCollection is the sum of all typed cost amounts, and mInstallMentPayment is
     * that sum minus the fixed total. Each installment row's percentage is applied to
     * mInstallMentPayment.
     */
    private double mContractSumPrice = 0, mInputAggregateCollection = 0,
            mInstallMentPayment = 0;//合同总价格,总填钱,分期付款金额
    /**
     * mCheckPeriodIndex is zero-based, so the plan has mCheckPeriodIndex + 1 installments.
     * creenRealHeight is written by hasNavigationBar and read by checkDeviceHasNavigationBar.
     */
    private int mCheckPeriodIndex, mCheckFixedIndex, projectId, creenRealHeight;//分期付款选中的期数，固定收款选中的分期付款期数，项目id，屏幕真实高度
    /**
     * Stays false until the first non-empty amount is typed. Until then, clearing a field leaves
     * the totals alone and updateProportion does not write the installment text.
     */
    private boolean isInput;//金额是否已输入
    /**
     * Each value equals its index. Index 0 means the cost belongs to no installment; 1 to 9 are
     * installment numbers, stored in hireId on both row types.
     */
    private int[] mFixedCollectionPeriod = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};//固定收款期数
    private ArrayList<CostStructure> mList = new ArrayList<>();//固定收费明细
    private ArrayList<ProportionInfo> mProportion = new ArrayList<>();//付款比例表
    private String illustrateStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Without the extra the id is 0, and that 0 goes into both the GET and the submit URLs.
        projectId = getIntent().getIntExtra("projectId", 0);
        try {
            // A missing or non-numeric extra throws, and the catch falls back to 0. The 732
            // response replaces this value later.
            mContractSumPrice = Double.valueOf(getIntent().getStringExtra("totalAmount"));
        } catch (Exception ex) {
            mContractSumPrice = 0;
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

        // Seeds one blank cost row so the list never starts empty. Its blank money string is
        // skipped by every sum, which checks for "" before parsing.
        if (mList.size() == 0) {
            CostStructure mCost = new CostStructure();
            mCost.id = 0;
            mCost.name = "";
            mCost.money = "";
            mCost.remark = "";
            mCost.hirePurchase = "";
            mCost.costInfo = "";
            mList.add(mCost);
        }
        mAdapter = new WorkersNewsCostStructureAdapter(this, mList);
        mAdapter.setOprationListener(new WorkersNewsCostStructureAdapter.OperationCostStructure() {
            @Override
            public void delete(int position) {
                //删除
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                updateProportion();
                ToastUtils.showShortCenterToast(CreatedWorkersReceivablesPlanActivity.this, "删除成功");
            }

            //编辑要弹出项
            @Override
            public void edit(final int position) {
                // Builds one "none" entry plus one entry per installment. For example,
                // mCheckPeriodIndex 2 gives 4 entries: "无", "第1/3期", "第2/3期", "第3/3期". The chosen
                // index then maps straight to an installment number.
                final String[] single_list = new String[mCheckPeriodIndex + 2];
                for (int i = 0; i < mCheckPeriodIndex + 2; i++) {
                    if (i == 0) {
                        single_list[i] = "无";
                    } else {
                        single_list[i] = "第" + i + "/" + (mCheckPeriodIndex + 1) + "期";
                    }
                }
                showChoiceFixedDialog(single_list, position);
            }

            @Override
            public void input(int position, String amount) {
                //点击当前EditText
                if (!amount.equals(".")) {
                    double mAmount = 0;
                    if (!amount.equals("")) {
                        CostStructure item = mList.get(position);
                        mAmount = Double.valueOf(amount);
                    }

                    for (int i = 0; i < mList.size(); i++) {
                        if (!mList.get(i).money.equals("") && i != position) {
                            mAmount += Double.valueOf(mList.get(i).money);
                        }
                    }

                    // Clearing a field before any amount was ever entered returns here, leaving
                    // the totals untouched.
                    if (amount.equals("") && !isInput) {
                        return;
                    }
                    isInput = true;
                    //记录总填钱
                    mInputAggregateCollection = mAmount;
                    // The installment amount is the overall total minus the fixed total shown on
                    // screen. For example, 1000 typed in total with 150 fixed gives 850.
                    mInstallMentPayment = mInputAggregateCollection - Double.valueOf(mFixedCollectionTx.getText().toString());//分期付款金额等于总钱数-固定收款
                    mInstallmentPaymentTx.setText(Utils.mPlanDf.format(mInstallMentPayment) + "");
                    for (int i = 0; i < mProportion.size(); i++) {
                        ProportionInfo info = mProportion.get(i);
                        double paymentInfo = info.fqMoeny;
                    }
                    mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));//总填钱
                }
            }

            @Override
            public void end(int position, String amount) {
                //每个item的钱
                if (!amount.equals(".")) {
                    CostStructure item = mList.get(position);
                    item.money = amount;
                    mList.set(position, item);
                    updateProportion();
                }
            }
        });
        childList.setAdapter(mAdapter);
        //默认付款比例
        if (mProportion.size() == 0) {
            ProportionInfo info = new ProportionInfo();
            info.Proportion = "第1期";
            info.hireId = 1;
            info.hirePurchase = "";
            info.remark = "";
            info.fqMoeny = 0;
            info.gdMoeny = 0;
            info.hjMoeny = 0;
            mProportion.add(info);
        }
        mProportionAdapter = new WorkersNewsProportionInfoAdapter(this, mProportion);
        mProportionAdapter.setOprationListener(new WorkersNewsProportionInfoAdapter.OperationProportionInfo() {
            @Override
            public void input(int position, String amount) {
                // Ignores a lone "." because it cannot be parsed as a number.
                if (!amount.equals(".")) {
                    double mAmount = 0;
                    if (!amount.equals("")) {
                        mAmount = mInstallMentPayment;
                        mAmount = mAmount * (Double.valueOf(amount) / 100f);
                    }

                    for (int i = 0; i < mProportion.size(); i++) {
                        ProportionInfo info = mProportion.get(i);
                        if (i != position) {
                            mAmount += info.fqMoeny;
                        }
                    }
                    mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));//总填钱
                }
            }

            @Override
            public void end(int position, String rate) {
                //每个输入比例的item
                if (!rate.equals(".")) {
                    ProportionInfo info = mProportion.get(position);
                    info.hirePurchase = rate;
                    if(rate.equals("")) {
                        info.fqMoeny = 0;
                    }else{
                        // The share comes from the installment amount at the time of entry. For
                        // example, 850 at rate "20" gives 850 × 20 / 100 = 170.
                        info.fqMoeny = mInstallMentPayment * ((Double.valueOf(rate) / 100f));
                    }
                    // The row total adds the fixed costs assigned to this installment. If 150 is
                    // fixed here, the total is 170 + 150 = 320.
                    info.hjMoeny = info.fqMoeny + info.gdMoeny;
                    mProportion.set(position, info);
                }
            }
        });
        proportionList.setAdapter(mProportionAdapter);
        //注册广播
        regFilter();
        setLoadingDiaLog(true);
        // Request code 732 pairs this GET with the matching branch of onSuccess, which sets the
        // contract total and explanation text.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getpayplandesc&projectId=" + projectId, 732, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_contract_createdreceivablesplan_activity);
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "创建付款计划";
    }

    @Override
    protected void onBackClick(View view) {
        // Asks for confirmation before leaving. Only the positive button finishes the activity;
        // the negative button's listener does nothing of its own.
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
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            JSONObject mJson = Utils.jsonIsTrue(result);
            if (mJson.getIntValue("status") == 200) {
                Bind(JSON.parseObject(mJson.getString("data")));
            } else {
                DialogBox.alertFins(CreatedWorkersReceivablesPlanActivity.this, mJson.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject mJson = Utils.jsonIsTrue(result);
            if (mJson.getIntValue("status") == 200) {
                JSONObject map = JSON.parseObject(mJson.getString("data"));
                illustrateStr = map.getString("str");
                try {
                    // A missing or non-numeric totalAmount falls back to 0 rather than keeping the
                    // value from the intent.
                    mContractSumPrice = Double.valueOf(map.getString("totalAmount"));
                } catch (Exception ex) {
                    mContractSumPrice = 0;
                }
                mContractSumpriceTx.setText(mContractSumPrice + "");
            } else {
                DialogBox.alert(CreatedWorkersReceivablesPlanActivity.this, mJson.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject mJson = Utils.jsonIsTrue(result);//转换成com.alibaba.fastjson.JSONObject
            if (mJson.getIntValue("status") == 200) {
                // After a successful save, broadcasts three actions so registered receivers can
                // refresh. Then it shows the server message and closes.
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_plan"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_details"}, true);
                ToastUtils.showShortToast(CreatedWorkersReceivablesPlanActivity.this, mJson.getString("msg"));
                finish();
            } else {
                DialogBox.alert(CreatedWorkersReceivablesPlanActivity.this, mJson.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Replaces all cost rows with the server's "rows" array and refreshes the list. If "rows" is
     * absent, the list is left empty.
     */
    public void Bind(JSONObject map) {
        mList.clear();
        JSONArray list = JSON.parseArray(map.getString("rows"));
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject item = JSON.parseObject(list.get(i).toString());
                if (item != null) {
                    CostStructure info = new CostStructure();
                    info.id = item.getIntValue("id");
                    info.name = item.getString("nodeName");
                    info.hirePurchase = item.getString("addAuditStatus");
                    info.hireId = item.getIntValue("userId");
                    // money is filled from the integer "type" field turned into text, so later
                    // sums parse it as a number.
                    info.money = item.getIntValue("type") + "";
                    mList.add(info);
                }
            }
        }
        mAdapter.notifyDataSetChanged();//刷新列表
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_node_linear:
                //添加节点
                CostStructure mCost = new CostStructure();
                mCost.id = 0;
                mCost.name = "";
                mCost.money = "";
                mCost.remark = "";
                mCost.costInfo = "";
                mCost.hirePurchase = "";
                mList.add(mCost);
                mAdapter.notifyDataSetChanged();//刷新列表
                updateProportion();
                break;
            case R.id.check_bystages_rela:
                //显示分期付款的下拉列表
                final String[] mPeriod = new String[mFixedCollectionPeriod.length - 1];
                for (int i = 1; i < mFixedCollectionPeriod.length; i++) {
                    mPeriod[i - 1] = "第" + i + "期";
                }
                showSingleChoiceDialog(mPeriod);
                break;
            case R.id.save_collection_plan_tx:
                //保存收款计划
                requestSubmitData();
                break;
        }
    }

    /**
     * 请求提交数据
     */
    private void requestSubmitData() {
        JSONArray costList = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            JSONObject json = new JSONObject();
            json.put("costName", mList.get(i).name);
            json.put("cost", mList.get(i).money);
            json.put("number", mList.get(i).hireId);
            json.put("remark", mList.get(i).remark);
            costList.add(json);
        }
        JSONArray paynumberList = new JSONArray();
        for (int i = 0; i < mProportion.size(); i++) {
            // An empty rate returns before the loading dialog or request, so an incomplete plan is
            // never submitted.
            if (mProportion.get(i).hirePurchase.equals("")) {
                ToastUtils.showShortToast(CreatedWorkersReceivablesPlanActivity.this, "分期付款比例不能为空，请输入");
                return;
            }
            JSONObject json = new JSONObject();
            json.put("number", (i + 1));
            // The rate is sent as a number. Non-numeric text that is not empty would throw here.
            json.put("rate", Double.valueOf(mProportion.get(i).hirePurchase));
            json.put("remark", mProportion.get(i).remark);
            paynumberList.add(json);
        }
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, String> map = new HashMap<>();
        map.put("costlist", costList.toString());
        map.put("paynumbers", paynumberList.toString());
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=addpayplan&projectId=" + projectId
                + "&paynumber=" + (mCheckPeriodIndex + 1), 20872, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a member picked for one cost row, using the request and result codes the picker
        // uses.
        if (requestCode == 2150) {
            //成员
            if (resultCode == 2102) {
                //记录各行已填写的内容
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout mLinear = (LinearLayout) childList.getChildAt(i);
                        EditText mNecessary = (EditText) mLinear.findViewById(R.id.rece_money_edit);
                        EditText mProcess = (EditText) mLinear.findViewById(R.id.cost_remarks_edit);
                        CostStructure mItem = mList.get(i);
                        mItem.name = ((EditText) mLinear.findViewById(R.id.rece_name_edit)).getText().toString();
                        mItem.money = mNecessary.getText().toString();
                        mItem.remark = mProcess.getText().toString();
                        mList.set(i, mItem);
                    } else {
                        break;
                    }
                }
                // If the result lacks positionId, the member is assigned to the first row.
                int positionId = data.getIntExtra("positionId", 0);
                CostStructure info = mList.get(positionId);
                info.hireId = data.getIntExtra("memberId", 0);
                info.hirePurchase = data.getStringExtra("memberName");
                mList.set(positionId, info);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 选择分期付款期数的弹框
     *
     * @param single_list
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        android.app.AlertDialog.Builder singleChoiceDialog = new android.app.AlertDialog.Builder(
                this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择分期付款");
        singleChoiceDialog.setSingleChoiceItems(single_list, mCheckPeriodIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckPeriodIndex = which;
                mCheckProcess.setText(single_list[which]);
                mProportion.clear();
                // Creates which + 1 installment rows numbered from 1. For example, choosing "第3期"
                // (which 2) gives hireIds 1, 2 and 3, matching the numbers the fixed-cost dialog
                // offers.
                for (int i = 0; i < mCheckPeriodIndex + 1; i++) {
                    ProportionInfo info = new ProportionInfo();
                    info.Proportion = "第" + (i + 1) + "期";
                    info.hirePurchase = "";
                    info.remark = "";
                    info.hireId = mFixedCollectionPeriod[i + 1];
                    info.fqMoeny = 0;
                    info.gdMoeny = 0;
                    info.hjMoeny = 0;
                    mProportion.add(info);
                }
                mProportionAdapter.notifyDataSetChanged();//刷新列表
                dialog.dismiss();
            }
        });
        singleChoiceDialog.setPositiveButton(
                "取 消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        android.app.AlertDialog show = singleChoiceDialog.create();
        show.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        show.show();
    }

    /**
     * 分期付款点击每个的弹框
     *
     * @param position
     */
    private void showChoiceFixedDialog(final String[] single_list, final int position) {
        android.app.AlertDialog.Builder singleChoiceDialog = new android.app.AlertDialog.Builder(
                this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择固定付款期数");
        singleChoiceDialog.setSingleChoiceItems(single_list, mCheckFixedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckFixedIndex = which;
                // Saves unsaved text from the visible rows into mList before the refresh below
                // redraws them, under the same all-rows-visible condition as onActivityResult.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout mLinear = (LinearLayout) childList.getChildAt(i);
                        EditText mNecessary = (EditText) mLinear.findViewById(R.id.rece_money_edit);
                        EditText mProcess = (EditText) mLinear.findViewById(R.id.cost_remarks_edit);
                        CostStructure mItem = mList.get(i);
                        mItem.name = ((EditText) mLinear.findViewById(R.id.rece_name_edit)).getText().toString();
                        mItem.money = mNecessary.getText().toString();
                        mItem.remark = mProcess.getText().toString();
                        mList.set(i, mItem);
                    } else {
                        break;
                    }
                }
                CostStructure info = mList.get(position);
                // Because each array value equals its index, hireId becomes the chosen index. For
                // example, "第2/3期" gives 2 and "无" gives 0, so a "none" cost row adds to no
                // installment.
                info.hireId = mFixedCollectionPeriod[which];
                info.hirePurchase = single_list[which];
                mList.set(position, info);
                mAdapter.notifyDataSetChanged();//刷新列表
                updateProportion();
                dialog.dismiss();
            }
        });
        singleChoiceDialog.setPositiveButton(
                "取 消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        android.app.AlertDialog show = singleChoiceDialog.create();
        show.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        show.show();
    }

    /**
     * 更新付款比例
     */
    private void updateProportion() {
        for (int i = 0; i < proportionList.getChildCount() && mProportion.size() == proportionList.getChildCount(); i++) {
            ProportionInfo mInfo = mProportion.get(i);
            double mGdMoeny = 0;
            for (int j = 0; j < mList.size(); j++) {
                if (mInfo.hireId == mList.get(j).hireId && !mList.get(j).money.equals("")) {
                    mGdMoeny += Double.valueOf(mList.get(j).money);
                }
            }
            LinearLayout linear = (LinearLayout) proportionList.getChildAt(i);
            // Reads the remark straight from the row's EditText so the redraw below does not
            // discard text typed but not yet stored.
            mInfo.remark = ((EditText) linear.findViewById(R.id.proportion_setting_edit)).getText().toString();
            mInfo.gdMoeny = mGdMoeny;
            mInfo.hjMoeny = mInfo.fqMoeny + mInfo.gdMoeny;
            mProportion.set(i, mInfo);
        }

        // Skips the list redraw while the soft keyboard seems to be up, so the installment rows
        // are not rebuilt under active typing. The amounts are still stored in mProportion.
        if (!isSoftShowing()) {
            mProportionAdapter.notifyDataSetChanged();//刷新列表
        }

        double mTotal = 0;
        for (int i = 0; i < mList.size(); i++) {
            // For example, rows of 100 and 50 at installment 1 and 30 at none give a fixed total
            // of 150.
            if (mList.get(i).hireId > 0 && !mList.get(i).money.equals("")) {
                mTotal += Double.valueOf(mList.get(i).money);
            }
        }
        mFixedCollectionTx.setText(Utils.mPlanDf.format(mTotal) + "");
        mInstallMentPayment = mInputAggregateCollection - mTotal;
        // The installment text is only shown once an amount has been typed, though
        // mInstallMentPayment is recomputed on every call.
        if (isInput) {
            mInstallmentPaymentTx.setText(Utils.mPlanDf.format(mInstallMentPayment) + "");
        }
    }

    /**
     * Treats the keyboard as showing when the visible frame ends above the decor view's bottom.
     * With a navigation bar, the bar's height is subtracted first, so only a gap larger than the
     * bar counts.
     */
    private boolean isSoftShowing() {
        //获取当前根视图在屏幕上显示的大小
        Rect r = new Rect();
        int screenHeight = getWindow().getDecorView().getHeight();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // The order matters: hasNavigationBar sets creenRealHeight, which
        // checkDeviceHasNavigationBar reads. Short-circuit && skips the second call when the first
        // returns false.
        if (hasNavigationBar(this) && checkDeviceHasNavigationBar(getWindowManager())) {
            int capital = screenHeight - r.bottom - getBottomStatusHeight(this);
            return capital > 0;
        } else {
            int heightDifference = screenHeight - r.bottom;
            return heightDifference != 0;
        }
    }

    public boolean hasNavigationBar(Activity act) {
        DisplayMetrics dm = new DisplayMetrics();
        Display dsp = act.getWindowManager().getDefaultDisplay();
        dsp.getMetrics(dm);
        int keyWidth = dm.widthPixels;
        int keyHeight = dm.heightPixels;
        float density = dm.density;

        DisplayMetrics rdm = new DisplayMetrics();
        // getRealMetrics is called directly from API level 17. Below that it is looked up by
        // reflection, and on failure it falls back to defaults.
        if (Build.VERSION.SDK_INT >= 17) {
            dsp.getRealMetrics(rdm);
        } else {
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(dsp, rdm);

            } catch (Exception e) {
                rdm.setToDefaults();
                e.printStackTrace();
            }
        }
        creenRealHeight = rdm.heightPixels;
        int rldw = rdm.widthPixels;

        double z = 0;
        z = Math.sqrt(Math.pow(keyWidth, 2) + Math.pow(keyHeight, 2));
        boolean hasNavigationBar = false;
        Resources rs = act.getResources();
        // Starts from the platform's config_showNavigationBar flag, and stays false if the
        // resource is not found.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The qemu.hw.mainkeys system property overrides the flag: "1" means no bar, "0" means
            // a bar. Any other value keeps the resource flag, and a reflection failure returns
            // false.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            return false;
        }
        return hasNavigationBar;

    }

    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int keyWidth = dm.widthPixels;
        int keyHeight = dm.heightPixels;
        // Returns true when the real screen height recorded by hasNavigationBar is greater than
        // the current display width.
        if (creenRealHeight - keyWidth > 0) {
            return true;
        }
        return false;
    }

    /**
     * @return 底部虚拟按键栏的高度
     */
    public int getBottomStatusHeight(Context context) {
        int totalHeight = getRealScreenHeight(context);
        int contentHeight = getScreenHeight(context);
        return totalHeight - contentHeight;
    }

    /**
     * 获得屏幕高度
     *
     * @param context
     * @return
     */
    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * @return 屏幕真实高度
     */
    public int getRealScreenHeight(Context context) {
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        Class c;
        try {
            Method method = null;
            c = Class.forName("android.view.Display");
            method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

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
        unregisterReceiver(mReceiver);
    }

    /**
     * Registers mReceiver for the "AddProcessNode" action. It is called once from onCreate, so
     * onDestroy unregisters exactly one registration.
     */
    public void regFilter() {
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddProcessNode");
        registerReceiver(mReceiver, filter);
    }
}
