/*
 * Shows the people a work-plan entry is copied to, as a pull-to-refresh list of avatars and names.
 * onCreate reads the plan id and share id from the "data" bundle and posts them to the
 * calendar-programme handler with request code 20872. Each response goes through onSuccess into
 * Bind, which appends parsed Plan rows to isPlans. The inner PlanCopyAdapter holds that same list
 * object, so Bind only has to call notifyDataSetChanged. Pulling down empties the list and repeats
 * the request; pulling up only ends the refresh animation.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class PlanCopyActivity extends BaseActivity{
    private int id;
    private String shareid;
    private ListViewScroll gencenter_list;
    private List<Plan> isPlans;
    private PlanCopyAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The intent must carry a "data" bundle; getBundleExtra returns null otherwise and the
        // next line would throw.
        Bundle bundle = getIntent().getBundleExtra("data");
        id = bundle.getInt("id");
        shareid = bundle.getString("shareid");
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        
        Map<String,String> map = new HashMap<>();
        // The share id travels in the POST body under the key "shireId", while the plan id goes in
        // the URL. A pageSize of 1000 asks for the list in a single request.
        map.put("shireId", shareid);
        
        isPlans = new ArrayList<>();
        // The adapter keeps a reference to isPlans itself, not a copy, so the adds and clears done
        // in this activity are what the list displays.
        adapter = new PlanCopyAdapter(this, isPlans, R.layout.home_coordination_workplan_plancopyitem);
        gencenter_list.setAdapter(adapter);
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?" +
                "action=getUser&pageSize=1000&type=detail&id="+id, 20872, map, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Bind appends rather than replaces, so the list is cleared first; otherwise each
                // refresh would show every person twice.
                isPlans.clear();
                adapter.notifyDataSetChanged();
                Map<String,String> map = new HashMap<>();
                map.put("shireId", shareid);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?" +
                        "action=getUser&pageSize=1000&type=detail&id="+id, 20872, map, PlanCopyActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No further page is requested here, so this only stops the pull-up indicator.
                mScrollView.onRefreshComplete();
            }
        });
    }
    
    @Override
    public void onSuccess(String result, int id) {
        // The dialog and the pull indicator are both stopped before the request code is checked,
        // so they end for any response.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only request code 20872 is handled. A status other than 200 shows the server's msg in an
        // alert and leaves the list unchanged.
        if (id==20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
            }else
                DialogBox.alert(this, object.getString("msg"));
        }
    }
    
    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
    
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_designteam_main);
    }
    
    @Override
    protected String setTitleString() {
        return "抄送人员";
    }
    
    @Override
    protected void onBackClick(View v) {
        finish();
    }
    
    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * Parses the whole response again, going from result to its "data" object to the "rows" array,
     * and turns each row into a Plan from its id, name, isCheked, pinyin and avatars fields.
     * fastjson's getIntValue turns a missing id or isCheked into 0. A null rows array or a null
     * row adds nothing, but notifyDataSetChanged still runs, so a list that was just emptied is
     * redrawn.
     */
    public void Bind(String result) {
        JSONObject resultObject = JSON.parseObject(result);
        JSONObject dataObject = JSON.parseObject(resultObject.getString("data"));
        JSONArray rows = JSON.parseArray(dataObject.getString("rows"));
        if (rows!=null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject dataobj = JSON.parseObject(rows.get(i).toString());
                if (dataobj!=null)
                    isPlans.add(new Plan(dataobj.getIntValue("id"),dataobj.getString("name"),dataobj.getIntValue("isCheked"),
                            dataobj.getString("pinyin"),dataobj.getString("avatars")));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Assigned in onCreate; the refresh listener and both response callbacks use it to end the
     * pull indicator.
     */
    private PullToRefreshScrollView mScrollView;

    /**
     * Adapter over the list shared with the activity. Each row shows one avatar and name, and item
     * ids equal positions.
     */
    private class PlanCopyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<Plan> material;
        private int resourceId;
        private Activity mContext;

        public PlanCopyAdapter(Activity context,List<Plan> Material,int mResource) {
            material = Material;
            mContext = context;
            resourceId=mResource;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Plan copy = (Plan) getItem(position);
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, which skips inflation and
            // the view lookups.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.img = (ImageActi) convertView.findViewById(R.id.img_userplan);
                holder.name = (TextView) convertView.findViewById(R.id.plan_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            // Each bind reloads the avatar and passes userhead_portrait as the fallback drawable.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(copy.getAvtars(), holder.img, R.drawable.userhead_portrait);
            holder.name.setText(copy.getName());
            return convertView;
        }

        class ViewHolder {
            ImageActi img;
            TextView name;
        }
    }
}
