/*
 * Shows a project's list of intent-order rows with collection totals, and sets the bottom action
 * buttons from the server's flow status. init wires the views, the pull-to-refresh callbacks and a
 * broadcast receiver, and executeLoad and getData fetch one page of the list, tagged with request
 * code 357. onSuccess passes list responses to BindData, which fills the shared list, the header
 * values and the buttons through setBottomButton. The click handlers use ids saved by the last
 * bind to open other screens or send a submit request (code 20872). A successful submit, a
 * pull-down or a "project_topayfor" broadcast with isRefresh true reloads from page 1, and
 * onDestroy unregisters the receiver that init registered.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.AddRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.CreatedLetterOfIntentActivity;
import com.mobile.cloudcubic.home.design.details.ToPayForDetailsActivity;
import com.mobile.cloudcubic.home.design.details.TopayForEventDetailsActivity;
import com.mobile.cloudcubic.home.design.details.adapter.ToPayForListAdapter;
import com.mobile.cloudcubic.home.design.details.entity.ToPayForEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明 意向单的详情
 */
public class ToPayForListFragment extends SingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Root view inflated in onCreate; init finds every child view through it, and onDestroy clears
     * its drawing cache.
     */
    private View view;
    /**
     * Set on each bind from projectFlowStatus; 0 to 3 choose the bottom buttons, and 2 makes the
     * examine button send a reverse review.
     */
    private int mTopayForStatus;//意向单状态
    private LinearLayout mPartakeEventLinear;
    private TextView mFixedCollectionTx, mAggregateCollectionTx, mInstallmentPaymentTx, mEventTx;
    private View mEditView, mExamineView;
    private LinearLayout mEditLinear, mExamineLinear;
    private TextView mEditTx, mExamineTx, mCreatedTx, mSubmitTx;
    private ListViewScroll mListView;
    private ToPayForListAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;

    private int projectId;
    /**
     * One-based page sent with every list request: pull-up adds 1, and pull-down, a successful
     * submit or a refresh broadcast reset it to 1.
     */
    private int index = 1;//页标
    /**
     * The same list object is handed to the adapter in init, so any change here must be followed
     * by notifyDataSetChanged.
     */
    private List<ToPayForEntity> lists = new ArrayList<>();

    /**
     * This and the two ids below hold the values from the latest successful bind and stay 0 until
     * then, so a click before loading sends 0.
     */
    private int activeId;//活动的Id
    private int topayforId;//意向单id
    private int topayfortype;//意向单类型

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init must run after this assignment because every lookup goes through view.findViewById.
        view = inflater.inflate(R.layout.home_design_details_fragment_topayforlist_fragment, container, false);
        init();
        return view;
    }

    private void init() {
        // Reads the arguments without a null check, so the fragment must be created with an
        // arguments bundle here; executeLoad reads it again if the id is still 0.
        projectId = getArguments().getInt("projectId", 0);
        mPartakeEventLinear = (LinearLayout) view.findViewById(R.id.partake_event_linear);
        mPartakeEventLinear.setOnClickListener(this);
        mEventTx = (TextView) view.findViewById(R.id.event_tx);
        mEditView = view.findViewById(R.id.topayfor_edit_view);
        mExamineView = view.findViewById(R.id.topayfor_examine_view);
        mEditLinear = (LinearLayout) view.findViewById(R.id.topayfor_edit_linear);
        mExamineLinear = (LinearLayout) view.findViewById(R.id.topayfor_examine_linear);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mEditTx = (TextView) view.findViewById(R.id.topayfor_edit_tx);
        mExamineTx = (TextView) view.findViewById(R.id.topayfor_examine_tx);
        mCreatedTx = (TextView) view.findViewById(R.id.topayfor_created_tx);
        mSubmitTx = (TextView) view.findViewById(R.id.topayfor_submit_tx);
        mCreatedTx.setOnClickListener(this);
        mSubmitTx.setOnClickListener(this);
        mInstallmentPaymentTx = (TextView) view.findViewById(R.id.installment_payment_hint);
        mFixedCollectionTx = (TextView) view.findViewById(R.id.fixed_collection_hint);
        mAggregateCollectionTx = (TextView) view.findViewById(R.id.aggregate_collection_hint);
        mListView = (ListViewScroll) view.findViewById(R.id.expand_listView);
        mListView.setEmptyText(getActivity());
        mAdapter = new ToPayForListAdapter(getActivity(), lists);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Mode BOTH enables pull-down and pull-up, which drive the paging in the listener below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts at page 1, so BindData clears the list before adding the new
                // rows.
                index = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page; if the request fails, onFailure moves the index
                // back.
                index += 1;
                getData();
            }
        });
        // Only broadcasts with this action reach the receiver; this registration is paired with
        // the unregister in onDestroy.
        IntentFilter filter = new IntentFilter("project_topayfor");
        receiver = new TBroadcastReceiver();
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    protected void executeLoad() {
        // Falls back to the arguments only while the id is still 0, then requests whatever page
        // index holds.
        if (projectId == 0) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                projectId = bundle.getInt("projectId");
            }
        }
        getData();
    }

    private void getData() {
        // The loading dialog stays up until onSuccess or onFailure hides it; code 357 routes the
        // reply to BindData.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/letterInfoHandle.ashx?action=listv1" +
                "&projectid=" + projectId, index, Config.pageSize, 357, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Ends the pull indicator for every request code, including submit replies.
        mScrollView.onRefreshComplete();
        if (requestCode == 357) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                try {
                    // An exception while binding is printed and swallowed, so the list may keep
                    // only the rows added before the error.
                    BindData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DialogBox.alert(getActivity(), object.getString("msg"));
            }
        } else if (requestCode == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(getActivity(), R.mipmap.icon_prompt_one_nor, "已完成提交");
                // Reloads from page 1 so the rows and buttons show the statuses after submission.
                index = 1;
                getData();
            } else {
                DialogBox.alert(getActivity(), object.getString("msg"));
            }
        }
    }

    private void BindData(String result) {
        // Only page 1 clears the list; later pages are appended. If page 1 returns 3 rows and page
        // 2 returns 2, the list ends with 5.
        if (index == 1) {
            lists.clear();
            mAdapter.notifyDataSetChanged();
        }
        // The data field is read as a string and parsed again; the header values below are
        // overwritten by every page, not only page 1.
        JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
        topayforId = object.getIntValue("id");
        // With type 0 the stored type is 1, and with type 2 it stays 2; this value is sent with
        // review and submit actions.
        topayfortype = object.getIntValue("type") == 0 ? 1 : object.getIntValue("type");//表单类型，为0时按1处理

        activeId = object.getIntValue("activityId");//活动id
        mTopayForStatus = object.getIntValue("projectFlowStatus");//项目状态

        mEventTx.setText(object.getString("activityTile"));
        mInstallmentPaymentTx.setText(object.getString("notRceivablePrice"));//分期收款
        mFixedCollectionTx.setText(object.getString("totaleRealPrice"));//固定收款
        mAggregateCollectionTx.setText(object.getString("totaleRceivableDeposit"));//总收款

        // If rows is missing, the array is null and both the list update and the button setup
        // below are skipped.
        JSONArray array = JSON.parseArray(object.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ToPayForEntity entity = new ToPayForEntity();
                entity.id = obj.getIntValue("id");
                entity.type = obj.getIntValue("type");
                entity.name = obj.getString("name");
                entity.receivable = "应收 " + obj.getString("receivableDeposit");
                entity.netReceipts = "实收 " + obj.getString("realprice");
                entity.status = obj.getIntValue("status");
                entity.statusStr = obj.getString("statusStr");
                // Colors are hex strings without "#": 0 gives grey on light grey, 1 gives white on
                // orange-red, and any other status gives white on blue.
                if (entity.status == 0) {
                    entity.backColor = "E6E6E6";
                    entity.fontColor = "949495";
                } else if (entity.status == 1) {
                    entity.backColor = "FF765F";
                    entity.fontColor = "ffffff";
                } else {
                    entity.backColor = "14a4f4";
                    entity.fontColor = "ffffff";
                }
                lists.add(entity);
            }
            mAdapter.notifyDataSetChanged();
            // The button choice uses the whole accumulated list, not just this page, so an empty
            // later page keeps the non-empty layout.
            if (lists.size() == 0) {
                mCreatedTx.setTextColor(getResources().getColor(R.color.white));
                mCreatedTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
                setBottomButton(1, 0, 0, 0, 0);//没有数据的时候只显示新建
            } else {
                mCreatedTx.setTextColor(getResources().getColor(R.color.wuse37));
                mCreatedTx.setBackgroundColor(getResources().getColor(R.color.background_white));
                // Statuses 1 and 3 set the same reject and review layout; a status outside 0 to 3
                // leaves the buttons as the previous bind set them.
                if (mTopayForStatus == 0) {
                    setBottomButton(1, 1, 0, 0, 0);//显示新建和提交
                } else if (mTopayForStatus == 1) {
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(0, 0, 1, 1, 1);//显示驳回和审核
                } else if (mTopayForStatus == 2) {
                    // The edit label is left unchanged here because this call hides the reject
                    // layout.
                    mExamineTx.setText("反审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                    setBottomButton(0, 0, 1, 0, 1);//只显示反审核
                } else if (mTopayForStatus == 3) {
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(0, 0, 1, 1, 1);//显示驳回和审核
                }
            }
        }
    }

    /**
     * 显示底部按钮
     *
     * @param create  「新建」 0或者1
     * @param submit  「提交」 0或者1
     * @param reverse 「审核/反审核」 0或者1
     * @param edit    「驳回」 0或者1
     * @param examine 「审核/反审核」 0或者1，覆盖reverse的设置
     */
    private void setBottomButton(int create, int submit, int reverse, int edit, int examine) {
        // Each flag maps 1 to VISIBLE and anything else to GONE; for the call (0, 0, 1, 0, 1) only
        // the examine layout shows.
        if (create == 1) {
            mCreatedTx.setVisibility(View.VISIBLE);
        } else {
            mCreatedTx.setVisibility(View.GONE);
        }
        if (submit == 1) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        if (reverse == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        if (edit == 1) {
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
        }
        if (examine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Rolls back the page that pull-up advanced, so the next pull-up asks for the same page
        // again: with index 3 it becomes 2, and pull-up retries 3. Page 1 and submit failures
        // leave the index unchanged.
        if (requestCode == 357 && index > 1)
            index -= 1;
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.partake_event_linear://意向单活动详情
                // Opens the activity from the last bind; before any load the id is 0.
                Intent intent0 = new Intent(getActivity(), TopayForEventDetailsActivity.class);
                intent0.putExtra("id", activeId);//活动id
                startActivity(intent0);
                break;
            case R.id.topayfor_created_tx://新建意向单的
                Intent intent1 = new Intent(getActivity(), CreatedLetterOfIntentActivity.class);
                intent1.putExtra("projectId", projectId);
                startActivity(intent1);
                break;
            case R.id.topayfor_edit_linear://驳回
                Intent intent2 = new Intent(getActivity(), AddRejectOrExamineActivity.class);
                // The reject and examine screens share one activity and are told apart by typeId:
                // 1 reject, 2 review, 3 reverse review.
                intent2.putExtra("typeId", 1);//驳回
                intent2.putExtra("projectId", projectId);
                intent2.putExtra("id", topayforId);
                intent2.putExtra("topayfortype", topayfortype);
                intent2.putExtra("isTopayFor", 1);
                startActivity(intent2);
                break;
            case R.id.topayfor_examine_linear://审核
                Intent intent3 = new Intent(getActivity(), AddRejectOrExamineActivity.class);
                // Matches the button that status 2 shows, where the examine layout is labelled
                // reverse review.
                if (mTopayForStatus == 2) {
                    intent3.putExtra("typeId", 3);//反审核
                } else {
                    intent3.putExtra("typeId", 2);//审核
                }
                intent3.putExtra("projectId", projectId);
                intent3.putExtra("id", topayforId);
                intent3.putExtra("topayfortype", topayfortype);
                intent3.putExtra("isTopayFor", 1);
                startActivity(intent3);
                break;
            case R.id.topayfor_submit_tx://提交，列表为空时不提交
                // The submit request is sent only when at least one row is loaded; otherwise the
                // tap does nothing.
                if (lists.size() > 0) {
                    setLoadingDiaLog(true);
                    // Sends the header id, project and normalized type; onSuccess handles the
                    // reply under code 20872.
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=submitv1" +
                            "&id=" + topayforId + "&projectid=" + projectId + "&type=" + topayfortype, 20872, this);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ToPayForDetailsActivity.class);
        intent.putExtra("projectId", projectId);
        // The position indexes the shared list directly, so the list must match what the adapter
        // shows.
        intent.putExtra("id", lists.get(position).id);
        intent.putExtra("type", lists.get(position).type);
        startActivity(intent);
    }

    private TBroadcastReceiver receiver;

    /**
     * Registered in init for the "project_topayfor" action, so other screens can ask this list to
     * reload.
     */
    class TBroadcastReceiver extends BroadcastReceiver {//意向单广播刷新用
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("project_topayfor")) {
                // A missing isRefresh extra defaults to false, so such a broadcast is ignored; a
                // true value reloads from page 1.
                if (intent.getBooleanExtra("isRefresh", false)) {
                    index = 1;
                    getData();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so the receiver does not outlive the fragment.
        getActivity().unregisterReceiver(receiver);
        mListView.destroyDrawingCache();
        view.destroyDrawingCache();
    }
}
