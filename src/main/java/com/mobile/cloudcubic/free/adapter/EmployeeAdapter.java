/*
 * Shows an employee list with letter group headers, avatars, name, company, an optional coloured
 * position badge and a call button. A row shows a header only when its pinyin letter differs from
 * the previous row's letter, so mList must already be ordered by that letter. getLetterPosition
 * looks positions up in a caller-supplied map and does not derive them from the list. The call
 * button opens the same three-choice action sheet as the department list. Its chat choice writes
 * to the static EmployeeActivity.targetId, and the context must be an Activity implementing
 * HttpManagerIn.
 */
package com.mobile.cloudcubic.free.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.free.staff.EmployeeActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.ipmobile.CardPackageActivity;
import com.mobile.cloudcubic.home.ipmobile.MobileConstants;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.HashMap;
import java.util.List;

/**
 * 类描述：员工列表适配器         
 */
public class EmployeeAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private LayoutInflater mInflater;
	private List<DepartmentMember> mList;
	/**
	 * This map is supplied by the caller and never rebuilt here, so it has to be kept in step with
	 * mList whenever the list changes.
	 */
	private HashMap<String, Integer> letterIndexes;

	public EmployeeAdapter(Context context, List<DepartmentMember> mList, HashMap<String, Integer> letterIndexes) {
		this.context = context;
		this.mList = mList;
		this.letterIndexes = letterIndexes;
		mInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The row is inflated with the parent so that its layout params apply, without
			// attaching it to the parent.
			convertView = mInflater.inflate(R.layout.free_staff_employee_item, parent, false);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.tv_item_listview_letter);
			holder.headIv = (ImageActi) convertView.findViewById(R.id.id_head);
			holder.nameTv = (TextView) convertView.findViewById(R.id.id_name);
			holder.postTv = (TextView) convertView.findViewById(R.id.id_post);
			holder.positionTx = (TextView) convertView.findViewById(R.id.position_tx);
			holder.tellTv = convertView.findViewById(R.id.id_tell);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The first row is compared against an empty string. For example, if getCopyLetter yields
		// L, L and W for three rows, headers appear only on rows 0 and 2.
		String letter = PinyinUtils.getCopyLetter(mList.get(position).pinyin);
		String pre_letter = position >= 1 ? PinyinUtils.getCopyLetter(mList.get(position - 1).pinyin) : "";

		// The header is set explicitly to GONE or VISIBLE on every bind so that a recycled row
		// does not keep a stale header.
		if (TextUtils.equals(letter, pre_letter)) {
			holder.letter.setVisibility(View.GONE);
		} else {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(letter);
		}
		
		ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).img, holder.headIv, R.drawable.userhead_portrait);
		holder.nameTv.setText(mList.get(position).name);
		holder.postTv.setText(mList.get(position).company);
		
		// A null or empty positionStr hides the badge.
		if(mList.get(position).positionStr==null){
			holder.positionTx.setVisibility(View.GONE);
		}else if(mList.get(position).positionStr.equals("")){
			holder.positionTx.setVisibility(View.GONE);
		}else {
			holder.positionTx.setVisibility(View.VISIBLE);
			holder.positionTx.setText(mList.get(position).positionStr);
			holder.positionTx.setBackgroundResource(R.drawable.shape_depart_green);
			// mutate() keeps this badge's colour from spreading to other views that share the
			// shape drawable.
			GradientDrawable myGrad = (GradientDrawable)holder.positionTx.getBackground().mutate(); 
			myGrad.setStroke(1, Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB));
			myGrad.setColor(Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB));
		}
		
		if(mList.get(position)==null){
			holder.tellTv.setVisibility(View.GONE);
		}
		else if(mList.get(position).state==0){
			holder.tellTv.setVisibility(View.VISIBLE);
			holder.tellTv.setTag(position);
			holder.tellTv.setOnClickListener(this);
			holder.tellTv.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.drawable.icon_call)));
		}else {
			holder.tellTv.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Returns the position stored for the letter, or -1 when the letter has no entry, so callers
	 * must test for -1 before using the result as a list index.
	 */
	public int getLetterPosition(String letter) {
		Integer position = letterIndexes.get(letter);
		if (position == null) {
			return -1;
		} else {
			return position;
		}
	}

	class ViewHolder {
		private TextView letter;
		private ImageActi headIv;
		private TextView nameTv;
		private TextView postTv;
		private TextView positionTx;
		private View tellTv;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.id_tell:
			// The position comes from the tag set in getView and is kept final so that the three
			// sheet listeners can capture it.
			final int position = Integer.valueOf(v.getTag().toString());
			ActionSheetDialog dialog1 = new ActionSheetDialog(context).builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("本机呼叫",ActionSheetDialog.SheetItemColor.Blue, 
							new ActionSheetDialog.OnSheetItemClickListener() {
					
					@Override
					public void onClick(int whichButton) {
						// The direct call is blocked for an empty number or one containing '*',
						// and otherwise ACTION_CALL dials immediately.
						if(TextUtils.isEmpty(mList.get(position).mobile)){
							DialogBox.alert(context, "号码为空，请重新打开尝试");
						}else{
							if(mList.get(position).mobile.contains("*")){
								DialogBox.alert(context, "您没有查看该客户号码的权限，只能使用IP电话进行拨打");
							}else {
								context.startActivity(new Intent(
										Intent.ACTION_CALL,Uri.parse("tel:"+mList.get(position).mobile)));
							}
						}
					}
			});
			dialog1.addSheetItem("IP电话呼叫",ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					// The call goes through MobileConstants only when getIPMobile returns 1.
					// Otherwise a dialog offers to open CardPackageActivity, and its cancel
					// handler is empty.
					if(Utils.getIPMobile((Activity) context, "boolean_params_card")==1){
						MobileConstants.getInstance().callDial(context, Utils.getUsername((Activity) context), mList.get(position).mobile);
					}else {
						new AlertDialog(context).builder().setTitle("["+context.getResources().getString(R.string.activity_name)+"]").setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								context.startActivity(new Intent(context,CardPackageActivity.class));

							}
						}).setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).show();
					}
				}
			});
			dialog1.addSheetItem("发送聊天消息",ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					// The static targetId is set before the request, so it holds the last member
					// chosen from any instance of this adapter.
					EmployeeActivity.targetId = mList.get(position).mobile;
					// The unencoded mobile is sent as username, with request code 732 and the
					// context as the HttpManagerIn listener.
					HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=checkfriendexists&v=1.1&username="+mList.get(position).mobile,
							732,(HttpManagerIn) context);
				}
			});
			dialog1.show();
			break;
		}		
	}
}
