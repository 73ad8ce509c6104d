/*
 * Shows the material documents of one project in one of two modes, chosen by the integer "num"
 * passed in the "data" bundle. Mode 1 lists delivery documents in gencenter_list through
 * MaterialAdapter, and mode 2 lists purchase requests in a swipeable listView through
 * MaterialPurchaseAdapter, with an add button and swipe-to-delete. Each onResume and each
 * pull-down calls initData, which sends a GET with tag 355; onSuccess clears the shared material
 * list and hands the response to Bind or purchaseBind. Those methods refill the list, attach a
 * fresh adapter and click listeners, and fill the project header. A delete answers with tag 20872
 * and, on status 200, triggers a reload.
 */
package com.mobile.cloudcubic.home.material;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.List;

/**
 *  电子配送单--材料配送
 */
public class MaterialDistributionActivity extends BaseActivity {
    private String title;
    /**
     * Only 1 and 2 give url a value; any other mode leaves url null. The mode also decides which
     * list is shown, whether listView exists, and whether the add button appears.
     */
    private int num; //1：配送单 ，2：采购
    /**
     * Project id from the extras; it is sent as the pId query parameter and forwarded to the add
     * and detail screens.
     */
    private int id;
    /**
     * One list shared by the activity, both adapters and the click listeners, which all index it
     * by row position. It is cleared on every successful tag-355 response before being refilled.
     */
    private List<Material> material = new ArrayList<Material>();
    private TextView title_nameroom_tx; //项目名
    private TextView sum_money_tx; //项目地址
    private TextView name_gs_tx;
    private TextView sumnum_sum_tx;
    /**
     * Used only in delivery mode; purchaseBind hides it and shows listView instead.
     */
    private ListViewScroll gencenter_list;
    /**
     * Shown when a load returns no items or when a request fails.
     */
    private ImageView nocontent_img;
    private String url;
    /**
     * Looked up only in purchase mode and null otherwise, so every use outside purchaseBind is
     * guarded by num == 2.
     */
    private SideslipListView listView;
    private PullToRefreshScrollView mScrollView;//分页刷新布局
    /**
     * djid and djNum keep the djId and billNo of the last item parsed by purchaseBind. They stay 0
     * and null if no purchase item has loaded yet.
     */
    private int djid;
    private String djNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this screen with the application object before the base class sets it up.
        SysApplication.getInstance().addActivity(this); //保存打开的页面
        super.onCreate(savedInstanceState);
        // The caller must supply a "data" bundle; getBundleExtra returns null when it is missing,
        // and the reads below would then throw.
        Bundle mBundle = getIntent().getBundleExtra("data");
        title = mBundle.getString("title");
        id = mBundle.getInt("id");
        num = mBundle.getInt("num");
        title_nameroom_tx = (TextView) findViewById(R.id.title_nameroom_tx); //项目名称
        sum_money_tx = (TextView) findViewById(R.id.sum_money_tx); //项目地址
        name_gs_tx = (TextView) findViewById(R.id.name_gs_tx);
        sumnum_sum_tx = (TextView) findViewById(R.id.sumnum_sum_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        // The empty-state image fills the screen width at a 0.64 height ratio, rounded to nearest.
        // For example, a width of 1080 gives 1080 * 0.64 + 0.5 = 691.7, truncated to 691 px.
        int kuan = getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams footparams = (RelativeLayout.LayoutParams) nocontent_img.getLayoutParams();
        footparams.width = kuan;
        footparams.height = (int) ((kuan * 0.64f) + 0.5f);
        nocontent_img.setLayoutParams(footparams);

        setTitleContent(title);
        // The query asks for page 1 (n=1) only; neither pull direction loads further pages.
        if (num == 1) { //材料配送单
            url = "/mobileHandle/materialapply/goodsdistribution.ashx?action=list&n=1&pId=" + id;
        } else if (num == 2) { //采购
            url = "/mobileHandle/materialapply/requestOrderList.ashx?action=list&n=1&pId=" + id;
            listView = (SideslipListView) findViewById(R.id.listView);
            setOperationImage(R.mipmap.icon_all_add);//右上角按钮
        }
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) { //下拉刷新
                // Reloads the whole list from page 1, replacing what is shown.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) { //无上拉加载
                mScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Shows the loading dialog, which onSuccess or onFailure hides again. The tag 355 is what
     * onSuccess matches to route the response to the list binders.
     */
    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate never requests data, so this is also the first load. Returning from the add or
        // detail screens reloads the list as well.
        initData();
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Called for every response, including the delete result, so a pull-down never stays stuck
        // in the refreshing state.
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            // A non-200 status shows the server's msg text, and the current list stays untouched.
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Clearing here, before the binder appends, keeps a reload from duplicating rows.
                // The binder then sets a new adapter over the same list.
                material.clear();
                if (num == 1) { //配送单
                    Bind(result);
                } else if (num == 2) { //采购
                    purchaseBind(result);
                }
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (tag == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                DialogBox.alert(this, json.getString("msg"));
                // After a successful delete the list is fetched again, so the removed request
                // disappears along with the confirmation alert.
                initData();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(final Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // On any failure both lists are hidden and the empty image is shown. The material list
        // itself is not cleared.
        gencenter_list.setVisibility(View.GONE);
        // listView exists only in purchase mode, so it is touched only then.
        if (num == 2) {
            listView.setVisibility(View.GONE);
        }
        nocontent_img.setVisibility(View.VISIBLE);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_materialdistribution_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) { //添加采购单
        // The top-right button is only set up in purchase mode, and the click is ignored in any
        // other mode.
        if (num == 2) {
            Intent intent = new Intent(this, AddPurchaseActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putInt("id", id);
            // djid and djNum come from the last item of the most recent load, or 0 and null if
            // nothing has loaded.
            mBundle.putInt("djid", djid);
            mBundle.putString("djNum", djNum);
            intent.putExtra("data", mBundle);
            startActivity(intent);
        }
    }

    @Override
    protected String setTitleString() {
        return null;
    }


    /**
     * 采购
     */
    public void purchaseBind(String result) {
        // Expects a status-200 response whose "data" object holds an "items" array of purchase
        // requests and a "data" array of project header entries.
        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(json.getString("data"));
            JSONArray listdata = JSON.parseArray(jsondata.getString("items"));
            if (listdata != null && listdata.size() > 0) {
                for (int i = 0; i < listdata.size(); i++) {
                    JSONObject job = JSON.parseObject(listdata.get(i).toString());
                    if (job != null) {
                        String status = job.getString("status");
                        String billNo = job.getString("billNo");
                        // djNum and djid are overwritten on every pass, so after the loop they
                        // hold the values of the last item.
                        djNum = billNo;
                        String date = job.getString("date");
                        String djId = job.getString("djId");
                        // djId must be numeric text, because Integer.valueOf throws on anything
                        // else and stops the binding.
                        djid = Integer.valueOf(djId);
                        int totalQty = job.getIntValue("totalQty");
                        int yck = job.getIntValue("yck");
                        // Uses the purchase constructor, which leaves the delivery-only fields
                        // null or zero.
                        material.add(new Material(djId, status, date, totalQty, billNo, yck));
                    }
                }
            }
            // An empty items array, or a missing one, leaves the list empty and shows the
            // empty-state image over it.
            if (material.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }
            gencenter_list.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            /**
             * 适配器
             */
            listView.setAdapter(new MaterialPurchaseAdapter(this, material, R.layout.home_all_modularlist_item3));

            /**
             * 侧滑删除菜单
             */
            listView.setMenuCreator(new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // Swipe items are added only when the menu's view type is 2; any other type
                    // gets an empty menu.
                    if (menu.getViewType() != 2) {
                        return;
                    }
                    createMenu(menu);
                }

                private void createMenu(SwipeMenu menu) {
                    SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                    // A single red-orange (F9 3F 25) delete button, 100 dp wide, with white
                    // 18-size text; index 0 in the click listener refers to it.
                    item.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    item.setWidth(dp2px(100));
                    item.setTitle("删除");
                    item.setTitleSize(18);
                    item.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item);
                }
            });
            // set MenuItemClickListener
            listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // The position is used directly as an index into material, which assumes the
                    // list has no header rows.
                    Material material1 = material.get(position);
                    switch (index) {
                        case 0: //删除采购单
                            // Requests whose status is "已提交" cannot be deleted, and only an alert
                            // is shown. The status must be non-null because equals is called on
                            // it.
                            if (!material1.getStatus().equals("已提交")) {
                                // The deletion result returns in onSuccess under tag 20872, which
                                // then reloads the list.
                                _Volley().volleyRequest_GET("/mobileHandle/materialapply/requestOrderList.ashx?action=delete&djId=" + material1.getDjId(), 20872, MaterialDistributionActivity.this);
                            } else {
                                DialogBox.alert(MaterialDistributionActivity.this, "已提交申购单不可删除");
                            }

                            break;
                    }
                    return false;
                }
            });
            /**
             * 列表点击事件
             */
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opens the material list of the tapped request, passing its status and djId
                    // along with the project id.
                    Material materials = material.get(position);
                    Intent intent = new Intent(MaterialDistributionActivity.this, BillOfMaterialActivity.class);
                    Bundle buble = new Bundle();
                    buble.putString("title", "材料列表");//标志
                    buble.putString("status", materials.getStatus());//标志
                    buble.putString("djId", materials.getDjId());//标志
                    buble.putInt("id", MaterialDistributionActivity.this.id);//标志
                    // 5 tells BillOfMaterialActivity to show a purchase request's materials; the
                    // delivery detail in Bind passes 4 instead.
                    buble.putInt("num", 5);//标志
                    intent.putExtra("data", buble);
                    startActivity(intent);
                }
            });

            // Totals and page count are read from the response but play no part in what is
            // displayed.
            int total = jsondata.getIntValue("totalsize");
            int pageCount = jsondata.getIntValue("pageCount");
            JSONArray data = JSON.parseArray(jsondata.getString("data"));
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    JSONObject objdata = JSON.parseObject(data.get(i).toString());
                    if (objdata != null) {
                        int ID = objdata.getIntValue("ID");
                        String projectAddress = objdata.getString("projectAddress");
                        String projectName = objdata.getString("projectName");
                        String floorCode = objdata.getString("floorCode");
                        String roomCode = objdata.getString("roomCode");
                        String companyName = objdata.getString("companyname");
                        // Every entry of the header array rewrites the same four views, so the
                        // last entry wins. For example, with projectName "A", floorCode "3" and
                        // roomCode "01", the title reads "A301".
                        title_nameroom_tx.setText(projectName + floorCode + roomCode);
                        sum_money_tx.setText("");//项目地址
                        // In purchase mode the company name comes from each header entry, whereas
                        // Bind takes it from the top level of the response.
                        name_gs_tx.setText("" + companyName);
                        sumnum_sum_tx.setText("");
                    }
                }
            }
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    /**
     * dp转px
     */
    private int dp2px(int dp) {
        // Converts using the screen density. For example, 100 dp at a density of 2.0 gives 200 px,
        // and the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    /**
     * 配送
     */
    public void Bind(String result) {
        // Delivery-mode binder. Like purchaseBind, it reads "data.items" for the rows and
        // "data.data" for the header, but fills gencenter_list instead.
        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("status") == 200) {
            // The company name is read once from the top-level object and applied to the header
            // for every entry below.
            String companyName = json.getString("companyname");
            JSONObject jsondata = JSON.parseObject(json.getString("data"));
            JSONArray listdata = JSON.parseArray(jsondata.getString("items"));
            if (listdata != null && listdata.size() > 0) {
                for (int i = 0; i < listdata.size(); i++) {
                    JSONObject job = JSON.parseObject(listdata.get(i).toString());
                    if (job != null) {
                        // This local num is the item's count string, shown in the badge and
                        // compared with "0" by MaterialAdapter. It shadows the mode field only
                        // inside this loop.
                        String num = job.getString("num");
                        String djId = job.getString("djId"); //电子单id
                        String status = job.getString("status");
                        String date = job.getString("date");
                        String number = job.getString("number");
                        String dateyear = job.getString("dateyear"); //年
                        String datemd = job.getString("datemd"); //日期
                        String datehm = job.getString("datehm"); //时间
                        int totalQty = job.getIntValue("totalQty"); //数量
                        // Uses the nine-argument delivery constructor, which leaves billNo null
                        // and yck zero.
                        material.add(new Material(number, num, djId, status, date, dateyear, datemd, datehm, totalQty));
                    }
                }
            }
            if (material.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }
            // The final argument 1 is what makes MaterialAdapter fill its rows; any other value
            // leaves them unbound.
            gencenter_list.setAdapter(new MaterialAdapter(this, material, R.layout.home_material_mater_item, 1));
            /**
             * 列表点击事件
             */
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Material materials = material.get(position);
                    Intent intent = new Intent(MaterialDistributionActivity.this, BillOfMaterialActivity.class);//电子配送单
                    Bundle buble = new Bundle();
                    buble.putString("title", "配送详情");//标志
                    buble.putString("djId", materials.getDjId()); //电子单id
                    buble.putInt("id", MaterialDistributionActivity.this.id);//标志
                    // The project id is forwarded so the detail screen stays tied to the same
                    // project.
                    buble.putInt("num", 4);//4 为材料配送单的移动详情(界面)
                    intent.putExtra("data", buble);
                    startActivity(intent);
                }
            });

            int total = jsondata.getIntValue("totalsize");
            int pageCount = jsondata.getIntValue("pageCount");
            JSONArray data = JSON.parseArray(jsondata.getString("data"));
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    JSONObject objdata = JSON.parseObject(data.get(i).toString());
                    if (objdata != null) {
                        int ID = objdata.getIntValue("ID");
                        String projectAddress = objdata.getString("projectAddress");
                        String projectName = objdata.getString("projectName");
                        String floorCode = objdata.getString("floorCode");
                        String roomCode = objdata.getString("roomCode");
                        // As in purchaseBind, the last header entry determines the visible title.
                        title_nameroom_tx.setText(projectName + floorCode + roomCode);
                        sum_money_tx.setText("");//项目地址
                        name_gs_tx.setText("" + companyName);
                        sumnum_sum_tx.setText("");
                    }
                }
            }
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    /**
     * One row in either list. Delivery rows use number, num, the split date parts and totalQty,
     * while purchase rows use billNo, yck, date and totalQty. The fields a row does not use stay
     * null or 0.
     */
    private class Material {
        private String number;
        private String num;
        private String djId; //单据id
        private String status; //状态
        private String date; //日期
        private String dateyear;
        private String datemd;
        private String datehm;
        private int totalQty; //数量
        private String billNo;
        private int yck;

        public String getBillNo() {
            return billNo;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        public int getYck() {
            return yck;
        }

        public void setYck(int yck) {
            this.yck = yck;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getDjId() {
            return djId;
        }

        public void setDjId(String djId) {
            this.djId = djId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDateyear() {
            return dateyear;
        }

        public void setDateyear(String dateyear) {
            this.dateyear = dateyear;
        }

        public String getDatemd() {
            return datemd;
        }

        public void setDatemd(String datemd) {
            this.datemd = datemd;
        }

        public String getDatehm() {
            return datehm;
        }

        public void setDatehm(String datehm) {
            this.datehm = datehm;
        }

        public int getTotalQty() {
            return totalQty;
        }

        public void setTotalQty(int totalQty) {
            this.totalQty = totalQty;
        }

        /**
         * Delivery constructor, filled by Bind from the item's number, count, djId, status and
         * date strings.
         */
        public Material(String number, String num, String djId, String status, String date, String dateyear, String datemd, String datehm, int totalQty) {
            super();
            this.number = number;
            this.num = num;
            this.djId = djId;
            this.status = status;
            this.date = date;
            this.dateyear = dateyear;
            this.datemd = datemd;
            this.datehm = datehm;
            this.totalQty = totalQty;
        }

        /**
         * Purchase constructor, filled by purchaseBind; yck is shown by MaterialPurchaseAdapter
         * next to "已经配送".
         */
        public Material(String djId, String status, String date, int totalQty, String billNo, int yck) { //申购
            super();
            this.djId = djId;
            this.status = status;
            this.date = date;
            this.totalQty = totalQty;
            this.billNo = billNo;
            this.yck = yck;
        }
    }

    /**
     * 配送
     */
    private class MaterialAdapter extends BaseAdapter {
        private List<Material> material;
        private Context mContext;
        private LayoutInflater inflater;
        private int resourceId;
        private int num; //1,加载资源数据
        private Resources resources; //加载资源数据

        /**
         * Keeps a reference to the activity's list rather than a copy, so clearing or refilling
         * that list changes what getCount and getView report.
         */
        public MaterialAdapter(Context context, List<Material> material, int resourceId, int num) {
            super();
            this.resources = context.getResources();
            this.mContext = context;
            this.material = material;
            this.num = num;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Material item = (Material) getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.year_tx = (TextView) convertView
                        .findViewById(R.id.year_tx); //年
                holder.month_tx = (TextView) convertView
                        .findViewById(R.id.month_tx); //月份
                holder.redcirce = (CircleImageView) convertView.findViewById(R.id.redcirce);
                holder.day_tx = (TextView) convertView
                        .findViewById(R.id.day_tx);

                holder.cohetitle_tx = (TextView) convertView
                        .findViewById(R.id.cohetitle_tx);//单据
                holder.coheconter_tx = (TextView) convertView
                        .findViewById(R.id.coheconter_tx);//说明
                holder.zaojiaoname = (TextView) convertView
                        .findViewById(R.id.left_wuse_tx);//数量
                holder.zaojiamoney = (TextView) convertView
                        .findViewById(R.id.left_red_tx);
                holder.yjinname = (TextView) convertView
                        .findViewById(R.id.weinum_tx);//未接收
                holder.yjinmoney = (TextView) convertView
                        .findViewById(R.id.right_red_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only mode 1 binds data. With any other num a recycled row would keep the previous
            // item's text.
            if (num == 1) { //资源配送
                holder.year_tx.setText(item.getDateyear());
                holder.month_tx.setText(item.getDatemd());
                holder.day_tx.setText(item.getDatehm());

                // The heading shows the document number in brackets. For example, number 123 is
                // shown as "单据(123)".
                holder.cohetitle_tx.setText("单据(" + item.getNumber() + ")");//订单号
                holder.coheconter_tx.setText("");//备注
                holder.zaojiaoname.setText("数量:  ");
                holder.zaojiamoney.setTextColor(resources.getColor(R.color.wuse1));
                holder.zaojiamoney.setText("" + item.getTotalQty());
                holder.yjinname.setText("" + item.getNum());
                holder.yjinmoney.setText("" + item.getStatus());
                // A count of "0" hides both the red circle and the count text, and any other value
                // shows them. num must be non-null because equals is called on it.
                if (item.getNum().equals("0")) { //未接收
                    holder.redcirce.setVisibility(View.GONE);
                    holder.yjinname.setVisibility(View.GONE);
                } else {
                    holder.redcirce.setVisibility(View.VISIBLE);
                    holder.yjinname.setVisibility(View.VISIBLE);
                }
                // "已确认" status text uses the wuse1 color, and every other status uses wuse7. Both
                // branches set the color, so recycled rows never keep a stale one.
                if (item.getStatus().equals("已确认")) {
                    holder.yjinmoney.setTextColor(resources.getColor(R.color.wuse1));
                } else {
                    holder.yjinmoney.setTextColor(resources.getColor(R.color.wuse7));
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView year_tx;
            TextView month_tx;
            CircleImageView redcirce;
            TextView day_tx;

            TextView cohetitle_tx;//单据
            TextView coheconter_tx;//说明

            TextView zaojiaoname;//数量
            TextView zaojiamoney;

            TextView yjinname; //未接收
            TextView yjinmoney;
        }
    }

    /**
     * 采购单
     */
    private class MaterialPurchaseAdapter extends BaseAdapter {
        private List<Material> material;
        private Context mContext;
        private LayoutInflater inflater;
        private int resourceId;
        private Resources resources; //加载资源数据

        public MaterialPurchaseAdapter(Context context, List<Material> material, int resourceId) {
            super();
            this.resources = context.getResources();
            this.mContext = context;
            this.material = material;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Unlike MaterialAdapter, every field is set on every call, so recycled rows always
            // show the current item.
            Material item = (Material) getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.year_tx = (TextView) convertView
                        .findViewById(R.id.year_tx); //时间
                holder.month_tx = (TextView) convertView
                        .findViewById(R.id.month_tx);
                // This holder slot maps to the cohetij_tx view and shows the status text at size
                // 13, not a day.
                holder.day_tx = (TextView) convertView
                        .findViewById(R.id.cohetij_tx); //审核

                holder.cohetitle_tx = (TextView) convertView
                        .findViewById(R.id.cohetitle_tx);//申购单号
                holder.coheconter_tx = (TextView) convertView
                        .findViewById(R.id.coheconter_tx);//项目
                holder.zaojiaoname = (TextView) convertView
                        .findViewById(R.id.left_wuse_tx);//申购数量
                holder.zaojiamoney = (TextView) convertView
                        .findViewById(R.id.left_red_tx);
                holder.yjinname = (TextView) convertView
                        .findViewById(R.id.right_wuse_tx);//已经配送
                holder.yjinmoney = (TextView) convertView
                        .findViewById(R.id.right_red_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.year_tx.setText(item.getDate());
            // The month and project slots are cleared, so any text from the layout or a recycled
            // row is blanked.
            holder.month_tx.setText("");
            holder.day_tx.setText(item.getStatus());
            holder.day_tx.setTextSize(13);
            holder.cohetitle_tx.setText(item.getBillNo());//订单号
            holder.coheconter_tx.setText("");//项目
            holder.zaojiaoname.setText("申购数量:  ");
            holder.zaojiaoname.setTextColor(resources.getColor(R.color.wuse1));
            holder.zaojiamoney.setTextColor(resources.getColor(R.color.wuse1));
            holder.zaojiamoney.setText("" + item.getTotalQty());
            holder.yjinname.setText("已经配送:");
            holder.yjinname.setTextColor(resources.getColor(R.color.wuse1));
            // yck appears after the "已经配送:" label, and totalQty after "申购数量:".
            holder.yjinmoney.setText("" + item.getYck());
            holder.yjinmoney.setTextColor(resources.getColor(R.color.wuse1));
            return convertView;
        }

        class ViewHolder {
            TextView year_tx;
            TextView month_tx;
            TextView day_tx;

            TextView cohetitle_tx;//单据
            TextView coheconter_tx;//说明

            TextView zaojiaoname;//数量
            TextView zaojiamoney;

            TextView yjinname; //已经配送
            TextView yjinmoney;
        }
    }

}
