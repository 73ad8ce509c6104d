/*
 * Shows a project's budget list a page at a time and drives the bottom action bar under it.
 * Loading starts in executeLoad and in pull refreshes, and every list reply (request code 357)
 * goes through onSuccess into getDateList. getDateList rebuilds budgetList, stores infoId and
 * infoFlowStatus, and picks the bottom buttons through setBottomButton. Button clicks send edit,
 * audit, unaudit or submit requests under code 732, and a status 200 reply reloads page 1. A
 * receiver for the "project_budget" broadcast is registered in onCreate and removed in onDestroy;
 * it reloads the list when its intent asks for a refresh.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.BudgetDetailsActivity;
import com.mobile.cloudcubic.home.design.details.CreatedBudgetActivity;
import com.mobile.cloudcubic.home.design.details.adapter.BudgetAdapter;
import com.mobile.cloudcubic.home.design.details.entity.Budget;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * The fragment is its own listener for pulls, bottom buttons and list rows. It is also passed as
 * the callback to every _Volley() request, so each reply returns to onSuccess or onFailure with
 * its request code.
 */
@SuppressLint("HandlerLeak")
public class BudgetFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
    private ListViewScroll mBudgetList;
    private PullToRefreshScrollView mScrollView;
    private ArrayList<Budget> budgetList = new ArrayList<>();
    private BudgetAdapter mAdapter;
    private int id;//项目id
    /**
     * All list requests share this page number. Page 1 makes getDateList replace the contents of
     * budgetList, and higher pages append to it.
     */
    private int pageIndex = 1;//页码
    private LinearLayout mEditLinear;//编辑按钮
    private LinearLayout mExamineLinear;//审核按钮

    /**
     * Taken from the list reply's "infoId" and sent as the id in every edit, audit, unaudit and
     * submit request.
     */
    private int infoId;//预算id
    /**
     * Read from the reply only when the list has rows; onClick and onItemClick use the last value
     * parsed.
     */
    private int infoFlowStatus;//预算流程状态  0:显示创建和提交按钮   1:显示审核按钮   2:显示反审核按钮
    private TextView mExamineTx;
    private View mExamineView;
    private TextView mBudgetCreateTx;
    private TextView mBudgetSubmitTx;

    /**
     * Set to 1 when any row on the last parsed page has status > 0. While it is 0, the submit
     * button shows a toast instead of sending a request.
     */
    private int isBudgetSubmit;//是否有已提交的预算项

    /**
     * Registered in onCreate and unregistered in onDestroy; both calls must use this same
     * instance.
     */
    private BroadCast mBroadReceiver;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.home_design_details_fragment_budget_fragment, container, false);

        // Arguments come from newInstance. Without them id stays 0, and executeLoad reads the
        // arguments again.
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        mBroadReceiver = new BroadCast();
        // Registered on the host activity, so it keeps receiving broadcasts until onDestroy
        // unregisters it.
        getActivity().registerReceiver(mBroadReceiver, new IntentFilter("project_budget"));
        initView(mView);
        return mView;
    }

    @Override
    protected void executeLoad() {
        // Re-reads the project id only while it is still 0, so an id already set is not
        // overwritten.
        if (id == 0) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                id = bundle.getInt("id");
            }
        }
        setLoadingDiaLog(true);
        // Asks for page pageIndex with Config.pageSize rows; the reply arrives in onSuccess as
        // code 357.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=list&projectid=" + id, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadReceiver);//移除广播消息
    }

    private void initView(View mView) {
        //上下拉刷新
        mScrollView = (PullToRefreshScrollView) mView.findViewById(R.id.pullScrollview);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//设置上下拉刷新模式
        mScrollView.setOnRefreshListener(this);

        //预算列表
        mBudgetList = (ListViewScroll) mView.findViewById(R.id.budget_list);

        //底部按钮
        mExamineView = mView.findViewById(R.id.budget_examine_view);
        mEditLinear = (LinearLayout) mView.findViewById(R.id.budget_edit_linear);
        mExamineLinear = (LinearLayout) mView.findViewById(R.id.budget_examine_linear);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);

        //底部创建
        mBudgetCreateTx = (TextView) mView.findViewById(R.id.budget_create_tx);
        mExamineTx = (TextView) mView.findViewById(R.id.budget_examine_tx);
        //提交
        mBudgetSubmitTx = (TextView) mView.findViewById(R.id.budget_submit_tx);
        mBudgetCreateTx.setOnClickListener(this);
        mBudgetSubmitTx.setOnClickListener(this);

        ScrollConstants.setListViewTextEmpty(mBudgetList, getActivity(), "暂无预算\n请创建");
        // The adapter holds the same budgetList object. getDateList therefore changes the list in
        // place and calls notifyDataSetChanged; assigning a new list would leave the adapter
        // showing the old one.
        mAdapter = new BudgetAdapter(getActivity(), budgetList);
        mBudgetList.setAdapter(mAdapter);

        mBudgetList.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.budget_create_tx://创建
                Intent intent = new Intent(getActivity(), CreatedBudgetActivity.class);
                intent.putExtra("projectId", id);
                startActivity(intent);
                break;

            case R.id.budget_edit_linear://编辑
                setLoadingDiaLog(true);
                // Edit sends action rejectinfo for infoId. As with every 732 request, a status 200
                // reply shows msg and reloads page 1.
                _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=rejectinfo&&id=" + infoId + "&projectid=" + id, 732, this);
                break;

            case R.id.budget_examine_linear://审核及反审核
                // A request is sent only for status 1 or 2. With status 0, setBottomButton has
                // already hidden this button.
                if (infoFlowStatus == 1) {//审核
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=audit&id=" + infoId + "&projectid=" + id, 732, this);
                } else if (infoFlowStatus == 2) {//反审核
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=unaudit&id=" + infoId + "&projectid=" + id, 732, this);
                }
                break;

            case R.id.budget_submit_tx://提交
                // Sends the submit request only when isBudgetSubmit is 1, meaning at least one row
                // on the last page had status > 0.
                if (isBudgetSubmit == 0) {
                    ToastUtils.showShortCenterToast(getActivity(), "该项目预算项未提交!");
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=submitinfo&id=" + infoId + "&projectid=" + id, 732, this);
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Resetting to 1 makes getDateList clear budgetList before it adds the reply's rows,
        // instead of appending them.
        pageIndex = 1;
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=list&projectid=" + id, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // The page number goes up before the response arrives; onFailure steps it back if the
        // request fails.
        pageIndex++;
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=list&projectid=" + id, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Called for both request codes, so a 732 reply also ends any pull animation that is still
        // running.
        mScrollView.onRefreshComplete();
        if (requestCode == 357) {//预算列表
            getDateList(result);
        } else if (requestCode == 732) {//编辑、审核、反审核、提交
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
                // After a successful action, page 1 is reloaded so that the rows, infoId and
                // infoFlowStatus show the new workflow state.
                pageIndex = 1;
                _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=list&projectid=" + id, pageIndex, Config.pageSize, 357, this);
            } else {
                // A non-200 reply shows msg in an alert and leaves the list and buttons unchanged.
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        }
    }

    //解析预算列表
    private void getDateList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            // The "data" field is parsed again as its own object, which holds infoId, row and
            // infoFlowStatus.
            result = JSON.parseObject(result).getString("data");
            JSONObject object = JSON.parseObject(result);
            if (object != null) {
                infoId = object.getIntValue("infoId");
                // Page 1 replaces the list and later pages append. For example, page 2 with 3 rows
                // after a page 1 of 10 gives 13 rows.
                if (pageIndex == 1) {
                    budgetList.clear();
                }

                // If "row" is missing, no rows are added and isBudgetSubmit keeps its value from
                // the previous reply.
                JSONArray rows = JSON.parseArray(object.getString("row"));
                if (rows != null) {
                    // Starts at 0 for each parsed page, and any row with status > 0 turns it to 1.
                    // Statuses 0, 0, 2 give 1; all zeros give 0.
                    isBudgetSubmit = 0;
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject item = rows.getJSONObject(i);
                        Budget b = new Budget();
                        b.id = item.getIntValue("id");
                        b.budgetType = item.getString("type");
                        b.createDate = item.getString("createTime");
                        b.budgetName = item.getString("receivableDeposit");
                        b.status = item.getIntValue("status");
                        if (item.getIntValue("status") > 0) {
                            isBudgetSubmit = 1;
                        }
                        // The status text gets one space on each side.
                        b.budgetInfo = " " + item.getString("statusStr") + " ";
                        b.budgetContent = item.getString("remark");
                        // Each attachment keeps only its path, stored as url. The count comes from
                        // attachCount, not from the number of attachRow entries.
                        b.imageRows = new ArrayList<FileProjectDynamic>();

                        JSONArray jsonArray = JSON.parseArray(item.getString("attachRow"));
                        if (jsonArray != null) {
                            for (int j = 0; j < jsonArray.size(); j++) {
                                JSONObject ob = jsonArray.getJSONObject(j);
                                FileProjectDynamic f = new FileProjectDynamic();
                                f.url = ob.getString("path");
                                b.imageRows.add(f);
                            }
                        }
                        b.count = item.getIntValue("attachCount");

                        budgetList.add(b);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // When the list is empty, only the create button is shown, with white text on
                // wuse37. infoFlowStatus is not read from the reply in this case.
                if (budgetList.size() == 0) {
                    //底部显示
                    try {
                        mBudgetCreateTx.setTextColor(getActivity().getResources().getColor(R.color.white));
                        mBudgetCreateTx.setBackgroundColor(getActivity().getResources().getColor(R.color.wuse37));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setBottomButton(1, 0, 0, 0, 0);
                } else {
                    //底部显示
                    try {
                        mBudgetCreateTx.setTextColor(getActivity().getResources().getColor(R.color.wuse37));
                        mBudgetCreateTx.setBackgroundColor(getActivity().getResources().getColor(R.color.background_white));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    infoFlowStatus = object.getIntValue("infoFlowStatus");
                    // Status 0 shows the create and submit buttons. Status 1 styles the examine
                    // button as 审核 and shows edit. Status 2 styles it as 反审核 and hides edit. Any
                    // other value leaves the buttons as they were.
                    if (infoFlowStatus == 0) {
                        //底部显示
                        setBottomButton(1, 1, 0, 0, 0);
                    } else if (infoFlowStatus == 1) {//审核
                        //底部显示
                        mExamineTx.setText("审核");
                        mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                        mExamineTx.setTextColor(getActivity().getResources().getColor(R.color.white));
                        mExamineLinear.setBackgroundColor(getActivity().getResources().getColor(R.color.wuse37));
                        // The flags are, in order: create, submit, examine layout, edit and
                        // examine linear; 1 means visible.
                        setBottomButton(0, 0, 1, 1, 1);
                    } else if (infoFlowStatus == 2) {//反审核
                        //底部显示
                        mExamineTx.setText("反审核");
                        mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                        mExamineTx.setTextColor(getActivity().getResources().getColor(R.color.wuse48));
                        mExamineLinear.setBackgroundColor(getActivity().getResources().getColor(R.color.background_white));
                        setBottomButton(0, 0, 1, 0, 1);
                    }

                }
            }
        } else {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        }
    }

    //底部按钮显示
    private void setBottomButton(int mBudgetCreate, int mBudgetSubmit, int mExamineLayout, int mEditLinear, int mExamineLinear) {
        if (mBudgetCreate == 1) {//按钮
            mBudgetCreateTx.setVisibility(View.VISIBLE);
        } else {
            mBudgetCreateTx.setVisibility(View.GONE);
        }

        if (mBudgetSubmit == 1) {//按钮
            mBudgetSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mBudgetSubmitTx.setVisibility(View.GONE);
        }

        if (mEditLinear == 1) {//按钮
            this.mEditLinear.setVisibility(View.VISIBLE);
        } else {
            this.mEditLinear.setVisibility(View.GONE);
        }

        if (mExamineLayout == 1) {//按钮
            this.mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            this.mExamineLinear.setVisibility(View.GONE);
        }

        if (mExamineLinear == 1) {//Layout
            this.mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            this.mExamineLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed list request beyond page 1 steps the page back. A failed page 1 or 732
        // request leaves pageIndex as it is.
        if (requestCode == 357 && pageIndex > 1)
            pageIndex -= 1;
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), BudgetDetailsActivity.class);
        // Sends the project id, the current infoFlowStatus and the tapped row's budget id. The
        // method's own id parameter hides the field, hence this.id, and position indexes
        // budgetList directly.
        intent.putExtra("projectId", this.id);
        intent.putExtra("isStatus", infoFlowStatus);
        intent.putExtra("id", budgetList.get(position).id);
        startActivity(intent);
    }


    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when the isRefresh extra is true. It reloads page 1 under code 357, so
            // getDateList clears the list and fills it again.
            if (intent.getAction().equals("project_budget")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    setLoadingDiaLog(true);
                    pageIndex = 1;
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=list&projectid=" + id, 357, BudgetFragment.this);
                }
            }
        }
    }

    /**
     * Stores the project id under "id", where onCreate and executeLoad read it.
     */
    public static BudgetFragment newInstance(int projectId) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", projectId);
        BudgetFragment budgetFragment = new BudgetFragment();
        budgetFragment.setArguments(bundle);
        return budgetFragment;
    }
}
