/*
 * Lets the user pick one entry from a paged, searchable server list and hands the choice back to
 * the caller. The first load, pull-down, pull-up and search all post the shared pageIndex and
 * keyWords to one endpoint under request code 0x163. onSuccess replaces mList when pageIndex is 1
 * and appends to it otherwise, and the adapter redraws from that same list. A tap returns the
 * row's id and name plus the positionId received at start.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
 * 选择项目工种
 */
public class ChoiseStockDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private RealEstateAdapter mAdapter;
    private Button mAddress;

    private SearchView searchView;     //搜索框

    private String url;      //接口连接

    private List<PropertiesEntity> mList = new ArrayList<PropertiesEntity>();
    private int pageIndex = 1;
    private String keyWords = "";

    /**
     * Row index supplied by the caller; it is not used here except to be echoed back in the
     * result, so the caller knows which of its rows the choice belongs to.
     */
    private int positionId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_realestateaddress_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择项目";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // Defaults to 0 when the extra is absent.
        positionId = getIntent().getIntExtra("positionId", 0);

        // One endpoint serves the first load, both pull directions and search; only pageIndex and
        // the keyWords param differ between them.
        url = "/newmobilehandle/InsideEmployee.ashx?action=getstockdetail";
        searchView = (SearchView) findViewById(R.id.search_view);
        mAddress = (Button) findViewById(R.id.add_address);

        mAddress.setVisibility(View.GONE);
        searchView.setHint("搜索工种名称");
        searchView.setHintImage(R.drawable.serach3);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down (reload from the start) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down drops any search: the box, keyWords and pageIndex are all reset so the
                // list reloads unfiltered, and pageIndex 1 makes onSuccess clear the old rows
                // before adding new ones.
                searchView.setClear();
                setLoadingDiaLog(true);
                pageIndex = 1;
                keyWords = "";
                Map<String, String> params = new HashMap<>();
                params.put("keyWords", "");
                setLoadingDiaLog(true);
                //网络请求
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 0x163, params, ChoiseStockDetailsActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // pageIndex is incremented before the response arrives; if the request fails
                // onFailure steps it back, so the next pull-up asks for the same page.
                pageIndex++;
                Map<String, String> params = new HashMap<>();
                // Reuses the last search keyword so later pages stay filtered by it.
                params.put("keyWords", keyWords);
                setLoadingDiaLog(true);
                //网络请求
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 0x163, params, ChoiseStockDetailsActivity.this);
            }
        });
        // 搜索
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String key) {
                // Restarting at page 1 makes the response replace the list rather than append to
                // it.
                pageIndex = 1;
                Map<String, String> params = new HashMap<>();
                // The search key may carry a "&keyword=" prefix, which is stripped, e.g.
                // "&keyword=pipe" becomes "pipe". The result is kept in keyWords so later pull-ups
                // keep the filter.
                keyWords = key.replace("&keyword=", "");
                params.put("keyWords", keyWords);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 0x163, params, ChoiseStockDetailsActivity.this);

            }
        });

        // The adapter holds the same mList instance, so changes made in onSuccess show after
        // notifyDataSetChanged.
        mAdapter = new RealEstateAdapter(ChoiseStockDetailsActivity.this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);

        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("keyWords", "");
        // Initial load: page 1 with no keyword.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 0x163, params, this);

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Ends the pull indicator on every response, whatever request code it carries.
        mScrollView.onRefreshComplete();
        if (requestCode == 0x163) {
            //解析并封装数据
            JSONObject parent = Utils.jsonIsTrue(result);
            if (parent.getIntValue("status") == 200) {
                // Page 1 replaces the rows; later pages append to them.
                if (pageIndex == 1) {
                    mList.clear();
                }
                JSONObject object = JSON.parseObject(parent.getString("data"));
                // If rows is missing the array is null and nothing is added, so a first page
                // without rows leaves the list empty.
                JSONArray array = JSON.parseArray(object.getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = JSON.parseObject(array.get(i).toString());
                        // Null entries are skipped, so the list can hold fewer rows than the
                        // array.
                        if (obj != null) {
                            PropertiesEntity bean = new PropertiesEntity();
                            bean.id = obj.getIntValue("id");
                            bean.propterName = obj.getString("name");
                            mList.add(bean);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // Any status other than 200 shows the server message and leaves the list as it
                // was, even on page 1.
                DialogBox.alert(this, parent.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The pageIndex > 1 check keeps the page number from dropping below 1.
        if (requestCode == 0x163 && pageIndex > 1)
            pageIndex -= 1;
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes mList directly, which is the same list the adapter draws.
        intent.putExtra("id", mList.get(position).id);
        intent.putExtra("name", mList.get(position).propterName);
        intent.putExtra("positionId",positionId);
        // 0x125 is the result code that CreatedInternalControlActivity.onActivityResult accepts,
        // together with its request code 0x132.
        setResult(0x125, intent);
        finish();
    }

    /**
     * Draws one name per row from the list it is given; item ids are simply the row positions.
     */
    private class RealEstateAdapter extends BaseAdapter {
        //创建变量
        private Activity mContext;
        private List<PropertiesEntity> mList;

        //构造函数
        public RealEstateAdapter(Activity context, List<PropertiesEntity> list) {
            mContext = context;
            mList = list;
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
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                // A new row view is inflated only when no recycled view is offered; recycled views
                // keep their holder in the tag.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.name = (TextView) convertView.findViewById(R.id.name_tx);

            viewHolder.name.setText(mList.get(position).propterName);
            return convertView;
        }

        class ViewHolder {
            public TextView name;                        //名字

        }

    }
}
