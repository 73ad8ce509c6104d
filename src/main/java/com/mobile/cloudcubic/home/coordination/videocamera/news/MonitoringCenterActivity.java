/*
 * Shows a paged, filterable list of cameras and opens live or playback video for a tapped camera.
 * Requests go through the base activity's _Volley helpers with an integer flag, and onSuccess and
 * onFailure branch on that flag: 355 is a list page, 20872 the filter options, and 732 and 294
 * return the token kept in ReiniotUtils.token. The search box, pull-to-refresh, filter taps and
 * the "Refresh" event bus message each change keyWord, pageIndex, projectId or state and then call
 * getData, so these fields are the shared query state. Live and playback calls go straight to an
 * external devices API through a shared static Volley queue, with the stored token as the
 * Authorization header.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.adapter.MonitoringCenterAdapter;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.Equipment;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.PlayActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.VodActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.ReiniotUtils;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.Snippet;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监控中心
 */
@SuppressLint("HandlerLeak")
public class MonitoringCenterActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
	ScreenTermTabView.onScreenTabCick,View.OnClickListener, MonitoringCenterAdapter.IntentFace{
	private SideslipListView gencenter_list;
	private View mViewList;
	private MonitoringCenterAdapter mAdapter;
	/**
	 * Rows of the camera list, also given to mAdapter; a click position indexes this list. Bind
	 * clears it only when pageIndex is 1, so later pages are appended.
	 */
	private List<Equipment> datas=new ArrayList<Equipment>();
	/**
	 * Sent as keyWords in the body of every list request; empty until a search is made.
	 */
	private String keyWord="";
	private ScreenTermTabView tabBtn;
	private ListView mTypeList;
	private RelativeLayout mListRela;
	private PullToRefreshScrollView mScrollView;
	private SearchView searchView;
	private ChangeScreenAdapter mScreenAdapter;

	/**
	 * Filter options filled by mScreenTypeBind; the type list shows one of these two lists
	 * depending on which tab opened it.
	 */
	private ArrayList<ChangeScreen> mDeviceList = new ArrayList<>();
	private ArrayList<ChangeScreen> mStateList = new ArrayList<>();

	/**
	 * Open flags for the device and state dropdowns, 1 for open. The tabs set them through
	 * setClearNumberScreen with (1,0) or (0,1), and every closing path uses (0,0).
	 */
	private int isScreen1,isScreen2;
	/**
	 * Page number starting at 1: pull-down resets it, pull-up raises it before fetching, and
	 * onFailure steps it back after a failed list request.
	 */
	private int pageIndex=1;
	/**
	 * projectId and state stay -1 until a filter option is picked; then that option's id goes into
	 * the list URL.
	 */
	private int projectId = -1;
	private int state = -1;
	/**
	 * Stored before the token request in onItemClick, because the 294 reply reads it to build the
	 * live request.
	 */
	private int pos; //点击的摄像头位置
	/**
	 * Static, so it is shared by every instance; getRequestQueue creates it on first use.
	 */
	private static RequestQueue sRequestQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so onEventMainThread receives refresh
		// strings only while the activity exists.
		EventBus.getDefault().register(this);
		SysApplication.getInstance().addActivity(this);
		if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
			setLoadingDiaLog(getIntent().getStringExtra("title"));
		}
		initView();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_videocamera_news_monitoringcenter_activity);
	}

	/**
	 * 初始化视图
	 */
	private void initView(){
		tabBtn = (ScreenTermTabView)findViewById(R.id.tabBtn_view);
		// Only the first two tabs get labels and a setting of 1; tabRight and tabRight1 do
		// nothing.
		tabBtn.setContent("全部设备","全部状态", "", "");
		tabBtn.setSettingTable(1, 1, 0, 0);
		tabBtn.setOnTabClick(this);
		searchView = (SearchView)findViewById(R.id.search_view);
		searchView.setHint("搜索设备名称或序列号或项目");
		searchView.setHintImage(R.drawable.serach3);
		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String keyWord) {
				// A new search starts again at page 1, and any "&keyword=" text in the search
				// view's value is removed before it is stored.
				pageIndex=1;
				MonitoringCenterActivity.this.keyWord=keyWord.replace("&keyword=", "");
				getData();
			}
		});
		gencenter_list=(SideslipListView)findViewById(R.id.gencenter_list);
		// Bind changes datas in place and then calls notifyDataSetChanged on this adapter.
		mAdapter=new MonitoringCenterAdapter(this,datas);// 创建adapter
		gencenter_list.setAdapter(mAdapter);// 绑定数据
		// Registers this activity for adapter callbacks such as onVodClick.
		mAdapter.setInterface(this);
		ScrollConstants.setListViewEmpty(gencenter_list,this);
		gencenter_list.setOnItemClickListener(this);

		mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		// Mode BOTH enables pull-down for a reload and pull-up for the next page.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pageIndex =1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pageIndex++;
				getData();
			}
		});

		mListRela = (RelativeLayout)findViewById(R.id.list_rela);
		mTypeList = (ListView)findViewById(R.id.type_list);
		// The camera list uses the same listener; onItemClick tells the two lists apart by the
		// parent's id.
		mTypeList.setOnItemClickListener(this);
		mViewList = findViewById(R.id.list_view);
		mViewList.setOnClickListener(this);

		// Loads the first page. The filter options and a token are requested right after, and each
		// reply is handled under its own flag in onSuccess.
		getData();

		// 获取筛选列表
		_Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=fliter", 20872, this);
		// Credentials for the token endpoint; the reply under flag 732 sets ReiniotUtils.token.
		Map<String, String> map = new HashMap<>();
		map.put("client_id", "YOUR_CLIENT_ID");
		map.put("client_secret", "YOUR_CLIENT_SECRET");
		// 获取令牌
		_Volley().volleyRequest_POST("https://api.reiniot.com/v1/auth/token", 732, map, this);
	}

	/**
	 * 获取监控中心列表数据
	 */
	public void getData(){
		// The keyword goes in the POST body while projectId and state go in the query string.
		// pageIndex and Config.pageSize go to the paging helper, and the reply comes back as flag
		// 355. Example: after picking a device option with id 5, the URL ends with
		// projectid=5&state=-1.
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("keyWords",keyWord);
		setLoadingDiaLog(true);
		_Volley().volleyStringRequest_POST_PAGE("/mobileHandle/camera/mokancamera.ashx?action=list&projectid=" + projectId + "&state=" + state, pageIndex, Config.pageSize, 355, mMap, this);
	}

	/**
	 * 接收刷新事件
	 * @param action
	 */
	public void onEventMainThread(String action) {
		// Only the exact string "Refresh" reloads from page 1; null, empty or other strings are
		// ignored.
		if(!TextUtils.isEmpty(action)) {
			if (action.equals("Refresh")){
				pageIndex=1;
				getData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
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
		return "监控中心";
	}

	@Override
	public void onSuccess(String result, int flag) {
		// Runs for every flag, so the pull-to-refresh spinner also stops on token and filter
		// replies.
		mScrollView.onRefreshComplete();
		if(flag == 732) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			try {
				// Stored as "<token_type> <access_token>", the form getHeaders sends as
				// Authorization. If parsing throws, the exception is only printed and the earlier
				// token stays.
				ReiniotUtils.token = jsonObject.getString("token_type") + " " + jsonObject.getString("access_token");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(flag == 357) {
			// Same token form, but read from the nested data object's tokentype and token; msg is
			// shown as a toast when status is not 200.
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			try {
				if(jsonObject.getIntValue("status") == 200 ) {
					JSONObject data = JSON.parseObject(jsonObject.getString("data"));
					ReiniotUtils.token = data.getString("tokentype") + " " + data.getString("token");
				} else {
					ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(flag == 294) { //获取实时视频数据
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			try {
				if(jsonObject.getIntValue("status") == 200 ) {
					JSONObject data = JSON.parseObject(jsonObject.getString("data"));
					// Stored first because getHeaders reads ReiniotUtils.token when the queued
					// live request is sent.
					ReiniotUtils.token = data.getString("tokentype") + " " + data.getString("token");
					setLoadingDiaLog(true);
					// pos was set by onItemClick just before the 294 request, so the URL uses the
					// tapped row's deviceCode.
					StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.reiniot.com/v1/devices/" + datas.get(pos).deviceCode  + "/live",
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									// The response body is not read; any success opens
									// PlayActivity with the device serial and name. PlayActivity
									// is passed to removeActivity first.
									SysApplication.getInstance().removeActivity(PlayActivity.class);
									Intent intent=new Intent(MonitoringCenterActivity.this, PlayActivity.class);
									intent.putExtra("sn", datas.get(pos).deviceCode);
									intent.putExtra("deviceName", datas.get(pos).name);
									startActivity(intent);
									dimss();
								}
							}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dimss();
							Config.setRequestFailureResponse(MonitoringCenterActivity.this, error);
						}
					}) {
						@Override
						public Map<String, String> getHeaders() throws AuthFailureError {
							HashMap<String, String> childMap = new HashMap<String, String>();
							childMap.put("Authorization", ReiniotUtils.token);
							return childMap;
						}
					};
					// A 20 second timeout with 0 retries, so a slow live request fails once and is
					// not sent again.
					postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					// Add the request to the RequestQueue.
					getRequestQueue().add(postRequest);
				} else {
					ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(flag == 355){ //获取摄像头列表
			// The loading dialog closes before parsing. On status 200 the rows are bound and a new
			// token is requested, and its 732 reply replaces ReiniotUtils.token.
			setLoadingDiaLog(false);
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status") == 200 ) { //当status==200时请求正确
				Bind(result);
				Map<String, String> map = new HashMap<>();
				map.put("client_id", "YOUR_CLIENT_ID");
				map.put("client_secret", "YOUR_CLIENT_SECRET");
				// 获取令牌
				_Volley().volleyRequest_POST("https://api.reiniot.com/v1/auth/token", 732, map, this);
			} else {
				ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
			}
		} else if(flag == 20872) { // 筛选列表请求
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status") == 200 ) { //当status==200时请求正确
				mScreenTypeBind(jsonObject);
			} else {
				ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Only a failed list page undoes the pull-up increment. Example: page 3 fails, pageIndex
		// goes back to 2, and the next pull-up asks for page 3 again.
		if(flag == 355 && pageIndex > 1)
			pageIndex--;
		Config.setRequestFailure(this,error);
	}

	/**
	 * 绑定设备列表
	 * @param result
     */
	private void Bind(String result) {
		// data is a nested JSON string parsed a second time; its rows array supplies the entries.
		// A null array or null entries add nothing, but notifyDataSetChanged still runs.
		JSONObject json = JSONObject.parseObject(JSONObject.parseObject(result).getString("data"));
		if(pageIndex==1){
			datas.clear();
		}
		JSONArray array = JSONObject.parseArray(json.getString("rows"));
		if(array != null) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject logObject = JSONObject.parseObject(array.get(i).toString());
				if(logObject != null){
					Equipment pl = new Equipment();
					pl.id=logObject.getIntValue("id");
					pl.projectid=logObject.getIntValue("projectid");
					// Server keys differ from field names: deviceName goes to name, image to
					// imgUrl, and networkimg1/2 to the icon fields.
					pl.name=logObject.getString("deviceName");
					pl.projectName=logObject.getString("projectName");
					pl.deadline=logObject.getString("deadline");
					pl.op=logObject.getString("op");
					pl.lastday=logObject.getString("lastday");
					pl.isEdit=logObject.getIntValue("isEdit");
					pl.isPay=logObject.getIntValue("isPay");
					pl.status=logObject.getIntValue("status");
					pl.deviceCode=logObject.getString("deviceCode");
					pl.isonline=logObject.getIntValue("isonline");
					pl.imgUrl=logObject.getString("image");
					pl.networktype1 = logObject.getString("networktype1");
					pl.networktype1icon = logObject.getString("networkimg1");
					pl.networklevel1 = logObject.getString("networklevel1");
					pl.networktype2 = logObject.getString("networktype2");
					pl.networktype2icon = logObject.getString("networkimg2");
					pl.networklevel2 = logObject.getString("networklevel2");
					datas.add(pl);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}


	/**
	 * Clears both option lists first, so a repeated reply replaces them and adds no duplicates.
	 * Both lists are then rebuilt from data.deviceFliter and data.deviceStateFliter, keeping only
	 * id and name.
	 */
	public void mScreenTypeBind(JSONObject jsonObject) {
		mDeviceList.clear();
		mStateList.clear();
		JSONObject data = com.alibaba.fastjson.JSON.parseObject(jsonObject.getString("data"));
		// 解析筛选设备
		JSONArray array = com.alibaba.fastjson.JSON.parseArray(data.getString("deviceFliter"));
		if(array != null) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject logObject = com.alibaba.fastjson.JSON.parseObject(array.get(i).toString());
				if (logObject != null) {
					ChangeScreen screen = new ChangeScreen();
					screen.id = logObject.getIntValue("id");
					screen.name = logObject.getString("name");
					mDeviceList.add(screen);
				}
			}
		}
		array = com.alibaba.fastjson.JSON.parseArray(data.getString("deviceStateFliter"));
		if(array != null) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject logObject = com.alibaba.fastjson.JSON.parseObject(array.get(i).toString());
				if (logObject != null) {
					ChangeScreen screen = new ChangeScreen();
					screen.id = logObject.getIntValue("id");
					screen.name = logObject.getString("name");
					mStateList.add(screen);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on the filter dropdown and on the camera list both arrive here.
		if(parent.getId() == R.id.type_list) {
			// isScreen1 means the device dropdown is open, so position indexes mDeviceList;
			// isScreen2 does the same for mStateList.
			if(isScreen1 == 1) {
				// Every option is reset to 0 before the chosen one is set to 1, so only one option
				// shows as selected.
				setScreenDataClearState();
				pageIndex = 1;
				ChangeScreen screen = mDeviceList.get(position);
				projectId = screen.id;
				screen.state = 1;
				mDeviceList.set(position, screen);
				mScreenAdapter.notifyDataSetChanged();

				// Closes the dropdown, resets both open flags and the tab style, then reloads page
				// 1 with the new filter.
				setClearNumberScreen(0,0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				getData();
			} else if(isScreen2 == 1) {
				setStateDataClearState();
				pageIndex = 1;
				ChangeScreen screen = mStateList.get(position);
				state = screen.id;
				screen.state = 1;
				mStateList.set(position, screen);
				mScreenAdapter.notifyDataSetChanged();

				setClearNumberScreen(0,0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				getData();
			}
		} else {
			// Only rows whose lastday is not "0" and whose isonline is 1 start live video; other
			// taps do nothing. A token is fetched first, and the 294 reply sends the live request.
			if(!datas.get(position).lastday.equals("0") && datas.get(position).isonline == 1) {
				pos = position;
				setLoadingDiaLog(true);
				// 获取令牌后请求实时视频
				_Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=token", 294, this);
			}
		}
	}


	/**
	 * 点击回放时监听
	 * @param position
     */
	@Override
	public void onVodClick(final int position) {
		// Calls the device's vod-list endpoint directly with the stored token. The reply's start
		// and end, and each objects entry's start and end, are passed to VodActivity; the segments
		// go as a Gson JSON string of Snippet objects.
		setLoadingDiaLog(true);
		StringRequest postRequest = new StringRequest(Request.Method.GET, "https://api.reiniot.com/v1/devices/" + datas.get(position).deviceCode + "/vod-list",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject jsonObject = Utils.jsonIsTrue(response);
						Intent intent = new Intent(MonitoringCenterActivity.this, VodActivity.class);
						intent.putExtra("sn", datas.get(position).deviceCode);
						intent.putExtra("start", jsonObject.getIntValue("start"));
						intent.putExtra("end", jsonObject.getIntValue("end"));
						List<Snippet> snippets = new ArrayList<>();
						// With no objects array, snippets stays empty and is sent as "[]".
						JSONArray array = JSONObject.parseArray(jsonObject.getString("objects"));

						if(array != null && array.size() > 0) {
							for(int i = 0; i < array.size(); i++) {
								JSONObject object = JSONObject.parseObject(array.get(i).toString());
								Snippet snippet = new Snippet();
								snippet.setStart(object.getIntValue("start"));
								snippet.setEnd(object.getIntValue("end"));
								snippets.add(snippet);
							}
						}
						intent.putExtra("snippets", new Gson().toJson(snippets));
						startActivity(intent);
						dimss();
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dimss();
				Config.setRequestFailureResponse(MonitoringCenterActivity.this, error);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> childMap = new HashMap<String, String>();
				childMap.put("Authorization", ReiniotUtils.token);
				return childMap;
			}
		};
		// Same single-attempt 20 second policy as the live request.
		postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Add the request to the RequestQueue.
		getRequestQueue().add(postRequest);
	}

	/**
	 * Synchronized and static, so only one queue is created. It is built from the application
	 * context rather than from this activity.
	 */
	private static synchronized RequestQueue getRequestQueue() {
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(MyApp.getContextObject());
		}
		return sRequestQueue;
	}

	/**
	 * Closes the loading dialog from the Volley callbacks above.
	 */
	public void dimss(){
		setLoadingDiaLog(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			// Tapping the mask around the dropdown closes it: both open flags go to 0 and the tab
			// style is cleared, and no filter changes.
			case R.id.list_view: // 筛选布局遮罩
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				setClearNumberScreen(0,0);
				break;
			default:
				break;
		}
	}

	@Override
	public void tabLeft() {
		// Toggles the device dropdown. When closed, it marks only this dropdown open, gives the
		// type list a new adapter over mDeviceList and shows the panel. When open, it hides the
		// panel and clears the flag.
		if(isScreen1 == 0){
			setClearNumberScreen(1,0);
			mScreenAdapter = new ChangeScreenAdapter(this,mDeviceList);
			mTypeList.setAdapter(mScreenAdapter);
			mListRela.setVisibility(View.VISIBLE);
		} else {
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			isScreen1 = 0;
		}
	}

	@Override
	public void tabCenter() {
		// Same toggle for the state dropdown over mStateList; setClearNumberScreen(0,1) also marks
		// the device dropdown closed.
		if(isScreen2 == 0) {
			setClearNumberScreen(0, 1);
			mScreenAdapter = new ChangeScreenAdapter(this, mStateList);
			mTypeList.setAdapter(mScreenAdapter);
			mListRela.setVisibility(View.VISIBLE);
		} else {
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			isScreen2 = 0;
		}
	}

	@Override
	public void tabRight() {

	}

	@Override
	public void tabRight1() {

	}

	/**
	 * 设备筛选默认值设为0
	 */
	private void setScreenDataClearState() {
		for(int i=0;i<mDeviceList.size();i++){
			mDeviceList.get(i).state = 0;
		}
	}

	/**
	 * Same reset for the state options, so a new pick marks only one of them.
	 */
	private void setStateDataClearState() {
		for(int i=0;i<mStateList.size();i++){
			mStateList.get(i).state = 0;
		}
	}

	/**
	 * 清空所有选择的下拉框赋值0
	 * @param screen1
	 * @param screen2
     */
	private void setClearNumberScreen(int screen1, int screen2) {
		isScreen1 = screen1;
		isScreen2 = screen2;
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back first closes an open filter panel, and only a later press finishes the
				// activity. super.onKeyDown is not called for the back key in either branch.
				if (mListRela.getVisibility() == View.VISIBLE) {// 筛选列表展开时先收起
					setClearNumberScreen(0, 0);
					mListRela.setVisibility(View.GONE);
					tabBtn.setClearStyle();
					return false;
				} else {
					finish();
					return false;
				}
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
}
