/*
 * Shows MissionItem records in a BaseAdapter list with the same row layout, task numbering, status
 * icons and five-row cap as the RecyclerView version. Rows are inflated once and reuse the child
 * views held in their tag. Each bind attaches a fresh click listener that opens the plan or node
 * detail screen for a positive cspId and the mission detail screen otherwise. Unlike the
 * RecyclerView version, it sends no request and has no outside click callback.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.activity.MissionDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;

import java.util.List;

public class MissionItemDeleteAdapter extends BaseAdapter {
	private Context context;
    private List<MissionItem> list;
    private LayoutInflater layoutInflater;
    /**
     * Zero caps the count at five rows; any nonzero value lifts the cap.
     */
    private int size;

	public MissionItemDeleteAdapter(Context context, List<MissionItem> list) {
		this.context = context;
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
	}
    public void setSize(int size) {
        this.size = size;
    }

    @Override
	public int getCount() {
        // For example, twelve items report 5 while size is 0 and 12 once setSize passes a nonzero
        // value.
        if (size==0) {
            return list==null?0:(list.size()<=5?list.size():5);
        }else {
            return list==null?0:list.size();
        }
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Final so that the anonymous listener can capture it; the listener is replaced on each
		// bind, so a recycled row opens the item it currently shows.
		final int position=i;
		ViewHolder holder = null;
		if (null == view) {
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.home_workreport_missionitem_item, null);
			holder.hintTx=(TextView) view.findViewById(R.id.hint_tx);
			holder.titleTv=(TextView) view.findViewById(R.id.tv_title);
			holder.timeTv=(TextView) view.findViewById(R.id.createtime_tx);
			holder.missionView=view.findViewById(R.id.mission_view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.hintTx.setText("任务"+(position+1)+"：");
		if(!TextUtils.isEmpty(list.get(position).title)){
			holder.titleTv.setText(list.get(position).title);
		}
		if (TextUtils.isEmpty(list.get(position).createTime)) {
			holder.timeTv.setText("创建时间:");
		}else {
            holder.timeTv.setText("创建时间:"+list.get(position).createTime);
        }
		if (list.get(position).isComplete==0) {
			holder.missionView.setBackgroundResource(R.mipmap.icon_task_processing_n);
		}else if (list.get(position).isComplete==1) {
			holder.missionView.setBackgroundResource(R.mipmap.icon_task_end_n);
		}else {
			holder.missionView.setBackgroundResource(R.mipmap.icon_task_overdue_n);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // A cspId above zero routes to plan or node detail with projectId 0 and type 1;
                // otherwise the mission id is passed to MissionDeailActivity.
                if (list.get(position).cspId>0) {
                    Intent intent=new Intent();
                    intent.setClass(context, SinglePlanOrNodeDetailsActivity.class);
                    intent.putExtra("projectId",0);
                    intent.putExtra("cspId", list.get(position).cspId);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }else {
                    Intent intent=new Intent(context, MissionDeailActivity.class);
                    intent.putExtra("id",list.get(position).id);
                    context.startActivity(intent);
                }

			}
		});
		return view;
	}

	public class ViewHolder {
		TextView hintTx,titleTv,timeTv;
		View missionView;
	}

}
