/*
 * Shows the payment plan for one project's dispatched work. It loads the plan from the server,
 * fills in the header totals and two lists, and shows either the plan or an empty placeholder.
 * getData sends the load request on tag 357, and onSuccess passes the reply to getDateList, which
 * also stores the draft status and picks the bottom buttons through setBottomButton. onClick reads
 * that stored status to choose between opening the edit or create screen and sending submit,
 * return, delete, audit or unaudit requests, all on tag 20872. A successful action reloads the
 * plan. Pull-down refresh and a "project_workers_plan" broadcast reload it too.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.adapter.ProportionInfoAdapter;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.home.project.workers.CreatedWorkersReceivablesPlanActivity;
import com.mobile.cloudcubic.home.project.workers.EditWorkersReceivablesPlanActivity;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkersCostStructureAdapter;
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
 * 派工 --- 收付款计划
 */
@SuppressLint("HandlerLeak")
public class WorkersReceivablesPlanFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    /**
     * Read from the fragment arguments in onCreate and stays 0 when no arguments were set. Every
     * request URL and every started activity uses it.
     */
    private int projectId;//项目id
    private Activity mContext;
    /**
     * Registered in onCreate and unregistered in onDestroy, so those two calls must stay paired.
     */
    private BroadCast mBroadReceiver;
    /**
     * Filled from the server's contractAmount on each load, then passed as an extra to the edit
     * and create screens.
     */
    private String totalAmount = "";//实际合同

    /**
     * Overwritten from the data object on each load and read by onClick. Because it starts at 0,
     * the create button opens the create screen even before the first load returns.
     */
    private int status = 0;//当前状态（-1：未创建；0：未提交；1：未审核；2：审核通过）

    /**
     * 头部
     */
    private RelativeLayout mNocontentRela;//没有收款
    private TextView mNocontentTx;
    private Button mNocontentBtn;
    private LinearLayout mReceivablesPlanLinear;//收款计划数据
    private PullToRefreshScrollView mScrollView;
    private TextView mContractMoneyNameTx;//合同总价类型
    private TextView mContractSumPrice;//合同总价
    private TextView mHirePurchase;//分期付款       分（）期付款
    private TextView mReceivablesPlan;//收款方案
    private TextView mInstallmentPaymentTx;//分期付款         0（%）
    private TextView mFixedCollectionTx;//固定节点收款        0(%)
    private TextView mAggregateCollectionTx;//合计收款          0元
    private ListViewScroll mCostList;//费用总额因素
    private WorkersCostStructureAdapter mCostAdapter;
    /**
     * The adapter holds this same list, which is cleared and refilled in place. The list object
     * must never be replaced, and notifyDataSetChanged must follow each refill.
     */
    private List<CostStructure> costList = new ArrayList<>();
    private ListViewScroll mProportionList;//费用比例因素
    private ProportionInfoAdapter mProportionAdapter;
    /**
     * Shared with mProportionAdapter under the same in-place refill rule as costList.
     */
    private List<ProportionInfo> proportionList = new ArrayList<>();

    /**
     * 底部
     */

    private View mBottomLineView;
    private LinearLayout mBottomLinear;

    private LinearLayout mDeleteLinear;//删除
    private LinearLayout mEditLinear;//编辑
    private LinearLayout mExamineLinear;//审核
    /**
     * setBottomButton always shows or hides this divider together with the edit/reject button.
     */
    private View mViewLine;//分割线
    private TextView mSubmitTx;//提交

    private View mEditView;
    private View mExamineView;
    /**
     * The text and icon are set to edit or reject depending on status. A hidden button keeps
     * whatever label it had last.
     */
    private TextView mEditTx;
    private TextView mExamineTx;


    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_workers_fragment_receivablesplan_fragment, container, false);
        // If there are no arguments, projectId stays 0 and requests go out for project 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("projectId");
        }
        mContext = getActivity();
        mBroadReceiver = new BroadCast();//注册广播
        // Any broadcast with this action and isRefresh=true triggers a reload, for example one
        // sent after the edit or create screen saves.
        mContext.registerReceiver(mBroadReceiver, new IntentFilter("project_workers_plan"));//接收付款计划刷新
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        // The first load uses the same request as pull-down refresh, so a single response path
        // handles both.
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate. Without it the receiver would stay
        // attached to the activity after this fragment is gone.
        mContext.unregisterReceiver(mBroadReceiver);
    }


    private void initView(View view) {
        mReceivablesPlanLinear = view.findViewById(R.id.receivablesplan_linear);

        //没有收款计划数据
        mNocontentRela = view.findViewById(R.id.nocontent_linear);
        mNocontentTx = view.findViewById(R.id.nocontent_tx);
        mNocontentBtn = view.findViewById(R.id.nocontent_btn);
        mNocontentBtn.setOnClickListener(this);
        mNocontentTx.setText("暂无付款计划\n请创建");
        // The placeholder shows until a load returns at least one cost row.
        mNocontentRela.setVisibility(View.VISIBLE);

        mContractMoneyNameTx = view.findViewById(R.id.contract_money_name_tx);
        mContractSumPrice = view.findViewById(R.id.contract_sumprice);
        mHirePurchase = view.findViewById(R.id.hire_purchase);
        mReceivablesPlan = view.findViewById(R.id.receivables_plan);
        mInstallmentPaymentTx = view.findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = view.findViewById(R.id.fixed_collection_tx);
        mAggregateCollectionTx = view.findViewById(R.id.aggregate_collection_tx);

        mBottomLineView = view.findViewById(R.id.bottom_line);
        mBottomLinear = view.findViewById(R.id.bottom_linear);

        mViewLine = view.findViewById(R.id.view1);
        mEditView = view.findViewById(R.id.measure_edit_view);
        mExamineView = view.findViewById(R.id.measure_examine_view);
        mDeleteLinear = view.findViewById(R.id.measure_delete_linear);
        mEditLinear = view.findViewById(R.id.measure_edit_linear);
        mExamineLinear = view.findViewById(R.id.measure_examine_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);

        mEditTx = view.findViewById(R.id.measure_edit_tx);
        mExamineTx = view.findViewById(R.id.measure_examine_tx);

        mSubmitTx = view.findViewById(R.id.measure_submit_tx);
        mSubmitTx.setOnClickListener(this);

        //费用总额因素
        mCostList = view.findViewById(R.id.cost_info_list);
        mProportionList = view.findViewById(R.id.proportion_info_list);

        //ScrollView
        mScrollView = view.findViewById(R.id.pullScrollview);
        // Pull-up refresh is enabled, but onPullUpToRefresh only ends the refresh because the plan
        // has no further pages.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        //费用总额因素
        mCostAdapter = new WorkersCostStructureAdapter(mContext, costList);
        // The adapters keep the field lists, so getDateList can refill those lists and notify the
        // adapters.
        mCostList.setAdapter(mCostAdapter);

        mProportionAdapter = new ProportionInfoAdapter(mContext, proportionList);
        mProportionList.setAdapter(mProportionAdapter);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is nothing to page in. This call only stops the pull-up spinner.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int tag) {
        // The loading dialog is hidden and the pull refresh ended before dispatching on tag, so
        // this happens for every reply, including error ones.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag == 357) {
            getDateList(result);
        } else if (tag == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                EventBus.getDefault().post("AllManagementList");//刷新全部列表
                // Tells the project details screen, through BRConstants, to refresh its activity
                // feed after a state change.
                BRConstants.sendBroadcastActivity(mContext, new String[]{"project_workers_details"}, true);//刷新项目动态
                ToastUtils.showShortCenterToast(mContext, json.getString("msg"));
                // Reloads the plan so that status, labels and buttons reflect the server's new
                // state.
                getData();
            } else {
                DialogBox.alert(mContext, json.getString("msg"));
            }
        } else if (tag == 732) {
            // Tag 732 reloads and shows a toast on success like 20872, but it posts no list event
            // and sends no broadcast.
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                getData();
                ToastUtils.showShortCenterToast(mContext, json.getString("msg"));
            } else {
                DialogBox.alert(mContext, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // On any failure, a generic toast is shown and no fields or buttons change.
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }

    private void getDateList(String result) {
        // The envelope status must be 200 before anything is parsed. Otherwise the server's msg is
        // shown and the screen keeps its previous state.
        JSONObject js = Utils.jsonIsTrue(result);
        if (js.getIntValue("status") == 200) {
            // The data field is parsed on its own. If it is absent, nothing on screen changes, not
            // even the buttons.
            JSONObject json = JSON.parseObject((JSON.parseObject(result)).getString("data"));
            if (json != null) {
                // The try only guards the header texts. If one of them throws, status, the lists
                // and the buttons are still processed below.
                try {
                    // totalAmount always takes contractAmount, even when isEx is not 0 and the
                    // subcontract amount is what gets displayed.
                    totalAmount = json.getString("contractAmount");//合同总价
                    if (json.getIntValue("isEx") == 0) {//0是合同总价，1是分包金额
                        mContractMoneyNameTx.setText("合同总价");
                        mContractSumPrice.setText(json.getString("contractAmount") + "");
                    } else {
                        mContractMoneyNameTx.setText("分包金额");
                        mContractSumPrice.setText(json.getString("fenbao") + "");//分包金额
                    }

                    // The text is built from the integer count. For example, number=3 gives
                    // "分3期付款", and a missing number gives 0.
                    mHirePurchase.setText("分" + json.getIntValue("number") + "期付款");
                    mReceivablesPlan.setText(json.getString("propsedName"));
                    mInstallmentPaymentTx.setText(json.getString("fenqitotal"));
                    mFixedCollectionTx.setText(json.getString("jianjietotal"));
                    mAggregateCollectionTx.setText(json.getString("total"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This status key sits inside data and is different from the envelope status
                // checked against 200 above. The button logic below and onClick both depend on it.
                status = json.getIntValue("status");//起草状态
                //费用总额因素
                JSONArray jsonCostList = JSON.parseArray(json.getString("piePays"));
                costList.clear();
                if (jsonCostList != null) {
                    // 遍历 json 数组
                    for (int i = 0; i < jsonCostList.size(); i++) {
                        JSONObject jsonObject2 = jsonCostList.getJSONObject(i);
                        CostStructure costStructure = new CostStructure();
                        costStructure.id = jsonObject2.getIntValue("id");//主键ID
                        costStructure.name = jsonObject2.getString("costName");//名称
                        costStructure.money = jsonObject2.getString("cost");
                        costStructure.remark = jsonObject2.getString("remark");
                        // The per-row label is the pay-number name followed by four spaces and the
                        // amount caption. For a name X the adapter receives "X    费用金额：".
                        costStructure.hirePurchase = jsonObject2.getString("payNumberName") + "    费用金额：";
                        costList.add(costStructure);
                    }
                }

                //费用比例因素
                JSONArray jsonProportionList = JSON.parseArray(json.getString("pieDetailList"));
                proportionList.clear();
                if (jsonProportionList != null) {
                    // 遍历 json 数组
                    for (int i = 0; i < jsonProportionList.size(); i++) {
                        JSONObject jsonObject2 = jsonProportionList.getJSONObject(i);
                        ProportionInfo proportionInfo = new ProportionInfo();
                        proportionInfo.id = jsonObject2.getIntValue("id");//主键ID
                        proportionInfo.Proportion = jsonObject2.getString("payNumber");//名称
                        proportionInfo.remark = jsonObject2.getString("remark");//备注
                        proportionInfo.hirePurchase = jsonObject2.getString("rate");
                        proportionInfo.installmentPayment = jsonObject2.getString("fenqi");
                        proportionInfo.fixedCollection = jsonObject2.getString("guding");
                        proportionInfo.aggregateCollection = jsonObject2.getString("total");
                        proportionList.add(proportionInfo);
                    }
                }

                // Only the cost list decides what is visible. Proportion rows that arrive with an
                // empty cost list stay hidden behind the placeholder and the bottom bar is hidden.
                if (costList.size() > 0) {
                    mReceivablesPlanLinear.setVisibility(View.VISIBLE);
                    mNocontentRela.setVisibility(View.GONE);
                    mBottomLineView.setVisibility(View.VISIBLE);
                    mBottomLinear.setVisibility(View.VISIBLE);
                } else {
                    mReceivablesPlanLinear.setVisibility(View.GONE);
                    mNocontentRela.setVisibility(View.VISIBLE);
                    mBottomLineView.setVisibility(View.GONE);
                    mBottomLinear.setVisibility(View.GONE);
                }

                // Both notifications are needed because both lists were refilled in place above.
                mCostAdapter.notifyDataSetChanged();
                mProportionAdapter.notifyDataSetChanged();

                //起草按钮判断
                setBottomButton(0, 0, 0, 0, 0, 0);
                if (status == 0) {
                    // When hasPropsed is 0 the plan can still be edited. Otherwise only delete and
                    // submit are offered.
                    if (json.getIntValue("hasPropsed") == 0) {
                        mEditTx.setText("编辑");
                        mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                        //可编辑，可删除，可提交
                        setBottomButton(1, 1, 1, 0, 1, 0);
                    } else {
                        //可删除，可提交
                        setBottomButton(0, 1, 1, 0, 0, 0);
                    }
                } else if (status == 1) {//未审核
                    // In the pending state the edit slot becomes reject. onClick sees that status
                    // is neither 0 nor 4 and sends action=return.
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);

                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));

                    //驳回。审核
                    setBottomButton(1, 0, 0, 1, 1, 1);

                } else if (status == 2) {//通过
                    // The unaudit button appears only when isUnAuditRole is 1. Otherwise the bar
                    // stays empty after the reset above.
                    if (json.getIntValue("isUnAuditRole") == 1) {//反审核权限
                        mExamineTx.setText("反审核");
                        mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                        mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                        mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));

                        //反审核
                        setBottomButton(0, 0, 0, 1, 0, 1);
                    }
                }
            }
        } else {
            // A failed load shows the server's msg in a dialog and changes no views.
            DialogBox.alert(mContext, js.getString("msg"));
        }
    }

    /**
     * 底部按钮
     */
    private void setBottomButton(int edit, int delete, int submit, int examine, int functionedit, int functionexamine) {
        //编辑
        if (edit == 1) {//和删除
            // A flag equal to 1 shows its view and any other value hides it. The edit and examine
            // flags are applied first, and the functionedit and functionexamine blocks below
            // overwrite the same views.
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        //删除
        if (delete == 1) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        //提交
        if (submit == 1) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        //审核
        if (examine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }

        //功能模块
        //驳回
        if (functionedit == 1) {//和删除
            // This block runs last, so functionedit alone decides whether edit and its divider are
            // visible. For example, (1,1,1,0,0,0) would still hide edit.
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        //审核
        if (functionexamine == 1) {
            // Likewise, functionexamine overrides the examine flag. For example, (0,0,0,1,0,0)
            // ends up with examine hidden.
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.measure_edit_linear://编辑或驳回
                // Statuses 0 and 4 open the edit screen, and every other status sends a reject
                // request. The button therefore does whatever the last loaded status says.
                if (status == 0 || status == 4) {//可编辑付款计划
                    Intent intent = new Intent(mContext, EditWorkersReceivablesPlanActivity.class);
                    intent.putExtra("projectId", projectId);//项目id
                    intent.putExtra("totalAmount", totalAmount);//实际合同
                    startActivity(intent);
                } else {//驳回（功能权限的编辑）
                    setLoadingDiaLog(true);
                    // Reject is sent to the server with tag 20872, and a success triggers a
                    // reload.
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=return&v=1.0&projectId=" + projectId, 20872, this);
                }
                break;
            case R.id.measure_submit_tx://提交
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submit&v=1.0&projectId=" + projectId, 20872, this);
                break;
            case R.id.measure_delete_linear://删除
                // The delete request is sent only after confirmation. Cancel does nothing, and the
                // dialog cannot be dismissed by touching outside it.
                new AlertDialog(mContext).builder().setMsg("确定删除该付款计划？").setCancelable(false).
                        setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                // The callback is the enclosing fragment, not the click listener,
                                // because inside the anonymous class this would refer to the
                                // listener.
                                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=deletepayplan&projectId=" + projectId, 20872, WorkersReceivablesPlanFragment.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.measure_examine_linear://审核或反审核
                // Status 2 means approved, so this sends unaudit. Any other status sends audit.
                if (status == 2) {//反审核
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=unaudit&v=1.0&projectId=" + projectId, 20872, this);
                } else {//审核
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=audit&v=1.0&projectId=" + projectId, 20872, this);
                }
                break;
            case R.id.nocontent_btn://没有数据是创建
                // The placeholder button depends on status: -1 shows a not-created toast, 0 opens
                // the create screen, and any other value shows an already-submitted toast.
                if (status == -1) {
                    ToastUtils.showShortCenterToast(getContext(), "派工未创建");
                } else if (status == 0) {
                    Intent intent = new Intent(mContext, CreatedWorkersReceivablesPlanActivity.class);
                    intent.putExtra("projectId", projectId);//项目id
                    intent.putExtra("totalAmount", totalAmount);//实际合同
                    startActivity(intent);
                } else {
                    ToastUtils.showShortCenterToast(getContext(), "派工已提交");
                }
                break;
            default:
                break;
        }
    }

    private void getData() {
        // The loading dialog stays open until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        // Tag 357 sends the reply to getDateList through onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getpayplan&projectId=" + projectId, 357, this);
    }


    /**
     * onCreate reads projectId back from these arguments. The displayed totalAmount is taken from
     * the load response.
     */
    public static WorkersReceivablesPlanFragment newInstance(int projectId, String totalAmount) {
        Bundle arguments = new Bundle();
        arguments.putInt("projectId", projectId);
        arguments.putString("totalAmount", totalAmount);
        WorkersReceivablesPlanFragment fragment = new WorkersReceivablesPlanFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    /**
     * 内部类 广播用于接收返回的数据{刷新状态}
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action. Without the isRefresh=true extra,
            // the broadcast is ignored.
            if (intent.getAction().equals("project_workers_plan")) {
                if (intent.getBooleanExtra("isRefresh", false)) {
                    getData();
                }
            }
        }
    }
}
