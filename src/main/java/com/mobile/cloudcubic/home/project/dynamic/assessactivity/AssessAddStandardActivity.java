/*
 * Loads a list of assessment standards for the schedule item whose id arrives as the "cspId"
 * intent extra and shows them as an expandable list with one checkbox per standard. The list comes
 * from a GET request tagged 355 and is parsed into assList, and isSelected records a checked flag
 * for each list index. When the operation button is pressed, the ids of the checked standards are
 * joined and POSTed under request code 20872. On success it broadcasts "AssessContent" through
 * EventBus and shows the server message; every response or failure also closes the loading dialog
 * and the pull-to-refresh state.
 */
package com.mobile.cloudcubic.home.project.dynamic.assessactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.home.project.dynamic.bean.AssessContent;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增职责考核标准
 */
public class AssessAddStandardActivity extends BaseActivity{
	private List<AssessContent> assList = new ArrayList<>();//考核标准集合
	/**
	 * Keyed by the group position in assList rather than by standard id, so an entry must exist
	 * for every index before a group view is drawn or the selection is read.
	 */
	private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();//记录点击的checkbox是否选中
	private MyExpandListView expandableListView;
	private PullToRefreshScrollView mScrollView;
	private AssessExpandAdapter assessExpandAdapter;
	private int cspId;
	/**
	 * The schedule item id is appended to this URL for each load, both at startup and on
	 * pull-down.
	 */
	private String url = "/mobileHandle/myproject/newconstructionschedule.ashx?action=getotherresponsibleassessappraise&id=";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SysApplication.getInstance().addActivity(this);
		setOperationContent("添加");
		// Falls back to 0 when the extra is absent, and that value is then sent in both the load
		// and the submit URLs.
		cspId = getIntent().getIntExtra("cspId", 0);
		expandableListView = (MyExpandListView) findViewById(R.id.expand_listView);
		ScrollConstants.setListViewEmpty(expandableListView, this);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_project_progress);
		// BOTH modes are enabled, but only pull-down reloads data; pull-up just ends the refresh
		// animation because the endpoint is not paged.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(url + cspId, 355, AssessAddStandardActivity.this);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
		
		// Accordion behaviour: expanding one group collapses every other expanded group, so at
		// most one group is open at a time.
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				//展开group时关闭其他展开item
				for(int i = 0; i < expandableListView.getExpandableListAdapter().getGroupCount(); i++){
					if (expandableListView.isGroupExpanded(i) && i != groupPosition) {
						expandableListView.collapseGroup(i);
					}
				}
			}
		});
		assessExpandAdapter = new AssessExpandAdapter(this, assList);
		expandableListView.setAdapter(assessExpandAdapter);
		
		setLoadingDiaLog(true);
		// Initial load; the result comes back to onSuccess with code 355, which routes it to
		// getDateList.
		_Volley().volleyRequest_GET(url + cspId, 355, this);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_assess_standard);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		// Builds a comma-separated id list from the checked indices, for example checked positions
		// 0 and 2 with ids 5 and 9 give "5,9".
		String ids = "";
		for(int i = 0; i < assList.size(); i++) {
			if (isSelected.get(i)) {
				if (ids.equals("")) {
					ids += assList.get(i).id;
				} else {
					ids += "," + assList.get(i).id;
				}
			}
		}
		// Nothing checked means no request is sent and the user is prompted instead.
		if (ids.equals("")) {
			ToastUtils.showShortToast(this, "请先选择考核标准");
			return;
		}
		setLoadingDiaLog(true);
		Map<String, String> map = new HashMap<>();
		map.put("id", ids);
		// The schedule item id goes in the query string and the selected ids go in the form field
		// "id".
		_Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=addotherassessappraise&conScheduleProjectId=" + cspId, 20872, map, this);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// The request code separates the list load (355) from the submit (20872), since both
		// responses arrive through this single callback.
		if (requestCode == 355) {
			getDateList(result);
		} else if (requestCode == 20872) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				// The plain string event "AssessContent" lets subscribers elsewhere react to the
				// newly added standards.
				EventBus.getDefault().post("AssessContent");
				DialogBox.alertFins(this, jsonObject.getString("msg"));
			} else {
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);		
	}

	@Override
	protected String setTitleString() {
		return "添加考核标准";
	}
	
	/**
	 * 获取考核标准集合
	 */
	private void getDateList(String result){
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if (jsonObject.getIntValue("status") != 200) {
			DialogBox.alert(this, jsonObject.getString("msg"));
			return;
		}
		// The response is parsed a second time here to read "data" as an object; a missing "data"
		// leaves the current list untouched.
		JSONObject date = JSON.parseObject(JSON.parseObject(result).getString("data"));
		if (date != null) {
			// The list is cleared before refilling, so a pull-down replaces the data instead of
			// appending to it.
			assList.clear();
			JSONArray jsonArray = JSON.parseArray(date.getString("inspection"));
			if (jsonArray != null) {
				for(int i = 0; i < jsonArray.size(); i++){
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					AssessContent content = new AssessContent();
					content.id = jsonObject1.getIntValue("id");
					content.title = jsonObject1.getString("title");
					JSONArray newRows = JSON.parseArray(jsonObject1.getString("newRows"));
					// A missing "newRows" yields an empty array rather than null, which makes
					// getChildrenCount return 0 for that group.
					content.content = new String[newRows == null ? 0 : newRows.size()];
					if (newRows != null) {
						for(int j = 0; j < newRows.size(); j++) {
							JSONObject jsonObject2 = newRows.getJSONObject(j);
							content.content[j] = jsonObject2.getString("title");
						}
					}
					content.status = jsonObject1.getIntValue("assess");
					assList.add(content);
					// Every reload resets the flags for indices 0..n-1 to unchecked, so earlier
					// selections do not carry over.
					isSelected.put(i, false);
				}
			}
			assessExpandAdapter.notifyDataSetChanged();
		}
	}
	
	private class AssessExpandAdapter extends BaseExpandableListAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{

		private Context mContext;
		private List<AssessContent> mList;
		
		public AssessExpandAdapter(Context context, List<AssessContent> list) {
			mContext = context;
			mList = list;
		}
		@Override
		public int getGroupCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			if (mList.get(groupPosition).content == null) return 0;
			// All rows of a standard are shown in one child view, so a group has either one child
			// or none; content {"A","B"} gives one child.
			return mList.get(groupPosition).content.length > 0 ? 1 : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder holder;
			if (convertView == null) {
				holder = new GroupHolder();
				convertView = LayoutInflater.from(AssessAddStandardActivity.this).inflate(R.layout.home_project_dynamic_assess_standard_group_item, null);
				holder.cb_assess_check = (CheckBox) convertView.findViewById(R.id.cb_assess_check);
				holder.tv_assess_name = (TextView) convertView.findViewById(R.id.tv_assess_name);
				holder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
				holder.iv_expand_status = (ImageView) convertView.findViewById(R.id.iv_expand_status);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			if (isExpanded) {
				holder.tv_line.setVisibility(View.INVISIBLE);
				holder.iv_expand_status.setRotation(180);
			} else {
				holder.tv_line.setVisibility(View.VISIBLE);
				holder.iv_expand_status.setRotation(0);
			}
			// The last group always hides its divider line, even when collapsed.
			if (groupPosition == getGroupCount() - 1) {
				holder.tv_line.setVisibility(View.INVISIBLE);
			}
			// The checkbox is set from the map each time it is bound, because recycled views would
			// otherwise keep another group's checked state.
			holder.cb_assess_check.setChecked(isSelected.get(groupPosition));
			holder.cb_assess_check.setTag(groupPosition);
			// The position is stored as the tag, so the one shared onClick handler can tell which
			// group's flag to toggle.
			holder.cb_assess_check.setOnClickListener(this);
			holder.tv_assess_name.setText(mList.get(groupPosition).title);
			// Tapping the title toggles the group according to the isExpanded value captured when
			// this view was bound; list redraws rebind the view with a fresh value.
			holder.tv_assess_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isExpanded) {
						expandableListView.collapseGroup(groupPosition);
					} else {
						expandableListView.expandGroup(groupPosition);
					}
				}
			});
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder holder;
			if (convertView == null) {
				holder = new ChildHolder();
				convertView = LayoutInflater.from(AssessAddStandardActivity.this).inflate(R.layout.home_project_dynamic_assess_standard_child_item, null);
				holder.tv_assess_content = (TextView) convertView.findViewById(R.id.tv_assess_content);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}
			String content = "";
			// Joins the row titles with newlines and no trailing separator, so {"A","B"} becomes
			// "A\nB".
			for(int i = 0; i < mList.get(groupPosition).content.length; i++) {
				if (content.equals("")) {
					content += mList.get(groupPosition).content[i];
				} else {
					content += "\n" + mList.get(groupPosition).content[i];
				}
			}
			holder.tv_assess_content.setText(content);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		@Override
		public void onClick(View v) {
			// The checkbox has already toggled its own visual state; this only flips the matching
			// flag in isSelected, keeping the two in step.
			int position = (Integer) v.getTag();
			if (isSelected.get(position)) {
				isSelected.put(position, false);
			} else {
				isSelected.put(position, true);
			}
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Overwrites the flag for the tagged position with the checkbox's new state, adding
			// the entry if it was absent.
			int position = (Integer) buttonView.getTag();
			if (isSelected.containsKey(position)) {
				isSelected.remove(position);
			}
			isSelected.put(position, isChecked);
		}
		
		private class GroupHolder {
			CheckBox cb_assess_check;
			TextView tv_assess_name, tv_line;
			ImageView iv_expand_status;
		}
		
		private class ChildHolder {
			TextView tv_assess_content;
		}
	}
}
