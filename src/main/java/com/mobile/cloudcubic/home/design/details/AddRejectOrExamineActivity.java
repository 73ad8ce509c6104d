/*
 * Submits a reject, audit or unaudit opinion on one record, chosen by the "typeId" extra (1, 2 or
 * 3). It goes to letterInfoHandle when "isTopayFor" is 1 and to measurementHandle otherwise. The
 * opinion goes in the POST body as "description", and id, projectid and an optional type go in the
 * query string. On status 200 it broadcasts, shows a toast for the action and finishes; any other
 * status shows the server message and keeps the screen open.
 */
package com.mobile.cloudcubic.home.design.details;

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
 * 测量或意向金（isTopayFor 为 1）的驳回or审核or反审核意见
 */
public class AddRejectOrExamineActivity extends BaseActivity {

    // 驳回/审核/反审核 1:驳回 2:审核 3:反审核
    private int typeId, projectId, id, isTopayFor;
    // -1 when the caller sends no topayfortype; otherwise it goes on as "type"
    private int topayfortype;

    //备注
    private EditText remarkTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Resizes the operation area and its button to 60 dp through DynamicView, with -2 as the
        // other size argument.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), -2, (RelativeLayout) findViewById(R.id.alloperation_rela));
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), -2, (Button) findViewById(R.id.all_operation_btn));
        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);

        typeId = getIntent().getIntExtra("typeId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        isTopayFor = getIntent().getIntExtra("isTopayFor", 0);
        // The default of -1 marks a missing extra, so a sent 0 still goes out as type=0.
        topayfortype = getIntent().getIntExtra("topayfortype", -1);
        // Any typeId outside 1 to 3 leaves the operation label unset here, and onIntentClick then
        // does nothing.
        if (typeId == 1) {
            setOperationContent("驳回");
        } else if (typeId == 2) {
            setOperationContent("审核");
        } else if (typeId == 3) {
            setOperationContent("反审核");
        }
        remarkTv.setHint("请输入意见内容");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_addrejectorexamine_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Maps typeId to the handler action; for example, 2 gives "audit". Any other value gives
        // null and the tap is ignored.
        String action = typeId == 1 ? "reject" : typeId == 2 ? "audit" : typeId == 3 ? "unaudit" : null;
        if (action == null) {
            return;
        }
        setLoadingDiaLog(true);
        setOperationContent("数据提交中");
        Map<String, String> map = new HashMap<>();
        map.put("description", remarkTv.getText().toString());
        // Example: isTopayFor 1, typeId 1, id 8, projectId 3 and topayfortype -1 give
        // letterInfoHandle.ashx?action=reject&id=8&projectid=3 with no type parameter.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/"
                + (isTopayFor == 1 ? "letterInfoHandle" : "measurementHandle") + ".ashx?action=" + action
                + "&id=" + id + "&projectid=" + projectId + (topayfortype == -1 ? "" : "&type=" + topayfortype),
                20872, map, this);
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 20872) {
            JSONObject resultMap = Utils.jsonIsTrue(response);
            if (resultMap.getIntValue("status") == 200) {
                // Tells the measure or letter-of-intent screens to reload before this one closes.
                BRConstants.sendBroadcastActivity(this, new String[]{isTopayFor == 1 ? "project_topayfor" : "design_measure"}, true);
                if (typeId == 1) {
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_three_nor, "驳回成功");
                } else if (typeId == 2) {
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_two_nor, "审核通过");
                } else {
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "反审核成功");
                }
                finish();
            } else {
                DialogBox.alert(this, resultMap.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
}
