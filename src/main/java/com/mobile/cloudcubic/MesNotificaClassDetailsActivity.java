/*
 * Lists the messages of one notification category, identified by the "id" in the intent's "data"
 * bundle, in a pull-to-refresh scroll view that loads twenty rows per page. Every server call
 * reports back to this activity, and onSuccess tells replies apart by request code: 355 loads a
 * page, 20872 deletes a row, 357 answers the upstate call made when a row is tapped, and 732
 * switches notices for the category. A delete, an upstate reply or a successful switch reloads
 * from page 1. Bind replaces the rows on page 1 and appends them on later pages.
 */
package com.mobile.cloudcubic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.UtilsManager;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MesNotificaClassDetailsActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {
    private PullToRefreshScrollView mScrollView;

    /**
     * pageIndex starts at 1; page 1 replaces the list in Bind, and higher pages append to it.
     */
    private int pageIndex = 1, pageSize = 20;

    private String url, title, id;
    /**
     * Rows shown by mAdapter; the adapter holds this same list, so changes show after
     * notifyDataSetChanged.
     */
    private List<mHandler> setStrat;
    private HandlerAdapter mAdapter;
    private ListViewScroll gencenter_list;
    /**
     * Value the header button sends; Bind sets it to the opposite of the server's isopen flag.
     */
    private int isNotice;//是否发送通知
    private View mPopupView;
    private PopupWindow mPopupWindow;
    private int mTitleHeight;
    private int mPopupHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle send = getIntent().getBundleExtra("data");
        // Without the bundle there is no category id for the request URL, so the screen closes.
        if (send == null) {
            ToastUtils.showShortToast(this, "获取消息通知信息异常，请联系客服");
            finish();
            return;
        }
        // Any exception while building the cached user info is ignored, so the list still loads.
        try {
            title = send.getString("title");
            id = send.getString("id");
            //刷新缓存的对象数据，主要用于notification里获取图像
            UserInfo userInfo = new UserInfo(id, UtilsManager.getNotificationName(this, id), Uri.parse(Utils.FileHost + UtilsManager.getNotificationAvatars(id)));
            RongIM.getInstance().refreshUserInfoCache(userInfo);
        } catch (Exception e) {

        }

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        setStrat = new ArrayList<mHandler>();
        mAdapter = new HandlerAdapter(this, setStrat, R.layout.home_classdetail_item);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemLongClickListener(this);

        setTitleContent(title);
        // initData appends the paging to this base URL; for example, page 2 requests
        // ...&id=<id>&pageIndex=2&pageSize=20.
        url = "/mobileHandle/users/message.ashx?action=list&id=" + id;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down always restarts at page 1, so Bind clears the list before filling it.
                pageIndex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // pageIndex is raised before the request and lowered again if the request fails.
                pageIndex++;
                initData();
            }
        });
        mPopupView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.im_popupwindow_item, null);
        // Stores the popup view's measured height on every pre-draw; returning true lets drawing
        // continue.
        mPopupView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mPopupHeight = mPopupView.getMeasuredHeight();
                return true;
            }
        });
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable lets the popup be dismissed by a touch outside it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        initData();
    }

    /**
     * Shows the loading dialog and requests the current page with code 355; onSuccess or onFailure
     * hides the dialog again and ends the refresh animation.
     */
    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_mesnotificaclassdetails_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * No fixed title; onCreate sets the title from the bundle through setTitleContent instead.
     */
    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onIntentClick(View view) {
        // Sends the category id and isNotice, which is the state being switched to. For example,
        // after the server reports isopen 0, isNotice is 1, and this asks to open notices.
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("moduleId", id + "");
        map.put("isopenorclose", isNotice + "");
        _Volley().volleyStringRequest_POST("/mobileHandle/users/mymessage.ashx?action=add_openorclose", 732, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // 20872 is a delete, and the list is reloaded from the first page after it.
        if (requestCode == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            DialogBox.alert(this, jsonObject.getString("msg"));
            pageIndex = 1;
            initData();
        } else if (requestCode == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            int state = jsonObject.getIntValue("status");
            if (state == 200)
                Bind(result);
            else
                DialogBox.alert(this, jsonObject.getString("msg"));
        } else if (requestCode == 732) {
            // A successful switch reloads page 1, so Bind refreshes the icon and isNotice from the
            // new isopen value.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            int state = jsonObject.getIntValue("status");
            if (state == 200) {
                pageIndex = 1;
                initData();
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            } else
                DialogBox.alert(this, jsonObject.getString("msg"));
        } else if (requestCode == 357) {
            // Reply to the upstate request sent from a row tap; its body is not read, and the list
            // reloads from page 1.
            pageIndex = 1;
            initData();
        }
    }

    /**
     * One row as parsed in Bind: state 1 shows the row marker and makes a tap send upstate, and
     * isTongBu 0 stops a tap with tongBuMsg.
     */
    private class mHandler {
        public int id, state, isTongBu;
        public String title, url, companycode, createtime, tongBuMsg;
    }

    @Override
    public void onFailure(Object object, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed page load undoes the pull-up increment. For example, a failed request for
        // page 3 puts pageIndex back to 2, so the next pull-up asks for page 3 again.
        if (requestCode == 355 && pageIndex > 1)
            pageIndex--;
        Config.setRequestFailure(this, object);
    }

    public void Bind(String response) { // 解析响应返回数据
        JSONObject jobj = JSON.parseObject(response);
        String data = jobj.getString("data");
        JSONObject jDatas = JSON.parseObject(data);
        // Clearing only on page 1 makes a reload replace the rows, while later pages add to them.
        if (pageIndex == 1)
            setStrat.clear();
        // isopen 0 shows the open-notice icon and sets isNotice to 1; any other value shows the
        // close icon and sets it to 0.
        int isopen = jDatas.getIntValue("isopen");
        if (isopen == 0) {
            isNotice = 1;
            setOperationImage(R.mipmap.icon_all_open_notice);
        } else {
            isNotice = 0;
            setOperationImage(R.mipmap.icon_all_close_notice);
        }
        String rows = jDatas.getString("rows");
        JSONArray jArray = JSON.parseArray(rows);
        // A null rows array adds nothing, but the adapter is still notified, so a cleared first
        // page shows as empty.
        if (jArray != null) {
            for (int i = 0; i < jArray.size(); i++) {
                JSONObject packge = JSON.parseObject(jArray.get(i).toString());
                if (packge != null) {
                    mHandler notific = new mHandler();
                    // getIntValue reads missing fields as 0, so a row without isTongBu is treated
                    // like isTongBu 0 on tap.
                    notific.id = packge.getIntValue("id");
                    notific.title = packge.getString("title");
                    notific.url = packge.getString("url");
                    notific.state = packge.getIntValue("state");
                    notific.isTongBu = packge.getIntValue("isTongBu");
                    notific.companycode = packge.getString("companycode");
                    notific.createtime = packge.getString("createtime");
                    notific.tongBuMsg = packge.getString("tongBuMsg");
                    setStrat.add(notific);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        mScrollView.onRefreshComplete();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        // The delete is sent only from the confirm button. The row id is read from setStrat at
        // that moment using the long-pressed position, and the 20872 reply shows its msg and
        // reloads page 1.
        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该提示？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _Volley().volleyRequest_GET("/mobileHandle/users/message.ashx?action=delete&id=" + setStrat.get(position).id, 20872, MesNotificaClassDetailsActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
        return false;
    }

    private class HandlerAdapter extends BaseAdapter implements View.OnClickListener {

        private Activity mContext;
        private List<mHandler> mList;
        private LayoutInflater inflater;
        private int resourceId;

        public HandlerAdapter(Activity context, List<mHandler> list, int resource) {
            this.mContext = context;
            this.mList = list;
            this.resourceId = resource;
            this.inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * No row object is exposed; the click handler reads mList by position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView keeps its ViewHolder, so every field below is set again for
            // the new position.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.handler_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
                holder.homeintent_rela = (RelativeLayout) convertView.findViewById(R.id.homeintent_rela);
                holder.homeIntentView = convertView.findViewById(R.id.home_intent_view);
                holder.detail_time = (TextView) convertView.findViewById(R.id.detail_time);
                holder.detailtitle_tx = (TextView) convertView.findViewById(R.id.detailtitle_tx);
                holder.detailstate_tx = (TextView) convertView.findViewById(R.id.detailstate_tx);
                holder.detailstateView = convertView.findViewById(R.id.detailstate_view);
                holder.detailcontent_tx = (TextView) convertView.findViewById(R.id.detailcontent_tx);
                holder.findDetails = (LinearLayout) convertView.findViewById(R.id.find_details);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.detail_time.setText(mList.get(position).createtime);
            holder.detailtitle_tx.setTextSize(16);
            // Every row shows the same heading; the message title goes into the content text after
            // passing through Utils.isContentHtml.
            holder.detailtitle_tx.setText("温馨提示");
            holder.detailcontent_tx.setText(Utils.isContentHtml(mList.get(position).title));
            holder.handler_img.setVisibility(View.GONE);
            holder.detailstate_tx.setVisibility(View.GONE);
            if (mList.get(position).state == 1)
                holder.detailstateView.setVisibility(View.VISIBLE);
            else
                holder.detailstateView.setVisibility(View.GONE);
            // Both branches tag the details area with the position and set this adapter as its
            // listener. They differ only in the intent row, which is hidden when
            // getIsIntentDetails returns true.
            if (UtilsManager.getIsIntentDetails(mContext, MesNotificaClassDetailsActivity.this.id, mList.get(position).id, mList.get(position).url, mList.get(position).companycode)) {
                holder.homeintent_rela.setVisibility(View.GONE);
                holder.homeIntentView.setVisibility(View.GONE);
                holder.findDetails.setTag(position);
                holder.findDetails.setOnClickListener(this);
            } else {
                holder.homeIntentView.setVisibility(View.VISIBLE);
                holder.homeintent_rela.setVisibility(View.VISIBLE);
                holder.findDetails.setTag(position);
                holder.findDetails.setOnClickListener(this);
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            //是否同步
            if (mList.get(position).isTongBu == 0) {
                DialogBox.alert(mContext, mList.get(position).tongBuMsg);
                return;
            }

            // Only rows with state 1 send upstate (357), and its reply reloads the list from page
            // 1.
            if (mList.get(position).state == 1)
                _Volley().volleyRequest_GET("/mobileHandle/users/message.ashx?action=upstate&noticemessageid=" + mList.get(position).id, 357, MesNotificaClassDetailsActivity.this);

            //不满足条件时进入详情
            if (!UtilsManager.getIsIntentDetails(mContext, MesNotificaClassDetailsActivity.this.id, mList.get(position).id, mList.get(position).url, mList.get(position).companycode)) {
                // Uses the same check as getView, so rows whose intent row is hidden never
                // navigate.
                UtilsManager.getIntentDetails(mContext, MesNotificaClassDetailsActivity.this.id, mList.get(position).id, mList.get(position).url, mList.get(position).companycode);
            }
        }

        /**
         * Keeps the views found once per inflated row, so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView detail_time, detailtitle_tx, detailstate_tx, detailcontent_tx;
            ImageActi handler_img;
            View detailstateView;
            LinearLayout findDetails;
            RelativeLayout homeintent_rela;
            View homeIntentView;
        }
    }
}
