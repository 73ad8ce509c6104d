/*
 * Shows a project's measurement records in a pull-to-refresh list and lets the user submit, audit,
 * reject, unaudit or edit each one. getData sends a paged GET with tag 355, and onSuccess passes
 * that reply to Bind, which turns the rows into Measurement objects inside the list shared with
 * MeasurementAdapter. Each row gets a GalleryAdapter grid of image paths and action buttons chosen
 * by its status. Those buttons send GET requests with tag 357, and a successful reply resets
 * page_index to 1 and reloads the list. Reloads also come from pull-down, from a "Measurement"
 * EventBus event and from the Utils.ISDISCIP flag in onResume.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the empty-state button, while the base activity routes network
 * replies to onSuccess and onFailure.
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class MeasurementListActivity extends BaseActivity implements
OnClickListener{
	// Page number sent with each list request; Bind clears the list only when this is 1, and
	// nothing in this class raises it above 1.
	private int page_index = 1;
	private TextView nocontent_tx;
	private Button nocontent_btn;
	
	// Read from the "data" bundle in onCreate, then used in every request URL and forwarded to the
	// add and edit screens.
	private int projectId;
	private String companycode;
	
	// Placeholder shown instead of the list when there are no rows or a request fails.
	private RelativeLayout nocontent;
	
	private ListViewScroll gencenter_list;
	private MeasurementAdapter adapter;
	// Backing list shared by reference with the adapter, so Bind fills it in place and then calls
	// notifyDataSetChanged.
	private List<Measurement> setStrat;
	private String url;

	private PullToRefreshScrollView mScrollView;

	//图片路径
	private String[] path;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SysApplication.getInstance().addActivity(this);
		// Registration lets onEventMainThread receive posted String events; onDestroy unregisters
		// to match.
		EventBus.getDefault().register(this);	// 加载EventBus

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("data");
		// The launching intent must carry a "data" bundle, or this lookup fails; a missing "id"
		// key gives 0.
		projectId = bundle.getInt("id");
		companycode = bundle.getString("companycode");
		
		gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);

		// 加号提示框
		setOperationImage(R.mipmap.icon_all_add);
		
		nocontent_tx = (TextView)findViewById(R.id.nocontent_tx);
		nocontent_btn = (Button)findViewById(R.id.nocontent_btn);

		nocontent = (RelativeLayout)findViewById(R.id.nocontent_linear);
		int height = DynamicView.dynamicHeight(this);
		int width = DynamicView.dynamicWidth(this);
		// The placeholder spans the full width and 65% of the height, e.g. a height of 1920 gives
		// 1248.
		float nocontent_height = (float) (height * 0.65);
		DynamicView.dynamicSizeLinear(width, (int) nocontent_height, nocontent);
		nocontent_btn.setText("创建测量");
		nocontent_tx.setText("暂时没有测量结果");

		nocontent_btn.setOnClickListener(this);

		//设置请求地址
		url = "/mobileHandle/myproject/measurement.ashx?action=list&projectId="+projectId+"&companycode="+companycode;

		setStrat = new ArrayList<Measurement>();
		adapter = new MeasurementAdapter(this, setStrat);
		gencenter_list.setAdapter(adapter);

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH enables both pull gestures, handled by the listener below.
		ScrollConstants.setScrollInit(mScrollView, Mode.BOTH,true);
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down restarts from the first page so Bind clears the old rows before adding
				// the new ones.
				page_index = 1;
				getData(url);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up only ends the refresh animation; no further page is requested.
				mScrollView.onRefreshComplete();
			}
		});		

		getData(url);
	}

	// Receives every String posted on the default EventBus, but reloads the first page only for
	// "Measurement".
	public void onEventMainThread(String event){	// 接收传递消息
		if(event.equals("Measurement")){
			page_index = 1;
			getData(url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);	// 注销EventBus
	}
	// Shows the loading dialog and issues the paged request with tag 355, so onSuccess routes the
	// reply to Bind; the parameter shadows the url field.
	private void getData(String url){
		setLoadingDiaLog(true);
		_Volley().volleyStringRequest_GET_PAGE(url, page_index, Config.pageSize, 355, MeasurementListActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When the shared Utils.ISDISCIP flag is 1, it is cleared so the reload happens once;
		// page_index is left unchanged here.
		if(Utils.ISDISCIP == 1){
			Utils.ISDISCIP = 0;
			getData(url);
		}
	}
	@Override
	public void onSuccess(String result, int tag) {
		// The loading dialog and refresh indicator are closed for every tag before the branch
		// below.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if(tag == 355){
			JSONObject json = Utils.jsonIsTrue(result);
			// A status of 200 means the payload carries data/rows; otherwise the server's msg is
			// shown and the list is left as it was.
			if(json.getIntValue("status") == 200){

				Bind(result);
			}else{

				DialogBox.alert(MeasurementListActivity.this, json.getString("msg"));
			}
		}else if(tag == 357){
			JSONObject json = Utils.jsonIsTrue(result);
			if(json.getIntValue("status") == 200){
				// After a successful submit, audit, reject or unaudit, the first page is reloaded
				// so the row shows its new status.
				page_index = 1;
				getData(url);
				DialogBox.alert(MeasurementListActivity.this, json.getString("msg"));
			}else{
				DialogBox.alert(MeasurementListActivity.this, json.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Any failure shows the placeholder and hides the list, even if rows were already loaded.
		nocontent.setVisibility(View.VISIBLE);
		gencenter_list.setVisibility(View.GONE);

		Config.setRequestFailure(MeasurementListActivity.this, error);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_measurementlist_main);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected String setTitleString() {
		return "测量";
	}
	
	// The title bar's add icon opens AddNewLogActivity with num 3 and the same extras as the
	// empty-state button.
	@Override
	protected void onIntentClick(View v) {
		Intent intent = new Intent(this,AddNewLogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("num", 3);
		bundle.putInt("projectId", projectId);
		bundle.putString("companycode", companycode);
		intent.putExtra("data", bundle);
		startActivity(intent);
	}	

	//绑定数据
	public void Bind(String result){
		if(page_index == 1){
			setStrat.clear();
		}

		// The reply is parsed in stages: the outer object, then its "data" string, then the "rows"
		// array inside it.
		JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
		String str1 = data.getString("rows");
		JSONArray ja1 = JSON.parseArray(str1);
		// An absent or empty rows array adds nothing, so on page 1 the cleared list stays empty
		// and the placeholder appears.
		if (ja1 == null || ja1.size() <= 0) {

		} else {
			for (int i = 0; i < ja1.size(); i++) {
				JSONObject map = JSON.parseObject(ja1.get(i).toString());
				if(map != null){
					Measurement mMeasurement = new Measurement();
					mMeasurement.id = map.getIntValue("id");
					mMeasurement.projectDate =  map.getString("ProjectDate");
					mMeasurement.memo =   map.getString("memo");
					mMeasurement.status =  map.getIntValue("status");
					mMeasurement.statusStr =  map.getString("statusStr");

					mMeasurement.createTime =  map.getString("createTime");
					//图片数据
					JSONArray imageRows = JSON.parseArray(map.getString("imageRows"));
					// Sized from imageRows, so a row with no images gets a zero-length array;
					// slots whose entry isn't an object stay null.
					path = new String[imageRows == null ? 0 : imageRows.size()];
					if(imageRows != null && imageRows.size()>0){
						for(int iw = 0; iw < imageRows.size(); iw++){
							JSONObject imageRowsmap = JSON.parseObject(imageRows.get(iw).toString());
							if(imageRowsmap != null){
								path[iw] = imageRowsmap.getString("path");
							}
						}
					}

					// path is reassigned for every row, so each measurement keeps its own array.
					mMeasurement.imageRows = path;
					setStrat.add(mMeasurement);
				}
			}
		}

		if(setStrat.size() == 0){
			nocontent.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
		}else{
			nocontent.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	//适配器
	private class MeasurementAdapter extends BaseAdapter implements
			OnItemClickListener,OnClickListener {
		private List<Measurement> material;
		private Activity mContext;
		public MeasurementAdapter(Activity mContext, List<Measurement> materiallist) {
			//得到参数
			this.material = materiallist;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return material.size();
		}

		@Override
		public Object getItem(int position) {
			return material.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are simply positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Measurement maLa = (Measurement) getItem(position);
			// Views are inflated and looked up only when no recycled view is given; the holder in
			// the tag serves reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.home_customer_measurementlist_item, null);
				ViewHolder holder = new ViewHolder();
				holder.disname = (TextView) convertView.findViewById(R.id.disname_tx);
				holder.status = (TextView) convertView.findViewById(R.id.status_tx);
				holder.contentrem = (TextView) convertView.findViewById(R.id.contentrem_tx);
				holder.discipline = (GridViewScroll) convertView.findViewById(R.id.discipline_grid);
				holder.disciptime = (TextView) convertView.findViewById(R.id.disciptime_tx);
				holder.examineLinear = (LinearLayout) convertView.findViewById(R.id.examine_linear);
				holder.measureRejectTx = (TextView) convertView.findViewById(R.id.measure_reject_tx);
				holder.measureTo = (TextView) convertView.findViewById(R.id.measure_to_examine_tx);
				
				holder.editor = (RelativeLayout) convertView.findViewById(R.id.editor_rela);
				holder.delete = (RelativeLayout) convertView.findViewById(R.id.delete_rela);
				holder.disview = convertView.findViewById(R.id.disview);
				holder.editdelete = (LinearLayout) convertView.findViewById(R.id.editdelete_linear);

				LinearLayout.LayoutParams linearParams = (LayoutParams) holder.discipline
						.getLayoutParams();
				// The image grid takes 80% of the screen width and wraps its content height.
				linearParams.width = (int) (DynamicView.dynamicWidth(mContext)*0.8);
				linearParams.height = LayoutParams.WRAP_CONTENT;
				holder.discipline.setLayoutParams(linearParams);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.disname.setText("测量日期："+maLa.projectDate);

			SpannableStringBuilder style = new SpannableStringBuilder(holder.disname.getText().toString());
			// The span starts at index 5, after the five-character date label, so only the date
			// value is recoloured.
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse48)), 5, holder.disname.getText().toString().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// A new GalleryAdapter is attached on every bind, and the path array is stored in the
			// grid's tag for onItemClick.
			GalleryAdapter adapters = new GalleryAdapter(mContext, maLa.imageRows);
			holder.discipline.setAdapter(adapters);
			holder.discipline.setTag(maLa.imageRows);
			holder.discipline.setOnItemClickListener(this);
			holder.disname.setText(style);
			holder.status.setText(maLa.statusStr);
			// Status 0 shows Submit with Edit, status 1 shows Audit with Reject, and status 2
			// shows Unaudit with the second button hidden.
			if(maLa.status == 0){
				holder.measureTo.setText("提交");
				holder.measureRejectTx.setText("编辑");
				holder.measureRejectTx.setVisibility(View.VISIBLE);
			}else if(maLa.status == 1){
				holder.measureTo.setText("审核");
				holder.measureRejectTx.setText("驳回");
				holder.measureRejectTx.setVisibility(View.VISIBLE);
			}else if(maLa.status == 2){
				holder.measureTo.setText("反审核");
				holder.measureRejectTx.setVisibility(View.GONE);
			}
			holder.contentrem.setText(maLa.memo);
			holder.disciptime.setText(maLa.createTime);

			// The edit and delete controls from the shared row layout are always hidden in this
			// list.
			holder.editor.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
			holder.editdelete.setVisibility(View.GONE);
			holder.disview.setVisibility(View.GONE);

			// Positions stored in the tags let onClick find the Measurement in the list.
			holder.measureRejectTx.setTag(position);
			holder.measureRejectTx.setOnClickListener(this);
			holder.examineLinear.setTag(position);
			holder.examineLinear.setOnClickListener(this);
			return convertView;
		}

		class ViewHolder {
			TextView disname;
			TextView status;
			TextView contentrem;
			GridViewScroll discipline;
			TextView disciptime;
			LinearLayout examineLinear;
			TextView measureRejectTx;
			TextView measureTo;
			
			RelativeLayout editor;
			RelativeLayout delete;
			View disview;
			LinearLayout editdelete;
		}
		@Override
		public void onClick(View v) {
			// The dialog is shown before the request; the 357 reply closes it in onSuccess.
			setLoadingDiaLog(true);
			Measurement measurement = material.get((Integer) v.getTag());
			switch (v.getId()) {
			case R.id.examine_linear://提交审核
				if(measurement.status == 0){//提交
					// Each action is a GET carrying the record id and projectId, sent with tag
					// 357.
					_Volley().volleyRequest_GET("/mobileHandle/myproject/measurement.ashx?action=submit&id=" + measurement.id + "&projectid="
							+ projectId, 357, MeasurementListActivity.this);
				}else if(measurement.status == 1){//	审核
					_Volley().volleyRequest_GET("/mobileHandle/myproject/measurement.ashx?action=audit&id=" + measurement.id + "&projectid="
							+ projectId, 357, MeasurementListActivity.this);
				}else if(measurement.status == 2){//反审核
					_Volley().volleyRequest_GET("/mobileHandle/myproject/measurement.ashx?action=unaudit&id=" + measurement.id + "&projectid="
							+ projectId, 357, MeasurementListActivity.this);
				}		
				break;
			case R.id.measure_reject_tx://编辑，驳回
				if(measurement.status == 0){//编辑
					// Editing sends no request, so the dialog opened above is closed before
					// EditMeasureMentActivity starts.
					setLoadingDiaLog(false);
					Intent intent = new Intent(MeasurementListActivity.this, EditMeasureMentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("projectId", projectId);
					bundle.putInt("id", measurement.id);
					bundle.putString("companycode", companycode);
					intent.putExtra("data", bundle);
					startActivity(intent);
				}else if(measurement.status == 1){//驳回
					_Volley().volleyRequest_GET("/mobileHandle/myproject/measurement.ashx?action=reject&id=" + measurement.id + "&projectid="
							+ projectId, 357, MeasurementListActivity.this);
				}
				break;
			}
		}
		
		/**
		 * Rebuilt on every image click from the tapped grid's path array.
		 */
		private ArrayList<PicsItems> thedatas;

		@Override
		public void onItemClick(AdapterView<?> parentView, View itemView, int position,
				long id) {
			thedatas = new ArrayList<PicsItems>();
			// The tag set in getView holds this row's paths; each is turned into a full URL by
			// Utils.getImageFileUrl.
			String[] dispath = (String[]) parentView.getTag();
			for (String element : dispath) {
				PicsItems item = new PicsItems();
				item.setImg_url(Utils.getImageFileUrl(element));
				thedatas.add(item);
			}
			Intent intent = new Intent(mContext, PhotoViewActivity.class);
			Bundle bundle = new Bundle();
			// The tapped index lets the photo viewer open at that image among all of this row's
			// images.
			bundle.putInt("position", position);  
			bundle.putString("title", "测量");
			intent.putExtra("data", bundle);  
			intent.putExtra("img_data", thedatas);
			mContext.startActivity(intent);
			
		}

	}

	@SuppressLint("InflateParams")
	private class GalleryAdapter extends BaseAdapter {
		private String[] general;
		private Activity mContext;

		public GalleryAdapter(Activity mContext, String[] urls) {
			this.mContext = mContext;
			this.general = urls;
		}

		@Override
		public int getCount() {
			// Equals the path array length, which is zero for rows without images.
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
			if (convertView == null) {
				convertView = LayoutInflater
						.from(parent.getContext())
						.inflate(
								R.layout.home_customer_measurementlist_img_item,
								null);
				ViewHolder holder = new ViewHolder();
				holder.gallery_item_img = (ImageView) convertView
						.findViewById(R.id.gallery_item_img);
				// Thumbnails are squares a quarter of the screen width, e.g. a width of 1080 gives
				// 270 by 270.
				DynamicView.dynamicSizeLinear((int)(DynamicView.dynamicWidth(mContext)*0.25), (int)(DynamicView.dynamicWidth(mContext)*0.25), holder.gallery_item_img);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.gallery_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// ImagerLoaderUtil loads the path string into the thumbnail.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(getItem(position)), holder.gallery_item_img);
			return convertView;
		}

		class ViewHolder {
			ImageView gallery_item_img;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nocontent_btn:
			Intent intent = new Intent(this,AddNewLogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("num", 3);
			bundle.putInt("projectId", projectId);
			bundle.putString("companycode", companycode);
			intent.putExtra("data", bundle);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	//测量
	class Measurement{
		public int id;
		public String projectDate; //测量日期
		public String memo;		 //备注
		/**
		 * Values 0, 1 and 2 select the button labels in getView and the request action in onClick.
		 */
		public int status;		 //状态
		public String statusStr; //状态字符串
		public String createTime;//创建时间
		public String[] imageRows;//图片
	}
}
