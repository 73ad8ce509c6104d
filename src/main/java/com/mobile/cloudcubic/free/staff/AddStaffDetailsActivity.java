/*
 * Shows one employee's record as a read-only detail screen, with an edit action when the server
 * allows it and a delete action. onCreate reads memberId, registers a reload receiver, binds four
 * RecyclerViewRelease sections and calls getData. The response tagged 355 reaches Bind, which
 * rebuilds the four CustomAttrs lists and the attachment list, then recreates their
 * StaffAddAdapters. Row clicks open AddStaffMoreActivity or AddAttachmentActivity. A
 * "MemberDetails" broadcast repeats the load, and a successful delete notifies other screens
 * through EventBus and a broadcast.
 */
package com.mobile.cloudcubic.free.staff;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.StaffAddAdapter;
import com.mobile.cloudcubic.free.entity.AttachmentEntity;
import com.mobile.cloudcubic.free.staff.utils.StaffContentProvider;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Screen class that also serves as the row-click listener for every StaffAddAdapter it creates.
 */
@SuppressLint("HandlerLeak")
public class AddStaffDetailsActivity extends BaseActivity  implements OnClickListener, StaffAddAdapter.AddCustomerItemClickListener {

    /**
     * Read from the "memberId" extra, defaulting to 0, and sent as the id in both the detail and
     * the delete request.
     */
    private int memberId;//员工ID
    /**
     * Recreated on every Bind by initSwap, so they are null until the first successful load.
     */
    private StaffAddAdapter mInfoAdapter, mDetailsAdapter, mOtherAdapter, mCustomAdapter;
    private RecyclerViewRelease mCustomerInfo, mProjectDetails, mOtherRecy, mCustomRecy;//基本信息
    private LinearLayout mCustomLinear;
    private Button mCustomerAddBtn;
    /**
     * isEdit is 1 when the server allows editing. position is the row index of the last click, and
     * getDefineTypeIntent reads its lists by this field.
     */
    private int isEdit, position;

    /**
     * One AttachmentEntity per attachment category whose array exists in the response; passed to
     * AddAttachmentActivity and replaced by what it returns.
     */
    private List<AttachmentEntity> imageRows = new ArrayList<>();

    /**
     * These four lists back the four adapters and are cleared and refilled in place on each Bind.
     */
    private List<CustomAttrs> mCustomList = new ArrayList<>();//自定义数据
    private List<CustomAttrs> mDetailsList = new ArrayList<>();//自定义数据
    private List<CustomAttrs> mInfoList = new ArrayList<>();//自定义数据
    private List<CustomAttrs> mOtherList = new ArrayList<>();//自定义数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // 0 when the extra is absent; the request is still sent with id=0.
        memberId = getIntent().getIntExtra("memberId",0);

        // Registered before the first load so a reload broadcast can arrive at any time; onDestroy
        // unregisters it.
        regFilter();

        // The shared add button is restyled as a delete button and kept hidden until Bind sees
        // isDelete == 1.
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerAddBtn.setTextColor(getResources().getColor(R.color.wuse41));
        mCustomerAddBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
        mCustomerAddBtn.setText("删除员工");
        mCustomerAddBtn.setVisibility(View.GONE);

        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, LinearLayout.VERTICAL);
        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, LinearLayout.VERTICAL);
        mOtherRecy = (RecyclerViewRelease) findViewById(R.id.other_recycler);
        mOtherRecy.setLinearLayoutManager(this, LinearLayout.VERTICAL);
        mCustomLinear = (LinearLayout) findViewById(R.id.custom_linear);
        mCustomRecy = (RecyclerViewRelease) findViewById(R.id.custom_recycler);
        mCustomRecy.setLinearLayoutManager(this, LinearLayout.VERTICAL);

        // Loading starts here; the screen stays empty until onSuccess handles tag 355.
        getData();
    }

    /**
     * Shows the loading dialog and issues the GET; the result returns to onSuccess or onFailure
     * with tag 355. mReceiver calls this again to refresh.
     */
    private void getData() {//员工信息
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=userdetail&id="+ memberId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addstaff_activity);
    }

    @Override
    protected String setTitleString() {
        return "员工信息";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The title action only opens AddStaffEditActivity when the last load reported isEdit ==
        // 1; otherwise the click does nothing.
        if(isEdit == 1) {
            startActivity(new Intent(this, AddStaffEditActivity.class).putExtra("memberId", memberId));//编辑
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_add_btn://删除员工
                // The dialog cannot be dismissed outside its buttons; only the positive button
                // sends the delete request.
                new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("删除后该员工将从所在所有公司及部门中移除，且信息无法恢复，是否确认删除").setCancelable(false)
                        .setPositiveButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // sumbittype blocks a second delete request while one is pending.
                                // Every onSuccess and onFailure resets it, whatever the tag.
                                if (sumbittype) {
                                    sumbittype = false;
                                    setLoadingDiaLog(true);
                                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=delete&id=" + memberId, 20872,AddStaffDetailsActivity.this);
                                }
                            }
                        })
                        .setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
        }
    }
    /**
     * Boxed flag; true means no delete request is in flight.
     */
    private Boolean sumbittype = true;
    @Override
    public void onSuccess(String result, int code) {
        // Each response, whatever its tag, reopens submission and hides the loading dialog before
        // dispatching on the tag.
        sumbittype = true;
        setLoadingDiaLog(false);
        if(code == 355){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Only status 200 binds data; any other status shows the server's msg through
            // alertFins.
            if (jsonObject.getIntValue("status")== 200) {
                Bind(result);
            }else {
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            }
        }else if(code == 20872){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status")== 200) {
                EventBus.getDefault().post("Employee");
                EventBus.getDefault().post("DepartmentManagementMember");
                BRConstants.sendBroadcastActivity(AddStaffDetailsActivity.this,new String[]{"Organization"});
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            }else {
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }else if(code == 357){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status")!= 200) {
                ToastUtils.showShortToast(this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
        // A failed detail load closes the screen because there is nothing to show; failures for
        // other tags keep it open.
        if(code == 355){
            finish();
        }
    }

    /**
     * Parses the response, reads its "data" string as a second JSON object and rebuilds every
     * section from it. It must run on the UI thread because it touches views and replaces
     * adapters.
     */
    public void Bind(String result){
        JSONObject dataJson = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if(dataJson.getIntValue("isDelete")== 1){
            mCustomerAddBtn.setVisibility(View.VISIBLE);
        }else {
            mCustomerAddBtn.setVisibility(View.GONE);
        }

        // The "编辑" action text is set only when isEdit is 1.
        isEdit = dataJson.getIntValue("isEdit");
        if(isEdit == 1){
            setOperationContent("编辑");
        }

        // Clearing first keeps a reload from appending duplicate rows.
        mInfoList.clear();
        mDetailsList.clear();
        mOtherList.clear();
        mCustomList.clear();

        // Values are positional: each section passes a left and a right list plus its section
        // number (1, 2 or 3) to StaffContentProvider.getListData, which fills the matching
        // CustomAttrs list.
        List<String> leftList = new ArrayList<>();
        List<String> rightList = new ArrayList<>();
        //基本信息需要展示的数据
        leftList.add( dataJson.getString("userName"));
        leftList.add( dataJson.getString("code"));
        leftList.add( dataJson.getString("sexStr"));
        leftList.add( dataJson.getString("mobile"));
        leftList.add( dataJson.getString("email"));
        leftList.add( dataJson.getString("education"));
        leftList.add( dataJson.getString("identityCard"));
        leftList.add( dataJson.getString("birthday"));
        leftList.add( dataJson.getString("marital"));
        leftList.add( dataJson.getString("nation"));
        leftList.add( "");//自定义为空
        rightList.add( dataJson.getString("graduateSchool"));
        rightList.add( dataJson.getString("specialty"));
        rightList.add( dataJson.getString("graduateDate"));
        rightList.add( dataJson.getString("address"));
        rightList.add( dataJson.getString("domicile"));
        rightList.add( dataJson.getString("emergencyUser"));
        rightList.add( dataJson.getString("emergencyTelephone"));
        StaffContentProvider.getListData(mInfoList, 1, leftList, rightList);

        //工作信息需要展示的数据
        leftList = new ArrayList<>();
        rightList = new ArrayList<>();
        leftList.add( dataJson.getString("departmentName"));
        leftList.add( dataJson.getString("roleName"));
        leftList.add( dataJson.getString("tradesinfoName"));
        leftList.add( dataJson.getString("entryDate"));
        leftList.add( dataJson.getString("trialStr"));
        leftList.add( dataJson.getString("formalityDate"));
        leftList.add( dataJson.getString("recruitSource"));
        leftList.add( dataJson.getString("loginAccounts"));
        leftList.add( dataJson.getString("loginPassword"));
        leftList.add( dataJson.getString("limitStr"));
        leftList.add( dataJson.getString("isEnableStr"));
        leftList.add( "");//自定义为空
        // The server's hour values get the "点" suffix appended before display.
        rightList.add( dataJson.getString("beginTime") + "点");
        rightList.add( dataJson.getString("endtime") + "点");
        rightList.add( dataJson.getString("shortcode"));
        rightList.add( dataJson.getString("tell"));
        StaffContentProvider.getListData(mDetailsList, 2, leftList, rightList);
        //金融Key信息需要展示的数据
        leftList = new ArrayList<>();
        rightList = new ArrayList<>();
        // The section-3 left list starts with two empty strings, so natureStr and remark sit at
        // indexes 2 and 3.
        leftList.add( "");
        leftList.add( "");
        leftList.add( dataJson.getString("natureStr"));
        leftList.add( dataJson.getString("remark"));
        rightList.add( dataJson.getString("bankAccountName"));
        rightList.add( dataJson.getString("bankAccount"));
        rightList.add( dataJson.getString("security"));
        rightList.add( dataJson.getString("fund"));
        StaffContentProvider.getListData(mOtherList, 3, leftList, rightList);

        // Parallel arrays: index i pairs a display label with its JSON key, for example 0 pairs
        // "身份证" with idcardPathRows. Both hold 7 entries and must stay aligned.
        String[] names = {"身份证","个人简历","其它资料","毕业证","资格证","劳动合同","体检报告"};
        String[] datas = {"idcardPathRows","vitaPathRows","otherPathRows","diplomaPathRows","zigezhengPathRows","laowuhetongPathRows","tijianReportPathRows"};
        imageRows.clear();
        for (int i = 0; i < names.length; i++){//拿图片链接的数据
            AttachmentEntity attachmentEntity = new AttachmentEntity();
            attachmentEntity.name = names[i];
            // A missing key gives a null array and the category is skipped. An empty array still
            // adds an entity with no images.
            JSONArray jsonArray = JSON.parseArray(dataJson.getString(datas[i]));
            if(jsonArray != null){
                for (int j = 0; j < jsonArray.size(); j++){
                    JSONObject dataJson_item = JSON.parseObject(jsonArray.get(j).toString());
                    if(dataJson_item != null) {
                        attachmentEntity.showType = 1;
                        // Two random ints are concatenated as text, so 42 and 7 give "427". The
                        // value is reassigned for each item, and the last one stays.
                        attachmentEntity.state = "" + new Random().nextInt(100) + new Random().nextInt(100);
                        attachmentEntity.imageRowsId.add(dataJson_item.getIntValue("id"));

                        // uploadPath accumulates a comma-joined URL string, so two items give
                        // "urlA,urlB". imageRows and imageRowsId hold the same items individually,
                        // in the same order.
                        if(TextUtils.isEmpty(attachmentEntity.uploadPath)) {
                            attachmentEntity.uploadPath = Utils.getImageFileUrl(dataJson_item.getString("path"));
                        }else {
                            attachmentEntity.uploadPath = attachmentEntity.uploadPath + "," +  Utils.getImageFileUrl(dataJson_item.getString("path"));
                        }

                        attachmentEntity.imageRows.add( Utils.getImageFileUrl(dataJson_item.getString("path")));
                    }
                }
                imageRows.add(attachmentEntity);
            }
        }

        // Must run before the custom section is filled, because mCustomAdapter is created here and
        // notified just below.
        initSwap();

        //自定义各字段 需要展示的数据
        StaffContentProvider.getCustListData(dataJson, mCustomList);
        mCustomAdapter.notifyDataSetChanged();
        // When there are no custom fields, both the section header and its list are hidden;
        // otherwise both are shown again after an earlier empty load.
        if (mCustomList.size() == 0) {//没有自定义数据
            mCustomLinear.setVisibility(View.GONE);
            mCustomRecy.setVisibility(View.GONE);
        } else {
            mCustomLinear.setVisibility(View.VISIBLE);
            mCustomRecy.setVisibility(View.VISIBLE);
        }
    }

    //初始化数据
    private void initSwap() {
        // Builds a fresh adapter for each list and recycler pair and registers this activity as
        // the listener. onItemClick then tells the sections apart by recycler id.
        mInfoAdapter = new StaffAddAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mDetailsAdapter = new StaffAddAdapter(this, mDetailsList, mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);
        mOtherAdapter = new StaffAddAdapter(this, mOtherList, mOtherRecy);
        mOtherAdapter.setOnItemClickListener(this);
        mCustomAdapter = new StaffAddAdapter(this, mCustomList, mCustomRecy);
        mCustomAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter( mDetailsAdapter);
        mOtherRecy.setAdapter(mOtherAdapter);
        mCustomRecy.setAdapter(mCustomAdapter);
    }

    @Override
    public void onItemClick(RecyclerViewRelease recyclerView, int position) {
        // Stored before dispatch because getDefineTypeIntent reads rows through this field.
        this.position = position;
        // Any exception, such as an out-of-range index, is printed and the click is ignored.
        try {
            if (recyclerView.getId() == R.id.customer_info_recycler) {//基本信息
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
            }else if(recyclerView.getId() == R.id.project_details_recycler){//工作信息
                getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
            }else if(recyclerView.getId() == R.id.other_recycler){//金融信息
                // keyId 3002 opens the attachment screen with the current imageRows, typeState 1,
                // the edit flag and the staff id. Its result comes back under request code 291.
                if (mOtherList.get(position).keyId == 3002) {//相关资料
                    Intent intent =new Intent(this, AddAttachmentActivity.class);
                    intent.putExtra("imagePath", (Serializable) imageRows);
                    intent.putExtra("typeState", 1);
                    intent.putExtra("isEdit", isEdit);//是否可编辑
                    intent.putExtra("staffId", memberId);
                    startActivityForResult(intent,291);
                } else {
                    getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList, mOtherAdapter);
                }
            } else {//自定义
                getDefineTypeIntent(mCustomList.get(position).type, mCustomList.get(position).keyId, mCustomList, mCustomAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease recyclerView, int position) {
        // Only records the clicked position.
        this.position = position;
        try {
            recyclerView.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease recyclerViewRelease, int position, String s) {
        // Only records the clicked position; the text argument is not read.
        this.position = position;
    }

    @Override
    public void onInputContent(RecyclerViewRelease recyclerViewRelease, int i, String s) {

    }

    @Override
    public void onContentCheck(RecyclerViewRelease recyclerViewRelease, int position) {
        // Only records the clicked position.
        this.position = position;
    }

    /**
     * Dispatches on KeyId alone. Keys 1011, 2013 and 3001 open AddStaffMoreActivity with the
     * clicked row's mMoreAttrs, moretype 1, 2 or 3, isDetails 1 and the row name as title. Any
     * other key does nothing, and results under 5682 are not handled in onActivityResult.
     */
    private void getDefineTypeIntent(int type, int KeyId, List<CustomAttrs> moreList, StaffAddAdapter staffAddAdapter){//跳转自定义 more类型 适用所有字段
        switch (KeyId) {//根据 keyId 定义跳转页面 data属性为 匹配的 List 等数据
            case 1011://基本信息 自定义
                startActivityForResult(new Intent(AddStaffDetailsActivity.this, AddStaffMoreActivity.class)
                        .putExtra("morelist", (Serializable) mInfoList.get(position).mMoreAttrs)
                        .putExtra("moretype", 1).putExtra("isDetails", 1)
                        .putExtra("title",mInfoList.get(position).name),5682);
                break;
            case 2013://工作信息 自定义
                startActivityForResult(new Intent(AddStaffDetailsActivity.this, AddStaffMoreActivity.class)
                        .putExtra("morelist", (Serializable) mDetailsList.get(position).mMoreAttrs)
                        .putExtra("moretype", 2).putExtra("isDetails", 1)
                        .putExtra("title",mDetailsList.get(position).name),5682);
                break;
            case 3001://金融key信息 自定义
                startActivityForResult(new Intent(AddStaffDetailsActivity.this, AddStaffMoreActivity.class)
                        .putExtra("morelist", (Serializable) mOtherList.get(position).mMoreAttrs)
                        .putExtra("moretype", 3).putExtra("isDetails", 1)
                        .putExtra("title",mOtherList.get(position).name),5682);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 4691 from the attachment screen replaces imageRows, so the next open
        // shows the returned list. Other result codes keep the current list.
        if (requestCode == 291){//相关资料页返回
            if (resultCode == 4691) {
                imageRows = (List<AttachmentEntity>) data.getSerializableExtra("imagePath");
            }
        }
    }

    /**
     * 动态注册广播
     */
    public void regFilter() {
        // Only the "MemberDetails" action is listened for, and it triggers a full reload.
        IntentFilter filter = new IntentFilter();
        filter.addAction("MemberDetails");
        registerReceiver(mReceiver, filter);
    }
    /**
     * Receives "MemberDetails" and refetches the employee detail, which rebuilds every section
     * through Bind.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("MemberDetails")) {
                getData();
            }
        }
    };
    @Override
    protected void onDestroy() {
        // Clears the section lists and unregisters the receiver added in regFilter, so it does not
        // outlive the activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mOtherList.clear();
        mCustomList.clear();
        unregisterReceiver(mReceiver);
        System.gc();
    }
}
