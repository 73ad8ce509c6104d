/*
 * Lists the individual customers of one category or group so the user can tick SMS recipients.
 * onCreate reads typeid and the title, builds the views, and getData posts a request tagged 355
 * that carries the search keyword. onSuccess clears the list for page 1, and Bind appends the
 * parsed rows and marks those whose mobile is already in SmsSendActivity.allSelectList. Single
 * ticks (stateChange) and the 全选 action (onIntentClick) both go through changeData, which keeps
 * that static shared list in step. The confirm button returns to SmsSendActivity only when the
 * shared list is non-empty.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsCustomerNodeAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 短信--所有客户下分组客户
 */

public class SmsAddCustomerPesonnalActivity extends BaseActivity implements View.OnClickListener, SmsCustomerNodeAdapter.IClick, PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    private RecyclerView customerRecyv;
    private SearchView searchView;         // 搜索
    private TextView resultTv, checkTv;    // 结果
    private SmsCustomerNodeAdapter adapter;
    /**
     * The value the next 全选 press applies. It starts true, so the first press ticks every loaded
     * row and the second clears them.
     */
    private boolean checkStatus = true;
    private ArrayList<SmsCustomerBean> list = new ArrayList<>();
    //搜索条件及传值
    private String mSearchEdit = "";
    /**
     * Defaults to 3 (有效客户) when the intent carries no typeid.
     */
    private int typeid;    //客户类型：1潜在客户 2目标客户 3有效客户 5签单客户 7定金客户 10分组
    /**
     * One-based. Search and pull-down reset it to 1, pull-up increments it, and a failed request
     * rolls it back.
     */
    private int page_Index = 1;   // 页码

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_customerpesonnal_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        typeid = getIntent().getIntExtra("typeid", 3);
        setTitleContent(getIntent().getStringExtra("title"));
        setOperationContent("全选");
        initView();
        getData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        searchView = findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setHint("搜索");
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String searchStr) {
                // Removes every literal &keyword= from the text, then restarts at page 1 so
                // onSuccess discards the old rows.
                mSearchEdit = searchStr.replace("&keyword=", "");
                page_Index = 1;
                getData();
            }
        });
        mScrollView =  findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        resultTv =  findViewById(R.id.tv_result);
        checkTv =  findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);
        customerRecyv =  findViewById(R.id.recyv_customer_classify);
        adapter = new SmsCustomerNodeAdapter(this, list);
        adapter.setiClick(this);
        customerRecyv.setLayoutManager(new LinearLayoutManager(this));
        customerRecyv.setAdapter(adapter);
        // Disabled so the list scrolls together with the enclosing PullToRefreshScrollView, which
        // owns the pull gestures.
        customerRecyv.setNestedScrollingEnabled(false);

        if (SmsSendActivity.allSelectList.size() > 0) {
            // Counts shared entries rather than summing their number fields.
            resultTv.setText("已选择" + SmsSendActivity.allSelectList.size() + "人");
        }
        if (SmsSendActivity.allSelectList.size() > 0) {
            //改变颜色
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
        } else {
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSkyLight));
        }
    }

    /**
     * 请求网络获取数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        // Empty until a search is made, and kept for later page requests so paging stays within
        // the search results.
        params.put("keyWord", mSearchEdit);
        if (typeid == 10) {// 分组
            // Group mode sends typeid=1 with templates set to the groupId extra, which defaults to
            // 0. The page size is fixed at 100, so page_Index 2 asks for the second block of 100
            // rows.
            _Volley().volleyStringRequest_POST("/mobileHandle/users/sms_terrace.ashx?action=getclientlist&typeid=" + 1 + "&templates=" + getIntent().getIntExtra("groupId", 0) + "&pageIndex=" + page_Index + "&pageSize=100", 355, params, this);
        } else {
            _Volley().volleyStringRequest_POST("/mobileHandle/users/sms_terrace.ashx?action=getclientlist&typeid=" + typeid + "&pageIndex=" + page_Index + "&pageSize=100", 355, params, this);//所有客户-分组-人员列表
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page_Index = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Do work to refresh the list here.
        page_Index++;
        getData();
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag == 355) {  // 分组下人员列表
            // Only the first page clears. Later pages append to the rows already loaded.
            if (page_Index == 1) {  // 第一页时清空数据
                list.clear();
            }
            Bind(result);
        }
    }

    // 绑定数据
    protected void Bind(String result) {
        JSONObject jsStr = Utils.jsonIsTrue(result);
        int status = jsStr.getIntValue("status");
        if (status == 200) {
            String data = jsStr.getString("data");
            JSONObject json = JSON.parseObject(data);
            String rows = json.getString("rows");
            JSONArray userArray = JSON.parseArray(rows);
            //设置数据
            if (userArray != null && userArray.size() > 0) {
                for (int i = 0; i < userArray.size(); i++) {
                    JSONObject json1 = JSON.parseObject(userArray.get(i).toString());
                    if (json1 != null) {
                        SmsCustomerBean bean = new SmsCustomerBean();
                        bean.id = json1.getIntValue("id");
                        bean.name = json1.getString("name");
                        bean.img = json1.getString("avatars");
                        bean.mobile = json1.getString("mobile");
                        bean.pinyin = json1.getString("initials");
                        list.add(bean);
                    }
                }
            }
            //选中数据赋值
            for (int n = 0; n < list.size(); n++) {
                SmsCustomerBean bean = list.get(n);
                for (int i = 0; i < SmsSendActivity.allSelectList.size(); i++) {
                    SmsCustomerBean bean1 = SmsSendActivity.allSelectList.get(i);
                    // Matched by mobile number. Entries with no mobile on either side are never matched.
                    if (bean.mobile != null && bean.mobile.equals(bean1.mobile)) {
                        bean.isSelect = true;
                        list.set(n, bean);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // A non-200 status shows msg through alertFins and adds no rows.
            DialogBox.alertFins(this, jsStr.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Rolls back the page number so the next pull-up retries the same page. For example, if
        // page 3 fails the counter returns to 2, and the next pull-up asks for 3 again.
        if (tag == 355 && page_Index > 1) {
            page_Index--;
        }
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // 全选
        for (int i = 0; i < list.size(); i++) {
            SmsCustomerBean conveneNode = list.get(i);
            conveneNode.isSelect = checkStatus;
            list.set(i, conveneNode);
            //必须加上这句，否则复选框不能按照真正的选中或取消
            if (checkStatus) {
                adapter.notifyItemChanged(i, 1);
            } else {
                adapter.notifyItemChanged(i, 0);
            }
            //数据重新赋值处理
            changeData(conveneNode);
        }
        // Flipped after the loop, so 全选 alternates between selecting and clearing.
        checkStatus = !checkStatus;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                // Navigates only when the shared selection is non-empty. This screen then
                // finishes, and SmsSendActivity receives isReceiver true.
                if (SmsSendActivity.allSelectList.size() > 0) {
                    Intent intent1 = new Intent(this, SmsSendActivity.class);
                    intent1.putExtra("isReceiver", true);
                    startActivity(intent1);
                    finish();
                } else {
                    ToastUtils.showShortToast(this, "未选择收信人");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void stateChange(SmsCustomerBean data) {
        changeData(data);
    }

    /**
     * At most one matching entry is removed before the conditional add, so ticking the same
     * customer again replaces it rather than adding a second copy. A null mobile matches no entry,
     * so nothing is removed for it.
     */
    private void changeData(SmsCustomerBean data) {
        // A ticked customer joins the shared selection, an unticked one leaves it (matched by mobile).
        for (int i = 0; i < SmsSendActivity.allSelectList.size(); i++) {
            if (data.mobile != null && data.mobile.equals(SmsSendActivity.allSelectList.get(i).mobile)) {
                SmsSendActivity.allSelectList.remove(i);
                break;
            }
        }
        if (data.isSelect) SmsSendActivity.allSelectList.add(data);
        // Recomputed after every change, so the colour and the 已选择N人 label follow the shared
        // list's size.
        checkTv.setBackgroundColor(getResources().getColor(SmsSendActivity.allSelectList.size() > 0 ? R.color.buleSky : R.color.buleSkyLight));
        resultTv.setText("已选择" + SmsSendActivity.allSelectList.size() + "人");
    }

    /**
     * 设置头标题
     */
    @Override
    protected String setTitleString() {
        // A fixed fallback title; onCreate separately shows the title extra through
        // setTitleContent.
        return "所有客户";
    }
}
