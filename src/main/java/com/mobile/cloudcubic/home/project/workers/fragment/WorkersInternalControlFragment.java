/*
 * Shows a project's internal-control settings: a summary of amounts, a list of cost rows, and
 * panels whose visibility comes from server flags. getData sends a GET with the projectId and flag
 * 357. onSuccess routes the reply by that flag to getDateList, which fills the text views and
 * refills costList in place for the adapter. Pull-down, a "design_contract_plan" broadcast
 * carrying isRefresh true, and a successful delete all reload through getData. The empty-state
 * button opens the create screen and the edit row opens the edit screen. Delete asks for
 * confirmation and then sends the delnk request with flag 20872.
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
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.project.workers.CreatedInternalControlActivity;
import com.mobile.cloudcubic.home.project.workers.EditInternalControlActivity;
import com.mobile.cloudcubic.home.project.workers.adapter.InternalControlDetailsAdapter;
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
 * Serves as its own pull-to-refresh listener for both directions and as the click listener for the
 * empty-state button and the delete and edit rows.
 */
@SuppressLint("HandlerLeak")
public class WorkersInternalControlFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    private LinearLayout mArtificialTotalLinear, mExTotalLinear, mReceivablesPlanLinear, mBottomLinear,mDeleteLinear,mEditLinear;
    private RelativeLayout mNocontentRela;
    private TextView mNocontentTx, mContractSumPrice, mSurplusPaymentTx, mSurplusCollectionTx,
            mInstallmentPaymentTx, mFixedCollectionTx, mAggregateCollectionTx;
    private Button mNocontentBtn;
    private ListViewScroll mCostList;
    private PullToRefreshScrollView mScrollView;
    /**
     * One list instance is shared with mCostAdapter for the fragment's lifetime. It is cleared and
     * refilled in place, never replaced, so the adapter keeps seeing current data.
     */
    private List<CostStructure> costList = new ArrayList<CostStructure>();
    private InternalControlDetailsAdapter mCostAdapter;
    /**
     * Comes from the arguments set in newInstance. Every request URL and every screen launched
     * from here uses it.
     */
    private int projectId;
    private Activity mContext;
    private View mBottomLineView;
    private BroadCast mBroadReceiver;
    /**
     * Starts empty and takes changeLimitPrice on each successful load. If no load has succeeded
     * yet, the create and edit screens receive the empty string.
     */
    private String totalAmount = "";

    /**
     * Inflates the layout, reads projectId, registers the refresh receiver and wires the views.
     * The data request is left to executeLoad.
     */
    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_workers_fragment_internalcontrol_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a fragment built without
            // newInstance requests project 0.
            projectId = bundle.getInt("projectId");
        }
        mContext = getActivity();
        mBroadReceiver = new BroadCast();
        // Paired with the unregister in onDestroy, which uses the same mContext and receiver
        // instance.
        mContext.registerReceiver(mBroadReceiver, new IntentFilter("design_contract_plan"));
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the activity would keep delivering broadcasts to a destroyed fragment.
        mContext.unregisterReceiver(mBroadReceiver);
    }

    /**
     * Reloads only when the action matches and the isRefresh extra is true. A broadcast without
     * that extra is ignored, because the default is false.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("design_contract_plan")) {
                if (intent.getBooleanExtra("isRefresh", false)) {
                    getData();
                }
            }
        }
    }

    /**
     * Must run before any response arrives, since onSuccess and getDateList write straight into
     * these views. The empty-state panel starts visible until a response reports isCreateNK as 1.
     */
    private void initView(View view) {
        mArtificialTotalLinear = (LinearLayout) view.findViewById(R.id.artificial_total_linear);
        mExTotalLinear = (LinearLayout) view.findViewById(R.id.ex_total_linear);
        mReceivablesPlanLinear = (LinearLayout) view.findViewById(R.id.receivablesplan_linear);
        mNocontentRela = (RelativeLayout) view.findViewById(R.id.nocontent_linear);
        mNocontentTx = (TextView) view.findViewById(R.id.nocontent_tx);
        mNocontentBtn = (Button) view.findViewById(R.id.nocontent_btn);
        mNocontentBtn.setOnClickListener(this);
        mNocontentTx.setText("暂无内控设置\n添加");
        mNocontentRela.setVisibility(View.VISIBLE);
        mContractSumPrice = (TextView) view.findViewById(R.id.contract_sumprice);
        mSurplusPaymentTx = (TextView) view.findViewById(R.id.surplus_payment_tx);
        mSurplusCollectionTx = (TextView) view.findViewById(R.id.surplus_collection_tx);
        mInstallmentPaymentTx = (TextView) view.findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = (TextView) view.findViewById(R.id.fixed_collection_tx);
        mAggregateCollectionTx = (TextView) view.findViewById(R.id.aggregate_collection_tx);
        mBottomLineView = view.findViewById(R.id.bottom_line);
        mBottomLinear = (LinearLayout) view.findViewById(R.id.bottom_linear);
        mDeleteLinear = (LinearLayout) view.findViewById(R.id.measure_delete_linear);
        mEditLinear = (LinearLayout) view.findViewById(R.id.measure_edit_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mCostList = (ListViewScroll) view.findViewById(R.id.cost_info_list);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but pull-up has no paging and only closes the
        // indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        mCostAdapter = new InternalControlDetailsAdapter(mContext, costList);
        mCostList.setAdapter(mCostAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Only ends the refresh animation so the pull-up gesture does not stay stuck.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 357) {
            getDateList(result);
        } else if (flag == 20872) {//删除内控设置
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // After a delete, other screens are notified through an EventBus string and a
                // "project_workers_details" broadcast. The fragment then reloads, which normally
                // shows the empty state again.
                EventBus.getDefault().post("AllManagementList");
                BRConstants.sendBroadcastActivity(mContext, new String[]{"project_workers_details"}, true);
                ToastUtils.showShortCenterToast(mContext, json.getString("msg"));
                getData();
            } else {
                DialogBox.alert(mContext, json.getString("msg"));
            }
        } else if (flag == 732) {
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
    public void onFailure(Object error, int flag) {
        // Any failure, for either request, ends in the same generic toast with no retry.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }

    /**
     * Applies a status-200 reply to the screen. Any other status shows the server's msg in an
     * alert and leaves the screen unchanged.
     */
    private void getDateList(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            // The "data" object is re-parsed from the raw result. If it is missing, JsonData is
            // null and nothing on screen changes.
            JSONObject JsonData = JSON.parseObject(JSON.parseObject(result).getString("data"));
            if (JsonData != null) {
                totalAmount = JsonData.getString("changeLimitPrice");
                mContractSumPrice.setText("￥" + JsonData.getString("totalGRPrice"));
                mSurplusPaymentTx.setText(JsonData.getString("blanceTotal"));
                mSurplusCollectionTx.setText(JsonData.getString("totalUsePrice"));
                // isEx selects the summary panel and the price source. With isEx 1 and
                // grLimitPrice "500", the installment text reads "￥500". Otherwise it repeats
                // totalGRPrice.
                if (JsonData.getIntValue("isEx") == 1) {
                    mArtificialTotalLinear.setVisibility(View.GONE);
                    mExTotalLinear.setVisibility(View.VISIBLE);
                    mInstallmentPaymentTx.setText("￥" + JsonData.getString("grLimitPrice"));
                } else {
                    mArtificialTotalLinear.setVisibility(View.VISIBLE);
                    mExTotalLinear.setVisibility(View.GONE);
                    mInstallmentPaymentTx.setText("￥" + JsonData.getString("totalGRPrice"));
                }
                mFixedCollectionTx.setText("￥" + JsonData.getString("changeLimitPrice"));
                mAggregateCollectionTx.setText("￥" + JsonData.getString("totalPrice"));
                // The list is cleared before refilling so rows are not duplicated. A missing
                // "rows" field leaves the list empty.
                JSONArray array = JSON.parseArray(JsonData.getString("rows"));
                costList.clear();
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        CostStructure cost = new CostStructure();
                        cost.id = jsonObject.getIntValue("id");
                        cost.name = jsonObject.getString("stockName");
                        // The row label follows the top-level isEx flag, not a per-row field, so
                        // every row gets the same label.
                        if (JsonData.getIntValue("isEx") == 1) {
                            cost.hirePurchase = "余额：";
                        } else {
                            cost.hirePurchase = "总额：";
                        }
                        // Each amount is the server's string with "￥" prepended. An absent field
                        // yields "￥null", since string concatenation turns null into "null".
                        cost.money = "￥" + jsonObject.getString("totalRGLimit");
                        cost.quota = "￥" + jsonObject.getString("rgLimit");
                        cost.changeLimit = "￥" + jsonObject.getString("changeLimit");
                        cost.balance = "￥" + jsonObject.getString("balance");
                        cost.usePrice = "￥" + jsonObject.getString("usePrice");
                        costList.add(cost);
                    }
                }
                // This setting is overridden by the isCreateNK branch below. The bar ends up
                // visible only when isCreateNK and isEdit are both 1; with isCreateNK 0 it is
                // hidden even if isEdit is 1.
                if (JsonData.getIntValue("isEdit") == 1) {
                    mBottomLinear.setVisibility(View.VISIBLE);
                } else {
                    mBottomLinear.setVisibility(View.GONE);
                }
                if (JsonData.getIntValue("isCreateNK") == 1) {
                    mReceivablesPlanLinear.setVisibility(View.VISIBLE);
                    mNocontentRela.setVisibility(View.GONE);
                    mBottomLineView.setVisibility(View.VISIBLE);
                    mBottomLinear.setVisibility(JsonData.getIntValue("isEdit") == 1 ? View.VISIBLE : View.GONE);
                } else {
                    mReceivablesPlanLinear.setVisibility(View.GONE);
                    mNocontentRela.setVisibility(View.VISIBLE);
                    mBottomLineView.setVisibility(View.GONE);
                    mBottomLinear.setVisibility(View.GONE);
                }
                // Must follow the refill so the list view redraws from the updated costList.
                mCostAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alert(mContext, json.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The three ids are the ones given this listener in initView.
        int i = v.getId();
         if (i == R.id.nocontent_btn) {
            Intent intent = new Intent(mContext, CreatedInternalControlActivity.class);
            intent.putExtra("projectId", projectId);
            // totalAmount holds the changeLimitPrice from the last successful load.
            intent.putExtra("totalAmount", totalAmount);
            startActivity(intent);
        }else if (i == R.id.measure_delete_linear) {
            // The dialog cannot be dismissed by cancelling. Only the positive button sends the
            // delete; the negative button just closes it.
            new AlertDialog(mContext).builder().setMsg("确定删除该内控？").setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            // Flag 20872 makes onSuccess treat the reply as a delete result, not
                            // as list data.
                            _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=delnk&projectId=" + projectId, 20872, WorkersInternalControlFragment.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }else if (i == R.id.measure_edit_linear) {
            Intent intent = new Intent(mContext,  EditInternalControlActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("totalAmount", totalAmount);
            startActivity(intent);
        }
    }

    /**
     * Shows the loading dialog, which onSuccess or onFailure closes. Flag 357 routes the reply to
     * getDateList.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getnk&projectId=" + projectId, 357, this);
    }

    /**
     * Stores projectId in the arguments Bundle, where onCreate reads it back.
     */
    public static WorkersInternalControlFragment newInstance(int projectId) {
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        WorkersInternalControlFragment fragment = new WorkersInternalControlFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
