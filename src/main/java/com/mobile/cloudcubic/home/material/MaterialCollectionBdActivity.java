/*
 * Lists material library items page by page, with a keyword search and a way into the category
 * filter screen. The "data" bundle picks the base url: num 1 filters by the bundle's id as
 * categoryId, and any other value lists all items. getData appends pageSize and pageindex to the
 * url. Pull-down returns to page 1 and clears the search box, and pull-up asks for the next page.
 * Rows from every page go into the one setStrat list that the adapter reads, so Bind only adds
 * rows and notifies the adapter. The operation button opens MateScreenActivity at the top level,
 * and tapping a row opens MateCollectionDetailsActivity with that item's id.
 */
package com.mobile.cloudcubic.home.material;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Description: 材料库
 */
@SuppressLint({ "HandlerLeak", "InflateParams" }) 
public class MaterialCollectionBdActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	// Pages start at 1. Only page 1 clears the list before a request, so later pages are appended.
	private int page_index =1;//当前页数
	private int num;//1为按分类查询
	private int id;//分类编号
	private String url;
	private ListViewScroll gencenter_list;//列表数据
	private MatCollectAdapter adapter;//适配器
	// The adapter holds this same list, so clear and add here show up after notifyDataSetChanged.
	// Reassigning the field would leave the adapter on the old list.
	private List<MatCollect> setStrat;
	private PullToRefreshScrollView mScrollView;
	private SearchView searchView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// An optional "title" string extra replaces the default title from setTitleString.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
			 setTitle(getIntent().getStringExtra("title"));
		 }
		Bundle mycirclebundle = getIntent().getBundleExtra("data");
		num = mycirclebundle.getInt("num");
		// For example, num 1 with id 12 gives action=list&categoryId=12.
		if(num==1){
			id = mycirclebundle.getInt("id");
			url = "/mobileHandle/materialapply/goodsdictionary.ashx?action=list&categoryId="+id;
		}else {
			url = "/mobileHandle/materialapply/goodsdictionary.ashx?action=list";
		}
		searchView  = (SearchView)findViewById(R.id.search_view);
		searchView.setHintImage(R.drawable.serach3);
		searchView.setOnSearchClick(new SearchView.onSearch() {

			@Override
			public void startSearch(String s) {
				// The search starts again from page 1, and s is appended
				// as-is after the paging parameters, so it must arrive already shaped as query
				// parameters starting with "&".
				page_index = 1;
				// The list is cleared directly here because this path skips getData, the method
				// that normally clears on page 1.
				setStrat.clear();
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(url+"&pageSize="+Config.pageSize+"&pageindex="+page_index+s, 355, MaterialCollectionBdActivity.this);
			}
		});
		searchView.setHint("请输入编号，名称，类别等");
		gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list,this);
		setOperationImage(R.mipmap.icon_all_screen);
		// The list has to exist before the adapter is built, because the adapter keeps this
		// reference.
		setStrat = new ArrayList<MatCollect>();
		adapter = new MatCollectAdapter(this, setStrat);
		gencenter_list.setAdapter(adapter);
		gencenter_list.setOnItemClickListener(this);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Clearing the search box means a pull-down reload shows the unfiltered list
				// again.
				searchView.setClear();
				page_index = 1;
				 getData(url);
			}
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The page number goes up before the request. For example, after page 1 has
				// loaded, pull-up asks for pageindex=2 and Bind adds those rows after the existing
				// ones.
				page_index++;
				getData(url);
			}
		});
		 getData(url);
	}
	/**
	 * 获取网络数据
	 */
	private void getData(String urlnet){
		// With page_index 3, the request is the base url plus "&pageSize=" + Config.pageSize +
		// "&pageindex=3".
		if (page_index == 1)setStrat.clear();
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(urlnet+"&pageSize="+Config.pageSize+"&pageindex="+page_index, 355, this);
	}
	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject json = Utils.jsonIsTrue(result);
		// On a non-200 status, the message is shown and the current rows stay as they were.
		if(json.getIntValue("status") == 200){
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
		setContentView(R.layout.home_material_matercollection_main);
	}
	@Override
	protected void onIntentClick(View view)  {
		isDiaAlert();
	}
	@Override
	protected void onBackClick(View view) {
		finish();
	}
	@Override
	protected String setTitleString() {
		return "材料库";
	}
	public void Bind(String result){
		JSONObject jsdata = JSON.parseObject(JSON.parseObject(result).getString("data"));
		 // This endpoint names its array "rows", while the category endpoint uses "row".
		 JSONArray jsarr = JSON.parseArray(jsdata.getString("rows"));
		 // An empty array adds nothing. After a page-1 clear, that leaves the list empty.
		 if(jsarr !=null){//有数据显示
			 for(int i=0;i<jsarr.size();i++){
				 jsdata= JSON.parseObject(jsarr.get(i).toString());
	       		 if(jsdata != null){
	       		  setStrat.add(new MatCollect(jsdata.getIntValue("id"), jsdata.getString("goodsName"), jsdata.getString("j_number"),jsdata.getString("spec"),jsdata.getString("categoryName")));
	       		 } 
		    }
	    } 
		// Only the existing adapter is notified, because the rows were added to the list it
		// already holds.
		adapter.notifyDataSetChanged();
	}
	 private class MatCollectAdapter extends BaseAdapter{
		 private List<MatCollect> material;
	     private Activity mContext;
	     public MatCollectAdapter(Activity context, List<MatCollect> users) {
	            this.material = users;
	            this.mContext = context;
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
	        public View getView(int position, View view, ViewGroup parent) {
	        	MatCollect user=(MatCollect)getItem(position);
	        	ViewHolder holder;
	            if(view==null){
	                view=(LayoutInflater.from(parent.getContext())).inflate(R.layout.home_material_matecoll_item, null);
	                holder=new ViewHolder();
	                holder.matename=(TextView) view.findViewById(R.id.matename);
	                holder.matetype=(TextView) view.findViewById(R.id.matetype);
	                holder.matespec=(TextView) view.findViewById(R.id.matespec);
	                view.setTag(holder);//给View添加一个格外的数据
	            }else holder=(ViewHolder)view.getTag();//把数据取出来
	            // The number comes first in brackets: number A01 and name Pipe show as "( A01 )
	            // Pipe".
	            holder.matename.setText("( "+user.getJ_number()+" )  "+user.getGoodsName());
	            holder.matetype.setText("类别："+user.getCategoryName());
	            holder.matespec.setText("规格："+user.getSpec());
	            return view;
	        }
	       class ViewHolder{
	    	   TextView matename;//名称
	    	   TextView matetype;
	    	   TextView matespec;
	        }
	}
	private class MatCollect{
		private int id;//id
		private String goodsName;//名称
		private String j_number;//编号
		private String spec;
		private String categoryName;
		public int getId() {
			return id;
		}
		public String getGoodsName() {
			return goodsName;
		}
		public String getJ_number() {
			return j_number;
		}
		public String getSpec() {
			return spec;
		}
		public String getCategoryName() {
			return categoryName;
		}
		public MatCollect(int id, String goodsName, String j_number,String spec,String categoryName) {
			super();
			this.id = id;
			this.goodsName = goodsName;
			this.j_number = j_number;
			this.spec = spec;
			this.categoryName = categoryName;
		}
	}
	/**
	 * 打开筛选界面
	 */
	void isDiaAlert() {
		Intent mIntent = new Intent();
		Bundle bundle = new Bundle();
		mIntent.setClass(MaterialCollectionBdActivity.this, MateScreenActivity.class);
		// num 1 opens the filter screen on the top-level categories.
		bundle.putInt("num", 1);
		mIntent.putExtra("data", bundle);
		startActivity(mIntent);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position indexes straight into setStrat, the list the adapter displays.
		MatCollect matcoll = setStrat.get(position);
		Intent intent = new Intent();
	    Bundle bundle = new Bundle();
	    intent.setClass(MaterialCollectionBdActivity.this, MateCollectionDetailsActivity.class);
	    bundle.putInt("id", matcoll.getId());
	    intent.putExtra("data", bundle);
	    startActivity(intent);
	}
}
