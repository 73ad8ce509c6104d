/*
 * Shows the owner's chosen material regions for one project stage and lets the user add, delete,
 * open, submit or revoke them. onCreate reads projectId and stageId from the intent, builds the
 * region-list URL and sends a GET with request code 355. onSuccess routes each reply by its code,
 * and a successful 355 reply goes to Bind, which refills the shared mateScreens list, records the
 * submit state and switches between list and empty panel. Region delete and stage submit/revoke
 * both use request code 20872, whose success empties the list and reloads it. The state field,
 * written only in Bind, gates adding, deleting and the submit button's direction, and is passed on
 * to the region detail screen.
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
import com.mobile.cloudcubic.basedata.BaseActivity;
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
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*****
 * 业主选材
 */
@SuppressLint("HandlerLeak")
public class OwnerSelectionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView materailMoney, materialNum, materialStatus;
    private SideslipListView gencenter_list;
    private ProprietorSelectionMaterialAdapter materialAdapter;
    /**
     * Region rows behind the list; the adapter holds this same list object, so every clear or add
     * here needs notifyDataSetChanged before the rows on screen match.
     */
    private List<Material.OwnerRegionList> mateScreens;
    /**
     * Built once in onCreate; the first load, pull-down, the refresh event and each successful
     * 20872 reply all reuse it with code 355.
     */
    private String url;
    private TextView nocontent_tx, materialTitle;
    private Button nocontent_btn, submitBtn;//添加按钮、提交按钮
    private RelativeLayout nocontent_img;
    /**
     * state stays 0 until the first Bind, so before data arrives the screen acts as not submitted
     * and the add screen can be opened.
     */
    private int projectId, stageId, state;  //项目id，阶段id，状态 1提交 0未提交
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        stageId = getIntent().getIntExtra("stageId", 0);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        materialTitle = (TextView) findViewById(R.id.material_title);
        materailMoney = (TextView) findViewById(R.id.materail_money);
        materialNum = (TextView) findViewById(R.id.material_num);
        materialStatus = (TextView) findViewById(R.id.material_status);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);

        // Sizes the empty panel to full screen width and 58% of screen height; a 1000px-tall
        // screen gives a 580px panel, the int cast dropping any fraction.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this)*0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        mateScreens = new ArrayList<>();
        materialAdapter = new ProprietorSelectionMaterialAdapter(this, mateScreens);
        gencenter_list.setAdapter(materialAdapter);
        nocontent_btn.setText("添加区域");
        nocontent_tx.setText("暂无区域材料" + "\n" + "请添加");
        url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsedRegionList&projectId=" + projectId + "&stageId=" + stageId;
        materialStatus.setVisibility(View.VISIBLE);
        materialTitle.setText(getIntent().getStringExtra("stagename"));//赋值
        submitBtn.setOnClickListener(this);
        nocontent_btn.setOnClickListener(this);


        //拖拽刷新
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);  //加载框
                // Reusing code 355 sends the reply down the same Bind path as the first load.
                _Volley().volleyRequest_GET(url, 355, OwnerSelectionActivity.this);  //加载数据
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has no paging behind it; it only closes the pull so the footer does not
                // stay open.
                mScrollView.onRefreshComplete();
            }
        });
        // Defaults until the first reply: list shown, empty panel hidden; Bind or onFailure then
        // picks the real one.
        nocontent_img.setVisibility(View.GONE);//默认没有内容
        gencenter_list.setVisibility(View.VISIBLE);//列表默认显示
        setLoadingDiaLog(true);//加载框
        _Volley().volleyRequest_GET(url, 355, this);//网络请求
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_selection_main);//加载布局
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "阶段选材";
    }

    @Override
    protected void onIntentClick(View v) {
        // Opens the add-region screen only while the stage is unsubmitted; Bind also hides the add
        // icon once state is 1.
        if (state == 0) {
            Intent intent = new Intent(this, AreaMaterialActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("projectId", projectId);
            intent.putExtra("stageId", stageId);
            startActivity(intent);
        }
    }

    /*****
     * 调用网络请求成功
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);  //加载框
        // Closes the pull for every reply code, so a pull never stays open after any reply.
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            // Only status 200 reaches Bind; any other status shows the server's msg and leaves the
            // current rows on screen.
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (requestCode == 357) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Cleared without notifying the adapter; the 355 reply's Bind clears again and
                // calls notifyDataSetChanged.
                mateScreens.clear();
                _Volley().volleyRequest_GET(url, 355, this);
                DialogBox.alert(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (requestCode == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                mateScreens.clear();
                materialAdapter.notifyDataSetChanged();
                _Volley().volleyRequest_GET(url, 355, this);
                DialogBox.alert(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    /*****
     * 调用网络请求失败
     */
    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        // Any failure, including a failed delete or submit, swaps to the empty panel and hides the
        // list, though mateScreens keeps its rows.
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }

    /******
     * 返回刷新数据
     *
     * @param isRefresh
     */
    public void onEventMainThread(Boolean isRefresh) {
        // A posted Boolean true from any sender triggers a reload and false is ignored; the list
        // is emptied first and stays blank until the 355 reply lands.
        if (isRefresh) {
            mateScreens.clear();
            materialAdapter.notifyDataSetChanged();
            _Volley().volleyRequest_GET(url, 355, this);//网络请求
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops delivering to this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void Bind(String result) {
        // Clearing first makes each reply replace the rows rather than append to them.
        mateScreens.clear();
        // The payload sits under data and is parsed again from its string form; rows holds the
        // regions, with state, totalAmount and totalRegion beside it.
        JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
        JSONArray array = JSON.parseArray(object.getString("rows"));
        // Missing state reads as 0, which counts as not submitted.
        state = object.getIntValue("state");//状态 1提交 0未提交
        if (state == 0) {
            setOperationImage(R.mipmap.icon_all_add);//新增
            submitBtn.setText("一键提交");
            materialStatus.setText("未提交");
        } else {
            setOperationImage(0);//不显示新增
            submitBtn.setText("一键撤销");
            materialStatus.setText("已提交");
        }
        // getDoubleValue renders whole numbers with a decimal, so a total of 3 shows as "3.0" and
        // a missing key as "0.0".
        materailMoney.setText(object.getDoubleValue("totalAmount") + "");//区域材料总金额
        materialNum.setText(object.getDoubleValue("totalRegion") + "");//区域材料总数量
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject o = JSON.parseObject(array.get(i).toString());
                // Null entries in rows are skipped, so the list size can be smaller than the array
                // size.
                if (o != null) {
                    Material.OwnerRegionList entity = new Material.OwnerRegionList();
                    entity.id = o.getIntValue("id");
                    entity.name = o.getString("name");  //区域名称
                    entity.status = o.getIntValue("status");
                    entity.statusStr = o.getString("statusStr");
                    entity.materialNum = o.getString("materialNum");  //【显示】区域材料数量
                    entity.sendNum = o.getString("sendNum");     //【显示】已派送区域材料数量
                    mateScreens.add(entity);
                }
            }
        }
        // With no regions the submit button and status text are hidden, since there is nothing to
        // submit or revoke.
        if (mateScreens.size() == 0) {
            materialStatus.setText("");//清空状态
            submitBtn.setVisibility(View.GONE);     //隐藏
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            submitBtn.setVisibility(View.VISIBLE);     //显示
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        materialAdapter.notifyDataSetChanged();

        //设置监听事件
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            /*****
             * 设置删除按钮
             * @param menu
             */
            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // 100dp becomes pixels for the current screen density.
                item1.setWidth(dp2px(100));
                item1.setTitle("删除");
                item1.setTitleSize(18);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);
            }
        };
        //step2 set MenuCreator
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Submitted stages refuse deletion here before any dialog opens.
                if (state == 1) {//0：未提交 1：已提交
                    DialogBox.alert(OwnerSelectionActivity.this, "已提交不能删除!");
                } else {
                    // The region id is taken from the row's position when the menu item is
                    // clicked.
                    final int chonseId = mateScreens.get(position).id;
                    //dialog
                    (new AlertDialog(OwnerSelectionActivity.this).builder())
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要删除该材料信息？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The id is read from the list when the swipe menu is
                                    // clicked, so a reload before the user confirms does not
                                    // change which region is deleted.
                                    _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteregion&projectId=" + projectId + "&chonseId=" + chonseId + "&stageId=" + stageId, 20872, OwnerSelectionActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                return false;
            }
        });
        gencenter_list.setOnItemClickListener(this);//设置内容监听事件
        mScrollView.onRefreshComplete();
    }

    /**
     * Converts dp to pixels by the display density; 100dp at density 2.0 gives 200px, and the int
     * cast truncates any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /****
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.nocontent_btn://新增
                Intent intent = new Intent(OwnerSelectionActivity.this, AreaMaterialActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("projectId", projectId);
                intent.putExtra("stageId", stageId);
                startActivity(intent);
                break;
            case R.id.submit_btn:
                Map<String, String> map = new HashMap<>();
                // Sends the opposite of the current state, so the one button submits an
                // unsubmitted stage and revokes a submitted one.
                if (state == 0) {
                    map.put("status", "1");//0：未提交 1：已提交
                } else {
                    map.put("status", "0");
                }
                setLoadingDiaLog(true);//加载框
                // Uses code 20872 like delete, so a success empties and reloads the list and Bind
                // then flips the button text from the new state.
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstage&projectId=" + projectId + "&stageId=" + stageId, 20872, map, this);
                break;
        }
    }

    /*****
     * 选择其中一个跳转到详情
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OwnerMaterialListActivity.class);//跳转详情
        // position indexes mateScreens directly, so the row order must match the list order.
        intent.putExtra("id", mateScreens.get(position).id);//区域id
        intent.putExtra("projectId", projectId); //项目id
        // Lets the detail screen know whether the stage is already submitted.
        intent.putExtra("status", state);   //0：未提交 1：已提交
        startActivity(intent);
    }
}
