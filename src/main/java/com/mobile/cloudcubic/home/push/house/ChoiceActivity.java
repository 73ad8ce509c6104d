/*
 * Runs a picker screen whose content depends on the mode number "num" read from the intent's
 * "data" bundle. Mode 1 is a tag multi-select capped at four, mode 2 lists districts of a city
 * read from a bundled XML asset, mode 3 shows option grids for decoration, orientation and floor,
 * and mode 4 lists subway stations. Network replies arrive in onSuccess and are routed by request
 * code to the binding methods, which fill the shared row list setStrat that the active adapter
 * draws. Each mode hands its choice back to the caller through setResult with its own result code
 * and then finishes.
 */
package com.mobile.cloudcubic.home.push.house;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.city.CityModel;
import com.mobile.cloudcubic.home.city.DistrictModel;
import com.mobile.cloudcubic.home.push.house.entity.ProvinceModel;
import com.mobile.cloudcubic.home.push.house.entity.XmlParserHandler;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

@SuppressLint("HandlerLeak")
public class ChoiceActivity extends BaseActivity implements OnClickListener {
	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Rows for whichever adapter is active: in modes 1, 2 and 4 each Choice is one list row, while
	 * in mode 3 each Choice is a whole group that carries its own option list.
	 */
	private List<Choice> setStrat;
	/**
	 * Screen mode from the bundle; ChoiceAdapter keeps a separate num (1, 5 or 4), so the two
	 * values do not match in mode 2.
	 */
	private int num;
	private ChoiceAdapter adapter;
	private OtherAdapter otherAdapter;
	/**
	 * Used only in mode 4, where it is appended to the station request as lineNum.
	 */
	private int linenum;
	private String city;
	private String url;
	/**
	 * chaox, deco and floor hold the mode 3 picks and stay empty for any group the user never
	 * taps; lable is built only when mode 1 submits.
	 */
	private String chaox = "";
	private String deco = "";
	private String floor = "";
	private String lable = "";
	private Button submit_btn;
	
	/**
	 * District names shown in mode 2, or a one-element array holding the city itself when the city
	 * has no entry.
	 */
	private String []areas;
	/**
	 * Serves two roles: in mode 1 it holds the checked tag names in the order they were tapped,
	 * and in mode 3 it is a scratch list that is filled, handed to a group Choice, and then
	 * replaced so no two groups share one list.
	 */
	private List<String> lablelist=new ArrayList<String>();
	
	/**
	 * 所有省
	 */
	protected String[] mProvinceDatas;
	/**
	 * key - 省 value - 市
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * key - 市 values - 区
	 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/**
	 * key - 区 values - 邮编
	 */
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

	/**
	 * 当前省的名称
	 */
	protected String mCurrentProviceName;
	/**
	 * 当前市的名称
	 */
	protected String mCurrentCityName;
	/**
	 * 当前区的名称
	 */
	protected String mCurrentDistrictName = "";

	/**
	 * 当前区的邮政编码
	 */
	protected String mCurrentZipCode = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		Intent intent = getIntent();
		// Bundle.getInt returns 0 when "num" is missing, so no branch below matches and the list
		// stays empty.
		Bundle bundle = intent.getBundleExtra("data");
		num = bundle.getInt("num");

		submit_btn=(Button) findViewById(R.id.submit_btn);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		setStrat=new ArrayList<Choice>();
		
		// Tag mode: checkbox rows plus a submit button, and the reply comes back under request
		// code 355.
		if (num == 1) {
			setTitleContent("标签");
			url = "/mobileHandle/houseresource/houseresuorce.ashx?action=lable";

			adapter = new ChoiceAdapter(this, setStrat,
					R.layout.home_house_choice_item,1);
			submit_btn.setVisibility(View.VISIBLE);
			submit_btn.setOnClickListener(this);
			gencenter_list.setAdapter(adapter);
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(url, 355, this);
		} else if (num==2) {
			city=bundle.getString("city");
			
			setTitleContent("地址");
			// Must run before updateAreas, because it fills mDistrictDatasMap; this mode makes no
			// network call and fills its rows at once.
			initProvinceDatas();
			
			adapter = new ChoiceAdapter(this, setStrat,
					R.layout.home_house_choice_item,5);
			gencenter_list.setAdapter(adapter);
			updateAreas(city);
		}else if (num == 3) {
			// Loads the decoration options under code 732, and choiceBind then chains a second
			// request for orientations.
			setTitleContent("其他");
			url = "/mobileHandle/houseresource/houseresuorce.ashx?action=zhuangxiu";

			otherAdapter = new OtherAdapter(this, setStrat,
					R.layout.home_house_choice_item2);
			submit_btn.setVisibility(View.VISIBLE);
			submit_btn.setOnClickListener(this);
			
			gencenter_list.setAdapter(otherAdapter);
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(url, 732, this);
		}else if (num == 4) {
			linenum=bundle.getInt("linenum");
			city=bundle.getString("city");
			
			setTitleContent("地铁站点");
			// Both the line number and the city name are sent as query parameters in the station
			// request.
			url = "/mobileHandle/houseresource/houseresuorce.ashx?action=subwayline&lineNum="+linenum+"&city="+city;

			adapter = new ChoiceAdapter(this, setStrat,
					R.layout.home_house_choice_item,4);
			gencenter_list.setAdapter(adapter);
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(url, 355, this);
		}

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// 初始化
		ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, false);
		// 对listview判空处理
		ScrollConstants.setListViewEmpty(gencenter_list, this);

		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Rows and picked labels are cleared first because the bind methods only append;
				// without this a refresh would duplicate every row.
				setStrat.clear();
				lablelist.clear();
				setLoadingDiaLog(true);
				if (num==1||num==4) {
					_Volley().volleyRequest_GET(url, 355, ChoiceActivity.this);
				}else if (num==3) {
					_Volley().volleyRequest_GET(url, 732,ChoiceActivity.this);
				} else {
					updateAreas(city);
					mScrollView.onRefreshComplete();
				}
	
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// There is no paging, so a pull-up only ends the refresh gesture.
				mScrollView.onRefreshComplete();
			}
		});
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_house_choice_main);
	}

	@Override
	protected String setTitleString() {
		// The title is instead set per mode through setTitleContent in onCreate.
		return null;
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {

	}

	@Override
	public void onSuccess(String result, int requestCode) {
		// The dialog and refresh spinner are closed for every reply, before the status is checked.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject object = Utils.jsonIsTrue(result);
		int status = object.getIntValue("status");
		// Any status other than 200 shows the server's msg, and no rows are added.
		if (status != 200) {
			DialogBox.alert(ChoiceActivity.this, object.getString("msg"));
		}else{
			// Code 357 is the orientation reply (the second step of mode 3), 355 the tag or
			// station list, and 732 the decoration list.
			if (requestCode == 357) {
				choice(result);
			} else if (requestCode == 355) {
				Bind(result);
			} else if (requestCode == 732) {
				choiceBind(result);
			}
		}	
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(ChoiceActivity.this, error);
	}

	/**
	 * Reads the "row" array nested in the "data" string and appends one row per entry: in mode 1
	 * showStr unchecked, in mode 4 sitename. It never clears setStrat itself.
	 */
	public void Bind(String result) {
		JSONObject object = JSON.parseObject(JSON.parseObject(result).getString(
				"data"));
		JSONArray array = JSON.parseArray(object.getString("row"));
		if (array != null && array.size() > 0) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject obj = JSON.parseObject(array.get(i).toString());
				if (obj != null) {
					Choice choice=null;
					if (num==1) {
						choice= new Choice(obj.getString("showStr"),false);
					}else if (num==4) {
						choice= new Choice(obj.getString("sitename"));
					}
					setStrat.add(choice);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Wraps the decoration options into the first group and only then asks for orientations, so
	 * decoration always sits at position 0, which OtherAdapter maps to deco.
	 */
	public void choiceBind(String result) {
		JSONObject object = JSON.parseObject(JSON.parseObject(result).getString(
				"data"));
		JSONArray array = JSON.parseArray(object.getString("row"));
		if (array != null && array.size() > 0) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject obj = JSON.parseObject(array.get(i).toString());
				if (obj != null) {
					lablelist.add(obj.getString("showStr"));
				}
			}
		}
		// isSect -1 matches no grid index, so no option starts highlighted.
		setStrat.add(new Choice(-1,"装修",lablelist));
		lablelist=new ArrayList<String>();
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=towards", 357, this);
	}
	/**
	 * Adds orientation as group 1 and a fixed three-option floor group as group 2, then refreshes
	 * once all three groups exist.
	 */
	public void choice(String result) {
		JSONObject object = JSON.parseObject(JSON.parseObject(result).getString(
				"data"));
		JSONArray array = JSON.parseArray(object.getString("row"));
		if (array != null && array.size() > 0) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject obj = JSON.parseObject(array.get(i).toString());
				if (obj != null) {
					lablelist.add(obj.getString("showStr"));
				}
			}
		}
		setStrat.add(new Choice(-1,"朝向",lablelist));
		lablelist=new ArrayList<String>();
		lablelist.add("低楼层");
		lablelist.add("中楼层");
		lablelist.add("高楼层");
		setStrat.add(new Choice(-1,"楼层",lablelist));
		// A fresh list is set so a later pull-down's label clear cannot empty the floor group.
		lablelist=new ArrayList<String>();
		otherAdapter.notifyDataSetChanged();
	}

	/**
	 * Shared by modes 1, 4 and 2, passed as inner num 1, 4 and 5. Checkboxes show only for 1, and
	 * taps are caught on the name text, not on the whole row.
	 */
	private class ChoiceAdapter extends BaseAdapter implements OnClickListener {
		private Activity mContext;
		private LayoutInflater inflater;
		private List<Choice> material;
		private int resourceId;
		private int num;

		public ChoiceAdapter(Activity context, List<Choice> material,
				int resourceId,int num) {
			this.material = material;
			this.mContext = context;
			this.num = num;
			this.resourceId = resourceId;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Choice entity = (Choice) getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.nameStr = (TextView) convertView
						.findViewById(R.id.listview_name);
				holder.check = (CheckBox) convertView
						.findViewById(R.id.plan_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (num ==1) {
				holder.nameStr.setText(entity.getNameStr());
				holder.check.setChecked(entity.getIscheck());
			} else{
				holder.nameStr.setText(entity.getNameStr());
				holder.check.setVisibility(View.GONE);
			} 
			// The position is re-tagged on every bind because recycled views may now show a
			// different row; onClick reads it back to find the Choice.
			holder.nameStr.setTag(position);
			holder.nameStr.setOnClickListener(this);
			return convertView;
		}

		class ViewHolder {
			private TextView nameStr;
			private CheckBox check;
		}

		@Override
		public void onClick(View v) {
			Choice choice = material.get((Integer) v.getTag());
			// Toggles the tag. The cap is checked only when adding, so with four already checked,
			// tapping a fifth shows the alert and leaves it unchecked.
			if (num == 1) {
				if (choice.getIscheck()) {
					choice.setIscheck(false);
					// List.remove(Object) drops the first equal string, keeping the list in step
					// with the checkbox.
					lablelist.remove(choice.getNameStr());
				} else {
					if (lablelist.size()==4) {
						DialogBox.alert(mContext, "只能添加4个标签");
						return;
					}
					choice.setIscheck(true);
					lablelist.add(choice.getNameStr());
				}
				notifyDataSetChanged();
			}else if (num == 4) {
				// Station mode returns the tapped name with result code 100, while address mode
				// below returns the district with 13565.
				Intent intent= new Intent();
				intent.putExtra("bway", choice.getNameStr());//路线
				setResult(100, intent);
				finish();
			}else if (num ==5) {
				Intent intent= new Intent();
				intent.putExtra("cityarea", choice.getNameStr());//地址
				setResult(13565, intent);
				finish();
			}
		}
	}
	/**
	 * Each row shows a group title and a grid of its options. A new RegionAdapter is built on
	 * every bind from the group's current isSect, which is how a selection gets redrawn.
	 */
	private class OtherAdapter extends BaseAdapter {
		private Activity mContext;
		private LayoutInflater inflater;
		private List<Choice> material;
		private int resourceId;

		public OtherAdapter(Activity context, List<Choice> material,
				int resourceId) {
			this.material = material;
			this.mContext = context;
			this.resourceId = resourceId;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Choice entity = (Choice) getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.nameStr = (TextView) convertView
						.findViewById(R.id.listview_name);
				holder.grid = (GridViewScroll) convertView.findViewById(R.id.la_grid);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameStr.setText(entity.getNameStr());
			
			RegionAdapter regionAdapter=new RegionAdapter(mContext, entity.getShowStr(), R.layout.home_house_choice_grid_item,entity.getIsSect());
			holder.grid.setAdapter(regionAdapter);
			holder.grid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position1, long id) {
					// Saves the tapped index so the rebuilt grid highlights it. The group position
					// picks the field, so tapping option 2 in group 2 sets floor to "高楼层".
					entity.setIsSect(position1);
            		if (position ==0) {
            			deco=entity.getShowStr().get(position1);	
					}else if(position ==1){
						chaox=entity.getShowStr().get(position1);
					}else if(position ==2){
						floor=entity.getShowStr().get(position1);
					}
            		notifyDataSetChanged();
					
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView nameStr;
			GridViewScroll grid;
		}
	}
	/**
	 * Draws one option cell, highlighted only when its index equals isSelect; -1 highlights none.
	 */
	private class RegionAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<String> material;
		private int resourceId;
		
		private int isSelect;

		public RegionAdapter(Context context, List<String> list,
				int resourceId,int isSelect) {
			this.material = list;
			this.isSelect = isSelect;
			this.resourceId = resourceId;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);

				holder = new ViewHolder(
						(LinearLayout) convertView
								.findViewById(R.id.deco_linear),
						(TextView) convertView.findViewById(R.id.func_tx));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (isSelect == position) {
				holder.title_name.setTextColor(getResources().getColor(
						R.color.wuse37));
				holder.title_name.setBackgroundResource(R.drawable.decobtnbkto);
			} else {
				holder.title_name.setTextColor(getResources().getColor(
						R.color.wuse41));
				holder.title_name.setBackgroundResource(R.drawable.decobtnbk);
			}
			// String.valueOf turns a null option into the text "null" instead of failing.
			holder.title_name.setText(String.valueOf(getItem(position)));
			return convertView;
		}

		class ViewHolder {
			LinearLayout deco_linear;
			TextView title_name;

			public ViewHolder(LinearLayout deco_linear, TextView title_name) {
				this.deco_linear = deco_linear;
				this.title_name = title_name;
			}
		}
	}
	/**
	 * 解析省市区的XML数据
	 */
	protected void initProvinceDatas() {
		List<ProvinceModel> provinceList = null;
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("province_base.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			provinceList = handler.getDataList();
			// 初始化默认选中的省、市、区
			if (provinceList != null && !provinceList.isEmpty()) {
				mCurrentProviceName = provinceList.get(0).getName();
				List<CityModel> cityList = provinceList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					mCurrentCityName = cityList.get(0).getName();
					List<DistrictModel> districtList = cityList.get(0)
							.getDistrictList();
					// Reads index 0 of the first city's district list, so that list must hold at
					// least one entry.
					mCurrentDistrictName = districtList.get(0).getName();
					mCurrentZipCode = districtList.get(0).getZipcode();
				}
			}
			mProvinceDatas = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				// 遍历所有省的数据
				mProvinceDatas[i] = provinceList.get(i).getName();
				List<CityModel> cityList = provinceList.get(i).getCityList();
				String[] cityNames = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					// 遍历省下面的所有市的数据
					cityNames[j] = cityList.get(j).getName();
					List<DistrictModel> districtList = cityList.get(j)
							.getDistrictList();
					String[] distrinctNameArray = new String[districtList
							.size()];
					DistrictModel[] distrinctArray = new DistrictModel[districtList
							.size()];
					// Maps are keyed by name, so a city or district name repeated elsewhere
					// overwrites the earlier entry in its HashMap and the last one wins.
					for (int k = 0; k < districtList.size(); k++) {
						// 遍历市下面所有区/县的数据
						DistrictModel districtModel = new DistrictModel(
								districtList.get(k).getName(), districtList
										.get(k).getZipcode());
						// 区/县对于的邮编，保存到mZipcodeDatasMap
						mZipcodeDatasMap.put(districtList.get(k).getName(),
								districtList.get(k).getZipcode());
						distrinctArray[k] = districtModel;
						distrinctNameArray[k] = districtModel.getName();
					}
					// 市-区/县的数据，保存到mDistrictDatasMap
					mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
				}
				// 省-市的数据，保存到mCitisDatasMap
				mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * One type for three row shapes: a plain name (modes 2 and 4), a name with a check flag (mode
	 * 1), or a group with its option list and selected index (mode 3).
	 */
	private class Choice {
		private String nameStr;
		private boolean ischeck;
		private List<String> showStr;
		private int isSect;
		
		
		public int getIsSect() {
			return isSect;
		}

		public void setIsSect(int isSect) {
			this.isSect = isSect;
		}

		public List<String> getShowStr() {
			return showStr;
		}


		public String getNameStr() {
			return nameStr;
		}

		public void setIscheck(boolean ischeck) {
			this.ischeck = ischeck;
		}

		public boolean getIscheck() {
			return ischeck;
		}

		public Choice(String nameStr) {
			super();
			this.nameStr = nameStr;
		}

		public Choice(String nameStr, boolean ischeck) {
			super();
			this.nameStr = nameStr;
			this.ischeck = ischeck;
		}
		public Choice(int isSect,String nameStr,List<String> showStr) {
			super();
			this.isSect=isSect;
			this.nameStr=nameStr;
			this.showStr=showStr;
		}

	}

	private void updateAreas(String currentCity) {
		// Finds the districts by the exact city string passed in the bundle. A city missing from
		// the XML gives a single row with that city's name, which can still be tapped and
		// returned.
		areas = mDistrictDatasMap.get(currentCity);

		if (areas == null) {
			areas = new String[] { currentCity };
		}
		for (String area : areas) {
			setStrat.add(new Choice(area));
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mback_btn:// 返回
			finish();
			break;
		case R.id.submit_btn:// 确定
			// Joins the labels with commas in tap order, for example ["A","B"] gives "A,B"; with
			// nothing checked it sends "请选择", always under result code 10001.
			if (num==1) {
				
				for (int i = 0; i < lablelist.size(); i++) {
					if (lable.equals("")) {
						lable=lablelist.get(i);
					}else{
						lable=lable+","+lablelist.get(i);
					}
				}
				if (lablelist.size() ==0) {
					lable="请选择";
				}
				Intent intent = new Intent();
				intent.putExtra("lable", lable);
				setResult(10001,intent);
				finish();
			}else if (num==3) {
				// Returns all three mode 3 picks under result code 10003; any group left untouched
				// is sent as an empty string.
				Intent intent = new Intent();
				intent.putExtra("deco", deco);
				intent.putExtra("chaox", chaox);
				intent.putExtra("floor", floor);
				setResult(10003,intent);
				finish();
			}
			break;
		}

	}
}
