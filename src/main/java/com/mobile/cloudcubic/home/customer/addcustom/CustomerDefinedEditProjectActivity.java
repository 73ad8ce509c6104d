/*
 * Loads one customer's project record from the server, shows its customer fields and project
 * fields as two editable lists, and gathers the edits for submission. onCreate reads projectId,
 * clientId and number from the intent, wires both adapters, then requests the record with code
 * 355. onSuccess routes each response by request code: Bind rebuilds mInfoList and mDetailsList,
 * and getCheckData then fills the source and company choices. Row clicks store the row index in
 * `position` and the list in `checkPeopleIndex` before opening a dialog, a picker or another
 * screen; every result writes back into the row at `position`. The submit button goes through
 * mHander to _submit, which copies typed text into the lists, validates it and uploads the images.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.staff.MobilePhoneAddressBookActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.CompeteActivity;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.DefinedAddAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.addcustom.utils.CustomerOperation;
import com.mobile.cloudcubic.home.customer.news.activity.RealEstateAddressActivity;
import com.mobile.cloudcubic.home.customer.news.entity.Company;
import com.mobile.cloudcubic.home.customer.news.entity.Source;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 *  客户自定义编辑
 */
@SuppressLint("HandlerLeak")
public class CustomerDefinedEditProjectActivity extends BaseActivity implements View.OnClickListener,DefinedAddAdapter.AddCustomerItemClickListener{
    /**
     * Each recycler is passed to its adapter, so adapter callbacks get the recycler back as
     * `group` and can tell the customer list from the project list by view id.
     */
    private RecyclerViewRelease mCustomerInfo,mProjectDetails;
    private DefinedAddAdapter mInfoAdapter,mDetailsAdapter;
    private Button mCustomerAddBtn;

    private ImageSelectView mSelectView;
    /**
     * Filled with server image URLs in Bind. Each camera click rebuilds it to hold only the
     * entries for which Utils.mIncluteDomainUrl is true; onActivityResult later puts these ahead
     * of the newly picked images.
     */
    private ArrayList<String> gallPics = new ArrayList<>();//保存方案文件列表

    private int clientId,projectId;
    /**
     * position is the index of the last clicked row in whichever list was clicked, and
     * checkPeopleIndex is 0 for the customer list and 1 for the project list. choiseMould also
     * uses 2 for package category and 3 for project activity; getDesignType reads it to title the
     * choice dialog for response 390.
     */
    private int position,checkPeopleIndex,choiseMould;//choiseMould 0:房屋结构选择；1：设计类别选择；
    private String number,mReadClientMobile;
    /**
     * Taken from the option-list response (732) and passed to RealEstateAddressActivity when the
     * address row is clicked.
     */
    private int isAddProperName;
    /**
     * projectNameId, longitude, latitude and pca are set by Bind and replaced by the address
     * picker result (request 355, result 293).
     */
    private int projectNameId,isAllow;
    private double longitude,latitude;
    private String pca;
    /**
     * Starts from the stored preference in getCheckData and is overwritten when the user picks a
     * company in the keyId 32 sheet.
     */
    private String mCompanyCode = "";

    private List<Company> mCompanyList = new ArrayList<>();
    private List<CustomAttrs> mDetailsList = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private Handler mHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    private List<Source> mSourceList = new ArrayList<>();
    /**
     * Rebuilt on every _submit and keyed by keyId, so rows that share a keyId overwrite each other
     * and only the last one stays.
     */
    private HashMap<Integer,CustomAttrs> mSubmitMap = new HashMap<>();
    /**
     * Blocks a second upload while one is in flight. _submit sets it false just before uploading,
     * and every onSuccess or onFailure sets it back to true.
     */
    private Boolean sumbittype = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId",0);
        clientId = getIntent().getIntExtra("clientId",0);
        number = getIntent().getStringExtra("number");
        mCustomerAddBtn = (Button)findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerInfo = (RecyclerViewRelease)findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this,LinearLayoutManager.VERTICAL);
        mProjectDetails = (RecyclerViewRelease)findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this,LinearLayoutManager.VERTICAL);

        initSwap();

        mSelectView = (ImageSelectView)findViewById(R.id.imgage_select_view);
        // Nine cells, which matches the picker limit computed below: server images plus newly
        // picked ones never exceed nine.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current images into kept server images (gallPics) and local picks
                // (currentImgs). The picker may return only 9 minus the kept count. Example: with
                // 4 server images and 2 local ones, the cap is 5, the 2 local paths are
                // preselected, and onActivityResult then shows the 4 server images plus up to 5
                // picks.
                gallPics.clear();
                int count = 0;
                ArrayList<String> currentImgs = new ArrayList<>();//仅提交编辑图纸集合
                for(int i=0;i<mSelectView.getResults().size();i++){
                    if(Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                        count ++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }else{
                        currentImgs.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(CustomerDefinedEditProjectActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - count);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", currentImgs);
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        // Fetches the record last, after the views and adapters exist.
        getData();
    }

    /**
     * The response comes back to onSuccess with code 355 and goes to Bind. The record is chosen by
     * projectId together with the `number` extra from the intent.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="+projectId
                +"&resingle="+number+"&isnew=1",355,this);
    }

    @Override
    protected String setTitleString() {
       return "客户编辑";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_addcustom_definedadd_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View back) {
        finish();
    }


    /**
     * The submit button sends a message instead of calling _submit directly; the message number
     * has no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.customer_add_btn:
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requidCode){
        sumbittype = true;
        setLoadingDiaLog(false);
        if(requidCode == 355){//客户编辑基本信息
            JSONObject json = Utils.jsonIsTrue(result);
            if(json.getIntValue("status") == 200){
                Bind(result);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list",732,this);
            }else{
                DialogBox.alert(this, json.getString("msg"));
            }
        }else if(requidCode == 20872){
            JSONObject json = Utils.jsonIsTrue(result);
            if(json.getIntValue("status") == 200){
                DialogBox.alertFins(this, json.getString("msg"));
            }else{
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
            }
        }else if(requidCode == 20840){
            submitBase(result);
        }else if(requidCode == 357){
            JSONObject json = Utils.jsonIsTrue(result);
            if(json.getIntValue("status") != 200){
                ToastUtils.showShortToast(this, json.getString("msg"));
            }
        }else if(requidCode == 732){
            getCheckData(result);
        }else if(requidCode == 390){
            getDesignType(result);
        }
    }

    /**
     * Builds parallel name and id arrays from data.rows and hands them to
     * CustomerOperation.choiseSingleData for the row at `position`. Both values were set by the
     * click that sent request 390. A missing rows array shows nothing, an empty one shows a toast,
     * and a choiseMould outside 0 to 3 opens no dialog.
     */
    private void getDesignType(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if(json.getIntValue("status") == 200){
            JSONArray array = json.getJSONObject("data").getJSONArray("rows");
            if(array != null){
                String[] items = new String[array.size()];
                Integer[] itemsIds = new Integer[array.size()];
                    for(int i=0;i<array.size();i++){
                        JSONObject jsonObject = array.getJSONObject(i);
                        itemsIds[i] = jsonObject.getIntValue("id");
                        items[i] = jsonObject.getString("name");
                    }
                // Checked after the arrays are built, so an empty response still reaches this
                // branch and the user sees "nothing to choose".
                if(items.length == 0){
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                }else{
                    if(choiseMould == 0){
                        CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, items,itemsIds, "请选择房屋结构",position,this);
                    }else if(choiseMould == 1){
                        CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, items,itemsIds, "请选择设计类别",position,this);
                    }else if(choiseMould == 2){
                        CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, items,itemsIds, "请选择套餐类别",position,this);
                    }else if(choiseMould == 3){
                        CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, items,itemsIds, "请选择项目活动",position,this);
                    }

                }
            }
        }
    }

    /**
     * Reads isAddProperName and appends the source and company entries used by the keyId 7 and
     * keyId 32 sheets. It then presets the first project row with keyId 32 to the company name and
     * code saved in preferences, so an unedited form keeps the user's own company.
     */
    private void getCheckData(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if(json.getIntValue("status") == 200){
            JSONObject obj = json.getJSONObject("data");
            isAddProperName = obj.getIntValue("isAddProperName");
            JSONArray array = obj.getJSONArray("source");
            JSONArray array3 = obj.getJSONArray("company");
                for(int i=0;i<array.size();i++){
                    JSONObject jsonObject = array.getJSONObject(i);
                    Source data = new Source();
                    data.name = jsonObject.getString("sourceName");
                    data.id = jsonObject.getIntValue("id");
                    mSourceList.add(data);
                }
            for(int i=0;i<array3.size();i++){
                JSONObject jsonObject = array3.getJSONObject(i);
                Company data = new Company();
                data.name = jsonObject.getString("companyname");
                data.companycode = jsonObject.getString("companycode");
                mCompanyList.add(data);
            }
            mCompanyCode = SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode");
            for(int i=0;i<mDetailsList.size();i++){
                if(mDetailsList.get(i).keyId == 32){
                    CustomAttrs attr = mDetailsList.get(i);
                    attr.inputStr = SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companyname");
                    attr.choiseIdStr = mCompanyCode;
                    break;
                }
            }
        }
    }

    @Override
    public void onFailure(Object error, int requidCode) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,error);
    }


    /**
     * The record arrives as nested JSON strings: data holds rows, which carries the project-level
     * fields and images, plus four field arrays. clientSystemSort and clientCustomRows go into
     * mInfoList; projectSystemSort and projectCustomRows go into mDetailsList. Both lists are
     * cleared first, so calling Bind again replaces the rows instead of adding to them.
     */
    public void Bind(String result) {
        JSONObject json = JSON.parseObject(JSON.parseObject(result).getString("data"));
        JSONObject infoJson = JSON.parseObject(json.getString("rows"));
        projectNameId = infoJson.getIntValue("buildID");
        // Coordinates are read only when x is present and non-empty; if parsing fails, the
        // previous values stay.
        try {
            if(!TextUtils.isEmpty(infoJson.getString("x"))){
                longitude = infoJson.getDoubleValue("x");
                latitude = infoJson.getDoubleValue("y");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Kept as "province/city/county"; the address result later strips the slashes for display,
        // so "A/B/C" plus project name "X" shows as "ABCX".
        pca = infoJson.getString("province")+"/"+infoJson.getString("city")+"/"+infoJson.getString("county");
        isAllow = infoJson.getIntValue("isAllow");
        mReadClientMobile = infoJson.getString("clientMobile");
        JSONArray mJsonArray = JSON.parseArray(infoJson.getString("imageRows"));
        if(mJsonArray != null){
            for(int i=0;i<mJsonArray.size();i++){
                JSONObject j = JSON.parseObject(mJsonArray.get(i).toString());//将取出的数据转成json
                if(j != null){
                    // Server paths go through Utils.getImageFileUrl before display. These entries
                    // are the ones the camera click later keeps as already-uploaded images.
                    gallPics.add(Utils.getImageFileUrl(j.getString("path"))); //方案url
                }
            }
            mSelectView.setResults(gallPics);
        }
        mInfoList.clear();
        mDetailsList.clear();

        JSONArray fixArray = JSON.parseArray(json.getString("clientSystemSort")); //客户信息字段
        if (fixArray != null) {
            for (int i = 0; i < fixArray.size(); i++) {
                JSONObject j = JSON.parseObject(fixArray.get(i).toString());//将取出的数据转成json
                if (j != null) {
                    CustomAttrs bean = new CustomAttrs();
                    bean.id = j.getIntValue("ID");
                    bean.keyId = j.getIntValue("keyId");
                    bean.name = j.getString("title");
                    bean.keyName = j.getString("keyName");
                    bean.inputHint = j.getString("placeholder");
                    bean.custType = j.getIntValue("type");
                    bean.type = j.getIntValue("type");
                    // getType folds types 1, 2 and 9 into 1, so isinput == 1 marks the rows whose
                    // text is read back from an EditText in onInputContent and _submit.
                    bean.isinput = getType(j.getIntValue("type"));
                    bean.auIcon = getDefineTypeIcon(bean.type,bean.keyId);
                    bean.auStr = "";
                    bean.choiseId = j.getIntValue("valueid");
                    bean.inputStr = j.getString("value");
                    // Both 1 and 2 count as required in _submit.
                    bean.isRequired = j.getIntValue("checkNull");
                    bean.ishide = j.getIntValue("status");
                    bean.guid = j.getIntValue("guid");
                    bean.number = j.getIntValue("number");
                    bean.category = j.getIntValue("category");
                    mInfoList.add(bean);
                }
            }
        }

        JSONArray mClientCustomArray = JSON.parseArray(json.getString("clientCustomRows"));
        // Custom customer fields. Their keyId is never assigned here, and getDefineTypeIntent and
        // getDefineCustomerArray treat keyId <= 0 as a custom field.
        if (mClientCustomArray != null)
            for (int i = 0; i < mClientCustomArray.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(mClientCustomArray.get(i).toString());//将取出的数据转成json
                if (jsonObject != null) {
                    CustomAttrs mData = new CustomAttrs();
                    mData.id = jsonObject.getIntValue("id");
                    mData.name = jsonObject.getString("title");
                    mData.inputHint = jsonObject.getString("defaultContent");
                    mData.type = jsonObject.getIntValue("type");
                    mData.isinput = getType(jsonObject.getIntValue("type"));
                    mData.auIcon = getDefineTypeIcon(mData.type,mData.keyId);
                    mData.auStr = "";
                    // The empty value is replaced two lines further on by the server's remark, so
                    // customer custom fields reopen with their saved text.
                    mData.inputStr = "";
                    mData.isRequired = jsonObject.getIntValue("checkNull");
                    mData.ishide = jsonObject.getIntValue("status");
                    mData.number = jsonObject.getIntValue("number");//自定义提交用到
                    mData.customLabelDataID = jsonObject.getIntValue("customLabelDataID");
                    // choiseId and choiseIdStr hold the saved single and multiple selections;
                    // getDefineCustomerArray sends them back as customLableItemInfo and as part of
                    // remark.
                    mData.choiseId = jsonObject.getIntValue("customLableItemInfo");
                    mData.choiseIdStr = jsonObject.getString("muliteItemID");
                    mData.inputStr = jsonObject.getString("remark");
                    mData.childList = new ArrayList<>();
                    // A missing or empty childRows leaves childList empty but non-null, so later
                    // code can iterate it without a null check.
                    JSONArray cJson = jsonObject.getJSONArray("childRows");
                    if(cJson != null && cJson.size() > 0){
                        for (int j = 0; j < cJson.size(); j++) {
                            JSONObject object = cJson.getJSONObject(j);
                            CalendrCustomChildBean cBean = new CalendrCustomChildBean();
                            cBean.id = object.getIntValue("id");
                            cBean.checkStatus = object.getIntValue("isCheck");
                            cBean.remark = object.getString("remark");
                            cBean.code = object.getString("code");
                            cBean.labelData = object.getString("selectCustomLabelData");
                            mData.childList.add(cBean);
                        }
                    }
                    mInfoList.add(mData);
                }
            }
        mInfoAdapter.notifyDataSetChanged();

        JSONArray mArray = JSON.parseArray(json.getString("projectSystemSort")); //项目信息字段
        if (mArray != null)
            for (int i = 0; i < mArray.size(); i++) {
                JSONObject j = JSON.parseObject(mArray.get(i).toString());//将取出的数据转成json
                if (j != null) {
                    CustomAttrs bean = new CustomAttrs();
                    bean.id = j.getIntValue("ID");
                    bean.keyId = j.getIntValue("keyId");
                    bean.name = j.getString("title");
                    bean.keyName = j.getString("keyName");
                    bean.inputHint = j.getString("placeholder");
                    // Only the two area fields, keyIds 15 and 17, show the square-metre unit.
                    if((bean.keyId == 15) || (bean.keyId == 17)){
                        bean.auStr = "㎡";
                    }else {
                        bean.auStr = "";
                    }
                    bean.type = j.getIntValue("type");
                    bean.isinput = getType(j.getIntValue("type"));
                    bean.auIcon = getDefineTypeIcon(bean.type,bean.keyId);
                    bean.isRequired = j.getIntValue("checkNull");
                    bean.ishide = j.getIntValue("status");
                    bean.guid = j.getIntValue("guid");
                    bean.number = j.getIntValue("number");//自定义提交要用
                    bean.category = j.getIntValue("category");
                    mDetailsList.add(bean);

                    // Extra rows are inserted right after certain project rows, copying the
                    // parent's ID. After project type (24) come contact (18) and phone (19), both
                    // typed text. After delivery status (26) come delivery date (133),
                    // current-house type (27) and follow setting (29). After package yes/no (28)
                    // comes package category (135). Example: server rows [24, 26] become [24, 18,
                    // 19, 26, 133, 27, 29].
                    if(bean.keyId == 24){
                        CustomAttrs data = new CustomAttrs();
                        data.id = j.getIntValue("ID");
                        data.keyId = 18;
                        data.name = "项目联系人";
                        data.keyName = "prjecttype";
                        data.inputHint = "请输入项目联系人";
                        data.auStr = "";
                        data.isShow = 1;
                        data.inputStr = "";
                        data.type = 1;
                        data.isinput = getType(data.type);
                        data.auIcon = getDefineTypeIcon(data.type,data.keyId);
                        mDetailsList.add(data);

                        CustomAttrs data1 = new CustomAttrs();
                        data1.id = j.getIntValue("ID");
                        data1.keyId = 19;
                        data1.name = "电话号码";
                        data1.keyName = "prjecttype1";
                        data1.inputHint = "请输入项目手机号";
                        data1.auStr = "";
                        data1.isShow = 1;
                        data1.inputStr = "";
                        data1.type = 1;
                        data1.isinput = getType(data1.type);
                        data1.auIcon = getDefineTypeIcon(data1.type,data1.keyId);
                        mDetailsList.add(data1);
                    }else if(bean.keyId == 26){
                        CustomAttrs data = new CustomAttrs();
                        data.id = j.getIntValue("ID");
                        data.keyId = 133;
                        data.name = "交房时间";
                        data.keyName = "datetype";
                        data.inputHint = "请选择时间";
                        data.auStr = "";
                        data.isShow = 1;
                        data.inputStr = "";
                        data.type = 3;
                        data.isinput = getType(data.type);
                        data.auIcon = getDefineTypeIcon(data.type,data.keyId);
                        mDetailsList.add(data);

                        CustomAttrs data1 = new CustomAttrs();
                        data1.id = j.getIntValue("ID");
                        data1.keyId = 27;
                        data1.name = "现房类型";
                        data1.keyName = "labletype";
                        data1.inputHint = "请选择现房类型";
                        data1.auStr = "";
                        data1.isShow = 0;
                        // Unlike the other extra rows, this row and the follow-setting row start
                        // with a value, so they hold a usable default even if never clicked.
                        data1.inputStr = "新房";
                        data1.type = 3;
                        data1.isinput = getType(data1.type);
                        data1.auIcon = getDefineTypeIcon(data1.type,data1.keyId);
                        mDetailsList.add(data1);

                        CustomAttrs data2 = new CustomAttrs();
                        data2.id = j.getIntValue("ID");
                        data2.keyId = 29;
                        data2.name = "跟单设置";
                        data2.keyName = "labletype";
                        data2.inputHint = "请设置";
                        data2.auStr = "";
                        data2.isShow = 0;
                        data2.inputStr = "限制跟单设置";
                        data2.type = 3;
                        data2.isinput = getType(data2.type);
                        data2.auIcon = getDefineTypeIcon(data2.type,data2.keyId);
                        mDetailsList.add(data2);
                    }else if(bean.keyId == 28){
                        CustomAttrs data = new CustomAttrs();
                        data.id = j.getIntValue("ID");
                        data.keyId = 135;
                        data.name = "套餐类别";
                        data.keyName = "labletype";
                        data.inputHint = "请选择套餐类别";
                        data.auStr = "";
                        data.isShow = 1;
                        data.inputStr = "";
                        data.type = 3;
                        data.isinput = getType(data.type);
                        data.auIcon = getDefineTypeIcon(data.type,data.keyId);
                        mDetailsList.add(data);
                    }
                }
            }

        // Custom project fields. Unlike the customer block, remark is not read back here, so
        // inputStr stays empty and only the choice fields carry saved values.
        JSONArray mProjectCustomArray = JSON.parseArray(json.getString("projectCustomRows"));
        if (mProjectCustomArray != null)
            for (int i = 0; i < mProjectCustomArray.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(mProjectCustomArray.get(i).toString());//将取出的数据转成json
                if (jsonObject != null) {
                    CustomAttrs mData = new CustomAttrs();
                    mData.id = jsonObject.getIntValue("id");
                    mData.name = jsonObject.getString("title");
                    mData.inputHint = jsonObject.getString("defaultContent");
                    mData.type = jsonObject.getIntValue("type");
                    mData.isinput = getType(jsonObject.getIntValue("type"));
                    mData.auIcon = getDefineTypeIcon(mData.type,mData.keyId);
                    mData.auStr = "";
                    mData.inputStr = "";
                    mData.isRequired = jsonObject.getIntValue("checkNull");
                    mData.ishide = jsonObject.getIntValue("status");
                    mData.number = jsonObject.getIntValue("number");//自定义提交用到
                    mData.customLabelDataID = jsonObject.getIntValue("customLabelDataID");
                    mData.choiseId = jsonObject.getIntValue("customLableItemInfo");
                    mData.choiseIdStr = jsonObject.getString("muliteItemID");
                    mData.childList = new ArrayList<>();
                    JSONArray cJson = jsonObject.getJSONArray("childRows");
                    if(cJson != null && cJson.size() > 0){
                        for (int j = 0; j < cJson.size(); j++) {
                            JSONObject object = cJson.getJSONObject(j);
                            CalendrCustomChildBean cBean = new CalendrCustomChildBean();
                            cBean.id = object.getIntValue("id");
                            cBean.checkStatus = object.getIntValue("isCheck");
                            cBean.remark = object.getString("remark");
                            cBean.code = object.getString("code");
                            cBean.labelData = object.getString("selectCustomLabelData");
                            mData.childList.add(cBean);
                        }
                    }
                    mDetailsList.add(mData);
                }
            }
        mDetailsAdapter.notifyDataSetChanged();
    }


    /**
     * Both adapters report to this activity, and each one is given its own recycler so the
     * callbacks can identify the list.
     */
    private void initSwap(){
        mInfoAdapter = new DefinedAddAdapter(this,mInfoList,mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mDetailsAdapter = new DefinedAddAdapter(this,mDetailsList,mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 732){//选择图片回调列表
            if (resultCode == Activity.RESULT_OK) {
                // Get the result list of select image paths
                List<String> uplist = data.getStringArrayListExtra("selector_results");
                ArrayList<String> list = new ArrayList<>();
                for(int i=0;i<gallPics.size();i++){
                    list.add(gallPics.get(i));
                }
                for(int i=0;i<uplist.size();i++){
                    list.add(uplist.get(i));
                }
                mSelectView.setResults(list);
            }
        }else if(requestCode == 296 && resultCode == 294){
            // Address-book result (request 296, result 294). The trimmed mobile number goes into
            // the first customer row with keyId 3, and the name goes into the row that was
            // clicked, which onAuxiliaryClick only allows for keyId 1.
            for(int i=0;i<mInfoList.size();i++){
                if(mInfoList.get(i).keyId == 3){
                    CustomAttrs mData = mInfoList.get(i);
                    mData.inputStr = data.getStringExtra("mobile").replace(" ","");
                    mInfoList.set(i,mData);
                    break;
                }
            }
            CustomAttrs mData = mInfoList.get(position);
            mData.inputStr = data.getStringExtra("name");
            mInfoList.set(position,mData);
            mInfoAdapter.notifyDataSetChanged();
        }else if(requestCode == 355 && resultCode == 293){
            // Address-picker result. It updates the stored coordinates and region, writes the
            // address without spaces into every keyId 13 row, and writes "longitude,latitude" into
            // every keyId 14 row. The clicked keyId 10 row shows the region plus the project name.
            projectNameId = data.getIntExtra("projectNameId",0);
            pca = data.getStringExtra("pca");
            latitude = data.getDoubleExtra("latitude",0);
            longitude = data.getDoubleExtra("longitude",0);
            for(int i=0;i<mDetailsList.size();i++){
                if(mDetailsList.get(i).keyId == 13){
                    CustomAttrs mData = mDetailsList.get(i);
                    mData.inputStr = data.getStringExtra("projectAddress").replace(" ","");
                    mDetailsList.set(i,mData);
                }else if(mDetailsList.get(i).keyId == 14){
                    CustomAttrs mData = mDetailsList.get(i);
                    mData.inputStr = longitude+","+latitude;
                    mDetailsList.set(i,mData);
                }
            }
            CustomAttrs mData = mDetailsList.get(position);
            mData.inputStr = pca.replace("/","")+data.getStringExtra("projectName");
            mDetailsList.set(position,mData);
            mDetailsAdapter.notifyDataSetChanged();
        }else if(requestCode == 4645 && resultCode == 4648){//竞品返回
            // Competitor picker result: comma-separated ids and names, presumably, stored on the
            // clicked row; the ids are sent back to CompeteActivity on the next click.
            CustomAttrs mData = mDetailsList.get(position);
            mData.choiseIdStr = data.getStringExtra("competeId");
            mData.inputStr = data.getStringExtra("competeName");
            mDetailsList.set(position,mData);
            mDetailsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerViewRelease group, int index) {
        position = index;
        if(group.getId() == R.id.customer_info_recycler){
            checkPeopleIndex = 0;
            getDefineTypeIntent(mInfoList.get(index).type,mInfoList.get(index).keyId,mInfoList,mInfoAdapter);
        }else{
            checkPeopleIndex = 1;
            // The project address row (keyId 10) opens the real estate picker instead of the
            // generic handling.
            if(mDetailsList.get(index).keyId == 10){
                Intent addIntent = new Intent(this, RealEstateAddressActivity.class);
                addIntent.putExtra("isAddProperName", isAddProperName);
                startActivityForResult(addIntent, 355);
            }else{
                getDefineTypeIntent(mDetailsList.get(index).type,mDetailsList.get(index).keyId,mDetailsList,mDetailsAdapter);
            }
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease group, int index) {
        position = index;
        if(group.getId() == R.id.customer_info_recycler) {
            if (mInfoList.get(index).keyId == 1) {//联系人呼出请求
             Intent intent = new Intent(this, MobilePhoneAddressBookActivity.class);
             startActivityForResult(intent, 296);
            }
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease group, int index,String mobile) {
        position = index;
    }

    @Override
    public void onInputContent(RecyclerViewRelease group,int index, String content) {
        try{
            if(group.getId() == R.id.customer_info_recycler) {
                for(int i=0;i<mCustomerInfo.getChildCount();i++) {
                    if(mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if (mInfoList.get(i).isinput == 1) {
                            CustomAttrs bean = mInfoList.get(i);
                            LinearLayout mLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                            LinearLayout mLinearLayout = (LinearLayout) mLayout.getChildAt(0);
                            EditText et = (EditText) mLinearLayout.findViewById(R.id.input_edit);
                            bean.inputStr = et.getText().toString();
                            mInfoList.set(i, bean);
                        }
                    }
                }
            }else{
                for(int i=0;i<mProjectDetails.getChildCount();i++) {
                    if(mDetailsList.size() == mProjectDetails.getChildCount()) {
                        if (mDetailsList.get(i).isinput == 1) {
                            CustomAttrs bean = mDetailsList.get(i);
                            LinearLayout mLayout = (LinearLayout) mProjectDetails.getChildAt(i);
                            LinearLayout mLinearLayout = (LinearLayout) mLayout.getChildAt(0);
                            EditText et = (EditText) mLinearLayout.findViewById(R.id.input_edit);
                            bean.inputStr = et.getText().toString();
                            mDetailsList.set(i, bean);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            DialogBox.alert(this,"填写信息获取失败，请检查数据格式！");
        }

    }

    /**
     * Positive keyIds are system fields handled here by key. Custom fields (keyId <= 0) go to
     * CustomerOperation.getDefineTypeIntent, which chooses by type. A positive key not handled
     * below does nothing. Every branch writes to mList at `position`, which was set by the
     * triggering click.
     */
    private void getDefineTypeIntent(int type, int id, final List<CustomAttrs> mList, final DefinedAddAdapter mAdapter) {
        if(id > 0){
            //选公司菜单
            if(id == 32){
                // An empty company list, for example before getCheckData has run, opens no sheet.
                if(mCompanyList.size() > 0) {
                    ActionSheetDialog dialog = new ActionSheetDialog(this);
                    dialog.builder();
                    dialog.setTitle("请选择公司名称");
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    for (int i = 0; i < mCompanyList.size(); i++) {
                        final int itemIndex = i;
                        dialog.addSheetItem(mCompanyList.get(i).name, ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Reads `position` when the sheet item is tapped. The
                                        // sheet is open at that time, so this is still the row
                                        // that opened it.
                                        CustomAttrs bean = mList.get(position);
                                        mCompanyCode = mCompanyList.get(itemIndex).companycode;
                                        bean.choiseIdStr = mCompanyList.get(itemIndex).companycode;
                                        bean.inputStr = mCompanyList.get(itemIndex).name;
                                        mList.set(position,bean);
                                        mAdapter.notifyItemChanged(position);
                                    }
                                });
                    }
                    dialog.show();
                }
            }else if(id == 7){//客户来源
                if(mSourceList.size() > 0) {
                    ActionSheetDialog dialog = new ActionSheetDialog(this);
                    dialog.builder();
                    dialog.setTitle("请选择客户来源");
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    for (int i = 0; i < mSourceList.size(); i++) {
                        final int itemIndex = i;
                        dialog.addSheetItem(mSourceList.get(i).name, ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        CustomAttrs bean = mList.get(position);
                                        // The source row keeps the numeric source id in choiseId,
                                        // while the company row above keeps a string code in
                                        // choiseIdStr.
                                        bean.choiseId = mSourceList.get(itemIndex).id;
                                        bean.inputStr = mSourceList.get(itemIndex).name;
                                        mList.set(position,bean);
                                        mAdapter.notifyItemChanged(position);
                                    }
                                });
                    }
                    dialog.show();
                }
            }else if(id == 22){//竞品添加
                Intent intents = new Intent(this, CompeteActivity.class);
                // Passes the competitor ids already chosen, or an empty string, so the competitor
                // screen can show them.
                intents.putExtra("competeId", TextUtils.isEmpty(mList.get(position).choiseIdStr)?"":mList.get(position).choiseIdStr);
                intents.putExtra("type",1);
                startActivityForResult(intents,4645);
            }else if(id == 135){//套餐类别
                // choiseMould must be set before the request, because getDesignType reads it when
                // response 390 arrives.
                choiseMould = 2;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getpackagetype",390,this);
            }else if(id == 33) {//录单选择
                final List<String> items = new ArrayList<>();
                items.add(Utils.getCustomName(this, "custom_params_clerkStr") + "录单");
                items.add(Utils.getCustomName(this, "custom_params_designStr") + "录单");
                items.add(Utils.getCustomName(this, "custom_params_serviceStr") + "录单");
                ActionSheetDialog dialog = new ActionSheetDialog(this);
                dialog.builder();
                dialog.setTitle("请选择录单类型");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                for (int i = 0; i < items.size(); i++) {
                    final int itemIndex = i;
                    dialog.addSheetItem(items.get(i), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    CustomAttrs bean = mList.get(position);
                                    // The stored choice is the sheet index 0, 1 or 2 in the order
                                    // the items were added, not a server id.
                                    bean.choiseId = itemIndex;
                                    bean.inputStr = items.get(itemIndex);
                                    mList.set(position, bean);
                                    mAdapter.notifyItemChanged(position);
                                }
                            });
                }
                dialog.show();
            } else if (id == 6 || id == 133) {//日期选择
                // Starts at today's date. onDateSet adds 1 to the zero-based month and does not
                // pad, so picking month index 2, day 5 stores "year-3-5".
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        CustomAttrs bean = mList.get(position);
                        bean.inputStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        mList.set(position, bean);
                        mAdapter.notifyItemChanged(position);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Blocks keyboard editing inside the picker, so a date can only be changed with
                // the spinners or calendar.
                dialog.getDatePicker().setDescendantFocusability(
                        DatePicker.FOCUS_BLOCK_DESCENDANTS);
                dialog.show();
            } else {
                switch (id) {
                    case 16://房屋结构
                        choiseMould = 0;
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=gethoursetype",390,this);
                        break;
                    case 21://设计类别
                        choiseMould = 1;
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=designtypelist",390,this);
                        break;
                    case 24://项目类型
                        // Fixed two-item choices use the overload without an id array.
                        CustomerOperation.choiseSingleData(mList,mAdapter,new String[]{"家装","公装"},"请选择项目类型",position,this);
                        break;
                    case 26://交房状态
                        CustomerOperation.choiseSingleData(mList,mAdapter,new String[]{"现房","期房"},"请选择交房状态",position,this);
                        break;
                    case 27://现房类型
                        CustomerOperation.choiseSingleData(mList,mAdapter,new String[]{"新房","旧房"},"请选择现房类型",position,this);
                        break;
                    case 28://是否套餐
                        CustomerOperation.choiseSingleData(mList,mAdapter,new String[]{"否","是",},"请选择是否套餐",position,this);
                        break;
                    case 29://跟单设置
                        CustomerOperation.choiseSingleData(mList,mAdapter,new String[]{"限制跟单设置","不限制跟单设置"},"请选择跟单设置",position,this);
                        break;
                    case 23://项目活动
                        choiseMould = 3;
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getprojectactivity",390,this);
                        break;
                }
            }
        }else{
            CustomerOperation.getDefineTypeIntent(type,mList,mAdapter,this,position);
        }
    }

    /**
     * 接收复制和拷贝人员
     * @param event
     */
    public void onEventMainThread(final CopyPeople event){
        try{
            if(event != null){
                if(TextUtils.isEmpty(event.name) || TextUtils.isEmpty(event.stringId)){
                    return;
                }
                if(checkPeopleIndex == 0){
                    CustomAttrs bean = mInfoList.get(position);
                    bean.choiseIdStr = event.stringId;
                    bean.inputStr = event.name;
                    mInfoList.set(position,bean);
                    mInfoAdapter.notifyItemChanged(position);
                }else{
                    CustomAttrs bean = mDetailsList.get(position);
                    bean.choiseIdStr = event.stringId;
                    bean.inputStr = event.name;
                    mDetailsList.set(position,bean);
                    mDetailsAdapter.notifyItemChanged(position);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; without it, later CopyPeople events would
        // still reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mHander.removeCallbacks(null);
        System.gc();
    }

    /**
     * Runs in a fixed order: show loading, copy typed text into both lists, validate, then upload.
     * Text is copied only when a list's child count equals its size, using the same index mapping
     * as onInputContent. A failure while reading customer rows stops submission at once.
     */
    private void _submit() {
        setLoadingDiaLog(true);

        for(int i=0;i<mCustomerInfo.getChildCount();i++) {
            try{
                if(mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(i).isinput == 1) {
                        CustomAttrs bean = mInfoList.get(i);
                        LinearLayout mLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                        LinearLayout mLinearLayout = (LinearLayout) mLayout.getChildAt(0);
                        EditText et = (EditText) mLinearLayout.findViewById(R.id.input_edit);
                        bean.inputStr = et.getText().toString();
                        mInfoList.set(i, bean);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                DialogBox.alert(this,"填写信息获取失败，请检查数据格式！");
                setLoadingDiaLog(false);
                return;
            }
        }

        for(int i=0;i<mProjectDetails.getChildCount();i++) {
            if(mDetailsList.size() == mProjectDetails.getChildCount()) {
                if (mDetailsList.get(i).isinput == 1) {
                    CustomAttrs bean = mDetailsList.get(i);
                    LinearLayout mLayout = (LinearLayout) mProjectDetails.getChildAt(i);
                    LinearLayout mLinearLayout = (LinearLayout) mLayout.getChildAt(0);
                    EditText et = (EditText) mLinearLayout.findViewById(R.id.input_edit);
                    bean.inputStr = et.getText().toString();
                    mDetailsList.set(i, bean);
                }
            }
        }

        // The customer loop stops at its first problem. Rows with isRequired 1 or 2 must have
        // text; email (keyId 5) and ID card (keyId 31) are checked only when they have text. The
        // project loop below runs either way, so if both lists fail, the message shown comes from
        // the project loop.
        boolean ishou = false;
        String msg = "";
        mSubmitMap.clear();
        for(int i=0;i<mInfoList.size();i++){
            CustomAttrs bean = mInfoList.get(i);
            if((bean.isRequired == 1 || bean.isRequired == 2) && TextUtils.isEmpty(bean.inputStr)){
                ishou = true;
                msg = "必填项不能为空！";
                break;
            }else{
                if(bean.keyId <= 0){
                    mSubmitMap.put(mInfoList.get(i).keyId,mInfoList.get(i));
                }else{
                    if(bean.keyId == 5){
                        if(!TextUtils.isEmpty(bean.inputStr) && !Validator.isEmail(bean.inputStr)){
                            ishou = true;
                            msg = "邮箱格式不正确，请检查！";
                            break;
                        }else {
                            mSubmitMap.put(mInfoList.get(i).keyId,mInfoList.get(i));
                        }
                    } else if(bean.keyId == 31){
                        if(!TextUtils.isEmpty(bean.inputStr) && !Validator.isIDCard(bean.inputStr)){
                            ishou = true;
                            msg = "身份证格式不正确，请检查！";
                            break;
                        }else{
                            mSubmitMap.put(mInfoList.get(i).keyId,mInfoList.get(i));
                        }
                    }else {
                        mSubmitMap.put(mInfoList.get(i).keyId,mInfoList.get(i));
                    }
                }
            }
        }
        for(int i=0;i<mDetailsList.size();i++){
            if((mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) && TextUtils.isEmpty(mDetailsList.get(i).inputStr)){
                ishou = true;
                msg = "必填项不能为空！";
                break;
            }else{
                mSubmitMap.put(mDetailsList.get(i).keyId,mDetailsList.get(i));
            }
        }

        if(ishou){//是否验证通过
            ToastUtils.showShortCenterToast(this,msg);
            setLoadingDiaLog(false);
            return;
        }

        // The upload uses network code 20840, and its response goes to submitBase. The "uploading
        // images" text appears only when there are images, but the upload call is made even with
        // an empty list.
        if(sumbittype) {
            sumbittype = false;
            if(mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            _Volley().volleyUpload(mSelectView.getResults(),20840,this);
        }
    }

    private void submitBase(String result) {
    }

    @NonNull
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList,List<CustomAttrs> mDetailsList) {
        JSONArray mArray = new JSONArray();
        for(int j=0;j<mInfoList.size();j++) {
            CustomAttrs mData = mInfoList.get(j);
            if(mData.keyId <= 0) {
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("ID",mData.customLabelDataID);
                mJsonObject.put("number",mData.number);
                mJsonObject.put("type",mData.type);
                mJsonObject.put("title",mData.name);
                mJsonObject.put("customLableInfo",mData.id);
                mJsonObject.put("customLableItemInfo",mData.choiseId);
                //判断录入类型是否单选行内多选
                if(mData.type == 1 || mData.type == 2 || mData.type == 8 || mData.type == 9) {
                    mJsonObject.put("remark",mData.choiseIdStr+mData.inputStr);
                }else {
                    mJsonObject.put("remark",mData.choiseIdStr);
                }
                mArray.add(mJsonObject);
            }
        }

        for(int j=0;j<mDetailsList.size();j++) {
            CustomAttrs mData = mDetailsList.get(j);
            if(mData.keyId <= 0) {
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("ID",mData.customLabelDataID);
                mJsonObject.put("number",mData.number);
                mJsonObject.put("type",mData.type);
                mJsonObject.put("title",mData.name);
                mJsonObject.put("customLableInfo",mData.id);
                mJsonObject.put("customLableItemInfo",mData.choiseId);
                //判断录入类型是否单选行内多选
                if(mData.type == 1 || mData.type == 2 || mData.type == 8 || mData.type == 9) {
                    mJsonObject.put("remark",mData.choiseIdStr+mData.inputStr);
                }else {
                    mJsonObject.put("remark",mData.choiseIdStr);
                }
                mArray.add(mJsonObject);
            }
        }
        return mArray;
    }

    /**
     * 跟据显示类型显示图标
     * @param type
     * @param keyId
     * @return
     */
    private int getDefineTypeIcon(int type, int keyId) {
        if(keyId == 1){
            return R.mipmap.icon_forms_tcontacts_n;//读取系统电话本
        }
        int icon = R.drawable.transparent;
        if (type == 1 || type == 2 || type == 9) {
            icon = R.drawable.transparent;
        }else if (type == 3 || type == 4 || type == 5 || type == 6 || type == 7) {
            icon = R.drawable.arrow;
            if(keyId == 6){
                icon = R.mipmap.time2;
            }else if(keyId == 32){
                icon = R.drawable.transparent;//公司名称不显示图标
            }
        }else if(type == 8){
            icon = R.mipmap.time2;
        }
        return icon;
    }

    /**
     * Types 1, 2 and 9 become 1, and every other type is returned unchanged, e.g. 3 stays 3 and 8
     * stays 8. So isinput == 1 means exactly one of those three text types.
     */
    private int getType(int type) {
        if (type == 1 || type == 2 || type == 9) {
            return 1;
        }
        return type;
    }
}
