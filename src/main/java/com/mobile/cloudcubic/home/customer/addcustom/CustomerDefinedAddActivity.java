/*
 * Builds and submits a new-customer form whose rows are defined by the server. getData fetches the
 * field layout, and Bind turns its four arrays into CustomAttrs rows for a customer-info list and
 * a project-details list; a follow-up request then loads sources, companies and the default
 * company. Row taps go through getDefineTypeIntent to pickers, child screens or option requests,
 * and their replies write back into the tapped row, whose index is kept in the position field.
 * Submitting reads the typed text out of the row views, validates it and uploads the chosen
 * images, then posts one JSON object of fixed fields plus an array of custom fields. Every network
 * reply arrives in onSuccess or onFailure and is told apart by its request code.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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
import java.util.Map;

/**
 * 自定义客户添加
 */
@SuppressLint("HandlerLeak") public class CustomerDefinedAddActivity extends BaseActivity implements View.OnClickListener, DefinedAddAdapter.AddCustomerItemClickListener {
    private RecyclerViewRelease mCustomerInfo, mProjectDetails;
    private Button mCustomerAddBtn;
    /**
     * position is the index of the row last tapped in either list, and checkPeopleIndex records
     * which list that was (0 customer info, 1 project details), so results that arrive later land
     * in the right row. projectNameId holds the building id returned by the property picker and is
     * sent as buildID.
     */
    private int position, projectNameId, checkPeopleIndex;
    /**
     * Province/city/county path returned by the property picker, separated by '/'. submitBase
     * splits it into its three parts and also strips it back out of the shown property name.
     */
    private String pca;
    /**
     * Coordinates from the property picker. Both stay 0 until a property is picked, and they are
     * always sent as lng and lat.
     */
    private double latitude, longitude;
    private DefinedAddAdapter mInfoAdapter, mDetailsAdapter;
    private ImageSelectView mSelectView;
    private int isAddProperName;//查询是否有楼栋、楼层、房间号的添加权限 1有
    private int isEditCustomFeild;//查询是否有编辑字段的权限 1有
    private int choiseMould;//选择的是哪种模式，0是房屋结构 1是设计类别 2是套餐类别 3是项目活动
    /**
     * Company code sent with the submission. getCheckData seeds it from preferences, and choosing
     * a company in the picker overwrites it.
     */
    private String mCompanyCode = "";
    private List<Company> mCompanyList = new ArrayList<>();
    private List<CustomAttrs> mDetailsList = new ArrayList<>();
    /**
     * Submission runs from this handler, so the button click only posts a message. Any message,
     * whatever its what value, triggers _submit on the main thread.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    /**
     * The EventBus registration here is paired with unregister in onDestroy. initSwap must run
     * before getData so that both adapters exist when Bind and getCheckData notify them.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitle(getIntent().getStringExtra("title"));
        }
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, 1);
        initSwap();
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        // The camera tile opens the multi-image selector with the current picks preselected,
        // capped at nine to match setGridNum. The chosen paths come back in onActivityResult under
        // 0X2DC.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override public void click() {
                //添加图片按键事件
                Intent intent = new Intent(CustomerDefinedAddActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 0X2DC);
            }
        });
        mSelectView.clearStyle(R.color.white);
        getData();
    }

    /**
     * Loads the form layout, whose reply goes to Bind; if this request fails, the screen closes.
     * It is also called again when a Refresh event arrives.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getclientdetailform", 0X163, this);
    }

    @Override protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_addcustom_definedadd_activity);
    }

    @Override protected void onBackClick(View v) {
        finish();
    }

    /**
     * The edit action only does something when Bind saw the isEditCustomFeild permission set to 1.
     */
    @Override protected void onIntentClick(View v) {
        if (isEditCustomFeild == 1) {
            Intent intent = new Intent(this, CustomerDefinedEditingActivity.class);
            startActivity(intent);
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customer_add_btn:
                // The handler ignores the message value and simply runs _submit.
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    /**
     * Guards against double submission: _submit only starts an upload while this is true, and sets
     * it to false when it does. Every onSuccess and onFailure call, whatever its request code,
     * sets it back to true.
     */
    private Boolean sumbittype = true;

    /**
     * Dispatches each reply by request code. 0X163 is the form layout, which chains the 0X2DC
     * source/company list; 0X5168 is the image upload, whose reply becomes the photo list in
     * submitBase; 0X5188 is the final save; 0X165 is the phone-number check; 0X186 carries option
     * lists for picker rows.
     */
    @Override public void onSuccess(String result, int requestCode) {
        sumbittype = true;
        setLoadingDiaLog(false);
        if (requestCode == 0X163) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
                // The source and company list is requested only after Bind has filled
                // mDetailsList, because getCheckData looks up the company row (keyId 32) in that
                // list.
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list", 0X2DC, this);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 0X5188) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // A successful save shows its message with alertFins. A failed save only shows a
                // toast, and the form stays filled for another attempt.
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }

        } else if (requestCode == 0X5168) {
            // The upload reply is passed on as raw text, and submitBase stores it under photolist
            // without parsing it.
            submitBase(result);
        } else if (requestCode == 0X165) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // The phone check stays silent on status 200 and only shows the server message
            // otherwise.
            if (jsonObject.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 0X2DC) {
            getCheckData(result);
        } else if (requestCode == 0X186) {//获取可选类别
            getDesignType(result);
        }
    }

    @Override public void onFailure(Object error, int requestCode) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
        // Only a failed layout request closes the screen, since there is no form to fill without
        // it. Other failures just report the error.
        if (requestCode == 0X163)
            finish();
    }

    /**
     * Turns an option-list reply into parallel name and id arrays and opens a single-choice picker
     * for the tapped row, taking the title from choiseMould, which getDefineTypeIntent set just
     * before the request. For rows [{id:4,name:A},{id:9,name:B}] the arrays are {A,B} and {4,9}. A
     * reply without rows does nothing, and an empty rows array shows a toast instead of an empty
     * picker.
     */
    private void getDesignType(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray array = data.getJSONArray("rows");
            if (array != null) {
                String[] strings = new String[array.size()];
                Integer[] integers = new Integer[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    integers[i] = json.getIntValue("id");
                    strings[i] = json.getString("name");
                }
                if (strings.length == 0) {
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                    return;
                }
                if (choiseMould == 0) {
                    // The picker always targets mDetailsList and mDetailsAdapter, so these four
                    // option rows are expected to sit in the project-details list.
                    CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, strings, integers, "请选择房屋结构", position, this);
                } else if (choiseMould == 1) {
                    CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, strings, integers, "请选择设计类别", position, this);
                } else if (choiseMould == 2) {
                    CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, strings, integers, "请选择套餐类别", position, this);
                } else if (choiseMould == 3) {
                    CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, strings, integers, "请选择项目活动", position, this);
                }
            }
        }
    }

    /**
     * 获取客户来源和公司列表
     */
    private void getCheckData(String json) {
        // The source and company lists are replaced on each call, so a reload does not duplicate
        // entries. isAddProperName is stored and later passed to the property picker.
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            isAddProperName = jsonObject1.getIntValue("isAddProperName");
            JSONArray sourceArray = jsonObject1.getJSONArray("source");
            JSONArray companyArray = jsonObject1.getJSONArray("company");
            mSourceList.clear();
            for (int i = 0; i < sourceArray.size(); i++) {
                JSONObject sourceObj = sourceArray.getJSONObject(i);
                Source source = new Source();
                source.name = sourceObj.getString("sourceName");
                source.id = sourceObj.getIntValue("id");
                mSourceList.add(source);
            }
            mCompanyList.clear();
            for (int i = 0; i < companyArray.size(); i++) {
                JSONObject companyObj = companyArray.getJSONObject(i);
                Company company = new Company();
                company.name = companyObj.getString("companyname");
                company.companycode = companyObj.getString("companycode");
                mCompanyList.add(company);
            }
            // The company row (keyId 32) is pre-filled from preferences with the user's company
            // name and code, and only the first matching row is filled.
            mCompanyCode = SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode");
            for (int i = 0; i < mDetailsList.size(); i++) {
                if (mDetailsList.get(i).keyId == 32) {
                    CustomAttrs customAttrs = mDetailsList.get(i);
                    customAttrs.inputStr = SharePreferencesUtils.getBasePreferencesStr(CustomerDefinedAddActivity.this, "permission_params_companyname");
                    customAttrs.choiseIdStr = mCompanyCode;
                    break;
                }
            }
            mDetailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 绑定字段
     */
    public void Bind(String json) {
        // The data field is read as text and parsed again, and every array below is read the same
        // way. An array that is missing yields null and is skipped.
        JSONObject jsonObject = JSON.parseObject(json);
        String obj = jsonObject.getString("data");
        JSONObject dataObj = JSON.parseObject(obj);
        isEditCustomFeild = dataObj.getIntValue("isEditCustomFeild");
        if (isEditCustomFeild == 1)
            setOperationContent("编辑");
        // Both lists are cleared in place before rebuilding, so a Refresh does not stack rows. The
        // adapters hold these same list objects, so the lists must not be replaced with new ones.
        mInfoList.clear();
        mDetailsList.clear();
        CustomAttrs customAttrs;
        JSONObject childObj;
        JSONArray child1;
        // System customer fields carry a positive keyId that names the column; submitBase later
        // finds them by that keyId.
        JSONArray array = JSON.parseArray(dataObj.getString("clientSystemList"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                //客户信息基础字段
                jsonObject = JSON.parseObject(array.get(i).toString());
                if (jsonObject != null) {
                    customAttrs = new CustomAttrs();
                    customAttrs.id = jsonObject.getIntValue("ID");
                    customAttrs.keyId = jsonObject.getIntValue("keyId");
                    customAttrs.name = jsonObject.getString("title");
                    customAttrs.keyName = jsonObject.getString("keyName");
                    customAttrs.inputHint = jsonObject.getString("placeholder");
                    customAttrs.custType = jsonObject.getIntValue("type");
                    customAttrs.type = jsonObject.getIntValue("type");
                    // isinput 1 marks a free-text row whose value is read from its EditText at
                    // submit time; see getType.
                    customAttrs.isinput = getType(jsonObject.getIntValue("type"));
                    customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                    customAttrs.auStr = "";
                    customAttrs.inputStr = "";
                    // A checkNull of 1 or 2 makes the field required in _submit.
                    customAttrs.isRequired = jsonObject.getIntValue("checkNull");
                    customAttrs.ishide = jsonObject.getIntValue("status");
                    customAttrs.guid = jsonObject.getIntValue("guid");
                    customAttrs.number = jsonObject.getIntValue("number");
                    customAttrs.category = jsonObject.getIntValue("category");
                    mInfoList.add(customAttrs);
                }
            }
        }
        // Custom customer fields are never given a keyId here. This is how _submit and
        // getDefineCustomerArray tell them apart from system fields (keyId <= 0).
        array = JSON.parseArray(dataObj.getString("clientCustomList"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                //客户信息定制字段
                jsonObject = JSON.parseObject(array.get(i).toString());
                if (jsonObject != null) {
                    customAttrs = new CustomAttrs();
                    customAttrs.id = jsonObject.getIntValue("id");
                    customAttrs.name = jsonObject.getString("title");
                    customAttrs.inputHint = jsonObject.getString("defaultContent");
                    customAttrs.type = jsonObject.getIntValue("type");
                    customAttrs.isinput = getType(jsonObject.getIntValue("type"));
                    customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                    customAttrs.auStr = "";
                    customAttrs.inputStr = "";
                    customAttrs.isRequired = jsonObject.getIntValue("checkNull");
                    customAttrs.ishide = jsonObject.getIntValue("status");
                    customAttrs.number = jsonObject.getIntValue("number");
                    customAttrs.customLabelDataID = jsonObject.getIntValue("customLabelDataID");
                    customAttrs.choiseId = jsonObject.getIntValue("customLableItemInfo");
                    customAttrs.choiseIdStr = jsonObject.getString("muliteItemID");
                    // remark replaces the empty inputStr set above, so a custom field starts with
                    // the server's stored text.
                    customAttrs.inputStr = jsonObject.getString("remark");
                    customAttrs.childList = new ArrayList<>();
                    // childRows, when present, become the options of a choice field, each keeping
                    // its checked state and label data.
                    child1 = jsonObject.getJSONArray("childRows");
                    if (child1 != null && child1.size() > 0) {
                        for (int j = 0; j < child1.size(); j++) {
                            childObj = child1.getJSONObject(j);
                            CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                            childBean.id = childObj.getIntValue("id");
                            childBean.checkStatus = childObj.getIntValue("isCheck");
                            childBean.remark = childObj.getString("remark");
                            childBean.code = childObj.getString("code");
                            childBean.labelData = childObj.getString("selectCustomLabelData");
                            customAttrs.childList.add(childBean);
                        }
                    }
                    mInfoList.add(customAttrs);
                }
            }
        }
        // The info adapter is notified once all customer rows are in; the details adapter is
        // notified at the end of the method.
        mInfoAdapter.notifyDataSetChanged();
        array = JSON.parseArray(dataObj.getString("projectSystemList"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                //项目详情基础字段
                jsonObject = JSON.parseObject(array.get(i).toString());
                if (jsonObject != null) {
                    customAttrs = new CustomAttrs();
                    customAttrs.id = jsonObject.getIntValue("ID");
                    customAttrs.keyId = jsonObject.getIntValue("keyId");
                    customAttrs.name = jsonObject.getString("title");

                    customAttrs.keyName = jsonObject.getString("keyName");
                    customAttrs.inputHint = jsonObject.getString("placeholder");
                    // Keys 0x0F and 0x11, sent later as mearea and innerArea, show a square-metre
                    // unit.
                    if (customAttrs.keyId == 0x0F || customAttrs.keyId == 0x11) {
                        customAttrs.auStr = "㎡";
                    } else {
                        customAttrs.auStr = "";
                    }
                    // Three choice rows start with the first option of their pickers in
                    // getDefineTypeIntent, so they are never empty at the required check.
                    switch (customAttrs.keyId) {
                        case 24:
                            customAttrs.inputStr = "家装";
                            break;
                        case 26:
                            customAttrs.inputStr = "现房";
                            break;
                        case 28:
                            customAttrs.inputStr = "否";
                            break;
                        default:
                            customAttrs.inputStr = "";
                            break;
                    }
                    customAttrs.type = jsonObject.getIntValue("type");
                    customAttrs.isinput = getType(jsonObject.getIntValue("type"));
                    customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                    customAttrs.isRequired = jsonObject.getIntValue("checkNull");
                    customAttrs.ishide = jsonObject.getIntValue("status");
                    customAttrs.guid = jsonObject.getIntValue("guid");
                    customAttrs.number = jsonObject.getIntValue("number");
                    customAttrs.category = jsonObject.getIntValue("category");
                    mDetailsList.add(customAttrs);
                    // Some system rows pull in companion rows that the server does not list. After
                    // keyId 0x18 (24) come project contact 0x12 and phone 0x13. After 0x1A (26)
                    // come handover date 0x85 (133), house type 0x1B (27) and follow-up setting
                    // 0x1D (29). After 0x1C (28) comes package category 0x87 (135). Each companion
                    // reuses the parent's ID, and no required flag is set on it here.
                    if (customAttrs.keyId == 0x18) {
                        CustomAttrs customAttrs1 = new CustomAttrs();
                        customAttrs1.id = jsonObject.getIntValue("ID");
                        customAttrs1.keyId = 0x12;
                        customAttrs1.name = "项目联系人";
                        customAttrs1.keyName = "prjecttype";
                        customAttrs1.inputHint = "请输入项目联系人";
                        customAttrs1.auStr = "";
                        customAttrs1.isShow = 1;
                        customAttrs1.inputStr = "";
                        customAttrs1.type = 1;
                        customAttrs1.isinput = getType(customAttrs1.type);
                        customAttrs1.auIcon = getDefineTypeIcon(customAttrs1.type, customAttrs1.keyId);
                        mDetailsList.add(customAttrs1);

                        customAttrs1 = new CustomAttrs();
                        customAttrs1.id = jsonObject.getIntValue("ID");
                        customAttrs1.keyId = 0x13;
                        customAttrs1.name = "电话号码";
                        customAttrs1.keyName = "prjecttype1";
                        customAttrs1.inputHint = "请输入项目手机号";
                        customAttrs1.auStr = "";
                        customAttrs1.isShow = 1;
                        customAttrs1.inputStr = "";
                        customAttrs1.type = 1;
                        customAttrs1.isinput = getType(customAttrs1.type);
                        customAttrs1.auIcon = getDefineTypeIcon(customAttrs1.type, customAttrs1.keyId);
                        mDetailsList.add(customAttrs1);
                    } else if (customAttrs.keyId == 0x1A) {
                        CustomAttrs customAttrs1 = new CustomAttrs();
                        customAttrs1.id = jsonObject.getIntValue("ID");
                        customAttrs1.keyId = 0x85;
                        customAttrs1.name = "交房时间";
                        customAttrs1.keyName = "datetype";
                        customAttrs1.inputHint = "请选择时间";
                        customAttrs1.auStr = "";
                        customAttrs1.isShow = 1;
                        customAttrs1.inputStr = "";
                        customAttrs1.type = 3;
                        customAttrs1.isinput = getType(customAttrs1.type);
                        customAttrs1.auIcon = getDefineTypeIcon(customAttrs1.type, customAttrs1.keyId);
                        mDetailsList.add(customAttrs1);

                        customAttrs1 = new CustomAttrs();
                        customAttrs1.id = jsonObject.getIntValue("ID");
                        customAttrs1.keyId = 0x1B;
                        customAttrs1.name = "现房类型";
                        customAttrs1.keyName = "labletype";
                        customAttrs1.inputHint = "请选择现房类型";
                        customAttrs1.auStr = "";
                        customAttrs1.isShow = 0;
                        // This default matches the first option of the house type picker (keyId
                        // 27).
                        customAttrs1.inputStr = "新房";
                        customAttrs1.type = 3;
                        customAttrs1.isinput = getType(customAttrs1.type);
                        customAttrs1.auIcon = getDefineTypeIcon(customAttrs1.type, customAttrs1.keyId);
                        mDetailsList.add(customAttrs1);

                        customAttrs1 = new CustomAttrs();
                        customAttrs1.id = jsonObject.getIntValue("ID");
                        customAttrs1.keyId = 0x1D;
                        customAttrs1.name = "跟单设置";
                        customAttrs1.keyName = "labletype";
                        customAttrs1.inputHint = "请设置";
                        customAttrs1.auStr = "";
                        customAttrs1.isShow = 0;
                        // This default matches the first option of the follow-up setting picker
                        // (keyId 29).
                        customAttrs1.inputStr = "限制跟单设置";
                        customAttrs1.type = 3;
                        customAttrs1.isinput = getType(customAttrs1.type);
                        customAttrs1.auIcon = getDefineTypeIcon(customAttrs1.type, customAttrs1.keyId);
                        mDetailsList.add(customAttrs1);
                    } else if (customAttrs.keyId == 0x1C) {
                        CustomAttrs customAttrs1 = new CustomAttrs();
                        customAttrs1.id = jsonObject.getIntValue("ID");
                        customAttrs1.keyId = 0x87;
                        customAttrs1.name = "套餐类别";
                        customAttrs1.keyName = "labletype";
                        customAttrs1.inputHint = "请选择套餐类别";
                        customAttrs1.auStr = "";
                        customAttrs1.isShow = 1;
                        customAttrs1.inputStr = "";
                        customAttrs1.type = 3;
                        customAttrs1.isinput = getType(customAttrs1.type);
                        customAttrs1.auIcon = getDefineTypeIcon(customAttrs1.type, customAttrs1.keyId);
                        mDetailsList.add(customAttrs1);
                    }
                }
            }
        }
        // Custom project fields are built exactly like custom customer fields, but they go into
        // the details list.
        array = JSON.parseArray(dataObj.getString("projectCustomList"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                //项目定制字段
                jsonObject = JSON.parseObject(array.get(i).toString());
                if (jsonObject != null) {
                    customAttrs = new CustomAttrs();
                    customAttrs.id = jsonObject.getIntValue("id");
                    customAttrs.name = jsonObject.getString("title");
                    customAttrs.inputHint = jsonObject.getString("defaultContent");
                    customAttrs.type = jsonObject.getIntValue("type");
                    customAttrs.isinput = getType(jsonObject.getIntValue("type"));
                    customAttrs.auIcon = getDefineTypeIcon(customAttrs.type, customAttrs.keyId);
                    customAttrs.auStr = "";
                    customAttrs.inputStr = "";
                    customAttrs.isRequired = jsonObject.getIntValue("checkNull");
                    customAttrs.ishide = jsonObject.getIntValue("status");
                    customAttrs.number = jsonObject.getIntValue("number");
                    customAttrs.customLabelDataID = jsonObject.getIntValue("customLabelDataID");
                    customAttrs.choiseId = jsonObject.getIntValue("customLableItemInfo");
                    customAttrs.choiseIdStr = jsonObject.getString("muliteItemID");
                    customAttrs.inputStr = jsonObject.getString("remark");
                    customAttrs.childList = new ArrayList<>();
                    child1 = jsonObject.getJSONArray("childRows");
                    if (child1 != null && child1.size() > 0) {
                        for (int j = 0; j < child1.size(); j++) {
                            childObj = child1.getJSONObject(j);
                            CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                            childBean.id = childObj.getIntValue("id");
                            childBean.checkStatus = childObj.getIntValue("isCheck");
                            childBean.remark = childObj.getString("remark");
                            childBean.code = childObj.getString("code");
                            childBean.labelData = childObj.getString("selectCustomLabelData");
                            customAttrs.childList.add(childBean);
                        }
                    }
                    mDetailsList.add(customAttrs);
                }
            }
        }
        mDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Both adapters wrap the same list objects that Bind fills, and this activity receives their
     * row callbacks. This must run before any data arrives.
     */
    private void initSwap() {
        mInfoAdapter = new DefinedAddAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mDetailsAdapter = new DefinedAddAdapter(this, mDetailsList, mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);
    }

    /**
     * Handles results from child screens. A match needs the request code and, for the app's own
     * screens, a specific result code as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here 0X2DC is the image selector launched from the camera tile; it is unrelated to the
        // 0X2DC network reply in onSuccess.
        if (requestCode == 0X2DC) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> arr = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(arr);
            }
        } else if (requestCode == 0X128 && resultCode == 0X126) {
            CustomAttrs customAttrs;
            for (int i = 0; i < mInfoList.size(); i++) {
                //手机联系人
                if (mInfoList.get(i).keyId == 3) {
                    customAttrs = mInfoList.get(i);
                    customAttrs.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mInfoList.set(i, customAttrs);
                    break;
                }
            }
            customAttrs = mInfoList.get(position);
            customAttrs.inputStr = data.getStringExtra("name");
            mInfoList.set(position, customAttrs);
            try {
                mInfoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 0X163 && resultCode == 0X125) {
            //楼盘信息
            CustomAttrs customAttrs;
            // A missing projectNameId extra leaves 0, which is then sent as buildID.
            projectNameId = data.getIntExtra("projectNameId", 0);
            pca = data.getStringExtra("pca");
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            for (int i = 0; i < mDetailsList.size(); i++) {
                // The address row (keyId 13) and the coordinate row (keyId 14) are filled along
                // with the tapped property row. Coordinates are written longitude first, as
                // 'lng,lat'.
                if (mDetailsList.get(i).keyId == 13) {//获取地址
                    customAttrs = mDetailsList.get(i);
                    customAttrs.inputStr = data.getStringExtra("projectAddress").replace(" ", "");
                    mDetailsList.set(i, customAttrs);
                } else if (mDetailsList.get(i).keyId == 14) {//经纬度
                    customAttrs = mDetailsList.get(i);
                    customAttrs.inputStr = longitude + "," + latitude;
                    mDetailsList.set(i, customAttrs);
                }
            }
            customAttrs = mDetailsList.get(position);
            // The shown name is the region path without slashes followed by the project name. For
            // example, pca 'A/B/C' and name 'X' give 'ABCX', and submitBase removes 'ABC' again to
            // send 'X' as propertyName.
            customAttrs.inputStr = pca.replace("/", "") + data.getStringExtra("projectName");
            mDetailsList.set(position, customAttrs);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 0X1225 && resultCode == 0X1228) {
            //选择竞争对手
            CustomAttrs customAttrs = mDetailsList.get(position);
            // The competitor picker returns an id string, kept in choiseIdStr, and a display name;
            // they are sent as competitor and competitorname.
            customAttrs.choiseIdStr = data.getStringExtra("competeId");
            customAttrs.inputStr = data.getStringExtra("competeName");
            mDetailsList.set(position, customAttrs);
            mDetailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by either adapter on a row tap. It records the row index and which list was tapped,
     * so that asynchronous results can find the row. The property row (keyId 0x0A) goes to the
     * property picker and every other row goes to getDefineTypeIntent.
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyclerView, int position) {
        this.position = position;
        try {
            if (mRecyclerView.getId() == R.id.customer_info_recycler) {
                checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
            } else {
                checkPeopleIndex = 1;
                if (mDetailsList.get(position).keyId == 0x0A) {//楼盘信息
                    Intent intent = new Intent(this, RealEstateAddressActivity.class);
                    intent.putExtra("isAddProperName", isAddProperName);
                    startActivityForResult(intent, 0X163);
                } else
                    getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a row's side button. Only the customer name row (keyId 0x01), which
     * getDefineTypeIcon gives the contacts icon, opens the phone book.
     */
    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyclerView, int position) {
        this.position = position;
        try {
            if (mRecyclerView.getId() == R.id.customer_info_recycler) {
                if (mInfoList.get(position).keyId == 0x01) {
                    Intent intent = new Intent(this, MobilePhoneAddressBookActivity.class);
                    startActivityForResult(intent, 0X128);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks a typed number with the server for the customer phone row (keyId 0x03) or the project
     * contact phone row (0x13). The number is appended to the query string, and the reply is
     * handled under 0X165.
     */
    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyclerView, int position, String mobile) {
        this.position = position;
        try {
            if (mRecyclerView.getId() == R.id.customer_info_recycler) {
                if (mInfoList.get(position).keyId == 0x03)
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=checkclient&mobile=" + mobile + "&projectid=1", 0X165, this);
            } else {
                if (mDetailsList.get(position).keyId == 0x13)
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=checkclient&mobile=" + mobile + "&projectid=1", 0X165, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the current text of every free-text row's EditText back into its CustomAttrs when row
     * content changes. The copy only happens when every row has a child view, because child i is
     * taken to belong to list entry i; if fewer views are laid out, nothing is copied.
     */
    @Override
    public void onInputContent(RecyclerViewRelease mRecyclerView, int index, final String changeContent) {
        try {
            if (mRecyclerView.getId() == R.id.customer_info_recycler) {
                CustomAttrs customAttrs;
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if (mInfoList.get(i).isinput == 1) {
                            customAttrs = mInfoList.get(i);
                            // Each row view is a LinearLayout whose first child LinearLayout holds
                            // the input_edit field. A different row layout throws, and the catch
                            // reports that as a format error.
                            customAttrs.inputStr = ((EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();
                            mInfoList.set(i, customAttrs);
                        }
                    }
                }
            } else {
                CustomAttrs customAttrs;
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                        if (mDetailsList.get(i).isinput == 1) {
                            customAttrs = mDetailsList.get(i);
                            customAttrs.inputStr = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();
                            mDetailsList.set(i, customAttrs);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * System rows (keyId > 0) are handled here by keyId, and custom rows are passed to
     * CustomerOperation by field type. The dialog listeners read the position field when an option
     * is chosen, so it must still point at the row that was tapped.
     */
    private void getDefineTypeIntent(int type, int keyId, final List<CustomAttrs> finalList, final DefinedAddAdapter finalDefinedAddAdapter) {
        if (keyId > 0) {
            switch (keyId) {
                case 7://客户来源
                    // If no sources have loaded yet, tapping the row does nothing.
                    if (mSourceList.size() > 0) {
                        ActionSheetDialog dialog = new ActionSheetDialog(CustomerDefinedAddActivity.this);
                        dialog.builder();
                        dialog.setTitle("请选择客户来源");
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        for (int i = 0; i < mSourceList.size(); i++) {
                            final int finalI1 = i;
                            dialog.addSheetItem(mSourceList.get(i).name, ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            CustomAttrs customAttrs = finalList.get(position);
                                            // Both the source id, sent as source, and its name,
                                            // shown in the row, are stored.
                                            customAttrs.choiseId = mSourceList.get(finalI1).id;
                                            customAttrs.inputStr = mSourceList.get(finalI1).name;
                                            finalList.set(position, customAttrs);
                                            finalDefinedAddAdapter.notifyItemChanged(position);
                                        }
                                    });
                        }
                        dialog.show();
                    }
                    break;
                case 21://设计类别
                    // Option rows set choiseMould before requesting their list, so getDesignType
                    // picks the matching picker title. All four share reply code 0X186.
                    choiseMould = 1;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=designtypelist", 0X186, this);
                    break;
                case 22://竞争对手
                    Intent competeIntent = new Intent(this, CompeteActivity.class);
                    // The current competitor ids are passed so the picker can show them as chosen;
                    // a null value becomes empty.
                    competeIntent.putExtra("competeId", TextUtils.isEmpty(finalList.get(position).choiseIdStr) ? "" : finalList.get(position).choiseIdStr);
                    competeIntent.putExtra("type", 1);
                    startActivityForResult(competeIntent, 0X1225);
                    break;
                case 23://项目活动
                    choiseMould = 3;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getprojectactivity", 0X186, this);
                    break;
                case 24://项目类型
                    // Fixed two-option pickers. For keys 24, 26 and 28 the first option is the
                    // default that Bind already set.
                    CustomerOperation.choiseSingleData(finalList, finalDefinedAddAdapter, new String[]{"家装", "公装"}, "请选择项目类型", position, this);
                    break;
                case 26://交房状态
                    CustomerOperation.choiseSingleData(finalList, finalDefinedAddAdapter, new String[]{"现房", "期房"}, "请选择交房状态", position, this);
                    break;
                case 27://现房类型
                    CustomerOperation.choiseSingleData(finalList, finalDefinedAddAdapter, new String[]{"新房", "旧房"}, "请选择现房类型", position, this);
                    break;
                case 28://是否套餐
                    CustomerOperation.choiseSingleData(finalList, finalDefinedAddAdapter, new String[]{"否", "是"}, "请选择是否套餐", position, this);
                    break;
                case 29://跟单设置
                    CustomerOperation.choiseSingleData(finalList, finalDefinedAddAdapter, new String[]{"限制跟单设置", "不限制跟单设置"}, "请选择跟单设置", position, this);
                    break;
                case 135://套餐类别
                    choiseMould = 2;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getpackagetype", 0X186, this);
                    break;
                case 0x10://房屋结构
                    choiseMould = 0;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=gethoursetype", 0X186, this);
                    break;
                case 32://公司名称
                    if (mCompanyList.size() > 0) {
                        ActionSheetDialog dialog = new ActionSheetDialog(CustomerDefinedAddActivity.this);
                        dialog.builder();
                        dialog.setTitle("请选择公司名称");
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        for (int i = 0; i < mCompanyList.size(); i++) {
                            final int finalI2 = i;
                            dialog.addSheetItem(mCompanyList.get(i).name, ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            CustomAttrs customAttrs = finalList.get(position);
                                            // Choosing a company also updates mCompanyCode, which
                                            // submitBase sends as companycode.
                                            mCompanyCode = mCompanyList.get(finalI2).companycode;
                                            customAttrs.choiseIdStr = mCompanyList.get(finalI2).companycode;
                                            customAttrs.inputStr = mCompanyList.get(finalI2).name;
                                            finalList.set(position, customAttrs);
                                            finalDefinedAddAdapter.notifyItemChanged(position);
                                        }
                                    });
                        }
                        dialog.show();
                    }
                    break;
                case 33: {//录单类型
                    // Entry types use role names from the user's custom naming settings. The
                    // chosen index 0, 1 or 2 is stored as choiseId and later sent as resingle.
                    final List<String> names = new ArrayList<>();
                    names.add(Utils.getCustomName(this, "custom_params_clerkStr") + "录单");
                    names.add(Utils.getCustomName(this, "custom_params_designStr") + "录单");
                    names.add(Utils.getCustomName(this, "custom_params_serviceStr") + "录单");
                    ActionSheetDialog dialog = new ActionSheetDialog(CustomerDefinedAddActivity.this);
                    dialog.builder();
                    dialog.setTitle("请选择录单类型");
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    for (int i = 0; i < names.size(); i++) {
                        final int finalI3 = i;
                        dialog.addSheetItem(names.get(i), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        CustomAttrs customAttrs = finalList.get(position);
                                        customAttrs.choiseId = finalI3;
                                        customAttrs.inputStr = names.get(finalI3);
                                        finalList.set(position, customAttrs);
                                        finalDefinedAddAdapter.notifyItemChanged(position);
                                    }
                                });
                    }
                    dialog.show();
                    break;
                }
                case 6://生日
                case 34://跟单时间
                case 133://交房时间
                    // Dates open at today. The result is written as year-month-day, with the
                    // zero-based month plus one and no zero padding, so month index 8 and day 3
                    // give the year followed by '-9-3'.
                    Calendar c = Calendar.getInstance();
                    DatePickerDialog dateDialog = new DatePickerDialog(this, R.style.DatePickerDialog,
                            new DatePickerDialog.OnDateSetListener() {
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    CustomAttrs customAttrs = finalList.get(position);
                                    customAttrs.inputStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    finalList.set(position, customAttrs);
                                    finalDefinedAddAdapter.notifyItemChanged(position);
                                }
                            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    // Blocking descendant focus stops the picker's fields from taking focus, so
                    // values are changed by scrolling rather than typing.
                    dateDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    dateDialog.show();
                    break;
                default:
                    break;
            }
        } else {
            // Custom rows (keyId <= 0) are handled by type in CustomerOperation, using the same
            // list, adapter and row index.
            CustomerOperation.getDefineTypeIntent(type, finalList, finalDefinedAddAdapter, this, position);
        }
    }

    /**
     * 通讯录选择人员
     *
     * @param copyPeople
     */
    public void onEventMainThread(CopyPeople copyPeople) {
        // Receives a person chosen elsewhere and writes their id and name into the row at
        // position, in the list named by checkPeopleIndex. An event with an empty name or id is
        // ignored.
        try {
            if (copyPeople != null && !TextUtils.isEmpty(copyPeople.name) && !TextUtils.isEmpty(copyPeople.stringId)) {
                if (checkPeopleIndex == 0) {
                    CustomAttrs customAttrs = mInfoList.get(position);
                    customAttrs.choiseIdStr = copyPeople.stringId;
                    customAttrs.inputStr = copyPeople.name;
                    mInfoList.set(position, customAttrs);
                    mInfoAdapter.notifyItemChanged(position);
                } else {
                    CustomAttrs customAttrs = mDetailsList.get(position);
                    customAttrs.choiseIdStr = copyPeople.stringId;
                    customAttrs.inputStr = copyPeople.name;
                    mDetailsList.set(position, customAttrs);
                    mDetailsAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }

    /**
     * 刷新表单
     *
     * @param event
     */
    public void onEventMainThread(String event) {
        // A 'Refresh' string event reloads the whole layout, which rebuilds both lists and drops
        // anything typed so far.
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("Refresh")) {
                getData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering ends the EventBus registration made in onCreate, so events no longer reach
        // a finished screen.
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mHander.removeCallbacks(null);
        System.gc();
    }

    private List<CustomAttrs> mInfoList = new ArrayList<>();
    private List<Source> mSourceList = new ArrayList<Source>();
    /**
     * Rows collected during validation, keyed by keyId, from which submitBase reads the fixed
     * fields. When rows share a keyId, only the last one put is kept.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();

    /**
     * Copies EditText text into the rows, then validates required fields, e-mail and ID card while
     * filling mSubmitMap, and finally uploads the images. The upload reply continues in
     * submitBase.
     */
    private void _submit() {
        setLoadingDiaLog(true);
        //获取客户信息
        for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
            try {
                // This is the same view-to-row copy as onInputContent, done again so that text
                // typed since the last change callback is included. Any failure stops the
                // submission with an alert.
                if (mInfoList.size() == mCustomerInfo.getChildCount() && mInfoList.get(i).isinput == 1) {
                    CustomAttrs customAttrs = mInfoList.get(i);
                    customAttrs.inputStr = ((EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();
                    mInfoList.set(i, customAttrs);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
                setLoadingDiaLog(false);
                return;
            }
        }
        //获取项目详情
        for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
            // Project rows are copied under the same rule that every row must have a laid-out
            // view.
            if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                if (mDetailsList.get(i).isinput == 1) {
                    CustomAttrs customAttrs = mDetailsList.get(i);
                    customAttrs.inputStr = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();
                    mDetailsList.set(i, customAttrs);
                }
            }
        }
        mSubmitMap.clear();
        boolean isInput = false;
        String hint = "";
        for (int i = 0; i < mInfoList.size(); i++) {
            // A row is required when isRequired is 1 or 2. The first empty required row stops this
            // loop and sets the hint.
            if ((mInfoList.get(i).isRequired == 1 || mInfoList.get(i).isRequired == 2) && TextUtils.isEmpty(mInfoList.get(i).inputStr)) {
                isInput = true;
                hint = "必填项不能为空！";
                break;
            }
            // Custom rows skip the format checks and are stored as they are.
            if (mInfoList.get(i).keyId <= 0) {
                mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                continue;
            }
            if (mInfoList.get(i).keyId == 0x05) {
                // E-mail (keyId 0x05) and ID card (0x1F) are only checked when filled in, so empty
                // optional values pass.
                if (!TextUtils.isEmpty(mInfoList.get(i).inputStr) && !Validator.isEmail(mInfoList.get(i).inputStr)) {
                    isInput = true;
                    hint = "邮箱格式不正确，请检查！";
                    break;
                }
            } else {
                if (mInfoList.get(i).keyId == 0x1F && !TextUtils.isEmpty(mInfoList.get(i).inputStr) && !Validator.isIDCard(mInfoList.get(i).inputStr)) {
                    isInput = true;
                    hint = "身份证格式不正确，请检查！";
                    break;
                }
            }
            mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
        }
        // Project rows only get the required check. This loop runs even after the customer loop
        // has failed, and a required failure here replaces the customer hint.
        for (int i = 0; i < mDetailsList.size(); i++) {
            if ((mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) && TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                isInput = true;
                hint = "必填项不能为空！";
                break;
            }
            mSubmitMap.put(mDetailsList.get(i).keyId, mDetailsList.get(i));
        }
        if (isInput) {
            ToastUtils.showShortCenterToast(this, hint);
            setLoadingDiaLog(false);
        } else {
            // The upload call is made even when no images are chosen; the title only changes when
            // there are images to send.
            if (sumbittype) {
                sumbittype = false;
                if (mSelectView.getResults().size() > 0) setTitle("上传图片中");
                _Volley().volleyUpload(mSelectView.getResults(), 0X5168, this);
            }
        }
    }

    /**
     * Builds objectproject from fixed rows looked up by keyId in mSubmitMap. A text field falls
     * back to empty when its row is missing or its text is null. A choice field falls back to '0'
     * (source falls back to '-1') when its row is missing or no id was chosen. Custom rows are
     * sent separately in customEntityStr.
     */
    private void submitBase(String json) {
        if (mSelectView.getResults().size() > 0) setTitle("数据提交中");
        Map<String, String> _map = new HashMap<>();
        JSONObject jo = new JSONObject();
        jo.put("buildID", "" + projectNameId);
        // The region prefix that the property picker added is removed again, so 'ABCX' with pca
        // 'A/B/C' becomes 'X'. Without pca, the shown text is sent unchanged.
        jo.put("propertyName", mSubmitMap.get(0x0A) != null ? ((mSubmitMap.get(0x0A).inputStr != null) ? (pca != null ? mSubmitMap.get(0x0A).inputStr.replace(pca.replace("/", ""), "") : mSubmitMap.get(0x0A).inputStr) : "") : "");
        jo.put("floorCode", mSubmitMap.get(0x0B) != null ? ((mSubmitMap.get(0x0B).inputStr != null) ? (mSubmitMap.get(0x0B).inputStr) : "") : "");
        jo.put("roomCode", mSubmitMap.get(0x0C) != null ? ((mSubmitMap.get(0x0C).inputStr != null) ? (mSubmitMap.get(0x0C).inputStr) : "") : "");
        jo.put("name", mSubmitMap.get(0x01) != null ? ((mSubmitMap.get(0x01).inputStr != null) ? (mSubmitMap.get(0x01).inputStr) : "") : "");
        jo.put("phone", mSubmitMap.get(0x03) != null ? ((mSubmitMap.get(0x03).inputStr != null) ? mSubmitMap.get(0x03).inputStr : "") : "");
        // Source uses '-1' for no choice, unlike the other choice fields, which use '0'.
        jo.put("source", mSubmitMap.get(0x07) != null ? ((mSubmitMap.get(0x07).choiseId != 0) ? ("" + mSubmitMap.get(0x07).choiseId) : "-1") : "-1");
        jo.put("remark", mSubmitMap.get(0x1E) != null ? ((mSubmitMap.get(0x1E).inputStr != null) ? mSubmitMap.get(0x1E).inputStr : "") : "");
        jo.put("photolist", json);
        jo.put("mearea", mSubmitMap.get(0x0F) != null ? ((mSubmitMap.get(0x0F).inputStr != null) ? mSubmitMap.get(0x0F).inputStr : "") : "");
        jo.put("address", mSubmitMap.get(0x0D) != null ? ((mSubmitMap.get(0x0D).inputStr != null) ? mSubmitMap.get(0x0D).inputStr : "") : "");
        jo.put("secondname", mSubmitMap.get(0x08) != null ? ((mSubmitMap.get(0x08).inputStr != null) ? mSubmitMap.get(0x08).inputStr : "") : "");
        jo.put("secondphone", mSubmitMap.get(0x09) != null ? ((mSubmitMap.get(0x09).inputStr != null) ? mSubmitMap.get(0x09).inputStr : "") : "");
        // The region path is only used when it splits on '/' into exactly three parts; 'A/B/C'
        // gives A, B and C. Any other shape sends three empty strings.
        if (TextUtils.isEmpty(pca)) {
            jo.put("province", "");
            jo.put("city", "");
            jo.put("county", "");
        } else {
            String[] arr = pca.split("/");
            if (arr.length == 3) {
                jo.put("province", arr[0]);
                jo.put("city", arr[1]);
                jo.put("county", arr[2]);
            } else {
                jo.put("province", "");
                jo.put("city", "");
                jo.put("county", "");
            }
        }
        jo.put("clientCode", mSubmitMap.get(0x02) != null ? ((mSubmitMap.get(0x02).inputStr != null) ? mSubmitMap.get(0x02).inputStr : "") : "");
        jo.put("qqCode", mSubmitMap.get(0x04) != null ? ((mSubmitMap.get(0x04).inputStr != null) ? mSubmitMap.get(0x04).inputStr : "") : "");
        jo.put("clientEmail", mSubmitMap.get(0x05) != null ? ((mSubmitMap.get(0x05).inputStr != null) ? mSubmitMap.get(0x05).inputStr : "") : "");
        jo.put("idCard", mSubmitMap.get(0x1F) != null ? ((mSubmitMap.get(0x1F).inputStr != null) ? mSubmitMap.get(0x1F).inputStr : "") : "");
        jo.put("birthday", mSubmitMap.get(0x06) != null ? ((mSubmitMap.get(0x06).inputStr != null) ? mSubmitMap.get(0x06).inputStr : "") : "");
        // Coordinates are always sent, as '0.0' when no property was picked.
        jo.put("lng", "" + longitude);
        jo.put("lat", "" + latitude);
        jo.put("roomStructure", mSubmitMap.get(0x10) != null ? ((mSubmitMap.get(0x10).choiseId != 0) ? ("" + mSubmitMap.get(0x10).choiseId) : "0") : "0");
        jo.put("innerArea", mSubmitMap.get(0x11) != null ? ((mSubmitMap.get(0x11).inputStr != null) ? mSubmitMap.get(0x11).inputStr : "") : "");

        jo.put("intentionStyle", mSubmitMap.get(0x14) != null ? ((mSubmitMap.get(0x14).inputStr != null) ? mSubmitMap.get(0x14).inputStr : "") : "");
        jo.put("designCategory", mSubmitMap.get(0x15) != null ? ((mSubmitMap.get(0x15).choiseId != 0) ? ("" + mSubmitMap.get(0x15).choiseId) : "0") : "0");
        jo.put("competitor", mSubmitMap.get(0x16) != null ? ((mSubmitMap.get(0x16).choiseIdStr != null) ? mSubmitMap.get(0x16).choiseIdStr : "") : "");
        jo.put("competitorname", mSubmitMap.get(0x16) != null ? ((mSubmitMap.get(0x16).inputStr != null) ? mSubmitMap.get(0x16).inputStr : "") : "");
        jo.put("projectActive", mSubmitMap.get(0x17) != null ? ((mSubmitMap.get(0x17).choiseId != 0) ? ("" + mSubmitMap.get(0x17).choiseId) : "0") : "0");
        jo.put("fitmentType", mSubmitMap.get(0x18) != null ? ((mSubmitMap.get(0x18).choiseId != 0) ? ("" + mSubmitMap.get(0x18).choiseId) : "0") : "0");
        jo.put("participant", mSubmitMap.get(0x19) != null ? ((mSubmitMap.get(0x19).inputStr != null) ? mSubmitMap.get(0x19).inputStr : "") : "");

        jo.put("projectContact", mSubmitMap.get(0x12) != null ? ((mSubmitMap.get(0x12).inputStr != null) ? mSubmitMap.get(0x12).inputStr : "") : "");
        jo.put("projectContactMobile", mSubmitMap.get(0x13) != null ? ((mSubmitMap.get(0x13).inputStr != null) ? mSubmitMap.get(0x13).inputStr : "") : "");
        jo.put("roomStatus", mSubmitMap.get(0x1A) != null ? ((mSubmitMap.get(0x1A).choiseId != 0) ? ("" + mSubmitMap.get(0x1A).choiseId) : "0") : "0");
        // leadTime comes from the handover date row 0x85 that Bind inserts after keyId 0x1A.
        jo.put("leadTime", mSubmitMap.get(0x85) != null ? ((mSubmitMap.get(0x85).inputStr != null) ? mSubmitMap.get(0x85).inputStr : "") : "");
        jo.put("roomType", mSubmitMap.get(0x1B) != null ? ((mSubmitMap.get(0x1B).choiseId != 0) ? ("" + mSubmitMap.get(0x1B).choiseId) : "0") : "0");
        jo.put("isPackage", mSubmitMap.get(0x1C) != null ? ((mSubmitMap.get(0x1C).choiseId != 0) ? ("" + mSubmitMap.get(0x1C).choiseId) : "0") : "0");
        jo.put("packageid", mSubmitMap.get(0x87) != null ? ((mSubmitMap.get(0x87).choiseId != 0) ? ("" + mSubmitMap.get(0x87).choiseId) : "0") : "0");
        jo.put("nextTrack", mSubmitMap.get(0x1D) != null ? ((mSubmitMap.get(0x1D).choiseId != 0) ? ("" + mSubmitMap.get(0x1D).choiseId) : "0") : "0");
        jo.put("trackTime", mSubmitMap.get(0x22) != null ? ((mSubmitMap.get(0x22).inputStr != null) ? mSubmitMap.get(0x22).inputStr : "") : "");

        // If building these strings fails, a toast appears, but the request is still posted
        // without these two entries.
        try {
            String str = jo.toString();
            String customerStr = getDefineCustomerArray(mInfoList, mDetailsList).toString();
            _map.put("objectproject", TextUtils.isEmpty(str) ? "" : str);
            _map.put("customEntityStr", TextUtils.isEmpty(customerStr) ? "" : customerStr);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
        }
        // companycode and resingle (the entry type chosen under keyId 0x21) are sent as separate
        // form fields outside the JSON object.
        _map.put("companycode", mCompanyCode);
        _map.put("resingle", mSubmitMap.get(0x21) != null ? ((mSubmitMap.get(0x21).choiseId != 0) ? ("" + mSubmitMap.get(0x21).choiseId) : "0") : "0");
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=addv1", 0X5188, _map, this);
    }

    /**
     * 获取定制化字段
     */
    @NonNull private JSONArray getDefineCustomerArray(List<CustomAttrs> customerList, List<CustomAttrs> detailsList) {
        // Collects every custom row (keyId <= 0) from both lists, customer rows first. For types
        // 1, 2, 8 and 9 the remark is choiseIdStr followed by inputStr; for other types it is
        // choiseIdStr alone. ID carries the stored data id, and customLableInfo carries the field
        // id.
        JSONArray jsonArray1 = new JSONArray();
        JSONObject jsonObj1;
        for (int i = 0; i < customerList.size(); i++) {
            CustomAttrs attrs = customerList.get(i);
            if (attrs.keyId <= 0) {
                jsonObj1 = new JSONObject();
                jsonObj1.put("ID", attrs.customLabelDataID);
                jsonObj1.put("number", attrs.number);
                jsonObj1.put("type", attrs.type);
                jsonObj1.put("title", attrs.name);
                jsonObj1.put("customLableInfo", attrs.id);
                jsonObj1.put("customLableItemInfo", attrs.choiseId);
                if (attrs.type == 1 || attrs.type == 2 || attrs.type == 8 || attrs.type == 9) {
                    jsonObj1.put("remark", attrs.choiseIdStr + attrs.inputStr);
                } else {
                    jsonObj1.put("remark", attrs.choiseIdStr);
                }
                jsonArray1.add(jsonObj1);
            }
        }
        for (int i = 0; i < detailsList.size(); i++) {
            CustomAttrs attrs = detailsList.get(i);
            if (attrs.keyId <= 0) {
                jsonObj1 = new JSONObject();
                jsonObj1.put("ID", attrs.customLabelDataID);
                jsonObj1.put("number", attrs.number);
                jsonObj1.put("type", attrs.type);
                jsonObj1.put("title", attrs.name);
                jsonObj1.put("customLableInfo", attrs.id);
                jsonObj1.put("customLableItemInfo", attrs.choiseId);
                if (attrs.type == 1 || attrs.type == 2 || attrs.type == 8 || attrs.type == 9) {
                    jsonObj1.put("remark", attrs.choiseIdStr + attrs.inputStr);
                } else {
                    jsonObj1.put("remark", attrs.choiseIdStr);
                }
                jsonArray1.add(jsonObj1);
            }
        }
        return jsonArray1;
    }

    /**
     * Picks a row's trailing icon. keyId 1 gets the contacts icon, and text types 1, 2 and 9 get
     * none. Type 8 and birthday keyId 0x06 get a time icon, keyId 0x20 gets none, and the other
     * types 3 to 7 get an arrow. Any other type keeps the transparent default; for example, type 3
     * with keyId 21 gets the arrow.
     */
    private int getDefineTypeIcon(int type, int keyId) {
        int icon = R.drawable.transparent;
        if (keyId == 1) {
            icon = R.mipmap.icon_forms_tcontacts_n;
        } else {
            switch (type) {
                case 1:
                case 2:
                case 9:
                    icon = R.drawable.transparent;
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    if (keyId == 0x06) {
                        icon = R.mipmap.time2;
                    } else if (keyId == 0x20) {
                        icon = R.drawable.transparent;
                    } else {
                        icon = R.drawable.arrow;
                    }
                    break;
                case 8:
                    icon = R.mipmap.time2;
                    break;
            }
        }
        return icon;
    }

    /**
     * Folds text types 1, 2 and 9 into 1, the value isinput uses to mark free-text rows. Any other
     * type is returned unchanged: 3 stays 3, while 9 becomes 1.
     */
    private int getType(int type) {
        switch (type) {
            case 0x01:
            case 0x02:
            case 0x09:
                return 1;
            default:
                return type;

        }
    }

    @Override protected String setTitleString() {
        return "客户录入";
    }
}
