/*
 * Chooses the image an ImageView shows for a home-screen entry. One method matches a fixed set of
 * label strings to bundled resources. The other three take an image name and treat it in one of
 * three ways: a name containing "http" goes to the shared image loader, the exact word
 * "transparent" gets a bundled drawable, and any other name is looked up at runtime as a mipmap in
 * the package returned by ProjectDisUtils.getPackName(). Those three methods differ only in their
 * fallback images.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

public class HomeJudgmentIcon {

	/**
	 * Labels are compared by exact equality, so iconName must not be null, since equals is called
	 * on it. A label with no match leaves the view's current image unchanged. Several labels share
	 * one icon: for example 考勤打卡, 日常签到 and 工地签到 all use cb_icon09. 龙虎榜单 and 龙虎榜 are distinct
	 * strings that both use cb_icon30.
	 */
	public static void setIcon(String iconName, ImageView iv_img) {
		if(iconName.equals("所有客户"))
			iv_img.setImageResource(R.mipmap.cb_icon01);
		else if(iconName.equals("录入新客户"))
			iv_img.setImageResource(R.mipmap.cb_icon02);
		else if(iconName.equals("我的客源"))
			iv_img.setImageResource(R.mipmap.cb_icon25);
		else if(iconName.equals("客源录入"))
			iv_img.setImageResource(R.mipmap.cb_icon26);
		else if(iconName.equals("我的佣金"))
			iv_img.setImageResource(R.mipmap.cb_icon28);
		else if(iconName.equals("业务链"))
			iv_img.setImageResource(R.mipmap.cb_icon27);
		else if(iconName.equals("合作单位"))
			iv_img.setImageResource(R.drawable.c31);
		else if(iconName.equals("龙虎榜单"))
			iv_img.setImageResource(R.mipmap.cb_icon30);
		else if(iconName.equals("装修公司"))
			iv_img.setImageResource(R.drawable.c00);
		else if(iconName.equals("客服"))
			iv_img.setImageResource(R.drawable.c0);
		else if(iconName.equals("房圈"))
			iv_img.setImageResource(R.drawable.room_circle);
		else if(iconName.equals("我要跟单"))
			iv_img.setImageResource(R.mipmap.cb_icon03);
		else if(iconName.equals("客户档案库"))
			iv_img.setImageResource(R.drawable.c39);
		else if(iconName.equals("客户报备"))
			iv_img.setImageResource(R.mipmap.cb_icon11);
		else if(iconName.equals("考勤打卡"))
			iv_img.setImageResource(R.mipmap.cb_icon09);
		else if(iconName.equals("外勤签到"))
			iv_img.setImageResource(R.mipmap.cb_icon10);
		else if(iconName.equals("日常签到"))
			iv_img.setImageResource(R.mipmap.cb_icon09);
		else if(iconName.equals("需做测量"))
			iv_img.setImageResource(R.mipmap.cb_icon05);
		else if(iconName.equals("应做方案"))
			iv_img.setImageResource(R.drawable.c51);
		else if(iconName.equals("工程预算"))
			iv_img.setImageResource(R.mipmap.cb_icon33);
		else if(iconName.equals("工作计划"))
			iv_img.setImageResource(R.mipmap.cb_icon12);
		else if(iconName.equals("工作汇报"))
			iv_img.setImageResource(R.mipmap.cb_icon12);
		else if(iconName.equals("监控中心"))
			iv_img.setImageResource(R.mipmap.cb_icon24);
		else if(iconName.equals("派工管理"))
			iv_img.setImageResource(R.mipmap.cb_icon07);
		else if(iconName.equals("设计阶段"))
			iv_img.setImageResource(R.mipmap.cb_icon04);
		else if(iconName.equals("我的工地"))
			iv_img.setImageResource(R.mipmap.cb_icon06);
		else if(iconName.equals("施工进度"))
			iv_img.setImageResource(R.drawable.c23);
		else if(iconName.equals("在线验收"))
			iv_img.setImageResource(R.drawable.c24);
		else if(iconName.equals("工地评分"))
			iv_img.setImageResource(R.drawable.c25);
		else if(iconName.equals("工地签到"))
			iv_img.setImageResource(R.mipmap.cb_icon09);
		else if(iconName.equals("在建项目"))
			iv_img.setImageResource(R.drawable.c6);
		else if(iconName.equals("工地交流"))
			iv_img.setImageResource(R.drawable.c278);
		else if(iconName.equals("巡检奖罚"))
			iv_img.setImageResource(R.drawable.c279);
		else if(iconName.equals("装修规范"))
			iv_img.setImageResource(R.mipmap.cb_icon34);
		else if(iconName.equals("申请审批"))
			iv_img.setImageResource(R.mipmap.cb_icon11);
		else if(iconName.equals("客户分析"))
			iv_img.setImageResource(R.mipmap.cb_icon44);
		else if(iconName.equals("利润分析"))
			iv_img.setImageResource(R.drawable.c112);
		else if(iconName.equals("工地分析"))
			iv_img.setImageResource(R.mipmap.cb_icon45);
		else if(iconName.equals("资金分析"))
			iv_img.setImageResource(R.drawable.c113);
		else if(iconName.equals("设计方案"))
			iv_img.setImageResource(R.drawable.c280);
		else if(iconName.equals("项目材料"))
			iv_img.setImageResource(R.mipmap.cb_icon38);
		else if(iconName.equals("材料申购"))
			iv_img.setImageResource(R.mipmap.cb_icon35);
		else if(iconName.equals("材料签收"))
			iv_img.setImageResource(R.mipmap.cb_icon36);
		else if(iconName.equals("材料库"))
			iv_img.setImageResource(R.mipmap.cb_icon37);
		else if(iconName.equals("甲供材料"))
			iv_img.setImageResource(R.drawable.c15);
		else if(iconName.equals("业务提成"))
			iv_img.setImageResource(R.drawable.c1);
		else if(iconName.equals("账户明细"))
			iv_img.setImageResource(R.mipmap.cb_icon29);
		else if(iconName.equals("项目付款"))
			iv_img.setImageResource(R.mipmap.cb_icon39);
		else if(iconName.equals("付款通知"))
			iv_img.setImageResource(R.mipmap.cb_icon40);
		else if(iconName.equals("项目备用金"))
			iv_img.setImageResource(R.drawable.c6);
		else if(iconName.equals("材料费用"))
			iv_img.setImageResource(R.mipmap.cb_icon41);
		else if(iconName.equals("项目结算"))
			iv_img.setImageResource(R.mipmap.cb_icon42);
		else if(iconName.equals("维修基金"))
			iv_img.setImageResource(R.mipmap.cb_icon43);
		else if(iconName.equals("合作保证金"))
			iv_img.setImageResource(R.mipmap.cb_icon46);
		else if(iconName.equals("财务流水"))
			iv_img.setImageResource(R.mipmap.cb_icon47);
		else if(iconName.equals("装企通"))
			iv_img.setImageResource(R.mipmap.cb_icon23);
		else if(iconName.equals("龙虎榜"))
			iv_img.setImageResource(R.mipmap.cb_icon30);
		else if(iconName.equals("短信平台"))
			iv_img.setImageResource(R.mipmap.cb_icon31);
		else if(iconName.equals("全部"))
			iv_img.setImageResource(R.mipmap.addgd);

	}

	/**
	 * The first-match order matters only for the two early-return cases. Every other name,
	 * including null or empty, falls through to the resource lookup below.
	 */
	public static void setIcon(Context context, String imgName, ImageView iv_img) {
		Drawable drawable = null;
		if (!TextUtils.isEmpty(imgName)) {
			// This is a substring test, so any name containing "http" anywhere is sent to the
			// loader and never looked up as a resource.
			if (imgName.contains("http")) {
				// The method returns right away, so the resource lookup below does not overwrite
				// what the loader sets. icon_home_placeholder_d is the placeholder resource passed
				// to the loader.
				ImagerLoaderUtil.getInstance(context).displayMyImage(imgName,iv_img,R.mipmap.icon_home_placeholder_d);
				return;
			} else if (imgName.equals("transparent")) {
				// "transparent" refers to a drawable, not a mipmap, so it must be handled here.
				// The lookup below searches only the mipmap type.
				iv_img.setImageResource(R.drawable.transparent);
				return;
			}
		}
		try {
			// If no mipmap with this name exists, getIdentifier returns 0 and getDrawable throws a
			// NotFoundException, which the catch turns into the placeholder. For example, an empty
			// name gives identifier 0 and the placeholder is shown.
			drawable = context.getResources().getDrawable(context.getResources().getIdentifier(imgName, "mipmap", ProjectDisUtils.getPackName()));
		} catch (Exception e) {
			// The fallback is also resolved by name. If it is missing as well, the exception from
			// this line leaves the method and the view is not changed.
			drawable = context.getResources().getDrawable(context.getResources().getIdentifier("icon_home_placeholder_d", "mipmap", ProjectDisUtils.getPackName()));
		}	
		// Both branches that reach this line either assign the drawable or throw, so a resolved
		// image is always set here.
		iv_img.setImageDrawable(drawable);
	}
	
	/**
	 * CloudCubic 图片设置
	 */
	public static void setCloudCubicIcon(Context context, String imgName, ImageView iv_img) {
		// The steps are the same as in setIcon. Only the lookup fallback differs: it is
		// icon_cb_home_placeholder_d. The loader placeholder on the http path is still
		// icon_home_placeholder_d.
		Drawable drawable = null;
		if (!TextUtils.isEmpty(imgName)) {
			if (imgName.contains("http")) {
				ImagerLoaderUtil.getInstance(context).displayMyImage(imgName,iv_img,R.mipmap.icon_home_placeholder_d);
				return;
			} else if (imgName.equals("transparent")) {
				iv_img.setImageResource(R.drawable.transparent);
				return;
			}
		}
		try {
			drawable = context.getResources().getDrawable(context.getResources().getIdentifier(imgName, "mipmap", ProjectDisUtils.getPackName()));
		} catch (Exception e) {
			// This fallback is resolved by name like the others, so a missing
			// icon_cb_home_placeholder_d makes this catch block throw.
			drawable = context.getResources().getDrawable(context.getResources().getIdentifier("icon_cb_home_placeholder_d", "mipmap", ProjectDisUtils.getPackName()));
		}	
		iv_img.setImageDrawable(drawable);
	}
	
	/**
	 * 客源图片设置
	 */
	public static void setClientIcon(Context context, String imgName, ImageView iv_img) {
		// The steps are the same as in setIcon, but clienticon8 serves as both the loader
		// placeholder and the fallback when a resource lookup fails.
		Drawable drawable = null;
		if (!TextUtils.isEmpty(imgName)) {
			if (imgName.contains("http")) {
				ImagerLoaderUtil.getInstance(context).displayMyImage(imgName,iv_img,R.mipmap.clienticon8);
				return;
			} else if (imgName.equals("transparent")) {
				iv_img.setImageResource(R.drawable.transparent);
				return;
			}
		}
		try {
			drawable = context.getResources().getDrawable(context.getResources().getIdentifier(imgName, "mipmap", ProjectDisUtils.getPackName()));
		} catch (Exception e) {
			// When a client name matches no mipmap, the view shows clienticon8. This is the same
			// image the loader uses as its placeholder on the http path, so both paths have one
			// default.
			drawable = context.getResources().getDrawable(context.getResources().getIdentifier("clienticon8", "mipmap", ProjectDisUtils.getPackName()));
		}	
		iv_img.setImageDrawable(drawable);
	}
}
