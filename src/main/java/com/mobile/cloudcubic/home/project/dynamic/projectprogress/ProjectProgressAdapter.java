/*
 * Draws each ProjectProgress entry as a list row and opens a detail screen when the row's
 * follow-up or acceptance count is tapped. getView reuses rows through a ViewHolder kept in the
 * row's tag, fills the status icon, texts and visibility from the list item at that position, and
 * tags the two count views with that position. onClick reads the position back from the tapped
 * view to find the same item. The list is held by reference, so the caller's changes appear only
 * after notifyDataSetChanged. onClick casts the context to Activity, so the adapter must be built
 * with an Activity.
 */
package com.mobile.cloudcubic.home.project.dynamic.projectprogress;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.AcceptanceProjectChildActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.FollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;

import java.util.List;

/*
 * 项目进度对应的Adapter
 */
@SuppressLint("InflateParams")
public class ProjectProgressAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	/**
	 * The caller's list itself; getCount reports its live size and every bind reads from it by
	 * position.
	 */
	private List<ProjectProgress>  mList;
	private LayoutInflater mInflater;
	public ProjectProgressAdapter(Context context, List<ProjectProgress> list){
		this.mContext = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// A row's id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_project_dynamic_projectprogress_item, null);
			holder = new ViewHolder();
			holder.progressStatusView = convertView.findViewById(R.id.progress_status);
			holder.name = (TextView)convertView.findViewById(R.id.progress_name);
			holder.projectName = (TextView)convertView.findViewById(R.id.progress_projectname_tx);
			holder.day = (TextView)convertView.findViewById(R.id.progress_day);
			holder.time = (TextView)convertView.findViewById(R.id.progress_time_tx);
			holder.followup = (TextView)convertView.findViewById(R.id.find_followup_tx);
			holder.acceptance = (TextView)convertView.findViewById(R.id.find_state_acceptance_tx);
			// Storing the holder in the tag lets recycled rows skip the findViewById lookups in
			// the else branch.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		//根据节点状态设置样式 1:完成、2:正在施工、3:未开始、0:未设置
		if (mList.get(position).iconState == 2) {
			holder.progressStatusView.setBackgroundResource(R.mipmap.icon_construction_nor);
		}else if (mList.get(position).iconState == 1) {
			holder.progressStatusView.setBackgroundResource(R.mipmap.icon_completed_dis);
		}else {
			holder.progressStatusView.setBackgroundResource(R.mipmap.icon_not_started_nor);//未开始样式(也是未设置样式)、
		}
		holder.name.setText(mList.get(position).nodeName);//节点名称
		// Every branch sets visibility explicitly because a recycled row may still carry the state
		// of the item it showed before.
		if (TextUtils.isEmpty(mList.get(position).projectName)) {
			holder.projectName.setVisibility(View.GONE);
		}else {
			holder.projectName.setVisibility(View.VISIBLE);
			holder.projectName.setText(mList.get(position).projectName);//项目名称
		}

		holder.day.setText(mList.get(position).planTime);//节点时间
		if (!TextUtils.isEmpty(mList.get(position).planColor)) {
			// A white plan colour is swapped for blue before parsing, so "#ffffff" is drawn as
			// "#14a4f4"; other values are parsed as given, and Color.parseColor throws on a string
			// it cannot read. With no colour, the row keeps whatever colour it last had.
			holder.day.setTextColor(Color.parseColor(mList.get(position).planColor.replace("#ffffff","#14a4f4")));
		}

		// With a remaining time the view shows two lines, for example actualTime "01.10" and
		// remainingTime "6" become "01.10\n6".
		if (TextUtils.isEmpty(mList.get(position).remainingTime)) {
			holder.time.setText(mList.get(position).actualTime);
		}else {
			holder.time.setText(mList.get(position).actualTime+"\n"+mList.get(position).remainingTime);//time
		}

		// A count that is empty or exactly "0" hides the badge, so tapping can only happen on a
		// non-zero count.
		if (TextUtils.isEmpty(mList.get(position).followup)||mList.get(position).followup.equals("0")) {
			holder.followup.setVisibility(View.GONE);
		}else {
			holder.followup.setVisibility(View.VISIBLE);
			holder.followup.setText(mList.get(position).followup);//跟进数量
		}

		if (TextUtils.isEmpty(mList.get(position).acceptance)||mList.get(position).acceptance.equals("0")) {
			holder.acceptance.setVisibility(View.GONE);
		}else {
			holder.acceptance.setVisibility(View.VISIBLE);
			holder.acceptance.setText(mList.get(position).acceptance);//验收数量
		}

		// Positions are re-tagged on every bind because a recycled view now stands for a different
		// item.
		holder.followup.setTag(position);
		holder.followup.setOnClickListener(this);
		holder.acceptance.setTag(position);
		holder.acceptance.setOnClickListener(this);
		return convertView;
	}
	class ViewHolder{
		View progressStatusView;//状态
		TextView name;//节点名称
		TextView projectName;//项目名称
		TextView day;//当前节点时间
		TextView time;//项目节点时间（上面）and项目节点剩余时间（下面）。两个--》两行
		TextView followup;//跟进
		TextView acceptance;//验收
	}
	
	@Override
	public void onClick(View v) {
		// The two count views share this listener, so the view id decides which screen opens.
		switch (v.getId()) {
		case R.id.find_followup_tx:
			//项目进度跳转单一节点
			Intent intent = new Intent();
			intent.setClass(mContext, SinglePlanOrNodeDetailsActivity.class);
			intent.putExtra("projectId", mList.get((int)v.getTag()).projectID);
			intent.putExtra("cspId", mList.get((int)v.getTag()).id);
			intent.putExtra("type",1);
			((Activity) mContext).overridePendingTransition(R.anim.window_enter, R.anim.window_exit);
    		mContext.startActivity(intent);
			break;
		case R.id.find_state_acceptance_tx:
			// A positive type (1 design, 2 construction) opens the acceptance screen with that
			// type as typeId; any other value opens follow-up details with type 1.
			if (mList.get((int)v.getTag()).type>0) {
				 intent = new Intent(mContext, AcceptanceProjectChildActivity.class);//项目验收
				intent.putExtra("projectId", mList.get((int)v.getTag()).projectID);
				intent.putExtra("cspId", mList.get((int)v.getTag()).id);
				intent.putExtra("typeId", mList.get((int)v.getTag()).type);// 1:设计进度验收、2:施工节点进度验收
				// CLEAR_TOP removes any activities above an existing instance of the target in the
				// task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	mContext.startActivity(intent);
			}else {
				 intent = new Intent(mContext, FollowUpDeatilsActivity.class);
				intent.putExtra("projectId", mList.get((int)v.getTag()).projectID);
				intent.putExtra("id", mList.get((int)v.getTag()).id);
				intent.putExtra("type", 1);//单一节点为1
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	mContext.startActivity(intent);
			}
			
			break;
		}
	}
}
