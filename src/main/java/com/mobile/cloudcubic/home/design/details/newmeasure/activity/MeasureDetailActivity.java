/*
 * Shows one measurement record of a design project. It reads the ids from the launching intent and
 * requests the record with flag 357. The reply fills the header fields, the copy-recipient list,
 * two picture grids and one inflated block per measured region. Permission flags in the reply
 * decide whether the delete, edit, reject, audit, un-audit and submit taps act or only toast, and
 * the returned status decides which action rows are shown. Delete and submit share flag 20872;
 * their reply sends a "design_measure" broadcast, which the receiver registered here turns into
 * finishing the screen when its isRefresh extra is true.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.PeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.home.design.details.AddRejectOrExamineActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

public class MeasureDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * projectId, topayforId and type come from intent extras and go back unchanged in every
     * request. status starts from the intent but is overwritten by the server's value on each
     * detail reply, and that value drives row visibility and the audit typeId.
     */
    private int projectId, topayforId, type, status;
    private PullToRefreshScrollView pullScrollview;
    private LinearLayout addLine, contentViewLine;
    private RecyclerView remarkPicRecyv, flatImageRecyv;
    private ImageView managerIv, responIv;
    private TextView titleTv, timeTv, copyCountTv, createDateTv, planDateTv,
            designClassTv, managerNametv, responNameTv, submitNowTv;
    private RelativeLayout deleteRela, editRela, rejectRela, auditorRela, unAuditorRela;
    /**
     * Copy recipients rebuilt from copyUserRows on each reply that contains them, then handed to
     * PeopleActivity when the count is tapped.
     */
    private ArrayList<CopyPeople> infos = new ArrayList<>();
    /**
     * Collects every inflated region block; it is only cleared on pull-down, not before a reload
     * triggered some other way.
     */
    private ArrayList<View> views = new ArrayList<>();
    private EditText remarkEt, opinionEt;
    /**
     * Counts region blocks added in the current load so their titles number from 1; getData resets
     * it before each request.
     */
    private int viewTag;
    /**
     * Each flag is false until the first successful detail reply, so taps made before then show
     * the "no permission" toast.
     */
    private boolean isEdit, isSubmit, isDelete, isAudit, isUnAudit, isReject;
    private LinearLayout desLine, ruLine;
    /**
     * 接收通知广播
     */
    private BroadCast mBroadReceiver;

    @Override
    protected String setTitleString() {
        return "测量详情";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_measure_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default to 0, which is then sent as is in the request URLs.
        projectId = getIntent().getIntExtra("projectId", 0);
        topayforId = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        status = getIntent().getIntExtra("status", 0);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        pullScrollview = findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just closes the
        // indicator.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
        addLine = findViewById(R.id.line_add);
        contentViewLine = findViewById(R.id.line_content_view);
        managerIv = findViewById(R.id.iv_head_manager);
        responIv = findViewById(R.id.iv_head_respon);
        remarkPicRecyv = findViewById(R.id.recyv_remark_pic);
        flatImageRecyv = findViewById(R.id.recyv_flat_image);
        remarkEt = findViewById(R.id.et_remark);
        opinionEt = findViewById(R.id.et_opinion);
        titleTv = findViewById(R.id.tv_title);
        timeTv = findViewById(R.id.tv_time);
        copyCountTv = findViewById(R.id.tv_copy_count);
        createDateTv = findViewById(R.id.tv_create_date);
        planDateTv = findViewById(R.id.tv_plan_date);
        designClassTv = findViewById(R.id.tv_design_classify);
        managerNametv = findViewById(R.id.tv_manager_name);
        responNameTv = findViewById(R.id.tv_respon_names);
        deleteRela = findViewById(R.id.rela_delete);
        editRela = findViewById(R.id.rela_edit);
        rejectRela = findViewById(R.id.rela_reject);
        auditorRela = findViewById(R.id.rela_auditor);
        unAuditorRela = findViewById(R.id.rela_un_auditor);
        submitNowTv = findViewById(R.id.tv_submit_now);
        copyCountTv.setOnClickListener(this);
        deleteRela.setOnClickListener(this);
        editRela.setOnClickListener(this);
        rejectRela.setOnClickListener(this);
        auditorRela.setOnClickListener(this);
        unAuditorRela.setOnClickListener(this);
        submitNowTv.setOnClickListener(this);
        desLine = findViewById(R.id.line_des);
        ruLine = findViewById(R.id.line_ru);

        //增加通知刷新
        mBroadReceiver = new BroadCast();
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
        // receiver outlives the activity or unregistering throws.
        registerReceiver(mBroadReceiver, new IntentFilter("design_measure"));
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadReceiver);
    }

    /**
     * Shows the loading dialog, resets the region counter and sends the detail GET; flag 357
     * routes the reply to the detail branch of onSuccess.
     */
    private void getData() {
        setLoadingDiaLog(true);
        viewTag = 0;
        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx" +
                "?action=detailv1&id=" + topayforId + "&projectId=" + projectId + "&type=" + type
                , 357, MeasureDetailActivity.this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        if (flag == 357) {
            setLoadingDiaLog(false);
            // Only status 200 fills the screen; any other status shows the server's msg in an
            // alert and leaves the previous contents in place.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject jsonObject = object.getJSONObject("data");
                // The server status replaces the intent value, so later clicks and the switch
                // below use the current state.
                status = jsonObject.getIntValue("status");

                titleTv.setText(jsonObject.getString("name"));
                createDateTv.setText(jsonObject.getString("createTime"));
                planDateTv.setText(jsonObject.getString("projectDate"));
                designClassTv.setText(jsonObject.getString("designTypeName"));
                managerNametv.setText(jsonObject.getString("jlUserName"));
                responNameTv.setText(jsonObject.getString("dutyUserName"));
                // TextUtils.isEmpty treats null and "" alike, so a missing memo hides the remark
                // field instead of showing an empty box.
                String s = jsonObject.getString("memo");
                if (TextUtils.isEmpty(s)) {
                    remarkEt.setVisibility(View.GONE);
                } else {
                    remarkEt.setVisibility(View.VISIBLE);
                    remarkEt.setText(s);
                }
                opinionEt.setText(jsonObject.getString("remark"));
                timeTv.setText(jsonObject.getString("readlDate"));
                ImagerLoaderUtil.getInstance(MeasureDetailActivity.this)
                        .displayMyImage(jsonObject.getString("jlAvatars"), managerIv, R.drawable.userhead_portrait);
                ImagerLoaderUtil.getInstance(MeasureDetailActivity.this)
                        .displayMyImage(jsonObject.getString("avatars"), responIv, R.drawable.userhead_portrait);
                JSONArray ja = jsonObject.getJSONArray("copyUserRows");
                // When copyUserRows is absent, the old list and count text stay; when present, the
                // list is rebuilt, e.g. three rows give the text "3人".
                if (ja != null) {
                    infos.clear();
                    copyCountTv.setText(ja.size() + "人");
                    for (int i = 0; i < ja.size(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        CopyPeople info = new CopyPeople();
                        info.headUrl = jo.getString("avatars");
                        info.name = jo.getString("userName");
                        infos.add(info);
                    }
                }
                // Each attachment path goes into a three-column grid; a new adapter replaces the
                // old one on every reload.
                JSONArray ja1 = jsonObject.getJSONArray("celiangAttachRows");
                if (ja1 != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < ja1.size(); i++) {
                        list.add(ja1.getJSONObject(i).getString("path"));
                    }
                    // Nested scrolling is off so the grid scrolls with the outer pull-to-refresh
                    // view; the plan-image grid below does not set this.
                    remarkPicRecyv.setNestedScrollingEnabled(false);
                    remarkPicRecyv.setLayoutManager(new GridLayoutManager(MeasureDetailActivity.this, 3));
                    remarkPicRecyv.setAdapter(new PictureAdapter(MeasureDetailActivity.this, list));
                }
                JSONArray ja2 = jsonObject.getJSONArray("pingMianAttachRows");
                if (ja2 != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < ja2.size(); i++) {
                        list.add(ja2.getJSONObject(i).getString("path"));
                    }
                    flatImageRecyv.setLayoutManager(new GridLayoutManager(MeasureDetailActivity.this, 3));
                    flatImageRecyv.setAdapter(new PictureAdapter(MeasureDetailActivity.this, list));
                }

                // Old region blocks are removed before the new ones are added, so a reload does
                // not duplicate them; addArea numbers each block from viewTag.
                JSONArray ja3 = jsonObject.getJSONArray("regionDataRows");
                if (ja3 != null) {
                    contentViewLine.removeAllViews();
                    addLine.setVisibility(View.VISIBLE);
                    for (int i = 0; i < ja3.size(); i++) {
                        JSONObject jo = ja3.getJSONObject(i);
                        String name = jo.getString("name");
                        String memo = jo.getString("memo");
                        ArrayList<String> list = new ArrayList<>();
                        // A region without regionAttachRows still gets a block, with an empty
                        // picture grid.
                        JSONArray ja4 = jo.getJSONArray("regionAttachRows");
                        if (ja4 != null) {
                            for (int j = 0; j < ja4.size(); j++) {
                                list.add(ja4.getJSONObject(j).getString("path"));
                            }
                        }
                        addArea(name, memo, list);
                    }
                }
                // getIntValue gives 0 for a missing key, so an absent flag means no permission;
                // only the value 1 grants it.
                isEdit = jsonObject.getIntValue("isEdit") == 1;
                isSubmit = jsonObject.getIntValue("isSubmit") == 1;
                isAudit = jsonObject.getIntValue("isAudit") == 1;
                isUnAudit = jsonObject.getIntValue("isUnAudit") == 1;
                isReject = jsonObject.getIntValue("isReject") == 1;
                isDelete = jsonObject.getIntValue("isDelete") == 1;
                // All three rows are hidden first so visibility from an earlier reply cannot carry
                // over. Status 0 shows addLine and desLine, 1 shows ruLine, 2 shows addLine and
                // the un-audit button, and 4 shows desLine. Any other status leaves all three
                // hidden, with addLine as the region step set it.
                desLine.setVisibility(View.GONE);
                ruLine.setVisibility(View.GONE);
                unAuditorRela.setVisibility(View.GONE);
                switch (status) {
                    case 0:
                        addLine.setVisibility(View.VISIBLE);
                        desLine.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        ruLine.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        addLine.setVisibility(View.VISIBLE);
                        unAuditorRela.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        desLine.setVisibility(View.VISIBLE);
                        break;

                }
            } else {
                DialogBox.alertFins(MeasureDetailActivity.this, object.getString("msg"));
            }
        } else if (flag == 20872) {
            setLoadingDiaLog(false);
            JSONObject object2 = Utils.jsonIsTrue(result);
            ToastUtils.showShortToast(MeasureDetailActivity.this, object2.getString("msg"));
            // This screen's own receiver hears this broadcast, so a completed delete or submit
            // closes the detail view when the refresh flag arrives as true.
            BRConstants.sendBroadcastActivity(this, new String[]{"design_measure"}, true);
        }
    }

    /**
     * Inflates one region block, fills its name, optional memo and picture grid, and appends it to
     * the content container.
     */
    private void addArea(String name, String memo, ArrayList<String> list) {
        viewTag++;
        // Inflated without a parent; the block is attached by addView at the end, after its fields
        // are set.
        View view = LayoutInflater.from(MeasureDetailActivity.this).inflate(R.layout.home_design_details_detail_measure_view, null);

        TextView titleTv = view.findViewById(R.id.tv_title);
        EditText remarkEt = view.findViewById(R.id.et_remark);
        EditText nameEt = view.findViewById(R.id.et_name);
        nameEt.setText(name);
        if (TextUtils.isEmpty(memo)) {
            remarkEt.setVisibility(View.GONE);
        } else {
            remarkEt.setText(memo);
            remarkEt.setVisibility(View.VISIBLE);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyv_picture);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(MeasureDetailActivity.this, 3));
        recyclerView.setAdapter(new PictureAdapter(MeasureDetailActivity.this, list));
        // The counter was incremented on entry, so the third region of a reply is titled 测量区域(3).
        titleTv.setText("测量区域(" + viewTag + ")");
        views.add(view);
        contentViewLine.addView(view);
    }


    @Override
    public void onFailure(Object result, int flag) {
        // Runs for either request flag, so the loading dialog is hidden whichever call failed.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without isDelete only a toast appears; with it, confirming the dialog sends
            // deletev1, whose reply arrives under flag 20872.
            case R.id.rela_delete:
                if (isDelete) {
                    new AlertDialog(MeasureDetailActivity.this).builder().setMsg("确定删除该测量？").setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx" + "?action=deletev1" +
                                                    "&id=" + topayforId + "&projectid=" + projectId + "&type=" + type
                                            , 20872, MeasureDetailActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else {
                    ToastUtils.showShortToast(MeasureDetailActivity.this, "没有删除权限");
                }
                break;
            // Opens the editor with the same ids and the current status, then finishes this
            // screen, so Back from the editor does not return here.
            case R.id.rela_edit:
                if (isEdit) {
                    Intent intent = new Intent(MeasureDetailActivity.this, EditMeasureDetailActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", topayforId);
                    intent.putExtra("type", type);
                    intent.putExtra("status", status);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showShortToast(MeasureDetailActivity.this, "没有编辑权限");
                }
                break;
            // Reject opens the shared reject/examine screen with typeId 1 and isTopayFor 0, which
            // marks the request as a measurement.
            case R.id.rela_reject:
                if (isReject) {
                    Intent intent = new Intent(MeasureDetailActivity.this, AddRejectOrExamineActivity.class);
                    intent.putExtra("typeId", 1);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", topayforId);
                    intent.putExtra("topayfortype", type);
                    intent.putExtra("isTopayFor", 0);
                    startActivity(intent);
                } else {
                    ToastUtils.showShortToast(MeasureDetailActivity.this, "没有驳回权限");
                }
                break;
            case R.id.rela_auditor:
                if (isAudit) {
                    Intent intent = new Intent(MeasureDetailActivity.this, AddRejectOrExamineActivity.class);
                    // With status 2 the audit screen opens as typeId 3, otherwise as typeId 2;
                    // un-audit below uses the same mapping.
                    if (status == 2) {
                        intent.putExtra("typeId", 3);
                    } else {
                        intent.putExtra("typeId", 2);
                    }
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", topayforId);
                    intent.putExtra("topayfortype", type);
                    intent.putExtra("isTopayFor", 0);
                    startActivity(intent);
                } else {
                    ToastUtils.showShortToast(MeasureDetailActivity.this, "没有审核权限");
                }
                break;
            // Un-audit shares the audit screen and extras and differs only in the permission flag
            // checked.
            case R.id.rela_un_auditor:
                if (isUnAudit) {
                    Intent intent = new Intent(MeasureDetailActivity.this, AddRejectOrExamineActivity.class);
                    if (status == 2) {
                        intent.putExtra("typeId", 3);
                    } else {
                        intent.putExtra("typeId", 2);
                    }
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", topayforId);
                    intent.putExtra("topayfortype", type);
                    intent.putExtra("isTopayFor", 0);
                    startActivity(intent);
                } else {
                    ToastUtils.showShortToast(MeasureDetailActivity.this, "没有反审核权限");
                }
                break;
            // Does nothing when there are no recipients. The list is posted as a sticky EventBus
            // event before the start, so it is already waiting when PeopleActivity subscribes.
            case R.id.tv_copy_count:
                if (infos.size() > 0) {
                    Intent intent = new Intent(MeasureDetailActivity.this, PeopleActivity.class);
                    intent.putExtra("className", "抄送人");
                    EventBus.getDefault().postSticky(infos);
                    startActivity(intent);
                }
                break;
            case R.id.tv_submit_now:
                if (isSubmit) {
                    // Submission needs the actual measurement time shown in timeTv (readlDate); an
                    // empty value stops the request with a centred toast.
                    if (TextUtils.isEmpty(timeTv.getText().toString())) {
                        ToastUtils.showShortCenterToast(MeasureDetailActivity.this, "请先填写实际测量时间");
                    } else {
                        // Unlike delete, no loading dialog is shown before this request, though
                        // the 20872 branch still calls setLoadingDiaLog(false).
                        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx" + "?action=submitv1" +
                                "&id=" + topayforId + "&projectid=" + projectId + "&type=" + type, 20872, MeasureDetailActivity.this);
                    }
                } else {
                    ToastUtils.showShortToast(MeasureDetailActivity.this, "没有提交权限");
                }
                break;
        }
    }


    /**
     * Pull-down closes the indicator at once, then clears the block list, resets the counter and
     * reloads from the server.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
        views.clear();
        viewTag = 0;
        getData();
    }

    /**
     * Pull-up has no extra page to load, so it only closes the indicator.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
    }

    /**
     * Listens for the "design_measure" action and closes the screen only when the isRefresh extra
     * is true; a false or missing extra leaves it open.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("design_measure")) {
                boolean is = intent.getBooleanExtra("isRefresh", false);
                if (is) {
                    finish();
                }
            }
        }
    }
}
