/*
 * Form screen that adds a reward or fine record to a project, with an optional approval flow. On
 * start it asks the server whether approval is enabled (request 357). Picker screens report back
 * through onActivityResult, filling useridStr, mFlowId or mobileStr. Submitting validates the
 * form, then either uploads the photos first (20840) and saves with the returned paths, or saves
 * directly (20872). A successful save records the images, optionally pushes a notice, and sends a
 * refresh broadcast.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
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
 * 添加奖罚
 */
@SuppressLint("HandlerLeak")
public class AddOnSiteInspectionActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout passLl, noPassLl, mChosePersonnelLinear, mChoseTypeLinear, mDiscipPersonnelLinear;
    private View passView, noPassView;
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;
    private EditText adddisciprice_edit, adddepobeizhu_ed;
    private TextView mChosePersonnelTx, mChoseTypeTx, mDiscipPersonnelTx;
    private Button submit_btn;
    private ImageSelectView mSelectView;
    /**
     * addType comes from the intent and picks the target kind: 1 needs no person, 2 internal
     * staff, 5 workers, and any other value opens the supplier picker. siteType is 2 for reward or
     * 1 for fine, and stays 0 until chosen. isChonseFlow, workFlowCount and mFlowId start from the
     * 357 reply and gate submission.
     */
    private int projectId, addType, siteType, isChonseFlow, workFlowCount, mFlowId;
    /**
     * mobileStr is filled by the notify-party picker, and while it is empty no push is sent after
     * saving. msgStr is the server text shown when approval is on but no flow exists.
     */
    private String mobileStr = "", msgStr;
    /**
     * Guards against double submission. It is cleared when a submit starts and set back only by a
     * rejected save or a request failure.
     */
    private boolean typetrue = true;
    /**
     * Id of the chosen target as a string, sent as the userid parameter; it may be empty only when
     * addType is 1.
     */
    private String useridStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setTitleContent(getIntent().getStringExtra("title"));
        projectId = getIntent().getIntExtra("projectId", 0);
        addType = getIntent().getIntExtra("addType", 0);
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
        mChosePersonnelLinear = (LinearLayout) findViewById(R.id.chose_personnel_linear);
        mChosePersonnelLinear.setOnClickListener(this);
        if (addType == 1) {//addType 为 1 时隐藏选择人员
            mChosePersonnelLinear.setVisibility(View.GONE);
        }
        mChosePersonnelTx = (TextView) findViewById(R.id.chose_personnel);

        if (addType == 2) {
            mChosePersonnelTx.setHint("请选择内部员工");
        } else if (addType == 4) {
            mChosePersonnelTx.setHint("请选择供应商");
        } else if (addType == 5) {
            mChosePersonnelTx.setHint("请选择工人");
        }
        mChoseTypeLinear = (LinearLayout) findViewById(R.id.chose_type_linear);
        mChoseTypeLinear.setOnClickListener(this);
        mChoseTypeTx = (TextView) findViewById(R.id.chose_type);
        mDiscipPersonnelLinear = (LinearLayout) findViewById(R.id.discip_personnel_linear);
        mDiscipPersonnelLinear.setOnClickListener(this);
        // The notify-party row starts hidden, and it is the only place shown that fills mobileStr,
        // so the post-save push is skipped while the row stays hidden.
        mDiscipPersonnelLinear.setVisibility(View.GONE);
        mDiscipPersonnelTx = (TextView) findViewById(R.id.discip_personnel);
        submit_btn = (Button) findViewById(R.id.discipsubmit_btn);
        submit_btn.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // Nine grid cells match the nine-image cap passed to the picker below.
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddOnSiteInspectionActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passing the current selection makes the picker open with it preselected; its
                // result replaces the whole list under request 732.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        adddepobeizhu_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            //处理键盘的完成功能和EditText一起使用时
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL) {
                    //切换软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // IME_NULL is the action id reported for the Enter key, so pressing Enter
                    // toggles the keyboard.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // event is null for some editor actions, so it is checked first. When it is Enter,
                // returning true consumes it so no newline is added to the remark.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        // The reply (357) sets workFlowCount, msgStr, whether approval starts enabled, and the
        // default flow id and name.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=8&projectid=" + projectId, 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_inspection_news_addonsiteinspection_activity);
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "添加赏罚";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Three replies arrive here. 20840 is the photo upload, whose result string is passed on
        // unchanged as the image path list. 20872 is the record save, and 357 is the approval
        // settings.
        if (requestCode == 20840) {
            setloadpath(result);
        } else if (requestCode == 20872) {
            setLoadingDiaLog(false);
            JSONObject mJson = Utils.jsonIsTrue(result);
            if (mJson.getIntValue("status") == 200) {//成功
                Utils.ISDISCIP = 1;
                // siteType 2 is the reward choice from the type dialog, so it selects the label
                // used for the uploaded images.
                if (siteType == 2) {
                    UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), mJson.getString("addUrl"), mJson.getString("projectName"), "添加奖金");
                } else {
                    UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), mJson.getString("addUrl"), mJson.getString("projectName"), "添加罚款");
                }
                // The push uses the new record id from the save reply together with the chosen
                // parties.
                if (!mobileStr.equals("")) {//推送信息
                    Map<String, String> mPostParams = new HashMap<String, String>();
                    mPostParams.put("id", mJson.getIntValue("id") + "");
                    mPostParams.put("mobileStr", mobileStr);
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=pushmessage", 291, mPostParams, this);
                }
                DialogBox.alertFins(this, mJson.getString("msg"));
                // Notifies receivers registered under SiteInspectionFragment so they can react to
                // the new record.
                BRConstants.sendBroadcastActivity(this, new String[]{"SiteInspectionFragment"}, true);
            } else {
                // Re-arming the guard lets the user correct the form and resubmit; on success it
                // stays false so the record cannot be sent twice.
                typetrue = true;
                DialogBox.alert(this, mJson.getString("msg"));
            }
        } else if (requestCode == 357) {
            JSONObject mJson = Utils.jsonIsTrue(result);
            if (mJson.getIntValue("status") == 200) {
                JSONObject dataJson = JSON.parseObject(mJson.getString("data"));
                workFlowCount = dataJson.getIntValue("workFlowCount");
                msgStr = dataJson.getString("msgStr");//用来提示流程是否已经设置好了
                isChonseFlow = dataJson.getIntValue("isEnable");
                // Only the server's initial isEnable sets this here; the enable and disable rows
                // can override isChonseFlow afterwards.
                if (isChonseFlow == 1) checkProcessRela.setVisibility(View.VISIBLE);
                else checkProcessRela.setVisibility(View.GONE);
                // A flow id of 0 blocks submission while approval is on, until a flow is picked
                // under request 291.
                mFlowId = dataJson.getIntValue("workFlowId");
                checkProcess.setText(dataJson.getString("workFlowName"));
            } else if (mJson.getIntValue("status") == 500) {
                DialogBox.alert(this, mJson.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failed request re-arms the submit guard and closes the loading dialog.
        typetrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    //================================请求提交数据===========================
    public void setloadpath(String selectid) {
        // The loading text changes only when photos exist; otherwise the dialog keeps its earlier
        // text.
        if (mSelectView.getResults().size() > 0)
            setLoadingContent("数据提交中");
        Map<String, String> mPostParams = new HashMap<String, String>();
        mPostParams.put("remark", adddepobeizhu_ed.getText().toString());
        // selectid is the upload reply, or an empty string when the save runs without uploading.
        mPostParams.put("imagepathstr", selectid);
        // Form values travel in the query string, with the amount as raw text and flowid sent
        // whether or not approval is on. For example, project 12, addType 2, fine, user "34",
        // amount "50" and no flow give …&objtype=2&type=1&userid=34&amount=50&flowid=0.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=addv1&projectid=" + projectId
                + "&objtype=" + addType + "&type=" + siteType + "&userid=" + useridStr
                + "&amount=" + adddisciprice_edit.getText().toString() + "&flowid=" + mFlowId, 20872, mPostParams, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pass_added_follow_up://启用审批流程
                passView.setBackgroundResource(R.drawable.selected_work);
                noPassView.setBackgroundResource(R.drawable.uncheck_work);
                checkProcessRela.setVisibility(View.VISIBLE);
                // Manual choice overrides the server's isEnable; hiding the flow row does not
                // clear mFlowId.
                isChonseFlow = 1;
                break;
            case R.id.no_pass_added_follow_up://不启用审批流程
                passView.setBackgroundResource(R.drawable.uncheck_work);
                noPassView.setBackgroundResource(R.drawable.selected_work);
                checkProcessRela.setVisibility(View.GONE);
                isChonseFlow = 0;
                break;
            case R.id.check_process_rela:
                Intent intent1 = new Intent(this, CheckProcessActivity.class);
                intent1.putExtra("projectId", projectId);
                intent1.putExtra("type", 9);
                // The flow picker returns result 293 with processId and name, which set mFlowId
                // and the shown flow name.
                startActivityForResult(intent1, 291);
                break;
            case R.id.chose_personnel_linear://选择人员
                // Each target kind uses its own picker and request code: 2 uses 10002, 5 uses 257,
                // and any other value uses the supplier picker with 355. Every one of them writes
                // the chosen id into useridStr.
                if (addType == 2) {//内部员工
                    Intent intentEdit = new Intent(this, XZPersonnelActivity.class);
                    Bundle bundleEdit = new Bundle();
                    bundleEdit.putInt("num", 1);
                    bundleEdit.putInt("id", projectId);
                    intentEdit.putExtra("data", bundleEdit);
                    startActivityForResult(intentEdit, 10002);
                } else if (addType == 5) {//工人
                    Intent intent3 = new Intent(this, XZPersonnelActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("num", 24);
                    bundle2.putInt("id", projectId);
                    intent3.putExtra("data", bundle2);
                    startActivityForResult(intent3, 257);
                } else {
                    startActivityForResult(new Intent(this, SelectSupplierActivity.class), 355);
                }
                break;
            case R.id.discip_personnel_linear://选择通知方
                Intent intentEdit = new Intent(this, NotifyPartyActivity.class);
                Bundle bundleEdit = new Bundle();
                bundleEdit.putInt("num", 5);
                bundleEdit.putInt("projectId", projectId);
                intentEdit.putExtra("data", bundleEdit);
                startActivityForResult(intentEdit, 10003);
                break;
            case R.id.chose_type_linear:
                // Labels and ids pair by index, so 奖励 maps to siteType 2 and 罚款 to 1.
                choiseSingleData(new String[]{"奖励", "罚款"}, new Integer[]{2, 1});
                break;
            case R.id.discipsubmit_btn:
                // Each failed check shows a toast and returns before the guard is touched, so the
                // user can fix the field and retry.
                if (TextUtils.isEmpty(useridStr) && addType != 1) {
                    ToastUtils.showShortCenterToast(this, "请选择责任人");
                    return;
                }
                if (siteType == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择类型");
                    return;
                }
                if (TextUtils.isEmpty(adddisciprice_edit.getText().toString())) {
                    ToastUtils.showShortCenterToast(this, "请输入金额");
                    return;
                }
                // Approval is on but the server reported no flows, so the server's own message
                // explains why submission is refused.
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(this, msgStr);
                    return;
                }
                if (isChonseFlow == 1 && mFlowId == 0) {
                    ToastUtils.showShortToast(this, "请选择一项审批流程");
                    return;
                }
                if (typetrue) {
                    typetrue = false;
                    if (mSelectView.getResults().size() > 0)
                        setLoadingContent("上传图片中");
                    setLoadingDiaLog(true);
                    // A result of 1 uploads the photos first, and the save then runs from the
                    // 20840 reply. A result of 2 saves at once with an empty path list. Any other
                    // value sends nothing.
                    int setauss = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
                    if (setauss == 1) {
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                    } else if (setauss == 2) {
                        setloadpath("");
                    }
                }
                break;
        }
    }

    //选择类型
    public void choiseSingleData(final String[] data, final Integer[] statusid) {
        // A one-element array holds the index because the anonymous listener can only capture a
        // final variable. It starts at 0, so pressing OK without picking selects the first item,
        // which for the type dialog is 奖励 and siteType 2.
        final int[] whichPosition = {0};
        new AlertDialog.Builder(this).setTitle("选择类型").setSingleChoiceItems(data, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        whichPosition[0] = which;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mChoseTypeTx.setText(data[whichPosition[0]]);
                siteType = statusid[whichPosition[0]];
            }
        }).setNegativeButton("取消", null).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {//相册提交的图片
                // The picker returns the full selection, so it replaces the list rather than
                // adding to it.
                ArrayList<String> imgList = intent.getStringArrayListExtra("selector_results");
                mSelectView.setResults(imgList);
            }
        } else if (requestCode == 257) {
            // Personnel and party pickers succeed with 256, and the supplier and flow pickers with
            // 293. Any other result, such as a cancel, leaves the fields unchanged.
            if (resultCode == 256) {
                useridStr = intent.getStringExtra("addId");
                mChosePersonnelTx.setText(intent.getStringExtra("addName"));
            }
        } else if (requestCode == 355) {//供应商
            if (resultCode == 293) {
                // The supplier id arrives as an int and defaults to 0, which becomes "0" and still
                // passes the empty check on submit.
                useridStr = intent.getIntExtra("projectNameId", 0) + "";
                mChosePersonnelTx.setText(intent.getStringExtra("projectName"));
            }
        } else if (requestCode == 291) {//流程审批
            if (resultCode == 293) {
                mFlowId = intent.getIntExtra("processId", 0);
                checkProcess.setText(intent.getStringExtra("name"));
            }
        } else {
            switch (requestCode) {
                case 10002://内部员工
                    if (resultCode == 256) {
                        useridStr = intent.getStringExtra("addId");
                        mChosePersonnelTx.setText(intent.getStringExtra("addName"));
                    }
                    break;
                case 10003://通知方
                    if (resultCode == 256) {
                        // The chosen party ids become mobileStr and are sent to the pushmessage
                        // handler after a successful save.
                        mobileStr = intent.getStringExtra("partyId");
                        mDiscipPersonnelTx.setText(intent.getStringExtra("partyName"));
                    }
                    break;
            }
        }
    }
}
