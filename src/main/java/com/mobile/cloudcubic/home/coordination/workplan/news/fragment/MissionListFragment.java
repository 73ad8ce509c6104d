/*
 * Shows a paged list of work tasks from the tasklist action, loaded by executeLoad, reloaded by
 * pull-down and extended by pull-up. A search posted on the EventBus with index 3 stores its
 * keyword. That keyword is appended to the URL of that request and of every later pull-up until a
 * pull-down clears it. onSuccess and onFailure share pageIndex with the request methods: page 1
 * replaces the list, later pages append, and a failed later page steps the index back.
 * MissionListAdapter renders each ReportsInfo as a task card with status badge, title, content and
 * start and end times, and a tap opens DailyDetailsActivity.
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
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddMissionActivity;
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

public class MissionListFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Tag for the raw-response log written in onSuccess.
     */
    private String TAG = "MissionListFragment";

    private ListViewScroll listView;
    private PullToRefreshScrollView mScrollView;
    /**
     * One-based page number; onSuccess replaces the list on page 1 and appends on later pages.
     */
    private int pageIndex = 1;
    /**
     * Search suffix appended to the tasklist URL; empty means unfiltered. A search event sets it,
     * pull-ups keep it, and pull-down clears it.
     */
    private String keyword = "";

    private MissionListAdapter mAdapter;
    private List<ReportsInfo> reportsInfoList = new ArrayList<>();
    private TextView nocontent_tx;
    private Button nocontent_btn;
    private RelativeLayout nocontent_img;

    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is recreated before the adapter is built, so the adapter's own reference and
        // this field point to the same list. getCount reads the field and getView reads the
        // adapter's reference, and the two stay in step.
        reportsInfoList = new ArrayList<>();
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.home_workplan_coordination_news_main, null);
        listView = (ListViewScroll) view.findViewById(R.id.lv_report);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // BOTH enables pull-down and pull-up, delivered through the OnRefreshListener2 callbacks
        // below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mAdapter = new MissionListAdapter(reportsInfoList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        nocontent_tx = (TextView) view.findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) view.findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) view.findViewById(R.id.nocontent_linear);
        int width = DynamicView.dynamicWidth(getActivity());
        // The empty-state box is 58% of the dynamic height, truncated to int; 1920 gives 1113.
        int height = (int) (DynamicView.dynamicHeight(getActivity()) * 0.58);
        DynamicView.dynamicSizeLinear(width, height, nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // The add button is hidden, so the empty state shows only the fixed task message.
        nocontent_btn.setVisibility(View.GONE);
        nocontent_tx.setText("暂时没有工作任务噢");
        return view;
    }

    @Override
    protected void executeLoad() {
        // Uses the current pageIndex, 1 on first load, and no keyword.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=tasklist", pageIndex, Config.pageSize, 357, MissionListFragment.this);
    }

    /**
     * Events come from the EventBus registered in onCreate. Only index 3 is handled: it resets to
     * page 1 and stores the keyword so pull-ups keep the filter.
     */
    public void onEventMainThread(Bundle bundle) {
        if (bundle != null) {
            int index = bundle.getInt("index");
            if (index == 3) {
                pageIndex = 1;
                keyword = bundle.getString("keyword");
                setLoadingDiaLog(true);
                // The keyword is concatenated raw after action=tasklist, so any separator has to
                // come with it.
                _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=tasklist" + keyword, pageIndex, Config.pageSize, 357, MissionListFragment.this);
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
        // The dialog and spinner are stopped before the status check, so they end on error replies
        // too.
        mScrollView.onRefreshComplete();
        JSONObject obj = Utils.jsonIsTrue(data);
        if (obj.getIntValue("status") == 200) {
            // Page 1 replaces the list, so a new search or a pull-down shows only fresh rows.
            if (pageIndex == 1) {
                reportsInfoList.clear();
            }
            JSONObject msg = JSON.parseObject(data);
            JSONObject datas = msg.getJSONObject("data");
            String rows = datas.getString("rows");

            // rows is read as a string and parsed again as an array; each element becomes one
            // ReportsInfo.
            JSONArray jsonArray = JSON.parseArray(rows);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                ReportsInfo reportsInfo = new ReportsInfo();
                reportsInfo.id = jsonObject.getIntValue("id");
                reportsInfo.userName = jsonObject.getString("username");
                reportsInfo.headUrl = jsonObject.getString("avatars");
                reportsInfo.createTime = jsonObject.getString("createTime");
                reportsInfo.beginTime = jsonObject.getString("beginTime");
                reportsInfo.endTime = jsonObject.getString("endTime");
                reportsInfo.title = jsonObject.getString("title");
                reportsInfo.content = jsonObject.getString("content");
                reportsInfo.type = jsonObject.getIntValue("type");
                reportsInfo.ifRead = jsonObject.getIntValue("ifRead");
                reportsInfo.status = jsonObject.getIntValue("status");
                reportsInfoList.add(reportsInfo);
            }
            mAdapter.notifyDataSetChanged();
            // Emptiness is judged on the whole list, so an empty later page keeps the earlier rows
            // visible.
            if (reportsInfoList.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            // Every request here passes 357, so this check holds for each of them. A rejected
            // later page moves pageIndex back, e.g. from 3 to 2, and leaves the list as it was.
            if (function == 357 && pageIndex > 1)
                pageIndex--;
            DialogBox.alert(getActivity(), obj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int function) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Rolled back so the next pull-up asks for the same page again; page 1 is not lowered.
        if (function == 357 && pageIndex > 1)
            pageIndex--;
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the same details screen as the report lists, passing the task's id and its type as
        // typeId.
        startActivity(new Intent(getActivity(), DailyDetailsActivity.class)
                .putExtra("id", reportsInfoList.get(position).id)
                .putExtra("typeId", reportsInfoList.get(position).type));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex = 1;
        // Clearing keyword means later pull-ups page the unfiltered task list.
        keyword = "";
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=tasklist", pageIndex, Config.pageSize, 357, MissionListFragment.this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Advanced before the request so onSuccess appends the new page instead of replacing the
        // list.
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=tasklist" + keyword, pageIndex, Config.pageSize, 357, MissionListFragment.this);

    }

    private class MissionListAdapter extends BaseAdapter {
        private List<ReportsInfo> mineInfoList;

        public MissionListAdapter(List<ReportsInfo> mineInfoList) {
            // Keeps the list by reference, so rows added in onSuccess appear after
            // notifyDataSetChanged.
            this.mineInfoList = mineInfoList;
        }

        @Override
        public int getCount() {
            // Counts the fragment field rather than mineInfoList; both point to the list set up in
            // onCreate.
            return reportsInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderMission viewHolder;
            // The first use inflates the row and caches its views in a ViewHolderMission; recycled
            // rows take it back from the tag.
            if (null == convertView) {
                convertView = getItemView(R.layout.home_workplan_coordination_news_mission_item);
                viewHolder = new ViewHolderMission();
                viewHolder.tv_more = (ImageView) convertView.findViewById(R.id.tv_more);
                viewHolder.tv_read_status = (TextView) convertView.findViewById(R.id.tv_read_status);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_nickName);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                viewHolder.tv_class = (TextView) convertView.findViewById(R.id.tv_class);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tv_mission_title = (TextView) convertView.findViewById(R.id.tv_mission_title);
                viewHolder.tv_view_counts = (TextView) convertView.findViewById(R.id.tv_viewCounts);
                viewHolder.tv_mission_start_time = (TextView) convertView.findViewById(R.id.tv_mission_start_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderMission) convertView.getTag();
            }
            //已读状态设置
            if (mineInfoList.get(position).status == 0) {
                viewHolder.tv_read_status.setText("草稿");
                viewHolder.tv_read_status.setTextColor(viewHolder.tv_read_status.getResources().getColor(R.color.wuse40));
                viewHolder.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
            } else {
                if (mineInfoList.get(position).ifRead == 0) {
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
            // The view count is INVISIBLE and keeps its space, while the more icon is GONE and
            // takes none.
            viewHolder.tv_view_counts.setVisibility(View.INVISIBLE);
            viewHolder.tv_more.setVisibility(View.GONE);
            viewHolder.tv_mission_title.setText(mineInfoList.get(position).title);
            viewHolder.tv_name.setText(mineInfoList.get(position).userName);
            // The displayed title carries the 任务标题： prefix.
            viewHolder.tv_mission_title.setText("任务标题：" + mineInfoList.get(position).title);
            viewHolder.tv_time.setText("发表于：" + mineInfoList.get(position).createTime);
            viewHolder.tv_content.setText("任务内容：" + mineInfoList.get(position).content);
            // Start and end are joined as received, e.g. 09:00 and 18:00 give 起止时间：09:00 - 18:00.
            viewHolder.tv_mission_start_time.setText("起止时间：" + mineInfoList.get(position).beginTime + " - " + mineInfoList.get(position).endTime);
            return convertView;
        }
    }

    /**
     * 按布局资源创建条目view
     * @return 新建的view
     */
    private View getItemView(int res) {
        // Inflates with a null parent, so the layout's root is not attached to or measured against
        // the list.
        return LayoutInflater.from(getContext()).inflate(res, null);
    }
    /**
     * Holder for one task row's views, stored in the row's tag by getView.
     */
    private class ViewHolderMission {
        ImageView iv_head,tv_more;
        TextView tv_name, tv_class, tv_content, tv_time, tv_read_status,
                tv_mission_title,tv_mission_start_time,tv_view_counts;

    }

    @Override
    public void onClick(View v) {
        // Only nocontent_btn is handled; it opens AddMissionActivity with no extras.
        switch (v.getId()) {
            case R.id.nocontent_btn:
                Intent intent = new Intent(getActivity(), AddMissionActivity.class);
                startActivity(intent);
                break;
        }
    }
}
