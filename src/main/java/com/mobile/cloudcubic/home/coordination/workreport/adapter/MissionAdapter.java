/*
 * Binds a list of ReportInfo records into list rows, inflating each row once and caching its child
 * views in a ViewHolder stored as the row's tag. Each bind sets the read state, name, time, title,
 * an optional executor and an optional status icon. It then shortens the content to about four
 * display lines by measuring it with the content view's own Paint against the screen width minus
 * 28dp. Last, the row's measured height is recorded under the report id in a map that callers read
 * through getMeasure.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageHeadView;
import com.mobile.cloudcubic.widget.view.ReoprtMeasureTextView;

import java.util.LinkedHashMap;
import java.util.List;

public class MissionAdapter extends BaseAdapter {
	private Context context;
    private List<ReportInfo> list;
    private LayoutInflater inflater;
    /**
     * Maps a report id to the last measured height of the row that displayed it, kept in insertion
     * order.
     */
    private LinkedHashMap<Integer,Integer> measure=new LinkedHashMap<Integer, Integer>();

    public MissionAdapter(Context context, List<ReportInfo> list) {
      this.context = context;
      this.list = list;
      this.inflater = LayoutInflater.from(context);
    }
    /**
     * Returns the live map rather than a copy, so callers see heights added by later binds.
     */
    public LinkedHashMap<Integer, Integer> getMeasure() {
		return measure;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		ViewHolder  holder;
		if (view == null) {
			holder =new ViewHolder();
			view = inflater.inflate(R.layout.home_workreport_report_mission_item,null);
			holder.nameTv=(TextView) view.findViewById(R.id.tv_nickName);
			holder.timeTv=(TextView) view.findViewById(R.id.tv_time);
			holder.readCountTv=(TextView) view.findViewById(R.id.tv_read_count);
			holder.contentTv=(ReoprtMeasureTextView) view.findViewById(R.id.tv_content);
			holder.titleTv=(TextView) view.findViewById(R.id.tv_title);
			holder.executorTx=(TextView) view.findViewById(R.id.tv_executor);
			holder.missionStatusTx=(TextView) view.findViewById(R.id.mission_status_tx);
			holder.headIv=(ImageHeadView) view.findViewById(R.id.iv_head);
			holder.pointView=view.findViewById(R.id.view_red_point);
			holder.statusView=view.findViewById(R.id.left_status);
			view.setTag(holder);
		}else {
			holder=(ViewHolder) view.getTag();
		}
		ReportInfo reportInfo=list.get(i);
		// ifRead 0 shows the unread dot and hides the count, and 1 hides the dot and shows the
		// count with a read suffix; any other value leaves both views as a recycled row last set
		// them.
		switch (reportInfo.ifRead) {
		case 0:
			holder.pointView.setVisibility(View.VISIBLE);
			holder.readCountTv.setVisibility(View.GONE);
			break;
		case 1:
			holder.pointView.setVisibility(View.GONE);
			holder.readCountTv.setVisibility(View.VISIBLE);
			holder.readCountTv.setText(reportInfo.readCount+"人已读");
			break;
		}

		holder.nameTv.setText(reportInfo.userName);
		holder.timeTv.setText(reportInfo.time);
		holder.titleTv.setText(reportInfo.missionTitle);
		if (TextUtils.isEmpty(reportInfo.executorStr)) {
			holder.executorTx.setVisibility(View.GONE);
		}else {
			holder.executorTx.setVisibility(View.VISIBLE);
			holder.executorTx.setText(reportInfo.executorStr);
		}
		// A positive cspId shows the status views; cspStatus 0 picks the in-construction icon and
		// any other value picks the completed icon.
		if (reportInfo.cspId>0) {
			holder.statusView.setVisibility(View.VISIBLE);
			holder.missionStatusTx.setVisibility(View.VISIBLE);
			if (reportInfo.cspStatus==0) {
				holder.statusView.setBackgroundResource(R.mipmap.icon_construction_nor);
			}else {
				holder.statusView.setBackgroundResource(R.mipmap.icon_completed_dis);
			}
		}else {
			holder.statusView.setVisibility(View.GONE);
			holder.missionStatusTx.setVisibility(View.GONE);
		}
		String content=Utils.isContentHtml(reportInfo.content).toString();
		Paint paint = holder.contentTv.getPaint();
    	    float textWid =  paint.measureText(content);
        // Usable line width: on a 1080px screen where 28dp converts to 84px this gives 996px, so
        // only text wider than 3984px is shortened.
        float itemWid = context.getResources().getDisplayMetrics().widthPixels- Utils.dp2px(context, 28);
        if(textWid>itemWid*4){
        	StringBuffer stringBuffer=new StringBuffer();
         	int j=0;
         	// Grows a prefix one character at a time until it measures 3.9 lines wide (3884.4px in
         	// that example) or the content runs out.
         	while(paint.measureText(stringBuffer.toString()) < itemWid*3.9f&&content.length()>j){

         		stringBuffer.append(content.substring(j,j+1));
         		j ++;
         	}
         	// Drops the last three characters and appends an ellipsis; a prefix of three
         	// characters or fewer, or one already ending in an ellipsis, leaves content as the
         	// full text.
         	if(!stringBuffer.toString().endsWith("…")&&stringBuffer.toString().length()>3){
         		stringBuffer.delete(stringBuffer.toString().length()-3, stringBuffer.toString().length());	
         		stringBuffer.append("…");
         		content =stringBuffer.toString();
         	}
        }
        holder.contentTv.setText(content);
        ImagerLoaderUtil.getInstance(context).displayMyImage(reportInfo.userHead,holder.headIv,R.drawable.userhead_portrait);
        // Removing first moves the id to the end of the insertion order, which a plain put on an
        // existing key would not do; the height stored is whatever the view last measured, read at
        // bind time.
        measure.remove(reportInfo.id);
        measure.put(reportInfo.id, view.getMeasuredHeight());
		return view;
	}
	
	private class ViewHolder{
		TextView nameTv,timeTv,readCountTv,titleTv,executorTx,missionStatusTx;
		ReoprtMeasureTextView contentTv;
		ImageHeadView headIv;
		View pointView,statusView;
	}


}
