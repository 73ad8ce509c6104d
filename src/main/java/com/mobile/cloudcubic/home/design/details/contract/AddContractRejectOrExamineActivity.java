/*
 * Collects a free-text opinion and submits it to the contract endpoint as a rejection, an approval
 * or a reversal of approval, chosen by the typeId extra. onCreate reads the typeId, projectId, id
 * and contractType extras and sets the labels for the chosen mode. onIntentClick posts the remark
 * with an actiontype derived from typeId under request code 20872. onSuccess matches that code,
 * notifies three broadcast keys, shows a toast for the mode and closes, or shows the server
 * message. A typeId outside 1–3 leaves the labels unset and makes onIntentClick send no request.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加驳回或者审核意见
 */
public class AddContractRejectOrExamineActivity extends BaseActivity {
	/**
	 * Action container and button, both passed to DynamicView in onCreate with 60dp converted to
	 * pixels and -2, the LayoutParams WRAP_CONTENT value.
	 */
	private RelativeLayout alloperationRela;
	private Button alloperationBtn;
	private EditText remarkTv;
	/**
	 * Mode from the intent: 1 reject, 2 approve, 3 reverse approval; it defaults to 0 when absent,
	 * which matches no branch here or in onIntentClick.
	 */
	private int typeId;
	/**
	 * projectId, id and contractType are only used as query parameters of the submit URL and
	 * default to 0 when the extra is missing.
	 */
	private int projectId;
	private int id;
	private int contractType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
		alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
		DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), -2,
				alloperationRela);
		DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), -2,
				alloperationBtn);
		remarkTv = (EditText) findViewById(R.id.remark_added_follow_up); // 说明
		typeId = getIntent().getIntExtra("typeId", 0); // 区分类型
																	// 1:驳回意见
																	// 2:审核意见
																	// 3：反审核
		projectId = getIntent().getIntExtra("projectId", 0);
		id = getIntent().getIntExtra("id", 0);
		contractType = getIntent().getIntExtra("contractType", 0);
		// Each branch calls setOperationContent twice, first with the opinion title and then with
		// the action word; the hint text is the same for all three modes.
		if (typeId == 1) {
			setOperationContent("驳回意见");
			setOperationContent("驳回");
			remarkTv.setHint("请输入意见内容");
		} else if (typeId == 2) {
			setOperationContent("审核意见");
			setOperationContent("审核");
			remarkTv.setHint("请输入意见内容");
		} else if (typeId == 3) {
			setOperationContent("反审核意见");
			setOperationContent("反审核");
			remarkTv.setHint("请输入意见内容");
		}
	}

	@Override
	protected String setTitleString() {
		return "";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_design_details_addrejectorexamine_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		setLoadingDiaLog(true);
		// The action label switches to a submitting text while the request runs; success closes
		// the screen, so it is not set back there.
		setOperationContent("数据提交中");
		// An empty remark is still sent, as an empty "description" value.
		String remark = remarkTv.getText().toString();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("description", remark);
		// typeId maps to actiontype 1→4, 2→2, 3→3; for example, rejecting contract 7 of type 1 in
		// project 3 posts ...id=7&projectid=3&type=1&actiontype=4.
		if (typeId == 1) {
			_Volley().volleyStringRequest_POST(
					"/newmobilehandle/ContractManagement.ashx?action=submit&id="
							+ id + "&projectid=" + projectId + "&type="+ contractType+"&actiontype=4",
					20872, map, this);
		} else if (typeId == 2) {
			_Volley().volleyStringRequest_POST(
					"/newmobilehandle/ContractManagement.ashx?action=submit&id="
							+ id + "&projectid=" + projectId + "&type="+ contractType+"&actiontype=2",
					20872, map, this);
		} else if (typeId == 3) {
			_Volley().volleyStringRequest_POST(
					"/newmobilehandle/ContractManagement.ashx?action=submit&id="
							+ id + "&projectid=" + projectId + "&type="+ contractType+"&actiontype=3",
					20872, map, this);
		}

	}

	@Override
	public void onSuccess(String t, int id) {
		setLoadingDiaLog(false);
		// The id parameter here is the request code and shadows the contract id field; only 20872,
		// the submit request, is handled.
		if (id == 20872) {
			JSONObject jsonObject = Utils.jsonIsTrue(t);
			if (jsonObject.getIntValue("status") == 200) {
				// On status 200, three broadcasts go out, under design_contract,
				// design_contract_details and design_contract_other, before the screen closes.
				BRConstants.sendBroadcastActivity(this,
						new String[] { "design_contract" }, true);
				BRConstants
						.sendBroadcastActivity(
								this,
								new String[] { "design_contract_details"},
								true);
				
				BRConstants
				.sendBroadcastActivity(
						this,
						new String[] { "design_contract_other"},
						true);
				// The toast icon and text follow the same typeId that chose the actiontype.
				if (typeId == 1) {
					ToastUtils.showShortCenterToast(this,
							R.mipmap.icon_prompt_three_nor, "驳回成功");
				} else if (typeId == 2) {
					ToastUtils.showShortCenterToast(this,
							R.mipmap.icon_prompt_two_nor, "审核通过");
				} else if (typeId == 3) {
					ToastUtils.showShortCenterToast(this,
							R.mipmap.icon_prompt_one_nor, "反审核成功");
				}
				finish();
			} else {
				// On any other status the screen stays open with the entered remark, and the
				// server's msg is shown.
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int id) {
		// Hides the loading dialog and leaves error reporting to Config.setRequestFailure.
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}
}
