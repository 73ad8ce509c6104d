/*
 * Lets a user edit and resubmit a saved workflow approval form. onCreate asks the server for the
 * form's field definitions (flag 355). setContent builds one control per field through
 * processView, records each field in listID and listCess, then requests the saved work record
 * (flag 357); setContentData writes its values into those controls and into the repeatable group
 * rows in mProcessGroupTypes. Picker screens report back through onActivityResult, which stores
 * chosen ids in hashProcess or in a group row. Submitting first uploads the images (flag 20840),
 * and that upload's success calls submitData, which gathers every value and posts the edit (flag
 * 20872).
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.IdType;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.entity.Process.Children;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupEditUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MyScrollView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 审批编辑
 */

@SuppressLint({"HandlerLeak",
        "UseSparseArrays"})
public class ApprovalProcessEditorActivity extends BaseActivity implements View.OnClickListener, ApprovalGroupIn {

    /**
     * 按控件ID存放输入框
     **/
    public static HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();
    // Chosen ids for selection controls, keyed by the control id whose TextView shows the matching
    // names. onActivityResult, setRetultView and setContentData write it, and retultView reads it
    // when the form is submitted. Like hashEditView it is static, so it outlives any one editor
    // screen, and onCreate has to clear both maps before a new form is built.
    public static HashMap<Integer, String> hashProcess = new HashMap<Integer, String>();
    // Field definitions parsed in setContent, in server order. clickView looks a field up here by
    // controlId to get its option children and its isSystem, systemType and typeAttr flags. The
    // location listener scans it for type 7 and type 10 fields.
    private List<Process> listCess;
    // One IdType per field passed to processView, holding row id, label id, type, control id and
    // the required flag. onClick matches clicks against the label ids, submitData walks it in
    // order to build the posted values, and setRetultView maps a saved row id back to its control
    // id.
    private List<IdType> listID;
    private LinearLayout processLienar, mLinearLayout;
    private MyScrollView mScrollView;
    // Set by retultView when a required field is empty. submitData stops collecting at the next
    // entry, shows an alert and resets it to false, so the next submit starts clean.
    private boolean isRequired;// 是否需要检测必填
    // JSON of mProcessGroupTypes, built in submitData. It is posted as the json parameter only
    // when not empty, so a form without a dynamic group sends no such key.
    private String mGroupStr;
    // Image grid of up to nine pictures. It can hold server URLs of pictures already uploaded and
    // local paths picked through the selector at the same time.
    private ImageSelectView mSelectView;
    // 固定控件ID
    @IdRes
    int id100000020 = 100000020;
    // Label id of the copy-to row added at the end of setContent. onClick treats a click on it as
    // a type 6 pick whose result is written to copyUsersViewId.
    @IdRes
    int copyUsersButtonId = 100000028;
    // Control id of the copy-to row's text. Its chosen user ids live in hashProcess under this key
    // and are posted as copyusers, while the names it shows come from copyUsersName in the saved
    // record.
    @IdRes
    int copyUsersViewId = 100001028;
    @IdRes
    int id100100021 = 100100021;
    @IdRes
    int id100200020 = 100200020;
    // Must equal the control id passed as a literal for the department row in initContainer
    // (100300020), because submitData and setContentData find that row's text by this value.
    @IdRes
    int departmentViewId = 100300020;
    // Must equal the applicant row's control id literal in initContainer (100500020).
    // setContentData writes the record's userName there, and submitData sends its text as
    // applyName.
    @IdRes
    int applyNameViewId = 100500020;
    private Resources res;
    private String title;
    private TextView titleName;
    private LinearLayout mFindNextNodeUser;
    // id is the work record being edited; it goes into each server request URL as flowid, workId
    // or flowId. fromId selects the form definition. flowId is passed on to the next-node list and
    // the project picker.
    private int id, fromId, flowId;
    // List of repeatable group rows. It stays null unless the form has a type 10 field, which is
    // why submitData checks it before saving group text.
    private ListViewScroll listViewScroll;
    // Server image URLs kept across a picker round trip. setContentData first fills it with the
    // record's editable images. Each camera click refills it from the grid, and onActivityResult
    // puts these ahead of the newly picked pictures.
    private ArrayList<String> gallPics = new ArrayList<String>();// 原有图片
    // Rows of the dynamic group, each a ProcessGroupType whose mProcess holds one Process per
    // field. The adapter draws these rows, and row 0 is the template that mAddGroupView clones for
    // new rows.
    private ArrayList<ProcessGroupType> mProcessGroupTypes = new ArrayList<ProcessGroupType>();
    private ApprovalGroupAdapter mApprovakGroupAdapter;
    // Remember which control started a picker. pickId is its control id. groupId is 10 for a group
    // row and otherwise the field type (6 or 11), and onActivityResult uses it to decide whether
    // the result goes into a group Process or into hashProcess.
    private int groupId, pickId;
    // Single-fix, high-accuracy AMap location client, set up in initLocation and started by
    // processView for each location field.
    private AMapLocationClient mLocationClient;
    private int locationId;
    // Set to 1 in setContent when the form has a type 9 money field. getMoenyKitId keeps the
    // control id of the last such field, and onMoneyCheck fills that field with the summed group
    // amounts.
    private int isMoneyKit;
    private int getMoenyKitId;
    // leaveUnit from the saved record. When it is above zero, a system date field with typeAttr 1
    // opens the plain DateTimeDialog with no range limit. Reset in onCreate.
    private int typeAttr = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers in the app-wide activity list. The submit success path uses the same list to
        // remove ApprovalDetailsActivity.
        SysApplication.getInstance().addActivity(this);
        // Both maps are static, so entries left by an earlier editor screen would otherwise be
        // read as this form's values.
        hashProcess.clear();
        hashEditView.clear();
        typeAttr = 0;
        id = getIntent().getIntExtra("id", 0);
        fromId = getIntent().getIntExtra("fromId", 0);
        flowId = getIntent().getIntExtra("flowId", 0);
        title = getIntent().getStringExtra("title");
        listCess = new ArrayList<>();
        listID = new ArrayList<>();
        res = this.getResources();
        // Views and the location client must exist before the form request returns: setContent
        // appends to mLinearLayout, and a type 7 field calls mLocationClient.startLocation while
        // it is being built.
        initContainer();
        initLocation();
        // Flag 355 routes the reply to setContent, and only setContent requests the saved record,
        // so the definition always loads before the values.
        _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=newformfieldv1&formId=" + fromId
                + "&flowid=" + id, 355, this);
    }

    // Builds a scroll view holding a vertical mLinearLayout inside process_lienar. Each later
    // field, the group list and the image grid are appended to mLinearLayout in call order, so the
    // order of calls is the on-screen order. The fixed applicant and department rows come first.
    private void initContainer() {
        mFindNextNodeUser = (LinearLayout) this.findViewById(R.id.find_nextnodeuser);
        mFindNextNodeUser.setOnClickListener(this);
        titleName = (TextView) this.findViewById(R.id.title_name);
        processLienar = (LinearLayout) this.findViewById(R.id.process_lienar);
        mScrollView = new MyScrollView(this);
        mScrollView.setBackgroundColor(res.getColor(R.color.background_all));
        mScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mLinearLayout);
        processLienar.addView(mScrollView);
        // Applicant row; its control id has to match applyNameViewId.
        mLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, 100000050, 100500020,
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.transparent), "申请人", ""));
        mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
        mLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, 100000030, 100300020,
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.transparent), "申请部门", ""));
        mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 10));

        // The grid is created here but added to the layout only in setContentData, after all the
        // form fields and the copy-to and remark rows.
        mSelectView = new ImageSelectView(this);
        mSelectView.setGridNum(9);
        // Each camera tap sorts the grid's results. URLs on the server domain stay in gallPics and
        // count against the limit; local paths are handed to the selector as already chosen.
        // Example: three uploaded and two local pictures give a limit of 9 - 3 = 6, with the two
        // local ones preselected.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            public void click() {
                // Cleared on every tap so the uploaded list is rebuilt from what the grid shows
                // now.
                gallPics.clear();
                int maxNum = 9;
                ArrayList<String> selectedPhotos = new ArrayList<>();
                int piccount = 0;
                // 已上传的图片保留，只把本地图片交给选择器
                for (int j = 0; j < mSelectView.getResults().size(); j++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(j))) {
                        piccount = piccount + 1;
                        gallPics.add(mSelectView.getResults().get(j));
                    } else {
                        selectedPhotos.add(mSelectView.getResults().get(j));
                    }
                }
                Intent intent = new Intent(ApprovalProcessEditorActivity.this, ImagesSelectorActivity.class);
                // 可选数量扣除已上传的图片
                intent.putExtra("selector_max_image_number", maxNum - piccount);
                // The selector answers under request code 732, and onActivityResult merges its
                // list with gallPics.
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list",
                        selectedPhotos);
                startActivityForResult(intent, 732);
            }
        });
        // Text of the operation button. Its click arrives in onIntentClick, which starts the
        // submit sequence.
        setOperationContent("提交");
        titleName.setText(title);
    }

    // Dispatches each response by the flag it was sent with: 355 is the form definition, 357 the
    // saved record, 20840 the image upload and 20872 the submit result. Any other flag, such as
    // 3358 from the work-time post in the date picker, only closes the loading dialog.
    public void onSuccess(String t, int flagId) {
        setLoadingDiaLog(false);
        switch (flagId) {// 请求返回结果
            case 355:
                setLoadingDiaLog(false);
                setContent(t);
                break;

            case 357:
                setLoadingDiaLog(false);
                setContentData(t);
                break;
            case 20840:
                // The loading dialog stays up because submitData posts right away. The upload
                // response text is passed on as the ids of the freshly uploaded images.
                setLoadingDiaLog(true);
                submitData(t);
                break;
            case 20872:
                setLoadingDiaLog(false);

                // On status 200 other screens are told to refresh through the broadcast, the
                // details screen is dropped from the app's activity list and the server message is
                // shown with alertFins. Any other status shows the message in a plain alert, and
                // the form stays editable.
                JSONObject json1 = Utils.jsonIsTrue(t);
                int status = json1.getIntValue("status");
                if (status == 200) {
                    BRConstants.sendBroadcastActivity(this, new String[]{"com.mobile.cloudcubic.refresh.issued"});
                    SysApplication.getInstance().removeActivity(ApprovalDetailsActivity.class);
                    DialogBox.alertFins(this, json1.getString("msg"));
                } else {
                    DialogBox.alert(this, json1.getString("msg"));
                }
                break;
            default:
                break;
        }
    }

    // Each failure closes the loading dialog. An image upload failure gets its own retry toast;
    // other failures go to Config's common failure handling. A failed upload never reaches
    // submitData, so no form data is posted.
    public void onFailure(Object error, int flagId) {
        setLoadingDiaLog(false);
        if (flagId == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_approval_process_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        setLoadingDiaLog(true);
        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.find_nextnodeuser) {//下一节点人员
            Intent it = new Intent(this, FindApprovalProcessActivity.class);
            it.putExtra("flowId", flowId);
            it.putExtra("title", title);
            startActivity(it);
        } else if (view.getId() == R.id.approvalprocess_linear) {// 添加一组
            mAddGroupView(true);
        } else {
            // A top-level field is found by its label id in listID and opened by its type and
            // control id. The loop stops at the first match.
            for (int i = 0; i < listID.size(); i++) {
                if (view.getId() == listID.get(i).lableid) {
                    clickView(listID.get(i).type, listID.get(i).subItemId);
                    break;
                }
            }
            // Group row views carry their Process as the tag. Only a click on that Process's own
            // label view opens its picker.
            if (view.getTag() != null) {
                Process process = (Process) view.getTag();
                if (process != null && view.getId() == process.labelId) {
                    clickGroupView(process.type, process.controlId);
                }
            }
            // 点击选择抄送
            if (view.getId() == copyUsersButtonId) {
                // The copy-to row reuses type 6, the person-picker path, with the copy-to text
                // view as the target.
                clickView(6, copyUsersViewId);
            }
        }
    }

    @Override
    public void delete(int position) {
        if (mProcessGroupTypes.size() <= 0) return;
        if (position == 0) {
            ToastUtils.showShortCenterToast(this, "当前为第一项不能删除");
            return;
        }
        mProcessGroupTypes.remove(position);
        mApprovakGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMoneyCheck() {
        if (isMoneyKit != 0) {
            if (mProcessGroupTypes.size() > 0) {
                mAddGroupView(false);
                double totalMoney = 0;//保存钱数
                for (int i = 0; i < listViewScroll.getChildCount(); i++) {
                    // Views are read by list position, so the sum runs only while the list shows
                    // exactly one child per group. Otherwise the loop stops at once and the total
                    // stays 0.
                    if (mProcessGroupTypes.size() == listViewScroll.getChildCount()) {
                        LinearLayout linearLayout = (LinearLayout) listViewScroll.getChildAt(i);
                        LinearLayout processLinearLayout = (LinearLayout) linearLayout.findViewById(R.id.approvalprocess_linear);
                        ProcessGroupType groupType = mProcessGroupTypes.get(i);
                        for (int j = 0; j < groupType.mProcess.size(); j++) {
                            Process process = groupType.mProcess.get(j);
                            if (process.type == 9) {
                                RelativeLayout group = (RelativeLayout) processLinearLayout.findViewById(process.labelId);
                                if (group != null) {
                                    EditText editText = (EditText) group.findViewById(process.controlId);
                                    if (editText != null) {
                                        try {
                                            // Double.valueOf throws on empty or non-numeric text,
                                            // and the catch leaves that row out of the sum.
                                            // DoubleArithUtil.add does the addition instead of
                                            // plain +.
                                            totalMoney = DoubleArithUtil.add(totalMoney, Double.valueOf(editText.getText().toString()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        break;
                    }
                }
                // When no money field was registered in hashEditView, the total goes into a new
                // EditText that is not attached to the layout.
                EditText editText = hashEditView.get(getMoenyKitId) != null ? hashEditView.get(getMoenyKitId) : new EditText(this);
                // The number is turned into text by concatenation, so a total of 20 shows as 20.0.
                editText.setText(totalMoney + "");//设置总的报销金额
            }
        }
    }

    /**
     * 添加内容
     *
     * @param rowId  行ID
     * @param type   内容类型
     * @param labelId 标签控件ID
     * @param controlId 内容控件ID
     * @param labelStr 内容title
     */
    private void processView(int rowId, int type, int labelId, int controlId, String labelStr, String valueStr, int checkNull) {
        // Every field is recorded here, including a type outside the cases below that adds no
        // view, so submitData and setRetultView still walk it.
        listID.add(new IdType(rowId, labelId, type, controlId, checkNull));// 集合数据分类判断
        switch (type) {
            case 1:
                mLinearLayout.addView(
                        ControlGroupEditUtils.getSingleInputGroup(this, labelId, controlId, labelStr, valueStr, 1));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 2:
                mLinearLayout.addView(
                        ControlGroupEditUtils.getMultipleLineInputGroup(this, labelId, controlId, labelStr, valueStr, 5));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 3:
                mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), labelStr, valueStr));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 4:
                mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), labelStr, valueStr));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 5:
                mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), labelStr, valueStr));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            // Project fields use ControlGroupUtils instead of ControlGroupEditUtils. Their picks
            // come back from ChoiseProjectActivity.
            case 11:
                mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), labelStr, valueStr));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 6:
                mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), labelStr, valueStr));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 7:
                mLinearLayout.addView(ControlGroupEditUtils.getPositionGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_location),
                        labelStr, valueStr));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                // The fix arrives later through the listener set in initLocation, which writes the
                // address or an error text into the field.
                locationId = controlId;
                mLocationClient.startLocation();
                break;
            case 8:
                mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId,
                        ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                        labelStr, valueStr));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 9:
                mLinearLayout.addView(
                        ControlGroupEditUtils.getMoneySingleInputGroup(this, labelId, controlId, labelStr, valueStr, 1));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 10:
                // The group list takes the place of a regular control. The adapter is bound to
                // mProcessGroupTypes, which is still empty here; setContentData fills it and
                // notifies the adapter. This activity is the adapter's listener for deletes and
                // money changes.
                listViewScroll = ControlGroupUtils.getDynamicGroup(this, mLinearLayout, labelStr);
                mApprovakGroupAdapter = new ApprovalGroupAdapter(ApprovalProcessEditorActivity.this, mProcessGroupTypes);
                mApprovakGroupAdapter.setApprovalLisnter(this);
                listViewScroll.setAdapter(mApprovakGroupAdapter);
                mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 10));
                break;
        }
    }

    // Opens the picker for a top-level field. Choice types build parallel name and id arrays from
    // the field's children and pass the target control id, so the dialog helper knows which
    // control the pick belongs to.
    private void clickView(int type, final int controlId) {
        switch (type) {
            case 3: // 单选
                for (int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        // A system single-choice field doesn't open the dialog.
                        if (listCess.get(i).isSystem == 1) {
                            return;
                        } else {
                            String[] array = new String[listCess.get(i).children.size()];
                            int[] arrayId = new int[listCess.get(i).children.size()];
                            boolean[] bool = new boolean[listCess.get(i).children.size()];
                            for (int j = 0; j < listCess.get(i).children.size(); j++) {
                                array[j] = listCess.get(i).children.get(j).chilName;
                                arrayId[j] = listCess.get(i).children.get(j).chilId;
                                bool[j] = false;
                            }
                            ControlGroupEditUtils.showSingleChoiceDialog(this, array, arrayId, controlId);
                            break;
                        }
                    }
                }
                break;
            case 4:// 多选
                for (int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        String[] array = new String[listCess.get(i).children.size()];
                        int[] arrayId = new int[listCess.get(i).children.size()];
                        boolean[] bool = new boolean[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            array[j] = listCess.get(i).children.get(j).chilName;
                            arrayId[j] = listCess.get(i).children.get(j).chilId;
                            bool[j] = false;
                        }
                        ControlGroupEditUtils.showMultiselectDialog(this, array, bool, arrayId, controlId);
                        break;
                    }
                }
                break;
            case 5: // 级联
                for (int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        // Cascade options open only for fields with a non-negative id. The fixed
                        // fields carrying negative ids do nothing on click.
                        if (listCess.get(i).id >= 0) {
                            String[] array = new String[listCess.get(i).children.size()];
                            int[] arrayId = new int[listCess.get(i).children.size()];
                            for (int j = 0; j < listCess.get(i).children.size(); j++) {
                                array[j] = listCess.get(i).children.get(j).chilName;
                                arrayId[j] = listCess.get(i).children.get(j).chilId;
                            }
                            ControlGroupEditUtils.showSingleChoiceDialog(this, array, arrayId, controlId);
                        }
                        break;
                    }
                }
                break;
            case 6: //选择
                // Records the target for onActivityResult. Here groupId is the type (6), which
                // tells it this is not a group row.
                groupId = type;
                pickId = controlId;
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle mag = new Bundle();
                // num is 1 when nothing has been chosen yet and 3 when an earlier pick exists. The
                // earlier ids and names go along with it.
                if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                    mag.putInt("num", 1);
                } else {
                    mag.putInt("num", 3);
                }
                mag.putString("addAvtar", "");
                mag.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
                TextView addName = (TextView) findViewById(pickId);
                mag.putString("addName", addName == null ? "" : addName.getText().toString());
                intent.putExtra("data", mag);
                intent.putExtra("istitle", 1);

                startActivityForResult(intent, 1000);
                break;
            case 7: //定位
                break;
            case 8:
                // Date fields with typeAttr 1 get special pickers. When leaveUnit is above zero, a
                // system field uses a plain DateTimeDialog. A system field of systemType 6 or 3
                // uses setMaxDate when empty, or setRangeDate with its current text and 20
                // otherwise. Every other case uses the helper's standard date dialog.
                for (int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        if (listCess.get(i).typeAttr == 1) {
                            if (typeAttr > 0 && listCess.get(i).isSystem == 1) {
                                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                    @Override
                                    public void getDateTime(String date) {
                                        TextView editText = (TextView) findViewById(controlId);
                                        editText.setText(date);
                                    }
                                }).show();
                            } else if (listCess.get(i).isSystem == 1 && (listCess.get(i).systemType == 6 || listCess.get(i).systemType == 3)) {
                                // Kept final so the dialog callback can read this field's
                                // systemType after the user picks.
                                final int index = i;
                                if (TextUtils.isEmpty(((TextView) findViewById(controlId)).getText().toString())) {
                                    new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                        @Override
                                        public void getDateTime(String date) {
                                            if (listCess.get(index).systemType == 6) {
                                                // For systemType 6 the chosen time is also posted to
                                                // getworktime under flag 3358. The field text is set
                                                // to the date either way.
                                                setLoadingDiaLog(true);
                                                Map<String, Object> map = new HashMap<>();
                                                map.put("time", date);
                                                _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, map, ApprovalProcessEditorActivity.this);
                                            }
                                            TextView editText = (TextView) findViewById(controlId);
                                            editText.setText(date);
                                        }
                                    }).setOldDate(((TextView) findViewById(controlId)).getText().toString()).setMaxDate();
                                } else {
                                    new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                        @Override
                                        public void getDateTime(String date) {
                                            if (listCess.get(index).systemType == 6) {
                                                setLoadingDiaLog(true);
                                                Map<String, Object> map = new HashMap<>();
                                                map.put("time", date);
                                                _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, map, ApprovalProcessEditorActivity.this);
                                            }
                                            TextView editText = (TextView) findViewById(controlId);
                                            editText.setText(date);
                                        }
                                    }).setOldDate(((TextView) findViewById(controlId)).getText().toString()).setRangeDate(((TextView) findViewById(controlId)).getText().toString(), 20);
                                }
                            } else {
                                ControlGroupEditUtils.showDataTimeDialog(this, controlId);
                            }
                        } else {
                            ControlGroupEditUtils.showDataTimeDialog(this, controlId);
                        }
                        break;
                    }
                }
                break;
            case 11://选择项目
                // Project picker. Its result comes back under request 14424 with result code 5414.
                groupId = type;
                pickId = controlId;
                Intent chosePro = new Intent(this, ChoiseProjectActivity.class);
                chosePro.putExtra("fromId", flowId + "");
                startActivityForResult(chosePro, 14424);
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submitData(String picId) {
        // picId is the upload response text. It is appended to imagePath after the server paths of
        // the pictures already uploaded.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }

        // Values go into two strings. Choice, multi-choice, cascade and location types (3, 4, 5,
        // 7) go to chilValue separated by '-'; the others except groups go to value separated by
        // '^'. Each entry is 'rowId|text'. Example: text fields 5 = abc and 6 = x give 5|abc^6|x
        // once the trailing separator is cut.
        Map<String, Object> map = new HashMap<String, Object>();
        // 数据结果
        String resultMoreStr = "";
        String resultStr = "";
        for (int i = 0; i < listID.size(); i++) {
            // isRequired is tested at the start of each pass, so the entry that set it is still
            // appended, and the loop stops at the next one.
            if (!isRequired) {
                if (listID.get(i).type == 10) {// 跳过动态组

                } else if (listID.get(i).type > 2 && listID.get(i).type < 8 && listID.get(i).type != 6) {
                    try {
                        resultMoreStr = resultMoreStr + retultView(listID.get(i).id, listID.get(i).type,
                                listID.get(i).subItemId, listID.get(i).checkNull) + "-";
                    } catch (Exception e) {
                        // A failure while reading a control ends the screen with a toast instead
                        // of posting partial data.
                        ToastUtils.showShortToast(ApprovalProcessEditorActivity.this, "提交失败,请重试");
                        ApprovalProcessEditorActivity.this.finish();
                    }
                } else {
                    try {
                        resultStr = resultStr + retultView(listID.get(i).id, listID.get(i).type,
                                listID.get(i).subItemId, listID.get(i).checkNull) + "^";
                    } catch (Exception e) {
                        ToastUtils.showShortToast(ApprovalProcessEditorActivity.this, "提交失败,请重试");
                        ApprovalProcessEditorActivity.this.finish();
                    }
                }
            } else {
                break;
            }
        }
        // A missing required value cancels the post. The flag is reset so the next tap can try
        // again.
        if (isRequired) {
            isRequired = false;
            setLoadingDiaLog(false);
            DialogBox.alert(this, "必填项不能为空");
            return;
        }
        // Applicant and department are sent as the text they show, found by the fixed ids shared
        // with initContainer.
        TextView mDepartment = (TextView) this.findViewById(departmentViewId);
        TextView mApplyName = (TextView) this.findViewById(applyNameViewId);
        String mApplyNameStr = mApplyName.getText().toString();
        String mDepartmentStr = mDepartment.getText().toString();
        map.put("applyName", mApplyNameStr);
        map.put("departmentName", mDepartmentStr);
        map.put("copyusers",
                hashProcess.get(copyUsersViewId) != null ? hashProcess.get(copyUsersViewId) : "");
        // The remark uses the fixed control id 100020050, which belongs to the multi-line input
        // added at the end of setContent.
        map.put("remark", hashEditView.get(100020050) != null ? hashEditView.get(100020050).getText().toString() : "");
        // Server paths of pictures already in the grid, with the host removed, joined by commas.
        // Example: two kept URLs on the host become a,b, and with an upload result c the posted
        // value is a,b,c.
        String picPath = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (picPath.equals("")) {
                    picPath = picPath + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    picPath = picPath + "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (picId.equals("")) {
            map.put("imagePath", picPath);
        } else {
            map.put("imagePath", picPath + "," + picId);
        }
        // Cuts the trailing separator. An empty string means no field of that kind, and the key is
        // left out.
        if (resultStr.length() > 0) {
            map.put("value", resultStr.substring(0, resultStr.length() - 1));
        }
        if (resultMoreStr.length() > 0) {
            map.put("chilValue", resultMoreStr.substring(0, resultMoreStr.length() - 1));
        }
        // The dynamic groups, with the text typed into their rows saved first, go as JSON.
        if (listViewScroll != null) {
            // With false, mAddGroupView only copies the view text into the Process objects and
            // adds no row.
            mAddGroupView(false);
            mGroupStr = JSON.toJSONString(mProcessGroupTypes);
        }
        if (!TextUtils.isEmpty(mGroupStr)) {
            map.put("json", mGroupStr);
        }
        // Flag 20872 routes the reply to onSuccess.
        _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=neweditv1&formId=" + fromId
                + "&flowId=" + id, 20872, map, this);

    }

    /**
     * 获取控件内容
     */
    private String retultView(int id, int type, int controlId, int checkNull) {
        // Reads a control's current value by type: text and money inputs from hashEditView,
        // selection types from the ids in hashProcess, location and date from the visible
        // TextView. A required empty value sets isRequired. Double quotes become single quotes in
        // the returned 'id|value'; for example, id 12 with text say "hi" returns 12|say 'hi'.
        String str = "";
        if (type == 1) {// 单行文本框
            EditText editText = hashEditView.get(controlId);
            str = editText.getText() != null ? hashEditView.get(controlId).getText().toString() : "";
        } else if (type == 2) {// 多行文本框
            EditText editText = hashEditView.get(controlId);
            str = editText.getText() != null ? hashEditView.get(controlId).getText().toString() : "";
        } else if (type == 3) {// 单选
            str = hashProcess.get(controlId) != null ? hashProcess.get(controlId) : "";
        } else if (type == 4) {
            str = hashProcess.get(controlId) != null ? hashProcess.get(controlId) : "";
        } else if (type == 5 || type == 11) {// 级联
            str = hashProcess.get(controlId) != null ? hashProcess.get(controlId) : "";
        } else if (type == 6) {// 选择控件
            str = hashProcess.get(controlId) != null ? hashProcess.get(controlId) : "";
        } else if (type == 7) {// 定位控件
            TextView textView = (TextView) this.findViewById(controlId);
            str = textView.getText() != null ? textView.getText().toString() : "";
        } else if (type == 8) {// 日期时间
            TextView textView = (TextView) this.findViewById(controlId);
            str = textView.getText() != null ? textView.getText().toString() : "";
        } else if (type == 9) {// 金额输入框
            EditText editText = hashEditView.get(controlId);
            str = editText.getText() != null ? hashEditView.get(controlId).getText().toString() : "";
        }
        if (type != 10) {
            if (checkNull == 1) {
                if (str.equals("")) {
                    isRequired = true;
                }
            }

        }
        return id + "|" + str.replace("\"", "'");
    }

    @SuppressWarnings("unused")
    private String getResultStr(int id) {
        TextView mDispenseAchievement = (TextView) this.findViewById(id);
        String notifyId = mDispenseAchievement == null ? "" : mDispenseAchievement.getText().toString();
        return notifyId;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 10001) {
            String id = data.getStringExtra("addId");
            if (groupId == 10) {
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    ProcessGroupType groupType = mProcessGroupTypes.get(i);
                    for (int j = 0; j < groupType.mProcess.size(); j++) {
                        // Every group Process with a matching control id is updated and the list
                        // redrawn. Row ids are built to differ, so normally only one matches.
                        if (pickId == groupType.mProcess.get(j).controlId) {
                            Process task = mProcessGroupTypes.get(i).mProcess.get(j);
                            task.choiseId = id;
                            task.contentStr = data.getStringExtra("addName");
                            mApprovakGroupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // Any old entry is replaced, so a control keeps exactly one string of chosen ids.
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                hashProcess.put(pickId, id);
                ((TextView) findViewById(pickId)).setText(data.getStringExtra("addName"));
            }
        } else if (requestCode == 14424 && resultCode == 5414) {
            int projectId = data.getIntExtra("projectId", 0);
            if (groupId == 10) {
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    ProcessGroupType groupType = mProcessGroupTypes.get(i);
                    for (int j = 0; j < groupType.mProcess.size(); j++) {
                        if (pickId == groupType.mProcess.get(j).controlId) {
                            Process task = mProcessGroupTypes.get(i).mProcess.get(j);
                            task.choiseId = projectId + "";
                            task.contentStr = data.getStringExtra("projectName");
                            mApprovakGroupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                hashProcess.put(pickId, projectId + "");
                ((TextView) findViewById(pickId)).setText(data.getStringExtra("projectName"));
            }
        }
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> pictureList = data.getStringArrayListExtra("selector_results");
                // The uploaded pictures kept in gallPics by the camera click come first, then the
                // selector's list, which already includes the local paths that were preselected.
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    list.add(gallPics.get(i));
                }
                for (int j = 0; j < pictureList.size(); j++) {
                    list.add(pictureList.get(j));
                }
                mSelectView.setResults(list);
            }
        }
    }

    // Parses the form definition. Each row becomes a Process with its options in children, is
    // drawn through processView and then added to listCess. The copy-to and remark rows follow,
    // and only then is the saved record requested with flag 357, so every control exists before
    // its value arrives.
    private void setContent(String t) {
        JSONObject jsonObject = Utils.jsonIsTrue(t);
        int status = jsonObject.getIntValue("status");
        if (status == 200) {
            JSONObject json1 = JSON.parseObject(jsonObject.getString("data"));
            JSONArray json2 = JSON.parseArray(json1.getString("rows"));
            if (json2 != null && json2.size() > 0) {
                Process flowKit;
                for (int i = 0; i < json2.size(); i++) {
                    JSONObject object = JSON.parseObject(json2.get(i).toString());
                    flowKit = new Process();
                    flowKit.id = object.getIntValue("id");
                    flowKit.name = object.getString("name");
                    flowKit.type = object.getIntValue("type");
                    flowKit.isSystem = object.getIntValue("isSystem");
                    flowKit.systemType = object.getIntValue("systemType");
                    flowKit.typeAttr = object.getIntValue("typeAttr");
                    flowKit.checkNull = object.getIntValue("checkNull");
                    flowKit.typeStr = object.getString("typeStr");
                    flowKit.isShow = object.getIntValue("isShow");
                    flowKit.controlId = object.getIntValue("controlId");
                    flowKit.labelId = object.getIntValue("labelId");
                    // A type 9 field turns on money totals in onMoneyCheck. If there are several,
                    // the last one receives the total.
                    if (flowKit.type == 9) {
                        isMoneyKit = 1;
                        getMoenyKitId = flowKit.controlId;
                    }
                    ArrayList<Children> li = new ArrayList<>();
                    JSONArray json3 = JSON.parseArray(object.getString("children"));
                    if (json3 != null && json3.size() > 0) {
                        for (int j = 0; j < json3.size(); j++) {
                            JSONObject object1 = JSON.parseObject(json3.get(j).toString());
                            Children process = new Children();
                            process.chilId = object1.getIntValue("chilId");
                            process.chilName = object1.getString("chilName");
                            li.add(process);
                        }
                    }
                    flowKit.children = li;
                    processView(object.getIntValue("id"), object.getIntValue("type"), object.getIntValue("labelId"),
                            object.getIntValue("controlId"), object.getString("name"), object.getString("typeStr"), object.getIntValue("checkNull"));
                    // Fixed fields carry negative ids. A single-line one is made non-focusable so
                    // its text can't be typed over.
                    if (object.getIntValue("id") < 0) {
                        if (object.getIntValue("type") == 1) {
                            hashEditView.get(object.getIntValue("controlId")).setFocusable(false);
                        }
                    }
                    listCess.add(flowKit);
                }
            }
            // The copy-to and remark rows are not in listID, so submitData sends them under their
            // own keys instead of inside value.
            mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 9));
            mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, copyUsersButtonId, copyUsersViewId,
                    ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "抄送人",
                    "选择需要被通知的人员（选填）"));
            mLinearLayout.addView(ViewUtils.getLinesView(this, 15));

            mLinearLayout.addView(
                    ControlGroupEditUtils.getMultipleLineInputGroup(this, 100020030, 100020050, "备注", "请输入备注", 5));
            mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
            _Volley().volleyRequest_GET("/mobilehandle/workflow/workflowhandle.ashx?action=newmyworkdetailv1&workId=" + id,
                    357, ApprovalProcessEditorActivity.this);
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    // Fills the built form with the saved record: editable images (isEdit 0), applicant,
    // department, copy-to names and ids, remark and each field's value. Type 10 rows rebuild
    // mProcessGroupTypes from groupRow; other rows go through setRetultView. If setRetultView
    // reports a missing control, an alert says the form's fields were edited and can't be
    // resubmitted, and filling stops.
    private void setContentData(String t) {
        JSONObject json = Utils.jsonIsTrue(t);
        int status = json.getIntValue("status");
        if (status == 200) {
            JSONObject json1 = JSON.parseObject(json.getString("data"));
            JSONArray jsonPicture = JSON.parseArray(json1.getString("imageRows"));
            if (jsonPicture != null) {
                for (int i = 0; i < jsonPicture.size(); i++) {
                    JSONObject object = JSON.parseObject(jsonPicture.get(i).toString());
                    // Only images with isEdit 0 are shown and kept in gallPics as full URLs.
                    if (object != null && object.getIntValue("isEdit") == 0) {
                        gallPics.add(Utils.getImageFileUrl(object.getString("path")));
                    }
                }
                mSelectView.setResults(gallPics);
            }
            // The grid goes in after all the other rows, so it is shown last.
            mLinearLayout.addView(mSelectView);
            TextView edit = (TextView) this.findViewById(applyNameViewId);
            edit.setText(json1.getString("userName"));
            ((TextView) this.findViewById(departmentViewId)).setText(json1.getString("department"));
            ((TextView) this.findViewById(copyUsersViewId)).setText(json1.getString("copyUsersName"));
            hashProcess.put(copyUsersViewId, json1.getString("copyUsersId"));
            hashEditView.get(100020050).setText(json1.getString("remark"));
            JSONArray json2 = JSON.parseArray(json1.getString("rows"));
            // An isSys of 0 shows the image grid; any other value hides it.
            if (json1.getIntValue("isSys") == 0) {
                mSelectView.setVisibility(View.VISIBLE);
            } else {
                mSelectView.setVisibility(View.GONE);
            }
            typeAttr = json1.getIntValue("leaveUnit");
            if (json2 != null) {
                Random random = new Random();
                for (int i = 0; i < json2.size(); i++) {
                    JSONObject object = JSON.parseObject(json2.get(i).toString());
                    if (object.getIntValue("type") == 10) {
                        ProcessGroupType groupType = new ProcessGroupType();
                        groupType.groupName = object.getString("name");
                        groupType.mProcess = new ArrayList<>();
                        JSONArray groupArray = JSON.parseArray(object.getString("groupRow"));
                        if (groupArray != null) {
                            for (int m = 0; m < groupArray.size(); m++) {
                                JSONObject groupObj = JSON.parseObject(groupArray.get(m).toString());
                                Process process = new Process();
                                process.id = groupObj.getIntValue("id");
                                process.name = groupObj.getString("name");
                                process.type = groupObj.getIntValue("type");
                                process.typeStr = groupObj.getString("typeStr");
                                process.choiseId = groupObj.getString("chilId");
                                process.contentStr = groupObj.getString("value");
                                // Group ids get a random offset plus the row index and the group
                                // count, so repeated group rows rarely share view ids with each
                                // other or with top-level controls. Clicks and picker results are
                                // matched on these ids.
                                process.controlId = groupObj.getIntValue("controlId") + random.nextInt(100000) + m + mProcessGroupTypes.size();
                                process.labelId = groupObj.getIntValue("labelId") + random.nextInt(100000) + m + 30032 + mProcessGroupTypes.size();
                                ArrayList<Children> li = new ArrayList<>();
                                JSONArray json3 = JSON.parseArray(groupObj.getString("chilRows"));
                                if (json3 != null && json3.size() > 0) {

                                    for (int j = 0; j < json3.size(); j++) {
                                        JSONObject object1 = JSON.parseObject(json3.get(j).toString());
                                        Children items = new Children();
                                        items.chilId = object1.getIntValue("chilId");
                                        items.chilName = object1.getString("chilName");
                                        li.add(items);
                                    }
                                }
                                process.children = li;
                                groupType.mProcess.add(process);
                            }
                        }
                        mProcessGroupTypes.add(groupType);
                    } else {
                        // A true result stops the loop, so rows after a changed field are not
                        // filled.
                        if (setRetultView(object.getIntValue("type"), object.getIntValue("id"),
                                object.getString("value"), object.getString("chilId"))) {
                            DialogBox.alertFins(this,"此流程的表单字段经过编辑，不能重新提交");
                            break;
                        }
                    }
                }
            }
            // The adapter exists only when a type 10 field was built, which is also the only case
            // where listViewScroll is set.
            if (listViewScroll != null) {
                mApprovakGroupAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    /**
     * 设置对应数据
     */
    private boolean setRetultView(int type, int rowId, String name, String valueId) {
        // Finds the control id for a saved row by matching rowId against listID; the last match
        // wins, and with no match it stays 0. It then writes name as the shown text and, for
        // selection types, valueId into hashProcess. Returns true only when the expected view is
        // missing. Location fields and types not listed never return true.
        int controlId = 0;
        for (int i = 0; i < listID.size(); i++) {
            IdType idType = listID.get(i);
            if (idType.id == rowId) {
                controlId = idType.subItemId;
            }
        }
        if (type == 1) {// 单行文本框
            EditText editText = hashEditView.get(controlId);
            if (editText != null) {
                editText.setText(name);
            } else {
                return true;
            }
        } else if (type == 2) {// 多行文本框
            EditText editText = hashEditView.get(controlId);
            if (editText != null) {
                editText.setText(name);
            } else {
                return true;
            }
        } else if (type == 3) {// 单选
            if (hashProcess.containsKey(controlId)) {
                hashProcess.remove(controlId);
            }
            // The id is stored before the view is checked, so it stays in hashProcess even when
            // true is returned.
            hashProcess.put(controlId, valueId);
            TextView textView = (TextView) this.findViewById(controlId);
            if (textView != null) {
                textView.setText(name);
            } else {
                return true;
            }
        } else if (type == 4) {// 多选
            if (hashProcess.containsKey(controlId)) {
                hashProcess.remove(controlId);
            }
            hashProcess.put(controlId, valueId);
            TextView textView = (TextView) this.findViewById(controlId);
            if (textView != null) {
                textView.setText(name);
            } else {
                return true;
            }
        } else if (type == 5 || type == 11) {// 级联
            if (hashProcess.containsKey(controlId)) {
                hashProcess.remove(controlId);
            }
            hashProcess.put(controlId, valueId);
            TextView textView = (TextView) this.findViewById(controlId);
            if (textView != null) {
                textView.setText(name);
            } else {
                return true;
            }
        } else if (type == 6) {// 选择控件
            if (hashProcess.containsKey(controlId)) {
                hashProcess.remove(controlId);
            }
            hashProcess.put(controlId, valueId);
            TextView textView = (TextView) this.findViewById(controlId);
            if (textView != null) {
                textView.setText(name);
            } else {
                return true;
            }
        } else if (type == 7) {// 定位控件
            TextView textView = (TextView) this.findViewById(controlId);
            if (textView != null) {
                textView.setText(name);
            }
        } else if (type == 8) {// 日期时间
            TextView textView = (TextView) this.findViewById(controlId);
            if (textView != null) {
                textView.setText(name);
            } else {
                return true;
            }
        } else if (type == 9) {// 金额输入框
            EditText editText = hashEditView.get(controlId);
            if (editText != null) {
                editText.setText(name);
            } else {
                return true;
            }
        }
        return false;
    }

    // Sets up a single high-accuracy fix. The listener writes the address, or a failure text with
    // the error info, into each top-level location field and into each location Process in the
    // group rows, then redraws the group list. listCess is read when the callback runs.
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    for (int i = 0; i < listCess.size(); i++) {
                        if (7 == listCess.get(i).type) {
                            TextView textView = (TextView) findViewById(listCess.get(i).controlId);
                            if (amapLocation.getErrorCode() == 0) {
                                String city = amapLocation.getCity();
                                String diatric = amapLocation.getDistrict();
                                Log.e("onLocationChanged", "city: " + city);
                                Log.e("onLocationChanged", "district: " + diatric);
                                textView.setText(amapLocation.getAddress());
                            } else {
                                textView.setText("定位失败," + amapLocation.getErrorInfo());
                            }
                        } else if (listCess.get(i).type == 10) {
                            for (int m = 0; m < mProcessGroupTypes.size(); m++) {
                                for (int j = 0; j < mProcessGroupTypes.get(m).mProcess.size(); j++) {
                                    Process process = mProcessGroupTypes.get(m).mProcess.get(j);
                                    if (process.type == 7) {
                                        if (amapLocation.getErrorCode() == 0) {
                                            String city = amapLocation.getCity();
                                            String diatric = amapLocation.getDistrict();
                                            Log.e("onLocationChanged", "city: " + city);
                                            Log.e("onLocationChanged", "district: " + diatric);
                                            process.contentStr = amapLocation.getAddress();
                                        } else {
                                            process.contentStr = "定位失败," + amapLocation.getErrorInfo();
                                        }
                                        // The Process is changed in place, so set only stores the
                                        // same object again; notifyDataSetChanged then shows the
                                        // new text.
                                        mProcessGroupTypes.get(m).mProcess.set(j, process);
                                    }
                                }
                            }
                            mApprovakGroupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected String setTitleString() {
        // Default screen title. initContainer also writes the intent's title into title_name.
        return "审批编辑";
    }

    /**
     * 添加数据到动态集合
     */
    private void mAddGroupView(boolean bool) {
        // First copies what is typed or shown in each group row into its Process.contentStr,
        // reading views by list position. Nothing is copied unless the list shows one child per
        // group. Types 1 and 9 keep an EditText inside a RelativeLayout, type 2 inside a
        // LinearLayout, and types 3 to 8 show a TextView.
        for (int i = 0; i < listViewScroll.getChildCount(); i++) {
            if (mProcessGroupTypes.size() == listViewScroll.getChildCount()) {
                LinearLayout linearLayout = (LinearLayout) listViewScroll.getChildAt(i);
                LinearLayout processLinearLayout = (LinearLayout) linearLayout
                        .findViewById(R.id.approvalprocess_linear);
                ProcessGroupType groupType = mProcessGroupTypes.get(i);
                for (int j = 0; j < groupType.mProcess.size(); j++) {
                    Process process = groupType.mProcess.get(j);
                    switch (process.type) {
                        case 1:
                        case 9:
                            RelativeLayout frameLayout = (RelativeLayout) processLinearLayout.findViewById(process.labelId);
                            if (frameLayout == null) break;
                            EditText editText = (EditText) frameLayout.findViewById(process.controlId);
                            if (editText == null) break;
                            process.contentStr = editText.getText().toString();
                            break;
                        case 2:
                            LinearLayout inputLinearLayout = (LinearLayout) processLinearLayout.findViewById(process.labelId);
                            if (inputLinearLayout == null) break;
                            EditText inputEditText = (EditText) inputLinearLayout.findViewById(process.controlId);
                            if (inputEditText == null) break;
                            process.contentStr = inputEditText.getText().toString();
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            RelativeLayout group = (RelativeLayout) processLinearLayout.findViewById(process.labelId);
                            if (group == null) break;
                            TextView textView = (TextView) group.findViewById(process.controlId);
                            if (textView == null) break;
                            process.contentStr = textView.getText().toString();
                            break;
                    }
                    groupType.mProcess.set(j, process);
                }
            } else {
                break;
            }
        }
        // With bool true, a new row is cloned from row 0. It keeps the same fields and options,
        // with empty content and choices except the location text, and each control and label id
        // is shifted by the current group count. Example: with two rows, a row 0 control id of
        // 5000 becomes 5002.
        if (bool) {
            if (mProcessGroupTypes.size() > 0) {
                ProcessGroupType group = new ProcessGroupType();
                group.id = mProcessGroupTypes.get(0).id;
                group.groupName = mProcessGroupTypes.get(0).groupName;
                group.sizeCount = mProcessGroupTypes.size();
                group.mProcess = new ArrayList<>();
                for (int j = 0; j < mProcessGroupTypes.get(0).mProcess.size(); j++) {
                    Process process = new Process();
                    process.id = mProcessGroupTypes.get(0).mProcess.get(j).id;
                    process.name = mProcessGroupTypes.get(0).mProcess.get(j).name;
                    process.choiseId = "";
                    if (mProcessGroupTypes.get(0).mProcess.get(j).type == 7) {
                        process.contentStr = mProcessGroupTypes.get(0).mProcess.get(j).contentStr;
                    } else {
                        process.contentStr = "";
                    }
                    process.type = mProcessGroupTypes.get(0).mProcess.get(j).type;
                    process.typeStr = mProcessGroupTypes.get(0).mProcess.get(j).typeStr;
                    process.controlId = mProcessGroupTypes.get(0).mProcess.get(j).controlId + mProcessGroupTypes
                            .size();
                    process.labelId = mProcessGroupTypes.get(0).mProcess.get(j).labelId + mProcessGroupTypes
                            .size();
                    // sizeCount is the group count plus this field's index in the new row; for
                    // example, the third field of the row added after two existing rows gets 2 + 2
                    // = 4.
                    process.sizeCount = mProcessGroupTypes.size() + group.mProcess.size();
                    process.children = new ArrayList<>();
                    for (int i = 0; i < mProcessGroupTypes.get(0).mProcess.get(j).children.size(); i++) {
                        Children children = new Children();
                        children.chilId = mProcessGroupTypes.get(0).mProcess.get(j).children.get(i).chilId;
                        children.chilName = mProcessGroupTypes.get(0).mProcess.get(j).children.get(i).chilName;
                        process.children.add(children);
                    }
                    group.mProcess.add(process);
                }
                mProcessGroupTypes.add(group);
            }
            mApprovakGroupAdapter.notifyDataSetChanged();
        }
    }

    // Opens the picker for a group field. Typed text is saved first, so the Process objects hold
    // it before the dialog changes them and notifies the adapter. Choice, cascade and date dialogs
    // get the group, the Process, its index and the adapter. Person and project pickers set
    // groupId 10 so onActivityResult updates the row.
    private void clickGroupView(int type, final int subItemId) {
        if (mProcessGroupTypes.size() > 0) {
            mAddGroupView(false);
        }
        switch (type) {
            case 3: // 单选
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.size(); j++) {
                        if (subItemId == mProcessGroupTypes.get(i).mProcess.get(j).controlId) {
                            String[] array = new String[mProcessGroupTypes.get(i).mProcess.get(j).children.size()];
                            int[] arrayId = new int[mProcessGroupTypes.get(i).mProcess.get(j).children.size()];
                            boolean[] bool2 = new boolean[mProcessGroupTypes.get(i).mProcess.get(j).children
                                    .size()];
                            for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.get(j).children.size(); k++) {
                                array[k] = mProcessGroupTypes.get(i).mProcess.get(j).children.get(k).chilName;
                                arrayId[k] = mProcessGroupTypes.get(i).mProcess.get(j).children.get(k).chilId;
                                bool2[k] = false;
                            }
                            ControlGroupUtils.showSingleChoiceDialog(this, array, arrayId,
                                    mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(j), j,
                                    mApprovakGroupAdapter);
                        }
                    }
                }
                break;
            case 4:// 多选
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.size(); j++) {
                        if (subItemId == mProcessGroupTypes.get(i).mProcess.get(j).controlId) {
                            String[] array = new String[mProcessGroupTypes.get(i).mProcess.get(j).children.size()];
                            int[] arrayId = new int[mProcessGroupTypes.get(i).mProcess.get(j).children.size()];
                            boolean[] bool2 = new boolean[mProcessGroupTypes.get(i).mProcess.get(j).children
                                    .size()];
                            for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.get(j).children.size(); k++) {
                                array[k] = mProcessGroupTypes.get(i).mProcess.get(j).children.get(k).chilName;
                                arrayId[k] = mProcessGroupTypes.get(i).mProcess.get(j).children.get(k).chilId;
                                bool2[k] = false;
                            }
                            ControlGroupUtils.showMultiselectDialog(this, array, bool2, arrayId,
                                    mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(j), j,
                                    mApprovakGroupAdapter);
                        }
                    }
                }
                break;
            case 5: // 级联
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.size(); j++) {
                        if (subItemId == mProcessGroupTypes.get(i).mProcess.get(j).controlId) {
                            String[] array = new String[mProcessGroupTypes.get(i).mProcess.get(j).children.size()];
                            int[] arrayId = new int[mProcessGroupTypes.get(i).mProcess.get(j).children.size()];
                            for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.get(j).children.size(); k++) {
                                array[k] = mProcessGroupTypes.get(i).mProcess.get(j).children.get(k).chilName;
                                arrayId[k] = mProcessGroupTypes.get(i).mProcess.get(j).children.get(k).chilId;
                            }
                            ControlGroupUtils.showSingleChoiceDialog(this, array, arrayId,
                                    mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(j), j,
                                    mApprovakGroupAdapter);
                        }
                    }
                }
                break;
            case 11:
                groupId = 10;
                pickId = subItemId;
                Intent chosePro = new Intent(this, ChoiseProjectActivity.class);
                chosePro.putExtra("fromId", flowId + "");
                startActivityForResult(chosePro, 14424);
                break;
            case 6: //选择
                groupId = 10;
                pickId = subItemId;
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle mag = new Bundle();
                // num is 1 when hashProcess has no ids under this control id, otherwise 3. The
                // current ids and the text shown by the view with that id go along to the picker.
                if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                    mag.putInt("num", 1);
                } else {
                    mag.putInt("num", 3);
                }
                mag.putString("addAvtar", "");
                mag.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
                TextView addName = (TextView) findViewById(pickId);
                mag.putString("addName", addName == null ? "" : addName.getText().toString());
                intent.putExtra("data", mag);
                intent.putExtra("istitle", 1);

                startActivityForResult(intent, 1000);
                break;
            case 8:
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.size(); j++) {
                        if (subItemId == mProcessGroupTypes.get(i).mProcess.get(j).controlId) {
                            // Date fields in group rows always use ControlGroupUtils' dialog. The
                            // special system date pickers in clickView apply only to top-level
                            // fields.
                            ControlGroupUtils.showDataTimeDialog(this, mProcessGroupTypes.get(i),
                                    mProcessGroupTypes.get(i).mProcess.get(j), j, mApprovakGroupAdapter);
                        }
                    }
                }
                break;
        }
    }
}
