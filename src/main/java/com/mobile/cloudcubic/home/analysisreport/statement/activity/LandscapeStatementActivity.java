/*
 * Shows report records as a sideways table: a vertical RecyclerView holds a fixed column of field
 * labels, and a horizontal one scrolls the data, one entry per JSON object in the "arrays" extra.
 * Each object becomes a list of eleven cells whose order matches the eleven labels, so label i and
 * cell i describe the same figure. Adding or moving a column therefore means changing both lists
 * in step. The two amount labels are flagged isFigure. When the extra is missing, only the labels
 * are shown.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.adapter.ContentAdapter;
import com.mobile.cloudcubic.home.analysisreport.statement.adapter.TitleAdapter;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;

import java.util.ArrayList;

/**
 * Description:  报表横屏效果横屏查看
 */
public class LandscapeStatementActivity extends BaseActivity {

    /** 冻结列*/
    private RecyclerView titleRecyv;
    /** 滚动列 */
    private RecyclerView contentRecyv;
    /**
     * One inner list per record, with eleven cells each in label order.
     */
    private ArrayList<ArrayList<CollectInfo>> contentList = new ArrayList<>();
    /**
     * Fixed labels for the frozen column, built once in onCreate.
     */
    private ArrayList<CollectInfo> titileList = new ArrayList<>();
    private TitleAdapter titleAdapter;
    private ContentAdapter contentAdapter;
    private JSONArray contentArray;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_landscape);
        contentArray = JSON.parseArray(getIntent().getStringExtra("arrays"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        titleRecyv = (RecyclerView) findViewById(R.id.recyv_title);
        titleRecyv.setLayoutManager(new LinearLayoutManager(this));
        contentRecyv = (RecyclerView) findViewById(R.id.recyv_content);
        // The horizontal layout puts records side by side and scrolls them across while the labels
        // stay in place.
        contentRecyv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        //--添加标题数据
        titileList.add(new CollectInfo("名称"));
        titileList.add(new CollectInfo("目标客户"));
        titileList.add(new CollectInfo("有效客户"));
        titileList.add(new CollectInfo("定金客户"));
        titileList.add(new CollectInfo("签单客户"));
        titileList.add(new CollectInfo("弃单客户"));
        titileList.add(new CollectInfo("签单率"));
        titileList.add(new CollectInfo("弃单率"));
        titileList.add(new CollectInfo("客户数占比"));
        // The two amount labels use the no-argument constructor so that isFigure can be set on
        // them.
        CollectInfo collect = new CollectInfo();
        collect.name = "签单金额";
        collect.isFigure = true;
        titileList.add(collect);
        CollectInfo collect1 = new CollectInfo();
        collect1.name = "已收金额";
        collect1.isFigure = true;
        titileList.add(collect1);
        titleAdapter = new TitleAdapter(this,titileList,true);
        titleRecyv.setAdapter(titleAdapter);

        // The adapter is attached while the list is still empty; rows are added below, and the
        // adapter is told once after all of them are in.
        contentAdapter = new ContentAdapter(this,contentList);
        contentRecyv.setAdapter(contentAdapter);
        //--填充内容
        if(contentArray != null){
            for(int i=0;i<contentArray.size();i++){
                JSONObject obj = contentArray.getJSONObject(i);
                ArrayList<CollectInfo> cList = new ArrayList<>();
                // Cells follow the label order above: name, target, valid, deposit, signed,
                // dropped, sign rate, drop rate, share, signed amount, received amount. A key
                // missing from the object gives a null cell text.
                cList.add(new CollectInfo(obj.getString("filedName")));
                cList.add(new CollectInfo(obj.getString("mbTotal")));
                cList.add(new CollectInfo(obj.getString("yxTotal")));
                cList.add(new CollectInfo(obj.getString("totalLetterInfo")));
                cList.add(new CollectInfo(obj.getString("billTotal")));
                cList.add(new CollectInfo(obj.getString("qdTotal")));
                cList.add(new CollectInfo(obj.getString("billRate")));
                cList.add(new CollectInfo(obj.getString("qdRate")));
                cList.add(new CollectInfo(obj.getString("customZbRate")));
                cList.add(new CollectInfo(obj.getString("billTotalPrice")));
                cList.add(new CollectInfo(obj.getString("realTotalPrice")));
                contentList.add(cList);
            }
            contentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "合计";
    }

    @Override
    public void onFailure(Object data, int action) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String data, int action) {

    }
}
