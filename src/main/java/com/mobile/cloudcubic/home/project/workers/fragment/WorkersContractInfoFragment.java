/*
 * Shows the dispatch-contract details of one project, fetched by projectId, and drives its
 * workflow actions. getData sends the list request under code 357, and onSuccess routes that
 * result to getDateList. getDateList rebuilds the detail rows, the personnel list, the image grid
 * and the bottom buttons from the returned status. Each button in onClick sends one action request
 * under code 20872; a successful result broadcasts a plan refresh and reloads the details. A
 * broadcast receiver, registered in onCreate and removed in onDestroy, also reloads on request,
 * and the last loaded amounts and area are kept for the create screen.
 */
package com.mobile.cloudcubic.home.project.workers.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.home.design.details.contract.fragment.ContractImgItemAdapter;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.workers.CreatedWorkersActivity;
import com.mobile.cloudcubic.home.project.workers.EditWorkersActivity;
import com.mobile.cloudcubic.home.project.workers.adapter.PersonnelAdapter;
import com.mobile.cloudcubic.home.project.workers.entity.PersonnelEntity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 派工详情（派工合同）
 */
@SuppressLint("HandlerLeak")
public class WorkersContractInfoFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    /**
     * Holds the two totals; it is shown only when the server's isShowConstuctionMoney is 1.
     */
    private LinearLayout total_linear;
    private TextView mInstallmentPaymentTx;
    private TextView mInstallmentPaymentHint;
    private TextView mAggregateCollectionTx;
    private TextView mAggregateCollectionHint;
    private LinearLayout detailsLinear;

    private LinearLayout pics_img_linear;
    private RecyclerView mRecyclerGird;
    private ContractImgItemAdapter mGridAdapter;
    /**
     * Image entries for the grid, cleared and refilled on each load so a refresh never shows the
     * previous pictures twice.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;

    private View mMeasureAntiIcon; //项目人员展开箭头
    private ListViewScroll mOpinionList; //项目人员列表

    private View workersView;

    //新增派工
    private TextView mCreateWorkersTx;

    //修改派工
    private LinearLayout mEditLinear;
    private LinearLayout mExamineLinear; //反审核、审核
    private LinearLayout mDeleteLinear; //删除
    private TextView mEditTx;
    private TextView mExamineTx;
    private TextView mSubmitTx; //提交
    private View mEditView;
    private View mExamineView;
    private LinearLayout bottomLinear;

    //关联到项目
    private TextView mConnectToWorkTx;

    private View mViewLine;

    private int projectId;
    private Activity mContext;
    /**
     * Receiver for project_workers_details; the same instance registered in onCreate is
     * unregistered in onDestroy.
     */
    private BroadCast mBroadReceiver;

    private int mContractStatus; //-1新增  0草稿  1审核中  2审核通过

    /**
     * Number of personnel slots whose id is positive. It is reset to 0 before each rebuild and
     * incremented by calculationCount.
     */
    private int personnelCount;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_workers_fragment_contractinfo_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the argument is missing, so every request would then go out
            // with projectId=0.
            projectId = bundle.getInt("projectId");
        }
        mContext = getActivity();
        mBroadReceiver = new BroadCast();
        // Only broadcasts with this action reach BroadCast, which reloads when isRefresh is true.
        mContext.registerReceiver(mBroadReceiver, new IntentFilter("project_workers_details"));
        initView(view);
        // initView must run before getData, because the response handler writes into the views it
        // looks up.
        getData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate; both calls go through mContext, the same
        // Activity.
        mContext.unregisterReceiver(mBroadReceiver);
    }

    private void initView(View view) {
        total_linear = view.findViewById(R.id.total_linear);
        mInstallmentPaymentTx = view.findViewById(R.id.installment_payment_tx);
        mInstallmentPaymentHint = view.findViewById(R.id.installment_payment_hint);
        mAggregateCollectionTx = view.findViewById(R.id.aggregate_collection_tx);
        mAggregateCollectionHint = view.findViewById(R.id.aggregate_collection_hint);
        detailsLinear = view.findViewById(R.id.details_linear);

        pics_img_linear = view.findViewById(R.id.pics_img_linear);
        mRecyclerGird = view.findViewById(R.id.listview_contractinfo_rl);

        mScrollView = view.findViewById(R.id.pullScrollview);
        // Enables both pull directions. Pull-down reloads the details, while pull-up only ends the
        // refresh animation because there is no further page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        workersView = view.findViewById(R.id.workers_view);
        mViewLine = view.findViewById(R.id.view1);

        //编辑
        mEditView = view.findViewById(R.id.measure_edit_view);
        //审核、反审核图标
        mExamineView = view.findViewById(R.id.measure_examine_view);
        bottomLinear = view.findViewById(R.id.bottom_linear);
        //新建派工
        mCreateWorkersTx = view.findViewById(R.id.create_workers_tx);
        mCreateWorkersTx.setOnClickListener(this);

        //关联到项目
        mConnectToWorkTx = view.findViewById(R.id.connect_to_work_tx);
        mConnectToWorkTx.setOnClickListener(this);
        //删除
        mDeleteLinear = view.findViewById(R.id.measure_delete_linear);
        mEditLinear = view.findViewById(R.id.measure_edit_linear);
        //审核、反审核
        mExamineLinear = view.findViewById(R.id.measure_examine_linear);

        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);

        //编辑
        mEditTx = view.findViewById(R.id.measure_edit_tx);
        //审核、反审核
        mExamineTx = view.findViewById(R.id.measure_examine_tx);

        //提交
        mSubmitTx = view.findViewById(R.id.measure_submit_tx);
        mSubmitTx.setOnClickListener(this);

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is nothing to load on pull-up, so the refresh indicator is simply closed.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int requesCode) {
        // Every response, whatever its code, hides the loading dialog and ends a running pull
        // refresh before it is routed.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();//刷新 结束
        switch (requesCode) {
            case 357:
                // Code 357 is the detail load sent by getData.
                getDateList(result);
                break;
            case 732:
                // On status 200, code 732 refreshes the management list through EventBus and the
                // plan screen through a broadcast, then closes the host activity.
                JSONObject submitObj = Utils.jsonIsTrue(result);
                if (submitObj.getIntValue("status") == 200) {
                    EventBus.getDefault().post("AllManagementList");//刷新派工列表
                    BRConstants.sendBroadcastActivity(mContext, new String[]{"project_workers_plan"}, true);
                    ToastUtils.showShortCenterToast(mContext, submitObj.getString("msg"));
                    mContext.finish();
                } else {
                    DialogBox.alert(mContext, submitObj.getString("msg"));
                }
                break;
            case 20872: //操作成功后刷新页面
                // Code 20872 is shared by update, return, unaudit, audit, delete and submit. On
                // status 200 each one tells the plan screen to refresh and reloads the details
                // here, so the buttons follow the new status.
                JSONObject deleteObj = Utils.jsonIsTrue(result);
                if (deleteObj.getIntValue("status") == 200) {
                    BRConstants.sendBroadcastActivity(mContext, new String[]{"project_workers_plan"}, true);
                    ToastUtils.showShortCenterToast(mContext, deleteObj.getString("msg"));
                    getData();
                }else{
                    DialogBox.alert(mContext,deleteObj.getString("msg"));
                }
                break;
            case 355: //打电话

                // On status 200 the details are reloaded; otherwise the server message is shown.
                JSONObject obj = Utils.jsonIsTrue(result);
                if (obj.getIntValue("status") == 200) {
                    getData();
                } else {
                    DialogBox.alert(getActivity(), obj.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object result, int requesCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();//刷新 结束
        switch (requesCode) {
            case 357:
                // Without the detail data the screen has nothing to show, so a failed load closes
                // the host activity. Failures of other codes leave it open.
                mContext.finish();
                break;
        }
        // Every failure, including the one that closes the screen, shows the generic
        // request-failure toast.
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }

    /**
     * 解析数据
     *
     * @param result
     */
    private void getDateList(String result) {
        // A non-200 status hands the server message to DialogBox.alertFins and builds nothing.
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alertFins(mContext, obj.getString("msg"));
        } else {
            // The data field is parsed from the raw result as its own JSON object. When it is
            // absent, object is null and the views from the previous load stay as they are.
            JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
            if (object != null) {
                // Cleared first because every row below is added again on each load; without this,
                // a refresh would stack a second copy.
                detailsLinear.removeAllViews();

                // Only the value 1 shows the totals; 0 or a missing key hides them.
                if (object.getIntValue("isShowConstuctionMoney") == 1){
                    total_linear.setVisibility(View.VISIBLE);
                }else{
                    total_linear.setVisibility(View.GONE);
                }

                mInstallmentPaymentHint.setText("施工总造价");
                mAggregateCollectionHint.setText("分包金额");

                // These four values are kept so the create button can pass them to
                // CreatedWorkersActivity. hasPiePay becomes 0 when its key is missing.
                contractAmount = object.getString("contractAmount");
                fenbao = object.getString("fenbao");

                area = object.getString("area");

                hasPiePay = object.getIntValue("hasPiePay");

                mInstallmentPaymentTx.setText(object.getString("contractAmount"));

                mAggregateCollectionTx.setText(object.getString("fenbao"));

                detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, "楼盘名称：", object.getString("propertyName")));
                detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "业主姓名：", object.getString("clientname")), ContractConfigView.getDetailsGroup(mContext, "栋号：", object.getString("floorCode"))));
                detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "业主电话：", object.getString("clientMobile")), ContractConfigView.getDetailsGroup(mContext, "房号：", object.getString("roomCode"))));

                detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, "派工公司：", object.getString("companyname")));
                detailsLinear.addView(ViewUtils.getLeftLinesView(mContext, Utils.getUISize(mContext, 0.03)));

                detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "开始日期：", object.getString("durationStart")), ContractConfigView.getDetailsGroup(mContext, "房屋面积：", object.getString("area") + "㎡")));
                detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "结束日期：", object.getString("durationEnd")), ContractConfigView.getDetailsGroup(mContext, "计划天数：", object.getString("planDay"))));


                //项目人员
                View personnelView = LayoutInflater.from(getActivity()).inflate(R.layout.home_project_workers_fragment_contractinfo_item, null);
                // The personnel block is inflated anew on each load, and mMeasureAntiIcon and
                // mOpinionList are repointed to it, so the expand toggle in onClick acts on the
                // block currently shown.
                personnelView.findViewById(R.id.contract_anti_audit_opinion_rela).setOnClickListener(this);
                mMeasureAntiIcon = personnelView.findViewById(R.id.contract_anti_icon);

                mOpinionList = personnelView.findViewById(R.id.contract_anti_list);

                final List<PersonnelEntity> personnelList = new ArrayList<>();

                // Reset so the count reflects only this load's slots.
                personnelCount = 0;

                // Six fixed slots are always appended in this order, even when a role is empty,
                // and only slots with a positive id add to the count. Example: exid 12 and gcid 7
                // with the rest 0 gives six rows and a displayed count of 2. The first five labels
                // come from Utils.getCustomName with a full-width colon added.
                calculationCount(personnelList, Utils.getCustomName(getActivity(), "custom_params_exStr") + "：", object.getIntValue("exid"), object.getString("projectmaster"), object.getString("exMobile"));
                calculationCount(personnelList, Utils.getCustomName(getActivity(), "custom_params_jlStr") + "：", object.getIntValue("jlid"), object.getString("jlName"), object.getString("jlMobile"));

                calculationCount(personnelList, Utils.getCustomName(getActivity(), "custom_params_gcStr") + "：", object.getIntValue("gcid"), object.getString("gcName"), object.getString("gcMobile"));
                calculationCount(personnelList, Utils.getCustomName(getActivity(), "custom_params_clerkStr") + "：", object.getIntValue("clerkid"), object.getString("clerkName"), object.getString("clerkMobile"));
                calculationCount(personnelList, Utils.getCustomName(getActivity(), "custom_params_designStr") + "：", object.getIntValue("designerid"), object.getString("designerName"), object.getString("designerMobile"));
                calculationCount(personnelList, "材料员：", object.getIntValue("clid"), object.getString("clName"), object.getString("clMobile"));

                ((TextView) personnelView.findViewById(R.id.personnelcount_tx)).setText("" + personnelCount);
                // The adapter gets the same list the click listener reads, so a row position maps
                // directly to its PersonnelEntity.
                mOpinionList.setAdapter(new PersonnelAdapter(getContext(), personnelList));
                mOpinionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping a row with no mobile does nothing.
                        if (!TextUtils.isEmpty(personnelList.get(position).mobile)) {
                            if (personnelList.get(position).mobile.contains("*")) { //号码已隐藏
                                // A masked number goes to the setDial overload that takes the
                                // number twice, without the fragment or projectId.
                                DialPhoneConstants.getInstance().setDial(personnelList.get(position).mobile, getActivity(), personnelList.get(position).mobile);
                            } else {
                                // A plain number goes through the overload that also takes this
                                // fragment as the request callback, plus the projectId.
                                DialPhoneConstants.getInstance().setDial(getActivity(), personnelList.get(position).mobile, WorkersContractInfoFragment.this, projectId);
                            }
                        }
                    }
                });

                detailsLinear.addView(personnelView);

                detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, "补充事项：", object.getString("remark")));

                // Three columns, with vertical scrolling turned off so the outer pull-to-refresh
                // scroll view moves the page, not the grid.
                mRecyclerGird.setLayoutManager(new GridLayoutManager(getActivity(), 3) {
                    @Override
                    public boolean canScrollVertically() {//禁止滑动
                        return false;
                    }
                });

                // Cleared before parsing, so a missing or null imagesrows leaves the grid empty.
                imageRows.clear();

                JSONArray imgArray = JSON.parseArray(object.getString("imagesrows"));
                if (imgArray != null) {
                    imageRows.clear();
                    for (int i = 0; i < imgArray.size(); i++) {
                        JSONObject imgObj = imgArray.getJSONObject(i);
                        FileProjectDynamic dynamic = new FileProjectDynamic();
                        // Only each entry's path is taken; it becomes the url the adapter shows.
                        dynamic.url = imgObj.getString("path");
                        imageRows.add(dynamic);
                    }
                }

                // A new adapter is set on each load, and the picture section is hidden when no
                // image was parsed.
                mGridAdapter = new ContractImgItemAdapter(mContext, imageRows);
                mRecyclerGird.setAdapter(mGridAdapter);
                if (imageRows.size() == 0) {
                    pics_img_linear.setVisibility(View.GONE);
                } else {
                    pics_img_linear.setVisibility(View.VISIBLE);
                }


                mSubmitTx.setText("提交");


                // The status drives the rest. -1 shows only the create button; every other value
                // shows the bottom bar, whose buttons are chosen below.
                mContractStatus = object.getIntValue("status");
                if (mContractStatus == -1) { //新增派工
                    mCreateWorkersTx.setVisibility(View.VISIBLE);
                    bottomLinear.setVisibility(View.GONE);
                } else {
                    mCreateWorkersTx.setVisibility(View.GONE);
                    bottomLinear.setVisibility(View.VISIBLE);
                }

                //是否关联到项目 0未关联 1已关联
                int isaccept = object.getIntValue("isaccept");
                // isaccept 1 shows workersView; any other value hides it.
                if (isaccept == 1) { //已关联
                    workersView.setVisibility(View.VISIBLE);
                } else {
                    workersView.setVisibility(View.GONE);
                }

                // Hidden first, so only an approved, unlinked contract shows the link button.
                mConnectToWorkTx.setVisibility(View.GONE);


                // All buttons are hidden first. Any status not handled below, or status 2 without
                // isUnAuditRole 1, therefore leaves the bar empty.
                setBottomButton(0, 0, 0, 0, 0, 0);


                if (mContractStatus == 0) {
                    /**
                     * 草稿
                     */
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    // For a draft, the edit row opens the editor, delete and submit are also
                    // shown, and the examine row stays hidden.
                    setBottomButton(1, 1, 1, 0, 1, 0);

                } else if (mContractStatus == 1) {
                    /**
                     * 审核中，可驳回、审核
                     */

                    mEditTx.setText("驳回");
                    // During review the edit row becomes the reject button; onClick sends
                    // action=return for any status other than 0 or 4.
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);

                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));

                    // Reject and audit are shown; delete and submit stay hidden.
                    setBottomButton(1, 0, 0, 1, 1, 1);

                } else if (mContractStatus == 2) {
                    /**
                     * 审核通过 ， 主要看是否关联到项目上
                     */
                    if (isaccept == 0) { //未关联
                        // Only an approved contract that is not yet linked offers the link action.
                        mConnectToWorkTx.setVisibility(View.VISIBLE);
                    }
                    int isUnAuditRole = object.getIntValue("isUnAuditRole");

                    // Only users with isUnAuditRole 1 get the reverse-audit button. It reuses the
                    // examine row, restyled, and onClick sends unaudit because the status is 2.
                    if (isUnAuditRole == 1) {
                        mExamineTx.setText("反审核");
                        mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                        mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                        mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                        setBottomButton(0, 0, 0, 1, 0, 1);
                    }
                }
            }
        }
    }

    /**
     * 设置底部 按钮控制方式
     */
    private void setBottomButton(int editLine, int delete, int submit, int exTx, int edit, int exline) {
        // Each flag is 1 to show and any other value to hide. editLine and edit both drive
        // mEditLinear together with mViewLine, and exTx and exline both drive mExamineLinear, so
        // the later flag of each pair decides. Example: (1, 0, 0, 1, 0, 1) ends with the edit row
        // hidden and the examine row shown.
        if (editLine == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }

        if (delete == 1) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }

        if (submit == 1) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }

        if (exTx == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }

        if (edit == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }

        if (exline == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    /**
     * 所有人员中,人数统计，有效数据手机号码
     */
    private void calculationCount(List<PersonnelEntity> personnelList, String hint, int id, String name, String mobile) {
        // Only a positive id counts toward personnelCount, but the entry is added in every case,
        // so the list always grows by one per call.
        if (id > 0) {
            personnelCount++;
        }
        PersonnelEntity personnelEntity = new PersonnelEntity();
        personnelEntity.id = id;
        personnelEntity.hint = hint;
        personnelEntity.name = name;
        personnelEntity.mobile = mobile;
        personnelList.add(personnelEntity);
    }

    /**
     * Left empty. Loading starts from onCreate, pull-down refresh, broadcasts and successful
     * actions instead.
     */
    @Override
    protected void executeLoad() {

    }

    /**
     * Reloads the details when a project_workers_details broadcast carries isRefresh true. The
     * extra defaults to false, so a broadcast without it is ignored.
     */
    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("project_workers_details")) {
                if (intent.getBooleanExtra("isRefresh", false)) {
                    getData();
                }
            }
        }
    }

    /**
     * 获取页面数据
     */
    private void getData() {
        // Shows the loading dialog, which onSuccess or onFailure hides; the response comes back
        // under code 357.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=list&v=1.0&projectId=" + projectId, 357, WorkersContractInfoFragment.this);
    }

    @Override
    public void onClick(View v) {
        // Each action button shows the loading dialog and sends one GET with its action and
        // projectId under code 20872.
        switch (v.getId()) {
            case R.id.create_workers_tx: //新增派工
                // Passes the values cached by the last load. Before any successful load the
                // strings are null and hasPiePay is 0.
                Intent intent = new Intent(mContext, CreatedWorkersActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("hasPiePay", hasPiePay);
                intent.putExtra("contractAmount",contractAmount);
                intent.putExtra("fenbao",fenbao);
                intent.putExtra("area",area);
                startActivity(intent);
                break;
            case R.id.connect_to_work_tx: //关联到项目

                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=update&projectId=" + projectId, 20872, WorkersContractInfoFragment.this);


                break;
            case R.id.measure_edit_linear: //编辑、驳回

                // Statuses 0 and 4 open the editor; any other status sends a reject request.
                if (mContractStatus == 0 || mContractStatus == 4) {
                    //编辑
                    Intent measureIntent = new Intent(mContext, EditWorkersActivity.class);
                    measureIntent.putExtra("projectId", projectId);
                    startActivity(measureIntent);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=return&v=1.0&projectId=" + projectId, 20872, WorkersContractInfoFragment.this);
                }

                break;
            case R.id.measure_examine_linear: //审核、反审核
                // The same row means reverse audit when the status is 2 and audit otherwise,
                // matching the label set in getDateList.
                if (mContractStatus == 2) { //已审核完成的
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=unaudit&v=1.0&projectId=" + projectId, 20872, WorkersContractInfoFragment.this);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=audit&v=1.0&projectId=" + projectId, 20872, WorkersContractInfoFragment.this);
                }


                break;
            case R.id.measure_delete_linear: //删除

                // The delete request goes out only from the confirm button; cancel sends nothing.
                new AlertDialog(mContext).builder()
                        .setMsg("确定删除该派工信息？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=delete&projectId=" + projectId, 20872, WorkersContractInfoFragment.this);

                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();

                break;
            case R.id.measure_submit_tx: //提交
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submit&v=1.0&projectId=" + projectId, 20872, WorkersContractInfoFragment.this);
                break;
            case R.id.contract_anti_audit_opinion_rela://展开、收起项目人员
                // Toggles the personnel list, turning the arrow to 180 degrees when it opens and
                // back to 0 when it closes.
                if (mOpinionList.getVisibility() == View.VISIBLE) {
                    mMeasureAntiIcon.setRotation(0);
                    mOpinionList.setVisibility(View.GONE);
                } else {
                    mMeasureAntiIcon.setRotation(180);
                    mOpinionList.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Stores projectId in the arguments, where onCreate reads it back.
     */
    public static WorkersContractInfoFragment newInstance(int projectId) {
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        WorkersContractInfoFragment fragment = new WorkersContractInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cached from the latest detail load and passed to CreatedWorkersActivity.
     */
    private String area;
    private String fenbao;
    private int hasPiePay;
    private String contractAmount;


}
