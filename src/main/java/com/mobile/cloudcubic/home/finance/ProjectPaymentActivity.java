/*
 * Shows one project's payment summary and its list of payment stages, both loaded from a single
 * server request. onCreate reads the project id and title, builds the request URL and calls
 * initData, which empties the list and sends a GET with request code 355. onSuccess and onFailure
 * both close the loading dialog and the pull-to-refresh indicator; on status 200, Bind turns the
 * rows into Payment objects, fills the header fields and attaches a PaymentAdapter. Tapping a row
 * maps its stage name to a type number and opens PaymentDetailsActivity. Pulling down repeats the
 * request, while pulling up only stops the indicator.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目列表-付款列表
 */
public class ProjectPaymentActivity extends BaseActivity{
    /**
     * Project id from the launching intent, used both in the request URL and as "pid" for the
     * detail screen.
     */
    private int id;
    private String title,url;

    private TextView title_fang_tx,name_title_tx,contractcost_tx;
    private TextView change_tx,total_tx,nonpayment_tx;
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * Shared by Bind, which fills it, and the row click listener, which reads it by position;
     * initData replaces it with a new list on each load.
     */
    private List<Payment> payment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        // The launching intent must carry a "data" bundle holding "id" and "title"; getBundleExtra
        // returns null when it is absent.
        Bundle bundle = intent.getBundleExtra("data");
        id = bundle.getInt("id");
        title = bundle.getString("title");
        setOperationContent(title);

        title_fang_tx = (TextView)findViewById(R.id.title_fang_tx);
        name_title_tx = (TextView)findViewById(R.id.name_title_tx);
        contractcost_tx = (TextView)findViewById(R.id.contractcost_tx);
        change_tx = (TextView)findViewById(R.id.change_tx);
        total_tx = (TextView)findViewById(R.id.total_tx);
        nonpayment_tx = (TextView)findViewById(R.id.nonpayment_tx);
        gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, ProjectPaymentActivity.this);
        // Built once, so every refresh asks for the same project; phoneType is always sent as ios.
        url="/mobileHandle/financial/projectFinancialWater.ashx?action=waterDetail&pId="+id+"&phoneType=ios";
        // mScrollView is only assigned after this call, so the response callbacks that use it must
        // run after onCreate has returned.
        initData();
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pulling down and pulling up; only pulling down reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // All rows arrive in one response, so there is no further page to load; this just
                // ends the pull-up animation.
                mScrollView.onRefreshComplete();
            }
        });

    }

    private void initData() {
        // A fresh list keeps a reload from appending the same rows a second time.
        payment = new ArrayList<Payment>();
        setLoadingDiaLog(true);
        // The callbacks ignore the request code, because this screen sends only this one request.
        _Volley().volleyRequest_GET(url, 355, ProjectPaymentActivity.this);
    }

    @Override
    public void onSuccess(String content, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Status is checked here and again in Bind, which parses the raw content a second time.
        JSONObject jsonObject = Utils.jsonIsTrue(content);
        if (jsonObject.getIntValue("status") == 200) {
            Bind(content);
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(ProjectPaymentActivity.this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_projectpayment_main);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    /**
     * Bind also shows the server message when status is not 200, so it can be called on its own.
     */
    public void Bind(String content){
        JSONObject jsonObject = JSON.parseObject(content);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            JSONArray record = JSON.parseArray(data.getString("rows"));
            // A missing or empty "rows" array leaves the list empty, but the header fields below
            // are still filled.
            if(record!=null&&record.size()>0){
                for(int i=0;i<record.size() ;i++){
                    // Each element is turned back into text and parsed into its own object;
                    // elements that parse to null are skipped.
                    JSONObject obj = JSON.parseObject(record.get(i).toString());
                    if(obj!=null){
                        payment.add(new Payment(obj.getIntValue("id"),obj.getString("name"),obj.getString("yingf"),
                                obj.getString("yif")));
                    }
                }
            }
            JSONObject pdata =  JSON.parseObject(data.getString("pdata"));
            int ID = pdata.getIntValue("ID");
            String propertyName = pdata.getString("propertyName");
            String clientContractCode = pdata.getString("clientContractCode");
            String jungongdate = pdata.getString("jungongdate");
            String projectAddress = pdata.getString("projectAddress");
            String comanyname = pdata.getString("comanyname");//业主
            String projectName = pdata.getString("projectName");//项目名称
            String floorCode = pdata.getString("floorCode");//楼盘名称
            String roomCode = pdata.getString("roomCode");//房间
            String allmoney = pdata.getString("allmoney");//合同价
            String bg = pdata.getString("bg");//变更
            String yingf = pdata.getString("yingf");
            String wfk = pdata.getString("wfk");//未付

            // Plain concatenation, so a missing field shows as the text "null".
            title_fang_tx.setText(projectName + floorCode);
            name_title_tx.setText("" + comanyname);
            // Drops a five-zero decimal part: "12000.00000" becomes "12000", while "12000.50000"
            // is left unchanged.
            contractcost_tx.setText("" + allmoney.replace(".00000", ""));
            change_tx.setText("" + bg.replace(".00000", ""));
            total_tx.setText("" + yingf.replace(".00000", ""));
            nonpayment_tx.setText("" + wfk.replace(".00000", ""));

            // A new adapter is attached on each successful load, wrapping the list that was just
            // filled.
            gencenter_list.setAdapter(new PaymentAdapter(ProjectPaymentActivity.this,payment,
                    R.layout.home_finance_projectpayment_item));
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Payment p = payment.get(position);
                    String name = p.getName();
                    // Stage names map to type numbers: 定金 to 5, 首期款 to 1, 二期款 to 2, 三期款 to 3, 结算款
                    // to 4, and any other name to 6; for example, "二期款" gives 2.
                    int typeId = name.equals("定金")?5:name.equals("首期款")?1:name.equals("二期款")?2:name.equals("三期款")?3:name.equals("结算款")?4:6;
                    Intent intent = new Intent(ProjectPaymentActivity.this,PaymentDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title","付款明细");
                    // dataid is the row's own id, while pid is the project id of this screen.
                    bundle.putInt("dataid",p.getId());
                    bundle.putInt("pid",id);
                    bundle.putInt("typeId",typeId);
                    // Always 1 from this screen.
                    bundle.putInt("num",1);
                    intent.putExtra("data",bundle);
                    startActivity(intent);
                }
            });
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    /**
     * 封装 付款
     */
    private class Payment{
        private int id;
        private String name;
        private String yingf;
        private String yif;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getYingf() {
            return yingf;
        }

        public void setYingf(String yingf) {
            this.yingf = yingf;
        }

        public String getYif() {
            return yif;
        }

        public void setYif(String yif) {
            this.yif = yif;
        }
        public Payment (int id,String name,String yingf,String yif){
            this.id = id;
            this.name = name;
            this.yingf = yingf;
            this.yif = yif;
        }
    }

    /**
     * 付款 适配器
     */
    private class PaymentAdapter extends BaseAdapter{
        /**
         * Holds the same list object that Bind filled, so getCount and getItem read it directly.
         */
        private List<Payment> payment;
        private LayoutInflater inflater;
        private Context mContext;
        private int resourceId;
        /**
         * Cached in each row view's tag so recycled rows skip the findViewById lookups.
         */
        class ViewHolder{
            TextView gentitle;//名称
            TextView planDays_tx;//应付
            TextView actualDays_tx;//已付
            public ViewHolder(TextView gentitle,TextView planDays_tx,TextView actualDays_tx){
                this.gentitle = gentitle;
                this.planDays_tx = planDays_tx;
                this.actualDays_tx = actualDays_tx;
            }
        }
        public PaymentAdapter(Context context,List<Payment> payment,int resourceId){
            mContext = context;
            this.payment = payment;
            this.resourceId = resourceId;
            // The inflater comes from the given context, which here is the activity.
            inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return payment.size();
        }

        @Override
        public Object getItem(int position) {
            return payment.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id; the click listener likewise looks up rows by
            // position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView gentitle;//名称
            TextView planDays_tx;//应付
            TextView actualDays_tx;//已付
            Payment p =(Payment)getItem(position);
            // A new row is inflated only when there is no recycled view; otherwise the holder in
            // its tag supplies the text views.
            if(convertView == null){
                // Inflated with no parent, so the item layout's root layout parameters are not
                // applied against the list.
                convertView = inflater.inflate(resourceId,null);
                gentitle = (TextView) convertView.findViewById(R.id.gentitle);
                planDays_tx = (TextView) convertView.findViewById(R.id.yinf_tx);
                actualDays_tx = (TextView) convertView.findViewById(R.id.yifu_tx);
                convertView.setTag(new ViewHolder(gentitle,planDays_tx,actualDays_tx));
            }else{
                ViewHolder tag = (ViewHolder)convertView.getTag();
                gentitle = tag.gentitle;
                planDays_tx = tag.planDays_tx;
                actualDays_tx = tag.actualDays_tx;
            }
            gentitle.setText(p.getName());
            // Uses the same ".00000" trimming as the header totals, so the columns match the
            // summary format.
            planDays_tx.setText(p.getYingf().replace(".00000",""));
            actualDays_tx.setText(p.getYif().replace(".00000",""));
            return convertView;
        }
    }
}
