/*
 * Shows the nodes of one progress template as a two-level expandable list and sends taps, settings
 * and additions on to other pages. The template id and title come from the launching intent.
 * onCreate, a pull-down refresh and a "TemplateNode" EventBus string each send the same nodelist
 * GET, tagged 355. initDatas rebuilds templateList in place, the same list the adapter holds, and
 * also keeps isOpenWeight and currentLevel for the add button to pass on. An event containing
 * "TemplateNodeSet" changes the title without reloading.
 */
package com.mobile.cloudcubic.free.template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.mobile.cloudcubic.free.adapter.TemplateNodeExpandAdapter;
import com.mobile.cloudcubic.free.entity.TemplateNode;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度模版相关节点操作页
 */
public class TemplateNodeActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Taken from the tempateid extra, 0 if that extra is absent; it is sent in every nodelist
     * request and forwarded to the child, settings and add pages.
     */
    private int tempateId;
    /**
     * Starts as the intent title and is replaced by a TemplateNodeSet event; the settings and add
     * pages receive the current value.
     */
    private String templateTitle;
    private MyExpandListView mTree;
    private TextView mCompanyNameTx;
    private Button mSetTemplateBtn;
    private Button mAddFrameBtn;
    private PullToRefreshScrollView mScrollView;// 下拉刷新控件

    private TemplateNodeExpandAdapter templateAdapter;
    /**
     * Top-level nodes, each with its own chilList of second-level nodes; the adapter holds this
     * same list.
     */
    private List<TemplateNode> templateList = new ArrayList<TemplateNode>();
    /**
     * Copied from the last successful response and forwarded unchanged by the add button; both
     * stay 0 until the first load succeeds.
     */
    private int isOpenWeight;
    private int currentLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        tempateId=getIntent().getIntExtra("tempateid", 0);
        templateTitle=getIntent().getStringExtra("tempatetitle");
        // The title is set here from the intent; setTitleString supplies only an empty string.
        setTitleContent(templateTitle);

        EventBus.getDefault().register(this);

        mTree = (MyExpandListView)findViewById(R.id.expandnode_list);
        mCompanyNameTx = (TextView)findViewById(R.id.company_name_tx);
        mSetTemplateBtn = (Button)findViewById(R.id.set_template_btn);
        mAddFrameBtn = (Button)findViewById(R.id.add_template_btn);

        templateAdapter = new TemplateNodeExpandAdapter(this, mTree, templateList);
        mTree.setAdapter(templateAdapter);
        ScrollConstants.setListViewTextEmpty(mTree, this, "当前模板无进度项，请添加");
        mSetTemplateBtn.setOnClickListener(this);
        mAddFrameBtn.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // parentid is sent empty in every request from this page, and this URL is built in
                // three places, so a change must be made in all of them.
                _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&tempateid="+tempateId+"&parentid=",355,TemplateNodeActivity.this);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        // Both callbacks open TemplateNodeChildActivity with the tapped node's own id as prentId
        // (key as spelled) and this page's template id, so one child page serves group rows and
        // child rows alike.
        templateAdapter.setTemplateNodeLisneren(new TemplateNodeExpandAdapter.TemplateNodeLisneren() {
            @Override
            public void groupSrceen(int groupPosition) {
                Intent intent = new Intent(TemplateNodeActivity.this, TemplateNodeChildActivity.class);
                intent.putExtra("tempatetitle", templateList.get(groupPosition).name);
                intent.putExtra("tempateid", tempateId);
                intent.putExtra("prentId", templateList.get(groupPosition).id);
                startActivity(intent);
            }

            @Override
            public void childSrceen(int groupPosition, int chilPosition) {
                Intent intent = new Intent(TemplateNodeActivity.this, TemplateNodeChildActivity.class);
                // chilPosition indexes the group's chilList as built by initDatas.
                intent.putExtra("tempatetitle", templateList.get(groupPosition).chilList.get(chilPosition).name);
                intent.putExtra("tempateid", tempateId);
                intent.putExtra("prentId", templateList.get(groupPosition).chilList.get(chilPosition).id);
                startActivity(intent);
            }
        });

        //数据加载
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&tempateid="+tempateId+"&parentid=",355,this);
    }

    /**
     * "TemplateNode" must match exactly to reload. Any string containing "TemplateNodeSet" has
     * every occurrence of that marker removed and the rest becomes the title, e.g.
     * "TemplateNodeSetFloors" gives "Floors".
     */
    public void onEventMainThread(String result) {
        if (result.equals("TemplateNode")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&tempateid="+tempateId+"&parentid=",355,this);
        } else if (result.contains("TemplateNodeSet")) {
            templateTitle=result.replace("TemplateNodeSet", "");
            setTitleContent(result.replace("TemplateNodeSet", ""));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.set_template_btn:
                Intent intent = new Intent(this, TemplateSetActivity.class);
                // These keys are tempateId and templateTitle, cased unlike the tempateid and
                // tempatetitle extras this page itself reads.
                intent.putExtra("tempateId", tempateId);
                intent.putExtra("templateTitle", templateTitle);
                startActivity(intent);
                break;
            case R.id.add_template_btn:
                Intent add = new Intent(this, AddProgressNodeActivity.class);
                // nodeId carries the template id here, not a node id; the weight and level flags
                // come from the last successful load.
                add.putExtra("isAdd", 0);
                add.putExtra("isOpenWeight", isOpenWeight);
                add.putExtra("currentLevel", currentLevel);
                add.putExtra("nodeId", tempateId);
                add.putExtra("nodeTitle", templateTitle);
                startActivity(add);
                break;
        }
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_templatenode_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // The dialog and the pull indicator are cleared for every response before the flag check.
        mScrollView.onRefreshComplete();
        if (flag == 355) {
            initDatas(result);
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(TemplateNodeActivity.this,error);
    }

    /* 模板节点列表数据 */
    private void initDatas(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        // On a non-200 status the previous list and flags stay in place and the server's msg is
        // shown.
        if(object.getIntValue("status") == 200){
            templateList.clear();
            JSONObject data = JSON.parseObject(object.getString("data"));
            // The header label shows the nodePath given by the server instead of a fixed text.
            mCompanyNameTx.setText(data.getString("nodePath"));
            isOpenWeight = data.getIntValue("isOpenWeight");
            currentLevel = data.getIntValue("currentLevel");

            // A missing rows array leaves templateList empty after the clear above.
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            if(rows!=null){
                for(int i=0;i<rows.size();i++){
                    JSONObject objectInfo = JSON.parseObject(rows.get(i).toString());
                    // Null top-level entries are skipped. Only two levels are parsed: a child's
                    // own chilRows are not read, though its chilCount is kept.
                    if(objectInfo!=null){
                        TemplateNode node = new TemplateNode();
                        node.id = objectInfo.getIntValue("id");
                        node.name = objectInfo.getString("name");
                        node.leve = objectInfo.getIntValue("leve");
                        node.chilCount = objectInfo.getIntValue("chilCount");
                        // chilList is set for each node built here and stays empty when chilRows
                        // is missing, so the adapter never receives a null list.
                        node.chilList = new ArrayList<>();

                        JSONArray chilRows = objectInfo.getJSONArray("chilRows");
                        if (chilRows != null) {
                            for (int j=0;j<chilRows.size();j++) {
                                JSONObject object1 = chilRows.getJSONObject(j);
                                TemplateNode child= new TemplateNode();
                                child.id = object1.getIntValue("id");
                                child.name = object1.getString("name");
                                child.leve = object1.getIntValue("leve");
                                child.chilCount = object1.getIntValue("chilCount");
                                node.chilList.add(child);
                            }
                        }
                        templateList.add(node);
                    }
                }
            }
            templateAdapter.notifyDataSetChanged();
        }else {
            DialogBox.alertFins(TemplateNodeActivity.this,object.getString("msg"));
        }
    }
}
