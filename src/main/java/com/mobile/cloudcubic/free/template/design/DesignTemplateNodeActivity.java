/*
 * Shows the progress items of one design-phase template and keeps that list current. onCreate
 * reads the template id and title from the Intent and loads the items with request code 355, and a
 * pull-down triggers the same request again. onSuccess passes the reply to initDatas, which
 * refills nodeList in place so that the adapter, holding the same list object, redraws it.
 * EventBus string events from the screens this one opens either reload the list or change the
 * shown title. Tapping a row opens the node editor for that item, and the two buttons open the
 * template settings screen and the add-node screen.
 */
package com.mobile.cloudcubic.free.template.design;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.free.entity.TemplateNode;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计阶段模板
 */
public class DesignTemplateNodeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private TextView mCompanyNameTx;
    private ListViewScroll mTree;
    private int tempateId;
    private String templateTitle;
    /**
     * The same list instance is handed to the adapter below, so it must only be cleared and
     * refilled, never replaced, or the adapter would keep drawing the old list.
     */
    private List<TemplateNode> nodeList = new ArrayList<>();
    private Button mSetTemplateBtn;
    private Button mAddFrameBtn;
    private ProcessTemplateAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The extra keys are spelled "tempateid" and "tempatetitle", so callers must use them
        // exactly. A missing id falls back to 0 and is still sent as typeid=0.
        tempateId = getIntent().getIntExtra("tempateid", 0);
        templateTitle = getIntent().getStringExtra("tempatetitle");
        setTitleContent(templateTitle);
        // Registration here is paired with unregister in onDestroy, so the activity gets
        // onEventMainThread calls only while it exists.
        EventBus.getDefault().register(this);
        mTree = findViewById(R.id.template_list);
        mCompanyNameTx = findViewById(R.id.company_name_tx);
        mSetTemplateBtn = findViewById(R.id.set_template_btn);
        mAddFrameBtn = findViewById(R.id.add_template_btn);
        mAdapter = new ProcessTemplateAdapter(this, nodeList);
        mTree.setAdapter(mAdapter);
        mTree.setOnItemClickListener(this);
        // Sets the text the list shows when the template has no progress items yet.
        ScrollConstants.setListViewTextEmpty(mTree, this, "当前模板无进度项，请添加");
        mSetTemplateBtn.setOnClickListener(this);
        mAddFrameBtn.setOnClickListener(this);
        mScrollView = findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // The spinner and the pull indicator opened here are closed in onSuccess or
                // onFailure once the reply arrives.
                _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=templatelist&typeid=" + tempateId, 355, DesignTemplateNodeActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
               // initDatas always replaces the whole list from one request, so a pull-up has
               // nothing to add and only closes the indicator.
               mScrollView.onRefreshComplete();
            }
        });
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=templatelist&typeid=" + tempateId, 355, this);
    }

    //接收消息
    public void onEventMainThread(String event) {
        // equals is checked first because a settings event such as "TemplateNodeSetKitchen" also
        // contains "TemplateNode". With contains here, a rename would trigger a reload instead of
        // a retitle.
        if (event.equals("TemplateNode")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=templatelist&typeid=" + tempateId, 355, this);
        }else if(event.contains("TemplateNodeSet")){
            // Strips the prefix to get the new title, e.g. "TemplateNodeSetKitchen" gives
            // "Kitchen". It is saved so later screens receive the renamed title.
            templateTitle = event.replace("TemplateNodeSet","");
            setTitleContent(event.replace("TemplateNodeSet",""));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.set_template_btn:
                Intent intent = new Intent(this,DesignTemplateSetActivity.class);
                // The settings screen reads "tempateId" and "templateTitle", which differ from the
                // keys this activity itself was started with.
                intent.putExtra("tempateId",tempateId);
                intent.putExtra("templateTitle",templateTitle);
                startActivity(intent);
                break;
            case R.id.add_template_btn:
                Intent intent1 = new Intent(this,AddDesignProgressNodeActivity.class);
                intent1.putExtra("templateid", tempateId);
                intent1.putExtra("templateName", templateTitle);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_template_templatenode_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String modelName, int requestCode) {
        setLoadingDiaLog(false);
        // Closed on every reply, whatever the request code, so the pull indicator never stays
        // open.
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            initDatas(modelName);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }
    private void initDatas(String result){
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Only status 200 touches the list; any other status leaves the old rows and shows the
        // server's msg instead.
        if (jsonObject.getIntValue("status") == 200){
            // Cleared before parsing, so a reply with no "rows" array leaves an empty list that
            // shows the empty-list text.
            nodeList.clear();
            JSONObject data= JSON.parseObject(jsonObject.getString("data"));
            mCompanyNameTx.setText(templateTitle);
            JSONArray jsonArray= JSON.parseArray(data.getString("rows"));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element is re-parsed from its string form, and null entries are
                    // skipped, so the row count can be smaller than the array size.
                    JSONObject jsonObject1 = jsonArray.get(i) == null ? null : JSON.parseObject(jsonArray.get(i).toString());
                    if (jsonObject1 != null) {
                        TemplateNode node = new TemplateNode();
                        // fastjson's getIntValue gives 0 when a key is missing, so absent id, leve
                        // or chilCount fields become 0 rather than failing.
                        node.id = jsonObject1.getIntValue("id");
                        node.name = jsonObject1.getString("name");
                        node.leve = jsonObject1.getIntValue("leve");
                        node.chilCount = jsonObject1.getIntValue("chilCount");
                        nodeList.add(node);
                    }
                }
            }
            // Required because nodeList was changed directly; without it the list view keeps its
            // old row count and may index past the new list.
            mAdapter.notifyDataSetChanged();
        }else{
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,EditDesignProgressNodeActivity.class);
        // The list position indexes nodeList directly, since the adapter draws exactly that list
        // in the same order.
        intent.putExtra("nodeid",nodeList.get(position).id);
        intent.putExtra("templateName",templateTitle);
        startActivity(intent);
    }

    /**
     * Draws one row per TemplateNode, showing only its name.
     */
    private class ProcessTemplateAdapter extends BaseAdapter {
        private Activity mContext;
        private List<TemplateNode> general;

        public ProcessTemplateAdapter(Activity context, List<TemplateNode> generalList) {
            this.mContext = context;
            this.general = generalList;
        }

        @Override
        public int getCount() {
            return general.size();
        }

        @Override
        public Object getItem(int position) {
            return general.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so onItemClick's id argument carries no node id;
            // that comes from nodeList instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProcessTemplateAdapter.ViewHolder holder;
            // Rows are inflated once and then reused with their ViewHolder tag, so only the name
            // text is reset for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_template_progresstemplate_item, null);
                holder = new ProcessTemplateAdapter.ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            } else {
                holder = (ProcessTemplateAdapter.ViewHolder) convertView.getTag();
            }
            holder.name.setText(general.get(position).name);
            return convertView;
        }
        class ViewHolder {
            public TextView name;
        }
    }
}
