/*
 * Collects an amount, remarks, up to nine watermarked photos, an approval workflow choice and
 * optional people to notify, then posts them as a bonus or fine record for one project. onCreate
 * asks the server whether a workflow must be chosen (request 357). The submit button either
 * uploads the photos (request 20840) and passes the returned path to setloadpath, or calls
 * setloadpath with an empty path; setloadpath posts the record (request 20872). On status 200 it
 * may push a notice to the chosen people and broadcasts to "InspectionFragment". All network
 * replies arrive in onSuccess and are told apart by their request code.
 */
package com.mobile.cloudcubic.home.project.inspection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页-项目-巡查-添加奖金/罚款
 */
@SuppressLint("HandlerLeak")
public class AddDiscipLineRecordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout passLl, noPassLl;
    private View passView, noPassView;
    private int id;//项目pid
    /**
     * The value 1 selects the bonus title, label and server type=2. Any other value, including the
     * 0 that Bundle.getInt returns for a missing key, selects the fine path with type=1.
     */
    private int num;//1:奖金   其他：罚款
    private EditText adddisciprice_edit, adddepobeizhu_ed;
    private Button submit_btn;
    private ImageSelectView mSelectView;
    /**
     * Starts from the server's isEnable value in the 357 reply and is then overwritten by the two
     * follow-up toggles. A value of 1 makes submit require a chosen workflow.
     */
    private int isChonseFlow = 0;//是否需要选择审批流程
    private TextView checkProcess;
    private RelativeLayout checkProcessRela;

    /**
     * Prefilled from workFlowId in the 357 reply and replaced by the processId that
     * CheckProcessActivity returns. It is sent as "flowid", and 0 counts as "nothing chosen" when
     * a workflow is required.
     */
    private int mFlowId;

    /**
     * Filled from the "partyId" extra returned by NotifyPartyActivity. It stays empty unless
     * people are picked, and the push request is sent only when it is non-empty.
     */
    private String mobileStr = "";//选择推送消息相关人员手机号
    private LinearLayout mDiscipPersonnelLinear;
    private TextView mDiscipPersonnelTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // The launching intent must carry a bundle under "data"; id is the project used in every
        // request URL and extra.
        Bundle data = this.getIntent().getBundleExtra("data");
        id = data.getInt("id");
        num = data.getInt("num");

        if (num == 1) {
            setTitleContent("添加奖金");
        } else {
            setTitleContent("添加罚款");
        }

        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);

        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcessRela.setOnClickListener(this);
        checkProcess = (TextView) findViewById(R.id.check_process);

        adddisciprice_edit = (EditText) findViewById(R.id.adddiscipmoney_edit);
        adddepobeizhu_ed = (EditText) findViewById(R.id.adddepobeizhu_ed);

        mDiscipPersonnelLinear = (LinearLayout) findViewById(R.id.discip_personnel_linear);
        mDiscipPersonnelLinear.setOnClickListener(this);
        mDiscipPersonnelTx = (TextView) findViewById(R.id.discip_personnel);

        submit_btn = (Button) findViewById(R.id.discipsubmit_btn);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order. First, when a workflow is required but the server
                // reported no workflows, the server's msgStr is shown. Next, the user must pick a
                // flow. Only then does the typetrue guard allow one submission.
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(AddDiscipLineRecordActivity.this, msgStr);
                } else if (isChonseFlow == 1 && mFlowId == 0) {
                    ToastUtils.showShortToast(AddDiscipLineRecordActivity.this, "请选择一项审批流程");
                } else if (typetrue) {
                    // Cleared before any network work so that repeated taps cannot start a second
                    // upload or post. onFailure and a non-200 reply to 20872 set it back to true.
                    typetrue = false;
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // A result of 1 uploads the selected images under code 20840, and onSuccess
                    // forwards the returned path into setloadpath. A result of 2 skips the upload
                    // and posts with an empty image path.
                    int isWifi = UploadPicsUtils.getIsWifi(AddDiscipLineRecordActivity.this, mSelectView.getResults());
                    if (isWifi == 1) {
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, AddDiscipLineRecordActivity.this);
                    } else if (isWifi == 2) {
                        setloadpath("");
                    }
                }
            }
        });

        // Assigned after the submit listener is built; the listener reads it only when clicked,
        // which happens after onCreate has finished.
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // The current selection is passed as the initial list so the picker starts from
                // it. The reply comes back under request code 732 and replaces the selection in
                // onActivityResult.
                Intent intent = new Intent(AddDiscipLineRecordActivity.this, WaterMarkImagesSelectorActivity.class);
                // max select image amount
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images
                intent.putExtra("selector_min_image_size", 100000);
                // whether show camera
                intent.putExtra("selector_show_camera", true);
                // initial selected image list
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);

            }
        });

        adddepobeizhu_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is the action reported for a plain Enter key, so pressing Enter toggles
                // the soft keyboard.
                if (actionId == EditorInfo.IME_NULL) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning true for Enter key events marks them as consumed.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        //查询是否需要选择审批流程
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=8&projectid=" + id, 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_inspection_adddiscip_main);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Guards the submit button against double submission; see the submit handler.
     */
    private boolean typetrue = true;

    /**
     * workFlowCount and msgStr come from the 357 reply. A count of 0 while a workflow is required
     * makes submit show msgStr instead of posting.
     */
    private int workFlowCount;
    private String msgStr;

    @Override
    public void onSuccess(String result, int id) {
        // Dispatches on the request code: 20840 is the image upload, 20872 the record post and 357
        // the workflow check. Replies under any other code are ignored.
        if (id == 20840) {
            setloadpath(result);
        } else if (id == 20872) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Sets the shared static flag ISDISCIP to 1 only after the server accepts the
                // record.
                Utils.ISDISCIP = 1;
                if (num == 1) {
                    UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), jsonObject.getString("addUrl"), jsonObject.getString("projectName"), "添加奖金");
                } else {
                    UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), jsonObject.getString("addUrl"), jsonObject.getString("projectName"), "添加罚款");
                }

                // The push request needs the new record's id, so it can only be sent from inside
                // this success branch.
                if (!mobileStr.equals("")) {//选择推送消息相关人员手机号
                    Map<String, String> marp = new HashMap<String, String>();
                    marp.put("id", "" + jsonObject.getIntValue("id"));
                    marp.put("mobileStr", mobileStr);
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=pushmessage", 291, marp, this);
                }

                DialogBox.alertFins(this, jsonObject.getString("msg"));
                BRConstants.sendBroadcastActivity(this, new String[]{"InspectionFragment"}, true);
            } else {
                // The server rejected the record, so submission is re-enabled and the user can
                // correct the input and try again.
                typetrue = true;
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (id == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // The workflow settings are nested as a JSON string under "data", so they are parsed a
            // second time. The row's visibility follows isEnable, and the default flow id and name
            // are filled in even when the row is hidden.
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject obj = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = obj.getIntValue("workFlowCount");
                msgStr = obj.getString("msgStr");
                isChonseFlow = obj.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                mFlowId = obj.getIntValue("workFlowId");
                checkProcess.setText(obj.getString("workFlowName"));
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object volleyError, int id) {
        // Any failed request re-enables submit and closes the loading dialog.
        typetrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, volleyError);
    }

    /**
     * Posts the record fields. imagepath is either the upload response or an empty string when the
     * upload was skipped.
     */
    public void setloadpath(String imagepath) {
        // The loading text changes only when photos were selected; otherwise the dialog keeps
        // whatever text it had.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> marp = new HashMap<String, String>();
        marp.put("flowid", "" + mFlowId);
        marp.put("amount", adddisciprice_edit.getText().toString());
        marp.put("remarks", adddepobeizhu_ed.getText().toString());
        marp.put("imagePathStr", imagepath);

        // num chooses the server type: 1 posts type=2 (bonus) and anything else posts type=1
        // (fine). pId is the project id.
        if (num == 1) {
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=add&type=2&pId=" + id, 20872, marp, AddDiscipLineRecordActivity.this);
        } else {
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=add&type=1&pId=" + id, 20872, marp, AddDiscipLineRecordActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Choosing "from existing flow" forces isChonseFlow to 1, which overrides the server
            // setting until the other option is tapped.
            case R.id.pass_added_follow_up://从已有流程
                passView.setBackgroundResource(R.drawable.selected_work);
                noPassView.setBackgroundResource(R.drawable.uncheck_work);
                checkProcessRela.setVisibility(View.VISIBLE);
                isChonseFlow = 1;
                break;
            case R.id.no_pass_added_follow_up://不走流程
                passView.setBackgroundResource(R.drawable.uncheck_work);
                noPassView.setBackgroundResource(R.drawable.selected_work);
                checkProcessRela.setVisibility(View.GONE);
                isChonseFlow = 0;
                break;
            // Opens the workflow picker with type 9 under request code 291, and onActivityResult
            // expects result code 293 from it. The startup check uses type=8 in its URL.
            case R.id.check_process_rela://点击查看工作流程
                Intent intent = new Intent(AddDiscipLineRecordActivity.this, CheckProcessActivity.class);
                intent.putExtra("projectId", id);
                intent.putExtra("type", 9);
                startActivityForResult(intent, 291);
                break;
            // Opens the recipient picker with num 5 for this project, and a reply with result code
            // 256 fills mobileStr and the label.
            case R.id.discip_personnel_linear:
                intent = new Intent(this, NotifyPartyActivity.class);
                Bundle b = new Bundle();
                b.putInt("num", 5);
                b.putInt("projectId", id);
                intent.putExtra("data", b);
                startActivityForResult(intent, 10003);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 732:
                // On RESULT_OK the returned list replaces the whole previous selection.
                if (resultCode == RESULT_OK) {
                    ArrayList<String> mArray = data.getStringArrayListExtra("selector_results");
                    mSelectView.setResults(mArray);
                }
                break;
            case 291:
                // Only result code 293 is accepted, so backing out of the picker keeps the earlier
                // flow id and name.
                if (resultCode == 293) {
                    mFlowId = data.getIntExtra("processId", 0);
                    checkProcess.setText(data.getStringExtra("name"));
                }
                break;
            case 10003:
                // Only result code 256 is accepted, so other exits leave the previously chosen
                // recipients in place.
                if (resultCode == 256) {
                    mobileStr = data.getStringExtra("partyId");
                    mDiscipPersonnelTx.setText(data.getStringExtra("partyName"));
                }
                break;
        }
    }
}
