/*
 * Shows a paged, pull-to-refresh list of suppliers fetched by POST from the getbranchoffice
 * handler, and returns the tapped one to the caller. onCreate wires the refresh listener, the
 * search callback and the adapter, then asks for page 1. Every request carries request code 355
 * and a KeyWord parameter. onSuccess either replaces the shared mList (page 1) or appends to it,
 * then notifies RealEstateAdapter, which renders mList directly. pageIndex is shared by the pull
 * handlers, the search callback and both response callbacks, so each page change has to happen
 * before its request is sent.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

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
 * 选择供应商
 */
public class SelectSupplierActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private SearchView searchView;
    /**
     * Backing list shared by reference with RealEstateAdapter. It is cleared and refilled in
     * place, never replaced, so the adapter keeps reading the same object.
     */
    private List<PropertiesEntity> mList = new ArrayList<PropertiesEntity>();
    private RealEstateAdapter mAdapter;
    /**
     * 1-based page number sent with each request. While it is 1, the next successful response
     * replaces mList instead of appending to it.
     */
    private int pageIndex = 1;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // Relative handler path. The page number, page size and KeyWord map are passed next to it
        // to volleyStringRequest_POST_PAGE, not written into this string.
        url = "/mobileHandle/client/myclientadd.ashx?action=getbranchoffice";
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索供应商名称");
        searchView.setHintImage(R.drawable.serach3);
        // The search box is configured but hidden on start, so startSearch below runs only if the
        // view is made visible.
        searchView.setVisibility(View.GONE);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on pull-down and pull-up, which the listener below maps to a reload and
        // to the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down clears the search text and restarts from page 1 with an empty keyword,
                // so any search filter is dropped on refresh.
                searchView.setClear();
                setLoadingDiaLog(true);
                pageIndex = 1;
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("KeyWord", "");
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, paramMap, SelectSupplierActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // The page number is raised before the request and lowered again in onFailure if
                // the request fails, so the next pull-up asks for the same page.
                pageIndex += 1;
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("KeyWord", "");
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, paramMap, SelectSupplierActivity.this);
            }
        });

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String txtSearch) {
                // A search also restarts at page 1, so the filtered results replace the list
                // instead of being appended to it.
                pageIndex = 1;
                Map<String, String> paramMap = new HashMap<String, String>();
                // Removes every "&keyword=" substring from the text, so only the bare term is
                // sent; for example "&keyword=abc" becomes "abc".
                paramMap.put("KeyWord", txtSearch.replace("&keyword=", ""));
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, paramMap, SelectSupplierActivity.this);
            }
        });

        // The adapter holds the same mList reference, so notifyDataSetChanged in onSuccess is
        // enough to refresh the rows.
        mAdapter = new RealEstateAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);

        setLoadingDiaLog(true);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("KeyWord", "");
        // First load, with pageIndex still at its initial value 1 and an empty keyword.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, paramMap, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_batch_selectrealestate_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择供应商";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String json, int requestCode) {
        // Both the loading dialog and the pull indicator are closed before any checks, so a
        // non-200 status or another request code still stops the spinner.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject statusJo = Utils.jsonIsTrue(json);
            if (statusJo.getIntValue("status") == 200) {
                // Page 1 (first load, pull-down or search) replaces the list; later pages append.
                // For example, if two pages return 20 rows each, mList holds 40 rows after the
                // second response.
                if (pageIndex == 1) {
                    mList.clear();
                }
                JSONObject JO = JSON.parseObject(statusJo.getString("data"));
                JSONArray JA = JSON.parseArray(JO.getString("rows"));
                // A missing rows array leaves the list as it is (already emptied for page 1), and
                // the adapter is still notified.
                if (JA != null) {
                    for (int i = 0; i < JA.size(); i++) {
                        JO = JSON.parseObject(JA.get(i).toString());
                        if (JO != null) {
                            PropertiesEntity propertiesEntity = new PropertiesEntity();
                            // getIntValue yields 0 when id is absent. Province, city and county
                            // are set to empty strings, so the adapter's joined label is just the
                            // name.
                            propertiesEntity.id = JO.getIntValue("id");
                            propertiesEntity.province = "";
                            propertiesEntity.city = "";
                            propertiesEntity.county = "";
                            propertiesEntity.propterName = JO.getString("name");
                            mList.add(propertiesEntity);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alert(this, statusJo.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object json, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The floor of 1 keeps a failed page-1 load at page 1 instead of going to 0.
        if (requestCode == 355 && pageIndex > 1)
            pageIndex -= 1;
        Config.setRequestFailure(this, json);
    }

    /**
     * Renders each PropertiesEntity as a single TextView row. getItemId returns the position, not
     * the entity id.
     */
    private class RealEstateAdapter extends BaseAdapter {
        private List<PropertiesEntity> mList;
        private Activity mContext;

        public RealEstateAdapter(Activity context, List<PropertiesEntity> mList) {
            this.mContext = context;
            this.mList = mList;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is passed in. The ViewHolder stored in
            // the tag saves a findViewById on reuse.
            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
                convertView = mInflater.inflate(R.layout.home_project_change_projectchange_process_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The label joins province, city, county and name with no separators. With the empty
            // strings set in onSuccess, it shows the name alone.
            holder.name.setText(mList.get(position).province + mList.get(position).city + mList.get(position).county + mList.get(position).propterName);
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        Intent it = new Intent();
        it.putExtra("projectNameId", mList.get(position).id);
        it.putExtra("projectName", mList.get(position).propterName);
        setResult(293, it);
        finish();
    }
}
