/*
 * Loads a paged list of companies from the getbranchoffice endpoint and returns the one the user
 * taps. Every request is tagged 355 and sends pageIndex, Config.pageSize and a KeyWord parameter.
 * pageIndex and mList are shared by all paths: the first load, pull-down and search reset to page
 * 1, and pull-up moves to the next page. A page-1 reply replaces the list, while later pages are
 * added to it, and a failed load-more moves pageIndex back. Tapping a row finishes with result
 * code 293, carrying the row's id and name.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.customer.addcustom.entity.PropertiesEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @descrip：选择公司
 */

public class SelectCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * The adapter holds this same list object, so onSuccess fills it in place rather than
     * replacing it.
     */
    private List<PropertiesEntity> mList = new ArrayList<PropertiesEntity>();
    private RealEstateAdapter mAdapter;
    private SearchView searchView;
    /**
     * 1-based number of the last page asked for; onSuccess reads it to decide whether to clear the
     * list.
     */
    private int pageIndex = 1;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);

        url = "/mobileHandle/client/myclientadd.ashx?action=getbranchoffice";

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索公司名称");
        searchView.setHintImage(R.drawable.serach3);
        // The search box starts hidden, so the first load and the pull gestures are the visible
        // ways to fetch data; startSearch still works if the box fires.
        searchView.setVisibility(View.GONE);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);//设置listview没数据显示

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down clears the search text and reloads page 1 with an empty keyword, which
                // drops any earlier search results.
                searchView.setClear();
                setLoadingDiaLog(true);
                pageIndex = 1;
                Map<String, String> params = new HashMap<String, String>();
                params.put("KeyWord", "");
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, SelectCompanyActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // The page advances before the request is sent. A failed load-more is rolled back
                // in onFailure, so the next pull-up asks for that page again.
                pageIndex += 1;
                Map<String, String> params = new HashMap<String, String>();
                params.put("KeyWord", "");
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, SelectCompanyActivity.this);
            }
        });

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String keyword) {
                pageIndex = 1;
                Map<String, String> params = new HashMap<String, String>();
                // The keyword may arrive with a "&keyword=" prefix, which is removed; for example
                // "&keyword=abc" is sent as "abc".
                params.put("KeyWord", keyword.replace("&keyword=", ""));
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, SelectCompanyActivity.this);
            }
        });

        // The list is attached before the first request, so rows added in onSuccess appear as soon
        // as it calls notifyDataSetChanged.
        mAdapter = new RealEstateAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);

        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("KeyWord", "");
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, this);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_batch_selectrealestate_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择公司";
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) { finish(); }

    @Override
    public void onSuccess(String info, int type) {
        setLoadingDiaLog(false);
        // The pull-to-refresh spinner is stopped on every reply, whatever its type or status.
        mScrollView.onRefreshComplete();
        if (type == 355) {
            JSONObject json = com.mobile.cloudcubic.utils.Utils.jsonIsTrue(info);
            if (json.getIntValue("status") == 200) {
                // On page 1 the old rows are cleared first; for example, after pages 1 and 2 a
                // pull-down leaves only the new page-1 rows.
                if (pageIndex == 1) {
                    mList.clear();
                }
                JSONObject data = JSON.parseObject(json.getString("data"));
                JSONArray jsonArr = JSON.parseArray(data.getString("rows"));
                // If "rows" is missing, no rows are added, but the adapter is still told to
                // refresh, so a page-1 reply with no rows shows the empty view.
                if (jsonArr != null) {
                    for (int i = 0; i < jsonArr.size(); i++) {
                        JSONObject cjson = JSON.parseObject(jsonArr.get(i).toString());
                        if (cjson != null) {
                            PropertiesEntity pe = new PropertiesEntity();
                            pe.id = cjson.getIntValue("id");
                            // The place fields are set empty because the adapter joins them in
                            // front of the name, so each row shows only the company name.
                            pe.province = "";
                            pe.city = "";
                            pe.county = "";
                            pe.propterName = cjson.getString("name");
                            mList.add(pe);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alert(SelectCompanyActivity.this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object arg0, int arg1) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Rolls back the page advanced by pull-up; for example, pageIndex 3 becomes 2 after a
        // failure, so the next pull-up asks for page 3 again. Page 1 is never lowered.
        if (arg1 == 355 && pageIndex > 1) {
            pageIndex -= 1;
        }
        Config.setRequestFailure(this, arg0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent in = new Intent();
        // The reply uses the keys projectNameId and projectName, filled here with the company's id
        // and name.
        in.putExtra("projectNameId", mList.get(position).id);
        in.putExtra("projectName", mList.get(position).propterName);
        setResult(293, in);
        finish();
    }

    private class RealEstateAdapter extends BaseAdapter {
        private Activity mContext;
        private List<PropertiesEntity> mList;

        public RealEstateAdapter(Activity context, List<PropertiesEntity> list) {
            super();
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.name_tx);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Shows province, city, county and name joined with no separators; for companies the
            // first three are empty.
            holder.name.setText(mList.get(position).province + mList.get(position).city + mList.get(position).county + mList.get(position).propterName);
            return view;
        }

        class ViewHolder {
            public TextView name;
        }
    }
}
