/*
 * Shows a paged news list for channel 1 with pull-to-refresh, and opens a tapped item in
 * NewsinfoActivity. index holds the page number: pull-down resets it to 1 and empties newlist,
 * pull-up increments it, and each change calls initData's GET. onSuccess checks the status and
 * passes the parsed NewsResult to setlist, which appends rows to newlist, the same list the
 * adapter was built with. When newlist is empty, the reply's "top" story is first added as a
 * header row of item type 1.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.information.adapter.NewsAdapter;
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.information.entity.NewsResult;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class NewsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListViewScroll prlistview;
    private PullToRefreshScrollView mScrollView;
    /**
     * 1-based page number sent as page_index.
     */
    private int index = 1;
    /**
     * Backing list shared with listAdapter; row 0 is the top story whenever the list was filled
     * from empty.
     */
    private ArrayList<NewsModel> newlist;
    private NewsAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        prlistview = (ListViewScroll) findViewById(R.id.could_news_mainlist);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        newlist = new ArrayList<>();
        listAdapter = new NewsAdapter(this, newlist);
        prlistview.setAdapter(listAdapter);
        ScrollConstants.setListViewEmpty(prlistview, this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> arg0) {
                index = 1;
                // Cleared before the reload so setlist sees an empty list and adds the top story
                // again.
                newlist.clear();
                listAdapter.notifyDataSetChanged();
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> arg0) {
                // The next page is appended after the existing rows.
                index++;
                initData();
            }
        });
        prlistview.setOnItemClickListener(this);
        registerForContextMenu(prlistview);
        initData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_could_news_main);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsModel item = new NewsModel();
        // position indexes newlist directly, so position 0 is the top story when it is present.
        item = newlist.get(position);
        Bundle bundle = new Bundle();
        Bundle bundleData = new Bundle();
        // The whole model goes as a serializable extra under "com.tutor.objecttran.ser", while id
        // and iscollect also go in the "data" bundle.
        bundle.putSerializable("com.tutor.objecttran.ser", item);
        bundleData.putInt("id", item.getId());
        bundleData.putInt("iscollect", item.getIscollect());
        Intent it = new Intent();
        it.putExtras(bundle);
        it.putExtra("data", bundleData);
        it.setClass(NewsActivity.this, NewsinfoActivity.class);
        startActivity(it);
    }

    @Override
    protected String setTitleString() {
        return "新闻";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int reqcode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            // The full response is parsed again into NewsResult; json only serves the status and
            // message check.
            setlist(JSON.parseObject(result, NewsResult.class));
        } else {
            DialogBox.alert(NewsActivity.this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int reqcode) {
        setLoadingDiaLog(false);
        // The refresh indicator is stopped here so a failed pull leaves the refreshing state.
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(NewsActivity.this, error);
    }

    public void setlist(NewsResult obj) {
        // The top story is inserted only when the list is empty, that is on the first load or
        // after pull-down; later pages append items only, so a first page of 10 items gives 11
        // rows and a second page of 10 gives 21.
        if (newlist.size() == 0) {
            newlist.clear();
            NewsModel mode = new NewsModel();
            mode.setItemType(1);
            mode.setId(obj.top.id);
            mode.settoptitle(obj.top.title);
            mode.setIscollect(obj.top.iscollect);
            mode.settopimg(obj.top.img_url);
            mode.settoptitme(obj.top.add_time);
            newlist.add(mode);
        }
        if (obj.data.items != null) {
            for (int i = 0; i < obj.data.items.size(); i++) {
                NewsModel newsmodle = new NewsModel();
                newsmodle.setDate(obj.data.items.get(i).add_time);
                newsmodle.setImgurl(obj.data.items.get(i).img_url);
                // Item type 0 marks ordinary rows, apart from the type 1 header.
                newsmodle.setItemType(0);
                newsmodle.setText(obj.data.items.get(i).zhaiyao);
                newsmodle.setIscollect(obj.data.items.get(i).iscollect);
                newsmodle.setTitle(obj.data.items.get(i).title);
                newsmodle.setId(obj.data.items.get(i).id);
                newlist.add(newsmodle);
            }
        }
        // The refresh indicator is stopped here, and only when there is at least one row.
        if (newlist.size() > 0) {
            listAdapter.setDataSource(newlist);
            listAdapter.notifyDataSetChanged();
            mScrollView.onRefreshComplete();
        }
    }

    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(
                "/mobileHandle/news/news.ashx?action=newList&channelid=1&page_index=" + index + "&page_size=" + Config.pageSize, 355, this);
    }

}
