/*
 * Loads one designer's profile by the id in the launch bundle and shows name, position, region,
 * signature, introduction, counts and a case preview with a swipeable image pager and indicator
 * dots. getData appends the id to the designerDetail URL, and onSuccess passes the response to
 * Bind. Bind fills the text views and, for each entry in data.rows, rebuilds the image list and
 * calls deSignImage to build the pager and dots. Bind sets the caseId and companyCode fields, and
 * the click handlers read them later to open a case's details or the designer's case list, so
 * those taps depend on a response having arrived.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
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
import com.mobile.cloudcubic.home.push.decoration.utils.CaseViewPagerAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;

/**
 * 设计师资料
 */
@SuppressLint("HandlerLeak")
public class DesignerInformationActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Image frame; onCreate sets its height to 63% of the screen width.
	 */
	private FrameLayout frame_img;
	/**
	 * Shown instead of the case block when rows is empty or missing; its height is 70% of the
	 * screen width.
	 */
	private RelativeLayout nocase;
	private ViewPager mViewpager;
	/**
	 * Two rows of image views, each with one view per case image, handed together to
	 * CaseViewPagerAdapter.
	 */
	private ImageView[][] mImageViews;
	private TextView caseprojectname,caseposition,caseadress,deginremakes,personalprofile;
	private TextView browse_number,design_name,inforprojectname,see_findcottell;
	private TextView number_of_cases,see_find;
	private CaseViewPagerAdapter mViewPagerAdp;
	/**
	 * Image paths of the case Bind handled last; deSignImage sizes the dots and pages from its
	 * length.
	 */
	private String[] imageList;
	private View[] mDots;
	private LinearLayout layoutDots,design;
	private View dotView;
	/**
	 * Bind overwrites this for every row, so it ends as the last row's id; the click handlers read
	 * it at tap time.
	 */
	private int caseId;
	/**
	 * companyCode comes from the response, not the intent, and is forwarded to DesignCaseActivity.
	 */
	private String url,companyCode;
	private int id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); // 加入Activity队列
		Bundle bundle = getIntent().getBundleExtra("data");
		// The launching intent must carry a "data" bundle with an int "id", which is how
		// DesignTeamActivity sends it.
		id = bundle.getInt("id");
		
		nocase = (RelativeLayout) findViewById(R.id.nocase);
		init();
		// Heights follow the screen width: with a width of 1080, (int)(1080*0.63f) gives a
		// 680-pixel image frame.
		DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT,(int)(DynamicView.dynamicWidth(this)*0.63f),frame_img);
		DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT,(int)(DynamicView.dynamicWidth(this)*0.70f),nocase);
		// The dot track is 88% of the screen width and 5 pixels tall; the cast requires dotView's
		// parent to give it FrameLayout.LayoutParams.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dotView.getLayoutParams();
		params.width =(int)(DynamicView.dynamicWidth(this)*0.88f);
		params.height = 5;
		dotView.setLayoutParams(params);
		
		// The designer id is appended in getData, not here.
		url = "/mobileHandle/company/company.ashx?action=designerDetail&id=";
		getData(url);
	}

	void init(){
		caseprojectname = (TextView) findViewById(R.id.caseprojectname);
		caseposition = (TextView) findViewById(R.id.caseposition);
		caseadress = (TextView) findViewById(R.id.caseadress);
		deginremakes = (TextView) findViewById(R.id.deginremakes);
		personalprofile = (TextView) findViewById(R.id.personalprofile);
		browse_number = (TextView) findViewById(R.id.browse_number);
		number_of_cases = (TextView) findViewById(R.id.number_of_cases);
		see_find = (TextView) findViewById(R.id.see_find);
		inforprojectname = (TextView) findViewById(R.id.inforprojectname);
		see_findcottell = (TextView) findViewById(R.id.see_findcottell);
		design_name = (TextView) findViewById(R.id.design_name);
		frame_img = (FrameLayout) findViewById(R.id.frame_img);
		mViewpager = (ViewPager) findViewById(R.id.viewpageview);
		layoutDots = (LinearLayout) findViewById(R.id.dotLayoutt);
		
		design = (LinearLayout) findViewById(R.id.design_linear);
		dotView = findViewById(R.id.dotView);
		design.setOnClickListener(this);
		see_find.setOnClickListener(this);
	}
	
	// 网络请求数据
	private void getData(String url) {
		setLoadingDiaLog(true);
		// For example, id 7 requests "...action=designerDetail&id=7".
		_Volley().volleyRequest_GET(url+id, 355, this);
	}

	// 数据回调
	@Override
	public void onSuccess(String result, int _method) {
		setLoadingDiaLog(false);
		JSONObject json = Utils.jsonIsTrue(result); // 解释json是否成功
		// 当接口访问成功进行的操作。
        if (json.getIntValue("status") == 200) {  
        	Bind(result);
        } else {
            // 获取data里面的msg提示。
            DialogBox.alert(this, json.getString("msg"));
        }
	}

	// 数据回调
	@Override
	public void onFailure(Object result, int _method) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_designerinfor_main);
	}

	@Override
	protected String setTitleString() {
		return "资料";
	}

	@Override
	protected void onIntentClick(View v) {
		
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}
	
	/**
	 * Expects {data:{designer fields..., rows:[cases]}}. The position and region views are made
	 * visible only when their value is not empty; otherwise they keep whatever state they already
	 * have.
	 */
	public void Bind(String result){
		JSONObject json = JSON.parseObject(result);
		JSONObject jsonobject = JSON.parseObject(json.getString("data"));
		String name = jsonobject.getString("name"); 
		String nickname = jsonobject.getString("nickname"); 
		String position = jsonobject.getString("position");
		String signature = jsonobject.getString("signature");
		companyCode = jsonobject.getString("companyCode");
		String region = jsonobject.getString("region"); 
		String introduce = jsonobject.getString("introduce"); 
		// Missing counts read as 0, which shows as "0浏览" and "0个案例".
		int itemClick = jsonobject.getIntValue("itemClick");
		int caseCount = jsonobject.getIntValue("caseCount");
		caseprojectname.setText(name);
		if(!position.equals("")){
			caseposition.setVisibility(View.VISIBLE);
			caseposition.setText(position);
		}
		if(!region.equals("")){
			caseadress.setVisibility(View.VISIBLE);
			caseadress.setText(region);
		}
		deginremakes.setText(Html.fromHtml(Utils.isContentNull(signature == null ? "" : signature).replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")));
		// A missing "introduce" field counts as empty.
		personalprofile.setText(Html.fromHtml((introduce == null ? "" : introduce).replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")));
		browse_number.setText(itemClick+"浏览");
		number_of_cases.setText(caseCount+"个案例");
		JSONArray jons = JSON.parseArray(jsonobject.getString("rows"));
		
		if(jons != null && jons.size() > 0){ // 判断list集合里面是否有数据
			// Each row overwrites caseId, imageList and the case texts and calls deSignImage
			// again, so the preview ends up showing the last row.
			for (int i = 0; i < jons.size(); i++) {
				JSONObject jsonobj = JSON.parseObject(jons.get(i).toString());
				if(jsonobj != null){
					caseId = jsonobj.getIntValue("id"); 
					String title = jsonobj.getString("title"); 
					int itemClick_ = jsonobj.getIntValue("itemClick");
					int collect = jsonobj.getIntValue("collect");
					// A missing house type or style becomes "", so the equals checks and the label
					// join below work.
					String hoursetype = jsonobj.getString("hoursetype") == null ? "" : jsonobj.getString("hoursetype");
					String styleName = jsonobj.getString("styleName") == null ? "" : jsonobj.getString("styleName");
					String typeName = jsonobj.getString("typeName");
					
					JSONArray imageRow_ = JSON.parseArray(jsonobj.getString("imageRow"));
					// A case without "imageRow" gets an empty image list.
					imageList = new String[imageRow_ != null ? imageRow_.size() : 0];
					if(imageRow_ != null && imageRow_.size() > 0){ // 判断list集合里面是否有数据
						for (int j = 0; j < imageRow_.size(); j++) {
							JSONObject jsonobj_ = JSON.parseObject(imageRow_.get(j).toString());
							if(jsonobj_ != null){
								imageList[j] = jsonobj_.getString("path");
							}
						}
					}
					deSignImage();
					inforprojectname.setText(title);
					see_findcottell.setText(itemClick_+"浏览 · "+collect+"收藏");
					// A slash is added only when both parts are present: "A" and "B" give "A/B",
					// while "A" and "" give "A".
					if(!hoursetype.equals("") && !styleName.equals("")){
						design_name.setText(name+"设计   "+hoursetype+"/"+styleName);
					}else{
						design_name.setText(name+"设计   "+hoursetype+styleName);
					}
				}
			}
		}
		// A missing "rows" field is treated the same as an empty one.
		if(jons == null || jons.size() == 0){
			design.setVisibility(View.GONE);
			nocase.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Adds one dot per image to layoutDots, highlights the first, then creates the image views and
	 * the pager adapter; it reads imageList, so Bind must set that first.
	 */
	private void deSignImage(){
		//设置导航点
		mDots = new View[imageList.length];
		for (int i = 0; i < imageList.length; i++) {
			View viewDot = new View(this);
			// Each dot gets an equal share of 89.5% of the screen width: with a width of 1080 and
			// 3 images, (int)(1080*0.895f) is 966 and 966/3 gives 322 pixels.
			AbsListView.LayoutParams params_ = new AbsListView.LayoutParams((int)(DynamicView.dynamicWidth(DesignerInformationActivity.this)*0.895f) / imageList.length,5);
			viewDot.setLayoutParams(params_);
			viewDot.setBackgroundColor(getResources().getColor(R.color.no_color)); //导航点颜色
			layoutDots.addView(viewDot);
			mDots[i] = viewDot;
		}
		// With zero images, mDots is empty and the pager is left unset.
		if (mDots.length == 0) {
			return;
		}
		mDots[0].setBackgroundResource(R.drawable.dotviewhite); //导航点选中颜色
			// Both rows hold separate views of the same images, each view loading imageList[j].
			mImageViews = new ImageView[2][];
			mImageViews[0] = new ImageView[imageList.length];
			mImageViews[1] = new ImageView[imageList.length];
		for (int i = 0; i < mImageViews.length; i++) {
			for (int j = 0; j < mImageViews[i].length; j++) {
				ImageView imageView = new ImageView(DesignerInformationActivity.this);
				// The loadin drawable is shown while loading and on failure; images are cached in
				// memory and on disk and decoded as RGB_565, which uses 2 bytes per pixel.
				ImageLoader.getInstance().displayImage(imageList[j], imageView, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loadin).showImageOnFail(R.drawable.loadin).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);			
				mImageViews[i][j] = imageView;
				// The handler reads the caseId field when tapped, not when the view is created.
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DesignerInformationActivity.this, CaseDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("id", caseId);
						intent.putExtra("data", bundle);
						startActivity(intent);
					}
				});
			}
			
		}
		
		mViewPagerAdp = new CaseViewPagerAdapter(mImageViews, imageList);
		mViewpager.setAdapter(mViewPagerAdp);
		mViewpager.setCurrentItem(0);
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// Only the dot whose index equals pos is highlighted; a pos outside mDots leaves
				// every dot plain.
				setCurrentDot(pos);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	//提供精确的除法运算，结果按四舍五入保留scale位小数。
	public double divideWidth(int v1,int v2,int scale){
		// Going through Double.toString gives exact decimals such as "2.0" before rounding, so
		// divideWidth(2, 3, 2) returns 0.67; a v2 of 0 makes divide throw ArithmeticException.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, scale,BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	//设置点选中
	private void setCurrentDot(int i) {
		// Every dot is reset on each call, so exactly one stays highlighted when i is in range.
		for (int j = 0; j < mDots.length; j++) {
			if (j == i) {
				mDots[j].setBackgroundResource(R.drawable.dotviewhite); //选中
			} else {
				mDots[j].setBackgroundColor(getResources().getColor(R.color.no_color)); //未选中
			}
		}
	}

	@Override
	public void onClick(View v) {
		// This local id is the clicked view's id, so the designer id is read below as this.id.
		int id = v.getId();
		Intent intent =null;
		Bundle bundle= null;
		switch (id) {
		case R.id.design_linear:
			intent = new Intent();
			bundle = new Bundle();
			intent.setClass(DesignerInformationActivity.this, CaseDetailsActivity.class);
			bundle.putInt("id", caseId);
			intent.putExtra("data", bundle);
			startActivity(intent);
			break;
		case R.id.see_find:
			intent = new Intent(this,DesignCaseActivity.class);
			bundle = new Bundle();
			bundle.putInt("id", this.id);
			// Passes the designer id, a fixed num of 1 and the companyCode taken from the last
			// response.
			bundle.putInt("num", 1);
			bundle.putString("companyCode", companyCode);
			intent.putExtra("data", bundle);
			startActivity(intent);
			break;
		}
	}
}
