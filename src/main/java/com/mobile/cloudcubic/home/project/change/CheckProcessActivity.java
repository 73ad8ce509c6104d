/*
 * Lets the user pick an approval flow for a project and returns the choice to the caller. onCreate
 * builds a flow-list url from the projectId and type extras and loads it with request code 355.
 * onSuccess fills two parallel lists, ids and names, by position and binds a new
 * ChangeProcessAdapter over the names. Tapping a row returns its id and name with result code 293
 * and closes the screen. Pull-down clears both lists and reloads, while pull-up only ends the
 * refresh.
 */
package com.mobile.cloudcubic.home.project.change;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class CheckProcessActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;

    /**
     * Parallel to checkId: index i here is the name shown at row i and index i of checkId is its
     * id, so both are cleared and filled together.
     */
    private List<String> checklist;
    private List<Integer> checkId;
    private int projectId, type;//1：工程变更；2：进度延期，3：整改单,4：合同单
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        projectId = getIntent().getIntExtra("projectId", 0);
        type = getIntent().getIntExtra("type", 0);
        // Most types are passed to the server unchanged, but 9 is sent as type=8 and 10 as type=9;
        // types 0 and 8 and any value not listed fall to the last branch, which sends no type
        // parameter.
        if (type == 1) {
            url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=1";
        } else if (type == 2) {
            url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=2";
        } else if (type == 3) {
            url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=3";
        } else if (type == 4) {
            url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=4";
        } else if (type == 5) {
            url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=5";
        } else if (type == 6) {
            url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=6";
        } else if (type == 7) {
            url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=7";
        } else if (type == 9) {
            url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=8";//请款申请
        } else if (type == 10) {
            url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=9";//劳务请款申请
        } else if (type == 11) {
            url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=11";//设备租赁申请
        } else if (type == 12) {
            url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=12";//采购供货单申请
        } else {
            url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId;
        }

        gencenter_list = findViewById(R.id.gencenter_list);
        checkId = new ArrayList<>();
        checklist = new ArrayList<>();
        mScrollView = findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);//刷新方式
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Cleared before the request because onSuccess only appends; a new adapter is set
                // once the data arrives.
                checkId.clear();
                checklist.clear();
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, CheckProcessActivity.this);//请求数据
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No paging here, so pull-up only ends the refresh indicator.
                mScrollView.onRefreshComplete();
            }
        });

        gencenter_list.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);//请求数据

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_myhander_main);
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
        return "选择审批流程";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") == 200) {
                JSONObject json = JSON.parseObject(job.getString("data"));
                JSONArray datas = JSON.parseArray(json.getString("row"));
                // A row that parses to null is skipped in both lists at once, so ids and names
                // stay aligned by index.
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        json = JSON.parseObject(datas.get(i).toString());
                        if (json != null) {
                            checkId.add(json.getIntValue("id"));
                            checklist.add(json.getString("name"));
                        }
                    }
                }
                // A new adapter is built on each successful load over the same checklist instance,
                // so an empty "row" array shows an empty list.
                ChangeProcessAdapter adapter = new ChangeProcessAdapter(this, checklist);
                gencenter_list.setAdapter(adapter);
            } else {
                // A non-200 reply only shows the server message; the lists keep whatever they
                // held, which after a pull-down is nothing.
                DialogBox.alert(this, job.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(CheckProcessActivity.this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes both parallel lists directly; the caller reads "processId" and "name"
        // from the result delivered with code 293.
        intent.putExtra("processId", checkId.get(position));
        intent.putExtra("name", checklist.get(position));
        setResult(293, intent);
        finish();
    }


    /**
     * Draws one name per row straight from the list it was given, so its count follows checklist.
     */
    private class ChangeProcessAdapter extends BaseAdapter {
        private Activity mContext;
        private List<String> general;

        public ChangeProcessAdapter(Activity context, List<String> general) {
            super();

            this.mContext = context;
            this.general = general;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row and its cached TextView when one is passed in, inflating the
            // item layout only for new rows.
            ViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent
                        .getContext());
                convertView = inflater.inflate(
                        R.layout.home_project_change_projectchange_process_item, null);
                holder = new ViewHolder();
                holder.name = convertView
                        .findViewById(R.id.name_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(general.get(position));
            return convertView;
        }


        class ViewHolder {
            public TextView name;
        }
    }
}
