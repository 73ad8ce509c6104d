/*
 * Shows the customer categories as a list of rows, each with a name, a remark, a count and an
 * icon, and opens a category's customer list when a row is tapped. Startup requests the category
 * list (request type 357), and its success handler binds the rows and then requests the counts
 * (type 355), whose response rebuilds them. Pull-down refresh and a "ClientArchives" EventBus
 * message re-issue only the 355 request. The binding methods fill the shared strName list and set
 * a new ClientAdapter over it. The click handlers then read that same list by position.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedAddActivity;
import com.mobile.cloudcubic.home.ipmobile.PotentialClientGroupActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 客户归档
 *
 */
@SuppressLint("InflateParams")
public class ClientArchivesActuivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
    /**
     * Holds the category rows; ScrollConstants gives it an empty view and it sits inside the
     * pull-to-refresh scroll view.
     */
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * Scratch reference that Bind reuses while building each row; it does not track the current
     * selection.
     */
    private Clien entity = null;
    /**
     * Single source of rows: every bind clears and refills it, then sets a new adapter over the
     * same list. This keeps a row's position in the view equal to its index here, which the click
     * and long-click handlers depend on.
     */
    private List<Clien> strName = new ArrayList<ClientArchivesActuivity.Clien>();//客户分类Clien的集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration lets onEventMainThread receive posted strings; it is undone in onDestroy so
        // the finished activity no longer gets events.
        EventBus.getDefault().register(this);
        String title=getIntent().getStringExtra("title");
        // An absent or empty extra skips this call and leaves the title as it was.
        if(!TextUtils.isEmpty(title)) {
            setTitleContent(getIntent().getStringExtra("title"));
        }//传过来的标题
        gencenter_list = (ListViewScroll) this.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads anything; pull-up just ends
        // its indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Refresh asks only for the clientlibs data (type 355), not the category list that
                // startup fetches first.
                _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectlist.ashx?action=clientlibs",355,ClientArchivesActuivity.this);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is nothing to page in, so the indicator is stopped at once to avoid a
                // spinner that never ends.
                mScrollView.onRefreshComplete();
            }
        });
        setOperationImage(R.mipmap.icon_all_add);
        setLoadingDiaLog(true);
        // Startup chain: this 357 response is bound and then triggers a 355 request, so the screen
        // is bound twice and the second result replaces the first.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectlist.ashx?action=clientlibslist",357,this);
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and runs it on the main thread, so
     * it can touch views; any other string is ignored.
     */
    public void onEventMainThread(String msg) {//收到"ClientArchives"事件后重新加载数据
        if (msg.equals("ClientArchives")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectlist.ashx?action=clientlibs", 355, ClientArchivesActuivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * method desc：客户列表
     * 网络请求
     */
    @Override
    public void onSuccess(String result, int requestType) {
        // Both steps run for every request type, so the loading dialog and pull indicator are
        // cleared even for responses no branch below handles, such as type 732.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestType == 355) {
            staticBind(result);
        }else if(requestType == 357){
            // Binds the first result before chaining the 355 request, so the list shows data while
            // the second call is in flight.
            staticBind(result);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectlist.ashx?action=clientlibs",355,this);
        }
    }

    /**
     * method desc：异常处理
     */
    @Override
    public void onFailure(Object error, int requestType) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failures of any request type go to the shared handler; the rows already bound stay on
        // screen.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_allclient_main);
    }

    @Override
    protected String setTitleString() {
        return "所有客户";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // A true result blocks entry: the user gets an alert and the add form is not opened.
        if(Utils.getPermission(this, "permission_params_main_role")) {
            DialogBox.alert(this, "暂无身份，无法录入客户！");
        }else {
            Intent intent = new Intent(this, CustomerDefinedAddActivity.class);
            // type 2 is the mode the add form receives from this screen.
            intent.putExtra("type",2);
            startActivity(intent);
        }

    }

    /**
     * Builds eight fixed rows from the count fields of data; the row order differs from the num
     * codes, e.g. the seventh row, 弃单客户, has num "4". A non-200 status only shows the server's
     * msg.
     */
    public void Bind(String result) {//静态标签
        //添加相关标签
                strName.clear();
                JSONObject object = Utils.jsonIsTrue(result);
                if(object.getIntValue("status") != 200) {
                    ToastUtils.showShortToast(ClientArchivesActuivity.this,object.getString("msg"));
                }else {
                    JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                    // fastjson's getIntValue yields 0 for a missing key, so data {"one":3} gives
                    // 潜在客户 a count of 3 and every other row 0.
                    int WDKH = jsonObject.getIntValue("eight");
                    int QZKH = jsonObject.getIntValue("one");
                    int MBKH = jsonObject.getIntValue("two");
                    int YXKH = jsonObject.getIntValue("three");
                    int QDKH01 = jsonObject.getIntValue("four");
                    int QDKH = jsonObject.getIntValue("five");
                    int DJKH = jsonObject.getIntValue("six");
                    int BBKH = jsonObject.getIntValue("filingCount");
                        entity = new Clien();
                        entity.name = "潜在客户";
                        entity.content = "你离销售冠军，只差这一位客户";
                        entity.number = QZKH;
                        entity.value = "QZKH";
                        entity.num = "1";
                        // Rows built here get a local image in pics but no icon string, unlike
                        // rows from staticBind.
                        entity.pics = R.mipmap.clienticon1;
                        strName.add(entity);
                        entity = new Clien();
                        entity.name = "目标客户";
                        entity.content = "机会不会停在原地等着你，全军出击";
                        entity.number = MBKH;
                        entity.value = "MBKH";
                        entity.num = "2";
                        entity.pics = R.mipmap.clienticon2;
                        strName.add(entity);
                        entity = new Clien();
                        entity.name = "有效客户";
                        entity.content = "距离签单或许就差一小步，鼓足干劲";
                        entity.number = YXKH;
                        entity.value = "YXKH";
                        entity.num = "3";
                        entity.pics = R.mipmap.clienticon3;
                        strName.add(entity);
                        entity = new Clien();
                        entity.name = "定金客户";
                        entity.content = "客户已交意向金，也不能轻易懈怠";
                        entity.number = DJKH;
                        entity.value = "DJKH";
                        entity.num = "7";
                        entity.pics = R.mipmap.clienticon7;
                        strName.add(entity);
                        entity = new Clien();
                        entity.name = "签单客户";
                        entity.content = "签合同不是最后一步，而是第一步";
                        entity.number = QDKH;
                        entity.value = "QDKH";
                        entity.num = "5";
                        entity.pics = R.mipmap.clienticon5;
                        strName.add(entity);
                        entity = new Clien();
                        entity.name = "报备客户";
                        entity.content = "预约上门的客户，直击需求是关键";
                        entity.number = BBKH;
                        entity.value = "BBKH";
                        entity.num = "6";
                        entity.pics = R.mipmap.clienticon6;
                        strName.add(entity);
                        entity = new Clien();
                        entity.name = "弃单客户";
                        entity.content = "明确弃单原因，知己知彼";
                        entity.number = QDKH01;
                        entity.value = "QDKH01";
                        entity.num = "4";
                        entity.pics = R.mipmap.clienticon4;
                        strName.add(entity);
                        entity = new Clien();
                        entity.name = "我的客户";
                        entity.content = "独有宝库，时时挖掘更新";
                        entity.number = WDKH;
                        entity.value = "WDKH";
                        entity.num = "8";
                        entity.pics = R.mipmap.clienticon8;
                        strName.add(entity);
                // A new adapter is set rather than notifying the old one, since each bind builds
                // the rows again.
                gencenter_list.setAdapter(new ClientAdapter(strName));
          }
    }

    /**
     * method desc:客户网络请求后再次绑定数据
     */
    public void staticBind(String result) {
        // A non-200 status shows msg and returns before anything is cleared, so the rows on screen
        // stay as they were.
        JSONObject object= Utils.jsonIsTrue(result);
        if(object.getIntValue("status") != 200) {
            ToastUtils.showShortToast(ClientArchivesActuivity.this,object.getString("msg"));
            return;
        }
        JSONObject jsonObj = JSON.parseObject(object.getString("data"));
        // If data has no rows array, jsonArray is null, the list is not cleared, and the adapter
        // is still reset over the existing rows.
        JSONArray jsonArray =  JSON.parseArray(jsonObj.getString("rows"));
        if(jsonArray != null){
            strName.clear();
            for(int i = 0;i<jsonArray.size();i++) {
                // Each element is parsed again from its own text, giving a JSONObject whatever
                // form get returns.
                JSONObject item = JSON.parseObject(jsonArray.get(i).toString());
                if(item != null) {
                    Clien entity = new Clien();
                    entity.name = item.getString("clienttitle");
                    entity.content =item.getString("clientremark");
                    entity.number = item.getIntValue("clientnumber");
                    entity.num = item.getString("clientType");
                    // clientType maps to the letter code the list screens receive as value, e.g.
                    // "4" gives QDKH01 and "5" gives QDKH; a type outside 1 to 8 leaves value
                    // null.
                    if(entity.num.equals("1")){
                        entity.value = "QZKH";
                    }else if(entity.num.equals("2")){
                        entity.value = "MBKH";
                    }else if(entity.num.equals("3")){
                        entity.value = "YXKH";
                    }else if(entity.num.equals("4")){
                        entity.value = "QDKH01";
                    }else if(entity.num.equals("5")){
                        entity.value = "QDKH";
                    }else if(entity.num.equals("6")){
                        entity.value = "BBKH";
                    }else if(entity.num.equals("7")){
                        entity.value = "DJKH";
                    }else if(entity.num.equals("8")){
                        entity.value = "WDKH";
                    }
                    // The server icon string drives the image that getView sets through
                    // HomeJudgmentIcon.
                    entity.icon =item.getString("clientIcon");
                    strName.add(entity);
                }
            }
        }
        // Set after the loop whether or not rows were present.
        gencenter_list.setAdapter(new ClientAdapter(strName));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A row with isShield 0 offers 屏蔽该模块 (shield); any other value offers 开放该模块 (open).
        if(strName.get(position).isShield == 0){
            showListDialog(position,"屏蔽该模块");
        }else {
            showListDialog(position,"开放该模块");
        }

        // Returning true consumes the long press, so the item click does not also fire.
        return true;
    }

    /**
     * method desc:长按单个标签进行编辑
     */
    private void showListDialog(final int  position,String type) {
        // The dialog has a single choice, the label passed in by onItemLongClick.
        final String[] items = {type };
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> map = new HashMap<>();
                // The row's id goes both in the form body as treasureId and in the URL as
                // projectId.
                map.put("treasureId", strName.get(position).id+"");
                // isReach=0 is sent only when the row is already shielded; the other branch posts
                // the same request without it.
                if (strName.get(position).isShield == 1) {
                    map.put("isReach", "0");
                    setLoadingDiaLog(true);
                    // Request type 732 has no branch in onSuccess, so a reply only clears the
                    // loading dialog and indicator and the rows are not reloaded.
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + strName.get(position).id, 732, map, ClientArchivesActuivity.this);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + strName.get(position).id, 732, map, ClientArchivesActuivity.this);
                }
            }
        });
        listDialog.show();
    }

    /**
     * method desc:Item点击列表跳转
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        final Clien entity;
        // A position outside the current list is logged and ignored instead of crashing the tap.
        try {
            entity = strName.get(position);
        } catch (IndexOutOfBoundsException ex) {
            Log.e("Client", ex.toString());
            return;
        }
        if(entity != null) {
            // 潜在客户与定金客户不对体验企业开放
            if(!(entity.num.equals("1") || entity.num.equals("7")) || SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActuivity.this,"permission_params_companyisfree") == 0){
                if (entity.num.equals("1")) {
                    // num "1" goes to the group screen with isFree, isNetWorkMobile=1 and the
                    // row's letter code.
                    startActivity(new Intent(ClientArchivesActuivity.this, PotentialClientGroupActivity.class).putExtra("isFree",SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActuivity.this,"permission_params_companyisfree")).putExtra("isNetWorkMobile",1).putExtra("value", entity.value));
                } else {
                    // Every other row opens the general list screen, titled with the row name and
                    // given its num code, letter code and isFree.
                    Intent synthesizeIntent = new Intent(ClientArchivesActuivity.this, AllCustomerListActivity.class);
                    synthesizeIntent.putExtra("title", entity.name);
                    synthesizeIntent.putExtra("num", entity.num);
                    synthesizeIntent.putExtra("value", entity.value);
                    synthesizeIntent.putExtra("isFree",SharePreferencesUtils.getBasePreferencesInteger(ClientArchivesActuivity.this,"permission_params_companyisfree"));
                    startActivity(synthesizeIntent);
                }
            }else {
                DialogBox.alert(ClientArchivesActuivity.this,"温馨提示：该功能暂不对体验企业开放！");
            }
        }
    }

    /**
     * 客户项
     *
     */
    class Clien {
        public int id;
        public String name;
        public String content;
        public int number;
        public String value;
        public String num;
        public String icon;
        public int pics;
        public int isShield;//是否已屏蔽
    }

    /**
     * method desc:绑定Adapter
     *
     */
    private class ClientAdapter extends BaseAdapter {

        /**
         * method desc:集合
         */
        private List<Clien> material;

        /**
         * method desc:构造方法
         */
        public ClientAdapter(List<Clien> mate) {
            // Keeps the caller's list reference, so getCount and getView read strName as it stands
            // when they run.
            this.material = mate;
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
            // Positions double as ids; rows have no other stable id here.
            return position;
        }

        /**
         * method desc:ViewHolder
         */
        class ViewHolder {

            ImageView client_img;//客户图标

            /**
             * method desc:标签名字
             */
            TextView strname_client;

            /**
             * method desc:标签描述
             */
            TextView strcontent_client;

            /**
             * method desc:标签数量
             */
            TextView strnumber_client;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            Clien entity = (Clien) getItem(position);
            LayoutInflater inflater = null;
            // Views are inflated once and their child lookups cached in a ViewHolder kept as the
            // tag; recycled views reuse that holder.
            if (convertView == null) {
                inflater = LayoutInflater.from(parent.getContext());
                // Inflating with a null parent drops the item root's layout params, which the
                // InflateParams suppression on the class allows.
                convertView = inflater.inflate(R.layout.home_customer_allclient_item, null);
                holder = new ViewHolder();

                holder.client_img = (ImageView) convertView.findViewById(R.id.client_img);
                holder.strname_client = (TextView) convertView.findViewById(R.id.strname_client);
                holder.strcontent_client = (TextView) convertView.findViewById(R.id.strcontent_client);
                holder.strnumber_client = (TextView) convertView.findViewById(R.id.strnumber_client);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HomeJudgmentIcon.setClientIcon(holder.client_img.getContext(), entity.icon,holder.client_img);
            holder.strname_client.setText(entity.name);
            holder.strcontent_client.setText(entity.content);
            // Appending "" turns the count into text; passing the bare int would call setText(int)
            // and treat the count as a string resource id.
            holder.strnumber_client.setText(entity.number + "");
            return convertView;
        }

    }

}
