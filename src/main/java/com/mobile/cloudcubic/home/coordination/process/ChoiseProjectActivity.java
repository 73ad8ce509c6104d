/*
 * Lets the user pick a project for a workflow form and returns it to the caller as a result. The
 * form id from the launching intent is fixed into the project-list URL. The first page loads on
 * creation, pull-down reloads page 1 without a filter, pull-up fetches the next page with or
 * without the last keyword, and a search posts the keyword starting from page 1. Every response
 * arrives in onSuccess under request code 355, which rebuilds the parallel id and name lists that
 * the adapter and the click handler share by position.
 */
package com.mobile.cloudcubic.home.coordination.process;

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

public class ChoiseProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    private SearchView searchView;
    private PullToRefreshScrollView mScrollView;
    /**
     * Project ids from the server, kept index-aligned with checklist; onItemClick reads both lists
     * at the tapped position.
     */
    private List<Integer> checkId = new ArrayList<>();
    /**
     * Project names shown in the list; each adapter built in onSuccess wraps this same list
     * object.
     */
    private List<String> checklist = new ArrayList<>();
    private String fromId;
    private String url;
    /**
     * One-based page of the most recent request; page 1 replaces the lists, higher pages append to
     * them.
     */
    private int pageIndex = 1;
    /**
     * Keyword of the current search, or null when the list is unfiltered; used by load-more.
     */
    private String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        this.fromId = getIntent().getStringExtra("fromId");
        // Built once from the intent extra and reused by every request on this screen.
        this.url = "/mobilehandle/workflow/workflowhandle.ashx?action=projectlist&flowid=" + fromId;
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称");
        searchView.setHintImage(R.drawable.serach3);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both the pull-down and the pull-up gesture on the scroll view.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down drops any search by clearing the box and keyWord, so later pull-ups
                // page the unfiltered list, then reloads page 1, which onSuccess uses to replace
                // the lists.
                searchView.setClear();
                keyWord = null;
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ChoiseProjectActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advanced before the request; onFailure steps it back, so a failed load-more
                // leaves pageIndex on the data actually shown.
                pageIndex++;
                setLoadingDiaLog(true);
                // Pull-up repeats the kind of the last query: a GET for the plain list, or a POST
                // with KeyWord while a search is active.
                if (keyWord == null) {
                    _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ChoiseProjectActivity.this);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("KeyWord", keyWord);
                    _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, ChoiseProjectActivity.this);
                }
            }
        });
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String search) {
                // Resetting to page 1 makes onSuccess clear the rows of the previous query before
                // adding the results.
                pageIndex = 1;
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                // The SearchView hands over text with a &keyword= prefix; stripping it leaves the
                // bare term, so "&keyword=road" becomes "road". Storing it lets onPullUpToRefresh
                // keep paging the same search.
                keyWord = search.replace("&keyword=", "");
                map.put("KeyWord", keyWord);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, ChoiseProjectActivity.this);
            }
        });
        gencenter_list.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        // Initial load: page 1 with no filter.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ChoiseProjectActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_choiseproject_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择项目";
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String json, int requestCode) {
        // The dialog and the refresh header are both ended before the request code is checked, so
        // neither stays up for any response.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                // Only page 1 clears; later pages append, so after pages 1 and 2 the lists hold
                // both pages in server order.
                if(pageIndex == 1){
                    this.checkId.clear();
                    this.checklist.clear();
                }
                // Rows sit under data.rows; a null array leaves the lists as they are, which is
                // empty after a page-1 clear.
                JSONArray obj = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
                if (obj != null) {
                    for (int i = 0; i < obj.size(); i++) {
                        JSONObject j = JSON.parseObject(obj.get(i).toString());
                        // Null entries are skipped in both lists together, which keeps ids and
                        // names aligned.
                        if (j != null) {
                            checkId.add(j.getIntValue("id"));
                            checklist.add(j.getString("projectName"));
                        }
                    }
                }
                // A new adapter over the same checklist is set on each response, so the view
                // redraws the whole accumulated list.
                gencenter_list.setAdapter(new ChangeProcessAdapter(this,checklist));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Steps back only the counter advanced by a pull-up and never below 1: a failed page 3
        // returns to 2, while a failed page 1 stays at 1.
        if (requestCode == 355 && pageIndex > 1)
            pageIndex--;
        Config.setRequestFailure(this, error);
    }

    /**
     * Adapter that shows one text row per project name; the position doubles as the item id.
     */
    private class ChangeProcessAdapter extends BaseAdapter {
        private List<String> general;
        private Activity mContext;

        public ChangeProcessAdapter(Activity mContext, List<String> mlist) {
            this.mContext = mContext;
            this.general = mlist;
        }

        @Override
        public int getCount() {
            return general.size();
        }

        @Override
        public Object getItem(int position) {
            return general.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder reuse: a fresh view is inflated and tagged once, and recycled views reuse the
            // cached TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(general.get(position));
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This intent only carries result data; setResult with code 5414 and finish return the
        // projectId (an int) and the projectName at the tapped position.
        Intent intent = new Intent(this, ApprovalProcessActivity.class);
        intent.putExtra("projectId",checkId.get(position));
        intent.putExtra("projectName",checklist.get(position));
        setResult(5414,intent);
        finish();
    }
}
