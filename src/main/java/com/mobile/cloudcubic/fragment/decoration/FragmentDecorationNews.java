/*
 * Shows a paged feed of entries in a pull-to-refresh scroll view, with a header row at index 0 of
 * the adapter list. The first page is requested on creation, again on pull-down, and in onResume
 * when the static flag Utils.MAIN_NEWS is 1; pull-up requests the next page. onSuccess routes list
 * responses through Bind, which appends one type-1 row per entry to items and the same model to
 * the parallel list Inf. A click maps the row to Inf and either opens a screen for the entry's
 * type or, for type 3, requests its photos, which Bindpic turns into a photo viewer launch.
 * onScroll records each first visible row's size so getScrollY can estimate the scroll offset in
 * pixels.
 */
package com.mobile.cloudcubic.fragment.decoration;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseFragment;
import com.mobile.cloudcubic.entity.DiaryItem;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.entity.Informationresult;
import com.mobile.cloudcubic.fragment.decoration.adapter.NewsMationDecorationAdapter;
import com.mobile.cloudcubic.information.DiaryActivity;
import com.mobile.cloudcubic.information.KnowLedgeActivity;
import com.mobile.cloudcubic.information.NewsinfoActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

@SuppressLint({ "InflateParams", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.KITKAT)
public class FragmentDecorationNews extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	// Request codes passed with each request and echoed back, so onSuccess and onFailure can tell
	// list responses from photo responses.
	private final int GETPICS_CODE = 292;
	private final int LIST_CODE = 291;
	private ListViewScroll coulddiarymainlist ;     //列表视图
	private NewsMationDecorationAdapter infolistAdapter;
	// Holds entry models without the header, so Inf index i matches items index i + 1; onItemClick
	// depends on this offset.
	private ArrayList<InformationModel> Inf;
	private PullToRefreshScrollView mScrollView;
	// Adapter data source: a type-0 header item followed by type-1 entry rows.
	private ArrayList<DiaryItem> items;
	private int mCurrentfirstVisibleItem = 0;
	// 1-based page number sent with every list request; 1 means replace the list, higher values
	// append.
	private int page_index = 1;
	// Entry whose photos were last requested; Bindpic reads it when the response arrives to label
	// each picture.
	private InformationModel newsInfo;
	// Maps a list position to the ItemRecod last seen for that row while it was the first visible
	// child.
	private SparseArray recordSp = new SparseArray(0);
	// Extra key under which the clicked entry model is passed to the detail screens.
	public static String SER_KEY = "FragmentNews";
	
	@Override
	protected String setTitleString() {
		return "发现";
	}
	
	@Override
	protected void onBackClick(View v) {
	}
	
	@Override
	protected void onIntentClick(View v) {
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The flag is set to 2 straight away, so this reload runs once until something sets it
		// back to 1.
		if(Utils.MAIN_NEWS == 1) {
			Utils.MAIN_NEWS = 2;
			page_index = 1;
			_Volley().volleyStringRequest_GET_PAGE("/mobileHandle/users/diaryhandler.ashx?action=getAllList", page_index,
					Config.pageSize, LIST_CODE, this);
		}
	}

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
	Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_news_decoration_cloud, container , false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.initAfterSetContentView(getActivity(), view.findViewById(R.id.title_status_top));
		}
		Inf = new ArrayList<>();
		items = new ArrayList<>();
		coulddiarymainlist = (ListViewScroll) view.findViewById(R.id.could_diary_mainlist);
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
		// Mode.BOTH enables both pull-down (refresh) and pull-up (load more).
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				page_index = 1;
				_Volley().volleyStringRequest_GET_PAGE("/mobileHandle/users/diaryhandler.ashx?action=getAllList", page_index,
						Config.pageSize, LIST_CODE, FragmentDecorationNews.this);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// page_index is raised before the request and lowered again in onFailure, so a
				// failed load-more retries that page on the next pull-up.
				page_index++;
				_Volley().volleyStringRequest_GET_PAGE("/mobileHandle/users/diaryhandler.ashx?action=getAllList", page_index,
						Config.pageSize, LIST_CODE, FragmentDecorationNews.this);
			}
		});
		// Header placeholder so the adapter has a row at index 0 before any data arrives.
		DiaryItem diaryItem = new DiaryItem();
		diaryItem.setItemType(0);
		items.add(diaryItem);
		infolistAdapter = new NewsMationDecorationAdapter(getActivity());
		infolistAdapter.setDataSource(items);
		coulddiarymainlist.setAdapter(infolistAdapter);
		// The first load uses the current page_index, which is 1 on a new fragment.
		_Volley().volleyStringRequest_GET_PAGE("/mobileHandle/users/diaryhandler.ashx?action=getAllList", page_index, Config.pageSize, LIST_CODE, this);
		coulddiarymainlist.setOnItemClickListener(this);
		coulddiarymainlist.setOnScrollListener(this);
		return view;
	}
	
	@Override
	public void onSuccess(String result, int code) {
		if(code == LIST_CODE) {
			// The refresh indicator is stopped whatever the status; a non-200 status changes
			// nothing else.
			mScrollView.onRefreshComplete();
			JSONObject resultJson = Utils.jsonIsTrue(result);
			if (resultJson.getIntValue("status") == 200) {
				// Page 1 replaces everything: both lists are emptied and the header is re-added
				// first, keeping the one-position offset between items and Inf.
				if (page_index == 1) {
					items.clear();
					Inf.clear();
					DiaryItem diaryItem = new DiaryItem();
					diaryItem.setItemType(0);
					items.add(diaryItem);
				}
				// If parsing fails, an alert is shown and, on page 1, the list stays cleared with
				// only the header.
				try {
					Informationresult informationResult = JSON.parseObject(result, Informationresult.class);
					Bind(informationResult);
				} catch (Exception e) {
					DialogBox.alert(getActivity(), "连接服务器失败！");
				}
			}
		} else if(code == GETPICS_CODE) {
			Bindpic(result, newsInfo, getActivity());
		}
	}
	
	@Override
	public void onFailure(Object error, int code) {
		if (code == LIST_CODE) {
			mScrollView.onRefreshComplete();
			// Keeps the page number from dropping below 1.
			if (page_index > 1) {
				page_index--;
			}
			VolleyError volleyError = (VolleyError) error;
			ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
		} else if (code == GETPICS_CODE) {
			ToastUtils.showShortToast(getActivity(), "获取图片失败");
		}
	}
	
	// Height and top offset of a row, captured when it was the first visible child.
	class ItemRecod{
        int height=0;
        int top=0;
    }
	
	// Copies each returned row field by field into a new InformationModel, adds it to Inf, and
	// wraps it in a type-1 DiaryItem added to items. Because rows are appended, later pages build
	// on earlier ones, and the adapter is refreshed once at the end.
	public void Bind(Informationresult informationResult) {
		ArrayList<InformationModel> newList = new ArrayList<>();
		for (int i = 0; i < informationResult.data.rows.size(); i++) {
			InformationModel informationModel = new InformationModel();
			DiaryItem item = new DiaryItem();
			informationModel.id = informationResult.data.rows.get(i).id;
			informationModel.content = informationResult.data.rows.get(i).content;
			informationModel.count = informationResult.data.rows.get(i).count;
			informationModel.ImagePath = informationResult.data.rows.get(i).ImagePath;
			informationModel.timeStr = informationResult.data.rows.get(i).timeStr;
			informationModel.title = informationResult.data.rows.get(i).title;
			informationModel.typeStr = informationResult.data.rows.get(i).typeStr;
			informationModel.type = informationResult.data.rows.get(i).type;
			informationModel.userimages = informationResult.data.rows.get(i).userimages;
			informationModel.username = informationResult.data.rows.get(i).username;
			item.setItemType(1);
			newList.add(informationModel);
			Inf.add(informationModel);
			item.setInformationModel(informationModel);
			items.add(item);
		}
		infolistAdapter.setDataSource(items);
		infolistAdapter.notifyDataSetChanged();
	}
	
	// Builds one PicsItems per "data" element, using its "original_path" URL and the clicked
	// entry's id, title, content and time. If at least one image is found, PhotoViewActivity opens
	// at position 0 with the top-level id and iscollect from the response. An empty or missing
	// array opens nothing, and a non-200 status shows the server's msg.
	public void Bindpic(String result, InformationModel informationModel, Context context){
		JSONObject resultJson = Utils.jsonIsTrue(result);
		ArrayList<PicsItems> Imgpath = new ArrayList<PicsItems>();
		if (resultJson.getIntValue("status") == 200) {
			JSONArray array = resultJson.getJSONArray("data");
			if (array!=null) {
				for (int i = 0; i < array.size(); i++)
				{
					JSONObject photo = JSON.parseObject(array.get(i).toString());

					PicsItems item = new PicsItems();
					String imgurl = photo.getString("original_path");
					item.setImg_url(imgurl);
					item.setId(informationModel.id);
					item.setTitle(informationModel.title);
					item.setZhaiyao(informationModel.content);
					item.setAdd_time(informationModel.timeStr);
					Imgpath.add(item);
				}
			}

			if (Imgpath.size()>0)
			{
				Intent intent = new Intent();
				Bundle bundle01 = new Bundle();
				bundle01.putInt("position", 0);
				bundle01.putString("title", "套图");
				int id = resultJson.getIntValue("id");
				bundle01.putInt("id",id);
				int iscollects = resultJson.getIntValue("iscollect");
				bundle01.putInt("iscollect", iscollects);
				intent.putExtra("data",bundle01);
				intent.putExtra("img_data", Imgpath);
				intent.setClass(context, PhotoViewActivity.class);
				context.startActivity(intent);
			}
		}else{
			DialogBox.alert(getActivity(), resultJson.getString("msg"));
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and has no model; other positions are shifted down by one into
		// Inf.
		if (position != 0) {
			InformationModel informationModel = Inf.get(position - 1);
			Bundle bundle = new Bundle();
			bundle.putSerializable(SER_KEY, informationModel);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			// Types 0, 1 and 2 open a screen with the serialized model, type 2 also adds a "data"
			// bundle with title and id, type 3 fetches photos first, and any other type does
			// nothing.
			switch (informationModel.type) {
				case 0:
					intent.setClass(view.getContext(), DiaryActivity.class);
					view.getContext().startActivity(intent);
					break;
				case 1:
					intent.setClass(view.getContext(), NewsinfoActivity.class);
					view.getContext().startActivity(intent);
					break;
				case 2:
					intent.setClass(view.getContext(), KnowLedgeActivity.class);
					Bundle bundle01 = new Bundle();
					bundle01.putString("title", "知识问答");
					bundle01.putInt("id", informationModel.getid());
					intent.putExtra("data", bundle01);
					view.getContext().startActivity(intent);
					break;
				case 3:
					newsInfo = informationModel;
					_Volley().volleyRequest_GET("/mobileHandle/photo/photo.ashx?action=getphotolistbyid&id=" + informationModel.id,
							GETPICS_CODE, FragmentDecorationNews.this);
					break;
				default:
					break;
			}
		}
	}

	// Appends another header-type item to the end of items without refreshing the adapter.
	public void addhead(){
		DiaryItem diaryItem = new DiaryItem();
		diaryItem.setItemType(0);
		items.add(diaryItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	// Stores the first visible child's height and top under its adapter position, then logs the
	// estimated scroll distance.
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
        mCurrentfirstVisibleItem = firstVisibleItem;
        View firstView = view.getChildAt(0);
        if(firstView!=null){
            // An existing record for this position is reused, and append overwrites the old entry.
            ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
            if(itemRecod==null){
                itemRecod = new ItemRecod();
            }
            itemRecod.height = firstView.getHeight();
            itemRecod.top = firstView.getTop();
            recordSp.append(firstVisibleItem, itemRecod);
        }
        Log.i("MainActivity.this", "滚动距离为："+getScrollY());
    }
	
	/**
     * ListView 滚动距离
     */
    private int getScrollY() {
        // Adds up the recorded heights of all rows above the first visible one, then subtracts
        // that row's top, which is zero or negative. Example: rows 0 and 1 at 100 and 120 px, with
        // row 2 first and top -30, give 220 - (-30) = 250. If a row above was never recorded, its
        // null record throws, the exception is caught, and a fixed value of 255 is returned.
        int height = 0;
        for(int i=0; i<mCurrentfirstVisibleItem;i++){
        	try{
        		ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                height += itemRecod.height;
        	} catch (Exception e) {
				return 255;
			}
        }
        // If the first visible row has no record yet, its top counts as 0.
        ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
        if(itemRecod==null){
            itemRecod = new ItemRecod();
        }
        return height-itemRecod.top;
    }

}
