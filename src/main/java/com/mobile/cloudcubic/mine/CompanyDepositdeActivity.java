/*
 * Shows one company's detail page: onCreate reads the company id and page type from the launching
 * "data" bundle, binds the views and sends a single GET request, and the response handler fills
 * the text fields, the image and a list of news titles. The fields companycode and tel are set
 * only by that handler and are later read by the "more" and phone click handlers, so both stay
 * null until a successful response arrives. The title list, its adapter and the item-click
 * listener all share one company list, so a tapped position maps straight to the entry whose id is
 * passed to the news detail screen.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class CompanyDepositdeActivity extends BaseActivity implements View.OnClickListener{

	private ImageView company_img;
	private TextView 	
		quancname_tx,	//公司全称
		address_tx,		//投诉电话
		wangress_tx,	//网址
		zhuyyw_tx,		//主要业务
		ownerphone_text,//联系电话
		email_tx,		//电子邮箱
		zannum_tx;		//赞的次数
	private RelativeLayout 
		gengdu_rela,	//更多
		xiangxi_rela;	//详细
	/**
	 * Both come from the "data" bundle in onCreate and are sent in the request query; pageid is
	 * also forwarded to the "more" screen.
	 */
	private int 
		id,				//公司id
		pageid;
	private ListViewScroll gencenter_list;
	/**
	 * Filled by fianFlowingBind and read by position from both the adapter and the item-click
	 * listener.
	 */
	private List<Company> company;
	/**
	 * Both stay null until a successful response is bound; companycode is forwarded by the "more"
	 * click and tel is handed to the dialer.
	 */
	private String
		companycode,tel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The launching intent must carry a "data" bundle holding "pageid" and "id"; getInt yields
		// 0 for a missing key.
		Bundle bundle = this.getIntent().getBundleExtra("data");
		pageid = bundle.getInt("pageid");
		id = bundle.getInt("id");	//公司id
		company_img  = (ImageView)findViewById(R.id.company_img);
		quancname_tx  = (TextView)findViewById(R.id.quancname_tx);
		address_tx  = (TextView)findViewById(R.id.address_tx);
		wangress_tx  = (TextView)findViewById(R.id.wangress_tx);
		zhuyyw_tx  = (TextView)findViewById(R.id.zhuyyw_tx);
		ownerphone_text  = (TextView)findViewById(R.id.ownerphone_text);
		email_tx  = (TextView)findViewById(R.id.email_tx);
		zannum_tx  = (TextView)findViewById(R.id.zannum_tx);
		gengdu_rela  = (RelativeLayout)findViewById(R.id.gengdu_rela);
		xiangxi_rela  = (RelativeLayout)findViewById(R.id.xiangxi_rela);
		gencenter_list  = (ListViewScroll)findViewById(R.id.gencenter_list);	
		ScrollConstants.setListViewEmpty(gencenter_list, this);

		gengdu_rela.setOnClickListener(this);
		xiangxi_rela.setOnClickListener(this);
		ownerphone_text.setOnClickListener(this);
		company=new ArrayList<Company>();
		setLoadingDiaLog(true);
		// The id and page type go into the query string, e.g. id 12 and pageid 3 give
		// companyid=12&pageType=3.
		_Volley().volleyRequest_GET("/mobileHandle/project/companydetail.ashx?action=listnew&companyid=" + id + "&pageType=" + pageid,355, this);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		this.setContentView(R.layout.mine_companydepositde_main);
	}

	@Override
	protected String setTitleString() {
		return "单位详情";
	}
	@Override
	protected void onBackClick(View back) {
		finish();
	}

	@Override
	protected void onIntentClick(View intent) {}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// Every successful response is bound whatever its request code, since onCreate sends the
		// only request in this class.
		fianFlowingBind(result, CompanyDepositdeActivity.this);
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(CompanyDepositdeActivity.this, error);
	}

	@Override
	public void onClick(View on_V) {
		switch (on_V.getId()) {
		case R.id.xiangxi_rela://点击评分
			Intent intent =new Intent(this,CompanyScoreActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("id", id);
			intent.putExtra("data",bundle);
			startActivity(intent);
			break;
		case R.id.gengdu_rela://点击 更多
			Intent intents =new Intent(this,InformationActivity.class);
			Bundle bundles = new Bundle();
			// companycode is null here if the row is tapped before a response has been bound.
			bundles.putString("companycode", companycode);
			bundles.putInt("pageid", pageid);
			intents.putExtra("data",bundles);
			startActivity(intents);
			break;
		case R.id.ownerphone_text://企业联系人电话
			// tel comes from the last bound response and is null before one arrives.
			DialPhoneConstants.getInstance().setDial(CompanyDepositdeActivity.this, tel);
			break;
		default:
			break;
		}
	}
	//重新绑定信息
	private void fianFlowingBind(String result, Context context) {
		// Only a status of 200 fills the page; any other status shows the server's "msg" in an
		// alert and leaves the views as they were. "data" and its "row" are read as JSON strings
		// and parsed again.
		JSONObject json = JSON.parseObject(result);
		if (json.getIntValue("status") == 200) {
			JSONObject data = JSON.parseObject(json.getString("data"));
			int  page =data.getIntValue("page");
			int  commentrecore=data.getIntValue("commentrecore");
			JSONObject row=JSON.parseObject(data.getString("row"));
			int hpRecords=row.getIntValue("hprecords");//企业赞的次数
			int id=row.getIntValue("id");
			String companyname=row.getString("companyName");//企业名字
			String complaintmobile=row.getString("complaintmobile");//投诉电话
			String website=row.getString("website");//企业官网
			companycode=row.getString("companycode");
			String companyimgurl=row.getString("companyimgurl");//企业图片
			String business=row.getString("business");//主要业务
			String email=row.getString("email");//企业邮箱
			tel=row.getString("tel");//企业联系人 电话
			String joinusername=row.getString("joinusername");
			String joinmobile=row.getString("joinmobile");
			String applystate=row.getString("applystate");//是否有企业申请入驻
			
			// A missing array, an empty array or any null entry hides the "more" row; with a null
			// entry the loop still keeps every non-null title, so the list can show items while
			// "more" is hidden.
			JSONArray newsTitle = data.getJSONArray("newstitle");//资讯标题列表
			if (newsTitle == null) {
				gengdu_rela.setVisibility(View.GONE);
			}else if(newsTitle.size() > 0){
				for (int i = 0; i < newsTitle.size(); i++) {
					JSONObject itemDetails = JSON.parseObject(newsTitle.get(i).toString());
					if (itemDetails != null) {
						company.add(new Company(itemDetails.getIntValue("id"), itemDetails.getString("title")));
					}else {
						gengdu_rela.setVisibility(View.GONE);//更多
					}
				}
			}else {
				gengdu_rela.setVisibility(View.GONE);//更多
			}
			ImagerLoaderUtil.getInstance(this).displayMyImage(companyimgurl, company_img,R.drawable.defaultproject);
			// Concatenating with "" turns a missing value into the literal text "null" instead of
			// throwing.
			quancname_tx.setText(""+companyname);
			address_tx.setText(""+complaintmobile);
			wangress_tx.setText(""+website);
			// When a website is present, this replaces the plain text set just above with a
			// clickable span.
			if (website != null) {
				SpannableString s = new SpannableString(website); 
				s.setSpan(new NoLineClickSpan(website),0,  s.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				wangress_tx.setText(s); 
				// Without LinkMovementMethod the TextView would not route taps to the
				// ClickableSpan.
				wangress_tx.setMovementMethod(LinkMovementMethod.getInstance());
			}
			zhuyyw_tx.setText(""+business);
			
			ownerphone_text.setText(""+tel);
			email_tx.setText(""+email);
			zannum_tx.setText(""+hpRecords);
			// A new adapter is set on each bind, over the same company list the click listener
			// reads.
			gencenter_list.setAdapter(new PettyAdapter(CompanyDepositdeActivity.this, company, R.layout.mine_companydepositde_item));
			gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Company device = company.get(position);
					Intent intent =new Intent(CompanyDepositdeActivity.this,InformationDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("id", device.getId());
					intent.putExtra("data",bundle);
					startActivity(intent);
				}
			});
		} else {
			DialogBox.alert(context, json.getString("msg"));
		}
	}

	//自定义ClickableSpan，重写updateDrawState方法 去掉文字下边的下划线  
	private class	NoLineClickSpan	extends ClickableSpan{
		/**
		 * Holds the raw website text so onClick can build the address from it.
		 */
		String text;
		public NoLineClickSpan(String text) {
			super();
			this.text = text;
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			// Colors the span from R.color.wuse37 and drops the underline that a ClickableSpan
			// draws by default.
			ds.setColor(CompanyDepositdeActivity.this.getResources().getColor(R.color.wuse37));
			ds.setUnderlineText(false);//去除超链接的下划线  
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url= Uri.parse("http://"+text);
			intent.setData(content_url);
			startActivity(intent);
		}
	}

	//资讯标题列表适配器
	private class PettyAdapter extends BaseAdapter {
		/**
		 * Renders each Company title into one row of the given layout; the list is held by
		 * reference, so it shows whatever the shared company list holds when rows are drawn.
		 */
		private List<Company> petty;
		private LayoutInflater inflater;
		private Context mContext;
		private int resourceId;

		public PettyAdapter(Context context, List<Company> objs, int textView) {
			mContext = context;
			petty = objs;
			resourceId = textView;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		//数量
		@Override
		public int getCount() {
			return petty.size();
		}
		//获取项
		@Override
		public Object getItem(int i) {
			return petty.get(i);
		}
		//获取项ID
		@Override
		public long getItemId(int i) {
			// The position doubles as the item id.
			return i;
		}
		//获取每一项数据
		@Override
		public View getView(int i, View view, ViewGroup vGroup) {
			// A row is inflated only when no recycled view is offered; its TextView is cached in a
			// ViewHolder tag so recycled rows skip findViewById.
			TextView year_tx;
			final Company device = (Company) getItem(i);
			if (view == null) {
				view = inflater.inflate(resourceId, null);
				year_tx=(TextView) view.findViewById(R.id.startDate_);
				ViewHolder holder = new ViewHolder(year_tx);
				view.setTag(holder);
			} else {
				ViewHolder holder = (ViewHolder) view.getTag();
				year_tx=holder.year_tx;
			}
			// The "" prefix shows "null" for an entry without a title.
			year_tx.setText(""+device.getTitle());
			return view;
		}

		//绑定对象
		class ViewHolder {
			TextView 
			year_tx;
			public ViewHolder( TextView year_tx) {
				this.year_tx=year_tx;
			}
		}
	}
	//资讯条目
	private class	Company{
		/**
		 * One news entry: the id sent to InformationDetailsActivity on tap and the title shown in
		 * the row.
		 */
		private int id;
		private String title;
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public Company(int id,String title) {
			this.id = id;
			this.title = title;
		}
	}
}
