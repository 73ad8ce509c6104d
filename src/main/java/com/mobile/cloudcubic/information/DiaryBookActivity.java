/*
 * Shows the image book for the diary entries passed in by DiaryActivity. It reads the serialized
 * entry list and the project names from the intent, then adds one row per entry showing its time,
 * its stage name and its image grid, with the comment entry and the content text hidden. No
 * network requests are made here: onSuccess and onFailure are empty, and both pull gestures only
 * end the refresh indicator. Tapping an image opens PhotoViewActivity on that entry's images at
 * the tapped position.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.information.adapter.NoScrollGridAdapter;
import com.mobile.cloudcubic.information.entity.DiaryItemEntity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

/**
 * 日记图册
 *
 */
public class DiaryBookActivity extends BaseActivity {

	private LinearLayout container;
	private ArrayList<PicsItems> thedatas;
	private ArrayList<DiaryItemEntity> DiaryItemEntitys;
	private ListView diarybook_list;
	private TextView project_text,renovation_text;
	private String diaryTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		// Both gestures are enabled, but each listener only ends the refresh, because nothing here
		// reloads.
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.ScrollView_book);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
		thedatas = new ArrayList<PicsItems>();
		container = (LinearLayout) findViewById(R.id.container);
		// Reads the top-level "itemEntities" extra; DiaryActivity puts the bundle both under
		// "data" and as flattened extras, so this form is present.
		DiaryItemEntitys = (ArrayList<DiaryItemEntity>)getIntent().getSerializableExtra("itemEntities");
		Bundle bundle = getIntent().getBundleExtra("data");
		project_text = (TextView) findViewById(R.id.project_text);
		container = (LinearLayout) findViewById(R.id.container);
		renovation_text = (TextView) findViewById(R.id.renovation_text);
		// Without the bundle the header texts stay unset and diaryTitle stays null, which then
		// becomes the viewer title.
		if(bundle!=null){
			String projectName = bundle.getString("projectName");
			String companyname = bundle.getString("companyname");
			diaryTitle = bundle.getString("diaryTitle");
			project_text.setText(projectName);
			renovation_text.setText(companyname);
		}
		// Rows are built only when an entry list was passed.
		if(DiaryItemEntitys!=null){
			try {
				addImage(current_page, count);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mation_diarybook_main);
	}
	
	@Override
	protected String setTitleString() {
		return "日记图册";
	}
	
	@Override
	protected void onBackClick(View view) {
		finish();
	}
	@Override
	protected void onIntentClick(View view) {
	}
	@Override
	public void onSuccess(String json, int requestCode) {

	}
	@Override
	public void onFailure(Object error, int requestCode) {
		
	}
	private PullToRefreshScrollView mScrollView;
	/**
	 * Same paging as DiaryActivity: page 0 with size 1000, so at most the first 1000 entries are
	 * shown, in a single column.
	 */
	private int column = 1;
	private int count = 1000;
	private int current_page = 0;

	/**
	 * Builds rows for indexes start_index*end_index up to (start_index+1)*end_index, skipping any
	 * at or past the list size; j cycles through 0..column-1.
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
	
	
	/**
	 * Entries whose image list is null get no row at all, because container.addView sits inside
	 * the non-null branch.
	 */
	private void addBitMapToImage(final DiaryItemEntity diaryItemEntity, final int y, final int i) throws Exception {
		View view = LayoutInflater.from(DiaryBookActivity.this).inflate(R.layout.mation_diary_item, null);
		final GridViewScroll diarybook_list = (GridViewScroll) view.findViewById(R.id.diary_gridview);
		ArrayList<PicsItems> picItempics = new ArrayList<PicsItems>();
		if (diaryItemEntity.getImageUrls()!= null) {
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);//time
			TextView tv_jieduan = (TextView) view.findViewById(R.id.tv_jieduan);
			TextView tv_diary_zhaiyaoa = (TextView) view.findViewById(R.id.tv_diary_zhaiyaoa);
			TextView tv_diary_ck = (TextView) view.findViewById(R.id.comment_tt);
			// Hides the comment entry and the content text, so a row shows only its time, stage
			// name and images.
			tv_diary_ck.setVisibility(View.GONE);
			tv_diary_zhaiyaoa.setVisibility(View.GONE);
			tv_time.setText(diaryItemEntity.getaddtime());//time
			tv_jieduan.setText(diaryItemEntity.gettypeName());
			// Grid items take the diary content as title, while the viewer items built on a tap
			// take diaryTitle.
			thedatas = new ArrayList<PicsItems>();
			for (int j = 0; j < diaryItemEntity.getImageUrls().size(); j++) {
				PicsItems obj = new PicsItems();
				obj.setImg_url(Utils.getImageFileUrl(diaryItemEntity.getImageUrls().get(j)));
				obj.setTitle(diaryItemEntity.getdiaryContent());
				obj.setAdd_time(diaryItemEntity.getaddtime());
				picItempics.add(obj);
				thedatas.add(obj);
			}
			diarybook_list.setAdapter(new NoScrollGridAdapter(DiaryBookActivity.this, picItempics,1));
			diarybook_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Rebuilt on each tap from the tapped entry only; the title is "日记图册" for more
					// than one image and "单图" for one.
					thedatas = new ArrayList<PicsItems>();
					for (int j = 0; j < diaryItemEntity.getImageUrls().size(); j++) {
						PicsItems obj = new PicsItems();
						obj.setImg_url(Utils.getImageFileUrl(diaryItemEntity.getImageUrls().get(j)));
						obj.setTitle(diaryTitle);
						thedatas.add(obj);
					}
					String title = thedatas.size() > 1 ? "日记图册" : "单图";
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("position", arg2);
					bundle.putString("title", title);
					intent.putExtra("data", bundle);
					intent.putExtra("img_data", thedatas);
					intent.setClass(DiaryBookActivity.this, PhotoViewActivity.class);
					startActivity(intent);
				}
			});
			container.addView(view);
		} else
			diarybook_list.setVisibility(View.GONE);
	}


}
