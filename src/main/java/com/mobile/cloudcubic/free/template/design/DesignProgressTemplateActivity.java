/*
 * Lists the design progress templates and opens a template's nodes when its row is tapped. The
 * list is fetched with request id volley_4963 in three cases: on create, on pull-down, and when
 * EventBus delivers "DesignProgressTemplate" from the template-creation screen. initDatas rebuilds
 * two parallel lists, ids and names, from data.rows, and the adapter shares the names list so that
 * notifyDataSetChanged shows the new rows. The add button opens AddDesignProgressTemplateActivity,
 * and a tap on an item passes that row's name and id to DesignTemplateNodeActivity.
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
 * 设计进度模板
 */

public class DesignProgressTemplateActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener{
    private ListView mTree;
    private PullToRefreshScrollView mScrollView;
    private Button mAddFrameBtn;
    private ProcessTemplateAdapter mAdapter;
    private TextView mCompanyNameTx;

    /**
     * checkId and checklist are parallel lists: index i in each describes the same template. They
     * are only filled together and cleared together, which keeps positions aligned for
     * onItemClick.
     */
    private List<Integer> checkId=new ArrayList<Integer>();
    private List<String> checklist=new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加到应用列表
        SysApplication.getInstance().addActivity(this);
        // Paired with unregister in onDestroy so that the bus stops delivering events to this
        // activity once it is gone.
        EventBus.getDefault().register(this);

        mTree = (ListView) findViewById(R.id.template_list);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mAddFrameBtn = (Button) findViewById(R.id.add_template_btn);
        ScrollConstants.setListViewEmpty(mTree, this);
        mAddFrameBtn.setOnClickListener(this);
        // The adapter holds the same list object as checklist. initDatas changes that list in
        // place and never reassigns it, so the adapter always sees the current rows.
        mAdapter = new ProcessTemplateAdapter(this,checklist);
        mTree.setAdapter(mAdapter);
        mTree.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Pulling is enabled in both directions, but only pull-down reloads. There is no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=templatetypelist"
                        , R.id.volley_4963, DesignProgressTemplateActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing more to load, so the refresh indicator is stopped right
                // away.
                mScrollView.onRefreshComplete();
            }
        });
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=templatetypelist"
                , R.id.volley_4963, this);
    }

    /**
     * The bus delivers every posted String here on the main thread. Only "DesignProgressTemplate"
     * triggers a reload, and other strings such as "TemplateNode" are ignored.
     */
    public void onEventMainThread(String content) {
        if (content.equals("DesignProgressTemplate")) {//新增模版成功
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=templatetypelist"
                    , R.id.volley_4963, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_template_btn:
                startActivity(new Intent(this,AddDesignProgressTemplateActivity.class));
                break;
        }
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
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "设计进度模板";
    }

    @Override
    public void onSuccess(String result, int currentTotal) {
        setLoadingDiaLog(false);
        // The refresh indicator is stopped on every reply, whether it came from the first load, a
        // pull or an event.
        mScrollView.onRefreshComplete();
        if (currentTotal == R.id.volley_4963) {//模板列表
            initDatas(result);
        }
    }

    @Override
    public void onFailure(Object result, int currentTotal) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failure leaves the lists untouched, so the rows from the last successful load stay on
        // screen.
        Config.setRequestFailure(this, result);
    }

    /**
     * 解析数据
     *
     * @param result 接口返回内容
     */
    private void initDatas(String result) {
        // The reply is expected to look like {status:200, data:{rows:[{id, name}, ...]}}.
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            // The lists are cleared only after a 200 reply. On any other status the old rows
            // remain and the message goes to alertFins.
            checkId.clear();checklist.clear();
            mCompanyNameTx.setText("全部");
            JSONObject object = JSON.parseObject(json.getString("data"));
            JSONArray array = JSON.parseArray(object.getString("rows"));
            // If rows is missing, both lists stay empty and the adapter shows no items.
            if(array != null){
                for(int i=0;i<array.size();i++){
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    // Null entries are skipped in both lists together, so they stay aligned. For
                    // example, rows [A(id 5), null, B(id 9)] gives checkId [5, 9] and checklist
                    // [A, B], and tapping position 1 opens B with id 9.
                    if (obj!=null){
                        // A row with no id is stored as 0, because getIntValue returns 0 for a
                        // missing key.
                        checkId.add(obj.getIntValue("id"));
                        checklist.add(obj.getString("name"));
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The receiving screen must read exactly these extra keys, "tempatetitle" and "tempateid",
        // spelled as written here.
        Intent intent = new Intent(this,DesignTemplateNodeActivity.class);
        intent.putExtra("tempatetitle",checklist.get(position));
        intent.putExtra("tempateid",checkId.get(position));
        startActivity(intent);
    }

    /**
     * 模板名称列表适配器
     */

    private class ProcessTemplateAdapter extends BaseAdapter {
        private Activity mContext;
        private List<String> general;
        /**
         * Keeps a reference to the caller's list rather than a copy, so changes made in initDatas
         * show up after notifyDataSetChanged.
         */
        public ProcessTemplateAdapter(Activity activity,List<String> general){
            super();
            this.mContext=activity;
            this.general= general;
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
            // The row position doubles as its id; the real template id lives in checkId.
            return position;
        }
        class ViewHolder {
            public TextView name;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated only when there is none to recycle. Its TextView is cached in
            // the view's tag, so a recycled row only needs its text set.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater li = LayoutInflater.from(parent.getContext());
                convertView = li.inflate(R.layout.free_template_progresstemplate_item, null);
                holder.name=(TextView)convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(general.get(position));
            return convertView;
        }
    }
}
