/*
 * Searches decoration companies by keyword near a location passed in by the caller, keeps a
 * most-recent-first keyword history in SharedPreferences, and lists the results. onCreate reads
 * city, area and coordinates, sizes views from the screen width, then wires the text watcher, the
 * history list and the keyboard search action. Both the search key and a tap on a history row save
 * the keyword, reset setStrat and send a GET with id 355. onSuccess hands a status-200 reply to
 * Bind, which fills setStrat and attaches a fresh DecoComAdapter that highlights keyWord. The back
 * key first returns from results to the history panel.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.home.push.decoration.adapter.SearchProjectAdapter;
import com.mobile.cloudcubic.home.push.decoration.entity.mDecoCom;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 装修公司搜索页面
 */
@SuppressLint("HandlerLeak")
public class SearchProjectActivity extends Activity implements View.OnClickListener,HttpManagerIn
{
	/**
	 * Used both as the SharedPreferences file name and as the key of the single comma-joined
	 * history string inside it.
	 */
	public static final String SEARCH_HISTORY = "search_history";
	private int mScreenWidth;
	private RelativeLayout home_search_rela;
	private TextView samllarch_tx,cancel_btn,eliminate_tx;
	private EditText search_ed;
	private SearchProjectAdapter mSearchAutoAdapter;
	private ListViewScroll gencenter_list;
	private ListViewScroll gencen_list;
	private ImageView deleteText, nocontent_img;
	private LinearLayout Historyrecord_linear;
	/**
	 * city and area come from the launching bundle and go into every request URL; url ends in
	 * "keyword=" so the search text is appended directly after it.
	 */
	private String city,area,url,keyWord;
	private double latitude,longitude;
	/**
	 * Result rows for the current search; replaced by a new list before each request and filled by
	 * Bind, so the adapter shows only the latest reply.
	 */
	private ArrayList<mDecoCom> setStrat;
	/**
	 * Scratch values for the star calculation in Bind, rewritten for every row; see the worked
	 * example there.
	 */
	private float isRathing;
	private int isRathingIndex;
	private float isRathingSum;
	private int []ratingBar = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.home_push_decoration_company_search_main);
		// The caller must pass a Bundle under "data"; city and area are later used with replace()
		// while building request URLs, so they must be present.
		Bundle bundle=getIntent().getBundleExtra("data");
		city = bundle.getString("city");
		area = bundle.getString("area");
		latitude = bundle.getDouble("latitude");
		longitude = bundle.getDouble("longitude");
		mScreenWidth = DynamicView.dynamicWidth(this);
		home_search_rela = (RelativeLayout)findViewById(R.id.home_search_rela);
		samllarch_tx =(TextView)findViewById(R.id.samllarch_tx2);
		cancel_btn =(TextView)findViewById(R.id.cancel_btn);
		eliminate_tx =(TextView)findViewById(R.id.eliminate_tx);
		search_ed = (EditText)findViewById(R.id.search_ed);
		deleteText = (ImageView)findViewById(R.id.deleteText);
		Historyrecord_linear = (LinearLayout)findViewById(R.id.Historyrecord_linear);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		gencen_list = (ListViewScroll) findViewById(R.id.gencen_list);
		nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
		deleteText.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		eliminate_tx.setOnClickListener(this);
		// Sizes scale with screen width: on a 1080 px wide screen the search bar is
		// (int)(1080*0.095) = 102 px tall.
		DynamicView.dynamicSizeRela(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(mScreenWidth*0.095f), home_search_rela);
		DynamicView.dynamicPadding((int)(mScreenWidth*0.045f), (int)(mScreenWidth*0.01f), (int)(mScreenWidth*0.05f), (int)(mScreenWidth*0.01f), home_search_rela);
		DynamicView.dynamicPadding(0, 0, (int)(mScreenWidth*0.035f), 0, cancel_btn);
		DynamicView.dynamicSizeRela((int)(mScreenWidth*0.055F),(int)(mScreenWidth*0.055F),samllarch_tx);
		// The empty-state image keeps a 0.64 height-to-width ratio, rounded: 1080*0.64+0.5 =
		// 691.7, cast to 691.
		DynamicView.dynamicSizeRela(mScreenWidth, (int)(mScreenWidth*0.64f+0.5f), nocontent_img);
		nocontent_img.setImageResource(R.drawable.no_search);
		url = "/mobileHandle/company/company.ashx?action=list&keyword=";
		gencen_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position indexes the list the current DecoComAdapter was built on, so the
				// row is read through the adapter.
				mDecoCom decom=(mDecoCom) parent.getItemAtPosition(position);
				// The details screen gets the company id and its x/y coordinate strings in a
				// Bundle under "data".
				Intent intent = new Intent(SearchProjectActivity.this, CompanyDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("id", decom.getId());
				bundle.putString("x", decom.getX());
				bundle.putString("y", decom.getY());
				intent.putExtra("data", bundle);
				startActivity(intent);	
			}
		});
		// initEdit's text watcher uses mSearchAutoAdapter, which init creates; both run here,
		// before any typing can fire the watcher.
		initEdit();
		init();
		select();
	}
	
	/**
	 * Attaches the history adapter and starts with the history panel hidden and the empty-state
	 * image shown.
	 */
	private void init()
	{
		mSearchAutoAdapter = new SearchProjectAdapter(SearchProjectActivity.this, 11);
		gencenter_list.setAdapter(mSearchAutoAdapter);
		SharedPreferences prefs = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
        String searchHistory = prefs.getString(SEARCH_HISTORY, "");
        String[] values = searchHistory.split(",");
    	Historyrecord_linear.setVisibility(View.GONE);
    	nocontent_img.setVisibility(View.VISIBLE);
		gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				// History rows are plain keyword strings.
				String content = (String) mSearchAutoAdapter.getItem(position);
				// The text must be set before saveSearchHistory, which reads the keyword from
				// search_ed rather than from content.
				search_ed.setText(content);
				keyWord = content;
	        	saveSearchHistory();
	        	Historyrecord_linear.setVisibility(View.GONE);
	        	// A fresh list so Bind does not append to the previous search's rows.
	        	setStrat = new ArrayList<mDecoCom>();
	        	mSearchAutoAdapter.initSearchHistory();
				mSearchAutoAdapter.performFiltering();
                // Example: keyword "abc", city "全上海", area "其他" gives
                // ...keyword=abc&prov=上海&dist=&x=<longitude>&y=<latitude>&pageSize=100; x carries
                // longitude and y latitude.
                HttpCilentManager.getInstance().volleyRequest_GET(url+content+isArea(city)+"&dist="+area.replace("其他", "")+"&x="+longitude+"&y="+latitude+"&pageSize=100",355,SearchProjectActivity.this);
			}
		});
	}

	/**
	 * Only status 200 reaches Bind; any other status hides the results, shows the no-company image
	 * and alerts the reply's msg. The request id is not checked, as 355 is the only one sent here.
	 */
	@Override
	public void onSuccess(String results, int id)
	{
		JSONObject obj = Utils.jsonIsTrue(results);
		int status = obj.getIntValue("status");
		if (status == 200)
		{
			gencen_list.setVisibility(View.VISIBLE);
			Bind(results);
		}else{
			gencen_list.setVisibility(View.GONE);
			nocontent_img.setImageResource(R.drawable.no_company);
			nocontent_img.setVisibility(View.VISIBLE);
			DialogBox.alert(SearchProjectActivity.this,obj.getString("msg"));
		}
	}
	
	/**
	 * A network failure shows the same empty state as a bad status, but without an alert.
	 */
	@Override
	public void onFailure(Object erroeMsg, int id)
	{
		gencen_list.setVisibility(View.GONE);
		nocontent_img.setImageResource(R.drawable.no_company);
		nocontent_img.setVisibility(View.VISIBLE);
	}

	//输入框输入的响应
	private void initEdit()
	{
		search_ed.addTextChangedListener(new TextWatcher()
		{
			//执行输出时搜索
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Calls the history adapter's performFiltering on every keystroke, including the
				// clear done by the delete icon.
				mSearchAutoAdapter.performFiltering();
			}
			public void beforeTextChanged(CharSequence s,int start, int count, int after) {}
			public void afterTextChanged(Editable s) {
			   // The clear icon is shown only while the field holds text.
			   if(s.length()==0){
					deleteText.setVisibility(View.GONE);
				}else{
					deleteText.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	
	public void select(){
		//搜索
		search_ed.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the search action triggers a search, and an empty field is ignored.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)// 搜索键
				{	
					if(search_ed.getText().toString()!=null&&!(search_ed.getText().toString()).equals(""))
					{
						// 隐藏输入法
						closeInputMethod();
			        	saveSearchHistory();
			        	setStrat = new ArrayList<mDecoCom>();
			        	Historyrecord_linear.setVisibility(View.GONE);
			        	nocontent_img.setVisibility(View.GONE);
			        	mSearchAutoAdapter.initSearchHistory();
						mSearchAutoAdapter.performFiltering();
						// keyWord keeps the untrimmed text while the saved history entry is
						// trimmed; Bind passes keyWord to the adapter for highlighting.
						keyWord = search_ed.getText().toString();
		                HttpCilentManager.getInstance().volleyRequest_GET(url+search_ed.getText().toString()+isArea(city)+"&dist="+area.replace("其他", "")+"&x="+longitude+"&y="+latitude+"&pageSize=100",355,SearchProjectActivity.this);
					}
				}
				// Returning false reports the action as not handled, so the editor's default
				// handling still runs.
				return false;
			}
		});
	}	
	

	 /**
	  * Back while results are shown hides them and shows the history panel instead of closing; a
	  * second back then finishes the activity. Other keys get the default handling.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		 switch (keyCode)
		 {
			case KeyEvent.KEYCODE_BACK:
				if (gencen_list.getVisibility()==View.VISIBLE) {
					gencen_list.setVisibility(View.GONE);
					Historyrecord_linear.setVisibility(View.VISIBLE);
					return false;
				}else{
					finish();
					return false;
				}
			default:
				return super.onKeyDown(keyCode, event);
		 }
	 }
	 
	/**
	 * Strips every "全" and sends the four listed names as prov and any other as city: "全北京" gives
	 * "&prov=北京", while "杭州" gives "&city=杭州".
	 */
	private String isArea(String gover){
		if ((gover.replace("全", "")).equals("北京")||(gover.replace("全", "")).equals("天津")||(gover.replace("全", "")).equals("上海")||(gover.replace("全", "")).equals("重庆")) {
			return "&prov="+gover.replace("全", "");
		}else {
			return "&city="+gover.replace("全", "");
		}
	}
	
	 /**
	  * Parses the reply in three steps: the root object, its "data" string as an object, and that
	  * object's "rows" as an array. Each non-null row becomes an mDecoCom appended to setStrat;
	  * missing or empty rows leave the list empty and the no-company image shown.
	  */
	 public void Bind(String str)
		{	
			JSONObject jvalue = JSON.parseObject(str);
			jvalue = JSON.parseObject(jvalue.getString("data"));
			JSONArray JsonArray = JSON.parseArray(jvalue.getString("rows"));
			if (JsonArray != null&&JsonArray.size()>0)
			{	
				for (int i = 0; i < JsonArray.size(); i++)
				{
					JSONObject pvalue = JSON.parseObject(JsonArray.get(i).toString());
					if (pvalue!=null)
					{
						int id=pvalue.getIntValue("id");
						String CompanyName=pvalue.getString("companyName");
						String glogo=pvalue.getString("logo");
						int imembership=pvalue.getIntValue("user_level");
						int isopencloudserver=pvalue.getIntValue("isopencloudserver");
						String x=pvalue.getString("x");
						String y=pvalue.getString("y");
						String distance=pvalue.getString("distance");
						String complaintmobile=pvalue.getString("complaintmobile");
						String tc=pvalue.getString("tc");
						// Star bar example: avgscore 7 gives isRathingIndex 7/2 = 3 and isRathing
						// 3.5-3 = 0.5, so stars 0 to 2 are full, star 3 is half and star 4 empty;
						// avgscore 6 gives 3 full and 2 empty, and 10 or more gives 5 full.
						isRathingSum = pvalue.getIntValue("avgscore");
						isRathingIndex = (int)isRathingSum/2;
						isRathing=(isRathingSum/2)-isRathingIndex;
						ratingBar = new int[5];
						for (int j = 0; j < 5; j++) {
							if (j<isRathingIndex) 
							{
								ratingBar[j]=R.drawable.icon_comment_sel;
							}else if (isRathing!=0) 
							{
								// Clearing the fraction allows at most one half star per row.
								isRathing=0f;
								ratingBar[j]=R.drawable.icon_comment_sel2;
							}else {
								ratingBar[j]=R.drawable.icon_comment_nor;
							}	
						}
						int commentCount=pvalue.getIntValue("commentCount");
						// isRathingIndex, the count of full stars, and the five drawable ids are
						// stored per company.
						setStrat.add(new mDecoCom(id,CompanyName,glogo,imembership,isopencloudserver, x, y, distance, complaintmobile, tc, isRathingIndex, commentCount, ratingBar));
					}
				}
			}
			if (setStrat.size()==0) {
				gencen_list.setVisibility(View.GONE);
				nocontent_img.setImageResource(R.drawable.no_company);
				nocontent_img.setVisibility(View.VISIBLE);
			}else {
				gencen_list.setVisibility(View.VISIBLE);
				nocontent_img.setVisibility(View.GONE);
			}
			// A new adapter is set even for an empty list, so rows from an earlier search are
			// dropped.
			gencen_list.setAdapter(new DecoComAdapter(this,setStrat,R.layout.home_push_decorationmpany_item,keyWord));
		}
		/**
		 * Binds mDecoCom rows to the company item layout; it keeps the list and keyword it was
		 * built with, so each search needs a new adapter.
		 */
		private  class DecoComAdapter extends BaseAdapter {
			
			/**
			 * 上下文对象
			 */
			private Context mContext;
			
			/**
			 *  列表数据源
			 */
			private List<mDecoCom> material;
			
			private String keyword;
			/**
			 * 布局文件ID
			 */
			private int resourceId;
			
			/**
			 * LayoutInflater
			 */
			private LayoutInflater inflater;

			public DecoComAdapter(Context context, 
					List<mDecoCom> material, int resourceId, String keyword) {
				mContext = context;
				this.material = material;
				this.keyword = keyword;
				this.resourceId = resourceId;
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			/**
			 * 得到总数的方法
			 */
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
				// Ids are simply positions; the item click listener reads rows through
				// getItemAtPosition instead.
				return position;
			}

			@SuppressWarnings("deprecation")
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				final mDecoCom gm = (mDecoCom) getItem(position);
				ViewHolder vh = null;
				// Child views are looked up once per inflated row and cached in a ViewHolder tag
				// for recycled rows.
				if (convertView == null) {	
					convertView = inflater.inflate(resourceId, null);
					vh = new ViewHolder();
					vh.deco = (ImageActi) convertView.findViewById(R.id.deco_img);
					vh.companychang = (TextView) convertView.findViewById(R.id.companychang_tx);
					vh.memberde = convertView.findViewById(R.id.memberde);
					vh.bondde = convertView.findViewById(R.id.bondde);
					vh.pcendde = convertView.findViewById(R.id.pcendde);
					vh.commission = (TextView) convertView.findViewById(R.id.commission_tx);
					vh.imeco = (GridView) convertView.findViewById(R.id.imeco_rat);
					vh.imco = (TextView) convertView.findViewById(R.id.imco_tx);
					vh.distance = (TextView) convertView.findViewById(R.id.distance_km);
					convertView.setTag(vh);
				} else {
					vh = (ViewHolder) convertView.getTag();
				}
				ImagerLoaderUtil.getInstance(mContext).displayMyImage(gm.getLogo(), vh.deco, R.drawable.ic_launcher);
				vh.companychang.setText(gm.getCompanyName());
				//搜索的关键字变颜色
				if ((vh.companychang.getText().toString()).indexOf(keyword)>-1) 
				{
					SpannableStringBuilder style=new SpannableStringBuilder(vh.companychang.getText().toString());
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse37)), vh.companychang.getText().toString().indexOf(keyword), vh.companychang.getText().toString().indexOf(keyword)+keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					vh.companychang.setText(style);
				}
				// Companies with isopencloudserver set, or with an empty tc, show the not-set
				// text; only the rest show their tc value.
				if (gm.getIsopencloudserver()!=0) {
					vh.commission.setText("提成区间："+"暂未设定");
				}else {
					if (gm.getTc().equals("")) {
						vh.commission.setText("提成区间："+"暂未设定");
					} else {
						vh.commission.setText("提成区间："+gm.getTc());
					}
				}
				// A new RathingAdapter per bind feeds the star GridView from the row's stored
				// rating data.
				RathingAdapter adap = new RathingAdapter(mContext, gm.getIsavg(),R.layout.all_rathing_item);
				vh.imeco.setAdapter(adap);
				vh.imco.setText(gm.getCommentCount()+"人评价");
				// Distance goes through Utils.df; if the result begins with '.', e.g. ".35", a "0"
				// is prefixed to give "0.35km". A null distance shows "0km".
				if (gm.getDistance()!=null) {
					vh.distance.setText(Utils.df.format(Double.valueOf(gm.getDistance()))+"km");
					if (String.valueOf(Utils.df.format(Double.valueOf(gm.getDistance()))).substring(0, 1).equals(".")) {
						vh.distance.setText("0"+Utils.df.format(Double.valueOf(gm.getDistance()))+"km");
					}
				}else {
					vh.distance.setText("0km");
				}
				// user_level picks the badges: 0 hides all three, 1 shows only the member badge, 2
				// and 3 add the bond badge with different medals, 4 and 5 show all three.
				switch (gm.getUser_level()) {
				case 0:
					vh.memberde.setVisibility(View.GONE);
					vh.bondde.setVisibility(View.GONE);
					vh.pcendde.setVisibility(View.GONE);
					break;
				case 1:
					vh.memberde.setVisibility(View.VISIBLE);
					vh.memberde.setBackgroundResource(R.drawable.icon_software_nor);
					vh.bondde.setVisibility(View.GONE);
					vh.pcendde.setVisibility(View.GONE);
					break;
				case 2:
					vh.memberde.setVisibility(View.VISIBLE);
					vh.bondde.setVisibility(View.VISIBLE);
					vh.memberde.setBackgroundResource(R.drawable.icon_bronzemedal_nor);
					vh.bondde.setBackgroundResource(R.drawable.icon_bond_nor);
					vh.pcendde.setVisibility(View.GONE);
					break;
				case 3:
					vh.memberde.setVisibility(View.VISIBLE);
					vh.bondde.setVisibility(View.VISIBLE);
					vh.memberde.setBackgroundResource(R.drawable.icon_goldmedal_nor);
					vh.bondde.setBackgroundResource(R.drawable.icon_bond_nor);
					vh.pcendde.setVisibility(View.GONE);
				break;
				case 4:
					vh.memberde.setVisibility(View.VISIBLE);
					vh.bondde.setVisibility(View.VISIBLE);
					vh.pcendde.setVisibility(View.VISIBLE);
					vh.memberde.setBackgroundResource(R.drawable.icon_silvemedal_nor);
					vh.bondde.setBackgroundResource(R.drawable.icon_bond_nor);
					vh.pcendde.setBackgroundResource(R.drawable.icon_software_nor);
				break;
				case 5:
					vh.memberde.setVisibility(View.VISIBLE);
					vh.bondde.setVisibility(View.VISIBLE);
					vh.pcendde.setVisibility(View.VISIBLE);
					vh.memberde.setBackgroundResource(R.drawable.icon_diamonds_nor);
					vh.bondde.setBackgroundResource(R.drawable.icon_bond_nor);
					vh.pcendde.setBackgroundResource(R.drawable.icon_software_nor);
				}
				
				return convertView;
			}

			/**
			 * Cached child views of one row, stored as the row view's tag.
			 */
			class ViewHolder {
				ImageActi deco;
				TextView companychang;
				View memberde,bondde,pcendde;
				TextView commission;
				GridView  imeco;
				TextView imco;
				TextView distance;
			}
		}
	/**
	 * 隐藏输入法
	 */
	private void closeInputMethod()
	{
		// isActive() with no argument tells whether any view is active in the input method; the
		// keyboard is then hidden using the search field's window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
        if (isOpen) 
        {
        // 打开则隐藏
        imm.hideSoftInputFromWindow(search_ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
       }
	}
	
	/**
	 * 保存搜索记录
	 */
	private void saveSearchHistory()
	{
        // Entries are stored trimmed; an empty or whitespace-only field saves nothing.
        String text = search_ed.getText().toString().trim();
        // 如果字符串为空或者字符串里面没有数据
        if (text.length() < 1 || text.equals("")) {
            return;
        }
        SharedPreferences prefs = getSharedPreferences(SEARCH_HISTORY,
                Context.MODE_PRIVATE);
        String searchHistory = prefs.getString(SEARCH_HISTORY, "");

        // 以逗号拆分搜索记录，并放在数组中
        String[] values = searchHistory.split(",");
        ArrayList<String> resultValues = new ArrayList<String>(Arrays.asList(values));
        // 如果数组不为空
        if (resultValues.size() > 0) {
        
            // Only the first matching entry is removed before the loop stops.
            for (int i = 0; i < resultValues.size(); i++) {
                // 如果有相同的，则把它删除
                if (text.equals(resultValues.get(i))) {
                    resultValues.remove(i);
                    break;
                }
            }
            
            // 添加到数组的第一个位置
            resultValues.add(0, text);
        }
        // 如果本来存在的数据大于0
        if (resultValues.size() > 0) 
    	{
            StringBuilder valueResult = new StringBuilder();
            for (int i = 0; i < resultValues.size(); i++) {
                // 文件已逗号分隔
                valueResult.append(resultValues.get(i) + ",");
            }
            // 保存
            prefs.edit()
                    .putString(SEARCH_HISTORY, valueResult.toString())
                    .commit();
        } else {
            // 文件已逗号分隔
            String value = text + ",";
            // 保存
            prefs.edit().putString(SEARCH_HISTORY, value).commit();
        }
	}
	
	/**
	 * 清除之前的搜索记录
	 */
	public void cleanHistory()
	{
		// clear() wipes every key in the history preferences file, not only the history string.
		SharedPreferences prefs = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
		prefs.edit().clear().commit();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deleteText:
			// Clearing the text fires the watcher, which hides this icon and refilters.
			search_ed.setText("");
			break;
		case R.id.cancel_btn:
			finish();
			break;
		case R.id.eliminate_tx:
			// Hides the history panel and shows the empty image before wiping the stored history.
			Historyrecord_linear.setVisibility(View.GONE);
        	nocontent_img.setVisibility(View.VISIBLE);
            cleanHistory();
			break;
		}
	}
}
