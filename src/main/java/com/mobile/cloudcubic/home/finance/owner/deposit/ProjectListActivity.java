/*
 * Shows a paged, searchable list of projects loaded by POST from the Finance handler, with filter
 * tabs, and opens a deposit list for the project that is tapped. getData sends the keyword, time
 * id, scope id and current page. onSuccess passes the 355 reply to Bind. Bind clears mList on page
 * 1, builds the filter tree once through mScreenBind, and then appends the rows. Pull-down resets
 * the keyword, filters and page. Pull-up and the "AllCustomerList" bus event load the next page.
 * The isScreen flags record which tab's panel is open: opening a tab copies its options from
 * mScreenEntity into mScreenList, and a pick writes the chosen id, closes the panel and reloads
 * page 1.
 */
package com.mobile.cloudcubic.home.finance.owner.deposit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.finance.owner.adapter.ProjectListAdapter;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/** 
* @ClassName: ProjectListActivity 
* @Description: 保证金列表 
*/
@SuppressLint("HandlerLeak")
public class ProjectListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,ScreenTermTabView.onScreenTabCick {

	/**
	 * Handler path, set in onCreate before the first getData call; every list request posts to it.
	 */
	private String url;
	/**
	 * Sent as keyWord, where an empty value means no search term; pull-down resets it to empty.
	 */
	private String keyWord = "";
	/**
	 * One-based page number: page 1 replaces mList in Bind and higher pages append to it;
	 * onFailure steps it back when a load fails.
	 */
	private int pageIndex = 1;// 加载页数
	private PullToRefreshScrollView mScrollView;
	private SideslipListView gencenter_list;
	private ProjectListAdapter recordAdapter;

	private SearchView searchView;
	/**
	 * The same list object is held by recordAdapter, so it is changed in place and the adapter is
	 * then notified.
	 */
	private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();
	/**
	 * Once the bus event sets this to 1, every later success or failure broadcasts mList; nothing
	 * in this class sets it back to 0.
	 */
	private int isSendBR;//是否发送筛选的广播，1：发送；0：不发送

	private Button mStickBtn, mAmapLoc;
	private ScreenTermTabView tabBtn;//筛选栏
	
	/*筛选**********************************************************/
	private int isScreen1 = 0;//时间筛选
	/**
	 * setClearNumberScreen sets all four flags together, with 1 for the open tab and 0 for the
	 * rest, or all 0 when the panel closes; onItemClick reads them to tell which group a type_list
	 * tap belongs to.
	 */
	private int isScreen2 = 0;//范围筛选
	private int isScreen3 = 0;//岗位范围筛选
	private int isScreen4 = 0;//是否筛选
	
	/**
	 * Master filter groups built from screeModule and matched by name, such as "时间", "范围" and
	 * "职务"; setScreenData reads from it and setScreenDataState writes back to it.
	 */
	private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();
	private RelativeLayout mListRela;//筛选背景view
	private View mViewList;//筛选内容view
	private TextView mClearScreenTx;//清除筛选按钮
	private ScrollView mTypeChildView;
	private ListViewScroll mTypeChildList;
	private Button mSubmitBtn;//提交筛选按钮
	
	private ChangeScreenAdapter mScreenAdapter;//一级筛选项
	private AllCustomerScreenAdapter mTypeAdapter;//客户类型的筛选适配器
	private ChangeScreenAdapter mScreenUserAdapter;//二级筛选项
	
	/**
	 * Options of the open group, shown in type_list; it holds the same ChangeScreen objects as
	 * mScreenEntity, so state changes made here are seen there too.
	 */
	private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();//一级被选项
	private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();//客户类型筛选项
	/**
	 * Copy of selectId taken when the filter is submitted; pull-down clears it.
	 */
	private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();//保存所有选中的id
	/**
	 * Users under the chosen "职务" option, shown in child_list.
	 */
	private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();//人员筛选项
	/************************************************************/
	
	private int timeId;
	/**
	 * getData sends timeId as datetimescree and rangeId as scope; 0 means no filter, and pull-down
	 * resets both to 0.
	 */
	private int rangeId;
	/**
	 * Set by child_list picks; when postId is above 0, tabRight shows child_list again.
	 */
	private int postId;
	private String postName;
	private String postType;
	
	/**
	 * Customer-type selections shared with mTypeAdapter; clear_screen_tx empties it and submit
	 * copies it.
	 */
	private HashMap<String, String> selectId = new HashMap<String, String>();
	
	private ListView mTypeList, mChildList;
	/**
	 * Lets mScreenBind run only on the first page-1 reply, so later page-1 reloads keep the marked
	 * options; pull-down sets it back to false so the tree is rebuilt.
	 */
	private boolean isAddScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration lets onEventMainThread receive bus posts; onDestroy unregisters.
		EventBus.getDefault().register(this);

		SysApplication.getInstance().addActivity(this);
		// A non-empty "title" extra replaces the default title.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			setOperationContent(getIntent().getStringExtra("title"));
		}
		gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
		
		mStickBtn = (Button) findViewById(R.id.stick_btn);
		mAmapLoc = (Button) findViewById(R.id.amap_locentri);
		mStickBtn.setOnClickListener(this);
		mAmapLoc.setOnClickListener(this);
		mAmapLoc.setVisibility(View.GONE);
		searchView = (SearchView) findViewById(R.id.search_view);
		// Fills the search box from the "searchStr" extra.
		searchView.setIntoSearch(getIntent().getStringExtra("searchStr"));
		searchView.setHint("搜索项目名称或客户姓名、电话");
		searchView.setHintImage(R.drawable.serach3);
		
		tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
		tabBtn.setSettingTable(1, 1, 0, 0);
		tabBtn.setContent("时间","项目","","");
		tabBtn.setOnTabClick(this);
		
		// Must run before the adapter setup below, because it looks up mTypeList, mChildList and
		// mTypeChildList.
		initScreenView();

		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String str) {
				pageIndex = 1;
				// Removes any "&keyword=" text from the search string so that only the term is
				// sent, then reloads from page 1.
				keyWord = str.replace("&keyword=", "");
				getData();
			}
		});

		// Set before the getData call at the end of onCreate, which is the first request.
		url = "/newmobilehandle/Finance.ashx?action=djprojectlist";
		recordAdapter = new ProjectListAdapter(this, mList);
		gencenter_list.setAdapter(recordAdapter);
		ScrollConstants.setListViewEmpty(gencenter_list, this);// 设置Empty出现
		gencenter_list.setOnItemClickListener(this);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Full reset: search text, both selection maps, every filter id and the
				// filter-tree guard return to their defaults before page 1 loads.
				keyWord = "";
				pageIndex = 1;
				searchView.setClear();
				selectId.clear();
				mSubmitSelectId.clear();
				timeId = 0;
				rangeId = 0;
				postId = 0;
				postName = "";
				postType = "";
				isAddScreen = false;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Moves to the next page; if that load fails, onFailure moves back.
				pageIndex++;
				getData();
			}
		});

		// Each adapter is bound to a field list, so later clear/addAll calls followed by notify
		// update its view.
		mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
		mTypeChildList.setAdapter(mTypeAdapter);
		mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
		mTypeList.setAdapter(mScreenAdapter);
		mTypeList.setOnItemClickListener(this);
		mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
		mChildList.setAdapter(mScreenUserAdapter);
		mChildList.setOnItemClickListener(this);
		getData();
	}

	/**
	 * @Description: 获取网络数据
	 */
	public void getData() {
		// The loading dialog is closed again in onSuccess or onFailure.
		setLoadingDiaLog(true);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("keyWord", keyWord);
		map.put("datetimescree", "" + timeId);//时间筛选
		map.put("scope", "" + rangeId);//范围筛选
		// Tag 355 is the value onSuccess checks before binding the list; pageIndex and
		// Config.pageSize handle paging. This request sends only the keyword, timeId and rangeId.
		_Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
	}

	/**
	 * Only the "AllCustomerList" string loads the next page and turns on broadcasting; other
	 * strings are ignored.
	 */
	public void onEventMainThread(String event) {
		if (event.equals("AllCustomerList")) {
			isSendBR = 1;
			pageIndex++;
			getData();
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// The ids looked up in onCreate and initScreenView must exist in this layout.
		setContentView(R.layout.home_customer_allcustomerlist_activity);
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected String setTitleString() {
		return "项目列表";
	}

	@Override
	public void onSuccess(String data, int method) {
		// Both run before any branch, so every reply ends the pull-to-refresh state, even a reply
		// with an unknown tag.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();// 停止刷新
		if (method == 355) {
			JSONObject json = Utils.jsonIsTrue(data);
			if (json.getIntValue("status") == 200) {
				// After binding, the broadcast carries the whole mList and is limited to this
				// app's package.
				Bind(data);
				if (isSendBR == 1)
					this.sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
			} else {
				DialogBox.alertFins(this, json.getString("msg"));
			}
		}else if (method == 357) {
			JSONObject json = Utils.jsonIsTrue(data);
			if (json.getIntValue("status") == 200) {
				// Rebuilds the customer-type options and then reloads the list.
				mScreenTypeBind(json);
				getData();
			} else {
				DialogBox.alertFins(this, json.getString("msg"));
			}
		}else if (method == 20872) {
			JSONObject json = Utils.jsonIsTrue(data);
			if (json.getIntValue("status") == 200) {
				// Posts true on the bus before showing the message.
				EventBus.getDefault().post(true);
				DialogBox.alertFins(this, json.getString("msg"));
			} else {
				DialogBox.alert(this, json.getString("msg"));
			}
		}else if (method == 732) {
			JSONObject json = Utils.jsonIsTrue(data);
			if (json.getIntValue("status") == 200) {
				ToastUtils.showShortCenterToast(this, json.getString("msg"));
				// Shows the server message and reloads the current page.
				getData();
			} else {
				DialogBox.alert(this, json.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object data, int method) {
		// Failure also ends the dialog and refresh, and still sends the broadcast so receivers are
		// not left waiting.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();// 停止刷新
		if (isSendBR == 1)
			this.sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));

		Config.setRequestFailure(this, data);
		// Example: a pull-up moves the page from 2 to 3, the load fails, and the page goes back to
		// 2, so the next pull-up requests 3 again.
		if (pageIndex > 1)// 加载失败时回退页数
			pageIndex--;
		// If the first page fails and nothing is shown, the screen closes.
		if (pageIndex == 1 && mList.size() == 0) {
			finish();
		}
	}

	/**
	 * @Description: 填充控件内容
	 * @param data
	 */
	public void Bind(String data) {
		// The reply's "data" field is parsed again as an object holding "rows" and, on the first
		// load, "screeModule".
		JSONObject obj = JSON.parseObject(data);
		JSONObject objData = JSON.parseObject(obj.getString("data"));
		// Page 1 replaces the list; the filter tree is built only once, as isAddScreen allows.
		if (pageIndex == 1){
			mList.clear();
			if(!isAddScreen){
				isAddScreen = true;
				mScreenBind(objData);//json赋值
			}
		}
		// Each row becomes an AllCustomerList, reusing its fields: projectFullName becomes
		// projectName and companyName becomes companyname, under a fixed "合作单位:" label.
		JSONArray array = JSON.parseArray(objData.getString("rows"));
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject mObj = JSON.parseObject(array.get(i).toString());
				if (mObj != null) {
					AllCustomerList customList = new AllCustomerList();
					customList.id = mObj.getIntValue("id");
					//主标题
					customList.projectName = mObj.getString("projectFullName");
					//副标题
					customList.customerName = "合作单位:";
					customList.companyname = mObj.getString("companyName");
					customList.gcName = mObj.getString("clerkName");//业务员
					// The label stays empty when its name is empty, so the row shows neither label
					// nor name; the designer and service fields below follow the same rule.
					if(TextUtils.isEmpty(customList.gcName))
						customList.business = "";
					else
						customList.business = "业务:";
					customList.jlName = mObj.getString("designerName");
					if(TextUtils.isEmpty(customList.jlName))
						customList.design = "";
					else
						customList.design = "设计:";
					customList.exName = mObj.getString("serviceName");
					if(TextUtils.isEmpty(customList.exName))
						customList.service = "";
					else
						customList.service = "客服:";
					mList.add(customList);
				}
			}
		}
		// Called even when "rows" is missing, so a page-1 reply without rows leaves an empty list.
		recordAdapter.notifyDataSetChanged();
	}

	/**
	 * Each screeModule entry becomes one group of ChangeScreen options taken from chilModuleRows.
	 * The "职务" group's options carry str, type and a nested user list built from userRows. Options
	 * in other groups carry id, str and an unmarked state.
	 */
	public void mScreenBind(JSONObject obj) {
		mScreenEntity.clear();
		JSONArray array = JSON.parseArray(obj.getString("screeModule"));
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject mObj = JSON.parseObject(array.get(i).toString());
				if (mObj != null) {
					AllCustomerEntity cEntity = new AllCustomerEntity();
					//时间、范围、职务、护盘的一级名称
					cEntity.name = mObj.getString("name");
					cEntity.mScreenList = new ArrayList<ChangeScreen>();
					JSONArray mchilModuleRows = JSON.parseArray(mObj.getString("chilModuleRows"));
					if (mchilModuleRows != null) {
						for (int j = 0; j < mchilModuleRows.size(); j++) {
							JSONObject mchilModuleObj = JSON.parseObject(mchilModuleRows.get(j).toString());
							if (mchilModuleObj != null) {
								ChangeScreen mChangeScreen = new ChangeScreen();
								if(mObj.getString("name").equals("职务")){
									mChangeScreen.name = mchilModuleObj.getString("str");
									mChangeScreen.type = mchilModuleObj.getString("type");
									mChangeScreen.userList = new ArrayList<ChangeScreen>();
									JSONArray userRows = JSON.parseArray(mchilModuleObj.getString("userRows"));
									if (userRows != null) {
										for (int k = 0; k < userRows.size(); k++) {
											JSONObject userRowsObj = JSON.parseObject(userRows.get(k).toString());
											if (userRowsObj != null) {
												ChangeScreen userScreen = new ChangeScreen();
												//人员对应的id和名称
												userScreen.id = userRowsObj.getIntValue("id");
												userScreen.name = userRowsObj.getString("userName");
												mChangeScreen.userList.add(userScreen);
											}
										}
									}
								}else{
									mChangeScreen.id = mchilModuleObj.getIntValue("id");
									mChangeScreen.name = mchilModuleObj.getString("str");
									mChangeScreen.state = 0;
									mChangeScreen.userList = new ArrayList<ChangeScreen>();
								}
								cEntity.mScreenList.add(mChangeScreen);
							}
						}
					}
					mScreenEntity.add(cEntity);
				}
			}
		}
	}

	/**
	 * Parses data.rows into mScreenTypeEntity, with options from chilModuleArr; number is 1 for
	 * the "参与活动" group and 3 for the others, and mTypeAdapter reads it.
	 */
	public void mScreenTypeBind(JSONObject obj) {
		mScreenTypeEntity.clear();
		JSONObject objData = JSON.parseObject(obj.getString("data"));
		JSONArray array = JSON.parseArray(objData.getString("rows"));
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject mObj = JSON.parseObject(array.get(i).toString());
				if (mObj != null) {
					AllCustomerEntity cEntity = new AllCustomerEntity();
					cEntity.name = mObj.getString("moduleStr");
					cEntity.number = 3;
					if(mObj.getString("moduleStr").equals("参与活动"))
						cEntity.number = 1;
					cEntity.mScreenList = new ArrayList<ChangeScreen>();
					JSONArray mchilModuleRows = JSON.parseArray(mObj.getString("chilModuleArr"));
					if (mchilModuleRows != null) {
						for (int j = 0; j < mchilModuleRows.size(); j++) {
							JSONObject mchilModuleObj = JSON.parseObject(mchilModuleRows.get(j).toString());
							if (mchilModuleObj != null) {
								ChangeScreen mChangeScreen = new ChangeScreen();
								mChangeScreen.id = mchilModuleObj.getIntValue("id");
								mChangeScreen.name = mchilModuleObj.getString("str");
								mChangeScreen.state = 0;
								cEntity.mScreenList.add(mChangeScreen);
							}
						}
					}
					mScreenTypeEntity.add(cEntity);
				}
			}
		}
		mTypeAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.stick_btn:
			// Scrolls the pull-to-refresh content back to the top.
			mScrollView.getRefreshableView().smoothScrollTo(0, 0);
			break;
		case R.id.amap_locentri://地图点击
			Intent intent = new Intent().setClass(this, InstalledMapActivity.class);
			startActivity(intent);
			break;
		/************************筛选**************************************/
        case R.id.list_view://点击父控件隐藏
			// Tapping the background closes the panel and clears the tab flags without changing
			// any filter.
			setClearNumberScreen(0, 0, 0, 0);
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
        	break;
        case R.id.clear_screen_tx://清除点击事件
			// Unmarks every customer-type option and empties selectId; nothing reloads until
			// submit.
			for (int i = 0; i < mScreenTypeEntity.size(); i++) {
				for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
					mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
				}
			}
			selectId.clear();
			mTypeAdapter.notifyDataSetChanged();
        	break;
        case R.id.submit_btn://提交点击事件
        	// Replaces the submitted selection with the current one, reloads page 1 and closes the
        	// panel.
        	mSubmitSelectId.clear();
        	mSubmitSelectId.putAll(selectId);
        	pageIndex = 1;
        	getData();
			setClearNumberScreen(0, 0, 0, 0);
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
        	break;
		/*****************************************************************/
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.gencenter_list) {
			AllCustomerList item = null;
			// A position outside mList is logged and handled as a missing item, which shows the
			// toast.
			try {
				item = mList.get(position);
			} catch (IndexOutOfBoundsException e) {
				Log.e("AllCustomerListActivity", e.toString());
			}
			if (item == null) {
				ToastUtils.showShortToast(this, "该记录暂无详情！");
			} else {
				Intent mIntent = new Intent(this, ProjectDepositListActivity.class);
				mIntent.putExtra("id", item.id);
				startActivity(mIntent);
			}
		}else if(parent.getId() == R.id.type_list){//一级
			// Time pick: unmark the group, mark the tapped option, store its id, write the group
			// back, close the panel and reload from page 1.
			if(isScreen1 == 1){
				setScreenDataClearState();
				ChangeScreen item = mScreenList.get(position);
				timeId = item.id;
				pageIndex = 1;
				item.state = 1;
				mScreenList.set(position, item);
				setScreenDataState("时间");
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				getData();
			}else if(isScreen2 == 1){
				setScreenDataClearState();
				ChangeScreen item = mScreenList.get(position);
				rangeId = item.id;
				pageIndex = 1;
				item.state = 1;
				mScreenList.set(position, item);
				setScreenDataState("范围");
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				getData();
			}else if(isScreen3 == 1){//职务
		    	// A "职务" pick keeps the panel open and fills child_list with that option's users;
		    	// the reload waits for a user to be picked.
		    	mChildList.setVisibility(View.VISIBLE);
				setScreenDataClearState();
				ChangeScreen item = mScreenList.get(position);
				postName = item.name;
				postType = item.type;
				mUserList.clear();
				mUserList.addAll(item.userList);
				item.state = 1;
	        	mScreenList.set(position, item);
				setScreenDataState("职务");
				mScreenUserAdapter.notifyDataSetChanged();
			}
		}else if(parent.getId() == R.id.child_list){//二级
			// User pick: unmark every user in the "职务" group so only the tapped one stays marked,
			// store its id and write mUserList back to the option named postName, then close the
			// panel and reload page 1.
			setScreenUserDataClearState("职务");
			ChangeScreen item = mUserList.get(position);
			postId = item.id;
			pageIndex = 1;
			item.state = 1;
        	mUserList.set(position, item);
			setScreenUserDataState(postName);
			setClearNumberScreen(0, 0, 0, 0);
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			getData();
		}

	}
	
	/**
	 * @function @Description: 初始化筛选view
	 */
	private void initScreenView(){
		// Binds the filter panel views and routes background, clear and submit taps to onClick.
		mListRela = (RelativeLayout)findViewById(R.id.list_rela);
		mTypeList = (ListView)findViewById(R.id.type_list);
		mChildList = (ListView)findViewById(R.id.child_list);
		
		mTypeChildView = (ScrollView)findViewById(R.id.typechild_view);
		mClearScreenTx = (TextView)findViewById(R.id.clear_screen_tx);
		mSubmitBtn = (Button)findViewById(R.id.submit_btn);
		mTypeChildView = (ScrollView)findViewById(R.id.typechild_view);
		mTypeChildList = (ListViewScroll)findViewById(R.id.typechild_list);

		mViewList = findViewById(R.id.list_view);
		mViewList.setOnClickListener(this);
		mClearScreenTx.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
		
	}

	@Override
	public void tabLeft() {//时间
		mTypeList.setVisibility(View.VISIBLE);
		mTypeChildView.setVisibility(View.GONE);
    	mChildList.setVisibility(View.GONE);
		// Toggle: if this tab is not open, clear the other flags, load the "时间" options and show
		// the panel; if it is open, close the panel. Opening this tab while another is open works
		// because the other flag is cleared here.
		if(isScreen1 == 0){
			setClearNumberScreen(1, 0, 0, 0);
			setScreenData("时间");
			mListRela.setVisibility(View.VISIBLE);
		}else{
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			isScreen1 = 0;
		}
	}

	@Override
	public void tabCenter() {//范围
		mTypeList.setVisibility(View.VISIBLE);
		mTypeChildView.setVisibility(View.GONE);
    	mChildList.setVisibility(View.GONE);
		if(isScreen2 == 0){
			setClearNumberScreen(0, 1, 0, 0);
			setScreenData("范围");
			mListRela.setVisibility(View.VISIBLE);
		}else{
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			isScreen2 = 0;
		}
	}

	@Override
	public void tabRight() {//职务
		mTypeList.setVisibility(View.VISIBLE);
		mTypeChildView.setVisibility(View.GONE);
    	// Shows child_list again if a user was picked before, so the earlier choice stays visible.
    	if(postId > 0)
    		mChildList.setVisibility(View.VISIBLE);
		else
			mChildList.setVisibility(View.GONE);
    	
		if(isScreen3 == 0){
			setClearNumberScreen(0, 0, 1, 0);
			setScreenData("职务");
			mListRela.setVisibility(View.VISIBLE);
		}else{
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			isScreen3 = 0;
		}
	}

	@Override
	public void tabRight1() {//护盘
		// Shows the customer-type scroll view, which lists mScreenTypeEntity, in place of the two
		// lists.
		mTypeChildView.setVisibility(View.VISIBLE);
		mTypeList.setVisibility(View.GONE);
    	mChildList.setVisibility(View.GONE);
		if(isScreen4 == 0){
			setClearNumberScreen(0, 0, 0, 1);
			mListRela.setVisibility(View.VISIBLE);
		}else{
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			isScreen4 = 0;
		}
	}

	/**
	 * @function @Description: 数据清空
	 */
	private void setClearNumberScreen(int type1, int type2, int type3, int type4){
		// Whenever the panel opens or closes, all four flags are set in one call so that at most
		// one is 1.
		isScreen1 = type1;
		isScreen2 = type2;
		isScreen3 = type3;
		isScreen4 = type4;
	}
	
	private void setScreenData(String name){
		// Copies the option objects of the group with this name into mScreenList; if no group
		// matches, the earlier options stay.
		for (int i = 0; i < mScreenEntity.size(); i++) {
			if(mScreenEntity.get(i).name.equals(name)){
				mScreenList.clear();
				mScreenList.addAll(mScreenEntity.get(i).mScreenList);
				mScreenAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	private void setScreenDataState(String name){
		for (int i = 0; i < mScreenEntity.size(); i++) {
			if(mScreenEntity.get(i).name.equals(name)){
				// Writes mScreenList back into the group with the same name, so the marked state
				// is kept the next time the tab opens.
				mScreenEntity.get(i).mScreenList.clear();
				mScreenEntity.get(i).mScreenList.addAll(mScreenList);
				mScreenAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	private void setScreenUserDataState(String name){
		for (int i = 0; i < mScreenEntity.size(); i++) {
			// The break leaves only the inner loop, so every group is searched for an option with
			// this name, and each match gets mUserList.
			for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
				if(mScreenEntity.get(i).mScreenList.get(j).name.equals(name)){
					mScreenEntity.get(i).mScreenList.get(j).userList.clear();
					mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
					mScreenUserAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	/**
	 * Unmarks every user under every option of the named group, so that one user at most is marked
	 * after a pick.
	 */
	private void setScreenUserDataClearState(String name){
		for (int i = 0; i < mScreenEntity.size(); i++) {
			if(mScreenEntity.get(i).name.equals(name)){
				for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
					for(int k = 0; k < mScreenEntity.get(i).mScreenList.get(j).userList.size(); k++){
						mScreenEntity.get(i).mScreenList.get(j).userList.get(k).state = 0;
					}
				}
				break;
			}
		}
	}
	
	private void setScreenDataClearState(){
		// Unmarks all options of the open group before one is marked.
		for (int i = 0; i < mScreenList.size(); i++) {
			mScreenList.get(i).state = 0;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 监听按返回键
			// Back first closes an open filter panel and only closes the screen when no panel is
			// shown.
			if(mListRela.getVisibility() == View.VISIBLE){
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
			}else
				finish();
			// Returns false after the key has been handled here, whichever branch ran.
			return false;
		default:
		
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the rows before the bus registration from onCreate is removed.
		mList.clear();
		EventBus.getDefault().unregister(this);
	}
}
