/*
 * Shows a paged list of work reports of one kind (daily, weekly or monthly, chosen by the "class"
 * argument), with pull-down to reload and pull-up to load the next page. Every request goes
 * through _Volley with the shared pageIndex, and every answer lands in onSuccess or onFailure.
 * Those two replace the list on page 1, append on later pages, and step pageIndex back when a
 * later page does not arrive. The daily instance loads at once in onCreate and also serves keyword
 * searches posted on the EventBus, while the other kinds wait for executeLoad. ReportListAdapter
 * draws each ReportsInfo row with its draft or read badge, and a tap opens DailyDetailsActivity
 * for that row.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddReportDailyActivity;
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

public class DailyListFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Tag for the raw-response log written in onSuccess.
     */
    private String TAG = "DailyListFragment";
    // pageUrl is what pull-up pages through: url, or the last search's filtered URL.
    private String url, pageUrl, getClass = "";
    private ListViewScroll listView;
    private PullToRefreshScrollView mScrollView;
    /**
     * One-based page number shared by every request path; onSuccess reads it to choose between
     * replacing the list (page 1) and appending to it.
     */
    private int pageIndex = 1;

    private ReportListAdapter listAdapter;
    /**
     * Backing list held by listAdapter through the same reference, so clearing or adding here and
     * then calling notifyDataSetChanged updates the rows.
     */
    private List<ReportsInfo> reportsInfoList = new ArrayList<>();
    private TextView nocontent_tx;
    private Button nocontent_btn;
    private RelativeLayout nocontent_img;
    private String title;

    /**
     * Prefix to which the class argument is appended; for example "weeklylist" gives urlHead
     * followed by weeklylist as the request URL.
     */
    private String urlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";

    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The class argument picks both the title and the action. Any value other than weeklylist
        // or monthlylist, including dailylist, gets the daily title.
        getClass = getArguments().getString("class");
        //设置title
        switch (getClass) {
            case "dailylist":
            default:
                title = "日报";
                break;
            case "weeklylist":
                title = "周报";
                break;
            case "monthlylist":
                title = "月报";
                break;
        }
        View view = inflater.inflate(R.layout.home_workplan_coordination_news_main, null);
        EventBus.getDefault().register(this);
        listView = (ListViewScroll) view.findViewById(R.id.lv_report);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // BOTH enables pull-down and pull-up, which arrive here through the OnRefreshListener2
        // callbacks below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        listAdapter = new ReportListAdapter(reportsInfoList);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        nocontent_tx = (TextView) view.findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) view.findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) view.findViewById(R.id.nocontent_linear);
        // The empty-state box takes the full dynamic width and 58% of the dynamic height,
        // truncated to int; a height of 1920 gives 1113.
        int width = DynamicView.dynamicWidth(getActivity());
        int height = (int) (DynamicView.dynamicHeight(getActivity()) * 0.58);
        DynamicView.dynamicSizeLinear(width, height, nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // The add button is hidden, and the message names the report kind, e.g. 暂时没有工作周报噢 for the
        // weekly list.
        nocontent_btn.setVisibility(View.GONE);
        nocontent_tx.setText("暂时没有工作" + title + "噢");
        url = urlHead + getClass;
        pageUrl = url;
        // Only the daily instance requests page 1 here. Weekly and monthly instances wait for
        // executeLoad, whose check excludes dailylist so the first page is not asked for twice.
        if (getClass.equals("dailylist")) {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, DailyListFragment.this);
        }
        return view;
    }

    @Override
    protected void executeLoad() {
        // Skips when onCreate has not yet set getClass, and for the daily kind, which already
        // loaded in onCreate.
        if (!getClass.equals("") && !getClass.equals("dailylist")) {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, DailyListFragment.this);
        }
    }

    /**
     * Receives Bundle events from the EventBus registered in onCreate; other indexes, and events
     * reaching weekly or monthly instances, are ignored.
     */
    public void onEventMainThread(Bundle bundle) {
        if (bundle != null) {
            int index = bundle.getInt("index");
            if (index == 0 && getClass.equals("dailylist")) {
                pageIndex = 1;
                setLoadingDiaLog(true);
                // The daily action is fixed here; only the daily instance handles the search, and
                // later pages keep the same filtered URL.
                pageUrl = "/mobileHandle/myproject/calenderprogramme.ashx?action=dailylist" + bundle.getString("keyword");
                // The keyword is appended to the URL as is, so any separator or encoding has to
                // come with it; pageIndex 1 makes onSuccess replace the list.
                _Volley().volleyStringRequest_GET_PAGE(pageUrl, pageIndex, Config.pageSize, 357, DailyListFragment.this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops search events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String data, int function) {
        Log.e(TAG, "onSuccess: " + data);
        setLoadingDiaLog(false);
        // The loading dialog and refresh spinner are stopped before the status check, so they also
        // end on error replies.
        mScrollView.onRefreshComplete();
        JSONObject obj = Utils.jsonIsTrue(data);
        if (obj.getIntValue("status") == 200) {
            // Page 1 replaces the list and later pages append. For example, a pull-up from page 2
            // asks for page 3 and adds its rows after those of the first two pages.
            if (pageIndex == 1) {
                reportsInfoList.clear();
            }
            JSONObject msg = JSON.parseObject(data);
            JSONObject datas = msg.getJSONObject("data");
            // rows is read as a string and parsed again as an array; each element becomes one
            // ReportsInfo in list order.
            String rows = datas.getString("rows");

            JSONArray jsonArray = JSON.parseArray(rows);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                ReportsInfo reportsInfo = new ReportsInfo();
                reportsInfo.userName = jsonObject.getString("username");
                reportsInfo.headUrl = jsonObject.getString("avatars");
                reportsInfo.createTime = jsonObject.getString("createTime");
                reportsInfo.id = jsonObject.getInteger("id");
                //这条日报的信息
                reportsInfo.content = jsonObject.getString("content");
                reportsInfo.type = jsonObject.getIntValue("type");
                reportsInfo.ifRead = jsonObject.getIntValue("ifRead");
                reportsInfo.status = jsonObject.getIntValue("status");
                reportsInfo.completedWork = jsonObject.getString("completedWork");
                reportsInfoList.add(reportsInfo);
            }
            listAdapter.notifyDataSetChanged();
            // Emptiness is judged on the whole list, so an empty later page keeps the earlier rows
            // on screen.
            if (reportsInfoList.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            // On a non-200 status the existing list is left unchanged and pageIndex steps back.
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), obj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int function) {
        // After a failed pull-up, pageIndex steps back, so the next pull-up asks for the same
        // page again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes reportsInfoList directly, which matches the rows because the adapter
        // draws that same list; the row's type is sent as typeId.
        startActivity(new Intent(getActivity(), DailyDetailsActivity.class)
                .putExtra("id", reportsInfoList.get(position).id)
                .putExtra("typeId", reportsInfoList.get(position).type));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down drops any search: pageUrl goes back to url, so later pull-ups page the
        // unfiltered list.
        pageIndex = 1;
        pageUrl = url;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, DailyListFragment.this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // pageIndex is advanced before the request, so onSuccess sees the new page number and
        // appends rather than replaces.
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(pageUrl, pageIndex, Config.pageSize, 357, DailyListFragment.this);
    }

    private class ReportListAdapter extends BaseAdapter {
        private List<ReportsInfo> reportInfos;

        public ReportListAdapter(List<ReportsInfo> reportInfos) {
            // Keeps the fragment's list by reference, not as a copy.
            this.reportInfos = reportInfos;
        }

        @Override
        public int getCount() {
            return reportInfos.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return null and 0; the click handler reads reportsInfoList by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The first use inflates the row and caches its child views in a ViewHolder; recycled
            // rows take the holder back from the tag.
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.home_workplan_coordination_news_daily_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_nickName);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                viewHolder.tv_class = (TextView) convertView.findViewById(R.id.tv_class);
                //todayComplete
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_todayComplete);
                viewHolder.tv_read_status = (TextView) convertView.findViewById(R.id.tv_read_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //已读状态设置
            if (reportInfos.get(position).status == 0) {
                viewHolder.tv_read_status.setText("草稿");
                viewHolder.tv_read_status.setTextColor(viewHolder.tv_read_status.getResources().getColor(R.color.wuse40));
                viewHolder.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
            } else {
                if (reportInfos.get(position).ifRead == 0) {
                    viewHolder.tv_read_status.setText("未读");
                    viewHolder.tv_read_status.setTextColor(viewHolder.tv_read_status.getResources().getColor(R.color.white));
                    viewHolder.tv_read_status.setBackgroundResource(R.drawable.munifameblue);
                } else {
                    viewHolder.tv_read_status.setText("已读");
                    viewHolder.tv_read_status.setTextColor(viewHolder.tv_read_status.getResources().getColor(R.color.wuse40));
                    viewHolder.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
                }
            }

            ImagerLoaderUtil.getInstance(getContext()).displayMyImage(reportsInfoList.get(position).headUrl, viewHolder.iv_head, R.drawable.userhead_portrait);
            // tv_class shows the fragment's title, not the row's own type.
            viewHolder.tv_class.setText(title);
            viewHolder.tv_name.setText(reportInfos.get(position).userName);
            viewHolder.tv_time.setText("发表于：" + reportInfos.get(position).createTime);
            String contentTitle = "";
            // Type values other than 1, 2 or 3 leave contentTitle empty, so only completedWork is
            // shown.
            switch (reportsInfoList.get(position).type) {
                //1日报，2周报,3月报
                case 1:
                    contentTitle = "今日完成工作：";
                    break;
                case 2:
                    contentTitle = "本周完成工作：";
                    break;
                case 3:
                    contentTitle = "本月完成工作：";
                    break;
            }
            viewHolder.tv_content.setText(contentTitle + reportInfos.get(position).completedWork);
            return convertView;
        }

        private class ViewHolder {
            ImageView iv_head;
            TextView tv_name, tv_class, tv_content, tv_time, tv_read_status;

        }
    }

    @Override
    public void onClick(View v) {
        // Only nocontent_btn is handled; it opens AddReportDailyActivity with the title as the
        // class extra, e.g. 月报 for the monthly list.
        switch (v.getId()) {
            case R.id.nocontent_btn:
                Intent intent = new Intent(getActivity(), AddReportDailyActivity.class);
                intent.putExtra("class", title);
                startActivity(intent);
                break;
        }
    }
}
