/*
 * Shows a paged, searchable list of daily sign-in records fetched from the server, with two tabs
 * chosen by the left and right buttons. Every fetch goes through pageData or searchPageData, which
 * build one GET URL from the shared page_index, tabindex and mSearchStr fields. onSuccess hands
 * the reply to Bind, which clears the list when page_index is 1 and appends rows otherwise.
 * Pull-down, tab taps, a "signlist" broadcast and a flag checked in onResume each reset to page 1,
 * while pull-up advances one page. SignListAdapter renders each SignList row, PingFenAdapter fills
 * its image grid, and taps on a row open detail or map screens.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.GeocoderActivity;
import com.mobile.cloudcubic.home.coordination.SignDetailsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到统计
 * */
@SuppressLint("HandlerLeak")
public class FragmentOldStatistics extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,
		View.OnClickListener {
	private ListViewScroll gencenter_list;
	private String url;
	private Button genleft;
	private Button genright;
	/**
	 * Coordinates taken from the "lat" and "lng" of the latest reply; every row's detail screen
	 * receives these same two values, not values from the row itself.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Either empty or a ready-made "&keyword=..." query fragment, appended as-is to every list
	 * URL, so paging keeps the current search until a pull-down clears it.
	 */
	private String mSearchStr = "";
	/**
	 * Filled from "macRows" on each successful reply; entries are appended and never removed here.
	 */
	private ArrayList<String> mWifiMacAddress = new ArrayList<>();
	/**
	 * One-based page number shared by all requests; Bind reads it to decide whether to clear the
	 * list or append.
	 */
	private int page_index = 1;
	private List<SignList> signlist = new ArrayList<>();
	private SearchView searchView;
	private BroadReceiver broad;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Tab sent as tabIndex: 0 for the left button, 1 for the right one.
	 */
	private int tabindex=0;
	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_coordination_attendance_statistics_fragment,container, false);
		// Base path already holding a query string, which is why every later parameter is added
		// with "&".
		url="/mobileHandle/myproject/mysinginlist.ashx?isInner=1";
		initView(view);
		pageData();
		broad=new BroadReceiver();
		// Paired with the unregisterReceiver call in onDestroy; a "signlist" broadcast reloads
		// page 1.
		getActivity().registerReceiver(broad, new IntentFilter ("signlist"));// 签到页面
		return view;
	}

	@Override
	protected void executeLoad() {
		// Reloads with whatever page_index, tabindex and mSearchStr currently hold, without
		// resetting the page.
		pageData();
	}


	//初始化控件
	private void initView(View view) {
		searchView = (SearchView) view.findViewById(R.id.search_view);// 搜索框
		searchView.setHintImage(R.drawable.serach3);
		searchView.setOnSearchClick(new SearchView.onSearch() {//点击搜索按钮回调
			@Override
			public void startSearch(String text) {
				// Strips any typed "&keyword=" and all spaces before encoding, e.g. "Zhang San"
				// becomes "&keyword=ZhangSan", so the text cannot add extra query parameters of
				// its own.
				mSearchStr="&keyword="+Uri.encode(text.replace("&keyword=", "").replace(" ", ""));
				searchPageData(mSearchStr);
			}
		});
		searchView.setHint("请输入要搜索的名称");
		genleft = (Button) view.findViewById(R.id.genleft_btn);
		genright = (Button) view.findViewById(R.id.genright_btn);
		gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list,getActivity());//ListView空视图
		genleft.setOnClickListener(this);
		genright.setOnClickListener(this);
		mScrollView=(PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
		// Mode.BOTH enables both pull-down (page 1 reload) and pull-up (next page).
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);//滚动容器初始化化设置
		mScrollView.setOnRefreshListener(this);
		initGPS();
	}
	// 初始化拖拽滑动监听
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// A pull-down drops the active search as well as returning to page 1.
		mSearchStr="";
		initData(tabindex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// 3 is the value initData treats as "next page"; any other value resets to page 1.
		initData(3);
	}

	/**
	 * Prompts only when the GPS provider is off and isLocationEnabled returns true; the positive
	 * button opens the system location settings screen.
	 */
	private void initGPS() {//初始化GPS
		LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!gps) {//gps 不在激活
			if (isLocationEnabled()) {
				new AlertDialog(getActivity()).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("请打开位置信息，选择GPS高精度模式让定位更精准")
						.setCancelable(false).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
					}
				}).show();
			}
		}
	}

	/**
	 * On KitKat and later, returns true when the location mode is readable and is anything other
	 * than high accuracy, and false when the setting cannot be read; on older versions, returns
	 * true when any location provider is listed as allowed.
	 */
	public boolean isLocationEnabled() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int locationMode = 0;
			try {
				locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				return false;
			}
			// 非高精度模式时返回true
			return locationMode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
		} else {
			String locationProviders = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}
	}

	// 搜索
	private void searchPageData(String search) {
		// A new search always starts again from the first page.
		page_index = 1;
		setLoadingDiaLog(true);
		// Uses the given search fragment rather than mSearchStr, though the caller has already
		// stored the same text there; request code 355 matches pageData, so both replies go
		// through the same onSuccess path.
		_Volley().volleyRequest_GET(url+"&action=list&pageIndex="+page_index+"&pagesize="+ Config.pageSize+"&tabIndex="+tabindex+search+"&version=2", 355, this);
	}

	@Override
	public void onSuccess(String json, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject jsonObject=Utils.jsonIsTrue(json);
		if(jsonObject.getIntValue("status") ==200) {
			Bind(json);
		}else{
			DialogBox.alert(getActivity(),jsonObject.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}

	@Override
	public void onClick(View v) {
		Resources resources = getResources();
		switch (v.getId()) {
			case R.id.genleft_btn:
				genleft.setTextColor(resources.getColor(R.color.color2));
				genleft.setBackgroundResource(R.drawable.agenleftbk);
				genright.setTextColor(resources.getColor(R.color.colorblue));
				genright.setBackgroundResource(R.drawable.agenhidebk);
				tabindex=0;
				initData(tabindex);
				break;
			case R.id.genright_btn:
				genleft.setTextColor(resources.getColor(R.color.colorblue));
				genleft.setBackgroundResource(R.drawable.agenhidebk);
				genright.setTextColor(resources.getColor(R.color.color2));
				genright.setBackgroundResource(R.drawable.agenrightbk);
				tabindex=1;
				initData(tabindex);
				break;
		}
	}

	/**
	 * Example: page_index 2 with num 3 requests page 3; page_index 2 with num 0 or 1 requests page
	 * 1.
	 */
	private void initData(int num) {
		if (num == 3) {
			page_index++;
			pageData();
		} else {// 切换
			page_index = 1;
			pageData();
		}
	}


	private void pageData(){
		setLoadingDiaLog(true);
		// E.g. page_index 2, tabindex 1 and no search gives url +
		// "&action=list&pageIndex=2&pagesize=" + Config.pageSize + "&tabIndex=1&version=2".
		_Volley().volleyRequest_GET(url+"&action=list&pageIndex="+page_index+"&pagesize="+ Config.pageSize+"&tabIndex="+tabindex+mSearchStr+"&version=2", 355, this);
	}


	@Override
	public void onResume() {
		super.onResume();
		// A flag value of 1 triggers one reload from page 1; setting it to 2 first keeps later
		// resumes from reloading again until it is set back to 1.
		if (Utils.SIGN_QIANLI ==1){
			Utils.SIGN_QIANLI =2 ;
			page_index = 1;
			pageData();
		}
	}


	/**
	 * Applies a reply to the list: clears it on page 1, then appends one SignList per entry of
	 * data.rows, reading each image entry's "imagepath", and finally stores data.macRows
	 * addresses.
	 */
	public void Bind(String json) {
		JSONObject object = JSON.parseObject(json);
		if (object.getIntValue("status") == 200) {
			// signlist is set to null in onDestroy, so a reply arriving afterwards gets a fresh
			// list here.
			if (signlist == null) {
				signlist = new ArrayList<SignList>();
			}
			// Setting a fresh adapter on page 1 empties the visible list even when the reply has
			// no rows.
			if (page_index == 1) {
				signlist.clear();
				if (getActivity() != null) {
					gencenter_list.setAdapter(new SignListAdapter(getActivity(), signlist, R.layout.home_coordination_signlistitem_item, 2));
				}
			}
			// Parsed outside the try, so only problems reading lat, lng, rows or macRows reach the
			// alert in the catch below.
			JSONObject dataO = JSON.parseObject(object.getString("data"));

			try {
				latitude = dataO.getDoubleValue("lat");
				longitude = dataO.getDoubleValue("lng");
				JSONArray jarr = JSON.parseArray(dataO.getString("rows"));
				if (jarr != null) {
					for (int i = 0; i < jarr.size(); i++) {
						JSONObject json2 = JSON.parseObject(jarr.get(i).toString());
						if (json2 != null) {
							String id = json2.getString("id");
							String signindate = json2.getString("signindate");
							String levedate = json2.getString("levedate");
							String stayTime = json2.getString("stayTime");
							String signinAddress = json2.getString("signinAddress");
							String userimages = json2.getString("userimages");
							String username = json2.getString("username");
							String role = json2.getString("role");
							String createTime = json2.getString("createTime");
							String memo = json2.getString("memo");
							String cellPhone = json2.getString("fromPhone");
							String phoneUid = json2.getString("phoneCode");
							// The value read from "isInnerSign" is passed through to SignList; in
							// getView a value of 1 shows the "外勤签到" label and any other value the
							// "内勤签到" label.
							int isOuterSign = json2.getIntValue("isInnerSign");
							JSONArray imgarr = JSON.parseArray(json2.getString("imageList"));
							// A row whose "imageList" is missing or null gets an empty image array.
							String[] imageList = new String[imgarr == null ? 0 : imgarr.size()];
							if (imgarr != null && imgarr.size() > 0) {
								for (int j = 0; j < imgarr.size(); j++) {
									JSONObject obj = JSON.parseObject(imgarr.get(j).toString());

									if (obj != null) {
										// An entry that parses to null leaves its slot in
										// imageList as null.
										imageList[j] = obj.getString("imagepath");
									}
								}
							}


							signlist.add(new SignList(id, signindate, levedate, stayTime, signinAddress, userimages, username, role, createTime, memo
									,cellPhone,phoneUid, isOuterSign, imageList));

							if (getActivity() != null) {
								// A new adapter over the same signlist is attached after each
								// appended row.
								gencenter_list.setAdapter(new SignListAdapter(getActivity(), signlist, R.layout.home_coordination_signlistitem_item, 2));
							}
						}
					}
				}
				// A reply without "macRows" returns here, after its rows have already been added.
				JSONArray array = JSON.parseArray(dataO.getString("macRows"));
				if (array == null) {
					return;
				}
				for (int j = 0; j < array.size(); j++) {
					JSONObject macObj = JSON.parseObject(array.get(j).toString());
					if (macObj != null) {
						mWifiMacAddress.add(macObj.getString("macAddress"));
					}
				}
			} catch (Exception e) {
				// Any exception while reading the data block shows a dialog asking the user to
				// contact support; rows added before the exception stay in the list.
				DialogBox.alertFins(getActivity(), "签到位置设置有误，请联系客服");
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		gencenter_list.destroyDrawingCache();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Bind checks for null and recreates the list, so a late reply after this line does not
		// hit a null list.
		signlist.clear();
		signlist = null;
		searchView.clear();
		// Removes the receiver registered in onCreate.
		getActivity().unregisterReceiver(broad);
	}

	// 签到
	private class SignListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater = null;
		private int resourceId;
		private List<SignList> repair;
		/**
		 * Selects the label set in getView: 1 shows the project label, 2 the daily label plus the
		 * inner/outer status; this fragment always passes 2.
		 */
		private int num;

		public SignListAdapter(Context context, List<SignList> repair, int resourceId, int num) {
			mContext = context;
			this.repair = repair;
			this.resourceId = resourceId;
			this.num = num;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// repair is the fragment's signlist itself, so rows appended by Bind are counted here.
			return repair.size();
		}

		@Override
		public Object getItem(int location) {
			return repair.get(location);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final SignList sign = (SignList) getItem(position);
			ViewHolder holder;
			// Holder pattern: child views are looked up once per inflated row and reused through
			// the view's tag.
			if(convertView == null){
				convertView=inflater.inflate(resourceId,null);
				holder = new ViewHolder();
				holder.addre_linear = (LinearLayout) convertView.findViewById(R.id.addre_linear);
				holder.signaddress_rela = (RelativeLayout) convertView.findViewById(R.id.signaddress_rela);
				holder.titleimg_pics = (ImageActi) convertView.findViewById(R.id.titleimg_pics);
				holder.username_tx = (TextView) convertView.findViewById(R.id.username_tx);
				holder.createtime_tx = (TextView) convertView.findViewById(R.id.createtime_tx);
				holder.fromphone_tx = (TextView) convertView.findViewById(R.id.fromphone_tx);
				holder.memo_tx = (TextView) convertView.findViewById(R.id.memo_tx);
				holder.signaddress_tx = (TextView) convertView.findViewById(R.id.signadress_tx);
				holder.signfou_tx = (TextView) convertView.findViewById(R.id.signfou_tx);
				holder.staytime_tx = (TextView) convertView.findViewById(R.id.staytim_tx);
				holder.sign_project_tx = (TextView) convertView.findViewById(R.id.sign_project_tx);
				holder.pingsum_grid = (GridViewScroll) convertView.findViewById(R.id.pingsum_grid);
				holder.signStatus = (TextView) convertView.findViewById(R.id.status_sign);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// The grid is disabled for touch each time a row is bound.
			holder.pingsum_grid.setClickable(false);
			holder.pingsum_grid.setPressed(false);
			holder.pingsum_grid.setEnabled(false);
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(sign.getUserimages(), holder.titleimg_pics, R.drawable.userhead_portrait);
			holder.username_tx.setText(""+sign.getUsername());
			holder.createtime_tx.setText(""+sign.getSignindate());
			//设置来自的设备信息
			if (TextUtils.isEmpty(sign.getPhoneCode())){
				holder.fromphone_tx.setText("来自"+sign.getFromPhone());
			}else{
			// Shows only the last four characters of the device code, e.g. "A1B2C3D4" gives
			// "C3D4"; a code shorter than four characters is shown whole.
			String deviceCode = sign.getPhoneCode().substring(Math.max(0,sign.getPhoneCode().length()-4),sign.getPhoneCode().length());
				holder.fromphone_tx.setText("来自"+sign.getFromPhone() +"("+ deviceCode+")");
			}

			holder.memo_tx.setText(""+sign.getMemo());
			holder.signaddress_tx.setText(""+sign.getSigninAddress());
			holder.signfou_tx.setText(""+sign.getLevedate());
			holder.staytime_tx.setText(""+sign.getStayTime());
			// With num outside 1 and 2, neither label is set and a recycled view keeps its
			// previous text.
			if (num == 1) {
				holder.sign_project_tx.setText("项目签到");
			} else if(num == 2){
				holder.sign_project_tx.setText("日常签到");
				if (sign.getIsInnerSign() == 1){
					holder.signStatus.setText("外勤签到");
				}else {
					holder.signStatus.setText("内勤签到");
				}

			}

			// A new image adapter is built on each bind, since a recycled row may hold another
			// record's images.
			holder.pingsum_grid.setAdapter(new PingFenAdapter(mContext,sign.getImageList(),R.layout.home_coordination_picssign_item));
			// Opens the detail screen with the record id, num, the shared latitude and longitude
			// and the image paths; the tap on addre_linear below sends an identical bundle.
			holder.pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(mContext, SignDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", "签到详情");
					bundle.putInt("id", 0);
					bundle.putString("signid",sign.getId()); // 签到id
					bundle.putInt("num",num ); // 判断项目签到和日常签到
					bundle.putDouble("latitude", latitude);
					bundle.putDouble("longitude", longitude);
					bundle.putStringArray("imagepath",sign.getImageList());
					intent.putExtra("data", bundle);
					intent.putExtra("version",2);
					startActivity(intent);
				}
			});
			// 进入签到详情
			holder.addre_linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, SignDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", "签到详情");
					bundle.putInt("id", 0);
					bundle.putString("signid",sign.getId()); // 签到id
					bundle.putInt("num",num ); // 判断项目签到和日常签到
					bundle.putDouble("latitude", latitude);
					bundle.putDouble("longitude", longitude);
					bundle.putStringArray("imagepath",sign.getImageList());
					intent.putExtra("data", bundle);
					intent.putExtra("version",2);
					startActivity(intent);
				}
			});

			// Opens the map screen for the record's sign-in address.
			holder.signaddress_rela.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), GeocoderActivity.class);
					Bundle bundle = new Bundle();
					// num 3 is passed to GeocoderActivity together with the address text and
					// record id.
					bundle.putInt("num", 3);
					bundle.putString("addressId", sign.getSigninAddress());
					bundle.putString("signid",sign.getId());
					intent.putExtra("data", bundle);
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			LinearLayout addre_linear;
			RelativeLayout signaddress_rela;
			ImageActi titleimg_pics;
			TextView username_tx;
			TextView createtime_tx;
			TextView fromphone_tx;
			TextView memo_tx;
			TextView signaddress_tx;
			TextView signfou_tx;
			TextView staytime_tx;
			TextView sign_project_tx;
			GridViewScroll pingsum_grid;
			TextView signStatus;
		}

	}


	// 签到图片
	private class PingFenAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater = null;
		private int resourceId;
		private String[] path;

		public PingFenAdapter(Context context, String[] path, int resourceId) {
			mContext = context;
			this.path = path;
			this.resourceId = resourceId;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Bind always builds a non-null array, empty when the record has no images, so an
			// empty grid shows nothing.
			return path.length;
		}

		@Override
		public Object getItem(int location) {
			// Returns the position itself rather than a path; nothing in this file reads it.
			return location;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null){
				convertView = inflater.inflate(resourceId, null);
				ImageView imageView = (ImageView) convertView.findViewById(R.id.addresstu_img);
				holder = new ViewHolder(imageView);
				convertView.setTag(holder);
			} else{
				holder = (ViewHolder) convertView.getTag();
			}
			// A null path slot goes to displayMyImage unchanged, with the launcher icon as
			// fallback drawable.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(path[position],holder.coherent_img,R.drawable.ic_launcher);
			return convertView;
		}

		class ViewHolder {
			ImageView coherent_img;
			public ViewHolder(ImageView coherent_img) {
				this.coherent_img = coherent_img;
			}
		}
	}


	// 签到
	private class SignList {
		/**
		 * One sign-in record built by Bind from a row of the reply; all text fields keep the
		 * server's strings as they are, including null when a key is missing.
		 */
		private String id; // 签到 ID
		private String signindate; // 签到时间
		private String levedate;
		private String stayTime; // 停留
		private String signinAddress; // 签到地址
		private String userimages; //  用户头像
		private String username; // 用户名
		private String role; // 签到人的职务
		private String createTime;
		private String memo;
		private String phoneCode;
		private String fromPhone;
		private String[] imageList;
		private int isInnerSign;

		public int getIsInnerSign() {
			return isInnerSign;
		}

		public void setIsInnerSign(int isInnerSign) {
			this.isInnerSign = isInnerSign;
		}

		public String getPhoneCode() {
			return phoneCode;
		}

		public void setPhoneCode(String phoneCode) {
			this.phoneCode = phoneCode;
		}

		public String getFromPhone() {
			return fromPhone;
		}

		public void setFromPhone(String fromPhone) {
			this.fromPhone = fromPhone;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getSignindate() {
			return signindate;
		}

		public void setSignindate(String signindate) {
			this.signindate = signindate;
		}

		public String getLevedate() {
			return levedate;
		}

		public void setLevedate(String levedate) {
			this.levedate = levedate;
		}

		public String getStayTime() {
			return stayTime;
		}

		public void setStayTime(String stayTime) {
			this.stayTime = stayTime;
		}

		public String getSigninAddress() {
			return signinAddress;
		}

		public void setSigninAddress(String signinAddress) {
			this.signinAddress = signinAddress;
		}

		public String getUserimages() {
			return userimages;
		}

		public void setUserimages(String userimages) {
			this.userimages = userimages;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}


		public String getRole() {
			return role;
		}

		public void setRole(String role) {
			this.role = role;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getMemo() {
			return memo;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}

		public String[] getImageList() {
			return imageList;
		}

		public void setImageList(String[] imageList) {
			this.imageList = imageList;
		}

		/**
		 * fromPhone comes before phoneCode in the argument order, matching the cellPhone then
		 * phoneUid order used in Bind.
		 */
		public SignList(String id, String signindate, String levedate, String stayTime, String signinAddress, String userimages, String username, String role, String createTime, String memo,String fromPhone,String phoneCode,int isInnerSign,
						String[] imageList) {
			super();
			this.id = id;
			this.signindate = signindate;
			this.levedate = levedate;
			this.stayTime = stayTime;
			this.signinAddress = signinAddress;
			this.userimages = userimages;
			this.username = username;
			this.role = role;
			this.createTime = createTime;
			this.memo = memo;
			this.phoneCode=phoneCode;
			this.fromPhone=fromPhone;
			this.imageList = imageList;
			this.isInnerSign = isInnerSign;
		}
	}

	private class BroadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "signlist" action is registered in onCreate, and it resets to page 1 while
			// keeping the current tab and search text.
			if (intent.getAction().equals("signlist")) {// 签到页面
				page_index = 1;
				pageData();
			}
		}
	}
}
