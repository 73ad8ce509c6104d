/*
 * Lets the user tick one or more delay reasons and hands them back to the screen that opened it.
 * The reason list is fetched with a GET under request code 357 and parsed into ReasonFor rows,
 * which the inner adapter draws. Tapping a row flips both that row's check flag and its entry in
 * selectContent. The confirm button joins the selected entries into an id string and a name string
 * and returns them with result code 1001. Pulling down clears both the rows and the selections
 * before fetching again, so the two stay in step.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择延期原因界面
 */
public class SelectReasonForDelayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept so the Intent built in onClick can name this activity as its context.
     */
    private Context context = this;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListScroll;
    private Button queryBt;
    private AreaMaterialAdapter mAdapter;
    /**
     * The adapter holds this same list object, so rows added or cleared here show after
     * notifyDataSetChanged.
     */
    private ArrayList<ReasonFor> materials;
    /**
     * Selected reasons, keyed by id with the name as value. It is created as a LinkedHashMap in
     * init, so the joined result follows the order the reasons were ticked. Unticking removes the
     * key, and ticking again puts it back at the end.
     */
    private HashMap<Integer, String> selectContent;

    @Override
    protected String setTitleString() {
        return "选择延期原因";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }

    private void init() {
        selectContent = new LinkedHashMap<>();
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
        mListScroll = (ListViewScroll) findViewById(R.id.listviewscroll_area_material_view);
        ScrollConstants.setListViewEmpty(mListScroll, this);

        queryBt = (Button) findViewById(R.id.query_area_material_view_bt);
        queryBt.setOnClickListener(this);

        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Selections are cleared along with the rows, so selectContent never holds ids
                // whose rows have been reloaded without a tick.
                materials.clear();
                selectContent.clear();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up loads nothing more and only ends the refresh state, since getData takes
                // no page argument.
                mScrollView.onRefreshComplete();
            }
        });

        // The list and adapter are created before the first getData, so onSuccess always has a
        // list to append to.
        materials = new ArrayList<>();
        mAdapter = new AreaMaterialAdapter(this, materials);
        mListScroll.setAdapter(mAdapter);
        getData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_project_area_material_activity);
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    private void getData() {
        // The reply comes back through onSuccess or onFailure with this activity as the callback.
        // onSuccess here does not check the 357 code.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delayreason", 357, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull-to-refresh state on every reply, whatever its status.
        mScrollView.onRefreshComplete(); //刷新
        JSONObject json = Utils.jsonIsTrue(result);
        // Rows are appended, not replaced, so a reload must clear materials first, as the
        // pull-down handler does. A missing or empty rows array adds nothing, but the adapter is
        // still refreshed.
        if (json.getIntValue("status") == 200) {
            JSONObject jsonObject = JSON.parseObject(result);
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject ionObject = JSON.parseObject(rows.get(i).toString());
                    ReasonFor rf = new ReasonFor();
                    rf.name = ionObject.getString("name");
                    rf.id = ionObject.getIntValue("id");
                    materials.add(rf);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.query_area_material_view_bt:
                // Builds both strings in one pass over selectContent. Example: ticking id 3 "A"
                // and then id 7 "B" gives selectId "3,7" and selectName "A<br/>B". With nothing
                // ticked, both stay empty and are still returned.
                String selectId = "";
                String selectName = "";
                Iterator<Map.Entry<Integer, String>> it = selectContent.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, String> entry = it.next();
                    int key = entry.getKey();
                    if (selectId.equals("")) {
                        selectId += key;
                    } else {
                        selectId += "," + key;
                    }
                    String value = entry.getValue();
                    if (selectName.equals("")) {
                        selectName += value;
                    } else {
                        selectName += "<br/>" + value;
                    }
                }
                Intent intent = new Intent(context, ExtensionRequestActivity.class);
                intent.putExtra("selectId", selectId);
                intent.putExtra("selectName", selectName);
                // What the caller receives is result code 1001 with the two extras. The class
                // named in the Intent is not started here.
                setResult(1001, intent);
                finish();
                break;
        }
    }

    /**
     * Draws each reason with a ticked or unticked icon and handles taps itself. It reads and
     * writes the outer selectContent map, so a tap changes the selection that the confirm button
     * later returns.
     */
    class AreaMaterialAdapter extends BaseAdapter implements View.OnClickListener {

        private LayoutInflater mInflater;
        private List<ReasonFor> materials;
        private Context mContext;

        public AreaMaterialAdapter(Context mContext, List<ReasonFor> materials) {
            this.mContext = mContext;
            this.materials = materials;
            this.mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return materials == null ? 0 : materials.size();
        }

        /**
         * getItem and getItemId return fixed placeholders; rows are looked up by position in
         * materials instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_project_dynamic_select_reasonfordelay_item, null);
                viewHolder = new ViewHolder();
                viewHolder.isCheckedIv = (ImageView) convertView.findViewById(R.id.checked_project_node_item);
                viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_project_node_item);
                viewHolder.itemView = convertView.findViewById(R.id.content_project_node_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameTv.setText(materials.get(position).name);
            // Only isChonse 1 shows as ticked. Both the default 0 of a new ReasonFor and 2 show as
            // unticked.
            if (materials.get(position).isChonse == 1) {
                viewHolder.isCheckedIv.setImageResource(R.drawable.selected_work);
            } else {
                viewHolder.isCheckedIv.setImageResource(R.drawable.uncheck_work);
            }
            // The position is stored as the tag so the shared click listener can find which reason
            // was tapped. It is set again on every bind because recycled views come back for other
            // positions.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.content_project_node_item:
                    int position = (int) v.getTag();
                    ReasonFor rf = materials.get(position);
                    // The map entry and the flag are flipped together. Example: the first tap on a
                    // fresh row adds its id and moves isChonse from 0 to 1. A second tap removes
                    // the id and sets isChonse to 2.
                    if (selectContent.containsKey(rf.id)) {
                        selectContent.remove(rf.id);
                    } else {
                        selectContent.put(rf.id, rf.name);
                    }
                    if (materials.get(position).isChonse == 1) {
                        materials.get(position).isChonse = 2;
                    } else {
                        materials.get(position).isChonse = 1;
                    }
                    notifyDataSetChanged();
                    break;
            }
        }

        class ViewHolder {
            private ImageView isCheckedIv;
            private TextView nameTv;
            private View itemView;
        }
    }

    private class ReasonFor {
        public int id;
        public String name;
        public int isChonse; //0=无这个属性值，1=已选择，2=未选择
    }
}
