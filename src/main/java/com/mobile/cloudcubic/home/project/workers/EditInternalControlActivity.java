/*
 * Edits a project's internal-control cost rows. It loads the saved settings from the server (task
 * 355) into mList, which the InternalControlAdapter shows in a scrolling list, and recomputes
 * totals as row amounts are typed. Rows can be added or deleted, have a stock item picked through
 * ChoiseStockDetailsActivity (request 306), or be replaced wholesale by imported budget labour
 * (task 732). Save posts every row (task 20872). Because typed values live in the row views, add,
 * save and the picker result first copy each visible row back into mList before the list is
 * rebound.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class EditInternalControlActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read by input(): row edits recompute the totals only while this is true, so typing directly
     * into mReceMoneyEdit never triggers a recomputation from the rows.
     */
    private boolean isLock = true;  //false编辑框获取焦点
    private Button alloperationBtn;
    private RelativeLayout alloperationRela;

    private EditText mReceMoneyEdit; // 固定收款
    private ListViewScroll childList;       //自定义列表
    private LinearLayout mAddNodeLinear;    //添加费用
    private TextView mInstallmentPaymentTx;
    private TextView mFixedCollectionTx; // 固定框
    private TextView mAggregateCollectionTx;    //合计总额
    private TextView mSaveCollectionPlanTx; // 保存

    private InternalControlAdapter mAdapter = null;

    private int projectId;
    private double mContractSumPrice = 0; // 合同总价（固定）
    /**
     * Sum of all row amounts, as last computed in input(); Bind() instead loads it from the
     * server's totalPrice.
     */
    private double mInputAggregateCollection = 0;  //输入框总额
    /**
     * In input() this is the row sum plus the fixed amount; in Bind() it is grLimitPrice or
     * totalGRPrice, depending on isEx.
     */
    private double mInstallMentPayment = 0; // 分期付款额
    /**
     * The same instance is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged() to reach the screen.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();

    /**
     * Stays false until the first non-empty value is processed. After that, an empty string also
     * recomputes the totals, so clearing a field lowers them instead of being ignored.
     */
    private boolean isInput;// 是否点击了可编辑框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setTitleContent("预算引入");
        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
        // Fixes both the operation container and its button at 80dp wide, with wrap-content
        // height.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80.0F), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80.0F), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationBtn);
        // Defaults to 0 when the extra is absent; every request URL below embeds this id.
        projectId = getIntent().getIntExtra("projectId", 0);
        try {
            // A missing extra (null) or a non-numeric string throws here and falls back to 0.
            mContractSumPrice = Double.valueOf(getIntent().getStringExtra("totalAmount"));// 合同总价
        } catch (Exception e) {
            mContractSumPrice = 0;
        }
        mReceMoneyEdit = findViewById(R.id.rece_money_edit);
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
        childList = findViewById(R.id.child_list);
        mAddNodeLinear = findViewById(R.id.add_node_linear);
        mInstallmentPaymentTx = findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = findViewById(R.id.fixed_collection_tx);
        // Shows the raw double, e.g. 1500 becomes "1500.0". Bind() later replaces this text with
        // the server's changeLimitPrice.
        mFixedCollectionTx.setText(mContractSumPrice + "");
        mAggregateCollectionTx = findViewById(R.id.aggregate_collection_tx);
        mSaveCollectionPlanTx = findViewById(R.id.save_collection_plan_tx);
        mAddNodeLinear.setOnClickListener(this);
        mSaveCollectionPlanTx.setOnClickListener(this);
        // Adapter callbacks: input() recomputes totals, end() stores a row's text, delete()
        // removes a row, edit() opens the stock picker for one row.
        mAdapter = new InternalControlAdapter(this, mList);
        mAdapter.setOprationListener(new InternalControlAdapter.OperationCostStructure() {
            @Override
            public void input(int position, String string) {
                //焦点改变时进行计算
                if (isLock && !string.equals(".")) {
                    // Starts from the value just typed at position, then adds every other row's
                    // stored money. The edited row is skipped because its stored value may be
                    // stale. Example: stored "100", "", "50" and "30" typed at row 1 gives 30 +
                    // 100 + 50 = 180.
                    double s = 0;
                    if (!string.equals("")) {
                        s = Double.valueOf(string);
                    }
                    for (int i = 0; i < mList.size(); i++) {
                        // Empty strings and a lone "." are skipped because Double.valueOf would
                        // throw on them.
                        if (!mList.get(i).money.equals("") && !mList.get(i).money.equals(".") && i != position) {
                            s += Double.valueOf(mList.get(i).money);
                        }
                    }
                    if (!string.equals("") || isInput) {
                        isInput = true;
                        try {
                            mInputAggregateCollection = s;
                            // The "￥" prefix set by Bind() is stripped before parsing. Example:
                            // sum 180 with fixed text "￥20" gives 200. If parsing fails,
                            // mInputAggregateCollection is already updated but none of the three
                            // texts change.
                            mInstallMentPayment = mInputAggregateCollection + Double.valueOf(mFixedCollectionTx
                                    .getText().toString().replace("￥", ""));
                            // The row sum goes to both the receive field and the installment text,
                            // and sum plus fixed goes to the aggregate. The receive field's text
                            // is what requestSubmitData() posts as total.
                            mReceMoneyEdit.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                            mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                            mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void end(int position, String string) {
                // A lone "." is not stored, so the row keeps its previous money value.
                if (!string.equals(".")) {
                    CostStructure costStructure = mList.get(position);
                    costStructure.money = string;
                    mList.set(position, costStructure);
                }
            }

            @Override
            public void delete(int position) {
                // The rows rebound after removal report their money through input(), which
                // recomputes the totals; they are only reset to "0" when the last row is gone.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(EditInternalControlActivity.this, "删除成功");
                // With no rows left, no row can report through input(), so the three totals are
                // zeroed here.
                if (mList.size() == 0) {
                    mReceMoneyEdit.setText("0");
                    mInstallmentPaymentTx.setText("0");
                    mAggregateCollectionTx.setText("0");
                }
            }

            @Override
            public void edit(int position) {
                // 采购
                Intent intent = new Intent(EditInternalControlActivity.this, ChoiseStockDetailsActivity.class);
                // The row index makes the round trip through the picker and comes back as
                // "positionId" in onActivityResult.
                intent.putExtra("positionId", position);
                startActivityForResult(intent, 306);
            }
        });
        childList.setAdapter(mAdapter);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getnk&projectId="
                + projectId, 355, this);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_createinternalcontrol_activity);
    }

    @Override
    protected void onIntentClick(View view) {
        // Import replaces every row, so it asks first. Confirm shows the loading dialog and
        // requests task 732; cancel does nothing.
        new AlertDialog(this).builder()
                .setMsg("引入预算人工将会清空现有人工，确定引入吗？").setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditInternalControlActivity.this.setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getprojectproposedrgquota&projectId="+ projectId, 732, EditInternalControlActivity.this);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    @Override
    protected String setTitleString() {
        return "编辑内控设置";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result with code 293 is handled; any other result leaves the rows
        // untouched.
        if (requestCode == 306 && resultCode == 293) {        //返回选择的数据
            // Copies quota, money and item name from each visible row back into mList, so
            // notifyDataSetChanged() does not overwrite unsaved typing. The copy runs only when
            // the number of child views equals the number of rows; otherwise nothing is copied.
            for (int i = 0; i < childList.getChildCount() && mList.size() == childList.getChildCount(); i++) {
                LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                EditText editText = linear.findViewById(R.id.rece_money_edit);
                TextView textView = linear.findViewById(R.id.rece_pro_name_tx);
                CostStructure costStructure = mList.get(i);
                costStructure.quota = ((EditText) linear.findViewById(R.id.rece_name_edit)).getText().toString();
                costStructure.money = editText.getText().toString();
                costStructure.hirePurchase = textView.getText().toString();
                mList.set(i, costStructure);
            }
            int position = data.getIntExtra("positionId", 0);
            CostStructure c = mList.get(position);
            // The picked item's "id" and "name" become the row's hireId and hirePurchase. hireId
            // is posted as stockDetail.
            c.hireId = data.getIntExtra("id", 0);
            c.hirePurchase = data.getStringExtra("name");
            mList.set(position, c);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String result, int taskId) {
        // Each response, success or not, hides the loading dialog first.
        setLoadingDiaLog(false);
        if (taskId == 355) {
            // Every branch treats status 200 as success and otherwise shows the server's "msg".
            // The initial load (355) reports errors through alertFins, and the other tasks through
            // alert.
            JSONObject _obj = Utils.jsonIsTrue(result);
            int status = _obj.getIntValue("status");
            if (status == 200) {
                JSONObject dataObj = JSON.parseObject(_obj.getString("data"));
                Bind(dataObj);
            } else {
                DialogBox.alertFins(this, _obj.getString("msg"));
            }
        } else if (taskId == 20872) {
            JSONObject _object = Utils.jsonIsTrue(result);
            int status = _object.getIntValue("status");
            if (status == 200) {
                // After a save, these three broadcast keys are sent so other screens refresh, and
                // then this screen closes.
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_plan"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_details"},true);
                ToastUtils.showShortToast(this, _object.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, _object.getString("msg"));
            }
        } else if (taskId == 357) {
            // Task 357 is handled like the initial load, binding the returned data through Bind(),
            // but errors use alert.
            JSONObject _object = Utils.jsonIsTrue(result);
            int status = _object.getIntValue("status");
            if (status == 200) {
                JSONObject dataObj = JSON.parseObject(_object.getString("data"));
                Bind(dataObj);
            } else {
                DialogBox.alert(this, _object.getString("msg"));
            }
        } else if (taskId == 732) {
            JSONObject _object = Utils.jsonIsTrue(result);
            int status = _object.getIntValue("status");
            if (status == 200) {
                JSONObject dataObj = JSON.parseObject(_object.getString("data"));
                // 获取正常数据

                mReceMoneyEdit.setText("0.00");
                // The displayed totals are zeroed before the imported rows replace the current
                // ones.
                mAggregateCollectionTx.setText("￥0.00");
                mInstallmentPaymentTx.setText("￥0.00");

                JSONArray array = JSON.parseArray(dataObj.getString("rows"));
                // All current rows are dropped, as the confirmation dialog warns. An absent "rows"
                // array leaves the list empty.
                mList.clear();
                if (null != array) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        CostStructure c = new CostStructure();
                        c.id = obj.getIntValue("id");
                        c.hireId = obj.getIntValue("stockInfo");
                        c.hirePurchase = obj.getString("name");
                        // Thousands separators are stripped so the amounts parse later, e.g.
                        // "1,200.50" becomes "1200.50".
                        c.money = obj.getString("totalPrice").replace(",", "");
                        c.quota = obj.getString("limitPrice").replace(",", "");
                        // Labels are numbered from the list's current size, so the rows read
                        // 费用构成1, 费用构成2, and so on.
                        c.costInfo = "费用构成" + (mList.size() + 1);
                        mList.add(c);
                    }
                }
                mAdapter.notifyDataSetChanged();

            } else {
                DialogBox.alert(this, _object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int taskId) {
        // Both tasks and failures close the loading dialog, and Config reports the error.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Fills the header totals and rebuilds mList from a server object. contractAmount sets
     * mContractSumPrice, with 0 if it is missing or non-numeric. The fixed text gets a "￥" prefix,
     * which input() strips again. Unlike the import branch, row amounts here are used without
     * stripping commas.
     */
    public void Bind(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                mContractSumPrice = Double.valueOf(jsonObject.getString("contractAmount"));// 合同总价
            } catch (Exception e) {
                mContractSumPrice = 0;
            }
            // Example: isEx 1 with grLimitPrice "800" shows "￥800" and sets mInstallMentPayment to
            // 800. Any other isEx value uses totalGRPrice instead.
            if (jsonObject.getIntValue("isEx") == 1) { // 判断是否超额返回json为：isEx 有些重复
                mInstallmentPaymentTx.setText("￥" + jsonObject.getString("grLimitPrice"));
                mInstallMentPayment = jsonObject.getDoubleValue("grLimitPrice");
            } else {
                mInstallmentPaymentTx.setText("￥" + jsonObject.getString("totalGRPrice"));
                mInstallMentPayment = jsonObject.getDoubleValue("totalGRPrice");
            }
            // getDoubleValue gives 0 when the key is missing, so the field then shows "0.0".
            mReceMoneyEdit.setText("" + jsonObject.getDoubleValue("totalGRPrice"));
            mFixedCollectionTx.setText("￥" + jsonObject.getString("changeLimitPrice"));
            mAggregateCollectionTx.setText("￥" + jsonObject.getString("totalPrice"));
            // The aggregate text and mInputAggregateCollection both come from totalPrice. They are
            // not recomputed from the rows here.
            mInputAggregateCollection = jsonObject.getDoubleValue("totalPrice");
            JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
            mList.clear();
            if (null != array) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    CostStructure c = new CostStructure();
                    c.id = obj.getIntValue("id");
                    c.hireId = obj.getIntValue("stockInfo");
                    c.hirePurchase = obj.getString("stockName");
                    c.money = obj.getString("totalRGLimit");
                    c.quota = obj.getString("rgLimit");
                    c.costInfo = "费用构成" + (mList.size() + 1);
                    mList.add(c);
                }
            }

            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Before appending, the loop below saves what is typed in the visible rows, because
            // notifyDataSetChanged() rebinds every row from mList.
            case R.id.add_node_linear:
                // 添加费用结构
                for (int i = 0; i < childList.getChildCount() && mList.size() == childList.getChildCount(); i++) {
                    LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                    EditText editText = linear.findViewById(R.id.rece_money_edit);
                    TextView textView = linear.findViewById(R.id.rece_pro_name_tx);
                    CostStructure costStructure = mList.get(i);
                    // 编辑框
                    costStructure.quota = ((EditText) linear.findViewById(R.id.rece_name_edit)).getText().toString();
                    costStructure.money = editText.getText().toString();
                    costStructure.hirePurchase = textView.getText().toString();
                    mList.set(i, costStructure);
                }
                // A new row has id 0 and empty fields; on save, the empties are posted as "0" and
                // id 0 is sent as is.
                CostStructure c = new CostStructure();
                c.id = 0;
                c.quota = "";
                c.money = "";
                c.hirePurchase = "";
                c.costInfo = "费用构成" + (mList.size() + 1);
                mList.add(c);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.save_collection_plan_tx:
                // The same read-back as for adding, so the posted rows match what is on screen.
                for (int i = 0; i < childList.getChildCount() && mList.size() == childList.getChildCount(); i++) {
                    LinearLayout linear = (LinearLayout) childList.getChildAt(i);
                    EditText editText = linear.findViewById(R.id.rece_money_edit);
                    TextView textView = linear.findViewById(R.id.rece_pro_name_tx);
                    CostStructure costStructure = mList.get(i);
                    costStructure.quota = ((EditText) linear.findViewById(R.id.rece_name_edit)).getText().toString();
                    costStructure.money = editText.getText().toString();
                    costStructure.hirePurchase = textView.getText().toString();
                    mList.set(i, costStructure);
                }
                requestSubmitData();
                break;
            default:
                break;
        }
    }

    // 提交内控设置数据
    private void requestSubmitData() {
        // Builds one JSON object per row, in list order. Example: quota "" and money "300" give
        // limitprice "0" and totalPrice "300", with stockDetail set to the row's hireId.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            JSONObject obj = new JSONObject();
            obj.put("id", mList.get(i).id);
            obj.put("limitprice", TextUtils.isEmpty(mList.get(i).quota) ? "0" : mList.get(i).quota);
            obj.put("totalPrice", TextUtils.isEmpty(mList.get(i).money) ? "0" : mList.get(i).money);
            obj.put("stockDetail", mList.get(i).hireId);
            jsonArray.add(obj);
        }
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        // The rows travel as one JSON string in the "limitstr" form field. The total is the
        // receive field's current text, appended to the URL, e.g. "&total=180.00".
        Map<String, String> map = new HashMap<>();
        map.put("limitstr", jsonArray.toString());
        // The response arrives as task 20872 in onSuccess, which broadcasts and closes the screen
        // on status 200.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=addnk&projectId=" + projectId
                + "&total=" + mReceMoneyEdit.getText().toString(), 20872, map, this);
    }
}
