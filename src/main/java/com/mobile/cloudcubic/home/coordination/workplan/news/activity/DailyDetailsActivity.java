/*
 * Shows one work item (a task, or a daily, weekly or monthly report) and lets its author reply to
 * comments on it or open an editor for it. onCreate reads the item id, type and company code from
 * the Intent and relabels the shared section titles by type. It then sends a GET whose request
 * code 355 routes the reply through onSuccess into mBind. mBind fills the text views and refills
 * the list fields that the adapters built in initViews hold, then notifies those adapters. The
 * same request is sent again on pull-down refresh and when the string event "DailayDetails"
 * arrives on the EventBus, which this activity joins in onCreate and leaves in onDestroy.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.adapter.DailyCommentAdapter;
import com.mobile.cloudcubic.home.coordination.workplan.news.adapter.DailyImageFileAdapter;
import com.mobile.cloudcubic.home.coordination.workplan.news.beans.PeopleInfo;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息->日志(详细)界面 0：任务 1：日报 2：周报 3：月报
 */
public class DailyDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
	/**
	 * Pull mode is set to BOTH in initViews, but only a pull-down reloads data; a pull-up just
	 * ends the refresh animation.
	 */
	private PullToRefreshScrollView mScrollView;
	private ImageView mHeadImg;// 头像
	private TextView mNickName;// 用户名
	private TextView mTime;// 创建时间
	private TextView mFinishedContent;// 完成工作内容
	private TextView mNofinishedContent;// 未完成工作内容
	private TextView mNeedhelpContent;// 需要帮助工作
	private TextView mHelpContent;// 需协调帮助内容
	private TextView mRemarkContent;// 备注
	private TextView mExecutorCountTx;// 执行人个数
	private TextView mCopyPeopleTx;// 抄送人
	private TextView mReadCountTx;// 阅读数量

	private RecyclerView recyv_executor;// 执行人
	private RecyclerView recyv_people;// 抄送人
	private RecyclerView recyv_readpeople;// 阅读人
	private RecyclerView recyv_picture;
	private RecyclerView recyv_file;
	/**
	 * One adapter class serves both the image strip and the file strip, each bound to its own
	 * list.
	 */
	private DailyImageFileAdapter mImageAdapter, mFileAdapter;

	/**
	 * Filled from the "companycode" extra and appended raw to every request URL; if the extra is
	 * missing it becomes null and the URL carries the text "null".
	 */
	private String companyCode = "";
	private ArrayList<FileProjectDynamic> fileList = new ArrayList<>(), imageList = new ArrayList<>();
	private TextView mTitle1Tx, mTitle2Tx, mTitle3Tx, mTitle4Tx, mTitle5Tx;
	private View mTitleLine4View, mTitleLine5View, mExecutorView;
	private LinearLayout mExecutorLinear;

	private LinearLayout btn_reply_comment;// 评论
	private ListViewScroll recyvComment;// 评论
	private DailyCommentAdapter mCommentAdapter;
	/**
	 * mDailyId comes from the "id" extra and mDailyType from the "typeId" extra. Both default to
	 * 0, so a missing type is treated as a task.
	 */
	private int mDailyId, mDailyType;

	@Override
	protected String setTitleString() {
		return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These extras must be read before initViews, because initViews hands mDailyId to the
		// comment adapter.
		mDailyId = getIntent().getIntExtra("id", 0);
		mDailyType = getIntent().getIntExtra("typeId", 0);
		companyCode = getIntent().getStringExtra("companycode");
		EventBus.getDefault().register(this);
		// 初始化页面
		initViews();
		// The executor section starts hidden for every type; only the task branch shows the row
		// and its list again. mExecutorView stays hidden in all branches.
		mExecutorLinear.setVisibility(View.GONE);
		recyv_executor.setVisibility(View.GONE);
		mExecutorView.setVisibility(View.GONE);

		// The five section text views are shared by all types, and each branch only relabels or
		// hides them. mBind later fills them with type-specific JSON fields in the same order. A
		// type outside 0–3 matches no branch and keeps the layout's default titles.
		if (mDailyType == 1) {// 日报
			setTitleContent("日报详情");
			mTitle1Tx.setText("今日完成工作");
			mTitle2Tx.setText("未完成工作");
			mTitle3Tx.setText("需协调工作");
			mTitle4Tx.setVisibility(View.GONE);
			mTitleLine4View.setVisibility(View.GONE);
			mTitle5Tx.setText("备注");
		} else if (mDailyType == 2) {// 周报
			setTitleContent("周报详情");
			mTitle1Tx.setText("本周完成工作");
			mTitle2Tx.setText("本周工作总结");
			mTitle3Tx.setText("下周工作计划");
			mTitle4Tx.setText("需协调与帮助");
			mTitle5Tx.setText("备注");
		} else if (mDailyType == 3) {// 月报
			setTitleContent("月报详情");
			mTitle1Tx.setText("本月完成工作");
			mTitle2Tx.setText("本月工作总结");
			mTitle3Tx.setText("下月工作计划");
			mTitle4Tx.setText("需协调帮助");
			mTitle5Tx.setText("备注");
		} else if (mDailyType == 0) {// 任务
			setTitleContent("任务详情");
			// Only the task type reveals this extra view.
			findViewById(R.id.view_null_content).setVisibility(View.VISIBLE);
			mTitle1Tx.setText("任务标题");
			mTitle2Tx.setText("起止时间");
			mTitle3Tx.setText("任务内容");
			mTitle4Tx.setVisibility(View.GONE);
			mTitle5Tx.setVisibility(View.GONE);
			mTitleLine4View.setVisibility(View.GONE);
			mTitleLine5View.setVisibility(View.GONE);
			recyv_executor.setVisibility(View.VISIBLE);
			mExecutorLinear.setVisibility(View.VISIBLE);
		}
		// 发送请求
		setLoadingDiaLog(true);
		// Request code 355 is the only one onSuccess handles. The same URL is built again in
		// onPullDownToRefresh and onEventMainThread.
		_Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=newdetail&id=" + mDailyId + "&companycode=" + companyCode, 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_workplan_coordination_news_daily_details);
	}

	// 返回
	@Override
	protected void onBackClick(View v) {
		finish();
	}

	/**
	 * Starts at 1 so the edit action does nothing until a response sets it. mBind overwrites it
	 * with the "status" field from the data object, and only 0 enables editing.
	 */
	private int status = 1;

	// 编辑
	@Override
	protected void onIntentClick(View v) {
		// The id is passed as a String here, unlike the int "id" sent to AddCommentActivity.
		if (status == 0) {
			switch (mDailyType) {
			case 1:// 日报
				Intent intent = new Intent(this, EditDailyActivity.class);
				intent.putExtra("id", "" + mDailyId);
				intent.putExtra("status", status);
				intent.putExtra("class", "editdaily");
				startActivity(intent);
				break;
			// The weekly and monthly cases open the same editor and differ only in the "class"
			// extra ("editweekly" vs "editmonthly").
			case 2:// 周报
				Intent intent2 = new Intent(this, EditWeeklyActivity.class);
				intent2.putExtra("id", "" + mDailyId);
				intent2.putExtra("status", status);
				intent2.putExtra("class", "editweekly");
				startActivity(intent2);
				break;
			case 3:// 月
				Intent intent3 = new Intent(this, EditWeeklyActivity.class);
				intent3.putExtra("id", "" + mDailyId);
				intent3.putExtra("status", status);
				intent3.putExtra("class", "editmonthly");
				startActivity(intent3);
				break;
			// Catches type 0 and any other type value, so an unknown type opens the task editor
			// without a "class" extra.
			default:// 任务
				Intent intent4 = new Intent(this, EditMissionActivity.class);
				intent4.putExtra("id", "" + mDailyId);
				intent4.putExtra("status", status);
				startActivity(intent4);
				break;
			}
		}
	}

	/**
	 * 初始化 全部
	 */
	private void initViews() {
		mScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pullScrollview);
		// BOTH enables pull-down and pull-up gestures; the two callbacks below decide what each
		// does.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(this);
		mHeadImg = (CircleImageView) findViewById(R.id.iv_head);
		mNickName = (TextView) findViewById(R.id.tv_nickName);
		mTime = (TextView) findViewById(R.id.tv_time);
		mTitleLine4View = findViewById(R.id.titleline4_view);
		mTitleLine5View = findViewById(R.id.titleline5_view);
		mExecutorView = findViewById(R.id.executor_view);
		mTitle1Tx = (TextView) findViewById(R.id.title1_tx);
		mTitle2Tx = (TextView) findViewById(R.id.title2_tx);
		mTitle3Tx = (TextView) findViewById(R.id.title3_tx);
		mTitle4Tx = (TextView) findViewById(R.id.title4_tx);
		mTitle5Tx = (TextView) findViewById(R.id.title5_tx);

		mExecutorLinear = (LinearLayout) findViewById(R.id.executor_linear);
		mFinishedContent = (TextView) findViewById(R.id.tv_content_finished);
		mNofinishedContent = (TextView) findViewById(R.id.tv_content_nofinished);
		mNeedhelpContent = (TextView) findViewById(R.id.tv_content_needhelp);
		mHelpContent = (TextView) findViewById(R.id.tv_helpcontent);
		mRemarkContent = (TextView) findViewById(R.id.tv_content);

		mExecutorCountTx = (TextView) findViewById(R.id.executor_count_tx);
		mCopyPeopleTx = (TextView) findViewById(R.id.tv_copy_people);
		mReadCountTx = (TextView) findViewById(R.id.read_count_tx);
		// 图片
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
		mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyv_picture = (RecyclerView) findViewById(R.id.recyv_picture);
		recyv_picture.setLayoutManager(mLinearLayoutManager);
		// Each adapter keeps a reference to the list object it is given. mBind must therefore
		// clear and refill these same lists rather than assign new ones, or the adapters would
		// keep showing the old data.
		mImageAdapter = new DailyImageFileAdapter(this, imageList);
		recyv_picture.setAdapter(mImageAdapter);
		// 文件
		LinearLayoutManager mLinearLayoutManager2 = new LinearLayoutManager(this);
		mLinearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyv_file = (RecyclerView) findViewById(R.id.recyv_file);
		recyv_file.setLayoutManager(mLinearLayoutManager2);
		mFileAdapter = new DailyImageFileAdapter(this, fileList);
		recyv_file.setAdapter(mFileAdapter);

		// 执行人
		LinearLayoutManager mLinearLayoutManager4 = new LinearLayoutManager(this);
		mLinearLayoutManager4.setOrientation(LinearLayoutManager.HORIZONTAL);// 横向
		recyv_executor = (RecyclerView) findViewById(R.id.recyv_executor);
		recyv_executor.setLayoutManager(mLinearLayoutManager4);
		// mExecutorList, mShareList, mReadList and mCommentList are declared further down. As
		// field initializers they are already assigned before onCreate, so these adapters never
		// receive null.
		mExecutorAdapter = new PeopleRecycylerAdapter(DailyDetailsActivity.this, mExecutorList);
		recyv_executor.setAdapter(mExecutorAdapter);

		// 抄送人
		LinearLayoutManager mLinearLayoutManager3 = new LinearLayoutManager(this);
		mLinearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);// 横向
		recyv_people = (RecyclerView) findViewById(R.id.recyv_people);
		recyv_people.setLayoutManager(mLinearLayoutManager3);
		mShareAdapter = new PeopleRecycylerAdapter(DailyDetailsActivity.this, mShareList);
		recyv_people.setAdapter(mShareAdapter);

		// 阅读人
		LinearLayoutManager helpLinearLayoutManager = new LinearLayoutManager(this);
		helpLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyv_readpeople = (RecyclerView) findViewById(R.id.recyv_readpeople);
		recyv_readpeople.setLayoutManager(helpLinearLayoutManager);
		mReadAdapter = new PeopleRecycylerAdapter(DailyDetailsActivity.this, mReadList);
		recyv_readpeople.setAdapter(mReadAdapter);
		// 评论
		recyvComment = (ListViewScroll) findViewById(R.id.recyv_comment);
		ScrollConstants.setListViewEmpty(recyvComment, DailyDetailsActivity.this);
		// Receives mDailyId, which is already set because onCreate reads the extras before calling
		// initViews.
		mCommentAdapter = new DailyCommentAdapter(DailyDetailsActivity.this, mCommentList, mDailyId);
		recyvComment.setAdapter(mCommentAdapter);
		// 回复评论
		btn_reply_comment = (LinearLayout) findViewById(R.id.btn_reply_comment);
		btn_reply_comment.setOnClickListener(listener);
	}

	/**
	 * Only the reply button is registered with this listener. Any other id that reaches it falls
	 * through the switch and does nothing.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_reply_comment:// 回复评论
				// Passes the id as an int extra, so the receiving screen must read it with
				// getIntExtra.
				startActivity(new Intent(DailyDetailsActivity.this, AddCommentActivity.class).putExtra("id", mDailyId));
				break;
			}
		}
	};

	/**
	 * 执行人、抄送人、阅读人 RecyclerView 适配器
	 */
	private PeopleRecycylerAdapter mExecutorAdapter;
	private PeopleRecycylerAdapter mShareAdapter;
	private PeopleRecycylerAdapter mReadAdapter;

	/**
	 * Inner class, so each instance holds a reference to the activity. The three instances differ
	 * only in the list they display.
	 */
	class PeopleRecycylerAdapter extends RecyclerView.Adapter<PeopleRecycylerAdapter.ViewHolder> {
		private List<PeopleInfo> mList;
		private Activity mContext;

		public PeopleRecycylerAdapter(Activity mContext, List<PeopleInfo> mList) {
			this.mContext = mContext;
			this.mList = mList;
		}

		// 创建新View，被LayoutManager所调用
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// Inflated with a null parent, so the item's root layout parameters from XML are not
			// applied against the RecyclerView.
			View view = LayoutInflater.from(mContext).inflate(R.layout.home_workplan_coordination_news_daily_details_people_item1, null);
			ViewHolder vh = new ViewHolder(view);
			return vh;
		}

		// 将数据与界面进行绑定的操作
		@Override
		public void onBindViewHolder(ViewHolder viewHolder, final int position) {
			// A null or empty headUrl falls back to the default portrait drawable passed as the
			// third argument.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).headUrl, viewHolder.imageView, R.drawable.userhead_portrait);
			viewHolder.tvNickName.setText(mList.get(position).name);
		}

		@Override
		public int getItemCount() {
			// Guards against a null list, although every caller in this class passes an
			// initialized ArrayList.
			return (mList == null) ? 0 : mList.size();
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			public TextView tvNickName;
			public ImageView imageView;

			public ViewHolder(View view) {
				super(view);
				imageView = (ImageView) view.findViewById(R.id.iv_daily_detail_people_pic);
				tvNickName = (TextView) view.findViewById(R.id.tv_nickName);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Shows the loading dialog and re-sends the detail request. onSuccess or onFailure then
		// ends the refresh state.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=newdetail&id=" + mDailyId + "&companycode=" + companyCode, 355, this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Ends the pull-up gesture at once; there is no paging, so nothing is loaded.
		mScrollView.onRefreshComplete();
	}

	/**
	 * EventBus delivers this on the main thread because the method name follows its
	 * onEventMainThread convention. The method only reloads for the exact string "DailayDetails"
	 * and ignores any other posted string.
	 */
	public void onEventMainThread(String str) {
		if (str.equals("DailayDetails")) {
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=newdetail&id=" + mDailyId + "&companycode=" + companyCode, 355, this);
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {// 接收返回值
		// The refresh indicator and loading dialog are cleared before the request code is checked,
		// so they close even for unexpected codes.
		mScrollView.onRefreshComplete();
		setLoadingDiaLog(false);
		switch (requestCode) {
		case 355:
			mBind(result);
			break;
		}

	}

	@Override
	public void onFailure(Object error, int requestCode) {
		mScrollView.onRefreshComplete();
		setLoadingDiaLog(false);
		// Leaves the previously bound content on screen; only the failure is reported.
		Config.setRequestFailure(this, error);
	}

	private List<FollowUpDeatilsItem> mCommentList = new ArrayList<FollowUpDeatilsItem>();
	private List<PeopleInfo> mExecutorList = new ArrayList<PeopleInfo>(), mReadList = new ArrayList<PeopleInfo>();
	private List<PeopleInfo> mShareList = new ArrayList<PeopleInfo>();

	/**
	 * Rebuilds the whole screen from one detail response. A non-200 status shows the server's
	 * "msg" in a dialog and returns before any view or list is touched, so the previous content
	 * stays.
	 */
	private void mBind(String result) {
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if (jsonObject.getIntValue("status") != 200) {
			DialogBox.alertFins(DailyDetailsActivity.this, jsonObject.getString("msg"));
			return;
		}
		// The raw result is parsed a second time just to take the "data" field as an object. A
		// missing "data" leaves jsonObjectData null and skips all binding.
		JSONObject jsonObjectData = JSON.parseObject(JSON.parseObject(result).getString("data"));
		if (jsonObjectData != null) {
			status = jsonObjectData.getIntValue("status");
			if (status == 0) {
				// The edit label is only set, never cleared, so it stays after a later response
				// returns a nonzero status.
				setOperationContent("编辑");
			}
			// Posted on every successful bind, including each pull-down refresh and each
			// "DailayDetails" reload.
			EventBus.getDefault().post("WorkReport");
			ImagerLoaderUtil.getInstance(DailyDetailsActivity.this).displayMyImage(jsonObjectData.getString("avatars"), mHeadImg, R.drawable.userhead_portrait);
			mNickName.setText(jsonObjectData.getString("username"));
			mTime.setText("发布于 " + jsonObjectData.getString("createTime"));
			// The same five text views take different fields by type. For example, a weekly report
			// (type 2) puts "summaryWork" in the second section, "nextWork" in the third and
			// "helpWork" in the fourth. A daily report hides the fourth view and uses its third
			// view for "helpWork".
			if (mDailyType==1){
				mFinishedContent.setText(jsonObjectData.getString("completedWork"));
				mNofinishedContent.setText(jsonObjectData.getString("unfinishedWork"));
				mNeedhelpContent.setText(jsonObjectData.getString("helpWork"));
				mHelpContent.setVisibility(View.GONE);
				mRemarkContent.setText(jsonObjectData.getString("content"));
			}else if (mDailyType==2){
				mFinishedContent.setText(jsonObjectData.getString("completedWork"));
				mNofinishedContent.setText(jsonObjectData.getString("summaryWork"));
				mNeedhelpContent.setText(jsonObjectData.getString("nextWork"));
				mHelpContent.setText(jsonObjectData.getString("helpWork"));
				mRemarkContent.setText(jsonObjectData.getString("content"));
			}else if (mDailyType==3){
				mFinishedContent.setText(jsonObjectData.getString("completedWork"));
				mNofinishedContent.setText(jsonObjectData.getString("summaryWork"));
				mNeedhelpContent.setText(jsonObjectData.getString("nextWork"));
				mHelpContent.setText(jsonObjectData.getString("helpWork"));
				mRemarkContent.setText(jsonObjectData.getString("content"));
			}else if (mDailyType==0){
				mFinishedContent.setText(jsonObjectData.getString("title"));
				// Joins the two dates with " - ", so beginDate "a" and endDate "b" show as "a -
				// b". A missing field is appended as the text "null".
				mNofinishedContent.setText(jsonObjectData.getString("beginDate")+" - "+jsonObjectData.getString("endDate"));
				mNeedhelpContent.setText(jsonObjectData.getString("content"));
				mHelpContent.setVisibility(View.GONE);
				mRemarkContent.setVisibility(View.GONE);
			}
			// 图片
			JSONArray allImageArray = JSON.parseArray(jsonObjectData.getString("imageRows"));
			// A missing "imageRows" array leaves imageList untouched, so the images from an
			// earlier response remain and the visibility check below uses them.
			if (allImageArray != null) {
				imageList.clear();
				for (int i = 0; i < allImageArray.size(); i++) {
					JSONObject subObject = allImageArray.getJSONObject(i);
					FileProjectDynamic imageInfo = new FileProjectDynamic();
					// Only "path" is copied; any other fields of each row are ignored.
					imageInfo.url = subObject.getString("path");
					imageList.add(imageInfo);
				}
			}
			// An empty list hides the strip without notifying the adapter, which is harmless
			// because the view is gone.
			if (imageList.size() == 0) {
				recyv_picture.setVisibility(View.GONE);
			} else {
				recyv_picture.setVisibility(View.VISIBLE);
				mImageAdapter.notifyDataSetChanged();
			}
			// 文件
			JSONArray fileArray = JSON.parseArray(jsonObjectData.getString("fileRows"));
			if (fileArray != null) {
				fileList.clear();
				for (int i = 0; i < fileArray.size(); i++) {
					JSONObject subObject = fileArray.getJSONObject(i);
					FileProjectDynamic fileInfo = new FileProjectDynamic();
					fileInfo.url = subObject.getString("path");
					fileList.add(fileInfo);
				}
			}
			if (fileList.size() == 0) {
				recyv_file.setVisibility(View.GONE);
			} else {
				recyv_file.setVisibility(View.VISIBLE);
				mFileAdapter.notifyDataSetChanged();
			}
			// 执行人
			JSONArray allExecutorArray = JSON.parseArray(jsonObjectData.getString("allExecutor"));
			if (allExecutorArray != null) {
				mExecutorList.clear();
				for (int i = 0; i < allExecutorArray.size(); i++) {
					JSONObject subObject = allExecutorArray.getJSONObject(i);
					PeopleInfo peopleInfo = new PeopleInfo();
					peopleInfo.headUrl = subObject.getString("avatars");
					peopleInfo.name = subObject.getString("name");
					mExecutorList.add(peopleInfo);
				}
			}
			// Visibility is toggled for every type, but for reports the enclosing mExecutorLinear
			// stays hidden from onCreate.
			if (mExecutorList.size() == 0) {
				recyv_executor.setVisibility(View.GONE);
			} else {
				recyv_executor.setVisibility(View.VISIBLE);
				mExecutorAdapter.notifyDataSetChanged();
			}
			// The count is the number of parsed entries, so three executors show "3人". This is
			// also set when the list is kept from an earlier response.
			mExecutorCountTx.setText(mExecutorList.size() + "人");
			// 抄送人
			JSONArray allShireArray = JSON.parseArray(jsonObjectData.getString("allShireId"));
			if (allShireArray != null) {
				mShareList.clear();
				for (int i = 0; i < allShireArray.size(); i++) {
					JSONObject subObject = allShireArray.getJSONObject(i);
					PeopleInfo shareFollowInfo = new PeopleInfo();
					shareFollowInfo.headUrl = subObject.getString("avatars");
					shareFollowInfo.name = subObject.getString("name");
					mShareList.add(shareFollowInfo);
				}
			}
			if (mShareList.size() == 0) {
				recyv_people.setVisibility(View.GONE);
			} else {
				recyv_people.setVisibility(View.VISIBLE);
				mShareAdapter.notifyDataSetChanged();
			}
			mCopyPeopleTx.setText(mShareList.size() + "人");

			// 已阅读人员
			JSONArray allReadArray = JSON.parseArray(jsonObjectData.getString("allRead"));
			if (allReadArray != null) {
				mReadList.clear();
				for (int i = 0; i < allReadArray.size(); i++) {
					JSONObject subObject = allReadArray.getJSONObject(i);
					PeopleInfo readPeopleInfo = new PeopleInfo();
					readPeopleInfo.headUrl = subObject.getString("avatars");
					readPeopleInfo.name = subObject.getString("name");
					mReadList.add(readPeopleInfo);
				}
			}
			if (mReadList.size() == 0) {
				recyv_readpeople.setVisibility(View.GONE);
			} else {
				recyv_readpeople.setVisibility(View.VISIBLE);
				mReadAdapter.notifyDataSetChanged();
			}
			mReadCountTx.setText(mReadList.size() + "人");
			// 评论
			JSONArray commentArray = JSON.parseArray(jsonObjectData.getString("rows"));
			if (commentArray != null) {
				mCommentList.clear();
				for (int i = 0; i < commentArray.size(); i++) {
					// Each element is turned back into a string and reparsed, and elements that
					// parse to null are skipped. Comment and reply image lists are always set
					// empty because no image data is read.
					JSONObject jsonObjectComment = JSON.parseObject(commentArray.get(i).toString());
					if (jsonObjectComment != null) {
						FollowUpDeatilsItem followUpDeatilsItem = new FollowUpDeatilsItem();
						followUpDeatilsItem.id = jsonObjectComment.getIntValue("id");
						followUpDeatilsItem.isReply = jsonObjectComment.getIntValue("isReply");
						followUpDeatilsItem.avatar = jsonObjectComment.getString("avatars");
						followUpDeatilsItem.userName = jsonObjectComment.getString("name");
						followUpDeatilsItem.createTime = jsonObjectComment.getString("createTime");
						followUpDeatilsItem.remark = jsonObjectComment.getString("content");
						followUpDeatilsItem.imageRows = new ArrayList<>();

						JSONArray childListArray = JSON.parseArray(jsonObjectComment.getString("childList"));
						followUpDeatilsItem.replyRows = new ArrayList<>();
						// A comment without "childList" keeps an empty, non-null replyRows list,
						// so the adapter can iterate it directly.
						if (childListArray != null) {
							for (int j = 0; j < childListArray.size(); j++) {
								JSONObject jsonObjectChild = JSON.parseObject(childListArray.get(j).toString());
								if (jsonObjectChild != null) {
									FollowUpDeatilsReplyItem followUpDeatilsReplyItem = new FollowUpDeatilsReplyItem();
									followUpDeatilsReplyItem.replyId = jsonObjectChild.getIntValue("id");
									followUpDeatilsReplyItem.userName = jsonObjectChild.getString("name");
									followUpDeatilsReplyItem.replyUserName = jsonObjectChild.getString("replyUserName");
									followUpDeatilsReplyItem.remark = jsonObjectChild.getString("content");
									followUpDeatilsReplyItem.imageRows = new ArrayList<>();
									followUpDeatilsItem.replyRows.add(followUpDeatilsReplyItem);
								}
							}
						}
						mCommentList.add(followUpDeatilsItem);
					}
				}
			}
			// Runs even when "rows" is missing, in which case the comments from an earlier
			// response stay in place.
			mCommentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here balances the register call in onCreate, so the destroyed activity no
		// longer receives "DailayDetails" events.
		EventBus.getDefault().unregister(this);
		// Clears the image, file and people lists but not mCommentList.
		imageList.clear();
		fileList.clear();
		mExecutorList.clear();
		mShareList.clear();
		mReadList.clear();
	}
}
