/*
 * Renders new-friend request rows in a BaseAdapter: portrait, name, introduction, and either a
 * status label or accept and reject buttons, chosen by isEdit. The adapter serves as the click
 * listener for both buttons. Each button is tagged with its row position, and onClick passes that
 * position to add or reject on the NewFriendOperation registered through setNewFriendOperation.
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

public class ImNewFriendAdapter extends BaseAdapter implements View.OnClickListener{
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<LinkManInfo> list;
	
	/**
	 * Stays null until setNewFriendOperation is called; clicks do nothing meanwhile.
	 */
	private NewFriendOperation operation = null;
	
	public ImNewFriendAdapter(Context context, ArrayList<LinkManInfo> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is returned; consumers receive positions through the callbacks instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row inflates the layout and finds its views; recycled rows read the holder
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.im_new_chat_new_friend_item, null);
			holder = new ViewHolder();
			holder.headIv = (ImageActi) convertView.findViewById(R.id.iv_head);
			holder.nametv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.lineView = convertView.findViewById(R.id.line_view);
			holder.addTv = (TextView) convertView.findViewById(R.id.tv_add);
			holder.refuseTv = (TextView) convertView.findViewById(R.id.tv_refuse);
			holder.numberTv = (TextView) convertView.findViewById(R.id.tv_content);
			holder.stateTv = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LinkManInfo info = list.get(position);
		ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl,
				holder.headIv, R.drawable.default_portrait);
		holder.nametv.setText(info.name);
		holder.numberTv.setText(info.introduce);
		holder.refuseTv.setOnClickListener(this);
		holder.addTv.setOnClickListener(this);
		// Tags are reset on each bind, so a reused button reports its current position rather than
		// an old one.
		holder.refuseTv.setTag(position);
		holder.addTv.setTag(position);
		holder.stateTv.setText(info.statusStr);
		// 0 means the request is settled and its status is shown; 1 means it still awaits a
		// choice, so both buttons appear. Other values leave the previous visibility.
		switch (info.isEdit) {
		case 0:
			holder.stateTv.setVisibility(View.VISIBLE);
			holder.refuseTv.setVisibility(View.GONE);
			holder.addTv.setVisibility(View.GONE);
			break;
		case 1:
			holder.stateTv.setVisibility(View.GONE);
			holder.refuseTv.setVisibility(View.VISIBLE);
			holder.addTv.setVisibility(View.VISIBLE);
			break;
		}
		// The last row has no divider; e.g. with 3 requests only position 2 hides it.
		if(position == getCount() - 1){
			holder.lineView.setVisibility(View.GONE);
		}else{
			holder.lineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageActi headIv;// 头像
		TextView nametv;
		TextView numberTv;
		View lineView;
		TextView addTv;// 添加
		TextView refuseTv;// 拒绝
		TextView stateTv;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer row position set in getView, and the clicked view's id selects
		// add or reject.
		int position = (Integer)v.getTag();
		switch (v.getId()) {
		case R.id.tv_add:
			if(operation != null){
				operation.add(position);
			}
			break;
		case R.id.tv_refuse:
			if(operation != null){
				operation.reject(position);
			}
			break;
		}
	}
	
	public void setNewFriendOperation(NewFriendOperation operation){
		this.operation = operation;
	}
	
	public interface NewFriendOperation{
		void add(int position);
		void reject(int position);
	}

}
