/*
 * Shows the signed-in user's own work reports and tasks as a paged list loaded from the server,
 * with an empty-state box and a button for creating a new entry. A pull-down, a search event or a
 * delete reloads page 1, and a pull-up asks for the next page. Replies come back to onSuccess or
 * onFailure tagged with the load code sent: 357 for a list page and 732 for a delete. A list reply
 * fills reportsInfoList, which the inner adapter draws in one of two row layouts chosen by each
 * row's title. Tapping a row opens its details; tapping a row's action label opens a sheet
 * offering edit and delete.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddMissionActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddReportDailyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddReportWeeklyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.DailyDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.EditDailyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.EditMissionActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.EditWeeklyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.beans.ReportsInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment is its own refresh, row-click and button-click listener, so every callback here
 * reads and writes the same pageIndex, keyword and list fields.
 */
public class MineListFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * One-based number of the page most recently asked for. A reply that arrives while it is 1
     * replaces the list rather than appending to it.
     */
    private int pageIndex = 1;
    /**
     * Appended as is to the list URL right after "action=mylist". No separator or encoding is
     * added here, so whatever the search event supplies becomes part of the query string. An empty
     * value means no filter.
     */
    private String keyword = "";
    private ListViewScroll listView;
    private MineListAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so onSuccess changes it in place and then
     * calls notifyDataSetChanged instead of building a new adapter.
     */
    private List<ReportsInfo> reportsInfoList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private TextView nocontent_tx;
    private Button nocontent_btn;
    private RelativeLayout nocontent_img;//暂无内容展示框

    /**
     * Set from the row whose action label was tapped, just before the sheet opens. The sheet's
     * edit action reads them to pick the editor and the id to pass, so the row tapped last always
     * wins.
     */
    private String daily_id;
    private String current_class;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clearing the keyword makes a pull-down drop any active search, so the reply shows the
        // unfiltered first page.
        pageIndex = 1;
        keyword = "";
        setLoadingDiaLog(true);
        // 357 tags this as a list-page request, which onSuccess appends or replaces depending on
        // pageIndex.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=mylist", pageIndex, Config.pageSize, 357, MineListFragment.this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // pageIndex goes up before the request is made. A failed load or a non-200 reply undoes
        // it, so the next pull-up asks for the failed page again.
        pageIndex++;
        setLoadingDiaLog(true);
        // Adding the current keyword keeps paging inside the active search, so page 2 of a search
        // continues that search's results.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=mylist" + keyword, pageIndex, Config.pageSize, 357, MineListFragment.this);
    }

    @Override
    protected View onCreate(LayoutInflater onflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy. While registered, Bundles posted to the default
        // bus arrive at onEventMainThread.
        EventBus.getDefault().register(this);
        View view = onflater.inflate(R.layout.home_workplan_coordination_news_main, null);
        listView = (ListViewScroll) view.findViewById(R.id.lv_report);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both gestures, so both onPullDownToRefresh and onPullUpToRefresh can
        // fire.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(MineListFragment.this);
        // The adapter gets the fragment's own list, so rows added in onSuccess show up without
        // being copied.
        mAdapter = new MineListAdapter(reportsInfoList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        //首次进入提示内容
        nocontent_tx = (TextView) view.findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) view.findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(MineListFragment.this);
        nocontent_img = (RelativeLayout) view.findViewById(R.id.nocontent_linear);
        // The empty-state box takes the full screen width and 58 percent of the screen height,
        // truncated to an int. For example, a 1920-pixel-high screen gives 1920 × 0.58 = 1113.6,
        // which becomes 1113.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()), (int) (DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        nocontent_btn.setText("创建汇报");
        nocontent_tx.setText("暂时没有工作汇报噢");
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the empty-state button is handled; clicks from any other view id fall through and
        // do nothing.
        switch (v.getId()) {
            case R.id.nocontent_btn:
                // The sheet offers four kinds of entry. Daily opens the daily add screen. Weekly
                // and monthly both open the weekly add screen and differ only in the "class" extra
                // it receives. Task opens the task add screen with no extra at all.
                ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.builder();
                dialog.setTitle("请选择信息发布的分类");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.addSheetItem("日报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(getActivity(), AddReportDailyActivity.class);
                        intent.putExtra("class", "日报");
                        startActivity(intent);
                    }
                });
                dialog.addSheetItem("周报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(getActivity(), AddReportWeeklyActivity.class);
                        intent.putExtra("class", "周报");
                        startActivity(intent);
                    }
                });
                dialog.addSheetItem("月报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(getActivity(), AddReportWeeklyActivity.class);
                        intent.putExtra("class", "月报");
                        startActivity(intent);
                    }
                });
                dialog.addSheetItem("任务", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(getActivity(), AddMissionActivity.class);
                        startActivity(intent);
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    protected void executeLoad() {
        // Asks for the page at the current pageIndex with nothing appended to the URL, so any
        // keyword set earlier is not sent on this request.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=mylist", pageIndex, Config.pageSize, 357, this);
    }

    /**
     * Reached through the event bus on the main thread. A null bundle is ignored, and of the
     * "index" values only 4, a keyword search, does anything here; every other value falls
     * through.
     */
    public void onEventMainThread(Bundle bundle) {
        if (null != bundle) {
            switch (bundle.getInt("index")) {
                case 4:
                    // Starting from page 1 means the reply replaces the list, so results from an
                    // earlier search or from paging are dropped.
                    pageIndex = 1; //当搜索关键字，重置加载页码
                    keyword = bundle.getString("keyword");
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=mylist" + keyword, pageIndex, Config.pageSize, 357, this);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep delivering search events to a destroyed fragment whose
        // views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String result, int load_code) {
        // Runs for every reply, list or delete, so the loading dialog and the refresh spinner are
        // always closed before the reply is examined.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();  //加载完数据，通知刷新组件刷新完毕，不然只会显示第一次下拉刷新内容
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message and stops. The list is left
        // unchanged, and a pull-up's increment of pageIndex is undone.
        if (jsonObject.getIntValue("status") != 200) {
            if (load_code == 357 && pageIndex > 1)
                pageIndex--;
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        } else if (load_code == 732) {
            ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
            pageIndex = 1;
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=mylist" + keyword, pageIndex, Config.pageSize, 357, MineListFragment.this);
        } else if (load_code == 357) {
            // Page 1 replaces and later pages append. For example, after pages 1 and 2 the list
            // holds both pages' rows; a pull-down then sets pageIndex to 1, so the next reply
            // clears those rows before adding its own.
            if (pageIndex == 1) {
                reportsInfoList.clear();
            }
            // The raw reply is parsed again here, and the "rows" array is read as a string from
            // the "data" object and parsed once more into a JSONArray.
            JSONObject object = JSON.parseObject(result);
            JSONArray jsonArray = JSON.parseArray(object.getJSONObject("data").getString("rows"));
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject obj = (JSONObject) jsonArray.get(i);
                ReportsInfo reportsInfo = new ReportsInfo();
                // fastjson's getIntValue gives 0 when a key is missing or null. A row with no
                // status therefore counts as a draft, and a row with no type gets no prefix or
                // icon in the adapter.
                reportsInfo.id = obj.getIntValue("id");
                reportsInfo.userName = obj.getString("username");
                reportsInfo.headUrl = obj.getString("avatars");
                reportsInfo.createTime = obj.getString("createTime");
                reportsInfo.title = obj.getString("title");
                reportsInfo.content = obj.getString("content");
                reportsInfo.beginTime = obj.getString("beginTime");
                reportsInfo.endTime = obj.getString("endTime");
                reportsInfo.beginDate = obj.getString("beginDate");
                // The adapter reads type 1, 2 or 3 as daily, weekly or monthly to choose the
                // content prefix and icon.
                reportsInfo.type = obj.getIntValue("type");
                // Only status 1 counts as published. The adapter shows a draft badge for any other
                // value, and the sheet allows editing a non-1 row at any time.
                reportsInfo.status = obj.getIntValue("status");
                reportsInfo.completedWork = obj.getString("completedWork");
                reportsInfo.readCount = obj.getIntValue("readcount");
                reportsInfoList.add(reportsInfo);
            }
            mAdapter.notifyDataSetChanged();
            // Re-checked after every successful list reply. The box shows only when the whole list
            // is empty, for example when page 1 returns no rows; an empty later page leaves the
            // earlier rows visible.
            if (reportsInfoList.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onFailure(Object error, int load_code) {
        // Mirrors the success path: the dialog and spinner are closed for any failed request. A
        // failed delete (732) leaves pageIndex alone and only shows the generic failure toast.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (load_code == 357 && pageIndex > 1)
            pageIndex--;
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as an index into reportsInfoList. The row's numeric
        // id and its type are passed as extras to the details screen.
        startActivity(new Intent(getActivity(), DailyDetailsActivity.class).putExtra("id", reportsInfoList.get(position).id).putExtra("typeId", reportsInfoList.get(position).type));
    }

    /**
     * Draws the shared list with two row layouts, one for tasks and one for daily, weekly and
     * monthly reports, and reuses recycled row views through view holders.
     */
    private class MineListAdapter extends BaseAdapter {
        private List<ReportsInfo> reportsInfoList;

        public MineListAdapter(List<ReportsInfo> reportsInfoList) {
            this.reportsInfoList = reportsInfoList;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the values getItemViewType can return, 0 and 1, so the list only recycles
            // a row view into a row that uses the same layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int type = 0;
            // With no rows there is nothing to inspect, so layout 0 is returned.
            if (reportsInfoList.size() <= 0) {
                return 0;
            }

            String t = reportsInfoList.get(position).title;
            // Routing is by the title text, not the numeric type. "任务" (task) gives layout 0, the
            // three report titles give layout 1, and any other title keeps the default of 0 and is
            // drawn with the task layout.
            switch (t) {
                case "任务":
                    type = 0;//任务布局
                    break;
                case "日报":
                case "周报":
                case "月报":
                    type = 1;//日报、周报、月报布局
                    break;
            }
            return type;
        }

        @Override
        public int getCount() {
            return reportsInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            // onItemClick and the action-label listeners read reportsInfoList by position
            // themselves, so they do not go through getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Caches the task layout's views on the row view's tag, so a recycled row skips
         * findViewById.
         */
        private class ViewHolderMission {
            TextView tv_name, tv_content, tv_readCount, tv_mission_start_time, tv_mission_title, tv_time, tv_read_status;
            ImageView iv_head;
            TextView tv_class;
            TextView tv_click;
        }

        /**
         * Caches the report layout's views, including the class icon that the task layout lacks.
         */
        private class ViewHolderDaily {
            TextView tv_name, tv_content, tv_class, tv_readCount, tv_time, tv_read_status;
            ImageView iv_head, iv_class;
            TextView tv_click;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Because getViewTypeCount and getItemViewType keep the layouts apart, a non-null
            // convertView in each branch came from that same layout, so its tag can be cast to the
            // matching holder.
            switch (getItemViewType(position)) {
                case 0: {
                    ViewHolderMission holderMission;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_workplan_coordination_news_mission_item, null);
                        holderMission = new ViewHolderMission();
                        holderMission.tv_click = (TextView) convertView.findViewById(R.id.tv_click);
                        holderMission.tv_read_status = (TextView) convertView.findViewById(R.id.tv_read_status);
                        holderMission.tv_name = (TextView) convertView.findViewById(R.id.tv_nickName);
                        holderMission.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                        holderMission.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                        holderMission.tv_class = (TextView) convertView.findViewById(R.id.tv_class);
                        holderMission.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                        holderMission.tv_mission_title = (TextView) convertView.findViewById(R.id.tv_mission_title);
                        holderMission.tv_mission_start_time = (TextView) convertView.findViewById(R.id.tv_mission_start_time);
                        holderMission.tv_readCount = (TextView) convertView.findViewById(R.id.tv_viewCounts);

                        convertView.setTag(holderMission);
                    } else {
                        holderMission = (ViewHolderMission) convertView.getTag();
                    }
                    // A new listener is attached on every bind so that it captures this position,
                    // not the position the recycled view was first built for.
                    holderMission.tv_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The row's id, turned into a string, and its title are stored in
                            // fragment fields, which the sheet's edit action reads later.
                            daily_id = reportsInfoList.get(position).id + "";
                            current_class = reportsInfoList.get(position).title;
                            try {
                                showSelectDialog(position);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    ImagerLoaderUtil.getInstance(getContext()).displayMyImage(reportsInfoList.get(position).headUrl, holderMission.iv_head, R.drawable.userhead_portrait);
                    holderMission.tv_readCount.setText(reportsInfoList.get(position).readCount + "");
                    holderMission.tv_name.setText(reportsInfoList.get(position).userName);
                    holderMission.tv_time.setText("发表于：" + reportsInfoList.get(position).createTime);
                    holderMission.tv_mission_title.setText("任务标题：" + reportsInfoList.get(position).title);
                    holderMission.tv_content.setText("任务内容：" + reportsInfoList.get(position).content);
                    holderMission.tv_mission_start_time.setText("起止时间：" + reportsInfoList.get(position).beginTime + " - " + reportsInfoList.get(position).endTime);
                    // Both branches are needed because a recycled view may still show the previous
                    // row's draft badge.
                    if (reportsInfoList.get(position).status != 1) {
                        holderMission.tv_read_status.setVisibility(View.VISIBLE);
                        holderMission.tv_read_status.setText("草稿");
                        holderMission.tv_read_status.setTextColor(holderMission.tv_read_status.getResources().getColor(R.color.wuse40));
                        holderMission.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
                    } else {
                        holderMission.tv_read_status.setVisibility(View.GONE);
                    }
                    break;
                }
                case 1: {
                    ViewHolderDaily holderDaily;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_workplan_coordination_news_dailymine_item, null);
                        holderDaily = new ViewHolderDaily();
                        holderDaily.tv_click = (TextView) convertView.findViewById(R.id.tv_click);
                        holderDaily.tv_read_status = (TextView) convertView.findViewById(R.id.tv_read_status);
                        holderDaily.tv_name = (TextView) convertView.findViewById(R.id.tv_nickName);
                        holderDaily.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                        holderDaily.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                        holderDaily.iv_class = (ImageView) convertView.findViewById(R.id.iv_class);
                        holderDaily.tv_class = (TextView) convertView.findViewById(R.id.tv_class);
                        holderDaily.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                        holderDaily.tv_click = (TextView) convertView.findViewById(R.id.tv_click);
                        holderDaily.tv_readCount = (TextView) convertView.findViewById(R.id.tv_viewCounts);
                        convertView.setTag(holderDaily);
                    } else {
                        holderDaily = (ViewHolderDaily) convertView.getTag();
                    }
                    holderDaily.tv_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            daily_id = reportsInfoList.get(position).id + "";
                            current_class = reportsInfoList.get(position).title;
                            try {
                                showSelectDialog(position);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    String mText = "";
                    // For report rows the title itself ("日报", "周报" or "月报") is shown as the class
                    // label.
                    holderDaily.tv_class.setText(reportsInfoList.get(position).title);

                    ImagerLoaderUtil.getInstance(getContext()).displayMyImage(reportsInfoList.get(position).headUrl, holderDaily.iv_head, R.drawable.userhead_portrait);
                    holderDaily.tv_name.setText(reportsInfoList.get(position).userName);
                    holderDaily.tv_time.setText("发表于：" + reportsInfoList.get(position).createTime);
                    holderDaily.tv_readCount.setText(reportsInfoList.get(position).readCount + "");
                    // For type values other than 1, 2 and 3 the prefix stays empty and the icon is
                    // not set here, so a recycled view keeps whatever image it last showed.
                    switch (reportsInfoList.get(position).type) {
                        case 1:
                            mText = "今日完成工作：";
                            holderDaily.iv_class.setImageBitmap(Utils.readBitMap(holderDaily.iv_class.getContext(), R.mipmap.daily));
                            break;
                        case 2:
                            mText = "本周完成工作：";
                            holderDaily.iv_class.setImageBitmap(Utils.readBitMap(holderDaily.iv_class.getContext(), R.mipmap.weekly));
                            break;
                        case 3:
                            mText = "本月完成工作：";
                            holderDaily.iv_class.setImageBitmap(Utils.readBitMap(holderDaily.iv_class.getContext(), R.mipmap.icon_workplan_month));
                            break;
                    }
                    // Report rows show completedWork after the prefix, while task rows show
                    // content.
                    holderDaily.tv_content.setText(mText + reportsInfoList.get(position).completedWork);
                    if (reportsInfoList.get(position).status != 1) {
                        holderDaily.tv_read_status.setVisibility(View.VISIBLE);
                        holderDaily.tv_read_status.setText("草稿");
                        holderDaily.tv_read_status.setTextColor(holderDaily.tv_read_status.getResources().getColor(R.color.wuse40));
                        holderDaily.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
                    } else {
                        holderDaily.tv_read_status.setVisibility(View.GONE);
                    }
                    break;
                }
            }

            return convertView;
        }
    }

    /**
     * Builds the row's action sheet. Edit appears for any non-published row, and for a published
     * row only while it is less than 6 minutes old. Delete always appears last. It throws
     * ParseException when a published row's createTime does not fit the expected format.
     */
    private void showSelectDialog(final int position) throws ParseException {
        ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        dialog.builder();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (reportsInfoList.get(position).status != 1) {
            dialog.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Intent intent = null;
                    // The stored title picks the editor. Weekly and monthly share one editor and
                    // differ only in the "class" extra. Any other title, tasks included, goes to
                    // the task editor without a "class" extra.
                    switch (current_class) {
                        case "日报":
                            intent = new Intent(getContext(), EditDailyActivity.class);
                            intent.putExtra("id", daily_id);
                            intent.putExtra("status", reportsInfoList.get(position).status);
                            intent.putExtra("class", "editdaily");
                            startActivity(intent);
                            break;
                        case "周报":
                            intent = new Intent(getContext(), EditWeeklyActivity.class);
                            intent.putExtra("id", daily_id);
                            intent.putExtra("status", reportsInfoList.get(position).status);
                            intent.putExtra("class", "editweekly");
                            startActivity(intent);
                            break;
                        case "月报":
                            intent = new Intent(getContext(), EditWeeklyActivity.class);
                            intent.putExtra("id", daily_id);
                            intent.putExtra("status", reportsInfoList.get(position).status);
                            intent.putExtra("class", "editmonthly");
                            startActivity(intent);
                            break;
                        default:
                            intent = new Intent(getContext(), EditMissionActivity.class);
                            intent.putExtra("id", daily_id);
                            intent.putExtra("status", reportsInfoList.get(position).status);
                            startActivity(intent);
                            break;

                    }
                }
            });
        } else {
            // Published items stay editable only within a few minutes of creation
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // createTime is normalised before parsing: slashes become dashes, a full-width colon
            // becomes an ASCII colon, and ":00" is added for the seconds. A value like "yyyy/MM/dd
            // HH:mm" therefore parses as "yyyy-MM-dd HH:mm:00" in the device's default time zone.
            Date date = format.parse(reportsInfoList.get(position).createTime.replace("/", "-").replace("：", ":")+":00");
            long currentTime1 = System.currentTimeMillis();
            long st = date.getTime();
            // Integer division truncates to whole minutes. For example, 5 minutes 59 seconds gives
            // 5, which is editable, and exactly 6 minutes gives 6, which is not. A createTime
            // later than the device clock gives a negative value, which also passes the test.
            long minutes = (currentTime1 - st) / (1000 * 60);
            if (minutes<6) {
                dialog.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = null;
                        switch (current_class) {
                            case "日报":
                                intent = new Intent(getContext(), EditDailyActivity.class);
                                intent.putExtra("id", daily_id);
                                intent.putExtra("status", reportsInfoList.get(position).status);
                                intent.putExtra("class", "editdaily");
                                startActivity(intent);
                                break;
                            case "周报":
                                intent = new Intent(getContext(), EditWeeklyActivity.class);
                                intent.putExtra("id", daily_id);
                                intent.putExtra("status", reportsInfoList.get(position).status);
                                intent.putExtra("class", "editweekly");
                                startActivity(intent);
                                break;
                            case "月报":
                                intent = new Intent(getContext(), EditWeeklyActivity.class);
                                intent.putExtra("id", daily_id);
                                intent.putExtra("status", reportsInfoList.get(position).status);
                                intent.putExtra("class", "editmonthly");
                                startActivity(intent);
                                break;
                            default:
                                intent = new Intent(getContext(), EditMissionActivity.class);
                                intent.putExtra("id", daily_id);
                                intent.putExtra("status", reportsInfoList.get(position).status);
                                startActivity(intent);
                                break;

                        }
                    }
                });
            }
        }

        // Deleting needs no confirmation. The request carries the row's id and load code 732, and
        // onSuccess answers a success by reloading page 1.
        dialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {

                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=delete&id=" + reportsInfoList.get(position).id, 732, MineListFragment.this);
            }
        });


        dialog.show();

    }

    /**
     * Adds jj minutes to a "yyyy-MM-dd HH:mm:ss" time and formats the result the same way. For
     * example, a time ending 23:50:00 with jj "15" gives the next day at 00:05:00, and a negative
     * jj moves the time back. If sj1 does not parse or jj is not an integer, the exception is
     * swallowed and "" is returned.
     */
    public static String getPreTime(String sj1, String jj) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String mydate1 = "";
        try {
            Date date1 = format.parse(sj1);
            // Works in whole seconds: the milliseconds are divided down to seconds, jj × 60 is
            // added, and the total is multiplied back up before setTime.
            long Time1 = (date1.getTime() / 1000) + Integer.parseInt(jj) * 60;
            date1.setTime(Time1 * 1000);
            mydate1 = format.format(date1);
        } catch (Exception e) {
        }
        return mydate1;
    }
}
