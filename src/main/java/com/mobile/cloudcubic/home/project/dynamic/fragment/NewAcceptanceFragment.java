/*
 * Lists a project's acceptance items with AcceptanceAdapter over the datas list; tapping an item
 * opens AcceptanceProjectChildActivity for that item. The project id comes from the "id" argument
 * that newInstance sets. A Handler parses replies whose what is 8192 and whose arg1 is
 * ProjectAcceptance: it replaces datas from data.row and stores data.AllStatus in a static field.
 * Pull-down and a "project_acceptance" broadcast with isRefresh true both only empty the list.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.AcceptanceProjectChildActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.AcceptanceAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak") public class NewAcceptanceFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener {

    private ListViewScroll gencenter_list;

    /**
     * Created once per fragment instance, so recreating the view reuses the existing registration.
     */
    private MyAcceptanceBroad broad;
    private List<ProjectAcceptanceBean> datas;
    private AcceptanceAdapter mAdapter;

    /**
     * Project id from the arguments, sent as "projectId" on item click; it stays 0 when no
     * arguments were set.
     */
    private int id;
    private PullToRefreshScrollView mScrollView;

    /**
     * The arg1 value that the handler's switch parses as an acceptance list.
     */
    private static final int ProjectAcceptance = 1;

    /**
     * Static, so every instance shares it; each successful parse overwrites it with
     * data.AllStatus.
     */
    public static String AllStatus;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_newacceptance_main, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.id = bundle.getInt("id");
        }
        // Registered once, on the first view creation, and unregistered only in onDestroy.
        if (broad == null) {
            broad = new MyAcceptanceBroad();
            getActivity().registerReceiver(broad, new IntentFilter("project_acceptance"));
        }
        // A new list is made for each view before initView, so the new adapter is bound to it.
        datas = new ArrayList<ProjectAcceptanceBean>();
        initView(view);
        return view;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broad);
        gencenter_list.destroyDrawingCache();
    }

    private void initView(View view) {
        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, and this fragment handles both through its own
        // listener methods.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        mAdapter = new AcceptanceAdapter(getActivity(), datas);
        ScrollConstants.setListViewEmpty(gencenter_list,getActivity());
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
    }

    @Override public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down empties the backing list and notifies the adapter. It does not request data,
        // so the refresh is ended here.
        datas.clear();
        mAdapter.notifyDataSetChanged();
        mScrollView.onRefreshComplete();
    }

    @Override public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), AcceptanceProjectChildActivity.class);
        intent.putExtra("projectId", this.id);
        // The position indexes datas directly. this.id is needed because the method's own id
        // parameter hides the field.
        intent.putExtra("id", datas.get(position).id);
        intent.putExtra("type", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public static NewAcceptanceFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        NewAcceptanceFragment fragment = new NewAcceptanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only messages with what 8192 are handled; any other value is ignored.
     */
    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            if (msg.what == 8192) {
                String json = (String) msg.obj;
                Log.i("TAG", "获取到的数据:" + json);
                mScrollView.onRefreshComplete();
                JSONObject object = Utils.jsonIsTrue(json);
                // A non-200 status shows the server message through alertFins and leaves the list
                // unchanged.
                if (object.getIntValue("status") != 200) {
                    DialogBox.alertFins(getActivity(), object.getString("msg"));
                    return;
                }
                switch (msg.arg1) {
                    case ProjectAcceptance:
                        // The data object is parsed again from the raw JSON; when it is null, the
                        // list and AllStatus stay as they were.
                        JSONObject object1 = JSON.parseObject(JSON.parseObject(json).getString("data"));
                        if (object1 != null) {
                            AllStatus = object1.getString("AllStatus");
                            JSONArray array = JSON.parseArray(object1.getString("row"));
                            // The list is cleared just before filling, so a reply replaces the
                            // rows instead of adding to them.
                            datas.clear();
                            if (array != null) {
                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject object2 = array.getJSONObject(i);
                                    ProjectAcceptanceBean bean = new ProjectAcceptanceBean();
                                    bean.id = object2.getIntValue("id");
                                    bean.name = object2.getString("name");
                                    bean.markDate = object2.getString("markDate");
                                    bean.yhCount = object2.getIntValue("yhCount");
                                    bean.state = object2.getIntValue("state");
                                    bean.stateStr = object2.getString("stateStr");
                                    datas.add(bean);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            mScrollView.onRefreshComplete();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Registered on the activity under "project_acceptance" and unregistered in onDestroy.
     */
    class MyAcceptanceBroad extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
            // A refresh broadcast empties the list and notifies the adapter, without reloading
            // data.
            if (isRefresh) { datas.clear(); mAdapter.notifyDataSetChanged(); }
        }
    }
    public void setOnBtClick(){}
}
