/*
 * Shows one partner company's deposit details, found by the companyCode extra, and lets the user
 * apply or re-apply for a deposit refund. initData posts that code with flag 355; onSuccess passes
 * the reply to Bind, which fills the image grid, the logo, six info rows in mList and a refund
 * progress timeline in mDepositList, and sets up the apply button from status and returnId. The
 * button opens a confirm dialog, and confirming posts an apply request with flag 20872; a
 * successful reply calls initData again so the button and timeline show the new record. Any load
 * failure, and any detail reply other than 200, closes the screen.
 */
package com.mobile.cloudcubic.home.finance.contractor.deposit;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.adapter.DepositAdapter;
import com.mobile.cloudcubic.home.finance.entity.DepositEntity;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.DepositDetailsAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合作单位押金详情
 */
public class DepositActivity extends BaseActivity implements View.OnClickListener {

    private ImageActi mCompanyLogoImg; //公司logo
    private LinearLayout pics_img_linear; //图片layout
    private ListViewScroll gencenter_list, details_list;
    private DepositDetailsAdapter mAdapter;
    private DepositAdapter mDepositAdapter;
    private DesignImgItemAdapter mGridAdapter; //图片
    private RecyclerView mRecyclerGird; //图片
    /**
     * Cleared and refilled only when the reply has an imageRows array; a reply without one leaves
     * the previous images in place.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    private TextView mApplyBackDepositTx, mDetailsTx;
    private String companyCode;
    private PullToRefreshScrollView mScrollView; //上拉加载更多控件
    private String url;
    /**
     * Chooses the timeline in Bind: -1 hides it, 1 to 4 add steps after the application entry, and
     * 4 also turns the button into a re-apply button.
     */
    private int status;
    /**
     * 0 makes the button a first-time apply; any other value is sent as &id on a re-apply request
     * and stored on each timeline entry.
     */
    private int returnId;
    /**
     * This list is shared with mDepositAdapter, so Bind clears and refills it in place rather than
     * replacing it.
     */
    private List<DepositEntity> mDepositList = new ArrayList<>();//退押金进度
    private List<PaymentDetails> mList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // This is the only key for both the detail request and the apply request.
        companyCode = getIntent().getStringExtra("companyCode");

        mCompanyLogoImg = (ImageActi) findViewById(R.id.company_logo_img);
        mApplyBackDepositTx = (TextView) findViewById(R.id.apply_backdeposit_tx);
        mDetailsTx = (TextView) findViewById(R.id.details_tx);
        mApplyBackDepositTx.setOnClickListener(this);
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_contractinfo_rl);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list); //基本信息
        details_list = (ListViewScroll) findViewById(R.id.details_list); //进度条信息
        mAdapter = new DepositDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        mDepositAdapter = new DepositAdapter(this, mDepositList);
        details_list.setAdapter(mDepositAdapter);
        // The empty view is set on the progress list only; the info list always gets six rows from
        // Bind.
        ScrollConstants.setListViewEmpty(details_list, this);
        url = "/newmobilehandle/Finance.ashx?action=depositdetail"; //合作详情url
        // 上下拉 刷新控件
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The details come as a single reply with no paging, so pulling up only ends the
                // refresh animation.
                mScrollView.onRefreshComplete();
            }
        });
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("companycode", companyCode);
        // Flag 355 sends the reply to the detail branch of onSuccess; unlike the list screen, no
        // page number is sent.
        _Volley().volleyStringRequest_POST(url, 355, map, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete(); //只要请求成功 更新控件状态
        // The reply is parsed before the flag check, so both the detail reply and the apply reply
        // are read as status and msg.
        final JSONObject object = Utils.jsonIsTrue(result);
        if (flag == 355) {
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
                // The screen has nothing to show without the details, so a non-200 detail reply
                // closes it after the message.
                finish();
            }
        } else if (flag == 20872) {
            if (object.getIntValue("status") == 200) {
                // Reloading redraws the button and timeline from the new refund record; the
                // message shows either way.
                initData();
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_deposit_deposit_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected String setTitleString() {
        return "押金";
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
        // This runs for any flag, so a failed apply request also closes the screen, not only a
        // failed detail load.
        finish();
    }

    public void Bind(String json) {
        JSONObject object = JSON.parseObject(json);
        String data = object.getString("data");
        JSONObject data1 = JSON.parseObject(data);

        // A new three-column manager is set on each Bind. Vertical scrolling is turned off, so the
        // grid does not scroll by itself inside the pull-to-refresh scroll view.
        mRecyclerGird.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        JSONArray array = JSON.parseArray(data1.getString("imageRows"));
        if (array != null) {
            imageRows.clear();
            for (int i = 0; i < array.size(); i++) {
                JSONObject object1 = array.getJSONObject(i);
                FileProjectDynamic item = new FileProjectDynamic();
                item.url = object1.getString("path");
                imageRows.add(item);
            }
        }
        // A new adapter is built on each Bind over the same imageRows list.
        mGridAdapter = new DesignImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        if (imageRows.size() == 0) {
            pics_img_linear.setVisibility(View.GONE);
        } else {
            pics_img_linear.setVisibility(View.VISIBLE);
        }
        ImagerLoaderUtil.getInstance(this).displayMyImage(data1.getString("logo"), mCompanyLogoImg, R.mipmap.icon_default_company_logo_nor);
        status = data1.getIntValue("status");
        returnId = data1.getIntValue("returnId");
        // The two checks run in order, so the returnId check wins when both hold: status 4 with
        // returnId 7 gives the re-apply label in white on wuse37, status 4 with returnId 0 ends
        // with the first-apply style, and status 1 with returnId 7 hides the button.
        if (status == 4) {
            mApplyBackDepositTx.setText("重新申请退押金");
            mApplyBackDepositTx.setTextColor(getResources().getColor(R.color.white));
            mApplyBackDepositTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
        }
        if (returnId == 0) {
            mApplyBackDepositTx.setText("申请退押金");
            mApplyBackDepositTx.setTextColor(getResources().getColor(R.color.wuse37));
            mApplyBackDepositTx.setBackgroundColor(getResources().getColor(R.color.background_white));
        }
        if (status == 4 || returnId == 0) {
            mApplyBackDepositTx.setVisibility(View.VISIBLE);
        } else {
            mApplyBackDepositTx.setVisibility(View.GONE);
        }
        mList.clear(); //添加 基本信息数据
        mList.add(new PaymentDetails(data1.getString("companyName"), "公司名称", data1.getString("companyName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(data1.getString("companyAddress"), "公司地址", data1.getString("companyAddress"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(data1.getString("companyTel"), "电话", data1.getString("companyTel"), "#565656", 0, 0, ""));
        // This row takes id as its first argument but shows applystopstateStr as its value.
        mList.add(new PaymentDetails(data1.getString("id"), "合作状态", data1.getString("applystopstateStr"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(data1.getString("deposit"), "押金", data1.getString("deposit"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(data1.getString("paidAmount"), "已交", data1.getString("paidAmount"), "#565656", 0, 0, ""));
        mAdapter.notifyDataSetChanged();

        // The timeline is rebuilt from scratch on each Bind, so a reload never doubles its steps.
        mDepositList.clear();
        if (status == -1) { //无退押金记录时隐藏进度
            mDetailsTx.setVisibility(View.GONE);
            details_list.setVisibility(View.GONE);
        } else {
            mDetailsTx.setVisibility(View.VISIBLE);
            details_list.setVisibility(View.VISIBLE);
            // Every status other than -1 starts with the application entry. Then status 1 adds
            // "approved"; 2 adds "approved" and "refunding" with isBill 2; 3 adds "approved" and
            // "refund succeeded" with isBill 1; 4 adds "not approved"; any other value shows only
            // the application entry.
            DepositEntity entity = new DepositEntity();
            entity.id = returnId;
            entity.title = "申请退款，申请处理中";
            entity.time = "申请时间：" + data1.getString("applyTime");
            entity.isBill = 0;
            mDepositList.add(entity);
            if (status == 1) {
                DepositEntity entity1 = new DepositEntity();
                entity1.id = returnId;
                entity1.title = "审核通过";
                entity1.time = "审核时间：" + data1.getString("auditTime") + _getRemarkStr(data1.getString("auditRemark"));
                entity1.isBill = 0;
                mDepositList.add(entity1);
            }
            if (status == 2) {
                DepositEntity entity1 = new DepositEntity();
                entity1.id = returnId;
                entity1.title = "审核通过";
                entity1.time = "审核时间：" + data1.getString("auditTime") + _getRemarkStr(data1.getString("auditRemark"));
                entity1.isBill = 0;
                mDepositList.add(entity1);

                DepositEntity entity2 = new DepositEntity();
                entity2.id = returnId;
                entity2.title = "退款中";
                entity2.time = "";
                entity2.isBill = 2;
                mDepositList.add(entity2);
            }
            if (status == 3) {
                DepositEntity entity1 = new DepositEntity();
                entity1.id = returnId;
                entity1.title = "审核通过";
                entity1.time = "审核时间：" + data1.getString("auditTime") + _getRemarkStr(data1.getString("auditRemark"));
                entity1.isBill = 0;
                mDepositList.add(entity1);

                DepositEntity entity2 = new DepositEntity();
                entity2.id = returnId;
                entity2.title = "退款成功";
                entity2.time = "";
                entity2.isBill = 1;
                mDepositList.add(entity2);
            }
            if (status == 4) {
                DepositEntity entity1 = new DepositEntity();
                entity1.id = returnId;
                entity1.title = "审核不通过";
                entity1.time = "审核时间：" + data1.getString("auditTime") + _getRemarkStr(data1.getString("auditRemark"));
                entity1.isBill = 0;
                mDepositList.add(entity1);
            }
            mDepositAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns "" when the remark is null or empty; otherwise it returns a new line and a "reason"
     * label before the remark, e.g. "late" gives "\n理由：late", added after the audit time.
     */
    String _getRemarkStr(String remarkStr) {
        if (TextUtils.isEmpty(remarkStr)) {
            return "";
        }
        return "\n理由：" + remarkStr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_backdeposit_tx: //申请退押金
                // The loading dialog starts before the confirm dialog. Cancelling closes it;
                // otherwise a response does.
                setLoadingDiaLog(true);
                // With no refund record, the request has no id; otherwise the record is re-applied
                // with its id, e.g. returnId 12 gives ...module=1&id=12. Both use flag 20872,
                // which sends the reply to the second branch of onSuccess.
                if (returnId == 0) {
                    new AlertDialog(DepositActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要申请退押金吗？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v1) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("companycode", companyCode);
                                    // Only companyCode goes in the form body; the action and
                                    // module are fixed in the path.
                                    _Volley().volleyStringRequest_POST("/newmobilehandle/Finance.ashx?action=applyreturn&module=1", 20872, map, DepositActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                            setLoadingDiaLog(false);
                        }
                    }).show();
                } else {
                    new AlertDialog(DepositActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要重新申请退押金吗？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v1) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("companycode", companyCode);
                                    // Here returnId comes from the last Bind, so a re-apply always
                                    // targets the record shown on screen.
                                    _Volley().volleyStringRequest_POST("/newmobilehandle/Finance.ashx?action=applyreturn&module=1" + "&id=" + returnId, 20872, map, DepositActivity.this);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v2) {
                                    setLoadingDiaLog(false);
                                }
                            }).show();
                }

                break;
            default:
                break;
        }
    }
}
