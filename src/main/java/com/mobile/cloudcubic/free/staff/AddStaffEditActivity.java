/*
 * Loads an existing staff member into four editable row lists, lets the user change them through
 * pickers, child screens and text fields, and posts the result back to the server. onCreate seeds
 * the three fixed lists through StaffContentProvider. Request 355 then adds server-defined rows,
 * and request 732 fills every row with the member's stored values; onSuccess routes each reply by
 * its request tag. Pickers, broadcasts and child screens all write into the row that the shared
 * position field points at, so a click callback must set position before any result arrives. The
 * add button runs _submit, which copies typed text, validates, and gathers rows by keyId;
 * submitBase then turns them into named form fields for request 20872.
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
import android.support.v7.widget.LinearLayoutManager;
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
import com.mobile.cloudcubic.utils.BRConstants;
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
import java.util.Random;

/**
 * @Description 编辑员工界面
 */
@SuppressLint("HandlerLeak")
public class AddStaffEditActivity extends BaseActivity implements View.OnClickListener, StaffAddAdapter.AddCustomerItemClickListener {
    private Button mCustomerAddBtn;
    /**
     * Each recycler is paired with one adapter and one list: mCustomerInfo with mInfoAdapter and
     * mInfoList, mProjectDetails with mDetailsAdapter and mDetailsList, mOtherRecy with
     * mOtherAdapter and mOtherList, and mCustomRecy with mCustomAdapter and mCustomList. The click
     * callbacks use the recycler's id to pick the matching list.
     */
    private RecyclerViewRelease mCustomerInfo, mProjectDetails, mOtherRecy, mCustomRecy;
    private LinearLayout mCustomLinear;
    /**
     * Holds one AttachmentEntity per attachment category found in DetailsBind. The attachment
     * screen's result (request 291) replaces the whole list. submitBase pairs index j of this list
     * with attchmentStr[j].
     */
    private List<AttachmentEntity> imageRows = new ArrayList<AttachmentEntity>();
    /**
     * Index of the row last touched in any list. Every asynchronous result (picker dialogs, the
     * AddMember broadcast, activity results, CopyPeople events) writes into the row at this index,
     * in the list that the result kind selects. A new click made before an older result returns
     * sends that result to the newer row.
     */
    private int position;
    /**
     * Set by any text change and cleared at the end of DetailsBind. backEdit asks for confirmation
     * only while it is true.
     */
    private Boolean isInputEdit = false;
    private StaffAddAdapter mInfoAdapter, mDetailsAdapter, mOtherAdapter, mCustomAdapter;
    private List<CustomAttrs> mCustomList = new ArrayList<>();
    private List<CustomAttrs> mDetailsList = new ArrayList<>();
    /**
     * onClick posts message 294. handleMessage ignores the what value and runs _submit on the main
     * thread in a later pass of the message loop.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    private List<CustomAttrs> mOtherList = new ArrayList<>();
    /**
     * Taken from the starting intent, with 0 if the extra is absent. It is used both in the detail
     * request and in the edit URL.
     */
    private int memberId;
    /**
     * Set to 0 when the 2003 row is clicked and to 1 for the 2004 row. Both clicks fetch the same
     * list, and getDesignType reads this value only to pick the dialog title.
     */
    private int choiseMould;
    /**
     * Receives the result of the department screen, which keyId 2001 opens with plain
     * startActivity rather than for a result. The id goes into choiseId of the mDetailsList row at
     * position (0 when the extra is missing), and the name becomes its display text.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        //BroadcastReceiver的子类，接收广播消息
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("AddMember")) {//选择部门
                CustomAttrs mCustomAttrs = mDetailsList.get(position);
                mCustomAttrs.choiseId = intent.getIntExtra("departmentId", 0);
                mCustomAttrs.inputStr = intent.getStringExtra("name");
                mDetailsList.set(position, mCustomAttrs);
                mDetailsAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Records which list the last clicked row came from: 0 info, 1 details, 2 other, 3 custom.
     * onEventMainThread uses it to decide where a picked person goes.
     */
    private int checkPeopleIndex;
    /**
     * Rebuilt on every submit and keyed by keyId. A later row with the same key replaces an
     * earlier one. submitBase reads fixed key ranges out of it.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();
    /**
     * Cleared in _submit just before submitBase, and set back in onSuccess and onFailure for any
     * reply. A second tap while the edit request is outstanding therefore passes validation but
     * sends nothing.
     */
    private Boolean sumbittype = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        memberId = getIntent().getIntExtra("memberId", 0);
        // The receiver is registered here and unregistered in onDestroy, and the two calls pair
        // up.
        regFilter();
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        mOtherRecy = (RecyclerViewRelease) findViewById(R.id.other_recycler);
        mOtherRecy.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        mCustomLinear = (LinearLayout) findViewById(R.id.custom_linear);
        mCustomRecy = (RecyclerViewRelease) findViewById(R.id.custom_recycler);
        mCustomRecy.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        // The number argument selects which fixed row set fills each list. This must happen before
        // initSwap binds the adapters and before getData, because Bind and DetailsBind write into
        // these rows by index.
        StaffContentProvider.getListData(mInfoList, 1);
        StaffContentProvider.getListData(mDetailsList, 2);
        StaffContentProvider.getListData(mOtherList, 3);
        initSwap();
        // Starts the load chain: field configuration (355) first, then the member detail (732)
        // only after the first succeeds.
        getData();
    }

    private void getData() {
        // The loading dialog stays up across the chain: onSuccess hides it, then shows it again
        // before issuing 732.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=customerfiled", 355, this);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addstaff_activity);
    }

    @Override
    protected void onBackClick(View view) {
        backEdit();
    }

    @Override
    protected void onIntentClick(View intentButton) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through backEdit, and the method returns false once the event is handled.
        // Every other key passes to the superclass unchanged.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backEdit();
                break;
            default://继续往下传递
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * When unsaved typing exists, the screen closes only after the positive button. The negative
     * button does nothing, so the user stays on the page.
     */
    private void backEdit() {
        if (isInputEdit) {
            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("您目前编辑的内容尚未保存" + "\n" + "是否确定要退出？").setCancelable(false)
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
        } else
            finish();
    }

    @Override
    protected String setTitleString() {
        return "编辑员工信息";
    }


    @Override
    public void onClick(View view) {
        // Submission is posted through the handler instead of calling _submit directly.
        switch (view.getId()) {
            case R.id.customer_add_btn:
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int type) {
        // Every reply first reopens the submit gate and hides the loading dialog, whatever request
        // it answers.
        sumbittype = true;
        setLoadingDiaLog(false);
        if (type == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // On success the server-defined rows are added by Bind before the detail request goes
            // out. DetailsBind then finds those rows in place when it applies the stored values.
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=userdetail&id=" + memberId, 732, this);
            } else
                DialogBox.alertFins(AddStaffEditActivity.this, jsonObject.getString("msg"));
        } else if (type == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                DetailsBind(result);
            } else
                DialogBox.alertFins(AddStaffEditActivity.this, jsonObject.getString("msg"));
        } else if (type == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // A saved edit notifies other screens in two ways, through the EventBus string
                // "Employee" and the "MemberDetails" broadcast, before showing the server message.
                EventBus.getDefault().post("Employee");
                BRConstants.sendBroadcastActivity(this, new String[]{"MemberDetails"});
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else
                ToastUtils.showShortCenterToast(AddStaffEditActivity.this, jsonObject.getString("msg"));
        } else if (type == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Uniqueness checks from onContentCheck and the contact picker stay silent on success
            // and show the message only otherwise.
            if (jsonObject.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        }  else if (type == 390) {
            getDesignType(result);
        }
    }

    @Override
    public void onFailure(Object result, int type) {
        // Only a failed field-configuration request closes the screen. Other failures just report
        // the error and leave the form open.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
        if (type == 355)
            AddStaffEditActivity.this.finish();
    }

    /**
     * Builds parallel name and id arrays from data.rows. For example, rows {id 3, name A} and {id
     * 7, name B} give names [A, B] and ids [3, 7]. These go to StaffOperation.choiseSingleData
     * with mDetailsList and position. A missing rows array shows nothing; an empty one shows a
     * toast.
     */
    private void getDesignType(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONArray DesignTypeList = jsonObject.getJSONObject("data").getJSONArray("rows");
            if (DesignTypeList != null) {
                String[] name = new String[DesignTypeList.size()];
                Integer[] id = new Integer[DesignTypeList.size()];   //这样创建的数组值全为null
                for (int i = 0; i < DesignTypeList.size(); i++) {
                    JSONObject companyJSONObject = DesignTypeList.getJSONObject(i);
                    id[i] = companyJSONObject.getIntValue("id");
                    name[i] = companyJSONObject.getString("name");
                }
                if (name.length == 0) {
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                } else if (choiseMould == 0) {
                    StaffOperation.choiseSingleData(mDetailsList, mDetailsAdapter, name, id, "请选择职称", position, this);
                } else if (choiseMould == 1) {
                    StaffOperation.choiseSingleData(mDetailsList, mDetailsAdapter, name, id, "请选择考勤组", position, this);
                }
            }
        }
    }

    /**
     * The data field is read as text and parsed again as an object. The code value is written into
     * row index 1 of mInfoList, and only that row is refreshed. trialRows are added to
     * mDetailsList through provider mode 4, and userTypeRows to mOtherList through mode 2. Any
     * exception is printed and swallowed, so rows bound before it stay bound.
     */
    public void Bind(String result) {
        JSONObject jsonObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
        try {
            CustomAttrs mCustomAttrs = mInfoList.get(1);
            mCustomAttrs.inputStr = jsonObject.getString("code");
            mInfoList.set(1, mCustomAttrs);
            mInfoAdapter.notifyItemChanged(1);
            if (JSON.parseArray(jsonObject.getString("trialRows")) != null) {
                StaffContentProvider.getListData(JSON.parseArray(jsonObject.getString("trialRows")), mDetailsList, 4);
                mDetailsAdapter.notifyDataSetChanged();
            }
            if (JSON.parseArray(jsonObject.getString("userTypeRows")) != null) {
                StaffContentProvider.getListData(JSON.parseArray(jsonObject.getString("userTypeRows")), mOtherList, 2);
                mOtherAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void DetailsBind(String result) {
        JSONObject jsonObject = JSON.parseObject(JSON.parseObject(result).getString("data"));

        // The entries must follow the order of mInfoList rows. There are eleven base values, and
        // the trailing empty string belongs to the more-info row. The seven baseInfoList values
        // fill that row's sub-list in the same order as baseInfoStr in submitBase, keys 4001 to
        // 4007.
        List<String> baseList = new ArrayList<String>();
        List<String> baseInfoList = new ArrayList<String>();
        baseList.add(jsonObject.getString("userName"));
        baseList.add(jsonObject.getString("code"));
        baseList.add(jsonObject.getString("sexStr"));
        baseList.add(jsonObject.getString("mobile"));
        baseList.add(jsonObject.getString("email"));
        baseList.add(jsonObject.getString("education"));
        baseList.add(jsonObject.getString("identityCard"));
        baseList.add(jsonObject.getString("birthday"));
        baseList.add(jsonObject.getString("marital"));
        baseList.add(jsonObject.getString("nation"));
        baseList.add("");
        baseInfoList.add(jsonObject.getString("graduateSchool"));
        baseInfoList.add(jsonObject.getString("specialty"));
        baseInfoList.add(jsonObject.getString("graduateDate"));
        baseInfoList.add(jsonObject.getString("address"));
        baseInfoList.add(jsonObject.getString("domicile"));
        baseInfoList.add(jsonObject.getString("emergencyUser"));
        baseInfoList.add(jsonObject.getString("emergencyTelephone"));
        StaffContentProvider.getListEditData(mInfoList, baseList, baseInfoList);

        // jobList follows the order of jobStr in submitBase, ending with an empty entry for the
        // more-job row. Hours get "点" appended for display, so a beginTime of 9 shows as "9点";
        // submitBase strips the suffix again.
        List<String> jobList = new ArrayList<String>();
        List<String> jobInfoList = new ArrayList<String>();
        jobList.add(jsonObject.getString("departmentName"));
        jobList.add(jsonObject.getString("roleName"));
        jobList.add(jsonObject.getString("tradesinfoName"));
        jobList.add(jsonObject.getString("entryDate"));
        jobList.add(jsonObject.getString("trialStr"));
        jobList.add(jsonObject.getString("formalityDate"));
        jobList.add(jsonObject.getString("recruitSource"));
        jobList.add(jsonObject.getString("loginAccounts"));
        jobList.add(jsonObject.getString("loginPassword"));
        jobList.add(jsonObject.getString("limitStr"));
        jobList.add(jsonObject.getString("isEnableStr"));
        jobList.add("");
        jobInfoList.add(jsonObject.getString("beginTime") + "点");
        jobInfoList.add(jsonObject.getString("endtime") + "点");
        jobInfoList.add(jsonObject.getString("shortcode"));
        jobInfoList.add(jsonObject.getString("tell"));
        StaffContentProvider.getListEditData(mDetailsList, jobList, jobInfoList);
        // Picker rows need the stored id as well as the display text, so that submitBase sends
        // ids. Row 2003 (职称) takes its id from "tradesinfo".
        for (int i = 0; i < mDetailsList.size(); i++) {
            CustomAttrs mCustomAttrs = mDetailsList.get(i);
            if (mCustomAttrs.keyId == 2001) {
                mCustomAttrs.choiseId = jsonObject.getIntValue("departmentId");
            } else if (mCustomAttrs.keyId == 2002) {
                mCustomAttrs.choiseId = jsonObject.getIntValue("roleId");
            } else if (mCustomAttrs.keyId == 2003) {
                mCustomAttrs.choiseId = jsonObject.getIntValue("tradesinfo");
            }else if (mCustomAttrs.keyId == 2012) {
                mCustomAttrs.choiseId = jsonObject.getIntValue("isEnable");
            }
            mDetailsList.set(i, mCustomAttrs);
        }

        // The first two blanks stand for the account-info and attachment rows, which hold no
        // direct value. The nature row receives its id and label joined as id|label.
        List<String> otherInfoList = new ArrayList<String>();
        List<String> bankInfoList = new ArrayList<String>();
        otherInfoList.add("");
        otherInfoList.add("");
        otherInfoList.add(jsonObject.getString("nature") + "|" + jsonObject.getString("natureStr"));
        otherInfoList.add(jsonObject.getString("remark"));
        bankInfoList.add(jsonObject.getString("bankAccountName"));
        bankInfoList.add(jsonObject.getString("bankAccount"));
        bankInfoList.add(jsonObject.getString("security"));
        bankInfoList.add(jsonObject.getString("fund"));
        StaffContentProvider.getListEditData(mOtherList, otherInfoList, bankInfoList);


        // The seven display names pair by index with the seven JSON keys. The same order is used
        // by attchmentStr in submitBase.
        String[] attchmentName = new String[]{"身份证", "个人简历", "其它资料", "毕业证", "资格证", "劳动合同", "体检报告"};
        String[] pathRows = new String[]{"idcardPathRows", "vitaPathRows", "otherPathRows", "diplomaPathRows", "zigezhengPathRows", "laowuhetongPathRows", "tijianReportPathRows"};
        //附件
        for (int i = 0; i < attchmentName.length; i++) {
            AttachmentEntity mAttachmentEntity = new AttachmentEntity();
            mAttachmentEntity.name = attchmentName[i];
            // When a key yields no array, no entity is added for that category, so later
            // categories move down one index in imageRows.
            JSONArray pictures = JSON.parseArray(jsonObject.getString(pathRows[i]));
            if (pictures != null) {
                for (int j = 0; j < pictures.size(); j++) {
                    JSONObject obj = JSON.parseObject(pictures.get(j).toString());
                    if (obj != null) {
                        // Two random numbers from 0 to 99 are joined as text; for example, 7 and
                        // 42 give "742". The value is rewritten for each picture, so the last
                        // picture's value is the one kept.
                        mAttachmentEntity.state = "" + new Random().nextInt(100) + new Random().nextInt(100);
                        mAttachmentEntity.imageRowsId.add(obj.getIntValue("id"));
                        // uploadPath collects full URLs joined by commas. For example, two
                        // pictures give url1,url2, while imageRows holds the same URLs one per
                        // entry and imageRowsId holds their ids.
                        if (TextUtils.isEmpty(mAttachmentEntity.uploadPath))
                            mAttachmentEntity.uploadPath = Utils.getImageFileUrl(obj.getString("path"));
                        else
                            mAttachmentEntity.uploadPath = mAttachmentEntity.uploadPath + "," + Utils.getImageFileUrl(obj.getString("path"));
                        mAttachmentEntity.imageRows.add(Utils.getImageFileUrl(obj.getString("path")));
                    }
                }
                imageRows.add(mAttachmentEntity);
            }
        }
        // Rebuilding the adapters over the same lists redraws every row with the filled values.
        // The custom rows are loaded afterwards and refreshed on their own.
        initSwap();
        StaffContentProvider.getListData(jsonObject, mCustomList);
        mCustomAdapter.notifyDataSetChanged();
        // The custom section and its header are hidden when the member has no custom fields.
        if (mCustomList.size() == 0) {
            mCustomLinear.setVisibility(View.GONE);
            mCustomRecy.setVisibility(View.GONE);
        } else {
            mCustomLinear.setVisibility(View.VISIBLE);
            mCustomRecy.setVisibility(View.VISIBLE);
        }
        // Cleared after binding so that the prefilled text does not count as an unsaved edit.
        isInputEdit = false;
    }

    /**
     * Each adapter reports clicks and text changes back to this activity. This runs in onCreate
     * and again after DetailsBind. The adapter fields are reassigned each time, so later refresh
     * calls reach the adapters currently attached.
     */
    private void initSwap() {
        mInfoAdapter = new StaffAddAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mDetailsAdapter = new StaffAddAdapter(this, mDetailsList, mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);
        mOtherAdapter = new StaffAddAdapter(this, mOtherList, mOtherRecy);
        mOtherAdapter.setOnItemClickListener(this);
        mCustomAdapter = new StaffAddAdapter(this, mCustomList, mCustomRecy);
        mCustomAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);
        mOtherRecy.setAdapter(mOtherAdapter);
        mCustomRecy.setAdapter(mCustomAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match for any branch to run. For the
        // contact picker opened from onAuxiliaryClick, the mobile number goes into the first 1004
        // row with spaces removed (for example, "12 34" becomes "1234"). The picked name goes into
        // the row at position and is then checked with checktype 2.
        if (requestCode == 296 && resultCode == 294) {
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 1004) {
                    CustomAttrs mCustomAttrs = mInfoList.get(i);
                    mCustomAttrs.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mInfoList.set(i, mCustomAttrs);
                    break;
                }
            }
            CustomAttrs mCustomAttrs = mInfoList.get(position);
            mCustomAttrs.inputStr = data.getStringExtra("name");
            mInfoList.set(position, mCustomAttrs);
            try {
                mInfoAdapter.notifyDataSetChanged();
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=2", 357, this);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            return;
        } else if (requestCode == 4645 && resultCode == 4648) {
            CustomAttrs mCustomAttrs = mDetailsList.get(position);
            mCustomAttrs.choiseIdStr = data.getStringExtra("competeId");
            mCustomAttrs.inputStr = data.getStringExtra("competeName");
            mDetailsList.set(position, mCustomAttrs);
            mDetailsAdapter.notifyDataSetChanged();
            return;
        } else if (requestCode == 291 && resultCode == 4691) {
            imageRows = (List<AttachmentEntity>) data.getSerializableExtra("imagePath");
            return;
        } else if (requestCode == 565 && resultCode == 598) {
            CustomAttrs mCustomAttrs = mDetailsList.get(position);
            mCustomAttrs.choiseId = data.getIntExtra("roleId", 0);
            mCustomAttrs.inputStr = data.getStringExtra("rolename");
            mDetailsList.set(position, mCustomAttrs);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 5682 && resultCode == 4947) {
            // moretype 0 means the child screen reports failure. Values 1, 2 and 3 select the
            // info, details or other list, matching the moretype sent by getDefineTypeIntent. The
            // row's sub-rows are replaced with the returned list, and no adapter is refreshed
            // here.
            int moreType = data.getIntExtra("moretype", 0);
            if (moreType == 0) {
                ToastUtils.showShortCenterToast(this, "保存失败");
            } else {
                ToastUtils.showShortCenterToast(this, "保存成功");

                if (moreType == 1) {
                    CustomAttrs mCustomAttrs = mInfoList.get(position);
                    mCustomAttrs.mMoreAttrs.clear();
                    mCustomAttrs.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                    mInfoList.set(position, mCustomAttrs);
                } else if (moreType == 2) {
                    CustomAttrs mCustomAttrs = mDetailsList.get(position);
                    mCustomAttrs.mMoreAttrs.clear();
                    mCustomAttrs.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                    mDetailsList.set(position, mCustomAttrs);
                } else if (moreType == 3) {
                    CustomAttrs mCustomAttrs = mOtherList.get(position);
                    mCustomAttrs.mMoreAttrs.clear();
                    mCustomAttrs.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                    mOtherList.set(position, mCustomAttrs);
                }
            }
            return;
        }
    }

    @Override
    public void onItemClick(RecyclerViewRelease recyclerview, int position) {
        // Position is stored before branching so that any later result lands on this row.
        this.position = position;

        try {
            if (recyclerview.getId() == R.id.customer_info_recycler) {
                checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
            } else if (recyclerview.getId() == R.id.project_details_recycler) {
                checkPeopleIndex = 1;
                // Two rows skip the general dispatcher: keyId 10 in the details list opens the
                // address screen with request 355, and keyId 3002 in the other list opens the
                // attachment editor.
                if (mDetailsList.get(position).keyId == 10) {
                    startActivityForResult(new Intent(this, RealEstateAddressActivity.class), 355);
                } else
                    getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
            } else if (recyclerview.getId() == R.id.other_recycler) {
                checkPeopleIndex = 2;
                if (mOtherList.get(position).keyId == 3002) {
                    Intent intent = new Intent(this, AddAttachmentActivity.class);
                    // The current attachment list and the edit flag go to the editor, and its
                    // result comes back as 291.
                    intent.putExtra("imagePath", (Serializable) imageRows);
                    intent.putExtra("isEdit", 1);
                    startActivityForResult(intent, 291);
                } else
                    getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList, mOtherAdapter);
            } else{
                checkPeopleIndex = 3;
                getDefineTypeIntent(mCustomList.get(position).type, mCustomList.get(position).keyId, mCustomList, mCustomAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAuxiliaryClick(RecyclerViewRelease recyclerview, int position) {
        // Here the index arrives as position and is stored as the row position. Results from request
        // 296 use it as an index into mInfoList.
        this.position = position;
        try {
            // Only the 1001 row of the info list has an auxiliary action, which opens the phone
            // contact picker.
            if (recyclerview.getId() == R.id.customer_info_recycler) {
                if (mInfoList.get(position).keyId == 1001) {
                    startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease recyclerview, int position, String mobile) {
        // Only the row position is recorded; no request is made for the mobile value.
        this.position = position;
        try {
            recyclerview.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContentCheck(RecyclerViewRelease recyclerview, int position) {
        this.position = position;
        try {
            // Runs only when the row has text. The 1002 row is checked with checktype 1 and the
            // 1001 row with checktype 2, and the value goes into the URL as typed. The reply is
            // handled as 357.
            if (recyclerview.getId() == R.id.customer_info_recycler) {
                if (!TextUtils.isEmpty(mInfoList.get(position).inputStr)) {
                    if (mInfoList.get(position).keyId == 1002) {
                        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=1", 357, this);
                    } else if (mInfoList.get(position).keyId == 1001) {
                        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=2", 357, this);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInputContent(RecyclerViewRelease recyclerview, int position, String content) {
        // Any typing marks the form as edited, even when reading back the fields fails.
        isInputEdit = true;
        try {
            if (recyclerview.getId() == R.id.customer_info_recycler) {
                // Reads back all rows only while every row has an attached child view, that is,
                // while the child count equals the list size. Otherwise the loop stops at once and
                // the text is read again in _submit.
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.size() != mCustomerInfo.getChildCount()) {
                        break;
                    }
                    if (mInfoList.get(i).isinput == 1) {
                        CustomAttrs mCustomAttrs = mInfoList.get(i);
                        // The row view must be a LinearLayout whose first child is a LinearLayout
                        // holding input_edit. Any other layout throws, and the catch below shows
                        // the format alert.
                        mCustomAttrs.inputStr = ((EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();
                        mInfoList.set(i, mCustomAttrs);
                    }
                }
            } else if (recyclerview.getId() == R.id.project_details_recycler) {
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() != mProjectDetails.getChildCount()) {
                        break;
                    }
                    if (mDetailsList.get(i).isinput == 1) {
                        CustomAttrs mCustomAttrs = mDetailsList.get(i);
                        mCustomAttrs.inputStr = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();
                        mDetailsList.set(i, mCustomAttrs);
                    }
                }
            } else if (recyclerview.getId() == R.id.other_recycler) {
                for (int i = 0; i < mOtherRecy.getChildCount(); i++) {
                    if (mOtherList.size() != mOtherRecy.getChildCount()) {
                        break;
                    }
                    if (mOtherList.get(i).isinput == 1) {
                        CustomAttrs mCustomAttrs = mOtherList.get(i);
                        mCustomAttrs.inputStr = ((EditText) ((LinearLayout) ((LinearLayout) mOtherRecy.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();
                        mOtherList.set(i, mCustomAttrs);
                    }
                }
            } else {
                for (int i = 0; i < mCustomRecy.getChildCount(); i++) {
                    if (mCustomList.size() != mCustomRecy.getChildCount()) {
                        break;
                    }
                    if (mCustomList.get(i).isinput == 1) {
                        CustomAttrs mCustomAttrs = mCustomList.get(i);
                        mCustomAttrs.inputStr = ((EditText) ((LinearLayout) ((LinearLayout) mCustomRecy.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();
                        mCustomList.set(i, mCustomAttrs);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }


    /**
     * Rows with a positive keyId are handled by the switch, and keys not listed there do nothing.
     * Rows with keyId 0 or less (server-defined custom fields) go straight to StaffOperation,
     * which chooses by row type.
     */
    private void getDefineTypeIntent(int type, int keyId, List<CustomAttrs> mList, StaffAddAdapter mAdapter) {
        if (keyId > 0) {
            switch (keyId) {
                case 1003://性别
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"男", "女"}, "请选择性别", position, this);
                    break;
                case 1006://学历
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"其它", "初中", "中专", "高中", "大专", "本科", "硕士", "博士"}, "请选择学历", position, this);
                    break;
                case 1008:
                case 2005://选择日期，2005 时同时推算其后第二项的日期
                    Calendar mCalendar2 = Calendar.getInstance();
                    DatePickerDialog mDatePickerDialog2 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            CustomAttrs mCustomAttrs = mList.get(position);
                            // The month index from the picker starts at 0 and nothing is
                            // zero-padded. For example, day 4 of month index 0 becomes year +
                            // ".1.4".
                            mCustomAttrs.inputStr = year + "." + (monthOfYear + 1) + "." + dayOfMonth;
                            mList.set(position, mCustomAttrs);
                            if (keyId == 2005) {
                                // For the 2005 join-date row, the row below supplies choiseId (the
                                // trial period sent as trial). StaffContentProvider.dataNextMonth
                                // computes the date written two rows below, sent as formalitydate.
                                // This relies on those rows following in that order.
                                CustomAttrs monthCustomAttrs = mList.get(position + 2);
                                monthCustomAttrs.inputStr = StaffContentProvider.dataNextMonth(year + "." + (monthOfYear + 1) + "." + dayOfMonth, mList.get(position + 1).choiseId);
                                mList.set(position + 2, monthCustomAttrs);
                                mAdapter.notifyItemChanged(position + 2);
                            }
                            mAdapter.notifyItemChanged(position);
                        }
                    }, mCalendar2.get(Calendar.YEAR), mCalendar2.get(Calendar.MONTH), mCalendar2.get(Calendar.DATE));
                    // Blocking descendant focus keeps the picker's text fields from taking focus,
                    // so values are changed by scrolling rather than typing.
                    mDatePickerDialog2.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    mDatePickerDialog2.show();
                    break;
                case 1009://婚姻状况
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"保密", "未婚", "已婚", "离异"}, "请选择婚姻状况", position, this);
                    break;
                case 1011://更多基本信息
                    // The three more-info rows open the same child screen with moretype 1, 2 or 3
                    // and request 5682. onActivityResult uses moretype to choose the list that
                    // receives the edited sub-rows.
                    startActivityForResult(new Intent(this, AddStaffMoreActivity.class).putExtra("morelist", (Serializable) mInfoList.get(position).mMoreAttrs).putExtra("moretype", 1).putExtra("title", mInfoList.get(position).name), 5682);
                    break;
                case 2001://部门
                    // The department screen's result comes back through the AddMember broadcast to
                    // mReceiver, not through onActivityResult.
                    startActivity(new Intent(this, CheckMemberDepartmentActivity.class));
                    break;
                case 2002://角色
                    startActivityForResult(new Intent(this, CheckRoleAuthorizeActivity.class), 565);
                    break;
                case 2003:
                    choiseMould = 0;
                    setLoadingDiaLog(true);
                    // Both 2003 and 2004 request the same list, and the reply is handled as 390 by
                    // getDesignType.
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=gettradesInfo", 390, this);
                    break;
                case 2004:
                    choiseMould = 1;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=gettradesInfo", 390, this);
                    break;
                case 2006:
                    // The trial row is filled by StaffOperation according to its type. submitBase
                    // later sends its choiseId as trial.
                    StaffOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
                    break;
                case 2008://招聘来源
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"内部招聘", "社会招聘", "校园招聘"}, "请选择招聘来源", position, this);
                    break;
                case 2011://使用期限
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"不限", "3天", "5天", "7天", "15天", "1个月", "3个月"}, "请选择使用期限", position, this);
                    break;
                case 2012://账号启用状态
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"禁用", "启用"}, "请选择账号启用状态", position, this);
                    break;
                case 2013://更多岗位信息
                    startActivityForResult(new Intent(this, AddStaffMoreActivity.class).putExtra("morelist", (Serializable) mDetailsList.get(position).mMoreAttrs).putExtra("moretype", 2).putExtra("title", mDetailsList.get(position).name), 5682);
                    break;
                case 3001://账户信息
                    startActivityForResult(new Intent(this, AddStaffMoreActivity.class).putExtra("morelist", (Serializable) mOtherList.get(position).mMoreAttrs).putExtra("moretype", 3).putExtra("title", mOtherList.get(position).name), 5682);
                    break;
                case 3003:
                    StaffOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
                    break;
            }
        } else
            StaffOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
    }

    /**
     * Receives CopyPeople events from the people picker. checkPeopleIndex chooses the target list,
     * and the write happens only when both name and stringId are non-empty. Any failure shows a
     * toast.
     */
    public void onEventMainThread(CopyPeople event) {
        try {
            if (event != null) {
                if (!TextUtils.isEmpty(event.name) && !TextUtils.isEmpty(event.stringId)) {
                    if (checkPeopleIndex == 0) {
                        CustomAttrs mCustomAttrs = mInfoList.get(position);
                        mCustomAttrs.choiseIdStr = event.stringId;
                        mCustomAttrs.inputStr = event.name;
                        mInfoList.set(position, mCustomAttrs);
                        mInfoAdapter.notifyItemChanged(position);
                    } else if (checkPeopleIndex == 1) {
                        CustomAttrs mCustomAttrs = mDetailsList.get(position);
                        mCustomAttrs.choiseIdStr = event.stringId;
                        mCustomAttrs.inputStr = event.name;
                        mDetailsList.set(position, mCustomAttrs);
                        mDetailsAdapter.notifyItemChanged(position);
                    } else if (checkPeopleIndex == 2) {
                        CustomAttrs mCustomAttrs = mOtherList.get(position);
                        mCustomAttrs.choiseIdStr = event.stringId;
                        mCustomAttrs.inputStr = event.name;
                        mOtherList.set(position, mCustomAttrs);
                        mOtherAdapter.notifyItemChanged(position);
                    } else {
                        CustomAttrs mCustomAttrs = mCustomList.get(position);
                        mCustomAttrs.choiseIdStr = event.stringId;
                        mCustomAttrs.inputStr = event.name;
                        mCustomList.set(position, mCustomAttrs);
                        mCustomAdapter.notifyItemChanged(position);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }

    public void regFilter() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("AddMember");
        registerReceiver(mReceiver, mFilter);// 注册广播
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lists are cleared and the receiver unregistered here. The unregister pairs with
        // regFilter in onCreate.
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mOtherList.clear();
        mCustomList.clear();
        mHander.removeCallbacks(null);
        this.unregisterReceiver(mReceiver);
        System.gc();
    }

    private void _submit() {
        boolean bool = false;
        String str = "";
        setLoadingDiaLog(true);
        // Typed text is copied into the rows only when every row has an attached view. A failure
        // in the info list aborts the submit with an alert and hides the dialog.
        for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
            if (mInfoList.size() != mCustomerInfo.getChildCount()) {
                break;
            }
            try {
                if (mInfoList.get(i).isinput == 1) {
                    CustomAttrs mCustomAttrs = mInfoList.get(i);
                    mCustomAttrs.inputStr = ((EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();
                    mInfoList.set(i, mCustomAttrs);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
                setLoadingDiaLog(false);
                return;
            }
        }
        for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
            if (mDetailsList.size() != mProjectDetails.getChildCount()) {
                break;
            }
            if (mDetailsList.get(i).isinput == 1) {
                CustomAttrs mCustomAttrs = mDetailsList.get(i);
                mCustomAttrs.inputStr = ((EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();
                mDetailsList.set(i, mCustomAttrs);
            }
        }
        for (int i = 0; i < mOtherRecy.getChildCount(); i++) {
            if (mOtherList.size() != mOtherRecy.getChildCount()) {
                break;
            }
            if (mOtherList.get(i).isinput == 1) {
                CustomAttrs mCustomAttrs = mOtherList.get(i);
                mCustomAttrs.inputStr = ((EditText) ((LinearLayout) ((LinearLayout) mOtherRecy.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();
                mOtherList.set(i, mCustomAttrs);
            }
        }
        for (int i = 0; i < mCustomRecy.getChildCount(); i++) {
            if (mCustomList.size() != mCustomRecy.getChildCount()) {
                break;
            }
            if (mCustomList.get(i).isinput == 1) {
                CustomAttrs mCustomAttrs = mCustomList.get(i);
                mCustomAttrs.inputStr = ((EditText) ((LinearLayout) ((LinearLayout) mCustomRecy.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit)).getText().toString();
                mCustomList.set(i, mCustomAttrs);
            }
        }
        // Validation stops at the first failure. An isRequired value of 1 or 2 means required, and
        // an empty inputStr fails it.
        mSubmitMap.clear();
        for (int i = 0; i < mInfoList.size(); i++) {
            if ((mInfoList.get(i).isRequired == 1 || mInfoList.get(i).isRequired == 2) && TextUtils.isEmpty(mInfoList.get(i).inputStr)) {
                str = "必填项不能为空！";
                bool = true;
                break;
            } else {
                if (mInfoList.get(i).keyId > 0) {
                    // Email (1005) and ID card (1007) formats are checked only when the field has
                    // text, so blank optional values pass.
                    if (mInfoList.get(i).keyId == 1005) {
                        if (!TextUtils.isEmpty(mInfoList.get(i).inputStr) && !Validator.isEmail(mInfoList.get(i).inputStr)) {
                            str = "邮箱格式不正确，请检查！";
                            bool = true;
                            break;
                        }
                    } else if (mInfoList.get(i).keyId == 1007) {
                        if (!TextUtils.isEmpty(mInfoList.get(i).inputStr) && !Validator.isIDCard(mInfoList.get(i).inputStr)) {
                            str = "身份证格式不正确，请检查！";
                            bool = true;
                            break;
                        }
                    }
                }
                // Each row is stored under its keyId, and the more-info sub-rows are merged in
                // flat. This lets submitBase find, for example, key 4001 without walking the tree.
                mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                if (mInfoList.get(i).keyId == 1011) {
                    for (int j = 0; j < mInfoList.get(i).mMoreAttrs.size(); j++) {
                        mSubmitMap.put(mInfoList.get(i).mMoreAttrs.get(j).keyId, mInfoList.get(i).mMoreAttrs.get(j));
                    }
                }
            }
        }
        for (int i = 0; i < mDetailsList.size(); i++) {
            if ((mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) && TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                str = "必填项不能为空！";
                bool = true;
                break;
            } else {
                mSubmitMap.put(mDetailsList.get(i).keyId, mDetailsList.get(i));
                if (mDetailsList.get(i).keyId == 2013) {
                    for (int j = 0; j < mDetailsList.get(i).mMoreAttrs.size(); j++) {
                        mSubmitMap.put(mDetailsList.get(i).mMoreAttrs.get(j).keyId, mDetailsList.get(i).mMoreAttrs.get(j));
                    }
                }
            }
        }
        for (int i = 0; i < mOtherList.size(); i++) {
            if ((mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) && TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                str = "必填项不能为空！";
                bool = true;
                break;
            } else {
                mSubmitMap.put(mOtherList.get(i).keyId, mOtherList.get(i));
                if (mOtherList.get(i).keyId == 3001) {
                    for (int j = 0; j < mOtherList.get(i).mMoreAttrs.size(); j++) {
                        mSubmitMap.put(mOtherList.get(i).mMoreAttrs.get(j).keyId, mOtherList.get(i).mMoreAttrs.get(j));
                    }
                }
            }
        }
        // Custom rows are validated and stored like the others, but submitBase takes their values
        // from the lists through getDefineCustomerArray.
        for (int i = 0; i < mCustomList.size(); i++) {
            if ((mCustomList.get(i).isRequired == 1 || mCustomList.get(i).isRequired == 2) && TextUtils.isEmpty(mCustomList.get(i).inputStr)) {
                str = "必填项不能为空！";
                bool = true;
                break;
            } else {
                mSubmitMap.put(mCustomList.get(i).keyId, mCustomList.get(i));
            }
        }
        // On failure only the first message is shown and the submit gate is left unchanged. On
        // success the gate closes before the request goes out.
        if (bool) {
            ToastUtils.showShortCenterToast(this, str);
            setLoadingDiaLog(false);
        } else {
            if (sumbittype) {
                sumbittype = false;
                submitBase();
            }
        }
    }

    private void submitBase() {
        Map<String, String> map = new HashMap<>();
        // The key for each name is its index + 1 + 1000. For example, index 3 "mobile" reads key
        // 1004, the row the contact picker fills, and index 4 "email" reads 1005. The more-info
        // entry reads keys 4001 to 4007 instead.
        String[] baseStr = new String[]{"name", "code", "sex", "mobile", "email", "education", "idcard", "birthyday", "marital", "nation", "更多基本信息"};
        String[] baseInfoStr = new String[]{"graduateschool", "specialty", "graduateDate", "address", "domicile", "emergencyuser", "emergencytelephone"};
        for (int i = 0; i < baseStr.length; i++) {
            if (baseStr[i].equals("更多基本信息")) {
                for (int j = 0; j < baseInfoStr.length; j++) {
                    map.put(baseInfoStr[j], mSubmitMap.get(j + 1 + 4000) != null && mSubmitMap.get(j + 1 + 4000).inputStr != null ? mSubmitMap.get(j + 1 + 4000).inputStr : "");
                }
            } else {
                if (baseStr[i].equals("sex")) {
                    // Any non-null value other than "男" sends "1", so "女" gives "1". "男" or a
                    // missing row gives "0".
                    map.put(baseStr[i], mSubmitMap.get(i + 1 + 1000) != null && mSubmitMap.get(i + 1 + 1000).inputStr != null && !mSubmitMap.get(i + 1 + 1000).inputStr.equals("男") ? "1" : "0");
                } else
                    map.put(baseStr[i], mSubmitMap.get(i + 1 + 1000) != null && mSubmitMap.get(i + 1 + 1000).inputStr != null ? mSubmitMap.get(i + 1 + 1000).inputStr : "");
            }
        }
        // Keys are index + 1 + 2000, so departmentid reads 2001 and isenable (index 11) reads
        // 2012. The more-job entry reads keys 5001 to 5004 with "点" stripped; for example, "9点" is
        // sent as "9".
        String[] jobStr = new String[]{"departmentid", "roleid", "tradesinfo", "attendance", "jointime", "trial", "formalitydate", "recruitsource", "loginaccounts", "loginpassword", "limit", "isenable", "更多岗位信息"};
        String[] jobInfoStr = new String[]{"begintime", "endtime", "shortCode", "tell"};
        for (int i = 0; i < jobStr.length; i++) {
            if (jobStr[i].equals("更多岗位信息")) {
                for (int j = 0; j < jobInfoStr.length; j++)
                    map.put(jobInfoStr[j], mSubmitMap.get(j + 1 + 5000) != null && mSubmitMap.get(j + 1 + 5000).inputStr != null ? mSubmitMap.get(j + 1 + 5000).inputStr.replace("点","") : "");
            } else if (i < 4 || i == 5 || i == 10) {
                map.put(jobStr[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).choiseId != 0 ? mSubmitMap.get(i + 1 + 2000).choiseId + "" : "0");
            } else {
                if (jobStr[i].equals("isenable")) {
                    map.put(jobStr[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).choiseId != 0 ? mSubmitMap.get(i + 1 + 2000).choiseId + "" : "0");
                } else
                    map.put(jobStr[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).inputStr != null ? mSubmitMap.get(i + 1 + 2000).inputStr : "");
            }
        }
        String[] otherStr = new String[]{"账户信息", "附件", "nature", "remark"};
        String[] attchmentStr = new String[]{"idcardpath", "vitapth", "otherpath", "diploma", "zigezheng", "laowuhetong", "tijianreport"};
        String[] bankInfoStr = new String[]{"bankName", "bankAccount", "security", "fund"};
        for (int i = 0; i < otherStr.length; i++) {
            if (otherStr[i].equals("账户信息")) {
                for (int j = 0; j < bankInfoStr.length; j++) {
                    map.put(bankInfoStr[j], mSubmitMap.get(j + 1 + 6000) != null && mSubmitMap.get(j + 1 + 6000).inputStr != null ? mSubmitMap.get(j + 1 + 6000).inputStr : "");
                }
            } else if (otherStr[i].equals("附件")) {
                // Attachment j is sent under attchmentStr[j]. An empty list sends no attachment
                // fields. When stringsPath is set it takes precedence over uploadPath, and host
                // prefixes are removed so that only the path part is posted.
                for (int j = 0; j < attchmentStr.length; j++) {
                    if (imageRows.size() != 0) {
                        if (imageRows.get(j).stringsPath == null)
                            map.put(attchmentStr[j], imageRows.get(j).uploadPath == null ? "" : imageRows.get(j).uploadPath.replace(Utils.FileHost, ""));
                        else
                            map.put(attchmentStr[j], imageRows.get(j).stringsPath.replace(Utils.FileHost, "").replace(Utils.getHost(), ""));
                    } else
                        break;
                }
            } else if (otherStr[i].equals("nature")) {
                // Keys are index + 1 + 3000, so nature reads 3003 and sends its string id, while
                // remark reads 3004 and sends its text. Account info reads keys 6001 to 6004.
                map.put(otherStr[i], mSubmitMap.get(i + 1 + 3000) != null && mSubmitMap.get(i + 1 + 3000).choiseIdStr != null ? mSubmitMap.get(i + 1 + 3000).choiseIdStr : "");
            } else
                map.put(otherStr[i], mSubmitMap.get(i + 1 + 3000) != null && mSubmitMap.get(i + 1 + 3000).inputStr != null ? mSubmitMap.get(i + 1 + 3000).inputStr : "");
        }
        try {
            // Custom fields are sent as one JSON array string. If building it fails, a toast is
            // shown but the form is still posted without that field.
            String customss = getDefineCustomerArray(mCustomList, mDetailsList).toString();
            map.put("customEntityStr", TextUtils.isEmpty(customss) ? "" : customss);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
        }
        setLoadingDiaLog(true);
        // The edit is posted for this member, and the reply is handled as 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=edit&userid=" + memberId, 20872, map, this);
    }

    /**
     * Collects rows with keyId 0 or less, custom list first and then details list, into a JSON
     * array. It returns an empty array when there are none. Types 1, 2, 8 and 9 send the string id
     * joined with the typed text as remark; other types send only the string id.
     */
    @NonNull
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mCustomList, List<CustomAttrs> mCustomDetailsList) {
        JSONArray mDefineCustomerArray = new JSONArray();
        for (int i = 0; i < mCustomList.size(); i++) {
            if (mCustomList.get(i).keyId <= 0) {
                CustomAttrs customattrs = mCustomList.get(i);
                JSONObject mObject = new JSONObject();
                mObject.put("ID", customattrs.customLabelDataID);
                mObject.put("number", customattrs.number);
                mObject.put("type", customattrs.type);
                mObject.put("title", customattrs.name);
                mObject.put("customLableInfo", customattrs.id);
                mObject.put("customLableItemInfo", customattrs.choiseId);
                if (customattrs.type == 1 || customattrs.type == 2 || customattrs.type == 8 || customattrs.type == 9)
                    mObject.put("remark", customattrs.choiseIdStr + customattrs.inputStr);
                else
                    mObject.put("remark", customattrs.choiseIdStr);
                mDefineCustomerArray.add(mObject);
            }
        }
        for (int i = 0; i < mCustomDetailsList.size(); i++) {
            if (mCustomDetailsList.get(i).keyId <= 0) {
                CustomAttrs customattrs = mCustomDetailsList.get(i);
                JSONObject mObject = new JSONObject();
                mObject.put("ID", customattrs.customLabelDataID);
                mObject.put("number", customattrs.number);
                mObject.put("type", customattrs.type);
                mObject.put("title", customattrs.name);
                mObject.put("customLableInfo", customattrs.id);
                mObject.put("customLableItemInfo", customattrs.choiseId);
                if (customattrs.type == 1 || customattrs.type == 2 || customattrs.type == 8 || customattrs.type == 9)
                    mObject.put("remark", customattrs.choiseIdStr + customattrs.inputStr);
                else
                    mObject.put("remark", customattrs.choiseIdStr);
                mDefineCustomerArray.add(mObject);
            }
        }
        return mDefineCustomerArray;
    }
}
