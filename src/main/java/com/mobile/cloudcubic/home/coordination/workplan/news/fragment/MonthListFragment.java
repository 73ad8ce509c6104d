/*
 * Shows one kind of work report (daily, weekly or monthly) as a paged list loaded from the
 * calendar-programme handler, with pull-down refresh, pull-up paging, a keyword search received
 * over EventBus, and an empty-state view. The "class" argument supplies two things: the action key
 * appended to urlHead and the title shown in the rows and the empty text. Every request goes
 * through _Volley() with request code 357 and returns to onSuccess or onFailure. Those callbacks
 * stop the dialog and the pull animation, keep pageIndex consistent, and rebuild or extend
 * reportsInfoList. The adapter reads that same list instance, so the callbacks only change the
 * list and call notifyDataSetChanged.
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

public class MonthListFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener,View.OnClickListener{
    private ListViewScroll listView;
    private PullToRefreshScrollView mScrollView;
    private ReportListAdapter listAdapter;
    private TextView nocontent_tx;
    private String title;
    private String TAG="DailyListFragment";
    private RelativeLayout nocontent_img;
    private Button nocontent_btn;
    private String getClass="";
    /**
     * 1-based page to request. It is reset to 1 by pull-down and by search, and raised by pull-up.
     * The callbacks lower it again when a pull-up fails or returns a non-200 status.
     */
    private int pageIndex=1;
    /**
     * Unfiltered list address: urlHead plus the action key, set once in onCreate. Pull-down and
     * executeLoad always request this address.
     */
    private String url;
    /**
     * Address that pull-up pages through. It equals url until a search event replaces it, and
     * pull-down sets it back to url.
     */
    private String pageUrl;
    /**
     * Shared by reference with ReportListAdapter. Only a successful page-1 response clears it;
     * later pages append to it.
     */
    private List<ReportsInfo> reportsInfoList = new ArrayList<ReportsInfo>();
    private String urlHead="/mobileHandle/myproject/calenderprogramme.ashx?action=";

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The "class" argument must be present, because a switch on a null String throws
        // NullPointerException. Any value other than the three keys leaves title null.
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
        // Pairs with the unregister in onDestroy. Without this registration, onEventMainThread
        // never receives search bundles.
        EventBus.getDefault().register(this);
        listView = (ListViewScroll) view.findViewById(R.id.lv_report);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this); //上下拉
        // The constructor stores the list reference itself, so rows added to reportsInfoList
        // appear after notifyDataSetChanged without passing the list again.
        listAdapter = new ReportListAdapter(reportsInfoList);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this); //监听item事件
        //没有内容提示图片
        nocontent_tx = (TextView) view.findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) view.findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) view.findViewById(R.id.nocontent_linear);
        // The empty-state container takes the dynamicWidth value as its width and 0.58 of
        // dynamicHeight, truncated to int, as its height. For example, 1920 × 0.58 = 1113.6, which
        // gives 1113.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()),
                (int) (DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        nocontent_btn.setVisibility(View.GONE);
        // The empty text embeds the type title. For monthlylist it reads "暂时没有工作月报噢".
        nocontent_tx.setText("暂时没有工作" + title + "噢");

        url = urlHead + getClass;
        pageUrl = url;
        // Only the daily list loads here. executeLoad excludes dailylist, so each key starts its
        // first request from one of the two places, never both.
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
                // The extra carries the display title such as "月报", not the action key.
                intent.putExtra("class", title);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void executeLoad() {
        // Skips an empty key and the daily list, which already requested page 1 in onCreate.
        if (!getClass.equals("") && !getClass.equals("dailylist")) {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(url,
                    pageIndex, Config.pageSize, 357, this);
        }
    }
    /**
     * Search event from EventBus. Only bundles with index 2 are handled here. The keyword is
     * appended directly after "monthlylist", so it must already carry its own query-string
     * separator. The filtered URL is not stored in url, so a later pull-down reloads the
     * unfiltered list.
     */
    public void onEventMainThread(Bundle bundle) {
        if (bundle!=null) {
            if (bundle.getInt("index") == 2 && getClass.equals("monthlylist")) {
                // Resetting to page 1 before the request makes onSuccess clear the old rows
                // instead of appending the search results to them.
                pageIndex = 1;
                pageUrl = urlHead + "monthlylist" + bundle.getString("keyword");
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(
                        pageUrl,
                        pageIndex, Config.pageSize, 357, this);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus stops delivering search bundles to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onSuccess(final String t, int method) {
        Log.e(TAG, "onSuccess: "+t);
        setLoadingDiaLog(false);
        // Called on every successful response, so it ends whichever gesture (pull-down or pull-up)
        // started the request.
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(t);
        // A status other than 200 shows the server msg and leaves the current list and the
        // empty-state view untouched; a pull-up's increment of pageIndex is undone.
        if (json.getIntValue("status") != 200) {
            // Example: a pull-up moves pageIndex from 2 to 3. A non-200 reply brings it back to 2,
            // so the next pull-up asks for page 3 again. Page 1 is never lowered.
            if (method == 357 && pageIndex > 1)
                pageIndex--;
            DialogBox.alert(getActivity(), json.getString("msg"));
            return;
        }
        if (pageIndex==1){ //第一页时清空旧数据
            reportsInfoList.clear();
        }
        // The body is parsed again in full to read data.rows. Each element becomes one
        // ReportsInfo, appended in the server's order. Example: with 10 rows shown, a page-2 reply
        // of 4 rows leaves 14 rows.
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
        // The empty state is judged on the whole list after the merge. An empty later page
        // therefore keeps the existing rows visible, while an empty page 1 shows the empty-state
        // view.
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
        // A failed request still stops the dialog and the pull animation. pageIndex is stepped
        // back after a failed pull-up.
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
         * This is the fragment's reportsInfoList object, not a copy, so getCount follows every
         * change the callbacks make.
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
            // getItem and getItemId return null and 0 for every position. onItemClick reads
            // reportsInfoList by position instead of using them.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated once, its views are looked up and kept in a ViewHolder tag,
            // and the tag is reused when ListView hands back a recycled row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.home_workplan_coordination_news_daily_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_nickName);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.tv_read_status = (TextView) convertView.findViewById(R.id.tv_read_status);
                holder.tv_class=(TextView) convertView.findViewById(R.id.tv_class);
                holder.iv_class=(ImageView)convertView.findViewById(R.id.iv_class);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_todayComplete);
                holder.tv_viewCounts=(TextView) convertView.findViewById(R.id.tv_viewCounts);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Draft status (0) takes precedence over read state. Every branch sets text, color and
            // background, so a recycled row never keeps the previous row's badge. Example: status
            // 1 with ifRead 0 gives "未读" in white on the blue background.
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
            // The avatar comes from reportsInfoList, the same object as reportInfos, so the
            // position indexes the same entry.
            ImagerLoaderUtil.getInstance(getContext()).displayMyImage(reportsInfoList.get(position).headUrl,holder.iv_head,
                    R.drawable.userhead_portrait);
            holder.tv_class.setText(title);
            // The month icon and the "本月完成工作" prefix are the same for every row; only the name,
            // time and completedWork vary.
            holder.iv_class.setImageBitmap(Utils.readBitMap(holder.iv_class.getContext(), R.mipmap.icon_workplan_month));
            holder.tv_name.setText(reportInfos.get(position).userName);
            holder.tv_time.setText("发表于：" + reportInfos.get(position).createTime);
            holder.tv_content.setText("本月完成工作：" + reportInfos.get(position).completedWork);
            return convertView;
        }
        private class ViewHolder {
            TextView tv_name;//姓名
            TextView tv_time;//发表时间
            TextView tv_content;//月报内容
            ImageView iv_head;//头像
            TextView tv_read_status;//已读未读状态
            TextView tv_class; //类型
            ImageView iv_class;  //类型-图标
            TextView tv_viewCounts; //浏览次数
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes reportsInfoList directly, and the report's id and type go to the
        // details screen as "id" and "typeId".
        startActivity(new Intent(getActivity(), DailyDetailsActivity.class)
                .putExtra("id",reportsInfoList.get(position).id)
                .putExtra("typeId", reportsInfoList.get(position).type));
    }

    /**
     * see 上下拉
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down drops any search filter: both pageIndex and pageUrl return to the unfiltered
        // page 1, and onSuccess then replaces the whole list.
        pageIndex = 1;
        pageUrl = url;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url,
                pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page number is raised before the request goes out. onSuccess or onFailure lowers it
        // if this page fails. pageUrl keeps any active search filter while paging.
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(pageUrl,
                pageIndex, Config.pageSize, 357, this);
    }
}
