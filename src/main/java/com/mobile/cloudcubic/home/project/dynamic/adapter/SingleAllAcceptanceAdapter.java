/*
 * Backs a list of acceptance items for one construction step, with two row kinds chosen by each
 * item's typePe. A typePe of 0 gives a signing row with a QR code and the people who signed. Any
 * other value gives a detail row with example and actual photos, a standard text and the
 * reviewer's verdict. getView picks the kind through getItemViewType, draws QR bitmaps with
 * qr_code and fills the signer strip with initSignPeoples. acceptId, projectId and cspId are fixed
 * at construction and are read only when building QR text.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.dynamic.bean.CreateAcceptanceChild;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectPersonBean;
import com.mobile.cloudcubic.home.project.dynamic.utils.AcceptanceUtils;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.SpanableTextView;
import com.mobile.cloudcubic.zxing.ShowCodeActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 单个工序验收适配器
 */
public class SingleAllAcceptanceAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Rows in display order. getCount treats a null list as empty, but getItem and getView index
	 * it directly.
	 */
	private List<CreateAcceptanceChild> markList;// 标记的项目
	/**
	 * cspId, acceptId and projectId are read only inside getView's QR strings, never changed after
	 * construction.
	 */
	private int cspId;
	private String acceptId;
	private int projectId;

	public SingleAllAcceptanceAdapter(Context context, List<CreateAcceptanceChild> markList,
			int cspId, String acceptId, int projectId) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.markList = markList;
		this.cspId = cspId;
		this.acceptId = acceptId;
		this.projectId = projectId;
	}

	/**
	 * Must stay in step with getItemViewType, which returns only 0 or 1. ListView keeps a separate
	 * recycle pool for each type, so a value outside 0..1 would break reuse.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		CreateAcceptanceChild bean = markList
				.get(position);
		// typePe 0 selects the signing row. Every other value, negative ones included, selects the
		// detail row.
		if (bean.typePe == 0)
			return 0;
		else
			return 1;
	}

	@Override
	public int getCount() {
		return markList == null ? 0 : markList.size();
	}

	@Override
	public Object getItem(int position) {
		return markList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		final CreateAcceptanceChild bean = markList
				.get(position);
		View convertView = null;
		// Signing rows ignore contentView and inflate a new layout on each call, so nothing from
		// an earlier row carries over. Only the detail branch reuses contentView.
		if (getItemViewType(position) == 0) {
			convertView = mInflater.inflate(
					R.layout.home_project_dynamic_project_vipsign_view, null);
			RelativeLayout qrcode_rela = (RelativeLayout) convertView
					.findViewById(R.id.acceptance_qrcode_rela);
			// An item already scanned (isScan 1) hides the whole QR area. Any other value shows
			// it.
			if (bean.isScan == 1) {
				qrcode_rela.setVisibility(View.GONE);
			} else {
				qrcode_rela.setVisibility(View.VISIBLE);
			}
			ImageView img = (ImageView) convertView
					.findViewById(R.id.acceptance_qrcode);
			LinearLayout tab_sign_people = (LinearLayout) convertView
					.findViewById(R.id.id_tab_sign_people);
			// The row shows a code for clientSignature:module=1 with acceptId and projectId. If
			// encoding throws, the image view keeps whatever the layout gives it and the row is
			// still returned.
			try {
				img.setImageBitmap(qr_code("clientSignature:module=1&id="
						+ acceptId + "&projectid=" + projectId,
						BarcodeFormat.QR_CODE));
			} catch (WriterException e) {
				e.printStackTrace();
			}
			img.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					ActionSheetDialog menu = new ActionSheetDialog(context);
					menu.builder()
							.setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.addSheetItem("保存二维码",
									ActionSheetDialog.SheetItemColor.Blue,
									new ActionSheetDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											try {
												// The saved picture is encoded again here from the
												// host's constructionAccept.ashx URL with acceptId
												// and cspId, so it differs from the code shown in
												// the row.
												ShowCodeActivity
														.saveImageToGallery(
																context,
																qr_code(Utils
																		.getHost()
																		+ "/newmobilehandle/constructionAccept.ashx?action=code&acceptId="
																		+ acceptId
																		+ "&cspId="
																		+ cspId,
																		BarcodeFormat.QR_CODE));
												// The success alert runs once saveImageToGallery
												// returns. Only a WriterException from encoding
												// leads to the 保存失败 alert.
												DialogBox.alert(context, "保存成功");
											} catch (WriterException e) {
												e.printStackTrace();
												DialogBox
														.alert(context, "保存失败");
											}
										}
									}).show();

					// Returning false reports the long press as not consumed.
					return false;
				}
			});
			// With a null acimglist the signer strip keeps its inflated layout contents. An empty
			// list shows 暂无 instead.
			if (bean.acimglist != null) {
				initSignPeoples(tab_sign_people, bean.acimglist);
			}
		} else {
			// ListView passes back only views of the same type, so a non-null contentView here is
			// a detail row whose tag is a ViewHolder.
			ViewHolder viewHolder;
			if (contentView == null) {
				viewHolder = new ViewHolder();
				contentView = mInflater
						.inflate(
								R.layout.home_project_dynamic_project_acceptance_details_item,
								parent, false);
				viewHolder.childCaseDiagram = (ImageView) contentView
						.findViewById(R.id.acceptance_child_case_diagram);
				viewHolder.acceptanceContent = (TextView) contentView
						.findViewById(R.id.id_acceptance_content);
				viewHolder.acceptanceCuont = (TextView) contentView
						.findViewById(R.id.id_acceptance_state);
				viewHolder.idImgCount = (TextView) contentView
						.findViewById(R.id.id_img_count);
				viewHolder.standardTv = (SpanableTextView) contentView
						.findViewById(R.id.id_standard_content);
				viewHolder.idTabImg = (LinearLayout) contentView
						.findViewById(R.id.id_tab_img);
				viewHolder.acceptanceState = (TextView) contentView
						.findViewById(R.id.id_acceptance_time_num);
				viewHolder.createChildImgav = (CircleImageView) contentView
						.findViewById(R.id.id_head);
				viewHolder.acceptanceChildName = (TextView) contentView
						.findViewById(R.id.id_name);
				viewHolder.acceptanceChildTime = (TextView) contentView
						.findViewById(R.id.id_date);
				viewHolder.acceptanceChildContent = (TextView) contentView
						.findViewById(R.id.id_evaluate_content);
				viewHolder.acceptanceScanView = contentView
						.findViewById(R.id.acceptancescan_view);
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}
			viewHolder.acceptanceContent.setText(bean.name);
			// Scanned items get the scan badge. The else branch hides it again, because a recycled
			// row may still show it.
			if (bean.isScan == 1) {
				viewHolder.acceptanceScanView.setVisibility(View.VISIBLE);
				viewHolder.acceptanceScanView
						.setBackgroundDrawable(new BitmapDrawable(Utils
								.readBitMap(context,
										R.mipmap.icon_project_acceptancescan)));
			} else {
				viewHolder.acceptanceScanView.setVisibility(View.GONE);
			}
			// The first example image is the thumbnail. With none, the placeholder is set
			// explicitly so that a recycled row does not keep an old picture.
			if (bean.templemImgs.size() > 0) {
				ImagerLoaderUtil.getInstance(context).displayMyImage(
						bean.templemImgs.get(0).path,
						viewHolder.childCaseDiagram, R.drawable.empty_photo);
			} else {
				viewHolder.childCaseDiagram.setImageResource(R.drawable.empty_photo);
			}
			viewHolder.childCaseDiagram
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The viewer list holds all example images and then all actual images.
							// For example, 2 examples and 3 actual images give 例图1, 例图2, 实图1, 实图2,
							// 实图3, opened at index 0.
							ArrayList<PicsItems> list = new ArrayList<PicsItems>();
							for (int i = 0; i < bean.templemImgs.size(); i++) {
								PicsItems item = new PicsItems();
								item.setTitle("例图" + (i + 1));
								item.setImg_url(Utils
										.getImageFileUrl(bean.templemImgs
												.get(i).path));
								list.add(item);
							}
							for (int i = 0; i < bean.mImgs.size(); i++) {
								PicsItems item = new PicsItems();
								item.setTitle("实图" + (i + 1));
								item.setImg_url(Utils
										.getImageFileUrl(bean.mImgs.get(i).path));
								list.add(item);
							}
							Intent intent = new Intent(context,
									PhotoViewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("position", 0);
							bundle.putString("title", "验收详情");
							intent.putExtra("data", bundle);
							intent.putExtra("img_data", list);
							context.startActivity(intent);
						}
					});
			// tImageCount is shown as given. The strip below is built by AcceptanceUtils.initImg
			// from both image lists and imageCount.
			viewHolder.idImgCount.setText("共" + bean.tImageCount + "张");
			AcceptanceUtils.initImg(viewHolder.idTabImg, bean.templemImgs,
					bean.mImgs, bean.imageCount, context);
			// A null or empty tRemark shows as blank text.
			viewHolder.standardTv.setText(TextUtils.isEmpty(bean.tRemark) ? ""
					: bean.tRemark);
			viewHolder.acceptanceCuont.setText(bean.acceptanceCount);
			// The reviewer block is filled only when remark is non-null; with a null remark it is
			// cleared so a recycled view does not keep the previous row's values.
			if (bean.remark != null) {
				// Only the exact text 通过 gets the green frame. Any other verdict is framed red.
				if (bean.stateStr.equals("通过")) {
					viewHolder.acceptanceState
							.setBackgroundResource(R.drawable.munifamegreen);
				} else {
					viewHolder.acceptanceState
							.setBackgroundResource(R.drawable.munifamered);
				}
				viewHolder.acceptanceState.setText(bean.stateStr);
				ImagerLoaderUtil.getInstance(context).displayMyImage(
						bean.avatar, viewHolder.createChildImgav,
						R.drawable.userhead_portrait);
				viewHolder.acceptanceChildName.setText(bean.realName);
				viewHolder.acceptanceChildTime.setText(bean.createTime);
				viewHolder.acceptanceChildContent.setText(bean.remark);
			} else {
				viewHolder.acceptanceState.setBackgroundResource(0);
				viewHolder.acceptanceState.setText("");
				viewHolder.createChildImgav
						.setImageResource(R.drawable.userhead_portrait);
				viewHolder.acceptanceChildName.setText("");
				viewHolder.acceptanceChildTime.setText("");
				viewHolder.acceptanceChildContent.setText("");
			}
			convertView = contentView;
		}
		return convertView;
	}

	/**
	 * Cached lookups for the detail row only. acceptanceCuont is bound to id_acceptance_state and
	 * shows acceptanceCount. acceptanceState is bound to id_acceptance_time_num and shows the
	 * verdict text with its frame.
	 */
	class ViewHolder {
		public TextView idImgCount, acceptanceContent, acceptanceCuont,
				acceptanceState;
		public ImageView childCaseDiagram;
		public SpanableTextView standardTv;
		public LinearLayout idTabImg;
		public CircleImageView createChildImgav;
		public TextView acceptanceChildName;
		public TextView acceptanceChildTime;
		public TextView acceptanceChildContent;
		public View acceptanceScanView;
	}

	/**
	 * Encodes str as a UTF-8 code of the given format at a requested 500x500 and turns the matrix
	 * into an opaque black-on-white ARGB bitmap. Throws WriterException when the writer cannot
	 * encode the input.
	 */
	public Bitmap qr_code(String str, BarcodeFormat type)
			throws WriterException {
		MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		hst.put(EncodeHintType.CHARACTER_SET, "UTF-8"); // 设置字符集编码类型
		BitMatrix bm = multiFormatWriter.encode(str, type, 500, 500, hst);
		// Width and height are read back from the matrix rather than assumed to be 500, so the
		// pixel array always matches what was encoded.
		int w = bm.getWidth();
		int h = bm.getHeight();
		int[] data = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Pixels are packed row by row. For w = 500, the module at x 3, y 2 lands at index
				// 2*500+3 = 1003. Set modules become 0xff000000 (black) and all others 0xffffffff
				// (white).
				if (bm.get(x, y))
					data[y * w + x] = 0xff000000;
				else
					data[y * w + x] = 0xffffffff;

			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(data, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 初始化验收签字人员
	 */
	private void initSignPeoples(LinearLayout rela, List<ProjectPersonBean> list) {
		// Clearing first stops repeated calls on the same strip from stacking entries.
		rela.removeAllViews();
		// An empty list shows 暂无, padded 13dp from the left. The loop below then adds nothing.
		if (list.size() == 0) {
			TextView tex = new TextView(context);
			tex.setText("暂无");
			tex.setPadding(ViewUtils.dip2px(context, 13), 0, 0, 0);
			rela.addView(tex);
		}
		// Each signer entry gets the fixed width from project_correlation_person_width and wraps
		// its height, so the entries line up evenly in the strip.
		int view_width = (int) context.getResources().getDimension(
				R.dimen.project_correlation_person_width);
		for (int i = 0; i < list.size(); i++) {
			View correlation_view = LayoutInflater.from(context).inflate(
					R.layout.home_project_dynamic_project_correlation_people_view,
					null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view_width,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			correlation_view.setLayoutParams(params);
			TextView person_name = (TextView) correlation_view
					.findViewById(R.id.person_name);
			TextView person_post = (TextView) correlation_view
					.findViewById(R.id.person_post);
			CircleImageView imagehead = (CircleImageView) correlation_view
					.findViewById(R.id.person_head);
			// The avatar falls back to the default portrait. Name and shenfen fill the entry's two
			// text lines.
			ImagerLoaderUtil.getInstance(context).displayMyImage(
					list.get(i).avatar, imagehead, R.drawable.userhead_portrait);
			person_name.setText(list.get(i).realName);
			person_post.setText(list.get(i).shenfen);
			rela.addView(correlation_view);
		}
	}

}
