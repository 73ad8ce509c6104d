/*
 * Shows the potential-client groups fetched from the server and opens the customer list filtered
 * by the tapped group. onCreate reads the call context from the launching intent and sends the
 * group request with code 355, which pull-down repeats. onSuccess rebuilds grouplist, and the
 * inner adapter renders it because it holds the same list instance. onItemClick forwards the call
 * context, an inverted isNetWorkMobile flag and the group's id to AllCustomerListActivity.
 */
package com.mobile.cloudcubic.home.ipmobile;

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
import com.mobile.cloudcubic.home.customer.AllCustomerListActivity;
import com.mobile.cloudcubic.home.ipmobile.entity.PotentialClientGroup;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:潜在客户分组列表
 */
public class PotentialClientGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListViewScroll gencenter_list;

    private PullToRefreshScrollView mScrollView;

    private PotentialClientGroupAdapter mAdapter;

    //通话点击的电话,是否查询所有电话
    private String value;
    /**
     * Passed through unchanged to the customer list on item click; its value never changes what
     * this screen shows.
     */
    private int isFree;
    /**
     * Read once from the intent and used twice: to choose the row text in getView and, inverted,
     * as the extra sent on item click.
     */
    private int isNetWorkMobile;//是否跟进所有电话

    /**
     * The adapter is given this same list object, so clearing and refilling it in onSuccess and
     * then calling notifyDataSetChanged is enough to refresh the rows.
     */
    private List<PotentialClientGroup> grouplist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isFree = getIntent().getIntExtra("isFree", 0);
        isNetWorkMobile = getIntent().getIntExtra("isNetWorkMobile", 0);
        value = getIntent().getStringExtra("value");

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH also enables pull-up, but there is no paging here, so the pull-up handler only
        // ends the refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // This is the same request and action code as in onCreate, so onSuccess handles a
                // refresh exactly like the first load.
                _Volley().volleyRequest_GET("/mobileHandle/myproject/myProjectCall.ashx?action=clientgroup", 355, PotentialClientGroupActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        gencenter_list.setOnItemClickListener(this);
        mAdapter = new PotentialClientGroupAdapter(this, grouplist);
        gencenter_list.setAdapter(mAdapter);

        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myProjectCall.ashx?action=clientgroup", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_checkprocesstype_activity);
    }

    @Override
    protected String setTitleString() {
        return "潜在客户分组";
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int action) {
        setLoadingDiaLog(false);
        // The refresh indicator is stopped before the action check, so it ends on any successful
        // response, whatever its status.
        mScrollView.onRefreshComplete();
        if (action == 355) {
            JSONObject stringToJson = Utils.jsonIsTrue(result);
            if (stringToJson.getIntValue("status") == 200) {
                // The list is cleared only when status is 200; on any other status the old rows
                // stay on screen and the server's msg is shown in a dialog.
                grouplist.clear();
                JSONObject data = JSON.parseObject(stringToJson.getString("data"));
                JSONArray group = JSON.parseArray(data.getString("group"));
                // A missing group array leaves the list empty, and the adapter is still notified
                // so the old rows disappear.
                if (group != null) {
                    for (int i = 0; i < group.size(); i++) {
                        JSONObject groupobj = JSON.parseObject(group.get(i).toString());
                        if (groupobj != null) {
                            PotentialClientGroup groupinfo = new PotentialClientGroup();
                            groupinfo.id = groupobj.getIntValue("id");
                            groupinfo.name = groupobj.getString("name");
                            // The server's total and callNum fields become the group's person
                            // count and its followed-up count shown in the row text.
                            groupinfo.totalPersonCount = groupobj.getIntValue("total");
                            groupinfo.alreadyCount = groupobj.getIntValue("callNum");
                            grouplist.add(groupinfo);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alert(this, stringToJson.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int action) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * description：item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AllCustomerListActivity.class);
        intent.putExtra("title", "潜在客户");
        intent.putExtra("num", "1");
        intent.putExtra("value", value);//通话点击的电话
        intent.putExtra("isFree", isFree);//自由项目拨打电话
        // The flag is inverted for the next screen: a launch with 1 sends 0, and any other value,
        // including the default 0, sends 1.
        if (isNetWorkMobile == 1) {
            intent.putExtra("isNetWorkMobile", 0);
        } else {
            intent.putExtra("isNetWorkMobile", 1);
        }
        // The position indexes grouplist directly, because the adapter's rows map one-to-one onto
        // that same list.
        intent.putExtra("groupId", grouplist.get(position).id);//分组的id
        startActivity(intent);
    }

    private class PotentialClientGroupAdapter extends BaseAdapter {

        private Activity mContext;
        private List<PotentialClientGroup> general;

        public PotentialClientGroupAdapter(Activity context, List<PotentialClientGroup> general) {
            mContext = context;
            this.general = general;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            final ViewHolder holder;
            if (view == null) {
                // A new row is inflated and its holder stored only when no recycled view is
                // offered; recycled rows reuse the holder from their tag.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_ipmobile_potentialclient_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.client_group_name_tx);
                holder.content = (TextView) view.findViewById(R.id.client_total_count_tx);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.name.setText(general.get(position).name);
            // With isNetWorkMobile 1 only the total is shown, e.g. "共12人"; otherwise the
            // followed-up count is added, e.g. total 12 and callNum 5 gives "共12人，已跟踪5人".
            if (isNetWorkMobile == 1) {
                holder.content.setText("共" + general.get(position).totalPersonCount + "人");
            } else {
                holder.content.setText("共" + general.get(position).totalPersonCount + "人，已跟踪" + general.get(position).alreadyCount + "人");
            }
            return view;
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

        class ViewHolder {
            public TextView name;
            public TextView content;
        }
    }
}
