/*
 * Drives an expandable list in which each CreateAcceptanceBean group has a list of
 * CreateAcceptanceChild items. A group row shows a title, a status badge and an arrow that flips
 * when the group is expanded. A child row shows an example image, an image count, thumbnails built
 * by AcceptanceUtils.initImg, the standard text, an optional signature and an optional acceptance
 * result block. Taps open PhotoViewActivity, either for the example and actual images or for the
 * signature, or open AddAcceptanceOpinionActivity with the template id and the projectId, cspId
 * and acceptId held here. If the group status is "未提交", an alert is shown instead of opening that
 * screen.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddAcceptanceOpinionActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.CreateAcceptanceBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.CreateAcceptanceChild;
import com.mobile.cloudcubic.home.project.dynamic.utils.AcceptanceUtils;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CreateAcceptanceAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

	private Context context;
	private LayoutInflater mInflater;

	private List<CreateAcceptanceBean> mList;
	/**
	 * Passed unchanged to AddAcceptanceOpinionActivity when a child's opinion area is tapped.
	 */
	private int projectId;
	private int cspId;
	private int acceptId;

	/**
	 * The click listeners read this field when tapped, not when bound, so a new value also applies
	 * to rows already on screen.
	 */
	public void setAcceptId(int acceptId) {
		this.acceptId = acceptId;
	}

	public CreateAcceptanceAdapter(Context context, List<CreateAcceptanceBean> mList, int projectId, int cspId, int acceptId) {
		this.context = context;
		this.mList = mList;
		this.mInflater = LayoutInflater.from(context);
		this.cspId = cspId;
		this.acceptId = acceptId;
		this.projectId = projectId;
	}

	@Override
	public int getGroupCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with a null child list reports zero children, so getChildView is never asked for
		// one.
		return mList.get(groupPosition).mChild == null ? 0 : mList.get(groupPosition).mChild.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).mChild.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; hasStableIds returns false to match, since positions shift when
		// the list changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ParentViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the layout params from the XML
			// root.
			convertView = mInflater.inflate(R.layout.home_project_dynamic_create_acceptance_parent_item, parent, false);
			holder = new ParentViewHolder();
			holder.mTitleTv = (TextView) convertView.findViewById(R.id.id_acceptance_title);
			holder.mStatus = (TextView) convertView.findViewById(R.id.id_acceptancetop_state);
			holder.arrowIcon = convertView.findViewById(R.id.id_arrows_icon);
			convertView.setTag(holder);
		} else {
			holder = (ParentViewHolder) convertView.getTag();
		}
		// The arrow points up (rotated 180°) only while the group is expanded. Both branches set
		// it because recycled rows keep their last rotation.
		if(isExpanded){
			holder.arrowIcon.setRotation(180);
		} else {
			holder.arrowIcon.setRotation(0);
		}
		holder.mTitleTv.setText(TextUtils.isEmpty(mList.get(groupPosition).title) ? "" : mList.get(groupPosition).title);
		// status must be non-null. "未提交" gets a blue badge and every other value gets a grey one.
		if (mList.get(groupPosition).status.equals("未提交")) {
			holder.mStatus.setBackgroundResource(R.drawable.approvaldetails_btn_bulebg);
			holder.mStatus.setTextColor(context.getResources().getColor(R.color.wuse37));
		} else {
			holder.mStatus.setBackgroundResource(R.drawable.munifamegray_linght);
			holder.mStatus.setTextColor(context.getResources().getColor(R.color.wuse41));
		}
		holder.mStatus.setText(mList.get(groupPosition).status);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_project_dynamic_create_acceptance_child_item, parent, false);
			holder = new ChildViewHolder();
			holder.opinionLinear = (LinearLayout) convertView.findViewById(R.id.opinion_linear);
			holder.horizontalView = (HorizontalScrollView) convertView.findViewById(R.id.id_horizontal_view);
			holder.childCaseDiagram = (ImageView) convertView.findViewById(R.id.acceptance_child_case_diagram);
			holder.idImgCount = (TextView) convertView.findViewById(R.id.id_img_count);
			holder.standardTv = (TextView) convertView.findViewById(R.id.id_standard_content);
			holder.idTabImg = (LinearLayout) convertView.findViewById(R.id.id_tab_img);

			holder.acceptanceLinear = (LinearLayout) convertView.findViewById(R.id.acceptance_linear);
			holder.acceptanceState = (TextView) convertView.findViewById(R.id.acceptance_state);
			holder.createChildImgav = (CircleImageView) convertView.findViewById(R.id.create_child_imgav);
			holder.acceptanceChildName = (TextView) convertView.findViewById(R.id.acceptance_child_name);
			holder.acceptanceChildTime = (TextView) convertView.findViewById(R.id.acceptance_child_time);
			holder.acceptanceChildContent = (TextView) convertView.findViewById(R.id.acceptance_child_content);
			holder.mSignImg = (ImageView) convertView.findViewById(R.id.sign_img);

			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// Declared final so the anonymous click listeners below capture this row's bean.
		final CreateAcceptanceChild bean = mList.get(groupPosition).mChild.get(childPosition);

		// The first template image is the case diagram. templemImgs must be non-null, and an empty
		// list shows the empty_photo placeholder.
		if (bean.templemImgs.size() > 0) {
			ImagerLoaderUtil.getInstance(context).displayMyImage(bean.templemImgs.get(0).path,holder.childCaseDiagram,R.drawable.empty_photo);
		} else {
			holder.childCaseDiagram.setImageResource(R.drawable.empty_photo);
		}
		// The URL is stored as a tag for onClick to read, even when the view is hidden.
		holder.mSignImg.setTag(bean.imgUrl);
		holder.mSignImg.setOnClickListener(this);
		if (TextUtils.isEmpty(bean.imgUrl)) {
			holder.mSignImg.setVisibility(View.GONE);
		} else {
			ImagerLoaderUtil.getInstance(context).displayMyImage(bean.imgUrl,holder.mSignImg,R.drawable.transparent);
			holder.mSignImg.setVisibility(View.VISIBLE);
		}


		// A new listener is built on each bind so it captures the current bean, not the one the
		// recycled row last showed.
		holder.childCaseDiagram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example images come first, then actual images. With two example and three actual
				// images the viewer gets five items titled 例图1, 例图2, 实图1, 实图2, 实图3 and opens at
				// position 0.
				ArrayList<PicsItems> photoUrlLists = new ArrayList<>();
				for (int i = 0; i < bean.templemImgs.size(); i++) {
					PicsItems picsItems = new PicsItems();
					picsItems.setTitle("例图"+(i+1));
					picsItems.setImg_url(Utils.getImageFileUrl(bean.templemImgs.get(i).path));
					photoUrlLists.add(picsItems);
				}
				for (int i = 0; i < bean.mImgs.size(); i++) {
					PicsItems picsItems = new PicsItems();
					picsItems.setTitle("实图"+(i+1));
					picsItems.setImg_url(Utils.getImageFileUrl(bean.mImgs.get(i).path));
					photoUrlLists.add(picsItems);
				}
				Intent intent = new Intent(context, PhotoViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("position", 0);
				bundle.putString("title", "验收详情");
				intent.putExtra("data", bundle);
				intent.putExtra("img_data", photoUrlLists);
				context.startActivity(intent);
			}
		});


		holder.idImgCount.setText("共" + bean.tImageCount + "张");
		// Fills idTabImg with thumbnails from both image lists, using imageCount.
		AcceptanceUtils.initImg(holder.idTabImg, bean.templemImgs, bean.mImgs, bean.imageCount, context);
		// The thumbnail strip is hidden when there are no actual images.
		if (bean.mImgs.size() == 0) {
			holder.horizontalView.setVisibility(View.GONE);
		} else {
			holder.horizontalView.setVisibility(View.VISIBLE);
		}


		holder.standardTv.setText(TextUtils.isEmpty(bean.tRemark) ? "" : bean.tRemark);

		// A null or empty remark hides the acceptance block.
		if (bean.remark != null) {
			if (bean.remark.equals("")) {
				holder.acceptanceLinear.setVisibility(View.GONE);
			} else {
				holder.acceptanceLinear.setVisibility(View.VISIBLE);
				// Only the exact text "通过" gets the green badge; any other state gets red.
				// stateStr must be non-null whenever remark is non-empty.
				if (bean.stateStr.equals("通过")) {
					holder.acceptanceState.setBackgroundResource(R.drawable.munifamegreen);
				} else {
					holder.acceptanceState.setBackgroundResource(R.drawable.munifamered);
				}
				holder.acceptanceState.setText(bean.stateStr);
				ImagerLoaderUtil.getInstance(context).displayMyImage(bean.avatar, holder.createChildImgav,R.drawable.userhead_portrait);
				holder.acceptanceChildName.setText(bean.realName);
				holder.acceptanceChildTime.setText(bean.createTime);
				holder.acceptanceChildContent.setText(bean.remark);
			}
		} else {
			holder.acceptanceLinear.setVisibility(View.GONE);
		}
		holder.opinionLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The group status is read when tapped, so a status changed after binding is still
				// respected.
				if (mList.get(groupPosition).status.equals("未提交")) {
					DialogBox.alert(context, "不能重复创建验收");
				} else {
					// FLAG_ACTIVITY_CLEAR_TOP reuses an opinion screen already in the task and
					// closes any activities above it, instead of stacking a second one.
					context.startActivity(new Intent(context, AddAcceptanceOpinionActivity.class)
							.putExtra("templateId", bean.id)
							.putExtra("projectId", projectId)
							.putExtra("cspId", cspId)
							.putExtra("acceptId", acceptId)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			}
		});
		return convertView;
	}

	class ParentViewHolder {
		private TextView mTitleTv, mStatus;
		private View arrowIcon;
	}

	/**
	 * Child views are cached once per inflated child row and stored as that row's tag.
	 */
	class ChildViewHolder {
		public LinearLayout opinionLinear;

		public HorizontalScrollView horizontalView;

		public ImageView childCaseDiagram, mSignImg;

		public TextView idImgCount, standardTv;

		public LinearLayout idTabImg, acceptanceLinear;

		public TextView acceptanceState;

		public CircleImageView createChildImgav;

		public TextView acceptanceChildName, acceptanceChildTime, acceptanceChildContent;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the signature image is routed here; its tag holds the URL set in getChildView.
		if (v.getId() == R.id.sign_img) {
			ArrayList<PicsItems> photoUrlLists = new ArrayList<>();
			PicsItems picsItems = new PicsItems();
			// The viewer gets one item with no title, opened at position 0.
			picsItems.setImg_url((String) v.getTag());
			photoUrlLists.add(picsItems);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("position", 0);
			bundle.putString("title", "查看签名");
			intent.putExtra("data", bundle);
			intent.putExtra("img_data", photoUrlLists);
			intent.setClass(context, PhotoViewActivity.class);
			context.startActivity(intent);
		}
	}
}
