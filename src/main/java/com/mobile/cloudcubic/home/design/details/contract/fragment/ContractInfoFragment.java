/*
 * Shows one contract's details in a pull-to-refresh screen and drives its approval actions. The
 * detail request (code 357) is sent on creation, on pull-down, on a refresh broadcast and after a
 * successful submit. Every response arrives in onSuccess, which dispatches on the request code;
 * for details, getDateList fills the header, detail rows, image grid, opinion list and bottom
 * buttons. The status, isShowButton and isChonseFlow values saved by that parse decide which
 * buttons show and what each click does. Submitting with a flow first fetches the flow list (code
 * 5682), builds the choice dialog, and then sends the chosen processId (code 355).
 */
package com.mobile.cloudcubic.home.design.details.contract.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureOpinionAdapter;
import com.mobile.cloudcubic.home.design.details.contract.AddContractRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.home.design.details.contract.CreatedReceivablesPlanActivity;
import com.mobile.cloudcubic.home.design.details.contract.EditContractActivity;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for a single contract. It is its own pull-to-refresh, click and list-item listener. It
 * receives every network response through onSuccess and onFailure, keyed by the integer request
 * code passed with each _Volley() call.
 */
@SuppressLint("HandlerLeak")
public class ContractInfoFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {

    private Activity mContext; // 上下文
    /**
     * Project the contract belongs to; read from the arguments and sent with every request.
     */
    private int projectId;
    private int id;                                // 当前合同id
    private BroadCast mBroadReceiver;              // 广播的对象
    private PullToRefreshScrollView mScrollView;   // 下拉刷新的滚动控件
    /**
     * Contract kind from the "type" argument. A value of 1 renders the construction contract
     * layout and uses flow type 5; any other value renders the design layout and uses flow type 6.
     */
    private int typeId;

    private View mMeasureAntiIcon; // 反审核意见展开控件
    private ListViewScroll mOpinionList; // 反审核意见列表

    private MeasureOpinionAdapter mOpinionAdapter; // 意见列表
    private RelativeLayout mMeasureAntiAuditOpinionRela; // 反审核意见布局
    /**
     * Recreated over imageRows on each detail parse.
     */
    private ContractImgItemAdapter mGridAdapter;
    /**
     * Image entries rebuilt from the "rows" array of each detail response; only the url field is
     * filled.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    private List<MeasureOpinion> opinionsList = new ArrayList<>(); // 反审核意见列表数据

    private RecyclerView mRecyclerGird; // 图片列表

    private Dialog mProcessDialog; // 流程选择提交
    private LinearLayout mProcessDiabg; //  对话框的主体
    private ListView companyList;
    private Button mChoiseProcessBtn;
    private GroupEditionAdapter editionAdapter;
    /**
     * Flow choices backing editionAdapter, cleared and refilled by setProcessData. When the list
     * is non-empty, setProcessData and onItemClick leave exactly one entry with ischeck true.
     */
    private List<GroupEdition> editionlist = new ArrayList<>();
    /**
     * Values 0 to 4 are handled in getDateList. 0 and 4 allow edit, delete and submit; 1 and 3
     * allow reject and approve; 2 allows reverse approval.
     */
    private int mContractStatus;  // 当前合同的状态

    private LinearLayout mDeleteLinear, mEditLinear, mExamineLinear;  // 编辑、审核、删除的布局
    private TextView mEditTx, mExamineTx;  // 编辑文本、审核文本
    private TextView mSubmitTx; // 提交审核
    private View mEditView, mExamineView, mViewLine;  // 按钮的图标

    private LinearLayout detailsLinear;// 详情布局
    private LinearLayout pics_img_linear;  // 图片的布局

    /**
     * When this is 1, onClick blocks edit, examine, delete and submit with a toast.
     */
    private int isShowButton;  // 流程是否正在审批中
    /**
     * When this is 1, the submit button opens the flow choice; any other value submits directly.
     */
    private int isChonseFlow;      // 是否选择流程

    /**
     * Flow id sent with submitflow. setProcessData sets it to the first row, and onItemClick
     * changes it.
     */
    private int processId;    // 流程选择id
    private TextView mContractType;       // 合同类型
    private TextView mCreatedTime;        // 创建时间
    private TextView mInstallmentPaymentHint, mInstallmentPaymentTx; // 分期付款，描述类型
    private TextView mFixedCollectionHint, mFixedCollectionTx;       // 定金，描述类型
    private TextView mAggregateCollectionHint, mAggregateCollectionTx; // 合计，描述类型
    private RelativeLayout procedureRela; // 选中的流程
    private TextView procedureNameTx;  // 流程的状态

    /**
     * Reads the arguments, registers the refresh receiver and sends the first detail request (code
     * 357). The receiver is registered here because onDestroy unregisters it without any check.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_design_details_fragment_contract_fragment_contractinfo_fragment, container, false);
        Bundle bundle = getArguments();
        // Without arguments, projectId, id and typeId stay 0, and the detail request still goes
        // out with those zeros.
        if (bundle != null) {
            projectId = bundle.getInt("projectId");
            id = bundle.getInt("id");
            typeId = bundle.getInt("type"); // 类型
        }
        mContext = getActivity();
        mBroadReceiver = new BroadCast();
        // Only intents with this action reach BroadCast, which reloads the details when another
        // screen reports a change.
        mContext.registerReceiver(mBroadReceiver, new IntentFilter("design_contract_details"));
        initView(view);
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 357, this);
        return view;
    }

    /**
     * Pairs with registerReceiver in onCreate; mContext is the same activity, so the same receiver
     * instance is removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mBroadReceiver);
    }

    /**
     * Binds every view field and wires the click listeners. It runs before any request is sent,
     * because onSuccess and onFailure touch mScrollView and the bound views.
     */
    private void initView(View view) {
        mContractType = (TextView) view.findViewById(R.id.contract_type);  // 合同类型
        mCreatedTime = (TextView) view.findViewById(R.id.created_time);  // 创建时间

        mInstallmentPaymentTx = (TextView) view.findViewById(R.id.installment_payment_tx);  // 分期付款，描述内容
        mInstallmentPaymentHint = (TextView) view.findViewById(R.id.installment_payment_hint);  // 分期付款，描述类型
        mFixedCollectionTx = (TextView) view.findViewById(R.id.fixed_collection_tx);        // 定金，描述内容
        mFixedCollectionHint = (TextView) view.findViewById(R.id.fixed_collection_hint);        // 定金，描述类型
        mAggregateCollectionTx = (TextView) view.findViewById(R.id.aggregate_collection_tx);  // 合计，描述内容
        mAggregateCollectionHint = (TextView) view.findViewById(R.id.aggregate_collection_hint);  // 合计，描述类型

        procedureRela = (RelativeLayout) view.findViewById(R.id.procedure_rela); // 选中的流程
        procedureNameTx = (TextView) view.findViewById(R.id.procedure_name_tx); // 流程状态
        procedureRela.setOnClickListener(this);

        detailsLinear = (LinearLayout) view.findViewById(R.id.details_linear);  // 数据显示布局
        pics_img_linear = (LinearLayout) view.findViewById(R.id.pics_img_linear);  // 图片

        mRecyclerGird = (RecyclerView) view.findViewById(R.id.listview_contractinfo_rl);
        // 反审核意见
        mMeasureAntiAuditOpinionRela = (RelativeLayout) view.findViewById(R.id.contract_anti_audit_opinion_rela);
        mMeasureAntiIcon = view.findViewById(R.id.contract_anti_icon);
        mOpinionList = (ListViewScroll) view.findViewById(R.id.contract_anti_list);
        // Tapping the opinion header expands or collapses the opinion list in onClick.
        mMeasureAntiAuditOpinionRela.setOnClickListener(this);
        // 意见列表
        mOpinionAdapter = new MeasureOpinionAdapter(mContext, opinionsList);
        mOpinionList.setAdapter(mOpinionAdapter);
        // 下拉刷新
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // BOTH mode lets the user pull either way; a pull-up only ends the refresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false); // 设置下拉刷新
        mScrollView.setOnRefreshListener(this);

        // 底部三个按钮的布局
        mViewLine = view.findViewById(R.id.view1);
        mEditView = view.findViewById(R.id.measure_edit_view);
        mExamineView = view.findViewById(R.id.measure_examine_view);
        mDeleteLinear = (LinearLayout) view.findViewById(R.id.measure_delete_linear);  // 删除
        mEditLinear = (LinearLayout) view.findViewById(R.id.measure_edit_linear);      // 编辑
        mExamineLinear = (LinearLayout) view.findViewById(R.id.measure_examine_linear);// 审核
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);

        mEditTx = (TextView) view.findViewById(R.id.measure_edit_tx);
        mExamineTx = (TextView) view.findViewById(R.id.measure_examine_tx);
        // The label of this button is chosen from isChonseFlow in getDateList.
        mSubmitTx = (TextView) view.findViewById(R.id.measure_submit_tx);    // 提交审核
        mSubmitTx.setOnClickListener(this);
    }

    /**
     * Repeats the detail request; the refresh indicator is closed in onSuccess or onFailure.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 357, this);
    }

    /**
     * Nothing loads on pull-up; completing at once stops the indicator from spinning.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    /**
     * The first load is sent from onCreate; this override does no work.
     */
    @Override
    protected void executeLoad() {

    }

    /**
     * Every response first hides the loading dialog and ends the refresh, then is routed by
     * request code: 357 detail, 732 delete, 20872 direct submit, 5682 flow list, 355 flow submit.
     * Unknown codes are ignored after the cleanup.
     */
    @Override
    public void onSuccess(String result, int whichApi) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (whichApi == 357) {
            getDateList(result);
        } else if (whichApi == 732) {
            // On a successful delete, a broadcast with the "design_contract" action goes out and
            // the host activity finishes, since the shown contract is gone.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(mContext, new String[]{"design_contract"}, true);
                ToastUtils.showShortCenterToast(mContext, jsonObject.getString("msg"));
                mContext.finish();
            } else {
                DialogBox.alert(mContext, jsonObject.getString("msg"));
            }
        } else if (whichApi == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // After a direct submit, other screens are told to refresh and the detail is reloaded,
            // so the new status and buttons appear.
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(mContext, new String[]{"design_contract"}, true);
                ToastUtils.showShortCenterToast(mContext, jsonObject.getString("msg"));
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 357, this);
            } else {
                DialogBox.alert(mContext, jsonObject.getString("msg"));
            }
        } else if (whichApi == 5682) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // setProcessData parses the same raw result string again.
                setProcessData(result);
            } else {
                ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
            }
        } else if (whichApi == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // A successful flow submit reloads the details; unlike code 20872, it sends no
            // broadcast.
            if (jsonObject.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 357, this);
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        }
    }

    /**
     * A failed detail load finishes the host activity; any other failed request leaves the screen
     * as it is. Both cases show the shared failure toast.
     */
    @Override
    public void onFailure(Object error, int whichApi) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (whichApi == 357) {
            mContext.finish();
        }
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }


    /**
     * 解析合同详情并刷新界面
     */
    private void getDateList(String result) {
        // Any response whose status is not 200 is reported through DialogBox.alertFins before any
        // view is touched.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(mContext, jsonObject.getString("msg"));
            return;
        }
        // The data object is parsed again from the raw text. When it is absent, nothing below runs
        // and the screen keeps its previous content.
        JSONObject jsonData = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (jsonData != null) {
            // 布局的数据
            detailsLinear.removeAllViews();
            // With typeId 1, the construction layout is shown. The header holds the contract
            // total, first payment and paid amount; below come paired rows for code, design fee,
            // warranty months, planned days, planned dates, sign date, area, scope and extra
            // terms.
            if (typeId == 1) {
                // 顶部的布局
                mContractType.setText("施工合同");
                mCreatedTime.setText("创建日期:" + jsonData.getString("createTime"));
                // 顶部 三个价格
                mInstallmentPaymentHint.setText("合同总价");  // 分期付款，描述类型
                mFixedCollectionHint.setText("施工首付款");        // 定金，描述类型
                mAggregateCollectionHint.setText("已付金额");  // 合计，描述类型
                // 布局的数据
                mInstallmentPaymentTx.setText(jsonData.getString("totalAmount")); // 分期付款，描述内容
                mFixedCollectionTx.setText(jsonData.getString("firstPrice"));        // 定金，描述内容
                mAggregateCollectionTx.setText(jsonData.getString("paidPrice")); // 合计

                // getDetailsLinear places two groups side by side in one row; a lone
                // getDetailsGroup spans the whole row.
                detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "合同编号：", jsonData.getString("clientContractCode")),
                        ContractConfigView.getDetailsGroup(mContext, "设计费：", jsonData.getString("designCost"))));
                detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "保修期限：", jsonData.getString("servicingDate") + "个月"),
                        ContractConfigView.getDetailsGroup(mContext, "计划工期：", jsonData.getString("planDay") + "天")));
                detailsLinear.addView(ViewUtils.getLeftLinesView(mContext, Utils.getUISize(mContext, 0.03)));      // 加一根线
                detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "计划开工：", jsonData.getString("durationStart")),
                        ContractConfigView.getDetailsGroup(mContext, "计划完工：", jsonData.getString("durationEnd"))));
                detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "签单日期：", jsonData.getString("billDate")),
                        ContractConfigView.getDetailsGroup(mContext, "房屋面积：", jsonData.getString("area") + "㎡")));
                detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, "承包范围：", jsonData.getString("contractScope")));
                detailsLinear.addView(ViewUtils.getLeftLinesView(mContext, Utils.getUISize(mContext, 0.03)));      // 加一根线
                detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, "补充条款：", jsonData.getString("memo")));
            } else {
                // 顶部的布局
                mContractType.setText("设计合同");
                mCreatedTime.setText("创建日期:" + jsonData.getString("createTime"));
                // 顶部 三个价格
                mInstallmentPaymentHint.setText("总金额");  // 分期付款，描述类型
                mFixedCollectionHint.setText("首付款");        // 定金，描述类型
                mAggregateCollectionHint.setText("已付金额");  // 合计，描述类型
                // 布局的数据
                mInstallmentPaymentTx.setText(jsonData.getString("totalAmount")); // 分期付款，描述内容
                mFixedCollectionTx.setText(jsonData.getString("firstPrice"));        // 定金，描述内容
                mAggregateCollectionTx.setText(jsonData.getString("paidPrice")); // 合计
                // 布局的数据
                detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "合同编号：", jsonData.getString("clientContractCode")),
                        ContractConfigView.getDetailsGroup(mContext, "签单日期：", jsonData.getString("billDate"))));
                detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "总金额：", jsonData.getString("totalAmount")),
                        ContractConfigView.getDetailsGroup(mContext, "首期折扣款：", jsonData.getString("discountPrice"))));
                detailsLinear.addView(ViewUtils.getLeftLinesView(mContext, Utils.getUISize(mContext, 0.03)));      // 加一根线
                detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "收款日期：", jsonData.getString("dateOfReceipt")),
                        ContractConfigView.getDetailsGroup(mContext, "设计单价：", jsonData.getString("price"))));
                detailsLinear.addView(ViewUtils.getLeftLinesView(mContext, Utils.getUISize(mContext, 0.03)));      // 加一根线
                detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, "设计说明：", jsonData.getString("memo")));
            }

            // 审批流程部分
            if (jsonData.getIntValue("myWorkFlowId") == 0) { // 表示没有选择流程，不显示这个状态
                procedureRela.setVisibility(View.GONE);
            } else {
                procedureRela.setVisibility(View.VISIBLE);
            }

            // The flow row is hidden above when myWorkFlowId is 0 or missing, because fastjson's
            // getIntValue yields 0 for an absent key. Its node name is still set, and tapping the
            // row opens the approval process screen.
            procedureNameTx.setText(jsonData.getString("nodeName")); // 流程的状态

            // 图片部分
            mRecyclerGird.setLayoutManager(new GridLayoutManager(getActivity(), 3) {
                // Vertical scrolling is switched off, so the three-column grid does not scroll on
                // its own and the outer pull-to-refresh view scrolls the whole page.
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Cleared before parsing, so a response without "rows" leaves the grid empty and the
            // image section hidden.
            imageRows.clear();
            JSONArray array = JSON.parseArray(jsonData.getString("rows"));
            if (array != null) {
                imageRows.clear();
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    FileProjectDynamic data = new FileProjectDynamic();
                    data.url = object.getString("path");
                    imageRows.add(data);
                }
            }
            // A new adapter is set on every parse, so the grid always reflects the current
            // imageRows.
            mGridAdapter = new ContractImgItemAdapter(mContext, imageRows);
            mRecyclerGird.setAdapter(mGridAdapter);
            if (imageRows.size() == 0) { // 没有图片就隐藏，有图片就显示
                pics_img_linear.setVisibility(View.GONE);
            } else {
                pics_img_linear.setVisibility(View.VISIBLE);
            }

            // 客户反审核意见
            JSONArray jsonArray = JSON.parseArray(jsonData.getString("dataLogRows"));
            // The opinion list is replaced only when dataLogRows is present; otherwise the entries
            // from the previous load stay. Null elements in the array are skipped.
            if (jsonArray != null) {
                opinionsList.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject o = jsonArray.getJSONObject(i);
                    if (o != null) {
                        MeasureOpinion opinion = new MeasureOpinion();
                        opinion.name = o.getString("actionUserName");
                        opinion.headImg = o.getString("actionUserAvatars");
                        opinion.time = o.getString("actionUserTime");
                        opinion.opinion = o.getString("description");
                        opinionsList.add(opinion);
                    }
                }
            }
            mOpinionAdapter.notifyDataSetChanged();
            // With no opinions, both the header and the list are hidden. With some, only the
            // header is forced visible, and the list keeps the collapsed or expanded state set by
            // the header toggle.
            if (opinionsList.size() > 0) {
                mMeasureAntiAuditOpinionRela.setVisibility(View.VISIBLE);
            } else {
                mMeasureAntiAuditOpinionRela.setVisibility(View.GONE);
                mOpinionList.setVisibility(View.GONE);
            }

            // ------------------- 底部按钮的判断
            isShowButton = jsonData.getIntValue("isShowButton"); // 流程是否正在审批中
            isChonseFlow = jsonData.getIntValue("isChonseFlow");   // 是否选择流程

            if (isChonseFlow == 1) {
                mSubmitTx.setText("提交审批");
            } else {
                mSubmitTx.setText("立即提交");
            }

            //  审核的状态
            mContractStatus = jsonData.getIntValue("status");
            // Example: status 0 calls setBottomButton(1, 1, 1, 0, 1, 0), leaving edit, divider,
            // delete and submit visible and examine hidden.
            if (mContractStatus == 0) {
                mEditTx.setText("编辑");
                mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                // 显示布局情况
                setBottomButton(1, 1, 1, 0, 1, 0);  // 删除、编辑、提交，显示

            } else if (mContractStatus == 1) {
                // Statuses 1 and 3 reuse the edit slot as reject and color the examine slot as
                // approve. setBottomButton(1, 0, 0, 1, 1, 1) then hides delete and submit.
                mEditTx.setText("驳回");
                mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                mExamineTx.setText("审核");
                mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                mExamineTx.setTextColor(getResources().getColor(R.color.white));
                mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                // 显示布局情况
                setBottomButton(1, 0, 0, 1, 1, 1); // 驳回、审核，显示

            } else if (mContractStatus == 2) {
                // Status 2 shows only the examine slot, relabeled as reverse approval in a plain
                // style. The alt_edit value 0 hides both the edit layout and the divider.
                mExamineTx.setText("反审核");
                mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                // 显示布局情况
                setBottomButton(0, 0, 0, 1, 0, 1);  // 反审核，显示
            } else if (mContractStatus == 3) {

                mEditTx.setText("驳回");
                mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                mExamineTx.setText("审核");
                mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);

                mExamineTx.setTextColor(getResources().getColor(R.color.white));
                mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                // 显示布局情况
                setBottomButton(1, 0, 0, 1, 1, 1); // 驳回、审核，显示

            } else if (mContractStatus == 4) {
                // Status 4 gets exactly the same texts, icon and buttons as status 0.
                mEditTx.setText("编辑");
                mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                // 显示布局情况
                setBottomButton(1, 1, 1, 0, 1, 0);  // 删除、编辑、提交，显示
            }
        }
    }

    /**
     * Each argument shows its view when it is 1 and hides it for any other value. The alt_edit and
     * alt_examine checks run after edit and examine and set the same layouts, so the last pair
     * decides the final state; delete and submit are each set once. Trace for (0, 0, 0, 1, 0, 1):
     * edit, divider, delete and submit end up gone, and examine is visible.
     */
    private void setBottomButton(int edit, int delete, int submit, int examine, int alt_edit, int alt_examine) {
        if (edit == 1) { // edit 编辑
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }

        if (delete == 1) { // 删除
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }

        if (submit == 1) { // 提交审核
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }

        if (examine == 1) { // examine 审核
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }

        if (alt_edit == 1) { // edit 编辑
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }

        if (alt_examine == 1) { // examine 审核
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Shared handler for the bottom buttons, the flow row, the opinion header and the flow
     * dialog's confirm button. Each action button first refuses to act while isShowButton is 1.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.measure_edit_linear: // 1 编辑
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                    return;
                }
                // With status 0 or 4, the slot is labeled edit and opens the edit screen.
                // Otherwise it is labeled reject and opens the reject screen with typeId 1.
                if (mContractStatus == 0 || mContractStatus == 4) {
                    intent = new Intent(mContext, EditContractActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("type", typeId);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, AddContractRejectOrExamineActivity.class);
                    intent.putExtra("typeId", 1); // 1=合同驳回，2=合同审核，3=合同反审核
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", id);
                    intent.putExtra("contractType", typeId);
                    startActivity(intent);
                }
                break;
            case R.id.measure_examine_linear: // 2 审核
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                    return;
                }

                // The same slot means approve for statuses 1 and 3 and reverse approval for status
                // 2, so typeId is chosen from the status.
                intent = new Intent(mContext, AddContractRejectOrExamineActivity.class);
                // 若是 1，则是等于驳回，等于2则是审核，等于3则是反审核
                if (mContractStatus == 2) {
                    intent.putExtra("typeId", 3); // 1=合同驳回，2=合同审核，3=合同反审核
                } else {
                    intent.putExtra("typeId", 2); // 1=合同驳回，2=合同审核，3=合同反审核
                }
                intent.putExtra("contractType", typeId);
                intent.putExtra("projectId", projectId);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.measure_delete_linear: // 3 删除
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                    return;
                }

                // The delete request goes out only after the user confirms; the cancel listener
                // has an empty body.
                new AlertDialog(mContext).builder().setMsg("确定删除该合同？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                // ContractInfoFragment.this is passed because this here refers to
                                // the anonymous listener.
                                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=delete&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 732, ContractInfoFragment.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.nocontent_btn:
                startActivity(new Intent(mContext, CreatedReceivablesPlanActivity.class));
                break;
            case R.id.determine_btn:
                // Confirm in the flow dialog sends the currently checked processId with code 355
                // and closes the dialog; the response then reloads the details.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submitflow&type=" + typeId + "&id=" + id + "&flowid=" + processId + "&projectId=" + projectId, 355, ContractInfoFragment.this);
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                break;
            case R.id.measure_submit_tx: // 4 提交审核的状态
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                    return;
                }

                // Example: isChonseFlow 0 sends action=submit with actiontype=1 at once (code
                // 20872). isChonseFlow 1 goes through the flow dialog instead.
                if (isChonseFlow != 1) { // 没有流程，立即提交
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submit&projectId=" + projectId + "&id=" + id + "&type=" + typeId + "&actiontype=1", 20872, ContractInfoFragment.this);
                } else {
                    // Once built, the dialog is reused with its last list and selection. The flow
                    // list is therefore fetched only while mProcessDialog is null.
                    if (mProcessDialog != null) {
                        mProcessDialog.show();
                    } else {
                        // When id is 0, nothing is requested and no dialog appears.
                        if (id > 0) { // 请求可选的流程列表
                            setLoadingDiaLog(true);
                            // Flow type 5 for construction and 6 for design, the same mapping used
                            // for the flow row below.
                            if (typeId == 1) {
                                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=5", 5682, this);
                            } else {
                                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=6", 5682, this);
                            }
                        }
                    }
                }
                break;
            case R.id.contract_anti_audit_opinion_rela:
                // Collapses the open list with the arrow at 0 degrees, or expands it with the
                // arrow turned 180 degrees.
                if (mOpinionList.getVisibility() == View.VISIBLE) {
                    mMeasureAntiIcon.setRotation(0);
                    mOpinionList.setVisibility(View.GONE);
                } else {
                    mMeasureAntiIcon.setRotation(180);
                    mOpinionList.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.procedure_rela: // 流程的跳转    ChangeApprovalProcessActivity   --> 变更流程
                // Opens the approval process view for this contract, passing the same 5/6 flow
                // type used when fetching flows.
                intent = new Intent(mContext, ChangeApprovalProcessActivity.class);
                intent.putExtra("id", id);
                if (typeId == 1) { // type=1，则是施工合同=5
                    intent.putExtra("type", 5);
                } else {          // 其他则是设计合同=6
                    intent.putExtra("type", 6);
                }
                intent.putExtra("projectId", projectId);
                startActivity(intent);
                break;
        }
    }


    /**********************************流程选择****************************************/
    private void mProcessBuilder() {
        // Inflates the flow choice dialog and keeps its views in fields; it is reached only from
        // setProcessData after the list has entries. The list height comes from Utils.getUISize
        // with 0.5, and the body width is 0.85 of DynamicView.dynamicWidth.
        View dv = LayoutInflater.from(getActivity()).inflate(
                R.layout.home_design_details_progress_submitprocess_dialog, null);
        // 流程
        mProcessDiabg = (LinearLayout) dv.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) dv.findViewById(R.id.company_list);
        mChoiseProcessBtn = (Button) dv.findViewById(R.id.determine_btn);  // 选中之后的按钮
        companyList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.5)));
        // The adapter wraps editionlist itself, so later changes to that list appear after
        // notifyDataSetChanged.
        editionAdapter = new GroupEditionAdapter(getActivity(), R.layout.home_groupedition_dialog_item, editionlist);
        mProcessDialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        mProcessDialog.setContentView(dv);
        mProcessDialog.setCancelable(true);
        mProcessDialog.setCanceledOnTouchOutside(true);
        mProcessDiabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(getActivity()) * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
        companyList.setAdapter(editionAdapter); // 流程
        // Confirm taps return to this fragment's onClick, and row taps to onItemClick.
        mChoiseProcessBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }

    /**
     * Fills editionlist from data.row of the flow list response. It preselects the first flow and
     * stores its id in processId, so confirming without a tap submits that flow. Example: rows
     * with ids 7 and 9 give processId 7, with 7 checked and 9 unchecked. With no rows, it toasts
     * and returns before any dialog is built, so the next submit tap fetches the list again.
     */
    private void setProcessData(String result) {
        editionlist.clear();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        JSONArray rows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("row"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject jsonObj = JSON.parseObject(rows.get(i).toString());
                GroupEdition data = new GroupEdition();
                if (i == 0) {
                    processId = jsonObj.getIntValue("id");
                    data.ischeck = true;
                } else {
                    data.ischeck = false;
                }
                data.id = jsonObj.getIntValue("id");
                data.company = jsonObj.getString("name");
                editionlist.add(data);
            }
        }
        if (editionlist.size() == 0) {
            ToastUtils.showShortCenterToast(getActivity(), "暂无相关流程");
            return;
        }
        // 审核流程
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();
    }

    /**
     * Moves the single check mark to the tapped row, stores that row's id as processId, and
     * refreshes the adapter so the dialog shows the change. The long id parameter here is the list
     * row id, not the contract id field.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        processId = editionlist.get(position).id;
        for (int i = 0; i < editionlist.size(); i++) {
            GroupEdition items = editionlist.get(i);
            items.ischeck = false;
            editionlist.set(i, items);
        }
        GroupEdition items = editionlist.get(position);
        items.ischeck = true;
        editionlist.set(position, items);
        editionAdapter.notifyDataSetChanged();
    }

    /**
     * 广播刷新
     */
    class BroadCast extends BroadcastReceiver {

        /**
         * Reloads the details only when the intent carries isRefresh true; the action check
         * repeats the filter used at registration.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("design_contract_details") && intent.getBooleanExtra("isRefresh", false)) {
                // 刷新数据，请求一次详情的接口
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 357, ContractInfoFragment.this);
            }
        }

    }

    /**
     * Stores the three values under the keys that onCreate reads back; the type value becomes
     * typeId.
     */
    public static ContractInfoFragment newInstance(int projectId, int id, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putInt("id", id);
        bundle.putInt("type", type);
        ContractInfoFragment contractInfoFragment = new ContractInfoFragment();
        contractInfoFragment.setArguments(bundle);
        return contractInfoFragment;
    }

}
