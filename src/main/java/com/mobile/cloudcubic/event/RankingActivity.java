/*
 * Shows a paged sign-in ranking list inside a pull-to-refresh scroll view. onCreate binds a
 * RankingAdapter to signModellist and requests page 1. Pulling down clears the list and reloads
 * page 1, and pulling up asks for the next page. Every response reaches onSuccess or onFailure,
 * and both end the refresh animation and the loading dialog. onSuccess hands the body to Bind,
 * which appends the parsed rows to the shared list and refreshes the adapter, while onFailure
 * steps pageindex back.
 */
package com.mobile.cloudcubic.event;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.adapter.RankingAdapter;
import com.mobile.cloudcubic.event.entity.SignModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity {
    private ListViewScroll listView;
    /**
     * Backing list shared with the adapter. Only Bind appends to it and only pull-down empties it,
     * so the adapter has to be notified after each change.
     */
    private List<SignModel> signModellist;
    private RankingAdapter adapter;
    /**
     * Request code sent with every list request and checked in onFailure before the page is rolled
     * back.
     */
    private final int LIST_CODE = 0x123;

    /**
     * 1-based page number sent with each request. Pull-up advances it and pull-down resets it to
     * 1.
     */
    private int pageindex = 1;
	private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_signranking_itme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Created before the adapter below, because the adapter is handed this same list instance.
        signModellist = new ArrayList<SignModel>();
        listView = (ListViewScroll) findViewById(R.id.list_View);
		mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);

        ScrollConstants.setListViewEmpty(listView,this);
        adapter = new RankingAdapter(this, signModellist, R.layout.event_winning_item);
        listView.setAdapter(adapter);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				// Cleared before the reload, because Bind only appends; otherwise page 1 would be
				// added after the rows already shown.
				signModellist.clear();
				pageindex=1;
				_Volley().volleyStringRequest_GET_PAGE("/mobileHandle/active/activesign.ashx?action=graderanking", pageindex,  Config.pageSize, LIST_CODE, RankingActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				// The page moves forward before the request and onFailure moves it back, so a
				// failed load is asked for again on the next pull.
				pageindex++;
				_Volley().volleyStringRequest_GET_PAGE("/mobileHandle/active/activesign.ashx?action=graderanking", pageindex,  Config.pageSize, LIST_CODE, RankingActivity.this);
			}
		});
        // Initial load of page 1. The loading dialog opened here is closed again in onSuccess or
        // onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/active/activesign.ashx?action=graderanking", pageindex,  Config.pageSize, LIST_CODE, this);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String result, int code) {
		// Ends the pull-to-refresh animation after the first load and after each pull gesture
		// alike.
		mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Bind(result);
    }

    @Override
    public void onFailure(Object error, int code) {
		mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        // Only a failed later page is undone. For example, pulling up from page 2 sets 3, and a
        // failure brings it back to 2; page 1 never drops below 1.
        if (code == LIST_CODE && pageindex > 1) {
            pageindex--;
        }
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "签到排行";
    }

    /**
     * 绑定
     *
     * @param result 接口返回的JSON字符串
     */
    public void Bind(String result) {
        // Rows are appended rather than replacing the list, so pages pile up in request order. A
        // status other than 200 shows the server's msg and leaves the list unchanged.
        JSONObject jsTrueret = Utils.jsonIsTrue(result);
        if (jsTrueret.getIntValue("status") == 200) {
            String jsonArrayparky = jsTrueret.getString("data");
            JSONObject jo=JSON.parseObject(jsonArrayparky);
            JSONArray jsonArrayimage=jo.getJSONArray("rows");
			// A missing or empty rows array adds nothing, but the adapter is still notified below.
			if(null!=jsonArrayimage&&jsonArrayimage.size()>0) {
				for (int i = 0; i < jsonArrayimage.size(); i++) {
					JSONObject jsonobj = JSON.parseObject(jsonArrayimage.get(i).toString());
					SignModel signmode = new SignModel();
					signmode.setuserid(jsonobj.getIntValue("userid"));
					signmode.setAvatars(jsonobj.getString("Avatars"));
					signmode.setgrade(jsonobj.getString("grade"));
					signmode.setusername(jsonobj.getString("username"));
					signmode.setcount(jsonobj.getString("count"));
					signModellist.add(signmode);
				}
			}
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, jsTrueret.getString("msg"));
        }
    }
}
