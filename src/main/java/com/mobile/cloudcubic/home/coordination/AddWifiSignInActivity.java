/*
 * Lists the company's registered check-in WiFi networks page by page, and lets the user add the
 * currently connected network or delete an entry. Every list load uses request tag 355, including
 * the first one in onCreate. onSuccess dispatches on that tag, on the add tag 20872 and on the
 * delete tag 732. A successful add or delete resets pageIndex to 1 and reloads, so the shared
 * wifiList is cleared and refilled rather than patched. getWiFiInfo must run before the add
 * request is posted, because it is what copies the current connection into mWifiName and
 * mWifiSsid.
 */
package com.mobile.cloudcubic.home.coordination;

import android.app.Service;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.CompanyMember;
import com.mobile.cloudcubic.home.adapter.WiFiSignInAdapter;
import com.mobile.cloudcubic.home.adapter.WiFiSignInAdapter.OperationWifi;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**   
 * 描述：添加签到wifi
 */
public class AddWifiSignInActivity extends BaseActivity implements OnClickListener {
	
	private LinearLayout mAddWiFiSignLinear;
	private PullToRefreshScrollView mScrollView; 	 	 //列表刷新控件
	private ListViewScroll mList;	
	private WiFiSignInAdapter mAdapter;
	private AlertDialog mDialog = null; 
	/**
	 * mWifiName holds the SSID as Android returns it, usually wrapped in double quotes. mWifiSsid
	 * holds the access point's BSSID, not the SSID. Both are refreshed each time the add dialog is
	 * built.
	 */
	private String mWifiName = "";
    private String mWifiSsid = "";
    
    /**
     * Page number of the last list request. While it is 1, the next successful list response
     * replaces the list instead of appending to it.
     */
    private int pageIndex = 1;
    /**
     * The adapter holds this same list, so it is changed in place and the adapter is notified
     * afterwards. Each CompanyMember is reused as a WiFi record: id, name, and mobile holding the
     * MAC address.
     */
    private ArrayList<CompanyMember> wifiList = new ArrayList<CompanyMember>();  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);	
		
		initView();
		
		setLoadingDiaLog(true);
		// This first load passes no page arguments, but it uses tag 355 while pageIndex is 1, so
		// its response clears the list just like a pull-down refresh.
		_Volley().volleyRequest_GET("/newmobilehandle/wifiMac.ashx?action=list", 355, this);
	}		

	/***初始化加载***/
	private void initView() {
		mAddWiFiSignLinear= (LinearLayout) findViewById(R.id.addwifisign_linear);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Resetting before the request makes the tag-355 response clear wifiList before
				// adding rows.
				pageIndex = 1;
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/wifiMac.ashx?action=list", pageIndex, Config.pageSize,355, AddWifiSignInActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// pageIndex is incremented before the request and rolled back in onFailure, so a
				// failed pull-up asks for the same page again; an empty page leaves it advanced.
				pageIndex++;
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/wifiMac.ashx?action=list", pageIndex, Config.pageSize,355,AddWifiSignInActivity.this);
			}
		});
		mList = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(mList, this);
		mAdapter=new WiFiSignInAdapter(this, wifiList);
		mList.setAdapter(mAdapter);
		mAdapter.setOprationListener(new OperationWifi() {

			@Override
			public void delete(final int position) {
				// Ignores the callback when the list is empty; otherwise position indexes wifiList
				// as given by the adapter.
				if(wifiList.size()!=0){
					new AlertDialog(AddWifiSignInActivity.this).builder()
							.setTitle("["+getResources().getString(R.string.activity_name)+"]")
							.setMsg("确定要删除\""+ wifiList.get(position).mobile+ "\"WiFi吗？")
							.setCancelable(false)
							.setPositiveButton("确定", new OnClickListener() {
								@Override
								public void onClick(View v) {
									setLoadingDiaLog(true);
									// The server deletes by record id. The reply arrives with tag
									// 732, and on status 200 it triggers a reload from page 1.
									_Volley().volleyRequest_GET("/newmobilehandle/wifiMac.ashx?action=delete&id="+wifiList.get(position).id, 732, AddWifiSignInActivity.this);
								}
							})
							.setNegativeButton("取消",new OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									}).show();
				}
			}
		});
		mAddWiFiSignLinear.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v){
        switch (v.getId()){
            case R.id.addwifisign_linear: //添加签到wifi，连接wifi后才能使用，Toast
                // Without a WiFi connection only a toast is shown and no dialog is built.
                if(Utils.isWifi(this)){
                    if(mDialog==null){
                        mDialog = new AlertDialog(this);
                    }
                    // The same AlertDialog instance is reused across taps. builder() is called
                    // each time to rebuild it before the new title, view and buttons are set.
                    mDialog.builder();
                    mDialog.setTitle("确定要添加当前WiFi打卡吗？");
                    mDialog.setCancelable(false);
                    // getWiFiInfo runs here, before the dialog is shown, and that is what fills
                    // mWifiName and mWifiSsid for the positive button below.
                    mDialog.setView(getWiFiInfo(), this);

                    mDialog.setPositiveButton("确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
							setLoadingDiaLog(true);
							Map<String, String> params = new HashMap<>();
							// Strips the quotation marks around the SSID, so a network reported as
							// "Office" is sent as Office.
							params.put("name", mWifiName.replace("\"",""));
							// The mac parameter carries the BSSID read in getWiFiInfo.
							params.put("mac", mWifiSsid);
							_Volley().volleyStringRequest_POST("/newmobilehandle/wifiMac.ashx?action=add", 20872, params, AddWifiSignInActivity.this);
                        }
                    });
                    mDialog.setNegativeButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    mDialog.show();
				}else{
                    ToastUtils.showShortCenterToast(this,"请先连接WiFi");
                }
                break;
        }
	}
	
	/**
	 * 备注：网络请求失败
	 */
	@Override
	public void onFailure(Object error, int type) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();  
		// Only list requests roll the page back, and never below 1.
		if (type == 355 && pageIndex > 1)
			pageIndex--;
		Config.setRequestFailure(this,error);
	}

	/**
	 * 备注：网络请求成功
	 */
	@Override
	public void onSuccess(String reqs, int type) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();  //刷新完成回调
		if(type==20872){
			JSONObject modelObj = Utils.jsonIsTrue(reqs);
			// On status 200 the server message is shown and the list is reloaded from page 1. Any
			// other status only shows the message.
			if (modelObj.getIntValue("status") == 200) {
				ToastUtils.showShortCenterToast(this, modelObj.getString("msg"));
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				pageIndex = 1;
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/wifiMac.ashx?action=list", pageIndex, Config.pageSize,355,this);
			} else {
				ToastUtils.showShortCenterToast(this, modelObj.getString("msg"));
			}
		}else if(type==732){
			JSONObject modelObj = Utils.jsonIsTrue(reqs);
			if (modelObj.getIntValue("status") == 200) {
				ToastUtils.showShortCenterToast(this, modelObj.getString("msg"));
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				pageIndex = 1;
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/wifiMac.ashx?action=list", pageIndex, Config.pageSize, 355, this);
			} else {
				ToastUtils.showShortCenterToast(this, modelObj.getString("msg"));
			}
		}else if(type==355){
			JSONObject modelObj = Utils.jsonIsTrue(reqs);
			if(modelObj.getIntValue("status")==200){
				// Page 1 replaces the list; later pages append to it.
				if (pageIndex == 1) {
					wifiList.clear();
				}
				JSONObject modelData = JSON.parseObject(modelObj.getString("data"));
				// rows is read from the nested data object. A missing rows array leaves the list
				// as it is (empty after a page-1 clear), and the adapter is still notified.
				JSONArray modelJsonArray = JSON.parseArray(modelData.getString("rows"));
				if(modelJsonArray!=null) {
					JSONObject modelJson;
					for (int i = 0; i < modelJsonArray.size(); i++) {
						modelJson = JSON.parseObject(modelJsonArray.get(i).toString());
						// Entries that do not parse to an object are skipped.
						if (modelJson != null) {
							CompanyMember model = new CompanyMember();
							model.id = modelJson.getIntValue("id");
							model.name = modelJson.getString("name");
							// The MAC is stored in the mobile field, which the delete dialog shows
							// as the entry's label.
							model.mobile = modelJson.getString("mac");
							wifiList.add(model);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			}else{
				ToastUtils.showShortCenterToast(this, modelObj.getString("msg"));
			}
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_addwifisignin_activity);
	}

	@Override
	protected void onIntentClick(View view) {

	}

	@Override
	protected void onBackClick(View view) {
		this.finish();
	}

	@Override
	protected String setTitleString() {
		return "添加签到WiFi";
	}
	
	/**
     * 获取wifi信息
     */
    public LinearLayout getWiFiInfo() {
        // Reads the current connection from the system WifiManager. The returned layout is only a
        // two-row preview; the fields set below carry the values the add request uses.
        WifiManager mmm_wifi = ((WifiManager) getSystemService(Service.WIFI_SERVICE));
        WifiInfo info = mmm_wifi.getConnectionInfo();
        
        mWifiSsid = info.getBSSID();
        mWifiName = info.getSSID();

        LinearLayout layoutMain = new LinearLayout(this);
        layoutMain.setOrientation(LinearLayout.VERTICAL);

        LinearLayout layoutName = new LinearLayout(this);
        layoutName.setPadding(10, 15, 10, 10);
        layoutName.setOrientation(LinearLayout.HORIZONTAL);
        layoutMain.addView(layoutName);

        TextView mTvWifiNameTitle = new TextView(this);
        mTvWifiNameTitle.setTextColor(getResources().getColor(R.color.wuse44));
        mTvWifiNameTitle.setText("WiFi名称        ");
        mTvWifiNameTitle.setTextSize(15);
        layoutName.addView(mTvWifiNameTitle);

        TextView mTvWifiName = new TextView(this);
        mTvWifiName.setTextColor(getResources().getColor(R.color.wuse44));
        // Shown without quotes, the same way the request sends it, e.g. "Office" becomes Office.
        mTvWifiName.setText(info.getSSID().replace("\"",""));
        mTvWifiName.setSingleLine();
        mTvWifiName.setEllipsize(TextUtils.TruncateAt.END);
        mTvWifiName.setTextSize(15);
        layoutName.addView(mTvWifiName);

        LinearLayout layoutDevice = new LinearLayout(this);
        layoutDevice.setPadding(10, 0, 10, 0);
        layoutDevice.setOrientation(LinearLayout.HORIZONTAL);
        layoutMain.addView(layoutDevice);

        TextView mTvDeviceTitle = new TextView(this);
        mTvDeviceTitle.setTextColor(getResources().getColor(R.color.wuse44));
        mTvDeviceTitle.setText("mac地址        ");
        mTvDeviceTitle.setTextSize(15);
        layoutDevice.addView(mTvDeviceTitle);

        TextView mTvDevice = new TextView(this);
        mTvDevice.setTextColor(getResources().getColor(R.color.wuse44));
        mTvDevice.setText(info.getBSSID());
        mTvWifiName.setSingleLine();
        mTvWifiName.setEllipsize(TextUtils.TruncateAt.END);
        mTvDevice.setTextSize(15);
        layoutDevice.addView(mTvDevice);

        return layoutMain;
    }
    
    /**
     * Shows or hides the reusable add dialog. It does nothing until the first tap on the add row
     * has created that dialog.
     */
    public void setDialog(boolean flag){
        if(mDialog!=null){
            if(flag){
                mDialog.show();
            }else{
                mDialog.dismiss();
            }
        }
    }
}
