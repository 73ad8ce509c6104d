/*
 * Shows one diary book. It reads a diary id from the launching intent, requests its detail with
 * request code 355, and in onSuccess fills the header views and appends one inflated row per diary
 * entry to container. The parsed entry list and the project fields kept in modeldraylist are
 * shared state, read later by the row click handlers and by the image-book screen opened from
 * viewInten. Each detail response also sets the favourite icon and the collect URL from its
 * iscollect flag. A favourite toggle (request code 20872) and a pull-down refresh both clear the
 * rows and reload the detail.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.fragment.FragmentNews;
import com.mobile.cloudcubic.information.adapter.NoScrollGridAdapter;
import com.mobile.cloudcubic.information.entity.DiaryItemEntity;
import com.mobile.cloudcubic.information.entity.DiaryListModel;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class DiaryActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshScrollView mScrollView;
	/**
	 * container receives the diary rows; viewInten is the tappable view that opens
	 * DiaryBookActivity.
	 */
	private LinearLayout container, viewInten;

	public InformationModel info;
	/**
	 * Holds project fields copied from the latest detail response; click handlers read it when
	 * they fire, not when they are created.
	 */
	private DiaryListModel modeldraylist = new DiaryListModel();
	/**
	 * Entries parsed from the latest detail response, replaced rather than appended on each load;
	 * stays null until the first successful load.
	 */
	private ArrayList<DiaryItemEntity> DiaryItemEntitys;
	public TextView project_text,renovation_text,name_text, num_text, introduction_text;
	private ArrayList<PicsItems> thedatas;
	private Button numimg_btn;//图片数量
	public ImageView back_img;//项目背景图
	public CircleImageView head_img;//项目头像
	/**
	 * Favourite request URL; empty until a detail response picks the add or the non-add form.
	 */
	private String collect = "";
	/**
	 * column, count and current_page drive addImage: page 0 of size 1000 covers indexes 0 to 999,
	 * and with column 1 the row counter j stays at 0.
	 */
	private int column = 1;
	private int count = 1000;
	private int current_page = 0;
	/**
	 * -1 means no id was supplied, and the detail request is sent only for ids above -1.
	 */
	private int rjid = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SysApplication.getInstance().addActivity(this);
		thedatas = new ArrayList<PicsItems>();
		head_img = (CircleImageView) findViewById(R.id.head_img);
		back_img = (ImageView) findViewById(R.id.back_img);
		name_text = (TextView) findViewById(R.id.name_text);
		num_text = (TextView) findViewById(R.id.num_text);
		introduction_text = (TextView) findViewById(R.id.introduction_text);
		project_text = (TextView) findViewById(R.id.project_text);
		renovation_text = (TextView) findViewById(R.id.renovation_text);
		numimg_btn = (Button) findViewById(R.id.numimg_btn);
		viewInten = (LinearLayout) findViewById(R.id.view_inten);
		container = (LinearLayout) findViewById(R.id.container);

		// Adds column empty vertical layouts to container, which is one child with column 1.
		for (int i = 0; i < column; i++) {
			LinearLayout layout = new LinearLayout(this);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setOrientation(LinearLayout.VERTICAL);

			layout.setLayoutParams(ll);
			container.addView(layout);
		}
		
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// BOTH enables the pull-down and the pull-up gestures.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Clearing first stops rows from doubling, because each detail response appends a
				// fresh row per entry.
				container.removeAllViews();
				initData(rjid);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// No paging here: pull-up only dismisses the refresh indicator.
				mScrollView.onRefreshComplete();
			}
		});
		
		viewInten.setOnClickListener(this);

		info = (InformationModel) getIntent().getSerializableExtra(FragmentNews.SER_KEY);
		if (info != null) {
			rjid = info.id;
		}
		// The bundle is read after the serialized model, so when both are present its rjid wins; a
		// bundle without that key yields 0 from getInt, which still passes the check below.
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			rjid = bundle.getInt("rjid");
		}
		Log.d("rjid", rjid + "");
		if (rjid > -1)
			initData(rjid);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mation_diary_main);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected String setTitleString() {
		return "日记簿";
	}


	@Override
	protected void onIntentClick(View view) {
		// Users who are not logged in get Utils.loginError set to 5 and are sent to the login
		// screen instead of the request.
		if (Utils.isUser(this)) {
			setLoadingContent("添加收藏中");
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(collect, 20872, this);
		} else {
			Utils.loginError = 5;
			startActivity(new Intent(DiaryActivity.this,DecorateLoginActivity.class));
		}
	}
	@Override
	public void onSuccess(String json, int requestCode) {
		setLoadingDiaLog(false);
		// 355 is the detail load from initData; 20872 is the favourite request from onIntentClick.
		if (requestCode == 355) {
			mScrollView.onRefreshComplete();
			// A new list and a new model on every response keep entries and project fields from an
			// earlier load out of this one.
			DiaryItemEntitys = new ArrayList<DiaryItemEntity>();
			modeldraylist = new DiaryListModel();
			JSONObject alldata = Utils.jsonIsTrue(json);
			// Only status 200 counts as success; any other status shows the server's msg through
			// alertFins.
			if (alldata.getIntValue("status") == 200) {
				JSONObject data = alldata.getJSONObject("data");
				JSONObject projectInfo = data.getJSONObject("projectInfo");
				String mAvatar = projectInfo.getString("Avatars");
				String baseImg = projectInfo.getString("imagePath");
				// rows and imageList are parsed from their string form; a missing rows array
				// leaves the list empty, and a missing imageList gives an entry with no image
				// URLs.
				JSONArray rows = JSON.parseArray(data.getString("rows"));
				if (rows!=null) {
					for (int i = 0; i < rows.size(); i++) {
						ArrayList<String> imageUrls = new ArrayList<String>();
						JSONObject diaryObj = JSON.parseObject(rows.get(i).toString());
						JSONArray imageList = JSON.parseArray(diaryObj.getString("imageList"));
						if (imageList!=null) {
							for (int j = 0; j < imageList.size(); j++) {
								JSONObject imgObj = JSON.parseObject(imageList.get(j).toString());//图片
								imageUrls.add(imgObj.getString("imagepath"));
							}
						}
						// "nbsp;" becomes a space and "&amp;" is dropped here; addBitMapToImage
						// later turns &lt; and &gt; back into tags before Html.fromHtml renders
						// the text.
						DiaryItemEntity et = new DiaryItemEntity(diaryObj.getIntValue("commentcount"),//commentcount
								diaryObj.getString("diaryContent").replaceAll("nbsp;", " ").replaceAll("&amp;", ""),//diaryContent
								diaryObj.getString("typeName"),//typeName
								diaryObj.getString("addtime"), imageUrls, 
								diaryObj.getString("auditstateStr"),//auditstateStr
								diaryObj.getIntValue("diaryid"));//diaryid
						DiaryItemEntitys.add(et);
					}
				}
				// Rows are built before the project fields are copied into modeldraylist below;
				// their listeners read modeldraylist only on click, so they see those values.
				try {
					addImage(current_page, count);
				} catch (Exception e) {
					e.printStackTrace();
				}
				modeldraylist.data.projectInfo.diaryTitle = projectInfo.getString("diaryTitle");
				name_text.setText(projectInfo.getString("diaryTitle"));
				num_text.setText("(" + projectInfo.getString("diaryCount")+ ")篇");
				modeldraylist.data.projectInfo.addTime = projectInfo.getString("addTime");
				modeldraylist.data.projectInfo.id = projectInfo.getString("id");
				introduction_text.setText(projectInfo.getString("area")
						+ projectInfo.getString("styleName")+ projectInfo.getString("addTime"));
				modeldraylist.data.projectInfo.projectName = projectInfo.getString("projectName");
				project_text.setText(projectInfo.getString("projectName"));
				modeldraylist.data.projectInfo.companyname = projectInfo.getString("companyname");
				renovation_text.setText(projectInfo.getString("companyname"));
				numimg_btn.setText(projectInfo.getIntValue("imageCount") + "张");
				// iscollect 0 shows the unselected icon and uses the URL with type=add, for
				// example rjid 42 gives "...action=diary&type=add&id=42"; any other value shows
				// the selected icon and uses the URL without type.
				if (projectInfo.getIntValue("iscollect") == 0) {
					//设置图片
					setOperationImage(R.mipmap.icon_all_collection_nor);
					collect = "/mobileHandle/users/collect.ashx?action=diary&type=add&id=" + rjid;
				} else {
					//设置图片
					setOperationImage(R.mipmap.icon_all_collection_sel);
					collect = "/mobileHandle/users/collect.ashx?action=diary&id=" + rjid;
				}
				ImagerLoaderUtil.getInstance(head_img.getContext()).displayMyImage(mAvatar, head_img);
				ImagerLoaderUtil.getInstance(back_img.getContext()).displayMyImage(baseImg, back_img);
			} else {
				DialogBox.alertFins(this, alldata.getString("msg"));
			}
		} else if (requestCode == 20872) {
			JSONObject alldata = Utils.jsonIsTrue(json);
			DialogBox.alert(this, alldata.getString("msg"));
			// After the message, the rows are cleared and the detail is reloaded, so the icon and
			// the collect URL follow the new state.
			Utils.MAIN_DIARY = 1;
			container.removeAllViews();
			initData(rjid);
		}
	}
	
	/**
	 * 网络失败
	 */
	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		DialogBox.alertFins(this, Config.RequestFailure);
	}
	
	/**
	 * Shows the loading dialog and sends the detail GET; onSuccess with code 355 dismisses the
	 * dialog and renders the response.
	 */
	private void initData(int id) {
		setLoadingContent("数据加载中");
		setLoadingDiaLog(true);
		String url = "/mobileHandle/users/diaryhandler.ashx?action=getNotMyDiaryDetail&id="
				+ id;
		_Volley().volleyRequest_GET(url, 355, this);
	}

	/**
	 * Renders entries from start_index*end_index up to, but not including,
	 * (start_index+1)*end_index, and skips indexes at or past the list size. Example: start 0, end
	 * 1000 and 3 entries loop i over 0..999, but rows are built only for 0, 1 and 2. j cycles
	 * through 0..column-1 and is passed along as y.
	 */
	private void addImage(int start_index, int end_index) throws Exception {
		int count = DiaryItemEntitys.size();
		int j = 0;
		int end = (start_index + 1) * end_index;
		for (int i = start_index * end_index; i < end; i++) {
			if (i < count) {
				addBitMapToImage(DiaryItemEntitys.get(i), j, i);
				j++;
				if (j >= column) {
					j = 0;
				}
			}
		}
	}

	@SuppressLint("InflateParams")
	private void addBitMapToImage(final DiaryItemEntity diaryItemEntity, final int y, final int i) throws Exception {
		View view = LayoutInflater.from(DiaryActivity.this).inflate(R.layout.mation_diary_item, null);
		TextView tv_jieduan = (TextView) view.findViewById(R.id.tv_jieduan);//阶段
		TextView tv_diary_comment = (TextView) view.findViewById(R.id.comment_tt);//评论入口
		TextView tv_diary_ck = (TextView) view.findViewById(R.id.tv_diary_see);//评论数
		TextView tv_diary_zhaiyao = (TextView) view.findViewById(R.id.tv_diary_zhaiyaoa);
		GridViewScroll gv = (GridViewScroll) view.findViewById(R.id.diary_gridview);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		
		tv_time.setText(diaryItemEntity.getaddtime());//time
		tv_jieduan.setText(diaryItemEntity.gettypeName());
		tv_diary_ck.setText(diaryItemEntity.getcommentcount() + "");
		// Entity decoding happens before Html.fromHtml, so markup that was escaped as &lt;…&gt; is
		// rendered as formatting, not shown as text.
		tv_diary_zhaiyao.setText(Html.fromHtml(diaryItemEntity.getdiaryContent().replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")));
		// The comment screen gets the entry and the project fields, both inside the "data" bundle
		// and as top-level extras; the id string is converted with Integer.valueOf at click time.
		tv_diary_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", diaryItemEntity);
				bundle.putString("companyname", modeldraylist.data.projectInfo.companyname);
				bundle.putString("projectName", modeldraylist.data.projectInfo.projectName);
				bundle.putString("addTime", modeldraylist.data.projectInfo.addTime);
				bundle.putInt("id", Integer.valueOf(modeldraylist.data.projectInfo.id).intValue());

				Intent intent = new Intent();
				intent.putExtra("data", bundle);
				intent.putExtras(bundle);
				intent.setClass(DiaryActivity.this, CommentDiaryActivity.class);
				startActivity(intent);
			}
		});
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Rebuilds the viewer list on every tap from the entry's own URLs; arg2, the
				// tapped grid position, becomes the start position, and the title is "项目日记" for
				// more than one image and "单图" for one.
				thedatas = new ArrayList<PicsItems>();
				for (int j = 0; j < diaryItemEntity.getImageUrls().size(); j++) {
					PicsItems obj = new PicsItems();
					obj.setImg_url(Utils.getImageFileUrl(diaryItemEntity.getImageUrls().get(j)));
					obj.setTitle(modeldraylist.data.projectInfo.diaryTitle);
					thedatas.add(obj);
				}
				String title = thedatas.size() > 1 ? "项目日记" : "单图";
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position", arg2);
				bundle.putString("title", title);
				intent.putExtra("data", bundle);
				intent.putExtra("img_data", thedatas);
				intent.setClass(DiaryActivity.this, PhotoViewActivity.class);
				startActivity(intent);
			}
		});
		// Entries with no image URLs hide the grid; otherwise each grid item carries the diary
		// title and the entry's add time.
		if (diaryItemEntity.getImageUrls() != null && diaryItemEntity.getImageUrls().size() != 0) {
			ArrayList<PicsItems> picItempics = new ArrayList<PicsItems>();
			for (int j = 0; j < diaryItemEntity.getImageUrls().size(); j++) {
				PicsItems obj = new PicsItems();
				obj.setImg_url(Utils.getImageFileUrl(diaryItemEntity.getImageUrls().get(j)));
				obj.setTitle(modeldraylist.data.projectInfo.diaryTitle);
				obj.setAdd_time(diaryItemEntity.getaddtime());
				picItempics.add(obj);
			}
			gv.setAdapter(new NoScrollGridAdapter(DiaryActivity.this, picItempics,1));
		} else
			gv.setVisibility(View.GONE);
		container.addView(view);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_inten:
				Bundle bundle = new Bundle();
				// Hands over the whole entry list, serialized; it is null if no detail load has
				// succeeded yet.
				bundle.putSerializable("itemEntities", DiaryItemEntitys);
				bundle.putString("companyname", modeldraylist.data.projectInfo.companyname);
				bundle.putString("projectName", modeldraylist.data.projectInfo.projectName);
				bundle.putString("diaryTitle", modeldraylist.data.projectInfo.diaryTitle);
				Intent intent = new Intent();
				intent.putExtra("data", bundle);
				intent.putExtras(bundle);
				intent.setClass(this, DiaryBookActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
}
