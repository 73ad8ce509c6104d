/*
 * Shows a paged list of points or wallet records fetched from the server, with pull-down to reload
 * and pull-up to fetch the next page. The title in the launching bundle sets both the screen title
 * and the record type sent with every request. The details list is shared with the adapter.
 * onSuccess clears it only for page 1 and otherwise appends rows, then refreshes the adapter.
 * Tapping a row opens IntegraDetailsActivity with that row's id, genre and the same title.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细 / 钱包明细: the points or wallet records, a row opens IntegraDetailsActivity
 */
public class GeneralDetailedActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * This is the same instance the adapter reads. It changes only in onSuccess, and each change
     * there is followed by notifyDataSetChanged.
     */
    private List<Detailed> details = new ArrayList<Detailed>();
    private DetailedAdapter adapter;
    private String title;
    private String type;
    /**
     * A 1-based page number sent with each request. Pull-down resets it to 1 and pull-up raises it
     * by one.
     */
    private int page_index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The findViewById calls below rely on the layout from onCreateView being in place once
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launch intent must carry a data bundle with a title string.
        title = getIntent().getBundleExtra("data").getString("title");
        // Same type parameter as IntegraDetailsActivity: wallet records are "yunbi", points
        // records are "record".
        type = title.equals("钱包明细") ? "yunbi" : "record";
        // The title is set here because setTitleString returns null.
        setTitleContent(title);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        adapter = new DetailedAdapter(this, details);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pulling from either end; the listener below maps the two ends to reload and
        // next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Starting over at page 1 makes the reply replace the whole list.
                page_index = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // For example, after page 1 a pull-up requests page 2, and its rows are appended
                // after page 1's rows.
                page_index++;
                initData();
            }
        });
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        // Uses Config.pageSize rows per page. The reply comes back to this activity's onSuccess or
        // onFailure, and both close the dialog.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/financial/myyunbi.ashx?action=szlist&type=" + type,
                page_index, Config.pageSize, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_generaldetailed_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        // Null here; the real title comes from the bundle in onCreate.
        return null;
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The pull animation is ended on every reply, including error statuses.
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // On a non-200 status the list is left unchanged and the server message is shown in a
        // dialog.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
            return;
        }
        // Only the first page replaces the list; later pages add to it.
        if (page_index == 1) {
            details.clear();
        }
        // If data or rows is missing, nothing is added. On page 1 that leaves an empty list, which
        // the adapter is still told about below.
        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // Each row is parsed again from its string form, and null rows are skipped.
                // getIntValue turns a missing id into 0.
                JSONObject row = JSON.parseObject(rows.get(i).toString());
                if (row != null) {
                    // Only type, money and createtime are displayed. id and genre are kept for the
                    // detail screen.
                    details.add(new Detailed(row.getIntValue("id"), row.getString("genre"),
                            row.getString("type"), row.getString("money"), row.getString("createtime")));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The dialog and pull animation are closed first, so a failed load can be retried by
        // pulling again.
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds a data bundle holding id, genre and title, the same bundle key this screen itself
        // reads its title from.
        Detailed detailed = details.get(position);
        Intent intent = new Intent(this, IntegraDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", detailed.id);
        bundle.putString("genre", detailed.genre);
        bundle.putString("title", title);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    // *******************************Adapter******************************
    private class DetailedAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<Detailed> list;

        public DetailedAdapter(Context context, List<Detailed> list) {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Reads the shared list live, so size changes appear after notifyDataSetChanged.
         */
        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            // The row position stands in as the id; onItemClick uses the position, not this id.
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is given. A recycled view brings its
            // ViewHolder in the tag, which skips the three lookups.
            if (view == null) {
                view = inflater.inflate(R.layout.mine_generaldetailed_item, null);
                holder = new ViewHolder();
                holder.type_text = (TextView) view.findViewById(R.id.type_text);
                holder.timedate_text = (TextView) view.findViewById(R.id.timedate_text);
                holder.money_text = (TextView) view.findViewById(R.id.money_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Detailed detailed = list.get(position);
            holder.type_text.setText(detailed.type);
            holder.timedate_text.setText(detailed.createtime);
            holder.money_text.setText(detailed.money);
            return view;
        }

        class ViewHolder {
            TextView type_text;// 类型
            TextView timedate_text;// 时间
            TextView money_text;// 金额
        }
    }

    // *******************************model******************************
    private class Detailed {
        /**
         * Server row id, passed on to IntegraDetailsActivity.
         */
        private int id;
        /**
         * Passed on with the id and not shown in the list.
         */
        private String genre;
        private String type;
        private String money;
        private String createtime;

        public Detailed(int id, String genre, String type, String money, String createtime) {
            this.id = id;
            this.genre = genre;
            this.type = type;
            this.money = money;
            this.createtime = createtime;
        }
    }
}
