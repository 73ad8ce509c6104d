/*
 * Builds and submits a new-staff form made of four RecyclerViewRelease lists: basic info, post
 * info, other info and server-defined custom fields. Each list is a List<CustomAttrs> shown
 * through a StaffAddAdapter that reports taps and text changes back to this activity. onCreate
 * builds the fixed rows, binds the adapters and then requests field data, whose flag-355 reply
 * fills in the generated code, the trial and user-type options and the custom rows. Taps record
 * the row index in position and, for item clicks, the list in checkPeopleIndex. Dialogs, child
 * activities, the 'AddMember' broadcast and EventBus events later write their choice into that
 * row. Submitting copies visible EditText text into the lists, validates them, indexes rows by
 * keyId in mSubmitMap, and submitBase turns fixed keyId ranges into POST parameters.
 */
package com.mobile.cloudcubic.free.staff;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.mobile.cloudcubic.free.adapter.StaffAddAdapter;
import com.mobile.cloudcubic.free.entity.AttachmentEntity;
import com.mobile.cloudcubic.free.roles.CheckRoleAuthorizeActivity;
import com.mobile.cloudcubic.free.staff.utils.StaffContentProvider;
import com.mobile.cloudcubic.free.staff.utils.StaffOperation;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.news.activity.RealEstateAddressActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加员工
 */
@SuppressLint("HandlerLeak")
public class AddStaffActivity extends BaseActivity implements View.OnClickListener,
        StaffAddAdapter.AddCustomerItemClickListener {
    /**
     * Header container for the custom-field section; Bind hides it together with mCustomRecy when
     * the server returns no custom rows, and shows both otherwise.
     */
    private LinearLayout mCustomLinear;
    private RecyclerViewRelease mCustomRecy;
    /**
     * Nonzero when the launching intent carries a department; onCreate then pre-fills the first
     * post-info row with that departmentId and name.
     */
    private int isIntent;//是否带入部门信息

    /**
     * One adapter per list, created in initSwap over the matching CustomAttrs list and recycler;
     * all four send their callbacks to this activity, which tells them apart by the recycler's
     * view id.
     */
    private StaffAddAdapter mInfoAdapter;
    private StaffAddAdapter mDetailsAdapter;
    private StaffAddAdapter mOtherAdapter;
    private StaffAddAdapter mCustomAdapter;

    /**
     * Attachment entries returned by AddAttachmentActivity under request 291; handed back to it on
     * the next open and read by position when submitBase fills the seven attachment parameters.
     */
    private List<AttachmentEntity> imageRows = new ArrayList<>();

    //资料录入
    private Button mCustomerAddBtn;
    //基本信息列表
    private RecyclerViewRelease mCustomerInfo;
    //岗位信息列表
    private RecyclerViewRelease mProjectDetails;
    //其他列表
    private RecyclerViewRelease mOtherRecy;
    /**
     * Row index of the last item click, auxiliary click, mobile check or content check. The
     * asynchronous writers (onActivityResult, the date and choice dialogs, mReceiver and
     * onEventMainThread) all write into this index, so it must still point at the row that started
     * the pick when the result arrives.
     */
    private int position;//点击的item索引

    /**
     * Set by onInputContent and cleared at the end of Bind; backEdit asks for confirmation only
     * while it is true.
     */
    private Boolean isInputEdit = false;

    /**
     * Server-defined custom rows filled by Bind; rows here with keyId <= 0 are sent to the server
     * as JSON by getDefineCustomerArray instead of through mSubmitMap.
     */
    private List<CustomAttrs> mCustomList = new ArrayList<>();
    private List<CustomAttrs> mDetailsList = new ArrayList<>();

    /**
     * Any message runs _submit and the message's what value is never read. The submit button posts
     * 294 here, so submission runs on a later pass of the main looper rather than inside the click
     * callback.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //提交
            _submit();
        }
    };
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    private List<CustomAttrs> mOtherList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The 'AddMember' receiver is registered before the views are set up and unregistered in
        // onDestroy; it delivers the department chosen from the keyId 2001 row.
        regFilter();
        //资料录入
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);

        //基本信息
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);

        //岗位信息
        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, 1);
        //其他
        mOtherRecy = (RecyclerViewRelease) findViewById(R.id.other_recycler);
        mOtherRecy.setLinearLayoutManager(this, 1);

        mCustomLinear = (LinearLayout) findViewById(R.id.custom_linear);
        mCustomRecy = (RecyclerViewRelease) findViewById(R.id.custom_recycler);
        mCustomRecy.setLinearLayoutManager(this, 1);

        //初始化列表数据
        StaffContentProvider.getListData(mInfoList, 1);
        StaffContentProvider.getListData(mDetailsList, 2);
        StaffContentProvider.getListData(mOtherList, 3);
        // A missing extra gives 0, which leaves the post list exactly as StaffContentProvider
        // built it.
        isIntent = getIntent().getIntExtra("isIntent", 0);
        // Writes choiseId and inputStr, the same two fields mReceiver sets after a department
        // pick, so the first row starts out as if a department had already been chosen; a missing
        // row is caught and only logged.
        if (isIntent > 0) {
            try {
                CustomAttrs attrs = mDetailsList.get(0);
                attrs.choiseId = getIntent().getIntExtra("departmentId", 0);
                attrs.inputStr = getIntent().getStringExtra("name");
                mDetailsList.set(0, attrs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Adapters are bound before getData so that Bind can notify them when the flag-355 reply
        // arrives.
        initSwap();
        getData();
    }

    /**
     * 获取初始数据及自定义字段
     */
    private void getData() {
        // The reply comes back to onSuccess with flag 355 and goes to Bind; if this request fails,
        // onFailure closes the activity.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=customerfiled", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addstaff_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加员工";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * 头部左侧按钮点击事件
     *
     * @param view
     */
    @Override
    protected void onBackClick(View view) {
        backEdit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key, so the default back handling does not run and
        // backEdit alone decides whether to finish.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backEdit();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the title-bar back button and the hardware back key: finishes at once when nothing
     * has been typed since Bind, otherwise shows a non-cancelable dialog whose confirm button
     * finishes and whose cancel button only closes the dialog.
     */
    private void backEdit() {
        if (isInputEdit) {
            new AlertDialog(AddStaffActivity.this).builder()
                    .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("您目前编辑的内容尚未保存\n是否确定要退出？")
                    .setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_add_btn://资料提交按钮
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    /**
     * Guard against sending the add request twice: _submit clears it before calling submitBase,
     * and every onSuccess or onFailure sets it back to true, so another submit is accepted only
     * after some response has arrived.
     */
    private Boolean sumbittype = true;

    @Override
    public void onSuccess(String result, int flag) {
        sumbittype = true;
        setLoadingDiaLog(false);
        if (flag == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            // Utils.jsonIsTrue turns the text into an object; only status 200 fills the form, any
            // other status shows the server msg through DialogBox.alertFins.
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (flag == 20872) {//资料提交
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // A successful add shows the server message with DialogBox.alertFins; a rejected
                // add shows only a toast, so the form and its entered data stay in place for
                // correction.
                DialogBox.alertFins(AddStaffActivity.this, object.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(AddStaffActivity.this, object.getString("msg"));
            }
        } else if (flag == 357) {
            JSONObject object = Utils.jsonIsTrue(result);
            // Duplicate checks are silent when the server answers 200; any other status shows the
            // server msg as a toast.
            if (object.getIntValue("status") != 200) {
                ToastUtils.showShortToast(AddStaffActivity.this, object.getString("msg"));
            }
        } else if (flag == 390) {
            getDesignType(result);
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(AddStaffActivity.this, result);
        if (flag == 355) {
            finish();
        }
    }

    /**
     * 获取职称/考勤组可选项
     *
     * @param result
     */
    private void getDesignType(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            JSONObject objectData = json.getJSONObject("data");
            JSONArray array = objectData.getJSONArray("rows");
            if (array != null) {
                String[] condings = new String[array.size()];
                Integer[] intIds = new Integer[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    intIds[i] = object.getIntValue("id");
                    condings[i] = object.getString("name");
                }
                if (condings.length == 0) {
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                } else if (choiseMould == 0) { //职称
                    StaffOperation.choiseSingleData(mDetailsList, mDetailsAdapter, condings, intIds, "请选择职称", position, this);
                } else if (choiseMould == 1) {//考勤组
                    StaffOperation.choiseSingleData(mDetailsList, mDetailsAdapter, condings, intIds, "请选择考勤组", position, this);
                }
            }
        }
    }

    /**
     * 加载数据展示
     */
    public void Bind(String result) {
        //第一步：解析结果并封装
        JSONObject jsonObject = JSON.parseObject(result);
        JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
        //员工编号
        try {
            CustomAttrs attrs = mInfoList.get(1);
            attrs.inputStr = jsonData.getString("code");
            mInfoList.set(1, attrs);
            mInfoAdapter.notifyItemChanged(1);
            //试用期长度
            if (JSON.parseArray(jsonData.getString("trialRows")) != null) {
                StaffContentProvider.getListData(JSON.parseArray(jsonData.getString("trialRows")), mDetailsList, 4);
                mDetailsAdapter.notifyDataSetChanged();
            }
            //用户类型
            if (JSON.parseArray(jsonData.getString("userTypeRows")) != null) {
                StaffContentProvider.getListData(JSON.parseArray(jsonData.getString("userTypeRows")), mOtherList, 2);
                mOtherAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //返回的自定义数据单独获取
        StaffContentProvider.getListData(jsonData, mCustomList);
        mCustomAdapter.notifyDataSetChanged();
        if (mCustomList.size() == 0) {
            mCustomLinear.setVisibility(View.GONE);
            mCustomRecy.setVisibility(View.GONE);
        } else {
            mCustomLinear.setVisibility(View.VISIBLE);
            mCustomRecy.setVisibility(View.VISIBLE);
        }
        // Cleared last so that values filled in by the server do not count as unsaved edits in
        // backEdit.
        isInputEdit = false;
    }

    //初始化操作
    private void initSwap() {
        mInfoAdapter = new StaffAddAdapter(AddStaffActivity.this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(AddStaffActivity.this);
        mDetailsAdapter = new StaffAddAdapter(AddStaffActivity.this, mDetailsList, mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(AddStaffActivity.this);
        mOtherAdapter = new StaffAddAdapter(AddStaffActivity.this, mOtherList, mOtherRecy);
        mOtherAdapter.setOnItemClickListener(AddStaffActivity.this);
        mCustomAdapter = new StaffAddAdapter(AddStaffActivity.this, mCustomList, mCustomRecy);
        mCustomAdapter.setOnItemClickListener(AddStaffActivity.this);

        //绑定Adapter
        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);
        mOtherRecy.setAdapter(mOtherAdapter);
        mCustomRecy.setAdapter(mCustomAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch pairs a request code with the result code the child activity returns and
        // writes into the row at position of the list that started the request.
        super.onActivityResult(requestCode, resultCode, data);
        // Contact pick started from the keyId 1001 row. The phone number, with spaces removed
        // (e.g. '12 34 56' becomes '123456'), goes into the row whose keyId is 1004, and the name
        // goes into the tapped row. The name is then sent to the server duplicate check with
        // checktype=2.
        if (requestCode == 296 && resultCode == 294) {//选择通讯录
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 1004) {
                    CustomAttrs attrs = mInfoList.get(i);
                    attrs.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mInfoList.set(i, attrs);
                    break;
                }
            }

            CustomAttrs attrs = mInfoList.get(position);
            attrs.inputStr = data.getStringExtra("name");
            mInfoList.set(position, attrs);
            try {
                mInfoAdapter.notifyDataSetChanged();
                String url = "/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=2";
                _Volley().volleyRequest_GET(url, 357, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4645 && resultCode == 4648) {
            // Stores the returned competeId string in choiseIdStr and competeName as the shown
            // text of the post-info row at position.
            CustomAttrs attrs = mDetailsList.get(position);
            attrs.choiseIdStr = data.getStringExtra("competeId");
            attrs.inputStr = data.getStringExtra("competeName");
            mDetailsList.set(position, attrs);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 291 && resultCode == 4691) {//上传附件
            //保存地址集合
            imageRows = (List<AttachmentEntity>) data.getSerializableExtra("imagePath");
        } else if (requestCode == 5682 && resultCode == 4947) {//更多信息设置---接收返回的参数
            // moretype echoes the value sent by getDefineTypeIntent (1 basic, 2 post, 3 other) and
            // chooses whose row at position receives the returned sub-rows; 0 means the child
            // reported failure and nothing changes.
            int moreType = data.getIntExtra("moretype", 0);
            if (moreType == 0) {
                ToastUtils.showShortCenterToast(this, "保存失败");
                return;
            }
            ToastUtils.showShortCenterToast(this, "保存成功");
            if (moreType == 1) {
                CustomAttrs attrs = mInfoList.get(position);
                // The sub-list is cleared and refilled in place, so the row keeps the same
                // mMoreAttrs object that _submit later walks for keyIds 1011, 2013 and 3001.
                attrs.mMoreAttrs.clear();
                attrs.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                mInfoList.set(position, attrs);
            } else if (moreType == 2) {
                CustomAttrs attrs = mDetailsList.get(position);
                attrs.mMoreAttrs.clear();
                attrs.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                mDetailsList.set(position, attrs);
            } else if (moreType == 3) {
                CustomAttrs attrs = mOtherList.get(position);
                attrs.mMoreAttrs.clear();
                attrs.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                mOtherList.set(position, attrs);
            }
        } else if (requestCode == 565 && resultCode == 598) {
            // Role pick from CheckRoleAuthorizeActivity: roleId becomes the row's choiseId, which
            // submitBase sends as 'roleid' from keyId 2002; a missing extra gives 0, which is sent
            // as '0'.
            CustomAttrs attrs = mDetailsList.get(position);
            attrs.choiseId = data.getIntExtra("roleId", 0);
            attrs.inputStr = data.getStringExtra("rolename");
            mDetailsList.set(position, attrs);
            mDetailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 0 for the title picker (keyId 2003) and 1 for the attendance group (keyId 2004); read by
     * getDesignType when the shared flag-390 reply arrives.
     */
    private int choiseMould;

    @Override
    public void onItemClick(RecyclerViewRelease m, int position) {
        this.position = position;
        try {
            if (m.getId() == R.id.customer_info_recycler) {
                checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
            } else if (m.getId() == R.id.project_details_recycler) {
                checkPeopleIndex = 1;
                if (mDetailsList.get(position).keyId == 10) {
                    startActivityForResult(new Intent(this, RealEstateAddressActivity.class), 355);
                } else {
                    getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
                }
            } else if (m.getId() == R.id.other_recycler) {
                checkPeopleIndex = 2;
                if (mOtherList.get(position).keyId == 3002) {//附件
                    Intent intent = new Intent(AddStaffActivity.this, AddAttachmentActivity.class);
                    intent.putExtra("imagePath", ((Serializable) imageRows));
                    startActivityForResult(intent, 291);
                } else {
                    getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList, mOtherAdapter);
                }
            } else {
                checkPeopleIndex = 3;
                getDefineTypeIntent(mCustomList.get(position).type, mCustomList.get(position).keyId, mCustomList, mCustomAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease m, int position) {
        this.position = position;
        try {
            if (m.getId() == R.id.customer_info_recycler) {//通讯录选择
                if (mInfoList.get(position).keyId == 1001) {
                    startActivityForResult(new Intent(AddStaffActivity.this, MobilePhoneAddressBookActivity.class), 296);
                }
            } else if (m.getId() == R.id.project_details_recycler) {//小眼睛显示隐藏
                if (mDetailsList.get(position).keyId == 2010) {
                    if (mDetailsList.get(position).isPass == 1) {
                        CustomAttrs attrs = mDetailsList.get(position);
                        attrs.isPass = 0;
                        attrs.auIcon = R.mipmap.register_icon_hide_n;
                        mDetailsList.set(position, attrs);
                    } else {
                        CustomAttrs attrs = mDetailsList.get(position);
                        attrs.isPass = 1;
                        attrs.auIcon = R.mipmap.register_icon_show_n;
                        mDetailsList.set(position, attrs);
                    }
                    mDetailsAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease m, int position, String mobile) {
        this.position = position;
        String url = "";
        try {
            if (m.getId() == R.id.customer_info_recycler) {//手机号判重
                if (mInfoList.get(position).keyId == 1004) {
                    url = "/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" + mobile + "&checktype=0";
                    _Volley().volleyRequest_GET(url, 357, this);
                }
            } else {
                if (mDetailsList.get(position).keyId == 19) {
                    url = "/mobileHandle/client/myclientdetail.ashx?action=checkclient&mobile=" + mobile + "&projectid=1";
                    _Volley().volleyRequest_GET(url, 357, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContentCheck(RecyclerViewRelease m, int position) {
        this.position = position;
        String url = "";
        try {
            if (m.getId() == R.id.customer_info_recycler) {
                if (!TextUtils.isEmpty(mInfoList.get(position).inputStr)) {
                    if (mInfoList.get(position).keyId == 1002) {
                        url = "/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=1";
                        _Volley().volleyRequest_GET(url, 357, this);
                    } else if (mInfoList.get(position).keyId == 1001) {
                        url = "/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=2";
                        _Volley().volleyRequest_GET(url, 357, this);
                    } else if (mInfoList.get(position).keyId == 1007) {//选择身份证时修改生日
                        try {
                            if (mInfoList.get(position).inputStr.length() >= 15) {
                                CustomAttrs attrs = mInfoList.get(position + 1);
                                attrs.inputStr = mInfoList.get(position).inputStr.substring(6, 10) + "." + mInfoList.get(position).inputStr.substring(10, 12) + "." + mInfoList.get(position).inputStr.substring(12, 14);
                                mInfoList.set(position + 1, attrs);
                                mInfoAdapter.notifyItemChanged(position + 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInputContent(RecyclerViewRelease m, int position, String content) {
        isInputEdit = true;
        try {
            if (m.getId() == R.id.customer_info_recycler) {
                if (mCustomerInfo.getChildCount() > 0) {
                    for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                        if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                            if (mInfoList.get(i).isinput == 1) {
                                // Each row view is expected to be a LinearLayout whose first child
                                // LinearLayout holds R.id.input_edit; any other layout throws, and
                                // the catch below shows an alert.
                                LinearLayout rl = (LinearLayout) mCustomerInfo.getChildAt(i);//获取
                                LinearLayout title_ll = (LinearLayout) rl.getChildAt(0);
                                EditText input_name = (EditText) (title_ll.findViewById(R.id.input_edit));
                                CustomAttrs attrs = mInfoList.get(i);
                                attrs.inputStr = input_name.getText().toString();
                                mInfoList.set(i, attrs);
                            }
                        } else {
                            break;
                        }
                    }
                }
            } else if (m.getId() == R.id.project_details_recycler) {
                if (mProjectDetails.getChildCount() > 0) {
                    for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                        if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                            if (mDetailsList.get(i).isinput == 1) {
                                LinearLayout rl = (LinearLayout) mProjectDetails.getChildAt(i);//获取
                                LinearLayout title_ll = (LinearLayout) rl.getChildAt(0);
                                EditText input_name = (EditText) (title_ll.findViewById(R.id.input_edit));
                                CustomAttrs attrs = mDetailsList.get(i);
                                attrs.inputStr = input_name.getText().toString();
                                mDetailsList.set(i, attrs);
                            }
                        } else {
                            break;
                        }
                    }
                }
            } else if (m.getId() == R.id.other_recycler) {
                if (mOtherRecy.getChildCount() > 0) {
                    for (int i = 0; i < mOtherRecy.getChildCount(); i++) {
                        if (mOtherList.size() == mOtherRecy.getChildCount()) {
                            if (mOtherList.get(i).isinput == 1) {
                                LinearLayout rl = (LinearLayout) mOtherRecy.getChildAt(i);//获取
                                LinearLayout title_ll = (LinearLayout) rl.getChildAt(0);
                                EditText input_name = (EditText) (title_ll.findViewById(R.id.input_edit));
                                CustomAttrs attrs = mOtherList.get(i);
                                attrs.inputStr = input_name.getText().toString();
                                mOtherList.set(i, attrs);
                            }
                        } else {
                            break;
                        }
                    }
                }
            } else {
                if (mCustomRecy.getChildCount() > 0) {
                    for (int i = 0; i < mCustomRecy.getChildCount(); i++) {
                        if (mCustomList.size() == mCustomRecy.getChildCount()) {
                            if (mCustomList.get(i).isinput == 1) {
                                LinearLayout rl = (LinearLayout) mCustomRecy.getChildAt(i);//获取
                                LinearLayout title_ll = (LinearLayout) rl.getChildAt(0);
                                EditText input_name = (EditText) (title_ll.findViewById(R.id.input_edit));
                                CustomAttrs attrs = mCustomList.get(i);
                                attrs.inputStr = input_name.getText().toString();
                                mCustomList.set(i, attrs);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(AddStaffActivity.this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * Which list the last onItemClick came from: 0 basic, 1 post, 2 other, 3 custom.
     * onEventMainThread uses it together with position to route a chosen person.
     */
    private int checkPeopleIndex;//与人员相关的列表索引

    /**
     * 根据操作类型跳转不同activity
     *
     * @param type       操作類型
     * @param keyID      选项ID
     * @param detailList 列表集合
     * @param adapter    适配器
     */
    private void getDefineTypeIntent(int type, int keyID, List<CustomAttrs> detailList, StaffAddAdapter adapter) {
        Intent intent;
        if (keyID > 0) {
            switch (keyID) {
                case 1006://学历
                    // Fixed choice lists go to StaffOperation.choiseSingleData, which gets
                    // detailList, adapter and position so it can write the pick into the tapped
                    // row.
                    StaffOperation.choiseSingleData(detailList, adapter, new String[]{"其它", "初中", "中专", "高中", "大专", "本科", "硕士", "博士"}, "请选择学历", position, this);
                    break;
                case 1003://性别
                    StaffOperation.choiseSingleData(detailList, adapter, new String[]{"男", "女"}, "请选择性别", position, this);
                    break;
                case 1009://婚姻状况
                    StaffOperation.choiseSingleData(detailList, adapter, new String[]{"保密", "未婚", "已婚", "离异"}, "请选择婚姻状况", position, this);
                    break;
                // 1011, 2013 and 3001 all open AddStaffMoreActivity under request 5682, passing
                // the row's current sub-rows and moretype 1, 2 or 3 so that onActivityResult can
                // route the reply.
                case 1011: //更多信息--基本信息
                    intent = new Intent(AddStaffActivity.this, AddStaffMoreActivity.class);
                    intent.putExtra("morelist", ((Serializable) mInfoList.get(position).mMoreAttrs));
                    intent.putExtra("moretype", 1);
                    intent.putExtra("title", mInfoList.get(position).name);
                    startActivityForResult(intent, 5682);
                    break;
                // Started without a result; the chosen department comes back through the
                // 'AddMember' broadcast handled by mReceiver.
                case 2001://部门
                    startActivity(new Intent(this, CheckMemberDepartmentActivity.class));
                    break;
                case 2002://角色
                    intent = new Intent(this, CheckRoleAuthorizeActivity.class);
                    startActivityForResult(intent, 565);
                    break;
                // 2003 and 2004 share one endpoint and flag 390; choiseMould is set first so
                // getDesignType knows which prompt to show.
                case 2003://职称
                    choiseMould = 0;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=gettradesInfo", 390, this);
                    break;
                case 2004://考勤组
                    choiseMould = 1;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=gettradesInfo", 390, this);
                    break;
                case 2008://招聘来源
                    StaffOperation.choiseSingleData(detailList, adapter, new String[]{"内部招聘", "社会招聘", "校园招聘"}, "请选择招聘来源", position, this);
                    break;
                case 2011://使用期限
                    StaffOperation.choiseSingleData(detailList, adapter, new String[]{"不限", "3天", "5天", "7天", "15天", "1个月", "3个月"}, "请选择使用期限", position, this);
                    break;
                case 2012://账户启用状态
                    StaffOperation.choiseSingleData(detailList, adapter, new String[]{"禁用", "启用"}, "请选择账号启用状态", position, this);
                    break;
                case 2013://更多岗位信息
                    intent = new Intent(AddStaffActivity.this, AddStaffMoreActivity.class);
                    intent.putExtra("morelist", ((Serializable) mDetailsList.get(position).mMoreAttrs));
                    intent.putExtra("moretype", 2);
                    intent.putExtra("title", mDetailsList.get(position).name);
                    startActivityForResult(intent, 5682);
                    break;
                case 2005: //入职日期
                case 1008://出生日期
                    // The picker opens on today's date. DatePicker months are 0-based, so month 2
                    // with day 5 is stored as 'year.3.5', with no zero padding.
                    Calendar calendar = Calendar.getInstance();
                    DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // detailList, adapter and keyID are captured from this call, while
                            // position is the activity field as it stands when the date is set.
                            CustomAttrs attrs = detailList.get(position);
                            attrs.inputStr = year + "." + (month + 1) + "." + dayOfMonth;
                            detailList.set(position, attrs);
                            // For keyID 2005 the row two below (formalitydate, keyId 2007 in
                            // submitBase) is computed by StaffContentProvider.dataNextMonth from
                            // the join date and the choiseId of the row below it (trial, keyId
                            // 2006). These three rows must therefore stay adjacent and in this
                            // order.
                            if (keyID == 2005) {//按试用期推算转正日期
                                CustomAttrs formalAttrs = detailList.get(position + 2);
                                formalAttrs.inputStr = StaffContentProvider.dataNextMonth(year + "." + (month + 1) + "." + dayOfMonth, detailList.get(position + 1).choiseId);
                                detailList.set(position + 2, formalAttrs);
                                adapter.notifyItemChanged(position + 2);
                            }
                            adapter.notifyItemChanged(position);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    // Blocks focus on the picker's child views, so the date fields cannot be
                    // focused for typing and change only through the picker controls.
                    dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    dialog.show();
                    break;
                case 2006:
                case 3003:
                    StaffOperation.getDefineTypeIntent(type, detailList, adapter, this, position);
                    break;
                case 3001://更多其他信息
                    intent = new Intent(AddStaffActivity.this, AddStaffMoreActivity.class);
                    intent.putExtra("morelist", ((Serializable) mOtherList.get(position).mMoreAttrs));
                    intent.putExtra("moretype", 3);
                    intent.putExtra("title", mOtherList.get(position).name);
                    startActivityForResult(intent, 5682);
                    break;
                default:
                    break;
            }
        } else {
            StaffOperation.getDefineTypeIntent(type, detailList, adapter, this, position);
        }
    }

    /**
     * EventBus 负责接收 主线程中参与人员展示
     *
     * @param copyPeople 传入选择条目的返回值
     */
    public void onEventMainThread(CopyPeople copyPeople) {
        try {
            if (copyPeople != null && !TextUtils.isEmpty(copyPeople.name) && !TextUtils.isEmpty(copyPeople.stringId)) {
                if (checkPeopleIndex == 0) {
                    CustomAttrs attrs = mInfoList.get(position);
                    attrs.choiseIdStr = copyPeople.stringId;
                    attrs.inputStr = copyPeople.name;
                    mInfoList.set(position, attrs);
                    mInfoAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 1) {
                    CustomAttrs attrs = mDetailsList.get(position);
                    attrs.choiseIdStr = copyPeople.stringId;
                    attrs.inputStr = copyPeople.name;
                    mDetailsList.set(position, attrs);
                    mDetailsAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 2) {
                    CustomAttrs attrs = mOtherList.get(position);
                    attrs.choiseIdStr = copyPeople.stringId;
                    attrs.inputStr = copyPeople.name;
                    mOtherList.set(position, attrs);
                    mOtherAdapter.notifyItemChanged(position);
                } else {
                    CustomAttrs attrs = mCustomList.get(position);
                    attrs.choiseIdStr = copyPeople.stringId;
                    attrs.inputStr = copyPeople.name;
                    mCustomList.set(position, attrs);
                    mCustomAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }

    /**
     * Receives the 'AddMember' broadcast sent after a department pick and stores departmentId (0
     * when missing) and name in the post-info row at position.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("AddMember")) {
                //部门选择结果
                CustomAttrs attrs = mDetailsList.get(position);
                attrs.choiseId = intent.getIntExtra("departmentId", 0);
                attrs.inputStr = intent.getStringExtra("name");
                mDetailsList.set(position, attrs);
                mDetailsAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 广播接收
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddMember");
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mOtherList.clear();
        mCustomList.clear();
        mHander.removeCallbacks(null);
        unregisterReceiver(mReceiver);
        System.gc();
    }

    /**
     * Works in four stages: copy EditText text into the lists, validate, index the rows by keyId
     * in mSubmitMap, then call submitBase if the submit guard allows it.
     */
    private void _submit() {
        String message = "";
        boolean isPass = true;
        setLoadingDiaLog(true);
        // Cleared so that rows left from an earlier attempt do not remain in the map.
        mSubmitMap.clear();
        //Key=ID的提交类型
        //绑定参数提交data
        if (mCustomerInfo.getChildCount() > 0) {
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                try {
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if (mInfoList.get(i).isinput == 1) {
                            LinearLayout rl = (LinearLayout) mCustomerInfo.getChildAt(i);//获取
                            LinearLayout title_ll = (LinearLayout) rl.getChildAt(0);
                            EditText input_name = (EditText) (title_ll.findViewById(R.id.input_edit));
                            CustomAttrs attrs = mInfoList.get(i);
                            attrs.inputStr = input_name.getText().toString();
                            mInfoList.set(i, attrs);
                        }
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogBox.alert(AddStaffActivity.this, "填写信息获取失败，请检查数据格式！");
                    setLoadingDiaLog(false);
                    return;
                }
            }
        }
        if (mProjectDetails.getChildCount() > 0) {
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                    if (mDetailsList.get(i).isinput == 1) {
                        LinearLayout rl = (LinearLayout) mProjectDetails.getChildAt(i);//获取
                        LinearLayout title_ll = (LinearLayout) rl.getChildAt(0);
                        EditText input_name = (EditText) (title_ll.findViewById(R.id.input_edit));
                        CustomAttrs attrs = mDetailsList.get(i);
                        attrs.inputStr = input_name.getText().toString();
                        mDetailsList.set(i, attrs);
                    }
                } else {
                    break;
                }
            }
        }
        if (mOtherRecy.getChildCount() > 0) {
            for (int i = 0; i < mOtherRecy.getChildCount(); i++) {
                if (mOtherList.size() == mOtherRecy.getChildCount()) {
                    if (mOtherList.get(i).isinput == 1) {
                        LinearLayout rl = (LinearLayout) mOtherRecy.getChildAt(i);//获取
                        LinearLayout title_ll = (LinearLayout) rl.getChildAt(0);
                        EditText input_name = (EditText) (title_ll.findViewById(R.id.input_edit));
                        CustomAttrs attrs = mOtherList.get(i);
                        attrs.inputStr = input_name.getText().toString();
                        mOtherList.set(i, attrs);
                    }
                } else {
                    break;
                }
            }
        }

        if (mCustomRecy.getChildCount() > 0) {
            for (int i = 0; i < mCustomRecy.getChildCount(); i++) {
                if (mCustomList.size() == mCustomRecy.getChildCount()) {
                    if (mCustomList.get(i).isinput == 1) {
                        LinearLayout rl = (LinearLayout) mCustomRecy.getChildAt(i);//获取
                        LinearLayout title_ll = (LinearLayout) rl.getChildAt(0);
                        EditText input_name = (EditText) (title_ll.findViewById(R.id.input_edit));
                        CustomAttrs attrs = mCustomList.get(i);
                        attrs.inputStr = input_name.getText().toString();
                        mCustomList.set(i, attrs);
                    }
                } else {
                    break;
                }
            }
        }
        // isRequired 1 or 2 marks a row that must not be empty. A failure stops only the current
        // list's loop: isPass stays false, later lists are still checked and may replace message,
        // and nothing is sent.
        for (int i = 0; i < mInfoList.size(); i++) {
            if (mInfoList.get(i).isRequired == 1 || mInfoList.get(i).isRequired == 2) {//必填项
                if (TextUtils.isEmpty(mInfoList.get(i).inputStr)) {
                    isPass = false;
                    message = "必填项不能为空！";
                    break;
                }
            }
            if (mInfoList.get(i).keyId > 0) {
                // Email (keyId 1005) and ID number (keyId 1007) are checked with Validator only
                // when filled in, so empty optional values pass.
                if (mInfoList.get(i).keyId == 1005) {//邮箱验证
                    if (!TextUtils.isEmpty(mInfoList.get(i).inputStr)) {
                        if (!Validator.isEmail(mInfoList.get(i).inputStr)) {
                            isPass = false;
                            message = "邮箱格式不正确，请检查！";
                            break;
                        }
                    }
                } else if (mInfoList.get(i).keyId == 1007) {//身份证验证
                    if (!TextUtils.isEmpty(mInfoList.get(i).inputStr)) {
                        if (!Validator.isIDCard(mInfoList.get(i).inputStr)) {
                            isPass = false;
                            message = "身份证格式不正确，请检查！";
                            break;
                        }
                    }
                }
            }
            //子选项是否填写-----更多信息
            mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
            if (mInfoList.get(i).keyId == 1011) {//更多基本信息
                for (int j = 0; j < mInfoList.get(i).mMoreAttrs.size(); j++) {
                    mSubmitMap.put(mInfoList.get(i).mMoreAttrs.get(j).keyId, mInfoList.get(i).mMoreAttrs.get(j));
                }
            }

        }
        for (int i = 0; i < mDetailsList.size(); i++) {
            if (mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) {//必填项
                if (TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                    isPass = false;
                    message = "必填项不能为空！";
                    break;
                }
            }
            mSubmitMap.put(mDetailsList.get(i).keyId, mDetailsList.get(i));
            if (mDetailsList.get(i).keyId == 2013) {//更多岗位信息
                for (int j = 0; j < mDetailsList.get(i).mMoreAttrs.size(); j++) {
                    mSubmitMap.put(mDetailsList.get(i).mMoreAttrs.get(j).keyId, mDetailsList.get(i).mMoreAttrs.get(j));
                }
            }
        }
        for (int i = 0; i < mOtherList.size(); i++) {
            if (mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) {//必填项
                if (TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                    isPass = false;
                    message = "必填项不能为空！";
                    break;
                }
            }
            mSubmitMap.put(mOtherList.get(i).keyId, mOtherList.get(i));
            if (mOtherList.get(i).keyId == 3001) {//更多其他信息
                for (int j = 0; j < mOtherList.get(i).mMoreAttrs.size(); j++) {
                    mSubmitMap.put(mOtherList.get(i).mMoreAttrs.get(j).keyId, mOtherList.get(i).mMoreAttrs.get(j));
                }
            }
        }
        for (int i = 0; i < mCustomList.size(); i++) {
            if (mCustomList.get(i).isRequired == 1 || mCustomList.get(i).isRequired == 2) {//必填项
                if (TextUtils.isEmpty(mCustomList.get(i).inputStr)) {
                    isPass = false;
                    message = "必填项不能为空！";
                    break;
                }
            }
            // Custom rows go into the map too, but submitBase sends them through
            // getDefineCustomerArray rather than by key.
            mSubmitMap.put(mCustomList.get(i).keyId, mCustomList.get(i));
        }

        //验证错误信息
        if (isPass) {
            if (sumbittype) {
                sumbittype = false;
                submitBase();
            }
        } else {
            ToastUtils.showShortCenterToast(this, message);
            setLoadingDiaLog(false);
        }
    }

    /**
     * 根据筛选出的结果提交
     */
    private void submitBase() {
        Map<String, String> params = new HashMap<>();
        String[] infoString = new String[]{"name", "code", "sex", "mobile", "email", "education", "idcard", "birthyday", "marital", "nation", "更多基本信息"};
        String[] moreinfoString = new String[]{"graduateschool", "specialty", "graduateDate", "address", "domicile", "emergencyuser", "emergencytelephone"};
        // The marker entry at index 10 is not sent itself; it expands into the seven extra basic
        // parameters read from keyIds 4001–4007.
        for (int i = 0; i < infoString.length; i++) {
            if (infoString[i].equals("更多基本信息")) {
                for (int j = 0; j < moreinfoString.length; j++) {
                    params.put(moreinfoString[j], mSubmitMap.get(4000 + j + 1) != null && mSubmitMap.get(4000 + j + 1).inputStr != null ? mSubmitMap.get(4000 + j + 1).inputStr : "");
                }
            } else if (infoString[i].equals("sex")) {
                // sex (keyId 1003) sends '0' for '男' or a missing row and '1' for any other
                // non-null text.
                params.put(infoString[i], mSubmitMap.get(1000 + i + 1) != null && mSubmitMap.get(1000 + i + 1).inputStr != null && !mSubmitMap.get(1000 + i + 1).inputStr.equals("男") ? "1" : "0");
            } else {
                params.put(infoString[i], mSubmitMap.get(1000 + i + 1) != null && mSubmitMap.get(1000 + i + 1).inputStr != null ? mSubmitMap.get(1000 + i + 1).inputStr : "");
            }
        }
        //职务信息
        String[] postString = new String[]{"departmentid", "roleid", "tradesinfo", "attendance", "jointime", "trial", "formalitydate", "recruitsource", "loginaccounts", "loginpassword", "limit", "isenable", "更多岗位信息"};
        String[] morepostString = new String[]{"begintime", "endtime", "shortCode", "tell"};
        for (int i = 0; i < postString.length; i++) {
            if (postString[i].equals("更多岗位信息")) {
                for (int j = 0; j < morepostString.length; j++) {
                    // Extra post parameters come from keyIds 5001–5004 with every '点' removed,
                    // e.g. '9点' is sent as '9'.
                    params.put(morepostString[j], mSubmitMap.get(5000 + j + 1) != null && mSubmitMap.get(5000 + j + 1).inputStr != null ? mSubmitMap.get(5000 + j + 1).inputStr.replace("点", "") : "");
                }
            } else {
                // Indexes 0–3, 5 and 10 (departmentid, roleid, tradesinfo, attendance, trial,
                // limit) and isenable send the chosen choiseId as text, or '0' when the row is
                // missing or its id is 0; the rest send the typed or picked text.
                if (i < 4 || i == 5 || i == 10) {
                    params.put(postString[i], mSubmitMap.get(2000 + i + 1) != null && mSubmitMap.get(2000 + i + 1).choiseId != 0 ? mSubmitMap.get(2000 + i + 1).choiseId + "" : "0");
                } else if (postString[i].equals("isenable")) {
                    params.put(postString[i], mSubmitMap.get(2000 + i + 1) != null && mSubmitMap.get(2000 + i + 1).choiseId != 0 ? mSubmitMap.get(2000 + i + 1).choiseId + "" : "0");
                } else {
                    params.put(postString[i], mSubmitMap.get(2000 + i + 1) != null && mSubmitMap.get(2000 + i + 1).inputStr != null ? mSubmitMap.get(2000 + i + 1).inputStr : "");
                }
            }
        }
        //其他信息
        String[] otherString = new String[]{"账户信息", "附件", "nature", "remark"};
        String[] otherSight = new String[]{"idcardpath", "vitapth", "otherpath", "diploma", "zigezheng", "laowuhetong", "tijianreport"};
        String[] otherPoint = new String[]{"bankName", "bankAccount", "security", "fund"};
        for (int i = 0; i < otherString.length; i++) {
            // Account info expands into four parameters read from keyIds 6001–6004.
            if (otherString[i].equals("账户信息")) {
                for (int j = 0; j < otherPoint.length; j++) {
                    params.put(otherPoint[j], mSubmitMap.get(6000 + j + 1) != null && mSubmitMap.get(6000 + j + 1).inputStr != null ? mSubmitMap.get(6000 + j + 1).inputStr : "");
                }
            } else if (otherString[i].equals("附件")) {
                // Attachments are read by position: entry j of imageRows fills otherSight[j], so a
                // non-empty list is read at indexes 0–6. Each path has Utils.FileHost and
                // Utils.getHost() removed, so only the part after the host is sent; an empty list
                // adds no attachment parameters.
                for (int j = 0; j < otherSight.length; j++) {
                    if (imageRows.size() != 0) {
                        params.put(otherSight[j], imageRows.get(j).stringsPath == null ? "" : imageRows.get(j).stringsPath.replace(Utils.FileHost, "").replace(Utils.getHost(), ""));
                    } else {
                        break;
                    }
                }
            } else if (otherString[i].equals("nature")) {
                // nature (keyId 3003) sends the picked choiseIdStr, and remark (keyId 3004) sends
                // the typed text.
                params.put(otherString[i], mSubmitMap.get(3000 + i + 1) != null && mSubmitMap.get(3000 + i + 1).choiseIdStr != null ? mSubmitMap.get(3000 + i + 1).choiseIdStr : "");
            } else {
                params.put(otherString[i], mSubmitMap.get(3000 + i + 1) != null && mSubmitMap.get(3000 + i + 1).inputStr != null ? mSubmitMap.get(3000 + i + 1).inputStr : "");
            }
        }
        //自定义字段
        try {
            // Custom rows go as one JSON array string. If building it fails, a toast reports it
            // and the request is still sent without customEntityStr.
            String customJson = getDefineCustomerArray(mCustomList, mDetailsList).toString();
            params.put("customEntityStr", TextUtils.isEmpty(customJson) ? "" : customJson);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
        }
        setLoadingDiaLog(true);
        // The reply returns to onSuccess with flag 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=add", 20872, params, this);
    }

    /**
     * 获取自定义字段数组
     *
     * @param list
     * @return
     */
    @NonNull
    private JSONArray getDefineCustomerArray(List<CustomAttrs> list, List<CustomAttrs> detailsList) {
        JSONArray customJson = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            CustomAttrs customEntity = list.get(i);
            if (customEntity.keyId <= 0) {//自定义
                JSONObject data = new JSONObject();
                data.put("ID", customEntity.customLabelDataID);
                data.put("number", customEntity.number);
                data.put("type", customEntity.type);
                data.put("title", customEntity.name);
                data.put("customLableInfo", customEntity.id);
                data.put("customLableItemInfo", customEntity.choiseId);
                if (customEntity.type == 1 || customEntity.type == 2 || customEntity.type == 8 || customEntity.type == 9) {
                    data.put("remark", customEntity.choiseIdStr + customEntity.inputStr);
                } else {
                    data.put("remark", customEntity.choiseIdStr);
                }
                customJson.add(data);
            }
        }
        for (int i = 0; i < detailsList.size(); i++) {
            CustomAttrs customEntity = detailsList.get(i);
            if (customEntity.keyId <= 0) {//自定义
                JSONObject data = new JSONObject();
                data.put("ID", customEntity.customLabelDataID);
                data.put("number", customEntity.number);
                data.put("type", customEntity.type);
                data.put("title", customEntity.name);
                data.put("customLableInfo", customEntity.id);
                data.put("customLableItemInfo", customEntity.choiseId);
                if (customEntity.type == 1 || customEntity.type == 2 || customEntity.type == 8 || customEntity.type == 9) {
                    data.put("remark", customEntity.choiseIdStr + customEntity.inputStr);
                } else {
                    data.put("remark", customEntity.choiseIdStr);
                }
                customJson.add(data);
            }
        }
        return customJson;
    }

    /**
     * Map from keyId to row, rebuilt by each _submit and read by submitBase. keyIds 1001–1010,
     * 2001–2012 and 3003–3004 are read directly; the sub-row ranges 4001–4007, 5001–5004 and
     * 6001–6004 are read through the marker entries.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();
}
