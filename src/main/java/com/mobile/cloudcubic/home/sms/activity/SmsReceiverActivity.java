/*
 * Lets the user pick SMS recipients, either contractors or current employees depending on the
 * "selectType" extra, from a server list shown in a RecyclerView with a letter index bar and
 * search box. getData posts the keyword to one of two endpoints under request code 355, and
 * onSuccess hands the reply to Bind, which builds beans, records where each index letter starts
 * and re-marks rows already chosen. Selection lives in the static SmsSendActivity.allSelectList,
 * shared with the send screen; row taps (stateChange) and the select-all action both go through
 * changeData, which updates that list and the "已选择N人" summary. The confirm button returns to
 * SmsSendActivity only when that list is not empty.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.home.sms.adapter.SmsCustomerAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry：选择收信人
 */

public class SmsReceiverActivity extends BaseActivity implements View.OnClickListener,SmsCustomerAdapter.IClick {


    private SearchView searchView;
    private TextView classNameTv;
    private TextView resultTv;
    private TextView checkTv;
    private RecyclerView customerRecyv;
    private SmsCustomerAdapter adapter;

    /**
     * Value the next select-all tap applies to every row; it starts true, so the first tap selects
     * all and the next one clears all.
     */
    private boolean checkStatus = true;
    private String titleName;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_receiver);
        // A missing extra defaults to 1, so employees are listed; any value other than 0 or 1
        // leaves titleName null.
        selectType = getIntent().getIntExtra("selectType",1);   //判断 1、在职员工 0、承包方
        switch (selectType) {
            case 0:
                titleName = "选择承包方";
                break;
            case 1:
                titleName = "选择在职员工";
                break;
        }
        setTitleString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("全选");
        initView();
        getData();
    }

    private CopyLetterBar mLetterBar;
    /**
     * Hides the floating letter overlay; the letter bar posts a message here 500 ms after showing
     * a letter.
     */
    Handler dissmissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            classNameTv.setVisibility(View.GONE);
        }
    };
    /**
     * Maps each index letter to the position of its first row in list, filled in Bind.
     */
    private HashMap<String,Integer> letterIndexes = new HashMap<>();    //标签

    private int selectType;
    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setHint("搜索");
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String content) {
                // The search view passes its content with a "&keyword=" prefix, which is stripped
                // so only the typed text is posted as keyWord.
                mSearchEdit = content.replace("&keyword=","");
                // Resetting to page 1 makes onSuccess clear the old rows, so a search replaces the
                // list instead of appending to it.
                page_Index = 1;
                getData();
            }
        });
        classNameTv = (TextView) findViewById(R.id.tv_class_name);
        resultTv = (TextView) findViewById(R.id.tv_result);
        checkTv = (TextView) findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);

        customerRecyv = (RecyclerView) findViewById(R.id.recyv_customer_classify);
        adapter = new SmsCustomerAdapter(this,list);
        adapter.setiClick(this);
        customerRecyv.setLayoutManager(new LinearLayoutManager(this));
        customerRecyv.setAdapter(adapter);
        customerRecyv.setNestedScrollingEnabled(false);

        classNameTv = (TextView) findViewById(R.id.tv_class_name);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(classNameTv);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                // "↑" on the bar scrolls back to the top; any other letter only moves the list if
                // the adapter has rows for it.
                if (s.equals("↑")){
                    customerRecyv.smoothScrollToPosition(0);
                }else if (adapter.contain(s)){
                    classNameTv.setText(s);
                    classNameTv.setVisibility(View.VISIBLE);
                    dissmissHandler.sendEmptyMessageDelayed(1, 500);
                    // Jumps without animation to the position the adapter reports for the letter
                    // just checked by contain.
                    customerRecyv.scrollToPosition(adapter.getScrollPosition());
                }
            }
        });
        // Restores the summary and button colour from a selection made before this screen opened,
        // such as an earlier visit.
        if (SmsSendActivity.allSelectList.size() > 0) {
            resultTv.setText("已选择" + SmsSendActivity.allSelectList.size() + "人");
        }
        if (SmsSendActivity.allSelectList.size() > 0) {
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
        } else {
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSkyLight));
        }
    }

    /**
     * Search text sent as keyWord; empty on first load, so the whole list is requested.
     */
    private String mSearchEdit = "";
    private int page_Index = 1;
    private void getData() {
        setLoadingDiaLog(true);
        Map<String, String> maps = new HashMap<>();
        maps.put("keyWord",this.mSearchEdit);
        switch (selectType) {
            case 0:
                titleName = "选择承包方";
                // Both requests share code 355, so onSuccess and Bind tell them apart only through
                // selectType.
                _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=exlist",355, maps,this);
                break;
            case 1:
                titleName = "选择在职员工";
                // The page size of 10000 asks for the whole staff list in one page.
                _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=10000", 355, maps, this);
                break;
        }
        setTitleString();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 355) {
            // Only a first-page reply clears the list; the rows from Bind are appended after the
            // clear.
            if(page_Index == 1){
                list.clear();
            }
            Bind(result);
        }
    }

    private ArrayList<SmsCustomerBean> list = new ArrayList<>();
    protected void Bind(String result) {
        JSONObject job = Utils.jsonIsTrue(result);
        // Rows are read from data.rows, so the reply holds a JSON "data" string with a "rows"
        // array; any other status shows the server's "msg" in a dialog.
        if (job.getIntValue("status") == 200) {
            JSONArray array = JSON.parseArray(JSON.parseObject(job.getString("data")).getString("rows"));
            if (array!=null&&array.size()>0) {
                switch (selectType) {
                    case 0:
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
                            if (jsonObject!=null){
                                SmsCustomerBean bean = new SmsCustomerBean();
                                bean.id = jsonObject.getIntValue("id");
                                // Contractor rows carry "name" and no department or role, unlike
                                // employee rows.
                                bean.name = jsonObject.getString("name");
                                bean.img = jsonObject.getString("avatar");
                                bean.pinyin = jsonObject.getString("pinyin");
                                bean.mobile = jsonObject.getString("mobile");
                                list.add(bean);
                            }
                        }
                        break;
                    case 1:
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
                            if(jsonObject!=null){
                                SmsCustomerBean bean = new SmsCustomerBean();
                                bean.id = jsonObject.getIntValue("id");
                                // Employee rows take the name from "personnelName" and fill
                                // company and position from department and role names.
                                bean.name = jsonObject.getString("personnelName");
                                bean.img = jsonObject.getString("avatar");
                                bean.company = jsonObject.getString("departmentName");
                                bean.positionStr = jsonObject.getString("roleName");
                                bean.mobile = jsonObject.getString("mobile");
                                bean.pinyin = jsonObject.getString("pinyin");
                                list.add(bean);
                            }
                        }
                        break;
                }
            }
            // A row starts a new letter group when its letter differs from the row before it; for
            // letters A, A, B the map gets A→0 and B→2. This assumes the server returns rows
            // ordered by pinyin.
            for (int i = 0; i < list.size(); i++) {
                String currentStr = PinyinUtils.getCopyLetter(list.get(i).pinyin);
                String previewStr = i >= 1 ? PinyinUtils.getCopyLetter(list.get((i - 1)).pinyin) : "";
                if (!TextUtils.equals(currentStr, previewStr)) {
                    letterIndexes.put(currentStr, i);
                }
            }
            // Rows whose mobile already appears in the shared selection list are marked selected,
            // so choices made earlier survive a new search or a reopened screen. Matching is by
            // mobile, not id; a row with no mobile is never marked.
            for (int i = 0; i < list.size(); i++) {
                SmsCustomerBean bean = list.get(i);
                for (int k = 0; k < SmsSendActivity.allSelectList.size(); k++) {
                    if (bean.mobile != null && bean.mobile.equals(SmsSendActivity.allSelectList.get(k).mobile)) {
                        bean.isSelect = true;
                        list.set(i,bean);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(this,job.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        // The base activity reads the title through this method, so titleName must be set before
        // setTitleString is called.
        return titleName;
    }

    @Override
    protected void onBackClick(View v) {
        // Leaving with back keeps allSelectList as it is, so picks made here still stand.
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Example: three rows, one already selected. A select tap marks all three and adds only
        // the two new ones to allSelectList; the following clear tap unmarks all three and removes
        // each by mobile.
        for (int i = 0; i < list.size(); i++) {
            SmsCustomerBean bean = list.get(i);
            boolean wasSelected = bean.isSelect;
            bean.isSelect = checkStatus;
            list.set(i,bean);
            // The payload 1 or 0 lets the adapter refresh just the check state of the row instead
            // of rebinding it fully.
            adapter.notifyItemChanged(i,checkStatus?1:0);
            // A row that was already selected is not added to the shared list again; deselecting
            // removes every entry with that mobile.
            if (!checkStatus || !wasSelected) {
                changeData(bean);
            }
        }
        checkStatus = !checkStatus;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                // Moves on only with at least one recipient; otherwise a toast says no recipient
                // was chosen.
                if (SmsSendActivity.allSelectList.size() > 0) {
                    Intent intent = new Intent(this,SmsSendActivity.class);
                    // isReceiver tells SmsSendActivity it was opened from this picker; finishing
                    // here keeps this screen off the back stack.
                    intent.putExtra("isReceiver",true);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showShortToast(this,"未选择收信人");
                }
                break;
        }
    }

    @Override
    public void stateChange(SmsCustomerBean bean) {
        changeData(bean);
    }

    // Keeps the shared selection list in sync with the bean and refreshes the selection summary
    private void changeData(SmsCustomerBean bean) {
        // Counted afresh from allSelectList after the change rather than kept as a running total.
        int num = 0;
        if (bean.isSelect) {
            SmsSendActivity.allSelectList.add(bean);
        } else {
            // Deselecting removes every entry with the same mobile, since one person may have been
            // added more than once.
            for (int i = 0; i < SmsSendActivity.allSelectList.size(); i++) {
                if (TextUtils.equals(SmsSendActivity.allSelectList.get(i).mobile, bean.mobile)) {
                    SmsSendActivity.allSelectList.remove(SmsSendActivity.allSelectList.get(i));
                    // Stepping back after a removal keeps the element that slid into slot i from
                    // being skipped; for [m1, m2, m2] removing m2, i=1 is removed, drops to 0,
                    // then 1 holds the second m2 and it is removed too.
                    i--;
                }
            }
        }
        for (int i = 0; i < SmsSendActivity.allSelectList.size(); i++) {
            // Only entries still marked selected are counted, so the summary reflects isSelect,
            // not just list size.
            if (SmsSendActivity.allSelectList.get(i).isSelect) {
                num++;
            }
        }
        resultTv.setText("已选择" + num + "人");
        // The button shows the stronger blue only while something is selected, matching the check
        // in onClick.
        if (num > 0) {
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
        } else {
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSkyLight));
        }
    }
}
