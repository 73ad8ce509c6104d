/*
 * Lists the user's report drafts page by page with pull-to-refresh, switches between the list and
 * an empty-state panel, and opens a draft's detail screen on tap. The empty-state create button
 * and a bottom sheet share one click handler. That handler launches the editor for a daily, weekly
 * or monthly report, or for a new task. The fragment subscribes to the EventBus for the life of
 * the instance, and a "draft" string event reloads the first page. Loading waits until the view
 * exists and the fragment is visible, and later pages come from pull gestures.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddMissionActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddReportActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.DraftDetailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DraftAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

public class DraftFragment extends SingleBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener {


    private View contentV;
    private PullToRefreshScrollView pullScrollview;
    private ListView draftLv;
    private LinearLayout contentLine;
    private TextView hintTv;
    private TextView createTv;
    /**
     * Set once the first automatic load has started; setUserVisibleHint and initView both check
     * it, so only one of them loads.
     */
    private boolean dataisLoad;
    private boolean isVisible;
    private ArrayList<ReportInfo> list = new ArrayList<>();
    private DraftAdapter adapter;
    /**
     * 1-based page number for each request. It is reset to 1 on pull-down and on the "draft"
     * event, raised on pull-up, and lowered again when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * The bottom sheet's content view and controls are created lazily by showAddDialog and reused
     * on later openings.
     */
    private View v;
    private AlertDialog dialog;
    private TextView addDailyTv;
    private TextView addWeekTv;
    private TextView addMonthTv;
    private TextView addMissionTv;
    private ImageView closeIv;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same view is reused on re-creation after being detached from its old parent.
        // initView and EventBus registration therefore run once, on first inflation, pairing with
        // the single unregister in onDestroy.
        if (contentV != null) {
            ViewGroup parent = (ViewGroup) contentV.getParent();
            if (parent != null) {
                parent.removeView(contentV);
            }
        } else {
            contentV = inflater.inflate(R.layout.home_workreport_draft_fragment, null);
            initView(contentV);
            EventBus.getDefault().register(this);
        }


        return contentV;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        if (isVisible && contentV != null && !dataisLoad) {
            getData();
            dataisLoad = true;
        }
    }

    /**
     * EventBus delivers String events here on the main thread; strings other than "draft" are
     * ignored. Setting pageIndex to 1 first makes onSuccess clear the list and show the fresh
     * first page.
     */
    public void onEventMainThread(String name) {
        if (name.equals("draft")) {
            setLoadingDiaLog(true);
            pageIndex = 1;
            _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/newcalenderprogramme.ashx?action=draft", pageIndex, Config.pageSize, 732, this);
        }
    }

    private void initView(View contentV) {
        contentLine = (LinearLayout) contentV.findViewById(R.id.line_nocontent);
        pullScrollview = (PullToRefreshScrollView) contentV.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH,true);
        draftLv = (ListView) contentV.findViewById(R.id.lv_draft);
        hintTv = (TextView) contentV.findViewById(R.id.tv_hint);
        hintTv.setText("还未创建相关内容");
        createTv = (TextView) contentV.findViewById(R.id.tv_create);
        createTv.setOnClickListener(this);
        adapter = new DraftAdapter(getActivity(), list);
        draftLv.setAdapter(adapter);
        draftLv.setOnItemClickListener(this);
        if (isVisible && !dataisLoad) {
            getData();
            dataisLoad = true;
        }

    }

    @Override
    protected void executeLoad() {

    }

    private void getData() {
        setLoadingDiaLog(true);
        // Request code 732 ties the result to the page rollback in onSuccess and onFailure.
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/newcalenderprogramme.ashx?action=draft", pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        pullScrollview.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // On a non-200 status the drafts shown, the empty-state and list visibility are left as
        // they were, and a pull-up's increment of pageIndex is undone.
        if (jsonObject.getIntValue("status") != 200) {
            if (requestCode == 732 && pageIndex > 1)
                pageIndex -= 1;
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            return;
        }
        // Page 1 replaces the list; later pages append to it.
        if (pageIndex == 1) {
            list.clear();
        }
        JSONObject data = jsonObject.getJSONObject("data");
        JSONArray rows = data.getJSONArray("rows");

        for (int i = 0; i < rows.size(); i++) {
            JSONObject object = rows.getJSONObject(i);
            ReportInfo info = new ReportInfo();
            info.id = object.getIntValue("id");
            info.userHead = object.getString("avatars");
            info.userName = object.getString("username");
            info.time = object.getString("createTime");
            info.content = object.getString("content");
            info.missionTitle = object.getString("title");
            info.readCount = object.getIntValue("readCount");
            info.itemType = object.getIntValue("type");
            info.startTime = object.getString("beginDate");
            info.endTime = object.getString("endDate");
            list.add(info);
        }
        // Visibility follows the whole accumulated list, not just this page, so an empty later
        // page keeps earlier drafts on screen.
        if (list.size() > 0){
            draftLv.setVisibility(View.VISIBLE);
            contentLine.setVisibility(View.GONE);
        }else {
            draftLv.setVisibility(View.GONE);
            contentLine.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        pullScrollview.onRefreshComplete();
        setLoadingDiaLog(false);
        // Undoes the pull-up increment so a retry asks for the same page: a failed page 2 returns
        // pageIndex to 1.
        if (requestCode == 732 && pageIndex > 1)
            pageIndex -= 1;
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
        // The empty-state panel is shown and the list hidden, whatever drafts were already loaded.
        contentLine.setVisibility(View.VISIBLE);
        draftLv.setVisibility(View.GONE);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DraftDetailActivity.class);
        // Only the draft id is passed on to the detail screen.
        intent.putExtra("id", list.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator is closed at once; the loading dialog covers the request instead.
        refreshView.onRefreshComplete();
        pageIndex += 1;
        getData();

    }

    @Override
    public void onClick(View v) {
        // One handler serves both the empty-state create button and the sheet's buttons. The sheet
        // buttons get this listener only after showAddDialog has created dialog, so their dismiss
        // calls always find it.
        switch (v.getId()) {
            case R.id.iv_close:
                dialog.dismiss();
                break;
            case R.id.tv_add_daily:
                dialog.dismiss();
                Intent dailyIntent = new Intent(getActivity(), AddReportActivity.class);
                // The type extra picks the report kind: 1 here for daily, then 2 for weekly and 3
                // for monthly in the cases below.
                dailyIntent.putExtra("type", 1);
                startActivity(dailyIntent);
                break;
            case R.id.tv_add_mission:
                // The task editor is opened with no type extra.
                startActivity(new Intent(getActivity(), AddMissionActivity.class));
                dialog.dismiss();
                break;
            case R.id.tv_add_month:
                dialog.dismiss();
                Intent intentMonth = new Intent(getActivity(), AddReportActivity.class);
                intentMonth.putExtra("type", 3);
                startActivity(intentMonth);
                break;
            case R.id.tv_add_weekly:
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), AddReportActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.tv_create:
                //弹出框
                showAddDialog();
                break;
        }
    }

    private void showAddDialog() {
        // The sheet is built once; later calls just show the same dialog again.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getActivity(), R.style.ActionSheetDialogStyle).create();
            v = LayoutInflater.from(getActivity()).inflate(R.layout.home_workreport_home_add, null);
            closeIv = (ImageView) v.findViewById(R.id.iv_close);
            addDailyTv = (TextView) v.findViewById(R.id.tv_add_daily);
            addWeekTv = (TextView) v.findViewById(R.id.tv_add_weekly);
            addMonthTv = (TextView) v.findViewById(R.id.tv_add_month);
            addMissionTv = (TextView) v.findViewById(R.id.tv_add_mission);
            closeIv.setOnClickListener(this);
            addDailyTv.setOnClickListener(this);
            addWeekTv.setOnClickListener(this);
            addMonthTv.setOnClickListener(this);
            addMissionTv.setOnClickListener(this);
            // show() comes before setContentView because AlertDialog lays out its own content when
            // first shown; setting the view afterwards puts the sheet layout in its place.
            dialog.show();
            WindowManager.LayoutParams attributes;
            dialog.setContentView(v);
            Window win = dialog.getWindow();
            // Anchored to the bottom and stretched to full width so the dialog appears as an
            // action sheet.
            win.setGravity(Gravity.BOTTOM);
            attributes = win.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            win.setAttributes(attributes);
        } else {
            dialog.show();
        }
    }
}
