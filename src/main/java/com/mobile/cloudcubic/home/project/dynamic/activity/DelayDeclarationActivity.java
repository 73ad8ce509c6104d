/*
 * Shows one project delay notice. It reads projectId, id and isFree from the launching intent,
 * builds a detail URL and sends it as a GET request tagged 355. The JSON reply fills the text
 * views, a photo grid and an expandable list of progress nodes. Every reply and failure comes back
 * through onSuccess or onFailure, which branch on the request flag: 355 is the detail fetch and
 * 732 is the delete. initView must run before getData, because getData attaches the adapter and
 * the arrow listener to views that initView looks up.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProgressExpandAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:项目-项目动态-项目说明-延期公告页面
 */
public class DelayDeclarationActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * View references looked up once in initView and filled by Bind each time a detail reply
	 * succeeds.
	 */
	TextView disname,delaydaynum,changeCostTx,status,contentrem,disciptime,changeNameTx,procedureNameTx,mDeleteExtensionTx;
	CircleImageView changeAvhead;
	GridViewScroll discipline;//展示延期照片的网格布局
	private PullToRefreshScrollView mScrollView;//刷新软控件
	RelativeLayout procedureRela;//审批流程
	private TextView mNodeCountTx;//节点数量的控件
	private View mArrowsIcon;//指示箭头的图标
	/**
	 * True while the node list is visible; onClick flips it together with the list's visibility so
	 * the arrow rotation stays in step.
	 */
	private boolean isShowNode=true;//是否展示节点，默认是展开
	/**
	 * The same instance is handed to mAdapter, so it is cleared and appended in place and then
	 * announced with notifyDataSetChanged rather than replaced.
	 */
	private List<ProgressNodeBean> lists;//节点展示的列表
	private MyExpandListView mExpandListview;//节点展示的Listview
	private ProgressExpandAdapter mAdapter;//进度节点的适配器
	/**
	 * Photo paths from the latest successful Bind, shared by the grid adapter and onItemClick;
	 * null until the first reply binds.
	 */
	private String[] path ;
	private int projectId,delayId;
	private String nodeUrl;
	/**
	 * Only the value 1 shows the delete action; a missing extra defaults to 0 and hides it.
	 */
	private int isFree;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras fall back to 0, and that 0 goes straight into the request URLs.
		projectId = getIntent().getIntExtra("projectId", 0);
		delayId = getIntent().getIntExtra("id", 0);
		isFree = getIntent().getIntExtra("isFree",0);
		// Built once and reused by pull-down refresh, e.g. delayId 7 and projectId 12 give
		// "...&delayId=7&projectId=12".
		nodeUrl = "/newmobilehandle/projectdynamic.ashx?action=delaydetail"+"&delayId="+delayId+"&projectId="+projectId;
		initView();
		getData();
	}
	private void initView(){
		mScrollView=(PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
		disname=(TextView)findViewById(R.id.disname_tx);
		delaydaynum=(TextView)findViewById(R.id.delaydaynum_tx);
		changeCostTx=(TextView)findViewById(R.id.change_cost_tx);
		status=(TextView)findViewById(R.id.status_tx);
		contentrem=(TextView)findViewById(R.id.contentrem_tx);
		discipline=(GridViewScroll)findViewById(R.id.discipline_grid);
		disciptime=(TextView)findViewById(R.id.disciptime_tx);
		changeAvhead=(CircleImageView)findViewById(R.id.change_avhead);
		changeNameTx=(TextView)findViewById(R.id.change_name_tx);
		procedureRela=(RelativeLayout)findViewById(R.id.procedure_rela);
		procedureNameTx=(TextView)findViewById(R.id.procedure_name_tx);
		mDeleteExtensionTx=(TextView)findViewById(R.id.delete_extension_tx);
		// The cast requires the grid's parent to be a LinearLayout; the width becomes 80% of the
		// dynamic width, e.g. 1080 gives 864.
		LinearLayout.LayoutParams mRelativeParams=(LinearLayout.LayoutParams)discipline.getLayoutParams();
		mRelativeParams.width= (int) (DynamicView.dynamicWidth(DelayDeclarationActivity.this)*0.80);
		mRelativeParams.height= LinearLayout.LayoutParams.WRAP_CONTENT;
		discipline.setLayoutParams(mRelativeParams);
		mNodeCountTx=(TextView)findViewById(R.id.extemsion_node_count);
		mArrowsIcon=findViewById(R.id.extension_arrows_icon);
		mExpandListview=(MyExpandListView) findViewById(R.id.extension_expand_listview);
		// Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
		// refresh indicator.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Clearing first keeps Bind from appending a second copy of every node; the
				// adapter is not notified until Bind runs.
				lists.clear();
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(nodeUrl, 355, DelayDeclarationActivity.this);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
		discipline.setOnItemClickListener(this);//图片点击事件
		procedureRela.setOnClickListener(this);
		if (isFree ==1){
			mDeleteExtensionTx.setVisibility(View.VISIBLE);
			mDeleteExtensionTx.setOnClickListener(this);
		}else {
			mDeleteExtensionTx.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates the node list and adapter before the first request, so Bind always has a list to
	 * append to.
	 */
	private void getData() {
		lists = new ArrayList<>();
		mAdapter = new ProgressExpandAdapter(this, mExpandListview, lists, projectId);
		mExpandListview.setAdapter(mAdapter);
		mExpandListview.setFocusable(false);
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(nodeUrl,355,this);
		mArrowsIcon.setOnClickListener(this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_activity_extension_delaydeclaration_activity);
	}

	@Override
	protected void onBackClick(View backImg) {
		finish();
	}

	@Override
	protected void onIntentClick(View intentImgOne) {
	}

	@Override
	public void onSuccess(String t, int flag) {
		// Runs for both the fetch and the delete reply, so the loading dialog and refresh
		// indicator end either way.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (flag == 355) {
			Bind(t);
		} else if (flag == 732) {
			JSONObject deleteJson = Utils.jsonIsTrue(t);
			// Status 200 means the server deleted the notice; otherwise the server's msg is shown.
			if (deleteJson.getIntValue("status") == 200){
				// Broadcasts "project_delay" before the final dialog so other screens listening
				// for it can reload.
				BRConstants.sendBroadcastActivity(this,new String[]{"project_delay"});
				DialogBox.alertFins(this,deleteJson.getString("msg"));
			}else {
				DialogBox.alert(this,deleteJson.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int flag) {
		// Failure on either flag is handled the same way, and the node list is left as it was.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
			Config.setRequestFailure(this,error);
	}
	/**
	 * Parses a detail reply: on status 200 it binds the fields in "data", rebuilds the photo
	 * adapter and appends nodes; any other status shows the server's msg.
	 */
	private void Bind(String str){
		JSONObject json=Utils.jsonIsTrue(str);
		if (json.getIntValue("status")==200) {
			JSONObject data=JSON.parseObject(json.getString("data"));
			disname.setText(data.getString("reasonTypeStr"));//延期原因
			changeCostTx.setText("开始日期："+data.getString("beginDate"));//开始日期
			delaydaynum.setText("延期"+data.getString("day")+"天");//延期天数
			SpannableStringBuilder builder = new SpannableStringBuilder(delaydaynum.getText().toString());
			ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources().getColor(R.color.wuse37));
			//改变字体颜色
			builder.setSpan(blackSpan, 2, delaydaynum.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			delaydaynum.setText(builder);
			//当myWorkFlowId为0时隐藏审批流程
			if (data.getIntValue("myWorkFlowId")==0){
				procedureRela.setVisibility(View.GONE);
			}else {
				procedureRela.setVisibility(View.VISIBLE);
			}
			//图片
			final JSONArray array = JSON.parseArray(data.getString("imageRows"));
			// A missing imageRows gives a zero-length array, so the grid shows nothing and
			// onItemClick has no paths to loop over.
			path = new String[array != null ? array.size() : 0];
			if(array != null && array.size()>0){
				for(int i=0; i < array.size(); i++){
					JSONObject item = JSON.parseObject(array.get(i).toString());
					if(item != null){
						// An item that parses to null leaves its slot null; the adapter then
						// passes String.valueOf of that slot to the image loader.
						path[i] = item.getString("path");
					}
				}
			}
			// A new adapter is built on every bind, so the grid always matches the current path
			// array.
			discipline.setAdapter(new GalleryAdapter(this, path));//展示网格照片
			status.setText(data.getString("statusStr"));//状态
			contentrem.setText(data.getString("remark"));//内容
			disciptime.setText(data.getString("createTime"));//时间
			ImagerLoaderUtil.getInstance(this).displayMyImage(data.getString("avatars"), changeAvhead,R.drawable.userhead_portrait);//发起人头像
			changeNameTx.setText(data.getString("userName"));
			procedureNameTx.setText(data.getString("nodeName"));
			// Each top-level node keeps its own children from chilRows; a missing chilRows leaves
			// an empty child list rather than null.
			JSONArray array1 = JSON.parseArray(data.getString("nodeRows"));
            if (array1 != null) {
                for (int i = 0; i < array1.size(); i++) {
                    JSONObject jsonObject = array1.getJSONObject(i);
                    ProgressNodeBean model = new ProgressNodeBean();
                    model.id = jsonObject.getIntValue("id");
                    model.status = jsonObject.getIntValue("status");
                    model.name = jsonObject.getString("name");
                    model.chilCount = jsonObject.getIntValue("chilCount");
                    model.chilRows = new ArrayList<>();
                    JSONArray array2 = jsonObject.getJSONArray("chilRows");
                    if (array2 != null) {
                        for (int j = 0; j < array2.size(); j++) {
                            ChildNode childNode = new ChildNode();
                            JSONObject object = array2.getJSONObject(j);
                            childNode.id = object.getIntValue("id");
                            childNode.name = object.getString("name");
                            childNode.chilCount = object.getIntValue("chilCount");
                            model.chilRows.add(childNode);
                        }
                    }
                    lists.add(model);
                }
            }
			// Shows only the number of top-level nodes, not their children.
			mNodeCountTx.setText(lists.size()+"");
			mAdapter.notifyDataSetChanged();
		}else {
			DialogBox.alertFins(this, json.getString("msg"));
		}
	}
	/*展示延期图片的网格适配器*/
	@SuppressLint("InflateParams")
	private class GalleryAdapter extends BaseAdapter {
		private Activity mContext;
		private String[] general;
		/**
		 * Keeps the array reference it is given, so getCount reflects that array's fixed length.
		 */
		public GalleryAdapter(Activity context,String[] general) {
			this.mContext = context;
			this.general = general;
		}
		@Override
		public int getCount() {
			return general.length;
		}
		@Override
		public Object getItem(int position) {
			return general[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Size and holder are set only when a row is first inflated; recycled rows reuse them,
			// e.g. width 1080 gives a 270 by 270 image.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_quotebook_quoteimage_item, null);
				ViewHolder mViewHolder = new ViewHolder();
				mViewHolder.gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
				DynamicView.dynamicSizeLinear((int)(DynamicView.dynamicWidth(mContext)*0.25),(int)(DynamicView.dynamicWidth(mContext)*0.25), mViewHolder.gallery_item_img);
				convertView.setTag(mViewHolder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Crops to fill the square cell instead of letterboxing photos of other aspect ratios.
			holder.gallery_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(getItem(position)), holder.gallery_item_img, R.drawable.loadin);
			return convertView;
		}
		class ViewHolder {
			ImageView gallery_item_img;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Builds the viewer list from every path, not just the tapped one, converted with
		// Utils.getImageFileUrl; position makes the viewer open on the tapped photo.
		ArrayList<Object> list = new ArrayList<Object>();
		for (String s : path) {
			PicsItems picsItems = new PicsItems();
			picsItems.setImg_url(Utils.getImageFileUrl(s));
			list.add(picsItems);
		}
		Intent intent = new Intent(this, PhotoViewActivity.class);
		Bundle data = new Bundle();
		data.putInt("position", position);
		data.putString("title", "延期说明");
		intent.putExtra("data", data);
		intent.putExtra("img_data", list);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.extension_arrows_icon://点击显示，与缩回节点
				// While the list is shown the arrow turns from 0 to 180 degrees; setFillAfter
				// keeps it turned after the 200 ms animation ends.
				if (isShowNode) {//如果是true，那么就是向上，缩起来的动画
					RotateAnimation animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					animation.setFillAfter(true);
					animation.setDuration(200);
					mArrowsIcon.startAnimation(animation);
					mExpandListview.setVisibility(View.GONE);
					isShowNode = false;
				} else {//向下，展开的动画
					// Reverses the rotation from 180 back to 0 and shows the list again.
					RotateAnimation animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					animation.setFillAfter(true);
					animation.setDuration(200);
					mArrowsIcon.startAnimation(animation);
					mExpandListview.setVisibility(View.VISIBLE);
					isShowNode = true;
				}
				break;
			case R.id.procedure_rela://点击进入审批流程
				// Passes the delay id with type 1 and the project id to the approval flow screen.
				Intent approvalProcess = new Intent(this,ChangeApprovalProcessActivity.class);
				approvalProcess.putExtra("id",delayId);
				approvalProcess.putExtra("type",1);
				approvalProcess.putExtra("projectId",projectId);
				startActivity(approvalProcess);
                break;
			case R.id.delete_extension_tx:
				setLoadingDiaLog(true);
				// The reply comes back as flag 732 in onSuccess, which decides between
				// broadcasting and showing an error.
				String deleteUrl = "/newmobilehandle/projectdynamic.ashx?Action=deletedelay"+"&id="+delayId;
				_Volley().volleyRequest_GET(deleteUrl,732,this);
				break;
		}
	}

	@Override
	protected String setTitleString() {
		return "延期说明";
	}
}
