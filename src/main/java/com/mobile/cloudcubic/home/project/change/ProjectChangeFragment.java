/*
 * Shows a project's change records as a list and lets the user start a new change of a chosen
 * type. executeLoad sends two GET requests: the change list under code 357 and the change types
 * under code 732. onSuccess routes each reply by that code to ChangeListBind or ChangeTypeBind.
 * The list fills changeLists, the same list the adapter renders, and tapping a row opens
 * ProejctChangeListActivity. The types feed the action sheet behind the add view. A pull-down or a
 * broadcast with action "ChangeFragment" fetches the list again.
 */
package com.mobile.cloudcubic.home.project.change;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.change.entity.ChangeList;
import com.mobile.cloudcubic.home.project.change.entity.ChangeType;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/** 工程变更
 */
public class ProjectChangeFragment extends SingleBaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	private View rootView;
	private View addView;//添加工程变更
	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;//刷新
	private ProjectChangeAdapter mAdapter;
	/**
	 * The adapter holds this same list instance, so rows change by clearing or adding here and
	 * then calling notifyDataSetChanged; assigning a new list would leave the adapter showing the
	 * old one.
	 */
	private List<ChangeList> changeLists;
	private MyBroadCast broadCast;//接收广播的刷新的类
	private int projectId;
	/**
	 * Stays 0 until a list reply arrives; it is read from that reply and forwarded to the detail
	 * screen on a row tap.
	 */
	private int isFree;//是否免费
	/**
	 * Filled by ChangeTypeBind and read only when the add sheet opens, so a sheet opened before
	 * the 732 reply has no items.
	 */
	private List<ChangeType> changeTypes;//变更类型
	
	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container,
							@Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the view is returned to the base class rather than added
		// to container here.
		rootView = inflater.inflate(R.layout.home_project_change_projectchange_fragment,container,false);
		init();
		return rootView;
	}
	private void init() {
		changeTypes = new ArrayList<>();
		changeLists = new ArrayList<>();
		// The adapter is built on the still-empty list; data arrives later through ChangeListBind.
		mAdapter = new ProjectChangeAdapter(getActivity(), changeLists);
		addView = rootView.findViewById(R.id.added_change_project);
		gencenter_list = (ListViewScroll) rootView.findViewById(R.id.gencenter_list);
		gencenter_list.setAdapter(mAdapter);

		ScrollConstants.setListViewEmpty(gencenter_list, getActivity());

		gencenter_list.setOnItemClickListener(this);

		mScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pullScrollview);
		// Mode.BOTH enables both gestures, but only pull-down reloads; pull-up just ends its own
		// spinner.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// A pull-down reloads only the list; the change types fetched in executeLoad are
				// not requested again.
				setLoadingDiaLog(true);
				getData();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});

		broadCast = new MyBroadCast();
		// Registered on the context here and unregistered in onDestroy; any Intent with action
		// "ChangeFragment" makes MyBroadCast refetch the list.
		getContext().registerReceiver(broadCast, new IntentFilter("ChangeFragment"));

		// Defaults to 0 when the argument is absent; newInstance is where it is stored, and both
		// request URLs embed it.
		projectId = getArguments().getInt("projectId", 0);

		addView.setOnClickListener(this);
	}

	@Override
	protected void executeLoad() {
		// The two requests can return in either order; whichever arrives first closes the loading
		// dialog.
		setLoadingDiaLog(true);
		getData();
		_Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=changetypelist&projectId="+projectId,732,this);
	}
	/** 网络请求数据*/
	protected void getData(){
		// Code 357 is the key onSuccess uses to send this reply to ChangeListBind.
		_Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=changelist&projectId="+projectId,357,this);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.added_change_project:
        	/*跳转到添加工程变更
        	 */
				ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
				dialog.builder();
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				for(int i=0;i<changeTypes.size();i++){
					// Each sheet item's listener captures its own final ChangeType, so the chosen
					// item's id and name go to the next screen.
					final ChangeType bill = changeTypes.get(i);
					dialog.addSheetItem(bill.name, ActionSheetDialog.SheetItemColor.Grad,new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// Passes projectId, the chosen type's id as "typeId" and its name as
							// "title" to AddReduceChangeProjectActivity.
							Intent intent =	new Intent(getContext(),AddReduceChangeProjectActivity.class);
							intent.putExtra("projectId", projectId);
							intent.putExtra("typeId", bill.id);
							intent.putExtra("title", bill.name);
							getContext().startActivity(intent);
						}
					});
				}
				dialog.show();
				break;
		}
	}

	/**
	 * 网络请求成功
	 */
	@Override
	public void onSuccess(String result,int showCls) {
		// Both requests share this callback, so the dialog and refresh spinner end on either
		// reply.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject mJSONObject = Utils.jsonIsTrue(result);
		// For any status other than 200, the server's msg is shown and neither list changes.
		if(mJSONObject.getIntValue("status")==200){
			if(showCls==357){
				ChangeListBind(result);
			}else if(showCls==732){
				ChangeTypeBind(result);
			}
		}else{
			DialogBox.alert(getContext(), mJSONObject.getString("msg"));
		}
	}
	/**绑定变更列表
	 * @param result 网络请求来的json数据*/
	public void ChangeListBind(String result) {
		// Rows are replaced, not appended. For example, 3 shown rows and a reply with 2 entries
		// end as 2 rows.
		changeLists.clear();
		JSONObject dataJob = JSON.parseObject(result);
		// The "data" field is re-parsed from its string form to reach isFree and the "row" array.
		JSONObject jsonobject = JSON.parseObject(dataJob.getString("data"));
		isFree = jsonobject.getIntValue("isFree");
		JSONArray changeListArray= JSON.parseArray(jsonobject.getString("row"));
		// A missing or empty "row" array leaves the list empty, and the adapter is still notified,
		// so the empty view set in init appears.
		if(changeListArray!=null && changeListArray.size()>0){
			for (int i=0;i< changeListArray.size();i++){
				JSONObject cl = JSON.parseObject(changeListArray.get(i).toString());
				// Null array entries are skipped, so the row count can be lower than the array
				// size.
				if(cl != null){
					ChangeList cl1 = new ChangeList();
					cl1.id = cl.getIntValue("id");
					cl1.name = cl.getString("name");
					cl1.amount = cl.getString("amount");
					cl1.typeName = cl.getString("typeName");

					changeLists.add(cl1);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	/**绑定变更类型
	 * @param result 网络请求来的json数据*/
	public void ChangeTypeBind(String result) {
		// Nothing is notified here because the action sheet reads changeTypes only when it is
		// opened.
		JSONObject dataJob = JSON.parseObject(result);
		JSONObject jsonobject = JSON.parseObject(dataJob.getString("data"));
		JSONArray ChangeTypeArray= JSON.parseArray(jsonobject.getString("row"));
		if(ChangeTypeArray!=null && ChangeTypeArray.size()>0){
			for (int i=0;i< ChangeTypeArray.size();i++){
				JSONObject cl = JSON.parseObject(ChangeTypeArray.get(i).toString());
				if(cl != null){
					ChangeType cl1 = new ChangeType();
					cl1.id = cl.getIntValue("id");
					cl1.name = cl.getString("name");

					changeTypes.add(cl1);
				}
			}
		}
	}
	/**
	 * Creates the fragment with projectId in its arguments, where init reads it.
	 */
	public static ProjectChangeFragment newInstance(int projectId){
		Bundle args = new Bundle();
		args.putInt("projectId",projectId);
		ProjectChangeFragment fragment = new ProjectChangeFragment();
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * 网络请求失败
	 */
	@Override
	public void onFailure(Object result,int showCls) {
		// A failed request also ends the dialog and the spinner, then shows a short toast.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getContext(), Config.RequestFailure);
	}

	/** 工程变更的列表适配器*/
	private class ProjectChangeAdapter extends BaseAdapter {
		Activity mContext;
		private List<ChangeList> general;

		public ProjectChangeAdapter(Activity context,
									List<ChangeList> general) {
			this.mContext = context;
			this.general = general;
		}
		@Override
		public int getCount() {
			return general.size();
		}
		@Override
		public Object getItem(int position) {
			return general.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The id is only the position; onItemClick takes the record id from changeLists
			// instead.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChangeList change = general.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
					/*布局设置*/
				convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.home_project_change_projectchange_fragment_item, null);
				holder = new ViewHolder();

				holder.addProjectname = (TextView) convertView
						.findViewById(R.id.add_projectname);
				holder.changeFullTx = (TextView) convertView
						.findViewById(R.id.change_full_tx);
				holder.addMoneyTx = (TextView) convertView
						.findViewById(R.id.add_money_tx);
				holder.changeAddprojectCountTx = (TextView) convertView.findViewById(R.id.change_addprojectcount_tx);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			/*对各布局进行赋值*/
			holder.addProjectname.setText(change.name);
			holder.addMoneyTx.setText(change.amount);
				/*根据位置不同改文字颜色*/
			if (position % 2 == 0) {
				holder.changeFullTx.setTextColor(mContext.getResources().getColor(R.color.wuse37));
				holder.addMoneyTx.setTextColor(mContext.getResources().getColor(R.color.wuse37));
			} else {
				holder.changeFullTx.setTextColor(mContext.getResources().getColor(R.color.wuse49));
				holder.addMoneyTx.setTextColor(mContext.getResources().getColor(R.color.wuse49));
			}

			holder.changeAddprojectCountTx.setText(change.typeName);
			return convertView;
		}

		class ViewHolder {
			public TextView addProjectname;// 项目名称
			public TextView changeFullTx;
			public TextView addMoneyTx;//变更金额
			public TextView changeAddprojectCountTx;//变更类型名称

		}
	}
	/**
	 * Receives the "ChangeFragment" broadcast registered in init.
	 */
	class MyBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Clears before refetching and notifies the adapter, so the list shows no rows
			// until ChangeListBind runs.
			changeLists.clear();
			mAdapter.notifyDataSetChanged();
			// Unlike a pull-down, this refetch shows no loading dialog.
			getData();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init.
		getContext().unregisterReceiver(broadCast);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent =	new Intent(getActivity(),ProejctChangeListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("projectId", projectId);
		bundle.putInt("isFree", isFree);
		// The tapped position indexes changeLists directly. The three values are wrapped in a
		// Bundle under the key "data".
		bundle.putInt("typeid", changeLists.get(position).id);
		intent.putExtra("data", bundle);
		startActivity(intent);
	}
}
