/*
 * Shows one project's details and lets the user store the device's current position as the project
 * coordinates. onCreate reads the project id and mode from the intent, builds the detail URL and
 * requests it under code 355. onSuccess passes that reply to Bind, which fills the text fields and
 * builds an image carousel whose dots follow the pager and which a Handler advances every five
 * seconds. The address button asks for confirmation, then getLocationInfo gets a fix and
 * updateWithNewLocation sends it under code 357; a successful 357 reply triggers a fresh 355
 * request so the new coordinates are shown. onDestroy stops the carousel loop and the location
 * updates.
 */
package com.mobile.cloudcubic.home.project;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.List;

/*客户详情界面*/
@SuppressLint("HandlerLeak")
public class IProjectActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout img_rela;
	private ViewPager viewpage01;
	private List<ImageView> imageViews;
	private TextView salename_text,// 项目信息名称
			proaddress_text,// 项目信息地址
			ownername_text,// 户主信息名称
			ownerphone_text,// 户主信息 电话
			paymentzt_text,// 户主信息收款方式
			decoration_text,// 户主信息-装修公司
			latlongText,// 户主信息-经纬度
			promanager_text,// 负责人信息-工程项目经理
			engineering_text,// 负责人信息-施工监督
			salesman_text,// 负责人信息-业务员
			designer_text,// 负责人信息-设计师
			custbeizhu_text;// 客户备注

	private LinearLayout sale_linear;// 销售界面布局
	private LinearLayout construction_linear;// 施工界面图
	private LinearLayout bottomBtnLinear;
	private Button culeft_btn;
	private Button curight_btn;
	private LinearLayout root_point;

	/**
	 * id is the project id used in both the detail URL and the coordinate update URL; num chooses
	 * the detail URL.
	 */
	private int id, num;
	private String title;
	/**
	 * Built in onCreate only when num is 1; otherwise it stays null, and that null is what the
	 * detail requests pass on.
	 */
	private String url;
	private Button updateaddressBtn;// 获取更新按钮
	private Button owSelectionBtn;// 户主选择按钮

	private double latitude;
	private double longitude;
	/**
	 * Set once the current fix has been sent, so further fixes from the same confirmation are not
	 * sent again; the confirm button clears it.
	 */
	private boolean isLostion;
	private String contactMobile;

	/**
	 * Created on first use in getLocationInfo, so it is null until then, which onDestroy checks.
	 */
	private LocationManager locationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The launching intent must carry a "data" bundle with title, id and num; without it Mybnd
		// is null and the next line throws.
		Bundle Mybnd = getIntent().getBundleExtra("data");
		title = Mybnd.getString("title");
		id = Mybnd.getInt("id");
		num = Mybnd.getInt("num");
		salename_text = (TextView) findViewById(R.id.salename_text);
		proaddress_text = (TextView) findViewById(R.id.proaddress_text);
		ownername_text = (TextView) findViewById(R.id.ownername_text);
		ownerphone_text = (TextView) findViewById(R.id.ownerphone_text);
		// 户主信息收款方式
		paymentzt_text = (TextView) findViewById(R.id.paymentzt_text);
		decoration_text = (TextView) findViewById(R.id.decoration_text);
		latlongText = (TextView) findViewById(R.id.latlong_text);
		promanager_text = (TextView) findViewById(R.id.promanager_text);
		engineering_text = (TextView) findViewById(R.id.engineering_text);
		salesman_text = (TextView) findViewById(R.id.salesman_text);
		designer_text = (TextView) findViewById(R.id.designer_text);
		custbeizhu_text = (TextView) findViewById(R.id.custbeizhu_text);

		sale_linear = (LinearLayout) findViewById(R.id.sale_linear);
		construction_linear = (LinearLayout) findViewById(R.id.construction_linear);
		img_rela = (RelativeLayout) findViewById(R.id.img_rela);
		updateaddressBtn = (Button) findViewById(R.id.updateaddress_btn);
		owSelectionBtn = (Button) findViewById(R.id.owner_selection_btn);

		bottomBtnLinear=(LinearLayout)findViewById(R.id.bottomBtn_linear);

		setTitleContent(title);
		culeft_btn = (Button) findViewById(R.id.culeft_btn);
		curight_btn = (Button) findViewById(R.id.curight_btn);
		if (num == 1) {
			url = "/mobileHandle/myproject/myprojectdetail.ashx?projectId=" + id;
		}

		culeft_btn.setOnClickListener(this);
		curight_btn.setOnClickListener(this);
		ownerphone_text.setOnClickListener(this);
		updateaddressBtn.setOnClickListener(this);
		owSelectionBtn.setOnClickListener(this);
		imageViews = new ArrayList<ImageView>();
		viewpage01 = (ViewPager) findViewById(R.id.viewpage01);
		root_point = (LinearLayout) findViewById(R.id.root_point);// 获取容器
		// The loading dialog stays up until onSuccess or onFailure hides it.
		setLoadingDiaLog(true);
		this._Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	protected void onDestroy() {
		// Stops the carousel loop after its next message and unregisters the location listener if
		// a manager was ever created.
		super.onDestroy();
		isRunning = false;
		if (locationManager != null) {
			locationManager.removeUpdates(mLocationListener);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_myproject_main);
	}

	@Override
	protected void onBackClick(View view) {
		this.finish();
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	/**
	 * The left and right buttons act as tabs. Each swaps the two buttons' colours, backgrounds and
	 * text sizes (15 for the active one, 13 for the other) and shows either the sale or the
	 * construction layout; the bottom button bar is shown only with the left tab.
	 */
	@Override
	public void onClick(View CLICK) {
		Resources resources = getResources();
		switch (CLICK.getId()) {
		case R.id.culeft_btn:
			bottomBtnLinear.setVisibility(View.VISIBLE);
			culeft_btn.setTextColor(resources.getColor(R.color.wuse6));
			culeft_btn.setBackgroundResource(R.drawable.acust_left);
			culeft_btn.setTextSize(15);
			curight_btn.setTextSize(13);
			curight_btn.setTextColor(resources.getColor(R.color.wuse4));
			curight_btn.setBackgroundResource(R.drawable.acust_right);
			sale_linear.setVisibility(View.VISIBLE);
			construction_linear.setVisibility(View.GONE);
			break;
		case R.id.curight_btn:
			bottomBtnLinear.setVisibility(View.GONE);
			culeft_btn.setTextColor(resources.getColor(R.color.wuse4));
			culeft_btn.setBackgroundResource(R.drawable.acust_right);
			curight_btn.setTextColor(resources.getColor(R.color.wuse6));
			curight_btn.setBackgroundResource(R.drawable.acust_left);
			culeft_btn.setTextSize(13);
			curight_btn.setTextSize(15);
			sale_linear.setVisibility(View.GONE);
			construction_linear.setVisibility(View.VISIBLE);
			break;
		case R.id.ownerphone_text:
			// contactMobile is filled by Bind, so before the detail has loaded this passes null.
			DialPhoneConstants.getInstance().setDial(this, contactMobile);
			break;
		case R.id.updateaddress_btn:
			new AlertDialog(this)
					.builder()
					.setTitle(
							"["
									+ this.getResources().getString(
											R.string.activity_name) + "]")
					.setMsg("该操作会将当前定位地址设为项目坐标地址，是否确定要更新？")
					.setCancelable(false)
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clearing the flag lets the next non-null fix send one coordinate
							// update.
							isLostion = false;
							getLocationInfo();
						}
					})
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
			break;
		default:
			break;
		}
	}

	/**
	 * 项目详情数据返回处理
	 * 
	 * @param result
	 */
	public void Bind(String result) {
		// onSuccess has already checked the status, but the check is repeated here so Bind stands
		// on its own for any reply.
		JSONObject json = Utils.jsonIsTrue(result);
		if (json.getIntValue("status") == 200) {
			JSONObject object = JSON.parseObject(json.getString("data"));
			object.getIntValue("projectId");
			// 项目信息
			String propertyName = object.getString("propertyName");// 项目
			String floorCode = object.getString("floorCode");// 楼栋号
			String roomCode = object.getString("roomCode");// 房间号
			object.getString("imgPath");
			// 户主信息
			String clientname = object.getString("clientname");// 主户名称
			contactMobile = object.getString("contactMobile");// 户主电话
			String paytype = object.getString("payType");// 收款方式
			String custbeizhu = object.getString("clientDescription");// 客户备注
			// 图片;
			JSONArray arr_img = object.getJSONArray("imagesrows");
			// A missing image array leaves the carousel as it was; an empty one hides the whole
			// image area.
			if (arr_img != null) {
				if (arr_img.size() > 0) {
					// Clears pager pages, imageViews and the dots in root_point before new images
					// are added, so a reload after an update starts from empty.
					viewpage01.removeAllViews();
					imageViews.clear();
					root_point.removeAllViews();
					// Reset together with the dots so the first page change disables dot 0, which
					// is the one enabled below.
					prevPosition = 0;
					for (int j = 0; j < arr_img.size(); j++) {
						JSONObject obj = JSON.parseObject(arr_img.get(j)
								.toString());
						String path = obj.getString("path");
						ImageView imageView01 = new ImageActi(this);
						ImagerLoaderUtil.getInstance(
								IProjectActivity.this).displayMyImage(path,
								imageView01, R.drawable.defaultproject);
						imageView01.setScaleType(ImageView.ScaleType.FIT_XY);
						imageViews.add(imageView01);
						ImageView point = new ImageView(this);
						// Each dot is 15 by 15 pixels with a 15 pixel gap to its right; only the
						// first starts enabled, so the point_state background can draw it
						// differently.
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
						layoutParams.rightMargin = 15;
						point.setLayoutParams(layoutParams);
						point.setBackgroundResource(R.drawable.point_state);
						root_point.addView(point);
						if (j == 0) {
							point.setEnabled(true);
						} else {
							point.setEnabled(false);
						}
					}
					viewpage01.setAdapter(new MyAdapter());
					viewpage01.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrollStateChanged(int state) {
						}

						@Override
						public void onPageScrolled(int position, float positionOffset,
								int positionOffsetPixels) {

						}

						@Override
						public void onPageSelected(int position) {
							// Enables the dot of the new page and disables the previous one. For
							// example, with three images, moving from page 0 to 1 enables dot 1,
							// disables dot 0 and records 1. Since getCount equals the image count,
							// position is always below it and the remainder equals position.
							int newPosition = position % imageViews.size();
							root_point.getChildAt(newPosition).setEnabled(true);
							root_point.getChildAt(prevPosition).setEnabled(
									false);
							prevPosition = newPosition;
						}
					});
					viewpage01.setCurrentItem(0);// 初始化图片位置
					root_point.getChildAt(0).setEnabled(true);// 默认选中第一个点
					isRunning = true;
					// Drops any pending advance before scheduling a new one, so a reload after a
					// coordinate update does not leave two five second chains running.
					hander.removeMessages(1);
					hander.sendEmptyMessageDelayed(1, 5000);
				} else {
					img_rela.setVisibility(View.GONE);
				}
			}

			String companyname = object.getString("companyname");// 装修公司
			String externalstaffuserName = object
					.getString("externalstaffuserName");// 工程项目经理
			String clerkName = object.getString("clerkName");// 业务员
			String designerName = object.getString("designerName");// 设计师
			String gcsupervisionName = object.getString("gcsupervisionName");// 施工监督
			// 销售信息(项目信息)
			// 项目
			salename_text.setText("" + propertyName);
			// 项目地址
			proaddress_text.setText(propertyName + " " + floorCode + "  "
					+ roomCode);
			// 户主信息
			ownername_text.setText("" + clientname);
			// String concatenation turns a missing value into the text null, here and in the
			// similar lines around it.
			ownerphone_text.setText("" + contactMobile);
			paymentzt_text.setText("" + paytype);
			// 装修公司
			decoration_text.setText("" + companyname);
			/* 经纬度 log=x latdts=y */
			String log = object.getString("x");
			String latdts = object.getString("y");
			// The coordinates are shown as x,y, which holds longitude then latitude as sent by
			// updateWithNewLocation; if either is missing or empty the old text stays.
			if (log != null && latdts != null && !log.equals("")
					&& !latdts.equals("")) {
				latlongText.setText(log + "," + latdts);// 经纬度
			}
			promanager_text.setText("" + externalstaffuserName);
			engineering_text.setText("" + gcsupervisionName);
			salesman_text.setText("" + clerkName);
			designer_text.setText("" + designerName);
			custbeizhu_text.setText("" + custbeizhu);
		} else {
			DialogBox.alert(IProjectActivity.this, json.getString("msg"));
		}
	}

	/**
	 * Cleared in onDestroy; the handler schedules its next step only while this is true.
	 */
	private boolean isRunning = false;
	@SuppressLint("HandlerLeak")
	private Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewpage01.setCurrentItem(viewpage01.getCurrentItem() + 1);
			if (isRunning) {
				hander.sendEmptyMessageDelayed(1, 5000);
			}
		}
	};

	/**
	 * Pages are the ImageViews built in Bind. instantiateItem adds the view at the position to the
	 * container and returns it as the page key, isViewFromObject matches by identity, and
	 * destroyItem removes the same view.
	 */
	private final class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (imageViews == null) {
				return 0;
			} else {
				container.addView(imageViews.get(position % imageViews.size()));
				return imageViews.get(position % imageViews.size());
			}
		}
	}

	/**
	 * 轮播图片的位置
	 */
	private int prevPosition = 0;// 记录上次选中位置

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Bind parses and checks the reply again itself.
		if (code == 355) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				Bind(result);
			} else {
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		} else if (code == 357) {// 更新坐标地址
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				DialogBox.alert(IProjectActivity.this,
						jsonObject.getString("msg"));
				// A successful coordinate update reloads the detail with the same URL, so Bind
				// shows the new x and y and rebuilds the carousel.
				_Volley().volleyRequest_GET(url, 355, this);
			} else {
				DialogBox.alert(IProjectActivity.this,
						jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object result, int code) {
		// Any failed request, whether detail or update, only gets a short toast, and the screen
		// keeps what it shows.
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(IProjectActivity.this, Config.RequestFailure);
	}

	@Override
	protected void onIntentClick(View view) {

	}

	/**
	 * 获取坐标信息
	 */
	private void getLocationInfo() {
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(this.LOCATION_SERVICE);
		}

		// Asks for a coarse, low power provider without altitude or bearing. getBestProvider with
		// true considers only enabled providers, and any exception falls back to the network
		// provider.
		Criteria criteria = new Criteria();// 设置位置参数
		criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 低精度，"网络"信息就够了
		criteria.setAltitudeRequired(false); // 不要求海拔
		criteria.setCostAllowed(true); // 允许付费
		criteria.setPowerRequirement(Criteria.POWER_LOW); // 低电耗
		criteria.setBearingRequired(false); // 不要求方位信息
		String provider;
		try {
			provider = locationManager.getBestProvider(criteria, true);
		} catch (Exception e) { // 失败时使用网络定位
			provider = LocationManager.NETWORK_PROVIDER;
		}

		// Without fine or coarse location permission the method returns with no request and no
		// message.
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// With no enabled provider matching the criteria, updateWithNewLocation shows the location
		// error alert.
		if (provider == null) {
			updateWithNewLocation(null);
			return;
		}
		// The last known fix is used at once if there is one. When it exists, the update is sent
		// now and isLostion becomes true, so the fix from the listener below only refreshes
		// latitude and longitude. If it is null, the alert shows, and the first live fix then
		// sends the update.
		Location location = locationManager.getLastKnownLocation(provider);
		updateWithNewLocation(location);

		// 每隔1000毫秒或者超过2米以上才触发onLocationChanged方法：
		locationManager.requestLocationUpdates(provider, 1000L, 2f,
				mLocationListener);
	}

	/**
	 * Takes only the first live fix: it unregisters itself before handing the fix on, and the
	 * provider status callbacks do nothing.
	 */
	LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (locationManager != null) {
				locationManager.removeUpdates(mLocationListener); // 删除对Location的监听
			}
			updateWithNewLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * 获取经纬度方法实现
	 * 
	 * @param location
	 */
	private void updateWithNewLocation(Location location) {
		// A fix is sent at most once per confirmation, as x=longitude and y=latitude under code
		// 357; a null fix only shows an alert asking the user to check permission and GPS.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			if (!isLostion) {
				isLostion = true;
				_Volley().volleyRequest_GET(
						"/mobileHandle/client/myclientdetail.ashx?"
								+ "action=updatexy&projectid=" + id + "&x="
								+ longitude + "&y=" + latitude, 357, this);
			}
		} else {
			DialogBox.alert(IProjectActivity.this,
					"无法获取位置信息,请检查权限或是否打开GPS(高精度模式)");
		}
	}
}
