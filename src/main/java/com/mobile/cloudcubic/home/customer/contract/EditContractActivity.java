/*
 * Edits an existing design or construction contract. onCreate builds a type-specific form into
 * add_linear and records each generated EditText in hashEditView under its view id, then requests
 * the contract detail (request 355), which ContractBind writes back into those fields and into the
 * image grid. Saving checks the required fields, uploads only the locally picked images (request
 * 20840), and on that reply submitData posts the form plus the server image paths (request 20872).
 * isSubmit is set on save and cleared on the edit reply or on any failure, so a second tap cannot
 * start another upload while one is pending. Images picked in the selector activity (request 732)
 * are merged behind the already-hosted ones kept in gallPics.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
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

public class EditContractActivity extends BaseActivity implements View.OnClickListener {

    private Button mContractSaveBtn;
    private EditText inputContact;
    private int projectId;
    private int id;
    /**
     * Read from the "type" extra. 1 selects the construction form and any other value the design
     * form; it also decides which keys submitData sends and which fields may be left empty.
     */
    private int type;//是否是施工合同，0：设计，1：施工
    private String url;
    /**
     * Click id of the planned-start chooser row. onClick compares against it to open the date
     * dialog that fills text view 100001049.
     */
    @IdRes
    int startDateViewId = 100001055;
    /**
     * Click id of the bill-date chooser row, which is built for both contract types. Its text view
     * 100001050 is required on save.
     */
    @IdRes
    int billDateViewId = 100001056;
    private ImageSelectView mSelectView;
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * Maps view id to generated EditText. The form builders fill it and every later read indexes
     * it by the same literal ids, so an id the current type never created yields null.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();
    /**
     * Ids checked for emptiness on save, in the order they were added. Only one of
     * initConstruction or initDesign fills it.
     */
    private ArrayList<Integer> intId = new ArrayList<>();
    private LinearLayout mAddLinear;
    private TextView momeText;
    /**
     * Guards against a second save while the upload/edit pair is still in flight.
     */
    private boolean isSubmit;
    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "编辑合同";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mAddLinear = findViewById(R.id.add_linear);
        momeText = findViewById(R.id.mome_text);
        // All three extras default to 0 when absent.
        projectId = getIntent().getIntExtra("projectId", 0);
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getIntExtra("id", 0);
        // The form must be built before the detail request below, because ContractBind writes into
        // the EditTexts that the form builders put in hashEditView.
        if (type == 1) {//施工合同
            momeText.setText("合同补充条款");
            initConstruction();
        } else {
            momeText.setText("设计说明");
            initDesign();
        }
        inputContact = findViewById(R.id.input_contact);
        mContractSaveBtn = findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);

        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // Nine grid slots match the nine-image limit given to the selector below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // 打开选择,本次允许选择的数量
                gallPics.clear();
                // Splits the current grid. Hosted images are kept in gallPics and counted in
                // domain, and local paths go to the selector as its initial selection, so the
                // selector returns only local picks.
                ArrayList<String> imgUrl = new ArrayList<>();
                int domain = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {//是否属于服务 图片
                        domain++;
                        gallPics.add(mSelectView.getResults().get(i));
                    } else {
                        imgUrl.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditContractActivity.this, ImagesSelectorActivity.class);
                // The remaining allowance, e.g. with 3 hosted images the user can pick at most 9 -
                // 3 = 6.
                intent.putExtra("selector_max_image_number", 9 - domain);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", imgUrl);

                // 732 is matched in onActivityResult.
                startActivityForResult(intent, 732);
            }
        });

        // type is sent so the detail reply carries the fields of the matching form.
        url = "/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id + "&type=" + type;
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == startDateViewId) {//时间控件
          // Prefixing "0" lets an empty planned duration parse as 0: "" becomes "0", and "15"
          // becomes "015", which parses as 15. The day count is passed with the start view
          // 100001049 and the end view 100001046.
          String s = hashEditView.get(100001045).getText().toString()  != null ? "0" + hashEditView.get(100001045).getText().toString() :"0";
            int dayS = Integer.parseInt(s);
            ContractView.showDataTimeDialog(this, 100001049, dayS,100001046);
        } else if (view.getId() == billDateViewId) {
            ContractView.showDataTimeDialog(this, 100001050, 0, 0);
        } else if (view.getId() == R.id.contractsave_btn) {//合同保存
            // run turns true at the first empty required field. For construction, design fee
            // 100001042 and scope 100001048 are optional; for design, unit price 100001045 is
            // optional. These are the rows built with end = 0, which show no visible asterisk.
            boolean run = false;
            for (int i = 0; i < intId.size(); i++) {
                String st = hashEditView.get(intId.get(i)).getText() != null ? hashEditView.get(intId.get(i)).getText().toString() : "";
                if (st.equals("") && (type == 1 ? intId.get(i) != 100001042 && intId.get(i) != 100001048 : intId.get(i) != 100001045)) {
                    run = true;
                    break;
                }
            }
            // The bill date is a TextView outside hashEditView, so it is checked here separately
            // and is required for both types.
            TextView tv = findViewById(100001050);
            String bi = tv.getText() != null ? tv.getText().toString() : "";
            if (run||bi.equals("")) {
                ToastUtils.showShortToast(this, "必填项不能为空！");
            } else {
                if(!isSubmit){
                    isSubmit = true;
                    ArrayList<String> as = new ArrayList<>();
                    // Only local paths are collected for upload. Hosted images are not
                    // re-uploaded; submitData adds their paths itself.
                    for (int i = 0; i < mSelectView.getResults().size(); i++) {
                        if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i)) == false) {//是否属于服务 图片
                            as.add(mSelectView.getResults().get(i));
                        }
                    }
                    // The upload message is shown only when there is something to upload.
                    if(as.size()>0){
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // Called even with an empty list, so the edit post always follows the 20840
                    // reply in onSuccess.
                    _Volley().volleyUpload(as, 20840, this);
                }
            }
        }
    }


    /**
     * imageUrl is the raw reply string of the upload request.
     */
    private void submitData(String imageUrl) {
        if(mSelectView.getResults().size()>0){
            setLoadingContent("数据提交中");
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", hashEditView.get(100001040).getText() != null ? hashEditView.get(100001040).getText().toString() : "");//合同编号
        map.put("totalamount", hashEditView.get(100001041).getText() != null ? hashEditView.get(100001041).getText().toString() : "");//合同总价
        if (type == 1) {//施工合同
            map.put("designcost", hashEditView.get(100001042).getText() != null ? hashEditView.get(100001042).getText().toString() : "");//设计费
            map.put("servicingdate", hashEditView.get(100001044).getText() != null ? hashEditView.get(100001044).getText().toString() : "");//保修期
            // In the construction form id 100001045 holds the planned days. In the design form the
            // same id holds the unit price, sent as "price" below.
            map.put("planday", hashEditView.get(100001045).getText() != null ? hashEditView.get(100001045).getText().toString() : "");//计划工期
            TextView tv = findViewById(100001049);
            String starTime = tv.getText() != null ? tv.getText().toString() : "";
            map.put("durationstart", starTime);//开始时间
            TextView tvEnd =findViewById(100001046);//结束时间
            String endTime = tvEnd.getText() != null ? tvEnd.getText().toString() : "";
            // This is the placeholder given to the end-date row in initConstruction. When no end
            // date was computed, an empty value is sent instead.
            if(endTime.equals("---- -- --")){
                map.put("durationEnd","");
            }else{
                map.put("durationEnd", endTime);
            }
            map.put("contractscope", hashEditView.get(100001048).getText() != null ? hashEditView.get(100001048).getText().toString() : "");//承包范围
        } else {
            map.put("price", hashEditView.get(100001045).getText() != null ? hashEditView.get(100001045).getText().toString() : "");//设计单价
        }
        map.put("firstprice", hashEditView.get(100001043).getText() != null ? hashEditView.get(100001043).getText().toString() : "");//首付款

        TextView tvBill = findViewById(100001050);
        String billDate = tvBill.getText() != null ? tvBill.getText().toString() : "";
        map.put("billdate", billDate);//签单日期
        map.put("memo", inputContact.getText().toString());
        map.put("type", type + "");
        String url = "";
        // Builds a comma-separated list of hosted images with Utils.getHost() stripped from each,
        // so two hosted images give two host-relative paths joined by one comma.
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {//是否属于服务 图片
                if (url.equals("")) {
                    url += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    url += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // The uploaded paths are appended after the hosted ones.
        if(imageUrl.equals("")){
            map.put("imagelist", url);//图片
        }else{
            map.put("imagelist", url+","+imageUrl);//图片
        }
        // Posts to the edit action for the projectId and id taken from the intent. The reply
        // returns as request 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=edit&projectId=" + projectId + "&id="+ id, 20872, map, this);

    }


    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog is dismissed for every reply before branching on the request code.
        setLoadingDiaLog(false);
        if (requestCode == 20840) {
            // A successful upload continues straight into the edit post.
            submitData(result);
        }else if (requestCode ==20872){
            setLoadingDiaLog(false);
            // Cleared whatever the status, so the user can save again after an error message.
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200){
                // Two string events are posted on the EventBus, so subscribers listening for these
                // strings can react to the edit.
                EventBus.getDefault().post("ContractManagement");
                EventBus.getDefault().post("ContractDetails");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }else{
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if (requestCode==355){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // ContractBind parses the reply again and checks the status a second time.
                ContractBind(result);//绑定详情数据
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        // Any failure, upload or otherwise, re-enables saving.
        isSubmit = false;
        setLoadingDiaLog(false);
        // An upload failure gets its own toast. Other failures go to Config.setRequestFailure.
        if (requestCode == 20840) {
            ToastUtils.showShortToast(this,"图片上传失败，请重试！");
        }else{
            Config.setRequestFailure(this, result);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_contract_newcontract_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 732: {
                if (resultCode == RESULT_OK) {
                    // The selector returns only the local picks, so the list is rebuilt as the
                    // hosted images from gallPics first, followed by the new picks, and replaces
                    // the grid contents.
                    ArrayList<String> images = data.getStringArrayListExtra("selector_results");
                    ArrayList<String> imgUrl = new ArrayList<>();
                    for (int i = 0; i < gallPics.size(); i++) {
                        imgUrl.add(gallPics.get(i));
                    }
                    for (int k = 0; k < images.size(); k++) {
                        imgUrl.add(images.get(k));
                    }
                    mSelectView.setResults(imgUrl);
                }
            }
            break;
        }
    }

    //绑定合同数据
    public void ContractBind(String datas) {
        JSONObject jsonObject = JSON.parseObject(datas);
        if (jsonObject.getIntValue("status") == 200) {
            // The detail payload sits as a JSON string under "data" and is parsed a second time.
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            if (type == 1) {//1：施工合同
                // The ids written here must match those created in initConstruction;
                // hashEditView.get returns null for any id the form did not build.
                hashEditView.get(100001040).setText(data.getString("clientContractCode"));//合同编号
                hashEditView.get(100001041).setText(data.getString("totalAmount"));//合同总价
                hashEditView.get(100001042).setText(data.getString("designCost"));//设计费
                hashEditView.get(100001043).setText(data.getString("firstPrice"));//首付款
                hashEditView.get(100001044).setText(data.getString("servicingDate"));//保修期
                hashEditView.get(100001045).setText(data.getString("planDay"));//计划工期
                TextView tv3 = findViewById(100001049);
                tv3.setText(data.getString("durationStart"));

                TextView tv2 = findViewById(100001046);
                tv2.setText(data.getString("durationEnd"));

                TextView tv = findViewById(100001050);
                tv.setText(data.getString("billDate"));//签单日期

                // The area from the server overwrites the projectAreaStr default that
                // initConstruction placed in this row.
                TextView tv4 = findViewById(100001047);
                tv4.setText(data.getString("area"));//房屋面积

                hashEditView.get(100001048).setText(data.getString("contractScope"));//承包范围
                inputContact.setText(data.getString("memo"));//合同内容
            } else {//设计合同
                // The design form has no design fee, warranty or duration rows, so only its four
                // inputs plus the bill date and memo are filled.
                hashEditView.get(100001040).setText(data.getString("clientContractCode"));//合同编号
                hashEditView.get(100001041).setText(data.getString("totalAmount"));//总金额
                hashEditView.get(100001043).setText(data.getString("firstPrice"));//首付款
                hashEditView.get(100001045).setText(data.getString("price"));//设计单价，单位：元/m²

                TextView tv = findViewById(100001050);
                tv.setText(data.getString("billDate"));//签单日期

                inputContact.setText(data.getString("memo"));//合同内容
            }
            // Each row's "path" becomes a full URL through Utils.getImageFileUrl and is appended
            // to gallPics. The grid then shows these as the hosted images that later saves keep
            // without uploading.
            JSONArray jsonArray = JSON.parseArray(data.getString("rows"));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jobj = JSON.parseObject(jsonArray.get(i).toString());

                    if (jobj != null) {
                        gallPics.add(Utils.getImageFileUrl(jobj.getString("path")));
                    }
                }
                mSelectView.setResults(gallPics);
            }
        } else {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        }
    }

    //初始化施工合同
    private void initConstruction() {
        // The order here is the order in which onClick checks for empty fields.
        intId.add(100001040);//合同编号
        intId.add(100001041);//合同总价
        intId.add(100001042);//设计费
        intId.add(100001043);//首付款
        intId.add(100001044);//保修期
        intId.add(100001045);//计划工期
        intId.add(100001048);//承包范围
        // The last int argument marks the field as required (1) or optional (0). This matches the
        // ids that onClick exempts from the empty check.
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 合同总价", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001042, " 设计费", "请输入金额", 1,0, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001043, " 施工首付款", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001044, " 保修期限", "请输入月数", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // The local getSingleInputGroup is used for planned duration so that leaving the field
        // recomputes the end date.
        mAddLinear.addView(getSingleInputGroup(this, 100001045, " 计划工期", "请输入天数", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // Chooser row: clicks arrive with startDateViewId and the chosen date shows in text view
        // 100001049.
        mAddLinear.addView(ContractView.getChoiceGroup(this, startDateViewId, 100001049, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 计划开工", "请选择日期", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // End date is a display-only row 100001046. It starts at the placeholder that submitData
        // later sends as empty.
        mAddLinear.addView(ContractView.getPositionGroup(this, 100500020, 100001046, null, " 计划完工", "---- -- --", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, billDateViewId, 100001050, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 签单日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // Area comes from the "projectAreaStr" extra, or the placeholder when that extra is
        // absent.
        mAddLinear.addView(ContractView.getPositionGroup(this, 100500021, 100001047, null, " 房屋面积", getIntent().getStringExtra("projectAreaStr") != null ? getIntent().getStringExtra("projectAreaStr") : "---- -- --", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001048, " 承包范围", "请输入内容", 1, 0, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
    }

    //初始化设计合同
    private void initDesign() {
        // The design form has no duration, start/end dates or scope, so onClick never reaches
        // startDateViewId here.
        intId.add(100001040);//合同编号
        intId.add(100001041);//总金额
        intId.add(100001043);//首付款
        intId.add(100001045);//设计单价
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 总金额", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, billDateViewId, 100001050, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 签单日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001043, " 首付款", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // Unit price is optional (last argument 0), matching the design-type exemption in onClick.
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001045, " 设计单价", "请输入单价，单位：元/m²", 1, 0, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
    }

    //计划工期输入框，失去焦点时按开工日期和天数计算完工日期
    private RelativeLayout getSingleInputGroup(Activity mActivity, int inputId, String label,String Input1, int start, int end, HashMap<Integer, EditText> hashMap) {
        // Builds one row: an asterisk, a label 0.25 of Utils.getUISize wide, then an input 0.75
        // wide.
        RelativeLayout mrelates = ViewUtils.getRelaLayout(mActivity, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mActivity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams params_button = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_button.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams tvLay= new RelativeLayout.LayoutParams(Utils.getUISize(mActivity, 0.25), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Positions the label right of the asterisk id 100000048. Every row reuses the ids
        // 100000048 and 100000049, but each RelativeLayout resolves its rules among its own
        // children.
        tvLay.addRule(RelativeLayout.RIGHT_OF,100000048);
        tvLay.addRule(RelativeLayout.CENTER_VERTICAL);
        // Required rows show a coloured asterisk. Optional rows keep a transparent one so labels
        // still line up.
        if(end==1){
            TextView Tv = ViewUtils.getHintTextView(mActivity, 100000048, mActivity.getResources().getColor(R.color.wuse39), 13, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, "*");
            mrelates.addView(Tv, params_button);
        }else{
            TextView Tv = ViewUtils.getHintTextView(mActivity, 100000048, mActivity.getResources().getColor(R.color.transparent), 13, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, "*");
            mrelates.addView(Tv, params_button);
        }
        TextView Tv1 = ViewUtils.getHintTextView(mActivity, 100000049, mActivity.getResources().getColor(R.color.wuse41), 13, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, label);
        mrelates.addView(Tv1, tvLay);
        RelativeLayout.LayoutParams editLay= new RelativeLayout.LayoutParams(Utils.getUISize(mActivity, 0.75), LinearLayout.LayoutParams.WRAP_CONTENT);
        editLay.addRule(RelativeLayout.RIGHT_OF,100000049);
        editLay.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText EditText = ViewUtils.getEditText(mActivity, inputId, mActivity.getResources().getColor(R.color.wuse41), 13, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Input1, start);
        if (hashMap != null) {
            hashMap.put(inputId, EditText);
        }
        // A digit-only input type limits what is typed into this field, which feeds the
        // Integer.parseInt calls.
        EditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        EditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                } else {
                    // Runs when the field loses focus: it reads the start date from 100001049 and
                    // the days from 100001045.
                    TextView tv = findViewById(100001049);
                    String s = hashMap.get(100001045).getText() != null ? "0" + hashMap.get(100001045).getText().toString() :"0";
                    int day = Integer.parseInt(s);
                    // The end date is written only when days > 0 and a start date exists. For
                    // example, 30 days sets 100001046 to the start date plus 30 days via
                    // getDateStr.
                    if (day>0&&tv.getText().length() > 0) {
                        TextView endTv = findViewById(100001046);
                        endTv.setText(getDateStr(tv.getText().toString(), day));
                    }
                }
            }
        });
        mrelates.addView(EditText, editLay);

        mrelates.setPadding(ViewUtils.dip2px(mActivity, 15), ViewUtils.dip2px(mActivity, 15), ViewUtils.dip2px(mActivity, 15), ViewUtils.dip2px(mActivity, 15));
        return mrelates;
    }


    /**
     * @param startDate 开始日期，格式 yyyy-MM-dd
     * @param dayS 需要增加的天数
     * @return 开始日期加上天数后的日期，格式 yyyy-MM-dd
     */
    public static String getDateStr(String startDate, long dayS) {
        Date date = null;
        try {
            // The start date must be in yyyy-MM-dd form, the format the date rows display.
            date = new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long date_long = date.getTime();
        // dayS is a long, so the whole product is computed in long. For example, 30 days adds 30 ×
        // 86,400,000 = 2,592,000,000 ms, which is past the int range.
        long new_date_long = date_long + dayS * 24 * 60 * 60 * 1000;//+dayS转化为+num天
        Date new_date = new Date(new_date_long);
        // The result is formatted back with the same pattern, so it can be fed to this method
        // again.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String str = formatter.format(new_date);
        return str;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Map.Entry<Integer, EditText> entry : hashEditView.entrySet()) {
            EditText text = entry.getValue();
        }
        // Clears the map and drops it, releasing the references to the generated EditTexts when
        // the screen is destroyed.
        if (hashEditView != null) {  //清理数据
            hashEditView.clear();
            hashEditView = null;
        }
    }


}
