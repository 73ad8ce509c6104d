/*
 * Shows an attendance ranking as two lists: the user's own entry in selfrankLv and a paged ranking
 * in rankLv, each backed by its own RankAdapter. The filter type, date type and time string come
 * from the arguments set by newInstance, and screenData can replace them and reload from page 1.
 * initData posts the ranking request with tag 355, and setContent rebuilds the own-entry list and
 * fills or extends the ranking list. Tapping print on a row posts an add or cancel request; tag
 * 732 answers for the ranking list and tag 20872 for the own entry. In both cases the stored posi
 * tells onSuccess which row to flip.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.RankAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜
 */
public class RankFragment extends SingleBaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, RankAdapter.OnClickPrint {
    /**
     * 下拉布局
     */
    private PullToRefreshScrollView mScrollView;
    /**
     * 我打印的
     */
    private ListViewScroll selfrankLv;
    /***
     * 排行榜
     */
    private ListViewScroll rankLv;
    /**
     * 统计类型
     */
    private int flitertype;
    /**
     * 统计时间类型
     */
    private int fliterDateType;
    /**
     * Adapter for the paged ranking; its OnClickPrint callback is this fragment's onProint.
     */
    private RankAdapter rankAdapter;
    /**
     * 排行榜数据
     */
    private List<ClockInPeopleInfo> clockInPeopleInfos = new ArrayList<>();
    /**
     * 我打印的数据
     */
    private List<ClockInPeopleInfo> infos = new ArrayList<>();
    /**
     * Adapter for the single own-entry row; its print taps go to the anonymous listener in
     * initViews.
     */
    private RankAdapter rankInfoAdapter;
    private LinearLayout intnetErrorLin;
    /**
     * One-based page sent with each ranking request; page 1 replaces the ranking list, higher
     * pages append to it.
     */
    private int pageIndex = 1;
    /**
     * 点击排行榜的位置
     */
    private int posi;
    /**
     * Sent as "attendanceTime" in the ranking request and as "time" in print requests.
     */
    private String timeStr = "";
    @Override
    protected void executeLoad() {

    }

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_coordination_attendance_statistice_rank_frament, null);
        initViews(rootView);
        return rootView;
    }
    /**
     * 初始化布局
     *
     * @param rootView 根布局
     */
    private void initViews(View rootView) {
        // With no arguments the filter and date types stay 0 and timeStr stays empty.
        Bundle arguments = getArguments();
        if (null != arguments) {
            flitertype = arguments.getInt("flitertype");
            fliterDateType = arguments.getInt("fliterDateType");
            timeStr = arguments.getString("timeStr");
        }

        mScrollView = rootView.findViewById(R.id.pullScrollview);
        // Mode BOTH turns on pull-down refresh and pull-up paging, which call onPullDownToRefresh
        // and onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(this);
        selfrankLv = rootView.findViewById(R.id.self_rank);
        rankLv = rootView.findViewById(R.id.lv_rank);

        ScrollConstants.setListViewEmpty(rankLv, getActivity());
        intnetErrorLin = rootView.findViewById(R.id.line_intnet_error);
        intnetErrorLin.setOnClickListener(this);
        rankAdapter = new RankAdapter(getContext(), clockInPeopleInfos, flitertype);
        rankAdapter.setOnClickPrint(this);
        rankLv.setAdapter(rankAdapter);
        rankInfoAdapter = new RankAdapter(getActivity(), infos, flitertype);
        // 点击我打印的
        rankInfoAdapter.setOnClickPrint(new RankAdapter.OnClickPrint() {
            @Override
            public void onProint(final int posi) {
                // Both lists write the same posi field, so the response handler uses the row
                // tapped most recently.
                RankFragment.this.posi = posi;
                setLoadingDiaLog(true);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("time", timeStr);
                // An entry already marked printed (isPrint 1) sends the cancel action; any other
                // value sends the add action. Both reply with tag 20872.
                if (infos.get(posi).isPrint == 1) {
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=cancelattendanceprintgoods&type=" + flitertype + "&userid="
                            + infos.get(posi).id+ "&datetype="+fliterDateType,20872, maps,RankFragment.this);
                } else {
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=addattendanceprintgoods&type=" + flitertype + "&userid="
                            + infos.get(posi).id+ "&datetype="+fliterDateType,20872, maps,RankFragment.this);
                }
            }
        });
        selfrankLv.setAdapter(rankInfoAdapter);
        // The first ranking request is sent as soon as the views exist.
        initData();
    }

    /**
     * 打卡 签收/ 审批签收 签收 打印 派单等等的 分类
     *
     * @param fliterType
     */
    public void screenData(int fliterType, int fliterDateType) {
        // Only the filter type and page are updated here; the fliterDateType parameter shadows the
        // field and is not stored, so requests keep the earlier date type.
        pageIndex = 1;
        this.flitertype = fliterType;
        initData();
    }

    /**
     * 打卡 签收/ 审批签收 签收 打印 派单等等的 分类
     *
     * @param fliterType
     */
    public void screenData(int fliterType, int fliterDateType, String timestr) {
        // Same as the two-argument form, but also replaces the time string sent with later ranking
        // and print requests.
        pageIndex = 1;
        this.flitertype = fliterType;
        this.timeStr = timestr;
        initData();
    }

    /**
     * @Title: initData
     * @Description: 初始化网络
     */
    private void initData() {
        // Posts to the ranking action with the current page and Config.pageSize. The reply is
        // handled under tag 355 by setContent, or by the rollback in onFailure.
        setLoadingDiaLog(true);
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("attendanceTime", timeStr);
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancerank&flitertype=" + flitertype+"&fliterDateType="+fliterDateType,pageIndex, Config.pageSize, 355,maps, this);
    }

    @Override
    public void onProint(final int posi) {
        // Remembers the row so that the tag 732 handler updates the same entry; the action chosen
        // follows the row's current isPrint, as in the own-entry listener.
        this.posi = posi;
        setLoadingDiaLog(true);
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("time", timeStr);
        if (clockInPeopleInfos.get(posi).isPrint == 1) {
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=cancelattendanceprintgoods&type=" + flitertype + "&userid="
                    + clockInPeopleInfos.get(posi).id+ "&datetype="+fliterDateType,732, maps,this);
        } else {
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=addattendanceprintgoods&type=" + flitertype + "&userid="
                    + clockInPeopleInfos.get(posi).id+ "&datetype="+fliterDateType,732, maps,this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_intnet_error:

                break;
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull down goes back to page 1, so setContent clears the ranking list before adding the
        // reply's rows.
        pageIndex = 1;
        initData();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances the page before the request. A failed request rolls pageIndex back in onFailure.
        pageIndex++;
        initData();
    }

    @Override
    public void onSuccess(String t, int tag) {
        setLoadingDiaLog(false);
        // The refresh indicator is stopped for every tag, including print toggles that were not
        // started by a pull.
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            setContent(t);
        } else if (tag == 732) {
            // 排行榜打印状态切换
            JSONObject jsonObject = Utils.jsonIsTrue(t);
            if (jsonObject.getIntValue("status") == 200) {
                // The row is changed locally on success rather than reloaded. For example,
                // printCount 5 with isPrint 1 becomes isPrint 0 and printCount 4.
                ClockInPeopleInfo info = clockInPeopleInfos.get(posi);
                if (info.isPrint == 1) {
                    info.isPrint = 0;
                    info.printCount = info.printCount-1;
                } else {
                    info.isPrint = 1;
                    info.printCount = info.printCount+1;
                }
                clockInPeopleInfos.set(posi, info);
                rankAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        } else if (tag == 20872){
            //我的打印数量
            JSONObject jsonObject = Utils.jsonIsTrue(t);
            // Same local toggle as tag 732, applied to the own-entry list and its adapter.
            if (jsonObject.getIntValue("status") == 200) {
                ClockInPeopleInfo info = infos.get(posi);
                if (info.isPrint == 1) {
                    info.isPrint = 0;
                    info.printCount = info.printCount -1;
                } else {
                    info.isPrint = 1;
                    info.printCount = info.printCount+1;
                }
                infos.set(posi, info);
                rankInfoAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object t, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed ranking request undoes the page advance; for example, page 3 failing
        // returns pageIndex to 2, so the next pull up asks for 3 again.
        if (tag == 355 && pageIndex > 1)
            pageIndex--;
        Config.setRequestFailure(getActivity(), t);
    }

    /**
     * 解析网络数据
     * 渲染视图
     *
     * @param s
     */
    private void setContent(String s) {
        // On a non-200 status neither list is changed and the server message is shown.
        JSONObject jsonIsTrue = Utils.jsonIsTrue(s);
        if (jsonIsTrue.getIntValue("status") == 200) {
            JSONObject jsonObject = JSON.parseObject(jsonIsTrue.getString("data"));
            // The own-entry list is cleared and rebuilt on every page load, including pages after
            // the first.
            infos.clear();
            // 自己的 排名
            JSONObject jsonself = JSON.parseObject(jsonObject.getString("self"));
            ClockInPeopleInfo info = new ClockInPeopleInfo();
            info.id = jsonself.getIntValue("id");
            info.printCount = jsonself.getIntValue("printCount");
            info.isPrint = jsonself.getIntValue("isPrint");
            info.headUrl = jsonself.getString("avatars");
            info.name = jsonself.getString("name");
            info.depatrment = jsonself.getString("departmentName");
            info.unit = jsonself.getString("unit");
            info.value = jsonself.getString("value");
            info.rank = jsonself.getString("rank");
            info.isPrint = jsonself.getIntValue("isPrint");
            // An own entry with id 0 is not added, and the list is then hidden by the size check
            // below.
            if (jsonself.getIntValue("id") != 0) {
                infos.add(info);
            }
            // The adapter gets the current filter type because screenData can change it after the
            // adapter was built.
            rankInfoAdapter.setFlitertype(flitertype);
            rankInfoAdapter.notifyDataSetChanged();
            if (infos.size() == 0){
                selfrankLv.setVisibility(View.GONE);
            }else {
                selfrankLv.setVisibility(View.VISIBLE);
            }
            // Pages after the first append their rows to the existing ranking, so the list grows
            // with each pull up.
            if (pageIndex == 1) {
                clockInPeopleInfos.clear();
            }
            JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
            // A missing "rows" array adds nothing, which leaves page 1 empty after the clear
            // above.
            if (jsonArray!=null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObjectRow = JSON.parseObject(jsonArray.get(i).toString());
                    ClockInPeopleInfo infoRow = new ClockInPeopleInfo();
                    infoRow.id = jsonObjectRow.getIntValue("id");
                    infoRow.printCount = jsonObjectRow.getIntValue("printCount");
                    infoRow.isPrint = jsonObjectRow.getIntValue("isPrint");
                    infoRow.headUrl = jsonObjectRow.getString("avatars");
                    infoRow.name = jsonObjectRow.getString("name");
                    infoRow.depatrment = jsonObjectRow.getString("departmentName");
                    infoRow.unit = jsonObjectRow.getString("unit");
                    infoRow.value = jsonObjectRow.getString("value");
                    infoRow.rank = jsonObjectRow.getString("rank");
                    clockInPeopleInfos.add(infoRow);

                }
            }
            rankAdapter.setFlitertype(flitertype);
            rankAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
        }
    }

    /**
     * @param flitertype     筛选类型
     * @param fliterDateType 日期统计类型
     * @Title: newInstance
     * @Description: 创建fragment实例
     */
    public static RankFragment newInstance(int flitertype, int fliterDateType, String timeStr) {
        // The keys written here are the same ones initViews reads back in its argument block.
        Bundle bundle = new Bundle();
        bundle.putInt("flitertype", flitertype);
        bundle.putInt("fliterDateType", fliterDateType);
        bundle.putString("timeStr", timeStr);
        RankFragment fragment = new RankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
