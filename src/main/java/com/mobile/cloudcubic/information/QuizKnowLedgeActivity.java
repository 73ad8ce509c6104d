/*
 * Lists knowledge Q&A questions or the user's saved knowledge items, with the mode chosen by the
 * title passed in the "data" bundle. In Q&A mode it shows tabs, a search box and a sign-in bar,
 * and onCreate loads both the sign-in info and the question page for the current tab. Favorites
 * mode hides tabs and search and loads only from onResume. Every request reports back to onSuccess
 * or onFailure, and onSuccess routes task 355 to knowledgeBind and 357 to signBind. Tab switches,
 * pull-down refresh and searches all clear the shared fian list first, because knowledgeBind only
 * appends to it before notifying the adapter.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.event.entity.SignModel;
import com.mobile.cloudcubic.information.adapter.KnowLedgeAdapter;
import com.mobile.cloudcubic.information.entity.FianFlowingWater;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识问答 / 知识收藏列表
 */
public class QuizKnowLedgeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TabAdvanced.onTabCick {
    private SearchView searchView;//搜索layout
    private String title, left, center, right, url;//标题,左侧标题,中间标题,右侧标题,请求链接
    private TabAdvanced tabBtn;//标题左侧 中间 右侧按钮事件
    private ListView gencenter_list;//信息列表
    private KnowLedgeAdapter adapter;//信息的适配器
    private List<FianFlowingWater> fian;//所有信息列表数据
    /**
     * Index of the selected tab: 0, 1 or 2 as set by tabLeft, tabCenter and tabRight, and sent as
     * the tabIndex query value.
     */
    private int generalIndex = 0;//tab切换计数
    private int page_index = 1;//加载次数
    private final int page_size = 20;//每页条数
    private PullToRefreshScrollView mScrollView;
    /**
     * The sign-in views are only looked up in Q&A mode, so they stay null in favorites mode;
     * signBind is reached only through signgetinfo, which only Q&A paths call.
     */
    private LinearLayout sign_ll;
    private TextView daynum;
    private Button gosign_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Expects a "data" bundle carrying title, left, center and right; title drives every mode
        // check below by exact string match, so any other title takes neither branch and leaves
        // url null.
        Bundle bundle = getIntent().getBundleExtra("data");
        title = bundle.getString("title");
        left = bundle.getString("left");
        center = bundle.getString("center");
        right = bundle.getString("right");
        searchView = (SearchView) findViewById(R.id.search_view);
        tabBtn = (TabAdvanced) findViewById(R.id.tabBtn_view);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        /*******************以下是信息TAB菜单显示*******************/
        tabBtn.setContent(left, center, right);
        setTitleContent(title);
        fian = new ArrayList<>();
        adapter = new KnowLedgeAdapter(this, fian, R.layout.mation_quizknowledge_item);
        gencenter_list.setAdapter(adapter);
        // Favorites mode: no tabs or search, and no load here, because onResume runs after
        // onCreate and fetches the list.
        if (title.equals("知识收藏")) {//知识收藏
            searchView.setVisibility(View.GONE);
            tabBtn.setVisibility(View.GONE);
            url = "/mobileHandle/users/collect.ashx?action=answerList";
        } else if (title.equals("知识问答")) {
            // A value of 1 in Utils.KNOW_LEDGE asks this screen to open on the right-hand tab; it
            // is reset to 0 so the request applies to this launch only.
            if (Utils.KNOW_LEDGE == 1) {
                Utils.KNOW_LEDGE = 0;
                tabBtn.setStyle(2);
                generalIndex = 2;
            }
            setOperationImage(R.mipmap.icon_all_add);
            searchView.setHintImage(R.drawable.serach3);
            searchView.setHint("请输入要搜索的关键字");
            sign_ll = (LinearLayout) findViewById(R.id.sign_ll);
            sign_ll.setVisibility(View.VISIBLE);
            daynum = (TextView) findViewById(R.id.daynum);
            gosign_btn = (Button) findViewById(R.id.gosign_btn);
            gosign_btn.setOnClickListener(this);
            /*****************************签到信息*****************************/
            signgetinfo();//获取签到消息
            /*****************************知识问答*****************************/
            url = "/mobileHandle/users/QAhandler.ashx?action=newquestionlist&byApp=Android&tabIndex=";
            // Example: with generalIndex 0 the request ends in tabIndex=0&pageSize=20&pageindex=1.
            pageData(url, generalIndex, page_size, page_index);//数据开始获取  默认0

        }
        gencenter_list.setOnItemClickListener(this);
        /*******************以下是信息滚动控件*******************/
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh animation, so no further pages are fetched.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);//初始化滚动控件显示
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {//滚动加载
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {//下拉刷新
                // Reloads the current tab from page 1 and also empties the search box.
                initData(generalIndex);//初始化默认标题全部
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {//上拉加载
                mScrollView.onRefreshComplete();
            }
        });
        /***********************搜索按钮点击事件*******************/
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String vle) {
                listClear();
                // The typed text is appended straight after the pageindex value, so the search
                // request is the normal page URL for the current tab plus the search text.
                searchPageData(url, generalIndex, page_size, page_index,vle);
            }
        });
        tabBtn.setOnTabClick(this);// tab 点击事件
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_quizknowledge_main);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The add button only acts in Q&A mode: logged-in users go to the question editor, others
        // go to login with Utils.loginError set to 5 beforehand.
        if (title.equals("知识问答")) {
            if (Utils.isUser(QuizKnowLedgeActivity.this))
                startActivity(new Intent(this, KnowCreateActivity.class));
            else {
                Utils.loginError = 5;
                startActivity(new Intent(this, DecorateLoginActivity.class));
            }

        }
    }

    @Override
    public void onSuccess(String result, int taskType) {
        // Both callbacks close the loading dialog and end the pull animation whatever the request
        // was; 355 is the question or favorites list and 357 the sign-in list.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (taskType) {
            case 355://知识列表
                knowledgeBind(result);
                break;
            case 357://签到列表
                signBind(result);
                break;
        }
    }

    @Override
    public void onFailure(Object tag, int taskType) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Q&A mode refreshes the sign-in count each time the screen returns; favorites mode
        // reloads its whole list, which is also its first load after onCreate.
        if (title.equals("知识问答")) signgetinfo();//获取签到消息
        if (title.equals("知识收藏")){//获取知识收藏数据
            listClear();
            pageData(url, generalIndex, page_size, page_index);
        }
    }

    /**
     * 列表清除
     */
    private void listClear() {
        // Clears only the data; the adapter sees the change when knowledgeBind later calls
        // notifyDataSetChanged.
        fian.clear();
    }

    /**
     * 页面的初始化数据
     *
     * @param postion tab 下标
     */
    private void initData(int postion) {
        searchView.setClear();
        listClear();
        // page_index goes back to 1 so the reload starts at the first page.
        page_index = 1;
        pageData(url, postion, page_size, page_index);
        if (title.equals("知识问答")){
            signgetinfo();//获取签到消息
        }
    }

    /**
     * 分页加载
     *
     * @param url       请求链接
     * @param position  tab 下标
     * @param pagesize  每页条数
     * @param pageIndex 页码
     */
    private void pageData(String url, int position, int pagesize, int pageIndex) {
        setLoadingDiaLog(true);
        // Favorites use the url as is and ignore tab and paging; Q&A appends the tab index to the
        // trailing tabIndex= and adds page size and page number.
        if (title.equals("知识收藏")){
            _Volley().volleyRequest_GET(url, 355, this);
        } else {
            _Volley().volleyRequest_GET(url + position + "&pageSize=" + pagesize + "&pageindex=" + pageIndex, 355, this);
        }
    }

    /*****************************获取签到列表*****************************/
    private void signgetinfo() {
        // Skips the request when no user is logged in, leaving the shown day count untouched.
        if (Utils.isUser(QuizKnowLedgeActivity.this)) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/active/activesign.ashx?action=signListNew", 357, this);
        }

    }

    /*****************************签到列表信息绑定*****************************/
    public void signBind(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        SignModel signmodel = new SignModel();
        // Only a status of 200 updates the view; any other status is ignored here, unlike
        // knowledgeBind, which shows an alert.
        if (json.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(json.getString("data"));
            signmodel.setlxsignDayNum(data.getString("signDayNum"));//连续签到
            String yea_month = data.getString("yearMonth");
            if (yea_month != null) {
                // yearMonth is split on hyphens: the first part becomes the year and the second
                // the month.
                String[] date = yea_month.split("-");
                signmodel.setyear(date[0]);
                signmodel.setMonth(date[1]);
            }
            JSONArray items = data.getJSONArray("rows");
            ArrayList<String> totalDays = new ArrayList<String>();//签到卡
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    JSONObject object = JSON.parseObject(items.get(i).toString());
                    if (object != null) {
                        totalDays.add(object.getString("signData"));
                    }
                }
            }
            signmodel.setrows(totalDays);
            // Shows the model's sign-in day count as text.
            daynum.setText("" + signmodel.getsignDayNum());
        }
    }

    /**
     * 全部：数据绑定
     *
     * @param result 返回数据
     */
    private void knowledgeBind(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {//获取成功
            FianFlowingWater finance;
            JSONArray items = json.getJSONArray("question");
            // Items are appended to fian, never replacing it, so callers clear the list before
            // each fresh load; entries that parse to null are skipped.
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    JSONObject object = JSON.parseObject(items.get(i).toString());
                    if (object != null) {
                        // Fields are read by name from each question object; a missing string key
                        // yields null and a missing id yields 0 through fastjson's getIntValue.
                        finance = new FianFlowingWater(object.getIntValue("id"), object.getString("questiontitle"), object.getString("questionpic"), object.getString("fromnow"),
                                object.getString("checkcount"), object.getString("replycount"), object.getString("point"), object.getString("state"), object.getString("createby"), object.getString("loginuserid"), object.getString("img_src"), object.getString("addtime"),
                                object.getString("labels"), object.getString("nickname"), object.getString("Avatars"));
                        fian.add(finance);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // On a non-200 status the server's msg is shown and the list is left as it is, which
            // after a clear means empty.
            DialogBox.alert(QuizKnowLedgeActivity.this, json.getString("msg"));
        }
    }

    @Override
    public void tabLeft() {
        // Each tab handler sets its index (0 left, 1 center, 2 right), restarts at page 1, clears
        // the list and reloads.
        generalIndex = 0;
        page_index = 1;
        listClear();
        pageData(url, generalIndex, page_size, page_index);
    }

    @Override
    public void tabCenter() {
        generalIndex = 1;
        page_index = 1;
        listClear();
        pageData(url, generalIndex, page_size, page_index);
    }

    @Override
    public void tabRight() {
        generalIndex = 2;
        page_index = 1;
        listClear();
        pageData(url, generalIndex, page_size, page_index);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mback_btn:
                finish();
                break;
            case R.id.gosign_btn:
                //去签到
                if (Utils.isUser(QuizKnowLedgeActivity.this))
                    startActivity(new Intent(QuizKnowLedgeActivity.this, SignActivity.class));
                else {
                    // Sign-in needs a logged-in user; otherwise login opens with loginError set to
                    // 5, as in onIntentClick.
                    Utils.loginError = 5;
                    startActivity(new Intent(QuizKnowLedgeActivity.this, DecorateLoginActivity.class));
                }
                break;
        }
    }

    /**
     * 搜索分页加载
     *
     * @param url       请求链接
     * @param position  tab 下标
     * @param pagesize  每页条数
     * @param pageIndex 页码
     * @param sinfo     搜索内容
     */
    private void searchPageData(String url, int position, int pagesize, int pageIndex,String sinfo) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url + position + "&pageSize=" + pagesize + "&pageindex=" + pageIndex+sinfo, 355, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both modes open the same detail screen with the item's id and the title "知识问答"; position
        // indexes fian directly, so it must follow the adapter's order.
        if (title.equals("知识问答")) {//知识问答
            FianFlowingWater item = fian.get(position);
            Intent intent = new Intent(QuizKnowLedgeActivity.this, KnowLedgeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", item.getId());
            bundle.putString("title", "知识问答");
            intent.putExtra("data", bundle);
            startActivity(intent);
        } else if (title.equals("知识收藏")) {//知识收藏
            FianFlowingWater item = fian.get(position);
            Intent intent = new Intent(QuizKnowLedgeActivity.this, KnowLedgeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", item.getId());
            bundle.putString("title", "知识问答");
            intent.putExtra("data", bundle);
            startActivity(intent);
        }
    }
}
