/*
 * Shows a paged list of housing listings from the server, switching between two release types and
 * letting each item be collected, commented on, opened or traced to its poster's history. Every
 * request goes through HttpCilentManager with this activity as the callback, and onSuccess
 * dispatches by tag: 355 marks a list page and 357 marks a collect or cancel call. Paging state
 * lives in housings, pageIndex and loadfinish. A reload clears housings and sets pageIndex to 1.
 * Bind appends each returned row. Reaching the end of the list asks for the next page only while
 * loadfinish is false.
 */
package com.mobile.cloudcubic.home.push.house;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;
import com.mobile.cloudcubic.home.push.house.adapter.HousingReAdapter;
import com.mobile.cloudcubic.home.push.house.entity.Housing;
import com.mobile.cloudcubic.information.view.XListViewFooter;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/***
 * 房屋资源主页面
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class HousingReActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener, HttpManagerIn {
	private ListView gencenter_list;
	private HousingReAdapter HouAdapter;
	private List<Housing> housings;
	// onScroll writes these and onScrollStateChanged reads them to tell when the last row is on
	// screen.
	private int lastItem, totalItemCount;
	private String area = "";
	private String city = "";
	private String county = "";
	private String houseCount = "";// 户型数量
	// Bind replaces both arrays with new ones for each row, so every Housing gets its own label
	// and image arrays.
	private String[] images = null;
	private String[] lable = null;
	// While true, scrolling to the end requests nothing. It starts true, so paging stays off until
	// the first Bind sets it false.
	private boolean loadfinish = true;
	private Button mintent_show, forreal, needroom, mback_btn, mintent_showwo;
	private TextView mpic_show, mpic_showwo;
	private LinearLayout housing_linear;
	private String other = "";
	// One-based page number. Each full reload puts it back to 1 after clearing housings, so pages
	// are not appended to stale rows.
	private int pageIndex = 1;
	private int pageSize = 20;
	private String price = "";// 价格区间
	private XListViewFooter footView;
	private String prov = "";// 省
	private int relasetype = 0;// 求租，出租类别，1为求租
	private LoadingDialog mDialog;
	private ImageView nocontent_img;
	private String subway = "";// 地铁
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.home_push_house_housingre_activity);
		// Shown before each request and dismissed in onSuccess or onFailure.
		mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
		footView = new XListViewFooter(this);
		// initView must come first, because the scroll listener and initData both use
		// gencenter_list, which is null until it is looked up.
		initView();
		gencenter_list.setOnScrollListener(this);
		initData();
		mDialog.show();
		HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
	}
	
	// Builds the list request from the filter fields and paging values. For example, pageIndex 2
	// and relasetype 1 end the query with "&pageIndex=2&pageSize=20&relase_type=1".
	String httpUrl(){
		return "/mobileHandle/houseresource/houseresuorce.ashx?action=list&houseCount"
				+ houseCount + "&type" + type + "&prov" + prov + "&city" + city + "&county"
				+ county + "&subway" + subway + "&other" + other + "&area" + area
				+ "&price" + price + "&pageIndex=" + pageIndex + "&pageSize="
				+ pageSize + "&relase_type=" + relasetype ;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Either static flag triggers a reload from page 1. Each flag is reset before the request,
		// so the reload happens once per raise.
		if (Utils.ISDISCIP == 1) {
			Utils.ISDISCIP = 0;
			housings.clear();
			pageIndex = 1;
			mDialog.show();
			HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
		}else if (Utils.ISHOUSERE == 1) {
			Utils.ISHOUSERE = 0;
			housings.clear();
			pageIndex = 1;
			mDialog.show();
			HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
		}
	}
	
	// 初始化
	private void initData() {
		// The adapter is given this same list, so clearing or appending here and then calling
		// notifyDataSetChanged is how the screen is updated.
		housings = new ArrayList<Housing>();
		HouAdapter = new HousingReAdapter(this, housings,
				R.layout.home_push_house_housingre_item, gencenter_list, false);
		gencenter_list.setAdapter(HouAdapter);
		gencenter_list.setOnItemClickListener(this);
		HouAdapter
				.setOnCollectListener(new HousingReAdapter.OnIsCollectListener() {

					@Override
					public void onCollectClick(int id, int iscollect) {
						// An iscollect of 0 sends collect_add, and any other value sends
						// collect_cancle. Both replies arrive under tag 357.
						if (iscollect == 0) {
							mDialog.show();
							HttpCilentManager.getInstance().volleyRequest_GET(
									"/mobileHandle/houseresource/houseresuorce.ashx?action=collect_add&id="
											+ id, 357, HousingReActivity.this);
						} else {
							mDialog.show();
							HttpCilentManager
									.getInstance()
									.volleyRequest_GET(
											"/mobileHandle/houseresource/houseresuorce.ashx?action=collect_cancle&id="
													+ id, 357,HousingReActivity.this);
						}
					}

					@Override
					public void onCopyClick(int id) {
					}

					@Override
					public void onExtendClick(int id) {
					}

					@Override
					public void onClick(int id) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						intent.setClass(HousingReActivity.this,
								PostReplyActivity.class);
						// PostReplyActivity receives the listing id plus a fixed num of 3 in the
						// "data" bundle.
						bundle.putInt("id", id);
						bundle.putInt("num", 3);
						intent.putExtra("data", bundle);
						startActivity(intent);
					}

					@Override
					public void onHisoryClick(int createby, String title) {
						Intent intent = new Intent(HousingReActivity.this,
								HistoryRecordActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("title", title);
						bundle.putInt("createby", createby);
						intent.putExtra("data", bundle);
						startActivity(intent);
					}
				});
	}

	// 初始控件
	void initView() {
		mback_btn = (Button) findViewById(R.id.mback_btn);
		mintent_show = (Button) findViewById(R.id.mintent_show);
		mpic_show = (TextView) findViewById(R.id.mpic_show);
		mintent_showwo = (Button) findViewById(R.id.mintent_showwo);
		mpic_showwo = (TextView) findViewById(R.id.mpic_showwo);
		housing_linear = (LinearLayout) findViewById(R.id.housing_linear);
		forreal = (Button) findViewById(R.id.forreal);
		needroom = (Button) findViewById(R.id.needroom);
		gencenter_list = (ListView) findViewById(R.id.gencenter_list);
		nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
		// The placeholder fills the screen width, with height 0.64 of it rounded. For example, a
		// width of 1080 gives 691.2 + 0.5, which truncates to 691.
		DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(this),
				(int) (DynamicView.dynamicWidth(this) * .64f + 0.5f),
				nocontent_img);
		mpic_show.setBackgroundResource(R.drawable.transparent);
		mpic_showwo.setBackgroundResource(R.drawable.addhouse);
		mback_btn.setOnClickListener(this);
		mintent_show.setOnClickListener(this);
		forreal.setOnClickListener(this);
		needroom.setOnClickListener(this);
		mintent_showwo.setOnClickListener(this);
		housing_linear.setOnClickListener(this);
	}

	@Override
	public void onSuccess(String result, int tag) {
		mDialog.dismiss();
		if (tag == 355) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			int status = jsonObject.getIntValue("status");
			if (status == 200) {
				JSONObject jsonObject2 = JSON.parseObject(jsonObject.getString("data"));
				// The rows are parsed here only to test for an empty page. Bind parses the result
				// again from scratch.
				JSONArray arr = JSON.parseArray(jsonObject2.getString("row"));
				Bind(result);
				// Bind has just set loadfinish to false, so this line turns paging off again once
				// a page comes back empty.
				if (arr.size() == 0) {
					loadfinish = true;
				}
			} else {
				// On a non-200 status the loading footer is taken down, and the server's msg is
				// shown.
				gencenter_list.removeFooterView(footView);
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		} else if (tag == 357) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			int status = jsonObject.getIntValue("status");
			// After a successful collect or cancel, the list reloads from page 1 without showing
			// the dialog again.
			if (status == 200) {
				DialogBox.alert(this, jsonObject.getString("msg"));
				// After the collect state changes, the list is cleared and reloaded from the
				// first page so every isCollect value is refreshed.
				housings.clear();
				pageIndex = 1;
				HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
			}else{
				DialogBox.alert(this,  jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int tag) {
		// Any failure, including a failed later page or a failed collect call, hides the list and
		// shows the placeholder even if rows were already loaded.
		mDialog.dismiss();
		nocontent_img.setVisibility(View.VISIBLE);
		gencenter_list.setVisibility(View.GONE);
		Config.setRequestFailure(this, error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mback_btn:
			finish();
			break;
		case R.id.mintent_showwo:
			Intent intent = new Intent(this, MyListingsActivity.class);
			startActivity(intent);
			break;
		case R.id.forreal:
			// Switching to this tab clears the rows, sets relasetype to 0, resets to page 1, swaps
			// both buttons' styles and requests the first page.
			housings.clear();
			relasetype = 0;
			pageIndex = 1;
			forreal.setTextColor(getResources().getColor(R.color.wuse30));
			forreal.setBackgroundResource(R.drawable.topbk);
			needroom.setTextColor(getResources().getColor(R.color.color2));
			needroom.setBackgroundResource(R.drawable.topbkhide);
			mDialog.show();
			HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
			break;
		case R.id.needroom:
			// Mirror of the forreal case with relasetype 1, using the right-hand selected
			// background.
			housings.clear();
			relasetype = 1;
			pageIndex = 1;
			needroom.setTextColor(getResources().getColor(R.color.wuse30));
			needroom.setBackgroundResource(R.drawable.topbkright);
			forreal.setTextColor(getResources().getColor(R.color.color2));
			forreal.setBackgroundResource(R.drawable.topbkhide);
			mDialog.show();
			HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
			break;
		case R.id.housing_linear:
			DialogBox.alert(this, "暂未开放");
			break;
		default:
			break;
		}
	}

	// Appends one Housing per non-null row in data.row to housings. Each row's lableRow and
	// imageRow arrays are flattened to strings, and image paths pass through
	// Utils.getImageFileUrl. Bind then toggles the placeholder, refreshes the adapter, removes the
	// footer and re-enables paging.
	public void Bind(String result) {
		JSONObject jsonObject = JSON.parseObject(result);
		JSONObject jsonObject2 = JSON.parseObject(jsonObject.getString("data"));
		JSONArray arr = JSON
				.parseArray(jsonObject2.getString("row"));
		for (int i = 0; i < arr.size(); i++) {
			JSONObject json = JSON.parseObject(arr.get(i).toString());
			if (json != null) {
				JSONArray lablearr = JSON.parseArray(json
						.getString("lableRow"));
				lable = new String[lablearr.size()];
				for (int j = 0; j < lablearr.size(); j++) {
					JSONObject lablejson = JSON.parseObject(lablearr.get(j)
							.toString());
					lable[j] = lablejson.getString("lable");
				}
				JSONArray imagearr = JSON.parseArray(json
						.getString("imageRow"));
				images = new String[imagearr.size()];
				for (int k = 0; k < imagearr.size(); k++) {
					JSONObject imagejson = JSON.parseObject(imagearr.get(k)
							.toString());
					images[k] = Utils.getImageFileUrl(imagejson
							.getString("path"));
				}
				Housing housing = new Housing(json.getIntValue("id"),
						json.getString("nickName"), json.getString("name"),
						json.getString("mobile"), json.getString("avatars"),
						json.getString("typeStr"), json.getString("title"),
						json.getString("houseType"),
						json.getString("address"), json.getString("price"),
						json.getString("area"), json.getString("other"),
						json.getString("content"), "全文", json
								.getString("createTimeStr"), json
								.getIntValue("createby"), json
								.getIntValue("commentCount"), json
								.getIntValue("isCollect"), lable, images, json
								.getIntValue("relase_type"));
				housing.setIsImage(1);
				housings.add(housing);
			}
		}
		// This checks the whole accumulated list, so an empty later page does not hide rows
		// already shown.
		if (housings.size() == 0) {
			nocontent_img.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
		} else {
			nocontent_img.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		}
		HouAdapter.notifyDataSetChanged();
		// The footer is removed only when one is attached, since the first page loads without
		// adding a footer.
		if (gencenter_list.getFooterViewsCount() > 0) {
			gencenter_list.removeFooterView(footView);
		}
		loadfinish = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes housings directly, which holds because the list has no header
		// views.
		Housing housing = housings.get(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(this, HousingReDetilsActivity.class);
		bundle.putInt("id", housing.getId());
		bundle.putString("title", housing.getTypeStr());
		intent.putExtra("data", bundle);
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// lastItem is the count of rows up to and including the last visible one. It equals
		// totalItemCount once the final row, or the footer, is on screen.
		lastItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A scrollState of 0 is AbsListView.SCROLL_STATE_IDLE, so the next page is requested only
		// after scrolling stops at the bottom.
		if (lastItem == totalItemCount && scrollState == 0) {
			if (!loadfinish) {
				// Setting loadfinish before the request blocks a second request for the same page
				// until Bind runs.
				loadfinish = true;
				gencenter_list.addFooterView(footView);
				pageIndex = pageIndex + 1;
				mDialog.show();
				// Requests the next page with the same filters, pageIndex now one higher, and the
				// current relasetype.
				HttpCilentManager.getInstance().volleyRequest_GET(
						"/mobileHandle/houseresource/houseresuorce.ashx?action=list&houseCount"
								+ houseCount +"&type"+type +"&prov"+prov +"&city"+city + "&county"
								+ county + "&subway" + subway + "&other"
								+ other + "&area" + area + "&price" + price
								+ "&pageIndex=" + pageIndex + "&pageSize="
								+ pageSize + "&relase_type=" + relasetype, 355, this);
			}
		}
	}
}
