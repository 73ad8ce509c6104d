/*
 * Shows one labour or machine line item (name, classification, model, spec, unit, prices, count,
 * remark and responsible person) and lets the user edit its count, remark and person. onCreate
 * reads the intent extras and loads either an existing order detail (type 1) or a stock type (type
 * 2); both replies come back as request 732, and onSuccess fills the views with them. The
 * edit/save text works in two steps: the first click swaps the labels for input fields, and the
 * second click saves. Saving posts to the server (request 20872), posts the item on EventBus, or
 * returns a result to the caller. The workId field and the avatar tag are shared by the intent
 * extras, the person picker's result, the server reply and every save path.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddOrEditMachineActivity extends BaseActivity {

    private static final String TAG = "EditMachineActivity";

    private LinearLayout mDutyPersonLinear;
    private CircleImageView mDutyPersonImg;
    private TextView mDutyPersonTx;
    private View mDutyPersonView;

    private TextView machineNameTv;
    private TextView machineClassifyTv;
    private TextView machineModelTv;
    private TextView machineSizeTv;
    private TextView machineUnitTv;
    private TextView machineTypeTv;
    private TextView machineCountTv;
    private TextView machineMarketPriceTv;
    private TextView machineReferenceTv;
    private TextView remarkTv;
    private TextView editTv;

    private EditText machineCountEt;
    private EditText remarkEt;

    /**
     * These values come from intent extras in onCreate. type selects both the load request and the
     * save path. state 1 makes the screen read-only. createPurchase 1 keeps saves in-process
     * instead of posting them to the server.
     */
    private int orderId;
    private int machineId;
    private int projectId;
    private int labourDetailId;
    /**
     * Holds the responsible person's id as a string, "0" when no extra is given. It is appended as
     * exid to both POST URLs and copied into the in-process results.
     */
    private String workId;
    private int state;
    private int status;
    private int type;
    private int createPurchase;
    private int isAdd;
    private double count;
    private String remark;

    private Context context = this;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_machine_service);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        type = getIntent().getIntExtra("type", 1);
        orderId = getIntent().getIntExtra("orderId", 1);
        // The extra key is read as "machieid" and defaults to 0. The value becomes Id in the type
        // 2 load and stockerId in the savelabour post.
        machineId = getIntent().getIntExtra("machieid", 0);
        projectId = getIntent().getIntExtra("projectId", 10);
        labourDetailId = getIntent().getIntExtra("labourDetailId", 1);
        state = getIntent().getIntExtra("state", 0);
        createPurchase = getIntent().getIntExtra("createPurchase", 0);
        isAdd = getIntent().getIntExtra("isAdd", 0);
        count = getIntent().getDoubleExtra("count", 0);
        // Any value below 0.1 becomes 1, including the default 0 and negatives; for example 0.05
        // becomes 1. The count is only shown when createPurchase is 1, and then it replaces the
        // server quantity.
        if (count < 0.1) {
            count = 1;
        }
        remark = getIntent().getStringExtra("remark");

        // initViews must run before the switch, because both branches and the later reply write
        // into the views.
        initViews();
        switch (type) {
            case 1:
                setLoadingDiaLog(true);
                // Both loads use request id 732, so onSuccess fills the views the same way
                // whichever endpoint answered.
                _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=stockerorderdetial&orderId=" + orderId + "&Id=" + labourDetailId, 732, this);
                break;
            case 2:
                // Type 2 opens directly in edit mode, so the first click on editTv already saves.
                // isAdd > 0 labels that click as save, and 0 labels it as add.
                if (isAdd > 0) {
                    editTv.setText("保存");
                } else {
                    editTv.setText("添加");
                }
                machineCountEt.setVisibility(View.VISIBLE);
                remarkEt.setVisibility(View.VISIBLE);
                machineCountTv.setVisibility(View.GONE);
                remarkTv.setVisibility(View.GONE);
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=stockertype&Id=" + machineId, 732, this);
                break;
        }

    }

    private void initViews() {
        this.machineNameTv = (TextView) findViewById(R.id.tv_machine_name);
        this.machineClassifyTv = (TextView) findViewById(R.id.tv_machine_classify);
        this.machineModelTv = (TextView) findViewById(R.id.tv_machine_model);
        this.machineSizeTv = (TextView) findViewById(R.id.tv_machine_size);
        this.machineUnitTv = (TextView) findViewById(R.id.tv_machine_unit);
        this.machineTypeTv = (TextView) findViewById(R.id.tv_machine_type);
        this.machineCountTv = (TextView) findViewById(R.id.tv_machine_count);
        this.machineMarketPriceTv = (TextView) findViewById(R.id.tv_machine_market_price);
        this.machineReferenceTv = (TextView) findViewById(R.id.tv_machine_reference_price);

        this.remarkTv = (TextView) findViewById(R.id.tv_remark);
        this.editTv = (TextView) findViewById(R.id.tv_edit);

        this.machineCountEt = (EditText) findViewById(R.id.et_machine_count);
        // Limits the count input to two digits after the decimal point, using the watcher defined
        // at the end of the class.
        EditTextDigits digits = new EditTextDigits(machineCountEt).setDigits(2);
        machineCountEt.addTextChangedListener(digits);
        this.remarkEt = (EditText) findViewById(R.id.et_remark);
        mDutyPersonLinear = (LinearLayout) findViewById(R.id.duty_person_linear);
        mDutyPersonLinear.setOnClickListener(onClickListener);
        mDutyPersonImg = (CircleImageView) findViewById(R.id.duty_person_head);
        // The tag carries the avatar URL. It is later cast back to String for MachineInfo.workImg
        // or the result intent, and it starts as "" when no avatar is known.
        mDutyPersonImg.setTag("");
        mDutyPersonTx = (TextView) findViewById(R.id.duty_person);
        mDutyPersonView = findViewById(R.id.duty_person_view);

        editTv.setOnClickListener(onClickListener);
        workId = getIntent().getStringExtra("workId") == null ? "0" : getIntent().getStringExtra("workId");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("workImg"))) {
            mDutyPersonImg.setTag(getIntent().getStringExtra("workImg"));
            ImagerLoaderUtil.getInstance(this).displayMyImage(getIntent().getStringExtra("workImg") == null ? "" : getIntent().getStringExtra("workImg"), mDutyPersonImg, R.drawable.userhead_portrait);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("workName"))) {
            mDutyPersonTx.setText(getIntent().getStringExtra("workName") == null ? "" : getIntent().getStringExtra("workName"));
        }
        // State 1 hides both the save control and the person view. The picker click checks that
        // view's visibility, so the person cannot be changed either.
        if (state == 1) {
            editTv.setVisibility(View.GONE);
            mDutyPersonView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String setTitleString() {
        return "劳务";
    }

    @Override
    protected void onIntentClick(View view) {

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_edit:
                    if (state == 1) {
                        return;
                    }
                    // The count field's visibility is the mode flag. While it is hidden, the click
                    // copies the shown values into the inputs and enters edit mode; otherwise the
                    // click saves.
                    if (machineCountEt.getVisibility() == View.GONE) {
                        machineCountEt.setText(machineCountTv.getText() == null ? "" : machineCountTv.getText().toString());
                        remarkEt.setText(remarkTv.getText() == null ? "" : remarkTv.getText().toString());
                        machineCountEt.setVisibility(View.VISIBLE);
                        remarkEt.setVisibility(View.VISIBLE);
                        machineCountTv.setVisibility(View.GONE);
                        remarkTv.setVisibility(View.GONE);
                        editTv.setText("保存");
                        mDutyPersonView.setVisibility(View.VISIBLE);
                    } else {
                        // 数量不能为0，无法解析时照常提交
                        try {
                            // Only a value that parses to zero, such as "0" or "0.00", blocks the
                            // save. Empty or non-numeric text throws, the exception is swallowed,
                            // and the text is sent unchanged as num.
                            if (Double.valueOf(machineCountEt.getText().toString()) == 0) {
                                ToastUtils.showShortCenterToast(AddOrEditMachineActivity.this, "材料数量不能为0");
                                return;
                            }
                        } catch (Exception e) {

                        }
                        // Both server paths send these two fields. num is the raw input text, not
                        // the parsed number.
                        Map<String, String> params = new HashMap<>();
                        params.put("remark", remarkEt.getText() == null ? "" : remarkEt.getText().toString());
                        params.put("num", machineCountEt.getText() == null ? "" : machineCountEt.getText().toString());
                        switch (type) {
                            case 1:
                                setLoadingDiaLog(true);
                                // Edits the existing detail row; the reply arrives as request
                                // 20872.
                                _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=labouredit&Id=" + labourDetailId + "&exid=" + workId, 20872, params, AddOrEditMachineActivity.this);
                                break;
                            case 2:
                                // With createPurchase 1 nothing is posted: the item goes back
                                // in-process, as a new entry when isAdd is 0 and as an edit result
                                // otherwise.
                                if (createPurchase == 1) {
                                    if (isAdd == 0) {
                                        // 新建订单
                                        List<MachineInfo> purchaseInfo = new ArrayList<>();
                                        MachineInfo info = new MachineInfo();
                                        info.id = machineId;
                                        // Follow the view-to-field mapping exactly: machineModel
                                        // takes the text of machineTypeTv (the server's
                                        // quotaType), and machineNumber takes the text of
                                        // machineModelTv (the server's number).
                                        info.machineName = machineNameTv.getText().toString();
                                        info.machineModel = machineTypeTv.getText().toString();
                                        info.machineClassify = machineClassifyTv.getText().toString();
                                        info.machinePrice = machineMarketPriceTv.getText().toString();
                                        info.machineReferencePrice = machineReferenceTv.getText().toString();
                                        info.machineNumber = machineModelTv.getText().toString();
                                        info.unit = machineUnitTv.getText().toString();
                                        info.workId = workId;
                                        info.workName = mDutyPersonTx.getText().toString();
                                        info.workImg = (String) mDutyPersonImg.getTag();
                                        info.remark = remarkEt.getText() == null ? "" : remarkEt.getText().toString();
                                        try {
                                            // Text that cannot be parsed, for example an empty
                                            // field, makes the count fall back to 1.0.
                                            info.count = Double.valueOf(machineCountEt.getText() == null ? "0" : machineCountEt.getText().toString());
                                        } catch (Exception e) {
                                            info.count = 1.0;
                                        }
                                        purchaseInfo.add(info);
                                        // Subscribers receive a one-element list of MachineInfo.
                                        // The app then asks SysApplication to drop
                                        // AddSubcribeActivity before this screen closes.
                                        EventBus.getDefault().post(purchaseInfo);
                                        SysApplication.getInstance().removeActivity(AddSubcribeActivity.class);
                                        finish();
                                    } else {
                                        // 编辑
                                        Intent intent = new Intent();
                                        try {
                                            // If the count cannot be parsed, an int 0 is stored
                                            // under "count" in place of the double.
                                            intent.putExtra("count", Double.valueOf(machineCountEt.getText() == null ? "0" : machineCountEt.getText().toString()));
                                        } catch (Exception e) {
                                            intent.putExtra("count", 0);
                                        }
                                        // The orderId value is returned under the key "position",
                                        // together with the person and remark, using result code
                                        // 25426.
                                        intent.putExtra("position", orderId);
                                        intent.putExtra("workId", workId);
                                        intent.putExtra("workName", mDutyPersonTx.getText().toString());
                                        intent.putExtra("workImg", (String) mDutyPersonImg.getTag());
                                        intent.putExtra("remark", remarkEt.getText() == null ? "" : remarkEt.getText().toString());
                                        AddOrEditMachineActivity.this.setResult(25426, intent);
                                        finish();
                                    }
                                } else {
                                    setLoadingDiaLog(true);
                                    // Creates the labour line on the server for this order,
                                    // project, stock type and person; the reply is request 20872.
                                    _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=savelabour&orderId=" + orderId + "&projectId=" + projectId + "&stockerId=" + machineId + "&exid=" + workId, 20872, params, AddOrEditMachineActivity.this);
                                }
                                break;
                        }
                    }
                    break;
                case R.id.duty_person_linear:
                    // Opens the picker only while the person view is visible. State 1 hides that
                    // view, and the first edit click shows it.
                    if (mDutyPersonView.getVisibility() != View.GONE) {
                        Intent intent = new Intent(AddOrEditMachineActivity.this, XZPersonnelActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("num", 24);
                        bundle.putInt("id", projectId);
                        intent.putExtra("data", bundle);
                        // Passes num 24 and the project id inside a "data" bundle. The answer is
                        // read in onActivityResult under request code 257.
                        startActivityForResult(intent, 257);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 256 from the picker is applied. It replaces workId with "addId" and
        // updates the avatar tag, the image and the shown name.
        if (requestCode == 257 && resultCode == 256) {
            workId = data.getStringExtra("addId");
            mDutyPersonImg.setTag(data.getStringExtra("img"));
            ImagerLoaderUtil.getInstance(this).displayMyImage(data.getStringExtra("img"), mDutyPersonImg, R.drawable.userhead_portrait);
            mDutyPersonTx.setText(data.getStringExtra("addName"));
        }
    }


    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestId) {
        setLoadingDiaLog(false);
        Log.e(TAG, "onSuccess: " + result);
        JSONObject object = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg in an alert and leaves the views
        // unchanged.
        if (object.getIntValue("status") != 200) {
            setLoadingContent("数据加载中");
            DialogBox.alert(context, object.getString("msg"));
        } else {
            if (requestId == 732) {
                // Count and remark go into both the label and the input, so either mode shows
                // them. Note the crossed prices: marketPrice fills the reference view, and
                // basePrice fills the market price view.
                JSONObject temp = object.getJSONObject("data");
                machineNameTv.setText(temp.getString("name"));
                machineTypeTv.setText(temp.getString("quotaType"));
                machineClassifyTv.setText(temp.getString("typeName"));
                machineReferenceTv.setText(temp.getString("marketPrice"));
                machineMarketPriceTv.setText(temp.getString("basePrice"));
                machineSizeTv.setText(temp.getString("spec"));
                machineCountEt.setText(temp.getString("qty"));
                machineCountTv.setText(temp.getString("qty"));
                machineModelTv.setText(temp.getString("number"));
                machineUnitTv.setText(temp.getString("unitName"));
                remarkTv.setText(temp.getString("description"));
                remarkEt.setText(temp.getString("description"));
                // An exid of 0 keeps the workId that came from the intent; any other value
                // replaces it, for example 42 becomes "42".
                if (temp.getIntValue("exid") != 0) {
                    workId = "" + temp.getIntValue("exid");
                }
                if (createPurchase == 1) {
                    // The intent count replaces the server qty in the input; a passed count of 0
                    // was raised to 1 and shows as "1.0". The intent remark goes only into
                    // remarkTv, so remarkEt keeps the server description.
                    machineCountEt.setText("" + count);
                    remarkTv.setText(remark);
                } else {
                    // 不是新建订单
                    mDutyPersonTx.setText(temp.getString("exname"));
                    mDutyPersonImg.setTag(temp.getString("Avatars"));
                    ImagerLoaderUtil.getInstance(this).displayMyImage(temp.getString("Avatars"), mDutyPersonImg, R.drawable.userhead_portrait);
                }
            } else if (requestId == 20872) {
                // 保存/编辑
                ToastUtils.showShortToast(context, object.getString("msg"));
                // 跳转回列表页
                Intent intent = new Intent(AddOrEditMachineActivity.this, SubcribeListActivity.class);
                // After a successful server save, the list screen is opened with reset true and
                // this screen closes.
                intent.putExtra("reset", true);
                startActivity(intent);
                this.finish();
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestId) {
        setLoadingDiaLog(false);
        // Closes the loading dialog and hands the error to Config for reporting.
        Config.setRequestFailure(this, error);
    }

    /**
     * Rewrites the watched EditText as the user types so that it holds a plain decimal. It cuts
     * extra decimals, prefixes a lone point with 0, and rejects digits after a leading zero.
     */
    public class EditTextDigits implements TextWatcher {
        private EditText editText;
        private int digits = 2;

        public EditTextDigits(EditText editText) {
            this.editText = editText;
        }

        /**
         * Returns this, so it can be chained on the constructor as initViews does.
         */
        public EditTextDigits setDigits(int digits) {
            this.digits = digits;
            return this;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                // Counts the characters after the point. For "12.345" with 2 digits, 6 - 1 - 2 = 3
                // > 2, so the text becomes "12.34" with the cursor at the end. setText triggers
                // this watcher again, and that second pass changes nothing.
                if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }

            // A text that is only "." becomes "0." with the cursor after the point.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            // A leading 0 may only be followed by a point. "05" is cut back to "0" with the cursor
            // at 1, while "0.5" is kept.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
