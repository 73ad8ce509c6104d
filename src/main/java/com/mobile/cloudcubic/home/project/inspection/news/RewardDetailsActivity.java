/*
 * Shows one reward or penalty record and the actions its status allows. onCreate reads the project
 * id and record id from the intent, registers a receiver for "project_Inspection" and calls
 * getData, which sends a GET with flag 357. onSuccess routes each reply by flag: 357 goes to
 * getDateList, which fills the views, stores the status and permission flags, and calls
 * setBottomButton. 20872 is the submit reply and reloads on success. 732 is the delete reply and
 * closes the screen on success. onClick reads the same status and ids to choose which screen to
 * open or which request to send, and both pull-down and a refresh broadcast reload through
 * getData.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.AddRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.CreatedLetterOfIntentActivity;
import com.mobile.cloudcubic.home.design.details.EditLetterOfIntentActivity;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureOpinionAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目管理-质量模块-奖罚单详情
 */
@SuppressLint("HandlerLeak")
public class RewardDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    /**
     * Shows the record's "amount" value; getDateList colours it by record type.
     */
    private TextView mCreateDate;
    /**
     * Shows the response's "companyName".
     */
    private TextView mMoneyDate;
    /**
     * Shows the response's "projectName".
     */
    private TextView mReceivableMoney;
    /**
     * Shows the response's "workFlowStatus" text, coloured by the numeric status.
     */
    private TextView mPaidMoney;
    /**
     * Shows the response's "createTime".
     */
    private TextView mEventTx;
    /**
     * Shows "createUsers" padded with a space on each side.
     */
    private TextView mToPayForInfo;
    private TextView mTopayforContent;
    private RecyclerView mRecyclerGird;
    private MeasureOpinionAdapter mAdapter;
    private ListViewScroll mRejectList;
    /**
     * Backs mAdapter; getDateList shows the opinion header only when this list has entries.
     */
    private List<MeasureOpinion> rejectList = new ArrayList<MeasureOpinion>();
    private TextView mToPayForTitleTx;
    private TextView moneyHintTx;
    //控件
    private View mMeasureRejectIcon;
    private RelativeLayout mMeasureRejectRela;
    private TextView mMeasureRejectTx;
    /**
     * mViewLine is shown and hidden together with mEditLinear in setBottomButton.
     */
    private View mViewLine, mEditView, mExamineView;
    private LinearLayout mDeleteLinear, mEditLinear, mExamineLinear;
    private TextView mEditTx, mExamineTx, mSubmitTx;
    private PullToRefreshScrollView mScrollView;
    private DesignImgItemAdapter mGridAdapter;
    /**
     * Holds the image list given to mGridAdapter; getDateList refills this same list instance and
     * then calls notifyDataSetChanged.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();
    //业务
    private int id;
    /**
     * Record id, first taken from the "id" extra and then replaced by the "id" of each loaded
     * response; a value above 0 makes the submit button submit rather than open the create screen.
     */
    private int mInspectionId;
    /**
     * Status from the last response; values 0 to 4 choose the status colour, the bottom buttons
     * and what the edit and examine buttons open.
     */
    private int mTopayForStatus;
    /**
     * Permission flags from the response, where 1 means allowed; setBottomButton combines each one
     * with what the status offers.
     */
    private int isDelete, isEdit, isSubmit, isAudit, isUnAudit, isReject, isSubmitFlow;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadCast mBroadReceiver;

    /**
     * Only one of these two rows is visible: objType 1 shows the settlement row, and any other
     * value shows the citation row.
     */
    private LinearLayout settlementStatusLinear,citationLiner;
    private TextView settlementStatusTx,citationTx ;

    /**
     * 1.初始化界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras default to 0 when absent.
        id = getIntent().getIntExtra("projectId", 0);
        mInspectionId = getIntent().getIntExtra("id", 0);
        mBroadReceiver = new BroadCast();
        // The receiver stays registered for the activity's whole life, and the unregister call in
        // onDestroy must stay paired with it.
        registerReceiver(mBroadReceiver, new IntentFilter("project_Inspection"));
        initView();
        // initView runs first so that every view the response handler writes into has already been
        // looked up.
        getData();
    }

    /**
     * 广播
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
            // Only a broadcast carrying isRefresh=true reloads the record; because the extra
            // defaults to false, a bare "project_Inspection" broadcast does nothing.
            if (action.equals("project_Inspection") && isRefresh) {
                getData();
            }
        }
    }

    /**
     * 获得数据
     */
    private void getData() {
        // The loading dialog is closed in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // Flag 357 sends the reply to getDateList; for record id 15 the path ends in
        // "action=detailv1&id=15".
        _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=detailv1" + "&id=" + mInspectionId, 357, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(mBroadReceiver);
    }

    /**
     * 2.初始化控件
     */
    private void initView() {
        mToPayForTitleTx = (TextView) findViewById(R.id.topayfor_title_tx);
        moneyHintTx = (TextView) findViewById(R.id.money_hint_tx);
        mCreateDate = (TextView) findViewById(R.id.create_date);
        mMoneyDate = (TextView) findViewById(R.id.money_date);
        mReceivableMoney = (TextView) findViewById(R.id.receivable_money);
        mPaidMoney = (TextView) findViewById(R.id.paid_money);
        mEventTx = (TextView) findViewById(R.id.event_tx);
        mToPayForInfo = (TextView) findViewById(R.id.create_name_tx);
        mTopayforContent = (TextView) findViewById(R.id.topayfor_content);

        settlementStatusLinear = findViewById(R.id.settlement_status_linear) ;
        settlementStatusTx = findViewById(R.id.settlement_status_tx) ;

        citationLiner = findViewById(R.id.citation_linear) ;
        citationTx = findViewById(R.id.citation_tx) ;

        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_topayfor_rl);

        mMeasureRejectIcon = findViewById(R.id.topayfor_reject_icon);
        mMeasureRejectRela = (RelativeLayout) findViewById(R.id.topayfor_reject_rela);
        mMeasureRejectTx = (TextView) findViewById(R.id.topayfor_reject_tx);
        mMeasureRejectRela.setOnClickListener(this);

        mRejectList = (ListViewScroll) findViewById(R.id.topayfor_reject_list);
        mAdapter = new MeasureOpinionAdapter(this, rejectList);
        mRejectList.setAdapter(mAdapter);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables pulling in both directions; pull-down reloads the record and pull-up
        // only ends the refresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        mViewLine = findViewById(R.id.view1);
        mEditView = findViewById(R.id.topayfor_edit_view);
        mExamineView = findViewById(R.id.topayfor_examine_view);
        mDeleteLinear = (LinearLayout) findViewById(R.id.topayfor_delete_linear);
        mEditLinear = (LinearLayout) findViewById(R.id.topayfor_edit_linear);
        mExamineLinear = (LinearLayout) findViewById(R.id.topayfor_examine_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);

        mEditTx = (TextView) findViewById(R.id.topayfor_edit_tx);
        mExamineTx = (TextView) findViewById(R.id.topayfor_examine_tx);
        mSubmitTx = (TextView) findViewById(R.id.topayfor_submit_tx);
        mSubmitTx.setOnClickListener(this);

        // Three columns, with vertical scrolling turned off so that the outer pull-to-refresh
        // scroll view does the scrolling for the page.
        mRecyclerGird.setLayoutManager(new GridLayoutManager(RewardDetailsActivity.this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        mGridAdapter = new DesignImgItemAdapter(RewardDetailsActivity.this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The detail is a single record with nothing more to load, so pull-up only ends the
        // refresh indicator.
        mScrollView.onRefreshComplete();
    }

    /**
     * 布局文件
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Every findViewById call in initView relies on this layout.
        setContentView(R.layout.home_project_inspection_news_rewarddetails_activity);
    }

    /**
     * 左上角点击
     */
    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * 请求成功
     */
    @Override
    public void onSuccess(String t, int flag) {
        setLoadingDiaLog(false);
        // Every reply ends the pull refresh, whatever its flag.
        mScrollView.onRefreshComplete();
        if (flag == 357) {
            getDateList(t);
        } else if (flag == 20872) {// 提交
            JSONObject jo = Utils.jsonIsTrue(t);
            if (jo.getIntValue("status") == 200) {
                // On success, listeners of "project_topayfor" are told to refresh, and the record
                // is reloaded to show its new status and buttons.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_topayfor"}, true);
                ToastUtils.showShortCenterToast(this, jo.getString("msg"));
                getData();
            } else {
                DialogBox.alert(this, jo.getString("msg"));
            }
        } else if (flag == 732) {// 删除
            JSONObject jo = Utils.jsonIsTrue(t);
            if (jo.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_topayfor"}, true);
                ToastUtils.showShortCenterToast(this, jo.getString("msg"));
                // After a successful delete, listeners are notified and the screen closes because
                // the record no longer exists.
                finish();
            } else {
                DialogBox.alert(this, jo.getString("msg"));
            }
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void onFailure(Object t, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failures of the detail, submit and delete requests all end here without any per-flag
        // handling.
        Config.setRequestFailure(this, t);
    }

    /**
     * 解析数据
     */
    private void getDateList(String t) {
        JSONObject jo = Utils.jsonIsTrue(t);
        // Only a status of 200 fills the screen; any other status shows the reply's "msg" in a
        // dialog.
        if (jo.getIntValue("status") == 200) {
            // The "data" field is read as a string and parsed again as an object; if it is
            // missing, object is null and none of the views change.
            JSONObject object = JSON.parseObject(JSON.parseObject(t).getString("data"));
            if (object != null) {
                // The id from the reply replaces the one from the intent, so later submit, delete
                // and edit calls use the server's id.
                mInspectionId = object.getIntValue("id");
                if (mInspectionId > 0) {
                    mSubmitTx.setText("提交");
                }
                // Type 2 is a reward and any other type is a penalty; for example, type 1 shows
                // "罚款金额" with the wuse388 colour.
                if (object.getIntValue("type") == 2){//奖
                    moneyHintTx.setText("奖金金额");
                    mCreateDate.setTextColor(getResources().getColor(R.color.wuse37));
                }else {
                    moneyHintTx.setText("罚款金额");
                    mCreateDate.setTextColor(getResources().getColor(R.color.wuse388));
                }
                if (object.getIntValue("objType") == 1) {
                    settlementStatusLinear.setVisibility(View.VISIBLE);
                    citationLiner.setVisibility(View.GONE);
                }else {
                    settlementStatusLinear.setVisibility(View.GONE);
                    citationLiner.setVisibility(View.VISIBLE);
                }
                citationTx.setText(object.getString("orderNo"));
                mCreateDate.setText(object.getString("amount"));
                mMoneyDate.setText(object.getString("companyName"));
                mReceivableMoney.setText(object.getString("projectName"));
                mPaidMoney.setText(object.getString("workFlowStatus"));
                mEventTx.setText(object.getString("createTime"));
                // The spaces pad the creator name inside its text view.
                mToPayForInfo.setText(" " + object.getString("createUsers") + " ");
                // A missing, null or empty "remark" hides the content.
                if (object.getString("remark") == null || object.getString("remark").equals("")) {
                    mTopayforContent.setVisibility(View.GONE);
                } else {
                    mTopayforContent.setVisibility(View.VISIBLE);
                    mTopayforContent.setText(object.getString("remark"));
                }
                // If "imageRows" is absent, the previous images stay on screen; if it is an empty
                // array, the list is cleared.
                JSONArray IArray = JSON.parseArray(object.getString("imageRows"));
                if (IArray != null) {
                    imageRows.clear();
                    for (int i = 0; i < IArray.size(); i++) {
                        JSONObject image = IArray.getJSONObject(i);
                        FileProjectDynamic bean = new FileProjectDynamic();
                        // Only the "path" of each image entry is kept, as the bean's url.
                        bean.url = image.getString("path");//文件存放路径
                        imageRows.add(bean);
                    }
                }
                // A single notify after the loop redraws the whole grid.
                mGridAdapter.notifyDataSetChanged();
                mTopayForStatus = object.getIntValue("status");
                isDelete = object.getIntValue("isDelete");
                isEdit = object.getIntValue("isEdit");
                isSubmit = object.getIntValue("isSubmit");
                isAudit = object.getIntValue("isAudit");
                isUnAudit = object.getIntValue("isUnAudit");
                isReject = object.getIntValue("isReject");
                isSubmitFlow = object.getIntValue("isSubmitFlow");
                // Only statuses 0 to 3 set a colour; status 4 and any other value keep whatever
                // colour the text already had.
                if(mTopayForStatus == 0){
                    mPaidMoney.setTextColor(Color.parseColor("#565656"));
                }else if(mTopayForStatus == 1){
                    mPaidMoney.setTextColor(Color.parseColor("#FF37B1FA"));
                }else if(mTopayForStatus == 2){
                    mPaidMoney.setTextColor(Color.parseColor("#FFF5574E"));
                }else if(mTopayForStatus == 3){
                    mPaidMoney.setTextColor(Color.parseColor("#FFFB8201"));
                }
                // The list is not touched here, so the header reflects whatever rejectList already
                // holds.
                if (rejectList.size() > 0) {
                    mMeasureRejectRela.setVisibility(View.VISIBLE);
                    mMeasureRejectTx.setText("意见");
                } else {
                    mMeasureRejectRela.setVisibility(View.GONE);
                    mRejectList.setVisibility(View.GONE);
                }
                // Status drives the bottom bar. 0 and 4 offer edit, delete and submit; 1 offers
                // reverse audit; 2 offers reject and audit; 3 offers nothing.
                if (mTopayForStatus == 0) {
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    setBottomButton(1, 1, 1, 0, 0, 0);
                } else if (mTopayForStatus == 1) {
                    // Status 1 turns the examine button into reverse audit with a white
                    // background; status 2 changes it to audit with white text on wuse37.
                    mExamineTx.setText("反审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                    setBottomButton(0, 0, 0, 0, 0, 1);
                } else if (mTopayForStatus == 2) {
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(0, 0, 0, 1, 1, 0);
                } else if (mTopayForStatus == 3) {
                    // Status 3 passes all zeros, so every bottom action is hidden whatever the
                    // permission flags say.
                    setBottomButton(0, 0, 0, 0, 0, 0);
                }else if (mTopayForStatus == 4) {
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    setBottomButton(1, 1, 1, 0, 0, 0);
                }
            }
        } else {
            // A non-200 detail reply leaves the current views unchanged and only shows the
            // message.
            DialogBox.alert(this, jo.getString("msg"));
        }
    }

    /**
     * 是否显示底部按钮
     */
    private void setBottomButton(int edit, int delete, int submit, int audit, int reject, int unaudit) {
        // Edit and reject share mEditLinear and mViewLine, so they show when either check allows
        // them.
        if (edit == 1 && isEdit == 1) {
            // For example, status 0 with isEdit=1 passes edit=1, so the edit row and its divider
            // show here.
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if (delete == 1 && isDelete == 1) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        if (submit == 1 && isSubmit == 1) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        // Audit and reverse audit share mExamineLinear; it shows when either check allows it.
        if (audit == 1 && isAudit == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        // Example: status 2 passes edit=0 and reject=1, so the first block hides mEditLinear, and
        // with isReject=1 this block shows it again as the reject button.
        if (reject == 1 && isReject == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else if (!(edit == 1 && isEdit == 1)) {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if (unaudit == 1 && isUnAudit == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else if (!(audit == 1 && isAudit == 1)) {
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.topayfor_reject_rela:
                // Toggles the opinion list open or closed and turns the arrow icon by 180 degrees
                // to match.
                if (mRejectList.getVisibility() == View.VISIBLE) {
                    mMeasureRejectIcon.setRotation(0);
                    mRejectList.setVisibility(View.GONE);
                } else {
                    mMeasureRejectIcon.setRotation(180);
                    mRejectList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.topayfor_edit_linear:// 编辑 或 驳回
                // The same row means edit for status 0 or 4 and reject otherwise; in practice it
                // only shows as reject for status 2.
                if (mTopayForStatus == 0 || mTopayForStatus == 4) {
                    intent = new Intent(this, EditLetterOfIntentActivity.class);
                    intent.putExtra("projectId", id);
                    intent.putExtra("id", mInspectionId);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, AddRejectOrExamineActivity.class);
                    // typeId 1 opens the shared screen as a reject.
                    intent.putExtra("typeId", 1);
                    intent.putExtra("projectId", id);
                    intent.putExtra("id", mInspectionId);
                    intent.putExtra("isTopayFor", 1);
                    startActivity(intent);
                }
                break;
            case R.id.topayfor_delete_linear:// 删除
                // The delete request is sent only from the confirm button; the cancel handler does
                // nothing itself.
                new AlertDialog(this).builder().setMsg("确定删除该交定？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                // Flag 732 makes onSuccess close this screen when the reply status
                                // is 200.
                                _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=deletev1" +
                                        "&id=" + mInspectionId + "&projectid=" + id, 732, RewardDetailsActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.topayfor_examine_linear:// 审核 或 反审核
                intent = new Intent(this, AddRejectOrExamineActivity.class);
                // Only status 2 shows this row as audit (typeId 3); every other status, in
                // practice status 1, opens it as reverse audit (typeId 2).
                if (mTopayForStatus == 2) {//审核
                    intent.putExtra("typeId", 3);
                } else {//反审核
                    intent.putExtra("typeId", 2);
                }
                intent.putExtra("projectId", id);
                intent.putExtra("id", mInspectionId);
                intent.putExtra("isTopayFor", 1);
                startActivity(intent);
                break;
            case R.id.topayfor_submit_tx:// 提交
                // A saved record is submitted with flag 20872 and reloaded when the reply
                // succeeds; without an id, the create screen opens with only the project id.
                if (mInspectionId > 0) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=submitv1" +
                            "&id=" + mInspectionId + "&projectid=" + id, 20872, RewardDetailsActivity.this);
                } else {
                    Intent intentSbumit = new Intent(this, CreatedLetterOfIntentActivity.class);
                    intentSbumit.putExtra("projectId", id);
                    startActivity(intentSbumit);
                }
                break;
        }
    }

    /**
     * No header action is handled on this screen.
     */
    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * 标题
     */
    @Override
    protected String setTitleString() {
        // Fixed title shown by the base activity.
        return "赏罚详情";
    }

}
