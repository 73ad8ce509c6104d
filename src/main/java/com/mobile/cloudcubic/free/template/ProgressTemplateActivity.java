/*
 * Lists the construction progress templates fetched from the server and opens a template's node
 * page when a row is tapped. onCreate, a pull-down refresh and a "ProgressTemplate" string posted
 * on EventBus each send the same templatelist GET, tagged 355. onSuccess hands that response to
 * initDatas, which refills two index-aligned lists (ids in checkId, names in checklist) and
 * notifies the adapter. The adapter holds the checklist object itself, and onItemClick reads both
 * lists at the tapped position, so the two lists must keep the same length and order.
 */
package com.mobile.cloudcubic.free.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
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

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工进度模板页面
 */
public class ProgressTemplateActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;// 下拉刷新控件
    private ListView mTree;
    private TextView mCompanyNameTx;
    private Button mAddFrameBtn;

    private ProcessTemplateAdapter mAdapter;
    /**
     * Template ids in the same order as checklist; only initDatas fills it.
     */
    private List<Integer> checkId = new ArrayList<Integer>();
    /**
     * Template names; this list object is handed to the adapter, so it is cleared and refilled in
     * place, never replaced.
     */
    private List<String> checklist = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration here and unregistration in onDestroy limit onEventMainThread to the
        // lifetime of this page.
        EventBus.getDefault().register(this);

        mTree = (ListView)findViewById(R.id.template_list);
        mCompanyNameTx = (TextView)findViewById(R.id.company_name_tx);
        mAddFrameBtn = (Button)findViewById(R.id.add_template_btn);
        ScrollConstants.setListViewEmpty(mTree,this);

        mAddFrameBtn.setOnClickListener(this);

        mAdapter = new ProcessTemplateAdapter(this, checklist);
        mTree.setAdapter(mAdapter);
        mTree.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pulling down reloads; pulling up just ends
        // the indicator, since the request carries no page parameter.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=templatelist",355,ProgressTemplateActivity.this);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=templatelist",355,this);
    }

    /**
     * Every posted String arrives here on the main thread; only the exact value "ProgressTemplate"
     * triggers a reload.
     */
    public void onEventMainThread(String result) {
        if (result.equals("ProgressTemplate")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=templatelist",355,this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        return "进度模板";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_template_btn:
                // Not started for a result, so a new template appears here only after a pull-down
                // or a "ProgressTemplate" event.
                startActivity(new Intent(this, AddProgressTemplateActivity.class));
                break;
        }
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_progresstemplate_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int flag) {
        // The dialog and the pull indicator are cleared before the flag check, so they stop even
        // for a response this page ignores.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 355) {
            initDatas(result);
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(ProgressTemplateActivity.this,error);
    }

    /* 施工模板列表数据 */
    private void initDatas(String result) {
        // A non-200 status leaves both lists as they were and shows the server's msg; on 200 both
        // lists are cleared together so ids and names stay aligned.
        JSONObject object = Utils.jsonIsTrue(result);
        if(object.getIntValue("status") == 200){
            checkId.clear();
            checklist.clear();
            mCompanyNameTx.setText("全部");

            JSONObject data = JSON.parseObject(object.getString("data"));
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            // A missing rows array leaves both lists empty, and a null entry is skipped in both at
            // once, e.g. rows [A, null, B] give positions 0 and 1 for A and B.
            if(rows!=null){
                for(int i=0;i<rows.size();i++){
                    JSONObject objectInfo = JSON.parseObject(rows.get(i).toString());
                    if(objectInfo!=null){
                        checkId.add(objectInfo.getIntValue("id"));
                        checklist.add(objectInfo.getString("name"));
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }else {
            DialogBox.alertFins(ProgressTemplateActivity.this,object.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // Position indexes both lists directly; this works because no header views are added to
        // the list in this class.
        Intent intent = new Intent(this, TemplateNodeActivity.class);
        intent.putExtra("tempatetitle", checklist.get(position));
        // The extra keys tempatetitle and tempateid match what TemplateNodeActivity reads in its
        // onCreate.
        intent.putExtra("tempateid", checkId.get(position));
        startActivity(intent);
    }

    /**
     * Shows names only, reading the activity's checklist by reference, so notifyDataSetChanged
     * after initDatas is enough to redraw it.
     */
    private class ProcessTemplateAdapter extends BaseAdapter {
        private Activity mContext;
        private List<String> general;

        public ProcessTemplateAdapter(Activity mContext,List<String> general) {
            this.mContext = mContext;
            this.general = general;
        }

        @Override
        public int getCount() {
            return general.size();
        }

        @Override
        public Object getItem(int i) {
            return general.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as item id; the template id is kept in checkId instead.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Rows are inflated once and then recycled, and the ViewHolder tag caches the name
            // TextView so that later calls skip findViewById.
            if(convertView==null){
                convertView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.free_template_progresstemplate_item,null);
                ViewHolder holder=new ViewHolder();
                holder.name=(TextView)convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            }
            ((ViewHolder)convertView.getTag()).name.setText(general.get(i));
            return convertView;
        }

        class ViewHolder{
            public TextView name;
        }
    }
}
