/*
 * Lets the user either clear or set a single assignee for a batch of customers, then submits that
 * choice to the URL built by AllBatchCustomerUtils. onCreate reads the customer list, request URL,
 * ids and title from the intent and shows the first customer. onClick toggles between the empty
 * option and the assign option, opens a personnel picker and posts the request. onActivityResult
 * stores the picked person in exId, and onSuccess handles the server reply. isClick and exId carry
 * the state between these steps, and submit reads both.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 项目说明:单次分配
 */
@SuppressLint("HandlerLeak")
public class DistributionActivity extends BaseActivity implements View.OnClickListener {
    private TextView project_address;
    private TextView cust_phone_tx;
    private TextView cust_name_tx;
    private LinearLayout mFindCustomerLinear;
    private TextView selectCustomerTx;
    private ArrayList<AllCustomerList> mList = new ArrayList<>();
    private LinearLayout nullDistrbutionLinear;
    private View nullDistrbutionView;
    private LinearLayout distrbutionLinear;
    private View distrbutionView;
    private TextView distrbutionTx;
    private TextView selectUserTx;
    private Button submit_titx;
    /**
     * Set only by the two option clicks. It starts at 0, so the empty option is the default.
     */
    private int isClick;// 0 空，1分配
    private String requestUrl;
    private String ids;
    /**
     * Id of the picked person, kept as text. "0" means no one is picked, and it is what gets sent
     * as userid for the empty option. Choosing the empty option resets it, but switching back to
     * assign keeps an earlier pick.
     */
    private String exId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        getIntent().getBundleExtra("data");
        requestUrl = getIntent().getStringExtra("requestUrl");
        ids = getIntent().getStringExtra("ids");
        mList = (ArrayList<AllCustomerList>) getIntent().getSerializableExtra("custList");
        // A missing URL also discards the customer list, so the count shows 0 and no customer data
        // from the intent is displayed.
        if (TextUtils.isEmpty(requestUrl)){
            requestUrl = "";
            mList = new ArrayList<>();
        }
        if (TextUtils.isEmpty(ids)){
            ids = "";
        }
        setOperationContent(getIntent().getStringExtra("title"));
        project_address = (TextView) findViewById(R.id.project_address);
        cust_phone_tx = (TextView) findViewById(R.id.cust_phone_tx);
        cust_name_tx = (TextView) findViewById(R.id.cust_name_tx);
        mFindCustomerLinear = (LinearLayout) findViewById(R.id.find_customer_linear);
        mFindCustomerLinear.setOnClickListener(this);
        selectCustomerTx = (TextView) findViewById(R.id.select_customer_tx);
        selectCustomerTx.setText("已选" + mList.size() + "个客户");
        nullDistrbutionLinear = (LinearLayout) findViewById(R.id.null_distrbution_linear);
        nullDistrbutionLinear.setOnClickListener(this);
        nullDistrbutionView = findViewById(R.id.null_distrbution_view);
        distrbutionLinear = (LinearLayout) findViewById(R.id.distrbution_linear);
        distrbutionView = findViewById(R.id.distrbution_view);
        distrbutionTx = (TextView) findViewById(R.id.distrbution_tx);
        distrbutionTx.setOnClickListener(this);
        selectUserTx = (TextView) findViewById(R.id.select_user_tx);
        selectUserTx.setOnClickListener(this);
        distrbutionTx.setText(getIntent().getStringExtra("title"));
        // The click listener is attached first and clicking is then turned off. The person picker
        // therefore opens only after the assign option enables it.
        selectUserTx.setClickable(false);
        selectUserTx.setFocusable(false);
        // Only the first selected customer is shown. With an empty list, get(0) throws and the
        // catch leaves the three fields unchanged.
        try {
            cust_name_tx.setText(mList.get(0).customerName);
            cust_phone_tx.setText(mList.get(0).customerMobile);
            project_address.setText(mList.get(0).projectName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**提交按钮*/
        submit_titx = (Button) findViewById(R.id.submit_titx);
        submit_titx.setOnClickListener(this);

    }

    @Override
    public void onSuccess(String result, int method) {
        setLoadingDiaLog(false);
        // 20872 is the tag passed with the submit POST in onClick; replies with other tags are
        // ignored. Status 200 posts the string "BatchCustomerList" on the default EventBus and
        // then shows the server message via alertFins. Status 500 shows the message via alert, and
        // any other status shows nothing.
        if (method == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("BatchCustomerList");
                DialogBox.alertFins(this,jsonObject.getString("msg"));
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
        setContentView(R.layout.home_customer_batch_distribution_activity);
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
            case R.id.null_distrbution_linear:
                // The empty option resets exId so the submit sends userid=0. It also swaps the two
                // option icons and disables the picker.
                exId = "0";
                isClick = 0;
                nullDistrbutionView.setBackgroundResource(R.drawable.icon_company_selected);
                distrbutionView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                selectUserTx.setClickable(false);
                selectUserTx.setFocusable(false);
                break;
            case R.id.distrbution_tx:
                // Leaves exId untouched. The submit then refuses to send until a person other than
                // "0" is picked.
                isClick = 1;
                nullDistrbutionView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                distrbutionView.setBackgroundResource(R.drawable.icon_company_selected);
                selectUserTx.setClickable(true);
                selectUserTx.setFocusable(true);
                break;
            case R.id.select_user_tx:
                Intent intent = new Intent(this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                // Request code 16 pairs with the check in onActivityResult. The bundle values are
                // handed to the picker as they are.
                bundle.putInt("num", 1);
                bundle.putInt("id", 0);
                intent.putExtra("data", bundle);
                startActivityForResult(intent, 16);
                break;

            case R.id.submit_titx:
                // Only the assign option requires a person. With isClick 0 the request goes out
                // with exId "0", for example "...batchchangeclerk&projecttype=2&userid=0". The ids
                // travel as a POST form field, not in the query string.
                if (isClick == 1) {// 提交时
                    if (exId.equals("0")) {
                        ToastUtils.showShortCenterToast(this, "请选择人员");
                        return;
                    }
                }
                Map<String, String> map = new HashMap<>();
                map.put("ids", ids);
                _Volley().volleyStringRequest_POST(requestUrl + "&userid=" + exId, 20872, map, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16 && resultCode == 256) {
            // addId is stored as text and appended unchanged to the query string at submit.
            // addName only labels the picker field.
            exId = data.getStringExtra("addId");
            selectUserTx.setText(data.getStringExtra("addName"));
        }
    }
}
