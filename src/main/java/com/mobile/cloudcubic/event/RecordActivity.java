/*
 * Lists prize-winning records page by page in a pull-to-refresh scroll view. The url defaults to
 * the daily red packet record endpoint and is replaced by the "url" string from the intent's
 * "data" bundle when that bundle exists. onCreate binds a PrizeAdapter to prizeModellist and loads
 * page 1. Pull-down clears the list and reloads page 1, and pull-up asks for the next page.
 * onSuccess passes the body to Bind, which appends rows and notifies the adapter, and onFailure
 * rolls pageindex back.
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
import com.mobile.cloudcubic.event.adapter.PrizeAdapter;
import com.mobile.cloudcubic.event.entity.PrizeModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class RecordActivity extends BaseActivity  {
    private ListViewScroll winning_list;
    private ArrayList<PrizeModel> prizeModellist;
    private PrizeAdapter adapter;
    private final int LIST_CODE = 0x123;
    private int pageindex = 1;
    /**
     * Endpoint used for every request. onCreate overwrites it before the first request whenever a
     * "data" bundle is passed.
     */
    private String url="/mobileHandle/active/everyredpack.ashx?action=record";
	private PullToRefreshScrollView mScrollView;

	@Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_winningrecord_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        winning_list = (ListViewScroll) findViewById(R.id.winning_list);
        prizeModellist = new ArrayList<>();
        Bundle bundle=getIntent().getBundleExtra("data");
        // When a bundle is present, its "url" value is taken as is, so the calling screen decides
        // which record list is loaded.
        if(null!=bundle){
            url=bundle.getString("url");
        }
		mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        ScrollConstants.setListViewEmpty(winning_list,this);
        adapter = new PrizeAdapter(this, prizeModellist, R.layout.event_winning_item);
        winning_list.setAdapter(adapter);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Emptied before page 1 is requested again, because Bind only adds to the end of
				// the list.
				prizeModellist.clear();
				pageindex = 1;
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, LIST_CODE, RecordActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The page advances before the request and is rolled back in onFailure.
				pageindex++;
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, LIST_CODE, RecordActivity.this);
			}
		});
        // First request, for page 1. The dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, LIST_CODE, this);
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
		// Stops the refresh animation whether the request came from the first load or from a pull
		// gesture.
		mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Bind(result);
    }

    @Override
    public void onFailure(Object error, int code) {
		mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        // A failed next-page load is undone, for example page 4 goes back to 3, so the next pull
        // asks for the same page again. Page 1 stays at 1.
        if (code == LIST_CODE && pageindex > 1) {
            pageindex--;
        }
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "中奖记录";
    }

    /**
     * 绑定
     *
     * @param result 接口返回的JSON字符串
     */
    public void Bind(String result) {
        // Each row becomes a PrizeModel added at the end of the list. A status other than 200
        // shows msg in a dialog and keeps the current rows.
        JSONObject jsTrueret = Utils.jsonIsTrue(result);
        if (jsTrueret.getIntValue("status") == 200) {
            String jsonArrayparky = jsTrueret.getString("data");
            JSONObject jo=JSON.parseObject(jsonArrayparky);
            JSONArray jsonArrayimage=jo.getJSONArray("rows");
			// An absent or empty rows array adds nothing, but notifyDataSetChanged still runs
			// below.
			if(null!=jsonArrayimage&&jsonArrayimage.size()>0) {
				for (int i = 0; i < jsonArrayimage.size(); i++) {
					JSONObject jsonobj = JSON.parseObject(jsonArrayimage.get(i).toString());
					PrizeModel prizeModel = new PrizeModel();
					prizeModel.setid(jsonobj.getIntValue("id"));
					prizeModel.setAvatars(jsonobj.getString("Avatars"));
					prizeModel.setremarks(jsonobj.getString("remarks"));
					prizeModel.setuserName(jsonobj.getString("userName"));
					prizeModel.settime(jsonobj.getString("time"));
					prizeModellist.add(prizeModel);
				}
			}
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, jsTrueret.getString("msg"));
        }
    }
}
