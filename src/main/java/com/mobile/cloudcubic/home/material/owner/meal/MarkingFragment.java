/*
 * Shows the materials of one region for a project stage in a pull-to-refresh list that loads a
 * page at a time from the server, with swipe buttons and row taps that lead to return, revoke,
 * delete, replace and confirm flows. Bundle arguments set projectId, stage, region id, tab index
 * and isPackageIn, and isPackageIn decides which buttons and detail screens each row gets.
 * Requests go through _Volley with code 357 for the list and 732 for row actions; onSuccess routes
 * by code, and every 732 reply reloads from page 1. An "area_marking" broadcast whose selectIndex
 * equals this tab's index also reloads page 1, and the detail screens are handed that index as
 * their selectIndex extra. mateScreens is shared by the adapter, the tap handler and the swipe
 * menus, so list positions index straight into it.
 */
package com.mobile.cloudcubic.home.material.owner.meal;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal.activity.MealMaterialReplacementActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.OwnerMaterialTreasureActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealConfirmDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealMaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealOtherDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealReplaceDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal.adapter.MarkingListAdapter;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MarkingFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    private int projectId;
    private int id;
    /**
     * Nonzero means rows get the return/replace/confirm or revoke buttons and taps route by row
     * state; zero means rows get only delete and taps route by isExcess. The value is also handed
     * to the adapter and copied into each row.
     */
    private int isPackageIn;
    private SideslipListView gencenter_list;
    private MarkingListAdapter materialAdapter;
    /**
     * The adapter holds this same list instance, so changing it and calling notifyDataSetChanged
     * is enough to redraw; it is cleared only when page 1 arrives.
     */
    private List<Material.MaterialList> mateScreens = new ArrayList<>();
    private int stage;
    /**
     * Tab position: only index 0 loads in onCreate, and it is matched against the broadcast's
     * selectIndex to decide whether this tab reloads.
     */
    private int index;
    private PullToRefreshScrollView mScrollView;
    private ImageView nocontentImg;
    private BroadReceiver broad;
    /**
     * 1-based page sent with the list request; reset to 1 on pull-down, on a matching broadcast
     * and after every 732 reply, so that setContent replaces rows instead of appending.
     */
    private int pageIndex = 1;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.home_material_owner_meal_marking_fragment, container, false);
        // Without a Bundle every field stays 0, so index is 0 and the fragment loads at once as
        // the first tab.
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("projectId");
            stage = bundle.getInt("stage");
            id = bundle.getInt("id");
            index = bundle.getInt("index");
            isPackageIn = bundle.getInt("isPackageIn");
        }
        initView(inflate);
        initSwipeMenu();
        broad = new BroadReceiver();
        // Registered on the host activity rather than the fragment, which is why onDestroy
        // unregisters it through getActivity().
        getActivity().registerReceiver(broad, new IntentFilter("area_marking"));
        // Other tabs skip this and wait for executeLoad to fetch their data.
        if (index == 0) { // viewpager加载的第一个界面
            setLoadingDiaLog(true);
            _getData();
        }
        return inflate;
    }

    private class BroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("area_marking")) {
                // Defaults to -1 when the extra is missing, which matches no tab with a
                // non-negative index.
                int selectIndex = intent.getIntExtra("selectIndex", -1);
                if (index == selectIndex) {
                    pageIndex = 1;
                    _getData();
                }
            }
        }

    }

    @Override
    protected void executeLoad() {
        // Loads only when a region id was given; with newInstance the id equals projectId, so it
        // is nonzero whenever projectId is.
        if (id != 0) {
            _getData();
        }
    }

    private void _getData() {
        // Request code 357 sends the reply to setContent through onSuccess; pageIndex and
        // Config.pageSize are passed along for paging.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregionmaterials&id=" + id + "&projectId=" + projectId + "&stage=" + stage, pageIndex, Config.pageSize, 357, MarkingFragment.this);
    }

    private void initView(View view) {
        gencenter_list = (SideslipListView) view.findViewById(R.id.gencenter_list);
        nocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.54)));
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Mode BOTH enables pull-down (reload page 1) and pull-up (next page), both handled by
        // this fragment.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        // isPackageIn must already be read from the Bundle here, since onCreate runs initView
        // after parsing the arguments.
        materialAdapter = new MarkingListAdapter(getActivity(), mateScreens, isPackageIn);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting before the request makes setContent clear the old rows when the reply comes.
        pageIndex = 1;
        setLoadingDiaLog(true);
        _getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is advanced before the request. If the request fails, pageIndex is rolled
        // back, so the next pull-up asks for that page again.
        pageIndex++;
        setLoadingDiaLog(true);
        _getData();
    }

    // 解析材料列表数据
    private void setContent(String result) {
        // On a status other than 200 the server msg is shown and the method returns before
        // clearing, so the rows already shown stay.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            return;
        }
        // Only page 1 clears; page 2 appends after page 1's rows, so the list grows with each
        // pull-up.
        if (pageIndex == 1) {
            mateScreens.clear();
        }
        JSONObject object = JSON.parseObject(jsonObject.getString("data"));
        // Only the "firstregionmaterials" array inside data is read; a missing or empty array adds
        // nothing.
        JSONArray dataArr = JSON.parseArray(object.getString("firstregionmaterials"));
        if (dataArr != null && dataArr.size() > 0) {
            for (int i = 0; i < dataArr.size(); i++) {
                Material.MaterialList info = null;
                // Each element is parsed again from its string form, and elements that parse to
                // null are skipped.
                JSONObject orderJSONObject = JSON.parseObject(dataArr.get(i).toString());
                if (orderJSONObject != null) {
                    info = new Material.MaterialList();
                    info.id = orderJSONObject.getIntValue("id");
                    info.goodsId = orderJSONObject.getIntValue("goodsid");
                    // Server "type" becomes setmealType, which the replace button uses: 0 opens
                    // MealMaterialReplacementActivity, any other value opens
                    // OwnerMaterialTreasureActivity.
                    info.setmealType = orderJSONObject.getIntValue("type");
                    info.name = orderJSONObject.getString("goodsname");
                    info.state = orderJSONObject.getIntValue("state");
                    info.isExcess = orderJSONObject.getIntValue("isExcess");
                    // Rows take the fragment's isPackageIn, not a value from the reply.
                    info.isPackageIn = isPackageIn;
                    info.amout = orderJSONObject.getString("amout");// 配材数量
                    info.HeadImage = orderJSONObject.getString("goodsimg");
                    // barcode is stored in j_Number and brandname in model, so the adapter reads
                    // them under those fields.
                    info.j_Number = orderJSONObject.getString("barcode");
                    info.model = orderJSONObject.getString("brandname");
                    info.unitname=orderJSONObject.getString("unitname");
                    info.Specifications = orderJSONObject.getString("spec");
                    info.number = orderJSONObject.getString("number");
                    // price receives excessprice and ptprice receives price; the replace button
                    // sends them back out as the "excessprice" and "ptprice" extras.
                    info.price = orderJSONObject.getString("excessprice");// 已领价钱
                    info.ptprice = orderJSONObject.getString("price");// 参考价钱/正常价钱

                    mateScreens.add(info);
                }
            }
        }
        // Checked after parsing, so page 1 with an empty array shows the placeholder image, while
        // an empty later page leaves the earlier rows visible.
        if (mateScreens.size() == 0) {
            nocontentImg.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontentImg.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        materialAdapter.notifyDataSetChanged();
    }

    /**
     * Example: newInstance(5) stores projectId 5 and id 5; stage, index and isPackageIn read as 0,
     * so the fragment loads in onCreate and uses the delete-only menus and the isExcess tap
     * routing.
     */
    public static MarkingFragment newInstance(int projectId) {
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        args.putInt("id", projectId);
        MarkingFragment fragment = new MarkingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog and refresh indicator are stopped for every reply before it is routed
        // by request code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (requestCode) {
            case 357:
                setContent(result);
                break;
            // Code 732 is the reply to a return, revoke or delete request. It shows the server
            // message and reloads from the first page, so setContent clears the list first.
            case 732:
                JSONObject jsonObject = Utils.jsonIsTrue(result);
                ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
                pageIndex = 1;
                _getData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // A failed action request (732) leaves pageIndex alone; a failed page 1 also stays at 1,
        // so the only rollback is of a page that pull-up advanced.
        if (requestCode == 357 && pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // In a package region the row state picks the screen: 3 opens the confirm detail and 2
        // opens the replace detail, both with typeNumber 2, and any other state opens the material
        // details.
        if (isPackageIn != 0) {
            if (mateScreens.get(position).state == 3) { // 采购中
                startActivity(new Intent(getActivity(), MealConfirmDetailActivity.class).putExtra("projectId", projectId).putExtra("regionmaterilid", mateScreens.get(position).id).putExtra("stage", stage).putExtra("selectIndex", index).putExtra("typeNumber", 2).putExtra("id", id));
            } else if (mateScreens.get(position).state == 2) { // 替代中
                startActivity(new Intent(getActivity(), MealReplaceDetailActivity.class).putExtra("projectId", projectId).putExtra("regionmaterilid", mateScreens.get(position).id).putExtra("selectIndex", index).putExtra("typeNumber", 2).putExtra("id", id));
            } else {
                startActivity(new Intent(getActivity(), MealMaterialDetailsActivity.class).putExtra("projectId", projectId).putExtra("regionmaterilid", mateScreens.get(position).id).putExtra("stage", stage).putExtra("selectIndex", index).putExtra("id", id));
            }
        } else {
            // Outside a package region, excess rows open the replace detail with typeNumber 3, and
            // all other rows open the other-detail screen.
            if (mateScreens.get(position).isExcess == 1) {//超领
                startActivity(new Intent(getActivity(), MealReplaceDetailActivity.class).putExtra("projectId", projectId).putExtra("regionmaterilid", mateScreens.get(position).id).putExtra("selectIndex", index).putExtra("typeNumber", 3).putExtra("id", id));
            } else {
                // Here regionmaterilid carries the fragment's region id, while the row id goes as
                // markingid and goodsId is sent as a String.
                startActivity(new Intent(getActivity(), MealOtherDetailActivity.class).putExtra("projectId", projectId).putExtra("regionmaterilid", id).putExtra("selectIndex", index).putExtra("markingid", mateScreens.get(position).id).putExtra("goodsId", "" + mateScreens.get(position).goodsId).putExtra("typeNumber", 1).putExtra("id", id));
            }
        }
    }

    /**
     * Must run after initView, because it sets the creator and click listener on gencenter_list,
     * which initView assigns.
     */
    void initSwipeMenu() {
        // 设置SwipeMenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Create different menus depending on the view type
                switch (menu.getViewType()) {
                    case 1:  // 0未领料
                        if (isPackageIn != 0) {
                            createMenu(menu);
                        } else {
                            createMenuDelete(menu);
                        }
                        break;
                    case 2:// 1库存中
                        if (isPackageIn != 0) {
                            createMenuRevoke(menu);
                        }

                        break;
                }
            }

            // 库存中
            private void createMenuRevoke(SwipeMenu menu) {
                SwipeMenuItem revoke = new SwipeMenuItem(getActivity());
                // The button colour is set as raw RGB values, and the 60dp width is converted to
                // pixels for the current screen density.
                revoke.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                revoke.setWidth(Utils.dp2px(getActivity(), 60));
                revoke.setTitle("撤销");
                revoke.setTitleSize(15);
                revoke.setTitleColor(Color.WHITE);
                menu.addMenuItem(revoke);
            }

            //未领料
            private void createMenu(SwipeMenu menu) {
                // Adding items in this order fixes menuIndex: return is 0, replace is 1 and
                // confirm is 2, matching the cases in onMenuItemClick.
                SwipeMenuItem returns = new SwipeMenuItem(getActivity());
                returns.setBackground(new ColorDrawable(Color.rgb(123, 134, 182)));
                returns.setWidth(Utils.dp2px(getActivity(), 60));
                returns.setTitle("退料");
                returns.setTitleSize(15);
                returns.setTitleColor(Color.WHITE);
                menu.addMenuItem(returns);

                SwipeMenuItem edit = new SwipeMenuItem(getActivity());
                edit.setBackground(new ColorDrawable(Color.rgb(253, 131, 2)));
                edit.setWidth(Utils.dp2px(getActivity(), 60));
                edit.setTitle("更换");
                edit.setTitleSize(15);
                edit.setTitleColor(Color.WHITE);
                menu.addMenuItem(edit);

                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                openItem.setBackground(new ColorDrawable(Color.rgb(20, 164, 244)));
                openItem.setWidth(Utils.dp2px(getActivity(), 60));
                openItem.setTitle("确认");
                openItem.setTitleSize(15);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

            }

            // 未领料
            private void createMenuDelete(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(Utils.dp2px(getActivity(), 60));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }

        };
        // 设置创建器
        gencenter_list.setMenuCreator(creator);

        // 点击菜单里的item
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int menuIndex) {
                // menuIndex is the button's position in the row's menu, so 0 may be return, revoke
                // or delete, and 1 and 2 exist only in the three-button menu.
                switch (menuIndex) {
                    case 0://退货 确认删除 库存
                        if (isPackageIn != 0) {
                            // Return and revoke both sit at menuIndex 0, so the view type tells
                            // them apart: type 1 returns material, any other type revokes.
                            if (menu.getViewType() == 1) {
                                new AlertDialog(getActivity()).builder().setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]").setMsg("请确认是否退料？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setLoadingDiaLog(true);
                                        // Sent with code 732, so the reply is toasted and the list
                                        // reloads from page 1.
                                        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=backregionmaterial&regionmaterilid=" + mateScreens.get(position).id + "&projectId=" + projectId + "&stage=" + stage, 732, MarkingFragment.this);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            } else {
                                new AlertDialog(getActivity()).builder().setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]").setMsg("请确认是否撤销？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setLoadingDiaLog(true);
                                        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=returnpackagematerial&regionmaterilid=" + mateScreens.get(position).id + "&projectId=" + projectId + "&stage=" + stage, 732, MarkingFragment.this);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            }
                        } else {
                            new AlertDialog(getActivity()).builder().setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]").setMsg("请确认是否删除？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The excess check runs only after the user confirms, so such
                                    // rows show the dialog and then a toast, with no request sent.
                                    if (mateScreens.get(position).isExcess == 1) {//超领
                                        ToastUtils.showShortCenterToast(getActivity(), "超量数材料不能删除！");
                                        return;
                                    }
                                    setLoadingDiaLog(true);
                                    // Unlike the return and revoke requests, delete sends the
                                    // fragment's region id as chonseRegionId and the row id as
                                    // regionmaterialid, plus goodsId; the parameter names must
                                    // stay as written.
                                    _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteregionmaterial&projectId=" + projectId + "&chonseRegionId=" + id + "&goodsId=" + mateScreens.get(position).goodsId + "&regionmaterialid=" + mateScreens.get(position).id, 732, MarkingFragment.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                        break;
                    case 1://更换 替代中
                        // Non-zero types open the treasure screen and get both prices; type 0
                        // opens the replacement screen without prices.
                        if (mateScreens.get(position).setmealType != 0) {
                            startActivity(new Intent(getActivity(), OwnerMaterialTreasureActivity.class).putExtra("projectId", projectId).putExtra("regionmaterilid", mateScreens.get(position).id).putExtra("ptprice", mateScreens.get(position).ptprice).putExtra("excessprice", mateScreens.get(position).price).putExtra("stage", stage).putExtra("selectIndex", index).putExtra("id", id));
                        } else {
                            startActivity(new Intent(getActivity(), MealMaterialReplacementActivity.class).putExtra("projectId", projectId).putExtra("regionmaterilid", mateScreens.get(position).id).putExtra("stage", stage).putExtra("selectIndex", index).putExtra("id", id));
                        }
                        break;
                    case 2://确认  采购中
                        // The confirm button sends typeNumber 1, while tapping a state-3 row opens
                        // the same screen with typeNumber 2.
                        startActivity(new Intent(getActivity(), MealConfirmDetailActivity.class).putExtra("projectId", projectId).putExtra("regionmaterilid", mateScreens.get(position).id).putExtra("stage", stage).putExtra("selectIndex", index).putExtra("typeNumber", 1).putExtra("id", id));
                        break;
                }
                // false : 关闭 SwipeListView 所有行打开item
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the list's cached drawing when the view is torn down.
        gencenter_list.destroyDrawingCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate on the same activity, so no reload
        // broadcasts reach this fragment after it is destroyed.
        getActivity().unregisterReceiver(broad);
    }

}
