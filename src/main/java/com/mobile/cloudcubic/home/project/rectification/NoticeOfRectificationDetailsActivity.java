/*
 * Shows one rectification notice. A header request fills the notice's fields, its status badge,
 * its action buttons and a photo grid, while a paged request fills a follow-up list that the
 * pull-to-refresh scroll view extends one page at a time. Both requests answer through onSuccess
 * and onFailure, told apart by an integer flag, and their JSON is parsed by ContractBind and
 * ListBind. ContractBind stores status, trackId, cspId, isNew and templateTypeId in fields that
 * onClick reads later to choose a screen or a request, so a tap before the header arrives sees
 * zeros. Pull-down, two EventBus strings and a successful begin request each reload both requests,
 * and the EventBus registration made in onCreate is removed in onDestroy.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.AcceptanceProjectChildActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.FollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.adapter.FollowUpAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDetails;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 整改通知单详情
 */
public class NoticeOfRectificationDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    /**
     * One-based page of the follow-up list. Every full reload sets it back to 1, pull-up raises
     * it, a failed list request lowers it again, and ListBind clears the old rows only while it is
     * 1.
     */
    private int pageIndex = 1;
    /**
     * Built once in onCreate from the notice id, then reused by every reload of the header, so it
     * must stay in step with id.
     */
    private String url;//顶部请求接口

    private ImageActi mRectificationLogo;
    private LinearLayout detailsLinear, pics_img_linear;
    private GridViewScroll pingsum_grid;
    private TextView mProcedureNameTx;
    private RelativeLayout procedureRela, acceptanceRela;
    /**
     * projectId and id come from the launching intent and default to 0. The other values are
     * copied from the header response in ContractBind and are read by onClick to route taps.
     */
    private int projectId, id, status, trackId, cspId, isNew, isAudit, templateTypeId;
    //整改、跟进两个按钮
    private LinearLayout mRectificationLinear, mFollowLinear;
    private View mRectificationView, mFollowView;
    private TextView mRectificationName, mRectificationInfo, mRectificationTx, mFollowTx; //姓名 状态
    private ListViewScroll gencenter_list;
    private FollowUpAdapter adapter;
    /**
     * The same list instance is handed to FollowUpAdapter, so ListBind edits it in place and then
     * notifies the adapter. Assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<FollowUpDetails> mFollowList = new ArrayList<FollowUpDetails>();
    /**
     * Full image URLs for PhotoViewActivity, rebuilt from the header photos each time ContractBind
     * runs.
     */
    private ArrayList<PicsItems> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // Both default to 0 when the extra is missing. id goes into every request URL and is also
        // given to the adapter.
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        mRectificationLogo = (ImageActi) findViewById(R.id.rectification_logo);
        mRectificationName = (TextView) findViewById(R.id.rectification_name);
        mRectificationInfo = (TextView) findViewById(R.id.rectification_info);
        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        pingsum_grid = (GridViewScroll) findViewById(R.id.pingsum_grid);
        mProcedureNameTx = (TextView) findViewById(R.id.procedure_name_tx);
        procedureRela = (RelativeLayout) findViewById(R.id.procedure_rela);
        acceptanceRela = (RelativeLayout) findViewById(R.id.acceptance_rela);
        procedureRela.setOnClickListener(this);
        acceptanceRela.setOnClickListener(this);
        mRectificationLinear = (LinearLayout) findViewById(R.id.rectification_linear);
        mFollowLinear = (LinearLayout) findViewById(R.id.follow_linear);
        mRectificationView = findViewById(R.id.rectification_view);
        mFollowView = findViewById(R.id.follow_view);
        mRectificationTx = (TextView) findViewById(R.id.rectification_tx);
        mFollowTx = (TextView) findViewById(R.id.follow_tx);
        mRectificationLinear.setOnClickListener(this);
        mFollowLinear.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both gestures: pull-down reloads everything and pull-up loads the
        // next list page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        // The adapter is bound to the still-empty list before any request is sent, so the first
        // ListBind only has to fill the list and notify.
        adapter = new FollowUpAdapter(this, mFollowList, id);
        gencenter_list.setAdapter(adapter);
        // The list request and the header request are sent back to back without waiting. Each
        // success branch hides the loading dialog, so the first reply to arrive hides it even if
        // the other is still pending.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/ProjectRemould.ashx?action=remouldtracklist&id=" + id, pageIndex, Config.pageSize, 0x165, this);
        url = "/newmobilehandle/ProjectRemould.ashx?action=detail&id=" + id;
        _Volley().volleyRequest_GET(url, 0x163, this);
    }

    /**
     * 接收消息
     */
    public void onEventMainThread(String callBack) {
        // Both recognised strings do the same full reload. The order of the pageIndex reset
        // differs, but the header request does not use pageIndex, so the result is the same. Any
        // other string is ignored.
        if (callBack.equals("FollowDetails")) {//跟进状态改变,整个刷新
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(url, 0x163, this);
            pageIndex = 1;
            _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/ProjectRemould.ashx?action=remouldtracklist&id=" + id, pageIndex, Config.pageSize, 0x165, this);
        } else if (callBack.equals("FollowListDetails")) {
            pageIndex = 1;
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(url, 0x163, this);
            _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/ProjectRemould.ashx?action=remouldtracklist&id=" + id, pageIndex, Config.pageSize, 0x165, this);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 0x163, this);
        // Resetting to 1 before the list request makes ListBind clear the old groups instead of
        // appending a repeat of page one.
        pageIndex = 1;
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/ProjectRemould.ashx?action=remouldtracklist&id=" + id, pageIndex, Config.pageSize, 0x165, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // The page number is raised before the request is sent. If the request fails, onFailure
        // lowers it so the same page can be asked for again.
        pageIndex++;
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/ProjectRemould.ashx?action=remouldtracklist&id=" + id, pageIndex, Config.pageSize, 0x165, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        // Called for every flag, including unknown ones, so the refresh spinner always stops once
        // any reply comes back.
        mScrollView.onRefreshComplete();
        if (flag == 0x163) {//头部数据
            setLoadingDiaLog(false);
            JSONObject ret = Utils.jsonIsTrue(result);
            // 0xC8 equals 200, the same status value that ContractBind and ListBind check again on
            // their own parse.
            if (ret.getIntValue("status") == 0xC8) {
                ContractBind(result);
            } else {
                DialogBox.alertFins(this, ret.getString("msg"));
            }
        } else if (flag == 0x165) {
            setLoadingDiaLog(false);
            JSONObject ret = Utils.jsonIsTrue(result);
            if (ret.getIntValue("status") == 0xC8) {
                ListBind(result);
            } else {
                DialogBox.alertFins(this, ret.getString("msg"));
            }
        } else if (flag == 0x2DC) {
            setLoadingDiaLog(false);
            JSONObject ret = Utils.jsonIsTrue(result);
            if (ret.getIntValue("status") == 0xC8) {
                setLoadingDiaLog(true);
                pageIndex = 1;
                _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/ProjectRemould.ashx?action=remouldtracklist&id=" + id, pageIndex, Config.pageSize, 0x165, this);//跟进列表
                _Volley().volleyRequest_GET(url, 0x163, this);
                BRConstants.sendBroadcastActivity(this, new String[]{"project_rectication"}, true);
                ToastUtils.showShortCenterToast(this, ret.getString("msg"));
            } else {
                // On a failed begin request only the message is shown, and the screen keeps its
                // current data.
                DialogBox.alert(this, ret.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        // On failure the dialog and the spinner are both cleared. A failed list page rolls
        // pageIndex back, so the next pull-up asks for the same page again.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 0x165 && pageIndex > 1)
            pageIndex -= 1;
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_rectification_noticeofrectificationdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "整改通知单详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * 列表数据
     */
    public void ListBind(String result) {
        // The reply is parsed again here, and status 200 is checked even though onSuccess already
        // checked it. data.rows is read as an array of groups; each group holds chilRows entries,
        // and each entry holds images and replies, each with its own images.
        JSONObject obj = JSON.parseObject(result);
        if (obj.getIntValue("status") == 200) {
            // Later pages append whole new groups and never merge into existing ones. If page 2
            // returns a group with the same type as page 1, two separate groups with that type end
            // up in the list.
            if (pageIndex == 1) {
                mFollowList.clear();
            }
            JSONArray jsonarr = JSON.parseArray(JSON.parseObject(obj.getString("data")).getString("rows"));
            // A missing rows array adds nothing, but the adapter is still notified below, so a
            // page-one reply with no rows leaves the list empty.
            if (jsonarr != null) {
                for (int i = 0; i < jsonarr.size(); i++) {
                    JSONObject data = JSON.parseObject(jsonarr.get(i).toString());
                    // Elements that do not parse to an object are skipped without stopping the
                    // loop.
                    if (data != null) {
                        FollowUpDetails item = new FollowUpDetails();
                        item.type = data.getIntValue("type");
                        item.typeStr = data.getString("typeStr");
                        item.count = data.getIntValue("count");
                        // chilRows, imageRows and replyRows are always set to new lists, even when
                        // the JSON lacks those keys, so code reading these items never finds them
                        // null.
                        item.chilRows = new ArrayList<>();
                        JSONArray chilRows = JSON.parseArray(data.getString("chilRows"));
                        if (chilRows != null) {
                            for (int j = 0; j < chilRows.size(); j++) {
                                JSONObject chilRowsJson = JSON.parseObject(chilRows.get(j).toString());
                                if (chilRowsJson != null) {
                                    FollowUpDeatilsItem item2 = new FollowUpDeatilsItem();
                                    item2.id = chilRowsJson.getIntValue("id");
                                    item2.avatar = chilRowsJson.getString("avatar");
                                    item2.userName = chilRowsJson.getString("userName");
                                    item2.state = chilRowsJson.getIntValue("state");
                                    item2.stateStr = chilRowsJson.getString("stateStr");
                                    item2.createTime = chilRowsJson.getString("createTime");
                                    item2.remark = chilRowsJson.getString("remark");
                                    item2.replyCount = chilRowsJson.getIntValue("replyCount");

                                    item2.imageRows = new ArrayList<>();
                                    JSONArray imageRows = JSON.parseArray(chilRowsJson.getString("imageRows"));
                                    if (imageRows != null) {
                                        for (int k = 0; k < imageRows.size(); k++) {
                                            JSONObject imageRowsJson = JSON.parseObject(imageRows.get(k).toString());
                                            if (imageRowsJson != null) {
                                                FileProjectDynamic item3 = new FileProjectDynamic();
                                                // Only the "path" field of each image is copied,
                                                // into url, as given by the server.
                                                item3.url = imageRowsJson.getString("path");
                                                item2.imageRows.add(item3);
                                            }
                                        }
                                    }
                                    item2.replyRows = new ArrayList<>();
                                    JSONArray replyRows = JSON.parseArray(chilRowsJson.getString("replyRows"));
                                    if (replyRows != null) {
                                        for (int m = 0; m < replyRows.size(); m++) {
                                            JSONObject replyRowsJson = JSON.parseObject(replyRows.get(m).toString());
                                            if (replyRowsJson != null) {
                                                FollowUpDeatilsReplyItem item4 = new FollowUpDeatilsReplyItem();
                                                item4.replyId = replyRowsJson.getIntValue("replyId");
                                                item4.userName = replyRowsJson.getString("userName");
                                                item4.replyUserName = replyRowsJson.getString("replyUserName");
                                                item4.remark = replyRowsJson.getString("remark");

                                                item4.imageRows = new ArrayList<>();
                                                JSONArray imageRows1 = JSON.parseArray(replyRowsJson.getString("replyImageRows"));
                                                if (imageRows1 != null) {
                                                    for (int n = 0; n < imageRows1.size(); n++) {
                                                        JSONObject imageRows1Json = JSON.parseObject(imageRows1.get(n).toString());
                                                        if (imageRows1Json != null) {
                                                            FileProjectDynamic item5 = new FileProjectDynamic();
                                                            item5.url = imageRows1Json.getString("path");
                                                            item4.imageRows.add(item5);
                                                        }
                                                    }
                                                }
                                                item2.replyRows.add(item4);
                                                // At most two replies are kept per entry. If an
                                                // entry carries five replies, the first two are
                                                // parsed and the loop stops, while replyCount still
                                                // holds the server's count.
                                                if (item2.replyRows.size() == 2) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    item.chilRows.add(item2);
                                }
                            }
                        }
                        mFollowList.add(item);
                    }
                }
            }
            // One notify after the whole page is parsed, so the list redraws once per reply rather
            // than once per item.
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(this, obj.getString("msg"));
        }
    }

    /**
     * 列表数据
     */
    public void ListsBind(String result) {
        JSONObject obj = JSON.parseObject(result);
        if (obj.getIntValue("status") == 200) {
            for (int i = 0; i < 3; i++) {
                FollowUpDetails item = new FollowUpDetails();
                item.type = 0;
                item.typeStr = "跟进";
                item.count = 0;
                item.chilRows = new ArrayList<>();
                for (int j = 0; j < 20; j++) {
                    FollowUpDeatilsItem item2 = new FollowUpDeatilsItem();
                    item2.id = 0;
                    item2.avatar = "";
                    item2.userName = "经理";
                    item2.state = 0;
                    item2.stateStr = "跟进";
                    item2.createTime = "2017-07-18";
                    item2.remark = "跟进564645665656";
                    item2.replyCount = 5;
                    item2.imageRows = new ArrayList<>();
                    for (int k = 0; k < 6; k++) {
                        FileProjectDynamic item4 = new FileProjectDynamic();
                        item4.url = "";
                        item2.imageRows.add(item4);
                    }
                    item2.replyRows = new ArrayList<>();
                    for (int k = 0; k < 3; k++) {
                        FollowUpDeatilsReplyItem item3 = new FollowUpDeatilsReplyItem();
                        item3.replyId = 0;
                        item3.userName = "经理";
                        item3.replyUserName = "行政";
                        if (k == 1) {
                            item3.replyUserName = "";
                        }
                        item3.remark = "跟进跟进跟进跟进https://camo.githubuserconten";
                        item3.imageRows = new ArrayList<>();
                        for (int n = 0; n < 6; n++) {
                            FileProjectDynamic item4 = new FileProjectDynamic();
                            item4.url = "";
                            if (k == 1 || k == 2) {
                                item3.imageRows.add(item4);
                            }
                        }
                        item2.replyRows.add(item3);

                    }
                    item.chilRows.add(item2);
                }
                mFollowList.add(item);
            }
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(this, obj.getString("msg"));
        }
    }

    public void ContractBind(String result) {
        // The header reply is parsed again and status 200 is checked once more. Every field read
        // below comes from its data object.
        JSONObject obj = JSON.parseObject(result);
        if (obj.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(obj.getString("data"));
            // These fields must be set before the views below, because onClick reads them when a
            // button is tapped.
            status = data.getIntValue("status");
            trackId = data.getIntValue("trackId");
            cspId = data.getIntValue("cspId");
            isNew = data.getIntValue("isNew");
            templateTypeId = data.getIntValue("templateType");
            isAudit = data.getIntValue("isAudit");
            // The project name from this reply is handed on to Config.
            Config.setCameraProjectAddress(this, data.getString("projectName"));
            // The avatar path is relative and gets Utils.FileHost put in front. The default
            // portrait shows until the image loads.
            ImagerLoaderUtil.getInstance(this).displayMyImage(Utils.FileHost + data.getString("avatar"), mRectificationLogo, R.drawable.userhead_portrait);
            mRectificationName.setText(data.getString("createUserName"));
            // Each branch sets the action button's background, icon and label, plus the badge's
            // text and colours. Status 4 hides the action button and restyles the follow button
            // instead. Any status value outside 0 to 4 leaves all these views as they were.
            if (status == 0) {//0:未开始，1:整改中，2：待复验，3：不通过，4：已完成
                mRectificationLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                mRectificationView.setBackgroundResource(R.mipmap.icon_start_nor);
                mRectificationTx.setText("开始整改");
                mRectificationInfo.setText(" 未整改 ");
                mRectificationInfo.setTextColor(getResources().getColor(R.color.white));
                mRectificationInfo.setBackgroundResource(R.drawable.munifameblue);
            } else if (status == 1) {
                mRectificationLinear.setBackgroundColor(getResources().getColor(R.color.wuse38));
                mRectificationView.setBackgroundResource(R.mipmap.icon_end_nor);
                mRectificationTx.setText("结束整改");
                mRectificationInfo.setText(" 整改中 ");
                mRectificationInfo.setTextColor(getResources().getColor(R.color.white));
                mRectificationInfo.setBackgroundResource(R.drawable.munifamered);
            } else if (status == 2) {
                mRectificationLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                mRectificationView.setBackgroundResource(R.mipmap.icon_the_reinspection_nor);
                mRectificationTx.setText("进行复验");
                mRectificationInfo.setText(" 待复验 ");
                mRectificationInfo.setTextColor(getResources().getColor(R.color.wuse40));
                mRectificationInfo.setBackgroundResource(R.drawable.munifamegray_linght);
            } else if (status == 3) {
                mRectificationLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                mRectificationView.setBackgroundResource(R.mipmap.icon_start_nor);
                mRectificationTx.setText("继续整改");
                mRectificationInfo.setText(" 不通过 ");
                mRectificationInfo.setTextColor(getResources().getColor(R.color.white));
                mRectificationInfo.setBackgroundResource(R.drawable.munifamegreen);
            } else if (status == 4) {
                mRectificationLinear.setVisibility(View.GONE);
                mFollowLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                mFollowView.setBackgroundResource(R.mipmap.icon_follow_up_nor);
                mFollowTx.setTextColor(getResources().getColor(R.color.white));
                mRectificationInfo.setText(" 已完成 ");
                mRectificationInfo.setTextColor(getResources().getColor(R.color.wuse40));
                mRectificationInfo.setBackgroundResource(R.drawable.munifamegray_linght);
            }

            int myFlowId = data.getIntValue("myFlowId");
            // When the notice has a linked flow, the procedure row shows nodeName; tapping it
            // opens the approval process.
            if (myFlowId > 0) {//0没关联 大于0关联
                procedureRela.setVisibility(View.VISIBLE);
                mProcedureNameTx.setText(data.getString("nodeName"));
            } else {
                procedureRela.setVisibility(View.GONE);
            }

            if (data.getIntValue("type") == 0) {//0无验收 其他有验收
                acceptanceRela.setVisibility(View.GONE);
            } else {
                acceptanceRela.setVisibility(View.VISIBLE);
            }

            // Clearing first keeps a reload from stacking a second set of detail rows under the
            // first.
            detailsLinear.removeAllViews();
            detailsLinear.addView(NoticeConfigView.getDetailsGroup(this, "整改名称", data.getString("name")));
            detailsLinear.addView(NoticeConfigView.getDetailsGroup(this, "整改类型", data.getString("typeStr")));
            detailsLinear.addView(NoticeConfigView.getDetailsGroup(this, "责任人", data.getString("userName")));
            detailsLinear.addView(NoticeConfigView.getDetailsGroup(this, "违规工种", data.getString("workType")));
            detailsLinear.addView(NoticeConfigView.getDetailsGroup(this, "开始时间", data.getString("beginDate")));
            detailsLinear.addView(NoticeConfigView.getDetailsGroup(this, "结束时间", data.getString("endDate")));
            // day is read as an int and turned into text, so a missing value shows as 0.
            detailsLinear.addView(NoticeConfigView.getDetailsGroup(this, "整改天数", data.getIntValue("day") + ""));
            detailsLinear.addView(NoticeConfigView.getDetailsGroup(this, "检查人", data.getString("checkUserName")));
            detailsLinear.addView(NoticeConfigView.getDetailsGroup(this, "进度节点", data.getString("cspNodeName")));
            detailsLinear.addView(NoticeConfigView.getDetailsGroup(this, "抄送人", data.getString("copyUserStr")));
            // The content row alone uses getDetailsGroup1 rather than getDetailsGroup.
            detailsLinear.addView(NoticeConfigView.getDetailsGroup1(this, "整改内容", data.getString("remark")));

            JSONArray rows = JSON.parseArray(data.getString("rows"));
            // When rows is absent, the method returns here and the photo section keeps whatever
            // visibility and grid it had from an earlier load.
            if (rows == null) {
                return;
            }
            // The array is sized to the number of rows, so each grid cell matches one photo row by
            // index.
            String[] pings = new String[rows.size()];//图片
            if (rows.size() > 0) {
                pics_img_linear.setVisibility(View.VISIBLE);
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject ite = JSON.parseObject(rows.get(i).toString());
                    if (ite != null) {
                        pings[i] = ite.getString("path");
                    } else {
                        pics_img_linear.setVisibility(View.GONE);
                    }
                }
                // The grid gets the raw paths. The viewer list built next holds each path run
                // through Utils.getImageFileUrl.
                pingsum_grid.setAdapter(new PingFenAdapter(this, pings));
                // Cleared before refilling, so a reload does not leave two copies of each photo
                // for the viewer.
                datas.clear();
                for (String path : pings) {
                    PicsItems item = new PicsItems();
                    item.setImg_url(Utils.getImageFileUrl(path));
                    datas.add(item);
                }
                // The tapped position and the whole datas list are passed on, so the viewer opens
                // at the tapped photo and can page through the rest.
                pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        Bundle date = new Bundle();
                        date.putInt("position", position);
                        date.putString("title", "合同详情");
                        intent.putExtra("data", date);
                        intent.putExtra("img_data", datas);
                        intent.setClass(NoticeOfRectificationDetailsActivity.this, PhotoViewActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                pics_img_linear.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alertFins(this, obj.getString("msg"));
        }
    }

    /**
     * Grid adapter over a fixed array of image paths. getItem and getItemId both just return the
     * position.
     */
    private class PingFenAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        private String[] path;

        public PingFenAdapter(Context con, String[] path) {
            mContext = con;
            this.path = path;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return path.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // Standard holder reuse: the view and its size are set up only when no recycled view
            // is given; a recycled view gets its holder back from the tag.
            if (convertView == null) {
                convertView = inflater
                        .inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.indiv_img);
                int cerleft = (int) mContext.getResources().getDimension(
                        R.dimen.grid_left);
                int cerright = (int) mContext.getResources().getDimension(
                        R.dimen.grid_right);
                // The cell width is the screen width minus four dimensions, divided by 3 for three
                // columns with two gaps. For example, a 1080 px screen with follow_up_w 100,
                // grid_left 20, grid_right 20 and grid_h 10 gives (1080-100-20-20-20)/3 = 306 px,
                // rounded down by integer division.
                int w = (mContext.getResources().getDisplayMetrics().widthPixels - (int) mContext
                        .getResources().getDimension(R.dimen.follow_up_w) - cerleft - cerright - 2 * (int) mContext
                        .getResources().getDimension(R.dimen.grid_h)) / 3;
                // Width and height are both w, so every cell is square.
                holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                        w, w));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each path is loaded as given, with a default project picture shown meanwhile.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(path[position], holder.imageView, R.drawable.defaultproject);
            return convertView;
        }

        class ViewHolder {
            public ImageView imageView;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.procedure_rela:
                // Opens the approval process with type 2, the notice id and the project id.
                Intent intent = new Intent(this, ChangeApprovalProcessActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("id", id);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
                break;
            case R.id.acceptance_rela:
                // isNew from the header picks the target screen. When it is 1, the acceptance
                // screen gets cspId and templateTypeId; otherwise the follow-up details screen
                // gets cspId as its id, with type 1. Both launches use CLEAR_TOP.
                if (isNew == 1) {
                    Intent intent2 = new Intent(this, AcceptanceProjectChildActivity.class);
                    intent2.putExtra("projectId", projectId);
                    intent2.putExtra("cspId", cspId);
                    intent2.putExtra("typeId", templateTypeId);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(this, FollowUpDeatilsActivity.class);
                    intent2.putExtra("projectId", projectId);
                    intent2.putExtra("id", cspId);
                    intent2.putExtra("type", 1);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                }
                break;
            case R.id.rectification_linear:
                // Status 0 asks for confirmation before sending the begin request. Status 1 asks
                // for confirmation before opening the receipt form. Status 2 opens the
                // re-inspection form at once. Status 3 sends the begin request again with no
                // dialog.
                if (status == 0) {//0:未开始，1:整改中，2：待复验，3：不通过
                    new AlertDialog(this).builder().setMsg("整改开始后，请在规定时间结束整改，检查人会在3天之内进行复验。").setCancelable(false).setPositiveButton("确认开始", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//id 整改通知单id
                            setLoadingDiaLog(true);
                            // This reply comes back to onSuccess under flag 0x2DC, which reloads
                            // the whole screen on success.
                            _Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=beginremould&id=" + id, 0x2DC, NoticeOfRectificationDetailsActivity.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else if (status == 1) {
                    new AlertDialog(this).builder().setMsg("恭喜你完成整改，填写整改回执单后，整改结束，检查人会在3天之内进行复验，若不通过，则继续整改。").setCancelable(false).setPositiveButton("确认结束", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NoticeOfRectificationDetailsActivity.this, AddRectificationFollowOfReviewOfReceiptActivity.class);
                            // typeId 2 opens the receipt form. trackId from the header goes in as
                            // moduleid, so it is 0 if the header has not loaded yet.
                            intent.putExtra("typeId", 2);
                            intent.putExtra("id", id);
                            intent.putExtra("moduleid", trackId);
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else if (status == 2) {
                    Intent intent2 = new Intent(this, AddRectificationFollowOfReviewOfReceiptActivity.class);
                    // typeId 1 opens the same form for re-inspection, with only the notice id.
                    intent2.putExtra("typeId", 1);
                    intent2.putExtra("id", id);
                    startActivity(intent2);
                } else if (status == 3) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=beginremould&id=" + id, 0x2DC, NoticeOfRectificationDetailsActivity.this);
                }
                break;
            case R.id.follow_linear:
                //跳转回执单界面
                Intent intent2 = new Intent(this, AddRectificationFollowOfReviewOfReceiptActivity.class);
                intent2.putExtra("typeId", 3);
                intent2.putExtra("id", id);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the event methods stop firing once the
        // screen is gone.
        EventBus.getDefault().unregister(this);//反注册EventBus
    }
}
