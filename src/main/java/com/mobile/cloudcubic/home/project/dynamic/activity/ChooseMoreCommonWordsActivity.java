/*
 * Shows the common reply phrases for the type id passed in the intent, loaded page by page from
 * the server, and lets the user tick rows and delete them in one request. getData sends a paged
 * GET tagged 355. onSuccess replaces or extends wordslist, refreshes the adapter and posts the
 * list on the EventBus. selIds is the shared selection, holding ids as strings; getView draws
 * ticks from it, row taps and the select-all action change it, and the delete button reads it. A
 * successful delete (tag 20872) posts "Follow" and reloads from page 1.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseMoreCommonWordsActivity extends BaseActivity implements View.OnClickListener {

	private Context context = ChooseMoreCommonWordsActivity.this;
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll mListScroll;
	private EditeAndDeleteAdapter mAdapter;
	/**
	 * Only read inside onIntentClick, which recomputes it from the counts before using it.
	 */
	private boolean isSelectAll = false;
	/**
	 * One-based page number; page 1 replaces the list in onSuccess, and higher pages append to it.
	 */
	private int pageIndex = 1;
	/**
	 * Ids are stored as strings and matched with id+"", so id 42 is held as "42". Nothing here
	 * clears it on reload, so a row whose id is still listed stays ticked.
	 */
	private List<String> selIds = new ArrayList<String>();
	private ArrayList<FollowUpWords> wordslist = new ArrayList<FollowUpWords>();
	private Button deleteBt;
	private TextView deletetxTx;
	/**
	 * Sent as the type parameter of the list request and passed on to the edit screen; it defaults
	 * to 0 when the intent has no extra.
	 */
	private int  typeId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		EventBus.getDefault().register(this);
		init();
	}

	private void init(){
		deletetxTx = (TextView) findViewById(R.id.deletetx_tx);
		deleteBt=(Button) findViewById(R.id.delete_edit_and_delete_bt);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_edit_and_delete);
		mListScroll = (ListViewScroll) findViewById(R.id.listview_edit_and_delete);
		setOperationContent("全选");
		// Mode.BOTH enables both pull-down (first page) and pull-up (next page) on the scroll
		// view.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						// Resetting to page 1 makes onSuccess clear wordslist before adding rows,
						// so the list is rebuilt rather than extended.
						pageIndex = 1;					
						getData();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						// The page is advanced before the response arrives; on failure it is
						// stepped back, so the next pull-up asks for the same page.
						pageIndex++;
						getData();
					}
				});	
		deleteBt.setOnClickListener(this);
		mAdapter=new EditeAndDeleteAdapter(context, wordslist);
		mListScroll.setAdapter(mAdapter);
		// Must be read before the first getData call, because the request URL is built from
		// typeId.
		typeId=getIntent().getIntExtra("typeId", 0);
		deletetxTx.setVisibility(View.GONE);
		getData();
	}
	
	private void getData() {
		setLoadingDiaLog(true);
		// Tag 355 is how onSuccess and onFailure recognise a list response; pageIndex and
		// Config.pageSize select the slice.
		_Volley().volleyStringRequest_GET_PAGE("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&type="+typeId, pageIndex, Config.pageSize, 355, this);
	}

	/**
	 * Runs on the main thread for every String posted on the default bus; only "Choose" matters
	 * here, and it reloads the first page.
	 */
	public void onEventMainThread(String msg) {
		if (msg.equals("Choose")) {
			pageIndex=1;
			getData();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the bus drops this activity when it is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_owner_edit_and_delete_view);
	}

	@Override
	protected String setTitleString() {
		return "选择更多常用语";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// The toggle state is recomputed from the counts on every click, so any manual selection
		// that happens to cover every deletable loaded row counts as "all selected" and the next
		// click clears it.
		int delCount=0;
		// Counts the deletable rows. With 5 loaded rows of which one has isDel == 1, delCount is
		// 4, so 4 selected ids count as "all selected".
		for(int i=0;i<wordslist.size();i++){
			if(wordslist.get(i).isDel!=1){
				delCount++;
			}
		}
		isSelectAll=selIds.size()==delCount?true:false;
		if(isSelectAll){
			isSelectAll=false;
			selIds.clear();
		}else{
			isSelectAll=true;
			selIds.clear();
			// Select-all adds every loaded row except those with isDel == 1, which a single tap
			// also refuses to select.
			for(int i=0;i<wordslist.size();i++){
				if(wordslist.get(i).isDel==1){
					continue;
				}
				selIds.add(wordslist.get(i).id+"");
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	class EditeAndDeleteAdapter extends BaseAdapter implements View.OnClickListener {
		private Context mContext;
		private List<FollowUpWords> mList;
		private LayoutInflater mInflater;

		/**
		 * The adapter keeps the activity's own wordslist, so the in-place clear and add in
		 * onSuccess show up after notifyDataSetChanged.
		 */
		public EditeAndDeleteAdapter(Context mContext, List<FollowUpWords> mList) {
			super();
			this.mContext = mContext;
			this.mList = mList;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder hodler;
			// A new row is inflated only when no recycled view is given; otherwise the holder
			// stored in the tag is reused.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.home_material_owner_edite_and_delete_item,
						null);
				hodler = new ViewHolder();
				convertView.setTag(hodler);
				hodler.checkedIv = (ImageView) convertView.findViewById(R.id.checked_edit_and_delete_item);
				hodler.nameTv = (TextView) convertView
						.findViewById(R.id.name_edit_and_delete_item);
				hodler.mEditBt = (Button) convertView.findViewById(R.id.button_edit_and_delete_item);
				hodler.contentLl = (LinearLayout) convertView
						.findViewById(R.id.content_edit_and_delete_item);
			} else {
				hodler = (ViewHolder) convertView.getTag();
			}
			hodler.nameTv.setText(mList.get(position).remark);
			// The tick is derived from selIds on every bind, so a recycled row never keeps the
			// tick of the item it showed before.
			if (selIds.contains(mList.get(position).id+"")) {
				hodler.checkedIv.setImageResource(R.drawable.icon_the_selected_red);
			} else {
				hodler.checkedIv.setImageResource(R.drawable.uncheck_work);
			}
			// Only rows with isEdit == 0 get a visible edit button; its tag carries the position
			// for onClick.
			if (mList.get(position).isEdit == 0) {
				hodler.mEditBt.setVisibility(View.VISIBLE);
				hodler.mEditBt.setTag(position);
				hodler.mEditBt.setOnClickListener(this);
			} else {
				hodler.mEditBt.setVisibility(View.GONE);
			}
			hodler.contentLl.setTag(position);
			hodler.contentLl.setOnClickListener(this);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// Both the edit button and the row body are tagged with an Integer position in
			// getView, so this cast holds for both click sources.
			int position = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.button_edit_and_delete_item:
				Intent intent=new Intent(ChooseMoreCommonWordsActivity.this,AddCommonLanguageActivity.class);
				// Starts AddCommonLanguageActivity with typeData 1, the row's id and the current
				// typeId.
				intent.putExtra("typeData", 1);
				intent.putExtra("id", mList.get(position).id);
				intent.putExtra("typeId", typeId);
				startActivity(intent);
				break;
			case R.id.content_edit_and_delete_item:
				// wordslist and mList are the same list object, so this index matches the tapped
				// row.
				if(wordslist.get(position).isDel==1){
					ToastUtils.showShortToast(context, "该常用语不能删除");
				}else{
					if (selIds.contains(wordslist.get(position).id+"")) {
						selIds.remove(wordslist.get(position).id+"");
					} else {
						selIds.add(wordslist.get(position).id+"");
					}
					mAdapter .notifyDataSetChanged();
				}
				break;
			}
		}

		class ViewHolder {
			ImageView checkedIv;
			TextView nameTv;
			Button mEditBt;
			LinearLayout contentLl;
		}

	}

	@Override
	public void onSuccess(String result, int flag) {
		// Every response, whatever its tag, ends the loading dialog and the pull-to-refresh
		// indicator.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject objList = Utils.jsonIsTrue(result);
		switch (objList.getIntValue("status")) {
		case 200:
			if(flag==355){
				// On page 2 and later the new rows are appended after those already shown.
				if (pageIndex == 1) {
					wordslist.clear();
				}
				JSONObject dataObject = JSON.parseObject(objList
						.getString("data"));
				JSONArray jsonarray = JSON.parseArray(dataObject
						.getString("rows"));
				if (jsonarray != null && jsonarray.size() > 0) {
					for (int i = 0; i < jsonarray.size(); i++) {
						JSONObject obj = JSON.parseObject(jsonarray.get(i).toString());
						// Array entries that parse to null are skipped, so the row count can be
						// lower than the array size.
						if (obj == null) {
							continue;
						}
						FollowUpWords models = new FollowUpWords();
						models.id=obj.getIntValue("id");
						models.remark=obj.getString("remark");
						models.isDel=obj.getIntValue("isDel");
						models.isEdit=obj.getIntValue("isEdit");
						wordslist.add(models);
					}
				}
				
				mAdapter.notifyDataSetChanged();
				// Posts the whole list object itself on the default bus after each successful page
				// load.
				EventBus.getDefault().post(wordslist);
			}else if(flag==20872){
				// Delete result: shows the server message, posts "Follow", then reloads page 1,
				// which comes back through tag 355.
				JSONObject obj = JSON.parseObject(result);
				ToastUtils.showShortToast(context, obj.getString("msg"));
				EventBus.getDefault().post("Follow");
				pageIndex=1;
				getData();
			}
			break;
		default:
			// A non-200 status shows the server message for both the list and the delete request.
			DialogBox.alert(context, objList.getString("msg"));
			break;
		}
	}

	@Override
	public void onFailure(Object error, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Delete failures (tag 20872) and page 1 leave pageIndex unchanged.
		if (flag == 355 && pageIndex > 1)
			pageIndex -= 1;
		Config.setRequestFailure(ChooseMoreCommonWordsActivity.this, error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_edit_and_delete_bt:
			// The confirmation dialog only opens when at least one row is ticked.
			if(selIds==null || selIds.size()==0){
				ToastUtils.showShortToast(this, "请选择最少一项");
				break;
			}
			new AlertDialog(context)
			.builder()
			.setTitle(
					"[" + getResources().getString(R.string.activity_name)+ "]")
			.setMsg("您确定要删除该常用语？")
			.setCancelable(false)
			.setPositiveButton("确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Joins the selected ids with commas, e.g. ["3","7","9"] gives
							// "3,7,9", with no trailing comma.
							String ids="";
							for(int i=0;i<selIds.size();i++){
								if(i!=selIds.size()-1){
									ids=ids+selIds.get(i)+",";
								}else{
									ids=ids+selIds.get(i);
								}
							}
							setLoadingDiaLog(true);
							// Tag 20872 sends the response into the delete branch of onSuccess.
							_Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=delete&idStr="+ids, 20872, ChooseMoreCommonWordsActivity.this);						
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).show();
			break;
		default:
			break;
		}
		
	}
}
