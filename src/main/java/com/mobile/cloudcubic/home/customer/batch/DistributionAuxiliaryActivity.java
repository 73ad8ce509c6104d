/*
 * Builds a table of auxiliary assignees, each row with a rate and a remark, and submits it for a
 * batch of customers. Row 0 of mDistriList is a header created in onCreate. Real rows are added,
 * edited or removed through DistributionAuxiliaryAddActivity, whose result codes onActivityResult
 * maps onto list operations before refreshing the adapter. onItemClick sends a row's values and
 * position to that screen, so the result can replace or remove the same index. On submit, rows
 * from index 1 become a JSON array, their rates are summed and checked, and the array is posted
 * with the ids.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.DistributionAuxiliaryAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.Distribution;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目说明:单次辅助分配
 */
@SuppressLint("HandlerLeak")
public class DistributionAuxiliaryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView project_address;
    private TextView cust_phone_tx;
    private TextView cust_name_tx;
    private ListViewScroll gencenterList;
    private LinearLayout mFindCustomerLinear;
    private TextView selectCustomerTx;
    private TextView submitTx;
    private DistributionAuxiliaryAdapter mAdapter;
    /**
     * Index 0 holds the header labels added in onCreate. Data rows follow in the order they were
     * added.
     */
    private List<Distribution> mDistriList = new ArrayList<>();
    private TextView addTx;
    private String requestUrl;
    private String ids;
    private ArrayList<AllCustomerList> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        requestUrl = getIntent().getStringExtra("requestUrl");
        ids = getIntent().getStringExtra("ids");
        mList = (ArrayList<AllCustomerList>) getIntent().getSerializableExtra("custList");
        // As in the single-assignee screen, a missing URL also empties the customer list, so the
        // count reads 0.
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = "";
            mList = new ArrayList<>();
        }
        if (TextUtils.isEmpty(ids)) {
            ids = "";
        }
        setOperationContent(getIntent().getStringExtra("title"));
        project_address = (TextView) findViewById(R.id.project_address);
        cust_phone_tx = (TextView) findViewById(R.id.cust_phone_tx);
        cust_name_tx = (TextView) findViewById(R.id.cust_name_tx);
        gencenterList = (ListViewScroll) findViewById(R.id.gencenter_list);
        gencenterList.setOnItemClickListener(this);
        mFindCustomerLinear = (LinearLayout) findViewById(R.id.find_customer_linear);
        mFindCustomerLinear.setOnClickListener(this);
        selectCustomerTx = (TextView) findViewById(R.id.select_customer_tx);
        selectCustomerTx.setText("已选" + mList.size() + "个客户");
        // Only the first selected customer is displayed. An empty list makes get(0) throw, and the
        // catch leaves the fields blank.
        try {
            cust_name_tx.setText(mList.get(0).customerName);
            cust_phone_tx.setText(mList.get(0).customerMobile);
            project_address.setText(mList.get(0).projectName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        submitTx = (TextView) findViewById(R.id.submit_tx);
        submitTx.setOnClickListener(this);
        addTx = (TextView) findViewById(R.id.add_tx);
        // The button text is 添加 followed by the title with every 分配 removed.
        addTx.setText("添加" + getIntent().getStringExtra("title").replace("分配", ""));
        addTx.setOnClickListener(this);

        Distribution d = new Distribution();
        // The header's first column reads 业务员 when the title content contains that word, and 设计师
        // otherwise. The header's proportion and remark hold column captions rather than values,
        // which is why submit skips index 0.
        if (getTitleContent().contains("业务员"))
            d.name = "业务员";
        else
            d.name = "设计师";
        d.proportion = "占比（%）";
        d.remark = "备注";
        mDistriList.add(d);
        mAdapter = new DistributionAuxiliaryAdapter(this, mDistriList);
        gencenterList.setAdapter(mAdapter);
    }

    @Override
    public void onSuccess(String result, int method) {
        setLoadingDiaLog(false);
        // Same reply handling as the single-assignee screen. On status 200, "BatchCustomerList" is
        // posted on the EventBus before the message is shown.
        if (method == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("BatchCustomerList");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int method) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_batch_distributionauxiliary_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "分配";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 查看已选客户
            case R.id.find_customer_linear:
                startActivity(new Intent(this, SelectBatchCustomerListActivity.class).putExtra("custList", mList));
                break;

            case R.id.add_tx:
                Intent intent = new Intent(this, DistributionAuxiliaryAddActivity.class);
                // Adding passes the title unchanged, while editing sends it with 分配 replaced by
                // 编辑. Both start with request code 355, so every result is routed by result code
                // alone.
                intent.putExtra("title", getTitleContent());
                startActivityForResult(intent, 355);
                break;

            case R.id.submit_tx:
                Map<String, String> map = new HashMap<>();
                map.put("ids", ids);
                JSONArray jsonArray = new JSONArray();
                // Sums the rates across rows. Rows "40" and "70" give 110.0 and are rejected,
                // while "40" and "60" give exactly 100.0 and pass, since only totals above 100
                // fail.
                double totalPro = 0.0;
                // 第0行为表头，从第1行开始
                for (int j = 1; j < mDistriList.size(); j++) {
                    // A rate that doesn't parse as a number aborts the whole submit with a toast
                    // before any request is sent.
                    try {
                        Distribution distr = mDistriList.get(j);
                        JSONObject obj = new JSONObject();
                        obj.put("userid", distr.userid);
                        // The rate is sent as the original text, not as the parsed double.
                        obj.put("rate", distr.proportion);
                        totalPro += Double.valueOf(distr.proportion);

                        obj.put("remark", distr.remark);
                        jsonArray.add(obj);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        ToastUtils.showShortCenterToast(this,"请输入正确的占比值");
                        return;
                    }
                }
                if (totalPro > 100.0){
                    ToastUtils.showShortCenterToast(this,"占比不能大于100");
                    return;
                }
                // The array is serialized into a string form field alongside ids. With only the
                // header row it is an empty array and is still sent.
                map.put("auxiliary", jsonArray.toString());

                // The loading dialog shown here is hidden again in onSuccess or onFailure.
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST(requestUrl, 20872, map, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 355 && resultCode == 293) {//新增
            Distribution d = new Distribution();
            // Each add or edit result builds a fresh Distribution from the extras. userid defaults
            // to 0 when the extra is absent.
            d.userid = data.getIntExtra("userid", 0);
            d.name = data.getStringExtra("name");
            d.proportion = data.getStringExtra("proportion");
            d.remark = data.getStringExtra("remark");
            mDistriList.add(d);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 355 && resultCode == 294) { // 删除
            // position comes from the extra set in onItemClick, so it indexes mDistriList with the
            // header row counted.
            int position = data.getIntExtra("position", 0);
            mDistriList.remove(position);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 355 && resultCode == 295) {//修改
            Distribution d = new Distribution();
            d.userid = data.getIntExtra("userid", 0);
            d.name = data.getStringExtra("name");
            d.proportion = data.getStringExtra("proportion");
            d.remark = data.getStringExtra("remark");
            int position = data.getIntExtra("position", 0);
            // An edit replaces the row object at the same index instead of changing the existing
            // one.
            mDistriList.set(position, d);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row and doesn't open the editor. Other positions are used
        // directly as mDistriList indexes, and the position goes back with the result.
        if (position != 0) {
            Intent intent = new Intent(this, DistributionAuxiliaryAddActivity.class);
            intent.putExtra("title", getTitleContent().replace("分配", "编辑"));
            intent.putExtra("userid", mDistriList.get(position).userid);
            intent.putExtra("name", mDistriList.get(position).name);
            intent.putExtra("proportion", mDistriList.get(position).proportion);
            intent.putExtra("remark", mDistriList.get(position).remark);
            intent.putExtra("position", position);
            startActivityForResult(intent, 355);
        }
    }
}
