/*
 * Shows one level of a material category tree loaded from the server, where the user can open a
 * deeper level or pick a category for the material library. The "data" bundle sets the mode: num 1
 * loads top-level categories, and any other value loads the children of the bundle's id. A row's
 * expand area is shown when isExists is non-zero, and tapping it starts another instance of this
 * screen for that row with num 2. Tapping the row itself opens MaterialCollectionBdActivity
 * filtered by that category. Pull-down reloads the same url, and pull-up only ends the gesture
 * because the list is not paged.
 */
package com.mobile.cloudcubic.home.material;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Description: 筛选界面
 */
@SuppressLint("HandlerLeak") 
public class MateScreenActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * Only 1 is special. Any other value, including the 0 that Bundle.getInt returns for a missing
	 * key, means subcategory mode.
	 */
	private int num;//1为顶级分类，否则为子分类
	private int id;//父分类编号
	private String url;
	private ListViewScroll gencenter_list;//列表数据
	/**
	 * Rows of the latest successful response. onSuccess clears the list before Bind, so a refresh
	 * replaces the rows instead of appending to them.
	 */
	private List<MateScreen> setStrat = new ArrayList<MateScreen>();
	private PullToRefreshScrollView mScrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle mycirclebundle = getIntent().getBundleExtra("data");
		num = mycirclebundle.getInt("num");
		gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
		// For example, num 1 gives action=category, and num 2 with id 7 gives
		// action=category&parentId=7.
		if(num==1){
			url = "/mobileHandle/materialapply/goodsdictionary.ashx?action=category";
		}else {
			id = mycirclebundle.getInt("id");
			url = "/mobileHandle/materialapply/goodsdictionary.ashx?action=category&parentId="+id;
		}
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getData(url);
			}
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// There are no further pages to fetch, so pull-up only stops the refresh
				// indicator.
				mScrollView.onRefreshComplete();
			}
		});
		 getData(url);
	}
	/**
	 * 获取网络数据
	 */
	private void getData(String urlnet){
		// Request code 355 with this activity as callback, so the reply arrives in onSuccess or
		// onFailure.
		_Volley().volleyRequest_GET(urlnet, 355, this);
	}
	@Override
	public void onSuccess(String result, int urlint) {
		setLoadingDiaLog(false);
		// The refresh is ended in both callbacks, so the pull indicator stops whether or not the
		// request succeeded.
		mScrollView.onRefreshComplete();
		JSONObject json = Utils.jsonIsTrue(result);
		if(json.getIntValue("status") == 200){
			// The list is cleared only on status 200, so an error reply keeps the rows already
			// shown.
			setStrat.clear();
			Bind(result);
		}else{
			DialogBox.alert(this,json.getString("msg"));
		}
	}
	@Override
	public void onFailure(Object result, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, result);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_screen_main);
	}
	@Override
	protected void onIntentClick(View view) {
	}
	@Override
	protected void onBackClick(View view) {
		finish();
	}
	@Override
	protected String setTitleString() {
		return "筛选";
	}
	/**
	 * 绑定数据
	 */
	public void Bind(String result){
		// Expected shape: a "data" object whose "row" array holds items with id, name and
		// isExists.
		JSONObject jsdata = JSON.parseObject(JSON.parseObject(result).getString("data"));
		JSONArray jsarr = JSON.parseArray(jsdata.getString("row"));
		 // When "row" is missing or empty, nothing is added, but an adapter is still set below, so
		 // the list shows empty.
		 if(jsarr !=null && jsarr.size() >0){//有数据显示
			 for(int i=0;i<jsarr.size();i++){
				 jsdata = JSON.parseObject(jsarr.get(i).toString());
	       		 if(jsdata != null){
	       		  setStrat.add(new MateScreen(jsdata.getIntValue("id"), jsdata.getString("name"), jsdata.getIntValue("isExists")));
	       		 } 
		    }
	    } 
		 // Each bind builds a new adapter over the same setStrat list and registers the item click
		 // again.
		 gencenter_list.setAdapter(new DesignTeamAdapter(this,setStrat,R.layout.home_material_matescreen_text_item));
		 gencenter_list.setOnItemClickListener(this);
	}
	private class DesignTeamAdapter extends BaseAdapter implements View.OnClickListener{

        private List<MateScreen> material;
        private Activity mContext;
        private LayoutInflater inflater=null;
        private int resourceId;

        public DesignTeamAdapter(Activity context, List<MateScreen> users,int res) {
            this.material = users;
            this.mContext = context;
            this.resourceId=res;
            inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() { return material.size(); }
        @Override
        public Object getItem(int position) {return material.get(position);}
        @Override
        public long getItemId(int position) {return position;}
        @Override
        public View getView(int position, View view, ViewGroup parent) {
        	MateScreen user=(MateScreen)getItem(position);
        	ViewHolder holder;
            if(view==null){
            	view = inflater.inflate(resourceId, null);
                holder=new ViewHolder();
                holder.name=(TextView) view.findViewById(R.id.matescreen_tx);
                holder.extend=(LinearLayout) view.findViewById(R.id.matescreenend_linear);
                view.setTag(holder);//给View添加一个格外的数据
            }else holder=(ViewHolder)view.getTag();//把数据取出来
            holder.name.setText(user.getName());
            // isExists 0 hides the expand area. Any other value shows it, and that area is the
            // only way to open the next level.
            if(user.getIsExists() == 0){
            	holder.extend.setVisibility(View.GONE);//隐藏
            } else {
            	holder.extend.setVisibility(View.VISIBLE);//显示
            }
            // The row position is stored on the expand view because views are reused, and onClick
            // reads it back to find the matching MateScreen.
            holder.extend.setTag(position);
            holder.extend.setOnClickListener(this);
            return view;
        }
		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag();
			Intent mIntent = new Intent();
			Bundle bundle = new Bundle();
			mIntent.setClass(MateScreenActivity.this, MateScreenActivity.class);
			bundle.putInt("id", material.get(tag).getId());
			// num 2 makes the new screen load the children of this id, so each level opened adds
			// one more instance of this activity.
			bundle.putInt("num", 2);
			mIntent.putExtra("data", bundle);
			startActivity(mIntent);
		}
	   class ViewHolder{
	       TextView name;
	       LinearLayout extend;
	    }
	}
	private class MateScreen{
		private int id;//id
		private String name;//名称
		private int isExists;
		public int getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public int getIsExists() {
			return isExists;
		}
		public MateScreen(int id, String name, int isExists) {
			super();
			this.id = id;
			this.name = name;
			this.isExists = isExists;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MateScreen matescreen = setStrat.get(position);
		// Both classes are passed to SysApplication.removeActivity before the library opens, which
		// acts on the screens each onCreate registered with addActivity.
		SysApplication.getInstance().removeActivity(MaterialCollectionBdActivity.class);
		SysApplication.getInstance().removeActivity(MateScreenActivity.class);
		Intent intent = new Intent();
	    Bundle bundle = new Bundle();
	    intent.setClass(MateScreenActivity.this, MaterialCollectionBdActivity.class);
	    bundle.putInt("id", matescreen.getId());
	    // num 1 tells the library screen to query by categoryId using this id.
	    bundle.putInt("num", 1);
	    intent.putExtra("data", bundle);
	    startActivity(intent);
	}
}
