/*
 * Shows a paged list of items for the id passed in, fetched with request code 732, and opens
 * AddOrEditWorkHourActivity for the tapped item. onCreateView reads type, typeName and id from the
 * intent, and onCreate uses them to build the views and request page 1. Pulling down reloads page
 * 1 and pulling up asks for the next page; onSuccess clears the list only for page 1 and appends
 * rows otherwise. onFailure steps pageIndex back so a failed later page is asked for again.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.MachineMaterialAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MaterialInfoBeans;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 人工机械列表
 */

public class MachineDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mPullScrollView;
    private TextView mMachineClassifyTv;
    private ImageView mArrowIv;
    private ListViewScroll mMachineLv;
    private List<MaterialInfoBeans> materialInfoBeansList;
    private MachineMaterialAdapter machineMaterialAdapter;
    /**
     * A value of -1 hides the arrow next to the classify title; no other value is checked.
     */
    private int classifyType;
    /**
     * Current 1-based page, shared by the request methods and onSuccess, which uses it to decide
     * whether to clear the list.
     */
    private int pageIndex = 1;
    private String typeName = "";
    private int id;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_worker_machine_classify);
        classifyType = getIntent().getIntExtra("type", 0);
        typeName = getIntent().getStringExtra("typeName");
        id = getIntent().getIntExtra("id", 0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
        if (classifyType == -1) {
            mArrowIv.setVisibility(View.GONE);
            mMachineClassifyTv = (TextView) findViewById(R.id.tv_machine_classify);
        }

        // Loads the first page for the given id; the reply arrives in onSuccess with code 732.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/workPersonHourHandler.ashx?action=quotatypedetaillist&id="+id, pageIndex,
                Config.pageSize,  732, this);

        // A missing typeName extra is shown as empty text.
        mMachineClassifyTv.setText(typeName==null?"":typeName);
        setLoadingDiaLog(true);
    }

    /**初始化*/
    private void initViews() {
        materialInfoBeansList = new ArrayList<>();
        machineMaterialAdapter = new MachineMaterialAdapter(this, materialInfoBeansList);
        mMachineClassifyTv = (TextView) findViewById(R.id.tv_machine_classify);
        mArrowIv = (ImageView) findViewById(R.id.iv_arrow);
        mMachineLv = (ListViewScroll) findViewById(R.id.lv_machine);
        mMachineLv.setAdapter(machineMaterialAdapter);
        mMachineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's id goes as workTypeId and its name as machineName, and this
                // screen then finishes, so going back from the next screen does not return here.
                Intent intent = new Intent(MachineDetailActivity.this, AddOrEditWorkHourActivity.class);
                intent.putExtra("workTypeId",materialInfoBeansList.get(position).id);
                intent.putExtra("machineName",materialInfoBeansList.get(position).name);
                startActivity(intent);
                finish();
            }
        });
        mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH turns on both pull down (refresh) and pull up (next page).
        ScrollConstants.setScrollInit(mPullScrollView, PullToRefreshBase.Mode.BOTH, true);
        mPullScrollView.setOnRefreshListener(this);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The refresh spinner is stopped on every reply, whatever the status.
        mPullScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            // Page 1 replaces the list, while later pages append; with page 2 holding 10 rows,
            // those 10 follow the rows already shown.
            if (pageIndex == 1) {
                materialInfoBeansList.clear();
            }
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONArray jsonArray = dataObject.getJSONArray("rows");
            // A reply without rows leaves the list as it is but still redraws it.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject infoObject = jsonArray.getJSONObject(i);
                    Log.e("MachineDetail", "onSuccess: "+infoObject);
                    MaterialInfoBeans materialInfoBeans = new MaterialInfoBeans();
                    materialInfoBeans.id = infoObject.getIntValue("id");
                    materialInfoBeans.name = infoObject.getString("name");
                    materialInfoBeans.classIfy = infoObject.getString("quotaType");
                    materialInfoBeans.price = infoObject.getString("basePrice");
                    materialInfoBeans.referencePrice = infoObject.getString("marketPrice");
                    materialInfoBeans.number = infoObject.getString("number");
                    materialInfoBeans.unit = infoObject.getString("unitName");
                    materialInfoBeans.size = infoObject.getString("spec");
                    materialInfoBeansList.add(materialInfoBeans);
                }
            }
            machineMaterialAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mPullScrollView.onRefreshComplete();
        // pageIndex is put back when a request for a later page fails, so the next pull up asks
        // for the same page again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(this,Config.RequestFailure);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Refresh always starts again from page 1, and onSuccess then clears the old rows.
        pageIndex=1;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/workPersonHourHandler.ashx?action=quotatypedetaillist&id="+id, pageIndex,
                Config.pageSize,  732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page number is raised before the request; onFailure lowers it again if the request
        // fails.
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/workPersonHourHandler.ashx?action=quotatypedetaillist&id="+id, pageIndex,
                Config.pageSize,  732, this);
    }

    @Override
    protected String setTitleString() {
        return "人工机械";
    }
}
