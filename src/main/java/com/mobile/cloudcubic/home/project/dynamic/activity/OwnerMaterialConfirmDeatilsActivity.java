/*
 * Shows material acceptance confirmation records under module 4, using the same request, parsing
 * and share flow as the module 2 details screen. onCreate reads the ids and init wires the views,
 * pull-to-refresh and the header totals from the intent. getData then issues the GET, and
 * onSuccess refills the shared RemarkBean list. It also toggles the QR-code and share entries and
 * stores shareUrl. The QR entry passes a "module=4&id=…&projectid=…" string to OwnerCodeActivity.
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
 * 材料验收确认详情
 */
@SuppressLint("HandlerLeak")
public class OwnerMaterialConfirmDeatilsActivity extends BaseActivity  implements View.OnClickListener{
	private TextView mConfirmMoneyTx;
	private TextView mConfirmCountTx;
	private PullToRefreshScrollView mScrollView; 
	private ListViewScroll mListView; 
	private int projectId;
	private int id;
	private TextView confirm_code_tx; //生成验收二维码
	private TextView share_tx;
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
		id = getIntent().getIntExtra("projectId", 0);
		init();
	}
	private void init(){
		mListView = (ListViewScroll) findViewById(R.id.list_follow_up_details);
		mScrollView = (PullToRefreshScrollView)findViewById(R.id.pulltorefreshscrollview_follow_up_details);
		mConfirmMoneyTx = (TextView) findViewById(R.id.confirm_money_tx);
		mConfirmCountTx = (TextView) findViewById(R.id.confirm_count_tx);
		//生成验收二维码
		confirm_code_tx = (TextView) findViewById(R.id.confirm_code_tx);	
		share_tx = (TextView) findViewById(R.id.share_tx);		//共享
		confirm_code_tx.setOnClickListener(this);
		share_tx.setOnClickListener(this);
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
            	// Pull-up only ends the refresh animation.
            	mScrollView.onRefreshComplete();
            }

        });
		// A missing totalAmount or totalRegion extra shows "0"; neither value is refreshed from
		// the server.
		mConfirmMoneyTx.setText(getIntent().getStringExtra("totalAmount")==null ? "0" :getIntent().getStringExtra("totalAmount"));   //总验收金额
		mConfirmCountTx.setText(getIntent().getStringExtra("totalRegion")==null ? "0" :getIntent().getStringExtra("totalRegion"));  //总验收次数
		// The initial load runs once the adapter and listener are set up.
		getData();
	}
	
	@Override
	protected String setTitleString() {
		return "确认详情";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_owner_material_confirm_details_activity);		
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
	}
	
	/**
	 * 请求验收记录
	 */
	private void getData() {
		setLoadingDiaLog(true);
        // This is the same request as the module 2 screen except for module=4.
        _Volley().volleyRequest_GET("/newmobilehandle/commonmodule.ashx?action=getsignperson&id=" + id + "&module=4&projectid=" + projectId , 357, this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onSuccess(String returnString, int code) {
		// The loading dialog and refresh indicator stop on every response, whatever its status.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(returnString);
        if (json.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(JSON.parseObject(returnString).getString("data"));
            shareUrl = data.getString("shareUrl");
            // When isScan is 1 the QR entry is hidden; any other value, including a missing one,
            // shows it.
            if(data.getIntValue("isScan")==1){	//已扫码时隐藏二维码入口
            	confirm_code_tx.setVisibility(View.GONE);
            }else{
            	confirm_code_tx.setVisibility(View.VISIBLE);
            }
            // The share entry is hidden when shareUrl is null or empty.
            if(TextUtils.isEmpty(shareUrl)){
            	share_tx.setVisibility(View.GONE);
            }else{
            	share_tx.setVisibility(View.VISIBLE);
            }
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            // Old rows are dropped so a refresh shows only the latest response.
            datas.clear();
            for (int i = 0;i < rows.size();i++){
            	RemarkBean remarkMessage = new RemarkBean();
            	JSONObject sovleObj  = rows.getJSONObject(i);
            	remarkMessage.id = sovleObj.getIntValue("id");
            	remarkMessage.avatars = sovleObj.getString("Avatars");
            	remarkMessage.realName = sovleObj.getString("realName");
            	// "writeTime" and "writetime" are distinct keys filling time and createTime.
            	remarkMessage.time = sovleObj.getString("writeTime");
            	remarkMessage.createTime = sovleObj.getString("writetime");
            	remarkMessage.memo = sovleObj.getString("remark");
            	remarkMessage.pics = new ArrayList<PicsItems>();
            	// Only a non-empty signature path is turned into an image URL and added as a
            	// picture.
            	if(!TextUtils.isEmpty(sovleObj.getString("writestr"))){	//签名
            		PicsItems items = new PicsItems();
            		items.setImg_url(Utils.getImageFileUrl(sovleObj.getString("writestr")));
            		remarkMessage.pics.add(items);
            	}
                datas.add(remarkMessage);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // A non-200 status shows the server message through DialogBox.alertFins.
            DialogBox.alertFins(this, json.getString("msg"));
        }
	}

	@Override
	public void onFailure(Object error, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.confirm_code_tx:	//生成验收二维码
			intent = new Intent(this, OwnerCodeActivity.class);
			// With id 15 and projectId 8 this gives "module=4&id=15&projectid=8".
			intent.putExtra("mGroupId", "module=4&id="+id+"&projectid="+projectId);	
			intent.putExtra("portrait", "");	
			Bundle bundle = new Bundle();
			bundle.putInt("num",2);
			intent.putExtra("data", bundle);
			startActivity(intent);
			break;
		case R.id.share_tx:	//共享
			ShareUtils shareUtils = new ShareUtils(this).builder();
			// Shares the shareUrl from the latest successful response.
			shareUtils.getShareDialog("验收确认", "", shareUrl, R.mipmap.ic_launcher_cloudcubic).show(); 
			break;
		}	
	}
}
