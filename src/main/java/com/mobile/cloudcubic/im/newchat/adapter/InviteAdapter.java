/*
 * Lists contacts grouped by eCode, each with an invite button, showing a header over the first row
 * of each group and a divider between rows of one group. Groups are found by comparing each row
 * with the previous one, so the list must be sorted by eCode. getCount rebuilds the signs index of
 * group starts. contain finds a code there and stores its start for getScrollPosition, and a
 * tapped invite button passes its row position to InviteOperation.add.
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
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.List;

public class InviteAdapter extends BaseAdapter implements View.OnClickListener{
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<LinkManInfo> list;
	
	/**
	 * Null until setInviteOperation is called; invite taps are ignored while null.
	 */
	private InviteOperation operation = null;
	
	public InviteAdapter(Context context, ArrayList<LinkManInfo> linkmancome) {
		this.context = context;
		list = linkmancome;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Each getCount rebuilds signs from scratch; e.g. eCodes B,B,D give B→0 and D→2.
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

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.im_new_chat_invite_linkman_item, null);
			holder = new ViewHolder();
			holder.headIv = (ImageActi) convertView.findViewById(R.id.iv_head);
			holder.nametv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
			holder.lineView = convertView.findViewById(R.id.line_view);
			holder.inviteTv = (TextView) convertView.findViewById(R.id.tv_invite);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LinkManInfo info = list.get(position);
		
		ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl,
				holder.headIv, R.drawable.default_portrait);
		holder.nametv.setText(info.name);
		
		// Header and divider depend only on this row's eCode and the previous row's, so they stay
		// correct on recycled views.
		String str = list.get(position).eCode;
		if (position <= 0) {
			holder.lineView.setVisibility(View.GONE);
			holder.titleTv.setVisibility(View.VISIBLE);
			holder.titleTv.setText(str);
		} else {
			// A matching previous code means the same group: no header, divider shown; otherwise a
			// header starts a new group without a divider.
			if (str.equals(list.get(position - 1).eCode)) {
				holder.titleTv.setVisibility(View.GONE);
				holder.lineView.setVisibility(View.VISIBLE);
			} else {
				holder.titleTv.setVisibility(View.VISIBLE);
				holder.titleTv.setText(str);
				holder.lineView.setVisibility(View.GONE);
			}
		}
		
		// The position tag is refreshed on each bind so a recycled button invites the row it now
		// shows.
		holder.inviteTv.setTag(position);
		holder.inviteTv.setOnClickListener(this);
		return convertView;
	}
	
	class ViewHolder {
		ImageActi headIv;
		TextView nametv;
		TextView titleTv;
		View lineView;
		TextView inviteTv;
	}
	
	/**
	 * 一个接口 InviteOperation 用来表示好友邀请 给外部
	 *邀请 == 添加
	 */
	public interface InviteOperation{
		void add(int position);//添加
	}

	@Override
	public void onClick(View v) {
		// Every click on this adapter comes from an invite button, so no id check is needed before
		// add.
		int position = (Integer)v.getTag();
		if(operation != null){
			operation.add(position);
		}
	}
	//外部注册 点击事件
	public void setInviteOperation(InviteOperation operation){
		this.operation = operation;
	}
	/**
	 * Group start index set by the last contain that matched; unchanged, 0 at first, after a miss.
	 */
	private int position;

	public int getScrollPosition() {
		return position;
	}

	private List<Sign> signs = new ArrayList<Sign>(); // 保存首字母和下标

	/**
	 * 判断列表里面是否包含参数中指定字母
	 */
	public boolean contain(String str) {
		// Returns on the first sign whose code matches; the signs reflect the list as of the last
		// getCount.
		for (int i = 0; i < signs.size(); i++) {
			Sign sign = signs.get(i);
			if (sign.str.equals(str)) {
				this.position = sign.position;
				return true;
			}
		}
		return false;
	}

	/**
	 * 保存发现首字母的位置下标
	 */
	private class Sign {
		private String str;
		private int position;

		public Sign(String str, int position) {
			this.str = str;
			this.position = position;
		}
	}
}
