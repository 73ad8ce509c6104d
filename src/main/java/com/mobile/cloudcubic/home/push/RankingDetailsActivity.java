/*
 * Shows one ranked user's profile, praise count and list of project records, loaded by the
 * username passed in from the leaderboard screen. initData sends the info request under tag 355,
 * and pull-to-refresh in either direction calls it again; the like button sends a second request
 * under tag 357. Both replies arrive in onSuccess, which branches on the tag: 355 fills the header
 * and binds a new RankAdapter over freshly parsed RankingDe rows, while 357 shows the server
 * message and reloads the profile when it reports success. onFailure closes the dialog and the
 * refresh indicator for either request.
 */
package com.mobile.cloudcubic.home.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 龙虎榜单---详细信息
 */
@SuppressLint("HandlerLeak")
public class RankingDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Account this page describes; set once in onCreate and sent as wlusername in both the info
     * and the like requests.
     */
    private String username;
    private TextView proname_tx, prosum_tx, txt_kowninfo_praise;
    private CircleImageView prohead_img;
    private ListViewScroll gencenter_list;
    private RelativeLayout dian_zan;//点赞
    private PullToRefreshScrollView mScrollView;
    /**
     * Project rows; initData recreates it so a reload never appends to the old rows.
     */
    private List<RankingDe> rank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching intent must carry a "data" bundle holding a username string, as the
        // leaderboard's item click supplies.
        username = getIntent().getBundleExtra("data").getString("username");
        proname_tx = (TextView) findViewById(R.id.proname_tx);
        prosum_tx = (TextView) findViewById(R.id.prosum_tx);
        txt_kowninfo_praise = (TextView) findViewById(R.id.txt_kowninfo_praise);
        prohead_img = (CircleImageView) findViewById(R.id.prohead_img);
        dian_zan = (RelativeLayout) findViewById(R.id.dian_zan);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        dian_zan.setOnClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // 上拉加载 下拉刷新（目前设定：两者都可以）:
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // 刷新事件
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Stamps the pull header with the current date and time in abbreviated form before
                // the reload starts.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pulling down and pulling up both run the same full reload; there is no separate
                // paging for pull-up.
                initData();
            }
        });
        initData();
    }

    /**
     * Shows the loading dialog and empties the rows before the request; onSuccess or onFailure
     * closes the dialog again.
     */
    private void initData() {
        setLoadingDiaLog(true);
        rank = new ArrayList<RankingDe>();
        //工具类 传递访问地址 请求方式
        _Volley().volleyRequest_GET("/mobileHandle/client/clientrank.ashx?action=getclientrankinfo&&wlusername=" + username, 355, this);
    }

    @Override
    public void onSuccess(String t, int tag) {
        // Runs before the tag check, so the refresh indicator and dialog are cleared whichever
        // request answered.
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        // Tag 355 is the profile and list reply sent by initData.
        if (tag == 355) {
            JSONObject jo = JSON.parseObject(t);
            if (jo.getIntValue("status") == 200) {
                JSONObject jowlcompanyModel = JSON.parseObject(jo
                        .getString("top"));
                String getpraisecount = jowlcompanyModel.getString("praisecount");
                String getavatars = jowlcompanyModel.getString("Avatars");
                String getnickname = jowlcompanyModel.getString("nickname");
                String getage = jowlcompanyModel.getString("age");
                String getsex = jowlcompanyModel.getString("sex");
                String getcity = jowlcompanyModel.getString("city");
                proname_tx.setText(""+getnickname);
                txt_kowninfo_praise.setText(""+getpraisecount);
                // The profile line joins sex, age followed by 岁, and city, separated by two spaces
                // each.
                prosum_tx.setText(""+getsex+"  "+getage+"岁  "+getcity);
                // Loads the avatar into the circular image, falling back to defaultportrait.
                ImagerLoaderUtil.getInstance(this).displayMyImage(getavatars, prohead_img, R.drawable.defaultportrait);
                JSONArray jsonArray = JSON.parseArray(jo.getString("data"));
                // A null or empty array leaves the rows empty; entries that parse to null are
                // skipped.
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        String jsonrding = jsonArray.get(i).toString();
                        JSONObject jsonequi = JSON.parseObject(jsonrding);
                        if (jsonequi != null) {
                            rank.add(new RankingDe(jsonequi.getString("projectname"), jsonequi.getString("housetype"),
                                    jsonequi.getString("area"), jsonequi.getString("companyName"), jsonequi.getString("createTime")));
                        }
                    }
                }
                // A new adapter is bound on every load, replacing the previous rows.
                gencenter_list.setAdapter(new RankAdapter(this, rank, R.layout.home_push_rankingdetails_item));
            } else {
                DialogBox.alert(this, jo.getString("msg"));
            }
        } else if (tag == 357) {
            JSONObject jo = JSON.parseObject(t);
            if (jo.getIntValue("status") == 200) {
                String msg = jo.getString("msg");
                DialogBox.alert(this, msg);
                // Only the exact text 点赞成功！ triggers a reload, which brings back the updated
                // praise count from the server; any other status-200 message is only shown.
                if(msg.equals("点赞成功！")){
                    initData();
                }
            } else {
                DialogBox.alert(this, jo.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // Either request's failure closes the dialog and the refresh indicator and shows the
        // shared failure toast; the displayed data stays as it was.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_rankingdetails_main);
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
        return "详细信息";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dian_zan:
                // Sends the like for the shown user under tag 357; unlike initData it opens no
                // loading dialog.
                _Volley().volleyRequest_GET("/mobileHandle/client/clientrank.ashx?action=makepraise&&wlusername=" + username, 357, this);
                break;
        }
    }

    /**
     * Binds RankingDe records to rows, each showing project name, house type, area, company and
     * creation time as received.
     */
    private class RankAdapter extends BaseAdapter {
        private Context mContext;
        private int resourceId;// 需要显示的item的布局
        private List<RankingDe> rank;
        private LayoutInflater inflater;

        public RankAdapter(Context context, List<RankingDe> objects,
                           int resource) {
            this.mContext = context;
            this.rank = objects;
            this.resourceId = resource;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return rank.size();
        }

        @Override
        public Object getItem(int position) {
            return rank.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RankingDe rankingDe = (RankingDe) getItem(position); // 获取当前项的实例
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                // The holder receives the five text views once, at inflation; recycled rows get
                // them back through the tag.
                viewHolder = new ViewHolder(
                        (TextView) convertView.findViewById(R.id.title_tx),
                        (TextView) convertView.findViewById(R.id.apartment_it_tx),
                        (TextView) convertView.findViewById(R.id.area_it_tx),
                        (TextView) convertView.findViewById(R.id.company_it_tx),
                        (TextView) convertView.findViewById(R.id.time_it_tx));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Every field is set on each call, so a recycled row never keeps text from an earlier
            // record.
            viewHolder.title_tx.setText(rankingDe.getProjectname());
            viewHolder.apartment_it_tx.setText(rankingDe.getHousetype());
            viewHolder.area_it_tx.setText(rankingDe.getArea());
            viewHolder.company_it_tx.setText(rankingDe.getCompanyName());
            viewHolder.time_it_tx.setText(rankingDe.getCreateTime());
            return convertView;
        }

        class ViewHolder {
            public ViewHolder(TextView title_tx, TextView apartment_it_tx, TextView area_it_tx,
                              TextView company_it_tx, TextView time_it_tx) {
                this.title_tx = title_tx;
                this.apartment_it_tx = apartment_it_tx;
                this.area_it_tx = area_it_tx;
                this.company_it_tx = company_it_tx;
                this.time_it_tx = time_it_tx;
            }

            TextView title_tx, apartment_it_tx, area_it_tx, company_it_tx, time_it_tx;
        }

    }

    /**
     * One project record from the "data" array, kept as the strings the server sent.
     */
    private class RankingDe {
        private String projectname;
        private String housetype;
        private String area;
        private String companyName;
        private String createTime;

        public String getProjectname() {
            return projectname;
        }

        public String getHousetype() {
            return housetype;
        }

        public String getArea() {
            return area;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public RankingDe(String projectname, String housetype, String area, String companyName, String createTime) {
            this.projectname = projectname;
            this.housetype = housetype;
            this.area = area;
            this.companyName = companyName;
            this.createTime = createTime;
        }
    }
}
