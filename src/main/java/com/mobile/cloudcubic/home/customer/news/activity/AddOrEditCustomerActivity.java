/*
 * Shows a form that either creates a customer or edits an existing one, loads the data the form
 * needs from server handlers, and submits it after uploading any newly picked images. onCreate
 * picks the mode from the "type" extra. Edit mode first fetches the customer detail (1000) and
 * chains the clerk-name (999) and source/company (SOURCE) lookups from that reply; add mode
 * requests those two lookups at once. Every network reply returns to onSuccess keyed by its
 * request code, and the codes form a chain: onIntentClick validates the form, postPic uploads
 * local images (20840), that reply builds the form map and posts it (20872), and that reply closes
 * the screen. The address field drives a property search (355) whose suggestions set
 * projectNameId, gated by the searchState and setTextState flags. A phone number of 11 characters
 * triggers a server check (732).
 */
package com.mobile.cloudcubic.home.customer.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.news.entity.Company;
import com.mobile.cloudcubic.home.customer.news.entity.Source;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.EditTextDigits;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：客户管理-新增客户-编辑客户
 */

public class AddOrEditCustomerActivity extends BaseActivity {
    /**
     * Log tag used by the address-search traces in the text watcher and in the 355 branch.
     */
    private static final String TAG = "AddOrEditCumstomer";
    private AutoCompleteTextView addressEt;
    private EditText roomNumberEt, houseNumberEt, customerNameEt, customerPhoneEt, customerNameTwoEt, customerPhoneTwoEt, remarkEt, areaEt;
    private ImageView documentClassifyIv, customerSoureIv, companyNameIv, searchAddressIv;
    private TextView documentClassifyTv, documentPeopleTv, customerSoureTv, companyNameTv;
    private LinearLayout mClassifyLinear, customerSourceLine, companyNameLine;
    private EditText mProjectAddressTx;
    /**
     * Filled in server order from the SOURCE reply and never cleared, so a list position is the
     * same index the source and company sheets use in onClickListener.
     */
    private List<Source> sourceList;
    private List<Company> companyList;
    /**
     * SOURCE (11) is the request code of the source/company lookup. projectNameId comes from
     * buildID in edit mode and from a suggestion or the picker otherwise, and is set to -1
     * whenever typed text starts a new search.
     */
    private int SOURCE = 11, projectNameId;//接口的标识
    /**
     * Filled only from the property picker result in onActivityResult.
     */
    private String addressStr = "";
    private ImageSelectView mSelectView;
    /**
     * Stays false in edit mode until the loaded detail has been written into the fields, so
     * setting the loaded phone text does not fire the client check.
     */
    private boolean isCheckMobile;
    /**
     * Set only from the property picker result.
     */
    private double latitude, longitude;
    /**
     * Parameters for the submit request; the same instance is reused, so a repeated submit
     * overwrites the same keys.
     */
    private Map<String, String> map;
    /**
     * isAddProperName comes from the SOURCE reply; when nonzero, any typed address passes
     * validation. It is also passed on to the property picker.
     */
    private int isAddProperName, submitType;//(submitType:1.编辑;2.新增)
    /**
     * companyCode defaults to the first company in add mode, comes from the detail in edit mode,
     * and changes when a company sheet item is picked.
     */
    private String companyCode, number, sourceName,phoneNumber;//编辑的时候使用的参数//筛选时下啦框返回的参数

    /**
     * 布局加载之前送值
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Reads the launch extras: projectId and submitType fall back to 1, which means edit mode,
        // when missing. sourceId is stored in soucreId, which the detail reply or the source sheet
        // may overwrite later.
        setContentView(R.layout.home_customer_new_customer);
        projectId = getIntent().getIntExtra("projectId", 1);
        submitType = getIntent().getIntExtra("type", 1);
        sourceName = getIntent().getStringExtra("sourceName");
        soucreId = getIntent().getIntExtra("sourceId", 1);
    }

    /**
     * initViews must run before operateDate because the watchers attach to views that initViews
     * looks up, and the requests go out only after both. Any submitType other than 1 takes the add
     * branch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        number = getIntent().getStringExtra("number");
        map = new HashMap<>();
        setOperationContent("提交");
        sourceList = new ArrayList<>();
        companyList = new ArrayList<>();
        initViews();//初始化布局控件
        operateDate();//处理数据
        if (submitType == 1) {//判断新增客户和编辑客户//编辑客户
            // Edit mode hides the document-classify row, so resingleId stays 0 unless the row is
            // shown.
            mClassifyLinear.setVisibility(View.GONE);
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + projectId+"&resingle="+number,
                    1000, this);
        } else {//新增客户
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo",
                    999, this);
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list",
                    SOURCE, this);
        }
    }

    /**
     * 布局初始化
     */
    private void initViews() {
        customerNameEt = (EditText) findViewById(R.id.et_customer_name);
        customerPhoneEt = (EditText) findViewById(R.id.et_phone_number);
        customerNameTwoEt = (EditText) findViewById(R.id.et_customer_name_two);
        customerPhoneTwoEt = (EditText) findViewById(R.id.et_phone_number_two);
        houseNumberEt = (EditText) findViewById(R.id.et_house_number);
        roomNumberEt = (EditText) findViewById(R.id.et_room_number);
        mProjectAddressTx = (EditText) findViewById(R.id.project_address_tx);
        areaEt = (EditText) findViewById(R.id.et_area);
        areaEt.addTextChangedListener(new EditTextDigits(areaEt).setDigits(2));
        remarkEt = (EditText) findViewById(R.id.et_remark);
        addressEt = (AutoCompleteTextView) findViewById(R.id.auto_et_address);
        // Tapping the address field opens the property picker, the same as the search icon.
        addressEt.setOnClickListener(onClickListener);
        addressEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus posts a search with an empty keyword, so suggestions show before
                // anything is typed; the reply is handled under 355.
                if (b) {
                    Map<String, String> map = new HashMap<>();
                    map.put("KeyWord", "");
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=propertyname",
                            355, map, AddOrEditCustomerActivity.this);
                }
            }
        });
        documentClassifyIv = (ImageView) findViewById(R.id.iv_document_classify);
        customerSoureIv = (ImageView) findViewById(R.id.iv_customer_source);
        companyNameIv = (ImageView) findViewById(R.id.iv_company_name);
        searchAddressIv = (ImageView) findViewById(R.id.iv_serach_address);
        mClassifyLinear = (LinearLayout) findViewById(R.id.classify_linear);
        documentClassifyTv = (TextView) findViewById(R.id.tv_document_classify);
        documentPeopleTv = (TextView) findViewById(R.id.tv_document_people);
        customerSoureTv = (TextView) findViewById(R.id.tv_customer_source);
        companyNameTv = (TextView) findViewById(R.id.tv_company_name);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        documentClassifyIv.setOnClickListener(onClickListener);
        customerSoureIv.setOnClickListener(onClickListener);
        companyNameIv.setOnClickListener(onClickListener);
        searchAddressIv.setOnClickListener(onClickListener);
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        // The camera tile splits the current results into remote images, which are kept in
        // gallPics, and local paths, which become the picker's preselection. The picker limit is 9
        // minus the remote count: with 3 remote and 2 local images the picker allows 6 and starts
        // with the 2 local ones ticked.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                int num = 0;
                // gallPics is rebuilt here, so the 732 branch of onActivityResult prepends only
                // the remote images present at this moment.
                gallPics.clear();
                ArrayList<String> getRes = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        num++;
                        gallPics.add(mSelectView.getResults().get(i));
                    } else {
                        getRes.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(AddOrEditCustomerActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - num);// max number of images to be selected
                intent.putExtra("selector_min_image_size", 100000);// min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_show_camera", true);// show camera or not
                intent.putStringArrayListExtra("selector_initial_selected_list", getRes);// initial selected images list to shown in the adapter
                // Request code 732 is also used by the phone check, but that reply arrives in
                // onSuccess, not onActivityResult, so the two do not meet.
                startActivityForResult(intent, 732);
            }
        });
        customerSourceLine = (LinearLayout) findViewById(R.id.line_customer_source);
        companyNameLine = (LinearLayout) findViewById(R.id.line_company_name);
        mClassifyLinear.setOnClickListener(onClickListener);
        customerSourceLine.setOnClickListener(onClickListener);
        companyNameLine.setOnClickListener(onClickListener);
        // Shows the source name from the intent; the edit detail reply replaces it.
        customerSoureTv.setText(sourceName);
    }

    private void operateDate() {
        customerPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires only at exactly 11 characters, the same length onIntentClick requires. In
                // edit mode the check is skipped until isCheckMobile is set. This check always
                // sends projectid=1.
                if (editable.length() == 11) {
                    if (submitType == 1 && !isCheckMobile) {
                        return;
                    }
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=checkclient&mobile=" + editable.toString() + "&projectid=1",
                            732, AddOrEditCustomerActivity.this);
                }
            }
        });
        addressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // searchState is false during edit prefill, so setting the loaded property name
                // neither searches nor wipes the loaded buildID. setTextState makes the watcher
                // skip one change: when the flag is set, it is cleared and no search is sent.
                if (searchState) {
                    if (setTextState) {
                        setTextState = false;
                    } else {
                        // A typed change drops the earlier choice. Until a suggestion or the
                        // picker sets the id again, the -1 fails the projectNameId > 0 check that
                        // applies when isAddProperName is 0.
                        projectNameId = -1;
                        Map<String, String> map = new HashMap<>();
                        map.put("KeyWord", editable.toString());
                        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=propertyname",
                                355, map, AddOrEditCustomerActivity.this);
                    }
                }
                Log.e(TAG, "afterTextChanged: " + projectNameId);
            }
        });
    }

    private String pca = "";
    private int projectId = 1, resingleId = 0, soucreId = 0;
    private boolean searchState = false, setTextState = false;//筛选时下拉框赋值的参数
    private List<String> strings = new ArrayList<>();

    /**
     * Handles every reply for this screen, with the request code choosing the branch. The loading
     * dialog is hidden first, and branches that chain further requests show it again.
     */
    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // For the phone check only the server message is toasted on a non-200 status; a 200 reply
        // shows nothing.
        if (type == 732) {
            if (jsonObject.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        } else {
            // A non-200 status for any other code shows an alert and stops. Codes 355 and 20840
            // are exempt, so a search reply is still parsed and an upload reply still leads to the
            // submit.
            if (jsonObject.getIntValue("status") != 200 && type != 355 && type != 20840) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else if (type == 999) {//获取文控姓名
                documentPeopleTv.setText(jsonObject.getString("RealName"));
            } else if (type == 1000) {//编辑客户获取客户信息
                JSONObject obj = jsonObject.getJSONObject("data").getJSONObject("rows");
                areaEt.setText(obj.getString("area"));
                customerNameEt.setText(obj.getString("clientname"));
                phoneNumber=obj.getString("contactMobile");
                customerPhoneEt.setText(phoneNumber);
                // A masked number (one containing "*") is made read-only. The 20840 branch sends
                // an empty phone for such values, so the mask is never posted back.
                if(phoneNumber.contains("*")){
                    customerPhoneEt.setEnabled(false);
                }
                customerNameTwoEt.setText(obj.getString("secondclientname"));
                customerPhoneTwoEt.setText(obj.getString("secondcontactMobile"));
                if (customerPhoneTwoEt.getText().toString().contains("*")) {
                    customerPhoneTwoEt.setEnabled(false);
                }
                customerSoureTv.setText(obj.getString("source"));
                // This runs while searchState is still false, so the watcher neither searches nor
                // resets projectNameId; buildID is assigned on the next line.
                addressEt.setText(obj.getString("propertyName"));
                projectNameId = obj.getIntValue("buildID");
                houseNumberEt.setText(obj.getString("floorCode"));
                roomNumberEt.setText(obj.getString("roomCode"));
                mProjectAddressTx.setText(obj.getString("projectaddress"));
                companyCode = (obj.getString("companycode"));
                soucreId = (obj.getIntValue("sourceId"));
                documentPeopleTv.setText(obj.getString("materialClerkName"));
                companyNameTv.setText(obj.getString("companyName"));
                // Keeps the text after the first "]" when that bracket is past the first
                // character: "[A]note" becomes "note". A "]" at index 0, or no bracket at all,
                // leaves the remark whole.
                if(obj.getString("clientDescription").indexOf("]")>0){
                    remarkEt.setText(obj.getString("clientDescription").substring(obj.getString("clientDescription").indexOf("]")+1));
                }else{
                    remarkEt.setText(obj.getString("clientDescription"));
                }
                JSONArray imageObjArr = JSON.parseArray(obj.getString("imagesrows"));
                if (imageObjArr != null) {
                    for (int i = 0; i < imageObjArr.size(); i++) {
                        JSONObject imgJson = JSON.parseObject(imageObjArr.get(i).toString());
                        if (imgJson != null) {
                            // Stored paths become full URLs, so the domain-URL test in the camera
                            // click and in the submit treats them as already uploaded.
                            gallPics.add(Utils.getImageFileUrl(imgJson.getString("path")));
                        }
                    }
                    mSelectView.setResults(gallPics);
                }
                // The lookups are chained here so the detail fills the form before the clerk name
                // and the source/company lists arrive.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo",
                        999, this);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list",
                        SOURCE, this);
                // Both flags are turned on only after the fields are filled, so the setText calls
                // above triggered neither a search nor a phone check.
                searchState = true;
                isCheckMobile = true;
            } else if (type == SOURCE) {//获取客户来源和公司
                JSONObject object = jsonObject.getJSONObject("data");
                isAddProperName = object.getIntValue("isAddProperName");
                JSONArray array = object.getJSONArray("source");
                JSONArray companyArr = object.getJSONArray("company");
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Source source = new Source();
                    source.name = obj.getString("sourceName");
                    source.id = obj.getIntValue("id");
                    sourceList.add(source);
                }
                for (int i = 0; i < companyArr.size(); i++) {
                    JSONObject obj = companyArr.getJSONObject(i);
                    Company company = new Company();
                    company.name = obj.getString("companyname");
                    company.companycode = obj.getString("companycode");
                    companyList.add(company);
                }
                // Add mode defaults to the first company; edit mode keeps the companycode loaded
                // from the detail.
                if (submitType != 1 && companyList.size() > 0) {//新增时给公司名称赋值
                    companyNameTv.setText(companyList.get(0).name);
                    companyCode = (companyList.get(0).companycode);
                }
            } else if (type == 20840) {//提交功能
                // Reached when the image upload replies; result is the raw upload response.
                // soucreId comes from the intent, the detail or the source sheet.
                map.put("source", "" + soucreId);
                // resingleId is the position (0 to 2) picked in the document-classify sheet, or 0
                // if nothing was picked.
                map.put("resingle", "" + resingleId);
                map.put("mearea", areaEt.getText() == null ? "" : areaEt.getText().toString());
                map.put("propertyname", addressEt.getText().toString());
                map.put("floorCode", houseNumberEt.getText() == null ? "" : houseNumberEt.getText().toString());
                map.put("roomCode", roomNumberEt.getText() == null ? "" : roomNumberEt.getText().toString());
                map.put("projectaddress", mProjectAddressTx.getText() == null ? "" : mProjectAddressTx.getText().toString());
                map.put("name", customerNameEt.getText() == null ? "" : customerNameEt.getText().toString());
                if(customerPhoneEt.getText().toString().contains("*")){
                    map.put("phone", "");
                }else{
                    map.put("phone", customerPhoneEt.getText().toString());
                }
                map.put("secondname", customerNameTwoEt.getText() == null ? "" : customerNameTwoEt.getText().toString());
                if (customerPhoneTwoEt.getText().toString().contains("*")) {
                    map.put("secondphone", "");
                } else {
                    map.put("secondphone", customerPhoneTwoEt.getText().toString());
                }
                map.put("remark", remarkEt.getText() == null ? "" : remarkEt.getText().toString());
                map.put("clerkName", documentPeopleTv.getText() == null ? "" : documentPeopleTv.getText().toString());
                map.put("companycode", companyCode);
                // Joins the remote images, with the host removed, using commas. For example,
                // results H/a.jpg and H/b.jpg, where H is Utils.getHost(), give "/a.jpg,/b.jpg".
                String photoId = "";
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        if (photoId.equals("")) {
                            photoId = photoId + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                        } else {
                            photoId = photoId + "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                        }
                    }
                }
                // The raw upload reply is appended after the remote list; an empty reply leaves
                // just the remote list.
                if (result.equals("")) {
                    map.put("photolist", photoId);
                } else {
                    map.put("photolist", photoId + "," + result);
                }
                setLoadingDiaLog(true);
                setLoadingContent("数据提交中");
                // Edit posts to the detail handler with the projectId from the intent; add posts
                // with projectNameId as projectId. Both replies come back as 20872.
                switch (submitType) {
                    case 1:
                        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?action=edit&projectid=" + projectId, 20872,
                                map, this);
                        break;
                    case 2:
                        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=add&phoneType=ios&projectId=" + projectNameId, 20872,
                                map, this);
                        break;
                }

            } else if (type == 20872) {
                // Reached only with status 200, because a non-200 reply for this code was already
                // shown as an alert above.
                setLoadingDiaLog(false);
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                finish();
            } else if (type == 355) {
                // Replies are ignored while setTextState is set, so a search reply that arrives
                // after a suggestion pick does not reopen the dropdown.
                if (!setTextState) {
                    strings.clear();
                    JSONObject object = jsonObject.getJSONObject("data");
                    if (object != null) {
                        // Ids are kept in a list parallel to strings, so the clicked position maps
                        // straight to a property id.
                        List<Source> list = new ArrayList<Source>();
                        JSONArray array = object.getJSONArray("rows");
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject concurrentJson = array.getJSONObject(i);
                            String companyStr = concurrentJson.getString("propterName");
                            Source source = new Source();
                            source.id = concurrentJson.getIntValue("id");
                            list.add(source);
                            strings.add(companyStr);
                        }
                        try {
                            Log.e(TAG, "onSuccess: " + strings.size());
                            addressEt.dismissDropDown();
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, strings);
                            addressEt.setAdapter(arrayAdapter);
                            addressEt.showDropDown();
                            // A pick stores its id and sets setTextState, so the watcher skips the
                            // next text change instead of searching and resetting the id.
                            addressEt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Log.e(TAG, "onItemClick: " + list.get(i).id);
                                    projectNameId = list.get(i).id;
                                    setTextState = true;
                                }
                            });
                        } catch (Exception e) {
                            Log.e("Customer", e.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * A failure for any code only hides the dialog and shows a generic toast, so a chained step,
     * such as the submit after an upload, does not run.
     */
    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * 标题的内容
     *
     * @return
     */
    @Override
    protected String setTitleString() {
        // The title follows the same rule as onCreate: 1 means edit, and anything else is shown as
        // add.
        if (submitType == 1) {
            return "修改客户";
        }
        return "新增客户";
    }

    /**
     * 返回按钮的点击事件
     *
     * @param view
     */
    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Checks run in order: name present, phone present, phone exactly 11 characters, address
     * present, then the property rule. The first failure shows a toast and nothing is sent.
     */
    @Override
    protected void onIntentClick(View view) {
        if (customerNameEt.getText() == null || customerNameEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "姓名不能为空！");
        } else {
            if (customerPhoneEt.getText() == null || customerPhoneEt.getText().toString().equals("")) {
                ToastUtils.showShortToast(this, "电话号码不能为空！");
            } else if (customerPhoneEt.getText().toString().length() != 11) {
                ToastUtils.showShortToast(this, "电话号码格式不正确！");
            } else {

                if (addressEt.getText() == null || addressEt.getText().toString().equals("")) {
                    ToastUtils.showShortToast(this, "楼盘地址不能为空！");
                } else {
                    // A nonzero isAddProperName accepts free text even with projectNameId at -1 or
                    // 0; otherwise a property id above 0, chosen from suggestions or the picker,
                    // is required.
                    if (this.isAddProperName != 0) {
                        postPic();
                    } else {
                        if (this.projectNameId > 0) {
                            postPic();
                        } else {
                            ToastUtils.showShortToast(this, "请选择楼盘地址！");
                        }
                    }
                }
            }

        }
    }

    /**
     * Holds the remote (already uploaded) image URLs. The edit detail fills it, and the camera
     * click rebuilds it.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result is appended after the remote images, so remote images keep their
        // leading positions.
        if (requestCode == 732) {//选择相册
            if (resultCode == RESULT_OK) {
                ArrayList<String> images = data.getStringArrayListExtra("selector_results");
                ArrayList<String> temps = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    temps.add(gallPics.get(i));
                }
                for (int i = 0; i < images.size(); i++) {
                    temps.add(images.get(i));
                }
                mSelectView.setResults(temps);
            }
        } else if (requestCode == 355) {
            // 293 is the result code this screen accepts from the property picker; any other
            // result code leaves the address unchanged.
            if (resultCode == 293) {
                // This setText also changes addressEt and runs the search watcher, which in edit
                // mode clears the id; the id is assigned after it.
                addressEt.setText(data.getStringExtra("projectName"));
                projectNameId = (data.getIntExtra("projectNameId", 0));
                latitude = (data.getDoubleExtra("latitude", 0));
                longitude = (data.getDoubleExtra("longitude", 0));
                pca = (data.getStringExtra("pca"));
                addressStr = (data.getStringExtra("projectAddress"));
            }
        }
    }


    /**
     * Uploads only local paths (those without the domain URL). The upload is sent even when the
     * list is empty, and its 20840 reply is the step that posts the form; the loading text changes
     * only when there are images.
     */
    private void postPic() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                list.add(mSelectView.getResults().get(i));
            }
        }
        if (list.size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(list, 20840, this);
    }

    //新增客户公司名、客户来源、文控地点点击事件
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The icon and its row share a case, so either one opens the same sheet.
            switch (view.getId()) {
                case R.id.iv_document_classify:
                case R.id.classify_linear:
                    List<String> sheet = new ArrayList<>();
                    sheet.add("业务员录单");
                    sheet.add("设计师录单");
                    sheet.add("客服录单");
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(AddOrEditCustomerActivity.this);
                    actionSheetDialog.builder();
                    actionSheetDialog.setTitle("请选择录单类型");
                    actionSheetDialog.setCancelable(true);
                    actionSheetDialog.setCanceledOnTouchOutside(true);
                    for (int i = 0; i < sheet.size(); i++) {
                        final int id = i;
                        actionSheetDialog.addSheetItem(sheet.get(i), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        documentClassifyTv.setText(sheet.get(id));
                                        // resingleId stores the sheet position: 0, 1 or 2.
                                        resingleId = id;
                                    }
                                });
                    }
                    actionSheetDialog.show();
                    break;
                case R.id.iv_company_name:
                case R.id.line_company_name:
                    ActionSheetDialog sheetDialog = new ActionSheetDialog(AddOrEditCustomerActivity.this);
                    sheetDialog.builder();
                    sheetDialog.setTitle("请选择公司名称");
                    sheetDialog.setCancelable(true);
                    sheetDialog.setCanceledOnTouchOutside(true);
                    // Sheets are built from the lists as they are now; before the SOURCE reply
                    // arrives, they open with no items.
                    for (int i = 0; i < companyList.size(); i++) {
                        final int id = i;
                        sheetDialog.addSheetItem(companyList.get(i).name, ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        companyNameTv.setText(companyList.get(id).name);
                                        companyCode = (companyList.get(id).companycode);
                                    }
                                });
                    }
                    sheetDialog.show();
                    break;
                case R.id.iv_customer_source:
                case R.id.line_customer_source:
                    ActionSheetDialog sourceDialog = new ActionSheetDialog(AddOrEditCustomerActivity.this);
                    sourceDialog.builder();
                    sourceDialog.setTitle("请选择客户来源");
                    sourceDialog.setCancelable(true);
                    sourceDialog.setCanceledOnTouchOutside(true);
                    for (int i = 0; i < sourceList.size(); i++) {
                        final int id = i;
                        sourceDialog.addSheetItem(sourceList.get(i).name, ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        customerSoureTv.setText(sourceList.get(id).name);
                                        soucreId = (sourceList.get(id).id);
                                    }
                                });
                    }
                    sourceDialog.show();
                    break;
                case R.id.iv_serach_address:
                case R.id.auto_et_address:
                    // The picker gets isAddProperName; its 293 result is applied in
                    // onActivityResult under request code 355.
                    Intent intent = new Intent(AddOrEditCustomerActivity.this, RealEstateAddressActivity.class);
                    intent.putExtra("isAddProperName", isAddProperName);
                    startActivityForResult(intent, 355);
                    break;
            }
        }
    };
}
