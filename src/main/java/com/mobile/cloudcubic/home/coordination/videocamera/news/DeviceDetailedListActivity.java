/*
 * Shows one device's records for a chosen year as a paged list grouped by month. onCreate reads
 * the device id and code from the intent and requests page one. The left and right arrows shift
 * the year and reset paging. Pull-down reloads page one and pull-up asks for the next page. Every
 * request uses tag 355. onSuccess turns runs of rows that share monthStr into SmsMonthBean groups
 * with SmsDetailBean children, and onFailure rolls the page counter back. The selected year is
 * kept only in the date label's text, which _getData reads back.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.adapter.DeviceDetailAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsDetailBean;
import com.mobile.cloudcubic.home.sms.bean.SmsMonthBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DeviceDetailedListActivity extends BaseActivity implements OnClickListener,OnRefreshListener2<ScrollView> {
    private PullToRefreshScrollView mScrollView;
    private View leftIv;
    private View rightIv;
    private TextView dateTv;
    private ListViewScroll smsDetailLv;

    private Calendar currentCalendar;
    /**
     * Created lazily on the first arrow click from the current time, so the first step is taken
     * from the current year.
     */
    private Calendar changeCalendar;
    private SimpleDateFormat dateFormat;

    /**
     * The adapter is built on this same list, so it is only mutated in place and then followed by
     * notifyDataSetChanged.
     */
    private List<SmsMonthBean> beanList=new ArrayList<>();
    private DeviceDetailAdapter detailAdapter;

    private int id;
    private String deviceCode;
    /**
     * _getData appends the device id as a query parameter to this path.
     */
    private String headUrl = "/mobileHandle/camera/mokancamera.ashx?action=getpayorder";

    /**
     * One-based. It is reset to 1 on a year change and on pull-down, incremented on pull-up, and
     * decremented when a later page fails.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_camera_devicedetailelist_activty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        setLoadingDiaLog(true);
        id = getIntent().getIntExtra("id", 0);
        deviceCode = getIntent().getStringExtra("deviceCode");
        _getData();
    }

    public void _getData() {
        HashMap<String,String> params=new HashMap<>();
        // The year is rebuilt from the label text: the "本年" marker is stripped and "-01-01" is
        // appended, so a label "<year>本年" sends "<year>-01-01".
        params.put("time",dateTv.getText().toString().replace("本年","")+"-01-01");
        params.put("deviceCode",deviceCode);
        setLoadingDiaLog(true);
        // Tag 355 is the value that onSuccess and onFailure check to recognise this request.
        _Volley().volleyStringRequest_POST_PAGE(headUrl + "&deviceid=" + id,pageIndex,Config.pageSize,355,params,this);
    }

    private void initView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        leftIv=findViewById(R.id.iv_left);
        rightIv=findViewById(R.id.iv_right);
        dateTv=(TextView)findViewById(R.id.tv_date);

        smsDetailLv=(ListViewScroll)findViewById(R.id.lv_sms_detail);
        ScrollConstants.setListViewEmpty(smsDetailLv,this);
        detailAdapter=new DeviceDetailAdapter(this,beanList);
        smsDetailLv.setAdapter(detailAdapter);


        leftIv.setOnClickListener(this);
        rightIv.setOnClickListener(this);

        currentCalendar=Calendar.getInstance();
        dateFormat=new SimpleDateFormat("yyyy");
        // The label starts at the current year with the marker suffix, and _getData depends on
        // this exact text format.
        dateTv.setText(dateFormat.format(currentCalendar.getTime())+"本年");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                // changeDate must update the label before _getData reads it, otherwise the request
                // would still use the old year.
                changeDate(-1);
                pageIndex = 1;
                _getData();
                break;
            case R.id.iv_right:
                changeDate(1);
                pageIndex = 1;
                _getData();
                break;
        }
    }

    private void changeDate(int step){
        if (changeCalendar==null){
            changeCalendar=Calendar.getInstance();
        }
        changeCalendar.add(Calendar.YEAR,step);
        // Date.getYear gives both values on the same offset, so comparing them is enough to tell
        // when the shifted year is the current one. For example, one left click and then one right
        // click lands back on the current year and brings the marker back.
        if(changeCalendar.getTime().getYear()==currentCalendar.getTime().getYear()){
            dateTv.setText(dateFormat.format(changeCalendar.getTime())+"本年");
        }else {
            dateTv.setText(dateFormat.format(changeCalendar.getTime()));
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Stops the pull animation for every response, whatever its tag or status.
        mScrollView.onRefreshComplete();
        if (tag==355){
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200){
                JSONObject jsonObject = json.getJSONObject("data");
                // Page 1 replaces the list and later pages append. A month continued on the next
                // page becomes a separate group after the existing ones.
                if (pageIndex == 1) {
                    beanList.clear();
                }
                JSONArray jsonArray=jsonObject.getJSONArray("rows");
                if (jsonArray!=null){
                    // Rows arrive sorted by month; consecutive rows with the same monthStr form one group
                    String currentDate="";
                    List<SmsDetailBean> beans=new ArrayList<>();
                    SmsMonthBean bean=new SmsMonthBean();
                    for (int i=0;i<jsonArray.size();i++){
                        JSONObject object=jsonArray.getJSONObject(i);
                        // The first row starts the first group, because currentDate is still
                        // empty.
                        if (currentDate.equals("")){
                            currentDate=object.getString("monthStr");
                            bean.date=object.getString("monthStr");
                            SmsDetailBean detailBean=new SmsDetailBean();
                            detailBean.id=object.getIntValue("id");
                            detailBean.title=object.getString("title");
                            detailBean.packageName=object.getString("packageName");
                            detailBean.createtime=object.getString("createtime");
                            detailBean.deadline=object.getString("deadline");
                            detailBean.beginDate=object.getString("beginDate");
                            beans.add(detailBean);
                        }else {
                            if(currentDate.equals(object.getString("monthStr"))){
                                SmsDetailBean detailBean=new SmsDetailBean();
                                detailBean.id=object.getIntValue("id");
                                detailBean.title=object.getString("title");
                                detailBean.packageName=object.getString("packageName");
                                detailBean.createtime=object.getString("createtime");
                                detailBean.deadline=object.getString("deadline");
                                detailBean.beginDate=object.getString("beginDate");
                                beans.add(detailBean);
                                // When the last row continues the open month, that group is
                                // flushed here, inside the loop.
                                if (i==jsonArray.size()-1){
                                    bean.beanList.addAll(beans);
                                    beanList.add(bean);
                                }
                            }else {
                                // The month changed, so the finished group is flushed first.
                                // addAll copies the children into the group, so the beans.clear()
                                // that follows leaves the group intact.
                                bean.beanList.addAll(beans);
                                beanList.add(bean);
                                beans.clear();
                                bean=new SmsMonthBean();
                                currentDate=object.getString("monthStr");
                                bean.date=object.getString("monthStr");
                                SmsDetailBean detailBean=new SmsDetailBean();
                                detailBean.id=object.getIntValue("id");
                                detailBean.title=object.getString("title");
                                detailBean.packageName=object.getString("packageName");
                                detailBean.createtime=object.getString("createtime");
                                detailBean.deadline=object.getString("deadline");
                                detailBean.beginDate=object.getString("beginDate");
                                beans.add(detailBean);
                            }
                        }
                    }
                    // This is the final flush for a group that the loop left open. With rows A,B,
                    // the B group opened at the month change is added here. With rows A,A, the
                    // group was already added on the last iteration, and contains prevents adding
                    // it twice. A single row is also added only here.
                    if (!beans.isEmpty() && !beanList.contains(bean)){
                        bean.beanList.addAll(beans);
                        beanList.add(bean);
                    }
                }
                // The adapter is refreshed even when rows is missing, so a cleared page 1 shows as
                // empty.
                detailAdapter.notifyDataSetChanged();
            }else {
                // For any status other than 200 the server's msg is shown, and the list is left
                // untouched.
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // This undoes the pull-up increment, so the next pull-up requests the failed page again.
        if (tag == 355 && pageIndex > 1)
            pageIndex--;
        Config.setRequestFailure(this,obj);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-down always restarts from page 1 of the year shown in the label.
        pageIndex = 1;
        _getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The counter is advanced before the request. onFailure takes it back if this page does
        // not load.
        pageIndex++;
        _getData();
    }

    @Override
    protected String setTitleString() {
        return "充值记录";
    }
}
