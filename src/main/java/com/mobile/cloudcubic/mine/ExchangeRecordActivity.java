/*
 * Lists the user's past prize exchanges under two tabs, fetching the rows for the selected tab
 * from the server and showing each with an image, name, time and quantity. initData builds the
 * request URL from generalIndex, replaces xChang with an empty list and sends a GET with id 355;
 * it runs on every onResume, on each tab click and on pull-down. onSuccess hands a status-200
 * reply to eChang, which parses data.rows into ExChange objects and sets a new ExChangeAdapter
 * over them. Pull-up only ends the refresh animation, so the list has no paging.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageFillet;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录
 */
@SuppressLint("HandlerLeak")
public class ExchangeRecordActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Tab buttons; the selected one gets color2 text and its own side's background, the other
     * colorblue text and agenhidebk.
     */
    private Button genleft, genright;

    private ListViewScroll gencenter_list;
    // 当前选项卡
    private int generalIndex = 0;
    // 兑换
    private List<ExChange> xChang;
    // 当前请求网址
    private String url;

    // view滚动
    private PullToRefreshScrollView mScrollView;

    /**
     * Only wires views and listeners; the first load comes from onResume, which Android runs after
     * onCreate.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        genleft = (Button) findViewById(R.id.left_btn);
        genright = (Button) findViewById(R.id.right_btn);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        ScrollConstants.setListViewEmpty(gencenter_list, this);

        genleft.setOnClickListener(this);
        genright.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);

        // Both pull directions are enabled, though only pull-down does any loading.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);

        mScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        initData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Pull-up ends the refresh right away without a request, so it never loads
                        // more rows.
                        mScrollView.onRefreshComplete();
                    }

                });
    }

    /**
     * Each call replaces xChang with a new empty list before the reply arrives, so rows from an
     * earlier load are not appended again.
     */
    private void initData() {
        setLoadingDiaLog(true);
        // tabIndex is 0 for the left tab and 1 for the right, as set in onClick.
        url = "/mobileHandle/users/exchange.ashx" + "?action=getexchangerecord&tabIndex="
                + generalIndex;
        xChang = new ArrayList<ExChange>();
        _Volley().volleyRequest_GET(url, 355,
                this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_exchangre_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "兑换记录";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * The refresh is ended on every reply, success or not, so the pull indicator does not keep
     * spinning.
     */
    @Override
    public void onSuccess(String t, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(t);
        int iStatus = jsonObject.getIntValue("status");
        // Only status 200 reaches eChang; other statuses show the server msg in a dialog and leave
        // the shown list as it was.
        if (iStatus == 200) {
            eChang(t);
        } else {
            DialogBox.alert(ExchangeRecordActivity.this,
                    jsonObject.getString("msg"));
        }
    }

    /**
     * Failure also closes the loading dialog and ends the refresh, and shows the fixed
     * Config.RequestFailure text rather than anything from error.
     */
    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * Each tab click restyles both buttons, records the tab in generalIndex and reloads, even when
     * that tab was already selected.
     */
    @Override
    public void onClick(View v) {
        Resources res = getResources();
        switch (v.getId()) {
            case R.id.left_btn:
                genleft.setTextColor(res.getColor(R.color.color2));
                genleft.setBackgroundResource(R.drawable.agenleftbk);
                genright.setTextColor(res.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                generalIndex = 0;
                initData();
                break;
            case R.id.right_btn:
                genleft.setTextColor(res.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                genright.setTextColor(res.getColor(R.color.color2));
                genright.setBackgroundResource(R.drawable.agenrightbk);
                generalIndex = 1;
                initData();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * The reply is parsed again here; data is read as a string and parsed on its own, so it works
     * whether the server sends it as a nested object or as JSON text.
     */
    private void eChang(String t) {

        com.alibaba.fastjson.JSONObject jsonO = JSON.parseObject(t);
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonO
                .getString("data"));
        JSONArray jsonArray = jsonObject.getJSONArray("rows");
        // A missing or empty rows array still sets an adapter, over the empty list, so the
        // previous tab's rows are cleared.
        if (jsonArray != null && jsonArray.size() > 0) {
            JSONObject j = null;
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each row is turned to text and parsed back into a JSONObject; null results are
                // skipped, and a missing field becomes null in the model.
                j = JSON.parseObject(jsonArray.get(i).toString());
                if (j != null) {
                    ExChange exChange = new ExChange(j.getString("prizesname"),
                            j.getString("time"), j.getString("imgurl"),
                            j.getString("exchangenumber"));
                    xChang.add(exChange);
                }
            }

        }
        // A new adapter is created for every load rather than updating the old one.
        gencenter_list.setAdapter(new ExChangeAdapter(this, xChang,
                R.layout.mine_exchangre_item));
    }

    // *******************************Adapter******************************
    private class ExChangeAdapter extends BaseAdapter {
        /**
         * Adapts the ExChange list to rows inflated from resourceId; the list is held by
         * reference, so it is the same object eChang filled.
         */
        private LayoutInflater Inflater;

        private Context mContext;
        private List<ExChange> yunBi;
        private int resourceId;

        public ExChangeAdapter(Context mContext, List<ExChange> yunBi,
                               int resourceId) {
            this.mContext = mContext;
            this.yunBi = yunBi;
            this.resourceId = resourceId;
            Inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        public int getCount() {
            return yunBi.size();
        }

        public Object getItem(int arg0) {
            return yunBi.get(arg0);
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Recycles row views: a new view gets its child views cached in a ViewHolder stored as its
         * tag, and a recycled view reads them back, so findViewById runs once per inflated row.
         */
        public View getView(int position, View view, ViewGroup arg2) {
            ExChange yunBi = (ExChange) getItem(position);

            ViewHolder viewHolder = null;
            if (view == null) {
                view = Inflater.inflate(resourceId, null);// 实例化一个对象
                viewHolder = new ViewHolder();
                viewHolder.pics_raio_img = (ImageFillet) view
                        .findViewById(R.id.pics_raio_img);// 获取该布局内的图片显示控件
                viewHolder.yunbi_name = (TextView) view
                        .findViewById(R.id.yunbi_name);
                viewHolder.yunbi_sum = (TextView) view
                        .findViewById(R.id.yunbi_sum);
                viewHolder.add_yunbi = (TextView) view
                        .findViewById(R.id.add_yunbi);
                view.setTag(viewHolder);// 将Holder存储到convertView中
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Every bind sets the image and all three texts, so a recycled row shows no leftover
            // data from its earlier position.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(
                    yunBi.getImgurl(), viewHolder.pics_raio_img);
            viewHolder.yunbi_name.setText(yunBi.getPrizesname());
            viewHolder.yunbi_sum.setText(yunBi.getTime());
            viewHolder.add_yunbi.setText(yunBi.getExchangenumber());
            return view;
        }

        class ViewHolder {
            ImageFillet pics_raio_img;// 奖品图片
            TextView yunbi_name;// 奖品名称
            TextView yunbi_sum;// 日期
            TextView add_yunbi;// 兑换数量
        }

    }

    // *******************************model******************************
    private class ExChange {
        /**
         * Row model whose fields are set once in the constructor and read by the adapter only
         * through the getters.
         */
        private String prizesname;

        public String getPrizesname() {
            return prizesname;
        }

        private String time;
        private String imgurl;
        private String exchangenumber;


        public String getTime() {
            return time;
        }


        public String getImgurl() {
            return imgurl;
        }


        public String getExchangenumber() {
            return exchangenumber;
        }

        public ExChange(String prizesname, String time, String imgurl,
                        String exchangenumber) {
            super();
            this.prizesname = prizesname;
            this.time = time;
            this.imgurl = imgurl;
            this.exchangenumber = exchangenumber;
        }
    }

}
