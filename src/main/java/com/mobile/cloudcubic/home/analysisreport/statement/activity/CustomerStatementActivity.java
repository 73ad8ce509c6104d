/*
 * Shows a monthly customer statistics report. loadingData posts the shared request map with flag
 * 732, and onSuccess parses the response into a three-column summary grid, a title-plus-columns
 * table, a four-entry tab list and the JSON arrays that back four chart fragments. The
 * SignTitleView callbacks button1 to button4 swap the visible fragment through showFragment. The
 * arrow clicks and the result from the filter screen change the map and reload. The response
 * writes its begin date back into the map, so each request builds on the period shown last.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.adapter.CollectAdapter;
import com.mobile.cloudcubic.home.analysisreport.statement.adapter.ContentAdapter;
import com.mobile.cloudcubic.home.analysisreport.statement.adapter.TitleAdapter;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.SignChildInfo;
import com.mobile.cloudcubic.home.analysisreport.statement.fragment.CustomerArrivalFragment;
import com.mobile.cloudcubic.home.analysisreport.statement.fragment.CustomerCountFragment;
import com.mobile.cloudcubic.home.analysisreport.statement.fragment.CustomerSignFragment;
import com.mobile.cloudcubic.home.analysisreport.statement.view.RecyclerDrawableDecoration;
import com.mobile.cloudcubic.home.analysisreport.statement.view.SignTitleView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Receives tab taps from SignTitleView through button1 to button4, and clicks on the arrows, the
 * landscape switch and the filter area through onClick.
 */
public class CustomerStatementActivity extends BaseFragmentActivity implements SignTitleView.CheckChangListener, View.OnClickListener {
    private SignTitleView signTitleView;
    private TextView landSpaceTv;//切换到横屏
    private RelativeLayout filtRela;//筛选日期
    private TextView dateTv;//日期显示
    private ImageView leftIv;//上一时间
    private ImageView rightIv;//下一时间
    /**
     * Both formats use the yyyy/MM pattern: format drives the initial date label, while postFormat
     * has "/1" appended to give the first day of the month for beginDate.
     */
    private SimpleDateFormat format;
    private SimpleDateFormat postFormat;
    private String currentTime;//当前时间

    private CollectAdapter collectAdapter;
    private TitleAdapter titleAdapter;
    private ContentAdapter contentAdapter;

    private RecyclerView collectRecyv;//客户统计
    private RecyclerView titleRecyv;//标题
    private RecyclerView contentRecyv;//内容

    private ArrayList<CollectInfo> collectInfoList = new ArrayList<>();
    /**
     * One inner list per row of clienttablerpt, holding 11 cells in the same order as titileList.
     */
    private ArrayList<ArrayList<CollectInfo>> contentList = new ArrayList<>();
    private Date currentDate = new Date();

    /**
     * One fragment per tab slot 0 to 3; each is rebuilt from the latest arrays by getFragment and
     * swapped in by showFragment.
     */
    private Fragment fragment1;
    private Fragment fragment2;
    private Fragment fragment3;
    private Fragment fragment4;
    private FragmentManager manager;
    /**
     * The filter type last returned by FilterStatementActivity, -1 until one comes back; it is
     * sent back to that screen as lastType.
     */
    private int ids = -1;
    /**
     * The server key of the tab the user last tapped; -1 means no tap yet, so onSuccess shows the
     * first tab.
     */
    private int lastShowId = -1;
    private JSONArray contentArray;
    private JSONArray filtArray;

    /**
     * Request parameters shared by every load. Entries stay until they are overwritten, so a key
     * set by one action is sent again on later requests.
     */
    private HashMap<String, String> map = new HashMap<>();
    private ArrayList<SignChildInfo> tabList = new ArrayList<>();
    private ArrayList<CollectInfo> titileList = new ArrayList<>();
    private JSONArray customerCountArray;
    private JSONArray signArray;
    private JSONArray arrivalArray;
    private JSONArray percentageArray;

    /**
     * Passed as the "type" argument so that one CustomerArrivalFragment class can serve both the
     * arrival tab and the percentage tab.
     */
    public final int ARRIVAL = 1;
    public final int PERCENTAGE = 2;
    /**
     * Set by each load. onSuccess rebuilds the fragments without clearing these flags, so the
     * first tap on tab 2, 3 or 4 after a load builds that fragment once more.
     */
    private boolean resetData2;
    private boolean resetData3;
    private boolean resetData4;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_statement);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setLoadingDiaLog(getIntent().getStringExtra("title"));
        manager = getSupportFragmentManager();
        signTitleView = (SignTitleView) findViewById(R.id.sign_title);
        landSpaceTv = (TextView) findViewById(R.id.tv_land_scape);
        filtRela = (RelativeLayout) findViewById(R.id.rela_filt);
        dateTv = (TextView) findViewById(R.id.tv_date);
        leftIv = (ImageView) findViewById(R.id.iv_left);
        rightIv = (ImageView) findViewById(R.id.iv_right);

        leftIv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        format = new SimpleDateFormat("yyyy/MM");
        postFormat = new SimpleDateFormat("yyyy/MM");
        currentTime = format.format(currentDate);
        // Initial label only; onSuccess replaces it with the server's fliterDateText.
        dateTv.setText(currentTime + "  " + "本月");
        // Placeholder labels, replaced by the server tab names when exactly four tabs arrive.
        signTitleView.setText("客户数量", "签单/弃单", "到店率", "客户占比");
        signTitleView.setColor(R.color.buleSky, R.color.white);
        signTitleView.setChangeListener(this);
        collectRecyv = findViewById(R.id.recyv_collect);
        collectRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        collectRecyv.addItemDecoration(new RecyclerDrawableDecoration(getResources().getDrawable(R.drawable.recyv_item_decoration)));
        collectAdapter = new CollectAdapter(this, collectInfoList);
        collectRecyv.setAdapter(collectAdapter);
        landSpaceTv.setOnClickListener(this);
        filtRela.setOnClickListener(this);

        titleRecyv = findViewById(R.id.recyv_title);
        titleRecyv.setLayoutManager(new LinearLayoutManager(this));

        contentRecyv = findViewById(R.id.recyv_content);
        // Horizontal orientation places one item per inner list of contentList side by side, next
        // to the vertical title list.
        contentRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Eleven row titles whose order must match the 11 cells added per row in onSuccess, from
        // filedName through realTotalPrice; only the last two are marked isFigure.
        titileList.add(new CollectInfo("名称"));
        titileList.add(new CollectInfo("目标客户"));
        titileList.add(new CollectInfo("有效客户"));
        titileList.add(new CollectInfo("定金客户"));
        titileList.add(new CollectInfo("签单客户"));
        titileList.add(new CollectInfo("弃单客户"));
        titileList.add(new CollectInfo("签单率"));
        titileList.add(new CollectInfo("弃单率"));
        titileList.add(new CollectInfo("客户数占比"));
        CollectInfo info = new CollectInfo();
        info.name = "签单金额";
        info.isFigure = true;
        titileList.add(info);
        CollectInfo info1 = new CollectInfo();
        info1.name = "已收金额";
        info1.isFigure = true;
        titileList.add(info1);
        titleAdapter = new TitleAdapter(this, titileList, true);
        titleRecyv.setAdapter(titleAdapter);
        contentAdapter = new ContentAdapter(CustomerStatementActivity.this, contentList);
        contentRecyv.setAdapter(contentAdapter);
        // The default request covers the current month from its first day, with fliterdatetype
        // "2", the same value onActivityResult falls back to.
        map.put("beginDate", postFormat.format(currentDate) + "/1");
        map.put("fliterdatetype", "2");
        // A filter type saved by FilterStatementActivity is applied only when its isSave flag was
        // stored as the string "true".
        if (SharePreferencesUtils.getBasePreferencesStr(this,FilterStatementActivity.class.getName()+"isSave").equals("true"))
            map.put("fliterType",SharePreferencesUtils.getBasePreferencesInteger(this,FilterStatementActivity.class.getName())+"");
        loadingData();
    }


    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * 加载
     */
    private void loadingData() {
        // Marks tabs 2 to 4 stale before the request, so later taps rebuild them. The response
        // comes back to onSuccess or onFailure on this activity with flag 732.
        resetData2 = true;
        resetData3 = true;
        resetData4 = true;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/companyReport.ashx?action=clerkclientreport", 732, map, this);
    }

    @Override
    protected String setTitleString() {
        return "客户综合统计报表";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message and returns before anything is
        // cleared, so the previous report stays on screen.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(CustomerStatementActivity.this, object.getString("msg"));
            return;
        }
        // titileList is kept as built in onCreate, so the title adapter keeps its rows.
        contentList.clear();
        collectInfoList.clear();
        JSONObject data = object.getJSONObject("data");
        JSONArray summarry = data.getJSONArray("clientallrpt");
        // Sections missing from the response are skipped; the loops below only add entries when
        // their array is present.
        if (summarry != null) {
            for (int i = 0; i < summarry.size(); i++) {
                JSONObject itemObject = summarry.getJSONObject(i);
                CollectInfo itemInfo = new CollectInfo();
                itemInfo.countString = itemObject.getString("totalCount");
                itemInfo.name = itemObject.getString("name");
                itemInfo.unitName = itemObject.getString("unitName");
                itemInfo.unitType = itemObject.getIntValue("unitType");
                collectInfoList.add(itemInfo);
            }
            collectAdapter.notifyDataSetChanged();
        }
        tabList.clear();
        JSONArray tabArray = data.getJSONArray("tabList");
        if (tabArray != null) {
            for (int i = 0; i < tabArray.size(); i++) {
                JSONObject itemObject = tabArray.getJSONObject(i);
                SignChildInfo signChildInfo = new SignChildInfo();
                signChildInfo.name = itemObject.getString("name");
                // The key is stored as the id that getFragment switches on (1 to 4) and that
                // lastShowId is compared against.
                signChildInfo.id = itemObject.getIntValue("key");
                tabList.add(signChildInfo);
            }
        }
        // Kept in a field because the landscape screen is opened later with this array.
        contentArray = data.getJSONArray("clienttablerpt");
        if (contentArray != null) {
            for (int i = 0; i < contentArray.size(); i++) {
                ArrayList<CollectInfo> collectInfos = new ArrayList<>();
                JSONObject object1 = contentArray.getJSONObject(i);
                // Cell order mirrors titileList: name, target, valid, deposit, signed, abandoned,
                // the two rates, share and the two amounts.
                collectInfos.add(new CollectInfo(object1.getString("filedName")));
                collectInfos.add(new CollectInfo(object1.getString("mbTotal")));
                collectInfos.add(new CollectInfo(object1.getString("yxTotal")));
                collectInfos.add(new CollectInfo(object1.getString("totalLetterInfo")));
                collectInfos.add(new CollectInfo(object1.getString("billTotal")));
                collectInfos.add(new CollectInfo(object1.getString("qdTotal")));
                collectInfos.add(new CollectInfo(object1.getString("billRate")));
                collectInfos.add(new CollectInfo(object1.getString("qdRate")));
                collectInfos.add(new CollectInfo(object1.getString("customZbRate")));
                collectInfos.add(new CollectInfo(object1.getString("billTotalPrice")));
                collectInfos.add(new CollectInfo(object1.getString("realTotalPrice")));
                contentList.add(collectInfos);
            }
            contentAdapter.notifyDataSetChanged();
        }
        // These arrays are stored for later use: filtArray feeds the filter screen, and the other
        // arrays become fragment arguments in getFragment.
        filtArray = data.getJSONArray("fliterrows");
        customerCountArray = data.getJSONArray("clientslrpt");

        JSONObject signObject = data.getJSONObject("clientbillqdrpt");
        if (signObject != null) {
            // signArray changes only when clientbillqdrpt is present; otherwise the previous value
            // is kept.
            signArray = signObject.getJSONArray("printRows");
        }
        arrivalArray = data.getJSONArray("clientreachrpt");
        percentageArray = data.getJSONArray("clientzbrpt");

        // Labels and fragments are only refreshed when exactly four tabs arrive; any other count
        // leaves them as they were.
        if (tabList.size() == 4) {
            signTitleView.setText(tabList.get(0).name, tabList.get(1).name, tabList.get(2).name, tabList.get(3).name);
            // Each slot is rebuilt by server key, not by position. For example, if the first tab's
            // key is 3, fragment1 becomes an arrival chart.
            fragment1 = getFragment(fragment1, tabList.get(0).id);
            fragment2 = getFragment(fragment2, tabList.get(1).id);
            fragment3 = getFragment(fragment3, tabList.get(2).id);
            fragment4 = getFragment(fragment4, tabList.get(3).id);
            // Restores the tab the user chose before the reload by matching its key, and uses the
            // first tab when nothing has been chosen.
            if (lastShowId == -1 || lastShowId == tabList.get(0).id)
                showFragment(fragment1);
            else if (lastShowId == tabList.get(1).id)
                showFragment(fragment2);
            else if (lastShowId == tabList.get(2).id)
                showFragment(fragment3);
            else if (lastShowId == tabList.get(3).id)
                showFragment(fragment4);

        }
        dateTv.setText(data.getString("fliterDateText"));
        // Storing the server's begin date means the next arrow tap sends the period now displayed,
        // not the one originally requested.
        map.put("beginDate", data.getString("fliterBeginDate"));
    }

    @Override
    public void onFailure(Object error, int flag) {
        // On failure only the dialog is hidden and a toast is shown; the lists, arrays and
        // fragments keep their last values.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(CustomerStatementActivity.this, Config.RequestFailure);
    }

    /**
     * Removes the old fragment in its own committed transaction, then builds a new one from the
     * matching array: 1 gives the count chart, 2 the sign chart, 3 the arrival chart with type 1
     * and 4 the percentage chart with type 2. Any other key returns the fragment that was passed
     * in.
     */
    private Fragment getFragment(Fragment fragment, int index) {
        Bundle bundle = new Bundle();
        if (fragment != null)
            manager.beginTransaction().remove(fragment).commit();
        switch (index) {
            case 1:
                fragment = new CustomerCountFragment();
                bundle.putString("arrays", customerCountArray.toString());
                fragment.setArguments(bundle);
                break;

            case 2:
                fragment = new CustomerSignFragment();
                bundle.putString("arrays", signArray.toString());
                fragment.setArguments(bundle);
                break;
            case 3:
                fragment = new CustomerArrivalFragment();
                bundle.putString("arrays", arrivalArray.toString());
                bundle.putInt("type", ARRIVAL);
                fragment.setArguments(bundle);
                break;
            case 4:
                fragment = new CustomerArrivalFragment();
                bundle.putString("arrays", percentageArray.toString());
                bundle.putInt("type", PERCENTAGE);
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    @Override
    public void button1() {
        if (tabList.size() == 4) {
            lastShowId = tabList.get(0).id;
            showFragment(fragment1);
        }


    }

    @Override
    public void button2() {
        if (tabList.size() == 4) {
            lastShowId = tabList.get(1).id;
            // Rebuilds when the slot was never built or a load has happened since, then clears the
            // flag so later taps reuse the fragment.
            if (fragment2 == null || resetData2) {
                fragment2 = getFragment(fragment2, tabList.get(1).id);
                resetData2 = false;
            }
            showFragment(fragment2);
        }

    }

    @Override
    public void button3() {
        if (tabList.size() == 4) {
            lastShowId = tabList.get(2).id;
            // Same rebuild-once-per-load rule as button2, for the third slot.
            if (fragment3 == null || resetData3) {
                fragment3 = getFragment(fragment3, tabList.get(2).id);
                resetData3 = false;
            }
            showFragment(fragment3);
        }

    }

    @Override
    public void button4() {
        if (tabList.size() == 4) {
            lastShowId = tabList.get(3).id;
            // Same rebuild-once-per-load rule, for the fourth slot.
            if (fragment4 == null || resetData4) {
                fragment4 = getFragment(fragment4, tabList.get(3).id);
                resetData4 = false;
            }
            showFragment(fragment4);
        }

    }

    /**
     * A single transaction adds the target if needed, hides all four slots and then shows the
     * target. Because show is queued after the hides, the target ends up visible even though it
     * was hidden too.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (!fragment.isAdded())
            transaction.add(R.id.frame, fragment);
        if (fragment1 != null)
            transaction.hide(fragment1);
        if (fragment2 != null)
            transaction.hide(fragment2);
        if (fragment3 != null)
            transaction.hide(fragment3);
        if (fragment4 != null)
            transaction.hide(fragment4);
        transaction.show(fragment).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Passes the raw table rows so the landscape screen can render them itself.
            case R.id.tv_land_scape:
                Intent intent = new Intent(CustomerStatementActivity.this, LandscapeStatementActivity.class);
                // Does nothing until a response containing clienttablerpt has arrived.
                if (contentArray == null)
                    break;
                intent.putExtra("arrays", contentArray.toJSONString());
                startActivity(intent);
                break;
            case R.id.rela_filt:
                // The request code 732 is what onActivityResult checks for; lastType lets the
                // filter screen preselect the previous choice.
                intent = new Intent(CustomerStatementActivity.this, FilterStatementActivity.class);
                intent.putExtra("arrays", filtArray.toJSONString());
                intent.putExtra("lastType", ids);
                startActivityForResult(intent, 732);
                break;
            case R.id.iv_left:
                // The left arrow sends prevOrNext "1" and the right arrow sends "2", together with
                // the beginDate returned by the last response.
                map.put("prevOrNext", "1");
                loadingData();
                break;
            case R.id.iv_right:
                map.put("prevOrNext", "2");
                loadingData();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == RESULT_OK) {
            // A missing dateType falls back to 2 and a missing ids to -1. Types 2 and 3 reset
            // beginDate to the first day of the current month, while other types keep the last
            // begin date from the server. Clearing prevOrNext stops a stale arrow step from being
            // applied to the filtered request.
            int datetype = data.getIntExtra("dateType", 2);
            ids = data.getIntExtra("ids", -1);
            map.put("fliterdatetype", datetype + "");
            map.put("fliterType", ids + "");
            if (datetype == 2 || datetype == 3)
                map.put("beginDate", postFormat.format(currentDate) + "/1");
            map.put("prevOrNext", "");
            loadingData();
        }
    }
}
