/*
 * Builds and submits an approval form whose fields come from the server. onCreate either takes a
 * process from the intent or fetches the list of processes in setProcess, and then fetches the
 * form fields. setContent turns those fields into Process and IdType records and into rows through
 * processView, then adds copy users, a remark box and an image picker. Picked values are kept in
 * the static maps hashProcess (selections by control id) and hashEditView (edit boxes by control
 * id), while repeatable dynamic groups live in mProcessGroupTypes and are drawn by
 * ApprovalGroupAdapter. Submitting uploads the images first; submitData then gathers every field
 * into a form map and posts it, and onSuccess routes each response by its request code.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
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

/**
 * 审批流程填写内容界面
 */
@SuppressLint({"HandlerLeak", "UseSparseArrays"})
public class ApprovalProcessActivity extends BaseActivity implements View.OnClickListener, ApprovalGroupIn {

    // Shown as both the bar title and titleName, and passed on to FindApprovalProcessActivity and
    // ChoiseProcessActivity.
    private String title;//审批标题
    // Read from the "id" extra. It is sent as formId in the process-list, field and save requests,
    // and passed to ChoiseProcessActivity as "fromId".
    private String fromId;
    // Control ids returned by the work-time request (3358), in response order. submitData sends
    // the text of the first one as workmanagename and encodes each later one against its children
    // as workmanagetime.
    private List<Integer> ApplyIds = new ArrayList<Integer>();

    private MyScrollView mScrollView;
    // The vertical column inside mScrollView. initContainer, processView and setContent each
    // append rows here, so the rows appear in the order the server lists the fields, with the
    // fixed rows first.
    private LinearLayout mLinearLayout;
    private LinearLayout mFindNextNodeUser;

    private Resources res;
    private LinearLayout processLienar;

    // Static, so it belongs to the class rather than to one screen, and onCreate clears it. Read
    // by control id to get the text of input fields (types 1, 2 and 9), the remark box and the
    // money total box; a missing entry reads as an empty value.
    public static HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();
    // Static map from control id to the value that is submitted for choice controls: child ids,
    // copy-user id lists, project ids, and the chosen process id under processNameControlId. A new
    // pick replaces the earlier entry for that id.
    public static HashMap<Integer, String> hashProcess = new HashMap<Integer, String>();
    // workflowType picks the startup path, where 1 means the process id comes in the intent. id is
    // read from the "fromId" extra and sent as flowid; frontId is sent back unchanged as
    // frontworkid.
    private int workflowType, id, frontId;

    // Control id that is waiting for a result from AddCopyActivity or ChoiseProjectActivity;
    // onActivityResult writes the returned value under this id.
    private int pickId;

    //    ---------------------------------------定位参数---------------------------------------

    private TextView titleName;

    // Holds the subItemId of the last type 7 field that processView built.
    private int locationId;
    // Single-shot, high-accuracy location client set up in initLocation. processView starts it
    // each time it builds a type 7 field.
    private AMapLocationClient mLocationClient;

    /**
     * 流程列表
     */
    private ArrayList<Children> chilist = new ArrayList<Children>();
    // Set to 1 in setContent when any top-level field has type 9; onMoneyCheck does nothing while
    // it is 0.
    private int isMoneyKit;//是否存在金额控件
    // Holds the controlId of the last type 9 field parsed in setContent, so the group total is
    // written into that box.
    private int getMoenyKitId;//金额汇总控件的Id

    /**
     * 流程
     */
    @IdRes
    int defaultIdRes = 100000020;
    /**
     * 抄送人
     */
    @IdRes
    int copyPersonLabelId = 100000028;
    /**
     * 抄送人
     */
    @IdRes
    int copyUsersControlId = 100001028;
    /**
     * 流程
     */
    @IdRes
    int processLabelId = 10012692;
    /**
     * 流程
     */
    @IdRes
    int processNameControlId = 10012693;
    @IdRes
    int reservedControlId = 100200020;

    /**
     * 申请部门
     */
    @IdRes
    int departmentControlId = 100300020;
    /**
     * 申请人
     */
    @IdRes
    int applicantControlId = 100500020;

    // Set to the clicked field's type in clickView (6 or 11), or to 10 in clickGroupView.
    // onActivityResult checks for 10 to decide whether a copy-user or project result goes into a
    // dynamic-group row or into hashProcess and the top-level view.
    private int groupId;
    // Sign times from the intent, set to "" when absent. setContent writes startSignTime into the
    // system type 3 beginDate field, and endSignTime into the type 3 endDate field and the type 6
    // beginDate field; the type 6 case also requests work times.
    private String startSignTime;
    private String endSignTime;
    // Image picker that holds up to 9 paths. Its results are uploaded before the form is posted,
    // and setContent attaches it to the column last.
    private ImageSelectView mSelectView;
    // Raised by retultView when a required field is empty. submitData stops collecting as soon as
    // it is raised, shows an alert and lowers it again.
    private boolean isRequired;
    // Blocks a second submission. onIntentClick sets it; it is cleared when the save response
    // arrives, when any request fails, or when a required field is empty.
    private boolean isSubmit;
    // Starts as the form's leaveUnit in setContent and is replaced by the leaveUnit of a child
    // picked in a system single-choice field. It is sent as leaveunit, and when above 0 it makes
    // system date fields with typeAttr 1 use the plain DateTimeDialog.
    private int levaeunitAttr = 0;
    // Copied from the child picked in a system single-choice field and sent as dateconvert. Before
    // any pick it is null, and the string concatenation in submitData sends the text "null".
    private String dayconvert;
    // Like dayconvert, but sent as calctype.
    private String calctype;
    // JSON of mProcessGroupTypes, built in submitData and sent as "json" only when it is not
    // empty.
    private String mGroupStr;
    // Each top-level field parsed in setContent, with its children. Dialogs, the location listener
    // and the work-time response look fields up here by controlId or id.
    private List<Process> listCess = new ArrayList<>();
    // One IdType per field, in server order, recorded by processView. onClick uses it to route
    // clicks and submitData uses it to collect values.
    private List<IdType> listID = new ArrayList<>();

    // Index 0 is the group built from the server's groupRows and is the template for every row
    // added later. The adapter draws this same list, so each change must be followed by
    // notifyDataSetChanged.
    private ArrayList<ProcessGroupType> mProcessGroupTypes = new ArrayList<>();//动态组

    // When present, it bounds the date picker through setRangeDate and is sent as launchtime.
    private String signCardBeginTime;
    // Passed on as tabIndex in the process-list request.
    private int tabIndex;
    // Created in processView for a type 10 field. It redraws the group rows after any change to
    // mProcessGroupTypes.
    private ApprovalGroupAdapter mApprovakGroupAdapter;
    // Stays null when the form has no type 10 field; submitData and setContent check for null
    // before they touch groups.
    private ListViewScroll listViewScroll;

    // Second argument to setRangeDate. It defaults to 4 when the extra is absent, an explicit 0
    // becomes 5, and any other value is kept.
    private int signCardTomorrowTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static maps are cleared first because they belong to the class and would otherwise
        // still hold values from an earlier form.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        hashProcess.clear();
        hashEditView.clear();
        // The "id" extra is stored in fromId and the "fromId" extra in id. Both are used as they
        // stand in the query strings below.
        workflowType = getIntent().getIntExtra("workflowType", 0);
        fromId = getIntent().getStringExtra("id");
        id = getIntent().getIntExtra("fromId", 0);
        frontId = getIntent().getIntExtra("frontId", 0);
        title = getIntent().getStringExtra("title");
        signCardBeginTime = getIntent().getStringExtra("signCardBeginTime");
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        startSignTime = getIntent().getStringExtra("startSignTime");
        endSignTime = getIntent().getStringExtra("endSignTime");
        // Empty sign times become "", so setContent can write them into text fields and compare
        // them without null checks.
        if (TextUtils.isEmpty(startSignTime)) {
            startSignTime = "";
        }
        if (TextUtils.isEmpty(endSignTime)) {
            endSignTime = "";
        }
        signCardTomorrowTime = getIntent().getIntExtra("signCardTomorrowTime", 4);
        if (signCardTomorrowTime == 0) {
            signCardTomorrowTime = 5;
        }
        res = getResources();
        // initContainer must run before any request goes out, because both response paths look up
        // the views it adds, such as processNameControlId.
        initContainer();
        // The location client must exist before setContent runs, since processView starts it for
        // type 7 fields.
        initLocation();

        // With workflowType 1 the process is already chosen, so its id and name are filled in
        // directly and the fields are requested (357). Otherwise the process list is loaded first
        // (355), and setProcess requests the fields afterwards.
        if (workflowType == 1) {
            hashProcess.put(processNameControlId, "" + getIntent().getIntExtra("processId", 0));
            TextView mTextView = (TextView) findViewById(processNameControlId);
            mTextView.setText(getIntent().getStringExtra("name"));
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=newformfieldv1&formId=" + fromId + "&flowid=" + id, 357, ApprovalProcessActivity.this);
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=workflowinfolist&formId=" + fromId + "&flowid=" + id + "&tabIndex=" + tabIndex, 355, ApprovalProcessActivity.this);
        }
    }

    // Wraps a vertical LinearLayout in a MyScrollView inside process_lienar. The three fixed rows
    // go in first: process chooser, applicant and department.
    private void initContainer() {
        mFindNextNodeUser = (LinearLayout) findViewById(R.id.find_nextnodeuser);
        mFindNextNodeUser.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.title_name);
        processLienar = (LinearLayout) findViewById(R.id.process_lienar);
        mScrollView = new MyScrollView(this);
        mScrollView.setBackgroundColor(res.getColor(R.color.background_all));
        mScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //垂直布局
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mLinearLayout);
        processLienar.addView(mScrollView);
        // submitData reads the applicant and department back by the same control ids, and the
        // process row's label id is what onClick checks to open the chooser.
        mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, processLabelId, processNameControlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "审批流程", ""));
        mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
        mLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, 100000050, applicantControlId, null, "申请人", ""));
        mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
        mLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, 100000030, departmentControlId, null, "申请部门", ""));
        mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
        mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 10));

        // The picker is set up here but only added to the column at the end of setContent, so it
        // sits below the server fields.
        mSelectView = new ImageSelectView(this);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ApprovalProcessActivity.this, ImagesSelectorActivity.class);
                //show camera or not
                intent.putExtra("selector_show_camera", true);
                //max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                //min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                //already selected images
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // onActivityResult handles request code 732 and replaces the picker's results with
                // the new selection, which already includes the paths passed in here.
                startActivityForResult(intent, 732);
            }
        });
        // Sets the operation text and both title views. Picking a process later replaces the
        // titles with that process's name.
        setOperationContent("提交");
        setTitleContent(title);
        titleName.setText(title);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Routes each response by request code: 355 is the process list, 357 the form fields,
        // 20840 the image upload, 20872 the save, and 3358 the work-time rules fetched after a
        // date pick.
        setLoadingDiaLog(false);
        if (requestCode == 355) {
            setLoadingDiaLog(false);
            setProcess(result);
        } else if (requestCode == 357) {
            setLoadingDiaLog(false);
            setContent(result);
        } else if (requestCode == 20840) {
            // The upload result is the image path string. The loading dialog stays up because
            // submitData posts the form at once.
            setLoadingDiaLog(true);
            submitData(result);
        } else if (requestCode == 20872) {
            setLoadingDiaLog(false);
            isSubmit = false;
            //{"status":200,"msg":"保存成功","error":"","data":null}
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"com.mobile.cloudcubic.refresh.issued"});
                SysApplication.getInstance().removeActivity(ChoiseProcessActivity.class);
                SysApplication.getInstance().removeActivity(InitiateApprovalListActivity.class);
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }

        } else if (requestCode == 3358) {
            // Each row names a labelId and controlId pair. isShow 1 hides the row and any other
            // value shows it; the control gets value as its text and typeStr as its hint. Children
            // and checkNull replace those of the matching listCess and listID entries, so later
            // dialogs and required checks follow the new rules.
            JSONObject jsObj = Utils.jsonIsTrue(result);
            if (jsObj.getIntValue("status") == 200) {
                JSONObject jsondata = JSON.parseObject(jsObj.getString("data"));
                // ApplyIds is rebuilt on every response, so submitData sees only the rows from the
                // latest one.
                ApplyIds.clear();
                JSONArray jsArray = JSON.parseArray(jsondata.getString("rows"));
                if (jsArray == null) {
                    return;
                }
                // An empty rows list hides the views with ids 3 and 4 when they exist and leaves
                // ApplyIds empty.
                if (jsArray.size() == 0) {
                    ApplyIds.clear();
                    try {
                        RelativeLayout workTimeNum = (RelativeLayout) findViewById(3);
                        if (workTimeNum != null) {
                            workTimeNum.setVisibility(View.GONE);
                        }
                        RelativeLayout workTime = (RelativeLayout) findViewById(4);
                        if (workTime == null) {
                            return;
                        }
                        workTime.setVisibility(View.GONE);
                    } catch (Exception e) {

                    }
                    return;
                }
                for (int i = 0; i < jsArray.size(); i++) {
                    JSONObject obj = JSON.parseObject(jsArray.get(i).toString());
                    // A view lookup or cast may fail here; the catch skips only the display
                    // update, and the list updates below still run for this row.
                    try {
                        RelativeLayout workTime = (RelativeLayout) findViewById(obj.getIntValue("labelId"));
                        if (workTime != null) {
                            if (obj.getIntValue("isShow") == 1) {
                                workTime.setVisibility(View.GONE);
                            } else {
                                workTime.setVisibility(View.VISIBLE);
                            }
                        }
                        TextView et = (TextView) findViewById(obj.getIntValue("controlId"));
                        et.setText(obj.getString("value"));
                        et.setHint(obj.getString("typeStr"));
                    } catch (Exception e) {

                    }

                    ArrayList<Children> children = new ArrayList<Process.Children>();
                    JSONArray developArray = JSON.parseArray(obj.getString("children"));
                    if (developArray != null && developArray.size() > 0) {
                        for (int m = 0; m < developArray.size(); m++) {
                            JSONObject developObj = JSON.parseObject(developArray.get(m).toString());
                            Children mChildren = new Children();
                            mChildren.chilId = developObj.getIntValue("chilId");
                            mChildren.type = developObj.getIntValue("leaveUnit");
                            mChildren.dayconvert = developObj.getString("dateConvert");
                            mChildren.calctype = developObj.getString("calcType");
                            mChildren.chilName = developObj.getString("chilName");

                            children.add(mChildren);
                        }
                    }
                    // Only the first listCess entry whose id matches is updated, and the same
                    // holds for listID below.
                    for (int j = 0; j < listCess.size(); j++) {
                        if (obj.getIntValue("id") == listCess.get(j).id) {
                            Process cess = listCess.get(j);
                            cess.checkNull = obj.getIntValue("checkNull");
                            cess.children = children;
                            listCess.set(j, cess);
                            break;
                        }
                    }
                    for (int j = 0; j < listID.size(); j++) {
                        if (obj.getIntValue("id") == listID.get(j).id) {
                            IdType idType = listID.get(j);
                            idType.checkNull = obj.getIntValue("checkNull");
                            listID.set(j, idType);
                            break;
                        }
                    }
                    // Order matters: submitData treats the first control id added here as the name
                    // and every later one as a time choice.
                    ApplyIds.add(obj.getIntValue("controlId"));
                }
            } else {
                ToastUtils.showShortCenterToast(this, jsObj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failure releases the submit guard so the user can try again. Image upload failures
        // get their own toast, and other failures go to Config.setRequestFailure.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (requestCode == 20840) {//上传图片失败
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else
            Config.setRequestFailure(this, error);
    }

    /**
     * 视图结束
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored image_key_value preference when the screen is destroyed.
        SharePreferencesUtils.setBasePreferencesStr(this, "image_key_value", "");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout that initContainer searches, so the layout must contain
        // find_nextnodeuser, title_name and process_lienar.
        setContentView(R.layout.home_coordination_process_approval_process_activity);
    }


    @Override
    protected void onBackClick(View view) {
        // Back simply closes the screen. Values left in the static maps remain until the next
        // onCreate clears them.
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Starts a submission. The selected images are uploaded under 20840, and submitData runs
        // from that success response. A second tap while isSubmit is set is ignored.
        if (isSubmit) return;
        isSubmit = true;
        setLoadingDiaLog(true);
        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks. The next-node button opens FindApprovalProcessActivity, a group row's
        // approvalprocess_linear adds a new group row, and the process label opens
        // ChoiseProcessActivity for result 13864. Other clicks are matched against field labels
        // below.
        if (v.getId() == R.id.find_nextnodeuser) {
            Intent intent = new Intent(this, FindApprovalProcessActivity.class);
            intent.putExtra("flowId", id);
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (v.getId() == R.id.approvalprocess_linear) {
            mAddGroupView(true);
        } else if (v.getId() == processLabelId) {
            Intent intent = new Intent(ApprovalProcessActivity.this, com.mobile.cloudcubic.home.coordination.process.ChoiseProcessActivity.class);
            intent.putExtra("fromId", fromId);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            intent.putExtra("type", 0);
            startActivityForResult(intent, 13864);
        } else {
//            弹出多级下拉框
            for (int i = 0; i < listID.size(); i++) {
                // Top-level fields are matched by label id and open the picker for their control
                // id. The tag check and the copy-person check below still run after a match.
                if (v.getId() == listID.get(i).lableid) {
                    clickView(listID.get(i).type, listID.get(i).subItemId);
                    break;
                }
            }
            // Dynamic-group rows carry their Process as the view tag. The id check limits this to
            // the label view of that row.
            if (v.getTag() != null) {
                Process mProcess = (Process) v.getTag();
                if (mProcess != null && v.getId() == mProcess.labelId) {
                    clickGroupView(mProcess.type, mProcess.controlId);
                }
            }
            // The default copy-person row is added in setContent and not recorded in listID, so it
            // is routed here as type 6.
            if (v.getId() == copyPersonLabelId) {
                clickView(6, copyUsersControlId);
            }
        }
    }

    @Override
    public void delete(int position) {
        // Removes one dynamic-group row. Row 0 is refused because mAddGroupView copies every new
        // row from it.
        if (mProcessGroupTypes.size() <= 0) {
            return;
        }
        if (position == 0) {
            ToastUtils.showShortCenterToast(ApprovalProcessActivity.this, "当前为第一项不能删除");
            return;
        }
        mProcessGroupTypes.remove(position);
        mApprovakGroupAdapter.notifyDataSetChanged();
    }

    /**
     * 计算总金额
     */
    @Override
    public void onMoneyCheck() {
        // Adds up the type 9 boxes across all dynamic-group rows and writes the sum into the money
        // box. It reads the rendered rows, so a row whose box is missing adds nothing.
        if (isMoneyKit != 0 && mProcessGroupTypes.size() > 0) {
            double d = 0;
            for (int i = 0; i < listViewScroll.getChildCount(); i++) {
                // If the rendered row count differs from the group count, the loop stops at once
                // and a total of 0 is written.
                if (mProcessGroupTypes.size() != listViewScroll.getChildCount()) {
                    break;
                }
                LinearLayout processGroupLayout = (LinearLayout) listViewScroll.getChildAt(i).findViewById(R.id.approvalprocess_linear);
                ProcessGroupType mProcessGroupType = mProcessGroupTypes.get(i);
                for (int j = 0; j < mProcessGroupType.mProcess.size(); j++) {
                    Process process = mProcessGroupType.mProcess.get(j);
                    // The labelled block lets each failed check skip to the next field without
                    // leaving the loops.
                    controlIsTrue:
                    {
                        if (process.type != 9) {
                            break controlIsTrue;
                        }
                        RelativeLayout processRelativeLayout = (RelativeLayout) processGroupLayout.findViewById(process.labelId);
                        if (processRelativeLayout == null) {
                            break controlIsTrue;
                        }
                        EditText processEditText = (EditText) processRelativeLayout.findViewById(process.controlId);
                        if (processEditText == null) {
                            break controlIsTrue;
                        }
                        try {
                            // Rows holding 12.5 and 7.5 give a sum of 20.0, written as "20.0".
                            // Empty or non-numeric text makes Double.valueOf throw; the error is
                            // printed and that box adds nothing.
                            d = DoubleArithUtil.add(d, Double.valueOf(processEditText.getText().toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // When no box is registered under getMoenyKitId, the total goes into a new EditText
            // that is not attached and so is not shown.
            EditText mEditText = hashEditView.get(getMoenyKitId) != null ? hashEditView.get(getMoenyKitId) : new EditText(ApprovalProcessActivity.this);
            mEditText.setText(d + "");
        }
    }

    private void processView(int id, int type, int lableid, int subItemId, String name, String typeStr, int checkNull, int isShow) {
        //        保存类型以作显示使用
        listID.add(new IdType(id, lableid, type, subItemId, checkNull, isShow));
        // Types 3, 4, 5, 6, 8 and 11 use the same choice row and differ only in icon and in how
        // clickView handles them. A type not listed adds no row.
        switch (type) {
//            单行输入框
            case 1:
                mLinearLayout.addView(ControlGroupUtils.getSingleInputGroup(ApprovalProcessActivity.this, lableid, subItemId, name, typeStr, 1));
                mLinearLayout.addView(ViewUtils.getLinesView(ApprovalProcessActivity.this, 15));
                break;
//            多行输入框
            case 2:
                mLinearLayout.addView(ControlGroupUtils.getMultipleLineInputGroup(ApprovalProcessActivity.this, lableid, subItemId, name, typeStr, 5));
                mLinearLayout.addView(ViewUtils.getLinesView(ApprovalProcessActivity.this, 15));
                break;
//            单选
            case 3:
                mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(ApprovalProcessActivity.this, lableid, subItemId, ViewUtils.getDrawView(ApprovalProcessActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, typeStr));
                mLinearLayout.addView(ViewUtils.getLinesView(ApprovalProcessActivity.this, 15));
                break;
//            多选
            case 4:
                mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, lableid, subItemId, ViewUtils.getDrawView(ApprovalProcessActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, typeStr));
                mLinearLayout.addView(ViewUtils.getLinesView(ApprovalProcessActivity.this, 15));
                break;
//            下拉框
            case 5:
                mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, lableid, subItemId, ViewUtils.getDrawView(ApprovalProcessActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, typeStr));
                mLinearLayout.addView(ViewUtils.getLinesView(ApprovalProcessActivity.this, 15));
                break;
//            动态组
            case 10:
                // getDynamicGroup receives the column and returns the list for the group rows. The
                // adapter is built over mProcessGroupTypes, which setContent has already filled
                // with group 0.
                listViewScroll = ControlGroupUtils.getDynamicGroup(ApprovalProcessActivity.this, mLinearLayout, name);
                mApprovakGroupAdapter = new ApprovalGroupAdapter(this, mProcessGroupTypes);
                mApprovakGroupAdapter.setApprovalLisnter(this);
                listViewScroll.setAdapter(mApprovakGroupAdapter);
                mLinearLayout.addView(ViewUtils.getLeftLinesView(ApprovalProcessActivity.this, 0, 10));
                break;
//            抄送人
            case 6:
                mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(ApprovalProcessActivity.this, lableid, subItemId, ViewUtils.getDrawView(ApprovalProcessActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, typeStr));
                mLinearLayout.addView(ViewUtils.getLinesView(ApprovalProcessActivity.this, 15));
                break;
//            定位
            case 7:
                mLinearLayout.addView(ControlGroupUtils.getPositionGroup(ApprovalProcessActivity.this, lableid, subItemId, ViewUtils.getDrawView(ApprovalProcessActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_location), name, typeStr));
                mLinearLayout.addView(ViewUtils.getLinesView(ApprovalProcessActivity.this, 15));
                // Starting the one-shot client here means a fix is requested only when the form
                // has a type 7 field; the listener fills every type 7 field when the fix arrives.
                locationId = subItemId;
                mLocationClient.startLocation();
                break;
//            日期
            case 8:
                mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(ApprovalProcessActivity.this, lableid, subItemId, ViewUtils.getDrawView(ApprovalProcessActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_time), name, typeStr));
                mLinearLayout.addView(ViewUtils.getLinesView(ApprovalProcessActivity.this, 15));
                break;
//            单行输入框  加算
            case 9:
                mLinearLayout.addView(ControlGroupUtils.getMoneySingleInputGroup(ApprovalProcessActivity.this, lableid, subItemId, name, typeStr, 1));
                mLinearLayout.addView(ViewUtils.getLinesView(ApprovalProcessActivity.this, 15));
                break;
//            选择项目
            case 11:
                mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(ApprovalProcessActivity.this, lableid, subItemId, ViewUtils.getDrawView(ApprovalProcessActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, typeStr));
                mLinearLayout.addView(ViewUtils.getLinesView(ApprovalProcessActivity.this, 15));
                break;

        }
    }

    /**
     * @描述 弹出文字对话框
     */
    private void clickView(int type, final int controlId) {
        // Opens the picker for a top-level field by type. Types 3, 4, 5 and 8 look up the field in
        // listCess by controlId; types 6 and 11 start other screens whose results return through
        // onActivityResult.
        switch (type) {
//            单选弹出框
            case 3:
                for (int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        // Parallel arrays hold the name, id, leave unit, date conversion and calc
                        // type of each child at the same index, so the chosen index picks all
                        // five.
                        final String[] itemStrings = new String[listCess.get(i).children.size()];
                        final int[] itemIds = new int[listCess.get(i).children.size()];
                        final int[] leaveUnit = new int[listCess.get(i).children.size()];
                        final String[] dateconvert = new String[listCess.get(i).children.size()];
                        final String[] calctype = new String[listCess.get(i).children.size()];
                        boolean[] mCheckedItems = new boolean[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            itemStrings[j] = listCess.get(i).children.get(j).chilName;
                            itemIds[j] = listCess.get(i).children.get(j).chilId;
                            leaveUnit[j] = listCess.get(i).children.get(j).type;
                            dateconvert[j] = listCess.get(i).children.get(j).dayconvert;
                            calctype[j] = listCess.get(i).children.get(j).calctype;
                            mCheckedItems[j] = false;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
                        builder.setTitle("请选择");
                        //  ListView 当前项
                        final int index = i;
                        // Item 0 starts checked, but nothing is stored until an item is tapped.
                        builder.setSingleChoiceItems(itemStrings, 0, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ((TextView) findViewById(controlId)).setText(itemStrings[which]);
                                if (hashProcess.containsKey(controlId)) {
                                    hashProcess.remove(controlId);
                                }
                                hashProcess.put(controlId, "" + itemIds[which]);
                                // A pick in a system field also sets levaeunitAttr, dayconvert and
                                // calctype, which submitData sends and which change the date
                                // picker used for typeAttr 1 fields.
                                if (listCess.get(index).isSystem == 1) {
                                    levaeunitAttr = leaveUnit[which];
                                    dayconvert = dateconvert[which];
                                    ApprovalProcessActivity.this.calctype = calctype[which];
                                }
                                // After a pick in a system field, every field with typeAttr 1 is
                                // emptied, so dates chosen under the old unit must be chosen
                                // again.
                                for (int i = 0; i < listCess.size(); i++) {
                                    if (listCess.get(index).isSystem == 1 && listCess.get(i).typeAttr == 1) {
                                        ((TextView) findViewById(listCess.get(i).controlId)).setText("");
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//去除白色边框
                        dialog.show();
                        // With more than 5 items the height comes from Utils.getUISize(this, 0.8),
                        // applied after show.
                        if (itemStrings.length > 5) {
                            Window window = dialog.getWindow(); //得到对话框
                            WindowManager.LayoutParams wl = window.getAttributes();
                            wl.height = Utils.getUISize(this, 0.8);
                            window.setAttributes(wl);
                        }
                        break;
                    }
                }
                break;
//            多选弹出框
            case 4:
                for (int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        String[] itemStrings = new String[listCess.get(i).children.size()];
                        final int[] itemIds = new int[listCess.get(i).children.size()];
                        boolean[] mCheckedItems = new boolean[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            itemStrings[j] = listCess.get(i).children.get(j).chilName;
                            itemIds[j] = listCess.get(i).children.get(j).chilId;
                            mCheckedItems[j] = false;
                        }
                        // The multi-select dialog gets the names, ids, a checked array of all
                        // false and the control id to write into.
                        ControlGroupUtils.showMultiselectDialog(ApprovalProcessActivity.this, itemStrings, mCheckedItems, itemIds, controlId);
                        break;
                    }
                }

                break;
//            搜索
            case 5:
                for (int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        String[] itemStrings = new String[listCess.get(i).children.size()];
                        int[] itemIds = new int[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            itemStrings[j] = listCess.get(i).children.get(j).chilName;
                            itemIds[j] = listCess.get(i).children.get(j).chilId;
                        }
                        // Type 5 uses a single-choice dialog from ControlGroupUtils rather than
                        // the local AlertDialog of type 3, and it does not touch the leave-unit
                        // state.
                        ControlGroupUtils.showSingleChoiceDialog(ApprovalProcessActivity.this, itemStrings, itemIds, controlId);
                        break;
                    }
                }

                break;
//            抄送人
            case 6:
                // groupId is set to 6 here, not 10, so onActivityResult stores the result in
                // hashProcess and the top-level view.
                groupId = type;
                pickId = controlId;
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle bundle = new Bundle();
//	        num 是选择类型
                if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                    bundle.putInt("num", 1);
                } else {
                    bundle.putInt("num", 3);
                }
                bundle.putString("addAvtar", "");
                bundle.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
                TextView mTextView = (TextView) findViewById(pickId);
                bundle.putString("addName", mTextView == null ? "" : mTextView.getText().toString());
                intent.putExtra("data", bundle);
                intent.putExtra("istitle", 1);
                startActivityForResult(intent, 1000);
                break;
//            选择项目
            case 11:
                // groupId becomes 11, so the project result goes to hashProcess under pickId
                // rather than into a group row.
                groupId = type;
                pickId = controlId;
                Intent mIntent = new Intent(ApprovalProcessActivity.this, ChoiseProjectActivity.class);
                mIntent.putExtra("fromId", "" + id);
                startActivityForResult(mIntent, 14424);
                break;
//            选择时间
            case 8:
                for (int i = 0; i < listCess.size(); i++) {
                    if (controlId == listCess.get(i).controlId) {
                        // Fields whose typeAttr is not 1 always get the plain date dialog from
                        // ControlGroupUtils.
                        if (listCess.get(i).typeAttr != 1) {
                            ControlGroupUtils.showDataTimeDialog(ApprovalProcessActivity.this, controlId);
                            return;
                        }
                        // When a picked leave type has set a unit above 0, a system field uses
                        // DateTimeDialog with its current text as the starting date.
                        if (levaeunitAttr > 0 && listCess.get(i).isSystem == 1) {
                            new DateTimeDialog(ApprovalProcessActivity.this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                @Override
                                public void getDateTime(String dataTime) {
                                    TextView timeText = (TextView) findViewById(controlId);
                                    timeText.setText(dataTime);
                                }
                            }).setOldDate(((TextView) findViewById(controlId)).getText().toString()).show();
                        } else {
                            // Otherwise system fields of systemType 6 or 3 get a DateTimeDialog;
                            // every other field falls back to the plain date dialog.
                            if (listCess.get(i).isSystem == 1) {
                                if (listCess.get(i).systemType == 6 || listCess.get(i).systemType == 3) {
                                    // With no signCardBeginTime the picker is capped by
                                    // setMaxDate. When the field's systemType is 6, picking a time
                                    // posts it to getworktime (3358), and that response updates
                                    // the dependent rows.
                                    if (TextUtils.isEmpty(signCardBeginTime)) {
                                        final int finalIndex = i;
                                        new DateTimeDialog(ApprovalProcessActivity.this)
                                                .setOnDateTimePickerListen(
                                                        new DateTimeDialog.GetDateTimeListen() {
                                                            @Override
                                                            public void getDateTime(String dataTime) {
                                                                if (listCess.get(finalIndex).systemType == 6) {
                                                                    setLoadingDiaLog(true);
                                                                    Map<String, String> hashMap = new HashMap<>();
                                                                    if (TextUtils.isEmpty(signCardBeginTime)) {
                                                                        hashMap.put("time", dataTime);
                                                                    } else {
                                                                        hashMap.put("time", signCardBeginTime);
                                                                    }
                                                                    _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, hashMap, ApprovalProcessActivity.this);
                                                                }
                                                                TextView timeText = (TextView) findViewById(controlId);
                                                                timeText.setText(dataTime);
                                                            }
                                                        }
                                                )
                                                .setOldDate(
                                                        ((TextView) findViewById(controlId))
                                                                .getText().toString()
                                                )
                                                .setMaxDate();
                                    } else {
                                        // With signCardBeginTime set, the picker is limited
                                        // through setRangeDate(signCardBeginTime,
                                        // signCardTomorrowTime); a type 6 pick still posts the
                                        // chosen time for work times.
                                        final int finalIndex = i;
                                        new DateTimeDialog(ApprovalProcessActivity.this)
                                                .setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                                    @Override
                                                    public void getDateTime(String dataTime) {
                                                        if (listCess.get(finalIndex).systemType == 6) {
                                                            setLoadingDiaLog(true);
                                                            Map<String, String> hashMap = new HashMap<>();
                                                            hashMap.put("time", dataTime);
                                                            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, hashMap, ApprovalProcessActivity.this);
                                                        }
                                                        TextView timeText = (TextView) findViewById(controlId);
                                                        timeText.setText(dataTime);
                                                    }
                                                })
                                                .setOldDate(((TextView) findViewById(controlId)).getText().toString()
                                                ).setRangeDate(signCardBeginTime, signCardTomorrowTime);
                                    }

                                } else {
                                    ControlGroupUtils.showDataTimeDialog(ApprovalProcessActivity.this, controlId);
                                }
                            } else {
                                ControlGroupUtils.showDataTimeDialog(ApprovalProcessActivity.this, controlId);
                            }
                        }
                        break;
                    }
                }

                break;

        }
    }

    /**
     * 提交
     *
     * @param result
     */
    private void submitData(String result) {
        // Collects every field into the form map and posts it under 20872. result is the upload
        // response and is sent as imagePath when it is not empty.
        String imageStr = result;
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> map = new HashMap<String, String>();
        String value = "", chilValue = "";
        // The loop stops as soon as retultView raises isRequired, so the alert below appears for
        // the first empty required field in server order.
        for (int i = 0; i < listID.size() && !isRequired; i++) {
//            动态组不处理
            if (listID.get(i).type == 10) {
                continue;
            }
//                单选  多选  下拉框  定位
            if (listID.get(i).type > 2 && listID.get(i).type < 8 && listID.get(i).type != 6) {
                chilValue += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "-";
            } else
                value += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "^";
        }
        if (isRequired) {
            isRequired = false;
            isSubmit = false;
            setLoadingDiaLog(false);
            DialogBox.alert(ApprovalProcessActivity.this, "必填项不能为空");
            return;
        }
//            申请人
        TextView processName = (TextView) findViewById(applicantControlId);
//            申请部门
        TextView processDepartment = (TextView) findViewById(departmentControlId);
        String name = processName.getText().toString();
        String department = processDepartment.getText().toString();
        // Index 0 is sent as workmanagename. Each later control lists its children as "flag,name"
        // joined by "/", with flag 1 for the child whose name matches the control's text: children
        // A, B, C with text B give "0,A/1,B/0,C". Each later index replaces workmanagetime, so the
        // last control's string is the one sent.
        for (int i = 0; i < ApplyIds.size(); i++) {
            if (i != 0) {
                List<Children> processChildrens = null;
                for (int j = 0; j < listCess.size(); j++) {
                    if (ApplyIds.get(i) == listCess.get(j).controlId) {
                        processChildrens = listCess.get(j).children;
                        break;
                    }
                }
                if (processChildrens == null) {
                    processChildrens = new ArrayList<>();
                }
                TextView workTimeText = (TextView) findViewById(ApplyIds.get(i));
                String numValue = "";
                for (int j = 0; j < processChildrens.size(); j++) {
                    if (TextUtils.isEmpty(numValue)) {
                        if (workTimeText.getText().toString().equals(processChildrens.get(j).chilName)) {
                            numValue = "1," + processChildrens.get(j).chilName;
                        } else {
                            numValue = "0," + processChildrens.get(j).chilName;
                        }
                    } else {
                        if (workTimeText.getText().toString().equals(processChildrens.get(j).chilName)) {
                            numValue = numValue + "/1," + processChildrens.get(j).chilName;
                        } else {
                            numValue = numValue + "/0," + processChildrens.get(j).chilName;
                        }
                    }
                }
                map.put("workmanagetime", numValue);
            } else {
                TextView tv = (TextView) findViewById(ApplyIds.get(i));
                String tvStr = tv != null ? tv.getText().toString() : "";
                map.put("workmanagename", tvStr);
            }
        }

        map.put("applyName", name);
        map.put("departmentName", department);
        map.put("frontworkid", frontId + "");
        map.put("leaveunit", levaeunitAttr + "");
        // dayconvert and calctype are null until a system single-choice pick, and are then sent as
        // the text "null".
        map.put("dateconvert", dayconvert + "");
        map.put("calctype", calctype + "");
        // The copy-user ids come from hashProcess, where setContent stores the default list and
        // AddCopyActivity results replace it. 100020050 is the remark control id given in
        // setContent.
        map.put("copyusers", hashProcess.get(copyUsersControlId) != null ? hashProcess.get(copyUsersControlId) : "");
        map.put("remark", hashEditView.get(100020050) != null ? hashEditView.get(100020050).getText().toString() : "");

        // An empty upload result means no imagePath is sent.
        if (!result.equals("")) {
            map.put("imagePath", imageStr);
        }
        // The trailing "^" or "-" left by the loop is cut off; a list with no entries omits the
        // key altogether.
        if (value.length() > 0)
            map.put("value", value.substring(0, value.length() - 1));
        if (chilValue.length() > 0)
            map.put("chilValue", chilValue.substring(0, chilValue.length() - 1));
        // The dynamic groups, with the text typed into their rows saved first, go as JSON.
        if (listViewScroll != null) {
            mAddGroupView(false);
            mGroupStr = JSON.toJSONString(mProcessGroupTypes);
        }
        if (!TextUtils.isEmpty(mGroupStr)) {
            map.put("json", mGroupStr);
        }
        if (!TextUtils.isEmpty(signCardBeginTime)) {
            map.put("launchtime", signCardBeginTime);
        }
        // The flowId comes from the chosen process in hashProcess, so when no process was set the
        // URL carries an empty flowId.
        _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=newaddv1&formId=" + fromId + "&flowId=" + (hashProcess.get(processNameControlId) != null ? hashProcess.get(processNameControlId) : ""), 20872, map, this);
    }

    /**
     * 返回控件的提交值
     */
    private String retultView(int id, int type, int subItemId, int checkNull) {
        // Returns "id|value" for one field and raises isRequired when a required field is empty.
        // Text types read hashEditView, choice types read hashProcess, and location and date read
        // the view's text; a type not handled yields an empty value.
        String reultStr = "";
        if (type == 1) {
            reultStr = hashEditView.get(subItemId) != null ? hashEditView.get(subItemId).getText().toString() : "";
        } else if (type == 2) {
            reultStr = hashEditView.get(subItemId) != null ? hashEditView.get(subItemId).getText().toString() : "";
        } else if (type == 3) {
            reultStr = hashProcess.get(subItemId) != null ? hashProcess.get(subItemId) : "";
        } else if (type == 4) {
            reultStr = hashProcess.get(subItemId) != null ? hashProcess.get(subItemId) : "";
        } else if (type == 5 || type == 11) {
//            搜索框
            reultStr = hashProcess.get(subItemId) != null ? hashProcess.get(subItemId) : "";
        } else if (type == 6) {
            reultStr = hashProcess.get(subItemId) != null ? hashProcess.get(subItemId) : "";
        } else if (type == 7) {
            TextView mTextView = (TextView) findViewById(subItemId);
            reultStr = mTextView != null ? mTextView.getText().toString() : "";
        } else if (type == 8) {
            TextView mTextView = (TextView) findViewById(subItemId);
            reultStr = mTextView != null ? mTextView.getText().toString() : "";
        } else if (type == 9) {
            reultStr = hashEditView.get(subItemId) != null ? hashEditView.get(subItemId).getText().toString() : "";
        }
//            必填项为空
        if (type != 10 && checkNull == 1 && reultStr.equals("")) {
            isRequired = true;
        }
        // Double quotes become single quotes: id 12 with text say "hi" returns 12|say 'hi'.
        return id + "|" + reultStr.replace("\"", "'");
    }

    private String getResultStr(int id) {
        // Returns the text of the view with this id, or "" when no such view exists.
        TextView mTextView = (TextView) findViewById(id);
        return mTextView == null ? "" : mTextView.getText().toString();
    }

    /**
     * 页面回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from the copy-user picker (1000/10001), the process chooser (13864/293),
        // the project chooser (14424/5414) and the image picker (732). groupId and pickId tell it
        // where a copy-user or project result belongs.
        super.onActivityResult(requestCode, resultCode, data);
//        抄送人
        if (requestCode == 1000 && resultCode == 10001) {
            String str = data.getStringExtra("addId");
            // For groups, every row whose controlId equals pickId gets the returned ids and names,
            // and the adapter redraws the rows.
            if (groupId == 10) {
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.size(); j++) {
                        if (pickId == mProcessGroupTypes.get(i).mProcess.get(j).controlId) {
                            Process mProcess = mProcessGroupTypes.get(i).mProcess.get(j);
                            mProcess.choiseId = str;
                            mProcess.contentStr = data.getStringExtra("addName");
                            mApprovakGroupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // Top-level fields store the returned id list in hashProcess, which submitData
                // reads, and show the names in the view.
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                hashProcess.put(pickId, str);
                TextView mTextView = (TextView) findViewById(pickId);
                mTextView.setText(data.getStringExtra("addName"));
            }

        } else if (requestCode == 13864) {
            // A newly chosen process replaces the flowId used by submitData and also replaces both
            // titles with its name.
            if (resultCode == 293) {
                if (hashProcess.containsKey(processNameControlId)) {
                    hashProcess.remove(processNameControlId);
                }
                hashProcess.put(processNameControlId, "" + data.getIntExtra("processId", 0));
                TextView mTextView = (TextView) findViewById(processNameControlId);
                mTextView.setText(data.getStringExtra("name"));
                setTitleContent(data.getStringExtra("name"));
                titleName.setText(data.getStringExtra("name"));
            }
        } else if (requestCode == 14424 && resultCode == 5414) {
            int projectId = data.getIntExtra("projectId", 0);
            // For groups, the project id and name go into the matching rows; otherwise the id goes
            // into hashProcess and the name into the view, and any error in that step is printed
            // and ignored.
            if (groupId == 10) {
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.size(); j++) {
                        if (pickId == mProcessGroupTypes.get(i).mProcess.get(j).controlId) {
                            Process mProcess = mProcessGroupTypes.get(i).mProcess.get(j);
                            mProcess.choiseId = projectId + "";
                            mProcess.contentStr = data.getStringExtra("projectName");
                            mApprovakGroupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                try {
                    hashProcess.put(pickId, projectId + "");
                    TextView mTextView = (TextView) findViewById(pickId);
                    mTextView.setText(data.getStringExtra("projectName"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The picker's new list fully replaces what mSelectView held.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mArrayList = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(mArrayList);
            return;
        }
    }


    /**
     * @param result
     * @描述 设置内容
     */
    private void setContent(String result) {
        // Builds the form from the field response. It fills applicant and department, parses each
        // row into a Process with its children, builds the view through processView and applies
        // sign-time presets. It then appends copy users, the remark box and the image picker. A
        // status other than 200 shows the message and builds nothing.
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            JSONObject object = JSON.parseObject(json.getString("data"));
            //        申请人
            TextView applicant = (TextView) findViewById(applicantControlId);
            applicant.setText(object.getString("userName"));
//        申请部门
            TextView department = (TextView) findViewById(departmentControlId);
            department.setText(object.getString("department"));

            // The form-level leaveUnit is the starting value; a later system single-choice pick
            // replaces it.
            levaeunitAttr = object.getIntValue("leaveUnit");
            JSONArray sComArray = JSON.parseArray(object.getString("rows"));
            if (sComArray != null) {
                if (sComArray.size() > 0) {
                    for (int j = 0; j < sComArray.size(); j++) {
                        JSONObject sComObj = JSON.parseObject(sComArray.get(j).toString());
                        Process mProcess = new Process();
                        mProcess.id = sComObj.getIntValue("id");
                        mProcess.name = sComObj.getString("name");
                        mProcess.type = sComObj.getIntValue("type");
                        mProcess.typeAttr = sComObj.getIntValue("typeAttr");
                        mProcess.systemType = sComObj.getIntValue("systemType");
                        mProcess.isSystem = sComObj.getIntValue("isSystem");
                        mProcess.checkNull = sComObj.getIntValue("checkNull");
                        mProcess.isShow = sComObj.getIntValue("isShow");
                        mProcess.typeStr = sComObj.getString("typeStr");
//        控制规则的ID
                        mProcess.controlId = sComObj.getIntValue("controlId");
//        控制规则的labelId
                        mProcess.labelId = sComObj.getIntValue("labelId");
                        // Only the last type 9 field's controlId is kept as the target of the
                        // group money total.
                        if (mProcess.type == 9) {
                            isMoneyKit = 1;
                            getMoenyKitId = mProcess.controlId;
                        }
                        ArrayList<Children> children = new ArrayList<Process.Children>();
                        JSONArray developArray = JSON.parseArray(sComObj.getString("children"));
                        if (developArray != null && developArray.size() > 0) {
                            for (int m = 0; m < developArray.size(); m++) {
                                JSONObject developObj = JSON.parseObject(developArray.get(m).toString());
                                Children mChildren = new Children();
                                mChildren.chilId = developObj.getIntValue("chilId");
                                mChildren.type = developObj.getIntValue("leaveUnit");
                                mChildren.dayconvert = developObj.getString("dateConvert");
                                mChildren.calctype = developObj.getString("calcType");
                                mChildren.chilName = developObj.getString("chilName");

                                children.add(mChildren);
                            }
                        }
                        mProcess.children = children;
//                        控制动态组
                        if (mProcess.type == 10) {
                            ProcessGroupType mProcessGroup = new ProcessGroupType();
                            mProcessGroup.groupName = sComObj.getString("name");
                            mProcessGroup.mProcess = new ArrayList<>();
                            JSONArray groupArray = JSON.parseArray(sComObj.getString("groupRows"));
                            if (groupArray != null) {
                                for (int i4 = 0; i4 < groupArray.size(); i4++) {
                                    JSONObject groupObject = JSON.parseObject(groupArray.get(i4).toString());
                                    Process mGroupProcess = new Process();
                                    mGroupProcess.id = groupObject.getIntValue("id");
                                    mGroupProcess.name = groupObject.getString("name");
                                    mGroupProcess.type = groupObject.getIntValue("type");
                                    mGroupProcess.checkNull = groupObject.getIntValue("checkNull");
                                    mGroupProcess.typeStr = groupObject.getString("typeStr");
                                    mGroupProcess.choiseId = "";
                                    mGroupProcess.contentStr = "";
//		        控制规则的ID
                                    mGroupProcess.controlId = groupObject.getIntValue("controlId") + i4;
//		        控制规则的labelId
                                    mGroupProcess.labelId = groupObject.getIntValue("labelId") + i4 + 30032;

                                    ArrayList<Process.Children> mGroupChildrens = new ArrayList<Process.Children>();
                                    JSONArray developGroupArray = JSON.parseArray(groupObject.getString("children"));
                                    if (developGroupArray != null) {
                                        for (int m = 0; m < developGroupArray.size(); m++) {
                                            JSONObject developObj = JSON.parseObject(developGroupArray.get(m).toString());
                                            Process.Children mChildren = new Process.Children();
                                            mChildren.chilId = developObj.getIntValue("chilId");
                                            mChildren.type = developObj.getIntValue("leaveUnit");
                                            mChildren.dayconvert = developObj.getString("dateConvert");
                                            mChildren.calctype = developObj.getString("calcType");
                                            mChildren.chilName = developObj.getString("chilName");

                                            mGroupChildrens.add(mChildren);
                                        }
                                    }
                                    mGroupProcess.children = mGroupChildrens;
                                    mProcessGroup.mProcess.add(mGroupProcess);
                                }
                            }
                            // Added before processView, so the adapter created there already sees
                            // this group.
                            mProcessGroupTypes.add(mProcessGroup);

                        }
                        processView(sComObj.getIntValue("id"), sComObj.getIntValue("type"), sComObj.getIntValue("labelId"), sComObj.getIntValue("controlId"), sComObj.getString("name"), sComObj.getString("typeStr"), sComObj.getIntValue("checkNull"), sComObj.getIntValue("isShow"));
                        // isShow 1 hides the field's row, and a type 1 box also stops taking
                        // focus. The value is still collected and sent by submitData.
                        if (sComObj.getIntValue("isShow") == 1) {
                            try {
                                RelativeLayout workTime = (RelativeLayout) findViewById(sComObj.getIntValue("labelId"));
                                workTime.setVisibility(View.GONE);
                                if (sComObj.getIntValue("type") == 1) {
                                    hashEditView.get(sComObj.getIntValue("controlId")).setFocusable(false);
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Sign-time presets: a systemType 6 beginDate date gets endSignTime and,
                        // when that is set, requests work times for it; systemType 3 beginDate and
                        // endDate get startSignTime and endSignTime.
                        if (!TextUtils.isEmpty(sComObj.getString("typeName"))) {
                            if (sComObj.getIntValue("systemType") == 6 && sComObj.getString("typeName").equals("beginDate") && sComObj.getIntValue("type") == 8) {
                                if (!TextUtils.isEmpty(endSignTime)) {
                                    ((TextView) findViewById(sComObj.getIntValue("controlId"))).setText(endSignTime);
                                    setLoadingDiaLog(true);
                                    Map<String, String> hashMap = new HashMap<>();
                                    hashMap.put("time", endSignTime);
                                    _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, hashMap, ApprovalProcessActivity.this);
                                }
                            }
                            try {
                                if (sComObj.getIntValue("systemType") == 3 && sComObj.getString("typeName").equals("beginDate") && sComObj.getIntValue("type") == 8) {
                                    ((TextView) findViewById(sComObj.getIntValue("controlId"))).setText(startSignTime);
                                }
                                if (sComObj.getIntValue("systemType") == 3 && sComObj.getString("typeName").equals("endDate") && sComObj.getIntValue("type") == 8) {
                                    ((TextView) findViewById(sComObj.getIntValue("controlId"))).setText(endSignTime);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // listCess keeps server order, matching listID, but only listCess holds
                        // children and the system flags.
                        listCess.add(mProcess);
                    }
                }
                // Redraws group rows once all fields are parsed, as the group was added to the
                // list after the adapter first bound it.
                if (listViewScroll != null) {
                    mApprovakGroupAdapter.notifyDataSetChanged();
                }
            }
//            抄送人默认
            mLinearLayout.addView(ViewUtils.getLeftLinesView(ApprovalProcessActivity.this, 0, 10));
            // The copy-person row is always appended after the server fields, whether or not any
            // rows were returned, and onClick handles it by its fixed ids.
            mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(ApprovalProcessActivity.this, copyPersonLabelId, copyUsersControlId, ViewUtils.getDrawView(ApprovalProcessActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "抄送人", "选择需要被通知的人员（选填）"));
            mLinearLayout.addView(ViewUtils.getLinesView(ApprovalProcessActivity.this, 15));
//            给抄送人赋值
            String copyuserid = "", copyusername = "";
            // Default copy users are joined with commas: ids 3 and 8 named A and B give "3,8" in
            // hashProcess and "A,B" in the view.
            JSONArray jsArray = JSON.parseArray(object.getString("sharidUserRows"));
            if (jsArray != null) {
                for (int i = 0; i < jsArray.size(); i++) {
                    JSONObject obj = JSON.parseObject(jsArray.get(i).toString());
                    if (TextUtils.isEmpty(copyuserid)) {
                        copyuserid = obj.getIntValue("id") + "";
                        copyusername = obj.getString("userName");
                    } else {
                        copyuserid = copyuserid + "," + obj.getIntValue("id") + "";
                        copyusername = copyusername + "," + obj.getString("userName");
                    }
                }
            }
            if (hashProcess.containsKey(copyUsersControlId)) {
                hashProcess.remove(copyUsersControlId);
            }
            hashProcess.put(copyUsersControlId, copyuserid);
            final TextView contents = (TextView) findViewById(copyUsersControlId);
            contents.setText(copyusername);

            // The remark box uses label id 100020030 and control id 100020050; submitData reads
            // the remark through hashEditView by that control id.
            mLinearLayout.addView(ControlGroupUtils.getMultipleLineInputGroup(ApprovalProcessActivity.this, 100020030, 100020050, "备注", "请输入备注", 5));
            mLinearLayout.addView(ViewUtils.getLinesView(ApprovalProcessActivity.this, 15));
//            上传图片
            mLinearLayout.addView(mSelectView);
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    /**
     * 流程
     *
     * @param result
     */
    private void setProcess(String result) {
        // Handles the process list. Each row becomes a Children with id and formName in chilist,
        // and the first one is chosen in hashProcess and shown. The field request follows. A
        // status other than 200 shows the message through alertFins.
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(json.getString("data"));
            JSONArray sComArray = JSON.parseArray(data.getString("row"));
            if (sComArray != null && sComArray.size() > 0) {
                for (int j = 0; j < sComArray.size(); j++) {
                    JSONObject sComObj = JSON.parseObject(sComArray.get(j).toString());
                    Children children = new Children();
                    children.chilId = sComObj.getIntValue("id");
                    children.chilName = sComObj.getString("formName");
                    chilist.add(children);
                }

                hashProcess.put(processNameControlId, "" + chilist.get(0).chilId);
                TextView mTextView = (TextView) findViewById(processNameControlId);
                mTextView.setText(chilist.get(0).chilName);
            }
//			流程
            if (chilist.size() == 1) {
                RelativeLayout processLabelLayout = (RelativeLayout) findViewById(processLabelId);
                processLabelLayout.setVisibility(View.GONE);
            }
            // The fields are requested only after the process list arrives, so the chosen process
            // is already stored when setContent builds the form.
            _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=newformfieldv1&formId=" + fromId + "&flowid=" + id, 357, ApprovalProcessActivity.this);
        } else {
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }


    /**
     * 初始化定位
     * lisnter用于接收定位结果
     * 设置定位参数
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(this);
        //设置定位参数
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // One-shot high-accuracy mode gives a single fix per startLocation call. The listener
        // writes it into every type 7 field of listCess and into type 7 rows of every group.
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为单次定位
        mOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mOption);
        //设置定位监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null location changes nothing. An error code other than 0 writes "定位失败," plus
                // the error info instead of an address.
                if (aMapLocation != null) {
                    for (int i = 0; i < listCess.size(); i++) {
                        if (7 == listCess.get(i).type) {
                            TextView locationText = (TextView) findViewById(listCess.get(i).controlId);
                            if (aMapLocation.getErrorCode() == 0) {
                                //可在其中解析amapLocation获取相应内容。
                                String city = aMapLocation.getCity();
                                String district = aMapLocation.getDistrict();
                                Log.e("onLocationChanged", "city: " + city);
                                Log.e("onLocationChanged", "district: " + district);
                                locationText.setText(aMapLocation.getAddress());
                            } else {
                                locationText.setText("定位失败," + aMapLocation.getErrorInfo());
                            }
                        } else if (listCess.get(i).type == 10) {
                            for (int j = 0; j < mProcessGroupTypes.size(); j++) {
                                for (int k = 0; k < mProcessGroupTypes.get(j).mProcess.size(); k++) {
                                    Process mProcess = mProcessGroupTypes.get(j).mProcess.get(k);
                                    if (mProcess.type == 7) {
                                        if (aMapLocation.getErrorCode() == 0) {
                                            String city = aMapLocation.getCity();
                                            String district = aMapLocation.getDistrict();
                                            Log.e("onLocationChanged", "city: " + city);
                                            Log.e("onLocationChanged", "district: " + district);
                                            mProcess.contentStr = aMapLocation.getAddress();
                                        } else {
                                            mProcess.contentStr = "定位失败," + aMapLocation.getErrorInfo();
                                        }
                                        mProcessGroupTypes.get(j).mProcess.set(k, mProcess);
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

    /**
     * 保存动态组已填内容，并按需添加新的一组
     *
     * @param isAdd 是否添加新的一组
     */
    private void mAddGroupView(boolean isAdd) {
        // Copies what is typed or shown in each rendered group row into its Process.contentStr, so
        // a redraw, JSON export or copy keeps it. With isAdd it then appends a new row modelled on
        // row 0.
        for (int i = 0; i < listViewScroll.getChildCount(); i++) {
            // If the rendered row count differs from the group count, nothing is saved.
            if (mProcessGroupTypes.size() != listViewScroll.getChildCount()) {
                break;
            }
            LinearLayout processGroupLayout = (LinearLayout) listViewScroll.getChildAt(i).findViewById(R.id.approvalprocess_linear);
            ProcessGroupType mProcessGroupType = mProcessGroupTypes.get(i);
            for (int j = 0; j < mProcessGroupType.mProcess.size(); j++) {
                Process process = mProcessGroupType.mProcess.get(j);
                // Single-line and money boxes sit under a RelativeLayout label, multi-line boxes
                // under a LinearLayout, and choice rows show their text in a TextView. Missing
                // views leave contentStr as it was.
                switch (process.type) {
//                    1输入框
                    case 1:
//                    金额
                    case 9:
                        RelativeLayout processRelativeLayout = (RelativeLayout) processGroupLayout.findViewById(process.labelId);
                        if (processRelativeLayout == null) {
                            break;
                        }
                        EditText processEditText = (EditText) processRelativeLayout.findViewById(process.controlId);
                        if (processEditText == null) {
                            break;
                        }
                        process.contentStr = processEditText.getText().toString();
                        break;
//                    多行输入框
                    case 2:
                        LinearLayout processLinearLayout = (LinearLayout) processGroupLayout.findViewById(process.labelId);
                        if (processLinearLayout == null) {
                            break;
                        }
                        EditText editText = (EditText) processLinearLayout.findViewById(process.controlId);
                        if (editText == null) {
                            break;
                        }
                        process.contentStr = editText.getText().toString();
                        break;
                    case 8:
//                        选择日期
                    case 6:
//                        选择抄送人
                    case 7:
//                        定位
                    case 3:
//                        单选
                    case 4:
//                        多选
                    case 5:
//                        下拉框
                        RelativeLayout mRelativeLayout = (RelativeLayout) processGroupLayout.findViewById(process.labelId);
                        if (mRelativeLayout == null) {
                            break;
                        }
                        TextView controlIdTV = (TextView) mRelativeLayout.findViewById(process.controlId);
                        if (controlIdTV == null) {
                            break;
                        }
                        process.contentStr = controlIdTV.getText().toString();
                        break;
                }
                // Writes the updated Process back at the same index; the list order is unchanged.
                mProcessGroupType.mProcess.set(j, process);
            }
        }
//        添加
        if (isAdd) {
            // The new row copies row 0's ids, names, types and children, with empty values except
            // location text. Ids are shifted by the current row count, so template controlId 502
            // becomes 503 when one row exists.
            if (mProcessGroupTypes.size() > 0) {
                ProcessGroupType mProcessGroupType = new ProcessGroupType();
                mProcessGroupType.id = mProcessGroupTypes.get(0).id;
                mProcessGroupType.groupName = mProcessGroupTypes.get(0).groupName;
                mProcessGroupType.sizeCount = mProcessGroupTypes.size();
                mProcessGroupType.mProcess = new ArrayList<>();
                for (int i = 0; i < mProcessGroupTypes.get(0).mProcess.size(); i++) {
                    Process process = new Process();
                    process.id = mProcessGroupTypes.get(0).mProcess.get(i).id;
                    process.name = mProcessGroupTypes.get(0).mProcess.get(i).name;
                    process.choiseId = "";
                    if (mProcessGroupTypes.get(0).mProcess.get(i).type == 7) {
                        process.contentStr = mProcessGroupTypes.get(0).mProcess.get(i).contentStr;
                    } else {
                        process.contentStr = "";
                    }
                    process.type = mProcessGroupTypes.get(0).mProcess.get(i).type;
                    process.typeStr = mProcessGroupTypes.get(0).mProcess.get(i).typeStr;
//		        控制规则的ID
                    process.controlId = mProcessGroupTypes.get(0).mProcess.get(i).controlId + mProcessGroupTypes.size();
//		        控制规则的labelId
                    process.labelId = mProcessGroupTypes.get(0).mProcess.get(i).labelId + mProcessGroupTypes.size();
                    // sizeCount is the row count plus the field's index within the new row; with
                    // one row, the third field gets 3.
                    process.sizeCount = mProcessGroupTypes.size() + mProcessGroupType.mProcess.size();
                    process.children = new ArrayList<Process.Children>();
                    // Only chilId and chilName are copied, so a copied child has no leave unit,
                    // date conversion or calc type.
                    for (int j = 0; j < mProcessGroupTypes.get(0).mProcess.get(i).children.size(); j++) {
                        Process.Children mChildren = new Process.Children();
                        mChildren.chilId = mProcessGroupTypes.get(0).mProcess.get(i).children.get(j).chilId;
                        mChildren.chilName = mProcessGroupTypes.get(0).mProcess.get(i).children.get(j).chilName;
                        process.children.add(mChildren);
                    }
                    mProcessGroupType.mProcess.add(process);
                }
                mProcessGroupTypes.add(mProcessGroupType);
            }
            // The adapter redraws only when a row is requested, because the save pass alone
            // changes no layout.
            mApprovakGroupAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 点击动态组
     *
     * @param type      类型
     * @param controlId 下拉框  多选框
     */
    private void clickGroupView(int type, int controlId) {
        // Saves the typed values first, so the adapter redraw after the pick does not lose what
        // was typed in other rows. It then opens the picker that matches the row field's type.
        if (mProcessGroupTypes.size() > 0) {
            mAddGroupView(false);
        }
        switch (type) {
//            单选弹出框
            case 3:
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.size(); j++) {
                        if (controlId == mProcessGroupTypes.get(i).mProcess.get(j).controlId) {
                            String[] childrenNames = new String[mProcessGroupTypes.get(i).mProcess.get(j).children.size()];
                            int[] childrenIds = new int[mProcessGroupTypes.get(i).mProcess.get(j).children.size()];
                            boolean[] mCheckedItems = new boolean[mProcessGroupTypes.get(i).mProcess.get(j).children.size()];
                            for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.get(j).children.size(); k++) {
                                childrenNames[k] = mProcessGroupTypes.get(i).mProcess.get(j).children.get(k).chilName;
                                childrenIds[k] = mProcessGroupTypes.get(i).mProcess.get(j).children.get(k).chilId;
                                mCheckedItems[k] = false;
                            }
                            // Each row whose controlId matches gets a dialog, since the loops do
                            // not stop at the first match. The dialog writes into that group and
                            // Process and redraws through the adapter.
                            ControlGroupUtils.showSingleChoiceDialog(ApprovalProcessActivity.this, childrenNames, childrenIds, mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(j), j, mApprovakGroupAdapter);
                        }
                    }
                }
                break;
//            多选弹出框
            case 4:
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.size(); j++) {
                        if (controlId == mProcessGroupTypes.get(i).mProcess.get(j).controlId) {
                            String[] childrenNames = new String[mProcessGroupTypes.get(i).mProcess.get(j).children.size()];
                            int[] childrenIds = new int[mProcessGroupTypes.get(i).mProcess.get(j).children.size()];
                            boolean[] mCheckedItems = new boolean[mProcessGroupTypes.get(i).mProcess.get(j).children.size()];
                            for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.get(j).children.size(); k++) {
                                childrenNames[k] = mProcessGroupTypes.get(i).mProcess.get(j).children.get(k).chilName;
                                childrenIds[k] = mProcessGroupTypes.get(i).mProcess.get(j).children.get(k).chilId;
                                mCheckedItems[k] = false;
                            }
                            ControlGroupUtils.showMultiselectDialog(ApprovalProcessActivity.this, childrenNames, mCheckedItems, childrenIds, mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(j), j, mApprovakGroupAdapter);
                        }
                    }
                }
                break;
//            搜索
            case 5:
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.size(); j++) {
                        if (controlId == mProcessGroupTypes.get(i).mProcess.get(j).controlId) {
                            String[] itemStrings = new String[mProcessGroupTypes.get(i).mProcess.get(j).children.size()];
                            int[] itemIds = new int[mProcessGroupTypes.get(i).mProcess.get(j).children.size()];
                            for (int j1 = 0; j1 < mProcessGroupTypes.get(i).mProcess.get(j).children.size(); j1++) {
                                itemStrings[j1] = mProcessGroupTypes.get(i).mProcess.get(j).children.get(j1).chilName;
                                itemIds[j1] = mProcessGroupTypes.get(i).mProcess.get(j).children.get(j1).chilId;
                            }
                            ControlGroupUtils.showSingleChoiceDialog(ApprovalProcessActivity.this, itemStrings, itemIds, mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(j), j, mApprovakGroupAdapter);
                        }
                    }
                }
                break;
            // groupId becomes 10, so the result from AddCopyActivity goes into the matching group
            // row. The num and preset values are read from hashProcess by this control id.
            case 6:
//            抄送人
                groupId = 10;
                pickId = controlId;
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle bundle = new Bundle();
//	        num 是选择类型
                if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                    bundle.putInt("num", 1);
                } else {
                    bundle.putInt("num", 3);
                }
                bundle.putString("addAvtar", "");
                bundle.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
                TextView mTextView = (TextView) findViewById(pickId);
                bundle.putString("addName", mTextView == null ? "" : mTextView.getText().toString());
                intent.putExtra("data", bundle);
                intent.putExtra("istitle", 1);
                startActivityForResult(intent, 1000);
                break;

            // groupId becomes 10, so the chosen project id and name go into the matching group
            // row.
            case 11:
                groupId = 10;
                pickId = controlId;
                Intent mIntent = new Intent(ApprovalProcessActivity.this, ChoiseProjectActivity.class);
                mIntent.putExtra("fromId", id + "");
                startActivityForResult(mIntent, 14424);
                break;
//            日期
            case 8:
                // Group date fields always use the plain date dialog from ControlGroupUtils and
                // never the leave-unit or sign-time rules of top-level fields.
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.size(); j++) {
                        if (controlId == mProcessGroupTypes.get(i).mProcess.get(j).controlId) {
                            ControlGroupUtils.showDataTimeDialog(ApprovalProcessActivity.this, mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(j), j, mApprovakGroupAdapter);
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected String setTitleString() {
        // Returns null; setTitleContent in initContainer and onActivityResult supplies the title
        // instead.
        return null;
    }
}
