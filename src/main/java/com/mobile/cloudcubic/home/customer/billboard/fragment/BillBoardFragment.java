/*
 * Shows one paged leaderboard tab: filter values arrive as BillBroadCastReceive events, are stored
 * in fields and posted with the page index to the lhrank endpoint, and the JSON reply is parsed
 * into BillBoard rows in the list the adapter shares. Nothing loads at creation; the first request
 * comes from a matching event or a pull. pageIndex is the shared state: pull-down and filter
 * events reset it to 1, pull-up raises it, a failed request lowers it, and setContent clears the
 * list only when it is 1. EventBus registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.mobile.cloudcubic.home.customer.billboard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.home.customer.billboard.BillBoardActivity;
import com.mobile.cloudcubic.home.customer.billboard.adapter.BillBoardAdapter;
import com.mobile.cloudcubic.home.customer.billboard.entity.BillBoard;
import com.mobile.cloudcubic.home.customer.billboard.entity.BillBroadCastReceive;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:集团排行榜列表
 **/

public class BillBoardFragment extends NoBarBaseFragment implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2 {
	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;

	private BillBoardAdapter adapter;
	private List<BillBoard> mList = new ArrayList<>();
	/**
	 * pageIndex counts from 1; id identifies this tab and is compared with the flitertype of
	 * incoming events.
	 */
	private int pageIndex = 1, pageSize = 10, id;
	private String mSearchEdit = "";

	/**
	 * These values are sent unchanged as request parameters and are all replaced by each matching
	 * event.
	 */
	private String mRoleType = ""; //筛选维度
	private String mFliterType = ""; //排行榜类型
	private String mSpecialFliter = ""; //是否特色过滤
	private String mModuleFliter = ""; //模块筛选
	private String mFliterdateType = ""; //时间维度
	private String mPrevorNext = ""; //上/下
	private String starttime = ""; //开始时间
	private String endtime = ""; //结束时间

	@Override
	protected View onCreate(LayoutInflater inflaterView, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflaterView.inflate(R.layout.home_customer_billboard_fragment_board_fragment, container, false);
		// id comes from the arguments stored by newInstance; with no arguments it stays 0.
		Bundle bundle = getArguments();
		if (bundle != null) {
			id = bundle.getInt("id");
		}
		EventBus.getDefault().register(this);
		initView(view);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public static BillBoardFragment newInstance(int id) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		BillBoardFragment f = new BillBoardFragment();
		f.setArguments(bundle);
		return f;
	}

	/**
	 * Posts every current filter, the keywords and the page; the reply comes back through
	 * onSuccess or onFailure, and both close the loading dialog opened here.
	 */
	private void initData() {
		setLoadingDiaLog(true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("roletype", mRoleType);
		map.put("flitertype", mFliterType);
		map.put("specialfliter", mSpecialFliter);
		map.put("modulefliter", mModuleFliter);
		map.put("fliterdatetype", mFliterdateType);
		map.put("prevornext", mPrevorNext);
		map.put("begindate", starttime);
		map.put("enddate", endtime);
		map.put("keywords", mSearchEdit);
		_Volley().volleyStringRequest_POST_PAGE(
				"/newmobilehandle/companyReport.ashx?action=lhrank",
				pageIndex, pageSize,
				355,
				map,this);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// Ends the refresh animation before parsing, so it stops even when setContent returns
		// early on an error status.
		mScrollView.onRefreshComplete();
		setContent(result);
	}

	@Override
	public void onFailure(Object MError, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Undoes the pull-up increment so the next pull-up asks for the same page again; e.g.
		// failing on page 3 leaves pageIndex at 2. Page 1 is not lowered.
		if (requestCode == 355 && pageIndex > 1) {
			pageIndex--;
		}
		ToastUtils.showShortToast(getContext(), Config.RequestFailure);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initView(View view) {
		gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
		// Both pull directions are enabled: down calls onPullDownToRefresh for the first page, up
		// calls onPullUpToRefresh for the next one.
		ScrollConstants.setScrollInit(mScrollView,
				PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(this);
		// The adapter is given mList itself, which setContent edits in place before notifying.
		adapter = new BillBoardAdapter(getActivity(), mList);
		gencenter_list.setAdapter(adapter);
		gencenter_list.setOnItemClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageIndex = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Advanced before the request; onFailure steps it back if the load fails.
		pageIndex++;
		initData();
	}

	private void setContent(String result) {
		JSONObject json = Utils.jsonIsTrue(result);
		// A non-200 status shows the server message and leaves the list and page index as they
		// were.
		if (json.getIntValue("status") != 200) {
			DialogBox.alert(getActivity(), json.getString("msg"));
			return;
		}
		// Only a first-page reply replaces the list; later pages append.
		if (pageIndex == 1) {
			mList.clear();
		}

		JSONObject data = JSON.parseObject(json.getString("data"));

		// Copies the reply's date label and date range into static members of BillBoardActivity.
		BillBoardActivity.mHomeBillboardTx.setText(data.getString("fliterDateText"));
		BillBoardActivity.starttime = data.getString("fliterBeginDate");
		BillBoardActivity.endtime = data.getString("fliterEndDate");

		// On the first page, when hasself is 1, the caller's own entry from selfmodel goes in at
		// index 0 with isHas 1, which the adapter uses to show the "mine" marker on that row.
		if (pageIndex == 1) {
			if (data.getIntValue("hasself") == 1) {
				JSONObject object = JSON.parseObject(data.getString("selfmodel"));
				BillBoard billBoard = new BillBoard();
				billBoard.id = object.getIntValue("guid");
				billBoard.ranking = object.getString("Rank");
				billBoard.name = object.getString("personnelName");
				billBoard.img = object.getString("Avatars");
				billBoard.positionStr = object.getString("departmentName");
				billBoard.companyName = object.getString("companyName");
				billBoard.countStr = object.getString("totalQuantity");
				billBoard.isHas = data.getIntValue("hasself");
				billBoard.unitStr = object.getString("unitStr");
				// progressCount is the row's share of maxQuantity as a truncated whole percent: 45
				// of 60 gives 45/60*100 = 75. isType takes the module filter as a number; if
				// either step throws, progressCount falls back to 0 and isType stays 0, so the
				// adapter uses the person layout.
				try {
					billBoard.progressCount = (int) (object.getFloat("totalQuantityOrginal") / data
							.getFloat("maxQuantity") * 100);
					billBoard.isType = Integer.valueOf(mModuleFliter);
				} catch (Exception e) {
					billBoard.progressCount = 0;
				}
				mList.add(billBoard);
			}
		}

		JSONArray array = JSON.parseArray(data.getString("rows"));
		if (array != null && array.size() > 0) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject object = JSON.parseObject(array.get(i).toString());
				BillBoard billBoard = new BillBoard();
				billBoard.id = object.getIntValue("guid");
				billBoard.ranking = object.getString("Rank");
				billBoard.name = object.getString("personnelName");
				billBoard.img = object.getString("Avatars");
				billBoard.positionStr = object.getString("departmentName");
				billBoard.companyName = object.getString("companyName");
				billBoard.countStr = object.getString("totalQuantity");
				// On the first page the first three rows get isPrize 1 to 3 and so the crown; on
				// later pages these positions get 0. When the self row at index 0 has the same
				// guid as one of these rows, it takes that row's isPrize too, so both show the
				// crown.
				if (i < 3) {
                    if (data.getIntValue("hasself") == 1 && mList.size() > 0) {
                        if (mList.get(0).id == object.getIntValue("guid")) {
                            BillBoard billBoard1 = mList.get(0);
                            billBoard1.isPrize = i + 1;
                            mList.set(0, billBoard1);
                        }
                    }
					if (pageIndex == 1) {
						billBoard.isPrize = i + 1;
					} else {
						billBoard.isPrize = 0;
					}
				} else {
					billBoard.isPrize = 0;
				}
				billBoard.unitStr = object.getString("unitStr");
				// Same percentage and type rule as for the self row.
				try {
					billBoard.progressCount = (int) (object.getFloat("totalQuantityOrginal") / data
							.getFloat("maxQuantity") * 100);
					billBoard.isType = Integer.valueOf(mModuleFliter);
				} catch (Exception e) {
					billBoard.progressCount = 0;
				}
				mList.add(billBoard);
			}
		}
		// A single notify after all rows are added redraws the list once per reply.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only events whose flitertype equals this tab's id as text apply, e.g. id 4 matches "4"; they
	 * replace all filters and reload from page 1, leaving the keywords unchanged.
	 */
	public void onEventMainThread(BillBroadCastReceive active) {
		if (active != null && active.flitertype.equals(id + "")) {
			mRoleType = active.roletype;
			mFliterType = active.flitertype;
			mSpecialFliter = active.specialfliter;
			mModuleFliter = active.modulefliter;
			mFliterdateType = active.fliterdatetype;
			mPrevorNext = active.prevornext;
			starttime = active.begindate;
			endtime = active.enddate;
			pageIndex = 1;
			initData();
		}
	}
}
