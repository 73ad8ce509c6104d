/*
 * Loads the customer-info and project-detail form fields from the server, each split into system
 * fields and custom fields, and shows the four lists in four RecyclerViews. On submit it posts
 * their current order and flags back. onCreate sets up the views and calls initSwap, which builds
 * one DefinedEditingAdapter per list, before getData sends GET request 355, so the adapters exist
 * when the reply arrives. onSuccess hands that reply to Bind, which appends parsed rows to the
 * four lists and refreshes the adapters. Submit serialises the lists into two JSON arrays and
 * sends request 20872; a successful save posts "Refresh" on the EventBus.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.DefinedEditingAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：客户自定义编辑页面
 */

@SuppressLint("HandlerLeak")
public class CustomerDefinedEditingActivity extends BaseActivity implements View.OnClickListener, RecyclerViewRelease.DeleteRecyclerListener {

    /**
     * Four RecyclerViews: system customer info, custom customer info, system project details and
     * custom project details, in that order; each gets a vertical linear layout and
     * setItemTouchHelper in onCreate.
     */
    private RecyclerViewRelease mCustomerInfo, mDefineCustomerInfo, mProjectDetails, mDefineProjectDetails;
    private Button mSubmitBtn;
    /**
     * The four CustomAttrs lists below are given to the adapters in initSwap and filled by Bind;
     * their order at submit time becomes the "sort" values sent to the server.
     */
    private List<CustomAttrs> mDefineDetailsList = new ArrayList<CustomAttrs>();    //自定义项目详情布局数据集合
    private List<CustomAttrs> mDefineInfoList = new ArrayList<CustomAttrs>();       //自定义客户信息布局数据集合
    private List<CustomAttrs> mDetailsList = new ArrayList<CustomAttrs>();          //系统项目详情布局数据集合
    private List<String> mHideList = new ArrayList<String>();                       //隐藏字段数组
    private List<CustomAttrs> mInfoList = new ArrayList<CustomAttrs>();             //系统客户信息布局数据集合
    private List<String> mRequiredList = new ArrayList<String>();                   //必填字段数组
    /**
     * One adapter per list, in the same order as the RecyclerViews; created in initSwap, so they
     * are null until onCreate has run it.
     */
    private DefinedEditingAdapter mInfoAdapter, mDefineInfoAdapter, mDetailsAdapter, mDefineDetailsAdapter;
    /**
     * Header containers for the two custom sections; Bind hides them together with their
     * RecyclerViews when a custom list is empty.
     */
    private LinearLayout mDefineCustomerInfoLinear, mDefineProjectDetailsLinear;

    @Override
    protected String setTitleString() {
        return "编辑";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_addcustom_definedediting_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mDefineCustomerInfoLinear = (LinearLayout) findViewById(R.id.define_customer_info_linear);
        mDefineProjectDetailsLinear = (LinearLayout) findViewById(R.id.define_project_details_linear);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(this);
        mCustomerInfo=(RecyclerViewRelease)findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        mCustomerInfo.setItemTouchHelper();
        mDefineCustomerInfo=(RecyclerViewRelease)findViewById(R.id.define_customer_info_recycler);
        mDefineCustomerInfo.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        mDefineCustomerInfo.setItemTouchHelper();
        mProjectDetails=(RecyclerViewRelease)findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        mProjectDetails.setItemTouchHelper();
        mDefineProjectDetails=(RecyclerViewRelease)findViewById(R.id.define_project_details_recycler);
        mDefineProjectDetails.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        mDefineProjectDetails.setItemTouchHelper();
        // initSwap must come before getData, because Bind calls notifyDataSetChanged on the
        // adapters it creates.
        initSwap();
        getData();
    }

    /**
     * Shows the loading dialog and requests both system and custom field definitions; the reply
     * comes back to onSuccess with code 355, or to onFailure.
     */
    private void getData() {
        setLoadingDiaLog(true);
        //获取系统及自定义表格请求
        _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getcustomandsystemform", 355, this);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Routes replies by request code: 355 is the initial load and 20872 is the save from onClick.
     * The loading dialog is hidden first in both cases.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 355) {  //获取系统及自定义表格请求返回
            JSONObject jsonObject= Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // The whole raw result string is passed on, not the parsed object, so Bind parses
                // it again itself.
                Bind(result);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20872) {    //保存系统及自定义表格请求
            JSONObject jsonObject= Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Other subscribers to the "Refresh" string event can reload; this activity stays
                // open after a successful save.
                EventBus.getDefault().post("Refresh");
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            } else {
                // On a failed save only an alert is shown; the lists keep their edited order, so
                // the user can submit again.
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    /**
     * Handles failures of both requests the same way, so a failed save also closes the page and
     * discards the edits.
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
        finish();
    }


    /**
     * The "data" field is read as a string and parsed as its own object, and each of its four
     * arrays is parsed the same way. A missing array is skipped by its null check, and fastjson's
     * getIntValue gives 0 for a missing key. Rows are appended without clearing, so the lists hold
     * data only from the single call made from getData.
     */
    public void Bind(String data) {
        JSONObject object= JSON.parseObject(data);
        JSONObject jsonObject= JSON.parseObject(object.getString("data"));

        // System entries also carry guid and category, which getSysCustomerSortArray sends back
        // unchanged; custom entries below leave them at the CustomAttrs default.
        JSONArray clientSystemList = JSON.parseArray(jsonObject.getString("clientSystemList"));    //客户系统字段
        if (clientSystemList != null) {
            for (int i = 0; i < clientSystemList.size(); i++) {
                JSONObject jObject = JSON.parseObject(clientSystemList.get(i).toString());
                if (jObject != null) {
                    CustomAttrs attrs = new CustomAttrs();
                    attrs.id = jObject.getIntValue("ID");
                    attrs.name = jObject.getString("title");
                    attrs.isRequired = jObject.getIntValue("checkNull");
                    attrs.ishide = jObject.getIntValue("status");
                    attrs.guid = jObject.getIntValue("guid");
                    attrs.number = jObject.getIntValue("number");
                    attrs.category = jObject.getIntValue("category");
                    mInfoList.add(attrs);
                }
            }
        }
        // System sections are never hidden, even when empty; only the two custom sections toggle
        // visibility.
        mInfoAdapter.notifyDataSetChanged();

            JSONArray clientCustomList = JSON.parseArray(jsonObject.getString("clientCustomList"));      //客户自定义字段

            if (clientCustomList != null) {
                for (int i = 0; i < clientCustomList.size(); i++) {
                    JSONObject jObject = JSON.parseObject(clientCustomList.get(i).toString());
                    if (jObject != null) {
                        CustomAttrs attrs = new CustomAttrs();
                        attrs.id = jObject.getIntValue("ID");
                        attrs.name = jObject.getString("title");
                        attrs.isRequired = jObject.getIntValue("checkNull");
                        attrs.ishide = jObject.getIntValue("status");
                        attrs.number=jObject.getIntValue("number");
                        mDefineInfoList.add(attrs);
                    }
                }
            }
            mDefineInfoAdapter.notifyDataSetChanged();
            // An empty custom list hides both the RecyclerView and its header container; a
            // non-empty one shows both again.
            if (mDefineInfoList.size() == 0) {
                mDefineCustomerInfo.setVisibility(View.GONE);
                mDefineCustomerInfoLinear.setVisibility(View.GONE);
            } else {
                mDefineCustomerInfo.setVisibility(View.VISIBLE);
                mDefineCustomerInfoLinear.setVisibility(View.VISIBLE);
            }

            JSONArray projectSystemList = JSON.parseArray(jsonObject.getString("projectSystemList"));    //项目详情系统字段

            if (projectSystemList != null) {
                for (int i = 0; i < projectSystemList.size(); i++) {
                    JSONObject jObject = JSON.parseObject(projectSystemList.get(i).toString());
                    if (jObject != null) {
                        CustomAttrs attrs = new CustomAttrs();
                        attrs.id = jObject.getIntValue("ID");
                        attrs.name = jObject.getString("title");
                        attrs.isRequired = jObject.getIntValue("checkNull");
                        attrs.ishide = jObject.getIntValue("status");
                        attrs.guid = jObject.getIntValue("guid");
                        attrs.number=jObject.getIntValue("number");
                        attrs.category = jObject.getIntValue("category");

                        mDetailsList.add(attrs);
                    }
                }
            }
            mDetailsAdapter.notifyDataSetChanged();

            // Project custom fields are read like customer custom fields: no guid or category.
            JSONArray projectCustomList = JSON.parseArray(jsonObject.getString("projectCustomList"));    //项目详情自定义字段

            if (projectCustomList != null) {
                for (int i = 0; i < projectCustomList.size(); i++) {
                    JSONObject jObject = JSON.parseObject(projectCustomList.get(i).toString());
                    if (jObject != null) {
                        CustomAttrs attrs = new CustomAttrs();
                        attrs.id = jObject.getIntValue("ID");
                        attrs.name = jObject.getString("title");
                        attrs.isRequired = jObject.getIntValue("checkNull");
                        attrs.ishide = jObject.getIntValue("status");
                        attrs.number=jObject.getIntValue("number");
                        mDefineDetailsList.add(attrs);
                    }
                }
            }

            // Same visibility rule as the custom customer section above.
            mDefineDetailsAdapter.notifyDataSetChanged();
            if (mDefineDetailsList.size() == 0) {
                mDefineProjectDetails.setVisibility(View.GONE);
                mDefineProjectDetailsLinear.setVisibility(View.GONE);
            } else {
                mDefineProjectDetails.setVisibility(View.VISIBLE);
                mDefineProjectDetailsLinear.setVisibility(View.VISIBLE);
            }
    }


    /**
     * Each adapter is created over its list before any data arrives, and this activity is
     * registered as the delete listener on all four views.
     */
    private void initSwap() {
        //实例化适配器
        mInfoAdapter = new DefinedEditingAdapter(this, mInfoList);
        mDefineInfoAdapter = new DefinedEditingAdapter(this, mDefineInfoList);
        mDetailsAdapter = new DefinedEditingAdapter(this, mDetailsList);
        mDefineDetailsAdapter = new DefinedEditingAdapter(this, mDefineDetailsList);

        //绑定数据
        mCustomerInfo.setDeleteRecyclerListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);

        mDefineCustomerInfo.setDeleteRecyclerListener(this);
        mDefineCustomerInfo.setAdapter(mDefineInfoAdapter);

        mProjectDetails.setDeleteRecyclerListener(this);
        mProjectDetails.setAdapter(mDetailsAdapter);

        mDefineProjectDetails.setDeleteRecyclerListener(this);
        mDefineProjectDetails.setAdapter(mDefineDetailsAdapter);
    }

    @Override
    public void onDelete(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onSmoothScrollBy(float dx, float dy) {

    }

    @Override
    public void onSwap(int fromPosition, int toPosition) {

    }

    /**
     * The submit button sends two form values, one for system fields and one for custom fields,
     * each a JSON array string; the reply returns as code 20872.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                // Info rows come first, then detail rows, in a single array.
                map.put("systemfieldrows", getSysCustomerSortArray(mInfoList, mDetailsList).toString());
                map.put("customfieldrows", getDefineCustomerSortArray(mDefineInfoList, mDefineDetailsList).toString());
                _Volley().volleyStringRequest_POST("/mobileHandle/publicHandler.ashx?action=updatesysemfieldstatus", 20872, map, this);
                break;
        }
    }

    @NonNull
    private JSONArray getSysCustomerSortArray(List<CustomAttrs> sysInfoData, List<CustomAttrs> sysDetailsData) {
        JSONArray sysCustomerSortArray = new JSONArray();
        for (int i = 0; i < sysInfoData.size(); i++) {
            CustomAttrs data = sysInfoData.get(i);
            JSONObject sortObject = new JSONObject();
            sortObject.put("ID", data.id);
            sortObject.put("guid", data.guid);
            sortObject.put("sort", i + 1);
            sortObject.put("number",data.number);
            sortObject.put("checkNull", data.isRequired);
            sortObject.put("category", data.category);
            sortObject.put("status", data.ishide);
            sysCustomerSortArray.add(sortObject);
        }
        for (int i = 0; i < sysDetailsData.size(); i++) {
            CustomAttrs data = sysDetailsData.get(i);
            JSONObject sortObject = new JSONObject();
            sortObject.put("ID", data.id);
            sortObject.put("guid", data.guid);
            sortObject.put("sort", i + 1);
            sortObject.put("number",data.number);
            sortObject.put("checkNull", data.isRequired);
            sortObject.put("category", data.category);
            sortObject.put("status", data.ishide);
            sysCustomerSortArray.add(sortObject);
        }
        return sysCustomerSortArray;
    }

    @NonNull
    private JSONArray getDefineCustomerSortArray(List<CustomAttrs> sysInfoData, List<CustomAttrs> sysDetailsData) {
        JSONArray sysCustomerSortArray = new JSONArray();
            for (int i = 0; i < sysInfoData.size(); i++) {
                CustomAttrs data = sysInfoData.get(i);
                JSONObject sortObject = new JSONObject();
                sortObject.put("ID", data.id);
                sortObject.put("sort", i + 1);
                sortObject.put("number",data.number);
                sortObject.put("checkNull", data.isRequired);
                sortObject.put("status", data.ishide);
                sysCustomerSortArray.add(sortObject);
            }
            for (int i = 0; i < sysDetailsData.size(); i++) {
                CustomAttrs data = sysDetailsData.get(i);
                JSONObject sortObject = new JSONObject();
                sortObject.put("ID", data.id);
                sortObject.put("sort", i + 1);
                sortObject.put("number",data.number);
                sortObject.put("checkNull", data.isRequired);
                sortObject.put("status", data.ishide);
                sysCustomerSortArray.add(sortObject);
            }

        return sysCustomerSortArray;
    }

    /**
     * The four field lists are emptied after super.onDestroy().
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInfoList.clear();
        mDetailsList.clear();
        mDefineInfoList.clear();
        mDefineDetailsList.clear();
    }

}
