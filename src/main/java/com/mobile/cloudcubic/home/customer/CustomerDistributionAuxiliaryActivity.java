/*
 * Edits one project's list of auxiliary staff, each with a share ("rate") and a remark, and saves
 * it back. onCreate picks the business or design variant from addType and loads the existing rows;
 * the reply arrives in onSuccess under type 355. Adapter callbacks delete rows, store typed shares
 * and open XZPersonnelActivity to choose a row's person. Because rows are edited in their views,
 * the add, save, top-bar and picker-result paths first copy each visible row's fields into mList.
 * requestSubmitData then checks the shares and posts the whole list, and that reply arrives under
 * type 20872.
 */
package com.mobile.cloudcubic.home.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.home.customer.adapter.CustomerDistributionAuxiliaryAdapter;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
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
 *
 * 客户分配辅助人员
 */
public class CustomerDistributionAuxiliaryActivity extends BaseActivity implements View.OnClickListener {

    private ListViewScroll childList;//条目列表显示
    private CustomerDistributionAuxiliaryAdapter mAdapter = null;
    /**
     * The one list behind both the adapter and the submitted JSON. Index x in the list is taken to
     * match child x of childList.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();
    private LinearLayout mAddNodeLinear;
    private TextView mAddAuxiliaryTx;
    /**
     * Set by the adapter's edit callback before the picker opens; onActivityResult uses it to pick
     * which row receives the chosen person.
     */
    private int positionId;//编辑数据的位置id
    /**
     * 1 selects the clerk endpoints for both loading and saving. Any other value, including the
     * default 0, selects the designer endpoints.
     */
    private int addType;//1 辅助业务 其他 辅助设计
    private int projectId;//项目id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        setOperationContent("保存");
        addType = getIntent().getIntExtra("addType", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        // The title extra labels the operation button and, with "分配" removed, forms the add-row
        // text and each row's costInfo. The extra must be present, because replace is called on it
        // directly.
        setOperationContent(getIntent().getStringExtra("title"));
        childList = (ListViewScroll) findViewById(R.id.child_list);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mAddAuxiliaryTx = (TextView) findViewById(R.id.add_auxiliary_tx);
        mAddAuxiliaryTx.setText("添加" + getIntent().getStringExtra("title").replace("分配",""));
        mAddNodeLinear.setOnClickListener(this);
        //adapter
        mAdapter = new CustomerDistributionAuxiliaryAdapter(CustomerDistributionAuxiliaryActivity.this, mList);
        mAdapter.setOprationListener(new CustomerDistributionAuxiliaryAdapter.OperationCostStructure() {
            @Override
            public void delete(int postion) {
                //移除对象
                mList.remove(postion);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(CustomerDistributionAuxiliaryActivity.this, "删除成功");
            }

            @Override
            public void edit(int postion) {
                //选择人员
                positionId = postion;
                // Passes id 0 in the bundle, where the main screen passes the project id. Request
                // code 16 brings the choice back to onActivityResult.
                Intent intent = new Intent(CustomerDistributionAuxiliaryActivity.this, XZPersonnelActivity.class);
                Bundle bnd = new Bundle();
                bnd.putInt("num", 1);
                bnd.putInt("id", 0);
                intent.putExtra("data", bnd);
                startActivityForResult(intent, 16);
            }

            @Override
            public void end(int postion, String text) {
                // A lone "." is not stored, since Double.valueOf(".") would throw in
                // requestSubmitData. Any other text, including an empty one, replaces the row's
                // money.
                if (!text.equals(".")) {
                    CostStructure mOperationList = mList.get(postion);
                    mOperationList.money = text;
                    mList.set(postion, mOperationList);
                }
            }

            @Override
            public void input(int postion, String text) {

            }
        });
        childList.setAdapter(mAdapter);
        // The loading dialog opened here is closed in onSuccess or onFailure.
        setLoadingDiaLog(true);
        if (addType == 1) {
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=getauxiliaryclerk&projectid=" + projectId, 355, this);
        } else {
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=getauxiliarydesigner&projectid=" + projectId, 355, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_customerdistributionauxiliary_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The top-bar action saves the same way as the save row: copy the fields back, then
        // submit. Because of the size check, rows are copied only when the list and childList hold
        // the same number of items; otherwise mList is submitted as it stands.
        for (int x = 0; x < childList.getChildCount(); x++) {
            if (mList.size() == childList.getChildCount()) {
                LinearLayout line = (LinearLayout) childList.getChildAt(x);
                EditText moneyEdit = (EditText) line.findViewById(R.id.rece_money_edit);
                TextView rece_pro_name_tx = (TextView) line.findViewById(R.id.rece_pro_name_tx);
                CostStructure mCostStructure = mList.get(x);
                mCostStructure.remark = ((EditText) line.findViewById(R.id.rece_name_edit)).getText().toString();
                mCostStructure.money = moneyEdit.getText().toString();
                mCostStructure.hirePurchase = rece_pro_name_tx.getText().toString();
                mList.set(x, mCostStructure);
            }
        }
        requestSubmitData();
    }

    @Override
    protected String setTitleString() {
        return "客户分配";
    }

    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        // Type 20872 is the save reply. On status 200 it sends a broadcast keyed
        // "design_contract", shows msg as a toast and closes the screen. Otherwise msg is shown
        // and the screen stays open for another try.
        if (type == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(CustomerDistributionAuxiliaryActivity.this, new String[]{"design_contract"}, true);
                ToastUtils.showShortToast(CustomerDistributionAuxiliaryActivity.this, json.getString("msg"));
                finish();
            } else {
                DialogBox.alert(CustomerDistributionAuxiliaryActivity.this, json.getString("msg"));
            }
        } else if (type == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // The rows array is read as a string under data.rows, and a missing array leaves
                // the list empty. Each loaded row's costInfo is the add-row label without "添加" and
                // without a number.
                JSONObject joData = JSON.parseObject(json.getString("data"));
                JSONArray listArray = JSON.parseArray(joData.getString("rows"));
                mList.clear();
                if (listArray != null) {
                    for (int i = 0; i < listArray.size(); i++) {
                        JSONObject jo = listArray.getJSONObject(i);
                        CostStructure mCostStructure = new CostStructure();
                        mCostStructure.id = jo.getIntValue("id");
                        mCostStructure.hireId = jo.getIntValue("userid");
                        mCostStructure.hirePurchase = jo.getString("name");
                        mCostStructure.money = jo.getString("rate");
                        mCostStructure.remark = jo.getString("remark");
                        mCostStructure.costInfo = mAddAuxiliaryTx.getText().toString().replace("添加","");
                        mList.add(mCostStructure);
                    }
                }

                // With no saved rows, one blank row with id 0 is shown so there is always a row to
                // fill in.
                if (mList.size() == 0) {
                    CostStructure mCostStructure = new CostStructure();
                    mCostStructure.id = 0;
                    mCostStructure.remark = "";
                    mCostStructure.money = "";
                    mCostStructure.hirePurchase = "";
                    mCostStructure.costInfo =  mAddAuxiliaryTx.getText().toString().replace("添加","");
                    mList.add(mCostStructure);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // A failed load uses alertFins rather than the alert used for a failed save.
                DialogBox.alertFins(CustomerDistributionAuxiliaryActivity.this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(CustomerDistributionAuxiliaryActivity.this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Copying typed values into mList first keeps them through the refresh below. New rows
            // get id 0 and a label numbered by their position: with two rows present, the new
            // row's label ends in 3.
            case R.id.add_node_linear://添加结构节点
                for (int x = 0; x < childList.getChildCount(); x++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout line = (LinearLayout) childList.getChildAt(x);
                        EditText moneyEdit = (EditText) line.findViewById(R.id.rece_money_edit);
                        TextView rece_pro_name_tx = (TextView) line.findViewById(R.id.rece_pro_name_tx);
                        CostStructure mCostStructure = mList.get(x);
                        mCostStructure.remark = ((EditText) line.findViewById(R.id.rece_name_edit)).getText().toString();
                        mCostStructure.money = moneyEdit.getText().toString();
                        mCostStructure.hirePurchase = rece_pro_name_tx.getText().toString();
                        mList.set(x, mCostStructure);
                    }
                }
                CostStructure mCostStructure = new CostStructure();
                mCostStructure.id = 0;
                mCostStructure.remark = "";
                mCostStructure.money = "";
                mCostStructure.hirePurchase = "";
                mCostStructure.costInfo = mAddAuxiliaryTx.getText().toString().replace("添加","") + (mList.size() + 1);
                mList.add(mCostStructure);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.save_collection_plan_tx://保存
                for (int x = 0; x < childList.getChildCount(); x++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout line = (LinearLayout) childList.getChildAt(x);
                        EditText moneyEdit = (EditText) line.findViewById(R.id.rece_money_edit);
                        TextView rece_pro_name_tx = (TextView) line.findViewById(R.id.rece_pro_name_tx);
                        // Reuses the mCostStructure local declared in the previous case, which
                        // stays in scope across the whole switch block.
                        mCostStructure = mList.get(x);
                        mCostStructure.remark = ((EditText) line.findViewById(R.id.rece_name_edit)).getText().toString();
                        mCostStructure.money = moneyEdit.getText().toString();
                        mCostStructure.hirePurchase = rece_pro_name_tx.getText().toString();
                        mList.set(x, mCostStructure);
                    }
                }
                requestSubmitData();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void requestSubmitData() {
        // Each row becomes {id, userid, rate, remark}: an empty money is sent as "0" and an empty
        // or null remark as "". Shares are summed as doubles, and text that fails to parse aborts
        // the whole submit with a toast, so nothing is sent. The total may not exceed 100: shares
        // "30", "" and "80" sum to 110 and are rejected, while exactly 100 passes.
        JSONArray JAData = new JSONArray();
        double rate = 0.0;
        for (int i = 0; i < mList.size(); i++) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("id", mList.get(i).id);
                jo.put("userid", mList.get(i).hireId);
                rate += Double.valueOf(TextUtils.isEmpty(mList.get(i).money) ? "0" : mList.get(i).money);
                jo.put("rate", TextUtils.isEmpty(mList.get(i).money) ? "0" : mList.get(i).money);
                jo.put("remark", TextUtils.isEmpty(mList.get(i).remark) ? "" : mList.get(i).remark);
                JAData.add(jo);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtils.showShortCenterToast(CustomerDistributionAuxiliaryActivity.this, "请输入正确的占比值");
                return;
            }
        }
        if (rate > 100) {
            ToastUtils.showShortCenterToast(CustomerDistributionAuxiliaryActivity.this, "占比不能大于100");
            return;
        }

        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, Object> map = new HashMap<String, Object>();
        // The list goes as one form field, "auxiliary", holding the JSON array text. It is posted
        // to the clerk or designer save action, chosen by addType.
        map.put("auxiliary", JAData.toString());
        if (addType == 1){
            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?action=saveauxiliaryclerk&projectid=" + projectId, 20872, map, this);
        }else {
            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?action=saveauxiliarydesigner&projectid=" + projectId, 20872, map, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent date) {
        super.onActivityResult(requestCode, resultCode, date);
        switch (requestCode) {
            case (16):
                // Only result code 256 is handled. Rows are copied back first so typed values
                // survive the refresh. Then the row at positionId takes the picked user: addId
                // must be a numeric string, since Integer.valueOf parses it, and addName replaces
                // the shown name.
                if (resultCode == 256) {
                    for (int x = 0; x < childList.getChildCount(); x++) {
                        if (mList.size() == childList.getChildCount()) {
                            LinearLayout line = (LinearLayout) childList.getChildAt(x);
                            EditText moneyEdit = (EditText) line.findViewById(R.id.rece_money_edit);
                            TextView rece_pro_name_tx = (TextView) line.findViewById(R.id.rece_pro_name_tx);
                            CostStructure mCostStructure = mList.get(x);
                            mCostStructure.remark = ((EditText) line.findViewById(R.id.rece_name_edit)).getText().toString();
                            mCostStructure.money = moneyEdit.getText().toString();
                            mCostStructure.hirePurchase = rece_pro_name_tx.getText().toString();
                            mList.set(x, mCostStructure);
                        }
                    }
                    CostStructure mCostStructure = mList.get(positionId);
                    mCostStructure.hireId = Integer.valueOf(date.getStringExtra("addId"));
                    mCostStructure.hirePurchase = date.getStringExtra("addName");
                    mList.set(positionId, mCostStructure);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }

    }
}
