/*
 * Shows the details of one quote item: onCreate reads the item id from the "data" bundle extra,
 * builds a detail URL from it and issues a GET tagged with key 355. onSuccess matches that key and
 * passes the JSON to Bind. Bind fills the name, status and count labels and two grids, one of
 * image paths and one of PDF paths. The path arrays filled by Bind are read again by the grid
 * click handlers, which open a photo viewer or a file loader at the tapped index. Pulling down
 * repeats the same request; pulling up only ends the refresh.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

/**
 * @说明 报价详情
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class QuoteBookDetailsActivity extends BaseActivity{
	private PullToRefreshScrollView mScrollView;
	private TextView quotename,statustime,picsnum,pdfsnum;
	private int ProjectId;//主表id
	private GridViewScroll attac_grid,pdf_grid;
	private String[] setimage;
	private Handler mHandler;
	private ProgressDialog dialog;
	@SuppressWarnings("unused")
	private ImageFetcher mImageFetcher;
	@SuppressWarnings("unused")
	private String urlpath;
	private String url;
	private ArrayList<PicsItems> thedatas;
	private String[] setpdf;
	@Override
	protected void onCreateView(Bundle bundle) {
		setContentView(R.layout.home_project_quotebook_quotedetails_item);
	}
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		SysApplication.getInstance().addActivity(this);
		Bundle bundles = getIntent().getBundleExtra("data");
		ProjectId = bundles.getInt("id");//报价编号
		quotename = (TextView)findViewById(R.id.quotename);
		statustime = (TextView)findViewById(R.id.statustime);
		picsnum = (TextView)findViewById(R.id.picsnum);
		pdfsnum = (TextView)findViewById(R.id.pdfsnum);
		attac_grid=(GridViewScroll)findViewById(R.id.attac_grid);
		pdf_grid=(GridViewScroll)findViewById(R.id.pdf_grid);
		// A single LayoutParams object is applied to both grids, so they share the same width,
		// which is 95.5% of the value from DynamicView.dynamicWidth; for 1080 this gives (int)
		// 1031.4 = 1031.
		LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) attac_grid.getLayoutParams();
		param.width = (int) (DynamicView.dynamicWidth(this)*0.955);
		param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		attac_grid.setLayoutParams(param);
		pdf_grid.setLayoutParams(param);
		dialog = new ProgressDialog(this);
		dialog.setProgress(0);
		mImageFetcher = new ImageFetcher(this,240);
		mImageFetcher.setLoadingImage(R.drawable.loadin);
		mImageFetcher.setExitTasksEarly(false);
		// The URL is built once here, with the id fixed, so every pull-down refresh reloads the
		// same item.
		url="/mobileHandle/myproject/proposedbookinfoitem.ashx?action=detail&itemId="+ProjectId;
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH enables both pull directions, but only pull-down loads data.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getData(url);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Nothing pages in, so a pull-up just hides the refresh indicator again.
				mScrollView.onRefreshComplete();
			}
		});
		getData(url);
	}
	/**
	 * 网络请求
	 */
	private void getData(String url) {
		// The loading dialog stays up until onSuccess or onFailure hides it.
		setLoadingDiaLog(true);
		// Key 355 is returned with the response and is how onSuccess tells this request apart.
		_Volley().volleyRequest_GET(url,355,this);
	}
	@Override
	protected void onBackClick(View view) {
		finish();
	}
	@Override
	protected void onIntentClick(View view) {
	}
	@Override
	protected String setTitleString() {
		return "详情";
	}
	@Override
	public void onSuccess(String json, int skey) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Any other key is ignored, although the dialog and refresh state have already been reset
		// above.
		if (skey==355) {
			JSONObject jsonObject = Utils.jsonIsTrue(json);
			// Only a status of 200 counts as success; otherwise the server's msg text is shown in
			// an alert.
			if (jsonObject.getIntValue("status") == 200) {
				Bind(json);
			}else {
				DialogBox.alert(this,jsonObject.getString("msg"));
			}
		}
	}
	@Override
	public void onFailure(Object msg, int skey) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, msg);
	}
	/**
	 * 解析展示数据
	 */
	@SuppressWarnings("unchecked")
	public void Bind(String json){
		JSONObject resultJson = JSONObject.parseObject(json);
		// The data field is read as a string and parsed again into an object.
		JSONObject dataJson = JSON.parseObject(resultJson.getString("data"));
		quotename.setText(dataJson.getString("name"));
		statustime.setText(dataJson.getString("statusStr")+"   "+dataJson.getString("createTime"));
		picsnum.setText("图片  "+dataJson.getIntValue("imageCount"));
		pdfsnum.setText("文档  "+dataJson.getIntValue("pdfCount"));
		JSONArray imgarray = JSON.parseArray(dataJson.getString("imageRows"));
		// The array length equals the number of imageRows, or 0 when the field is missing, so the
		// adapter then shows an empty grid.
		setimage= new String[imgarray != null ? imgarray.size() : 0];
		if(imgarray != null && imgarray.size()>0){
			for(int image=0;image < imgarray.size();image++){
				JSONObject itemsdata = JSON.parseObject(imgarray.get(image).toString());
				if (itemsdata!=null) {
					setimage[image]=itemsdata.getString("path");
				}
			}
		}
		attac_grid.setAdapter(new GalleryAdapter(this,setimage,"png"));
		attac_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				// The viewer list is rebuilt from setimage on every tap, so index i in the list is
				// the same picture as grid position i.
				thedatas=new ArrayList<PicsItems>();
				for (String image : setimage) {
					PicsItems attImg=new PicsItems();
					attImg.setImg_url(Utils.getImageFileUrl(image));
					thedatas.add(attImg);
				}
				Intent intent = new Intent(QuoteBookDetailsActivity.this, PhotoViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putString("title", "详情");
				intent.putExtra("data", bundle);
				// The list travels in the intent and the tapped position goes in the bundle, which
				// lets the viewer open on that picture.
				intent.putExtra("img_data", thedatas);
				startActivity(intent);
			}
		});
		JSONArray pdfarray = JSON.parseArray(dataJson.getString("pdfList"));
		// This follows the same sizing rule as the images: the pdfList length, or 0 when the field
		// is absent.
		setpdf= new String[pdfarray != null ? pdfarray.size() : 0];
		if(pdfarray != null && pdfarray.size()>0){
			for(int pdf=0;pdf < pdfarray.size();pdf++){
				JSONObject itemsdata = JSON.parseObject(pdfarray.get(pdf).toString());
				if (itemsdata!=null) {
					setpdf[pdf]=itemsdata.getString("path");
				}
			}
		}
		pdf_grid.setAdapter(new GalleryAdapter(this,setpdf,"pdf"));
		pdf_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {	
				FileProjectDynamic fileMenu=null;
				ArrayList<FileProjectDynamic> fileList=new ArrayList<FileProjectDynamic>();
				// A full list is passed with the tapped position so the loader can find the chosen
				// file by its index.
				for (String pdf : setpdf) {
					fileMenu = new FileProjectDynamic();
					fileMenu.url=Utils.getImageFileUrl(pdf);
					fileList.add(fileMenu);
				}
				FileLoaderUtil.getInstance(QuoteBookDetailsActivity.this).mFindFile(fileList,position,"报价图");
				
			}
		});
	}
	/**
	 * @说明数据适配器
	 */
	private class GalleryAdapter extends BaseAdapter {
		private Activity mContext;
		private String ispng;
		private String[] general;
		public GalleryAdapter(Activity context, String[] general, String ispng) {
			this.mContext=context;
			this.general = general;
			this.ispng=ispng;
		}
		@Override
		public int getCount() {
			// The count is the array length, so a zero-length array from Bind produces no cells.
			return general.length;
		}
		@Override
		public Object getItem(int position) {
			return general[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(group.getContext()).inflate(R.layout.home_project_quotebook_quoteimage_item, null);
				holder = new ViewHolder();
				holder.gallery_item_img=(ImageView)convertView.findViewById(R.id.gallery_item_img);
				// Sizing runs only when a new cell is inflated; the cell is a square 30.5% of the
				// screen-derived width, for example (int) 329.4 = 329 for 1080.
				DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(mContext) * 0.305),(int) (DynamicView.dynamicWidth(mContext)*0.305), holder.gallery_item_img);
				convertView.setTag(holder);
			}else {
				// A recycled cell reuses its holder, so only the image is reset below.
				holder = (ViewHolder) convertView.getTag();
			}
			// This runs for every bind, including recycled cells, so each cell shows the path at
			// its current position.
			ImageFileIconUtils.mImageViewMainIcon(mContext, Utils.getImageFileUrl(String.valueOf(getItem(position))), holder.gallery_item_img);
			return convertView;
		}
		class ViewHolder {
			ImageView gallery_item_img;
		}
	}
}
