/*
 * Shows the assessment items for one construction-schedule entry, identified by the cspId intent
 * extra, and lets the user add, evaluate, view or delete them. Each list load is the same GET with
 * request code 355. It is started on create, on pull-down, after a successful delete, and whenever
 * an EventBus string "AssessContent" arrives. onSuccess routes 355 to getDateList, which refills
 * assList in place and refreshes the adapter. The overall result held in assessResult decides
 * which top-right action shows and whether it opens the add-standard screen or only shows the rule
 * text. Swiping an item offers a delete, sent with request code 732 and only for items not yet
 * evaluated.
 */
package com.mobile.cloudcubic.home.project.dynamic.assessactivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.AssessContent;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AssessContentActivity extends BaseObjectActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
	private TextView mAssessTitle, tv_add_assess, tv_assess_result;
	private ImageView iv_assess_result;
	private SideslipListView lv_standard;
	private AssessResultAdapter assessResultAdapter;
	/**
	 * Shared by reference with assessResultAdapter, so it is cleared and refilled in place rather
	 * than replaced; assigning a new list would leave the adapter showing stale rows.
	 */
	private List<AssessContent> assList = new ArrayList<>();
	private LinearLayout linear_nocontent;
	private PullToRefreshScrollView mScrollView;

	/**
	 * Rule text shown by the top-right actions; it stays null until the first load with a data
	 * object succeeds.
	 */
	private String mRuleStr;
	/**
	 * Read from the intent extra and defaults to 0 when absent; it is appended to url and passed
	 * on to the add and evaluate screens.
	 */
	private int cspId;// 工程进度ID
	private int assessResult;//当前考核结果 0、考核未开始；1、合格；其他、不合格

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		SysApplication.getInstance().addActivity(this);
		// Registered here and unregistered in onDestroy, so reload events only reach a live
		// activity.
		EventBus.getDefault().register(this);
		cspId = getIntent().getIntExtra("cspId", 0);
		setOperationOneContent("规则");
		setOperationImage(R.mipmap.icon_all_add);
		initViews();
		initSwipeMenu();
		// The url field already ends with "conScheduleProjectId=", so appending the id completes
		// the query, e.g. cspId 42 gives "...conScheduleProjectId=42". Field initializers run
		// before onCreate, so url is set by this point.
		url += cspId;
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, AssessContentActivity.this);
	}

	/**
	 * EventBus calls this on the main thread for any posted String; only "AssessContent" triggers
	 * a reload, and other strings are ignored.
	 */
	public void onEventMainThread(String strCode) {
		if(strCode.equals("AssessContent")) {
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(url, 355, AssessContentActivity.this);
		}
	}

	@Override
	protected void onCreateView(Bundle arg0) {
		setContentView(R.layout.home_project_dynamic_assess_content);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick1(View v) {
		DialogBox.alert(this, mRuleStr);
	}

	@Override
	protected void onIntentClick(View v) {
		if(assessResult == 0){
			Intent intent = new Intent(this, AssessAddStandardActivity.class);
			intent.putExtra("cspId", cspId);
			startActivity(intent);
		}else{
			DialogBox.alert(this, mRuleStr);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initViews(){
		mAssessTitle = (TextView) findViewById(R.id.assess_title);
		tv_add_assess = (TextView) findViewById(R.id.tv_add_assess);
		tv_assess_result = (TextView) findViewById(R.id.tv_assess_result);
		iv_assess_result = (ImageView) findViewById(R.id.iv_assess_result);
		lv_standard = (SideslipListView) findViewById(R.id.lv_standard);
		linear_nocontent = (LinearLayout) findViewById(R.id.linear_nocontent);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode BOTH enables pull-up too, but onPullUpToRefresh only ends the gesture because there
		// is no paging.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(this);

		tv_add_assess.setOnClickListener(onClickListener);
		assessResultAdapter = new AssessResultAdapter(assList);
		lv_standard.setAdapter(assessResultAdapter);
		lv_standard.setOnItemClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, AssessContentActivity.this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		mScrollView.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Status 0 means not yet evaluated and opens the add-evaluation screen with both ids; any
		// other status opens the read-only detail with only the item id.
		if(assList.get(position).status == 0) {//未评估
			startActivity(new Intent(AssessContentActivity.this, AssessAddEvaluationActivity.class).putExtra("assessId" ,assList.get(position).id).putExtra("cspId",cspId));
		}else{//已评估
			startActivity(new Intent(AssessContentActivity.this, AssessEvaluationDetailActivity.class).putExtra("assessId", assList.get(position).id));
		}
	}

	@Override
    public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// 355 is the list load and 732 is the delete from the swipe menu; on a delete that returns
		// 200 the list is reloaded before the server message is shown.
		if (requestCode == 355) {
			getDateList(result);
		} else if (requestCode == 732) {
			JSONObject json = Utils.jsonIsTrue(result);
			if(json.getIntValue("status") == 200) {
				_Volley().volleyRequest_GET(url, 355, AssessContentActivity.this);
				DialogBox.alert(this, json.getString("msg"));
			}else{
				DialogBox.alert(this, json.getString("msg"));
			}
		}
    }

	private void getDateList(String result) {
		JSONObject json = Utils.jsonIsTrue(result);
		// A non-200 status shows the server message and leaves the current list and result display
		// untouched.
		if (json.getIntValue("status") != 200) {
			DialogBox.alert(this, json.getString("msg"));
			return;
		}

		// The data object is parsed again from the raw response string; if it is missing, nothing
		// on screen changes.
		JSONObject jsonResult = JSON.parseObject(JSON.parseObject(result).getString("data"));
		if (jsonResult != null) {
			assessResult = jsonResult.getIntValue("assessResult");//当前考核结果 0、考核未开始；1、合格；其他、不合格
			//右上角操作按钮
			if (assessResult == 0) {//考核未开始
				setOperationOneContent("规则");
				setOperationImage(R.mipmap.icon_all_add);
				setOperationContent("");
			} else {
				setOperationOneContent("");
				setOperationContent("规则");
				setOperationImage(0);
			}

			//显示考核规则
			if (jsonResult.getIntValue("ruleType") == 0) {
				mRuleStr = "合格数大于等于不合格数，判定结果为合格";
			} else {
				mRuleStr = "判定结果最终为人工审核";
				// With manual review, ifNot 1 and an assessment that has not started, the result
				// screen opens at once; this happens on every reload that meets these conditions,
				// not just the first.
				if(jsonResult.getIntValue("ifNot") == 1 && assessResult == 0){//直接显示审核结果
					Intent intent = new Intent(this, AssessResultActivity.class);
					intent.putExtra("cspId", cspId);
					startActivity(intent);
				}
			}

			//考核结果
			if(assessResult == 0){//未开始
				iv_assess_result.setImageResource(0);
				tv_assess_result.setText("- - -");
			}else if(assessResult == 1){//合格
				iv_assess_result.setImageBitmap(Utils.readBitMap(this, R.mipmap.label_qualified));
				tv_assess_result.setText("合格");
			}else{//不合格
				iv_assess_result.setImageBitmap(Utils.readBitMap(this, R.mipmap.label_unqualified));
				tv_assess_result.setText("不合格");
			}

			assList.clear();
			//考核内容项
			JSONArray jsonArray = JSON.parseArray(jsonResult.getString("inspection"));
			if(jsonArray != null){
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject jsonA = jsonArray.getJSONObject(i);
					AssessContent assessContent = new AssessContent();
					assessContent.id = jsonA.getIntValue("id");
					assessContent.title = jsonA.getString("title");
					//考核标准
					JSONArray jsonArray2 = JSON.parseArray(jsonA.getString("newRows"));
					// The array is sized to the newRows count, or 0 when newRows is missing, so
					// content is never null and the adapter can always read its length.
					assessContent.content = new String[jsonArray2 == null ? 0 : jsonArray2.size()];
					if(jsonArray2 != null) {
						for (int j = 0; j < jsonArray2.size(); j++) {
							JSONObject jsonC = jsonArray2.getJSONObject(j);
							assessContent.content[j] = jsonC.getString("title");
						}
					}
					assessContent.status = jsonA.getIntValue("assess");

					assList.add(assessContent);
				}
			}


			// An empty inspection list hides the title and list and shows the placeholder; the
			// visibility is reset both ways on each load.
			if(assList.size() == 0){
				mAssessTitle.setVisibility(View.GONE);
				lv_standard.setVisibility(View.GONE);
				linear_nocontent.setVisibility(View.VISIBLE);
			}else{
				lv_standard.setVisibility(View.VISIBLE);
				mAssessTitle.setVisibility(View.VISIBLE);
				linear_nocontent.setVisibility(View.GONE);
			}
			assessResultAdapter.notifyDataSetChanged();
		}
	}

    @Override
    public void onFailure(Object error, int requestCode) {
		// Both the loading dialog and the pull gesture are ended so a failed request never leaves
		// the spinner up.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
    }

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				// Unlike onIntentClick, this button opens the add-standard screen whatever
				// assessResult is.
				case R.id.tv_add_assess://评估
					Intent intent = new Intent(AssessContentActivity.this, AssessAddStandardActivity.class);
					intent.putExtra("cspId", cspId);
					startActivity(intent);
					break;
			}
		}
	};

	private class AssessResultAdapter extends BaseAdapter{
		private List<AssessContent> mList;

		public AssessResultAdapter(List<AssessContent> mList){
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList.size();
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
			AssessResultHolder holder = null;
			if(convertView == null){
				holder = new AssessResultHolder();
				convertView = LayoutInflater.from(AssessContentActivity.this).inflate(R.layout.home_project_dynamic_assess_content_item, null);
				holder.iv_assess_status = (ImageView) convertView.findViewById(R.id.iv_assess_status);
				holder.tv_asssess_name = (TextView) convertView.findViewById(R.id.tv_assess_name);
				holder.tv_assess_content = (TextView) convertView.findViewById(R.id.tv_assess_content);
				convertView.setTag(holder);
			}else{
				holder = (AssessResultHolder) convertView.getTag();
			}

			holder.tv_asssess_name.setText(mList.get(position).title);
			// At most two standards are shown, always padded to two lines: 0 gives "\n", 1 gives
			// "A\n", and 3 gives "A\nB" with the third dropped.
			if(mList.get(position).content.length <= 0){
				holder.tv_assess_content.setText("\n");
			}else if(mList.get(position).content.length > 1){
				holder.tv_assess_content.setText(mList.get(position).content[0] + "\n" + mList.get(position).content[1]);
			}else{
				holder.tv_assess_content.setText(mList.get(position).content[0] + "\n");
			}

			//记录状态 0：未评估；1：合格；2：不合格；
				switch (mList.get(position).status) {
					case 0:
						holder.iv_assess_status.setImageDrawable(getResources().getDrawable(R.mipmap.list_comment_label));
						break;
					case 1:
						holder.iv_assess_status.setImageDrawable(getResources().getDrawable(R.mipmap.list_qualified_label));
						break;
					case 2:
						holder.iv_assess_status.setImageDrawable(getResources().getDrawable(R.mipmap.list_unqualified_label));
						break;
				}
			return convertView;
		}
	}

	/**
	 * Cached in each row view's tag so recycled rows skip the findViewById lookups.
	 */
	private class AssessResultHolder{
		ImageView iv_assess_status;
		TextView tv_asssess_name, tv_assess_content;
	}

	void initSwipeMenu(){
		lv_standard.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				createMenu(menu);//删除
			}
			private void createMenu(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				// Each row gets one red delete item, 100 dp wide with white 18-size text.
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				openItem.setWidth(Utils.dp2px(AssessContentActivity.this, 100));
				openItem.setTitle("删除");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		});

		lv_standard.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// Only unevaluated items (status 0) can be deleted, and only after confirmation.
				// The confirm button sends the delete as request code 732, reading the id from
				// assList at click time.
				if(assList.get(position).status == 0){
					new AlertDialog(AssessContentActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该考核标准？")
							.setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setLoadingDiaLog(true);
							_Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=assessappraisedelete&id="+assList.get(position).id, 732, AssessContentActivity.this);
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).show();
				}else{
					DialogBox.alert(AssessContentActivity.this, "已评估不能删除!");
				}
				return false;
			}
		});
		/**
		 * 点击每项,进入详情
		 */
		lv_standard.setOnItemClickListener(this);
	}

	/**
	 * A relative path with the id left open at the end; onCreate appends cspId once, and every
	 * later request reuses the completed string.
	 */
	private String url = "/mobileHandle/myproject/newconstructionschedule.ashx?action=personaccessappraise&conScheduleProjectId=";

	@Override
	protected String setTitleString() {
		return "考核内容项";
	}
}
