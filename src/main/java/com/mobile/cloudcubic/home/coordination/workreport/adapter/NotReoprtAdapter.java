/*
 * Lists NotReport entries as rows showing a name, a department and an avatar, inflating each row
 * once and reusing its child views through a ViewHolder kept in the row tag.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.NotReport;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageHeadView;

import java.util.List;

public class NotReoprtAdapter extends BaseAdapter {
	private Context context;
    private List<NotReport> list;
    private LayoutInflater inflater;

    public NotReoprtAdapter(Context context, List<NotReport> list) {
      this.context = context;
      this.list = list;
      this.inflater = LayoutInflater.from(context);
    }

	@Override
	public int getCount() {
		// A null list yields an empty list view instead of an exception.
		return list == null ? 0 : list.size();
	}

	/**
	 * No item objects or stable ids are exposed; getView reads the list by position directly.
	 */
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
		// A recycled row brings its holder along in the tag, so findViewById runs only when a row
		// is first inflated.
		ViewHolder  holder;
		if (view == null) {
			holder =new ViewHolder();
			view = inflater.inflate(R.layout.home_workreport_report_not_item,null);
			holder.nameTv=(TextView) view.findViewById(R.id.tv_nickName);
			holder.departmentTv=(TextView) view.findViewById(R.id.tv_department);
			holder.notSubTv=(TextView) view.findViewById(R.id.tv_not_sub);
			holder.headIv=(ImageHeadView) view.findViewById(R.id.iv_head);
			view.setTag(holder);
		}else {
			holder=(ViewHolder) view.getTag();
		}
		NotReport notReport=list.get(i);
		holder.nameTv.setText(notReport.name);
		holder.departmentTv.setText(notReport.department);
		// The avatar loads through the shared loader, which is passed the default portrait
		// resource along with the head URL.
		ImagerLoaderUtil.getInstance(context).displayMyImage(notReport.userhead,holder.headIv,R.drawable.userhead_portrait);
		return view;
	}
	
	private class ViewHolder{
		TextView nameTv,departmentTv,notSubTv;
		ImageHeadView headIv;
	}

}
