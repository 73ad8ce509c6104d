/*
 * Shows a paged feed of mixed entries below a banner inside a pull-to-refresh scroll view. Feed
 * pages are requested through _Volley with LIST_CODE and photo sets with GETPICS_CODE, and both
 * replies come back through the shared onSuccess and onFailure, which branch on that code. Two
 * lists are kept in step: items holds a type-0 header at index 0 followed by one type-1 DiaryItem
 * per entry, while Inf holds the same entries without the header, so list position p maps to Inf
 * index p - 1. Tapping an entry opens a screen chosen by its type, or for type 3 first fetches its
 * pictures and then opens the photo viewer.
 */
package com.mobile.cloudcubic.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseFragment;
import com.mobile.cloudcubic.entity.DiaryItem;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.entity.Informationresult;
import com.mobile.cloudcubic.fragment.adapter.NewsMationAdapter;
import com.mobile.cloudcubic.information.DiaryActivity;
import com.mobile.cloudcubic.information.KnowLedgeActivity;
import com.mobile.cloudcubic.information.NewsinfoActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 资讯界面
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
@TargetApi(Build.VERSION_CODES.KITKAT)
public class FragmentNews extends BaseFragment implements OnScrollListener,
		OnItemClickListener {

	// Bundle key under which the tapped InformationModel is passed, serialized, to the detail
	// screens.
	public static String SER_KEY = "FragmentNews";

	private ListViewScroll coulddiarymainlist;
	private PullToRefreshScrollView mScrollView;

	private NewsMationAdapter infolistAdapter;
	// Request codes given to _Volley and handed back to onSuccess and onFailure, telling a feed
	// page apart from a photo-set reply.
	private final int GETPICS_CODE = 292, LIST_CODE = 291;

	private LoadingDialog mDialog;

	// 顶部banner
	private RelativeLayout banner_rela;
	private ImageView bannerImg;
	private ImageView bannerTextImg;

	// Entries in display order without the header; onItemClick reads it at position - 1.
	public ArrayList<InformationModel> Inf;

	// Adapter data: the header at index 0, then one type-1 row per entry in Inf.
	public ArrayList<DiaryItem> items;

	// Entry whose pictures were last requested; Bindpic reads it when the GETPICS_CODE reply
	// arrives.
	private InformationModel newsInfo;

	// Kept by onScroll so getScrollY knows how many recorded rows lie above the viewport.
	private int mCurrentfirstVisibleItem = 0;

	// 1-based feed page being requested; a reply while this is 1 makes onSuccess rebuild both
	// lists from scratch.
	private int page_index = 1;

	// Maps a list position to the ItemRecod last recorded for it while it was the first visible
	// row.
	private SparseArray recordSp = new SparseArray(0);

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View mLayout = inflater.inflate(R.layout.main_news_cloud, container, false);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.initAfterSetContentView(getActivity(),
					mLayout.findViewById(R.id.title_status_top));
		}
		mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
		banner_rela = (RelativeLayout) mLayout.findViewById(R.id.banner_rela);
		bannerImg = (ImageView) mLayout.findViewById(R.id.banner_img);

		Bitmap bannericon = Utils.readBitMap(getActivity(), R.mipmap.banner01);

		bannerImg.setImageBitmap(bannericon);

		bannerTextImg = (ImageView) mLayout.findViewById(R.id.banner_textimg);
		Bitmap bannericontext = Utils.readBitMap(getActivity(),
				R.drawable.bannertext);
		bannerTextImg.setImageBitmap(bannericontext);

		// Pack type 2 hides only the text overlay; the banner picture stays.
		if (ProjectDisUtils.getAppPackType() == 2) {
			bannerTextImg.setVisibility(View.GONE);
		}

		Inf = new ArrayList<InformationModel>();

		items = new ArrayList<DiaryItem>();
		// 给banner设置高度
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) banner_rela
				.getLayoutParams();
		// The cast above requires banner_rela's parent to be a LinearLayout. The height is half
		// the value from DynamicView.dynamicWidth, so 1080 gives 540.
		lp.height = (int) (DynamicView.dynamicWidth(getActivity()) * .5);
		banner_rela.setLayoutParams(lp);

		coulddiarymainlist = (ListViewScroll) mLayout
				.findViewById(R.id.could_diary_mainlist);

		mScrollView = (PullToRefreshScrollView) mLayout
				.findViewById(R.id.pullScrollview);

		ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Going back to page 1 makes onSuccess clear items and Inf before binding, so a
				// pull-down replaces the feed instead of appending to it.
				page_index = 1;
				mDialog.show();
				String ip = "/mobileHandle/users/diaryhandler.ashx?action=getAllList";
				_Volley().volleyStringRequest_GET_PAGE(ip, page_index,
						Config.pageSize, LIST_CODE, FragmentNews.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The page is advanced before the request and rolled back in onFailure, so a
				// failed pull-up retries that page next time.
				page_index = page_index + 1;
				mDialog.show();
				String ip = "/mobileHandle/users/diaryhandler.ashx?action=getAllList";
				_Volley().volleyStringRequest_GET_PAGE(ip, page_index,
						Config.pageSize, LIST_CODE, FragmentNews.this);
			}
		});

		// The header is seeded before any data arrives so position 0 is already taken and the p -
		// 1 mapping into Inf holds.
		DiaryItem diaryheader = new DiaryItem();
		diaryheader.setItemType(0);
		items.add(diaryheader);
		infolistAdapter = new NewsMationAdapter(getActivity());

		infolistAdapter.setDataSource(items);
		coulddiarymainlist.setAdapter(infolistAdapter);

		// The first load runs with page_index at 1, so onSuccess rebuilds the header along with
		// the rows.
		mDialog.show();
		String ip = "/mobileHandle/users/diaryhandler.ashx?action=getAllList";

		_Volley().volleyStringRequest_GET_PAGE(ip, page_index, Config.pageSize,
				LIST_CODE, this);

		coulddiarymainlist.setOnItemClickListener(this);

		coulddiarymainlist.setOnScrollListener(this);
		return mLayout;
	}

	@Override
	protected void onBackClick(View view) {

	}

	@Override
	protected void onIntentClick(View view) {

	}

	@Override
	protected String setTitleString() {
		return "资讯";
	}

	@Override
	public void onResume() {
		super.onResume();
		// A MAIN_NEWS value of 1 triggers one reload of page 1; setting it to 2 keeps later
		// resumes from repeating it.
		if (Utils.MAIN_NEWS == 1) {
			Utils.MAIN_NEWS = 2;
			page_index = 1;
			String ip = "/mobileHandle/users/diaryhandler.ashx?action=getAllList";
			_Volley().volleyStringRequest_GET_PAGE(ip, page_index,
					Config.pageSize, LIST_CODE, this);
		}
	}

	@Override
	public void onSuccess(String response, int requestCode) {
		// The dialog is dismissed on every reply, including the onResume reload that never showed
		// it.
		mDialog.dismiss();
		if (requestCode == LIST_CODE) {
			mScrollView.onRefreshComplete();
			int status = Utils.jsonIsTrue(response).getIntValue("status");
			// Only status 200 changes the lists; any other status just ends the refresh.
			if (status == 200) {
				// Clearing happens only after a successful reply, so a failed pull-down leaves the
				// old feed on screen.
				if (page_index == 1) {
					items.clear();
					Inf.clear();
					DiaryItem diaryheader = new DiaryItem();
					diaryheader.setItemType(0);
					items.add(diaryheader);
				}
				try {
					Informationresult c = JSON.parseObject(response,
							Informationresult.class);
					Bind(c);
				} catch (Exception e) {
					// Reached when a status-200 reply does not map onto Informationresult or Bind
					// throws; rows bound before the failure stay in the lists.
					DialogBox.alert(getActivity(), "连接服务器失败！");
				}
			}
		} else if (requestCode == GETPICS_CODE) {
			Bindpic(response, newsInfo, getActivity());
		}

	}

	@Override
	public void onFailure(Object error, int requestCode) {
		mDialog.dismiss();
		if (requestCode == LIST_CODE) {
			mScrollView.onRefreshComplete();
			// Page 1 is never decremented, so the index never drops below 1.
			if (page_index > 1) {
				page_index--;
			}
			VolleyError vError = (VolleyError) error;
			ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
		} else if (requestCode == GETPICS_CODE) {
			ToastUtils.showShortToast(getActivity(), "获取图片失败");
		}
	}

	// Copies each reply row field by field into a new InformationModel, appends it to Inf and,
	// wrapped in a type-1 DiaryItem, to items, then refreshes the adapter. Rows are only appended
	// here; clearing for page 1 is left to onSuccess.
	public void Bind(Informationresult infor) {

		ArrayList<InformationModel> lists = new ArrayList<InformationModel>();

		for (int i = 0; i < infor.data.rows.size(); i++) {
			InformationModel facInfo = new InformationModel();

			DiaryItem diaryItem = new DiaryItem();
			facInfo.id = infor.data.rows.get(i).id;
			facInfo.content = infor.data.rows.get(i).content;
			facInfo.count = infor.data.rows.get(i).count;

			facInfo.ImagePath = infor.data.rows.get(i).ImagePath;
			facInfo.timeStr = infor.data.rows.get(i).timeStr;
			facInfo.title = infor.data.rows.get(i).title;
			facInfo.typeStr = infor.data.rows.get(i).typeStr;
			facInfo.type = infor.data.rows.get(i).type;
			facInfo.userimages = infor.data.rows.get(i).userimages;
			facInfo.username = infor.data.rows.get(i).username;
			diaryItem.setItemType(1);
			lists.add(facInfo);
			Inf.add(facInfo);
			diaryItem.setInformationModel(facInfo);
			items.add(diaryItem);
		}
		infolistAdapter.setDataSource(items);
		infolistAdapter.notifyDataSetChanged();

	}

	// Builds the photo viewer's list from a photo-set reply: each element of data gives its
	// original_path, paired with the id, title, content and time of the entry inf. The viewer
	// opens at position 0 only when at least one picture came back, and its id and iscollect are
	// read from the reply's top level, not from inf. A non-200 status shows the reply's msg
	// instead.
	public void Bindpic(String response, InformationModel inf, Context mcontent) {
		JSONObject json = Utils.jsonIsTrue(response);
		ArrayList<PicsItems> mlist = new ArrayList<PicsItems>();
		if (json.getIntValue("status") == 200) {
			JSONArray jsonarray = json.getJSONArray("data");
			if (jsonarray != null) {
				for (int i = 0; i < jsonarray.size(); i++) {
					JSONObject parse = JSON.parseObject(jsonarray.get(i)
							.toString());
					PicsItems m = new PicsItems();
					m.setImg_url(parse.getString("original_path"));
					m.setId(inf.id);
					m.setTitle(inf.title);
					m.setZhaiyao(inf.content);
					m.setAdd_time(inf.timeStr);
					mlist.add(m);
				}
			}
			if (mlist.size() > 0) {
				Intent in = new Intent();
				Bundle b = new Bundle();
				b.putInt("position", 0);
				b.putString("title", "套图");
				b.putInt("id", json.getIntValue("id"));
				b.putInt("iscollect", json.getIntValue("iscollect"));
				in.putExtra("data", b);
				in.putExtra("img_data", mlist);
				in.setClass(mcontent, PhotoViewActivity.class);
				mcontent.startActivity(in);
			}
		} else {
			DialogBox.alert(getActivity(), json.getString("msg"));
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header row, which has no entry behind it.
		if (position != 0) {
			Bundle bundle_pass_value;
			Intent intent = new Intent();
			InformationModel infor_pass_value = Inf.get(position - 1);
			bundle_pass_value = new Bundle();
			bundle_pass_value.putSerializable(SER_KEY, infor_pass_value);
			intent.putExtras(bundle_pass_value);
			// Types 0 to 2 open a screen at once with the entry serialized under SER_KEY, and type
			// 2 also gets a data bundle with a title and the entry id. Any other type does
			// nothing.
			switch (infor_pass_value.type) {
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
				Bundle mb = new Bundle();
				mb.putString("title", "知识问答");
				mb.putInt("id", infor_pass_value.getid());
				intent.putExtra("data", mb);
				view.getContext().startActivity(intent);
				break;
			case 3:
				// Stored before the request because the reply brings back only the request code,
				// not the entry.
				newsInfo = infor_pass_value;
				String ip = "/mobileHandle/photo/photo.ashx?action=getphotolistbyid&id="
						+ infor_pass_value.id;
				_Volley().volleyRequest_GET(ip, GETPICS_CODE, this);
				break;
			}

		}
	}

	// Appends a further type-0 header to the end of items; unlike onSuccess, it neither clears the
	// list first nor notifies the adapter.
	public void addhead() {

		DiaryItem diaryheader = new DiaryItem();
		diaryheader.setItemType(0);
		items.add(diaryheader);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Records the height and top of the first visible row under its position, so getScrollY
		// can later add up the heights of rows that have scrolled past.
		mCurrentfirstVisibleItem = firstVisibleItem;
		View firstView = view.getChildAt(0);
		if (null != firstView) {
			ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
			if (null == itemRecord) {
				itemRecord = new ItemRecod();
			}
			itemRecord.height = firstView.getHeight();
			itemRecord.top = firstView.getTop();
			recordSp.append(firstVisibleItem, itemRecord);
		}
		Log.i("MainActivity.this", "滚动距离为：" + getScrollY());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	// Estimates how far the list has scrolled: the recorded heights of every row above the first
	// visible one, minus that row's top, which is zero or negative once the row is partly off
	// screen. For example, rows 0 and 1 recorded at 300 and 100 pixels, with row 2 first visible
	// at top -40, give 400 + 40 = 440. If any earlier row was never recorded, the null lookup
	// throws and 255 is returned.
	private int getScrollY() {
		int height = 0;
		for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
			try {
				height += ((ItemRecod) recordSp.get(i)).height;
			} catch (Exception e) {
				return 255;
			}
		}
		ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
		if (null == itemRecod) {
			itemRecod = new ItemRecod();
		}
		return height - itemRecod.top;
	}

	// Height and top offset, in pixels, of a row as it was last seen at the top of the list.
	class ItemRecod {
		int height = 0;
		int top = 0;
	}

}
