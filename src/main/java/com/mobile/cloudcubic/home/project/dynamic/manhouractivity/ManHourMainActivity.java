/*
 * Shows the workers and work-hour records for the id passed as the int extra "cspId", and lets the
 * user open a worker picker, add a work-hour entry, or open one record's detail. Every load is the
 * same GET with request code 732. onSuccess clears and refills the two lists the adapters were
 * built on, then notifies both adapters. While filling, it also joins every worker's id, avatar
 * and name into comma-separated strings, which the picker receives. A pull-down, a "finish" extra
 * in onNewIntent and a 732/100 activity result each clear those strings before reloading, so they
 * are rebuilt rather than appended to.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.WorkerAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.WorkerInfoAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.WorkerBeans;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.WrokerHourBeans;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//工人工时主界面
public class ManHourMainActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2
{

    private static final String TAG = "ManHourMain";
    private TextView mWorkerCountTv;
    private TextView mCheckAddPeopleTv;
    private TextView mAddWorkHourTv;
    private RecyclerView workerRecyv;
    private ListViewScroll manHourLv;
    private PullToRefreshScrollView mPullScrollView;

    private WorkerAdapter mWorkerAdapter;
    private WorkerInfoAdapter mWorkerInfoAdapter;

    private List<WorkerBeans> workerList;
    private List<WrokerHourBeans> wrokerHourBeansList;

    /**
     * Comma-joined avatars, ids and names of every worker in the last response, in server order.
     * Empty means no worker has been loaded, which the add-people click treats as the first-pick
     * case.
     */
    private String copyAvtars = "";
    private String copyId = "";
    private String copyName = "";

    /**
     * Overwritten in onCreate by the "cspId" extra, which defaults to 0. It is appended to every
     * list request and passed to each screen opened from here.
     */
    private int id = 3689;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_worker_manhour_main);
    }

    @Override
    protected void onBackClick(View v)
    {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString()
    {
        return "工人工时";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        id = getIntent().getIntExtra("cspId",0);
        // The lists must exist before the adapters below, which keep these same instances; later
        // loads change them in place instead of replacing them.
        workerList = new ArrayList<>();
        wrokerHourBeansList = new ArrayList<>();

        mWorkerCountTv = (TextView) findViewById(R.id.tv_worker_count);
        mCheckAddPeopleTv = (TextView) findViewById(R.id.tv_check_add_people);
        mAddWorkHourTv = (TextView) findViewById(R.id.tv_add_work_hour);
        workerRecyv = (RecyclerView) findViewById(R.id.recyv_worker);
        manHourLv = (ListViewScroll) findViewById(R.id.lv_man_hour);
        mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);

        mCheckAddPeopleTv.setOnClickListener(onClickListener);
        mAddWorkHourTv.setOnClickListener(onClickListener);
        ScrollConstants.setScrollInit(mPullScrollView, PullToRefreshBase.Mode.BOTH,false);

        // Six columns match the cap of six avatars added in onSuccess, so the avatars fit in one
        // row.
        workerRecyv.setLayoutManager(new GridLayoutManager(this,6));
        mWorkerAdapter = new WorkerAdapter(this,workerList);
        workerRecyv.setAdapter(mWorkerAdapter);

        mWorkerInfoAdapter = new WorkerInfoAdapter(this,wrokerHourBeansList);
        manHourLv.setAdapter(mWorkerInfoAdapter);
        manHourLv.setOnItemClickListener(this);

        mPullScrollView.setOnRefreshListener(this);
        setLoadingDiaLog(true);
        // 732 is the only request code this screen sends, and onSuccess parses data only when it
        // sees that code.
        _Volley().GETCODE_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=workpersonhourlist&id=" + id, 732, this);
    }

    @Override
    public void onSuccess(String result, int code)
    {
        setLoadingDiaLog(false);
        mPullScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message and returns before the lists are cleared, so
        // the previous data stays on screen.
        if (json.getIntValue("status") != 200)
        {
            DialogBox.alert(ManHourMainActivity.this, json.getString("msg"));
            return;
        }

        if (code == 732)
        {
            workerList.clear();
            wrokerHourBeansList.clear();
            JSONObject object = json.getJSONObject("data");
            JSONArray array = object.getJSONArray("workPersonRows");
            if (array != null)
            {
                for (int i = 0; i < array.size(); i++)
                {
                    JSONObject item = array.getJSONObject(i);
                    WorkerBeans worker = new WorkerBeans();
                    worker.name = item.getString("userName");
                    worker.urlHead = item.getString("userAvatar");
                    worker.workerId = item.getIntValue("userId");
                    // Only the first six workers become avatars, but the joined strings below
                    // still include every worker. The header count comes from workPersonCount, not
                    // from this list.
                    if (workerList.size() < 6)
                    {
                        workerList.add(worker);
                    }

                    // The first item sets the string and each later one appends a comma and its
                    // value; for example, userIds 5, 7 and 9 give "5,7,9".
                    if (copyId.equals(""))
                    {
                        copyId = item.getString("userId");
                    }
                    else
                    {
                        copyId += ("," + item.getString("userId"));
                    }

                    // Avatars decide the first item by index rather than by emptiness, so at i ==
                    // 0 the string is overwritten even if it still held older text.
                    if (i == 0)
                    {
                        copyAvtars = item.getString("userAvatar");
                    }
                    else
                    {
                        copyAvtars += ("," + item.getString("userAvatar"));
                    }


                    if (copyName.equals(""))
                    {
                        copyName = item.getString("userName");
                    }
                    else
                    {
                        copyName += ("," + item.getString("userName"));
                    }
                }
            }

            JSONArray array2 = object.getJSONArray("workHourRows");


            if (array2 != null)
            {
                for (int i = 0; i < array2.size(); i++)
                {
                    JSONObject item = array2.getJSONObject(i);
                    WrokerHourBeans wrokerHourBeans = new WrokerHourBeans();
                    wrokerHourBeans.id = item.getIntValue("id");
                    wrokerHourBeans.stockerName = item.getString("stockerName");
                    wrokerHourBeans.userId = item.getIntValue("userId");
                    wrokerHourBeans.userName = item.getString("userName");
                    wrokerHourBeans.dateTime = item.getString("dateTime");
                    wrokerHourBeans.workTime = item.getString("workTime");
                    wrokerHourBeans.totalPrice = item.getString("totalPrice");
                    wrokerHourBeansList.add(wrokerHourBeans);
                }
                // The records end up in the opposite order to the server array: rows A, B, C are
                // shown as C, B, A. Positions in onItemClick index this reversed list.
                Collections.reverse(wrokerHourBeansList);
            }
            Log.e(TAG, "onSuccess: " + wrokerHourBeansList.size());
            int workerCount = object.getIntValue("workPersonCount");
            // Shows the server's total, which can be larger than the six avatars in the grid.
            mWorkerCountTv.setText(workerCount + "人");
            mWorkerAdapter.notifyDataSetChanged();
            mWorkerInfoAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Only a "finish" extra equal to 1 reloads. A missing extra reads as -1 and leaves the
        // screen unchanged.
        int isBack = intent.getIntExtra("finish", -1);
        if (isBack == 1)
        {
            copyAvtars = "";
            copyId = "";
            copyName = "";
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=workpersonhourlist&id=" + id, 732, this);
        }
    }

    @Override
    public void onFailure(Object error, int code)
    {
        // Both the loading dialog and the pull indicator are closed, so a failed refresh leaves
        // neither running.
        setLoadingDiaLog(false);
        mPullScrollView.onRefreshComplete();
        ToastUtils.showShortToast(ManHourMainActivity.this, Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(ManHourMainActivity.this,WorkerHourDetailActivity.class);
        // The position matches wrokerHourBeansList because the adapter was built on that same
        // reversed list. The record's id is sent as "targetId".
        intent.putExtra("targetId",wrokerHourBeansList.get(position).id);
        // this.id is required here because the parameter named id shadows the field.
        intent.putExtra("id", this.id);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView)
    {
        setLoadingDiaLog(true);
        copyAvtars = "";
        copyId = "";
        copyName = "";
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=workpersonhourlist&id=" + this.id, 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView)
    {
        // There is no paging, so pull-up only ends the refresh indicator.
        mPullScrollView.onRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 732 matches the startActivityForResult call for the worker picker, and only result code
        // 100 triggers a reload.
        if (requestCode == 732 && resultCode == 100)
        {
            copyAvtars = "";
            copyId = "";
            copyName = "";
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=workpersonhourlist&id=" + this.id, 732, this);
        }

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.tv_check_add_people:
                    Intent intentPerson = new Intent(ManHourMainActivity.this,CheckWorkPersonActivity.class);
                    Bundle bundle = new Bundle();
                    // An empty copyName means no worker has been loaded, so only num 1 is sent.
                    // Otherwise num 3 and the three joined strings go in the "data" bundle along
                    // with id and type.
                    if (copyName.equals(""))
                    {
                        bundle.putInt("num",1);
                    }
                    else
                    {
                        bundle.putInt("num",3);
                        bundle.putString("addAvtar",copyAvtars);
                        bundle.putString("addId",copyId);
                        bundle.putString("addName",copyName);
                    }

                    bundle.putInt("id", id);
                    bundle.putInt("type",2);
                    intentPerson.putExtra("data",bundle);
                    startActivityForResult(intentPerson, 732);
                    break;

                case R.id.tv_add_work_hour:
                    Intent intent = new Intent(ManHourMainActivity.this,AddOrEditWorkHourActivity.class);
                    intent.putExtra("addOrEdit","add");
                    intent.putExtra("id",id);
                    // isAddworker is put, as false, only when no worker has been loaded. When
                    // workers are present the extra is left out.
                    if(workerList.size()==0){
                        intent.putExtra("isAddworker",false);
                    }
                    startActivity(intent);
                    break;
            }
        }
    };
}
