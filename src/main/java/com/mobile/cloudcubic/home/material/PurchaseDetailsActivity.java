/*
 * Loads one purchase request by the djId passed in the intent's "data" bundle, then fills a detail
 * form and a picture grid from the reply. onCreate looks up every view and sends a single GET with
 * request code 355. onSuccess checks the status and passes the raw JSON to matelistBind.
 * matelistBind writes the header fields from data.items and turns data.imgList into a path array.
 * That array backs both the PingFenAdapter grid and the PicsItems list handed to PhotoViewActivity
 * when a picture is tapped.
 */
package com.mobile.cloudcubic.home.material;

import android.content.Context;
import android.content.Intent;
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
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PurchaseDetailsActivity extends BaseActivity {

	/** 标题 */
	private TextView title_nameroom_tx;
	/** 总金额 */
	private TextView sum_money_tx;
	/** 总数  */
	private TextView sumnum_sum_tx;
	private TextView shengtime_tx;
	/** 到货时间     */
	private TextView jiaohtime_tx;
	/** 总数*/
	private TextView num_tx;
	/** 状态 */
	private TextView purchzt_tx;
	/** 领料状态 */
	private TextView lingld_tx;
	/** 制单人 */
	private TextView zhidren_tx;
	/** 审核人 */
	private TextView shenheren_tx;
	
	private TextView beizhuxinx_tx;
	
	private String url;
	/** 图片  */
	private LinearLayout pics_img_linear;
	private GridViewScroll pingsum_grid;
	 /**
	  * Full image urls for the photo viewer, kept in the same order as the grid's paths, so a
	  * tapped position indexes both.
	  */
	 private ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
	private String djId;
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_purchase_details_main);
	}

	@Override
	protected void onBackClick(View v) {
		this.finish();

	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	protected String setTitleString() {
		return "申购详情";
	}

	private TextView name_gs_tx;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		SysApplication.getInstance().addActivity(this);
		Bundle bundle = this.getIntent().getBundleExtra("data");
		// The caller must supply a "data" bundle holding a String djId.
		djId = bundle.getString("djId");

		title_nameroom_tx = (TextView) findViewById(R.id.title_nameroom_tx);
		sum_money_tx = (TextView) findViewById(R.id.sum_money_tx);
		name_gs_tx = (TextView) findViewById(R.id.name_gs_tx);
		sumnum_sum_tx = (TextView) findViewById(R.id.sumnum_sum_tx);
		shengtime_tx = (TextView) findViewById(R.id.shengtime_tx);
		jiaohtime_tx = (TextView) findViewById(R.id.jiaohtime_tx);
		num_tx = (TextView) findViewById(R.id.num_tx);
		purchzt_tx = (TextView) findViewById(R.id.purchzt_tx);
		lingld_tx = (TextView) findViewById(R.id.lingld_tx);
		zhidren_tx = (TextView) findViewById(R.id.zhidren_tx);
		shenheren_tx = (TextView) findViewById(R.id.shenheren_tx);
		beizhuxinx_tx = (TextView) findViewById(R.id.beizhuxinx_tx);
		
		pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
		pingsum_grid = (GridViewScroll) findViewById(R.id.pingsum_grid);
		
		// Only djId and n carry values; the other query keys are sent empty. For djId "15" the url
		// ends in djId=15&n=1.
		url = "/mobileHandle/materialapply/requestOrderList.ashx?action=detail&bId=&bIds=&cId=&cIds=&clName=&djId=" + djId+"&n=1";
		setLoadingDiaLog(true);
		// The request is sent once; this screen has no refresh, so the reply shown is the one
		// fetched on creation.
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	public void onSuccess(String json, int requestCode) {
		setLoadingDiaLog(false);
		if (requestCode==355) {
			JSONObject jb_result = Utils.jsonIsTrue(json);
			int status = jb_result.getIntValue("status");
			if(status==200){
				matelistBind(json);
			}else{
				DialogBox.alert(PurchaseDetailsActivity.this, jb_result.getString("msg"));
			}
		}
	}
	/**
	 * Parses the reply again and, for status 200, writes each item of data.items into the same
	 * views, so when several items arrive the last one's values remain on screen.
	 */
	public void matelistBind(String result) {
		JSONObject jb_result = JSON.parseObject(result);
		int status = jb_result.getIntValue("status");
		if (status == 200) {
			JSONObject data = JSON.parseObject(jb_result.getString("data"));
			JSONArray array = JSON.parseArray(data.getString("items"));
			
			if (array != null && array.size() > 0) {
				for (int j = 0; j < array.size(); j++) {
					JSONObject jb_item = JSON.parseObject(array.get(j).toString());
					if (jb_item != null) {
						String billNo = jb_item.getString("billNo");
						String djId1 = jb_item.getString("djId");
						String createBy = jb_item.getString("createBy");
						String auditUser = jb_item.getString("auditUser");
						String totalAmount = jb_item.getString("totalAmount");
						String billCount = jb_item.getString("count");
						String description = jb_item.getString("description");
						String billStatusNamet = jb_item.getString("status");
						String billStatusName = jb_item.getString("billStatusName");
						String materialsStatusName = jb_item.getString("materialsStatusName");
						
						String date = jb_item.getString("date");
						String deliveryDate = jb_item.getString("deliveryDate");
						int totalQty = jb_item.getIntValue("totalQty");
						
						title_nameroom_tx.setText("单据(" + billNo + ")");
						// The amount field is blanked; the rounded total is shown in name_gs_tx
						// instead.
						sum_money_tx.setText("");
						// Rounds half up to a whole amount and then prints it as a float:
						// "1234.56" becomes 1235 and is shown as 总金额:1235.0.
						name_gs_tx.setText("总金额:" + new BigDecimal(totalAmount).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue());
						sumnum_sum_tx.setText("总数量:" + totalQty);
						// Concatenating with "" turns a null value into the text "null" instead of
						// passing null to setText.
						shengtime_tx.setText(""+date);
						jiaohtime_tx.setText(""+deliveryDate);
						num_tx.setText(""+totalQty);
						purchzt_tx.setText(""+billStatusNamet);
						lingld_tx.setText(""+materialsStatusName);
						zhidren_tx.setText(""+createBy);
						shenheren_tx.setText(""+auditUser);
						beizhuxinx_tx.setText(""+description);
						
					}
				}// for循环结束
			}
			
			//图片
			JSONArray imgL = JSON.parseArray(data.getString("imgList"));
			// A reply without imgList returns here and leaves the picture section as the layout
			// defines it.
			if(imgL==null){
				return;
			}
			// Sized to imgList; an entry that parses to null leaves its slot null and hides the
			// picture section.
			String[] imgArray = new String[imgL.size()];
			if(imgL.size()>0){
				for (int i = 0; i < imgL.size(); i++) {
					JSONObject imgJ = JSON.parseObject(imgL.get(i).toString());
					if(imgJ!=null){
						String path = imgJ.getString("path");
						imgArray[i] = path;
					}else{
						pics_img_linear.setVisibility(View.GONE);
					}
				}
				PingFenAdapter pingfen_adapter = new PingFenAdapter(PurchaseDetailsActivity.this, imgArray,R.layout.home_material_matecollectiondetails_picsimg_item);
				pingsum_grid.setAdapter(pingfen_adapter);
				// Each slot, null or not, gets a PicsItems entry, so datas stays aligned with grid
				// positions.
				int length = imgArray.length;
				for (int i = 0; i < length; i++) {
					String picpath = imgArray[i];
					PicsItems item = new PicsItems();
					item.setImg_url(Utils.getImageFileUrl(picpath));
					datas.add(item);
				} 
				// Sends the tapped position together with the whole datas list, so the viewer can
				// open at that picture.
				pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					Bundle data = new Bundle();
					data.putInt("position", position);
					data.putString("title", "申购详情");
					intent.putExtra("data", data);
					intent.putExtra("img_data", datas);
					intent.setClass(PurchaseDetailsActivity.this, PhotoViewActivity.class);
					startActivity(intent);
				}}); 
			}else{
				// An empty imgList hides the picture section.
				pics_img_linear.setVisibility(View.GONE);
			}
			
		} else {
			DialogBox.alert(PurchaseDetailsActivity.this, jb_result.getString("msg"));
		}
	}
	/** 图片 */
	private class PingFenAdapter extends BaseAdapter{
		/** 上下文 */
		private Context mContext;
		private int resourceId;
		private LayoutInflater inflater;
		/**
		 * Image paths indexed by grid position; getItem returns the position itself, not the path.
		 */
		private String[] path;
		
		public PingFenAdapter(Context mContext, String[] path,int resourceId) {
			this.mContext = mContext;
			this.path = path;
			this.resourceId = resourceId;
			inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return path.length;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Reuses the holder of a recycled cell and reloads its image every time, because a
		 * recycled cell still shows the previous picture; R.drawable.ic_launcher is passed to the
		 * loader together with the path.
		 */
		@Override
		public View getView(int arg0, View view, ViewGroup group) {
			ImageView coherent_img;
			if (view == null) {
				view = inflater.inflate(resourceId, null);
				coherent_img = (ImageView) view.findViewById(R.id.pingfen_img);
				ViewHolder viewholder = new ViewHolder(coherent_img);
				view.setTag(viewholder);
			} else {
				ViewHolder viewholder = (ViewHolder) view.getTag();
				coherent_img = viewholder.coherent_img;
			}
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(path[arg0], coherent_img, R.drawable.ic_launcher);
			return view;
		}
		
		/**
		 * Caches the cell's ImageView so a recycled cell skips findViewById.
		 */
		class ViewHolder {
			ImageView coherent_img;
			public ViewHolder(ImageView coherent_img) {
				this.coherent_img = coherent_img;
			}
		}
	}
	
}
