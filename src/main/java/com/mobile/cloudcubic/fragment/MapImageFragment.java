/*
 * Shows two pull-to-refresh image lists, one of photo sets and one of single photos, with a
 * collapsible panel of four filter grids whose picks are encoded into the Swhere query suffix.
 * AddItemToContainer and SingleItemToContainer build a paged URL from the host, page index and
 * Swhere, and start a fresh task only when the previous one is not running. Each task gets the
 * handler, whose cases 291 and 1383 append results to picsDan and picsTao and capture pictype for
 * mapping filter labels to ids. switchtype decides which list refresh, load-more and filters act
 * on. Tapping a set fetches its photos by id, and onSuccess then opens PhotoViewActivity through
 * Bindpic.
 */
package com.mobile.cloudcubic.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.entity.PictypeModel;
import com.mobile.cloudcubic.information.fragment.mapics.GridArrayResources;
import com.mobile.cloudcubic.information.fragment.mapics.TextAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.TextColorAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.asynctask.ContentTaskFragment;
import com.mobile.cloudcubic.information.fragment.mapics.asynctask.DantuTaskFragment;
import com.mobile.cloudcubic.information.view.XListView;
import com.mobile.cloudcubic.information.view.dowaterfall.widget.ScaleImageView;
import com.mobile.cloudcubic.information.view.lib.internal.PLA_AdapterView;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MapImageFragment extends Fragment implements XListView.IXListViewListener,
		PLA_AdapterView.OnItemClickListener, View.OnClickListener, HttpManagerIn {

	// built before the ids below are assigned, so it starts from their default values
	public String Swhere = "&s=-1=1-and-style=0-and-local=0-and-space=0-and-color=0";
	/**
	 * Set list, visible while switchtype is 0; mListdan below is the single-photo list, visible
	 * while it is 1.
	 */
	private XListView mListView;
	private XListView mListdan;
	/**
	 * Shared by both adapters' getView to load every row image.
	 */
	private ImageFetcher mImageFetcher;
	/**
	 * Set items in arrival order; taps index into it, and refresh or a filter pick swaps in an
	 * empty list before reloading.
	 */
	private ArrayList<PicsItems> picsTao;
	/**
	 * Single items in arrival order; the whole list goes to the viewer on a single-photo tap.
	 */
	private ArrayList<PicsItems> picsDan;
	/**
	 * Supplies the label arrays for the grids; the color grid shows color_1 labels while its click
	 * handler reads color_2 at the same position.
	 */
	private GridArrayResources gridar;
	private TextAdapter gridAdapter1, gridAdapter2, gridAdapter3;
	private TextColorAdapter gridAdapter4;
	private Button back_btn, map_btn, single_btn, area_btn, style_btn, apart_btn, color_btn;
	private GridView style_grid, area_grid, apart_grid, color_grid;
	private LinearLayout map_linear;
	/**
	 * 1 while the color grid is open; toggled by colorFragment, cleared when another grid opens.
	 */
	private int colorOpen = 0;
	public String colorid = "0";// 顔色id
	/**
	 * Page sent to the server: 0 for the first load, reset to 1 on refresh or a filter pick,
	 * incremented by load-more.
	 */
	private int currentPage = 0;
	/**
	 * Tab picked in onClick, 0 for sets and 1 for singles; chooses the tap path in onItemClick.
	 */
	private int currentindex = 0;
	public String localid = "0";// 区域id
	private int nomore;
	public String spaceid = "0";// 户型id
	public String styleid = "0";// 风格id
	/**
	 * 0 or 1, set by fragment1 and fragment2; picks the list that refresh, load-more and filter
	 * reloads act on.
	 */
	private int switchtype = 0;
	/**
	 * Latest set-list task; its status gates new set requests. dantask does the same for single
	 * photos.
	 */
	ContentTaskFragment task;
	DantuTaskFragment dantask;
	/**
	 * Photos built by the last Bindpic call.
	 */
	public ArrayList<PicsItems> datas;
	/**
	 * Taken once from the first set item; filter clicks translate a label to an id only while it
	 * is non-null, otherwise the previous id stays.
	 */
	public PictypeModel pictype;
	/**
	 * Index of the tapped set, stored by initget so Bindpic copies that set's fields into every
	 * photo.
	 */
	private int setPosition = 0;
	/**
	 * Created with no looper argument, so it runs on the thread that builds the fragment and can
	 * touch the lists and pictype without locking.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			ArrayList<PicsItems> pics;
			switch (msg.what) {
			// 这个msg.what就是每个线程里面定义好的
			case 291:
				// Single-photo batch: appended to picsDan, which is created on the first batch.
				pics = (ArrayList<PicsItems>) msg.obj;
				if (picsDan == null) {
					picsDan = new ArrayList<PicsItems>();
				}
				for (int i = 0; i < pics.size(); i++) {
					picsDan.add(pics.get(i));
				}

				// pictype still comes from the set list, so single-photo results alone never fill
				// it.
				if (picsDan != null && picsTao != null && !picsTao.isEmpty() && pictype == null) {
					pictype = picsTao.get(0).getpictypeModel();
				}
				break;
			// Set batch: appended to picsTao, created on the first batch.
			case 1383:
				pics = (ArrayList<PicsItems>) msg.obj;
				if (picsTao == null) {
					picsTao = new ArrayList<PicsItems>();
				}
				for (int i = 0; i < pics.size(); i++) {
					picsTao.add(pics.get(i));
				}

				// Only the first non-empty set batch fills pictype; later batches leave it
				// unchanged.
				if (picsTao != null && !picsTao.isEmpty() && pictype == null) {
					pictype = picsTao.get(0).getpictypeModel();
				}

				break;
			}
		};
	};

	// 是否右上箭头的标志位
	private int styleOpen = 0;
	private int areaOpen = 0;
	private int apartOpen = 0;

	/**
	 * Adapters are created in initView and handed to every task built for their list.
	 */
	private StaggeredAdapter mAdapter = null;
	private StaggeredAdapter mDanAdapter = null;

	/**
	 * Order matters: initView finds the grids and creates the adapters that initAdapter and the
	 * task constructors use. Both tasks must exist before the first AddItemToContainer and
	 * SingleItemToContainer calls read their status.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.mation_mapimage_fragment, container, false);
		// The status-bar view is adjusted only on API 19 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.initAfterSetContentView(getActivity(), root.findViewById(R.id.title_status_top));
		}
		initView(root);
		initAdapter();
		// Starts on the set tab (switchtype 0) with the filter panel collapsed.
		fragment1();
		styleHide();
		// AddItemToContainer checks the status of this instance and replaces it with each task it
		// executes.
		task = new ContentTaskFragment(getActivity(), 2, mListView, mAdapter, handler);
		dantask = new DantuTaskFragment(getActivity(), 2, mListdan, mDanAdapter, handler);
		mImageFetcher.setExitTasksEarly(false);
		mListView.setAdapter(mAdapter);
		mListdan.setAdapter(mDanAdapter);
		// Both lists load page 0 with actiontype 2 at once, whichever tab is visible.
		AddItemToContainer(currentPage, 2);
		SingleItemToContainer(currentPage, 2);
		return root;
	}

	/**
	 * Repeats the start-up loading only when Utils.MAIN_HION is 1, then sets it to 2 so that the
	 * flag triggers a single reload. The current page and filter are kept.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (Utils.MAIN_HION == 1) {
			Utils.MAIN_HION = 2;
			task = new ContentTaskFragment(getActivity(), 2, mListView, mAdapter, handler);
			dantask = new DantuTaskFragment(getActivity(), 2, mListdan, mDanAdapter, handler);
			mImageFetcher.setExitTasksEarly(false);
			mListView.setAdapter(mAdapter);
			mListdan.setAdapter(mDanAdapter);
			AddItemToContainer(currentPage, 2);
			SingleItemToContainer(currentPage, 2);
		}
	};

	/**
	 * The four grid listeners follow one pattern: show the label on the button, go back to page 1,
	 * map the label to an id through pictype by trimmed text, rebuild Swhere, clear the active
	 * list's backing data and reload it, then close the panel.
	 */
	private void initAdapter() {

		gridar = new GridArrayResources();
		gridAdapter1 = new TextAdapter(getActivity(), gridar.style(), R.layout.mation_map_btn_item);
		gridAdapter2 = new TextAdapter(getActivity(), gridar.apartment(), R.layout.mation_map_btn_item);
		gridAdapter3 = new TextAdapter(getActivity(), gridar.area(), R.layout.mation_map_btn_item);
		gridAdapter4 = new TextColorAdapter(getActivity(), gridar.color_1(), R.layout.mation_map_textbtn_item);
		style_grid.setAdapter(gridAdapter1);
		apart_grid.setAdapter(gridAdapter2);
		area_grid.setAdapter(gridAdapter3);
		color_grid.setAdapter(gridAdapter4);

		// 风格
		style_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Resources res = getResources();
				String[] s = gridar.style();
				style_btn.setText(s[position]);
				currentPage = 1;
				if (pictype != null) {
					Log.d("pictype", pictype.getstyles().size() + "");
					for (int i = 0; i < pictype.getstyles().size(); i++) {
						// Label and pictype value match only after trimming both; with no match
						// the old styleid stays.
						if (s[position].trim().equals(pictype.getstyles().get(i).getvalue().trim())) {
							styleid = pictype.getstyles().get(i).getid();
							break;
						}
					}
				}
				if (style_btn.getText() == "不限" || style_btn.getText() == "风格") {
					styleid = "0";
				}
				// Example: style id 3 with the other ids at 0 gives
				// "&s=-1=1-and-style=3-and-local=0-and-space=0-and-color=0".
				Swhere = "&s=-1=1-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid
						+ "-and-color=" + colorid;
				// Only the visible tab reloads; the set list uses actiontype 2 and the single list
				// 1, the same values as onRefresh.
				switch (switchtype) {
				case 0:
					picsTao = new ArrayList<PicsItems>();
					AddItemToContainer(currentPage, 2);
					break;
				case 1:
					picsDan = new ArrayList<PicsItems>();
					SingleItemToContainer(currentPage, 1);
					break;
				default:
					break;
				}
				// styleOpen is 1 while this grid is open, so this call closes the panel and greys
				// every button; the next line re-highlights the style button.
				styleFragment();
				style_btn.setTextColor(res.getColor(R.color.color1));
			}

		});

		// 户型
		apart_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Resources res = getResources();
				String[] s = gridar.apartment();
				apart_btn.setText(s[position]);
				currentPage = 1;
				if (pictype != null) {
					for (int i = 0; i < pictype.getspaces().size(); i++) {
						if (s[position].trim().equals(pictype.getspaces().get(i).getvalue().trim())) {
							spaceid = pictype.getspaces().get(i).getid();
							break;
						}
					}
				}
				if (apart_btn.getText() == "不限" || apart_btn.getText() == "户型") {
					spaceid = "0";
				}
				Swhere = "&s=-1=1-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid
						+ "-and-color=" + colorid;
				switch (switchtype) {
				case 0:
					picsTao = new ArrayList<PicsItems>();
					AddItemToContainer(currentPage, 2);
					break;
				case 1:
					picsDan = new ArrayList<PicsItems>();
					SingleItemToContainer(currentPage, 1);
					break;
				default:
					break;
				}
				apartFragment();
				apart_btn.setTextColor(res.getColor(R.color.color1));
			}
		});

		// 区域
		area_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Resources res = getResources();
				String[] s = gridar.area();
				area_btn.setText(s[position]);
				currentPage = 1;
				if (pictype != null) {
					for (int i = 0; i < pictype.getlocals().size(); i++) {
						if (s[position].trim().equals(pictype.getlocals().get(i).getvalue().trim())) {
							localid = pictype.getlocals().get(i).getid();
							break;
						}
					}
				}
				if (area_btn.getText() == "不限" || area_btn.getText() == "区域") {
					localid = "0";
				}
				Swhere = "&s=-1=1-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid
						+ "-and-color=" + colorid;
				switch (switchtype) {
				case 0:
					picsTao = new ArrayList<PicsItems>();
					AddItemToContainer(currentPage, 2);
					break;
				case 1:
					picsDan = new ArrayList<PicsItems>();
					SingleItemToContainer(currentPage, 1);
					break;
				default:
					break;
				}
				areaFragment();
				area_btn.setTextColor(res.getColor(R.color.color1));
			}

		});

		// 颜色
		color_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Resources res = getResources();
				String[] s = gridar.color_2();
				color_btn.setText(s[position]);
				currentPage = 1;
				if (pictype != null) {
					for (int i = 0; i < pictype.getcolors().size(); i++) {
						if (s[position].trim().equals(pictype.getcolors().get(i).getvalue().trim())) {
							colorid = pictype.getcolors().get(i).getid();
							break;
						}
					}
				}
				if (color_btn.getText() == "不限" || color_btn.getText() == "颜色") {
					colorid = "0";
				}
				Swhere = "&s=-1=1-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid
						+ "-and-color=" + colorid;
				Log.d("pushbefor", Swhere);
				switch (switchtype) {
				case 0:
					picsTao = new ArrayList<PicsItems>();
					AddItemToContainer(currentPage, 2);
					break;
				case 1:
					picsDan = new ArrayList<PicsItems>();
					SingleItemToContainer(currentPage, 1);
					break;
				default:
					break;
				}
				colorFragment();
				color_btn.setTextColor(res.getColor(R.color.color1));
			}

		});

	}

	/**
	 * When the current task is still running the request is dropped, not queued. Each call
	 * otherwise builds a new task, because an AsyncTask instance can execute only once. Example
	 * URL for page 1: host + "/mobileHandle/photo/photo.ashx?action=photoList&page_index=1" +
	 * Swhere.
	 */
	private void AddItemToContainer(int pageindex, int actiontype) {
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			String url = Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=photoList&page_index=" + pageindex
					+ getwhere();
			ContentTaskFragment contentTaskFragment = new ContentTaskFragment(getActivity(), actiontype, mListView,
					mAdapter, handler);
			task = contentTaskFragment;
			task.execute(url);
		}
	};

	/**
	 * Same gate and URL shape for single photos, with action getsingphotolist.
	 */
	private void SingleItemToContainer(int pageindex, int actiontype) {
		if (dantask.getStatus() != AsyncTask.Status.RUNNING) {
			String url = Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=getsingphotolist&page_index="
					+ pageindex + getwhere();
			Log.d("MainActivity", "current url:" + url);
			DantuTaskFragment dantuTaskFragment = new DantuTaskFragment(getActivity(), actiontype, mListdan, mDanAdapter,
					handler);
			dantask = dantuTaskFragment;
			dantask.execute(url);
		}
	};

	/**
	 * Looks up every view and wires listeners. Both XListViews use this fragment as their refresh
	 * and item listener, so switchtype and currentindex decide which list the callbacks act on.
	 */
	private void initView(View rootView) {
		back_btn = (Button) rootView.findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		map_btn = (Button) rootView.findViewById(R.id.ttfragment_btn);
		single_btn = (Button) rootView.findViewById(R.id.dtfragemnt_btn);
		style_btn = (Button) rootView.findViewById(R.id.style_btn);
		area_btn = (Button) rootView.findViewById(R.id.area_btn);
		apart_btn = (Button) rootView.findViewById(R.id.apartment_btn);
		color_btn = (Button) rootView.findViewById(R.id.color_btn);
		style_grid = (GridView) rootView.findViewById(R.id.style_grid);
		apart_grid = (GridView) rootView.findViewById(R.id.apart_grid);
		area_grid = (GridView) rootView.findViewById(R.id.area_grid);
		color_grid = (GridView) rootView.findViewById(R.id.color_grid);
		map_linear = (LinearLayout) rootView.findViewById(R.id.map_linear);

		map_btn.setOnClickListener(this);
		single_btn.setOnClickListener(this);
		style_btn.setOnClickListener(this);
		area_btn.setOnClickListener(this);
		apart_btn.setOnClickListener(this);
		color_btn.setOnClickListener(this);

		// Each list gets its own StaggeredAdapter bound to it.
		mListView = (XListView) rootView.findViewById(R.id.list);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mAdapter = new StaggeredAdapter(getActivity(), mListView);

		mListdan = (XListView) rootView.findViewById(R.id.listdan);
		mListdan.setPullLoadEnable(true);
		mListdan.setXListViewListener(this);
		mDanAdapter = new StaggeredAdapter(getActivity(), mListdan);

		mImageFetcher = new ImageFetcher(getActivity(), 240);
		mImageFetcher.setLoadingImage(R.drawable.ic_launcher);
		mListView.setOnItemClickListener(this);
		mListdan.setOnItemClickListener(this);
	}

	/**
	 * Backs one list with a LinkedList of items. setdatas replaces the contents, adddatas appends
	 * and addItemTop prepends; every path first stores the batch in datas.
	 */
	public class StaggeredAdapter extends BaseAdapter {

		public LinkedList<PicsItems> mInfos;
		private Context mContext;
		private XListView mListView;

		public StaggeredAdapter(Context context, XListView xListView) {
			mInfos = new LinkedList<PicsItems>();
			mContext = context;
			mListView = xListView;
		}

		/**
		 * Keeps the caller's list itself, so later adds also change that list.
		 */
		public void setdata(LinkedList<PicsItems> listitem) {
			mInfos = listitem;
		}

		@Override
		public int getCount() {

			return mInfos.size();
		}

		@Override
		public Object getItem(int position) {

			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row index doubles as the item id.
			return position;
		}

		// 得到一个View
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PicsItems pic = mInfos.get(position);
			ViewHolder holder;
			// Rows are recycled through the ViewHolder kept in the view tag, so the views are
			// looked up only when a row is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mation_map_infos_list, null);
				holder = new ViewHolder();
				holder.imageView = (ScaleImageView) convertView.findViewById(R.id.news_pic);
				holder.contentView = (TextView) convertView.findViewById(R.id.news_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Width and height arrive as strings; Integer.valueOf throws NumberFormatException on
			// non-numeric values.
			holder.imageView.setImageWidth(Integer.valueOf(pic.getW()));
			holder.imageView.setImageHeight(Integer.valueOf(pic.getH()));
			holder.contentView.setText("   " + pic.getTitle());
			// The image loads asynchronously through the shared fetcher into the recycled view.
			mImageFetcher.loadImage(pic.getImg_url(), holder.imageView);
			return convertView;
		}

		class ViewHolder {
			ScaleImageView imageView;
			TextView contentView;
		}

		/**
		 * Last batch passed in, kept after its items are copied into mInfos.
		 */
		public List<PicsItems> datas;

		public void setdatas(List<PicsItems> datas) {
			this.datas = datas;
			switchItemLast();
		}

		public void adddatas(List<PicsItems> datas) {
			this.datas = datas;
			addItemLast();
		}

		public void addItemLast() {
			if (datas != null) {
				mInfos.addAll(datas);
			}
		}

		/**
		 * 重新加载所有的数据
		 */
		public void switchItemLast() {
			// Clear first so the new batch replaces rather than extends the list.
			mInfos.clear();
			if (datas != null) {
				mInfos.addAll(datas);
			}

		}

		/**
		 * 从头部添加数据
		 * 
		 * @param datas
		 */

		public void addItemTop(List<PicsItems> datas) {
			// Each item goes to the front in turn, so the batch ends up reversed: [a, b] added to
			// [x] gives [b, a, x].
			for (PicsItems task : datas) {
				mInfos.addFirst(task);
			}
		}

	}

	/**
	 * Acts only on the visible tab: back to page 1, new empty backing list, reload. stopRefresh is
	 * called right after the task starts, not when it finishes.
	 */
	@Override
	public void onRefresh() {
		currentPage = 1;
		switch (switchtype) {
		case 0:
			picsTao = new ArrayList<PicsItems>();
			AddItemToContainer(currentPage, 2);
			mListView.stopRefresh();
			break;
		case 1:
			picsDan = new ArrayList<PicsItems>();
			SingleItemToContainer(currentPage, 1);
			mListdan.stopRefresh();
			break;

		default:
			break;
		}

	}

	/**
	 * Increments the page before requesting, so the first load-more after a refresh asks for page
	 * 2. Sets use actiontype 4 and singles 3.
	 */
	@Override
	public void onLoadMore() {
		currentPage++;
		switch (switchtype) {
		case 0:
			AddItemToContainer(currentPage, 4);
			if (nomore == 1) {
				mListView.stopLoadMore();
			}
			break;
		case 1:
			SingleItemToContainer(currentPage, 3);
			if (nomore == 1) {
				mListdan.stopLoadMore();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * The tapped position is reduced by one before indexing, so tapping position 1 opens item 0.
	 * Set taps fetch that set's photos first; single taps open the viewer directly on picsDan.
	 */
	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {

		if (currentindex == 0) {
			ArrayList<PicsItems> pics = picsTao;
			int ipos = position - 1;
			initget(getActivity(), pics, ipos);
		} else if (currentindex == 1) {
			Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("position", position - 1);
			bundle.putString("title", "单图");
			intent.putExtra("data", bundle);
			intent.putExtra("img_data", picsDan);
			startActivity(intent);
		}

	}

	/**
	 * Shows the set list and routes list callbacks to it; fragment2 does the same for single
	 * photos.
	 */
	private void fragment1() {
		mListView.setVisibility(View.VISIBLE);
		mListdan.setVisibility(View.GONE);
		switchtype = 0;
	}

	private void fragment2() {
		mListView.setVisibility(View.GONE);
		mListdan.setVisibility(View.VISIBLE);
		switchtype = 1;
	}

	/**
	 * Toggles the style grid. Opening it shows the panel, highlights only its button and clears
	 * the other grids' flags; closing hides every grid and resets only styleOpen.
	 */
	private void styleFragment() {
		Resources res = getResources();
		if (styleOpen == 0) {
			style_btn.setTextColor(res.getColor(R.color.color1));
			area_btn.setTextColor(res.getColor(R.color.color4));
			apart_btn.setTextColor(res.getColor(R.color.color4));
			color_btn.setTextColor(res.getColor(R.color.color4));
			map_linear.setVisibility(View.VISIBLE);
			style_grid.setVisibility(View.VISIBLE);
			area_grid.setVisibility(View.GONE);
			apart_grid.setVisibility(View.GONE);
			color_grid.setVisibility(View.GONE);
			styleOpen = 1;
			areaOpen = 0;
			apartOpen = 0;
			colorOpen = 0;
		} else if (styleOpen == 1) {
			style_btn.setTextColor(res.getColor(R.color.color4));
			area_btn.setTextColor(res.getColor(R.color.color4));
			apart_btn.setTextColor(res.getColor(R.color.color4));
			color_btn.setTextColor(res.getColor(R.color.color4));
			style_grid.setVisibility(View.GONE);
			map_linear.setVisibility(View.GONE);
			area_grid.setVisibility(View.GONE);
			apart_grid.setVisibility(View.GONE);
			color_grid.setVisibility(View.GONE);
			styleOpen = 0;
		}
	}

	/**
	 * Same toggle for the area grid.
	 */
	private void areaFragment() {
		Resources res = getResources();
		if (areaOpen == 0) {
			style_btn.setTextColor(res.getColor(R.color.color4));
			area_btn.setTextColor(res.getColor(R.color.color1));
			apart_btn.setTextColor(res.getColor(R.color.color4));
			color_btn.setTextColor(res.getColor(R.color.color4));
			map_linear.setVisibility(View.VISIBLE);
			style_grid.setVisibility(View.GONE);
			area_grid.setVisibility(View.VISIBLE);
			apart_grid.setVisibility(View.GONE);
			color_grid.setVisibility(View.GONE);
			styleOpen = 0;
			areaOpen = 1;
			apartOpen = 0;
			colorOpen = 0;
		} else if (areaOpen == 1) {
			style_btn.setTextColor(res.getColor(R.color.color4));
			area_btn.setTextColor(res.getColor(R.color.color4));
			apart_btn.setTextColor(res.getColor(R.color.color4));
			color_btn.setTextColor(res.getColor(R.color.color4));
			map_linear.setVisibility(View.GONE);
			style_grid.setVisibility(View.GONE);
			area_grid.setVisibility(View.GONE);
			apart_grid.setVisibility(View.GONE);
			color_grid.setVisibility(View.GONE);
			areaOpen = 0;
		}
	}

	/**
	 * Same toggle for the apartment grid.
	 */
	private void apartFragment() {
		Resources res = getResources();
		if (apartOpen == 0) {
			style_btn.setTextColor(res.getColor(R.color.color4));
			area_btn.setTextColor(res.getColor(R.color.color4));
			apart_btn.setTextColor(res.getColor(R.color.color1));
			color_btn.setTextColor(res.getColor(R.color.color4));
			map_linear.setVisibility(View.VISIBLE);
			style_grid.setVisibility(View.GONE);
			area_grid.setVisibility(View.GONE);
			apart_grid.setVisibility(View.VISIBLE);
			color_grid.setVisibility(View.GONE);
			styleOpen = 0;
			areaOpen = 0;
			apartOpen = 1;
			colorOpen = 0;
		} else if (apartOpen == 1) {
			style_btn.setTextColor(res.getColor(R.color.color4));
			area_btn.setTextColor(res.getColor(R.color.color4));
			apart_btn.setTextColor(res.getColor(R.color.color4));
			color_btn.setTextColor(res.getColor(R.color.color4));
			map_linear.setVisibility(View.GONE);
			style_grid.setVisibility(View.GONE);
			area_grid.setVisibility(View.GONE);
			apart_grid.setVisibility(View.GONE);
			color_grid.setVisibility(View.GONE);
			apartOpen = 0;
		}
	}

	/**
	 * Same toggle for the color grid.
	 */
	private void colorFragment() {
		Resources res = getResources();
		if (colorOpen == 0) {
			style_btn.setTextColor(res.getColor(R.color.color4));
			area_btn.setTextColor(res.getColor(R.color.color4));
			apart_btn.setTextColor(res.getColor(R.color.color4));
			color_btn.setTextColor(res.getColor(R.color.color1));
			map_linear.setVisibility(View.VISIBLE);
			style_grid.setVisibility(View.GONE);
			area_grid.setVisibility(View.GONE);
			apart_grid.setVisibility(View.GONE);
			color_grid.setVisibility(View.VISIBLE);
			styleOpen = 0;
			areaOpen = 0;
			apartOpen = 0;
			colorOpen = 1;
		} else if (colorOpen == 1) {
			style_btn.setTextColor(res.getColor(R.color.color4));
			area_btn.setTextColor(res.getColor(R.color.color4));
			apart_btn.setTextColor(res.getColor(R.color.color4));
			color_btn.setTextColor(res.getColor(R.color.color4));
			map_linear.setVisibility(View.GONE);
			style_grid.setVisibility(View.GONE);
			area_grid.setVisibility(View.GONE);
			apart_grid.setVisibility(View.GONE);
			color_grid.setVisibility(View.GONE);
			colorOpen = 0;
		}
	}

	/**
	 * Collapses the panel without touching the open flags, which start at 0, so the first button
	 * press opens its grid.
	 */
	private void styleHide() {
		map_linear.setVisibility(View.GONE);
		style_grid.setVisibility(View.GONE);
		area_grid.setVisibility(View.GONE);
		apart_grid.setVisibility(View.GONE);
		color_grid.setVisibility(View.GONE);
	}

	/**
	 * Tab buttons swap highlight colors and backgrounds, then switch lists; filter buttons toggle
	 * their grid.
	 */
	@Override
	public void onClick(View v) {
		Resources res = getResources();
		switch (v.getId()) {
		case R.id.ttfragment_btn:
			currentindex = 0;
			map_btn.setTextColor(res.getColor(R.color.wuse30));
			map_btn.setBackgroundResource(R.drawable.topbk);
			single_btn.setTextColor(res.getColor(R.color.color2));
			single_btn.setBackgroundResource(R.drawable.topbkhide);
			fragment1();
			break;
		case R.id.dtfragemnt_btn:
			currentindex = 1;
			single_btn.setTextColor(res.getColor(R.color.wuse30));
			single_btn.setBackgroundResource(R.drawable.topbkright);
			map_btn.setTextColor(res.getColor(R.color.color2));
			map_btn.setBackgroundResource(R.drawable.topbkhide);
			fragment2();
			break;
		case R.id.style_btn:
			styleFragment();
			break;

		case R.id.area_btn:
			areaFragment();
			break;

		case R.id.apartment_btn:
			apartFragment();
			break;
		case R.id.color_btn:
			colorFragment();
			break;
		default:
			break;
		}
	}

	/**
	 * Reply to the request from initget (type 357); requestType is not checked and picsTao with
	 * setPosition identify the tapped set.
	 */
	@Override
	public void onSuccess(String result, int requestType) {
		datas = Bindpic(result, picsTao, getContext(), setPosition);
	}

	@Override
	public void onFailure(Object msg, int requestType) {

	}

	/**
	 * Stores the tapped index, then asks for that set's photos by id with request type 357. Any
	 * exception while building or sending the request is swallowed, so the tap then does nothing.
	 */
	private void initget(Context context, ArrayList<PicsItems> pics, int position) {

		String url = null;
		setPosition = position;
		try {
			if (pics != null) {
				url = "/mobileHandle/photo/photo.ashx?action=getphotolistbyid&id=" + pics.get(position).getId();
				HttpCilentManager.getInstance().volleyRequest_GET(url, 357, this);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * On status 200, turns each data element into a photo with its original_path and the tapped
	 * set's id, title, zhaiyao and add_time, then opens the viewer at photo 0 with the reply's id
	 * and iscollect. Any other status shows the reply's msg. An empty data array opens nothing and
	 * returns an empty list.
	 */
	public ArrayList<PicsItems> Bindpic(String result, ArrayList<PicsItems> pics, Context context, int ipostiton) {
		JSONObject json = JSON.parseObject(result);
		PicsItems pic = null;
		ArrayList<PicsItems> pics2 = new ArrayList<PicsItems>();
		JSONObject obj = null;
		int status = 0;
		// fastjson's getIntValue yields 0 when the key is missing, which counts as a failed
		// status.
		status = json.getIntValue("status");
		if (status == 200) {
			JSONArray array = json.getJSONArray("data");
			if (array != null) {
				for (int i = 0; i < array.size(); i++) {
					obj = JSON.parseObject(array.get(i).toString());
					pic = new PicsItems();
					pic.setImg_url(obj.getString("original_path"));
					pic.setId(pics.get(ipostiton).getId());
					pic.setTitle(pics.get(ipostiton).getTitle());
					pic.setZhaiyao(pics.get(ipostiton).getZhaiyao());
					pic.setAdd_time(pics.get(ipostiton).getAdd_time());
					pics2.add(pic);
				}
			}
			if (pics2.size() > 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position", 0);
				bundle.putString("title", "套图");
				bundle.putInt("id", json.getIntValue("id"));
				bundle.putInt("iscollect", json.getIntValue("iscollect"));
				intent.putExtra("data", bundle);
				intent.putExtra("img_data", pics2);
				intent.setClass(context, PhotoViewActivity.class);
				context.startActivity(intent);
			}
		} else {
			DialogBox.alert(getActivity(), json.getString("msg"));
		}
		return pics2;
	}

	/**
	 * Current filter suffix appended to every list URL.
	 */
	private String getwhere() {
		return Swhere;
	}

}
