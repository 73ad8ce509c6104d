/*
 * Screen for adding a standard follow-up for one cspid: it loads the tracking template items, lets
 * the user mark each item and add pictures through AddFollowAdapter, then uploads the pictures and
 * posts the result. Pictures go up one item per request, in list order, and each reply is stored
 * as that item's stringsPath. Only after the last item is the combined mark string posted. After a
 * successful post the new pictures are handed to UploadPicsUtils, SinglePlanOrNodeDetailsActivity
 * is sent a broadcast, and the screen closes.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter.AddFollowAdapter;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFollowActivity extends BaseActivity {

	public final String TAG = "AddFollowActivity";
	/**
	 * Business id from the launching intent, or 0 when absent; used by both the template GET and
	 * the submit POST.
	 */
	private int cspid;
	private RecyclerView recyv;
	private List<FollowDetailInfo> followDetailInfoList;
	private AddFollowAdapter addFollowAdapter;
	/**
	 * Index of the item whose pictures are being uploaded; onSuccess advances it after each upload
	 * and resets it to 0 before submit.
	 */
	private int postPicItem = 0;
	/**
	 * Result of UploadPicsUtils.getIsWifi for the current submit: 1 starts the upload chain, 2
	 * posts without uploading, and 0 is checked again when an upload replies.
	 */
	private int isUploadValue;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_add_flollows);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		cspid = getIntent().getIntExtra("cspid", 0);
		initViews();
		String url = "/mobilehandle/myproject/newconstructionschedule.ashx?action=gettrackingtemplate&cspid=" + cspid;
		_Volley().volleyRequest_GET(url, 732, this);
		setLoadingDiaLog(true);
	}

	private void initViews() {

		setOperationContent("提交");
		recyv = (RecyclerView) findViewById(R.id.recyv);
		followDetailInfoList = new ArrayList<>();
		// The list passed here is the one onSuccess clears and refills for flag 732 before
		// notifying the adapter.
		addFollowAdapter = new AddFollowAdapter(this, followDetailInfoList);
		recyv.setLayoutManager(new MyLayouManager(this, LinearLayoutManager.VERTICAL, false));
		recyv.setAdapter(addFollowAdapter);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		// Re-read the adapter's list so the upload and the mark string use the rows' current data.
		followDetailInfoList = addFollowAdapter.getList();
		setLoadingDiaLog(true);
		setLoadingContent("上传图片中");
		ArrayList<String> listimg = new ArrayList<String>();
		// The chain starts at the first item with added pictures, so earlier items keep their
		// stringsPath. Example: with three items where only item 1 has pictures, postPicItem
		// becomes 1 and items 1 and 2 are uploaded. If no item has pictures, postPicItem keeps its
		// previous value.
		for (int i = 0; i < followDetailInfoList.size(); i++) {
			ArrayList<String> picList = followDetailInfoList.get(i).addPicList;
			for (int j = 0; j < picList.size(); j++) {
				listimg.add(picList.get(j));
			}
			if (listimg.size() > 0) {
				postPicItem = i;
				break;
			}
		}
		isUploadValue = UploadPicsUtils.getIsWifi(this, listimg);
		if (isUploadValue == 1) {
			postPic(postPicItem);
		} else if (isUploadValue == 2) {
			setLoadingDiaLog(false);
			submit();
		}
	}

	/**
	 * Uploads the pictures of one item only, even when it has none; the flag 20840 reply decides
	 * the next step.
	 */
	private void postPic(int postPicItem) {
		ArrayList<String> listimg = new ArrayList<String>();
		if (followDetailInfoList.size() > 0) {
			ArrayList<String> picList = followDetailInfoList.get(postPicItem).addPicList;
			for (int j = 0; j < picList.size(); j++) {
				listimg.add(picList.get(j));
			}
		}
		_Volley().volleyUpload(listimg, 20840, this);
	}

	private void submit() {
		String url = "/mobilehandle/myproject/newconstructionschedule.ashx?action=addmarknew&cspid=" + cspid;
		Map<String, String> map = new HashMap<>();
		String mark = "";
		// Each item becomes id|checkStatus|explainStr|stringsPath|reality, with an empty reality
		// sent as 0, and items are joined by ^. Example: (5,1,ok,p1,"") and (6,0,bad,p2,3) give
		// 5|1|ok|p1|0^6|0|bad|p2|3.
		for (int i = 0; i < followDetailInfoList.size(); i++) {
			FollowDetailInfo detailInfo = followDetailInfoList.get(i);
			// A value of -1 means no pass or fail choice was made yet. One such item stops the
			// whole submit before anything is posted, even after its pictures were uploaded.
			if (detailInfo.checkStatus == -1) {
				DialogBox.alert(this, "请选择是否合格");
				return;
			}
			if (mark.equals("")) {
				mark = detailInfo.id + "|" + detailInfo.checkStatus + "|" + detailInfo.explainStr + "|" + detailInfo.stringsPath + "|" + (detailInfo.reality.equals("") ? 0 : detailInfo.reality);
			} else {
				mark = mark + "^" + detailInfo.id + "|" + detailInfo.checkStatus + "|" + detailInfo.explainStr + "|" + detailInfo.stringsPath + "|" + (detailInfo.reality.equals("") ? 0 : detailInfo.reality);
			}
		}
		Log.e(TAG, "onIntentClick: " + mark);
		map.put("mark", mark);
		setLoadingDiaLog(true);
		_Volley().volleyStringRequest_POST(url, 20872, map, this);
	}

	@Override
	public void onSuccess(String result, int flag) {
		// Upload replies are not JSON-checked; the raw result is stored as the item's picture path
		// string.
		if (flag == 20840) {
			if (isUploadValue == 0 && UploadPicsUtils.getIsUploadValue() == 2) {
				setLoadingDiaLog(false);
				postPicItem = 0;
				submit();
			} else {
				Log.e(TAG, "onSuccess: " + result);
				// Store the reply on the item just uploaded, then upload the next item or, after
				// the last one, submit.
				FollowDetailInfo followDetailInfo = followDetailInfoList.get(postPicItem);
				followDetailInfo.stringsPath = result;
				followDetailInfoList.set(postPicItem, followDetailInfo);
				postPicItem++;
				if (postPicItem < followDetailInfoList.size()) {
					postPic(postPicItem);
				} else {
					setLoadingDiaLog(false);
					postPicItem = 0;
					submit();
				}
			}
		} else {
			setLoadingDiaLog(false);
			JSONObject object = Utils.jsonIsTrue(result);
			// A non-200 reply only shows the server message; the list and the screen stay as they
			// were.
			if (object.getIntValue("status") != 200) {
				DialogBox.alert(this, object.getString("msg"));
			} else {
				if (flag == 732) {
					followDetailInfoList.clear();
					// Template images become full URLs in picList, while addPicList is left for
					// pictures the user adds.
					JSONArray rows = object.getJSONObject("data").getJSONArray("rows");
					for (int i = 0; i < rows.size(); i++) {
						JSONObject jsonObject = rows.getJSONObject(i);
						JSONArray imageRows = jsonObject.getJSONArray("imageRows");
						ArrayList<String> picList = new ArrayList<>();
						for (int j = 0; j < imageRows.size(); j++) {
							JSONObject picObject = imageRows.getJSONObject(j);
							String path = picObject.getString("path");
							picList.add(Utils.getImageFileUrl(path));
						}
						FollowDetailInfo detailInfo = new FollowDetailInfo();
						detailInfo.id = jsonObject.getIntValue("id");
						detailInfo.remark = jsonObject.getString("remark");
						detailInfo.picList = picList;
						followDetailInfoList.add(detailInfo);
					}
					addFollowAdapter.notifyDataSetChanged();
				} else if (flag == 20872) {
					if (object.getIntValue("status") == 200) {
						// Errors while handing over pictures are caught, so the toast, broadcast
						// and finish still run.
						try {
							JSONArray rows = object.getJSONArray("rows");
							// Reply rows are matched to items by index, so the picture hand-off
							// only runs when the counts agree.
							if (rows.size() == followDetailInfoList.size()) {
								for (int i = 0; i < rows.size(); i++) {
									JSONObject jsonObject = rows.getJSONObject(i);
									ArrayList<String> picList = new ArrayList<>();
									ArrayList<String> addPicList = followDetailInfoList.get(i).addPicList;
									for (int j = 0; j < addPicList.size(); j++) {
										picList.add(addPicList.get(j));
									}
									if (picList.size() > 0) {
										UploadPicsUtils.setImageTerm(this, picList, jsonObject.getString("addUrl"), "标准跟进", jsonObject.getString("name"));
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					ToastUtils.showShortToast(this, object.getString("msg"));
					BRConstants.sendBroadcastActivity(this, new String[] { "SinglePlanOrNodeDetailsActivity" }, true);
					finish();
				}
			}
		}
	}

	@Override
	public void onFailure(Object error, int flag) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// A normal picker result replaces the pictures of the row the adapter reports as
			// current; only that row is notified, with payload 100.
			ArrayList<String> paths = data.getStringArrayListExtra("selector_results");// 图片路径
			int pos = addFollowAdapter.getCurrentPosition();
			followDetailInfoList = addFollowAdapter.getList();
			FollowDetailInfo detailInfo = followDetailInfoList.get(pos);
			detailInfo.addPicList = paths;
			followDetailInfoList.set(pos, detailInfo);
			addFollowAdapter.notifyItemChanged(pos, 100);
		} else if (resultCode == 5411) {
			ArrayList<List<String>> paths = (ArrayList<List<String>>) data.getSerializableExtra("selector_results");
			followDetailInfoList = addFollowAdapter.getList();
			for (int i = 0; i < followDetailInfoList.size(); i++) {
				FollowDetailInfo pos = followDetailInfoList.get(i);
				pos.addPicList = (ArrayList<String>) paths.get(i);
				followDetailInfoList.set(i, pos);
			}
			addFollowAdapter.notifyDataSetChanged();
		}
	}

	// Disables vertical scrolling of the list
	private class MyLayouManager extends LinearLayoutManager {

		public MyLayouManager(Context context, int orientation, boolean reverseLayout) {
			super(context, orientation, reverseLayout);
		}

		@Override
		public boolean canScrollVertically() {
			return false;
		}

	}

	@Override
	protected String setTitleString() {
		return "新增跟进";
	}
}
