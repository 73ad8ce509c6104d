/*
 * Shows prize records under four tabs, with a total for the chosen tab and a button that leads to
 * a cash-out or exchange screen. A tab click or a pull-down sets generalIndex and loads page 1. A
 * pull-up passes the marker 7, which only advances page_index and keeps the current tab. Each
 * response goes through onSuccess to ePrize, which fills the header, appends rows to prize and
 * binds a new adapter. generalIndex and prize are shared by the request URL, the header branch,
 * the cash button and item taps.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.mobile.cloudcubic.mine.adapter.ExPrizeAdapter;
import com.mobile.cloudcubic.mine.entity.PrizeEx;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的奖品
 */
@SuppressLint({"HandlerLeak"})
public class PrizeExchangeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Button genleft ,gencenter,genright,genright1,cash_btn;
    private ListViewScroll gencenter_list;
    // Rows shown in the list. A refresh replaces this list and a pull-up appends to it, so it
    // holds every page loaded since the last refresh.
    private List<PrizeEx> prize;
    private TextView text_type,total_tx;
    private RelativeLayout flow_rela;
    // Selected tab code, sent as tabIndex: 2 for genleft, 3 for gencenter, 1 for genright and 4
    // for genright1. It starts at 2, so the first load in onResume shows the genleft tab.
    private int generalIndex=2;
    // Coin total from the last tab-2 response, which the cash button passes to YuniBankaActivity.
    // It stays null until such a response arrives.
    private String yunbi_sum;
    private PullToRefreshScrollView mScrollView;
    private ExPrizeAdapter adapter;
    // Page number sent with the next request. It is static, so every instance of this activity
    // shares it, and each refresh resets it to 1.
    static int page_index=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        prize=new ArrayList<PrizeEx>();
        text_type=(TextView)findViewById(R.id.text_type);
        total_tx=(TextView)findViewById(R.id.total_tx);
        flow_rela=(RelativeLayout)findViewById(R.id.flow_rela);

        //列表
        gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        genleft=(Button)findViewById(R.id.genleft_btn);
        gencenter=(Button)findViewById(R.id.gencenter_btn);
        genright=(Button)findViewById(R.id.genright_btn);
        genright1=(Button)findViewById(R.id.genright1_btn);
        cash_btn=(Button)findViewById(R.id.cash_btn);
        mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both the pull-down and the pull-up gesture handled by the listener
        // below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reloads the current tab from page 1.
                initData(generalIndex);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 7 is not a tab code: initData treats it as "next page" and still requests the
                // tab held in generalIndex.
                initData(7);
            }
        });

        genleft.setOnClickListener(this);
        gencenter.setOnClickListener(this);
        genright.setOnClickListener(this);
        genright1.setOnClickListener(this);
        cash_btn.setOnClickListener(this);
        gencenter_list.setOnItemClickListener(this);
    }
    // Example: after a tab load, page_index is 1. One pull-up makes it 2 and keeps the earlier
    // rows in prize. A later pull-down sets it back to 1 and starts a fresh list. The URL always
    // uses generalIndex, never inedx, so paging stays on the tab last chosen.
    private void initData(int inedx){//7代表上拉加载下一页，其他为刷新
        setLoadingDiaLog(true);
        if(inedx==7){
            page_index++;
        }else{
            page_index=1;
            prize=new ArrayList<PrizeEx>();
        }
        // page_index and Config.pageSize are passed as the paging arguments for the tab's record
        // list.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/users/exchange.ashx?action=myprizes&&tabIndex="+generalIndex,page_index,Config.pageSize, 355, this);
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_prizexch_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String JSONstring, int progressStatus) {
        setLoadingDiaLog(false);
        // Ends the pull-to-refresh animation before the status is checked, so the scroll view
        // leaves its refreshing state whether or not the request succeeded.
        mScrollView.onRefreshComplete();
        JSONObject myjson = Utils.jsonIsTrue(JSONstring);
        if (myjson.getIntValue("status") == 200) {
            // ePrize parses the same string again and repeats this status test on its own.
            ePrize(JSONstring);
        } else {
            DialogBox.alertFins(this, myjson.getString("msg"));
        }
    }
    @Override
    public void onFailure(Object error, int progressStatus) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Also ends the pull-to-refresh animation, so a failed request does not leave the view
        // spinning.
        Config.setRequestFailure(this, error);
    }
    @Override
    public void onClick(View v) {
        // Each tab case repaints all four buttons so that only the chosen one has the highlighted
        // colour and background. It then sets generalIndex and reloads page 1 of that tab.
        Resources rs = getResources();
        switch (v.getId()) {
            case R.id.genleft_btn:// 云币
                flow_rela.setVisibility(View.VISIBLE);
                genleft.setTextColor(rs.getColor(R.color.color2));
                genleft.setBackgroundResource(R.drawable.agenleftbk);
                gencenter.setTextColor(rs.getColor(R.color.colorblue));
                gencenter.setBackgroundResource(R.drawable.duicenterhidebk);
                genright.setTextColor(rs.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agencenterhidebk);
                genright1.setTextColor(rs.getColor(R.color.colorblue));
                genright1.setBackgroundResource(R.drawable.agenhidebk);
                generalIndex=2;
                initData(generalIndex);
                break;
            case R.id.gencenter_btn:// 积分
                flow_rela.setVisibility(View.VISIBLE);
                genleft.setTextColor(rs.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                gencenter.setTextColor(rs.getColor(R.color.color2));
                gencenter.setBackgroundResource(R.drawable.agencenterbk);
                genright.setTextColor(rs.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agencenterhidebk);
                genright1.setTextColor(rs.getColor(R.color.colorblue));
                genright1.setBackgroundResource(R.drawable.agenhidebk);
                generalIndex=3;
                initData(generalIndex);
                break;
            case R.id.genright_btn:// 流量
                flow_rela.setVisibility(View.VISIBLE);
                genleft.setTextColor(rs.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                gencenter.setTextColor(rs.getColor(R.color.colorblue));
                gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
                genright.setTextColor(rs.getColor(R.color.color2));
                genright.setBackgroundResource(R.drawable.agencenterbk);
                genright1.setTextColor(rs.getColor(R.color.colorblue));
                genright1.setBackgroundResource(R.drawable.agenhidebk);
                generalIndex=1;
                initData(generalIndex);
                break;
            case R.id.genright1_btn:
                // The genright1 tab (code 4) hides the total and cash area, and ePrize sets no
                // header text for that code.
                flow_rela.setVisibility(View.GONE);
                genleft.setTextColor(rs.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                gencenter.setTextColor(rs.getColor(R.color.colorblue));
                gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
                genright.setTextColor(rs.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.duicenterhidebk);
                genright1.setTextColor(rs.getColor(R.color.color2));
                genright1.setBackgroundResource(R.drawable.agenrightbk);
                generalIndex=4;
                initData(generalIndex);
                break;
            case R.id.cash_btn:
                // Routes by tab. Code 1 opens JiiBankaActivity with num 2, and code 3 opens it
                // with num 1. Code 2 opens YuniBankaActivity with the stored coin total. Code 4
                // does nothing, because its button area is hidden.
                if(generalIndex==1){
                    Bundle bundle =new Bundle();
                    Intent intent =new Intent(PrizeExchangeActivity.this,JiiBankaActivity.class);
                    bundle.putInt("num",2);
                    intent.putExtra("data",bundle);
                    startActivity(intent);
                }else if(generalIndex==2){
                    Bundle bundle =new Bundle();
                    Intent intent =new Intent(PrizeExchangeActivity.this,YuniBankaActivity.class);
                    bundle.putString("yunbi_sum",yunbi_sum);
                    intent.putExtra("data",bundle);
                    startActivity(intent);
                }else if(generalIndex==3){
                    Bundle bundle =new Bundle();
                    Intent intent =new Intent(PrizeExchangeActivity.this,JiiBankaActivity.class);
                    bundle.putInt("num",1);
                    intent.putExtra("data",bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "我的奖品";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume, including the first one after onCreate. Returning from a cash-out
        // or detail screen therefore reloads the current tab from page 1.
        initData(generalIndex);
    }

    /**
     * 解析奖品列表数据
     * @param JSONstirng
     */
    private void ePrize(String JSONstirng) {
        // Example with generalIndex 2: data.yunbi is saved in yunbi_sum and shown, and the button
        // reads 提现 (withdraw). Tab 1 shows myflow followed by M, tab 3 shows grade, and both label
        // the button 兑换 (exchange).
        JSONObject json=Utils.jsonIsTrue(JSONstirng);
        if(json.getIntValue("status")==200){
            JSONObject jts=JSON.parseObject(json.getString("data"));
            if(generalIndex==1){
                String myflow=jts.getString("myflow");
                total_tx.setText("当前流量总计");
                text_type.setText(myflow+"M");
                cash_btn.setText("兑换");
            }else if(generalIndex==2){//币
                yunbi_sum=jts.getString("yunbi");
                total_tx.setText("当前云币总计");
                text_type.setText(yunbi_sum);
                cash_btn.setText("提现");
            }else if(generalIndex==3){//积分
                String grade=jts.getString("grade");
                total_tx.setText("当前积分总计");
                text_type.setText(grade);
                cash_btn.setText("兑换");
            }
            // Each rows entry is re-parsed from its string form, and null results are skipped. An
            // absent or empty rows array leaves prize as it was.
            JSONArray jsonArray = jts.getJSONArray("rows");
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int a = 0; a < jsonArray.size(); a++) {
                    JSONObject oj = JSON.parseObject(jsonArray.get(a).toString());
                    if (!(oj == null)) {
                        prize.add(new PrizeEx(
                                oj.getIntValue("id"),
                                oj.getString("prizesname"),
                                oj.getString("prizestype"),
                                oj.getIntValue("articletype"),
                                oj.getString("time"),
                                oj.getString("remarks"),
                                oj.getString("state")));
                    }
                }
            }
            // A new adapter is built over the whole accumulated prize list on every response, so
            // pull-up pages appear after the earlier rows.
            adapter = new ExPrizeAdapter(this, prize,R.layout.mine_prizexch_item);
            gencenter_list.setAdapter(adapter);
        }else{
            ToastUtils.showShortToast(this,json.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes prize directly, because prize is the list the adapter shows.
        PrizeEx prizeEx=prize.get(position);
        // Only records with prizestype "1" open a detail screen, and taps on other rows are
        // ignored. The screen gets num 2 and articletype 2, so PrizesActivity reads the state
        // extra and shows the claim status.
        if(prizeEx.getPrizestype().equals("1")){
            Intent intent=new Intent(this, PrizesActivity.class);
            Bundle bundle=new Bundle();
            bundle.putInt("num",2);
            bundle.putInt("articletype",2);
            bundle.putString("state",prizeEx.getState());
            bundle.putInt("prizesid",prizeEx.getId());
            intent.putExtra("data",bundle);
            startActivity(intent);
        }
    }
}
