/*
 * Shows a paged, searchable list of work plans loaded from the server, under two tabs chosen by
 * the tabIndex value (1 for the left button, 0 for the right). onCreate wires the views, search
 * box and pull-to-refresh, then calls getData, which builds the list URL from the tab, page size
 * and page index. Replies come back through onSuccess: request code 355 carries list pages that
 * Bind parses and appends to setStrat, and 357 carries the result of delete and thumb-up actions,
 * after which page 1 is reloaded. setStrat, adapter, index and page_index are shared by all of
 * these paths, and a request for page 1 is what starts a fresh list.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SearchView.onSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作计划
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class WorkPlanActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {
	private SearchView searchView;
	private ListViewScroll gencenter_list;
	private Button disleft_btn, disright_btn;
	private PullToRefreshScrollView mScrollView;// 下拉加载更多
	private ImageFetcher mImageFetcher;// 头像加载
	private RelativeLayout nocontent;// 暂无数据
	private Button nocontent_btn;
	private TextView nocontent_tx;
	private WorkPlanAdapter adapter;
	private List<WorkPlan> setStrat;
	private String url;// 请求数据的url
	// index is sent as tabIndex and also decides which action bar each row shows. page_index
	// starts at 1 and grows by one on each pull-up.
	private int index = 1, page_index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setHintImage(R.drawable.serach3);
		searchView.setOnSearchClick(new onSearch() {
			@Override
			public void startSearch(String key) {
				// Search empties the current list in place and keeps the same adapter. The key is
				// appended straight after the page index with no separator added here, so it must
				// bring its own query-string prefix.
				setStrat.clear();
				page_index = 1;
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(
						url + index + "&pageSize=" + Config.pageSize + "&pageindex="
								+ page_index + key, 355, WorkPlanActivity.this);
			}
		});
		searchView.setHint("搜索计划标题");

		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		disleft_btn = (Button) findViewById(R.id.planleft_btn);
		disright_btn = (Button) findViewById(R.id.planright_btn);
		setOperationImage(R.mipmap.icon_all_add);

		nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
		nocontent_btn = (Button) findViewById(R.id.nocontent_btn);

		nocontent = (RelativeLayout) findViewById(R.id.nocontent_linear);
		DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this),
				(int) (DynamicView.dynamicHeight(this) * 0.65), nocontent);

		nocontent_btn.setText("创建计划");
		nocontent_tx.setText("暂时没有计划噢");

		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setLoadingImage(R.drawable.userhead_portrait);
		mImageFetcher.setExitTasksEarly(false);

		disleft_btn.setOnClickListener(this);
		disright_btn.setOnClickListener(this);
		nocontent_btn.setOnClickListener(this);

		// The path ends with "tabIndex=" so the tab index can be appended directly. For example,
		// tab 1 and page 2 give "...tabIndex=1&pageSize=" + Config.pageSize + "&pageindex=2".
		url = "/mobileHandle/myproject/calenderprogramme.ashx?action=list&tabIndex=";
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH turns on both pull-down (refresh) and pull-up (next page).
		ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, true);

		mScrollView
				.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-down clears the search text and restarts at page 1, so the
						// refreshed list is unfiltered.
						searchView.setClear();
						page_index = 1;
						getData(url);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-up asks for the next page. getData keeps the existing list when
						// page_index is not 1, so Bind appends the new rows to what is already
						// shown.
						page_index += 1;
						getData(url);
					}
				});
		getData(url);
	}

	/**
	 * 获取数据
	 */
	private void getData(String url) {
		// Only a page-1 request replaces the list and the adapter. Later pages reuse both so rows
		// build up, and Bind attaches the adapter to the list view afterwards.
		if (page_index == 1) {
			setStrat = new ArrayList<WorkPlan>();
			adapter = new WorkPlanAdapter(this, setStrat);
		}
		setLoadingDiaLog(true);
		// Request code 355 sends the reply to the list branch of onSuccess and onFailure.
		_Volley().volleyRequest_GET(
				url + index + "&pageSize=" + Config.pageSize + "&pageindex="
						+ page_index, 355, this);
	}

	@Override
	public void onSuccess(String returnValue, int requestCode) {
		setLoadingDiaLog(false);
		// The refresh indicator is stopped on every reply, whatever its request code, so neither
		// pull gesture stays stuck spinning.
		mScrollView.onRefreshComplete();
		if (requestCode == 355) {
			// Only status 200 counts as success. Any other status shows the server's msg and
			// leaves the list unchanged.
			JSONObject info = Utils.jsonIsTrue(returnValue);
			int status = info.getIntValue("status");
			if (status == 200) {
				Bind(returnValue);
			} else {
				DialogBox.alert(this, info.getString("msg"));
			}
		} else if (requestCode == 357) {
			JSONObject info = Utils.jsonIsTrue(returnValue);
			int status = info.getIntValue("status");
			if (status == 200) {
				DialogBox.alert(this, info.getString("msg"));
				// This reloads the current tab from page 1 so the list shows the server
				// state after the change.
				page_index = 1;
				getData(url);
				return;
			}
			// A failed action only shows the message, with no reload.
			DialogBox.alert(this, info.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object returnValue, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// A failed list load swaps the list for the empty-state panel. A failed 357 action leaves
		// the visible list alone.
		if (requestCode == 355) {
			nocontent.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
		}
		Config.setRequestFailure(this, returnValue);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_workplan_main);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected String setTitleString() {
		return "工作计划";
	}

	@Override
	protected void onIntentClick(View view) {
		// The title-bar add icon opens the same create-plan page as the empty-state button.
		isDiaAlert();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Utils.ISDISCIP is a static flag. When it is 1, the list reloads from page 1 on return
		// and the flag is reset to 0, so each setting triggers only one reload.
		if (Utils.ISDISCIP == 1) {
			Utils.ISDISCIP = 0;
			page_index = 1;
			getData(url);
		}
	}

	/**
	 * 绑定数据
	 */
	public void Bind(String json) {
		// The reply is expected to hold the rows under data.rows. A missing rows array skips the
		// loop, and null entries are skipped one by one.
		JSONObject object = JSON.parseObject(json);
		/** 请求json处理 */
		JSONObject object_root = JSON.parseObject(object.getString("data"));
		JSONArray array = JSON.parseArray(object_root.getString("rows"));
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject demand_obj = JSON.parseObject(array.get(i)
						.toString());
				if (demand_obj == null) {
					continue;
				}
				// getIntValue gives 0 for a missing id or isThumbUp, so a row without isThumbUp is
				// shown as not liked.
				setStrat.add(new WorkPlan(demand_obj.getIntValue("id"),
						demand_obj.getString("avatars"), demand_obj
								.getString("username"), demand_obj
								.getString("createTime"), demand_obj
								.getString("title"), demand_obj
								.getString("beginDate"), demand_obj
								.getString("beginTime"), demand_obj
								.getString("endTime"), demand_obj
								.getString("content"), demand_obj
								.getIntValue("isThumbUp")));
			}
		}
		// The empty panel depends on the whole accumulated list, so an empty later page still
		// leaves the earlier rows on screen.
		if (setStrat.size() == 0) {
			nocontent.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
		} else {
			nocontent.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
		gencenter_list.setAdapter(adapter);
		gencenter_list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Left tab: tabIndex 1, restyles both buttons so this one looks selected, and reloads from
		// page 1. The search text is not cleared here.
		case R.id.planleft_btn:// 发布的计划
			index = 1;
			page_index = 1;
			disright_btn.setTextColor(getResources().getColor(
					R.color.colorblue));
			disright_btn.setBackgroundResource(R.drawable.agenhidebk);
			disleft_btn.setTextColor(getResources().getColor(R.color.color2));
			disleft_btn.setBackgroundResource(R.drawable.agenleftbk);
			getData(url);
			break;
		case R.id.planright_btn:// 参加的计划
			index = 0;
			page_index = 1;
			disleft_btn
					.setTextColor(getResources().getColor(R.color.colorblue));
			disleft_btn.setBackgroundResource(R.drawable.agenhidebk);
			disright_btn.setTextColor(getResources().getColor(R.color.color2));
			disright_btn.setBackgroundResource(R.drawable.agenrightbk);
			getData(url);
			break;
		case R.id.nocontent_btn:
			isDiaAlert();
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到计划新建页面参数传递
	 */
	void isDiaAlert() {
		/** 跳转到新的界面 */
		Intent intent = new Intent(WorkPlanActivity.this, AddPlanActivity.class);
		Bundle bundle = new Bundle();
		// The editor action in the adapter opens the same page with num 2 plus the plan id, so num
		// is what tells the two entries apart.
		bundle.putInt("num", 1);
		intent.putExtra("data", bundle);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes setStrat directly, so an empty list is guarded before get().
		if (setStrat.size() == 0) {
			return;
		}
		/** 点击计划 */
		WorkPlan plan = setStrat.get(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(WorkPlanActivity.this, JobDetailsActivity.class);
		bundle.putInt("id", plan.getId());
		// The current tab travels with the plan id, so the detail page receives the tab the plan
		// was opened from.
		bundle.putInt("index", index);
		intent.putExtra("data", bundle);
		startActivity(intent);
	}

	// The adapter keeps a reference to the list it is given, so rows that Bind adds appear after
	// notifyDataSetChanged without building a new adapter.
	private class WorkPlanAdapter extends BaseAdapter {
		private List<WorkPlan> material;
		private Activity mContext;

		public WorkPlanAdapter(Activity context, List<WorkPlan> material) {
			this.material = material;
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
			// The position doubles as the item id, because plans are looked up by position, not by
			// id.
			return position;
		}

		/**
		 * The holder is stored as the row's tag, so recycled rows skip the findViewById calls.
		 */
		class ViewHolder {
			CircleImageView work_pics;
			TextView workname, workcreatime, titlename, wroktime, wrokcontent;
			RelativeLayout editor, delete, copy, reply, clicklike;
			LinearLayout editdelete, replylike;
			View clicklike_dis;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final WorkPlan entity = (WorkPlan) getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.home_coordination_workplan_item, null);
				holder = new ViewHolder();
				holder.work_pics = (CircleImageView) convertView
						.findViewById(R.id.work_pics);
				holder.workname = (TextView) convertView
						.findViewById(R.id.workname_tx);
				holder.workcreatime = (TextView) convertView
						.findViewById(R.id.workcreatime_tx);
				holder.titlename = (TextView) convertView
						.findViewById(R.id.titlename_tx);
				holder.wroktime = (TextView) convertView
						.findViewById(R.id.wroktime_tx);
				holder.wrokcontent = (TextView) convertView
						.findViewById(R.id.wrokcontent_tx);

				holder.editor = (RelativeLayout) convertView
						.findViewById(R.id.editor_rela);
				holder.delete = (RelativeLayout) convertView
						.findViewById(R.id.delete_rela);
				holder.copy = (RelativeLayout) convertView
						.findViewById(R.id.copy_rela);
				holder.reply = (RelativeLayout) convertView
						.findViewById(R.id.reply_rela);
				holder.clicklike = (RelativeLayout) convertView
						.findViewById(R.id.clicklike_rela);
				holder.clicklike_dis = convertView
						.findViewById(R.id.clicklike_dis);

				holder.editdelete = (LinearLayout) convertView
						.findViewById(R.id.editdelete_linear);
				holder.replylike = (LinearLayout) convertView
						.findViewById(R.id.replylike_linear);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// index is read at bind time. Tab 0 rows show the reply/like bar and every other tab
			// shows edit/delete, so a tab switch restyles rows as they are next bound.
			if (index == 0) {
				holder.editdelete.setVisibility(View.GONE);
				holder.replylike.setVisibility(View.VISIBLE);
			} else {
				holder.editdelete.setVisibility(View.VISIBLE);
				holder.replylike.setVisibility(View.GONE);
			}
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(
					entity.getAvatars(), holder.work_pics,
					R.drawable.userhead_portrait);
			holder.workname.setText(entity.getUsername());
			holder.workcreatime.setText("发表于  " + entity.getCreateTime());
			holder.titlename.setText(Utils.isContentHtml(entity.getTitle()));
			holder.wroktime.setText(entity.getBeginDate() + " "
					+ entity.getBeginTime() + " - " + entity.getEndTime());
			holder.wrokcontent.setText(Utils.isContentHtml(entity.getContent()));
			// isThumbUp 0 shows the not-liked icon, and any other value shows the liked icon.
			if (entity.getIsThumbUp() == 0) {
				holder.clicklike_dis
						.setBackgroundResource(R.drawable.thumb_up_work);
			} else {
				holder.clicklike_dis
						.setBackgroundResource(R.drawable.thumb_up02_work);
			}
			// Listeners are set again on every bind because recycled rows would otherwise keep
			// closures over the entity of an earlier position.
			holder.editor.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(mContext, AddPlanActivity.class);
					bundle.putInt("id", entity.getId());
					bundle.putInt("num", 2);
					intent.putExtra("data", bundle);
					startActivity(intent);
				}
			});
			holder.reply.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(mContext, PostReplyActivity.class);
					bundle.putInt("id", entity.getId());
					bundle.putInt("num", 1);
					intent.putExtra("data", bundle);
					startActivity(intent);
				}
			});
			holder.delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Delete asks for confirmation first. The cancel button's listener is empty,
					// so cancelling only closes the dialog.
					new AlertDialog(mContext)
							.builder()
							.setTitle(
									"["
											+ mContext
													.getResources()
													.getString(
															R.string.activity_name)
											+ "]")
							.setMsg("您确定要删除该工作计划？")
							.setCancelable(false)
							.setPositiveButton("确定",
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											/** 删除工作计划 */
											_Volley().volleyRequest_GET(
													"/mobileHandle/myproject/calenderprogramme.ashx?action=delete&id="
															+ entity.getId(),
													357,
													WorkPlanActivity.this);
										}
									}).setNegativeButton("取消", new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
				}
			});

			holder.clicklike.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The current isThumbUp picks the action: 0 sends thumbup, anything else sends
					// cacleThumbUp. The local entity is not changed, and the page-1 reload after a
					// 357 success brings in the new state.
					if (entity.getIsThumbUp() == 0) {// 点赞
						_Volley().volleyRequest_GET(
								"/mobileHandle/myproject/calenderprogramme.ashx?action=thumbup&id="
										+ entity.getId(), 357,
								WorkPlanActivity.this);
					} else {// 取消点赞
						_Volley().volleyRequest_GET(
								"/mobileHandle/myproject/calenderprogramme.ashx?action=cacleThumbUp&id="
										+ entity.getId(), 357,
								WorkPlanActivity.this);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * 计划实体
	 */
	private class WorkPlan {
		private int id;
		private String avatars, username, createTime, title, beginDate,
				beginTime, endTime, content;

		private int isThumbUp;// 是否已经点赞(1:已点赞;0:未点赞)

		public int getId() {
			return id;
		}

		public String getAvatars() {
			return avatars;
		}

		public String getUsername() {
			return username;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getTitle() {
			return title;
		}

		public String getBeginDate() {
			return beginDate;
		}

		public String getBeginTime() {
			return beginTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getContent() {
			return content;
		}

		public int getIsThumbUp() {
			return isThumbUp;
		}

		public WorkPlan(int id, String avatars, String username,
				String createTime, String title, String beginDate,
				String beginTime, String endTime, String content, int isThumbUp) {
			this.id = id;
			this.avatars = avatars;
			this.username = username;
			this.createTime = createTime;
			this.title = title;
			this.beginDate = beginDate;
			this.beginTime = beginTime;
			this.endTime = endTime;
			this.content = content;
			this.isThumbUp = isThumbUp;
		}
	}
}
