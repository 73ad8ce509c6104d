/*
 * Screen for adding a log, tracking entry or remark, with its form chosen by the "num" extra.
 * Submitting takes two requests: the submit click uploads the selected images (request 20840),
 * then onSuccess hands that response to setloadpath, which builds the remarks text and posts it
 * (request 20872) to an endpoint picked by num. The 20872 response decides, by submittype, which
 * list screen is reopened. For num 2, 3 and 6 the current location is read when the screen is
 * created and reverse-geocoded asynchronously into address, which setloadpath appends for num 2
 * and 6. The senttype flag blocks repeat submits until a response, a failure or an empty-content
 * check clears it.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class NewLogActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * num picks the variant: 1 hides the image picker; 2, 3 and 6 hide the date row and start the
	 * location lookup, and each of 2, 3 and 6 posts to its own endpoint in setloadpath.
	 */
	private int num, id;
	private EditText jilu_edit;
	private Button startBtn, update_tijiao;
	private DatePickerDialog startDialog;
	private int n_year, n_month, n_day;
	/**
	 * Besides 0, 1 and 2, onSuccess also handles 6, which reopens the remarks screen.
	 */
	private int submittype; // 单据类型0为生产进度1为生产跟单2为客户跟踪
	private int projectid;
	private ImageSelectView mSelectView;
	LinearLayout linearLayout;
	/**
	 * Stays empty until onRegeocodeSearched succeeds, so a submission made before then appends an
	 * empty address ahead of the comma.
	 */
	private String address = "";// 保存逆地理编码得到的地址
	private LatLonPoint latLonPoint;
	private GeocodeSearch geocoderSearch;
	private LinearLayout time_rela;
	private LocationManager locationManager;
	/**
	 * Set to false when a submit starts and back to true on failure, on the submit response or on
	 * empty content, so a second tap while a request is in flight does nothing.
	 */
	private Boolean senttype = true;
	View view = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The launching Intent must carry a Bundle under "data"; any of these keys missing from it
		// reads as 0.
		Bundle bundle = this.getIntent().getBundleExtra("data");
		num = bundle.getInt("num"); // 拿到页面数据类型
		id = bundle.getInt("id");
		submittype = bundle.getInt("submittype");
		projectid = bundle.getInt("projectid");

		update_tijiao = (Button) this.findViewById(R.id.update_tijiao);
		jilu_edit = (EditText) this.findViewById(R.id.jilu_edit);
		time_rela = (LinearLayout) this.findViewById(R.id.time_rela);
		startBtn = (Button) this.findViewById(R.id.startDate_bt);

		startBtn.setOnClickListener(this);
		update_tijiao.setOnClickListener(this);
		mSelectView = (ImageSelectView) this.findViewById(R.id.imgage_select_view);
		// The grid and the selector below both allow five images.
		mSelectView.setGridNum(5);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				Intent intent = new Intent(NewLogActivity.this, ImagesSelectorActivity.class);
				// (选填)设置最多可选择的图片张数
				int max = 5;
				intent.putExtra("selector_max_image_number", max);
				// (选填)设置图片的最小选择尺寸
				intent.putExtra("selector_min_image_size", 100000);
				// (选填)是否显示相机
				intent.putExtra("selector_show_camera", true);
				// (可选)默认已选择图片
				ArrayList<String> mSelectPath = mSelectView.getResults();
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectPath);
				// The picked paths come back in onActivityResult under RESULT_CODE and replace the
				// current selection.
				startActivityForResult(intent, RESULT_CODE);
			}
		});
		setOperationContent("新增日志");
		// Only the title and hint text change here; the actual endpoint for each num is chosen in
		// setloadpath.
		if (num == 3 || num == 2) {
			setOperationContent("新增跟踪");
			SpannableString ss = new SpannableString("填写跟踪日志");
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
			ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			jilu_edit.setHint(new SpannedString(ss));
		}
		if (num == 6) {
			setOperationContent("添加备注意见");
			SpannableString ss = new SpannableString("填写备注意见");
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
			ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			jilu_edit.setHint(new SpannedString(ss));
		}
		if (num == 1) {
			mSelectView.setVisibility(View.GONE);
		} else if (num == 2 || num == 3 || num == 6) {
			time_rela.setVisibility(View.GONE);
			// geocoderSearch must exist before getLocationInfo runs, because that call can reach
			// updateWithNewLocation at once with the last known location, and
			// updateWithNewLocation uses geocoderSearch.
			geocoderSearch = new GeocodeSearch(this);
			getLocationInfo();// 默认获取当前定位信息
			geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
				// 地理编码回调
				@Override
				public void onGeocodeSearched(GeocodeResult result, int rcode) {
					// Only code 1000 is treated as a usable result; any other code is shown raw in
					// a toast.
					if (rcode == 1000) {
						if (result != null && result.getGeocodeAddressList() != null
								&& result.getGeocodeAddressList().size() > 0) {
							GeocodeAddress address = result.getGeocodeAddressList().get(0);
						} else {
							Toast.makeText(NewLogActivity.this, R.string.no_result, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(NewLogActivity.this, String.valueOf(rcode), Toast.LENGTH_SHORT).show();
					}
				}

				// 逆地理编码回调
				@Override
				public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rcode) {
					// Same rule as above: only code 1000 with a non-null formatted address updates
					// the field; otherwise a toast is shown and address keeps its previous value.
					if (rcode == 1000) {
						if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
								&& regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
							address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
						} else {
							Toast.makeText(NewLogActivity.this, R.string.no_result, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(NewLogActivity.this, String.valueOf(rcode), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		inItFind();
	}

	@Override
	public void onSuccess(String volleyResult, int requestCode) {
		// Request 20840 is the image upload; its response body is passed on unchanged as the photo
		// list for the second post. Request 20872 is that second post.
		if (requestCode == 20840) {
			setloadpath(volleyResult);
		} else if (requestCode == 20872) {
			setLoadingDiaLog(false);
			senttype = true;
			JSONObject object = Utils.jsonIsTrue(volleyResult);
			// On status 200 the old list screen is dropped from the app's activity stack, and a
			// fresh Intent for it is passed with the server message to DialogBox.alertIntent. Any
			// other status only shows the message.
			if (object.getIntValue("status") == 200) {
				switch (submittype) {
				case 0:// 生产进度
					SysApplication.getInstance().removeActivity(DocumentaryLogActivity.class);
					Intent progress = new Intent(NewLogActivity.this, DocumentaryLogActivity.class);
					Bundle bundles = new Bundle();
					bundles.putString("title", "进度跟踪");
					bundles.putInt("id", id);
					bundles.putInt("projectid", projectid);
					bundles.putInt("num", 2);
					progress.putExtra("data", bundles);
					DialogBox.alertIntent(NewLogActivity.this, object.getString("msg"), progress);
					break;
				case 1:// 生产跟单
					SysApplication.getInstance().removeActivity(DocumentaryLogActivity.class);
					Intent bill = new Intent(NewLogActivity.this, DocumentaryLogActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", "跟单日志");
					bundle.putInt("id", id);
					bundle.putInt("projectid", projectid);
					bundle.putInt("num", 2);
					bill.putExtra("data", bundle);
					DialogBox.alertIntent(NewLogActivity.this, object.getString("msg"), bill);
					break;
				// Unlike cases 0 and 1, this case sends num 1 and no projectid.
				case 2:
					SysApplication.getInstance().removeActivity(DocumentaryLogActivity.class);
					Intent intent = new Intent(NewLogActivity.this, DocumentaryLogActivity.class);
					Bundle data = new Bundle();
					data.putString("title", "客户跟踪");
					data.putInt("id", id);
					data.putInt("num", 1);
					intent.putExtra("data", data);
					DialogBox.alertIntent(NewLogActivity.this, object.getString("msg"), intent);
					break;
				case 6:
					SysApplication.getInstance().removeActivity(RemarksCommentsActivity.class);
					Intent comment = new Intent(NewLogActivity.this, RemarksCommentsActivity.class);
					Bundle commentBundle = new Bundle();
					commentBundle.putInt("id", id);
					comment.putExtra("data", commentBundle);
					DialogBox.alertIntent(NewLogActivity.this, object.getString("msg"), comment);
					break;

				default:
					break;
				}
			} else {
				DialogBox.alert(NewLogActivity.this, object.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		// Handles a failure of either request, so the loading dialog is closed and submitting is
		// enabled again in both cases.
		setLoadingDiaLog(false);
		senttype = true;
		if (requestCode == 20840) {
			ToastUtils.showShortToast(NewLogActivity.this, "图片上传失败，请重试！");
		} else {
			Config.setRequestFailure(NewLogActivity.this, error);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_newlog_main);
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops location callbacks so the listener does not outlive the screen.
		if (locationManager != null) {
			locationManager.removeUpdates(mLocationListener);
		}
		super.onDestroy();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startDate_bt: {
			// startDialog is built in inItFind at the end of onCreate, so it exists before any
			// click can arrive.
			startDialog.show();
		}
			break;
		case R.id.update_tijiao: {// 提交数据
			// The upload is started even when no image is selected; only the loading text is
			// skipped in that case.
			if (senttype) {
				senttype = false;
				if (mSelectView.getResults().size() > 0) {
					setLoadingContent("上传图片中");
				}
				setLoadingDiaLog(true);
				_Volley().volleyUpload(mSelectView.getResults(), 20840, NewLogActivity.this);// 执行图片上传
			}
		}
			break;
		}
	}

	private void inItFind() {
		final Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR); // 获取当前年份
		int mMonth = c.get(Calendar.MONTH);// 获取当前月份
		int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		// Calendar months start at 0, so n_month stores them from 1: January reads as 0 and is
		// stored as 1.
		n_year = mYear;
		n_month = mMonth + 1;
		n_day = mDay;
		startDialog = new DatePickerDialog(NewLogActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
				// The picker month is also 0-based: monthOfYear 2 becomes 3 and formats as "03",
				// and day 5 formats as "05", so the button shows year-03-05.
				DecimalFormat df = new DecimalFormat("00");
				monthOfYear += 1;
				String month = df.format(monthOfYear);
				String day = df.format(dayOfMonth);

				n_year = year;
				n_month = monthOfYear;
				n_day = dayOfMonth;

				startBtn.setText(year + "-" + month + "-" + day);

			}
		}, mYear, mMonth, mDay);
		startDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		// The minimum is the current moment, so no day before today can be picked.
		startDialog.getDatePicker().setMinDate(c.getTimeInMillis());
	}

	private final static int RESULT_CODE = 732;// 请求码

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 回调
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_CODE && resultCode == RESULT_OK) {
			// The selector's result list replaces the previous selection entirely rather than
			// adding to it.
			ArrayList<String> pathlist = data.getStringArrayListExtra("selector_results");
			mSelectView.setResults(pathlist);
		}
	}

	/**
	 * Called with the upload response. For num 2 and 6 the text becomes content, address and
	 * device tag, e.g. content "ok", address "A" and a device ID ending in 1234 give
	 * "ok,A,<BRAND><MODEL>(1234)".
	 */
	public void setloadpath(String loadpath) {
		if (mSelectView.getResults().size() > 0) {
			setLoadingContent("数据提交中");
		}
		String str = "";
		String centre = jilu_edit.getText().toString();// 内容
		String deviceID = null;
		try {
			// getDeviceId throws SecurityException without the phone-state permission; the catch
			// turns that into null, which leaves the parentheses empty.
			deviceID = ((TelephonyManager) NewLogActivity.this.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			deviceID = null;
		}
		if (num == 2 || num == 6) {
			str = address + "," + Build.BRAND + Build.MODEL + "("
					+ (deviceID != null ? deviceID.substring(deviceID.length() - 4, deviceID.length()) : "") + ")";
			centre = centre + "," + str;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("remarks", centre);// 提交业务
		// For num 2 and 6 the appended suffix makes centre non-empty, so this check only stops
		// empty input for the other values of num.
		if (centre.equals("")) {
			setLoadingDiaLog(false);
			senttype = true;
			DialogBox.alert(NewLogActivity.this, "内容不能为空！");
		} else {
			// Each endpoint takes the photo list under its own key: "photoList" for num 3 and 6,
			// and "photolist" in lower case for num 2.
			if (num == 3) {
				map.put("photoList", loadpath);// 提交图片路径地址
				_Volley().volleyStringRequest_POST(
						"/mobileHandle/project/trackinglogadd.ashx?projectInfoId=" + id + "&phoneType=ios", 20872, map,
						NewLogActivity.this);
			} else if (num == 2) {
				map.put("photolist", loadpath);// 提交图片路径地址
				_Volley().volleyStringRequest_POST(
						"/mobileHandle/myproject/mybuildingprojectmarkslist.ashx?action=add&id=" + id + "&projectid="
								+ projectid + "&phoneType=ios",
						20872, map, NewLogActivity.this);
			} else if (num == 6) {
				map.put("photoList", loadpath);// 提交图片路径地址
				_Volley().volleyStringRequest_POST(
						"/mobileHandle/myproject/constructionScheduleProjectList.ashx?action=addRemark&id=" + id, 20872,
						map, NewLogActivity.this);
			}
		}
	}

	/**
	 * Dispatches on msg.what: 3 only parses the JSON, while 2 reopens the order-log screen on
	 * status 200 and re-enables submitting on status 500, leaving other statuses untouched.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				JSON.parseObject(msg.obj.toString());// 生产进度添加跟踪日志
			} else if (msg.what == 2) {// 跟单日志添加跟踪日志
				JSONObject object = JSON.parseObject(msg.obj.toString());
				if (object.getIntValue("status") == 200) {
					SysApplication.getInstance().removeActivity(DocumentaryLogActivity.class);
					Intent bill = new Intent(NewLogActivity.this, DocumentaryLogActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", "跟单日志");
					bundle.putInt("id", id);
					bundle.putInt("projectid", projectid);
					bundle.putInt("num", 2);
					bill.putExtra("data", bundle);
					DialogBox.alertIntent(NewLogActivity.this, object.getString("msg"), bill);
				} else if (object.getIntValue("status") == 500) {
					senttype = true;
					DialogBox.alert(NewLogActivity.this, object.getString("msg"));
				}
			}
		}
	};

	// 获取定位信息
	private void getLocationInfo() {
		// The manager is fetched once and reused, so onDestroy and the listener can remove updates
		// from the same instance.
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		}
		// Coarse accuracy with low power and no altitude or bearing lets getBestProvider choose a
		// network provider; passing true restricts the choice to enabled providers.
		Criteria crit = new Criteria();
		crit.setAccuracy(Criteria.ACCURACY_COARSE);
		crit.setAltitudeRequired(false);
		crit.setCostAllowed(true);// 是否产生费用
		crit.setPowerRequirement(Criteria.POWER_LOW);// 电源要求
		crit.setBearingRequired(false);// 是否需要方位信息
		// 最佳提供者
		String mProvider = locationManager.getBestProvider(crit, true);
		// With no enabled provider, updateWithNewLocation(null) shows the "no location" alert and
		// no updates are requested.
		if (mProvider == null) {
			updateWithNewLocation(null);
			return;
		}
		// The last known fix (null if none) is geocoded at once, then updates are requested every
		// 1000 ms or 2 m to get a fresh fix.
		Location mLocation = locationManager.getLastKnownLocation(mProvider);
		updateWithNewLocation(mLocation);
		// 绑定监听，有4个参数
		locationManager.requestLocationUpdates(mProvider, 1000, // 通知时间
				2, // 最小距离(米)
				mLocationListener);// 位置监听器
	}

	// 监听地址的变化，并设置显示
	LocationListener mLocationListener = new LocationListener() {
		// 状态改变时触发
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		// provider被用户关闭后触发
		public void onProviderDisabled(String provider) {
		}

		// provider被用户开启后触发
		public void onProviderEnabled(String provider) {
		}

		// 当坐标改变时触发
		public void onLocationChanged(Location location) {
			// Only the first update is used: the listener removes itself before geocoding, so
			// address is refreshed once per screen.
			if (locationManager != null) {
				locationManager.removeUpdates(mLocationListener);
			}
			updateWithNewLocation(location);
		}
	};

	/**
	 * A null location shows an alert and leaves address empty; otherwise a reverse-geocode request
	 * is sent, and its result arrives in onRegeocodeSearched.
	 */
	private void updateWithNewLocation(Location location) {
		if (location != null) {
			latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示坐标系
			geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
		} else {
			DialogBox.alert(NewLogActivity.this, "无法获取位置信息");
		}
	}
}
