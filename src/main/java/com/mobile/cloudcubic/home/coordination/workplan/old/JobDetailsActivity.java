/*
 * Shows one work plan's details: author, times, text, copy recipients, like state, images and a
 * two-level comment list. onCreate reads the plan id and index from the "data" bundle, builds the
 * detail URL and requests it with code 355. onSuccess routes each reply by request code: 355 fills
 * the screen through Bind, 357 answers a like toggle, and 20872 answers a delete. Bind refills the
 * setStrat list in place, and JobDetailAdapter renders it, giving each comment its own
 * JobDetailListAdapter for replies. A pull-down or an EventBus "JobDetails" string triggers a
 * refetch.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * InflateParams is suppressed because both adapters inflate row layouts with a null parent.
 */
@SuppressLint({"HandlerLeak","InflateParams"})
public class JobDetailsActivity extends BaseActivity implements OnClickListener {
	private ImageActi usernameImg;//头像
	private TextView username;//姓名
	private TextView creatime;//创建时间
	private TextView time;//计划时间
	private TextView title;//工作计划标题
	private TextView content;//工作计划内容
	private TextView copynum;//被抄送人数
	private TextView clicknum;//点赞
	private TextView plan;
	private View clicklike_dis;//点赞图标
	
	private GridViewScroll pingsum_grid;//工作计划图片
	private ListViewScroll gencenter_list;//工作计划评论
	private PullToRefreshScrollView mScrollView;//下拉滚动
	private JobDetailAdapter jobAdapter;
	private List<JobDetail> setStrat;//评论
	private List<JobDetail> child;//评论人
	// id is the plan id appended to every request URL; index only chooses the action bar in init:
	// 0 shows reply/like, anything else shows edit/delete.
	private int id,index;//工作计划id
	private RelativeLayout editor,delete,reply,clicklike,plan_rela;
	private LinearLayout editdelete;
	private LinearLayout replylike;//评论、点赞栏
	private String url;//请求网址
	private String planId;
	// Copied from the server's isThumbUp on each Bind; 0 makes the like button send thumbup, any
	// other value sends cacleThumbUp.
	private int isthumb;
	
	// A field rather than a local so the grid's click listener reads the list from the latest
	// Bind; it is cleared and refilled there.
	private ArrayList<PicsItems> datas = new ArrayList<PicsItems>();//放图片地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		EventBus.getDefault().register(this);
		
		// The launching intent must carry a "data" bundle; without it getBundleExtra returns null
		// and the next line throws.
		Bundle data = getIntent().getBundleExtra("data");
		id=data.getInt("id");
		index=data.getInt("index");
		
		// Must run after index is read, because init picks the visible bar from it, and before
		// setAdapter below, because init assigns gencenter_list.
		init();
		
		url="/mobileHandle/myproject/calenderprogramme.ashx?action=detail&id="+id;
		
		setStrat=new ArrayList<JobDetail>();
		child=new ArrayList<JobDetail>();
		
		pingsum_grid=(GridViewScroll)findViewById(R.id.pingsum_grid);
		// The adapter keeps this same list object, so Bind must clear and refill setStrat rather
		// than replace it, or notifyDataSetChanged would show stale rows.
		jobAdapter=new JobDetailAdapter(JobDetailsActivity.this, setStrat, R.layout.home_coordination_jobdetails_item);
		gencenter_list.setAdapter(jobAdapter);
		
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		//初始化滚动
		ScrollConstants.setScrollInit(mScrollView,Mode.BOTH,false);
		// Mode.BOTH allows both gestures, but only pull-down reloads; pull-up just ends the
		// refresh animation because there is no paging.
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getData(url);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();//刷新完成
			}
		});
		//获取数据
		getData(url);
	}
	//收到刷新事件时重新获取工作计划
	public void onEventMainThread(String msg) {
		// Any other string posted on the bus is ignored.
		if (msg.equals("JobDetails")) {
			getData(url);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}
	//初始化控件
	void init(){
		gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, JobDetailsActivity.this);//设置数据为空时listview显示的样式
		editor=(RelativeLayout)findViewById(R.id.editor_rela);
		delete=(RelativeLayout)findViewById(R.id.delete_rela);
		reply=(RelativeLayout)findViewById(R.id.reply_rela);
		clicklike=(RelativeLayout)findViewById(R.id.clicklike_rela);
		editdelete=(LinearLayout)findViewById(R.id.editdelete_linear);
		replylike=(LinearLayout)findViewById(R.id.replylike_linear);
		plan_rela=(RelativeLayout)findViewById(R.id.plan_rela);
		clicklike_dis=findViewById(R.id.clicklike_dis);
		
		usernameImg=(ImageActi)findViewById(R.id.job_usernameImg);
		username=(TextView)findViewById(R.id.job_username);
		creatime=(TextView)findViewById(R.id.job_creatime);
		time=(TextView)findViewById(R.id.job_time);
		title=(TextView)findViewById(R.id.job_title);
		content=(TextView)findViewById(R.id.job_content);
		copynum=(TextView)findViewById(R.id.job_copynum);
		clicknum=(TextView)findViewById(R.id.clicknum);
		plan=(TextView)findViewById(R.id.job_plan);
		
		// Only one of the two bars is made visible here.
		if(index==0){
			replylike.setVisibility(View.VISIBLE);
		}else{
			editdelete.setVisibility(View.VISIBLE);
		}
		
		editor.setOnClickListener(this);
		delete.setOnClickListener(this);
		reply.setOnClickListener(this);
		clicklike.setOnClickListener(this);
		plan_rela.setOnClickListener(this);
	}
	//请求详情数据
	private void getData(String url){
		// 355 is the request code onSuccess matches to send the reply to Bind.
		_Volley().volleyRequest_GET(url,355,JobDetailsActivity.this);
	}
	
	@Override
	public void onSuccess(String statue, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject jsonObject = Utils.jsonIsTrue(statue);
		if(code==355){
			if (jsonObject.getIntValue("status")==200) {
				Bind(statue);
			}else{
				DialogBox.alert(JobDetailsActivity.this, jsonObject.getString("msg"));
			}
		}else if(code==357){
			if (jsonObject.getIntValue("status")==200) {
				Utils.ISDISCIP=1;
				DialogBox.alert(JobDetailsActivity.this,jsonObject.getString("msg"));
				// After a like or unlike, the list is emptied and the detail reloaded, so isthumb
				// and the like count come back from the server and the next tap picks the opposite
				// action.
				setStrat.clear();
				jobAdapter.notifyDataSetChanged();
				getData(url);
			} else {
				DialogBox.alert(JobDetailsActivity.this,jsonObject.getString("msg"));
			}
		}else if(code==20872){
			if (jsonObject.getIntValue("status")==200) {
				Utils.ISDISCIP=1;
				DialogBox.alertFins(JobDetailsActivity.this, jsonObject.getString("msg"));
			} else {
				DialogBox.alert(JobDetailsActivity.this, jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(JobDetailsActivity.this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_jobdetails_main);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}
	//解析数据
	public void Bind(String str){
		// The data member is read back as a string and parsed again as an object.
		JSONObject data = JSON.parseObject(JSON.parseObject(str).getString("data"));
		// Both lists are emptied first so a reload does not append to the previous comments.
		setStrat.clear();
		child.clear();
		//绑定用户头像
		ImagerLoaderUtil.getInstance(JobDetailsActivity.this).displayMyImage(data.getString("avatars"), usernameImg, R.drawable.userhead_portrait);
		username.setText(data.getString("username"));
		title.setText(Utils.isContentHtml(data.getString("title")));
		content.setText(Utils.isContentHtml(data.getString("content")));
		creatime.setText("发表于  "+data.getString("createTime"));
		time.setText(data.getString("beginDate")+" "+data.getString("beginTime")+" - "+data.getString("endTime"));
		// For example, sharePersonCount 3 shows as "( 3人 )".
		copynum.setText("( "+data.getIntValue("sharePersonCount")+"人"+" )");
		planId=data.getString("shareid");
		isthumb=data.getIntValue("isThumbUp");
		clicknum.setText("点赞  "+data.getIntValue("thumbUpCount"));
		// ASCII commas become full-width commas, so "A,B" displays as "A，B".
		plan.setText(data.getString("sharename").replace(",", "，"));
		// The copy-recipient row is only made visible here when the count is above zero; this
		// method never hides it again.
		if(data.getIntValue("sharePersonCount")>0){
			plan_rela.setVisibility(View.VISIBLE);
		}
		if(isthumb==0){
			clicklike_dis.setBackgroundResource(R.drawable.thumb_up_work);
		}else{
			clicklike_dis.setBackgroundResource(R.drawable.thumb_up02_work);
		}
		
		JSONArray imageRows = JSON.parseArray(data.getString("imageRows"));
		// Sized to the image count, or 0 when imageRows is missing, so imgList indexes line up
		// with grid positions.
		String[] imgList = new String[imageRows != null ? imageRows.size() : 0];
		//绑定图片
		if (imageRows!=null) {
			if (imageRows.size()>0) {
				pingsum_grid.setVisibility(View.VISIBLE);
				for (int j = 0; j < imageRows.size(); j++) {
					JSONObject imgpath =JSON.parseObject(imageRows.get(j).toString());
					// A null entry leaves its slot null and hides the grid, but the loop goes on
					// and the adapter is still set below.
					if (imgpath != null) {
						imgList[j]=imgpath.getString("path");
					}else{
						pingsum_grid.setVisibility(View.GONE);
					}
				}
				pingsum_grid.setAdapter(new ImageAdpater(JobDetailsActivity.this, imgList));
				//获取图片地址
				datas.clear();
				for (String img : imgList) {
					PicsItems pics = new PicsItems();
					pics.setImg_url(Utils.getImageFileUrl(img));
					datas.add(pics);
				}
				//点击事件
				pingsum_grid.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						bundle.putString("title", "合同详情");
						intent.putExtra("data", bundle);
						intent.putExtra("img_data", datas);
						intent.setClass(JobDetailsActivity.this, PhotoViewActivity.class);
						startActivity(intent);
					}
				});
			}else{
				pingsum_grid.setVisibility(View.GONE);
			}
		}
		//绑定评论
		JSONArray replyRows = JSON.parseArray(data.getString("rows"));
		if(replyRows!=null){
			for (int i = 0; i < replyRows.size(); i++) {
				JSONObject replyData = JSON.parseObject(replyRows.get(i).toString());
				if(replyData!=null){
					//根据评论id获取评论人
					JSONArray childRows = JSON.parseArray(replyData.getString("childList"));
					if(childRows!=null){
						for (int j = 0; j < childRows.size(); j++) {
							JSONObject childData = JSON.parseObject(childRows.get(j).toString());
							if(childData!=null){
								child.add(new JobDetail(childData.getIntValue("id"),childData
										.getString("name"), childData.getString("avatars"),childData.getString("content"),
										childData.getIntValue("classlayer"), childData.getString("createTime")));
							}
						}
					}
					//评论主界面
					setStrat.add(new JobDetail(replyData.getIntValue("id"),
							replyData.getString("name"), replyData.getString("avatars"),
							replyData.getString("content"), replyData.getIntValue("classlayer"),
							replyData.getString("createTime"),child));
					// A fresh list for the next comment; without it every comment would share one
					// growing reply list.
					child=new ArrayList<JobDetail>();
				}
			}
		}
		// The adapter already holds setStrat, so this notify is enough to redraw the refilled
		// list.
		jobAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		// The like and delete buttons send requests whose replies come back through onSuccess;
		// editor, plan_rela and reply open other screens with the plan id.
		switch (v.getId()) {
		case R.id.editor_rela:
			Intent intent=new Intent();  
            Bundle bundle=new Bundle();  
            intent.setClass(JobDetailsActivity.this, AddPlanActivity.class);  
    		bundle.putInt("id", id);
    		// num 2 is passed with the plan id to AddPlanActivity; the comment button passes num 1
    		// to PostReplyActivity and a reply passes num 2.
    		bundle.putInt("num", 2);
    		intent.putExtra("data", bundle);
    		startActivity(intent);  
			break;
		case R.id.delete_rela:
			new AlertDialog(JobDetailsActivity.this).builder().setTitle("["+getResources().getString(R.string.activity_name)+"]").setMsg("您确定要删除该工作计划？").setCancelable(false)
			.setPositiveButton("确定", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sent only after the user confirms; code 20872 is handled in onSuccess. The
					// negative button does nothing but close the dialog.
					_Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=delete&id="+id, 20872,JobDetailsActivity.this);
				}
			}).setNegativeButton("取消", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			}).show();
			break;
		case R.id.plan_rela:
			Intent intent2=new Intent();  
            Bundle bundle2=new Bundle();  
            intent2.setClass(JobDetailsActivity.this, PlanCopyActivity.class);  
            bundle2.putInt("id", id);
            // planId comes from shareid on the last Bind, so it is null if tapped before the first
            // load succeeds.
            bundle2.putString("shareid", planId);
    		intent2.putExtra("data", bundle2);
    		startActivity(intent2);  
			break;
		case R.id.reply_rela://评论
			Intent intent1 = new Intent(JobDetailsActivity.this, PostReplyActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("id", id);
			bundle1.putInt("num", 1);
			intent1.putExtra("data", bundle1);
			startActivity(intent1);
			break;
		case R.id.clicklike_rela://点赞
			if(isthumb==0){
				// Both actions use code 357, so onSuccess treats a like and an unlike alike and
				// reloads the detail to learn the new state.
				_Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=thumbup&id="+id,357,JobDetailsActivity.this);
			}else{
				_Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=cacleThumbUp&id="+id,357,JobDetailsActivity.this);
			}
			break;
		default:
			break;
		}
	}
			
	@Override
	protected void onIntentClick(View intent) {
	}

	@Override
	protected String setTitleString() {
		return "计划详情";
	}
	//详情listview的绑定适配器
	private class JobDetailAdapter extends BaseAdapter implements OnClickListener {
		
		/**
		 * Cached per row view through setTag so recycled rows skip the findViewById calls.
		 */
		class ViewHolder {
			CircleImageView img_circle;//首页列表-头像
			TextView text_mname;//首页列表-姓名
			TextView text_time;//首页列表-时间
			TextView text_conten;//首页列表-内容
			ListViewScroll job_list;//根据评论id获取评论人
			RelativeLayout reply_rela;//评论
		}
		private Activity mContext;
		private LayoutInflater inflater;
		private List<JobDetail> material;
		private int resourceId;// R.layout.**类型
		/**
		 * Keeps the caller's list reference, so changes made to that list show after
		 * notifyDataSetChanged.
		 */
		public JobDetailAdapter(Activity mContext, List<JobDetail> material, int resourceId) {
			this.material = material;
			this.mContext = mContext;
			this.resourceId = resourceId;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return material.size();
		}

		@Override
		public Object getItem(int i) {
			return material.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Reuses the recycled view's holder when one is given, then rebinds avatar, name, content
		 * and time for position i.
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			ViewHolder holder = null;
			JobDetail info = (JobDetail) getItem(i);
			if (view == null) {
				view = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.img_circle = (CircleImageView) view.findViewById(R.id.img_circle);
				holder.text_mname = (TextView) view.findViewById(R.id.text_mname);
				holder.text_time = (TextView) view.findViewById(R.id.text_time);
				holder.text_conten = (TextView) view.findViewById(R.id.text_conten);
				holder.job_list=(ListViewScroll)view.findViewById(R.id.job_list);
				holder.reply_rela=(RelativeLayout)view.findViewById(R.id.reply_rela);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			ImagerLoaderUtil.getInstance(mContext).displayMyImage(info.getAvatars(),
					holder.img_circle, R.drawable.userhead_portrait);
			holder.text_mname.setText(info.getName());
			holder.text_conten.setText(info.getContent());
			holder.text_time.setText(info.getCreateTime());
			//绑定子评论
			if(info.getChildList().size()>0){
				holder.job_list.setVisibility(View.VISIBLE);
				// A new reply adapter is set on every call because a recycled row may have shown
				// another comment's replies.
				JobDetailListAdapter jobListAdapter=new JobDetailListAdapter(JobDetailAdapter.this.mContext, info.getChildList(), R.layout.home_coordination_jobdetails_listitem);
				holder.job_list.setAdapter(jobListAdapter);
			}else{
				holder.job_list.setVisibility(View.GONE);
			}
			// The position is stored on the button so the single shared onClick below can find
			// which comment was tapped.
			holder.reply_rela.setTag(i);
			holder.reply_rela.setOnClickListener(this);
			
			return view;
		}
		@Override
		public void onClick(View v) {
			//子评论
			Intent intent=new Intent();  
            Bundle bundle=new Bundle();  
            intent.setClass(mContext, PostReplyActivity.class);  
            bundle.putInt("id", id);  
            bundle.putInt("replyId", material.get((Integer) v.getTag()).getId());  
            bundle.putInt("num", 2);  
    		intent.putExtra("data", bundle);  
    		startActivity(intent);  
		}
	}
	//子评论listview的绑定适配器
	private class JobDetailListAdapter extends BaseAdapter {
		
		/**
		 * Same holder as the comment rows, minus the nested list and reply button.
		 */
		class ViewHolder {
			CircleImageView img_circle;//首页列表-头像
			TextView text_mname;//首页列表-姓名
			TextView text_time;//首页列表-时间
			TextView text_conten;//首页列表-内容
		}
		private LayoutInflater inflater;
		private List<JobDetail> material;
		private int resourceId;// R.layout.**类型
		/**
		 * Keeps the caller's list reference; the context is only used to get the inflater.
		 */
		public JobDetailListAdapter(Activity mContext, List<JobDetail> material, int resourceId) {
			this.material = material;
			this.resourceId = resourceId;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return material.size();
		}

		@Override
		public Object getItem(int i) {
			return material.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Same recycle-and-bind steps as JobDetailAdapter.getView, with no nested list or click
		 * handling; the image loader gets its context from the row's avatar view.
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			ViewHolder holder = null;
			JobDetail info = (JobDetail) getItem(i);
			if (view == null) {
				view = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.img_circle = (CircleImageView) view.findViewById(R.id.img_circle);
				holder.text_mname = (TextView) view.findViewById(R.id.text_mname);
				holder.text_time = (TextView) view.findViewById(R.id.text_time);
				holder.text_conten = (TextView) view.findViewById(R.id.text_conten);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			ImagerLoaderUtil.getInstance(holder.img_circle.getContext()).displayMyImage(info.getAvatars(),
					holder.img_circle, R.drawable.userhead_portrait);
			holder.text_mname.setText(info.getName());
			holder.text_conten.setText(info.getContent());
			holder.text_time.setText(info.getCreateTime());
			return view;
		}
	}
	//评论条目
	private class JobDetail {
		private int id;//评论id
		private String name;//评论-姓名
		private String avatars;//评论-头像
		private String content;//评论-内容
		private int classlayer;//评论-评论级别
		private String createTime;//评论-创建时间
		/**
		 * Set only by the seven-argument constructor; replies built with the six-argument one keep
		 * null here.
		 */
		private List<JobDetail> childList;//根据评论id获取评论人

		public int getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public String getAvatars() {
			return avatars;
		}
		public String getContent() {
			return content;
		}
		public int getClasslayer() {
			return classlayer;
		}
		public String getCreateTime() {
			return createTime;
		}
		public List<JobDetail> getChildList(){
			return childList;
		} 
		
		/**
		 * Used for top-level comments, which carry their own reply list.
		 */
		public JobDetail(int id, String name, String avatars,
				String content, int classlayer, String createTime,List<JobDetail> childList) {
			this.id = id;
			this.name = name;
			this.avatars = avatars;
			this.content = content;
			this.classlayer = classlayer;
			this.createTime = createTime;
			this.childList=childList;
		}
		/**
		 * Used for replies; childList stays null, so these entries must not go through
		 * JobDetailAdapter.getView.
		 */
		public JobDetail(int id, String name, String avatars,
				String content, int classlayer, String createTime) {
			this.id = id;
			this.name = name;
			this.avatars = avatars;
			this.content = content;
			this.classlayer = classlayer;
			this.createTime = createTime;
		}

	}
}
