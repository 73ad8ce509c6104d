/*
 * Shows one contract of a project and lets the user submit, audit, reverse or reject it. onCreate
 * reads projectId, id and type from the intent, builds the detail URL and sends a GET tagged 355.
 * onSuccess routes 355 to ContractBind, which fills the label rows, sets the buttons for the
 * returned status and fills the image grid. Both buttons send a submit request tagged 732; when it
 * succeeds, the activity posts "ContractManagement" on the EventBus so the list screen reloads,
 * then fetches the details again. A "ContractDetails" bus event also triggers a fetch, so the
 * activity stays registered from onCreate to onDestroy.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 合同详情
 */
public class ContractDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * When type is 1 the screen is a construction contract (施工合同); any other value is shown as a
	 * design contract. This choice sets the header label and which detail rows are built.
	 */
	private int projectId, id, type;// 项目ID
	private Button contractOperationBtn, contractRejectBtn; // 合同审核按钮
	private GridViewScroll pingsum_grid;// 图片
	private LinearLayout detailsLinear, pics_img_linear;// 详情
	/**
	 * Set from the last detail response: 0 shows 提交 and allows editing, 1 shows 审核 plus the reject
	 * button, 2 shows 反审核. It stays 0 until the first response arrives, and onClick sends status +
	 * 1 as the action type.
	 */
	private int status;// 状态
	/**
	 * Kept so that bus events and post-submit refreshes repeat exactly the same detail request.
	 */
	private String url;

	/**
	 * Built for PhotoViewActivity in the same order as the grid, so a tapped grid position indexes
	 * the matching picture.
	 */
	private ArrayList<PicsItems> datas = new ArrayList<PicsItems>();// 图库数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Must be paired with the unregister call in onDestroy; without registration
		// onEventMainThread never receives events.
		EventBus.getDefault().register(this);

		projectId = getIntent().getIntExtra("projectId", 0);
		id = getIntent().getIntExtra("id", 0);
		type = getIntent().getIntExtra("type", 0);

		detailsLinear = (LinearLayout) findViewById(R.id.details_linear);
		contractOperationBtn = (Button) findViewById(R.id.contract_operation_btn);
		contractRejectBtn = (Button) findViewById(R.id.contract_reject_btn);
		// Sets the header action text before any data arrives; ContractBind later replaces it
		// according to status.
		if (type == 1) {
			setOperationContent("施工合同");
		} else {
			setOperationContent("设计合同");
		}
		contractOperationBtn.setOnClickListener(this);
		contractRejectBtn.setOnClickListener(this);

		pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
		pingsum_grid = (GridViewScroll) findViewById(R.id.pingsum_grid);

		url = "/newmobilehandle/ContractManagement.ashx?action=detail&projectId="
				+ projectId + "&id=" + id + "&type=" + type;
		setLoadingDiaLog(true);
		// 355 is the tag that onSuccess uses to pass the response to ContractBind.
		_Volley().volleyRequest_GET(url, 355, this);

	}

	/** 订阅者 刷新状态 **/
	public void onEventMainThread(String str) {
		// Only the exact string "ContractDetails" triggers a reload, and this reload shows no
		// loading dialog.
		if (str.equals("ContractDetails")) {
			_Volley().volleyRequest_GET(url, 355, this);
		}
	}

	@Override
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
		if (flag == 355) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				ContractBind(result);
			} else {
				DialogBox.alertFins(this, jsonObject.getString("msg"));
			}

		} else if (flag == 732) {
			JSONObject jsobject = Utils.jsonIsTrue(result);
			if (jsobject.getIntValue("status") == 200) {
				// The list screen is notified first, then this screen reloads with the loading
				// dialog, and the server message is shown in either outcome.
				EventBus.getDefault().post("ContractManagement");
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(url, 355, this);
				DialogBox.alert(this, jsobject.getString("msg"));

			} else {
				DialogBox.alert(this, jsobject.getString("msg"));
			}
		}

	}

	@Override
	public void onFailure(Object error, int flag) {
		setLoadingDiaLog(false);
		// Every failed request, detail or submit, shows the same short toast and leaves the
		// current views unchanged.
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_contract_contractdetails_activity);
	}

	@Override
	protected String setTitleString() {
		return "";
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		// Only a draft (status 0) opens the editor; in other states ContractBind clears the header
		// text, and a click does nothing.
		if (status == 0) {
			// 编辑
			Intent intent = new Intent(this, EditContractActivity.class);
			intent.putExtra("projectId", projectId);
			intent.putExtra("type", type);
			intent.putExtra("id", id);
			startActivity(intent);
		}
	}

	/**
	 * 合同数据绑定
	 * */
	public void ContractBind(String result) {
		JSONObject jsonObject = JSON.parseObject(result);
		if (jsonObject.getIntValue("status") == 200) {
			result = jsonObject.getString("data");
			JSONObject jsonObject2 = JSON.parseObject(result);
			// A status other than 0, 1 or 2 leaves the buttons and header exactly as the previous
			// bind set them.
			status = jsonObject2.getIntValue("status");
			if (status == 0) {
				contractOperationBtn.setText("提交");
				setOperationContent("编辑");
				contractRejectBtn.setVisibility(View.GONE);
			} else if (status == 1) {// 审核中
				setOperationContent("");
				contractOperationBtn.setText("审核");
				contractRejectBtn.setVisibility(View.VISIBLE);
			} else if (status == 2) {
				setOperationContent("");
				contractOperationBtn.setText("反审核");// 反通过
				contractRejectBtn.setVisibility(View.GONE);
			}
			// Rows are cleared first so that each refresh replaces the details instead of
			// appending a second copy.
			detailsLinear.removeAllViews();
			if (type == 1) {
				// 施工合同
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"合同编号", jsonObject2.getString("clientContractCode")));
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"合同总价", jsonObject2.getString("totalAmount")));
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"设计费", jsonObject2.getString("designCost")));
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"施工首付款", jsonObject2.getString("firstPrice")));
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"已付首期款", jsonObject2.getString("paidPrice")));
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"保修期限",
						jsonObject2.getString("servicingDate") + "个月"));
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"计划工期", jsonObject2.getString("planDay") + "天"));

				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"计划开工", jsonObject2.getString("durationStart")));

				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"计划完工", jsonObject2.getString("durationEnd")));
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"签单日期", jsonObject2.getString("billDate")));

				// An empty area string is shown as "0m²"; any other value is shown as the server
				// sent it.
				String area = "0";
				if (jsonObject2.getString("area") != null
						&& jsonObject2.getString("area").equals("")) {
					area = "0";
				} else {
					area = jsonObject2.getString("area");
				}
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"房屋面积", area + "m²"));
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"承包范围", jsonObject2.getString("contractScope")));
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"合同补充条款", jsonObject2.getString("memo")));
			} else {
				// 设计合同
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"合同编号", jsonObject2.getString("clientContractCode")));
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"总金额", jsonObject2.getString("totalAmount")));
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"签单日期", jsonObject2.getString("billDate")));
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"首付款", jsonObject2.getString("firstPrice")));
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"已付首期款", jsonObject2.getString("paidPrice")));
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"首期款折扣", jsonObject2.getString("discountPrice")));
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"设计单价", jsonObject2.getString("price") + "元/m²"));
				detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this,
						"设计说明", jsonObject2.getString("memo")));
			}
			// When "rows" is missing, the method returns early, so the image section and its click
			// listener keep their previous state.
			JSONArray pics = JSON.parseArray(jsonObject2.getString("rows"));
			if (pics == null) {
				return;
			}
			String[] picStrings = new String[pics.size()];
			if (pics.size() > 0) {
				pics_img_linear.setVisibility(View.VISIBLE);
				for (int i = 0; i < pics.size(); i++) {
					// A null entry leaves its slot in picStrings null and hides the image section,
					// while the loop still fills the later entries.
					JSONObject pobject = pics.get(i) == null ? null : JSON.parseObject(pics.get(i)
							.toString());
					if (pobject != null) {
						picStrings[i] = (pobject.getString("path"));
					} else {
						pics_img_linear.setVisibility(View.GONE);
					}
				}
				pingsum_grid.setAdapter(new PingFenAdapter(this, picStrings));
				// datas is cleared and refilled in picStrings order, so gallery positions match
				// grid positions after every refresh.
				datas.clear();

				for (String path : picStrings) {
					PicsItems pItems = new PicsItems();
					pItems.setImg_url(Utils.getImageFileUrl(path));
					datas.add(pItems);
				}
				pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long itemId) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						bundle.putString("title", "合同详情");
						intent.putExtra("data", bundle);
						intent.putExtra("img_data", datas);
						intent.setClass(ContractDetailsActivity.this,
								PhotoViewActivity.class);
						startActivity(intent);
					}
				});
			} else {
				pics_img_linear.setVisibility(View.GONE);
			}
		} else {
			DialogBox.alertFins(this, jsonObject.getString("msg"));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.contract_operation_btn) {
			// 确定
			setLoadingDiaLog(true);
			// The action type is derived from the current status: draft 0 sends 1, under audit 1
			// sends 2, and status 2 sends 3. Reject always sends 4.
			_Volley().volleyRequest_GET(
					"/newmobilehandle/ContractManagement.ashx?action=submit&projectId="
							+ projectId + "&id=" + id + "&type=" + type
							+ "&actiontype=" + (status + 1),
					732, this);

		} else if (v.getId() == R.id.contract_reject_btn) {
			// 驳回
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(
					"/newmobilehandle/ContractManagement.ashx?action=submit&projectId="
							+ projectId + "&id=" + id + "&type=" + type
							+ "&actiontype=4", 732, this);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Shows the picture paths as square thumbnails sized so that three fit across one grid row.
	 */
	private class PingFenAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context mContext;
		private String[] path;

		public PingFenAdapter(Context context, String[] picStrings) {
			mContext = context;
			path = picStrings;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			// The count is the length of picStrings, so it includes any null slots left by null
			// rows.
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
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater
						.inflate(
								R.layout.home_push_decoration_companydetails_indivgridimg_item,
								null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.indiv_img);
				// Sizing is computed only when a new row view is inflated; recycled views keep the
				// layout params they already have.
				int gridleft = (int) mContext.getResources().getDimension(
						R.dimen.grid_left);
				int gridright = (int) mContext.getResources().getDimension(
						R.dimen.grid_right);
				int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

				int followwidth = (int) mContext.getResources().getDimension(
						R.dimen.follow_up_w);
				int interval = (int) mContext.getResources().getDimension(
						R.dimen.grid_h);
				// Example: screen 1080, follow_up_w 100, grid_left 20, grid_right 20, grid_h 10
				// gives (1080−100−20−20−20)/3 = 920/3 = 306 px per side, using integer division.
				int imgwidth = (screenWidth - followwidth - gridleft
						- gridright - interval * 2) / 3;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						imgwidth, imgwidth);
				holder.imageView.setLayoutParams(params);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The image is rebound on every call because convertView may be a recycled view that
			// still shows another picture. The defaultproject drawable is passed as the
			// placeholder.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(
					path[position], holder.imageView, R.drawable.defaultproject);
			return convertView;
		}

		class ViewHolder {
			public ImageView imageView;
		}
	}

}
