/*
 * Shows a paged, searchable list of customer project records for the engineering budget screen,
 * with a four-tab filter panel for time, range, post and more options. onCreate wires the views
 * and first requests the filter modules (tag 357). When that succeeds, mScreenTypeBind fills the
 * "more" options and getData posts the list query (tag 355), which Bind parses; on the first page
 * Bind also builds the time, range and post option groups through mScreenBind. The fields
 * pageIndex, keyWord, timeId, rangeId, postId and mSubmitSelectId together make up each query, and
 * isScreen1 to isScreen4 record which filter panel is open. Pulling down resets every filter and
 * reloads; pulling up or an EventBus message loads the next page.
 */
package com.mobile.cloudcubic.home.design;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerSignthebillListAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefineDetailsActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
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

// 工程预算
@SuppressLint("HandlerLeak")
public class DesignEngineeringBudgetListActivity extends BaseActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick
{
	/**
	 * Main record list: tapping a row opens its details, and rows of view type 2 get a swipe menu.
	 */
	private SideslipListView gencenter_list;
	private String url;
	/**
	 * Sent as the keyWord parameter; an empty string means no search, and pull-down resets it to
	 * that.
	 */
	private String keyWord = "";
	/**
	 * Collects rows across pages; Bind clears it only when pageIndex is 1, so later pages are
	 * appended. It is also sent whole in the refresh broadcast.
	 */
	private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();
	private AllCustomerSignthebillListAdapter recordAdapter;
	private Button mSubmitBtn, mStickBtn, mAmapLoc;
	private PullToRefreshScrollView mScrollView;
	private SearchView searchView;
	private ScreenTermTabView tabBtn;// 筛选布局
	/**
	 * setClearNumberScreen sets at most one of these to 1, marking the open tab panel; onItemClick
	 * on mTypeList reads them to tell which filter group was tapped.
	 */
	private int isScreen1, isScreen2, isScreen3, isScreen4;
	private View mViewList;
	/**
	 * Makes Bind call mScreenBind only once; pull-down sets it back to false so the time, range
	 * and post groups are rebuilt on the next first page.
	 */
	private boolean isAddScreen;
	/**
	 * Overlay that holds every filter panel; while it is visible, the back key and a tap on
	 * list_view close it instead of leaving the screen.
	 */
	private RelativeLayout mListRela;
	
	private ListView mTypeList, mChildList;
	private ScrollView mTypeChildView;
	private ListViewScroll mTypeChildList;
	private TextView mClearScreenTx;
	
	private ChangeScreenAdapter mScreenAdapter;
	/**
	 * Option groups from the screeModule array, looked up by their names 时间, 范围 and 职务.
	 */
	private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();
	/**
	 * Options of the currently shown group, displayed in mTypeList; it holds the same objects as
	 * the group, so state changes here also reach mScreenEntity.
	 */
	private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();
	
	private AllCustomerScreenAdapter mTypeAdapter;
	/**
	 * Groups for the "more" panel, filled from the morescreen response.
	 */
	private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();
	/**
	 * Selections committed by the submit button; getData looks up each filter here by its group
	 * name.
	 */
	private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();
	
	/**
	 * pageIndex starts at 1; timeId, rangeId and postId stay 0 until an option is chosen, and a
	 * postId of 0 leaves the position parameter out.
	 */
	private int pageIndex = 1, timeId, rangeId, postId;
	
	/**
	 * Users under the chosen post option, shown in mChildList.
	 */
	private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();
	private ChangeScreenAdapter mScreenUserAdapter;
	/**
	 * Taken from the chosen post option: postType goes into the position parameter, and postName
	 * locates the option whose user list is written back.
	 */
	private String postType, postName;
	/**
	 * Pending "more" selections; this map is handed to mTypeAdapter, and only the submit button
	 * copies it into mSubmitSelectId.
	 */
	private HashMap<String, String> selectId = new HashMap<String, String>();
	/**
	 * Set to 1 by the EventBus message; from then on, every list success or failure sends the
	 * refresh broadcast, and nothing in this class sets it back to 0.
	 */
	private int isSendBR;
	
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Needed for onEventMainThread to get String events; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		SysApplication.getInstance().addActivity(this);
		gencenter_list =
		    (SideslipListView) findViewById(com.mobile.cloudcubic.R.id.gencenter_list);
		// 置顶
		mStickBtn =
		    (Button) findViewById(com.mobile.cloudcubic.R.id.stick_btn);
		mAmapLoc = (Button) findViewById(R.id.amap_locentri);
		mStickBtn.setOnClickListener(this);
		mAmapLoc.setOnClickListener(this);
		mAmapLoc.setVisibility(View.GONE);
		
		searchView =
		    (SearchView) findViewById(com.mobile.cloudcubic.R.id.search_view);
		// Hint: search by project name or by the customer's name or phone.
		searchView.setHint("搜索项目名称或客户姓名、电话");
		searchView.setHintImage(R.drawable.serach3);
		tabBtn =
		    (ScreenTermTabView) findViewById(com.mobile.cloudcubic.R.id.tabBtn_view);
		
		tabBtn.setContent("时间", "范围", "职务", "更多");
		
		tabBtn.setOnTabClick(this);
		// Must run before the adapters are set below, because it is what assigns mTypeList,
		// mChildList and mTypeChildList.
		initScreenView();
		searchView.setOnSearchClick(new SearchView.onSearch()
		{
			@Override public void startSearch(String content)
			{
				pageIndex = 1;
				// Drops a "&keyword=" prefix if the search view adds one, and restarts from page 1
				// so the results replace the list.
				keyWord = content.replace("&keyword=", "");
				getData();
			}
			
		});
		// Endpoint that getData posts to for every page of the list.
		url = "/mobileHandle/client/myclientList.ashx?action=list";
		recordAdapter = new AllCustomerSignthebillListAdapter(this, mList);
		gencenter_list.setAdapter(recordAdapter);
		// 初始化滑块菜单
		initSwipeMenu();
		ScrollConstants.setListViewEmpty(gencenter_list, DesignEngineeringBudgetListActivity.this);
		
		gencenter_list.setOnItemClickListener(this);
		
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// BOTH mode turns on pull-down (reset and reload) as well as pull-up (next page).
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
		{
			@Override public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				// Pull-down drops the search text, the committed and pending filters and the post
				// choice before reloading.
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
				// Cleared so Bind rebuilds the time, range and post groups from the fresh first
				// page.
				isAddScreen = false;
				setLoadingDiaLog(true);
				// Asks for the filter modules again rather than the list; the tag 357 success
				// handler then calls getData for page 1.
				_Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=5",
				    357,
					DesignEngineeringBudgetListActivity.this);
			}
			
			@Override public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				// The page is advanced before the request; onFailure steps it back if the load
				// fails.
				pageIndex = pageIndex + 1;
				getData();
			}
		});
		
		// Gets selectId itself, so choices made in the "more" panel land straight in the pending
		// map.
		mTypeAdapter =
		    new AllCustomerScreenAdapter(DesignEngineeringBudgetListActivity.this, mScreenTypeEntity,
		        selectId);
		mTypeChildList.setAdapter(mTypeAdapter);
		
		mScreenAdapter =
		    new ChangeScreenAdapter(DesignEngineeringBudgetListActivity.this, mScreenList);
		mTypeList.setAdapter(mScreenAdapter);
		mTypeList.setOnItemClickListener(this);
		
		mScreenUserAdapter =
		    new ChangeScreenAdapter(DesignEngineeringBudgetListActivity.this, mUserList);
		
		mChildList.setAdapter(mScreenUserAdapter);
		mChildList.setOnItemClickListener(this);
		
		// The first load asks for the filter modules; the list request follows from onSuccess.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=5",
		    357, this);
	}
	
	/**
	 * Builds the list query from the committed filters and posts it for the current page. Any
	 * group missing from mSubmitSelectId is sent as an empty string.
	 */
	public void getData()
	{
		setLoadingDiaLog(true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("keyWord", keyWord);
		// The customer type choice is sent twice, under projecttype and under newProjectType.
		params.put("projecttype",
		    mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
		params.put("newProjectType",
		    mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
		params.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId
		    .get("竞争对手"));
		params.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId
		    .get("报备状态"));
		params.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId
		    .get("测量状态"));
		params.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId
		    .get("洽谈次数"));
		params.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
		params.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
		params.put("active",
		    mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
		params.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
		
		// Time and scope are always sent, as "0" when no option has been picked.
		params.put("datetimescree", timeId + "");
		params.put("scope", rangeId + "");
		if (postId > 0)
		{
			// Sent as postType, a '|' and the user id, so a post type t with user 15 gives "t|15".
			params.put("position", postType + "|" + postId);
		}
		// Paged POST using Config.pageSize per page; the reply comes back to onSuccess with tag
		// 355.
		_Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize,
		    355, params, this);
		
	}
	
	/**
	 * EventBus calls this on the main thread for String posts. Only "AllCustomerList" is handled:
	 * it turns on the broadcast and loads the next page, so the sender gets the enlarged mList.
	 */
	public void onEventMainThread(String msg)
	{
		if (msg.equals("AllCustomerList"))
		{
			isSendBR = 1;
			pageIndex++;
			getData();
		}
	}
	
	@Override protected void onIntentClick(View v)
	{
	}
	
	@Override protected void onCreateView(Bundle savedInstanceState)
	{
		setContentView(com.mobile.cloudcubic.R.layout.home_customer_allcustomerlist_activity);
	}
	
	@Override
	protected String setTitleString()
	{
		return "工程预算";
	}
	
	@Override protected void onBackClick(View v)
	{
		finish();
	}
	
	@Override public void onSuccess(String result, int tag)
	{
		// The loading dialog and the pull refresh are ended first, whatever the tag.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Tag 355 is the list page: it is bound, and the rows are broadcast if the EventBus
		// message asked for that.
		if (tag == 355)
		{
			JSONObject json = Utils.jsonIsTrue(result);
			if (json.getIntValue("status") == 200)
			{
				Bind(result);
				if (isSendBR == 1)
				{
					// The broadcast is limited to this app's package and carries the whole
					// accumulated mList.
					sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
				}
			} else
			{
				DialogBox.alertFins(this, json.getString("msg"));
			}
		} else if (tag == 357)
		{
			JSONObject json = Utils.jsonIsTrue(result);
			if (json.getIntValue("status") == 200)
			{
				mScreenTypeBind(json);
				getData();
			} else
			{
				DialogBox.alertFins(this, json.getString("msg"));
			}
		} else if (tag == 20872)
		{
			JSONObject json = Utils.jsonIsTrue(result);
			
			if (json.getIntValue("status") == 200)
			{
				// On tag 20872 success, Boolean true is posted on EventBus before the message is
				// shown.
				EventBus.getDefault().post(true);
				DialogBox.alertFins(this, json.getString("msg"));
			} else
			{
				DialogBox.alert(this, json.getString("msg"));
			}
		} else if (tag == 732)
		{
			JSONObject json = Utils.jsonIsTrue(result);
			if (json.getIntValue("status") == 200)
			{
				// On tag 732 success, the message is shown as a toast and the current page is
				// reloaded.
				ToastUtils.showShortCenterToast(this, json.getString("msg"));
				getData();
			} else
			{
				DialogBox.alert(this, json.getString("msg"));
			}
		}
	}
	
	/**
	 * Ends the loading state, sends the broadcast if it was asked for, and undoes the page
	 * advance. For example, a failed page 3 sets pageIndex back to 2 and keeps the rows. A failed
	 * first load with no rows closes the activity.
	 */
	@Override public void onFailure(Object result, int tag)
	{
		this.setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (isSendBR == 1)
		{
			sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
		}
		Config.setRequestFailure(this, result);
		if (pageIndex > 1)
		{
			pageIndex--;
		}
		if (pageIndex == 1 && mList.size() == 0)
		{
			finish();
		}
	}
	
	/**
	 * Turns one list response into AllCustomerList rows and appends them; page 1 first clears the
	 * list, and on its first pass it also builds the filter groups from the same data object.
	 */
	public void Bind(String result)
	{
		JSONObject json = JSON.parseObject(result);
		JSONObject data = JSON.parseObject(json.getString("data"));
		if (pageIndex == 1)
		{
			mList.clear();
			if (!isAddScreen)
			{
				isAddScreen = true;
				mScreenBind(data);
			}
		}
		JSONArray Rows = JSON.parseArray(data.getString("rows"));
		if (Rows != null)
		{
			for (int i = 0; i < Rows.size(); i++)
			{
				JSONObject rows = JSON.parseObject(Rows.get(i).toString());
				
				if (rows != null)
				{
					AllCustomerList entity = new AllCustomerList();
					entity.id = rows.getIntValue("id");
					// The project name joins the property, floor and room strings with no
					// separator.
					entity.projectName =
					    rows.getString("propertyName") + rows.getString("floorCode")
					        + rows.getString("roomCode");
					entity.customerName = rows.getString("clientName");
					entity.customerMobile = rows.getString("clientMobile");
					entity.time = rows.getString("converDateTime");
					entity.createName = rows.getString("createName");
					entity.business = rows.getString("clerkUserName");
					entity.design = rows.getString("designerName");
					entity.service = rows.getString("serviceName");
					entity.gcName = rows.getString("gcName");
					entity.jlName = rows.getString("jlName");
					entity.exName = rows.getString("exName");
					entity.custTypeInt = rows.getIntValue("projectType");
					entity.lables = new ArrayList<FlowLayoutEntity>();
					
					// Each row's status labels, with their background and font colours, come from
					// projectFlowRows.
					JSONArray mArray = JSON.parseArray(rows.getString("projectFlowRows"));
					if (mArray != null)
					{
						for (int j = 0; j < mArray.size(); j++)
						{
							JSONObject mData = JSON.parseObject(mArray.get(j).toString());
							if (mData != null)
							{
								FlowLayoutEntity mEntity = new FlowLayoutEntity();
								mEntity.lable = mData.getString("flowNameStr");
								mEntity.backColor = mData.getString("color");
								mEntity.textColor = mData.getString("fontColor");
								entity.lables.add(mEntity);
							}
						}
					}
					
					entity.custType = "";
					entity.stress = rows.getString("level");
					entity.measure = rows.getString("measurementStr");
					entity.negotiateCount = rows.getIntValue("talkCount");
					entity.negotiate = rows.getString("talkCountStr");
					// Every row stores the same total record count, dataRecord, taken from the
					// page envelope.
					entity.custSum = data.getIntValue("dataRecord");
					
					mList.add(entity);
				}
			}
		}
		// Notified once, after the whole page has been appended.
		recordAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds mScreenEntity from screeModule. Options in the 职务 group keep their type and a
	 * nested list of users (id, userName) from userRows. Other options keep an id with state 0 and
	 * an empty user list, so later userList calls never get null.
	 */
	public void mScreenBind(JSONObject data)
	{
		mScreenEntity.clear();
		JSONArray Rows = JSON.parseArray(data.getString("screeModule"));
		if (Rows != null)
		{
			for (int i = 0; i < Rows.size(); i++)
			{
				JSONObject rows = JSON.parseObject(Rows.get(i).toString());
				
				if (rows != null)
				{
					AllCustomerEntity entity = new AllCustomerEntity();
					entity.name = rows.getString("name");
					entity.mScreenList = new ArrayList<ChangeScreen>();
					JSONArray mArray = JSON.parseArray(rows.getString("chilModuleRows"));
					if (mArray != null)
					{
						for (int j = 0; j < mArray.size(); j++)
						{
							JSONObject mData = JSON.parseObject(mArray.get(j).toString());
							if (mData != null)
							{
								ChangeScreen mEntity = new ChangeScreen();
								if (rows.getString("name").equals("职务"))
								{
									mEntity.name = mData.getString("str");
									mEntity.type = mData.getString("type");
									mEntity.userList = new ArrayList<ChangeScreen>();
									JSONArray mArray2 = JSON.parseArray(mData.getString("userRows"));
									if (mArray2 != null)
									{
										for (int k = 0; k < mArray2.size(); k++)
										{
											JSONObject mData2 = JSON.parseObject(mArray2.get(k).toString());
											if (mData2 != null)
											{
												ChangeScreen mEntity2 = new ChangeScreen();
												mEntity2.id = mData2.getIntValue("id");
												mEntity2.name = mData2.getString("userName");
												mEntity.userList.add(mEntity2);
											}
										}
									}
									
								} else
								{
									mEntity.id = mData.getIntValue("id");
									mEntity.name = mData.getString("str");
									mEntity.state = 0;
									mEntity.userList = new ArrayList<ChangeScreen>();
								}
								entity.mScreenList.add(mEntity);
							}
						}
					}
					mScreenEntity.add(entity);
				}
			}
		}
	}
	
	/**
	 * Rebuilds the "more" groups from data.rows, each with its options from chilModuleArr
	 * unselected (state 0). The group's number field is 3, or 1 for the group named 参与活动.
	 */
	public void mScreenTypeBind(JSONObject result)
	{
		mScreenTypeEntity.clear();
		JSONObject json = JSON.parseObject(result.getString("data"));
		JSONArray Rows = JSON.parseArray(json.getString("rows"));
		if (Rows != null)
		{
			for (int i = 0; i < Rows.size(); i++)
			{
				JSONObject rows = JSON.parseObject(Rows.get(i).toString());
				
				if (rows != null)
				{
					AllCustomerEntity entity = new AllCustomerEntity();
					entity.name = rows.getString("moduleStr");
					entity.number = 3;
					if (rows.getString("moduleStr").equals("参与活动"))
					{
						entity.number = 1;
					}
					entity.mScreenList = new ArrayList<ChangeScreen>();
					JSONArray mArray = JSON.parseArray(rows.getString("chilModuleArr"));
					if (mArray != null)
					{
						for (int j = 0; j < mArray.size(); j++)
						{
							JSONObject mData = JSON.parseObject(mArray.get(j).toString());
							if (mData != null)
							{
								ChangeScreen mEntity = new ChangeScreen();
								mEntity.id = mData.getIntValue("id");
								mEntity.name = mData.getString("str");
								mEntity.state = 0;
								entity.mScreenList.add(mEntity);
							}
						}
					}
					mScreenTypeEntity.add(entity);
				}
			}
		}
		mTypeAdapter.notifyDataSetChanged();
	}
	
	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
			case com.mobile.cloudcubic.R.id.stick_btn: // 置顶
				ScrollView view =
				    mScrollView.getRefreshableView();
				view.smoothScrollTo(0, 0);
				break;
			case R.id.amap_locentri:
				startActivity(new Intent(DesignEngineeringBudgetListActivity.this, InstalledMapActivity.class));
				break;
			// Submit commits the pending "more" choices, reloads from page 1 and closes the panel.
			case R.id.submit_btn:
				mSubmitSelectId.clear();
				mSubmitSelectId.putAll(selectId);
				pageIndex = 1;
				getData();
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				
				break;
			case R.id.clear_screen_tx:
				// Clear resets only the pending choices and their ticks; the filter in use stays
				// until submit is pressed.
				for (int i = 0; i < mScreenTypeEntity.size(); i++)
				{
					for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++)
					{
						mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
					}
				}
				selectId.clear();
				mTypeAdapter.notifyDataSetChanged();
				break;
			
			// A tap on the area outside the panel closes it and keeps every choice.
			case R.id.list_view:
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				break;
		}
	}
	
	/**
	 * Time tab toggles: if its panel is not open, it marks it open, loads the 时间 options into
	 * mTypeList and shows the overlay; otherwise it closes it. Opening a different tab replaces
	 * all four flags, so a single tap on another tab switches panels.
	 */
	@Override public void tabLeft()
	{
		mTypeList.setVisibility(View.VISIBLE);
		mTypeChildView.setVisibility(View.GONE);
		mChildList.setVisibility(View.GONE);
		if (isScreen1 == 0)
		{
			setClearNumberScreen(1, 0, 0, 0);
			setScreenData("时间");
			mListRela.setVisibility(View.VISIBLE);
		} else
		{
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			isScreen1 = 0;
		}
	}
	
	/**
	 * Range tab, the same toggle as the time tab, using the 范围 options.
	 */
	@Override public void tabCenter()
	{
		mTypeList.setVisibility(View.VISIBLE);
		mTypeChildView.setVisibility(View.GONE);
		mChildList.setVisibility(View.GONE);
		if (isScreen2 == 0)
		{
			setClearNumberScreen(0, 1, 0, 0);
			setScreenData("范围");
			mListRela.setVisibility(View.VISIBLE);
		} else
		{
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			isScreen2 = 0;
		}
	}
	
	/**
	 * Post tab, the same toggle using the 职务 options; the user list is shown again only if a user
	 * was already chosen.
	 */
	@Override public void tabRight()
	{
		mTypeList.setVisibility(View.VISIBLE);
		mTypeChildView.setVisibility(View.GONE);
		if (postId > 0)
		{
			mChildList.setVisibility(View.VISIBLE);
		} else
		{
			mChildList.setVisibility(View.GONE);
		}
		if (isScreen3 == 0)
		{
			setClearNumberScreen(0, 0, 1, 0);
			setScreenData("职务");
			mListRela.setVisibility(View.VISIBLE);
		} else
		{
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			isScreen3 = 0;
		}
	}
	
	/**
	 * "More" tab shows the scrolling options view. It needs no setScreenData, since mTypeAdapter
	 * already holds those groups.
	 */
	@Override public void tabRight1()
	{
		mTypeChildView.setVisibility(View.VISIBLE);
		mTypeList.setVisibility(View.GONE);
		mChildList.setVisibility(View.GONE);
		if (isScreen4 == 0)
		{
			setClearNumberScreen(0, 0, 0, 1);
			mListRela.setVisibility(View.VISIBLE);
		} else
		{
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			isScreen4 = 0;
		}
	}
	
	private void setClearNumberScreen(int isScreen1, int isScreen2, int isScreen3, int isScreen4)
	{
		this.isScreen1 = isScreen1;
		this.isScreen2 = isScreen2;
		this.isScreen3 = isScreen3;
		this.isScreen4 = isScreen4;
	}
	
	/**
	 * Copies the option objects of the named group into mScreenList; if no group has that name,
	 * the list is left unchanged.
	 */
	private void setScreenData(String name)
	{
		for (int i = 0; i < mScreenEntity.size(); i++)
		{
			if (mScreenEntity.get(i).name.equals(name))
			{
				mScreenList.clear();
				mScreenList.addAll(mScreenEntity.get(i).mScreenList);
				mScreenAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Writes mScreenList back into the named group, which keeps the group in line after an option
	 * is picked.
	 */
	private void setScreenDataState(String name)
	{
		for (int i = 0; i < mScreenEntity.size(); i++)
		{
			if (mScreenEntity.get(i).name.equals(name))
			{
				mScreenEntity.get(i).mScreenList.clear();
				mScreenEntity.get(i).mScreenList.addAll(mScreenList);
				mScreenAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Replaces the user list of the option whose name matches; break leaves only the inner loop,
	 * so the other groups are still searched.
	 */
	private void setScreenUserDataState(String name)
	{
		for (int i = 0; i < mScreenEntity.size(); i++)
		{
			for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++)
			{
				if (mScreenEntity.get(i).mScreenList.get(j).name.equals(name))
				{
					mScreenEntity.get(i).mScreenList.get(j).userList.clear();
					mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
					mScreenUserAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	/**
	 * Unticks every user under each option of the named group, so only one user stays chosen at a
	 * time.
	 */
	private void setScreenUserDataClearState(String name)
	{
		for (int i = 0; i < mScreenEntity.size(); i++)
		{
			if (mScreenEntity.get(i).name.equals(name))
			{
				for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++)
				{
					for (int m = 0; m < mScreenEntity.get(i).mScreenList.get(j).userList.size(); m++)
					{
						mScreenEntity.get(i).mScreenList.get(j).userList.get(m).state = 0;
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Unticks all shown options before one is ticked, making each group single-choice.
	 */
	private void setScreenDataClearState()
	{
		for (int m = 0; m < mScreenList.size(); m++)
		{
			mScreenList.get(m).state = 0;
		}
	}
	
	/**
	 * Handles taps from three lists, told apart by the parent's view id: the record list, the
	 * option list and the user list.
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (parent.getId() == gencenter_list.getId())
		{
			AllCustomerList entity = null;
			try
			{
				// A position outside mList leaves entity null, which gives the no-details toast
				// below.
				entity = mList.get(position);
			}
			catch (IndexOutOfBoundsException e)
			{
				Log.e("AllCustomerListActivity", e.toString());
			}
			if (entity == null)
			{
				ToastUtils.showShortToast(DesignEngineeringBudgetListActivity.this, "该客户暂无详情！");
				return;
			}
			
			Config.setCameraProjectAddress(DesignEngineeringBudgetListActivity.this,
			    entity.projectName);
			Intent mIntent =
			    new Intent(DesignEngineeringBudgetListActivity.this, CustomerDefineDetailsActivity.class);
			mIntent.putExtra("id", entity.id);
			// Project types 2 and 6 open the details with custType 1; any other type uses 3. The
			// raw type is also passed as the string extra "number".
			if (entity.custTypeInt == 2 || entity.custTypeInt == 6)
			{
				mIntent.putExtra("custType", 1);
			} else
			{
				mIntent.putExtra("custType", 3);
			}
			mIntent.putExtra("number", entity.custTypeInt + "");
			startActivity(mIntent);
		} else if (parent.getId() == mTypeList.getId())
		{
			// A time choice takes effect at once: the id is stored, the option ticked and saved
			// back, the panel closed and page 1 reloaded.
			if (isScreen1 == 1)
			{
				setScreenDataClearState();
				ChangeScreen mEntity = mScreenList.get(position);
				timeId = mEntity.id;
				mEntity.state = 1;
				mScreenList.set(position, mEntity);
				setScreenDataState("时间");
				pageIndex = 1;
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				
				getData();
			} else if (isScreen2 == 1)
			{
				setScreenDataClearState();
				ChangeScreen mEntity = mScreenList.get(position);
				rangeId = mEntity.id;
				
				mEntity.state = 1;
				mScreenList.set(position, mEntity);
				setScreenDataState("范围");
				pageIndex = 1;
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				
				getData();
			} else if (isScreen3 == 1)
			{
				mChildList.setVisibility(View.VISIBLE);
				setScreenDataClearState();
				ChangeScreen mEntity = mScreenList.get(position);
				postName = mEntity.name;
				postType = mEntity.type;
				mUserList.clear();
				mUserList.addAll(mEntity.userList);
				mEntity.state = 1;
				mScreenList.set(position, mEntity);
				setScreenDataState("职务");
				mScreenUserAdapter.notifyDataSetChanged();
			}
		} else if (parent.getId() == mChildList.getId())
		{
			// Picking a user sets postId, ticks that user alone, saves the list under postName,
			// and reloads page 1 with the position filter.
			setScreenUserDataClearState("职务");
			ChangeScreen mEntity = mUserList.get(position);
			postId = mEntity.id;
			mEntity.state = 1;
			mUserList.set(position, mEntity);
			setScreenUserDataState(postName);
			pageIndex = 1;
			setClearNumberScreen(0, 0, 0, 0);
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			getData();
		}
	}
	
	/**
	 * Only rows whose view type is 2 get a menu, with a single follow-up item; rows of other types
	 * get no items.
	 */
	void initSwipeMenu()
	{
		gencenter_list.setMenuCreator(new SwipeMenuCreator()
		{
			@Override public void create(SwipeMenu menu)
			{
				switch (menu.getViewType())
				{
					case 2:
						createMenu(menu);
						break;
				}
			}
			
			private void createMenu(SwipeMenu menu)
			{
				SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
				item1.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
				// The item is 70dp wide, converted to pixels for this display.
				item1.setWidth(Utils.dp2px(DesignEngineeringBudgetListActivity.this, 70));
				item1.setTitle("跟单");
				item1.setTitleSize(15);
				item1.setTitleColor(Color.WHITE);
				menu.addMenuItem(item1);
			}
			
		});
		gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
		{
			@Override public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
			{
				AllCustomerList entity = null;
				try
				{
					entity = mList.get(position);
				}
				catch (IndexOutOfBoundsException e)
				{
					Log.e("AllCustomerListActivity", e.toString());
				}
				if (entity == null)
				{
					return false;
				}
				switch (index)
				{
					// The first menu item opens the follow-up log for the row, passing a Bundle
					// with its title, the record id and num 2.
					case 0:
						// 跟单列表日志
						Intent it1 =
						    new Intent(DesignEngineeringBudgetListActivity.this, DocumentaryLogActivity.class);
						Bundle b1 = new Bundle();
						b1.putString("title", "跟单日志");
						b1.putInt("id", entity.id);
						b1.putInt("num", 2);
						it1.putExtra("data", b1);
						startActivity(it1);
						break;
				}
				// Returns false whether or not an item was handled.
				return false;
			}
		});
	}
	
	/**
	 * Looks up the filter overlay views and sets this activity as the click handler for submit,
	 * clear and the outside area.
	 */
	private void initScreenView()
	{
		mListRela = (RelativeLayout) findViewById(R.id.list_rela);
		mTypeList = (ListView) findViewById(R.id.type_list);
		mChildList = (ListView) findViewById(R.id.child_list);
		mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
		mClearScreenTx = (TextView) findViewById(R.id.clear_screen_tx);
		mSubmitBtn = (Button) findViewById(R.id.submit_btn);
		mTypeChildView =
		    (ScrollView) findViewById(R.id.typechild_view);
		mTypeChildList =
		    (ListViewScroll) findViewById(R.id.typechild_list);
		mViewList = findViewById(R.id.list_view);
		mViewList.setOnClickListener(this);
		mClearScreenTx.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
	}
	
	/**
	 * Back first closes an open filter panel; otherwise it closes the activity. It returns false
	 * either way.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (mListRela.getVisibility() == View.VISIBLE)
			{
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
				return false;
			}
			finish();
			return false;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override protected void onDestroy()
	{
		// Empties the rows and unregisters from EventBus, pairing with the register call in
		// onCreate.
		super.onDestroy();
		mList.clear();
		EventBus.getDefault().unregister(this);
	}
}
