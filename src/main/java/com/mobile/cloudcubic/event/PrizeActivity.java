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
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 中奖记录
 */
public class PrizeActivity extends BaseActivity
{
    /**
     * Default endpoint, used when the launching intent has no "data" bundle.
     */
    private String url ="/mobileHandle/active/myprize.ashx?action=allprize";

    private final int LIST_CODE=0x123;
    private ListViewScroll winning_list;//中奖列表
    private PrizeAdapter adapter;//适配
    private ArrayList<PrizeModel> prizeModellist;
    private PullToRefreshScrollView mScrollView;
    private int pageindex = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        prizeModellist=new ArrayList<>();
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        if(bundle!=null){
            // When a bundle exists, its "url" overwrites the default even if that key is absent,
            // which leaves url null.
            url = bundle.getString("url");
        }
        winning_list = (ListViewScroll) findViewById(R.id.winning_list);
        mScrollView=(PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(winning_list, this);
        adapter=new PrizeAdapter(this,prizeModellist, R.layout.event_winning_item);
        winning_list.setAdapter(adapter);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down starts over: the list is cleared and page 1 is requested again,
                // because Bind only appends rows.
                prizeModellist.clear();
                pageindex=1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, LIST_CODE,PrizeActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number is bumped before the request is sent and is rolled back in
                // onFailure, so after a failed load the next pull-up asks for that page again.
                pageindex++;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, LIST_CODE,PrizeActivity.this);
            }
        });
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, LIST_CODE,this);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState)
    {

        setContentView(R.layout.event_winningrecord_main);

    }

    @Override
    protected void onIntentClick(View view)
    {
    }

    @Override
    protected void onBackClick(View view)
    {
        finish();
    }

    @Override
    protected String setTitleString()
    {
        return "中奖记录";
    }

    @Override
    public void onSuccess(String json, int requestCode)
    {
        // The refresh is finished on both success and failure so the pull indicator never stays
        // stuck.
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Bind(json);
    }

    @Override
    public void onFailure(Object json, int requestCode)
    {
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        if(requestCode==LIST_CODE&&pageindex>1){
            pageindex--;
        }
        Config.setRequestFailure(this,json);
    }

    /**
     * Rows are appended to prizeModellist; only onPullDownToRefresh resets it. A status other than
     * 200 shows the server's msg and leaves the list unchanged. If "data" or the body does not
     * parse, jsonObject or info is null and this throws.
     */
    public void Bind(String json){
        JSONObject jsonObject= JSON.parseObject(json);
        if(jsonObject.getIntValue("status")==200){
            JSONObject info=JSON.parseObject(jsonObject.getString("data"));
            JSONArray jsonArray=info.getJSONArray("rows");
            // An empty or missing "rows" adds nothing, but the adapter is still rebuilt below.
            if(jsonArray!=null&&jsonArray.size()>0){
                for(int i=0;i<jsonArray.size();i++){
                    JSONObject item= JSON.parseObject(jsonArray.get(i).toString());
                    PrizeModel prize=new PrizeModel();
                    prize.setid(item.getIntValue("id"));
                    prize.setAvatars(item.getString("Avatars"));
                    prize.setremarks(item.getString("remarks"));
                    prize.setuserName(item.getString("userName"));
                    prize.settime(item.getString("time"));
                    prizeModellist.add(prize);
                }
            }
            // A new adapter is built on every response, so the list redraws from the shared
            // prizeModellist each time.
            adapter=new PrizeAdapter(this,prizeModellist, R.layout.event_winning_item);
            winning_list.setAdapter(adapter);
        }else{
            DialogBox.alert(this,jsonObject.getString("msg"));
        }
    }
}
