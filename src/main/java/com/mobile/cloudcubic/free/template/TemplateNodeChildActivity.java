/*
 * Shows one level of a progress template's node tree. It reads the template id, parent node id and
 * title from its Intent, requests that parent's node list with request code 355, and parses the
 * reply into TemplateNode groups, each with its own children, shown in an expandable list. Tapping
 * a group or a child opens another copy of this same activity with that node's id as the new
 * parent, so deeper levels are browsed by stacking screens. The two buttons open
 * AddProgressNodeActivity with the level and weight flag taken from the last reply, and EventBus
 * string events either reload the list or change the title between registration in onCreate and
 * unregistration in onDestroy.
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
 * 描述：节点展示子类
 */
public class TemplateNodeChildActivity extends BaseActivity implements View.OnClickListener{

    /**
     * tempateId stays the same while drilling down, and prentId is the node whose children this
     * screen lists; both are 0 when the Intent extra is absent.
     */
    private int tempateId,prentId;
    private PullToRefreshScrollView mScrollView;
    private MyExpandListView mTree;
    private TemplateNodeExpandAdapter templateAdapter;
    /**
     * The adapter holds this same list, so initDatas clears and refills it in place and then
     * notifies the adapter; assigning a new list here would leave the adapter showing the old one.
     */
    private List<TemplateNode> templateList = new ArrayList<TemplateNode>();
    private TextView mCompanyNameTx;
    private Button mSetTemplateBtn,mAddFrameBtn;
    private String templateTitle;
    /**
     * Both stay 0 until the first successful reply fills them, so a button pressed before that
     * passes 0 for each.
     */
    private int isOpenWeight,currentLevel;//是否开启权重、当前层级

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_templatenode_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        tempateId = this.getIntent().getIntExtra("tempateid",0);
        prentId = this.getIntent().getIntExtra("prentId",0);
        templateTitle = this.getIntent().getStringExtra("tempatetitle");
        setTitleContent(templateTitle);
        // Each register needs the matching unregister in onDestroy, or events would still be
        // delivered to this finished screen.
        EventBus.getDefault().register(this);
        mTree = findViewById(R.id.expandnode_list);
        mCompanyNameTx = findViewById(R.id.company_name_tx);
        mSetTemplateBtn = findViewById(R.id.set_template_btn);
        mSetTemplateBtn.setText("进度设置");
        mAddFrameBtn = findViewById(R.id.add_template_btn);
        //模板列表
        templateAdapter = new TemplateNodeExpandAdapter(this, mTree,templateList);
        mTree.setAdapter(templateAdapter);
        mSetTemplateBtn.setOnClickListener(this);
        mAddFrameBtn.setOnClickListener(this);
        //设置空布局
        ScrollConstants.setListViewTextEmpty(mTree,this, "当前模板无进度项，请添加");
        mScrollView = findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh indicator at once.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // This is the same request as the initial load, and the refresh indicator is ended
                // in onSuccess or onFailure.
                _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&tempateid=" + tempateId+"&parentid="+prentId, 355, TemplateNodeChildActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        templateAdapter.setTemplateNodeLisneren(new TemplateNodeExpandAdapter.TemplateNodeLisneren() {
            @Override
            public void groupSrceen(int groupPosition) {
                // Opens a new copy of this screen one level deeper: the tapped group's id becomes
                // the parent id, and the template id carries over unchanged.
                Intent intent = new Intent(TemplateNodeChildActivity.this, TemplateNodeChildActivity.class);
                intent.putExtra("tempatetitle", templateList.get(groupPosition).name);
                intent.putExtra("tempateid", tempateId);
                intent.putExtra("prentId", templateList.get(groupPosition).id);
                startActivity(intent);
            }

            @Override
            public void childSrceen(int groupPosition, int childPosition) {
                Intent intent = new Intent(TemplateNodeChildActivity.this, TemplateNodeChildActivity.class);
                // Child positions index into the group's chilList, so the new screen lists that
                // second-level node's own children.
                intent.putExtra("tempatetitle", templateList.get(groupPosition).chilList.get(childPosition).name);
                intent.putExtra("tempateid", tempateId);
                intent.putExtra("prentId", templateList.get(groupPosition).chilList.get(childPosition).id);
                startActivity(intent);
            }
        });
        // Initial load; the loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&tempateid=" + tempateId+"&parentid="+prentId, 355, TemplateNodeChildActivity.this);
    }

    /**
     * 监听方法
     *
     * @param event
     */
    public void onEventMainThread(String event) {
        // An exact "TemplateNode" event reloads this level, while any string containing
        // "TemplateNodeChild" carries a new title after that marker, e.g.
        // "TemplateNodeChildFoundation" sets the title to "Foundation".
        if (event.equals("TemplateNode")) {
            setLoadingDiaLog(true);
            //刷新节点列表
            _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&tempateid=" + tempateId+"&parentid="+prentId, 355, TemplateNodeChildActivity.this);
        }else if(event.contains("TemplateNodeChild")){
            //设置模板标题
            templateTitle = event.replace("TemplateNodeChild","");
            // templateTitle is updated too, so both buttons later pass the new title as nodeTitle.
            setTitleContent(event.replace("TemplateNodeChild",""));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onBackClick(View v) { finish();}

    @Override
    protected void onIntentClick(View v) { }

    @Override
    protected String setTitleString() { return "";}

    @Override
    public void onClick(View v) {
        // One Intent serves both buttons: isAdd 1 opens progress settings for the node shown here,
        // and isAdd 0 adds a node beneath it.
        Intent intent = new Intent(this,AddProgressNodeActivity.class);
        switch (v.getId()){
            case R.id.set_template_btn:
                //进度设置
                intent.putExtra("isAdd",1);
                intent.putExtra("currentLevel",currentLevel);
                intent.putExtra("isOpenWeight",isOpenWeight);
                // In this branch nodeId is the parent node whose children this screen lists.
                intent.putExtra("nodeId",prentId);
                intent.putExtra("templateId",tempateId);
                intent.putExtra("nodeTitle",templateTitle);
                startActivity(intent);
                break;
            case R.id.add_template_btn:
                //添加节点
                intent.putExtra("isAdd",0);
                intent.putExtra("currentLevel",currentLevel);
                intent.putExtra("isOpenWeight",isOpenWeight);
                // In this branch nodeId carries the template id, and the parent node goes in
                // parentNodeId.
                intent.putExtra("nodeId",tempateId);
                intent.putExtra("parentNodeId",prentId);
                intent.putExtra("nodeTitle",templateTitle);
                startActivity(intent);
                break;
        }
    }

    /**
     * 公共回调方法
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Ended on every reply, whether the load came from pull-down, an event or onCreate.
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            initDatas(result);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this,error);
    }

    /**
     * 解析数据
     *
     * @param result
     */
    private void initDatas(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Any status other than 200 keeps the current list and shows the server's msg instead.
        if(jsonObject.getIntValue("status") == 200) {
            // Cleared only after a 200 status, so a failed reload leaves the previous list on
            // screen.
            templateList.clear();
            JSONObject object = JSON.parseObject(jsonObject.getString("data"));
            mCompanyNameTx.setText(object.getString("nodePath"));
            isOpenWeight = object.getIntValue("isOpenWeight");
            currentLevel = object.getIntValue("currentLevel");
            // A reply at level 1 is stored as level 2, so AddProgressNodeActivity never receives 1
            // from this screen; for example 1 becomes 2 while 3 stays 3.
            if (currentLevel==1)currentLevel=2;
            JSONArray mList = JSON.parseArray(object.getString("rows"));
            if (mList != null) {
                for (int i = 0; i < mList.size(); i++) {
                    // Each row is turned back into text and parsed again, and a row that parses to
                    // null is skipped.
                    JSONObject jsonObject1 = JSON.parseObject(mList.get(i).toString());
                    if (jsonObject1 != null) {
                        TemplateNode model = new TemplateNode();
                        model.id = jsonObject1.getIntValue("id");
                        model.name = jsonObject1.getString("name");
                        model.leve = jsonObject1.getIntValue("leve");
                        model.chilCount = jsonObject1.getIntValue("chilCount");
                        //解析节点二级数据
                        model.chilList = new ArrayList<>();
                        // chilRows holds the second level that the list shows as children; when
                        // the array is absent, chilList stays an empty list rather than null.
                        JSONArray childMList = jsonObject1.getJSONArray("chilRows");
                        if (childMList != null) {
                            for (int j = 0; j < childMList.size(); j++) {
                                JSONObject childJsonObject = childMList.getJSONObject(j);
                                TemplateNode childModel = new TemplateNode();
                                childModel.id = childJsonObject.getIntValue("id");
                                childModel.name = childJsonObject.getString("name");
                                childModel.leve = jsonObject1.getIntValue("leve");
                                childModel.chilCount = jsonObject1.getIntValue("chilCount");
                                model.chilList.add(childModel);
                            }
                        }
                        templateList.add(model);
                    }
                }
            }
            // Notified once, after the whole tree is built.
            templateAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        }
    }
}
