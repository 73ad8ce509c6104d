/*
 * Shows customer or project attributes in a list built from two JSON array strings passed in the
 * intent. onCreate reads the type extra to choose the heading, then turns each system-field object
 * and then each custom-field object into a CustomAttrs. All of them go into one list that
 * DefinedAddAdapter shows on a vertical RecyclerViewRelease. Every entry gets type 3, input off
 * and not required. The network callbacks hide the loading dialog and report a failure, or a
 * non-200 status for request code 355.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.DefinedAddAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户资料
 */
public class CustomerDatumActivity extends BaseActivity {

    /**
     * Read from the intent with a default of 0, so a missing extra shows the project heading.
     */
    private int type;//1、客户2、项目

    private TextView mInfoTitleTx; //标题

    private RecyclerViewRelease mCustomerInfo;//客户资料
    private DefinedAddAdapter mInfoAdapter;
    private List<CustomAttrs> mInfoList = new ArrayList<>();

    /**
     * Raw JSON arrays from the intent extras jsonResultsys and jsonResultdefine; the null checks
     * after parsing skip a section that yields no array.
     */
    private String jsonResultSys;
    private String jsonResultDefine;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_addcustom_datum_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        type = getIntent().getIntExtra("type", 0);
        jsonResultSys = getIntent().getStringExtra("jsonResultsys");
        jsonResultDefine = getIntent().getStringExtra("jsonResultdefine");

        mInfoTitleTx = (TextView) findViewById(R.id.info_title_tx);

        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        // 1：纵向列表
        mCustomerInfo.setLinearLayoutManager(this, 1);

        // Only type 1 gives the customer heading; any other value, including 0, gives the project
        // heading.
        if (type == 1) {
            mInfoTitleTx.setText("客户信息");
        } else {
            mInfoTitleTx.setText("项目详情");
        }

        // System fields are added first and custom fields after them, so the adapter shows them in
        // that order.
        JSONArray resultsys = JSON.parseArray(jsonResultSys);
        if (resultsys != null) {
            for (int i = 0; i < resultsys.size(); i++) {
                // Each element is turned back into text and parsed as an object, and an element
                // that parses to null is skipped.
                JSONObject object = JSON.parseObject(resultsys.get(i).toString());
                if (object != null) {
                    CustomAttrs mCustomAttrs = new CustomAttrs();
                    // getIntValue gives 0 for a missing key and getString gives null, so an absent
                    // field leaves a default value rather than failing.
                    mCustomAttrs.id = object.getIntValue("ID");
                    mCustomAttrs.keyId = object.getIntValue("keyId");
                    mCustomAttrs.name = object.getString("title");
                    mCustomAttrs.keyName = object.getString("keyName");
                    mCustomAttrs.inputHint = "";
                    mCustomAttrs.custType = object.getIntValue("type");
                    // Every entry from both arrays gets the same fixed settings: type 3, isinput
                    // 0, a transparent icon and an empty hint and auStr.
                    mCustomAttrs.type = 3;
                    mCustomAttrs.isinput = 0;
                    mCustomAttrs.auIcon = R.drawable.transparent;
                    mCustomAttrs.auStr = "";
                    // valueid and value carry the stored answer, as an id and its display text.
                    mCustomAttrs.choiseId = object.getIntValue("valueid");   //当输入框类型为 1 的时候 保存ID
                    mCustomAttrs.inputStr = object.getString("value");   //记住输入的字符串;当输入框类型为 1 的时候 保存中文字符串
                    mCustomAttrs.isRequired = 0;  //默认 0，可以为空
                    mCustomAttrs.ishide = object.getIntValue("status");
                    mCustomAttrs.guid = object.getIntValue("guid");
                    mCustomAttrs.number = object.getIntValue("number");
                    mCustomAttrs.category = object.getIntValue("category");//自定义类型
                    mInfoList.add(mCustomAttrs);
                }
            }
        }
        JSONArray defineArray = JSON.parseArray(jsonResultDefine);
        if (defineArray != null) {
            for (int i = 0; i < defineArray.size(); i++) {
                JSONObject object = JSON.parseObject(defineArray.get(i).toString());
                if (object != null) {
                    CustomAttrs mCustomAttrs = new CustomAttrs();
                    // Custom fields read a lowercase id and set no keyId, keyName or custType, so
                    // those keep their defaults.
                    mCustomAttrs.id = object.getIntValue("id");
                    mCustomAttrs.name = object.getString("title");
                    mCustomAttrs.inputHint = "";
                    mCustomAttrs.type = 3;
                    mCustomAttrs.isinput = 0;
                    mCustomAttrs.auIcon = R.drawable.transparent;
                    mCustomAttrs.auStr = "";
                    mCustomAttrs.inputStr = ""; //记住输入的字符串;当输入框类型为 1 的时候 保存中文字符串
                    mCustomAttrs.isRequired = 0;  //默认 0，可以为空
                    mCustomAttrs.ishide = object.getIntValue("status");
                    mCustomAttrs.number = object.getIntValue("number");
                    mCustomAttrs.customLabelDataID = object.getIntValue("customLabelDataID");
                    // choiseId comes from customLableItemInfo and choiseIdStr from muliteItemID,
                    // and the remark value replaces the empty inputStr set just above.
                    mCustomAttrs.choiseId = object.getIntValue("customLableItemInfo");   //当输入框类型为 1 的时候 保存ID
                    mCustomAttrs.choiseIdStr = object.getString("muliteItemID"); //ID值
                    mCustomAttrs.inputStr = object.getString("remark");   //remark值
                    // childList is always created, so an entry without childRows gets an empty
                    // list rather than null.
                    mCustomAttrs.childList = new ArrayList<>();
                    JSONArray childRows = object.getJSONArray("childRows");
                    if (childRows != null && childRows.size() > 0) {
                        for (int j = 0; j < childRows.size(); j++) {
                            // Each child row maps isCheck to checkStatus and selectCustomLabelData
                            // to labelData.
                            JSONObject jsonObject = childRows.getJSONObject(j);
                            CalendrCustomChildBean bean = new CalendrCustomChildBean();
                            bean.id = jsonObject.getIntValue("id");
                            bean.checkStatus = jsonObject.getIntValue("isCheck");
                            bean.remark = jsonObject.getString("remark");
                            bean.code = jsonObject.getString("code");
                            bean.labelData = jsonObject.getString("selectCustomLabelData");
                            mCustomAttrs.childList.add(bean);
                        }
                    }
                    mInfoList.add(mCustomAttrs);
                }
            }
        }
        // The adapter also receives the RecyclerViewRelease along with the list it displays.
        mInfoAdapter = new DefinedAddAdapter(this, mInfoList, mCustomerInfo);
        mCustomerInfo.setAdapter(mInfoAdapter);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "客户资料";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog is hidden before the request code is checked, so it closes whatever
        // the response.
        setLoadingDiaLog(false);
        switch (requestCode) {
            case 355:
                // Only code 355 is handled: a status other than 200 shows the server's msg through
                // DialogBox.alertFins, and a 200 status does nothing more.
                JSONObject json = Utils.jsonIsTrue(result);
                if (json.getIntValue("status") != 200) {
                    DialogBox.alertFins(CustomerDatumActivity.this, json.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Failures also hide the loading dialog before Config.setRequestFailure reports the error
        // for this activity.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
}
