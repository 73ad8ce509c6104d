/*
 * Lists the contracts of one project under a header with the project name and client details, and
 * lets the user add, open or delete contracts. getData adds page size and page index to the list
 * URL and sends a GET tagged 355, which Bind turns into header text and list rows. A swipe delete
 * sends a request tagged 732, and success reloads page 1. Tapping a row opens
 * ContractDetailsActivity. The header action offers NewContractActivity with type 1 (construction)
 * or type 2 (design). A "ContractManagement" string on the EventBus also reloads page 1.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.home.customer.contract.entity.ContractManagement;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同管理
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class ContractManagementActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private int projectId;
	// These views show the project name, the client name prefixed with 客户：, and the client mobile
	// number from the list response.
	private TextView addreduceTx, moneyFullTx, moneyCount;// 项目名称 客户名称 客户电话
	private SideslipListView gencenter_list;
	private PullToRefreshScrollView mScrollView;
	private List<ContractManagement> contractList = new ArrayList<ContractManagement>();
	private ContractManagementAdapter adapter;
	private String url;
	// page_index starts at 1 and is only ever reset to 1, and pull-up sends no request, so only
	// the first page of 20 contracts is loaded.
	private int page_index = 1;
	private int page_size = 20;

	/**
	 * 创建对象
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		EventBus.getDefault().register(this);
		projectId = getIntent().getIntExtra("projectId", 0);
		setOperationImage(R.mipmap.icon_all_add);
		addreduceTx = (TextView) findViewById(R.id.addreduce_project_tx);
		moneyFullTx = (TextView) findViewById(R.id.money_full_tx);
		moneyCount = (TextView) findViewById(R.id.money_count);
		gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);

		ScrollConstants.setListViewEmpty(gencenter_list, this);

		adapter = new ContractManagementAdapter(this, contractList);
		gencenter_list.setAdapter(adapter);
		initSwipeMenu();

		url = "/newmobilehandle/ContractManagement.ashx?action=list&projectId="
				+ projectId;

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH enables both pull directions, but only pull-down actually requests data.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);

		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						page_index = 1;
						getData(url);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-up ends the refresh animation straight away without requesting
						// another page.
						mScrollView.onRefreshComplete();
					}
				});
		getData(url);
	}

	private void getData(String str) {
		setLoadingDiaLog(true);
		// With the defaults the request is the list URL followed by "&pageSize=20&pageindex=1",
		// and tag 355 routes the response to Bind.
		_Volley().volleyRequest_GET(str + "&pageSize=" + page_size
				+ "&pageindex=" + page_index, 355, this);
	}

	/** 订阅者 添加合同 刷新状态 **/
	public void onEventMainThread(String str) {
		// ContractDetailsActivity posts this string after a submit succeeds. Any other string is
		// ignored.
		if (str.equals("ContractManagement")) {
			page_index = 1;
			getData(url);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_contract_contractmanagement_activity);
	}

	@Override
	protected String setTitleString() {
		return "合同管理";
	}

	@Override
	protected void onBackClick(View view) {
		finish();

	}

	@Override
	protected void onIntentClick(View view) {
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.addSheetItem("施工合同", ActionSheetDialog.SheetItemColor.Grad,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(ContractManagementActivity.this,
								NewContractActivity.class);
						intent.putExtra("projectId", projectId);
						// Only the construction contract receives the area passed in this
						// activity's own intent; the design contract does not.
						intent.putExtra("projectAreaStr",
								getIntent().getStringExtra("projectAreaStr"));// 面积
						intent.putExtra("type", 1);
						startActivity(intent);
					}
				});
		dialog.addSheetItem("设计合同", ActionSheetDialog.SheetItemColor.Grad,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(ContractManagementActivity.this,
								NewContractActivity.class);
						intent.putExtra("projectId", projectId);
						intent.putExtra("type", 2);
						startActivity(intent);
					}
				});
		dialog.show();

	}

	@Override
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
		// The refresh is ended on success and on failure so the pull spinner never stays visible
		// after a response.
		mScrollView.onRefreshComplete();
		if (flag == 355) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				Bind(result);
			} else {
				DialogBox.alert(this, jsonObject.getString("msg"));

			}
		} else if (flag == 732) {
			JSONObject jsobject = Utils.jsonIsTrue(result);
			if (jsobject.getIntValue("status") == 200) {
				// A successful delete reloads from page 1 so the deleted row disappears, then the
				// server message is shown.
				page_index = 1;
				getData(url);
				DialogBox.alert(this, jsobject.getString("msg"));
			} else {
				DialogBox.alert(this, jsobject.getString("msg"));
			}
		}

	}

	@Override
	public void onFailure(Object error, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}

	/** 解析接口 **/
	public void Bind(String result) {
		// The list is cleared only for page 1; any other page index would append rows to the
		// existing list.
		if (page_index == 1) {
			contractList.clear();
		}
		JSONObject jsonObject = JSON.parseObject(result);
		String array = jsonObject.getString("data");
		JSONObject ob = JSON.parseObject(array);
		addreduceTx.setText(ob.getString("projectName"));// 项目名称
		moneyFullTx.setText("客户：" + ob.getString("clientName"));
		moneyCount.setText(ob.getString("clientMobile"));
		JSONArray alls = JSON.parseArray(ob.getString("rows"));
		// A missing or empty rows array leaves the cleared list empty, and notifyDataSetChanged
		// still runs so the empty view appears.
		if (alls != null && alls.size() > 0) {
			for (int i = 0; i < alls.size(); i++) {
				// Null entries in rows are skipped, so list positions follow only the contracts
				// that were parsed.
				JSONObject object = JSON.parseObject(alls.get(i).toString());
				if (object != null) {
					ContractManagement contract = new ContractManagement();
					contract.id = object.getIntValue("id");
					contract.name = object.getString("name");
					contract.type = object.getIntValue("type");
					contract.status = object.getIntValue("status");
					contract.statusStr = object.getString("statusStr");
					contract.clientContractCode = object
							.getString("clientContractCode");
					contract.price = object.getString("price");
					contract.createTime = object.getString("createTime");
					contract.isDel = object.getIntValue("isDel");
					contract.isEdit = object.getIntValue("isEdit");
					contract.isAudit = object.getIntValue("isAudit");
					contractList.add(contract);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化组件
	 */
	void initSwipeMenu() {
		// step 1. create a SwipeMenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				createMenu(menu);
			}

			private void createMenu(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(Utils.dp2px(ContractManagementActivity.this,
						100));
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		gencenter_list.setMenuCreator(creator);

		// step 2. listener item click event
		gencenter_list
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(final int position,
							SwipeMenu menu, int index) {
						new AlertDialog(ContractManagementActivity.this)
								.builder()
								.setTitle(
										"["
												+ getResources().getString(
														R.string.activity_name)
												+ "]")
								.setMsg("您确定要删除该合同信息？")
								.setCancelable(false)
								.setPositiveButton("确定",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// 调取删除资料接口
												setLoadingDiaLog(true);
												// The id and type of the contract to delete are read
												// from the list at the swiped position only when the
												// user confirms; the response goes to onSuccess with
												// tag 732.
												_Volley()
														.volleyRequest_GET(
																"/newmobilehandle/ContractManagement.ashx?action=delete&projectId="
																		+ projectId
																		+ "&id="
																		+ contractList
																				.get(position).id
																		+ "&type="
																		+ contractList
																				.get(position).type,
																732,
																ContractManagementActivity.this);
											}
										})
								.setNegativeButton("取消",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
											}
										}).show();
						return false;
					}
				});

		gencenter_list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ContractDetailsActivity.class);
		intent.putExtra("projectId", projectId);
		intent.putExtra("id", contractList.get(position).id);
		intent.putExtra("type", contractList.get(position).type);
		// ContractDetailsActivity reads only projectId, id and type, and takes the status from its
		// own detail response.
		intent.putExtra("status", contractList.get(position).status);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so a destroyed screen no longer receives refresh
		// events.
		EventBus.getDefault().unregister(this);
	}
}
