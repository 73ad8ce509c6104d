/*
 * Lists contacts grouped by eCode, with a header above the first row of each group and a divider
 * between rows of the same group. A group is detected only by comparing each row with the one
 * before it, so the list must already be ordered by eCode. getCount rebuilds the signs index of
 * where each group starts. contain looks up a code in it and stores that start for
 * getScrollPosition, so callers call contain first and then read the position.
 */
package com.mobile.cloudcubic.im.newchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.List;

public class ImLinkManAdapter extends BaseAdapter{
	private LayoutInflater inflater; 
	private Context context;
	private ArrayList<LinkManInfo> list;
	
	public ImLinkManAdapter(Context context, ArrayList<LinkManInfo> linkmancome) {
		super();
		this.context = context;
		this.list = linkmancome;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Rebuilt on every getCount call so signs match the current list; e.g. eCodes A,A,B,C,C
		// give A→0, B→2, C→3.
		signs.clear();
		for (int i = 0; i < list.size(); i ++) {
			String str = list.get(i).eCode;
			if (i <= 0) {
				signs.add(new Sign(str, i));
			} else if (!str.equals(list.get(i - 1).eCode)) {
				signs.add(new Sign(str, i));
			}
		}
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.im_new_chat_linkman_item, null);
			holder = new ViewHolder();
			holder.headIv = (ImageActi) convertView.findViewById(R.id.iv_head);
			holder.headNameTx = (TextView) convertView.findViewById(R.id.head_name_tx);//头像上的名
			holder.nametv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
			holder.lineView = convertView.findViewById(R.id.line_view);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		LinkManInfo linkManInfo = list.get(position);
		// ImageFileIconUtils gets the head URL, background colour, first name, the portrait view,
		// the text view over it and default_portrait.
		ImageFileIconUtils.setImgIconDrawble(linkManInfo.headUrl, linkManInfo.backcolor, linkManInfo.firstName,
				holder.headIv, holder.headNameTx, R.drawable.default_portrait);
		// membertype 1 or 2 gets colour wuse39 and the rest get wuse44; both are set because views
		// are recycled.
		if(linkManInfo.membertype == 1 || linkManInfo.membertype == 2){
            holder.nametv.setTextColor(context.getResources().getColor(R.color.wuse39));
        }else{
            holder.nametv.setTextColor(context.getResources().getColor(R.color.wuse44));
        }
		holder.nametv.setText(linkManInfo.name);
		String code = list.get(position).eCode;
		// The first row always starts a group: header shown, divider hidden.
		if (position <= 0){
			holder.lineView.setVisibility(View.GONE);
			holder.titleTv.setVisibility(View.VISIBLE);
			holder.titleTv.setText(code);
		}else{
			// The same eCode as the previous row hides the header and shows the divider; a new
			// eCode does the reverse.
			if (code.equals(list.get(position-1).eCode)){
				holder.titleTv.setVisibility(View.GONE);
				holder.lineView.setVisibility(View.VISIBLE);
			}else{
				holder.titleTv.setVisibility(View.VISIBLE);
				holder.titleTv.setText(code);
				holder.lineView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageActi headIv;
		TextView headNameTx;
		TextView nametv;
		TextView titleTv;
		View lineView;
	}
	
	/**
	 * Start index stored by the last successful contain; it keeps its old value, 0 at first, when
	 * contain returns false.
	 */
	private int position;
	
    public int getScrollPosition(){
    	return position;
    }
    
    private List<Sign> signs = new ArrayList<Sign>(); // 保存首字母和下标
	
    /**
     * Linear search returning on the first match; its result reflects the list as of the last
     * getCount call.
     */
    public boolean contain(String str) {
        for (int i = 0; i < signs.size(); i++) {
            Sign sign = signs.get(i);
            if (sign.str.equals(str)) {
                this.position = sign.position;
                return true;
            }
        }
        return false;
    }
    
    private class Sign {
        private String str;
        private int position;

        public Sign(String str, int position) {
            this.str = str;
            this.position = position;
        }
    }
}
