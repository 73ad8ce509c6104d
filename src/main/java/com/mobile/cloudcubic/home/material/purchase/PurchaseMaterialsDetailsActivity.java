/*
 * Shows one purchase-request bill. onCreate reads the project and bill ids from the launching
 * intent, binds the views and sends a GET with request code 355. onSuccess passes a status-200
 * reply to matelistBind, which fills the text fields, shows or hides the approval-flow row and
 * fills the image grid. pathimg and datas are filled only by matelistBind, so the image click
 * paths work only after a successful reply. Tapping the approval row opens
 * ChangeApprovalProcessActivity with the bill id and the total amount currently shown.
 */
package com.mobile.cloudcubic.home.material.purchase;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PurchaseMaterialsDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	private TextView title_nameroom_tx, sum_money_tx, sumnum_sum_tx, shengtime_tx, jiaohtime_tx, num_tx, purchzt_tx,
			lingld_tx ;
	private TextView zhidren_tx, shenheren_tx, beizhuxinx_tx;
	private LinearLayout pics_img_linear;
	private GridViewScroll pingsum_grid;
	/**
	 * Both come from the intent extras in onCreate; djId is read from the "oderId" extra.
	 */
	private int projectId, djId;
	private RelativeLayout procedureRela;//审批流程
	private TextView procedureNameTx;
	/**
	 * Image paths taken from the reply's imgList, in reply order; null until matelistBind runs,
	 * and read by PingFenAdapter and onItemClick.
	 */
	private String[] pathimg;
	/**
	 * Photo items with full image URLs built from pathimg; matelistBind only appends to this list
	 * and never clears it.
	 */
	private ArrayList<PicsItems> datas = new ArrayList<>();
	private String url ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// A missing extra gives 0 for either id, and that 0 is then sent in the request url.
		projectId = getIntent().getIntExtra("projectId", 0);
		djId = getIntent().getIntExtra("oderId", 0);
		title_nameroom_tx = findViewById(R.id.title_nameroom_tx);
		sum_money_tx = findViewById(R.id.sum_money_tx);
		sumnum_sum_tx = findViewById(R.id.sumnum_sum_tx);
		shengtime_tx = findViewById(R.id.shengtime_tx);
		jiaohtime_tx = findViewById(R.id.jiaohtime_tx);
		num_tx = findViewById(R.id.num_tx);
		purchzt_tx = findViewById(R.id.purchzt_tx);
		lingld_tx = findViewById(R.id.lingld_tx);
		zhidren_tx = findViewById(R.id.zhidren_tx);
		shenheren_tx = findViewById(R.id.shenheren_tx);
		beizhuxinx_tx = findViewById(R.id.beizhuxinx_tx);
		pics_img_linear = findViewById(R.id.pics_img_linear);
		pingsum_grid = findViewById(R.id.pingsum_grid);
		procedureRela = findViewById(R.id.procedure_rela);
		procedureNameTx = findViewById(R.id.procedure_name_tx);
		procedureRela.setOnClickListener(this);
		// The bill id is sent as both djId and orderId, and the other filter parameters are sent
		// empty.
		url = "/newmobilehandle/newRequestOrder.ashx?action=getorderdetail&bId=&bIds=&cId=&cIds=&clName=&djId="+djId+"&n=1&orderId="+ djId;
		// The loading dialog stays up until onSuccess or onFailure hides it; code 355 is how
		// onSuccess recognises this reply.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}


	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<FileProjectDynamic> list = new ArrayList<FileProjectDynamic>();
		for (String image : pathimg) {
			FileProjectDynamic providerFile = new FileProjectDynamic();
			providerFile.url = image;
			list.add(providerFile);
		}
		FileLoaderUtil.getInstance(PurchaseMaterialsDetailsActivity.this).mFindFile(list, position, "申购详情");
	}

	@Override
	protected String setTitleString() {
		return "申购详情";
	}

	/**
	 * Grid adapter with one cell per image path; each cell's image is loaded from its path by
	 * ImageFileIconUtils.
	 */
	private class PingFenAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private String[] path;
		private int resourceId;
		private Context mContext;

		public PingFenAdapter(Context mContext, String[] path, int resourceId) {
			this.mContext = mContext;
			this.path = path;
			this.resourceId = resourceId;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return path.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// A new cell inflates the layout and keeps its ImageView in a ViewHolder tag, so
			// recycled cells skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				imageView = convertView.findViewById(R.id.pingfen_img);
				convertView.setTag(new ViewHolder(imageView));
			} else {
				imageView = ((ViewHolder) convertView.getTag()).coherent_img;
			}
			ImageFileIconUtils.mImageViewMainIcon(mContext, path[position], imageView);
			return convertView;
		}

		class ViewHolder {
			ImageView coherent_img;

			public ViewHolder(ImageView imageView) {
				this.coherent_img = imageView;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.procedure_rela:
			Intent intent = new Intent(this, ChangeApprovalProcessActivity.class);
			intent.putExtra("type", 9);
			intent.putExtra("id", djId);
			intent.putExtra("projectId", projectId);
			intent.putExtra("money", sum_money_tx.getText().toString());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		if (requestCode == 355) {
			// Only a status of 200 reaches matelistBind, which parses the raw string again; any
			// other status shows the server's msg.
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				matelistBind(result);
			}else {
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		// Every failure, whatever the request code, ends the same way: the dialog is hidden and a
		// generic toast is shown, with no retry.
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this,Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_purchase_purchase_materials_details_main);
	}

	/**
	 * 绑定申购单详情数据
	 */
	public void matelistBind(String result) {
		JSONObject object = JSON.parseObject(result);
		if (object.getIntValue("status") == 200) {
			// The data value is read as a string and parsed again, so a nested object and a JSON
			// string holding an object are handled the same way.
			JSONObject data = JSON.parseObject(object.getString("data"));
			int myWorkFlow = data.getIntValue("myWorkFlow");
			// A value of 0 hides the approval-flow row, and any other value shows it.
			if(myWorkFlow == 0){
				procedureRela.setVisibility(View.GONE);
			}else {
				procedureRela.setVisibility(View.VISIBLE);
			}
			procedureNameTx.setText(data.getString("nodeName"));
			String billNo = data.getString("billNo");
			// This local djId shadows the field, so the id that onClick sends is the one from the
			// intent, not the one in the reply.
			String djId = data.getString("djId");
			String createBy = data.getString("createBy");
			String auditUser = data.getString("auditUser");
			String totalAmount = data.getString("totalAmount");
			String strtotalQty = data.getString("count");
			String description = data.getString("description");
			String status = data.getString("status");
			String billStatusName = data.getString("billStatusName");
			String materialsStatusName = data.getString("materialsStatusName");
			String date = data.getString("date");
			String deliveryDate = data.getString("deliveryDate");

			// new BigDecimal throws when totalAmount is null or not numeric, which ends the bind
			// before any text is set. The rounding is half-up to a whole number, so 12.5 becomes
			// 13.
			BigDecimal b = new BigDecimal(totalAmount);
			//四舍五入
			float pinfen = b.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();

			title_nameroom_tx.setText("单据(" + billNo + ")");
			// The raw totalAmount string is shown, not the rounded value.
			sum_money_tx.setText(totalAmount + "");
			// Shows the "count" value read above; a missing key shows the text "null".
			sumnum_sum_tx.setText(strtotalQty + "");
			shengtime_tx.setText(date+ "");
			jiaohtime_tx.setText(deliveryDate+ "");
			purchzt_tx.setText(status+ "");
			lingld_tx.setText(materialsStatusName+ "");
			zhidren_tx.setText(createBy+ "");
			shenheren_tx.setText(auditUser+ "");
			beizhuxinx_tx.setText(description+ "");

			// pathimg gets one slot per imgList entry. An entry that parses to null leaves its
			// slot null and hides the image section, but the grid adapter is still set.
			JSONArray array = JSON.parseArray(data.getString("imgList"));
			pathimg = new String[array.size()];
			if (array.size() > 0) {
				for (int i = 0; i < array.size(); i++) {
					JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
					if(jsonObject != null) {
						pathimg[i] = jsonObject.getString("path");
					}else {
						pics_img_linear.setVisibility(View.GONE);
					}
				}
				pingsum_grid.setAdapter(new PingFenAdapter(PurchaseMaterialsDetailsActivity.this, pathimg, R.layout.home_material_matecollectiondetails_picsimg_item));

				// Each path becomes a full URL through Utils.getImageFileUrl. Because datas is not
				// cleared, a second bind would append a second set of items.
				for (String img_url : pathimg) {
					PicsItems items = new PicsItems();
					items.setImg_url(Utils.getImageFileUrl(img_url));
					datas.add(items);
				}
				// The grid position is sent together with the whole datas list, so
				// PhotoViewActivity opens at the tapped image only while datas holds one set of
				// items in pathimg order.
				pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						bundle.putString("title", "申购详情");
						intent.putExtra("data", bundle);
						intent.putExtra("img_data", datas);
						intent.setClass(PurchaseMaterialsDetailsActivity.this, PhotoViewActivity.class);
						startActivity(intent);
					}
				});
			}else {
				// An empty image list hides the image section and sets no adapter or click
				// listener.
				pics_img_linear.setVisibility(View.GONE);
			}

		}else {
			DialogBox.alert(this, object.getString("msg"));
		}
	}

}
