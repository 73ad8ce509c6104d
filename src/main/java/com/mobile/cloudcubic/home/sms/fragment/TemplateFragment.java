/*
 * Lists SMS templates of one type, fetched from the server 20 rows per page, and opens a bottom
 * dialog with a template's full text when a row is tapped. onCreate reads the type and builds the
 * view once. getData sends the paged request, and its response lands in onSuccess, which clears
 * the shared list on page 1 and appends to it otherwise before refreshing the adapter built on
 * that same list. Pull gestures and SmsType events change pageIndex or catagoryid before calling
 * getData, and each successful load posts the template counts as a TemplateCount event.
 */
package com.mobile.cloudcubic.home.sms.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.activity.SmsSendActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsContentAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsContentBean;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.home.sms.bean.TemplateCount;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：（我的短信模板和团队模板，点击弹出模板内容）
 */
public class TemplateFragment extends LazyFragment implements SmsContentAdapter.SmsContentClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private View v;

    private LinearLayout nocontentLine; // 没有值显示该布局

    private PullToRefreshScrollView pullScrollview;// 刷新
    private RecyclerView smsClassifyRecyv;// 短信模板分类模块列表
    private SmsContentAdapter adapter; // 短信模板适配器

    /**
     * Either empty or a ready query fragment of the form "&catagoryid=<id>", appended as is to the
     * request; it stays empty until the first SmsType event arrives.
     */
    private String catagoryid = "";// 短信类别标识
    private List<SmsContentBean> list = new ArrayList<>(); // 短信模板数据
    private int pageIndex = 1;// 当前页数
    /**
     * Read from the fragment arguments; stays 0 when none were given, because the lookup failure
     * is swallowed in onCreate.
     */
    private int type;// 短信模板类型
    private String urlHead = "/mobilehandle/users/sms_terrace.ashx?action=gettemplate";

    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() returns null when no arguments were set, so the catch keeps type at its
        // default of 0 instead of crashing.
        try {
            type = getArguments().getInt("type");
        } catch (Exception e) {
        }
        // The inflated view is kept in a field and returned again whenever the fragment's view is
        // recreated, so initView runs only once per fragment instance.
        if (v == null) {
            v = inflater.inflate(R.layout.home_sms_template_fragment, null);
            initView();
            // Registration happens once, when the cached view is first inflated, while
            // unregistering happens only in onDestroy; both run through EventBus's default instance.
            EventBus.getDefault().register(this);
        }
        return v;
    }

    @Override
    protected void loadData() {
        getData();
    }

    /**
     * With type 2 and a category id of 7, the query gains "&typeId=2&catagoryid=7". pageIndex and
     * the page size of 20 go to the paged request helper, and 732 is the flag handed back to
     * onSuccess and onFailure.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(urlHead + "&typeId" + "=" + type + catagoryid, pageIndex, 20, 732, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        nocontentLine = (LinearLayout) v.findViewById(R.id.line_nocontent);

        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode.BOTH enables both pull-down, which reloads page 1, and pull-up, which loads the
        // next page.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);

        smsClassifyRecyv = (RecyclerView) v.findViewById(R.id.recyv_sms_classify);
        // The adapter holds the same list instance that onSuccess fills, so changing the list and
        // calling notifyDataSetChanged is all a reload needs.
        adapter = new SmsContentAdapter(getActivity(), list);
        smsClassifyRecyv.setLayoutManager(new LinearLayoutManager(getActivity()));
        smsClassifyRecyv.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so the cached view is detached here so that onCreate
        // can hand it to a new container.
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /**
     * 短信各类条件刷新数据
     *
     * @param status
     */
    public void onEventMainThread(SmsType status) {
        // A category change restarts at page 1, so the list is replaced with the new category.
        catagoryid = "&catagoryid=" + status.stringId;
        pageIndex = 1;
        getData();
    }

    /**
     * 短信模板列表点击监听
     *
     * @param i 点击行号
     */
    @Override
    public void click(int i) {
        showDialog(i);
    }

    private AlertDialog alertDialog;
    private TextView titleTv, nameTv, lengthTv, contentTv;

    /**
     * 显示短信模板内容
     *
     * @param i 点击行号
     */
    private void showDialog(int i) {
        // The dialog and its four text views are built on the first tap and reused afterwards;
        // later taps only show it again and refill the texts.
        if (alertDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_sms_content, null);
            titleTv = (TextView) view.findViewById(R.id.tv_title);
            nameTv = (TextView) view.findViewById(R.id.tv_classify);
            lengthTv = (TextView) view.findViewById(R.id.tv_text_length);
            contentTv = (TextView) view.findViewById(R.id.tv_content);

            alertDialog = new AlertDialog.Builder(getActivity(), R.style.ActionSheetDialogStyle).create();
            alertDialog.setCanceledOnTouchOutside(true);
            // show() comes before setContentView so the custom layout replaces the content the
            // AlertDialog installs when it is first shown; the window is then pinned to the bottom
            // at full width.
            alertDialog.show();
            alertDialog.setContentView(view);
            Window window = alertDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        } else {
            alertDialog.show();
        }

        // i is a row index into the shared list, which the adapter displays in the same order.
        SmsContentBean bean = list.get(i);
        titleTv.setText(bean.title);
        nameTv.setText(bean.name);
        // fontcount arrives as a string, so a value of "70" is shown as "70个字".
        lengthTv.setText(bean.textLength + "个字");
        contentTv.setText(bean.content);
    }

    /**
     * 点击事件
     *
     * @param view {@link View}
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_check: {// 使用短信模板
                Intent smsSendAc = new Intent(getActivity(), SmsSendActivity.class);
                // The send screen is opened with type 2 only; no template data is passed along.
                smsSendAc.putExtra("type", 2);
                startActivity(smsSendAc);
            }
            break;
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            // Page 1 replaces the list; any later page appends to it.
            if (pageIndex == 1) {
                list.clear();
            }

            JSONObject data = object.getJSONObject("data");
            JSONArray rows = data.getJSONArray("rows");
            // An empty page leaves the existing rows on screen. The no-content layout shows only
            // when the list is empty overall, for example a category with no templates at page 1.
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject objectRow = rows.getJSONObject(i);
                    SmsContentBean bean = new SmsContentBean();
                    bean.beanId = objectRow.getString("id");
                    bean.title = objectRow.getString("title");
                    bean.content = objectRow.getString("content");
                    bean.name = objectRow.getString("name");
                    bean.subcontent = objectRow.getString("subcontent");
                    bean.textLength = objectRow.getString("fontcount");
                    list.add(bean);
                }
                adapter.notifyDataSetChanged();

                nocontentLine.setVisibility(View.GONE);
                smsClassifyRecyv.setVisibility(View.VISIBLE);
            }
            if (list.size() == 0) {
                nocontentLine.setVisibility(View.VISIBLE);
                smsClassifyRecyv.setVisibility(View.GONE);
            }

            // Counts for the company and personal template sets are posted on every successful
            // load, whether or not rows came back.
            TemplateCount templateCount = new TemplateCount();
            templateCount.companycount = data.getIntValue("companycount");
            templateCount.mytempcount = data.getIntValue("mytempcount");
            EventBus.getDefault().post(templateCount);
        } else {
            // Any status other than 200 shows the server's message and leaves the list unchanged.
            DialogBox.alert(getActivity(), object.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        // Undoes the increment made by a pull-up so the next pull-up asks for the same page: a
        // failed page 3 sets pageIndex back to 2. Page 1 is never lowered.
        if (flag == 732 && pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator is closed at once; progress is shown by the loading dialog that
        // getData opens.
        refreshView.onRefreshComplete();
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
        // Advances before fetching; onFailure rolls this back if the request fails.
        pageIndex++;
        getData();
    }
}
