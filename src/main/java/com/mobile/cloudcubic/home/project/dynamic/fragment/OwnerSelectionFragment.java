/*
 * Shows the material-selection stages of one project and lets the user open, delete, submit or
 * withdraw them. Every load sends a GET on url tagged 355; onSuccess routes the reply to Bind,
 * which refills mateScreens (the list the adapter also reads) and sets the header, the buttons and
 * the swipe menu from the flags state, isNewRegionType and isShowConfirm. Delete and
 * submit/withdraw requests are tagged 20872; when one succeeds, the list is cleared and the 355
 * load runs again. A pull-down, an "OwnerSelection" broadcast or executeLoad also triggers that
 * reload, and clicks open other screens whose choice depends on the stored flags.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.material.owner.CreatedStageSelectionActivity;
import com.mobile.cloudcubic.home.material.owner.OwnerSelectionActivity;
import com.mobile.cloudcubic.home.material.owner.StageSelectionAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//选材
@SuppressLint("HandlerLeak")
public class OwnerSelectionFragment extends SingleBaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * Comes from the "id" argument set by newInstance. It stays 0 when the fragment has no
     * arguments.
     */
    private int projectId;
    private SideslipListView gencenter_list;
    private TextView materialTitle,materailMoney,materialNum,materialStatus,nocontent_tx;
    private Button submitBtn,addBtn;
    private String url;
    private int state;//0-未提交1-已提交
    private StageSelectionAdapter materialAdapter;
    /**
     * This one list is shared by the adapter, Bind and every click handler. Positions given to the
     * click and swipe callbacks index into it, so it must only be changed before
     * notifyDataSetChanged runs.
     */
    private List<Material.OwnerRegionList> mateScreens = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private Button nocontent_btn;
    private RelativeLayout nocontent_img;
    private MyAcceptanceBroad broad;
    private int isNewRegionType;//0-区域选材，1-套餐选材
    private int isShowConfirm;//1-显示确认申请按钮

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_fragment_selection_fragment, container, false);
        Bundle bundle = getArguments();
        if(bundle != null)
            projectId = bundle.getInt("id");
        gencenter_list = (SideslipListView)view.findViewById(R.id.gencenter_list);
        materialTitle = (TextView)view.findViewById(R.id.material_title);
        materailMoney = (TextView)view.findViewById(R.id.materail_money);
        materialNum = (TextView)view.findViewById(R.id.material_num);
        materialStatus = (TextView)view.findViewById(R.id.material_status);
        submitBtn = (Button)view.findViewById(R.id.submit_btn);
        addBtn = (Button)view.findViewById(R.id.add_btn);
        nocontent_tx = (TextView)view.findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button)view.findViewById(R.id.nocontent_btn);
        nocontent_img = (RelativeLayout)view.findViewById(R.id.nocontent_linear);
        // Sizes the empty-state block to the full width and 58% of the height. On a 1920 px tall
        // screen that is (int)(1920*0.58) = 1113 px.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()),(int)(DynamicView.dynamicHeight(getActivity())*0.58),nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        materialAdapter = new StageSelectionAdapter(getActivity(),mateScreens);
        gencenter_list.setAdapter(materialAdapter);
        nocontent_btn.setText("添加阶段");
        nocontent_tx.setText("暂无阶段材料\n请添加");

        // Built once, from projectId. The arguments must therefore be present before the view is
        // created, or every later reload asks for project 0.
        url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsestagelist&projectId="+projectId;
        materialStatus.setVisibility(View.VISIBLE);
        submitBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        nocontent_btn.setOnClickListener(this);
        mScrollView = (PullToRefreshScrollView)view.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads. Pull-up just ends the
        // refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url,355,OwnerSelectionFragment.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        nocontent_img.setVisibility(View.GONE);
        gencenter_list.setVisibility(View.VISIBLE);

        // Registered on the host activity on the first view creation only and unregistered in
        // onDestroy, so the two calls stay paired; any component broadcasting "OwnerSelection"
        // triggers a reload of the stage list.
        if (broad == null) {
            broad = new MyAcceptanceBroad();
            getActivity().registerReceiver(broad, new IntentFilter("OwnerSelection"));  //广播（刷新列表）
        }
        return view;
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url,355,this);
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Runs for every tag, so a pull-down spinner stops whichever request answers first.
        mScrollView.onRefreshComplete();
        if(tag==355){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                // A failed list load puts the button back to its submit label, whatever state was
                // last shown.
                submitBtn.setText("提交");
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        }else if(tag==357){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // After a successful change the list is emptied first and then rebuilt by the tag
                // 355 reply. Bind clears it again, so the list is only briefly empty.
                mateScreens.clear();
                _Volley().volleyRequest_GET(url,355,this);
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));;
            }   else
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        }else if(tag==20872){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Tag 20872 covers both the swipe delete and the submit/withdraw POST. For either, a
            // success shows the server message and reloads.
            if (jsonObject.getIntValue("status") == 200) {
                mateScreens.clear();
                _Volley().volleyRequest_GET(url,355,this);
                DialogBox.alert(getActivity(),jsonObject.getString("msg"));
            }   else
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        // Any failure, including a failed delete or submit, swaps the list for the empty
        // placeholder until the next successful load.
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. getActivity is used here, so this has to run
        // while the fragment is still attached.
        getActivity().unregisterReceiver(broad);
    }

    /**
     * Expects {"data":{...,"rows":[...]}}. The object keys read below are all fetched with the
     * fastjson *Value getters, so a missing flag or total reads as 0. A missing rows array simply
     * yields an empty list.
     */
    public void Bind(String result){
        mateScreens.clear();
        JSONObject jsonObject = JSON.parseObject(result);
        jsonObject = JSON.parseObject(jsonObject.getString("data"));
        JSONArray jsonArray=JSON.parseArray(jsonObject.getString("rows"));
        isNewRegionType = jsonObject.getIntValue("isNewRegionType");
        isShowConfirm = jsonObject.getIntValue("isShowConfirm");
        if (isNewRegionType==1) {
            addBtn.setVisibility(View.GONE);
            materialTitle.setText("已确认材料");
        }else
            materialTitle.setText("已选材料");
        state = jsonObject.getIntValue("state");
        // Final visibility of the add button: hidden only for package selection (isNewRegionType
        // 1) that is not yet submitted. For example isNewRegionType 1 with state 1 makes it
        // visible again here, and the branch below then decides whether it stays.
        addBtn.setVisibility(isNewRegionType == 1 && state == 0 ? View.GONE : View.VISIBLE);
        if (state == 0) {
            submitBtn.setText("提交");
            materialStatus.setText("未提交");
            addBtn.setText("新增阶段选材");
            addBtn.setBackgroundColor(getActivity().getResources().getColor(R.color.wuse37));
            addBtn.setTextColor(getActivity().getResources().getColor(R.color.white));
        } else {
            submitBtn.setText("撤销");
            materialStatus.setText("已提交");
            if(isShowConfirm == 1){
                addBtn.setText("材料确认申请");
                addBtn.setBackgroundColor(getActivity().getResources().getColor(R.color.background_white));
                addBtn.setTextColor(getActivity().getResources().getColor(R.color.wuse37));
            }else
                addBtn.setVisibility(View.GONE);
        }
        // Totals are shown as doubles, so a totalAmount of 1200 is displayed as "1200.0". onClick
        // later passes this displayed text on unchanged.
        materailMoney.setText("" + jsonObject.getDoubleValue("totalAmount"));
        materialNum.setText(""+jsonObject.getDoubleValue("totalRegion"));
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each row is turned back into text and parsed again. Rows that parse to null are
                // skipped, so the list can be shorter than the array.
                JSONObject ds = JSON.parseObject(jsonArray.get(i).toString());
                if (ds != null) {
                    Material.OwnerRegionList ownerRegionList = new Material.OwnerRegionList();
                    ownerRegionList.id=ds.getIntValue("id");
                    ownerRegionList.name=ds.getString("name");
                    ownerRegionList.status=ds.getIntValue("status");
                    ownerRegionList.isPackageIn = ds.getIntValue("isPackageIn");
                    ownerRegionList.statusStr=ds.getString("statusStr");
                    ownerRegionList.materialNum=ds.getString("materialNum");
                    ownerRegionList.sendNum = ds.getString("sendNum");
                    // Three label layouts. Region selection shows material count and sent count. A
                    // package stage not in the package (isPackageIn 0) shows only the selected
                    // count and blanks the second figure. An in-package stage shows the confirmed
                    // count and puts noConfirmQuantity in place of sendNum.
                    if (isNewRegionType != 1) {
                        ownerRegionList.materialconfirmcountStr = "材料数量：";
                        ownerRegionList.materialcountStr = "已经派送：";
                    } else {
                        if(ownerRegionList.isPackageIn == 0) {
                            ownerRegionList.materialconfirmcountStr = "已选材料数：";
                            ownerRegionList.materialcountStr = "";
                            ownerRegionList.sendNum = "";
                        } else {
                            ownerRegionList.materialconfirmcountStr = "材料确认数：";
                            ownerRegionList.materialcountStr = "材料未确认数：";
                            ownerRegionList.sendNum = ds.getString("noConfirmQuantity");
                        }
                    }
                    mateScreens.add(ownerRegionList);
                 }
             }
        }
        // With no rows the status text and submit button are hidden and the "add stage"
        // placeholder is shown. Its button goes to the same handler as add_btn.
        if(mateScreens.size() == 0){
            materialStatus.setText("");
            submitBtn.setVisibility(View.GONE);
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        }else{
            submitBtn.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        materialAdapter.notifyDataSetChanged();
        // Swipe-to-delete is offered only in region mode (isNewRegionType 0). The creator and
        // listener are set again on every Bind.
        if (isNewRegionType == 0) {
            gencenter_list.setMenuCreator(new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    createMenu(menu);
                }

                private void createMenu(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    deleteItem.setWidth(dp2px(100));
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleSize(18);
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);
                }
            });
            gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    // Reads state when the swipe item is clicked, not when the menu was built, so
                    // a later reload that marks the stages submitted blocks deletes.
                    if (state == 1) {
                        DialogBox.alert(getActivity(), "已提交不能删除!");
                    } else {
                        new AlertDialog(getActivity()).builder()
                                .setTitle("["+ getActivity().getResources().getString(R.string.activity_name)+"]")
                                .setMsg("您确定要删除该材料信息？")
                                .setCancelable(false)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Uses position to look up the stage id in mateScreens
                                        // when the user confirms, so the list must not have been
                                        // reloaded between the swipe and the confirmation.
                                        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deletechonsestage&projectId=" + projectId + "&stageId=" + mateScreens.get(position).id, 20872, OwnerSelectionFragment.this);
                                    }
                                }).setNegativeButton("取消",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }
                    return false;
                }
            });
        }
        gencenter_list.setOnItemClickListener(this);
        mScrollView.onRefreshComplete();
    }
    private int dp2px(int dp) {
        // Converts dp to pixels for the current density. The 100 dp delete button is 200 px at
        // density 2.0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn:
            case R.id.nocontent_btn:
                // Before submission both buttons open stage creation for this project. After
                // submission they open the confirmation details, carrying the displayed totals,
                // but only when isShowConfirm is 1; otherwise nothing happens.
                if (state == 0) {
                    Intent intent = new Intent(getActivity(), CreatedStageSelectionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                } else {
                    if(isShowConfirm == 1) {
                        Intent intent = new Intent(getActivity(), OwnerMaterialConfirmDeatilsActivity.class);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("totalAmount", materailMoney.getText().toString());
                        intent.putExtra("totalRegion", materialNum.getText().toString());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.submit_btn:
                Map<String,String> param = new HashMap<String,String>();
                // Toggles submission: state 0 sends status 1 to submit, and state 1 sends status 0
                // to withdraw. The reply is handled as tag 20872, which reloads the list to pick
                // up the new state.
                if(state == 0)
                    param.put("status","1");
                else
                    param.put("status","0");
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstagetotal&projectId="+projectId,20872,param,this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Region mode opens the per-stage selection screen. Package mode opens the package screen
        // and also passes isPackageIn, matching the label choice made in Bind.
        if (isNewRegionType == 0) {
            Intent intent = new Intent(getActivity(), OwnerSelectionActivity.class);
            intent.putExtra("stageId", mateScreens.get(position).id);
            intent.putExtra("projectId", projectId);
            intent.putExtra("stagename", mateScreens.get(position).name);
            intent.putExtra("status", mateScreens.get(position).status);
            startActivity(intent);
        }else{
            Intent intent = new Intent(getActivity(),MealMarkingActivity.class);
            intent.putExtra("stageId", mateScreens.get(position).id);
            intent.putExtra("projectId", projectId);
            intent.putExtra("isPackageIn",mateScreens.get(position).isPackageIn);
            intent.putExtra("stagename", mateScreens.get(position).name);
            intent.putExtra("status", mateScreens.get(position).status);
            startActivity(intent);
        }
    }

    //广播：收到后重新加载列表
    class MyAcceptanceBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for this action. The check compares getAction() to
            // the literal, so an intent with no action would throw here.
            if (intent.getAction().equals("OwnerSelection")) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, OwnerSelectionFragment.this);
            }
        }
    }

    /**
     * The project id is stored under "id", which onCreate reads back into projectId.
     */
    public static OwnerSelectionFragment newInstance(int id){
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        OwnerSelectionFragment fragment = new OwnerSelectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
