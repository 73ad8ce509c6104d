/*
 * Shows department members with avatar, name, company, an optional coloured position badge and a
 * call button. Tapping the call button opens an action sheet with three choices: a direct phone
 * call, a call through MobileConstants, or a chat check. The chat check stores the member's mobile
 * in the static DepartmentManagementActivity.targetId and sends a GET request. The context is cast
 * to Activity and to HttpManagerIn in onClick, so the adapter must be built with an Activity that
 * implements HttpManagerIn.
 */
package com.mobile.cloudcubic.free.adapter;

import android.annotation.SuppressLint;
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
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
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

import java.util.List;

/**
 * 类描述：部门内员工列表适配器
 */
@SuppressLint("InflateParams")
public class DepartmentMemberAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<DepartmentMember> mList;

	public DepartmentMemberAdapter(Context context, List<DepartmentMember> mList) {
		this.mContext = context;
		this.mList = mList;
		mInflater = LayoutInflater.from(this.mContext);
	}
	
	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.free_department_departmentmanagement_member_item, null);
			holder = new ViewHolder();
			holder.memberHead = (ImageActi) convertView.findViewById(R.id.member_head);
			holder.name = (TextView) convertView.findViewById(R.id.member_name);
			holder.company = (TextView) convertView.findViewById(R.id.company_tx);
			holder.posi = (TextView) convertView.findViewById(R.id.position_tx);
			holder.tellTv = convertView.findViewById(R.id.id_tell);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// If the member has no image, the image loader falls back to the default portrait
		// drawable.
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).img, holder.memberHead, R.drawable.userhead_portrait);
		holder.name.setText(mList.get(position).name);
		holder.company.setText(mList.get(position).company);
		
		// A null or empty positionStr hides the badge, and any other value shows it with the text
		// and member colour applied.
		if (TextUtils.isEmpty(mList.get(position).positionStr)) {
			holder.posi.setVisibility(View.GONE);
		} else {
			holder.posi.setVisibility(View.VISIBLE);
			holder.posi.setText(mList.get(position).positionStr);
			holder.posi.setBackgroundResource(R.drawable.shape_depart_green);
			// mutate() gives this view its own drawable state, so recolouring one badge does not
			// recolour other views inflated from the same shape resource.
			GradientDrawable myGrad = (GradientDrawable)holder.posi.getBackground().mutate();
			// The border and the fill use the same colour, so for example colorR=76, colorG=175,
			// colorB=80 gives a solid badge with a matching 1-pixel stroke.
			myGrad.setStroke(1, Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB));
			myGrad.setColor(Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB));
		}
		
		if(mList.get(position)==null){
			holder.tellTv.setVisibility(View.GONE);
		}
		else if(mList.get(position).equals("")){
			holder.tellTv.setVisibility(View.GONE);
		}else {
			// Only this branch sets the position tag and the click listener that onClick depends
			// on.
			holder.tellTv.setVisibility(View.VISIBLE);
			holder.tellTv.setTag(position);
			holder.tellTv.setOnClickListener(this);
			// The call icon bitmap is read again on every bind and set as the button background.
			holder.tellTv.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext, R.drawable.icon_call)));
		}
		return convertView;
	}
	
	class ViewHolder {
		public ImageActi memberHead;
		public TextView name;
		public TextView company;
		public TextView posi;
		public View tellTv;
	}

	@Override
	public void onClick(View v) {
		// Only clicks from the R.id.id_tell button are handled, and any other id falls through
		// without action.
		int id = v.getId();
		switch (id) {
		case R.id.id_tell:
			// The position is parsed from the tag set in getView and kept final so that all three
			// sheet listeners below can capture it.
			final int position = Integer.valueOf(v.getTag().toString());
			// The sheet cannot be dismissed by Back or by touching outside it, so the user must
			// pick an item or use the sheet's own controls.
			ActionSheetDialog dialog1 = new ActionSheetDialog(mContext).builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("本机呼叫",ActionSheetDialog.SheetItemColor.Blue, 
							new ActionSheetDialog.OnSheetItemClickListener() {
					
					@Override
					public void onClick(int whichButton) {
						// A direct call is refused when the mobile is empty or contains '*'.
						// Otherwise ACTION_CALL dials the number at once, which needs the
						// CALL_PHONE permission.
						if(TextUtils.isEmpty(mList.get(position).mobile)){
							DialogBox.alert(mContext, "号码为空，请重新打开尝试");
						}else{
							if(mList.get(position).mobile.contains("*")){
								DialogBox.alert(mContext, "您没有查看该客户号码的权限，只能使用IP电话进行拨打");
							}else {
								mContext.startActivity(new Intent(
										Intent.ACTION_CALL,Uri.parse("tel:"+mList.get(position).mobile)));
							}
						}
					}
			});
			dialog1.addSheetItem("IP电话呼叫",ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					// The call goes through MobileConstants with the current username only when
					// getIPMobile returns 1 for this key. Any other value shows a dialog whose
					// positive button opens CardPackageActivity and whose negative button has an
					// empty handler.
					if(Utils.getIPMobile((Activity) mContext, "boolean_params_card")==1){
						MobileConstants.getInstance().callDial(mContext, Utils.getUsername((Activity) mContext), mList.get(position).mobile);
					}else {
						new AlertDialog(mContext).builder().setTitle("["+mContext.getResources().getString(R.string.activity_name)+"]").setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mContext.startActivity(new Intent(mContext,CardPackageActivity.class));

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
					// targetId is a static field, so it is set before the request is sent and is
					// shared by every user of DepartmentManagementActivity.
					DepartmentManagementActivity.targetId = mList.get(position).mobile;
					// The mobile is appended to the query string as it is, without encoding.
					// Request code 732 and the context, acting as HttpManagerIn, are handed to the
					// network manager.
					HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=checkfriendexists&v=1.1&username="+mList.get(position).mobile,
							732,(HttpManagerIn) mContext);
				}
			});
			dialog1.show();
			break;
		}
	}
}
