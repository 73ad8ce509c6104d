/*
 * Shows the user's own housing listings and their collected listings in two list views, fed page
 * by page from the server. Requests use three codes: 355 loads own listings filtered by
 * relase_type, 357 loads the collected list, and 732 covers actions such as collect, top, delete,
 * release and withdraw. onSuccess sends 355 results to ListingsBind and 357 results to Bind; each
 * appends Housing rows and refreshes its adapter. The left, center and right buttons set index to
 * 1, 3 or 2, which picks the list shown, clicked and reloaded. A successful 732 action sets
 * Utils.ISDISCIP, reloads from page 1, and lets onResume reload again after a child screen
 * returns.
 */
package com.mobile.cloudcubic.home.push.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;
import com.mobile.cloudcubic.home.push.house.adapter.HousingReAdapter;
import com.mobile.cloudcubic.home.push.house.adapter.ListingsAdapter;
import com.mobile.cloudcubic.home.push.house.entity.Housing;
import com.mobile.cloudcubic.information.view.XListViewFooter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity hosting both lists; its own onScroll and onScrollStateChanged page gencenter_list,
 * while gen_list gets a separate anonymous scroll listener.
 */
@SuppressLint("HandlerLeak")
public class MyListingsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * gencenter_list shows housings through HouAdapter (code 357), and gen_list shows listings
     * through LisAdapter (code 355).
     */
    private ListView gencenter_list, gen_list;
    private Button disleft_btn, discipcenter_btn, disright_btn, nocontent_btn;
    private List<Housing> housings;
    private List<Housing> listings;
    private HousingReAdapter HouAdapter;
    private ListingsAdapter LisAdapter;
    /**
     * Reassigned to a new array for every parsed row before being passed into the Housing
     * constructor, so each Housing gets its own array.
     */
    private String[] images = null;
    /**
     * 1 is the left tab, 3 the center tab, and 2 the right tab or collection mode; 1 and 3 read
     * listings, 2 reads housings.
     */
    private int index = 1;
    /**
     * Built once in onCreate while pageIndex1 is still 1, so every later use of it requests the
     * first page.
     */
    private String requesttype;
    private TextView nocontent_tx;// 提示要说的话
    /**
     * lastItem and totalItemCount come from gencenter_list's scrolling, lastItem1 and
     * totalItemCount1 from gen_list's.
     */
    private int lastItem, lastItem1, totalItemCount, totalItemCount1;
    /**
     * Set only by the housing adapter's top action, so the next successful 732 reply also reloads
     * the own listings.
     */
    private boolean isTopHouse = false;
    private String[] lable = null;// 标签
    /**
     * loadfinish guards 357 paging and loadfinish1 guards 355 paging; true blocks load-more. Both
     * start true, so no page is added until the first bind sets the flag to false.
     */
    private boolean loadfinish = true, loadfinish1 = true;
    /**
     * Read from the "data" bundle; 2 means collection-only mode, and any other value, including
     * the default 1, shows all three tabs.
     */
    private int num = 1;
    /**
     * pageIndex pages the 355 list and pageIndex1 the 357 list, each 20 rows per page; relase_type
     * is 0 for the left tab and 1 for the center tab.
     */
    private int pageIndex = 1, pageIndex1 = 1, pageSize = 20, relase_type = 0;
    /**
     * One footer instance, added while a page loads and removed from both lists on every success.
     */
    private XListViewFooter footView;
    private RelativeLayout nocontent_img;
    private LinearLayout mylistcollect;
    private ImageView nocontent;
    private String requestUrl;

    /**
     * Order matters: initView fetches the views that the mode switch hides, and initData creates
     * the lists and adapters before any request can return into them.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Registers the activity with the application-wide activity list.
        SysApplication.getInstance().addActivity(this);
        footView = new XListViewFooter(this);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("data");
            if (bundle != null) {
                num = bundle.getInt("num");
            }
        }
        initView();
        // Collection mode hides the tab bar and gen_list, shows only gencenter_list, and sets
        // index 2 so clicks and reloads use housings.
        if (num == 2) {
            index = 2;
            setTitleContent("房圈收藏");
            mylistcollect.setVisibility(View.GONE);
            gen_list.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        } else {
            // Outside collection mode the top-right icon opens the add-listing sheet through
            // onIntentClick.
            setOperationImage(R.mipmap.icon_all_add);
        }

        gencenter_list.setOnScrollListener(this);
        // Tracks whether gen_list's last row is visible, e.g. first visible 15 plus 5 visible
        // gives lastItem1 20, which equals a total of 20 rows at the bottom.
        gen_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 获取最后一个可见view的索引
                lastItem1 = firstVisibleItem + visibleItemCount;
                // 获取list长度
                MyListingsActivity.this.totalItemCount1 = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 进入ListView底部
                if (lastItem1 == totalItemCount1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 防止重复加载更多
                    if (!loadfinish1) {
                        // Raising the flag before the request stops repeated idle events from
                        // firing a second page request until ListingsBind lowers it again.
                        loadfinish1 = true;
                        gencenter_list.addFooterView(footView);
                        footView.setVisibility(View.VISIBLE);
                        // Moves to the next own-listings page; the URL also carries the current
                        // relase_type, so paging stays within the selected tab.
                        pageIndex++;
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&relase_type=" + relase_type, 355, MyListingsActivity.this);
                    }
                }

            }
        });

        // Must run before the first requests, since their replies append to the lists and adapters
        // created here.
        initData();

        /*
         * 访问网络,获取数据
         */
        requestUrl = "/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex=" + pageIndex + "&pageSize=" + pageSize;
        // Collected list, always starting at page 1 here.
        requesttype = "/mobileHandle/houseresource/houseresuorce.ashx?action=list&pageType=my&pageIndex=" + pageIndex1 + "&pageSize=" + pageSize;
        setLoadingDiaLog(true);
        // Collection mode loads only the collected list; otherwise both requests run at once, and
        // each reply hides the loading dialog in onSuccess.
        if (num == 2) {
            _Volley().volleyRequest_GET(requesttype, 357, this);
        } else {
            _Volley().volleyRequest_GET(requestUrl + "&relase_type=" + relase_type, 355, this);
            _Volley().volleyRequest_GET(requesttype, 357, this);
        }
    }

    /**
     * Utils.ISDISCIP is a static flag that a successful 732 reply sets to 1. It is consumed here,
     * Utils.ISHOUSERE is set to 1, and the list of the current tab reloads from page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.ISDISCIP == 1) {
            Utils.ISDISCIP = 0;
            Utils.ISHOUSERE = 1;
            if (index == 1 || index == 3) {
                // Cleared first because the bind methods append, so without it the reloaded page
                // would follow the old rows.
                listings.clear();
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&relase_type=" + relase_type, 355, this);
            } else {
                housings.clear();
                pageIndex1 = 1;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(requesttype, 357, this);
            }
        }
    }

    /**
     * The adapters receive the same list objects the bind methods fill, so clearing or adding to
     * listings or housings followed by notifyDataSetChanged updates the views.
     */
    private void initData() {
        housings = new ArrayList<>();
        listings = new ArrayList<>();
        HouAdapter = new HousingReAdapter(this, housings,
                R.layout.home_push_house_housingre_item, gencenter_list, true);
        LisAdapter = new ListingsAdapter(this, listings,
                R.layout.home_push_house_listings_item);
        gencenter_list.setAdapter(HouAdapter);
        gen_list.setAdapter(LisAdapter);

        gencenter_list.setOnItemClickListener(this);
        gen_list.setOnItemClickListener(this);
        // Callbacks from housing rows; every server action here uses code 732, so its reply
        // triggers the reload in onSuccess.
        HouAdapter.setOnCollectListener(new HousingReAdapter.OnIsCollectListener() {

            @Override
            public void onCollectClick(int id, int iscollect) {
                // An iscollect of 0 adds the row to the collection; any other value cancels it.
                if (iscollect == 0) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=collect_add&id=" + id, 732, MyListingsActivity.this);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=collect_cancle&id=" + id, 732, MyListingsActivity.this);
                }
            }

            @Override
            public void onHisoryClick(int id, String title) {
                Intent intent = new Intent(MyListingsActivity.this,
                        HistoryRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putInt("createby", id);
                intent.putExtra("data", bundle);
                startActivity(intent);
            }

            @Override
            public void onClick(int id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(MyListingsActivity.this,
                        PostReplyActivity.class);
                bundle.putInt("id", id);
                bundle.putInt("num", 3);
                intent.putExtra("data", bundle);
                startActivity(intent);
            }


            @Override
            public void onCopyClick(int id) {
                // Flagged so the 732 reply also reloads the own listings besides the current tab.
                isTopHouse = true;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=top&id=" + id, 732, MyListingsActivity.this);
            }

            @Override
            public void onExtendClick(int id) {

            }
        });

        // Callbacks from own-listing rows.
        LisAdapter.setOnListingListener(new ListingsAdapter.OnIsListingListener() {


            @Override
            public void onListingClick(int id, String title) {
                Intent intent = new Intent(MyListingsActivity.this,
                        AddAvailabilityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 2);
                bundle.putInt("id", id);
                bundle.putString("title", title);
                intent.putExtra("data", bundle);
                startActivity(intent);
            }

            @Override
            public void onExtendListingClick(int id) {
                // Redraws only the matching row instead of the whole list.
                updateSingleRowLis(gen_list, id);
            }


            @Override
            public void onCopyClick(int id) {
                // Same top request as the housing adapter's, but without isTopHouse, so only the
                // current tab reloads.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=top&id=" + id, 732, MyListingsActivity.this);
            }

            @Override
            public void onDeleteClick(int id) {
                // Delete is sent only after the user confirms; the dialog cannot be cancelled by
                // outside touches, and "取消" does nothing.
                new AlertDialog(MyListingsActivity.this).builder().setTitle("[" + MyListingsActivity.this.getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该房源信息？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=delete&id=" + id, 732, MyListingsActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }

            @Override
            public void onReleaseClick(int id) {
                // Release is sent immediately, with no confirmation.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=release&id=" + id, 732, MyListingsActivity.this);
            }

            @Override
            public void onAntitrialClick(int id) {
                // Withdraw also needs confirmation, with the same dialog layout as delete.
                new AlertDialog(MyListingsActivity.this).builder().setTitle("[" + MyListingsActivity.this.getResources().getString(R.string.activity_name) + "]").setMsg("您确定要撤回该房源信息？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=anti&id=" + id, 732, MyListingsActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });

    }

    /**
     * Scans only the visible positions for the Housing with the given id. It rebinds that row's
     * existing child view through the adapter's getView; the child index is the position minus the
     * first visible one. For example, first visible 4 and a match at 6 gives child 2. A row that
     * is off screen or has no match is left unchanged.
     */
    private void updateSingleRowLis(ListView listView, int resid) {
        if (listView != null) {
            //得到第一个可见item的位置
            int visiblePosition = listView.getFirstVisiblePosition();
            int lastvisiblePosition = listView.getLastVisiblePosition();
            for (int i = visiblePosition; i <= lastvisiblePosition; i++) {
                int pos = i;
                Housing Thousing = (Housing) listView.getItemAtPosition(pos);
                if (resid == Thousing.getId()) {
                    View view = listView.getChildAt(pos - visiblePosition);
                    LisAdapter.getView(pos, view, listView);
                    break;
                }
            }
        }
    }

    /**
     * Looks up the views, sizes the empty-state panel and image to full width and 65% of the
     * height, and wires the buttons. For example, a height of 1920 gives 1248.
     */
    void initView() {
        disleft_btn = (Button) findViewById(R.id.discipleft_btn);
        discipcenter_btn = (Button) findViewById(R.id.discipcenter_btn);
        disright_btn = (Button) findViewById(R.id.discipright_btn);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        gen_list = (ListView) findViewById(R.id.gen_list);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        mylistcollect = (LinearLayout) findViewById(R.id.mylistcollect);
        nocontent = (ImageView) findViewById(R.id.nocontent_img);
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.65), nocontent_img);
        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.65), nocontent);
        nocontent_btn.setText("添加房源");
        nocontent_tx.setText("暂时没有房源噢");


        // Default title; collection mode replaces it afterwards in onCreate.
        setTitleContent("我的房圈");
        disleft_btn.setOnClickListener(this);
        discipcenter_btn.setOnClickListener(this);
        disright_btn.setOnClickListener(this);
        nocontent_btn.setOnClickListener(this);
    }

    /**
     * Every success hides the loading dialog and removes the footer from both lists before the
     * request code is checked.
     */
    @Override
    public void onSuccess(String object, int requestCode) {
        setLoadingDiaLog(false);
        footView.setVisibility(View.GONE);
        gen_list.removeFooterView(footView);
        gencenter_list.removeFooterView(footView);
        JSONObject results = Utils.jsonIsTrue(object);
        // A top-level status other than 200 shows the empty panel and a generic error for any
        // request code.
        if (results.getIntValue("status") == 200) {
            if (requestCode == 355) {
                JSONObject jsonObject = Utils.jsonIsTrue(object);
                if (jsonObject.getIntValue("status") == 200) {
                    JSONObject jsonObject_1 = JSON.parseObject(jsonObject
                            .getString("data"));
                    JSONArray json_row = JSON.parseArray(jsonObject_1
                            .getString("row"));
                    // ListingsBind lowers loadfinish1, and an empty page then raises it again. For
                    // example, if page 3 returns 0 rows, loadfinish1 ends true and scrolling stops
                    // requesting.
                    ListingsBind(object);
                    if (json_row.size() == 0) {
                        loadfinish1 = true;
                    }
                } else {
                    DialogBox.alert(this, jsonObject.getString("msg"));
                }
            } else if (requestCode == 357) {
                JSONObject jsonObject = Utils.jsonIsTrue(object);
                if (jsonObject.getIntValue("status") == 200) {
                    JSONObject jsonObject_1 = JSON.parseObject(jsonObject
                            .getString("data"));
                    JSONArray json_row = JSON.parseArray(jsonObject_1
                            .getString("row"));
                    // Same order for the collected list: Bind lowers loadfinish, and an empty page
                    // raises it again.
                    Bind(object);
                    if (json_row.size() == 0) {
                        loadfinish = true;
                    }
                } else {
                    DialogBox.alert(this, jsonObject.getString("msg"));
                }
            } else if (requestCode == 732) {
                JSONObject jsonObject = Utils.jsonIsTrue(object);
                if (jsonObject.getIntValue("status") == 200) {
                    // Marks that a change happened, which onResume later consumes to reload again.
                    Utils.ISDISCIP = 1;
                    DialogBox.alert(this, jsonObject.getString("msg"));
                    if (index == 1 || index == 3) {
                        // The reload restarts from page 1 with the paging page size, and the list
                        // is cleared so the result replaces the rows.
                        listings.clear();
                        pageIndex = 1;
                        _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&relase_type=" + relase_type, 355, MyListingsActivity.this);
                    } else {
                        housings.clear();
                        pageIndex1 = 1;
                        _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=list&pageType=my&pageIndex=" + pageIndex1 + "&pageSize=" + pageSize, 357, MyListingsActivity.this);
                    }
                    // After a top from the housing adapter, the own listings also reload from page
                    // 1, in addition to the reload for the current tab above.
                    if (isTopHouse) {
                        isTopHouse = false;
                        listings.clear();
                        pageIndex = 1;
                        _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&relase_type=" + relase_type, 355, MyListingsActivity.this);
                    }
                } else {
                    DialogBox.alert(this, jsonObject.getString("msg"));
                }
            }
        } else {
            // Only reached when the reply's top-level status is not 200.
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
            gen_list.setVisibility(View.GONE);
            DialogBox.alert(this, "程序异常，请联系客服!");
        }
    }

    @Override
    public void onFailure(Object string, int requestCode) {
        setLoadingDiaLog(false);
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        gen_list.setVisibility(View.GONE);
        Config.setRequestFailure(this, string);
    }

    @Override
    protected void onCreateView(Bundle arg0) {
        // Sets the layout containing the view ids that initView looks up.
        setContentView(R.layout.home_push_house_mylistings_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The add sheet is offered only outside collection mode.
        if (num != 2) {
            isDiaAlert();
        }
    }

    @Override
    protected String setTitleString() {
        // Returns null; the title comes from setTitleContent instead.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discipleft_btn:
                // Left tab: index 1 and relase_type 0. The list is cleared and the adapter
                // notified before the request, so old rows disappear at once.
                index = 1;
                pageIndex = 1;
                relase_type = 0;
                listings.clear();
                LisAdapter.notifyDataSetChanged();
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&relase_type=" + relase_type, 355, MyListingsActivity.this);
                gen_list.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
                disright_btn.setTextColor(getResources().getColor(R.color.wuse41));
                disright_btn.setBackgroundResource(R.drawable.acust_right);
                discipcenter_btn.setTextColor(getResources().getColor(R.color.wuse41));
                discipcenter_btn.setBackgroundResource(R.drawable.acust_right);
                disleft_btn.setTextColor(getResources().getColor(R.color.wuse37));
                disleft_btn.setBackgroundResource(R.drawable.acust_left);
                break;
            case R.id.discipcenter_btn:
                // Center tab: index 3 and relase_type 1, with the same clear-then-reload as the
                // left tab.
                index = 3;
                pageIndex = 1;
                relase_type = 1;
                listings.clear();
                LisAdapter.notifyDataSetChanged();
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&relase_type=" + relase_type, 355, MyListingsActivity.this);
                gen_list.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
                disleft_btn.setTextColor(getResources().getColor(R.color.wuse41));
                disleft_btn.setBackgroundResource(R.drawable.acust_right);
                disright_btn.setTextColor(getResources().getColor(R.color.wuse41));
                disright_btn.setBackgroundResource(R.drawable.acust_right);
                discipcenter_btn.setTextColor(getResources().getColor(R.color.wuse37));
                discipcenter_btn.setBackgroundResource(R.drawable.acust_left);
                break;
            case R.id.discipright_btn:
                // No request: the right tab shows the housings already loaded by the 357 request,
                // with the empty panel set by whether that list has rows.
                index = 2;
                if (housings.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                gen_list.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
                disleft_btn.setTextColor(getResources().getColor(R.color.wuse41));
                disleft_btn.setBackgroundResource(R.drawable.acust_right);
                discipcenter_btn.setTextColor(getResources().getColor(R.color.wuse41));
                discipcenter_btn.setBackgroundResource(R.drawable.acust_right);
                disright_btn.setTextColor(getResources().getColor(R.color.wuse37));
                disright_btn.setBackgroundResource(R.drawable.acust_left);
                break;

            case R.id.nocontent_btn:// 添加房源
                isDiaAlert();
                break;
        }
    }

    /**
     * Non-cancellable sheet with five choices, each opening the listing editor. The first four
     * pass num 1 with a title and a type string of "0", "1", "3" or "2"; the last passes num 3 and
     * no type.
     */
    void isDiaAlert() {
        new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("出售新房", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(MyListingsActivity.this, AddAvailabilityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putString("title", "出售新房");
                bundle.putString("type", "0");
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        }).addSheetItem("出售二手房", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(MyListingsActivity.this, AddAvailabilityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putString("title", "出售二手房");
                bundle.putString("type", "1");
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        }).addSheetItem("出售商铺写字楼", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(MyListingsActivity.this, AddAvailabilityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putString("title", "出售商铺写字楼");
                bundle.putString("type", "3");
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        }).addSheetItem("房屋出租", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(MyListingsActivity.this, AddAvailabilityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putString("title", "房屋出租");
                bundle.putString("type", "2");
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        }).addSheetItem("求租求售", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(MyListingsActivity.this, AddAvailabilityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 3);
                bundle.putString("title", "求租求售");
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * @param object 列表在售房源绑定
     */
    public void ListingsBind(String object) {
        // Expects a top-level "data" object whose "row" array holds the listings; each row carries
        // "lableRow" and "imageRow" arrays.
        JSONObject jsonObject = JSON.parseObject(object);
        JSONArray jsonArray = JSON
                .parseArray(JSON.parseObject(jsonObject.getString("data")).getString("row"));
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject2 = JSON.parseObject(jsonArray.get(i)
                    .toString());
            // Null rows are skipped and not added.
            if (jsonObject2 != null) {
                JSONArray lable_row = JSON.parseArray(jsonObject2
                        .getString("lableRow"));
                // A row with 2 label entries and 3 image entries yields a lable array of length 2
                // and an images array of length 3.
                lable = new String[lable_row.size()];
                for (int j = 0; j < lable_row.size(); j++) {
                    JSONObject jsonObject_son = JSON.parseObject(lable_row.get(
                            j).toString());
                    lable[j] = jsonObject_son.getString("lable");
                }
                JSONArray img_row = JSON.parseArray(jsonObject2
                        .getString("imageRow"));
                images = new String[img_row.size()];
                for (int k = 0; k < img_row.size(); k++) {
                    JSONObject jsonObject_son = JSON.parseObject(img_row.get(k)
                            .toString());
                    // Each stored path is turned into a full URL by Utils.getImageFileUrl.
                    images[k] = Utils.getImageFileUrl(jsonObject_son
                            .getString("path"));
                }
                // This constructor takes RealName, createtime, day, month, status and statusStr,
                // unlike the one Bind uses; "全文" is passed as a fixed text.
                Housing hous = new Housing(jsonObject2.getIntValue("id"),
                        jsonObject2.getString("nickName"),
                        jsonObject2.getString("RealName"),
                        jsonObject2.getString("mobile"),
                        jsonObject2.getString("avatars"),
                        jsonObject2.getString("typeStr"),
                        jsonObject2.getString("title"),
                        jsonObject2.getString("houseType"),
                        jsonObject2.getString("address"),
                        jsonObject2.getString("price"),
                        jsonObject2.getString("area"),
                        jsonObject2.getString("other"),
                        jsonObject2.getString("content"), "全文",
                        jsonObject2.getString("createtime"),
                        jsonObject2.getIntValue("commentCount"),
                        jsonObject2.getIntValue("isCollect"),
                        jsonObject2.getString("day"),
                        jsonObject2.getString("month"),
                        jsonObject2.getString("status"),
                        jsonObject2.getString("statusStr"), lable, images);
                hous.setIsImage(1);
                listings.add(hous);
            }
        }
        // Uses the accumulated list size, not the page size: if page 2 comes back empty while 20
        // rows exist, the list stays visible.
        if (listings.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gen_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gen_list.setVisibility(View.VISIBLE);
        }
        LisAdapter.notifyDataSetChanged();
        if (gen_list.getFooterViewsCount() > 0) {
            gen_list.removeFooterView(footView);
        }
        // Re-enables paging; onSuccess sets the flag back to true if this page had no rows.
        loadfinish1 = false;
    }

    /**
     * @param object 收藏房源绑定
     */
    public void Bind(String object) {
        // Parses the same row layout as ListingsBind but appends to housings.
        JSONObject jsonObject = JSON.parseObject(object);
        JSONArray jsonArray = JSON
                .parseArray(JSON.parseObject(jsonObject.getString("data")).getString("row"));
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject2 = JSON.parseObject(jsonArray.get(i)
                    .toString());
            if (jsonObject2 != null) {
                JSONArray lable_row = JSON.parseArray(jsonObject2
                        .getString("lableRow"));
                lable = new String[lable_row.size()];
                for (int j = 0; j < lable_row.size(); j++) {
                    JSONObject jsonObject_son = JSON.parseObject(lable_row.get(
                            j).toString());
                    lable[j] = jsonObject_son.getString("lable");
                }
                JSONArray img_row = JSON.parseArray(jsonObject2
                        .getString("imageRow"));
                images = new String[img_row.size()];
                for (int k = 0; k < img_row.size(); k++) {
                    JSONObject jsonObject_son = JSON.parseObject(img_row.get(k)
                            .toString());
                    images[k] = Utils.getImageFileUrl(jsonObject_son
                            .getString("path"));
                }
                // This constructor takes name, createTimeStr, createby and relase_type instead of
                // the status and date fields used in ListingsBind.
                Housing hous = new Housing(jsonObject2.getIntValue("id"),
                        jsonObject2.getString("nickName"),
                        jsonObject2.getString("name"),
                        jsonObject2.getString("mobile"),
                        jsonObject2.getString("avatars"),
                        jsonObject2.getString("typeStr"),
                        jsonObject2.getString("title"),
                        jsonObject2.getString("houseType"),
                        jsonObject2.getString("address"),
                        jsonObject2.getString("price"),
                        jsonObject2.getString("area"),
                        jsonObject2.getString("other"),
                        jsonObject2.getString("content"), "全文",
                        jsonObject2.getString("createTimeStr"),
                        jsonObject2.getIntValue("createby"),
                        jsonObject2.getIntValue("commentCount"),
                        jsonObject2.getIntValue("isCollect"), lable, images,
                        jsonObject2.getIntValue("relase_type"));
                hous.setIsImage(1);
                housings.add(hous);
            }
        }
        // Only collection mode switches between the empty image and the list here; in tab mode the
        // right button's handler sets visibility.
        if (num == 2) {
            nocontent_img.setVisibility(View.GONE);
            if (housings.size() == 0) {
                nocontent.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontent.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
        }
        HouAdapter.notifyDataSetChanged();
        if (gencenter_list.getFooterViewsCount() > 0) {
            gencenter_list.removeFooterView(footView);
        }
        // Re-enables paging of the collected list.
        loadfinish = false;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The position indexes listings for tabs 1 and 3 and housings otherwise, then opens the
        // detail screen with the row's id and typeStr as title.
        Housing housing;
        if (index == 1) {
            housing = listings.get(arg2);
        } else if (index == 3) {
            housing = listings.get(arg2);
        } else {
            housing = housings.get(arg2);
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(MyListingsActivity.this, HousingReDetilsActivity.class);
        bundle.putInt("id", housing.getId());
        bundle.putString("title", housing.getTypeStr());
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    /**
     * Tracks gencenter_list, so lastItem equals totalItemCount once its last row is on screen.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 获取最后一个可见view的索引
        lastItem = firstVisibleItem + visibleItemCount;
        // 获取list长度
        MyListingsActivity.this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 进入ListView底部
        if (lastItem == totalItemCount && scrollState == SCROLL_STATE_IDLE) {
            // 防止重复加载更多
            if (!loadfinish) {
                // Set before the request so further idle events wait until Bind lowers it.
                loadfinish = true;
                gen_list.addFooterView(footView);
                footView.setVisibility(View.VISIBLE);
                // Advances the collected-list page that the request below asks for.
                pageIndex1++;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=list&pageType=my&pageIndex=" + pageIndex1 + "&pageSize=" + pageSize, 357, MyListingsActivity.this);
            }
        }
    }

}
