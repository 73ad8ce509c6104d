/*
 * Binds MissionItem records into RecyclerView rows, numbering each task and picking a status icon
 * from isComplete. Until setSize receives a nonzero value, at most five rows are shown. The
 * adapter itself is the click listener for every row, and the bound position, stored as the row's
 * tag, selects the item. A positive cspId opens the plan or node detail screen and sends a GET
 * request; otherwise the mission detail screen opens. After either branch, the optional
 * ItemClickListener receives the position.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.activity.MissionDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;

import java.util.List;

public class MissionItemAdapter extends RecyclerView.Adapter<MissionItemAdapter.FollowHolder> implements View.OnClickListener {
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Zero means capped mode; any other value shows the whole list.
     */
    private int size;
    private List<MissionItem> list;
    private ItemClickListener listener;
    public MissionItemAdapter(Context context,List<MissionItem> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public FollowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FollowHolder(layoutInflater.inflate(R.layout.home_workreport_missionitem_item, null));
    }

    @Override
    public void onBindViewHolder(FollowHolder searchHolder, int i) {
        // Re-tagged on every bind so that a recycled row clicks through to the item it now shows.
        searchHolder.itemView.setTag(i);
        searchHolder.itemView.setOnClickListener(this);
        // The label number is 1-based, so position 0 reads as task 1.
        searchHolder.hintTx.setText("任务"+(i+1)+"：");
        if(!TextUtils.isEmpty(list.get(i).title)){
            searchHolder.titleTv.setText(list.get(i).title);
        }
        if (TextUtils.isEmpty(list.get(i).createTime)) {
            searchHolder.timeTv.setText("创建时间:");
        }else {
            searchHolder.timeTv.setText("创建时间:"+list.get(i).createTime);
        }
        // isComplete 0 is processing, 1 is ended, and any other value uses the overdue icon.
        if (list.get(i).isComplete==0) {
            searchHolder.missionView.setBackgroundResource(R.mipmap.icon_task_processing_n);
        }else if (list.get(i).isComplete==1) {
            searchHolder.missionView.setBackgroundResource(R.mipmap.icon_task_end_n);
        }else {
            searchHolder.missionView.setBackgroundResource(R.mipmap.icon_task_overdue_n);
        }
    }
    /**
     * Does not notify the adapter; the new count applies on the caller's next refresh.
     */
    public void setSize(int size) {
        this.size = size;
    }
    @Override
    public int getItemCount() {
        // With size 0 an eight-item list reports 5; with any nonzero size it reports 8.
        if (size==0) {
            return list==null?0:(list.size()<=5?list.size():5);
        }else {
            return list==null?0:list.size();
        }
    }


    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (list.get(position).cspId>0) {
            Intent intent=new Intent();
            intent.setClass(context, SinglePlanOrNodeDetailsActivity.class);
            intent.putExtra("projectId",0);
            intent.putExtra("cspId", list.get(position).cspId);
            intent.putExtra("type", 1);
            context.startActivity(intent);
            HttpCilentManager httpCilentManager=HttpCilentManager.getInstance();
            // The response is delivered to the context under request code 4691, so the context
            // must implement HttpManagerIn or this cast throws ClassCastException.
            httpCilentManager.volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id="+list.get(position).id+"&isnew=1", 4691, (HttpManagerIn)context);
        }else {
            Intent intent=new Intent(context, MissionDeailActivity.class);
            intent.putExtra("id",list.get(position).id);
            context.startActivity(intent);
        }
        // Runs after navigation on both branches.
        if (listener != null) {
            listener.itemClick(position);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void itemClick(int position);
    }

    public class FollowHolder extends RecyclerView.ViewHolder {
        TextView hintTx,titleTv,timeTv;
        /**
         * This itemView field shadows the base class's field and is assigned the same root view.
         */
        View missionView,itemView;

        public FollowHolder(View itemView) {
            super(itemView);
            hintTx=(TextView) itemView.findViewById(R.id.hint_tx);
            titleTv=(TextView) itemView.findViewById(R.id.tv_title);
            timeTv=(TextView) itemView.findViewById(R.id.createtime_tx);
            missionView=itemView.findViewById(R.id.mission_view);
            this.itemView=itemView;
        }
    }
}
