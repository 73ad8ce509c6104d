/*
 * Lists weekly-style work reports page by page from the calendar-programme handler, with pull-down
 * refresh, pull-up paging, keyword search delivered through EventBus, and an empty-state view.
 * onCreate reads the "class" argument to build url and the title, then starts loading for the
 * daily key; executeLoad loads the other keys. Search results are requested from searchUrl, which
 * stays set until a pull-down clears it, and pull-up pages through searchUrl when it is set and
 * url otherwise. All requests use code 357 and end in onSuccess or onFailure. Those callbacks fill
 * the reportsInfoList that the adapter shares by reference.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddReportWeeklyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.DailyDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.beans.ReportsInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WeekListFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener,View.OnClickListener{
    private ListViewScroll listView;
    private PullToRefreshScrollView mScrollView;
    private ReportListAdapter listAdapter;
    private String title;
    private String TAG="DailyListFragment";
    private TextView nocontent_tx;
    private RelativeLayout nocontent_img;
    private Button nocontent_btn;
    private String getClass="";
    /**
     * Next page to request, starting at 1. Pull-up raises it before sending, and the callbacks
     * undo that when the page fails. Pull-down and search reset it to 1.
     */
    private int pageIndex=1;
    /**
     * urlHead plus the action key, built once in onCreate. This is the unfiltered address used by
     * the first load and by pull-down.
     */
    private String url;
    /**
     * Null means no search filter. An index-1 search event sets it, pull-down sets it back to
     * null, and pull-up uses it whenever it is non-null.
     */
    private String searchUrl;
    /**
     * The adapter holds this same list, and only a successful page-1 reply empties it.
     */
    private List<ReportsInfo> reportsInfoList = new ArrayList<ReportsInfo>();
    private String urlHead="/mobileHandle/myproject/calenderprogramme.ashx?action=";

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing "class" argument makes the String switch throw NullPointerException. An
        // unknown key leaves title null.
        getClass = getArguments().getString("class");
        switch (getClass) {
            case "dailylist":
                title = "日报";
                break;
            case "weeklylist":
                title = "周报";
                break;
            case "monthlylist":
                title = "月报";
                break;
        }
        final View view = inflater.inflate(R.layout.home_workplan_coordination_news_main, null);
        // Matched by the unregister in onDestroy. Search events reach onEventMainThread only while
        // registered.
        EventBus.getDefault().register(this);
        listView = (ListViewScroll) view.findViewById(R.id.lv_report);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this); //上下拉
        // The adapter stores this list reference, not a copy, so the callbacks fill it and then
        // only notify.
        listAdapter = new ReportListAdapter(reportsInfoList);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this); //监听item事件
        //没有内容提示图片
        nocontent_tx = (TextView) view.findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) view.findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) view.findViewById(R.id.nocontent_linear);
        // The empty-state area gets the dynamicWidth value as its width and 58% of dynamicHeight,
        // cast to int, as its height. For example, a height of 1280 gives 742.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()),
                (int) (DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        nocontent_btn.setVisibility(View.GONE);
        nocontent_tx.setText("暂时没有工作" + title + "噢");

        url = urlHead + getClass;
        // Only the daily key requests page 1 here; executeLoad handles every other non-empty key.
        // The two conditions never overlap, so no key starts from both places.
        if (getClass.equals("dailylist")) {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(url,
                    pageIndex, Config.pageSize, 357, this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nocontent_btn:
                Intent intent = new Intent(getActivity(), AddReportWeeklyActivity.class);
                // The title text (for example "周报") is what the add screen receives as "class",
                // not the action key.
                intent.putExtra("class", title);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void executeLoad() {
        // Excludes an empty key and dailylist, which onCreate has already loaded.
        if (!getClass.equals("") && !getClass.equals("dailylist")) {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(url,
                    pageIndex, Config.pageSize, 357, this);
        }
    }
    /**
     * Handles only index 1 search events. The keyword is concatenated right after "weeklylist",
     * and url is not updated, so a later pull-down refresh clears the filter.
     */
    public void onEventMainThread(Bundle bundle) {
        if (bundle!=null) {
            if (bundle.getInt("index") == 1) {
                // Page 1 makes onSuccess discard the current rows, so the search results replace
                // the list instead of being appended to it.
                pageIndex = 1;
                setLoadingDiaLog(true);
                searchUrl = urlHead + "weeklylist" + bundle.getString("keyword");
                _Volley().volleyStringRequest_GET_PAGE(
                        searchUrl,
                        pageIndex, Config.pageSize, 357, this);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate, so no further search bundles are delivered after
        // destruction.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onSuccess(final String t, int method) {
        Log.e(TAG, "onSuccess: "+t);
        setLoadingDiaLog(false);
        // Stops the pull indicator for both the pull-down and the pull-up that may have started
        // this request.
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(t);
        if (json.getIntValue("status") != 200) {
            // The increment from a pull-up is undone, so retrying asks for the same page. For
            // example, a pull-up to page 4 that is rejected sets pageIndex back to 3.
            if (method == 357 && pageIndex > 1)
                pageIndex--;
            DialogBox.alert(getActivity(), json.getString("msg"));
            return;
        }
        if (pageIndex==1){ //第一页时清空旧数据
            reportsInfoList.clear();
        }
        // data.rows is read from a second full parse of the body. Each row becomes one ReportsInfo
        // appended at the end, so page 2 follows page 1 in server order.
        JSONObject obj = JSON.parseObject(t);
        String row=obj.getJSONObject("data").getString("rows");
        JSONArray arr = JSON.parseArray(row);
        for (int i = 0; i < arr.size(); i++) {
            JSONObject clidObj = (JSONObject) arr.get(i);
            ReportsInfo reportsInfo=new ReportsInfo();
            reportsInfo.userName=clidObj.getString("username");
            reportsInfo.headUrl=clidObj.getString("avatars");
            reportsInfo.createTime=clidObj.getString("createTime");
            reportsInfo.id= clidObj.getInteger("id");
            reportsInfo.content=clidObj.getString("content");
            reportsInfo.type=clidObj.getIntValue("type");
            reportsInfo.ifRead=clidObj.getIntValue("ifRead");
            reportsInfo.readCount=clidObj.getIntValue("readcount");
            reportsInfo.status=clidObj.getIntValue("status");
            reportsInfo.completedWork=clidObj.getString("completedWork");
            reportsInfoList.add(reportsInfo);
        }
        listAdapter.notifyDataSetChanged();
        // The check runs on the merged list, so an empty later page leaves the earlier rows on
        // screen. Only an empty first page shows the empty-state view.
        if (reportsInfoList.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Object t, int errno) {
        // pageIndex is rolled back after a failed pull-up, so the next pull asks for that page again.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (errno == 357 && pageIndex > 1)
            pageIndex--;
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }


    /**
     * 列表bean适配器
     */
    private class ReportListAdapter extends BaseAdapter {

        /**
         * The same object as the fragment's reportsInfoList, so getCount sees every change the
         * callbacks make.
         */
        private List<ReportsInfo> reportInfos;
        public ReportListAdapter(List<ReportsInfo> reportsInfos) {
            reportInfos = reportsInfos;
        }

        @Override
        public int getCount() {
            return reportInfos.size();
        }

        @Override
        public Object getItem(int position) {
            // These return fixed values. Row data is read straight from the list by position in
            // getView and onItemClick.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are found once per inflated row and cached in the ViewHolder tag, and a
            // recycled convertView reuses them.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.home_workplan_coordination_news_daily_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_nickName);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.tv_read_status = (TextView) convertView.findViewById(R.id.tv_read_status);
                holder.iv_class=(ImageView)convertView.findViewById(R.id.iv_class);
                holder.tv_class=(TextView) convertView.findViewById(R.id.tv_class);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_todayComplete);
                holder.tv_viewCounts=(TextView)convertView.findViewById(R.id.tv_viewCounts);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A draft badge wins over read state. Otherwise ifRead 0 gives "未读" in white on blue,
            // and any other value gives "已读" in gray. Each branch resets text, color and
            // background, so recycled rows show the correct badge.
            if(reportInfos.get(position).status==0){ //草稿
                holder.tv_read_status.setText("草稿");
                holder.tv_read_status.setTextColor(holder.tv_read_status.getResources().getColor(R.color.wuse40));
                holder.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
            }else {
                if (reportInfos.get(position).ifRead == 0) { //未读
                    holder.tv_read_status.setText("未读");
                    holder.tv_read_status.setTextColor(holder.tv_read_status.getResources().getColor(R.color.white));
                    holder.tv_read_status.setBackgroundResource(R.drawable.munifameblue);
                } else { //已读
                    holder.tv_read_status.setText("已读");
                    holder.tv_read_status.setTextColor(holder.tv_read_status.getResources().getColor(R.color.wuse40));
                    holder.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
                }
            }
            // reportsInfoList and reportInfos are one object, so the avatar and the other fields
            // come from the same entry.
            ImagerLoaderUtil.getInstance(getContext()).displayMyImage(reportsInfoList.get(position).headUrl,holder.iv_head,
                    R.drawable.userhead_portrait);
            holder.tv_class.setText(title);
            // The weekly icon and the "本周完成工作" prefix are fixed for every row, followed by that
            // row's completedWork.
            holder.iv_class.setImageBitmap(Utils.readBitMap(holder.iv_class.getContext(), R.mipmap.weekly));
            holder.tv_name.setText(reportInfos.get(position).userName);
            holder.tv_time.setText("发表于：" + reportInfos.get(position).createTime);
            holder.tv_content.setText("本周完成工作：" + reportInfos.get(position).completedWork);
            return convertView;
        }
        private class ViewHolder {
            TextView tv_name;//姓名
            TextView tv_time;//发表时间
            TextView tv_content;//周报内容
            ImageView iv_head;//头像
            TextView tv_read_status;//已读未读状态
            TextView tv_class; //类型
            ImageView iv_class;  //类型-图标
            TextView tv_viewCounts; //浏览次数
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes reportsInfoList, and the entry's id and type are passed as
        // "id" and "typeId".
        startActivity(new Intent(getActivity(), DailyDetailsActivity.class)
                .putExtra("id",reportsInfoList.get(position).id)
                .putExtra("typeId", reportsInfoList.get(position).type));
    }

    /**
     * see 上下拉
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        // Clearing searchUrl here is what ends a search: the next pull-up pages through url again.
        searchUrl = null;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url,
                pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised before sending and lowered in the callbacks on failure. Example: after a search,
        // the request uses searchUrl with page 2; without a search, it uses url.
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(searchUrl != null ? searchUrl : url,
                pageIndex, Config.pageSize, 357, this);
    }
}
