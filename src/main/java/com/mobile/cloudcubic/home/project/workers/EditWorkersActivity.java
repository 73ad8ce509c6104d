/*
 * Edits an existing dispatch contract for one project. onCreate builds the form rows into
 * add_linear with runtime view ids. It then loads the current contract with a GET (request 357),
 * which ContractBind and the image grid use to fill the form. The staff pickers write their chosen
 * ids into materiId, exId, gcId and amaldarId through onActivityResult. Saving first validates,
 * then uploads the images (request 20840); onSuccess hands the upload reply to submitData, which
 * posts the edit (request 20872). The numeric ids passed to findViewById must match those given to
 * the row builders in initConstruction.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 EditWorkersActivity
 编辑派工合同
 */
public class EditWorkersActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Image grid whose results mix server URLs of images already stored with local paths picked in
     * this session; submitData and the camera click tell them apart with Utils.mIncluteDomainUrl.
     */
    private ImageSelectView mSelectView;
    private Button mContractSaveBtn;
    private LinearLayout mAddLinear;
    private EditText inputContact;
    private Switch mOpenMeasureSw;
    private TextView momeText;
    private int projectId;//项目id
    private String materiId = "";//材料员id
    /**
     * Staff id from the supervisor picker (request 258), sent as jlid; the save button needs this
     * or exId to be non-empty.
     */
    private String amaldarId = "";
    /**
     * Staff id from the project-master picker (request 16), sent as exId.
     */
    private String exId = "";
    /**
     * Staff id from the construction-leader picker (request 257), sent as gcId; the save button
     * rejects an empty value.
     */
    private String gcId = "";
    private int isSubmitType;//0表示提交，1表示保存并进入
    /**
     * Set just before the upload starts; cleared only by the 20872 reply or by onFailure, so taps
     * in between start nothing.
     */
    private boolean isSubmit;//防止重复提交

    /**
     * These four ids and the two date ids belong to the clickable row containers that onClick
     * dispatches on; the text views inside them use separate ids (100002051 to 100002054 for
     * staff, 100001049 and 100001050 for dates).
     */
    @IdRes
    int materialStaffViewId = 100001051;//材料员人员选择View
    @IdRes
    int projectMasterViewId = 100001052;
    @IdRes
    int supervisorViewId = 100001053;
    @IdRes
    int constructionLeaderViewId = 100001054;
    @IdRes
    int startDateViewId = 100001055;//开始日期
    @IdRes
    int endDateViewId = 100001056;//结束日期
    /**
     * Maps a view id to the EditText built for it, for the planned-days field (100001042) and,
     * only when editable, the subcontract amount (100001041); other code reads fields through this
     * map rather than findViewById.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();
    /**
     * Ids of required input fields that both save paths check for empty text; planned days is
     * always added, the amount only when the contract is editable.
     */
    private ArrayList<Integer> intId = new ArrayList<>();
    /**
     * Server URLs of images already stored; filled from the 357 reply, rebuilt on each camera
     * click, and placed ahead of newly picked images on return from the picker.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mAddLinear = findViewById(R.id.add_linear);
        momeText = findViewById(R.id.mome_text);
        projectId = getIntent().getIntExtra("projectId", 0);
        // Label for the base activity's operation button, whose clicks arrive in onIntentClick.
        setOperationContent("保存");
        if (hashEditView == null) {
            hashEditView = new HashMap<>();
        }
        mOpenMeasureSw = findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        // Must run after mAddLinear is found and before the 357 reply arrives, because
        // ContractBind looks up the rows this builds by id.
        initConstruction();
        momeText.setText("合同补充条款");
        inputContact = findViewById(R.id.input_contact);
        mContractSaveBtn = findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // Limits the grid to nine images, the same total the picker limit below is derived from.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current grid into stored URLs, which are counted and kept in
                // gallPics, and local paths, which are preselected in the picker. Example: 3 URLs
                // and 2 local paths give a picker limit of 9 - 3 = 6, with the 2 local paths
                // already ticked.
                gallPics.clear();
                ArrayList<String> facePicPaths = new ArrayList<String>();
                int photoNum = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        photoNum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    } else {
                        facePicPaths.add(mSelectView.getResults().get(i));
                    }
                }
                // 启动图片选择器
                Intent intent = new Intent(EditWorkersActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - photoNum);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", facePicPaths);
                // The picker reply arrives in onActivityResult under request code 732.
                startActivityForResult(intent, 732);
            }
        });
        setLoadingDiaLog(true);
        // The reply is handled in onSuccess case 357, which hides the loading dialog shown just
        // before.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=list&v=1.0&projectId=" + projectId, 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_createdworkers_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑派工合同";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Marks this as a plain save, so a successful 20872 reply shows an alert instead of
        // opening the receivables plan.
        isSubmitType = 0;
        boolean isHint = false;
        for (int i = 0; i < intId.size(); i++) {
            // A field missing from hashEditView counts as empty, so it blocks saving.
            String str = hashEditView.get(intId.get(i)) != null ? hashEditView.get(intId.get(i)).getText().toString() : "";
            if (str.equals("")) {
                isHint = true;
            }
        }
        // Text views inside the start and end date rows; empty text is treated as a missing
        // required value.
        TextView beginTextView = findViewById(100001049);
        String  beginTime = beginTextView != null ?  beginTextView.getText().toString() : "";
        if (beginTime.equals("")) {
            isHint = true;
        }
        TextView endTextView = findViewById(100001050);
        String endTime = endTextView != null ?  endTextView.getText().toString() : "";
        if (endTime.equals("")) {
            isHint = true;
        }
        // Unlike the save button, this path does not require any staff id before uploading.
        if (isHint) {
            ToastUtils.showShortToast(EditWorkersActivity.this, "必填项不能为空！");
        } else {
            if (!isSubmit) {
                isSubmit = true;
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                // Upload runs even with an empty grid; its reply string is passed on to submitData
                // as the new image paths.
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);//先上传图片
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == startDateViewId) {//<!-- 开始日期 -->
            // The "0" prefix lets an empty field parse as 0, while "15" becomes "015" and parses
            // as 15. The planned days and the end-date text id are handed to the date dialog
            // together with the start-date text id.
            String dayStr = hashEditView.get(100001042) != null ? "0" + hashEditView.get(100001042).getText().toString() : "0";
            ContractView.showDataTimeDialog(EditWorkersActivity.this, 100001049, Integer.parseInt(dayStr), 100001050);
        } else if (view.getId() == endDateViewId) {//<!-- 结束日期 -->
            // The end date is picked on its own, with no day count and no dependent field.
            ContractView.showDataTimeDialog(EditWorkersActivity.this, 100001050, 0, 0);
        } else if (view.getId() == materialStaffViewId) {//<!-- 材料员 -->
            // Each staff row opens the same personnel picker for this project. Material staff,
            // supervisor and construction leader pass num 2, project master passes num 5. Request
            // codes 256, 258, 257 and 16 tell the replies apart.
            Intent intent = new Intent(EditWorkersActivity.this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 2);
            bundle.putInt("id",  projectId);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 256);
        } else if (view.getId() == projectMasterViewId) {
            Intent intent = new Intent(EditWorkersActivity.this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 5);
            bundle.putInt("id",  projectId);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 16);
        } else if (view.getId() == supervisorViewId) {
            Intent intent = new Intent(EditWorkersActivity.this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 2);
            bundle.putInt("id", projectId);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 258);
        } else if (view.getId() == constructionLeaderViewId) {
            Intent intent = new Intent(EditWorkersActivity.this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 2);
            bundle.putInt("id",  projectId);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 257);
        } else if (view.getId() == R.id.contractsave_btn) {
            // Marks a save-and-continue, so a successful 20872 reply offers to open the
            // receivables plan for the saved contract.
            isSubmitType = 1;
            boolean isHint = false;
            for (int i = 0; i < intId.size(); i++) {
                String str = hashEditView.get(intId.get(i)) != null ? hashEditView.get(intId.get(i)).getText().toString() : "";
                if (str.equals("")) {
                    isHint = true;
                }
            }
            TextView beginTextView = findViewById(100001049);
            String  beginTime = beginTextView != null ?  beginTextView.getText().toString() : "";
            if (beginTime.equals("")) {
                isHint = true;
            }
            TextView endTextView = findViewById(100001050);
            String endTime = endTextView != null ?  endTextView.getText().toString() : "";
            if (endTime.equals("")) {
                isHint = true;
            }
            if (isHint) {
                ToastUtils.showShortToast(EditWorkersActivity.this, "必填项不能为空！");
            } else if (exId.equals("") && amaldarId.equals("")) {
                String str1 = Utils.getCustomName(EditWorkersActivity.this, "custom_params_exStr");
                String str2 = Utils.getCustomName(EditWorkersActivity.this, "custom_params_jlStr");
                DialogBox.alert(EditWorkersActivity.this,str1 + "或" + str2 + "必须选择一个！");
            } else if (gcId.equals("")) {
                String str1 = Utils.getCustomName(EditWorkersActivity.this, "custom_params_gcStr");
                DialogBox.alert(EditWorkersActivity.this,str1 + "不能为空！");
            } else if (!isSubmit) {
                isSubmit = true;
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);//先上传图片
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    /**
     * 处理图片选择和人员选择的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns only the images chosen this time, so stored URLs are put back first.
        // Example: gallPics [u1, u2] and picked [p1] give the grid [u1, u2, p1].
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mSelectList = data.getStringArrayListExtra("selector_results");
                ArrayList<String> paths = new ArrayList<String>();
                for (int i = 0; i < gallPics.size(); i++) {
                    paths.add(gallPics.get(i));
                }
                for (int i = 0; i < mSelectList.size(); i++) {
                    paths.add(mSelectList.get(i));
                }
                mSelectView.setResults(paths);
            }
        } else if (requestCode == 256 && resultCode == 256) {
            materiId = data.getStringExtra("addId");
            ((TextView) findViewById(100002051)).setText(data.getStringExtra("addName"));
        } else if (requestCode == 16 && resultCode == 256) {
            exId = data.getStringExtra("addId");
            ((TextView) findViewById(100002052)).setText(data.getStringExtra("addName"));
        } else if (requestCode == 257 && resultCode == 256) {
            gcId = data.getStringExtra("addId");
            ((TextView) findViewById(100002054)).setText(data.getStringExtra("addName"));
        } else if (requestCode == 258 && resultCode == 256) {
            amaldarId = data.getStringExtra("addId");
            ((TextView) findViewById(100002053)).setText(data.getStringExtra("addName"));
        }
    }

    private void initConstruction() {
        // Planned days is always a required input.
        intId.add(100001042);
        // Total cost is read-only, taken from the intent's contractAmount with "0" when absent,
        // and later replaced by the server value in ContractBind.
        mAddLinear.addView(ContractView.getPositionGroup(EditWorkersActivity.this, 100500021, 100001040, null, " 施工总造价", getIntent().getStringExtra("contractAmount") != null ? getIntent().getStringExtra("contractAmount") : "0", 1),0);
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditWorkersActivity.this, Utils.getUISize(EditWorkersActivity.this, 0.3)),1);
        // Both branches use id 100001041, so ContractBind can address the amount row either way.
        // Only the editable branch registers it in hashEditView and intId, so submitData sends an
        // empty fenbao for the read-only row.
        if (getIntent().getIntExtra("hasPiePay", 0) == 0) {//如果等于0说明此合同支持编辑
            intId.add(100001041);
            mAddLinear.addView(ContractView.getSingleInputGroup(EditWorkersActivity.this, 100001041, " 分包金额", "请输入金额", 1, 1, hashEditView), 2);
            try {
                // The EditText is looked up from the map that the builder has just filled.
                hashEditView.get(100001041).setText(getIntent().getStringExtra("fenbao") != null ? getIntent().getStringExtra("fenbao") : "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//合同不支持编辑
            mAddLinear.addView(ContractView.getPositionGroup(EditWorkersActivity.this, 100500021, 100001041, null, " 分包金额", getIntent().getStringExtra("fenbao") != null ? getIntent().getStringExtra("fenbao") : "0", 1),2);
        }
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditWorkersActivity.this, Utils.getUISize(EditWorkersActivity.this, 0.3)),3);
        // Uses this class's own builder, which limits input to numbers and recomputes the end date
        // when the field loses focus.
        mAddLinear.addView(getSingleInputGroup(EditWorkersActivity.this, 100001042, " 计划天数", "请输入天数", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditWorkersActivity.this, Utils.getUISize(EditWorkersActivity.this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(EditWorkersActivity.this, startDateViewId, 100001049, ViewUtils.getDrawView(EditWorkersActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 开始日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditWorkersActivity.this, Utils.getUISize(EditWorkersActivity.this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(EditWorkersActivity.this, endDateViewId, 100001050, ViewUtils.getDrawView(EditWorkersActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 结束日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditWorkersActivity.this, Utils.getUISize(EditWorkersActivity.this, 0.3)));
        // Shows the area with a ㎡ suffix, or a dashed placeholder when the intent has none.
        mAddLinear.addView(ContractView.getPositionGroup(EditWorkersActivity.this, 100500021, 100001047, null, " 房屋面积", getIntent().getStringExtra("area") != null ? getIntent().getStringExtra("area") + "㎡" : "---- -- --", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditWorkersActivity.this, Utils.getUISize(EditWorkersActivity.this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(EditWorkersActivity.this, materialStaffViewId, 100002051, ViewUtils.getDrawView(EditWorkersActivity.this, 100564654, 20, 20, R.drawable.arrow), " 材料员", "请选择", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditWorkersActivity.this, Utils.getUISize(EditWorkersActivity.this, 0.3)));
        // Row labels for these three roles come from Utils.getCustomName, the same keys used in
        // the save-button alerts.
        mAddLinear.addView(ContractView.getChoiceGroup(EditWorkersActivity.this, projectMasterViewId, 100002052, ViewUtils.getDrawView(EditWorkersActivity.this, 100564654, 20, 20, R.drawable.arrow),  " " + Utils.getCustomName(EditWorkersActivity.this, "custom_params_exStr"), "请选择", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditWorkersActivity.this, Utils.getUISize(EditWorkersActivity.this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(EditWorkersActivity.this, supervisorViewId, 100002053, ViewUtils.getDrawView(EditWorkersActivity.this, 100564654, 20, 20, R.drawable.arrow),  " " + Utils.getCustomName(EditWorkersActivity.this, "custom_params_jlStr"), "请选择", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditWorkersActivity.this, Utils.getUISize(EditWorkersActivity.this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(EditWorkersActivity.this, constructionLeaderViewId, 100002054, ViewUtils.getDrawView(EditWorkersActivity.this, 100564654, 20, 20, R.drawable.arrow),  " " + Utils.getCustomName(EditWorkersActivity.this, "custom_params_gcStr"), "请选择", 0));
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        switch (requestCode) {
            case 357://<!-- 请求合同信息 -->
                setLoadingDiaLog(false);
                // The status check uses Utils.jsonIsTrue, while ContractBind reparses the raw
                // result on its own.
                JSONObject object = Utils.jsonIsTrue(result);
                if (object.getIntValue("status") == 200) {
                    JSONObject jsonArray = JSON.parseObject(object.getString("data"));
                    ContractBind(result);
                    // Each row's path is turned into a full image URL and appended to gallPics, so
                    // the grid shows the stored images as URLs that later count as already
                    // uploaded.
                    JSONArray rowsArray = JSON.parseArray(jsonArray.getString("rows"));
                    if (rowsArray != null) {
                        for (int i = 0; i < rowsArray.size(); i++) {
                            JSONObject pObject = JSON.parseObject(rowsArray.get(i).toString());
                            if (pObject != null) {
                                gallPics.add(Utils.getImageFileUrl(pObject.getString("path")));
                            }
                        }
                        mSelectView.setResults(gallPics);
                    }
                } else {
                    ToastUtils.showShortCenterToast(EditWorkersActivity.this, object.getString("msg"));
                }
                break;
            case 20840://上传图片
                // The loading dialog stays open across the upload and the submit; it is closed
                // when the 20872 reply or a failure arrives.
                submitData(result);
                break;
            case 20872://提交
                setLoadingDiaLog(false);
                // Cleared before the status check, so a rejected save can be retried.
                isSubmit = false;
                JSONObject projectObject = Utils.jsonIsTrue(result);
                if (projectObject.getIntValue("status") == 200) {
                    // Notifies other screens over broadcasts and the event bus that contract data
                    // changed; this runs for both save types.
                    BRConstants.sendBroadcastActivity(EditWorkersActivity.this,new String[]{"design_contract"},true);
                    BRConstants.sendBroadcastActivity(EditWorkersActivity.this,new String[]{"project_contract_details"},true);
                    EventBus.getDefault().post("ContractManagement");
                    if (isSubmitType == 1) {
                        Intent intent = new Intent(EditWorkersActivity.this, CreatedWorkersReceivablesPlanActivity.class);
                        intent.putExtra("projectId", projectId);
                        // The new screen gets the contract id from the reply and the total from
                        // this activity's intent, not from the server data.
                        intent.putExtra("id", projectObject.getIntValue("id"));
                        intent.putExtra("totalAmount", getIntent().getStringExtra("contractAmount"));
                        DialogBox.alertIntent(EditWorkersActivity.this, projectObject.getString("msg"), intent);
                    } else {
                        DialogBox.alertFins(EditWorkersActivity.this,projectObject.getString("msg"));
                    }
                } else {
                    DialogBox.alert(EditWorkersActivity.this,projectObject.getString("msg"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Runs for every request code, so after a failed load, upload or submit, the user can save
        // again.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (requestCode == 20840) {
            ToastUtils.showShortToast(EditWorkersActivity.this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(EditWorkersActivity.this, error);
        }
    }

    private void submitData(String fjpaths) {
        // A progress label is shown only when there are images, the same rule as before the
        // upload.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> mapSubmit = new HashMap<>();
        String path = "";
        // Joins the stored image URLs with commas after stripping Utils.getHost(), then appends
        // the newly uploaded paths. Example: with host H, results [H+"x/a.jpg", "/sdcard/b.jpg"]
        // and reply "y/b.jpg" give "x/a.jpg,y/b.jpg"; the local path is covered by the reply.
        for (int z = 0; z < mSelectView.getResults().size(); z++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(z))) {
                if (path.equals("")) {
                    path += mSelectView.getResults().get(z).replace(Utils.getHost(), "");
                } else {
                    path += "," + mSelectView.getResults().get(z).replace(Utils.getHost(), "");
                }
            }
        }
        if (fjpaths.equals("")) {
            mapSubmit.put("path", path);
        } else {
            mapSubmit.put("path", path + "," + fjpaths);
        }
        TextView beginTextView = findViewById(100001049);
        String beginTime = beginTextView != null ? beginTextView.getText().toString() : "";
        // Dates, supplementary terms and image paths go in the POST body, while staff ids, planned
        // days and fenbao go in the query string.
        mapSubmit.put("beginDatTime", beginTime);
        TextView endTextView = findViewById(100001050);
        String endTime = endTextView != null ? endTextView.getText().toString() : "";
        mapSubmit.put("endDateTime", endTime);
        mapSubmit.put("contract", inputContact.getText().toString());
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=edit&v=1.0&projectId="
                + projectId + "&exId=" + exId + "&gcId=" + gcId + "&jlid=" + amaldarId + "&clid=" +
                materiId + "&planday=" + (hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "") +
                "&fenbao=" + (hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : ""), 20872, mapSubmit, this);
    }

    private void ContractBind(String result) {
        // Fills every row from the data object. hasPiePay from the server, not from the intent,
        // decides whether the amount is written through the map's EditText or as a plain TextView.
        JSONObject object = JSON.parseObject(result);
        JSONObject proObject = JSON.parseObject(object.getString("data"));
        ((TextView) findViewById(100001040)).setText(proObject.getString("contractAmount"));//施工总造价
        if (proObject.getIntValue("hasPiePay") == 0) {//如果等于0说明此合同支持编辑
            hashEditView.get(100001041).setText(proObject.getString("fenbao"));
        } else {//合同不支持编辑
            ((TextView) findViewById(100001041)).setText(proObject.getString("fenbao"));
        }
        // Only takes effect because initConstruction always puts 100001042 into hashEditView.
        hashEditView.get(100001042).setText(proObject.getString("planDay"));//计划天数
        ((TextView) findViewById(100001049)).setText(proObject.getString("durationStart"));//开始日期
        ((TextView) findViewById(100001050)).setText(proObject.getString("durationEnd"));//结束日期
        ((TextView) findViewById(100001047)).setText(proObject.getString("area"));//房屋面积
        // Loading the stored ids lets a save without new picks resend the existing staff, and lets
        // the save-button checks pass.
        materiId = proObject.getString("clid");//材料员
        ((TextView) findViewById(100002051)).setText(proObject.getString("clName"));
        exId = proObject.getString("exid");
        ((TextView) findViewById(100002052)).setText(proObject.getString("projectmaster"));
        amaldarId = proObject.getString("jlid");
        ((TextView) findViewById(100002053)).setText(proObject.getString("jlName"));
        gcId = proObject.getString("gcid");
        ((TextView) findViewById(100002054)).setText(proObject.getString("gcName"));
        inputContact.setText(proObject.getString("remark"));//补充条款

    }

    /**
     * Builds one labelled numeric input row. A "*" marker sits on the left: red for styleIndex 1,
     * transparent otherwise so columns still line up. A title takes 25% of the UI width and the
     * EditText 75%. The ids 100000048 and 100000049 repeat in every row, but RIGHT_OF rules only
     * resolve among siblings of the same RelativeLayout, so rows do not clash.
     */
    private RelativeLayout getSingleInputGroup(Activity context, int id, String titleStr, String hintStr, int minLine, int styleIndex, final HashMap<Integer, EditText> hashMap) {
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(context, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, context.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams mustPRaram = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mustPRaram.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams textViewPRaram = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewPRaram.addRule(RelativeLayout.RIGHT_OF, 100000048);
        textViewPRaram.addRule(RelativeLayout.CENTER_VERTICAL);
        if (styleIndex == 1) {
            relaLayout.addView(ViewUtils.getHintTextView(context, 100000048, context.getResources().getColor(R.color.wuse39), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, "*"), mustPRaram);
        } else {
            relaLayout.addView(ViewUtils.getHintTextView(context, 100000048, context.getResources().getColor(R.color.transparent), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, "*"), mustPRaram);
        }
        relaLayout.addView(ViewUtils.getHintTextView(context, 100000049, context.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, titleStr), textViewPRaram);
        RelativeLayout.LayoutParams edtParams = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        edtParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        edtParams.addRule(RelativeLayout.CENTER_VERTICAL);
        final EditText editText = ViewUtils.getEditText(context, id, context.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hintStr, minLine);
        if (hashMap != null) {
            // Registering here is what lets the save checks, submitData and ContractBind reach
            // this field by id.
            hashMap.put(id, editText);
        }
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Always reads field 100001042 from the map, not the field that lost focus.
                // Example: "10" becomes "010", parses to 10, and the end date is set to the start
                // date plus 10 days. An empty field gives 0, or an empty start date is found, and
                // the end date is left as it is.
                if (!b) {//失去焦点时按计划天数计算结束日期
                    try {
                        TextView beginText = findViewById(100001049);//开始日期
                        String dayStr = hashMap.get(100001042) != null ? "0" + hashMap.get(100001042).getText().toString() : "0";
                        if (Integer.parseInt(dayStr) > 0 && beginText.getText().length() > 0) {
                            TextView endText = findViewById(100001050);//结束日期
                            endText.setText(getDateStr(beginText.getText().toString(), Integer.parseInt(dayStr)));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        relaLayout.addView(editText, edtParams);
        relaLayout.setPadding(ViewUtils.dip2px(context,15), ViewUtils.dip2px(context,15), ViewUtils.dip2px(context,15), ViewUtils.dip2px(context,15));
        return relaLayout;
    }

    /**
     * 输入参数：初始日期，增量天数。
     *
     * @return 日期字符串
     */
    public static String getDateStr(String dateStr, long time) {
        // 初始日期
        Date date = null;
        // Dates on this screen use yyyy-MM-dd, matching the text the date rows hold and the values
        // sent to the server.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 初始日期加上增量天数后的日期
        return format.format(new Date(date.getTime() + time * 24 * 60 * 60 * 1000));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Map.Entry<Integer, EditText> entry : hashEditView.entrySet()) {
            EditText edt = entry.getValue();
        }
        // Drops the references to the EditText views once the activity is gone.
        if (hashEditView != null) {
            hashEditView.clear();
            hashEditView= null;
        }
    }
}
