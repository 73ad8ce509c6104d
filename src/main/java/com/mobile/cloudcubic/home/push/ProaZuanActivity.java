/*
 * Shows a three-tab leaderboard. The first load and each tab click set generalIndex to 0, 1 or 2
 * and call initData, which empties the row list and sends one GET whose tabIndex is that index.
 * onSuccess fills the viewer's own rank and value from the "top" object, appends each "data" entry
 * as a ProaZuan, and binds a fresh ProaAdapter that formats every row by the same index. Tapping
 * one of the first three rows opens RankingDetailsActivity with that row's username. The index is
 * shared state: it is read when the request is built and again when its response is drawn.
 */
package com.mobile.cloudcubic.home.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import java.util.ArrayList;
import java.util.List;

/**
 * 龙虎榜单
 */
@SuppressLint("HandlerLeak")
public class ProaZuanActivity extends BaseActivity implements TabAdvanced.onTabCick {
    /**
     * Request path without its tab index; pageData appends generalIndex to form the full query.
     */
    private String url;
    private ListViewScroll gencenter_list;
    private TabAdvanced tabBtn;
    /**
     * Selected tab: 0 customer count, 1 signed amount, 2 commission. It sets the query's tabIndex
     * and the wording and units in the header and rows.
     */
    private int generalIndex = 0;
    private ImageView proaz_img, circu_img;
    private TextView zheg_tx, numname_tx, namen_t, moneynum_tx;
    /**
     * Rows for the current tab. initData replaces it with an empty list before each request so
     * results from different tabs never mix, and the item-click listener reads this field at tap
     * time.
     */
    private List<ProaZuan> proa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        tabBtn = (TabAdvanced) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("客户数量", "签单金额", "获得佣金");
        tabBtn.setOnTabClick(this);//tab切换点击事件
        proaz_img = (ImageView) findViewById(R.id.proaz_img);
        circu_img = (ImageView) findViewById(R.id.circu_img);
        zheg_tx = (TextView) findViewById(R.id.zheg_tx);
        // Plays the intro animations half a second after the views are found; the handler ignores
        // the message code 1.
        handler.sendEmptyMessageDelayed(1, 500);
        numname_tx = (TextView) findViewById(R.id.numname_tx);
        namen_t = (TextView) findViewById(R.id.namen_t);
        moneynum_tx = (TextView) findViewById(R.id.moneynum_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        initData();
    }

    /**
     * Starts a load for the current tab; for example generalIndex 1 requests
     * "...action=list&tabIndex=1". The list is recreated first because onSuccess only appends to
     * it.
     */
    private void initData() {
        url = "/mobileHandle/client/clientrank.ashx?action=list&tabIndex=";
        proa = new ArrayList<ProaZuan>();
        pageData(url, generalIndex);
    }

    @Override
    public void onSuccess(String t, int tag) {
        // The loading dialog opened in pageData is closed for every reply, whether its status is
        // 200 or not.
        setLoadingDiaLog(false);
        JSONObject jo = JSON.parseObject(t);
        if (jo.getIntValue("status") == 200) {
            JSONObject jowlcompanyModel = JSON.parseObject(jo
                    .getString("top"));
            // myrank and value describe the viewer's own standing and are shown as received, with
            // no numeric parsing.
            String getmyrank = jowlcompanyModel.getString("myrank");
            String getvalue = jowlcompanyModel.getString("value");
            numname_tx.setText("" + getmyrank);
            // The label follows generalIndex as it is when the reply arrives: 个 for the count tab,
            // 元 for the two money tabs.
            if (generalIndex == 0) {
                namen_t.setText("一个月的客户数量");
                moneynum_tx.setText(getvalue + "个");
            } else if (generalIndex == 1) {
                namen_t.setText("一个月的签单金额");
                moneynum_tx.setText(getvalue + "元");
            } else if (generalIndex == 2) {
                namen_t.setText("一个月获得佣金");
                moneynum_tx.setText(getvalue + "元");
            }
            JSONArray jsonArray = JSON.parseArray(jo.getString("data"));
            // A null or empty array adds nothing, so the list stays empty and the new adapter
            // shows no rows.
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    String jsonrding = jsonArray.get(i).toString();
                    JSONObject jsonequi = JSON.parseObject(jsonrding);
                    // Entries that parse to null are skipped rather than added as blank rows.
                    if (jsonequi != null) {
                        proa.add(new ProaZuan(jsonequi.getString("rank"), jsonequi.getString("value"),
                                jsonequi.getString("username"), jsonequi.getString("Avatars"), jsonequi.getString("nickname")));
                    }
                }
            }

            // A new adapter is created on each reply so that its num matches the tab whose data it
            // shows.
            gencenter_list.setAdapter(new ProaAdapter(this, proa, R.layout.home_push_billboard_item, generalIndex));
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    ProaZuan rankings = proa.get(position);
                    // Only positions 0, 1 and 2 open the details page; taps on later rows do
                    // nothing.
                    if (position < 3) {
                        Intent intent = new Intent(ProaZuanActivity.this, RankingDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("username", rankings.getUsername());
                        // The details screen reads the username back through
                        // getBundleExtra("data").
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                    }
                }
            });
        } else {
            // On a non-200 status the server message is shown and the list and header keep their
            // previous content.
            DialogBox.alert(this, jo.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        // A failed request shows the shared failure toast and leaves the list unchanged.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_billboard_main);
    }

    @Override
    protected void onBackClick(View back) {
        finish();
    }

    @Override
    protected void onIntentClick(View intent) {

    }

    @Override
    protected String setTitleString() {
        return "龙虎榜单";
    }

    @Override
    public void tabLeft() {
        // Slides zheg_tx left by 85% of its own width over one second; setFillAfter keeps it at
        // the end position once the animation stops. The variant-2 images mark this as the
        // customer-count tab.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -0.85f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        proaz_img.setImageResource(R.drawable.turning_circle2);
        circu_img.setImageResource(R.drawable.circular2);
        animation.setDuration(1000);// 设置动画持续时间
        animation.setFillAfter(true);
        proaz_img.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.proa));
        zheg_tx.startAnimation(animation);// 开始动画
        // Set before initData so that both the request and the later reply use index 0.
        generalIndex = 0;
        initData();
    }

    @Override
    public void tabCenter() {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -0.85f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // Same slide as tabLeft but with the variant-1 images; index 1 loads the signed-amount
        // ranking.
        proaz_img.setImageResource(R.drawable.turning_circle1);
        circu_img.setImageResource(R.drawable.circular1);
        animation.setDuration(1000);// 设置动画持续时间
        animation.setFillAfter(true);
        proaz_img.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.proa));
        zheg_tx.startAnimation(animation);// 开始动画
        // Set before initData so the query asks for tabIndex=1.
        generalIndex = 1;
        initData();
    }

    @Override
    public void tabRight() {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -0.85f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // Same slide with the unnumbered images; index 2 loads the commission ranking.
        proaz_img.setImageResource(R.drawable.turning_circle);
        circu_img.setImageResource(R.drawable.circular);
        animation.setDuration(1000);// 设置动画持续时间
        animation.setFillAfter(true);
        proaz_img.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.proa));
        zheg_tx.startAnimation(animation);// 开始动画
        generalIndex = 2;
        initData();
    }

    // 延时播放首次进入的动画
    private Handler handler = new Handler() {
        // Plays the same rotation and slide as the tabs, but does not change images or reload
        // data.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            proaz_img.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.proa));
            TranslateAnimation animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -0.85f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(1000);// 设置动画持续时间
            animation.setFillAfter(true);
            zheg_tx.startAnimation(animation);// 开始动画
        }
    };

    /**
     * page carries the tab index, not a page number; the request uses tag 355 and reports back to
     * this activity's onSuccess or onFailure.
     */
    private void pageData(String url, int page) {
        setLoadingDiaLog(true);
        //工具类 传递访问地址 请求方式
        _Volley().volleyRequest_GET(url + page, 355, this);
    }

    /**
     * Binds ProaZuan rows for one tab; num fixes the summary wording and unit used by every row.
     */
    private class ProaAdapter extends BaseAdapter {
        private Context mContext;
        private int resourceId;// 需要显示的item的布局
        /**
         * The same list object the activity filled, not a copy.
         */
        private List<ProaZuan> proa;
        private Resources resources;
        private LayoutInflater inflater;
        private int num;

        public ProaAdapter(Context context, List<ProaZuan> objects,
                           int resource, int num) {
            resources = context.getResources();
            this.mContext = context;
            this.proa = objects;
            this.resourceId = resource;
            this.num = num;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return proa.size();
        }

        @Override
        public Object getItem(int position) {
            return proa.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ProaZuan proazuan = (ProaZuan) getItem(position); // 获取当前项的实例
            ViewHolder viewHolder = null;
            // Each row view is inflated and searched once; recycled rows get their views back
            // through the tag.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                viewHolder = new ViewHolder();
                viewHolder.proacolor_rela = (RelativeLayout) convertView
                        .findViewById(R.id.proacolor_rela);
                viewHolder.prorank_tx = (TextView) convertView
                        .findViewById(R.id.prorank_tx);
                viewHolder.prohead_img = (CircleImageView) convertView
                        .findViewById(R.id.prohead_img);
                viewHolder.proname_tx = (TextView) convertView
                        .findViewById(R.id.proname_tx);
                viewHolder.prosum_tx = (TextView) convertView
                        .findViewById(R.id.prosum_tx);
                viewHolder.tuner_im = (TextView) convertView.findViewById(R.id.tuner_im);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Even positions (0, 2, ...) get the wuse10 background and odd ones white, so the
            // stripes start with the first row.
            if (position % 2 == 0) {
                viewHolder.proacolor_rela.setBackgroundColor(resources.getColor(R.color.wuse10));
            } else {
                viewHolder.proacolor_rela.setBackgroundColor(resources.getColor(R.color.white));
            }
            viewHolder.prorank_tx.setText(proazuan.getRank());
            // Loads the avatar URL into the circular image, with defaultportrait as the fallback
            // drawable.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(proazuan.getImgurl(), viewHolder.prohead_img, R.drawable.defaultportrait);

            viewHolder.proname_tx.setText(proazuan.getNickname());
            // With num 0 and value 12 the text reads 一个月的客户数量12个; tabs 1 and 2 end in 元 instead.
            if (num == 0) {
                viewHolder.prosum_tx.setText("一个月的客户数量" + proazuan.getValue() + "个");
            } else if (num == 2) {
                viewHolder.prosum_tx.setText("一个月的获得佣金" + proazuan.getValue() + "元");
            } else if (num == 1) {
                viewHolder.prosum_tx.setText("一个月的签单金额" + proazuan.getValue() + "元");
            }
            // From position 3 onward the rank text takes the wuse1 colour and tuner_im is hidden;
            // the first three rows keep the layout's own styling.
            if (position > 2) {
                viewHolder.prorank_tx.setTextColor(resources.getColor(R.color.wuse1));
                viewHolder.tuner_im.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            RelativeLayout proacolor_rela;
            TextView prorank_tx;
            CircleImageView prohead_img;
            TextView proname_tx;
            TextView prosum_tx;
            TextView tuner_im;
        }

    }

    /**
     * One ranked entry from the "data" array. imgurl holds the Avatars field, username is only
     * passed on to the details page, and nickname is the name the row displays.
     */
    private class ProaZuan {
        private String rank;
        private String value;
        private String username;
        private String imgurl;
        private String nickname;

        public String getRank() {
            return rank;
        }

        public String getValue() {
            return value;
        }

        public String getUsername() {
            return username;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getNickname() {
            return nickname;
        }

        public ProaZuan(String rank, String value, String username, String imgurl, String nickname) {
            this.rank = rank;
            this.value = value;
            this.username = username;
            this.imgurl = imgurl;
            this.nickname = nickname;
        }
    }

}
