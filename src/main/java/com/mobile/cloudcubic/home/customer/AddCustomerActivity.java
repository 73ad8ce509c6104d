/*
 * Collects a new customer record and submits it in one of two modes, chosen by the launching
 * intent's type. Mode 0 shows house type, area, intention and anonymity fields; any other value
 * shows salesman, customer-source spinner, entry-role and intended-area fields. On creation it
 * requests the company lists (and, outside mode 0, the current user's name), and mPushAndCustomer
 * fills the spinners from the reply. Submitting validates the required fields and uploads the
 * selected images; only the upload's success callback builds and posts the form through
 * setloadpath. Every reply is routed by its request code in onSuccess or onFailure, and the
 * sumbittype flag blocks a second submission while one is running.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onCheckedChanged callback serves both the anonymity group and the entry-role group. Which
 * group exists depends on type, so the switch tells them apart by group id.
 */
@SuppressLint("HandlerLeak")
public class AddCustomerActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * These request codes tag each Volley call so the callbacks can tell replies apart. The list
     * request uses 291 in both modes, only with a different endpoint; the upload uses the literal
     * 20840 and the notification request uses 355.
     */
    private final int PUSH_AND_CUSTOMER_CODE = 291;//获取推送来源公司和客户来源公司列表
    private final int SALESMAN_CODE = 293;//获取业务员负责人信息
    private final int SUMBIT_DATA = 20872;//提交全部数据

    public InformationModel info;
    private LinearLayout privacy_linear;
    private EditText numhao_ed, jinname_ed,//楼盘名称
            fangz_ed,//房号
            yezhuname_ed,//客户姓名
            yezhuphone_ed,//手机号码
            identbeizhu_ed;//备注
    private RadioGroup radio_group;
    private RadioButton raButtonone, raButtontwo;
    private EditText huxx_ed, mianji_ed, yix_edit;//户型//面积//意向介绍
    private Spinner mSpinner, mhSpinner;// 客户公司
    private TextView ylf_tuis, huxx;// 推送公司名称//业务员负责人
    private TextView ylf_cust;//客户来源公司名称
    private ArrayAdapter<String> adapter;
    private ArrayAdapter<String> custadapter;
    /**
     * companys and company are filled in the same loop, so entry i of the spinner's name list
     * belongs to entry i of companys. Every code lookup matches by name, though, so when two
     * companies share a name the first one wins.
     */
    private List<company> companys;// 公司
    private List<String> company, custcompany;// 公司集合
    /**
     * custcompanyid and custcompany are appended together, so the mhSpinner position stored in
     * custcompanyindex indexes both lists.
     */
    private List<Integer> custcompanyid;//公司id集合
    /**
     * Stays 0 until the source spinner reports a selection.
     */
    private int custcompanyindex = 0;
    private EditText mearea_ed;//意向面积
    private RadioGroup groupRDsingle;//站点和客户录单
    private RadioButton radio_business, radio_design, radio_customerservice;//业务录单、设计录单、客服录单

    private ImageSelectView mSelectView;
    private final static int SELECT_PIC = 732;

    /**
     * 0:业务录单  1：设计录单 2：客服录单
     */
    private int resingle;

    /**
     * Sent only in mode 0, and only when the push-company label matches the fixed name checked in
     * setloadpath.
     */
    private String isanonymity = "1";// 是否匿名 1：是  0：否

    /**
     * Set in onCreateView. Views that belong to the other mode are never looked up and stay null,
     * so any code that touches them must check type first, as onCreate and setloadpath do.
     */
    private int type;

    /**
     * Cleared when a submission starts. It is set back to true on a validation error, on any
     * failure callback and on the submission reply, so taps in between are ignored.
     */
    private Boolean sumbittype = true;//表示可以提交


    @Override
    protected void onCreateView(Bundle bundle) {
        // The launching intent must carry a bundle under "data". Without it getBundleExtra returns
        // null and this line throws.
        type = getIntent().getBundleExtra("data").getInt("type");
        if (type == 0) {
            setContentView(R.layout.home_customer_add_main);
        } else {
            setContentView(R.layout.home_push_add_customer_main);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so SysApplication can later remove screens by class, as onSuccess does for
        // other activities.
        SysApplication.getInstance().addActivity(this);
        // Shown before the requests go out. The first reply to arrive hides it in onSuccess or
        // onFailure, even when a second request is still pending.
        setLoadingDiaLog(true);
        if (type == 0) {
            _Volley().volleyRequest_GET("/mobileHandle/project/addclient.ashx?action=list", PUSH_AND_CUSTOMER_CODE, this);
        } else {
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list", PUSH_AND_CUSTOMER_CODE, this);
            // The user-info reply only fills the salesman text, which setloadpath later sends as
            // clerkName.
            _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", SALESMAN_CODE, this);
        }
        //根据传递进来的值，判断区别显示推送客户和我的客户
        if (type == 0) {
            huxx_ed = (EditText) findViewById(R.id.huxx_ed);
            mianji_ed = (EditText) findViewById(R.id.mianji_ed);

            privacy_linear = (LinearLayout) findViewById(R.id.privacy_linear);
            radio_group = (RadioGroup) findViewById(R.id.radio_group);
            raButtonone = (RadioButton) findViewById(R.id.radio_anony);
            raButtontwo = (RadioButton) findViewById(R.id.radio_real);
            yix_edit = (EditText) findViewById(R.id.yix_edit);
            radio_group.setOnCheckedChangeListener(this);
        } else {
            huxx = (TextView) findViewById(R.id.huxx_ed);
            ylf_cust = (TextView) findViewById(R.id.ylf_cust);
            mhSpinner = (Spinner) findViewById(R.id.spinner_cust);
            mearea_ed = (EditText) findViewById(R.id.mearea_ed);

            groupRDsingle = (RadioGroup) findViewById(R.id.radio_groupRecordedsingle);
            radio_business = (RadioButton) findViewById(R.id.radio_business);
            radio_design = (RadioButton) findViewById(R.id.radio_design);
            radio_customerservice = (RadioButton) findViewById(R.id.radio_customerservice);
            // Each entry-role label joins a configurable role name to a fixed suffix.
            radio_business.setText(Utils.getCustomName(this, "custom_params_clerkStr") + "录单");
            radio_design.setText(Utils.getCustomName(this, "custom_params_designStr") + "录单");
            radio_customerservice.setText(Utils.getCustomName(this, "custom_params_serviceStr") + "录单");
            groupRDsingle.setOnCheckedChangeListener(this);
        }

        jinname_ed = (EditText) findViewById(R.id.jinname_ed);
        numhao_ed = (EditText) findViewById(R.id.numhao_ed);
        fangz_ed = (EditText) findViewById(R.id.fangz_ed);
        yezhuname_ed = (EditText) findViewById(R.id.yezhuname_ed);
        yezhuphone_ed = (EditText) findViewById(R.id.yezhuphone_ed);
        ylf_tuis = (TextView) findViewById(R.id.ylf_tuis);
        mSpinner = (Spinner) findViewById(R.id.spinner_comp);
        identbeizhu_ed = (EditText) findViewById(R.id.identbeizhu_ed);

        companys = new ArrayList<company>();
        company = new ArrayList<String>();
        custcompanyid = new ArrayList<>();
        custcompany = new ArrayList<>();
        setOperationContent("提交");
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(5);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {//相机回调
                // Passing the current results as the initial selection lets a reopened selector
                // keep the chosen images. The returned list then replaces the whole selection in
                // onActivityResult.
                Intent intent2 = new Intent(AddCustomerActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent2.putExtra("selector_max_image_number", 5);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent2.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent2.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent2.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent2, SELECT_PIC);
            }
        });
        // The watcher only receives the phone text; none of its callbacks change any state.
        yezhuphone_ed.addTextChangedListener(watcher);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.radio_group:
                // raButtonone is reassigned to the button just checked, so the first test always
                // passes and sets "1". The second test then overrides it with "0" when the
                // real-name button was checked. The net result is "0" for real name and "1"
                // otherwise, and afterwards raButtonone refers to the last checked button.
                raButtonone = (RadioButton) radio_group.findViewById(checkedId);
                if (raButtonone.getId() == checkedId) {// 匿名
                    isanonymity = "1";
                }
                if (raButtontwo.getId() == checkedId) {// 不匿名
                    isanonymity = "0";
                }
                break;
            case R.id.radio_groupRecordedsingle:
                // resingle keeps its default 0 until the user picks a role, so an untouched group
                // submits business entry.
                if (radio_business.getId() == checkedId) {// 业务录单
                    resingle = 0;
                }
                if (radio_design.getId() == checkedId) {// 设计录单
                    resingle = 1;
                }
                if (radio_customerservice.getId() == checkedId) {// 客服录单
                    resingle = 2;
                }
                break;
        }

    }

    @Override
    protected String setTitleString() {
        return "新增客户";
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // 20840 is the image upload. Its response is passed on to setloadpath, which posts the
        // form; the loading dialog was already hidden above.
        if (code == 20840) {
            setloadpath(result);
        } else if (code == SUMBIT_DATA) {
            // The flag is reset before the status check, so a submission the server rejects can be
            // retried.
            sumbittype = true;
            JSONObject obj = Utils.jsonIsTrue(result);
            // This removal happens whatever the returned status is.
            SysApplication.getInstance().removeActivity(AllModularListActivity.class);
            if (obj.getIntValue("status") == 200) {
                String code_cloud = "";
                // The company code is looked up again from the displayed push-company name. A
                // "CLOUD" code triggers a notification request tagged 355, and onSuccess has no
                // branch for that code, so its reply only hides the loading dialog.
                for (company companys : companys) {
                    if (ylf_tuis.getText().toString().equals((companys.getcompanyName()))) {
                        code_cloud = companys.getcompanyCode();
                        break;
                    }
                }
                if (code_cloud.equals("CLOUD")) {//请求发送邮件和短信通知
                    _Volley().volleyRequest_GET("/mobileHandle/project/addclient.ashx?action=sendEmailSms&companyCode=" + code_cloud, 355, this);
                }
                Intent intentall = new Intent(this, AllModularListActivity.class);
                // The bundle uses the same "data" key and "type" entry that onCreateView reads.
                Bundle bundle = new Bundle();
                bundle.putString("title", "我的客户");
                if (type == 0) {
                    bundle.putString("left", "近一月客户");
                    bundle.putString("center", "近半年客户");
                    bundle.putString("right", "全部客户");
                    bundle.putInt("type", type);
                    intentall.putExtra("data", bundle);
                    DialogBox.alertFins(this, obj.getString("msg"));
                } else {
                    // Outside mode 0, any existing archive screen is removed first, and the alert
                    // carries an intent to a new one.
                    SysApplication.getInstance().removeActivity(ClientArchivesActuivity.class);
                    DialogBox.alertIntent(this, obj.getString("msg"), new Intent(AddCustomerActivity.this, ClientArchivesActuivity.class));
                }
            } else {
                DialogBox.alert(AddCustomerActivity.this, obj.getString("msg"));
            }
        } else if (code == PUSH_AND_CUSTOMER_CODE) {
            mPushAndCustomer(result);
        } else if (code == SALESMAN_CODE) {
            JSONObject obj = Utils.jsonIsTrue(result);
            // A missing RealName shows as an empty string rather than "null".
            huxx.setText(obj.getString("RealName") == null ? "" : obj.getString("RealName"));
        } else if (code == 357) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") != 200) {
                DialogBox.alert(this, obj.getString("msg"));
            }
        }

    }


    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        sumbittype = true;
        // Only the upload failure gets its own toast; every other code goes to the shared failure
        // handler.
        if (code == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The guard drops repeated taps until one of the paths below or a callback sets the flag
        // back.
        if (sumbittype) {
            sumbittype = false;

            // ylf_tuis holds the name chosen in the push spinner. The code stays empty when no
            // spinner item has been selected or the list matched nothing, and that triggers the
            // invalid-company alert below.
            String code_cloud = "";
            for (company companys : companys) {
                if (ylf_tuis.getText().toString().equals((companys.getcompanyName()))) {
                    code_cloud = companys.getcompanyCode();
                    break;
                }
            }
            if (jinname_ed.getText().toString().equals("")) {
                DialogBox.emptythenalert(this, "楼盘名称不能为空！", jinname_ed.getText().toString());
                sumbittype = true;
            } else if (yezhuname_ed.getText().toString().equals("")) {
                DialogBox.emptythenalert(this, "客户姓名不能为空！", yezhuname_ed.getText().toString());
                sumbittype = true;
            } else if (yezhuphone_ed.getText().toString().equals("")) {
                DialogBox.emptythenalert(this, "手机号码不能为空！", yezhuphone_ed.getText().toString());
                sumbittype = true;
            } else if (code_cloud.equals("") || code_cloud == null) {
                DialogBox.emptythenalert(this, "无效的公司编号！", code_cloud);
                sumbittype = true;
            } else {
                // The upload starts even with zero images; only the dialog text differs. With no
                // images the dialog keeps its default text.
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                // The form is not posted here. It goes out only after this upload succeeds, in
                // onSuccess under 20840.
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Collect data
        if (requestCode == SELECT_PIC && resultCode == RESULT_OK) {
            ArrayList<String> images = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(images);
        }
    }


    /**
     * Parses the company list reply. Mode 0 reads a single "rows" array. Other modes read a
     * "company" array for the push spinner and a "source" array for the customer-source spinner.
     * Each entry is appended to the lists created in onCreate, and then the spinner adapters and
     * listeners are attached.
     */
    private void mPushAndCustomer(String result) {
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            JSONArray array;
            JSONObject jsonobject = JSON.parseObject(obj.getString("data"));
            if (type == 0) {
                array = JSON.parseArray(jsonobject.getString("rows"));
            } else {
                array = JSON.parseArray(jsonobject.getString("company"));//推送来源公司
                JSONArray arrayCustom = JSON.parseArray(jsonobject.getString("source"));//客户来源公司
                // Each source entry adds its id and its name at the same index. For example, two
                // entries with ids 7 and 9 give custcompanyid [7, 9].
                for (int i = 0; i < arrayCustom.size(); i++) {
                    JSONObject mJsonObject = JSON.parseObject(arrayCustom.get(i).toString());
                    custcompanyid.add(mJsonObject.getIntValue("id"));
                    custcompany.add(mJsonObject.getString("sourceName"));
                }
                custadapter = new ArrayAdapter<String>(this, R.layout.home_customer_add_text_view, custcompany);
                custadapter.setDropDownViewResource(R.layout.home_customer_add_spinner_text_item);
                mhSpinner.setAdapter(custadapter);
                mhSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // The position is kept so setloadpath can read the matching id from
                        // custcompanyid.
                        ylf_cust.setText(custadapter.getItem(position));
                        custcompanyindex = position;
                        parent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Falls back to the first source name.
                        if (custcompany != null) {
                            ylf_cust.setText(custcompany.get(0));
                        } else {
                            ylf_cust.setText("请选择");
                        }
                        parent.setVisibility(View.VISIBLE);
                    }
                });
            }
            // A null array leaves the push spinner empty. A later submit then stops at the
            // invalid-company check, because no name can match.
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    company mCompany = new company();
                    JSONObject mJsonObject = JSON.parseObject(array.get(i).toString());
                    if (type == 0) {
                        // The two endpoints spell the keys differently: camel case in mode 0 and
                        // lower case otherwise.
                        company.add(mJsonObject.getString("companyName"));
                        mCompany.setdata(mJsonObject.getIntValue("id"), mJsonObject.getString("companyName"), mJsonObject.getString("companyCode"));
                    } else {
                        company.add(mJsonObject.getString("companyname"));
                        mCompany.setdata(mJsonObject.getIntValue("id"), mJsonObject.getString("companyname"), mJsonObject.getString("companycode"));
                    }
                    companys.add(mCompany);
                }
                adapter = new ArrayAdapter<String>(this, R.layout.home_customer_add_text_view, company);
                adapter.setDropDownViewResource(R.layout.home_customer_add_spinner_text_item);
                mSpinner.setAdapter(adapter);
                mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        ylf_tuis.setText(adapter.getItem(position));
                        String code = "";
                        for (company companys : companys) {
                            if (ylf_tuis.getText().toString().equals((companys.getcompanyName()))) {
                                code = companys.getcompanyCode();
                                break;
                            }
                        }
                        // The privacy section exists only in mode 0, hence the null check. This
                        // code only ever makes it visible and never hides it again.
                        if (code.equals("CLOUD") && privacy_linear != null) {
                            privacy_linear.setVisibility(View.VISIBLE);
                        }
                        parent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Falls back to the first company name and applies the same "CLOUD" rule
                        // as a real selection.
                        if (company != null) {
                            ylf_tuis.setText(company.get(0));
                            String code = "";
                            for (company companys : companys) {
                                if (ylf_tuis.getText().toString().equals((companys.getcompanyName()))) {
                                    code = companys.getcompanyCode();
                                    break;
                                }
                            }
                            if (code.equals("CLOUD") && privacy_linear != null) {
                                privacy_linear.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ylf_tuis.setText("请选择");
                        }
                        parent.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            // A status other than 200 shows the server message, and the spinners stay empty.
            DialogBox.alert(this, obj.getString("msg"));
        }
    }

    /**
     * Builds the submission from the current field values plus the upload response str, then posts
     * it under SUMBIT_DATA. The fields common to both modes are added after the mode-specific
     * ones.
     */
    public void setloadpath(String str) {
        String propertyName = jinname_ed.getText().toString();
        String floorCode = numhao_ed.getText().toString();
        String roomCode = fangz_ed.getText().toString();
        String name = yezhuname_ed.getText().toString();
        String phone = yezhuphone_ed.getText().toString();
        String pnaname = ylf_tuis.getText().toString();
        String remark = identbeizhu_ed.getText().toString();
        Map<String, String> params = new HashMap<String, String>();

        if (type == 0) {
            String area = huxx_ed.getText().toString();
            String area2 = mianji_ed.getText().toString();
            params.put("houseType", area);
            params.put("area", area2);
            // The intention text and the anonymity flag are sent only when the push-company label
            // equals this fixed name.
            if (ylf_tuis.getText().toString().equals("云立方推送")) {
                params.put("joinintention", yix_edit.getText().toString());
                params.put("isanonymity", isanonymity);
            }
        } else {
            params.put("clerkName", huxx.getText().toString());
            // With no customer sources loaded, the method shows a toast and returns without
            // posting, since custcompanyid.get would otherwise fail.
            if (custcompanyid.size() == 0) {
                ToastUtils.showShortToast(this, "添加过程中出现异常，请联系客服");
                return;
            }
            // The stored spinner position picks the id. With ids [7, 9] and position 1 selected,
            // "source" becomes "9".
            params.put("source", String.valueOf(custcompanyid.get(custcompanyindex)));
            // Sent as a digit: 0 for business, 1 for design, 2 for customer service.
            params.put("resingle", resingle + "");
            params.put("mearea", mearea_ed.getText().toString());
        }
        params.put("propertyName", propertyName);
        params.put("floorCode", floorCode);
        params.put("roomCode", roomCode);
        params.put("name", name);
        params.put("phone", phone);
        params.put("remark", remark);

        // The company code is resolved by the displayed name, and the first match is taken. It is
        // empty only if no name matched, which onIntentClick already rejects.
        String code = "";
        for (company companys : companys) {
            if (pnaname.equals((companys.getcompanyName()))) {
                code = companys.getcompanyCode();
                break;
            }
        }
        params.put("companycode", code);
        // The upload response is passed on unparsed as the photo list.
        params.put("photolist", str);
        // Each mode posts to its own endpoint with the same fixed query, and the reply comes back
        // to onSuccess under SUMBIT_DATA.
        if (type == 0) {
            _Volley().volleyStringRequest_POST("/mobileHandle/project/addclient.ashx?action=add&phoneType=ios", SUMBIT_DATA, params, this);
        } else {
            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=add&phoneType=ios", SUMBIT_DATA, params, this);
        }
    }

    /**
     * Holds one company's name and code. Every lookup in this class matches on companyName and
     * reads companyCode.
     */
    private class company {
        String companyCode;
        String companyName;

        public String getcompanyCode() {
            return companyCode;
        }

        public String getcompanyName() {
            return companyName;
        }

        public void setdata(int id, String companyName, String companyCode) {
            this.companyCode = companyCode;
            this.companyName = companyName;
        }
    }

    /**
     * Attached to the phone field in onCreate. Its callbacks leave all fields and views unchanged.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            s.length();
        }
    };

}
