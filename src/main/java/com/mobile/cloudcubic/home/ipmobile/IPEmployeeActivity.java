/*
 * Lists in-service employees fetched in one request from department.ashx with a page size of
 * 10000, and lets the user search them and call them. Bind fills the plans list and the
 * letterIndexes map; the activity and EmployeeAdapter share both objects, so the adapter sees
 * every change after notifyDataSetChanged. The side letter bar then jumps the list to the position
 * the adapter gives for a letter. A search or a posted "Employee" EventBus string fetches the list
 * again. Tapping a row either calls through MobileConstants when the IP card flag is 1 or falls
 * back to DialPhoneConstants' action sheet, and callback responses under code 5481 show a toast
 * and a short animation overlay.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.EmployeeAdapter;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: IP员工
 */
public class IPEmployeeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Context context = this;

    private SearchView searchView;              //搜索框
    private TextView mFindTx;                   //搜索提示
    private ListView mListView;                 //数据显示列表

    private View seeOrganization;                    //查看组织架构
    private EmployeeAdapter adapter;                 //适配器
    private CopyLetterBar mLetterBar;                //右边排序字母

    /**
     * The handler is created while the activity is constructed, so it is bound to that thread's
     * looper, and work posted to it runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Cleared and refilled in Bind but never replaced, because the adapter holds this same map and
     * list instance.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<>();

    private String mSearchEdit = "";      //上次搜索的内容
    /**
     * Stays 1 in this code, so every successful load replaces the list rather than appending to
     * it.
     */
    private int page_Index = 1;  //页数
    private List<DepartmentMember> plans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered before the first request and unregistered in onDestroy, so reload events
        // arrive only while the activity exists.
        EventBus.getDefault().register(this);
        initData();

        getData();  //请求数据
    }

    /**
     * EventBus delivers posted String events here on the main thread; only the exact text
     * "Employee" triggers a reload.
     */
    public void onEventMainThread(String messger) {
        if (messger.equals("Employee")) {
            getData();
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        searchView = (SearchView) findViewById(R.id.search_view);
        mFindTx = (TextView) findViewById(R.id.find_tx);
        mListView = (ListView) findViewById(R.id.id_list_view);
        ScrollConstants.setListViewEmpty(mListView, this);
        seeOrganization = findViewById(R.id.id_see_organization);                    //查看组织架构
        seeOrganization.setVisibility(View.GONE);

        // The adapter receives the same list and map objects that Bind later mutates.
        adapter = new EmployeeAdapter(context, plans, letterIndexes);
        mListView.setAdapter(adapter);

        //拼音检索相关
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                mListView.setSelection(adapter.getLetterPosition(letter));
            }
        });

        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String key) {
                // The search key can carry a "&keyword=" prefix, which is removed so that only the
                // typed text is sent; for example, "&keyword=Li" becomes "Li".
                mSearchEdit = key.replace("&keyword=", "");
                // Resetting to page 1 makes Bind clear the old rows before adding the search
                // results.
                page_Index = 1;
                getData();  //请求数据
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");
        mListView.setOnItemClickListener(this);
    }

    private void getData() {
        // The loading dialog shown here is hidden again at the start of both onSuccess and
        // onFailure.
        setLoadingDiaLog(true);
        //请求服务器服务，department.ashx
        Map<String, String> params = new HashMap<>();
        params.put("keyWord", mSearchEdit);
        // A page size of 10000 fetches everything in one response; request code 355 routes that
        // response to Bind.
        _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&pageIndex="
                + page_Index + "&pageSize=" + 10000, 355, params, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_employee_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();   //返回
    }

    @Override
    protected String setTitleString() {
        return "在职员工";
    }

    @Override
    public void onSuccess(String rs, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 355) {
            Bind(rs);
        } else if(requestCode == 5481){      //话务回拨
            final JSONObject jsonIsTrue = Utils.jsonIsTrue(rs);
            // Inflating with the decor view as root attaches the overlay to the window and returns
            // that root, so the lookup below searches the whole window for the overlay view.
            View mView = LayoutInflater.from(this).inflate(R.layout.all_ipmobile_loading_view, (ViewGroup) getWindow().getDecorView());
            final SimpleDraweeView mDrawee = (SimpleDraweeView) mView.findViewById(R.id.all_ipmobile_drawview);
            // Tapping the overlay hides it right away, and the ten-second timer then finds it
            // already gone.
            mDrawee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawee.setVisibility(View.GONE);
                }
            });
            // The animation plays on its own as soon as the image loads.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                    .setUri(Uri.parse("res://" + ProjectDisUtils.getPackName() + "/2131493282")).build();
            mDrawee.setController(draweeController);
            // Posting to the UI-thread handler makes sure the toast and visibility changes run on
            // the UI thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(jsonIsTrue.getIntValue("status") == 200) {
                        // On status 200, the word "success" in the server message is replaced with
                        // a callback-succeeded text, and the overlay is shown.
                        ToastUtils.showShortCenterToast(IPEmployeeActivity.this, jsonIsTrue.getString("msg").replace("success", "回拨成功"));
                        mDrawee.setVisibility(View.VISIBLE);
                        // The overlay hides itself after 10000 ms, or 10 seconds, unless a tap
                        // already hid it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mDrawee.getVisibility() == View.VISIBLE) {
                                    mDrawee.setVisibility(View.GONE);
                                }
                            }
                        }, 10000);
                    }else{
                        ToastUtils.showShortCenterToast(IPEmployeeActivity.this, jsonIsTrue.getString("msg"));
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(Object rs, int requestCode) {
        setLoadingDiaLog(false);
        // Callback failures show a generic toast, and every other request code is handed to
        // Config.setRequestFailure.
        if(requestCode == 5481){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(IPEmployeeActivity.this, Config.RequestFailure);
                }
            });
        }else{
            Config.setRequestFailure(this, rs);
        }
    }


    protected void Bind(String rs) {
        JSONObject jsonObject = Utils.jsonIsTrue(rs);
        if (jsonObject.getIntValue("status") == 200) {
            // Clearing happens only on page 1; a different page index would append to the existing
            // rows and indexes.
            if (page_Index == 1) {
                plans.clear();
                letterIndexes.clear();
            }
            // The data field holds a JSON string whose rows field is parsed again as an array; a
            // null or empty array adds nothing, which leaves the list empty after a page-1 clear.
            JSONArray rows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject describe = JSON.parseObject(rows.get(i).toString());
                    if (describe != null) {
                        DepartmentMember plan = new DepartmentMember();
                        plan.id = describe.getIntValue("id");
                        plan.name = describe.getString("personnelName");
                        plan.img = describe.getString("avatar");
                        plan.company = describe.getString("departmentName");
                        plan.positionStr = describe.getString("roleName");
                        plan.pinyin = describe.getString("pinyin");
                        plan.mobile = describe.getString("mobile");
                        plan.colorR = describe.getIntValue("r");
                        plan.colorG = describe.getIntValue("g");
                        plan.colorB = describe.getIntValue("b");
                        plan.state = 1;
                        plans.add(plan);
                    }
                }
            }

            // A position is recorded only when a row's letter differs from the previous row's
            // letter, so each run maps to its first row; for example, letters A, A, B, D give A→0,
            // B→2, D→3. If a letter appears again after a different one, the later run's position
            // overwrites the earlier one.
            for (int i = 0; i < plans.size(); i++) {
                final String currentLetter = PinyinUtils.getCopyLetter(plans.get(i).pinyin);
                final String preLetter = i >= 1 ? PinyinUtils.getCopyLetter(plans.get(i - 1).pinyin) : "";
                if (!TextUtils.equals(currentLetter, preLetter)) {
                    letterIndexes.put(currentLetter, i);
                }
            }
            // The adapter is refreshed only on status 200; any other status shows the server
            // message through DialogBox.alertFins.
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With the card flag at 1, the call goes straight through MobileConstants, and the loading
        // dialog stays up until onSuccess or onFailure hides it.
        if (Utils.getIPMobile((Activity) context, "boolean_params_card") == 1) {
            setLoadingDiaLog(true);
            MobileConstants.getInstance().call(IPEmployeeActivity.this, Utils.getUsername(IPEmployeeActivity.this), plans.get(position).mobile);
        }else{
            // Without the flag, the plain action-sheet overload is used, which still refuses empty
            // or masked numbers for device calls.
            DialPhoneConstants.getInstance().setDial(context, plans.get(position).mobile);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
