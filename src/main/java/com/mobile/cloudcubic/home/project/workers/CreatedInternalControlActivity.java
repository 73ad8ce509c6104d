/*
 * Builds a list of cost rows for one project and submits it. Rows come from a blank add or from a
 * server import behind a confirmation dialog, and are then edited in place. A row's entry is
 * chosen by starting ChoiseStockDetailsActivity, and its result is applied in onActivityResult.
 * InternalControlAdapter reports typing, end of editing, edit and delete through the listener set
 * in onCreate, and typing recomputes the three total displays from mList. Before adding, saving or
 * applying a picked entry, the text in the visible row views is copied back into mList, which is
 * what requestSubmitData sends.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.project.workers.adapter.InternalControlAdapter;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreatedInternalControlActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout alloperationRela;
    private Button alloperationBtn;

    /**
     * True while the receivable amount field does not have focus. Row input recalculates the
     * totals only then, so the totals are not rewritten while the user types directly into that
     * field.
     */
    private boolean isLock = true;
    private EditText mReceMoneyEdit;        //应收金额

    private InternalControlAdapter mAdapter = null;

    private LinearLayout mAddNodeLinear;        //添加按钮

    private TextView mInstallmentPaymentTx;        //插入款项
    private TextView mFixedCollectionTx;        //固定收款
    private TextView mAggregateCollectionTx;        //累计收款
    private TextView mSaveCollectionPlanTx;        //保存收款计划

    /**
     * Parsed from the totalAmount extra and shown in mFixedCollectionTx. input() parses that text
     * back as the fixed part of the grand total.
     */
    private double mContractSumPrice = 0;        //合同总金额
    private double mInputAggregateCollection = 0;        //插入款项(累计款项)
    /**
     * Grand total: the row sum plus the fixed amount.
     */
    private double mInstallMentPayment = 0;
    /**
     * Stays false until a non-empty row input passes through. Before that an empty input returns
     * early; afterwards an empty input also recomputes the totals.
     */
    private boolean isInput;

    private ListViewScroll childList;

    /**
     * Shared with the adapter. Index i here matches row i of the adapter and, when the counts
     * agree, view i of childList.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();

    private int projectId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_createinternalcontrol_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加内控设置";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);


        // 0 when absent; it is sent in both the import URL and the save URL.
        projectId = getIntent().getIntExtra("projectId", 0);

        String totalAmount = getIntent().getStringExtra("totalAmount");
        setTitleContent("预算引入");
        // 底部操作按钮尺寸
        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
        // 80dp converted to pixels sets the width of the bottom bar and of its button; the height
        // wraps the content.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationBtn);

        try {
            // A missing or non-numeric totalAmount throws here, and the value falls back to 0.
            mContractSumPrice = Double.valueOf(totalAmount);
        } catch (Exception e) {
            mContractSumPrice = 0;
        }

        mReceMoneyEdit = (EditText) findViewById(R.id.rece_money_edit);
        mReceMoneyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isLock = false;
                } else {
                    isLock = true;
                }
            }
        });

        childList = (ListViewScroll) findViewById(R.id.child_list);

        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);

        mInstallmentPaymentTx = (TextView) findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = (TextView) findViewById(R.id.fixed_collection_tx);
        // String concatenation gives Java's double text, e.g. 1500.0, which Double.valueOf reads
        // back in input().
        mFixedCollectionTx.setText(mContractSumPrice + "");
        mAggregateCollectionTx = (TextView) findViewById(R.id.aggregate_collection_tx);

        mSaveCollectionPlanTx = (TextView) findViewById(R.id.save_collection_plan_tx);

        mAddNodeLinear.setOnClickListener(this);
        mSaveCollectionPlanTx.setOnClickListener(this);

        mAdapter = new InternalControlAdapter(this, mList);
        mAdapter.setOprationListener(new InternalControlAdapter.OperationCostStructure() {
            @Override
            public void delete(int position) {
                // The position comes from the adapter and indexes mList directly.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(CreatedInternalControlActivity.this, "删除成功");
                // Only when the last row is removed are the three total displays reset to 0.
                if (mList.size() == 0) {
                    mReceMoneyEdit.setText("0");
                    mInstallmentPaymentTx.setText("0");
                    mAggregateCollectionTx.setText("0");
                }
            }

            @Override
            public void edit(int position) {
                // The row position goes to the picker and comes back in the result, so
                // onActivityResult knows which row to update.
                Intent intent = new Intent(CreatedInternalControlActivity.this, ChoiseStockDetailsActivity.class);
                intent.putExtra("positionId", position);
                startActivityForResult(intent, 0x132);
            }

            @Override
            public void input(int position, String s) {
                // Skips a lone "." because Double.valueOf cannot parse it; the isLock check is
                // explained at the field.
                if (isLock && !s.equals(".")) {
                    double money = 0;
                    if (!s.equals("")) {
                        money = Double.valueOf(s);
                    }
                    // Sums the typed value with every other row's stored money, skipping empty or
                    // "." values. The current row is excluded because s stands for it. E.g. with
                    // stored values 100, "" and 50, typing 20 in row 1 gives 170. With a fixed
                    // amount of 1500.0 the grand total becomes 1670.
                    for (int i = 0; i < mList.size(); i++) {
                        if (!mList.get(i).money.equals("") && !mList.get(i).money.equals(".") && i != position) {
                            money += Double.valueOf(mList.get(i).money);
                        }
                    }
                    if (s.equals("") && !isInput) {
                        return;
                    }
                    isInput = true;
                    mInputAggregateCollection = money;
                    mInstallMentPayment = mInputAggregateCollection + Double.valueOf(mFixedCollectionTx.getText().toString());
                    // The receivable field and the installment display both show the row sum, and
                    // the aggregate display shows the sum plus the fixed amount. All three are
                    // formatted by Utils.mPlanDf.
                    mReceMoneyEdit.setText(Utils.mPlanDf.format(mInputAggregateCollection) + "");
                    mInstallmentPaymentTx.setText(Utils.mPlanDf.format(mInputAggregateCollection) + "");
                    mAggregateCollectionTx.setText(Utils.mPlanDf.format(mInstallMentPayment) + "");
                }
            }

            @Override
            public void end(int position, String s) {
                // Commits the row's text into its model so that later input() sums include it; a
                // lone "." is not stored.
                if (!s.equals(".")) {
                    CostStructure model = mList.get(position);
                    model.money = s;
                    mList.set(position, model);
                }
            }
        });
        childList.setAdapter(mAdapter);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Asks for confirmation because the import replaces all current rows through Bind. Confirming
     * sends a GET for this project tagged 0x165.
     */
    @Override
    protected void onIntentClick(View view) {
        //引入预算人工
        new AlertDialog(this).builder().setMsg("引入预算人工将会清空现有人工，确定引入吗？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getprojectproposedrgquota" + "&projectId=" + projectId, 0x165, CreatedInternalControlActivity.this);

            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }


    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // 0x5188 is the save sent by requestSubmitData. On status 200, three broadcasts are sent,
        // the server message is toasted and the screen closes.
        if (requestCode == 0x5188) {
            JSONObject parent = Utils.jsonIsTrue(result);
            if (parent.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_plan"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_details"}, true);
                ToastUtils.showShortToast(CreatedInternalControlActivity.this, parent.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, parent.getString("msg"));
            }
        } else if (requestCode == 0x165) {
            JSONObject parent = Utils.jsonIsTrue(result);
            if (parent.getIntValue("status") == 200) {
                Bind(JSON.parseObject(parent.getString("data")));
            } else {
                DialogBox.alert(this, parent.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // No request code is checked here: any failure just closes the loading dialog and reports
        // the error.
        Config.setRequestFailure(this, error);
    }

    /**
     * Replaces mList with the server rows. A null object changes nothing, but a non-null one
     * without rows empties the list. stockInfo becomes hireId, which requestSubmitData sends back
     * as stockDetail.
     */
    public void Bind(JSONObject object) {
        if (object != null) {
            JSONArray array = JSON.parseArray(object.getString("rows"));
            mList.clear();
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    CostStructure costStructure = new CostStructure();
                    costStructure.id = obj.getIntValue("id");
                    costStructure.hireId = obj.getIntValue("stockInfo");
                    costStructure.hirePurchase = obj.getString("name");
                    costStructure.money = obj.getString("totalPrice");
                    costStructure.quota = obj.getString("limitPrice");
                    // Labels are numbered from 1 using the list size before the add, e.g. the
                    // third row gets 费用构成3.
                    costStructure.costInfo = "费用构成" + (mList.size() + 1);
                    mList.add(costStructure);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The loop below copies each visible row's text into mList before a new row is added,
            // so that the redraw keeps what was typed.
            case R.id.add_node_linear:
                //添加节点

                for (int i = 0; i < childList.getChildCount(); i++) {
                    // If the view count differs from mList's size, the loop breaks at once and
                    // nothing is copied, because view i would no longer match mList.get(i).
                    if (mList.size() != childList.getChildCount()) {
                        break;
                    }
                    LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                    EditText moneyEdit = (EditText) linear.findViewById(R.id.rece_money_edit);
                    TextView proNameTx = (TextView) linear.findViewById(R.id.rece_pro_name_tx);
                    EditText receNameEdit = (EditText) linear.findViewById(R.id.rece_name_edit);

                    CostStructure costStructure = mList.get(i);
                    costStructure.quota = receNameEdit.getText().toString();
                    costStructure.money = moneyEdit.getText().toString();
                    costStructure.hirePurchase = proNameTx.getText().toString();
                    mList.set(i, costStructure);
                }

                // A new row starts blank with id 0 and hireId left at its default; its label
                // continues the numbering.
                CostStructure costStructure = new CostStructure();
                costStructure.id = 0;
                costStructure.quota = "";
                costStructure.money = "";
                costStructure.hirePurchase = "";
                costStructure.costInfo = "费用构成" + (mList.size() + 1);
                mList.add(costStructure);
                mAdapter.notifyDataSetChanged();

                break;

            case R.id.save_collection_plan_tx:
                for (int i = 0; i < childList.getChildCount(); i++) {
                    // Same sync as for adding, so requestSubmitData sends what is currently on
                    // screen.
                    if (mList.size() != childList.getChildCount()) {
                        break;
                    }
                    LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                    EditText moneyEdit = (EditText) linear.findViewById(R.id.rece_money_edit);
                    TextView proNameTx = (TextView) linear.findViewById(R.id.rece_pro_name_tx);
                    EditText receNameEdit = (EditText) linear.findViewById(R.id.rece_name_edit);

                    CostStructure costStructure1 = mList.get(i);
                    costStructure1.quota = receNameEdit.getText().toString();
                    costStructure1.money = moneyEdit.getText().toString();
                    costStructure1.hirePurchase = proNameTx.getText().toString();
                    mList.set(i, costStructure1);
                }
                //保存收款计划
                requestSubmitData();
                break;


        }
    }

    /**
     * Sends one JSON object per row; an empty quota or money goes out as "0". The rows travel in
     * the limitstr form field, while projectId and the raw text of the receivable field go in the
     * query string. The reply arrives under 0x5188.
     */
    private void requestSubmitData() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            JSONObject json = new JSONObject();
            json.put("id", mList.get(i).id);
            json.put("limitprice", TextUtils.isEmpty(mList.get(i).quota) ? "0" : mList.get(i).quota);
            json.put("totalPrice", TextUtils.isEmpty(mList.get(i).money) ? "0" : mList.get(i).money);
            json.put("stockDetail", mList.get(i).hireId);
            array.add(json);
        }

        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, String> params = new HashMap<>();
        params.put("limitstr", array.toString());
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=addnk" + "&projectId=" + projectId + "&total=" + mReceMoneyEdit.getText().toString(), 0x5188, params, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's 0x125 result for request 0x132 is applied.
        if (requestCode == 0x132 && resultCode == 0x125) {
            for (int i = 0; i < childList.getChildCount(); i++) {
                // Typed text is copied into mList first, so the redraw below does not lose it.
                if (mList.size() != childList.getChildCount()) {
                    break;
                }
                LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                EditText moneyEdit = (EditText) linear.findViewById(R.id.rece_money_edit);
                TextView proNameTx = (TextView) linear.findViewById(R.id.rece_pro_name_tx);
                EditText receNameEdit = (EditText) linear.findViewById(R.id.rece_name_edit);

                CostStructure costStructure = mList.get(i);
                costStructure.quota = receNameEdit.getText().toString();
                costStructure.money = moneyEdit.getText().toString();
                costStructure.hirePurchase = proNameTx.getText().toString();
                mList.set(i, costStructure);
            }
            // Defaults to 0 if the extra is missing. The picker's id and name then replace that
            // row's hireId and hirePurchase.
            int positionId = data.getIntExtra("positionId", 0);
            CostStructure costStructure = mList.get(positionId);
            costStructure.hireId= data.getIntExtra("id", 0);
            costStructure.hirePurchase = data.getStringExtra("name");
            mList.set(positionId,costStructure);
            mAdapter.notifyDataSetChanged();

        }
    }
}
