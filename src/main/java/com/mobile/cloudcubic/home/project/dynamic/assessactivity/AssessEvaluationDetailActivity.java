/*
 * Shows the details of one assessment. On creation the screen reads the assessment id from the
 * intent and requests its details under request code 355, and a pull-down refresh sends the same
 * request again. A successful response is parsed in getDateList: each entry of the "inspection"
 * array becomes a numbered row in the item list, and the top-level fields of "data" become a
 * single overall-assessment row in a second list. Both lists use the inner adapter, which fills
 * each row with a title, assessor name, opinion, avatar, a status label chosen by the assess value
 * and a three-column grid of attachment images.
 */
package com.mobile.cloudcubic.home.project.dynamic.assessactivity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.AssessEvaluationDetails;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class AssessEvaluationDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{
	/**
	 * Taken from the intent extra "assessId" and 0 when that extra is absent; it is sent as the id
	 * parameter of both the initial and the refresh request.
	 */
	private int assessId;
	private ListViewScroll lv_evaluation;
	private EvaluationDetailAdapter evaluationDetailAdapter;
	/**
	 * Backing list of evaluationDetailAdapter, which keeps this same reference, so the list is
	 * cleared and refilled in place and then the adapter is notified instead of being replaced.
	 */
	private List<AssessEvaluationDetails> assList = new ArrayList<>();
	private ListViewScroll mOverallAssessmentList;//总体评价
	private PullToRefreshScrollView mScrollView;
	private TextView tv_evaluation_title;
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_assess_evaluation_detail);
	}

	@Override
	protected String setTitleString() {
		return "考核评价详情";
	}

	@Override
	protected void onBackClick(View view) {
		this.finish();
	}

	@Override
	protected void onIntentClick(View view) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		assessId = getIntent().getIntExtra("assessId",0);
		tv_evaluation_title = (TextView) findViewById(R.id.tv_evaluation_title);
		lv_evaluation = (ListViewScroll) findViewById(R.id.lv_evaluation);
		mOverallAssessmentList = (ListViewScroll) findViewById(R.id.overall_assessment);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH turns on both pull directions, but there is no paging here, so pull-up only
		// closes the indicator again.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(this);
		evaluationDetailAdapter = new EvaluationDetailAdapter(assList);
		lv_evaluation.setAdapter(evaluationDetailAdapter);
		setLoadingDiaLog(true);
		// Request code 355 is what onSuccess checks before handing the body to getDateList.
		_Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=assessappraisedetails&id="+assessId,355,this);
	}



	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// The refresh indicator is stopped on every response, so it also closes after a pull-down
		// whose request code is not 355.
		mScrollView.onRefreshComplete();
		if(code == 355){
			getDateList(result);
		}
	}

	/**
	 * A non-200 status shows the server's msg in an alert and leaves both lists as they were; a
	 * null "data" object also changes nothing.
	 */
	private void getDateList(String result){
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if (jsonObject.getIntValue("status") == 200) {
			JSONObject jsStr = JSON.parseObject(result);
			JSONObject dataObject = JSON.parseObject(jsStr.getString("data"));
			if (dataObject != null){
				tv_evaluation_title.setText(dataObject.getString("title"));
				// Clearing before refilling keeps a pull-down refresh from appending a second copy
				// of every row.
				assList.clear();
				JSONArray jsArray = JSON.parseArray(dataObject.getString("inspection"));
				if (jsArray != null){
					for (int i = 0; i < jsArray.size(); i++) {
						JSONObject jo = jsArray.getJSONObject(i);
						AssessEvaluationDetails assessEvaluationDetails = new AssessEvaluationDetails();
						assessEvaluationDetails.id = jo.getIntValue("id");
						// The number is the 1-based position in the array, e.g. the third entry
						// titled "X" is shown as "考核项：3.X".
						assessEvaluationDetails.title = "考核项：" + (i+1) + "." + jo.getString("title");
						assessEvaluationDetails.assess = jo.getIntValue("assess");
						assessEvaluationDetails.assessOpinion = jo.getString("assessOpinion");
						assessEvaluationDetails.parentLevel = jo.getIntValue("parentLevel");
						assessEvaluationDetails.assessName = jo.getString("assessName");
						assessEvaluationDetails.assessAvatar = jo.getString("assessAvatar");
						//附件
						JSONArray jsonArray_img = JSON.parseArray(jo.getString("attachments"));
						// The list is created even when "attachments" is missing or null, so the
						// row's image grid gets an empty list rather than null.
						assessEvaluationDetails.attachments = new ArrayList<>();
						if (jsonArray_img != null){
							for (int j = 0; j < jsonArray_img.size(); j++) {
								JSONObject jsonObject_img = jsonArray_img.getJSONObject(j);
								FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
								fileProjectDynamic.url = jsonObject_img.getString("path");
								assessEvaluationDetails.attachments.add(fileProjectDynamic);
							}
						}
						assList.add(assessEvaluationDetails);
					}
				}
				// Only the item list is notified; the overall row below gets a brand-new adapter
				// instead.
				evaluationDetailAdapter.notifyDataSetChanged();
				//总体考核评价
				List<AssessEvaluationDetails> assessList = new ArrayList<>();
				// The overall row is built from the top-level fields of "data" rather than from
				// any array entry, and its title is fixed text.
				AssessEvaluationDetails assessEvaluationDetails = new AssessEvaluationDetails();
				assessEvaluationDetails.id = dataObject.getIntValue("id");
				assessEvaluationDetails.title = "总体考核评估";
				assessEvaluationDetails.assess = dataObject.getIntValue("assess");
				assessEvaluationDetails.assessOpinion = dataObject.getString("assessOpinion");
				assessEvaluationDetails.parentLevel = dataObject.getIntValue("parentLevel");
				assessEvaluationDetails.assessName = dataObject.getString("assessName");
				assessEvaluationDetails.assessAvatar = dataObject.getString("assessAvatar");
				//附件
				JSONArray jsonArray_img = JSON.parseArray(dataObject.getString("attachments"));
				assessEvaluationDetails.attachments = new ArrayList<>();
				if (jsonArray_img != null) {
					for (int j = 0; j < jsonArray_img.size(); j++) {
						JSONObject jsonObject_img = jsonArray_img.getJSONObject(j);
						FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
						fileProjectDynamic.url = jsonObject_img.getString("path");
						assessEvaluationDetails.attachments.add(fileProjectDynamic);
					}
				}
				assessList.add(assessEvaluationDetails);
				// A new one-row adapter is set on every successful response, replacing whatever
				// the previous response showed.
				mOverallAssessmentList.setAdapter(new EvaluationDetailAdapter(assessList));
			}
		} else {
			DialogBox.alert(this, jsonObject.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	/**
	 * Shared by the item list and the overall list; getView reads rows straight from mList by
	 * position.
	 */
	private class EvaluationDetailAdapter extends BaseAdapter{
		private List<AssessEvaluationDetails> mList;

		public EvaluationDetailAdapter(List<AssessEvaluationDetails> list){
			mList = list;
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
			EvaluationViewHolder evaluationViewHolder;
			// The row layout is inflated only when there is no view to reuse; the holder is stored
			// as the view's tag so a recycled row skips the findViewById lookups.
			if (convertView == null){
				evaluationViewHolder = new EvaluationViewHolder();
				convertView = LayoutInflater.from(AssessEvaluationDetailActivity.this).inflate(R.layout.home_project_dynamic_assess_evaluation_detail_item,null);
				evaluationViewHolder.tv_evaluation_title =(TextView) convertView.findViewById(R.id.tv_evaluation_title);
				evaluationViewHolder.iv_assess_status =(ImageView) convertView.findViewById(R.id.iv_assess_status);
				evaluationViewHolder.tv_nickName =(TextView) convertView.findViewById(R.id.tv_nickName);
				evaluationViewHolder.userImg =(CircleImageView) convertView.findViewById(R.id.iv_head);
				evaluationViewHolder.tv_evaluation_summary =(TextView) convertView.findViewById(R.id.tv_evaluation_summary);
				evaluationViewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyv_picture);
				convertView.setTag(evaluationViewHolder);
			}else {
				evaluationViewHolder = (EvaluationViewHolder) convertView.getTag();
			}
			evaluationViewHolder.tv_evaluation_title.setText(mList.get(position).title);
			evaluationViewHolder.tv_nickName.setText(mList.get(position).assessName);
			evaluationViewHolder.tv_evaluation_summary.setText(mList.get(position).assessOpinion);
			ImagerLoaderUtil.getInstance(evaluationViewHolder.userImg.getContext()).displayMyImage(mList.get(position).assessAvatar,evaluationViewHolder.userImg,R.drawable.userhead_portrait);
			// 0, 1 and 2 select the comment, qualified and unqualified labels; any other value
			// leaves the image view as it was, which for a recycled row is the previous row's
			// label.
			switch (mList.get(position).assess){
				case 0:
					evaluationViewHolder.iv_assess_status.setImageDrawable(getResources().getDrawable(R.mipmap.list_comment_label));
					break;
				case 1:
					evaluationViewHolder.iv_assess_status.setImageDrawable(getResources().getDrawable(R.mipmap.list_qualified_label));
					break;
				case 2:
					evaluationViewHolder.iv_assess_status.setImageDrawable(getResources().getDrawable(R.mipmap.list_unqualified_label));
					break;
				default:
					break;
			}
			// Three columns, with vertical scrolling turned off so the image grid does not scroll
			// on its own inside the outer pull-to-refresh scroll view.
			evaluationViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(evaluationViewHolder.recyclerView.getContext(), 3) {
				@Override
				public boolean canScrollVertically() {
					return false;
				}
			});
			// The item size is the width from DynamicView.dynamicWidth minus 100dp and two 5dp
			// margins, divided by 4 in integer arithmetic; e.g. a width of 1080px at 3px per dp
			// gives (1080 - 300 - 30) / 4 = 187.
			evaluationViewHolder.recyclerView.setAdapter(new DesignImgItemAdapter((Activity) evaluationViewHolder.recyclerView.getContext(),mList.get(position).attachments, ((DynamicView.dynamicWidth(AssessEvaluationDetailActivity.this) - Utils.dip2px(AssessEvaluationDetailActivity.this, 100) - Utils.dip2px(AssessEvaluationDetailActivity.this, 5) * 2) / 4)));
			return convertView;
		}
	}

	/**
	 * Holds the row's child views found once at inflation, so getView can rebind a recycled row
	 * directly.
	 */
	private class EvaluationViewHolder{
		TextView tv_evaluation_title,tv_nickName,tv_evaluation_summary;
		ImageView iv_assess_status;
		CircleImageView userImg;
		RecyclerView recyclerView;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Sends the same request as onCreate; rows are replaced, not appended, when it succeeds.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=assessappraisedetails&id="+assessId,355,this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Nothing is loaded on pull-up, so the indicator is closed at once.
		mScrollView.onRefreshComplete();
	}
}
