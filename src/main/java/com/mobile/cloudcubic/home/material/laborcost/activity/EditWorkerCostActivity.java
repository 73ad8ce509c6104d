/*
 * Edits an existing worker labor-cost order and resubmits it for approval. onCreateView reads the
 * record id, the project id and the record JSON from the Intent, and onCreate wires the views and
 * passes that JSON to analysisData to fill the form. A worker, an approval flow or a work type can
 * be picked through onActivityResult or a dialog, and each pick ends in setSelectData, which
 * inflates the detail stub once and rebuilds a four-column grid of budget figures from peopleInfo
 * and the cost field. Submitting takes two requests: postPic uploads new local images under tag
 * 20840, and onSuccess hands that reply to postData, which posts the order under tag 20872. The
 * fields exid, flowId, stockdetail and fee carry the choices between these steps.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.view.RecyclerDrawableDecoration;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.material.laborcost.adapter.CountAdapter;
import com.mobile.cloudcubic.home.material.laborcost.bean.CountInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.PeopleInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.WorkerCostSign;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑工人工费
 */
public class EditWorkerCostActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageSelectView mSelectView;
    private TextView submitTv;
    private LinearLayout selectApproveLine;
    private LinearLayout selectWorkerLine;
    private TextView serialNumberTv;
    private TextView workerTv;
    private TextView apporveTv;//流程
    private EditText costEt;
    private EditText remarkEt;
    private TextView spendTv;
    private TextView numberTv;
    private TextView addressTv;
    private TextView bankNameTv;
    private TextView bankAccountTv;
    private TextView applyDateTv;
    private TextView applyPeopleTv;
    private TextView auditTv;
    private TextView auditPeopleTv;
    private RecyclerView countRecyv;

    /**
     * id is the record being edited and is sent back as &id=; projectId is passed to both selector
     * screens and into the submit URL.
     */
    int id;
    int projectId;
    /**
     * The worker's contact, bank and budget figures; replaced when a worker is picked (request
     * 355), and its per-type price fields are overwritten when a work type is chosen.
     */
    private PeopleInfo peopleInfo;
    private CountAdapter countAdapter;
    /**
     * Inflated at most once, by setSelectData; spendTv through countRecyv stay null until then.
     */
    private ViewStub dataStub;
    private String address;
    private String createPeople;
    private String auditName;
    /**
     * The same list instance backs countAdapter, so it is cleared and refilled in place rather
     * than reassigned.
     */
    private ArrayList<CountInfo> countList = new ArrayList<>();
    /**
     * -1 means no worker or no flow is chosen; postPic will not submit while either is -1.
     */
    private int exid = -1;
    private int flowId = -1;
    private int status;
    /**
     * Holds the already-uploaded image URLs; the camera handler rebuilds it from the grid, and
     * request 732 places these ahead of the newly picked images.
     */
    private ArrayList<String> picturelist = new ArrayList<>();
    /**
     * Id of the selected work type, sent as &stockdetail=; set to 0 when the chosen worker has no
     * work types.
     */
    private int stockdetail;
    private TextView workerTypeTv;
    private LinearLayout selectWorkerTypeLine;
    String data;
    /**
     * Work types of the current worker, each with its own budget figures; these fill the work-type
     * dialog.
     */
    private List<AllTitleBar> workerType=new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_worker_cost_apply);
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        // JSON of the record being edited; parsed by analysisData at the end of onCreate.
        data = getIntent().getStringExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        mSelectView = findViewById(R.id.image_selelt);
        // The grid holds at most 9 images, matching the 9 used for the selector limit below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current grid into uploaded URLs (counted and kept in picturelist) and
                // local paths (given to the selector as its preselection), so the selector may add
                // only 9 minus the uploaded count. Example: 3 uploaded and 2 local images give a
                // limit of 6 with those 2 paths preselected.
                picturelist.clear();
                ArrayList<String> reusult = new ArrayList<>();
                int num = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        num++;
                        picturelist.add(mSelectView.getResults().get(i));
                    } else {
                        reusult.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditWorkerCostActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - num);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", reusult);
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);

        selectApproveLine = findViewById(R.id.line_select_approve);
        selectWorkerLine = findViewById(R.id.line_select_worker);
        serialNumberTv = findViewById(R.id.tv_serial_number);
        workerTv = findViewById(R.id.tv_worker);
        apporveTv = findViewById(R.id.tv_apporve);
        workerTypeTv = findViewById(R.id.tv_worker_type);
        selectWorkerTypeLine = findViewById(R.id.line_select_worker_type);
        submitTv = findViewById(R.id.tv_submit);
        submitTv.setOnClickListener(this);
        selectApproveLine.setOnClickListener(this);
        selectWorkerLine.setOnClickListener(this);
        selectWorkerTypeLine.setOnClickListener(this);

        costEt = findViewById(R.id.et_cost);
        remarkEt = findViewById(R.id.et_remark);

        dataStub = findViewById(R.id.stub_data);

        // The cost field accepts decimal numbers and is further limited by the CustomViewUtils
        // filter.
        InputFilter[] filters = {new CustomViewUtils().getFilter()};
        costEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // This activity is the watcher; onTextChanged recalculates the remaining budgets as the
        // cost is typed.
        costEt.addTextChangedListener(this);
        costEt.setFilters(filters);
        // Runs last because it writes into every view looked up above.
        analysisData(data);
    }


    /**
     * fee starts as the loaded amount, is replaced in postPic by the typed text, and is read by
     * postData for the URL.
     */
    String orderNo;
    String fee;

    /**
     * Fills the form from the saved record. It assumes a "data" object. A missing object would
     * throw here and crash onCreate.
     */
    private void analysisData(String data) {
        JSONObject resultObject = JSON.parseObject(data);
        JSONObject row = resultObject.getJSONObject("data");
        orderNo = row.getString("orderNumber");
        serialNumberTv.setText("单据编号：" + orderNo);
        exid = row.getIntValue("exid");
        workerTv.setText(row.getString("exName"));
        address = row.getString("projectAddress");
        status = row.getIntValue("status");
        flowId = row.getIntValue("flowID");
        apporveTv.setText(row.getString("flowName"));
        String remark = row.getString("remark");
        remarkEt.setText(remark);
        // Moves the cursor to the end of the loaded remark.
        remarkEt.setSelection(remarkEt.getText().length());
        auditName = row.getString("auditName");

        stockdetail = row.getIntValue("stockDetail");
        workerType.clear();
        // Each stock row becomes one selectable work type with its own budget, paid and remaining
        // figures.
        JSONArray stockRows = row.getJSONArray("stockRows");
        if (stockRows != null) {
            for (int i = 0; i < stockRows.size(); i++) {
                JSONObject item = stockRows.getJSONObject(i);
                AllTitleBar administrator = new AllTitleBar();
                administrator.id = item.getIntValue("id");
                administrator.name = item.getString("name");
                administrator.ysPrice = item.getString("ysPrice");
                administrator.realPrice = item.getString("realPrice");
                administrator.ysRemain = item.getString("ysRemain");
                workerType.add(administrator);
            }
        }

        workerTypeTv.setText(row.getString("workerType"));
        selectWorkerTypeLine.setVisibility(View.VISIBLE);
        // getDoubleValue turns the amount into a double string, so 1500 loads as "1500.0".
        fee =row.getDoubleValue("fee")+"";
        // This setText fires onTextChanged, but spendTv is still null before the stub is inflated,
        // so no recalculation happens yet.
        costEt.setText(fee);
        costEt.setSelection(fee.length());
        createPeople = row.getString("sendName");

        // Attachment paths become full image URLs so the grid can show them and later treat them
        // as already uploaded.
        JSONArray attmentList = row.getJSONArray("attmentList");
        if (attmentList != null) {
            for (int i = 0; i < attmentList.size(); i++) {
                picturelist.add(Utils.getImageFileUrl(attmentList.getJSONObject(i).getString("path")));
            }
            mSelectView.setResults(picturelist);
        }

        // Built from the record itself so the budget grid can be drawn before any worker is
        // picked.
        peopleInfo = new PeopleInfo();
        peopleInfo.id = row.getIntValue("exid");
        peopleInfo.name = row.getString("exName");
        peopleInfo.mobile = row.getString("mobile");
        peopleInfo.bankName = row.getString("bankName");
        peopleInfo.bankAccount = row.getString("bankAccount");
        peopleInfo.ysTotal = row.getString("ysTotal");
        peopleInfo.ysRealTotal = row.getString("ysRealTotal");
        peopleInfo.ysTotalRemain = row.getString("ysTotalRemain");
        peopleInfo.isOpenTotalXZ = row.getIntValue("isOpenTotalXZ");
        peopleInfo.ysPrice = row.getString("ysPrice");
        peopleInfo.realPrice = row.getString("realPrice");
        peopleInfo.ysRemain = row.getString("ysRemain");
        peopleInfo.isOpenXZ = row.getIntValue("isOpenXZ");

        // setSelectData inflates the stub, which makes spendTv usable on the next line.
        setSelectData();

        spendTv.setText(fee + "元");
    }

    @Override
    protected String setTitleString() {
        return "编辑工人工费";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String data, int tag) {
        setLoadingDiaLog(false);
        // 20840 is the image-upload reply, passed to postData as the uploaded paths; 20872 is the
        // submit reply, whose msg is shown by alertFins.
        if (tag == 20840) {//提交数据
            postData(data);
        } else if (tag == 20872) {//提交审核
            String json = Utils.jsonIsTrue(data).getString("msg");
            DialogBox.alertFins(this, json);
        }
    }

    @Override
    public void onFailure(Object data, int tag) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // The grid becomes the uploaded URLs saved in picturelist followed by the
                // selector's results, which replace the earlier local entries.
                ArrayList<String> resultnew = data.getStringArrayListExtra("selector_results");
                ArrayList<String> res = new ArrayList<>();
                for (int i = 0; i < picturelist.size(); i++) {
                    res.add(picturelist.get(i));
                }
                for (int j = 0; j < resultnew.size(); j++) {
                    res.add(resultnew.get(j));
                }
                mSelectView.setResults(res);
            }
        } else if (requestCode == 357) {
            if (resultCode == RESULT_OK) {
                // SelectApproveActivity returns the flow id and name under these keys.
                flowId = data.getIntExtra("id", 0);
                apporveTv.setText(data.getStringExtra("name"));
            }
        } else if (requestCode == 355) {
            if (resultCode == RESULT_OK) {
                // A new worker brings their own work types; the first is preselected. Example: a
                // worker with no types sets stockdetail to 0 and clears the label.
                peopleInfo = (PeopleInfo) data.getSerializableExtra("peopleInfo");
                workerType.clear();
                workerType.addAll(peopleInfo.stockRows);
                if (workerType.size()>0) {
                    stockdetail = workerType.get(0).id;
                    workerTypeTv.setText(workerType.get(0).name);
                }else{
                    stockdetail=0;
                    workerTypeTv.setText("");
                }
                setSelectData();
            }
        }
    }

    /**
     * Copies the worker into the header, inflates the stub on first use, shows the audit row only
     * when auditName is non-empty, and rebuilds the budget grid from peopleInfo minus the typed
     * cost.
     */
    private void setSelectData() {
        exid = peopleInfo.id;
        workerTv.setText(peopleInfo.name);
        if (dataStub.getParent() != null) {
            inflateStub();
        }
        numberTv.setText(peopleInfo.mobile);
        if (TextUtils.isEmpty(auditName)) {
            auditTv.setVisibility(View.GONE);
            auditPeopleTv.setVisibility(View.GONE);
        } else {
            auditTv.setVisibility(View.VISIBLE);
            auditPeopleTv.setVisibility(View.VISIBLE);
            auditPeopleTv.setText(auditName);
        }
        bankNameTv.setText(peopleInfo.bankName);
        bankAccountTv.setText(peopleInfo.bankAccount);

        addressTv.setText(address);
        // The apply date shown is today's date, not a stored one.
        applyDateTv.setText(new SimpleDateFormat("yyyy.MM.dd").format(new Date()));
        applyPeopleTv.setText(createPeople);

        countList.clear();
        // A null or non-numeric figure throws and is swallowed, so the grid shows only the rows
        // added before the failing parse.
        try {
            float ysTotal = Float.parseFloat(peopleInfo.ysTotal);
            float ysRealTotal = Float.parseFloat(peopleInfo.ysRealTotal);
            float ysTotalRemain = Float.parseFloat(peopleInfo.ysTotalRemain);
            float count = 0;
            // An empty cost field counts as 0.
            if (costEt.getText() != null && !TextUtils.isEmpty(costEt.getText().toString())) {
                count = Float.parseFloat(costEt.getText().toString());
            }
            // Example: a remaining total of 5000 with a cost of 1500.0 shows 3500.0; it is drawn
            // red only when negative and total control is on (isOpenTotalXZ == 1).
            float totalRemain = ysTotalRemain - count;

            boolean isRed = false;
            if (totalRemain < 0 && peopleInfo.isOpenTotalXZ == 1) {
                isRed = true;
            }

            // Four cells per row to match the 4-column grid: total budget, total paid, total
            // remaining, and the control flag.
            countList.add(new CountInfo("预算总额", peopleInfo.ysTotal));
            countList.add(new CountInfo("已付总额", peopleInfo.ysRealTotal));
            countList.add(new CountInfo("预算总余额", totalRemain + "", isRed));
            if (peopleInfo.isOpenTotalXZ == 1) {
                countList.add(new CountInfo("预算控制", WorkerCostSign.RIGHT));
            } else {
                countList.add(new CountInfo("预算控制", WorkerCostSign.WRONG));
            }

            // The second row repeats the pattern for the selected work type's budget.
            float price = Float.parseFloat(peopleInfo.ysPrice);
            float realPrice = Float.parseFloat(peopleInfo.realPrice);
            float ysRemain = Float.parseFloat(peopleInfo.ysRemain);
            float remain = ysRemain - count;

            isRed = false;
            if (remain < 0 && peopleInfo.isOpenXZ == 1) {
                isRed = true;
            }

            countList.add(new CountInfo("预算额度", peopleInfo.ysPrice));
            countList.add(new CountInfo("已付额度", peopleInfo.realPrice));
            countList.add(new CountInfo("预算余额", remain + "", isRed));
            if (peopleInfo.isOpenXZ == 1) {
                countList.add(new CountInfo("预算控制", WorkerCostSign.RIGHT));
            } else {
                countList.add(new CountInfo("预算控制", WorkerCostSign.WRONG));
            }
        } catch (Exception e) {
        }
        // The adapter and decoration are set up only once, because decorations added on every call
        // would stack.
        if (countAdapter == null) {
            countAdapter = new CountAdapter(this, countList);
            countRecyv.setLayoutManager(new GridLayoutManager(this, 4));
            countRecyv.addItemDecoration(new RecyclerDrawableDecoration(getResources()
                    .getDrawable(R.drawable.recyv_item_decoration)));
            countRecyv.setAdapter(countAdapter);
        } else {
            countAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A ViewStub can be inflated only once; afterward getParent() returns null, which is what
     * setSelectData checks.
     */
    private void inflateStub() {
        dataStub.inflate();

        spendTv = findViewById(R.id.tv_all_spend);
        numberTv = findViewById(R.id.tv_number);
        addressTv = findViewById(R.id.tv_address);
        bankNameTv = findViewById(R.id.tv_bank_name);
        bankAccountTv = findViewById(R.id.tv_bank_account);
        applyDateTv = findViewById(R.id.tv_apply_date);
        applyPeopleTv = findViewById(R.id.tv_apply_people);
        auditTv = findViewById(R.id.tv_audit);
        auditPeopleTv = findViewById(R.id.tv_audit_people);
        countRecyv = findViewById(R.id.recyv_count);
    }

    @Override
    public void onClick(View v) {
        // Request codes 357 (flow) and 355 (worker) are matched in onActivityResult.
        switch (v.getId()) {
            case R.id.line_select_approve:
                startActivityForResult(new Intent(this, SelectApproveActivity.class)
                        .putExtra("projectId", projectId), 357);
                break;
            case R.id.tv_submit:
                postPic();
                break;
            case R.id.line_select_worker://选择工人
                startActivityForResult(new Intent(this, SelectWorkerActivity.class)
                        .putExtra("projectId", projectId), 355);
                break;
            case R.id.line_select_worker_type:
                // A worker without work types gets a toast, and no dialog opens.
                if (workerType.size()==0){
                    ToastUtils.showShortCenterToast(this,"该工人暂无工种");
                    return;
                }
                String[] items = new String[workerType.size()];
                for (int i=0;i<workerType.size();i++){
                    items[i]=workerType.get(i).name;
                }
                // A one-element array lets the inner listener record the choice; it starts at 0 to
                // match the item checked by default.
                final int[] whichPosition = {0};
                new AlertDialog.Builder(this).setTitle("选择工人工种")
                        .setSingleChoiceItems(items,0,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                whichPosition[0]=which;
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            AllTitleBar administrator=workerType.get(whichPosition[0]);
                            workerTypeTv.setText(administrator.name);
                            stockdetail=administrator.id;
                            // Copying the type's figures into peopleInfo makes the second grid row
                            // in setSelectData show that type.
                            peopleInfo.ysPrice=administrator.ysPrice;
                            peopleInfo.realPrice=administrator.realPrice;
                            peopleInfo.ysRemain=administrator.ysRemain;
                            setSelectData();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                }).setNegativeButton("取消", null).create().show();
                break;
        }
    }

    /**
     * Checks worker, then flow, then amount, and shows only the first failure. Local paths (not
     * matching a domain URL) are collected for upload, and volleyUpload runs even with none, so
     * the submit always happens in the 20840 callback.
     */
    private void postPic() {
        if (exid == -1) {
            ToastUtils.showShortToast(this, "请选择支付对象");
        } else if (flowId == -1) {
            ToastUtils.showShortToast(this, "请选择审批流程");
        } else if (costEt.getText() == null || TextUtils.isEmpty(costEt.getText().toString())) {
            ToastUtils.showShortToast(this, "请输入工费");
        } else {
            // fee is taken as typed, so the URL carries the user's text, e.g. "1500" rather than
            // "1500.0".
            fee = costEt.getText().toString();
            ArrayList<String> files = new ArrayList<>();
            //图片上传
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                    files.add(mSelectView.getResults().get(i));
                }
            }
            if (files.size() > 0) {
                // The upload message is shown only when there are files to send.
                setOperationContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(files, 20840, this);
        }
    }

    /**
     * data is the upload reply holding the new images' paths; it is joined after the existing
     * images.
     */
    private void postData(String data) {
        //单据
        Map<String, String> param = new HashMap<>();
        if (remarkEt.getText() != null) {
            param.put("remark", remarkEt.getText().toString());
        }

        //图片
        String imagePath = "";
        // Uploaded URLs have the host removed and are joined with commas, e.g. <host>/a.jpg and
        // <host>/b.jpg become "/a.jpg,/b.jpg".
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (imagePath.equals("")) {
                    imagePath += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    imagePath += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // A non-empty upload reply is appended after a comma; an empty one adds nothing.
        if (data.equals("")) {
            param.put("imagePath", imagePath);
        }else{
            param.put("imagePath", imagePath+","+data);
        }


        setLoadingDiaLog(true);
        // Order fields go in the query string with status fixed at 2 and isnew=1; the remark and
        // image paths go in the POST body.
        _Volley().volleyStringRequest_POST(
                "/newmobilehandle/newRequestOrder.ashx?action=submitworkercostorder&projectid=" +
                        projectId + "&exid=" + exid + "&fee=" + fee + "&status=2&flowId=" + flowId+"&id="+id+"&stockdetail="+stockdetail+"&isnew=1",
                20872, param, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The recalculation is skipped until the stub exists, because spendTv is null before then.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (spendTv != null) {
            spendTv.setText(s.toString() + "元");
            setSelectData();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
