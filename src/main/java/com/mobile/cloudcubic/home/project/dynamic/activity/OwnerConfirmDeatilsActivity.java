/*
 * Shows the owner confirmation records for one item under module 2. onCreate reads projectId and
 * id from the intent, and init wires the views and pull-to-refresh before the first getData call.
 * onSuccess turns the GET response into RemarkBean rows in the list the adapter shares. It also
 * decides whether the QR-code and share entries are visible and stores shareUrl for the share
 * dialog. The QR entry opens OwnerCodeActivity with a "module=2&id=…&projectid=…" string, the
 * three-part form that OwnerCofirmResultActivity splits.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CommentMessageAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.zxing.OwnerCodeActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 业主确认详情
 */
@SuppressLint("HandlerLeak")
public class OwnerConfirmDeatilsActivity extends BaseActivity implements View.OnClickListener{
	private TextView stageNameTv; //项目名称
	private TextView followUpTimeTv; //验收次数
	private View circleView;
	private TextView followUpName;  //验收次数标签
	private TextView confirm_code_tx; //生成验收二维码
	private TextView share_tx; //共享
	private PullToRefreshScrollView mScrollView; 
	private ListViewScroll mListView; 
	/**
	 * Both ids default to 0 when the intent lacks the extra and are placed in the request URL as
	 * they are.
	 */
	private int projectId;
	private int id;
	/**
     * 确认记录列表data
     */
    private ArrayList<RemarkBean> datas = new ArrayList<RemarkBean>();
    /**
     * 适配器
     */
    private CommentMessageAdapter mAdapter;
    //分享连接
    private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		projectId = getIntent().getIntExtra("projectId", 0);
		id = getIntent().getIntExtra("id", 0);
		init();
	}
	private void init(){
		mListView = (ListViewScroll) findViewById(R.id.list_follow_up_details);
		mScrollView = (PullToRefreshScrollView)findViewById(R.id.pulltorefreshscrollview_follow_up_details);
		circleView = findViewById(R.id.circle_follow_up);
		followUpTimeTv = (TextView) findViewById(R.id.follow_up_time);
		followUpName = (TextView) findViewById(R.id.follow_up_name);
		stageNameTv = (TextView) findViewById(R.id.left_tv);
		//生成验收二维码
		confirm_code_tx = (TextView) findViewById(R.id.confirm_code_tx);	
		share_tx = (TextView) findViewById(R.id.share_tx);		//共享
		confirm_code_tx.setOnClickListener(this);
		share_tx.setOnClickListener(this);
		followUpName.setText("验收次数 ：");
		circleView.setBackgroundResource(R.drawable.circle_green_bg);
		//设置下拉方式
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mAdapter = new CommentMessageAdapter(this, datas);
        mListView.setEmptyText(this);
        mListView.setAdapter(mAdapter);
		
		//上下拉刷新控件
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            	getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            	// Pull-up only ends the refresh animation, since there is no paging.
            	mScrollView.onRefreshComplete();
            }

        });
		// A missing projectName shows as empty text and a missing totalRecoder as "0"; both come
		// from the intent, not from the server.
		stageNameTv.setText(getIntent().getStringExtra("projectName")==null ? "" :getIntent().getStringExtra("projectName"));  //项目名称
		followUpTimeTv.setText(getIntent().getStringExtra("totalRecoder")==null ? "0" :getIntent().getStringExtra("totalRecoder"));   //验收次数
		// The first load runs after the adapter and refresh listener are in place, so onSuccess
		// can fill the list and stop the indicator.
		getData();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.confirm_code_tx:	//生成验收二维码
			intent = new Intent(this, OwnerCodeActivity.class);
			// With id 15 and projectId 8 this passes "module=2&id=15&projectid=8".
			intent.putExtra("mGroupId", "module=2&id="+id+"&projectid="+projectId);	
			intent.putExtra("portrait", "");	
			Bundle bundle = new Bundle();
			bundle.putInt("num",2);
			intent.putExtra("data", bundle);
			startActivity(intent);
			break;
		case R.id.share_tx:	//共享
			ShareUtils shareUtils = new ShareUtils(this).builder();
			// The link is the shareUrl from the latest successful response.
			shareUtils.getShareDialog("验收确认", "", shareUrl, R.mipmap.ic_launcher_cloudcubic).show(); 
			break;
		}	
	}
	
	@Override
	protected String setTitleString() {
		return "确认详情";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_owner_confirm_details_activity);		
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
	}
	
	/**
	 * 请求业主确认详情数据
	 */
	private void getData() {
		setLoadingDiaLog(true);
        // The module value is fixed at 2 here. The response is handled in onSuccess or onFailure.
        _Volley().volleyRequest_GET("/newmobilehandle/commonmodule.ashx?action=getsignperson&id=" + id + "&module=2&projectid=" + projectId , 357, this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onSuccess(String returnString, int code) {
		// The loading dialog and refresh indicator are stopped before the status is checked, so
		// they end on every response.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(returnString);
        if (json.getIntValue("status") == 200) {
            // The "data" object is parsed again from the raw response string.
            JSONObject data = JSON.parseObject(JSON.parseObject(returnString).getString("data"));
            shareUrl = data.getString("shareUrl");
            if(data.getIntValue("isScan")==1){	//已扫码时隐藏二维码入口
            	confirm_code_tx.setVisibility(View.GONE);
            }else{
            	confirm_code_tx.setVisibility(View.VISIBLE);
            }
            // The share entry appears only when the response gives a non-empty shareUrl.
            if(TextUtils.isEmpty(shareUrl)){
            	share_tx.setVisibility(View.GONE);
            }else{
            	share_tx.setVisibility(View.VISIBLE);
            }
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            // Clearing first makes a pull-down refresh replace the rows rather than append to
            // them.
            datas.clear();
            for (int i = 0;i < rows.size();i++){
            	RemarkBean remarkMessage = new RemarkBean();
            	JSONObject sovleObj  = rows.getJSONObject(i);
            	remarkMessage.id = sovleObj.getIntValue("id");
            	remarkMessage.avatars = sovleObj.getString("Avatars");
            	remarkMessage.realName = sovleObj.getString("realName");
            	// JSON keys are case-sensitive, so "writeTime" and "writetime" are read as
            	// separate fields.
            	remarkMessage.time = sovleObj.getString("writeTime");
            	remarkMessage.createTime = sovleObj.getString("writetime");
            	remarkMessage.memo = sovleObj.getString("remark");
            	remarkMessage.pics = new ArrayList<PicsItems>();
            	// A non-empty signature path becomes the row's only picture; otherwise pics stays
            	// an empty, non-null list.
            	if(!TextUtils.isEmpty(sovleObj.getString("writestr"))){	//签名
            		PicsItems items = new PicsItems();
            		items.setImg_url(Utils.getImageFileUrl(sovleObj.getString("writestr")));
            		remarkMessage.pics.add(items);
            	}
                datas.add(remarkMessage);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // A non-200 status shows the server message through DialogBox.alertFins instead of
            // updating the list.
            DialogBox.alertFins(this, json.getString("msg"));
        }
	}

	@Override
	public void onFailure(Object error, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}

}
