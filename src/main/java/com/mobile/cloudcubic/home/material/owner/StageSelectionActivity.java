/*
 * Shows a project's material selection stages for the owner, loaded from the server and listed
 * through StageSelectionAdapter, which reads the same mateScreens list that this activity fills.
 * onCreate sends the stage-list request (tag 355). onSuccess routes each response by its tag, and
 * Bind rebuilds mateScreens, the totals, the labels and the buttons from the returned JSON.
 * Submit, revoke and swipe-delete all reply under tag 20872, and a success clears the list and
 * requests it again; a true Boolean posted on EventBus does the same. Only Bind sets state,
 * isNewRegionType and isShowConfirm, and these decide which buttons show and which screen a click
 * opens, so they stay at zero until the first successful load.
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
import com.mobile.cloudcubic.home.material.owner.meal.activity.MealMarkingActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.OwnerMaterialConfirmDeatilsActivity;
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
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业主选材
 */
@SuppressLint("HandlerLeak")
public class StageSelectionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Swipe-to-delete list of stages; its swipe menu and its item click listener are attached in
     * Bind, not in onCreate.
     */
    private SideslipListView gencenter_list;
    /**
     * Rows shown by the adapter. The adapter holds this same list object, so the list is cleared
     * and refilled in place, never replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<Material.OwnerRegionList> mateScreens;
    private StageSelectionAdapter materialAdapter;
    private TextView materailMoney, materialTitle, materialNum, materialStatus;
    private TextView nocontent_tx;
    private Button submitBtn, addBtn, nocontent_btn;
    private RelativeLayout nocontent_img;
    private PullToRefreshScrollView mScrollView;

    /**
     * Stage-list request path, built once in onCreate from projectId and reused by every reload.
     */
    private String url;
    /**
     * Copied from the last successful list response in Bind. state 0 means not yet submitted, and
     * the button logic treats any other value as submitted.
     */
    private int projectId, isShowConfirm, isNewRegionType, state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        // Registered here and unregistered in onDestroy; while registered, onEventMainThread
        // receives posted Boolean events.
        EventBus.getDefault().register(this);

        // Every request URL and every started screen carries this id, so it must be read before
        // url is built below.
        projectId = getIntent().getIntExtra("projectId", 1322);

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        materialTitle = (TextView) findViewById(R.id.material_title);
        materailMoney = (TextView) findViewById(R.id.materail_money);
        materialNum = (TextView) findViewById(R.id.material_num);
        materialStatus = (TextView) findViewById(R.id.material_status);

        submitBtn = (Button) findViewById(R.id.submit_btn);
        addBtn = (Button) findViewById(R.id.add_btn);

        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        setOperationImage(R.mipmap.icon_all_add);
        // Sizes the empty-state panel to the full screen width and 58% of the screen height; for
        // example, a height of 1920 px gives 1113 px after truncation.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);

        mateScreens = new ArrayList<>();
        materialAdapter = new StageSelectionAdapter(this, mateScreens);

        gencenter_list.setAdapter(materialAdapter);
        nocontent_btn.setText("添加阶段");
        nocontent_tx.setText("暂无阶段材料\n请添加");
        url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsestagelist&projectId=" + projectId;
        materialStatus.setVisibility(View.VISIBLE);
        materialTitle.setText("已选材料");

        submitBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        nocontent_btn.setOnClickListener(this);

        //下拉监听
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Same request and tag as the first load, so the result goes through Bind and
                // replaces the list.
                _Volley().volleyRequest_GET(url, 355, StageSelectionActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        // The list starts visible; Bind or onFailure switches to the empty panel when there is
        // nothing to show.
        nocontent_img.setVisibility(View.GONE);
        gencenter_list.setVisibility(View.VISIBLE);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_selection_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Top-right add icon: it is refused with a toast once the stages are submitted, and it
        // does nothing for isNewRegionType 1, the mode in which Bind hides the icon.
        if (state != 0) {
            ToastUtils.showShortCenterToast(this, "阶段材料已提交");
        } else {
            if (isNewRegionType != 1) {
                Intent intent = new Intent(this, CreatedStageSelectionActivity.class);
                // If a CreatedStageSelectionActivity is already in the task,
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above it rather than stacking
                // another copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSuccess(String result, int method) {
        // The loading dialog and the pull-to-refresh spinner are stopped for every tag before the
        // response is examined.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Tag 355 is the stage list. On status 200 the raw text, not the parsed object, goes to
        // Bind, which parses it again.
        if (method == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (method == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                mateScreens.clear();
                _Volley().volleyRequest_GET(url, 355, this);
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (method == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                mateScreens.clear();
                materialAdapter.notifyDataSetChanged();
                _Volley().volleyRequest_GET(url, 355, this);
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int method) {
        setLoadingDiaLog(false);
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }

    /**
     * EventBus calls this on the main thread for any posted Boolean; true clears the rows and
     * reloads them, and false is ignored.
     */
    public void onEventMainThread(Boolean event) {
        if (event) {
            mateScreens.clear();
            materialAdapter.notifyDataSetChanged();
            _Volley().volleyRequest_GET(url, 355, this);
        }
    }

    @Override
    protected void onDestroy() {// 结束时调用
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Expects a body shaped as data holding rows, isNewRegionType, isShowConfirm, state,
     * totalAmount and totalRegion, with data parsed from its string form. fastjson's getIntValue
     * reads a missing key as 0.
     */
    public void Bind(String data) {
        // Cleared here as well, so a direct call also starts from an empty list.
        mateScreens.clear();
        JSONObject jsonO = JSON.parseObject(data);
        JSONObject jsonObj = JSON.parseObject(jsonO.getString("data"));
        JSONArray jsonArray = JSON.parseArray(jsonObj.getString("rows"));
        isNewRegionType = jsonObj.getIntValue("isNewRegionType");
        isShowConfirm = jsonObj.getIntValue("isShowConfirm");
        if (isNewRegionType == 1) {
            materialTitle.setText("已确认材料");
            setOperationImage(0);//隐藏添加按钮
        } else {
            materialTitle.setText("已选材料");
        }
        state = jsonObj.getIntValue("state");
        // Unsubmitted: the bottom button submits and the extra button is hidden. Submitted: the
        // bottom button revokes, and the extra button offers the confirmation request only when
        // isShowConfirm is 1.
        if (state == 0) {
            addBtn.setVisibility(View.GONE);
            submitBtn.setText("提交");
            materialStatus.setText("未提交");
        } else {
            submitBtn.setText("撤销");
            materialStatus.setText("已提交");
            if (isShowConfirm == 1) {
                addBtn.setVisibility(View.VISIBLE);
                addBtn.setText("材料确认申请");
            } else {
                addBtn.setVisibility(View.GONE);
            }
        }
        // Totals are shown as doubles, so 12 becomes 12.0; the same text is later passed to the
        // confirmation screen.
        materailMoney.setText(jsonObj.getDoubleValue("totalAmount") + "");
        materialNum.setText(jsonObj.getDoubleValue("totalRegion") + "");
        // A null or empty rows array adds nothing and leads to the empty-state branch below.
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonObject != null) {
                    Material.OwnerRegionList list = new Material.OwnerRegionList();
                    list.id = jsonObject.getIntValue("id");
                    list.name = jsonObject.getString("name");
                    list.status = jsonObject.getIntValue("status");
                    list.isPackageIn = jsonObject.getIntValue("isPackageIn");
                    list.statusStr = jsonObject.getString("statusStr");
                    list.materialNum = jsonObject.getString("materialNum");
                    list.sendNum = jsonObject.getString("sendNum");
                    // Labels are stored on each row, and the adapter prints label plus value. The
                    // old type shows material count and delivered count. The new type outside the
                    // package (isPackageIn 0) shows only the selected count, with the second line
                    // blanked. The new type inside the package shows confirmed and unconfirmed
                    // counts, the latter taken from noConfirmQuantity instead of sendNum.
                    if (isNewRegionType != 1) {
                        list.materialconfirmcountStr = "材料数量：";
                        list.materialcountStr = "已经派送：";
                    } else {
                        if (list.isPackageIn == 0) {
                            list.materialconfirmcountStr = "已选材料数：";
                            list.materialcountStr = "";
                            list.sendNum = "";
                        } else {
                            list.materialconfirmcountStr = "材料确认数：";
                            list.materialcountStr = "材料未确认数：";
                            list.sendNum = jsonObject.getString("noConfirmQuantity");
                        }
                    }
                    mateScreens.add(list);
                }
            }
        }
        // With no rows, the status label is cleared, submit is hidden and the empty panel is
        // shown, which keeps its add button reachable.
        if (mateScreens.size() == 0) {
            materialStatus.setText("");
            submitBtn.setVisibility(View.GONE);
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            submitBtn.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        materialAdapter.notifyDataSetChanged();
        // Swipe delete is set up only for type 0, and it is attached again on every load; this
        // code gives other types no menu.
        if (isNewRegionType == 0) {
            gencenter_list.setMenuCreator(new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    createMenu(menu);
                }

                private void createMenu(SwipeMenu menu) {
                    SwipeMenuItem deteleItem = new SwipeMenuItem(
                            getApplicationContext());// 删除
                    deteleItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    // 100 dp converted to pixels for the current screen density through dp2px.
                    deteleItem.setWidth(dp2px(100));
                    deteleItem.setTitle("删除");
                    deteleItem.setTitleSize(18);
                    deteleItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deteleItem);
                }
            });
            gencenter_list
                    .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                            // Only state 1 is refused here; the stage id is captured now, before
                            // the confirmation dialog opens.
                            if (state == 1) {
                                DialogBox.alert(StageSelectionActivity.this, "已提交不能删除!");
                            } else {
                                final int stageId = mateScreens.get(position).id;
                                new AlertDialog(StageSelectionActivity.this)
                                        .builder()
                                        .setTitle(
                                                "["
                                                        + getResources().getString(
                                                        R.string.activity_name)
                                                        + "]")
                                        .setMsg("您确定要删除该材料信息？")
                                        .setCancelable(false)
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The stage id is read from the list when the swipe
                                                // menu is clicked, so a reload before the user
                                                // confirms does not change which stage is deleted.
                                                String noUrl = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=deletechonsestage&projectId=" + projectId + "&stageId=" + stageId;
                                                // Uses tag 20872, so a successful delete clears and
                                                // reloads the list in onSuccess.
                                                _Volley().volleyRequest_GET(noUrl, 20872, StageSelectionActivity.this);
                                            }
                                        })
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }).show();
                            }
                            return false;
                        }
                    });
        }

        // Routing of an item click depends on isNewRegionType as it stands when the click happens.
        gencenter_list.setOnItemClickListener(this);

        mScrollView.onRefreshComplete();
    }

    /**
     * Converts dp to pixels with the display density and truncates the result; for example, 100 dp
     * at density 2.75 gives 275 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // The posted status toggles the current state: state 0 sends 1 (submit), and any
                // other state sends 0 (revoke). The reply uses tag 20872, so a success reloads the
                // list and Bind updates the buttons.
                Map<String, String> map = new HashMap<>();
                if (state == 0) {
                    map.put("status", "1");
                } else {
                    map.put("status", "0");
                }
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstagetotal&projectId=" + projectId, 20872, map, this);
                break;
            // add_btn is hidden while state is 0, so the create path is reached from the empty
            // panel's button. After submission, either button opens the confirmation screen only
            // when isShowConfirm is 1, and otherwise does nothing.
            case R.id.add_btn:
            case R.id.nocontent_btn:
                if (state == 0) {
                    Intent intent = new Intent(this, CreatedStageSelectionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                    return;
                }
                if (isShowConfirm == 1) {
                    Intent intent = new Intent(this, OwnerMaterialConfirmDeatilsActivity.class);
                    intent.putExtra("projectId", projectId);
                    // Passes the totals as the displayed text, for example 12.0, not as numbers.
                    intent.putExtra("totalAmount", materailMoney.getText().toString());
                    intent.putExtra("totalRegion", materialNum.getText().toString());
                    startActivity(intent);
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Type 0 opens the per-stage selection screen. Any other type opens MealMarkingActivity,
        // which also receives isPackageIn. position indexes mateScreens directly.
        if (isNewRegionType == 0) {
            Intent intent = new Intent(this, OwnerSelectionActivity.class);
            intent.putExtra("stageId", mateScreens.get(position).id);
            intent.putExtra("projectId", projectId);
            intent.putExtra("stagename", mateScreens.get(position).name);
            intent.putExtra("status", mateScreens.get(position).status);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MealMarkingActivity.class);
            intent.putExtra("stageId", mateScreens.get(position).id);
            intent.putExtra("projectId", projectId);
            intent.putExtra("isPackageIn", mateScreens.get(position).isPackageIn);
            intent.putExtra("stagename", mateScreens.get(position).name);
            intent.putExtra("status", mateScreens.get(position).status);
            startActivity(intent);
        }
    }

    @Override
    protected String setTitleString() {
        return "业主选材";
    }
}
