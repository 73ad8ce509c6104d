/*
 * Edits a contract's collection plan, which has fixed collection rows (mlist) whose amounts can be
 * tied to a period, and installment rows (mProportion) that take a percentage of the amount left
 * over. On start the screen fetches an explanation text (request 732), and only when that succeeds
 * does it fetch the plan detail (355), which Bind loads into both lists. Adapter callbacks, the
 * period picker and onActivityResult change the lists, and updateProportion then recomputes each
 * period's fixed share, the fixed total and the installment amount. Saving turns both lists into
 * pipe-and-comma strings and posts them (20872); on success it broadcasts refreshes and closes the
 * screen.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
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
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑收款计划
 */
public class EditReceivablesPlanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * childList shows the fixed collection rows in mlist and proportionList shows the installment
     * rows in mProportion. Several methods index their child views by the same position as the
     * list entries.
     */
    private ListViewScroll childList, proportionList;
    private NewsCostStructureAdapter mAdapter = null;
    private LinearLayout mCollectionPlanLinear, mAddNodeLinear;
    private RelativeLayout mCheckBystagesRela;
    private TextView mContractSumpriceTx, mCheckProcess, mInstallmentPaymentTx, mFixedCollectionTx, mAggregateCollectionTx, mSaveCollectionPlanTx;

    /**
     * Stays false until the user types a non-empty amount in a fixed row. While it is false,
     * updateProportion leaves the installment text as the server sent it.
     */
    private boolean isInput;
    /**
     * These values come from the launching intent and go into every request URL; a missing extra
     * becomes 0.
     */
    private int projectId, id, typeId;
    private double mContractSumPrice = 0.00, mInstallMentPayment;//合同总价,分期金额
    private String illustrateStr;

    /**
     * checkPeriodIndex is the zero-based period count (payNumber - 1). checkFixedIndex is the
     * option last picked in the period picker, and that option is preselected whichever row opens
     * it next.
     */
    private int checkPeriodIndex, checkFixedIndex;
    /**
     * Maps a picker index to a period hireId; each value equals its index, so index 0 ("无") gives
     * hireId 0 (not tied to a period) and index k gives period k.
     */
    private int[] fixedCollectionPeriod = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * The total collected, which is the sum of all fixed row amounts once the user has typed. The
     * installment amount is this total minus the fixed total.
     */
    private double inputAggregateCollection = 0.00;//汇集收款金额

    /**
     * Fixed collection rows; each row's hireId links its amount to a period, and money is kept as
     * the raw typed string, where an empty string means no amount.
     */
    private ArrayList<CostStructure> mlist = new ArrayList<CostStructure>();
    /**
     * Installment rows, one per period. Row i always carries hireId i + 1 so it can be matched
     * against fixed rows.
     */
    private ArrayList<ProportionInfo> mProportion = new ArrayList<ProportionInfo>();
    private NewsProportionInfoAdapter mProportionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("type", 0);
        // A missing extra (Double.valueOf(null) throws) or a non-numeric one falls into the catch
        // and leaves the total at 0.
        try {//预处理合同总价
            mContractSumPrice = Double.valueOf(getIntent().getStringExtra("totalAmount"));
        } catch (Exception e) {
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

        mAdapter = new NewsCostStructureAdapter(this, mlist);
        mAdapter.setOprationListener(new NewsCostStructureAdapter.OperationCostStructure() {
           @Override
            public void input(int positionId, String inputStr) {
                // A lone "." is skipped because Double.valueOf cannot parse it.
                if (!inputStr.equals(".")) {//判断输入小数点
                    // Sums the value being typed with the stored amounts of all other rows. For
                    // example, with rows "100", "200" and "", typing "150" in row 0 gives 150 +
                    // 200 = 350: row 0's old value and the empty row are ignored.
                    double inputMoneyTotal = 0.00;
                    if (!inputStr.equals("")) {
                        CostStructure structure = mlist.get(positionId);
                        inputMoneyTotal = Double.valueOf(inputStr);
                    }
                    for (int i = 0; i < mlist.size(); i++) {
                        if (!mlist.get(i).money.equals("") && i != positionId) {//判断不为空,并且不是当前,为空则不用算加入了
                            inputMoneyTotal += Double.valueOf(mlist.get(i).money);
                        }
                    }
                    // An empty field before any typing does nothing, so clearing a field right
                    // after loading keeps the loaded totals.
                    if (!inputStr.equals("") || isInput) {//当为空时不执行除非以及已经点击修改按钮
                        isInput = true;
                        inputAggregateCollection = inputMoneyTotal;
                        // The installment amount is the new total minus the fixed total, parsed
                        // back from its displayed text, which updateProportion writes.
                        mInstallMentPayment = inputAggregateCollection - Double.valueOf(mFixedCollectionTx.getText().toString());
                        mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
                        for (int i = 0; i < mProportion.size(); i++) {
                            double fMoney = mProportion.get(i).fqMoeny;
                        }
                        mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(inputAggregateCollection));
                    }
                }
            }

            @Override
            public void delete(int positionId) {
                // After removal, updateProportion recomputes the per-period fixed sums and the
                // fixed total without the deleted row.
                mlist.remove(positionId);
                mAdapter.notifyDataSetChanged();
                updateProportion();
                ToastUtils.showShortCenterToast(EditReceivablesPlanActivity.this,"删除成功");
            }

            @Override
            public void end(int positionId, String hintStr) {

                // Only the end of editing writes the typed amount into the row; input only updates
                // the totals shown on screen.
                if (!hintStr.equals(".")) {//判断输入小数点
                    CostStructure structure = mlist.get(positionId);
                    structure.money = hintStr;
                    mlist.set(positionId, structure);
                    updateProportion();
                }
            }

            @Override
            public void edit(int positionId) {
                // Builds the picker options: "无" and then one entry per period. For example,
                // payNumber 3 gives checkPeriodIndex 2 and the options 无, 第1/3期, 第2/3期, 第3/3期,
                // whose indexes 0 to 3 become hireIds through fixedCollectionPeriod.
                String[] number = new String[checkPeriodIndex + 2];
                for (int i = 0; i < checkPeriodIndex + 2; i++) {
                    if (i == 0) {
                        number[i] = "无";
                    } else {
                        number[i] = "第" + i + "/" + (checkPeriodIndex + 1) + "期";
                    }
                }
                showChoiceFixedDialog(number, positionId);
            }
        });
        childList.setAdapter(mAdapter);

        mProportionAdapter = new NewsProportionInfoAdapter(this, mProportion);
        mProportionAdapter.setOprationListener(new NewsProportionInfoAdapter.OperationProportionInfo() {

            @Override
            public void input(int positionId, String inputStr) {
                // 判断输入小数点
                if (!inputStr.equals(".")) {
                    if (!inputStr.equals("")) {
                        double inputMoney = mInstallMentPayment;
                        double propotionPar = Double.valueOf(inputStr);
                    }

                    for (int i = 0; i < mProportion.size(); i++) {
                        ProportionInfo info = mProportion.get(i);
                        if (i != positionId) {
                            double fMoney = info.fqMoeny;
                        }
                    }
                    // The only visible effect of this callback is to show the stored aggregate
                    // amount again; no row value changes.
                    mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(inputAggregateCollection));
                }
            }

            @Override
            public void end(int positionId, String hintStr) {
                // Stores the percentage string and derives the row's installment money from it.
                // For example, an installment amount of 10000 and "30" give fqMoeny 3000; with
                // gdMoeny 500 the row total hjMoeny is 3500. An empty string gives 0.
                if (!hintStr.equals(".")) {//判断输入小数点
                    ProportionInfo info = mProportion.get(positionId);
                    info.hirePurchase = hintStr;
                    if (hintStr.equals("")) {
                        info.fqMoeny = 0;
                    } else {
                        info.fqMoeny = mInstallMentPayment * (Double.valueOf(hintStr) / 100);
                    }
                    info.hjMoeny = info.fqMoeny + info.gdMoeny;
                    mProportion.set(positionId, info);
                }
            }
        });
        proportionList.setAdapter(mProportionAdapter);
        setLoadingDiaLog(true);
        // The first request in the chain. Its success handler sends the plan-detail request, so
        // Bind runs only after this one succeeds.
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=illustrate&projectId=" + projectId, 732, EditReceivablesPlanActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_contract_createdreceivablesplan_activity);
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected String setTitleString() {
        return "编辑收款计划";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Every response closes the loading dialog first. A status other than 200 shows the server
        // message through DialogBox.alertFins (for 355 and 732) or DialogBox.alert (for 20872).
        if (requestCode == 355) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                Bind(JSON.parseObject(obj.getString("data")));
            } else {
                DialogBox.alertFins(this, obj.getString("msg"));
            }
        } else if (requestCode == 732) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                JSONObject modelObj = JSON.parseObject(obj.getString("data"));
                illustrateStr = modelObj.getString("str");

                setLoadingDiaLog(true);
                // The detail request is sent only after the explanation text has arrived, so both
                // load one after the other under one loading dialog.
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=payplandetail&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 355, EditReceivablesPlanActivity.this);
            } else {
                DialogBox.alertFins(this, obj.getString("msg"));
            }
        } else if (requestCode == 20872) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                // Sends broadcasts under three names so that other screens listening for them
                // refresh after the plan is saved.
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_plan"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_details"}, true);
                ToastUtils.showShortToast(this, obj.getString("msg"));
                this.finish();
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Fills the screen and both lists from the plan-detail data; a null object leaves everything
     * unchanged. The lists are cleared before they are refilled, so loading again replaces the
     * rows rather than adding to them.
     */
    public void Bind(JSONObject modelObj) {
        if (modelObj == null) {
            return;
        }
        try {
            // The later getDoubleValue read of the same key replaces this value, so only the
            // contract total text uses the parsed value.
            mContractSumPrice = Double.valueOf(modelObj.getString("totalAmount"));
        } catch (Exception e) {
            mContractSumPrice = 0.00;
        }
        mContractSumpriceTx.setText("" + mContractSumPrice);
        mCheckProcess.setText(modelObj.getIntValue("payNumber") + "期");
        // The zero-based period count used by the picker and in the submit URL; for example,
        // payNumber 4 gives 3.
        checkPeriodIndex = modelObj.getIntValue("payNumber") - 1;
        mInstallmentPaymentTx.setText(modelObj.getString("totalFQ"));
        mFixedCollectionTx.setText(modelObj.getString("totalGD"));
        mAggregateCollectionTx.setText(modelObj.getString("totalAmount"));
        mContractSumPrice = modelObj.getDoubleValue("totalAmount");
        mInstallMentPayment = modelObj.getDoubleValue("totalFQ");
        // The aggregate starts at the server total, so installment maths before any typing uses
        // that figure.
        inputAggregateCollection = modelObj.getDoubleValue("totalAmount");
        JSONArray gatheringArray = JSON.parseArray(modelObj.getString("gatheringRows"));

        mlist.clear();
        if (gatheringArray != null) {
            for (int i = 0; i < gatheringArray.size(); i++) {
                JSONObject gatheringObj = gatheringArray.getJSONObject(i);
                CostStructure structure = new CostStructure();
                structure.id = gatheringObj.getIntValue("id");
                structure.name = gatheringObj.getString("name");
                structure.money = gatheringObj.getString("amount");
                structure.remark = gatheringObj.getString("remark");
                structure.hireId = gatheringObj.getIntValue("number");
                // Rewrites the server's label into the picker's wording: "分期收款" becomes "无", "固定"
                // is dropped and "收款" becomes "期".
                structure.hirePurchase = gatheringObj.getString("str").replace("分期收款", "无").replace("固定", "").replace("收款", "期");
                mlist.add(structure);
            }
        }
        JSONArray detailArray = JSON.parseArray(modelObj.getString("detailrows"));
        mProportion.clear();
        if (detailArray != null) {
            for (int i = 0; i < detailArray.size(); i++) {
                JSONObject detailObj = detailArray.getJSONObject(i);
                ProportionInfo info = new ProportionInfo();
                info.id = detailObj.getIntValue("id");
                info.Proportion = detailObj.getString("payName");
                info.remark = detailObj.getString("remark");
                // The percentage is stored without "%" so that end and requestSubmitData can parse
                // it with Double.valueOf.
                info.hirePurchase = detailObj.getString("primeCostScale").replace("%", "");
                info.fqMoeny = detailObj.getDoubleValue("totalPrimeCost");
                info.gdMoeny = detailObj.getDoubleValue("totalIndirectCost");
                info.hjMoeny = detailObj.getDoubleValue("totalAmount");
                // Links detail row i to period i + 1; fixedCollectionPeriod has ten entries, so
                // this covers up to nine rows.
                info.hireId = fixedCollectionPeriod[i + 1];
                mProportion.add(info);
            }
        }
        mProportionAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the save button is handled; the other views registered in onCreate fall through to
        // default and do nothing here.
        switch (v.getId()) {
            case R.id.save_collection_plan_tx:
                requestSubmitData();
                break;
            default:
                break;
        }
    }


    /**
     * 保存收款计划提交数据
     */
    private void requestSubmitData() {
        // Builds both strings and posts them together. Every installment row must have a
        // percentage, or the method stops with a toast and sends nothing.
        boolean isCheck = false;
        String fixedMoneyStr = "";
        // Fixed rows are joined by "," and their fields by "|" in the order
        // name|money|hireId|remark, for example "A|100|1|x,B|200|0|y".
        for (int i = 0; i < mlist.size(); i++) {
            if (fixedMoneyStr.equals("")) {
                fixedMoneyStr = mlist.get(i).name + "|" + mlist.get(i).money + "|" + mlist.get(i).hireId + "|" + mlist.get(i).remark;
            } else {
                fixedMoneyStr += "," + mlist.get(i).name + "|" + mlist.get(i).money + "|" + mlist.get(i).hireId + "|" + mlist.get(i).remark;
            }
        }
        String proportionStr = "";
        // An empty percentage stops the loop at once; any later rows are not checked.
        for (int i = 0; i < mProportion.size(); i++) {//判断是否为空
            if (mProportion.get(i).hirePurchase.equals("")) {
                isCheck = true;
                break;
            }
            if (proportionStr.equals("")) {
                // The percentage goes through Double.valueOf, so "30" is sent as "30.0", followed
                // by "|" and the remark.
                proportionStr = Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark;
            } else {
                proportionStr += "," + Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark;
            }

        }
        if (isCheck) {//当分期收款比例为空
            ToastUtils.showShortToast(this, "分期收款比例不能为空，请输入");
            return;
        }
        setLoadingDiaLog(true);
        setOperationContent("数据提交中");
        //保存收款计划提交数据
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("coststructure", fixedMoneyStr);
        maps.put("primecostscalestr", proportionStr);

        // paynumber sends the period count as one-based again (checkPeriodIndex + 1).
        String url = "/newmobilehandle/ContractManagement.ashx?action=addpaymentplan&projectId=" + projectId + "&id=" + id + "&type=" + typeId
                + "&paynumber=" + (checkPeriodIndex + 1);
        _Volley().volleyStringRequest_POST(url, 20872, maps, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of a period picker started elsewhere; only this request and result
        // code pair is acted on.
        if (requestCode == 2150 && resultCode == 2102) {
            // Copies the text in the visible row editors back into mlist before
            // notifyDataSetChanged redraws the rows, so values typed but not yet committed are
            // kept. The copy runs only when the row count matches the list size, so that positions
            // line up.
            for (int i = 0; i < childList.getChildCount(); i++) {
                if (mlist.size() == childList.getChildCount()) {
                    LinearLayout cl = (LinearLayout) childList.getChildAt(i);
                    EditText moneyTx = (EditText) cl.findViewById(R.id.rece_money_edit);
                    EditText remarks = (EditText) cl.findViewById(R.id.cost_remarks_edit);
                    CostStructure structure = mlist.get(i);
                    structure.name = ((EditText) cl.findViewById(R.id.rece_name_edit)).getText().toString();
                    structure.money = moneyTx.getText().toString();
                    structure.remark = remarks.getText().toString();
                    mlist.set(i, structure);
                }
            }
            // Stores the picked period id and label on the row at positionId; a missing extra
            // means row 0 and hireId 0.
            int positionId = data.getIntExtra("positionId", 0);
            CostStructure cllection = mlist.get(positionId);
            cllection.hireId = data.getIntExtra("memberId", 0);
            cllection.hirePurchase = data.getStringExtra("memberName");
            mlist.set(positionId, cllection);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the installment rows to match a chosen period count: option which gives which + 1
     * blank rows with hireIds 1 to which + 1. Percentages, remarks and amounts all start empty or
     * zero.
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择分期收款");
        singleChoiceDialog.setSingleChoiceItems(single_list, checkPeriodIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkPeriodIndex = which;
                mCheckProcess.setText(single_list[which]);
                mProportion.clear();
                for (int i = 0; i < checkPeriodIndex + 1; i++) {// 遍历添加List
                    ProportionInfo info = new ProportionInfo();
                    info.Proportion = "第" + (i + 1) + "期";
                    info.hirePurchase = "";
                    info.remark = "";
                    info.hireId = fixedCollectionPeriod[i + 1];
                    info.fqMoeny = 0;
                    info.gdMoeny = 0;
                    info.hjMoeny = 0;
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
        AlertDialog dialog = singleChoiceDialog.create();
        // A transparent window background lets the Holo dialog theme draw without the default
        // window frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Shows the period options built by edit for one fixed row and applies the choice to that row
     * at positionId.
     */
    private void showChoiceFixedDialog(final String[] single_list, final int positionId) {
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择固定收款期数");
        singleChoiceDialog.setSingleChoiceItems(single_list, checkFixedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkFixedIndex = which;
                // As in onActivityResult, copies the text typed in the visible rows back into
                // mlist first, so that notifyDataSetChanged does not discard it.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mlist.size() == childList.getChildCount()) {
                        LinearLayout cl = (LinearLayout) childList.getChildAt(i);
                        EditText moneyTx = (EditText) cl.findViewById(R.id.rece_money_edit);
                        EditText remarks = (EditText) cl.findViewById(R.id.cost_remarks_edit);
                        CostStructure structure = mlist.get(i);
                        structure.name = ((EditText) cl.findViewById(R.id.rece_name_edit)).getText().toString();
                        structure.money = moneyTx.getText().toString();
                        structure.remark = remarks.getText().toString();
                        mlist.set(i, structure);
                    }
                }
                CostStructure structure = mlist.get(positionId);
                // The picked index becomes the row's hireId through fixedCollectionPeriod, and the
                // option text becomes its label.
                structure.hireId = fixedCollectionPeriod[which];
                structure.hirePurchase = single_list[which];
                mlist.set(positionId, structure);
                mAdapter.notifyDataSetChanged();
                // A new period link moves the row's amount to another period's fixed share, so the
                // totals are recomputed.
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
        AlertDialog dialog = singleChoiceDialog.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }


    /**
     * Recomputes the amounts derived from mlist. For each period it sums the fixed row amounts
     * whose hireId matches, then sets the fixed total and the installment amount. For example,
     * with an aggregate of 10000 and rows A 2000 (hireId 1), B 1000 (hireId 0) and C 500 (hireId
     * 1), period 1 gets gdMoeny 2500, the fixed total is 2500 and the installment amount is 7500.
     */
    private void updateProportion() {
        double inputMoneyTotal = 0.00;
        // Runs only when every installment row has a view at the same position, because each row's
        // remark is read from its view.
        for (int j = 0; j < proportionList.getChildCount() && mProportion.size() == proportionList.getChildCount(); j++) {
            ProportionInfo info = mProportion.get(j);
            double moneyTotal = 0.0;
            for (int i = 0; i < mlist.size(); i++) {
                // Rows with empty money count as zero for the period they match.
                if (info.hireId == mlist.get(i).hireId && !mlist.get(i).money.equals("")) {
                    moneyTotal += Double.valueOf(mlist.get(i).money);
                }
            }

            LinearLayout proportionLin = (LinearLayout) proportionList.getChildAt(j);
            EditText mRemariksEdit = (EditText) proportionLin.findViewById(R.id.proportion_setting_edit);
            // Keeps the remark the user typed, which would otherwise be lost when the adapter
            // redraws from mProportion.
            info.remark = mRemariksEdit.getText().toString();
            info.gdMoeny = moneyTotal;
            info.hjMoeny = info.fqMoeny + info.gdMoeny;
            mProportion.set(j, info);
        }
        // The adapter is not told to redraw while the keyboard is up, so the row views the user
        // may be typing in are not rebuilt.
        if (!isSoftShowing()) {
            mProportionAdapter.notifyDataSetChanged();
        }
        // Only rows tied to a period (hireId > 0) count toward the fixed total; rows set to "无"
        // are part of the aggregate only.
        for (int j = 0; j < mlist.size(); j++) {
            if (mlist.get(j).hireId > 0 && !mlist.get(j).money.equals("")) {
                inputMoneyTotal += Double.valueOf(mlist.get(j).money);
            }
        }

        mFixedCollectionTx.setText("" + Utils.mPlanDf.format(inputMoneyTotal));

        // The installment amount is always recomputed, but it is shown only after the user has
        // typed, so it does not overwrite the loaded server value.
        mInstallMentPayment = inputAggregateCollection - inputMoneyTotal;
        if (isInput) {
            mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
        }
    }

    /**
     * A gap between the decor view height and the bottom of the visible frame that is larger than
     * the navigation bar is taken to mean the keyboard is showing.
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取当前Rect相对于屏幕左上角的坐标
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度不超过导航栏高度

        int heightDifference = screenHeight - rect.bottom;

        int navigationBarHeight = 0;
        // The navigation bar height is looked up by resource name; if the lookup fails it stays 0,
        // and any gap then counts as a showing keyboard.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        boolean isKeyboardShowing = false;
        if (heightDifference > navigationBarHeight) {
            isKeyboardShowing = true;
        }

        return isKeyboardShowing;
    }

}
