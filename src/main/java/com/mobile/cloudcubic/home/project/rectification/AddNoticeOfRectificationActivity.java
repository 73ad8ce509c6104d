/*
 * Builds the form for a new rectification notice of a project, checks it and posts it, with
 * optional photos. onCreate adds the rows in display order and registers each text input in
 * hashEditView under its group id. It also asks the server (request 357) whether an approval flow
 * must be chosen; the reply shows or hides the flow row and sets the default flow. The responsible
 * person, inspector, copy recipients, flow and photos come back through onActivityResult into the
 * m* fields and the row labels. submit checks the fields, then either uploads the photos first
 * (20840) and posts with the returned path, or posts directly (20872); typetrue blocks a second
 * submit until a failure resets it.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.View;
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
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页-项目-整改-新增整改通知单
 */
public class AddNoticeOfRectificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Group ids mark the clickable rows and are the keys of hashEditView. View ids mark the text
     * inside the choice rows, which is read back with findViewById. All of these ids must be
     * unique within the layout.
     */
    private static final int NAME_ID = 100001040;//整改名称
    private static final int WORK_TYPE_ID = 100001041;//违规工种
    private static final int DAY_ID = 100001042;//整改天数
    private static final int PERSON_GROUP_ID = 100001050;//责任人
    private static final int START_GROUP_ID = 100001051;//开始时间
    private static final int END_GROUP_ID = 100001052;//结束时间
    private static final int INSPECTOR_GROUP_ID = 100001053;//检查人
    private static final int COPY_GROUP_ID = 100001054;//抄送人
    private static final int PERSON_VIEW_ID = 100002050;
    private static final int START_VIEW_ID = 100002051;
    private static final int END_VIEW_ID = 100002052;
    private static final int INSPECTOR_VIEW_ID = 100002053;
    private static final int COPY_VIEW_ID = 100002054;

    private int projectId;
    /**
     * Filled by NoticeConfigView.getSingleInputGroup with the name, work type and day inputs. It
     * is also passed to the date dialog so that the dialog can write the day count.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();
    private EditText mRemarkEdit;
    private ImageSelectView mSelectView;
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;

    /**
     * An empty string means nothing has been chosen yet, and submit rejects the form until a pick
     * fills it.
     */
    private String mPersonId = "";//整改负责人ID
    private String mPersonType = "";//整改负责人类型
    private String mCheckuserId = "";//检查人ID
    private String mPartyId = "";//抄送人
    /**
     * Set to 1 when the check reply has isEnable 1. In that case submit needs a flow count above
     * zero and a non-zero flow id.
     */
    private int isChonseFlow = 0;//是否需要选择审批流程
    private int workFlowCount;
    private String msgStr;
    private int mFlowId;
    /**
     * True while no submit is in progress; it blocks double posting.
     */
    private boolean typetrue = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);

        LinearLayout mAddLinear = findViewById(R.id.add_linear);
        mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this, NAME_ID, "整改名称", "必填(最多15个字哦)", 1, hashEditView));
        // The 15-character limit in the hint is enforced on input by this filter.
        hashEditView.get(NAME_ID).setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, PERSON_GROUP_ID, PERSON_VIEW_ID, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "责任人", "请选择(必填)"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this, WORK_TYPE_ID, "违规工种", "请输入工种(必填)", 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, START_GROUP_ID, START_VIEW_ID, ViewUtils.getDrawView(this, 100564654, 18, 18, R.drawable.icon_appoval_time), "开始时间", "请选择(必填)"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, END_GROUP_ID, END_VIEW_ID, ViewUtils.getDrawView(this, 100564654, 18, 18, R.drawable.icon_appoval_time), "结束时间", "请选择(必填)"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this, DAY_ID, "整改天数", "选择开始结束时间后将自动计算(必填)", 1, hashEditView));
        hashEditView.get(DAY_ID).setInputType(InputType.TYPE_CLASS_NUMBER);
        // Not focusable, so the day count cannot be typed; it comes only from the date dialog once
        // both dates are set.
        hashEditView.get(DAY_ID).setFocusable(false);
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, INSPECTOR_GROUP_ID, INSPECTOR_VIEW_ID, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "检查人", "请选择(必填)"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0), 10));
        mAddLinear.addView(NoticeConfigView.getChoiceGroup1(this, COPY_GROUP_ID, COPY_VIEW_ID, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "抄送人", "请选择"));

        mRemarkEdit = findViewById(R.id.remark_edit);
        checkProcessRela = findViewById(R.id.check_process_rela);
        checkProcessRela.setOnClickListener(this);
        checkProcess = findViewById(R.id.check_process);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddNoticeOfRectificationActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });

        //查询是否需要选择审批流程（3：整改单）
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=3&projectid=" + projectId, 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_rectification_addnotice_activity);
    }

    @Override
    protected String setTitleString() {
        return "新增整改";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onClick(View v) {
        // Choice rows are told apart by the group ids passed to NoticeConfigView; the flow row and
        // the submit button use their layout ids.
        switch (v.getId()) {
            case PERSON_GROUP_ID:
                // The responsible person and the inspector use the same personnel picker; only the
                // request code (10001 or 10002) tells onActivityResult which field to fill.
                startPersonnel(10001);
                break;
            case INSPECTOR_GROUP_ID:
                startPersonnel(10002);
                break;
            case COPY_GROUP_ID:
                Intent party = new Intent(this, NotifyPartyActivity.class);
                Bundle b = new Bundle();
                b.putInt("num", 1);
                b.putInt("projectId", projectId);
                party.putExtra("data", b);
                startActivityForResult(party, 10003);
                break;
            case START_GROUP_ID:
                // The start date may be today or later; the day count is recomputed when the end
                // date is picked.
                NoticeConfigView.showDataTimeDialog(this, START_VIEW_ID, (String) DateFormat.format("yyyy-MM-dd", Calendar.getInstance()), DAY_ID, hashEditView);
                break;
            case END_GROUP_ID:
                // The start row still shows its placeholder text until a start date is picked, so
                // comparing with that text tells whether a start date exists.
                String start = ((TextView) findViewById(START_VIEW_ID)).getText().toString();
                if (start.equals("请选择(必填)")) {
                    ToastUtils.showShortToast(this, "请先选择开始时间");
                } else {
                    // The chosen start date is passed as the dialog's base date, in the same way
                    // the start picker receives today's date.
                    NoticeConfigView.showDataTimeDialog(this, END_VIEW_ID, start, DAY_ID, hashEditView);
                }
                break;
            case R.id.check_process_rela:
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 3);
                // A chosen flow returns under request code 291 with result code 293.
                startActivityForResult(intent, 291);
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }

    private void startPersonnel(int requestCode) {
        Intent intent = new Intent(this, XZPersonnelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("num", 20);
        bundle.putInt("id", projectId);
        intent.putExtra("data", bundle);
        startActivityForResult(intent, requestCode);
    }

    private void submit() {
        // The checks run in this order and stop at the first missing field, so only one toast
        // shows at a time; the copy recipients, remark and photos are optional.
        if (hashEditView.get(NAME_ID).getText().toString().trim().equals("")) {
            ToastUtils.showShortToast(this, "请输入整改名称");
        } else if (mPersonId.equals("")) {
            ToastUtils.showShortToast(this, "请选择责任人");
        } else if (hashEditView.get(WORK_TYPE_ID).getText().toString().trim().equals("")) {
            ToastUtils.showShortToast(this, "请输入违规工种");
        } else if (hashEditView.get(DAY_ID).getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "请选择开始和结束时间");
        } else if (mCheckuserId.equals("")) {
            ToastUtils.showShortToast(this, "请选择检查人");
        } else if (isChonseFlow == 1 && workFlowCount == 0) {
            ToastUtils.showShortCenterToast(this, msgStr);
        } else if (isChonseFlow == 1 && mFlowId == 0) {
            ToastUtils.showShortToast(this, "请选择一项审批流程");
        } else if (typetrue) {
            // Set before any request starts, so further taps during the upload do nothing; only
            // onFailure or a non-200 post reply sets it back to true.
            typetrue = false;
            setLoadingDiaLog(true);
            // With 1, the selected photos are uploaded first and the form is posted from
            // onSuccess; with 2, the form is posted at once with an empty image path.
            int isWifi = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
            if (isWifi == 1) {
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            } else if (isWifi == 2) {
                setloadpath("");
            }
        }
    }

    /**
     * imagepath is the raw text of the upload reply, or empty when no upload ran.
     */
    private void setloadpath(String imagepath) {
        Map<String, String> map = new HashMap<>();
        map.put("name", hashEditView.get(NAME_ID).getText().toString());
        map.put("userid", mPersonId);
        map.put("usertype", mPersonType);
        map.put("worktype", hashEditView.get(WORK_TYPE_ID).getText().toString());
        // The dates are taken from the text the date dialog wrote into the choice rows.
        map.put("begindate", ((TextView) findViewById(START_VIEW_ID)).getText().toString());
        map.put("enddate", ((TextView) findViewById(END_VIEW_ID)).getText().toString());
        map.put("day", hashEditView.get(DAY_ID).getText().toString());
        map.put("checkuserid", mCheckuserId);
        map.put("copyuser", mPartyId);
        map.put("remark", mRemarkEdit.getText().toString());
        // Sent as "0" when flow selection is off and the server gave no default flow.
        map.put("flowid", "" + mFlowId);
        map.put("imagePathStr", imagepath);
        _Volley().volleyStringRequest_POST("/newmobilehandle/ProjectRemould.ashx?action=add&projectid=" + projectId, 20872, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        if (requestCode == 20840) {
            // The upload reply is passed on unchanged as the image path, and the loading dialog
            // stays up for the second request.
            setloadpath(result);
        } else if (requestCode == 20872) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Sends the project_rectication broadcast so that registered screens can reload
                // their notice lists.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_rectication"}, true);
                UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), jsonObject.getString("addUrl"), jsonObject.getString("projectName"), getTitleContent());
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                // typetrue is reset only on a rejected post; after a success it stays false, so
                // the same form cannot be posted again.
                typetrue = true;
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // data is a JSON string, so it is parsed a second time to read the flow settings.
                JSONObject obj = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = obj.getIntValue("workFlowCount");
                msgStr = obj.getString("msgStr");
                isChonseFlow = obj.getIntValue("isEnable");
                // The flow row appears only when selection is required. The server's default
                // workFlowId is stored in mFlowId, so a preset flow passes submit's flow check
                // without a user choice.
                checkProcessRela.setVisibility(isChonseFlow == 1 ? View.VISIBLE : View.GONE);
                mFlowId = obj.getIntValue("workFlowId");
                checkProcess.setText(obj.getString("workFlowName"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Every failed request, including the upload and the flow check, makes submit available
        // again.
        typetrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces the photos, so cancelling the picker keeps the earlier
        // selection.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mArray = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(mArray);
        } else if (requestCode == 291 && resultCode == 293) {
            mFlowId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (resultCode == 256) {
            if (requestCode == 10001) {
                mPersonId = data.getStringExtra("addId");
                mPersonType = data.getStringExtra("type");
                ((TextView) findViewById(PERSON_VIEW_ID)).setText(data.getStringExtra("addName"));
            } else if (requestCode == 10002) {
                mCheckuserId = data.getStringExtra("addId");
                ((TextView) findViewById(INSPECTOR_VIEW_ID)).setText(data.getStringExtra("addName"));
            } else if (requestCode == 10003) {
                // The copy recipients arrive as a single partyId string, which is posted as it is
                // in copyuser.
                mPartyId = data.getStringExtra("partyId");
                ((TextView) findViewById(COPY_VIEW_ID)).setText(data.getStringExtra("partyName"));
            }
        }
    }
}
