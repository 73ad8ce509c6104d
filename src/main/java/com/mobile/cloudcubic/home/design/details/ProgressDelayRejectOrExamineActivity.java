/*
 * Lets a user reject, approve or reverse the approval of a design-scheme delay declaration, with
 * an opinion text. The caller passes typeId, projectId and id as Intent extras. onCreate reads
 * them and sets the texts, onIntentClick posts the opinion to the server action matching typeId,
 * and onSuccess handles the reply under request code 20872. On status 200 the screen notifies
 * listeners through EventBus and a broadcast, shows a toast chosen by typeId and closes; otherwise
 * it shows the server's message and stays open.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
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

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 延误申报 驳回、审核或反审核并填写意见
 */
public class ProgressDelayRejectOrExamineActivity extends BaseActivity {

    private RelativeLayout alloperationRela;
    private Button alloperationBtn;

    private EditText remarkTv;//意见

    /**
     * Read once in onCreate and reused in onIntentClick and onSuccess, so the label, the request
     * action and the toast all follow the same value.
     */
    private int typeId;//类型 1驳回 2审核 3反审核
    /**
     * Both default to 0 when the Intent lacks the extra.
     */
    private int projectId, id;//项目id、申报id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity in the application-wide list kept by SysApplication.
        SysApplication.getInstance().addActivity(this);

        // These lookups run after super.onCreate, so the layout set in onCreateView must already
        // be in place by then.
        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
        // Sizes the operation area and its button to 60dp wide; -2 is the Android wrap_content
        // value for the height.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), -2, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), -2, alloperationBtn);

        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);
        Intent intent = getIntent();
        typeId = intent.getIntExtra("typeId", 0);
        projectId = intent.getIntExtra("projectId", 0);
        id = intent.getIntExtra("id", 0);
        if (typeId == 1) {//驳回
            setOperationContent("驳回意见");
            setOperationContent("驳回");
            remarkTv.setHint("请输入意见内容");
        } else if (typeId == 2) {//审核
            setOperationContent("审核意见");
            setOperationContent("审核");
            remarkTv.setHint("请输入意见内容");
        } else if (typeId == 3) {//反审核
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
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The loading dialog is closed again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        setOperationContent("数据提交中");
        // The opinion is sent exactly as typed, even when empty; no length or content check is
        // made here.
        String remark = remarkTv.getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("description", remark);
        // Only the action query value differs between branches; id and projectid go in the URL and
        // the opinion goes in the POST body under description.
        if (typeId == 1) {//驳回
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=reject&id="
                    + id + "&projectid=" + projectId, 20872, map, this);
        } else if (typeId == 2) {//审核
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=audit&id="
                    + id + "&projectid=" + projectId, 20872, map, this);
        } else if (typeId == 3) {//反审核
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=unaudit&id="
                    + id + "&projectid=" + projectId, 20872, map, this);
        }
    }

    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        // Here id is the request code, which shadows the declaration id field.
        if (id == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Notifies EventBus subscribers and receivers of the project_delay broadcast that
                // the declaration was handled.
                EventBus.getDefault().post("ProgressDelayDeclaration");
                BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"}, true);
                if (typeId == 1) {
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_three_nor, "驳回成功");
                } else if (typeId == 2) {
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_two_nor, "审核通过");
                } else if (typeId == 3) {
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "反审核成功");
                }
                // Closes only on success; after an error message the typed opinion stays so the
                // user can submit again.
                finish();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        // Error reporting is left to Config, and the screen stays open.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

}
