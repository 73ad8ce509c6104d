/*
 * Shows the materials chosen for one region of a project and lets the user add them by scanning or
 * remove them by swiping. onCreate reads the region id, project id and status from the intent,
 * builds the list URL once and sends a GET tagged 355. onSuccess passes 355 replies to Bind, which
 * refills the shared mateScreens list that the adapter draws. It treats 357 replies (a delete) by
 * reloading and posting true on EventBus, and onEventMainThread reloads whenever a true event
 * arrives. Status 1 hides the scan and search actions; only status 0 installs the swipe-to-delete
 * menu.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/***
 *@Description 选中分区共用清单列表
 ***/
@SuppressLint("HandlerLeak")
public class OwnerMaterialListActivity extends BaseObjectActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Pull-to-refresh container wrapping the list; each reply or failure must call
     * onRefreshComplete on it, or its refresh indicator keeps spinning.
     */
    private PullToRefreshScrollView mScrollView;
    private SideslipListView gencenter_list;
    private TextView materialTitle, materailMoney, materialNum;
    private Button submitBtn, nocontent_btn;
    /**
     * Sent as projectId in the list, delete, scan, record and detail requests.
     */
    private int projectId;
    private int id;//区域id
    private int status;//状态 1 时不可扫码添加和删除

    private ImageView nocontent;
    private TextView nocontent_tx;
    private RelativeLayout nocontent_img;

    /**
     * Adapter bound to mateScreens in onCreate, so changes to that list show only after
     * notifyDataSetChanged.
     */
    private MaterialListAdapter materialAdapter;
    /**
     * Shared row list: Bind clears and refills it, and item clicks and deletes index into it by
     * list position.
     */
    private List<Material.MaterialList> mateScreens;

    /**
     * List endpoint with regionId and projectId baked in at creation; every reload (pull-down,
     * event, after delete) reuses it.
     */
    private String url;

    @Override
    protected String setTitleString() {
        return "材料列表";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_selection_main);
    }

    @Override
    protected void onIntentClick(View view) {
        // When status is 1 the scan action does nothing, matching the icons not being set in
        // onCreate.
        if (status != 1) {
            ActionSheetDialog dialog = new ActionSheetDialog(this);
            dialog.builder();
            dialog.setTitle("请选择扫码选材的方式");
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.addSheetItem("套餐外材料", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(OwnerMaterialListActivity.this, CaptuActivity.class);
                            Bundle bundle = new Bundle();
                            // The bundle and the "num" value are passed through to CaptuActivity
                            // as they are.
                            bundle.putInt("num", 3);
                            intent.putExtra("data", bundle);
                            intent.putExtra("id", id);
                            // setmealtype 0 marks the out-of-package choice; the second sheet item
                            // sends 1 for in-package material.
                            intent.putExtra("setmealtype", 0);
                            intent.putExtra("projectId", projectId);
                            startActivity(intent);
                        }
                    });
            dialog.addSheetItem("套餐内材料", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(OwnerMaterialListActivity.this, CaptuActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("num", 3);
                            intent.putExtra("data", bundle);
                            intent.putExtra("id", id);
                            intent.putExtra("setmealtype", 1);
                            intent.putExtra("projectId", projectId);
                            startActivity(intent);
                        }
                    });
            dialog.show();
        }
    }

    @Override
    protected void onIntentClick1(View view) {
        // The record screen is opened only while additions are allowed, that is, when status is
        // not 1.
        if (status != 1) {
            Intent intent = new Intent(this, OwnerRecordActivity.class);
            // Always sends status 1 to OwnerRecordActivity, whatever this screen's own status is.
            intent.putExtra("status", 1);
            intent.putExtra("projectId", projectId);
            intent.putExtra("chonseRegionId", id);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // Region id defaults to 0 when the extra is missing; it goes into every request URL.
        id = getIntent().getIntExtra("id", 0);
        // Falls back to 1322 when no projectId extra is supplied.
        projectId = getIntent().getIntExtra("projectId", 1322);
        // Status defaults to 0, which is the only value that enables swipe deletion in Bind.
        status = getIntent().getIntExtra("status", 0);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        materialTitle = (TextView) findViewById(R.id.material_title);
        materailMoney = (TextView) findViewById(R.id.materail_money);
        materialNum = (TextView) findViewById(R.id.material_num);

        nocontent = (ImageView) findViewById(R.id.nocontent_img);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        // Sizes the empty-state area to the full width and 58% of the height; for a 1920-pixel
        // height that is (int) 1113.6 = 1113 pixels.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent);

        // The top-bar scan and search icons appear only when the list is editable.
        if (status != 1) {
            setOperationImage(R.mipmap.icon_all_owner_sweep);
            setOperationImage1(R.mipmap.icon_all_search_sel);
        }
        submitBtn.setVisibility(View.GONE);

        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        mateScreens = new ArrayList<Material.MaterialList>();
        materialAdapter = new MaterialListAdapter(this, mateScreens);
        gencenter_list.setAdapter(materialAdapter);
        nocontent_btn.setText("扫码添加");
        nocontent_tx.setText("暂无材料\n扫码请添加");
        // Region and project ids are fixed for the activity's lifetime, so the URL is built once
        // here.
        url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsemateriallist&regionId=" + id + "&projectId=" + projectId;

        //添加
        nocontent_btn.setOnClickListener(this);

        //下拉刷新
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh at once.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Shows the loading dialog; onSuccess or onFailure hides it again.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, OwnerMaterialListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        // Initial load; the same request tag 355 routes the reply to Bind.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, OwnerMaterialListActivity.this);
    }

    //收到刷新通知后重新加载列表
    public void onEventMainThread(Boolean mbool) {
        // Only a true event triggers a reload; false is ignored.
        if (mbool) {
            // Clearing and notifying first empties the visible list while the reload is in flight.
            if (mateScreens != null) {
                mateScreens.clear();
                materialAdapter.notifyDataSetChanged();
            } else {
                mateScreens = new ArrayList<Material.MaterialList>();
            }
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(url, 355, OwnerMaterialListActivity.this);
        }
    }

    @Override
    public void onSuccess(String result, int method) {
        // The dialog and refresh indicator are ended before the tag is checked, so any reply stops
        // them.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (method == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // A status of 200 in the reply body means success; any other value shows the server's
            // msg in an alert.
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
            } else {//失败
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (method == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // After a successful delete the list is fetched again so the removed row
                // disappears.
                _Volley().volleyRequest_GET(url, 355, this);
                // Because this activity is registered on EventBus, it also receives this event and
                // runs onEventMainThread, as do other subscribers taking a Boolean.
                EventBus.getDefault().post(true);
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            } else {//失败
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int method) {
        setLoadingDiaLog(false);
        // With status 1 only the empty image is shown; otherwise the whole empty layout with its
        // scan-to-add button is shown.
        if (status == 1) {
            nocontent.setVisibility(View.VISIBLE);
        } else {
            nocontent_img.setVisibility(View.VISIBLE);
        }
        gencenter_list.setVisibility(View.GONE);
        mScrollView.onRefreshComplete();
        // Reporting the error itself is left to Config.setRequestFailure.
        Config.setRequestFailure(this, error);
    }

    /**
     * Expects the reply to hold a data object with name, totalAmount, totalRMaterialCount and a
     * rows array; it refreshes the header, rebuilds the list, toggles the empty state and attaches
     * the click and swipe handlers.
     */
    public void Bind(String result) {
        JSONObject json = JSON.parseObject(result);
        // The data member is read as a string and parsed again into an object.
        JSONObject data = JSON.parseObject(json.getString("data"));
        materialTitle.setText(data.getString("name"));
        materailMoney.setText(data.getString("totalAmount") + "");
        materialNum.setText(data.getString("totalRMaterialCount") + "");

        // Cleared before refilling so repeated loads do not append duplicate rows.
        mateScreens.clear();
        JSONArray rows = JSON.parseArray(data.getString("rows"));
        // A missing or empty rows array leaves the list empty and leads to the empty-state branch
        // below.
        if (rows != null && rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                // Each row is parsed from its string form; rows that parse to null are skipped.
                JSONObject item1 = JSON.parseObject(rows.get(i).toString());
                if (item1 != null) {
                    Material.MaterialList mat = new Material.MaterialList();
                    mat.id = item1.getIntValue("id");
                    mat.goodsId = item1.getIntValue("goodsid");
                    mat.setmealType = item1.getIntValue("setmealType");
                    mat.name = item1.getString("goodsName");
                    mat.HeadImage = item1.getString("imgPath");
                    mat.j_Number = item1.getString("j_number");
                    // model receives the spec field, and the next line stores the bar code in
                    // Specifications.
                    mat.model = item1.getString("spec");
                    mat.Specifications = item1.getString("barCode");
                    mat.number = item1.getString("number");
                    mat.price = item1.getString("salePrice");
                    mateScreens.add(mat);
                }
            }
        }

        // Switches between the empty-state views and the list based on the rebuilt row count.
        if (mateScreens.size() == 0) {
            if (status == 1) {
                nocontent.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.VISIBLE);
            }
            gencenter_list.setVisibility(View.GONE);
        } else {
            // Both empty views are hidden, since either may have been shown depending on status.
            nocontent_img.setVisibility(View.GONE);
            nocontent.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }

        materialAdapter.notifyDataSetChanged();

        //点击查看详情
        gencenter_list.setOnItemClickListener(this);
        // Only status 0 gets the swipe menu; any other status, not only 1, has none.
        if (status == 0) {
            gencenter_list.setMenuCreator(new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    createMenu(menu);
                }

                private void createMenu(SwipeMenu menu) {
                    // create "delete" item
                    SwipeMenuItem deleteItem =
                            new SwipeMenuItem(getApplicationContext());
                    // set item background
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    // set item width
                    deleteItem.setWidth(dp2px(100));
                    // set item title
                    deleteItem.setTitle("删除");
                    // set item title fontsize
                    deleteItem.setTitleSize(18);
                    // set item title font color
                    deleteItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            });
            // set menu item click listener
            gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    if (status == 1) {
                        DialogBox.alert(OwnerMaterialListActivity.this, "已提交不能删除!");
                    } else {
                        new AlertDialog(OwnerMaterialListActivity.this).builder().
                                setTitle("[" + getResources().getString(R.string.activity_name) + "]").
                                setMsg("您确定要删除该材料信息？").setCancelable(false).
                                setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Deletes by the goodsId of the row at the swiped
                                        // position, reading mateScreens when confirmed; the reply
                                        // comes back tagged 357.
                                        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteregionmaterial&projectId=" + projectId + "&chonseRegionId=" + id + "&goodsId=" + mateScreens.get(position).goodsId, 357, OwnerMaterialListActivity.this);
                                    }
                                }).setNegativeButton("取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }
                    // Returns false to the swipe list for every press.
                    return false;
                }
            });
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates; at density 3.0, 100dp gives
     * 300 pixels.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View view) {
        // Only the empty-state scan-to-add button is routed here; it opens the same two-choice
        // scan sheet as the top-bar icon.
        switch (view.getId()) {
            case R.id.nocontent_btn:
                ActionSheetDialog dialog = new ActionSheetDialog(this);
                dialog.builder();
                dialog.setTitle("请选择扫码选材的方式");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.addSheetItem("套餐外材料", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(OwnerMaterialListActivity.this, CaptuActivity.class);
                                Bundle bundle = new Bundle();
                                // Same pass-through bundle and extras as the top-bar scan, so
                                // CaptuActivity gets identical input from both entry points.
                                bundle.putInt("num", 3);
                                intent.putExtra("data", bundle);
                                intent.putExtra("id", id);
                                intent.putExtra("setmealtype", 0);
                                intent.putExtra("projectId", projectId);
                                startActivity(intent);
                            }
                        });
                dialog.addSheetItem("套餐内材料", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(OwnerMaterialListActivity.this, CaptuActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("num", 3);
                                intent.putExtra("data", bundle);
                                intent.putExtra("id", id);
                                intent.putExtra("setmealtype", 1);
                                intent.putExtra("projectId", projectId);
                                startActivity(intent);
                            }
                        });
                dialog.show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MaterialDetailsActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("chonseRegionId", this.id);
        intent.putExtra("projectId", projectId);
        // goodsId is sent as a String while the row id and setmealtype are sent as ints.
        intent.putExtra("goodsId", "" + mateScreens.get(position).goodsId);
        intent.putExtra("id", mateScreens.get(position).id);
        intent.putExtra("setmealtype", mateScreens.get(position).setmealType);
        // isAdd false opens the detail screen for an existing row rather than a new addition.
        intent.putExtra("isAdd", false);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate so that refresh events stop reaching this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
