/*
 * Loads the quote drawings of one project with a single GET request and shows them in a
 * RecyclerView through QuoteBookAdapter. The project id is read from the "data" bundle extra and
 * built into url once in onCreate. getData runs on start and on each pull-down, and onSuccess
 * passes the whole response to Bind. Bind rebuilds setStrat from scratch, giving each QuoteBook
 * its own picture and PDF lists, then switches between the empty-state image and the list. There
 * is no paging: pull-up only ends the refresh animation.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 项目-项目管理-报价图
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class QuoteBookActivity extends BaseActivity {
    private PullToRefreshScrollView mScrollView;
    private ImageView nocontentImg;
    private String url;
    private RecyclerView gencenter_list;
    private QuoteBookAdapter qutAdapter;
    // Shared with QuoteBookAdapter by reference. Bind clears and refills it in place, so the
    // adapter sees the new rows after notifyDataSetChanged.
    private List<QuoteBook> setStrat = new ArrayList<QuoteBook>();// 总数
    // Bind reassigns these two fields for each row, so after a parse they point to the last row's
    // lists.
    private List<Attach> setatt = new ArrayList<Attach>();//图
    private List<Attach> setpdf = new ArrayList<Attach>();//PDF
    private int ProjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        Intent intent = getIntent();
        // The caller must put a "data" bundle holding an int "id". Without the bundle,
        // getBundleExtra returns null and the next line cannot read the id.
        Bundle bundle = intent.getBundleExtra("data");
        ProjectId = bundle.getInt("id");
        url = "/mobileHandle/myproject/proposedbookinfoitem.ashx?action=list&projectId=" + ProjectId;

        gencenter_list = (RecyclerView) findViewById(R.id.gencenter_list);
        nocontentImg = (ImageView) findViewById(R.id.nocontent_img);
        // The empty-state image spans the full width, and its height comes from Utils.getUISize
        // with factor 0.54.
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.54)));
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are turned on, but only pull-down reloads.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging here. Pull-up only stops the indicator so it does not keep
                // spinning.
                mScrollView.onRefreshComplete();
            }
        });
        //实例化适配器
        qutAdapter = new QuoteBookAdapter(this, setStrat);
        qutAdapter.setIsLayoutType(false);
        gencenter_list.setLayoutManager(new LinearLayoutManager(this));
        gencenter_list.setAdapter(qutAdapter);
        // First load. The same fixed url is reused on every refresh.
        getData(url);

    }

    /***
     * 请求列表数据
     *
     * @param url
     */
    private void getData(String url) {
        setLoadingDiaLog(true);
        // The list request uses code 355, and onSuccess checks that code before parsing.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String json, int requestCode) {
        setLoadingDiaLog(false);
        // The dialog and the pull indicator are closed first, so an error status still ends both.
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject statusJo = Utils.jsonIsTrue(json);
            if (statusJo.getIntValue("status") == 200) {
                // Bind receives the raw response string and parses it again, rather than using
                // statusJo.
                Bind(json);
            } else {
                DialogBox.alert(this, statusJo.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object volleyError, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failures only close the indicators and report the error; the list already shown stays
        // unchanged.
        Config.setRequestFailure(this, volleyError);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_quotebook_activity);
    }

    @Override
    protected String setTitleString() {
        return "报价图";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /***
     * 数据解析
     *
     * @param date
     */
    public void Bind(String date) {
        // All three lists are cleared first, so a reload replaces the previous rows instead of
        // appending to them.
        setStrat.clear();
        setatt.clear();
        setpdf.clear();
        JSONObject json = JSON.parseObject(date);
        JSONObject j = JSON.parseObject(json.getString("data"));
        JSONArray jj = JSON.parseArray(j.getString("rows"));
        // A missing or empty rows array leaves setStrat empty, and the check below then shows the
        // empty-state image.
        if (jj != null && jj.size() > 0) {
            for (int i = 0; i < jj.size(); i++) {
                JSONObject JO = JSON.parseObject(jj.get(i).toString());
                if (JO != null) {
                    int id = JO.getIntValue("id");
                    String name = JO.getString("name");
                    int count = JO.getIntValue("count");
                    int status = JO.getIntValue("status");
                    String statusStr = JO.getString("statusStr");
                    String createTime = JO.getString("createTime");
                    // 每条报价图使用各自的附件列表
                    setatt = new ArrayList<Attach>();
                    setpdf = new ArrayList<Attach>();
                    // imagesRows lists the picture attachments, each with imagePath and houzhui. A
                    // missing key gives null, and the row gets an empty picture list.
                    JSONArray JA = JSON.parseArray(JO.getString("imagesRows"));
                    if (JA != null && JA.size() > 0) {
                        for (int j1 = 0; j1 < JA.size(); j1++) {
                            JSONObject JO1 = JSON.parseObject(JA.get(j1).toString());
                            String imagePath = JO1.getString("imagePath");
                            String houzhui = JO1.getString("houzhui");
                            Attach attach = new Attach(imagePath, houzhui);
                            setatt.add(attach);
                        }
                    }
                    // pdfList entries use the same imagePath and houzhui fields and go into the
                    // row's PDF list.
                    JA = JSON.parseArray(JO.getString("pdfList"));
                    if (JA != null && JA.size() > 0) {
                        for (int j2 = 0; j2 < JA.size(); j2++) {
                            JSONObject JO2 = JSON.parseObject(JA.get(j2).toString());
                            String impfdPath = JO2.getString("imagePath");
                            String houzhui = JO2.getString("houzhui");
                            Attach attach1 = new Attach(impfdPath, houzhui);
                            setpdf.add(attach1);
                        }
                    }
                    QuoteBook quoteBook = new QuoteBook(id, name, count, status, statusStr, createTime, setatt, setpdf);
                    setStrat.add(quoteBook);
                }
            }
        }
        // Switches between the empty-state image and the list. For example, a response with rows
        // [] hides gencenter_list and shows nocontentImg.
        if (setStrat.size() == 0) {
            nocontentImg.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontentImg.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        // The adapter shares setStrat, so a notify is all it needs to redraw.
        qutAdapter.notifyDataSetChanged();

    }
}
