/*
 * Lists the petty cash records of one project, in a pull-to-refresh scroll view that holds a
 * swipe-menu list. The project is given by "id" in the launching intent's "data" bundle. onCreate
 * asks the user endpoint (code 357) for jingliStatus, which gates the add button, and then loads
 * the list (code 355) through initData. fianFlowingBind turns each item into a Petty, fills the
 * header and installs a fresh adapter, swipe menu and click listeners over that list. A swipe
 * delete sends code 732 and reloads on success; tapping a row opens ApplyDetailsActivity.
 * onSuccess dispatches on the request code, and every reply or failure ends the loading dialog and
 * the refresh.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：备用金列表
 */
public class PettyCashActivity extends BaseActivity {
    private PullToRefreshScrollView mScrollView;
    private SideslipListView gencenter_list;
    /**
     * Holds the records of the latest load. initData swaps in a new empty list before each
     * request, so a reload never appends to old rows.
     */
    private List<Petty> petty;
    /**
     * The rList url is built once from id and reused by every refresh and by the reload after a
     * delete.
     */
    private String url;
    private TextView title_fang_tx, name_title_tx;
    private int id;
    /**
     * Stays 0 until the 357 reply sets it; only the value 1 lets onIntentClick open the apply
     * screen.
     */
    private int jingliStatus=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle myBun = this.getIntent().getBundleExtra("data");
        // id is the project id; it goes into the list url and is passed on to
        // ApplyPettyCashActivity.
        id = myBun.getInt("id");

        // This image is the add button; its taps arrive at onIntentClick.
        this.setOperationImage(R.mipmap.icon_all_add);

        petty = new ArrayList<Petty>();
        gencenter_list = findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        title_fang_tx = findViewById(R.id.title_fang_tx);
        name_title_tx = findViewById(R.id.name_title_tx);
        url = "/mobileHandle/projectreservegold/projectreservegold.ashx?action=rList&pId=" + id;
        // The user request is sent before the list request, but the replies may arrive in either
        // order because onSuccess handles each one by its code.
        this._Volley().volleyRequest_GET("/mobileHandle/ccuser/usrmain.ashx", 357, this);

        mScrollView = findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull directions. Pull-down reloads the list; pull-up only stops
        // the indicator and loads no further page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        initData();
    }

    /**
     * The new list is filled by fianFlowingBind when the 355 reply arrives.
     */
    private void initData() {
        petty = new ArrayList<Petty>();
        // 初始化列表
        this.setLoadingDiaLog(true);
        this._Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // 联网后回调方法
        setLoadingDiaLog(false);
        // This runs for every request code, including 357 and 732, so any reply ends the refresh
        // animation.
        mScrollView.onRefreshComplete();
        if (requestCode == 357){
            JSONObject jsonObj = Utils.jsonIsTrue(result);
            // The status is not checked for this reply. fastjson's getIntValue gives 0 for an
            // absent key, which leaves the add button denied.
            jingliStatus= jsonObj.getIntValue("jingliStatus");
        }else if (requestCode == 355) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                fianFlowingBind(result);
            } else {
                DialogBox.alert(PettyCashActivity.this, obj.getString("msg"));
            }
        } else if (requestCode == 732) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                DialogBox.alert(PettyCashActivity.this, obj.getString("msg"));
                initData();
            } else {
                DialogBox.alert(PettyCashActivity.this, obj.getString("msg"));
            }
        }
    }


    /**
     * Any failed request, whatever its code, clears the dialog and the refresh state before the
     * error is reported.
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        // 请求失败的时候的方法
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_pettycashlist_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

        // The project id is passed under "id" in a "data" bundle. If the button is tapped before
        // the 357 reply arrives, the value is still 0 and the no-permission alert appears.
        if (jingliStatus==1){
            Intent intent = new Intent(PettyCashActivity.this, ApplyPettyCashActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            intent.putExtra("data", bundle);
            startActivity(intent);
        }else {
            DialogBox.alert(PettyCashActivity.this,"您没有此权限");
        }

    }

    @Override
    protected String setTitleString() {
        return "备用金列表";
    }

    /**
     * 进入页面加载数据
     *
     * @param result
     */
    private void fianFlowingBind(String result) {
        // The response is parsed again and its status checked, even though onSuccess has already
        // checked it.
        JSONObject jsonObject = JSON.parseObject(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject jsonObj = JSON.parseObject(jsonObject.getString("data"));
            JSONArray jsonArr = jsonObj.getJSONArray("items");
            // A null or empty items array leaves petty empty; the adapter is still installed
            // below, so the list shows no rows.
            if (jsonArr != null && jsonArr.size() > 0) {
                for (int i = 0; i < jsonArr.size(); i++) {
                    JSONObject item = JSON.parseObject(jsonArr.get(i).toString());
                    if (item != null) {
                        int ID = item.getIntValue("ID");
                        String addtime = item.getString("addtime");
                        String year = item.getString("year");
                        String dayandmonth = item.getString("dayandmonth");
                        String title = item.getString("title");
                        String applyPrice = item.getString("applyPrice");
                        String realPrice = item.getString("realPrice");
                        String payMentState = item.getString("payMentState");
                        String style = item.getString("style");
                        // Prices and state are kept as the strings received; payMentState is later
                        // compared with "1" to allow or refuse deletion.
                        petty.add(new Petty(ID, addtime, year, dayandmonth, title, applyPrice, realPrice,
                                payMentState, style));
                    }
                }
            }
            // Only pInfo and companyname reach the header views.
            String pInfo = jsonObj.getString("pInfo");
            String totalsize = jsonObj.getString("totalsize"); // 总记录数
            String pageCount = jsonObj.getString("pageCount"); // 总页数

            String companyname = jsonObj.getString("companyname"); // 公司名字
            String clientName = jsonObj.getString("clientName"); // 姓名
            String clientMobile = jsonObj.getString("clientMobile"); // 手机号

            title_fang_tx.setText("" + pInfo);
            name_title_tx.setText("" + companyname);

            // shown pins the list this adapter was built with. initData later replaces the petty
            // field with a new list, so the listeners use shown to keep positions pointing at the
            // rows the adapter displays.
            final List<Petty> shown = petty;
            gencenter_list.setAdapter(new PettyCashActivity.PettyAdapter(this, petty, R.layout.home_finance_pettycash_item));
            gencenter_list.setMenuCreator(new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // A delete menu is built only for view type 2; any other view type gets no
                    // swipe menu.
                    switch (menu.getViewType()) {
                        case 2:
                            createMenu(menu);
                            break;
                    }
                }

                private void createMenu(SwipeMenu menu) {
                    SwipeMenuItem item1 = new SwipeMenuItem(
                            getApplicationContext());
                    // A red item 100 dp wide, converted by dp2px, e.g. 200 px on a screen of
                    // density 2.0.
                    item1.setBackground(new ColorDrawable(Color
                            .rgb(0xF9, 0x3F, 0x25)));
                    item1.setWidth(dp2px(100));
                    item1.setTitle("删除");
                    item1.setTitleSize(18);
                    item1.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item1);

                }
            });
            gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    final PettyCashActivity.Petty weix = shown.get(position);
                    switch (index) {
                        case 0:
                            // Index 0 is the single menu item, delete. A record with payMentState
                            // "1" is refused with an alert; any other state sends request 732 with
                            // the record's ID.
                            if (!weix.getPayMentState().equals("1")) {
                                _Volley().volleyRequest_GET("/mobileHandle/projectreservegold/projectreservegold.ashx?action=delete&rId=" + weix.getID(), 732, PettyCashActivity.this);
                            } else {
                                DialogBox.alert(PettyCashActivity.this, "已提交备用金不可删除");
                            }
                            break;
                    }
                    return false;
                }
            });

            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped record's ID and payMentState string, the latter under the key
                    // "num", go to ApplyDetailsActivity in a "data" bundle.
                    PettyCashActivity.Petty petty2 = shown.get(position);
                    Intent intent = new Intent(PettyCashActivity.this, ApplyDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", petty2.getID());
                    bundle.putString("num", petty2.getPayMentState());
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                }
            });
        } else {
            DialogBox.alert(PettyCashActivity.this, jsonObject.getString("msg"));
        }
    }

    /**
     * Draws rows from the list handed to its constructor; a ViewHolder caches each row's five text
     * views.
     */
    private class PettyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<Petty> petty;
        private int resourceId;
        private Context mContext;
        private int num;

        public PettyAdapter(Context context, List<Petty> petty, int resource) {
            this.mContext = context;
            this.petty = petty;
            this.resourceId = resource;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return petty.size();
        }

        @Override
        public Object getItem(int position) {
            return petty.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // position indexes the adapter's own list, the same list the click listeners read
            // through shown.
            final PettyCashActivity.Petty item = (PettyCashActivity.Petty) getItem(position);
            PettyCashActivity.PettyAdapter.ViewHolder holder;
            TextView year_tx, month_tx, cohetitle_tx, sqmoney_tx, left_red_tx;
            // A new row is inflated and its holder stored in the view tag. A recycled row takes
            // its views back from the tag, so findViewById runs only once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                year_tx = convertView.findViewById(R.id.year_tx);
                month_tx = convertView.findViewById(R.id.month_tx);
                cohetitle_tx = convertView.findViewById(R.id.cohetitle_tx);
                sqmoney_tx = convertView.findViewById(R.id.sqmoney_tx); // 申请金额
                left_red_tx = convertView.findViewById(R.id.left_red_tx); // 实收金额
                holder = new PettyCashActivity.PettyAdapter.ViewHolder(year_tx, month_tx, cohetitle_tx, sqmoney_tx,
                        left_red_tx);
                convertView.setTag(holder);
            } else {
                holder = (PettyCashActivity.PettyAdapter.ViewHolder) convertView.getTag();
                year_tx = holder.year_tx;
                month_tx = holder.month_tx;
                cohetitle_tx = holder.cohetitle_tx;
                sqmoney_tx = holder.sqmoney_tx;
                left_red_tx = holder.left_red_tx;
            }
            year_tx.setText("" + item.getYear());
            month_tx.setText("" + item.getDayandmonth());
            cohetitle_tx.setText("" + item.getTitle());

            // The two amounts trim differently: an applied "300.00000" shows "￥300.00", while an
            // actual "300.00000" shows "￥300". Other fractions are left unchanged.
            sqmoney_tx.setText("￥" + item.getApplyPrice().replace(".00000", ".00"));
            left_red_tx.setText("￥" + item.getRealPrice().replace(".00000", ""));

            return convertView;
        }

        class ViewHolder {
            TextView year_tx, month_tx, cohetitle_tx, sqmoney_tx, left_red_tx;

            public ViewHolder(TextView year_tx, TextView month_tx, TextView cohetitle_tx, TextView sqmoney_tx,
                              TextView left_red_tx) {
                super();
                this.year_tx = year_tx;
                this.month_tx = month_tx;
                this.cohetitle_tx = cohetitle_tx;
                this.sqmoney_tx = sqmoney_tx;
                this.left_red_tx = left_red_tx;
            }

        }

    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero, e.g. 100 dp at
     * density 1.5 gives 150.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * One record as received from the list reply; every field is a string except ID. ID drives
     * delete and detail requests, and payMentState decides whether deletion is allowed. The
     * adapter shows year, dayandmonth, title and both prices.
     */
    private class Petty {
        private int ID;
        private String addtime;
        private String year;
        private String dayandmonth;
        private String title;
        private String applyPrice;
        private String realPrice;
        private String payMentState;
        private String style;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getDayandmonth() {
            return dayandmonth;
        }

        public void setDayandmonth(String dayandmonth) {
            this.dayandmonth = dayandmonth;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getApplyPrice() {
            return applyPrice;
        }

        public void setApplyPrice(String applyPrice) {
            this.applyPrice = applyPrice;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(String realPrice) {
            this.realPrice = realPrice;
        }

        public String getPayMentState() {
            return payMentState;
        }

        public void setPayMentState(String payMentState) {
            this.payMentState = payMentState;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        /**
         * The argument order matches the call in fianFlowingBind, where every value is copied from
         * the item's JSON field of the same name.
         */
        public Petty(int ID, String addtime, String year, String dayandmonth, String title, String applyPrice, String realPrice,
                     String payMentState, String style) {
            this.ID = ID;
            this.addtime = addtime;
            this.year = year;
            this.dayandmonth = dayandmonth;
            this.title = title;
            this.applyPrice = applyPrice;
            this.realPrice = realPrice;
            this.payMentState = payMentState;
            this.style = style;

        }
    }

}
