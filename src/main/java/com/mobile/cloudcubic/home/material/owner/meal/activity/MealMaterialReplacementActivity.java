/*
 * Loads the replacement choices for one region material and shows them in three lists: same level,
 * upgrade and downgrade. onCreate reads the project, region-material and selection values from the
 * launching Intent, gives each list its own adapter, and then calls getData. getData requests one
 * page under flag 355, and onSuccess passes a 200 reply to Bind. Bind fills all three lists from
 * that single reply. pageIndex is the state shared between the refresh callbacks, Bind and
 * onFailure. Tapping a row opens MealReplaceDetailActivity with that row's material and the ids
 * this screen received.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealReplaceDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal.adapter.MaterialReplacementAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明: 材料替换
 */
@SuppressLint("HandlerLeak")
public class MealMaterialReplacementActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListViewScroll mMaterialDowngradeList, mMaterialEquivalenceList, mMaterialUpgradeList;//降级、同等级别、升级
    private MaterialReplacementAdapter recordAdapter, recordUpgradeAdapter, recordDowngradeAdapter;
    /**
     * Bind only clears and appends to these lists in place and then notifies the adapters built on
     * them, so the lists are kept as the same objects for the activity's lifetime.
     */
    private List<Material.MaterialSearch> mDowngradeList = new ArrayList<Material.MaterialSearch>(), mList = new ArrayList<Material.MaterialSearch>(), mUpgradeList = new ArrayList<Material.MaterialSearch>();
    private PullToRefreshScrollView mScrollView;
    /**
     * pageIndex starts at 1, and pageSize is sent as 20 with every request. projectId, selectIndex
     * and regionmaterilid default to 0 when the Intent lacks them.
     */
    private int pageIndex = 1, pageSize = 20, projectId, selectIndex, regionmaterilid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        //获取数据
        projectId = getIntent().getIntExtra("projectId", 0);
        // selectIndex is never sent to the server; it is only forwarded to the detail screen.
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        regionmaterilid = getIntent().getIntExtra("regionmaterilid", 0);

        mMaterialEquivalenceList = (ListViewScroll) findViewById(R.id.material_equivalence_list);
        ScrollConstants.setListViewEmpty(mMaterialEquivalenceList, this);
        mMaterialUpgradeList = (ListViewScroll) findViewById(R.id.material_upgrade_list);
        ScrollConstants.setListViewEmpty(mMaterialUpgradeList, this);
        mMaterialDowngradeList = (ListViewScroll) findViewById(R.id.material_downgrade_list);
        ScrollConstants.setListViewEmpty(mMaterialDowngradeList, this);

        recordAdapter = new MaterialReplacementAdapter(this, mList);
        mMaterialEquivalenceList.setAdapter(recordAdapter);
        mMaterialEquivalenceList.setOnItemClickListener(this);

        recordUpgradeAdapter = new MaterialReplacementAdapter(this, mUpgradeList);
        mMaterialUpgradeList.setAdapter(recordUpgradeAdapter);
        mMaterialUpgradeList.setOnItemClickListener(this);

        recordDowngradeAdapter = new MaterialReplacementAdapter(this, mDowngradeList);
        mMaterialDowngradeList.setAdapter(recordDowngradeAdapter);
        mMaterialDowngradeList.setOnItemClickListener(this);

        //上拉下拉--刷新数据
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull directions, so either callback below can fire.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                pageIndex = 1;
                // Resetting to 1 makes Bind clear all three lists before adding rows, so a
                // pull-down replaces the content rather than appending to it.
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载更多
                pageIndex = pageIndex + 1;
                // The page number is advanced before the request; if the request fails, onFailure
                // moves it back.
                getData();
            }
        });

        // Loads the first page once the views and adapters exist.
        getData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_meal_mealmaterialreplacement_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int flag) {
        this.setLoadingDiaLog(false);
        // Stops the pull indicator for every reply, before the flag is checked.
        mScrollView.onRefreshComplete();
        switch (flag) {
            case 355:
                // A non-200 status shows the server's "msg" and leaves the lists untouched.
                // pageIndex has still advanced after a pull-up answered so, so the next pull-up
                // skips that page.
                JSONObject object = Utils.jsonIsTrue(result);
                if (object.getIntValue("status") == 200)
                    Bind(result);
                else
                    DialogBox.alert(this, object.getString("msg"));
                break;
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        this.setLoadingDiaLog(false);
        // This undoes the pull-up increment so the same page is asked for again. Example: a
        // pull-up moves pageIndex from 2 to 3 and the request fails, so it returns to 2 and the
        // next pull-up requests 3 again. A failed pull-down leaves it at 1.
        if (flag == 355 && pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * 获取数据
     */
    private void getData() {
        this.setLoadingDiaLog(true);
        // Flag 355 is the key that onSuccess and onFailure match to treat the reply as this list
        // request.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getchangematerials&regionmaterilid="
                + regionmaterilid + "&projectId=" + projectId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize, 355, this);
    }


    /**
     * One page holds all three groups: "djrows" goes to mList (same level), "sjrows" to
     * mUpgradeList and "jjrows" to mDowngradeList. Every row is mapped with the same field names.
     * On page 1 the lists are cleared first; on later pages rows are appended. Example: page 1 has
     * 20 upgrade rows and page 2 brings 4 more, so the upgrade list shows 24.
     */
    public void Bind(String result){
        // The "data" value is read as a string and parsed a second time into the object that holds
        // the three arrays.
        JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (pageIndex == 1) {
            mList.clear();
            mUpgradeList.clear();
            mDowngradeList.clear();
        }
        // Rows for the same-level list, shown in mMaterialEquivalenceList.
        JSONArray array = JSON.parseArray(object.getString("djrows"));
        // A missing array adds nothing for that group; on page 1 that group stays empty after the
        // clear above.
        if (null != array) {
            for (int i = 0; i < array.size(); i++) {
                // Each element is turned back into text and parsed again; elements that parse to
                // null are skipped.
                JSONObject byJson = JSON.parseObject(array.get(i).toString());
                if (null != byJson) {
                    Material.MaterialSearch materialsEntity = new Material.MaterialSearch();
                    materialsEntity.id = byJson.getIntValue("id");
                    materialsEntity.goodsId = byJson.getIntValue("goodsid");
                    materialsEntity.name = byJson.getString("goodsname");
                    // The "spec" value fills both j_Number and spec.
                    materialsEntity.j_Number = byJson.getString("spec");
                    materialsEntity.spec = byJson.getString("spec");
                    materialsEntity.unitname = byJson.getString("unitname");
                    materialsEntity.barcode = byJson.getString("barcode");
                    // The "upgradePrice" value is stored as excessprice for every group, the
                    // downgrade group included.
                    materialsEntity.excessprice = byJson.getString("upgradePrice");
                    materialsEntity.brand = byJson.getString("brandname");
                    materialsEntity.count = byJson.getString("totalQuantity");
                    materialsEntity.HeadImage = byJson.getString("goodsimg");
                    mList.add(materialsEntity);
                }
            }
        }
        // Rows for the upgrade list.
        JSONArray sjarray = JSON.parseArray(object.getString("sjrows"));
        if (null != sjarray) {
            for (int i = 0; i < sjarray.size(); i++) {
                JSONObject byJson = JSON.parseObject(sjarray.get(i).toString());
                if (null != byJson) {
                    Material.MaterialSearch materialsEntity = new Material.MaterialSearch();
                    materialsEntity.id = byJson.getIntValue("id");
                    materialsEntity.goodsId = byJson.getIntValue("goodsid");
                    materialsEntity.name = byJson.getString("goodsname");
                    materialsEntity.j_Number = byJson.getString("spec");
                    materialsEntity.spec = byJson.getString("spec");
                    materialsEntity.unitname = byJson.getString("unitname");
                    materialsEntity.barcode = byJson.getString("barcode");
                    materialsEntity.excessprice = byJson.getString("upgradePrice");
                    materialsEntity.brand = byJson.getString("brandname");
                    materialsEntity.count = byJson.getString("totalQuantity");
                    materialsEntity.HeadImage = byJson.getString("goodsimg");
                    mUpgradeList.add(materialsEntity);
                }
            }
        }
        // Rows for the downgrade list.
        JSONArray jJarray = JSON.parseArray(object.getString("jjrows"));
        if (null != jJarray) {
            for (int i = 0; i < jJarray.size(); i++) {
                JSONObject byJson = JSON.parseObject(jJarray.get(i).toString());
                if (null != byJson) {
                    Material.MaterialSearch materialsEntity = new Material.MaterialSearch();
                    materialsEntity.id = byJson.getIntValue("id");
                    materialsEntity.goodsId = byJson.getIntValue("goodsid");
                    materialsEntity.name = byJson.getString("goodsname");
                    materialsEntity.j_Number = byJson.getString("spec");
                    materialsEntity.spec = byJson.getString("spec");
                    materialsEntity.unitname = byJson.getString("unitname");
                    materialsEntity.barcode = byJson.getString("barcode");
                    materialsEntity.excessprice = byJson.getString("upgradePrice");
                    materialsEntity.brand = byJson.getString("brandname");
                    materialsEntity.count = byJson.getString("totalQuantity");
                    materialsEntity.HeadImage = byJson.getString("goodsimg");
                    mDowngradeList.add(materialsEntity);
                }
            }
        }

        // All three adapters are refreshed after each page, because a single reply can change any
        // of the lists.
        recordAdapter.notifyDataSetChanged();
        recordUpgradeAdapter.notifyDataSetChanged();
        recordDowngradeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped list is chosen by its view id. The else branch covers the downgrade list, and
        // position indexes the data list behind the tapped view. All three branches send
        // typeNumber 1 and pass the adapter's row id as "id".
        if (parent.getId() == R.id.material_equivalence_list){
            startActivity(new Intent(MealMaterialReplacementActivity.this, MealReplaceDetailActivity.class)
                    .putExtra("projectId", projectId).putExtra("regionmaterilid", regionmaterilid).putExtra("selectIndex", selectIndex)
                    .putExtra("typeNumber", 1).putExtra("materialsEntity", mList.get(position)).putExtra("id", id));
        }else if (parent.getId() == R.id.material_upgrade_list){
            startActivity(new Intent(MealMaterialReplacementActivity.this, MealReplaceDetailActivity.class)
                    .putExtra("projectId", projectId).putExtra("regionmaterilid", regionmaterilid).putExtra("selectIndex", selectIndex)
                    .putExtra("typeNumber", 1).putExtra("materialsEntity", mUpgradeList.get(position)).putExtra("id", id));
        }else{
            startActivity(new Intent(MealMaterialReplacementActivity.this, MealReplaceDetailActivity.class)
                    .putExtra("projectId", projectId).putExtra("regionmaterilid", regionmaterilid).putExtra("selectIndex", selectIndex)
                    .putExtra("typeNumber", 1).putExtra("materialsEntity", mDowngradeList.get(position)).putExtra("id", id));
        }
    }

    @Override
    protected String setTitleString() {
        return "材料更换";
    }
}
