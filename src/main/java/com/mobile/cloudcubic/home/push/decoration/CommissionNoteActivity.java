/*
 * Shows commission rules for the id from the Intent's "data" Bundle: tiered rates in one grid and
 * the designer's single rate in a second grid. getData clears the list, shows a loading dialog and
 * sends one GET. onSuccess checks the status, and Bind builds both adapters from the reply.
 * Pull-down reloads and pull-up only ends the indicator. The header action opens
 * BusinessRulesActivity.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 提成说明
 */
@SuppressLint("HandlerLeak")
public class CommissionNoteActivity extends BaseActivity {
    /**
     * commgrid shows the price tiers from "rows". decommision_grid shows the single designer rate.
     */
    private GridViewScroll commgrid,decommision_grid;
    /**
     * Bind fills this list for the first grid and then gives it a new list for the second. Each
     * adapter therefore keeps its own list.
     */
    private List<Commission> setStrat;
    private int id;
    private PullToRefreshScrollView mScrollView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The Intent must carry a "data" Bundle. Without it, getBundleExtra returns null and this
        // line throws.
        id = getIntent().getBundleExtra("data").getInt("id");
        commgrid = (GridViewScroll) findViewById(R.id.commision_grid);
        decommision_grid = (GridViewScroll) findViewById(R.id.decommision_grid);
        ScrollConstants.setGridViewEmpty(commgrid,this);
        ScrollConstants.setGridViewEmpty(decommision_grid,this);
        setTitleContent("规则");
        url = "/mobileHandle/company/company.ashx?action=tcList&id=";
        mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 下拉刷新
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 上拉加载
                mScrollView.onRefreshComplete();
            }
        });
        getData(url);
    }

    private void getData(String url) {
        setStrat = new ArrayList<Commission>();
        setLoadingDiaLog(true);
        // This is the only request this activity sends.
        _Volley().volleyRequest_GET(url + id, 355, this);
    }

    @Override
    public void onSuccess(String object, int RequestCode) {
        // RequestCode is not checked, because every successful reply here answers the single tier
        // request.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object1=Utils.jsonIsTrue(object);
        // A status other than 200 shows the server's "msg". The grids then keep whatever they
        // showed before.
        if (object1.getIntValue("status")==200){
            Bind(object);
        }else {
            DialogBox.alert(this,object1.getString("msg"));
        }

    }
    @Override
    public void onFailure(Object error, int RequestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_commissionnote_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        startActivity(new Intent(CommissionNoteActivity.this, BusinessRulesActivity.class));
    }

    /**
     * 绑定数据
     */
    public void Bind(String object) {
        JSONObject obj = JSON.parseObject(object);
        JSONObject jobj = JSON.parseObject(obj.getString("data"));
        // The designer's rate comes as one text value, not as a tier.
        String designTc = jobj.getString("designTc");//设计师提成
        JSONArray array = JSON.parseArray(jobj.getString("rows"));
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject job = JSON.parseObject(array.get(i).toString());
                if (job != null) {
                    // Each tier keeps its start price, end price and rate as raw text. isFolat and
                    // the "%" strip convert them later.
                    setStrat.add(new Commission(job.getString("beginprice"), job.getString("endprice"),
                            job.getString("tctype")));
                }
            }
        }
        CommissionAdapter adapter = new CommissionAdapter(this, setStrat,
                R.layout.home_push_decoration_commission_item);
        commgrid.setAdapter(adapter);
        // A new list is needed because the first adapter still holds the old one.
        setStrat= new ArrayList<Commission>();
        // The single rate is wrapped as a tier, so the same item layout is reused. isFolat turns
        // "0.0000" into "0" and "9990000.0000" into "999", so the range shows as "0万-999万".
        setStrat.add(new Commission("0.0000","9990000.0000",designTc));
        CommissionAdapter adaptes = new CommissionAdapter(this, setStrat,R.layout.home_push_decoration_commission_item);
        decommision_grid.setAdapter(adaptes);

    }

    /**
     * 提成Gridview适配器
     */
    private class CommissionAdapter extends BaseAdapter {
        private List<Commission> material;
        private LayoutInflater inflater;
        private int resourceId;

        public CommissionAdapter(Context context, List<Commission> material, int resourceId) {
            this.material = material;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The dividers are set on every call, because a recycled view may have either one hidden.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Commission entity = (Commission) getItem(position);
            TextView title_name, content_sum;
            View xianciview,rightxianciview;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                title_name = (TextView) convertView.findViewById(R.id.percentage);
                content_sum = (TextView) convertView.findViewById(R.id.amountrange);
                xianciview= convertView.findViewById(R.id.bottomxianciview);//横线
                rightxianciview= convertView.findViewById(R.id.rightxianciview);//竖线
                ViewHolder viewHolder = new ViewHolder(title_name, content_sum,xianciview,rightxianciview);
                convertView.setTag(viewHolder);
            } else {
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                title_name = viewHolder.title_name;
                content_sum = viewHolder.content_sum;
                xianciview= viewHolder.bottomxianciview;
                rightxianciview= viewHolder.rightxianciview;
            }
            // Odd positions hide the right-hand divider and even positions show it. Positions 0
            // and 2 show it, while 1 and 3 hide it.
            if ((position%2)==1){//竖线
                rightxianciview.setVisibility(View.GONE);
            }else {
                rightxianciview.setVisibility(View.VISIBLE);
            }
            // The bottom divider is hidden only on the last item, and only when the count is odd.
            // With 3 items, position 2 hides it. With 4 items, every item shows it.
            if ((position+1)%2==1&&(position+1)==material.size()){//横线
                xianciview.setVisibility(View.GONE);
            }else {
                xianciview.setVisibility(View.VISIBLE);
            }
            // The "%" sign is removed, so "5%" shows as "5". A null rate throws here.
            title_name.setText(""+entity.getTctype().replace("%",""));
            // Prices are shown in units of 10,000 (万). For example, begin "50000" and end "150000"
            // give "5万-15万".
            content_sum.setText(isFolat(entity.getBeginprice())+"万-"+ isFolat(entity.getEndprice())+"万");
            return convertView;
        }
        class ViewHolder {
            TextView title_name, content_sum;
            View bottomxianciview,rightxianciview;

            public ViewHolder(TextView title_name, TextView content_sum,View bottomxianciview,View rightxianciview) {
                this.title_name = title_name;
                this.content_sum = content_sum;
                this.bottomxianciview = bottomxianciview;
                this.rightxianciview = rightxianciview;
            }
        }
        /**
         * Divides yuan by 10,000. If the text ends with ".0", that ".0" is removed: "50000" gives
         * "5.0", shown as "5". Otherwise the text is shown as is: "15000" gives "1.5". A
         * non-number throws NumberFormatException.
         */
        public String isFolat(String folat){
            if (String.valueOf(Float.valueOf(folat)/10000).endsWith(".0")){
                return String.valueOf(Float.valueOf(folat)/10000).replace(".0","");
            }else {
                String ste= String.valueOf(Float.valueOf(folat)/10000);
                return  ste;
            }
        }
    }
    /**
     * 提成实体类
     */
    private class Commission {
        /**
         * All three fields stay as the raw text from the server, with prices in yuan.
         */
        private String beginprice, endprice,tctype;

        public String getBeginprice() {
            return beginprice;
        }

        public String getEndprice() {
            return endprice;
        }

        public String getTctype() {
            return tctype;
        }

        public Commission(String beginprice, String endprice, String tctype) {
            this.beginprice = beginprice;
            this.endprice = endprice;
            this.tctype = tctype;
        }
    }

    @Override
    protected String setTitleString() {
        return "提成说明";
    }
}
