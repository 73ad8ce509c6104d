/*
 * Lets the user pick one design progress template and apply it to the project given by the
 * projectId extra. The template list (tag 355) is fetched on start, on pull-down and on a
 * "ChecktemplateEdit" event bus message, and Bind loads it into a single-select list. The adapter
 * calls setRequestDetails through FindTemplateDetails; its response (tag 732) fills a bottom popup
 * with that template's items. The confirm button sends the selected id and projectId (tag 357),
 * and on status 200 it broadcasts to ProgressFragmentReceiver. selectId and selectName are shared
 * by row clicks, the popup title and the confirm request.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.mobile.cloudcubic.free.entity.TemplateNode;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressChoiseDesignTemplateDetailsAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressChoiseTemplateAdapter;
import com.mobile.cloudcubic.home.design.details.entity.TemplateDetails;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProgressChoiseDesignTemplateActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ProgressChoiseTemplateAdapter.FindTemplateDetails {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll department_list;
    private Button mCheckTemplateBtn;

    /**
     * Passed to mDepartAdapter once in onCreate, so the rows are changed in place and followed by
     * notifyDataSetChanged rather than replaced with a new list.
     */
    private List<TemplateNode> mDepartList = new ArrayList<TemplateNode>();
    private ProgressChoiseTemplateAdapter mDepartAdapter;

    private PopupWindow mPopupWindow;
    private TextView mTemplateName;//模板名称
    private ListView mTemplateList;//模板列表
    /**
     * Items of the template whose details the popup shows; cleared and refilled by getTemplateData
     * on each details response.
     */
    private List<TemplateDetails> mList = new ArrayList<TemplateDetails>();

    /**
     * 0 means nothing is selected: onClick refuses to submit while it is 0, and Bind resets it on
     * every successful reload.
     */
    private int selectId = 0;//选中模板ID
    private String selectName = "";
    /**
     * Read from the intent extra, 0 when absent, and sent as projectid in the apply request.
     */
    private int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        // Registered here and unregistered in onDestroy, so onEventMainThread gets posted strings
        // only while the activity exists.
        EventBus.getDefault().register(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//设置刷新模式位置
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=designtemplate", 355, ProgressChoiseDesignTemplateActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing further to load, so it only ends the refresh animation.
                mScrollView.onRefreshComplete();
            }
        });

        department_list = (ListViewScroll) findViewById(R.id.template_list);
        mCheckTemplateBtn = (Button) findViewById(R.id.check_template_btn);
        mCheckTemplateBtn.setOnClickListener(this);

        ScrollConstants.setListViewEmpty(department_list, this);
        mDepartAdapter = new ProgressChoiseTemplateAdapter(this, mDepartList);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        mDepartAdapter.setFindTemplateLis(this);

        LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The popup content is inflated once and reused; getTemplateData only replaces its title
        // text and list adapter.
        View disMissView = inflater.inflate(R.layout.home_design_details_progress_choisedesigntemplate_dialog, null);
        mTemplateName = (TextView) disMissView.findViewById(R.id.design_project_title);
        mTemplateList = (ListView) disMissView.findViewById(R.id.template_list);
        ScrollConstants.setListViewEmpty(mTemplateList, this);

        // Width and height come from Utils.getUISize with factors 1.0 and 0.9 of this activity.
        mPopupWindow = new PopupWindow(disMissView, Utils.getUISize(ProgressChoiseDesignTemplateActivity.this, 1.0), Utils.getUISize(ProgressChoiseDesignTemplateActivity.this, 0.9));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, together with focusable and outside-touchable, a
        // touch outside the popup dismisses it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Shows the loading dialog; onSuccess or onFailure hides it when the tag 355 response
        // arrives.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=designtemplate", 355, ProgressChoiseDesignTemplateActivity.this);
    }

    public void onEventMainThread(String event) {
        // Any other posted string is ignored.
        if (event.equals("ChecktemplateEdit")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=designtemplate", 355, ProgressChoiseDesignTemplateActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_progress_templatelist_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择设计进度模板";
    }

    @Override
    public void onSuccess(String content, int tag) {
        setLoadingDiaLog(false);
        // The pull refresh is ended for every tag, including responses that no pull started, which
        // does no harm.
        mScrollView.onRefreshComplete();
        // The tag set on each request picks the handler: 355 reloads the list, 732 opens the
        // details popup, 357 is the apply result.
        if (tag == 355) {
            Bind(content);
        } else if (tag == 732) {
            getTemplateData(content);
        } else if (tag == 357) {
            JSONObject data = Utils.jsonIsTrue(content);
            if (data.getIntValue("status") == 200) {
                // Tells listeners registered under ProgressFragmentReceiver that a template was
                // applied before the message dialog appears.
                BRConstants.sendBroadcastActivity(ProgressChoiseDesignTemplateActivity.this, new String[]{"ProgressFragmentReceiver"}, true);
                DialogBox.alertFins(this, data.getString("msg"));
            } else {
                DialogBox.alert(this, data.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(ProgressChoiseDesignTemplateActivity.this, error);
    }

    public void Bind(String content) {
        JSONObject objson = Utils.jsonIsTrue(content);// 转换为统一格式
        if (objson.getIntValue("status") == 200) {
            mDepartList.clear();
            // Every rebuilt row starts with checkId 0, so the selection is cleared to match and no
            // id from the previous list can be submitted.
            selectId = 0;
            JSONObject object = JSON.parseObject(objson.getString("data"));
            JSONArray array = JSON.parseArray(object.getString("rows"));
            // A missing rows field gives a null array and leaves the list empty, which then hides
            // the list view.
            if (array != null && array.size() > 0) {
                JSONObject obj;
                for (int i = 0; i < array.size(); i++) {
                    obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        TemplateNode template = new TemplateNode();
                        template.id = obj.getIntValue("id");
                        template.name = obj.getString("name");
                        template.checkId = 0;
                        mDepartList.add(template);
                    }
                }
            }

            // An empty result hides the list instead of notifying the adapter.
            if (mDepartList.size() == 0) {
                department_list.setVisibility(View.GONE);
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(ProgressChoiseDesignTemplateActivity.this, objson.getString("msg"));
        }
    }

    public void getTemplateData(String content) {
        JSONObject objson = Utils.jsonIsTrue(content);// 转换为统一格式
        if (objson.getIntValue("status") == 200) {
            mList.clear();
            JSONObject object = JSON.parseObject(objson.getString("data"));
            JSONArray array = JSON.parseArray(object.getString("rows"));
            // Unlike Bind, an empty or missing rows array still opens the popup, which then shows
            // its empty view.
            if (array != null) {
                JSONObject obj;
                TemplateDetails temp;
                for (int i = 0; i < array.size(); i++) {
                    obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        temp = new TemplateDetails();
                        temp.id = obj.getIntValue("id");
                        temp.name = obj.getString("name");
                        temp.time = obj.getString("time");
                        // isWorkFlow is stored as the approval flag of each item.
                        temp.approval = obj.getIntValue("isWorkFlow");
                        temp.remark = obj.getString("memo");
                        mList.add(temp);
                    }
                }
            }
            // selectName was set by setRequestDetails just before the request, so the title names
            // the template whose details were requested.
            mTemplateName.setText(selectName);
            mTemplateList.setAdapter(new ProgressChoiseDesignTemplateDetailsAdapter(this, mList));
            // Anchored to the scroll view and placed at the bottom of the window with no offset.
            mPopupWindow.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);
        } else {
            DialogBox.alert(ProgressChoiseDesignTemplateActivity.this, objson.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_template_btn:
                // A toast is shown instead of sending a request when no template is checked.
                if (selectId == 0) {
                    ToastUtils.showShortToast(ProgressChoiseDesignTemplateActivity.this, "请选择一个模板");
                } else {
                    setLoadingDiaLog(true);
                    // The response comes back as tag 357 and is handled in onSuccess.
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=additembytemplate&typeid=" + selectId + "&projectid=" + projectId, 357, ProgressChoiseDesignTemplateActivity.this);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles a single selection. With rows A(id 5), B(id 8), C(id 9): tapping B clears every
        // checkId, sets B to 1 and selectId to 8; tapping B again sets it back to 0, selectId to 0
        // and selectName to empty.
        TemplateNode node = mDepartList.get(position);
        if (node.checkId == 1) {
            node.checkId = 0;
            selectId = 0;
            selectName = "";
        } else {
            // Clears every row first so at most one row is checked at a time.
            for (int i = 0; i < mDepartList.size(); i++) {
                mDepartList.get(i).checkId = 0;
            }
            node.checkId = 1;
            TemplateNode tmpnode = mDepartList.get(position);
            selectId = tmpnode.id;
            selectName = tmpnode.name;
        }
        mDepartList.set(position, node);
        // Redraws the list so the check marks follow checkId.
        mDepartAdapter.notifyDataSetChanged();
    }

    @Override
    public void setRequestDetails(int position) {
        setLoadingDiaLog(true);
        // Overwritten even when another row is checked, so after the popup, selectName may name a
        // template other than the one selectId points to.
        selectName = mDepartList.get(position).name;
        // Sent through HttpCilentManager with this activity as the callback, so the response still
        // reaches onSuccess as tag 732.
        HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=designtemplatedetail&typeid=" + mDepartList.get(position).id, 732, this);
    }
}
