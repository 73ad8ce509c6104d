/*
 * Lets the user reject, audit or unaudit a design-scheme item with a written remark. The mode,
 * project id and item id arrive as intent extras in onCreate, where the mode picks the labels and
 * the remark hint. onIntentClick posts the remark to the server action chosen by the same mode,
 * tagged with request code 20872. onSuccess matches that code, and on a 200 status it broadcasts
 * to ProgressFragmentReceiver, shows a toast for the mode and closes the screen. Any other status
 * shows the server's message and leaves the screen open.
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
 * 驳回or审核
 *
 */

public class ProgressRejectOrExamineActivity extends BaseActivity {

    // 驳回/审核/反审核 1:驳回 2:审核 3:反审核
    private int typeId, projectId, id;

    //全部操作
    private RelativeLayout alloperationRela;
    private Button alloperationBtn;


    //备注
    private EditText remarkTv;//remark

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
        // The width is 60dp converted to pixels, and -2 matches
        // ViewGroup.LayoutParams.WRAP_CONTENT. The same size is applied to both the container and
        // the button.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), -2, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), -2, alloperationBtn);

        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);

        // A missing extra gives 0, which matches none of the branches below. In that case no
        // labels or hint are set, and onIntentClick sends no request.
        typeId = getIntent().getIntExtra("typeId", 0);//驳回/审核/反审核 1:驳回 2:审核 3:反审核
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);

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
        setLoadingDiaLog(true);
        setOperationContent("数据提交中");
        // The remark is sent as "description" without a length or emptiness check, so an empty
        // field posts an empty description.
        String remarkString = remarkTv.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("description", remarkString);
        // Both ids are joined straight into the query string, and typeId selects the action: 1
        // reject, 2 audit, 3 unaudit. All three share request code 20872, so onSuccess handles
        // them in one branch.
        if (typeId == 1) {
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=reject&id=" + id + "&projectid=" + projectId, 20872, map, ProgressRejectOrExamineActivity.this);
        } else if (typeId == 2) {
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=audit&id=" + id + "&projectid=" + projectId, 20872, map, ProgressRejectOrExamineActivity.this);
        } else if (typeId == 3) {
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=unaudit&id=" + id + "&projectid=" + projectId, 20872, map, ProgressRejectOrExamineActivity.this);
        }

    }

    @Override
    public void onSuccess(String response, int id) {
        setLoadingDiaLog(false);
        if (id == 20872) {
            JSONObject resultMap = Utils.jsonIsTrue(response);
            int status = resultMap.getIntValue("status");
            if (status == 200) {
                // The broadcast goes out before finish() so the receiver is told about the change
                // while this activity still exists.
                BRConstants.sendBroadcastActivity(this, new String[]{
                        "ProgressFragmentReceiver"
                }, true);
                if (typeId == 1) {
                    ToastUtils.showShortCenterToast(ProgressRejectOrExamineActivity.this, R.mipmap.icon_prompt_three_nor, "驳回成功");
                } else if (typeId == 2) {
                    ToastUtils.showShortCenterToast(ProgressRejectOrExamineActivity.this, R.mipmap.icon_prompt_two_nor, "审核通过");
                } else if (typeId == 3) {
                    ToastUtils.showShortCenterToast(ProgressRejectOrExamineActivity.this, R.mipmap.icon_prompt_one_nor, "反审核成功");
                }
                finish();
            } else {
                // On a non-200 status the server's msg is shown and the activity stays open, so
                // the user can edit the remark and submit again.
                DialogBox.alert(this, resultMap.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
}
