/*
 * Shows the project's paged list of purchase requests and lets the user create, open, delete or
 * revoke them. Requests go through the shared Volley helper, and every response comes back to
 * onSuccess or onFailure, sorted by its integer code: 355 for a list page, 389 for the creation
 * options, and 18 or 19 for delete and revoke. pageIndex is shared by pull-to-refresh, EventBus
 * refreshes and Bind: page 1 replaces the list and higher pages append to it. The option list
 * loaded at startup feeds the add-button dialog, whose choices open the material, service or
 * labour creation screens.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.material.laborcost.activity.WorkerCostCreateActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.WorkerCostDetailActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.NewServicePurchaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.MaterialSubscribe;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料申购列表
 */
@SuppressLint("HandlerLeak")
public class MaterialPurchaseActivity extends BaseActivity implements AdapterView.OnItemClickListener, MaterialSubscribe.OnItemDeleteListenner {
    private ListViewScroll mListView;//查找控件ID
    private TextView materialTitle, materailCompany;
    private PullToRefreshScrollView mScrollView;//查找刷新布局ID
    private int projectId;//工程项目ID
    private String url;
    private MaterialSubscribe adapter;//申请订单的 adapter
    /**
     * Creation options filled by the 389 response and read by onIntentClick to build the dialog
     * entries.
     */
    private List<AllTitleBar> mPurchase = new ArrayList<AllTitleBar>();//创建申购
    /**
     * Backing list handed to the adapter. Bind clears it on page 1 and appends to it on later
     * pages.
     */
    private List<Material.MaterialBean> material = new ArrayList<Material.MaterialBean>();//项目材料订单
    /**
     * 1-based page number sent with each list request. It is reset to 1 on a full refresh and
     * lowered again in onFailure when a later page fails.
     */
    private int pageIndex = 1;//当前的页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration is undone in onDestroy; onEventMainThread receives Boolean posts only while
        // registered.
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);//工程项目ID
        // The list URL is built once. If the intent has no projectId extra, it carries projectId
        // 0.
        url = "/newmobilehandle/newRequestOrder.ashx?action=newlist&projectId=" + projectId + "&isnew=1";
        mListView = (ListViewScroll) findViewById(R.id.list_material_subscribe);
        ScrollConstants.setListViewEmpty(mListView, this);
        materialTitle = (TextView) findViewById(R.id.material_title);
        materailCompany = (TextView) findViewById(R.id.material_company);
        adapter = new MaterialSubscribe(this, material);
        mListView.setAdapter(adapter);//数据绑定
        adapter.setOnItemDeleteListenner(this);//注册 删除按钮 监听
        mListView.setOnItemClickListener(this);
        setOperationImage(R.mipmap.icon_all_add);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down refresh and pull-up paging on the same scroll view.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {//下拉刷新
                // Resetting to 1 makes Bind clear the list before it adds the fresh first page.
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, MaterialPurchaseActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {//上拉加载
                // The index goes up before the request. A failed load rolls it back, so the next
                // pull-up requests that page again.
                pageIndex = pageIndex + 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, MaterialPurchaseActivity.this);
            }
        });

        // Startup sends two requests: the first list page (355) and the creation options (389).
        // They may finish in either order.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getcreaterequestlist&projectId=" + projectId, 389, this);
    }

    //响应主线程EventBus发送的消息
    public void onEventMainThread(Boolean notify) {
        // Only true triggers a reload; false is ignored.
        if (notify) {
            if (material != null) {
                material.clear();
            } else {//为空括判断
                material = new ArrayList<Material.MaterialBean>();
            }
            // Page 1 again, so the reload replaces the list instead of appending to it.
            pageIndex = 1;
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_purchaselist_main);
    }

    @Override
    protected String setTitleString() {
        return "材料申购";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The dialog is rebuilt on each tap from whatever mPurchase holds at that moment.
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        dialog.setTitle("请选择创建申购的方式");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // If the 389 response has not arrived or has failed, mPurchase is empty and the dialog
        // shows only its title.
        for (int i = 0; i < mPurchase.size(); i++) {
            final int finalI = i;
            dialog.addSheetItem(mPurchase.get(i).name, ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Option id 1 opens material creation, 2 opens service creation with
                            // type 1, and 3 opens labour cost creation. A sheet item with any
                            // other id does nothing.
                            if (mPurchase.get(finalI).id == 1) {
                                Intent intent = new Intent(MaterialPurchaseActivity.this,
                                        NewPurchaseActivity.class);
                                intent.putExtra("projectId", projectId);
                                startActivity(intent);
                            } else if (mPurchase.get(finalI).id == 2) {
                                Intent intent = new Intent(MaterialPurchaseActivity.this,
                                        NewServicePurchaseActivity.class);
                                intent.putExtra("projectId", projectId);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            } else if (mPurchase.get(finalI).id == 3) {
                                Intent intent = new Intent(MaterialPurchaseActivity.this,
                                        WorkerCostCreateActivity.class);
                                intent.putExtra("projectId", projectId);
                                // The address comes from the title view that Bind fills, so it
                                // stays empty until a list page has loaded.
                                intent.putExtra("projectAddress", materialTitle.getText().toString());
                                startActivity(intent);
                            }
                        }
                    });
        }
        dialog.show();
    }

    @Override
    public void onSuccess(String result, int method) {
        // Every response closes the loading dialog and ends the refresh animation, whatever its
        // code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();//结束刷新
        if (method == 355) {//申购明细列表展现
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
            } else {
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
            }
        } else if (method == 732 || method == 18 || method == 19) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Posts true on the default bus, so every registered Boolean subscriber, including
                // onEventMainThread here, is told to reload.
                EventBus.getDefault().post(true);
                DialogBox.alert(this, json.getString("msg"));
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (method == 389) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // The options sit under data then rows, while list pages use the key row inside
                // data.
                JSONArray array = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = JSON.parseObject(array.get(i).toString());
                        if (obj != null) {
                            AllTitleBar mAllTitleBar = new AllTitleBar();
                            mAllTitleBar.id = obj.getIntValue("id");
                            mAllTitleBar.name = obj.getString("name");
                            mPurchase.add(mAllTitleBar);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Object error, int method) {
        setLoadingDiaLog(false);
        // Only list failures roll the page back, and the guard keeps it at least 1: a failed page
        // 3 returns to 2, and a failed page 1 stays 1.
        if (method == 355 && pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        mScrollView.onRefreshComplete();//结束刷新
        Config.setRequestFailure(this, error);
    }

    /**
     * Parses a 355 response. The heading name and company are reset on every page, the list is
     * cleared only when pageIndex is 1, and each row becomes a MaterialBean that is appended
     * before the adapter is notified.
     */
    public void Bind(String result) {
        JSONObject json0 = JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));
        materialTitle.setText(json0.getString("name"));
        materailCompany.setText(json0.getString("companyName"));
        if (pageIndex == 1) {
            material.clear();
        }
        JSONArray array = JSON.parseArray(json0.getString("row"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if (obj != null) {
                    String orderName = obj.getString("billNo");//申购单编号
                    String orderId = obj.getString("id");
                    String state = obj.getString("statusStr");//状态
                    String creationTime = obj.getString("createTime");//创建时间
                    int number = obj.getIntValue("requestNumber");//申购种类
                    // Rows of type 2 get the creator's name appended to the displayed creation
                    // time.
                    if (obj.getIntValue("type") == 2) {
                        creationTime = creationTime + "  创建人:" + obj.getString("createusername");
                    }
                    // The constructor receives the string id, while the int id, status, color
                    // string and status type are set on the fields after it.
                    Material.MaterialBean mb = new Material.MaterialBean(orderId, state, creationTime, number, orderName, obj.getIntValue("sendCount"), 0);
                    mb.materialtype = obj.getIntValue("type");
                    mb.id = obj.getIntValue("id");
                    mb.state = obj.getIntValue("status");
                    mb.fontColor = obj.getString("clor");
                    mb.statusType = obj.getIntValue("statusType");
                    material.add(mb);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Type 0 opens the material request detail, type 2 opens labour cost detail (passed as id,
        // not orderId), and any other type opens the service request list.
        if (material.get(position).materialtype == 0) {
            Material.MaterialBean mb = material.get(position);
            Intent mIntent = new Intent(this, PurchaseMaterialListActivity.class);
            mIntent.putExtra("projectId", projectId);
            mIntent.putExtra("orderId", mb.id);
            mIntent.putExtra("state", mb.state);
            startActivity(mIntent);
        } else if (material.get(position).materialtype == 2) {
            Material.MaterialBean mb = material.get(position);
            Intent mIntent = new Intent(this, WorkerCostDetailActivity.class);
            mIntent.putExtra("projectId", projectId);
            mIntent.putExtra("id", mb.id);
            mIntent.putExtra("state", mb.state);
            startActivity(mIntent);
        } else {
            Material.MaterialBean mb = material.get(position);
            Intent mIntent = new Intent(this, SubcribeListActivity.class);
            mIntent.putExtra("projectId", projectId);
            mIntent.putExtra("orderId", mb.id);
            mIntent.putExtra("state", mb.state);
            startActivity(mIntent);
        }
    }

    @Override
    public void onItemDelete(View view, Material.MaterialBean mInfo) {
        setLoadingDiaLog(true);
        // Type 0 uses the material delete action; every other type uses the labour delete action.
        // Both reply under code 18.
        if (mInfo.materialtype == 0)
            this._Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=delete&id=" + mInfo.id, 18, this);
        else
            this._Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourdelete&id=" + mInfo.id, 18, this);
    }

    @Override
    public void onItemRevoke(View view, Material.MaterialBean mInfo) {
        setLoadingDiaLog(true);
        // Same split as delete, with the revoke actions replying under code 19.
        if (mInfo.materialtype == 0)
            this._Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=revoke&id=" + mInfo.id, 19, this);
        else
            this._Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourrevoke&id=" + mInfo.id, 19, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus so no refresh event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
