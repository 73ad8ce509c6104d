/*
 * Shows one design contract's receivables plan: a summary, a fee-breakdown list and a proportion
 * list, or an empty prompt with a create button. Loading uses the payplandetail action with
 * request code 357. It is started by executeLoad, by pull-down, by a successful delete, and by a
 * design_contract_plan broadcast whose isRefresh extra is true. onSuccess sends 357 replies to
 * getDateList and 732 replies (delete) to the status check. Each parse stores contractStatus,
 * which decides whether create, edit and delete may proceed.
 */
package com.mobile.cloudcubic.home.design.details.contract.fragment;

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
import com.mobile.cloudcubic.home.design.details.adapter.CostStructureAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.ProportionInfoAdapter;
import com.mobile.cloudcubic.home.design.details.contract.CreatedReceivablesPlanActivity;
import com.mobile.cloudcubic.home.design.details.contract.EditReceivablesPlanActivity;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/*------------------------------------
 * 收款计划
 --------------------------------------*/
@SuppressLint("HandlerLeak")
public class ReceivablesPlanFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    private Activity mContext;
    private BroadCast mBroadReceiver;
    private Button mNocontentBtn;//按钮
    private TextView mNocontentTx;//提示
    private RelativeLayout mNocontentRela;//无内容部布局
    private LinearLayout mReceivablesPlanLinear;//收款计划

    private TextView mContractSumPrice;//合同总额
    private TextView mHirePurchase;//分X期付款
    private TextView mReceivablesPlan;//收款计划
    private TextView mInstallmentPaymentTx;//分期收款金额
    private TextView mFixedCollectionTx;//固定收款金额
    private TextView mAggregateCollectionTx;//合计收款金额
    private View mBottomLineView;//底部横线
    private LinearLayout mBottomLinear;//编辑、删除
    private LinearLayout mDeleteLinear;//删除
    private LinearLayout mEditLinear;//编辑

    private ListViewScroll mCostList;//费用构成
    private CostStructureAdapter mCostAdapter;
    /**
     * Shared by reference with mCostAdapter. getDateList clears and refills it in place and then
     * notifies, so the adapter never needs a new list.
     */
    private List<CostStructure> costList = new ArrayList<>();
    private ListViewScroll mProportionList;//比例信息
    private ProportionInfoAdapter mProportionAdapter;
    private List<ProportionInfo> proportionList = new ArrayList<>();

    private PullToRefreshScrollView mScrollView;

    /**
     * id, projectId and typeId come from the arguments set by newInstance. They go into every
     * request URL and are passed on to the create and edit screens.
     */
    private int id;//设计合同id
    private int projectId;//项目id
    private int typeId;//合同类型
    /**
     * Taken from the arguments, not from the server reply. It is forwarded to the create and edit
     * screens.
     */
    private String totalAmount;//合同金额
    /**
     * Starts at 0. Until a parse succeeds, create, edit and delete are therefore allowed.
     */
    private int isShowButton;//合同状态，不为0时不允许创建、编辑、删除

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_design_details_fragment_contract_fragment_receivablesplan_fragment, container, false);

        // The keys match newInstance. With no arguments, the ids stay 0 and totalAmount stays
        // null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("projectId");
            id = bundle.getInt("id");
            typeId = bundle.getInt("type");
            totalAmount = bundle.getString("totalAmount");
        }
        mContext = getActivity();
        mBroadReceiver = new BroadCast();
        // onDestroy unregisters this receiver, so the two calls must stay paired. Unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        mContext.registerReceiver(mBroadReceiver, new IntentFilter("design_contract_plan"));

        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);//加载对话框
        // Code 357 makes onSuccess hand the reply to getDateList.
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=payplandetail&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 357, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mBroadReceiver);// 销毁广播
    }

    /**
     * 组件初始化
     *
     * @param view
     */
    private void initView(View view) {
        mReceivablesPlanLinear = (LinearLayout) view.findViewById(R.id.receivablesplan_linear);//收款计划
        mNocontentRela = (RelativeLayout) view.findViewById(R.id.nocontent_linear);//无内容部布局
        mNocontentTx = (TextView) view.findViewById(R.id.nocontent_tx);//提示
        mNocontentBtn = (Button) view.findViewById(R.id.nocontent_btn);//按钮
        mNocontentBtn.setOnClickListener(this);
        // The empty prompt shows until a load finds cost rows.
        mNocontentTx.setText("暂无收款计划\n请创建");
        mNocontentRela.setVisibility(View.VISIBLE);

        mContractSumPrice = (TextView) view.findViewById(R.id.contract_sumprice);//合同总额
        mHirePurchase = (TextView) view.findViewById(R.id.hire_purchase);//分X期付款
        mReceivablesPlan = (TextView) view.findViewById(R.id.receivables_plan);//收款计划
        mInstallmentPaymentTx = (TextView) view.findViewById(R.id.installment_payment_tx);//分期收款金额
        mFixedCollectionTx = (TextView) view.findViewById(R.id.fixed_collection_tx);//固定收款金额
        mAggregateCollectionTx = (TextView) view.findViewById(R.id.aggregate_collection_tx);//合计收款金额
        mBottomLineView = view.findViewById(R.id.bottom_line);//底部横线
        mBottomLinear = (LinearLayout) view.findViewById(R.id.bottom_linear);//编辑、删除
        mDeleteLinear = (LinearLayout) view.findViewById(R.id.measure_delete_linear);//删除
        mEditLinear = (LinearLayout) view.findViewById(R.id.measure_edit_linear);//编辑
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);

        mCostList = (ListViewScroll) view.findViewById(R.id.cost_info_list);//费用构成
        mProportionList = (ListViewScroll) view.findViewById(R.id.proportion_info_list);//比例信息
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);//滚动布局
        // Both pull directions are on, but only pull-down reloads. Pull-up just ends the spinner.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        mCostAdapter = new CostStructureAdapter(mContext, costList);
        mCostList.setAdapter(mCostAdapter);
        mProportionAdapter = new ProportionInfoAdapter(mContext, proportionList);
        mProportionList.setAdapter(mProportionAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //下拉刷新
        setLoadingDiaLog(true);//加载对话框
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=payplandetail&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        // Without this call the pull-up spinner would keep running, since no request is made.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The dialog and the refresh spinner are closed for every reply, before branching on the
        // code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 357) {
            getDateList(result);
        } else if (requestCode == 732) {
            // Reply to the delete sent from the confirm dialog. On status 200 the plan is
            // reloaded, so the screen falls back to the empty prompt if no cost rows remain.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=payplandetail&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 357, this);

                //提示成功
                ToastUtils.showShortCenterToast(mContext, jsonObject.getString("msg"));
            } else {
                //提示失败
                DialogBox.alert(mContext, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object failuer, int requestCode) {
        setLoadingDiaLog(false);
        // The failure path also ends the spinner, otherwise a failed pull-down would stay stuck.
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }

    /**
     * 数据解析
     */
    private void getDateList(String result) {
        // The status comes from the outer envelope. The data field is then parsed separately from
        // the raw string.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
            // With no data object, nothing on screen changes and isShowButton keeps its previous
            // value.
            if (object != null) {
                // Total is read as a string, like the totals below, so any fraction is kept.
                mContractSumPrice.setText(object.getString("totalAmount"));//合同总额
                // getIntValue gives 0 when payNumber is missing, so the label would read 分0期付款.
                mHirePurchase.setText("分" + object.getIntValue("payNumber") + "期付款");//分X期付款
                mReceivablesPlan.setText(object.getString("proposedItemName"));//收款计划
                mInstallmentPaymentTx.setText(object.getString("totalFQ"));//分期收款金额
                mFixedCollectionTx.setText(object.getString("totalGD"));//固定收款金额
                mAggregateCollectionTx.setText(object.getString("totalAmount"));//合计收款金额
                // Read on every successful parse. onClick checks it before create, edit and
                // delete.
                isShowButton = object.getIntValue("contractStatus");//合同状态，不为0时不允许创建、编辑、删除

                JSONArray gatheringRows = JSON.parseArray(object.getString("gatheringRows"));//收款费用构成
                // Cleared before refilling so repeated loads replace rows instead of appending. A
                // missing gatheringRows array leaves the list empty.
                costList.clear();
                if (gatheringRows != null) {
                    for (int i = 0; i < gatheringRows.size(); i++) {
                        JSONObject object11 = gatheringRows.getJSONObject(i);

                        CostStructure CostStructure = new CostStructure();
                        CostStructure.id = object11.getIntValue("id");
                        CostStructure.name = object11.getString("name");
                        CostStructure.money = object11.getString("amount");
                        CostStructure.remark = object11.getString("remark");
                        // The server's str value gets a fixed suffix appended. For example, 第一期
                        // becomes 第一期    费用金额：.
                        CostStructure.hirePurchase = object11.getString("str")+"    费用金额：";// 第一期付款
                        costList.add(CostStructure);
                    }
                }

                JSONArray detailrows = JSON.parseArray(object.getString("detailrows"));//比例信息
                // Cleared and refilled the same way as costList.
                proportionList.clear();
                if (detailrows != null) {
                    for (int i = 0; i < detailrows.size(); i++) {
                        JSONObject jsonObject1 = detailrows.getJSONObject(i);

                        ProportionInfo proportionInfo = new ProportionInfo();
                        proportionInfo.id = jsonObject1.getIntValue("id");
                        proportionInfo.Proportion = jsonObject1.getString("payName");//比例
                        proportionInfo.remark = jsonObject1.getString("remark");//备注
                        proportionInfo.hirePurchase = jsonObject1.getString("primeCostScale");//第一期付款
                        proportionInfo.installmentPayment = jsonObject1.getString("totalPrimeCost");//分期收款金额
                        proportionInfo.fixedCollection = jsonObject1.getString("totalIndirectCost");//固定收款金额
                        proportionInfo.aggregateCollection = jsonObject1.getString("totalAmount");//合计收款金额
                        proportionList.add(proportionInfo);
                    }
                }

                // Only costList decides between content and the empty prompt. A reply with
                // proportion rows but no cost rows still shows the create prompt and hides edit
                // and delete.
                if (costList.size() > 0) {
                    mReceivablesPlanLinear.setVisibility(View.VISIBLE);//收款计划
                    mNocontentRela.setVisibility(View.GONE);//无内容部布局
                    mBottomLineView.setVisibility(View.VISIBLE);//底部横线
                    mBottomLinear.setVisibility(View.VISIBLE);//编辑、删除
                } else {
                    mReceivablesPlanLinear.setVisibility(View.GONE);//收款计划
                    mNocontentRela.setVisibility(View.VISIBLE);//无内容部布局
                    mBottomLineView.setVisibility(View.GONE);//底部横线
                    mBottomLinear.setVisibility(View.GONE);//编辑、删除
                }
                // Both adapters are notified after both lists are refilled, so each redraws from
                // the new rows.
                mCostAdapter.notifyDataSetChanged();
                mProportionAdapter.notifyDataSetChanged();
            }
        } else {
            //提示失败
            DialogBox.alert(mContext, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.measure_delete_linear://删除
                // Any non-zero contractStatus blocks the action with a toast. The create and edit
                // branches below apply the same check.
                if (isShowButton != 0) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                } else {
                    // Cancelling is not allowed, so the dialog closes only through one of its two
                    // buttons. Confirming sends the delete with code 732, and its reply is handled
                    // in onSuccess.
                    new AlertDialog(mContext).builder().setMsg("确定删除该收款计划？").setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);//加载对话框
                                    // Written as ReceivablesPlanFragment.this because inside the
                                    // anonymous listener, this is the listener.
                                    _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=deletepayplan&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 732, ReceivablesPlanFragment.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                break;
            case R.id.measure_edit_linear://编辑
                if (isShowButton != 0) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                } else {
                    // The edit screen gets the same four values as the create screen. It can ask
                    // for a reload by sending the design_contract_plan broadcast.
                    Intent intent2 = new Intent(mContext, EditReceivablesPlanActivity.class);
                    intent2.putExtra("projectId", projectId);
                    intent2.putExtra("id", id);
                    intent2.putExtra("type", typeId);
                    intent2.putExtra("totalAmount", totalAmount);
                    startActivity(intent2);
                }
                break;
            case R.id.nocontent_btn://创建
                if (isShowButton != 0) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                } else {
                    Intent intent = new Intent(mContext, CreatedReceivablesPlanActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", id);
                    intent.putExtra("type", typeId);
                    intent.putExtra("totalAmount", totalAmount);
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * The Bundle keys here must match the ones read in onCreate; the type id is stored under
     * "type".
     */
    public static ReceivablesPlanFragment newInstance(int projectId, int id, int typeId, String totalPrice) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putInt("id", id);
        bundle.putInt("type", typeId);
        bundle.putString("totalAmount", totalPrice);
        ReceivablesPlanFragment fragment = new ReceivablesPlanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Inner, so it can reach the fragment's ids and loading methods. It is registered and
     * unregistered with the activity in onCreate and onDestroy.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only when isRefresh is true. Other broadcasts with this action are ignored.
            if (intent.getAction().equals("design_contract_plan")) {
                //收款计划
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=payplandetail&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 357, ReceivablesPlanFragment.this);
                }
            }
        }
    }
}
