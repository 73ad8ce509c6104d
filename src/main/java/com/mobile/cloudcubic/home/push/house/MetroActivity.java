/*
 * Shows the subway lines of the city passed in the "data" bundle and returns the line the user
 * picks. onCreate builds the request URL from the city, binds an empty list to the adapter and
 * sends a GET request. onSuccess hands a status-200 reply to Bind, which appends one Choice per
 * row and refreshes the list. Tapping a line starts ChoiceActivity for a result, and
 * onActivityResult passes the chosen value back to this activity's caller and finishes. setStrat
 * is the one list shared by Bind, the adapter and the pull-down handler.
 */
package com.mobile.cloudcubic.home.push.house;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 地铁线选择
 */
@SuppressLint("HandlerLeak")
public class MetroActivity extends BaseActivity {

    private PullToRefreshScrollView mScrollView;
    private ChoiceAdapter adapter;
    private ListViewScroll gencenter_list;
    /**
     * Holds the value returned by ChoiceActivity; it is written only in onActivityResult, just
     * before it is sent back.
     */
    private String subway = "";
    /**
     * Request code used when starting ChoiceActivity; onActivityResult reacts only to results
     * carrying it.
     */
    private static final int REQUEST_CODE = 256;
    /**
     * Result code this activity hands back to its own caller together with the chosen "subway"
     * value.
     */
    private static final int RESUEST_CODE = 10012;
    /**
     * Backing list passed to ChoiceAdapter by reference, so Bind and the pull-down handler change
     * what the adapter shows without creating a new adapter.
     */
    private List<Choice> setStrat;
    private String city;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching intent must carry a "data" bundle; without it recerver is null and reading
        // the city fails.
        Bundle recerver = this.getIntent().getBundleExtra("data");
        city = recerver.getString("city");
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        // The city goes into the query string of one URL, which the first load and every pull-down
        // refresh reuse.
        url = "/mobileHandle/houseresource/houseresuorce.ashx?action=subwayline&city=" + city;
        setStrat = new ArrayList<Choice>();
        // The adapter keeps this same setStrat instance, which is why later code edits setStrat in
        // place and then calls notifyDataSetChanged.
        adapter = new ChoiceAdapter(MetroActivity.this, setStrat, R.layout.home_house_choice_item);
        gencenter_list.setAdapter(adapter);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Bind only appends, so the list is cleared before the request; otherwise a
                // refresh would show every line twice.
                setStrat.clear();
                adapter.notifyDataSetChanged();
                setLoadingDiaLog(true);
                // Uses the same tag as the first load; onSuccess does not check the tag, so both
                // replies take the same path.
                _Volley().volleyRequest_GET(url, 355, MetroActivity.this);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads nothing and only ends the refresh indicator, so the list has no
                // paging.
                mScrollView.onRefreshComplete();
            }
        });
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String data, int tag) {
        // The dialog and refresh indicator are stopped before the status check, so they end
        // whether the reply is an error or data.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(data);
        // Any status other than 200 shows the reply's msg and leaves the list untouched. For
        // status 200, Bind parses the raw string again rather than reusing jsonObject.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }else{
            Bind(data);
        }
    }

    @Override
    public void onFailure(Object msg, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Stops the loading UI in the same way as onSuccess, so a failed refresh does not leave
        // the indicator spinning.
        Config.setRequestFailure(this, msg);
    }

    /**
     * 地铁线选择listview适配器
     */
    private class ChoiceAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * The activity's setStrat list, shared rather than copied.
         */
        private List<Choice> material;
        private LayoutInflater inflater;
        private int resourceId;
        private Activity mContext;

        public ChoiceAdapter(Activity context, List<Choice> material, int resourceId) {
            this.material = material;
            this.mContext = context;
            this.resourceId = resourceId;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            Choice item = (Choice) getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.nameStr = (TextView) convertView.findViewById(R.id.listview_name);
                holder.check = (CheckBox) convertView.findViewById(R.id.plan_check);
                holder.choice = convertView.findViewById(R.id.choice_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 数据与控件绑定
            holder.nameStr.setText(item.getNameStr());
            // The tag holds the row position so the shared onClick can find the Choice. It is
            // rewritten on every bind because recycled views keep their old tags.
            holder.nameStr.setTag(position);
            holder.nameStr.setOnClickListener(this);
            // Every row hides the checkbox and shows the choice marker, so recycled rows never
            // differ in this state.
            holder.check.setVisibility(View.GONE);
            holder.choice.setVisibility(View.VISIBLE);
            return convertView;
        }

        class ViewHolder {
            TextView nameStr;
            CheckBox check;
            View choice;
        }

        @Override
        public void onClick(View v) {
            // Tapping the third row reads tag 2 and takes material.get(2); only its lineNum
            // identifies the line, while "num" is always 4 and "city" comes from the activity.
            Choice choice = material.get((Integer) v.getTag());
            Intent intent = new Intent(mContext, ChoiceActivity.class);
            Bundle data = new Bundle();
            data.putInt("num", 4);
            data.putInt("linenum", choice.getLineNum());
            data.putString("city", city);
            intent.putExtra("data", data);
            // startActivityForResult is the enclosing activity's method, so the result arrives in
            // MetroActivity.onActivityResult.
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_designteam_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "地铁";
    }

    /**
     * 设置界面显示数据
     */
    public void Bind(String data) {
        // The reply is parsed in three steps: the top object, then its "data" field parsed again
        // from its string form, then the "row" array inside that. A missing or empty row array
        // adds nothing.
        JSONObject object = JSON.parseObject(data);
        JSONObject subway = JSON.parseObject(object.getString("data"));
        JSONArray row = JSON.parseArray(subway.getString("row"));
        if (row != null && row.size() > 0) {
            for (int z = 0; z < row.size(); z++) {
                // Each row is parsed again from its string form, and a row that parses to null is
                // skipped. A missing lineNum reads as 0 through getIntValue.
                JSONObject obj = JSON.parseObject(row.get(z).toString());
                if (obj != null) {
                    setStrat.add(new Choice(obj.getIntValue("lineNum"), obj.getString("lineName")));
                }
            }
        }
        // The adapter is notified even when nothing was added, so a list cleared by pull-down
        // shows as empty.
        adapter.notifyDataSetChanged();
    }

    /**
     * 实体化Choice
     */
    private class Choice {
        /**
         * Text shown in the row.
         */
        private String nameStr;
        /**
         * Value sent to ChoiceActivity as "linenum" when the row is tapped.
         */
        private int lineNum;

        public int getLineNum() {
            return lineNum;
        }

        public String getNameStr() {
            return nameStr;
        }

        public Choice(int lineNum, String nameStr) {
            this.lineNum = lineNum;
            this.nameStr = nameStr;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 for REQUEST_CODE counts; with any other result code this activity
        // stays open.
        if (requestCode == REQUEST_CODE && resultCode == 100) {
            // The "bway" extra from ChoiceActivity is sent on under the key "subway" with
            // RESUEST_CODE. The activity then finishes, so its caller receives the value directly.
            subway = data.getStringExtra("bway");
            Intent intent = new Intent();
            intent.putExtra("subway", subway);
            setResult(RESUEST_CODE, intent);
            finish();
        }

    }

}
