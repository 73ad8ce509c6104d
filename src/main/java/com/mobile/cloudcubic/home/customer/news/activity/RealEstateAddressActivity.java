/*
 * Shows a paged, searchable list of property names fetched from the server and hands the tapped
 * entry back to the caller with result code 293. onCreate sends the first list request (code 355);
 * onSuccess parses its rows into mList, which the adapter shares; pull-down reloads page 1 and
 * pull-up asks for the next page. When the caller passes a nonzero isAddProperName, an add button
 * opens a dialog for a new property name, region and detail address. Submitting it sends request
 * 732, geocoding a typed address first, and success returns the new entry with the same result
 * code. The fields latitude, longitude and isInput are shared by the map-picker result, the text
 * watcher, the geocode callbacks and the final result.
 */
package com.mobile.cloudcubic.home.customer.news.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.department.ChoiseMapAddressActivity;
import com.mobile.cloudcubic.home.customer.addcustom.entity.PropertiesEntity;
import com.mobile.cloudcubic.home.customer.addcustom.utils.PCA3LevelLinkageUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明 选择楼盘地址
 * */
public class RealEstateAddressActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PCA3LevelLinkageUtils.SelectPCAI,
		GeocodeSearch.OnGeocodeSearchListener {

	private PullToRefreshScrollView mScrollView;
	/*** 地址列表 **/
	private ListViewScroll gencenter_list;
	private RealEstateAdapter mAdapter;

	/*** 搜索框 **/
	private SearchView searchView;
	/**
	 * Relative path for the list query; replies to it are told apart in onSuccess by request code
	 * 355.
	 */
	private String url;
	/**
	 * Page numbers start at 1; onSuccess clears mList only on page 1, so setting this back to 1
	 * before a query replaces the list instead of appending to it.
	 */
	private int pageIndex = 1;
	/**
	 * Holds the last searched keyword so pull-up paging keeps the same filter; pull-down resets it
	 * to empty.
	 */
	private String keyWord = "";
	/**
	 * The adapter is given this same list instance, so changing it and then calling
	 * notifyDataSetChanged refreshes the rows.
	 */
	private List<PropertiesEntity> mList = new ArrayList<PropertiesEntity>();
	/*** 添加地址 **/
	private Button mAddAddress;
	/*** 是否显示添加按钮 **/
	private int isAddProperName;

	/*** 对话框 **/
	private Dialog mDialog;
	/**
	 * nameEt, checkPca and detailsAddress are reassigned each time builder runs, so the submit and
	 * callback code always reads the dialog that is currently open.
	 */
	private EditText nameEt;
	/**
	 * Holds text in the form "province/city/county", written by selectPCA and split on "/" at
	 * submit time.
	 */
	private TextView checkPca;
	/**
	 * Created on the first region tap, then its dialog is shown again on later taps instead of
	 * building a new one.
	 */
	private PCA3LevelLinkageUtils mPCA;
	/*** 输入详细地址 **/
	private EditText detailsAddress;
	/*** 地图选择地址 **/
	private View mCheckAddressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The default of 0 hides the add button, so callers must pass a nonzero value to allow
		// adding a property.
		isAddProperName = getIntent().getIntExtra("isAddProperName", 0);
		url = "/mobileHandle/client/myclientadd.ashx?action=propertyname";
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setHint("搜索楼盘名称");
		searchView.setHintImage(R.drawable.serach3);
		mAddAddress = (Button) findViewById(R.id.add_address);
		if (isAddProperName == 0) {
			mAddAddress.setVisibility(View.GONE);// 不显示
		}
		mAddAddress.setOnClickListener(this);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode BOTH turns on both pull-down refresh and pull-up paging.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		ScrollConstants.setListViewEmpty(gencenter_list,
				RealEstateAddressActivity.this);
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Clears the search box and keyword so a refresh shows the unfiltered
						// first page.
						searchView.setClear();
						keyWord = "";
						setLoadingDiaLog(true);
						pageIndex = 1;
						Map<String, String> params = new HashMap<String, String>();
						params.put("KeyWord", "");
						setLoadingDiaLog(true);
						_Volley().volleyStringRequest_POST_PAGE(url, pageIndex,
								Config.pageSize, 355, params,
								RealEstateAddressActivity.this);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// If this request fails, onFailure undoes the page increment so the next
						// pull asks for the same page again.
						setLoadingDiaLog(true);
						// Paging up sends the current search keyword, so loading more after a search
						// appends matching rows.
						pageIndex = pageIndex + 1;
						Map<String, String> params = new HashMap<String, String>();
						params.put("KeyWord", keyWord);
						setLoadingDiaLog(true);
						_Volley().volleyStringRequest_POST_PAGE(url, pageIndex,
								Config.pageSize, 355, params,
								RealEstateAddressActivity.this);
					}
				});
		searchView.setOnSearchClick(new SearchView.onSearch() {

			@Override
			public void startSearch(String keyword) {
				// A new search starts again at page 1, so onSuccess replaces the old rows.
				pageIndex = 1;
				Map<String, String> params = new HashMap<String, String>();
				// Removes the "&keyword=" prefix from the value SearchView passes in; for example
				// "&keyword=abc" becomes "abc".
				keyWord = keyword.replace("&keyword=", "");
				params.put("KeyWord", keyWord);
				_Volley().volleyStringRequest_POST_PAGE(url, pageIndex,
						Config.pageSize, 355, params,
						RealEstateAddressActivity.this);
			}
		});
		mAdapter = new RealEstateAdapter(RealEstateAddressActivity.this, mList);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);

		// The initial load uses page 1 and an empty keyword.
		setLoadingDiaLog(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("KeyWord", "");
		_Volley().volleyStringRequest_POST_PAGE(url, pageIndex,
				Config.pageSize, 355, params, RealEstateAddressActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_address:// 添加楼盘地址
			builder();
			break;
		case R.id.check_pca_tx:// 选择地址
			try {
				// Any exception thrown while opening the region picker is caught and ignored, so
				// the tap simply does nothing.
				if (mPCA == null) {
					mPCA = new PCA3LevelLinkageUtils()
							.showDayDialog(RealEstateAddressActivity.this,
									RealEstateAddressActivity.this);
				} else {
					if (mPCA.dialog == null) {
						return;
					}
					mPCA.dialog.show();
				}
			} catch (Exception e) {
			}
			break;
		case R.id.close_added_area_name_dialog:
			mDialog.cancel();
			break;
		// Opens the map picker with the typed text as its start; the result arrives in
		// onActivityResult under request code 403.
		case R.id.check_address_view: // 地图选择地址
			Intent mIntent = new Intent(RealEstateAddressActivity.this,
					ChoiseMapAddressActivity.class);
			mIntent.putExtra("inputAddress", detailsAddress.getText()
					.toString());
			startActivityForResult(mIntent, 403);
			break;
		case R.id.query_added_area_name_dialog:// 添加楼盘地址
			// A name that is empty or only spaces stops the submit with a toast.
			if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
				ToastUtils.showShortToast(RealEstateAddressActivity.this,
						"楼盘名称不能为空");
				return;
			}
			// When the address was not typed (it came from the map picker, whose coordinates are
			// already set) or is empty, the data is posted at once. Otherwise the typed text is
			// geocoded first and the geocode callback does the posting.
			if (!isInput
					|| TextUtils.isEmpty(detailsAddress.getText().toString())) {
				Map<String, String> params = new HashMap<String, String>();
				String pcaString[] = checkPca.getText().toString()
						.split("/");// 省/市/区(县)
				params.put("propertyName", nameEt.getText().toString());
				// Region fields are sent only when the text splits into exactly three parts. The
				// request carries only the name and region; the coordinates and detail address are
				// added to the returned Intent in onSuccess.
				if (pcaString.length == 3) {
					params.put("province", pcaString[0]);
					params.put("city", pcaString[1]);
					params.put("county", pcaString[2]);
				}
				_Volley().volleyStringRequest_POST(
						"/mobileHandle/client/myclientadd.ashx?action=addproperty",
						732, params, RealEstateAddressActivity.this);
			} else {
				// 手动输入的地址先解析经纬度再提交
				GeocodeSearch geocodeSearch = new GeocodeSearch(
						RealEstateAddressActivity.this);
				geocodeSearch.setOnGeocodeSearchListener(this);
				GeocodeQuery query = new GeocodeQuery(detailsAddress.getText()
						.toString().trim(), "");
				// The lookup is asynchronous; onGeocodeSearched posts request 732 whether or not a
				// location was found.
				geocodeSearch.getFromLocationNameAsyn(query);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 说明 添加楼盘地址对话框
	 * */
	private void builder() {
		// Each call inflates a new dialog and rebinds the shared input fields, while mPCA
		// persists, so selectPCA always writes into the current checkPca.
		View mView = LayoutInflater.from(RealEstateAddressActivity.this)
				.inflate(
						R.layout.home_customer_news_added_realestate_address_dialog,
						null);
		/*** 弹出框自适应 **/
		try {
			LinearLayout layout = (LinearLayout) mView
					.findViewById(R.id.content_added_area_name_dialog);
			// Sets the width to Utils.getUISize(this, 0.85) and the height to wrap content; any
			// failure is only logged.
			int width = Utils.getUISize(this, 0.85);
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;
			DynamicView.dynamicSizeLinear(width, height, layout);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ImageView exit = (ImageView) mView
				.findViewById(R.id.close_added_area_name_dialog);
		nameEt = (EditText) mView
				.findViewById(R.id.name_added_area_name_dialog);
		checkPca = (TextView) mView.findViewById(R.id.check_pca_tx);
		detailsAddress = (EditText) mView
				.findViewById(R.id.input_details_address_edit);
		detailsAddress.addTextChangedListener(new AttTextWatcher());
		mCheckAddressView = mView.findViewById(R.id.check_address_view);
		checkPca.setOnClickListener(this);
		mCheckAddressView.setOnClickListener(this);
		Button query = (Button) mView
				.findViewById(R.id.query_added_area_name_dialog);
		mDialog = new Dialog(RealEstateAddressActivity.this,
				R.style.AlertDialogStyle);
		mDialog.setContentView(mView);
		// Back presses and outside taps cannot dismiss it, so the dialog closes only through the
		// close icon or after a successful add.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		exit.setOnClickListener(this);
		query.setOnClickListener(this);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult,
			int rCode) {
		// 1000 is the only result code treated as success. In every case the post below still goes
		// out, using whatever coordinates were stored earlier.
		if (rCode == 1000) {
			if (regeocodeResult != null
					&& regeocodeResult.getRegeocodeAddress() != null
					&& regeocodeResult.getRegeocodeAddress()
							.getFormatAddress() != null) {
				latitude = regeocodeResult.getRegeocodeQuery().getPoint()
						.getLatitude();
				longitude = regeocodeResult.getRegeocodeQuery().getPoint()
						.getLongitude();
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		String pcaString[] = checkPca.getText().toString().split("/");// 省/市/区(县)
		params.put("propertyName", nameEt.getText().toString());
		if (pcaString.length == 3) {
			params.put("province", pcaString[0]);
			params.put("city", pcaString[1]);
			params.put("county", pcaString[2]);
		}
		_Volley().volleyStringRequest_POST(
				"/mobileHandle/client/myclientadd.ashx?action=addproperty",
				732, params, RealEstateAddressActivity.this);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
		// Uses the first match's coordinates. If the code is not 1000 or the list is empty,
		// latitude and longitude keep their earlier values, which are 0.0 unless set before.
		if (rCode == 1000) {
			if (geocodeResult != null
					&& geocodeResult.getGeocodeAddressList() != null
					&& geocodeResult.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = geocodeResult.getGeocodeAddressList()
						.get(0);
				latitude = address.getLatLonPoint().getLatitude();
				longitude = address.getLatLonPoint().getLongitude();
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		String pcaString[] = checkPca.getText().toString().split("/");// 省/市/区(县)
		params.put("propertyName", nameEt.getText().toString());
		if (pcaString.length == 3) {
			params.put("province", pcaString[0]);
			params.put("city", pcaString[1]);
			params.put("county", pcaString[2]);
		}
		_Volley().volleyStringRequest_POST(
				"/mobileHandle/client/myclientadd.ashx?action=addproperty",
				732, params, RealEstateAddressActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The pair 403/339 marks a reply from the map picker; its coordinates overwrite any
		// earlier ones.
		if (requestCode == 403 && resultCode == 339) {// 地图定位
			latitude = data.getDoubleExtra("latitude", 0.0);
			longitude = data.getDoubleExtra("longitude", 0.0);
			detailsAddress.setText(data.getStringExtra("address"));
			Utils.setEditCursorLast(detailsAddress);
			// This must run after setText, because setText fires AttTextWatcher, which sets
			// isInput to true. Reversing the order would make the submit geocode an address whose
			// coordinates are already known.
			isInput = false;
		}
	}

	private class AttTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable arg0) {
			// Any edit marks the address as typed, so the submit will geocode it.
			isInput = true;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	/**
	 * Both default to 0.0 until the map picker or a geocode result sets them.
	 */
	private double latitude, longitude;
	private boolean isInput;

	/**
	 * 说明 选择地址返回
	 * */
	@Override
	public void selectPCA(String province, String city, String country) {
		// Uses the same "/" separator that the submit code splits on, giving the three-part form
		// it expects.
		checkPca.setText(province + "/" + city + "/" + country);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_realestateaddress_activity);
	}

	@Override
	protected String setTitleString() {
		return "选择楼盘地址";
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		// Both request codes stop the loading dialog and the pull indicator before the reply is
		// checked.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (requestCode == 355) {
			JSONObject mjObject = Utils.jsonIsTrue(result);
			// Only status 200 is treated as success; any other status shows the server's msg in an
			// alert.
			if (mjObject.getIntValue("status") == 200) {
				// Page 1 replaces the list; later pages append to it. For example, page 2's rows
				// are added after page 1's.
				if (pageIndex == 1) {
					mList.clear();
				}
				JSONObject dataObject = JSON.parseObject(mjObject
						.getString("data"));
				JSONArray jArray = JSON.parseArray(dataObject
						.getString("rows"));
				if (jArray != null) {
					for (int i = 0; i < jArray.size(); i++) {
						JSONObject jsonObject = JSON.parseObject(jArray.get(i)
								.toString());
						if (jsonObject != null) {
							PropertiesEntity mPropertiesEntity = new PropertiesEntity();
							mPropertiesEntity.id = jsonObject.getIntValue("id");
							mPropertiesEntity.propterName = jsonObject
									.getString("propterName");
							mPropertiesEntity.province = jsonObject
									.getString("province");
							mPropertiesEntity.city = jsonObject
									.getString("city");
							mPropertiesEntity.county = jsonObject
									.getString("county");
							// Field "y" holds latitude and "x" holds longitude; an empty or
							// missing value gives 0.0.
							try {
								mPropertiesEntity.latitude = TextUtils
										.isEmpty(jsonObject.getString("y")) ? 0.0
										: jsonObject.getDoubleValue("y");
								mPropertiesEntity.longitude = TextUtils
										.isEmpty(jsonObject.getString("x")) ? 0.0
										: jsonObject.getDoubleValue("x");
							} catch (Exception e) {
								e.printStackTrace();
							}
							mPropertiesEntity.propterAddress = jsonObject
									.getString("projectAddress");
							mList.add(mPropertiesEntity);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			} else {
				DialogBox.alert(RealEstateAddressActivity.this,
						mjObject.getString("msg"));
			}
		} else if (requestCode == 732) {// 添加楼盘地址
			JSONObject mjObject = Utils.jsonIsTrue(result);
			// Returns the server-assigned id together with the name, coordinates, region text and
			// address entered locally, using the same extras as onItemClick.
			if (mjObject.getIntValue("status") == 200) {
				Intent mIntent = new Intent();
				mIntent.putExtra("projectNameId", mjObject.getIntValue("id"));
				mIntent.putExtra("projectName", nameEt.getText().toString());
				mIntent.putExtra("latitude", latitude);
				mIntent.putExtra("longitude", longitude);
				mIntent.putExtra("pca", checkPca.getText().toString().trim());
				mIntent.putExtra("projectAddress", detailsAddress.getText()
						.toString().trim());
				setResult(293, mIntent);
				if (mDialog != null) {
					mDialog.cancel();
				}
				finish();
			} else {
				ToastUtils.showShortCenterToast(
						RealEstateAddressActivity.this,
						mjObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Undoes the increment from pull-up so paging stays in step with what was actually loaded;
		// page 1 is never decremented.
		if (requestCode == 355 && pageIndex > 1) {
			pageIndex--;
		}
		Config.setRequestFailure(RealEstateAddressActivity.this, error);
	}

	/**
	 * 说明 点击item销毁页面
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent mIntent = new Intent();
		mIntent.putExtra("projectNameId", mList.get(position).id);
		mIntent.putExtra("latitude", mList.get(position).latitude);
		mIntent.putExtra("longitude", mList.get(position).longitude);
		// Joins the three region fields with "/", matching the add path's pca format; a null field
		// appears as the text "null" through string concatenation.
		mIntent.putExtra("pca", mList.get(position).province + "/"
				+ mList.get(position).city + "/" + mList.get(position).county);
		mIntent.putExtra("projectName", mList.get(position).propterName);
		mIntent.putExtra(
				"projectAddress",
				TextUtils.isEmpty(mList.get(position).propterAddress) ? ""
						: mList.get(position).propterAddress);
		setResult(293, mIntent);
		finish();

	}

	/*** 适配器 **/
	private class RealEstateAdapter extends BaseAdapter {
		private Activity mContext;
		private List<PropertiesEntity> mList;

		public RealEstateAdapter(Activity mContext,
				List<PropertiesEntity> mList) {
			this.mContext = mContext;
			this.mList = mList;
		}

		public int getCount() {
			return this.mList.size();
		}

		public Object getItem(int position) {
			return this.mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row and its holder only when no recycled view is given; recycled views
			// reuse the holder stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater
						.from(parent.getContext())
						.inflate(
								R.layout.home_project_change_projectchange_process_item,
								null);
				ViewHolder mViewHolder = new ViewHolder();
				mViewHolder.name = (TextView) convertView
						.findViewById(R.id.name_tx);
				convertView.setTag(mViewHolder);
			}
			ViewHolder mHolder = (ViewHolder) convertView.getTag();
			// Joins the region and name without separators; for example province "A", city "B",
			// county "C" and name "D" display as "ABCD".
			mHolder.name.setText(mList.get(position).province
					+ mList.get(position).city + mList.get(position).county
					+ mList.get(position).propterName);
			return convertView;
		}

		class ViewHolder {
			public TextView name;
		}
	}
}
